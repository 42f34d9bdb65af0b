/*
 * Singleton list of live activities in creation order; BaseActivity adds itself in onCreate and
 * removes itself in onDestroy.
 */
package com.milatec.frame.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已创建、未销毁的 Activity（线程安全）
 */
public class AppManager {

	private static final AppManager	instance	= new AppManager();
	/**
	 * Guarded by this object's lock, and every method that touches it is synchronized.
	 */
	private final List<Activity>	activities	= new ArrayList<Activity>();

	private AppManager() {
	}

	public static AppManager getInstance() {
		return instance;
	}

	public synchronized void addActivity(Activity activity) {
		activities.add(activity);
	}

	public synchronized void removeActivity(Activity activity) {
		// Removes the first equal entry only; an activity that was never added is ignored.
		activities.remove(activity);
	}

	/** 最近创建的 Activity，没有时返回 null */
	public synchronized Activity getTopActivity() {
		// The last element is the most recently added, so this returns the newest activity still
		// alive.
		return activities.isEmpty() ? null : activities.get(activities.size() - 1);
	}
}
