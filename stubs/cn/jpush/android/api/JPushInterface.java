// Stand-in for the JPush SDK: no push service runs here. It keeps the push on/off state and the
// alias and tags in the app's SharedPreferences ("jpush_stand_in"), as the SDK keeps them across
// restarts; tests read the alias with getAlias. The intent constants have the SDK's values. A test plays a
// notification that the user opens with openNotification, which the service only delivers while push is on.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
	}

	/**
	 * The JPush SDK starts its push service and registers the device here; this stub does nothing.
	 */
	public static void init(Context context) {
	}

	public static void setDebugMode(boolean debug) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean("stopped", true).commit();
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean("stopped", false).commit();
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean("stopped", false);
	}

	public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
		prefs(context).edit().putString("alias", alias).putStringSet("tags", new HashSet<String>(tags)).commit();
	}

	/** 测试用：用户点开一条通知，推送开着时像 SDK 那样广播给本应用的接收器；推送已停止时收不到，返回 false */
	public static boolean openNotification(Context context, String title) {
		if (isPushStopped(context)) {
			return false;
		}
		Intent intent = new Intent(ACTION_NOTIFICATION_OPENED);
		intent.addCategory(context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
		context.sendBroadcast(intent);
		return true;
	}

	/** 测试用：最后设置的别名 */
	public static String getAlias(Context context) {
		return prefs(context).getString("alias", null);
	}
}
