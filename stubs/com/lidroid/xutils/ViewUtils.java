// Stand-in for xUtils 2 ViewUtils: binds @ViewInject fields and @OnClick methods by reflection.
package com.lidroid.xutils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

public class ViewUtils {

	/** 在 Activity 的窗口中按 id 查找 */
	public static void inject(Activity activity) {
		// No @ContentView annotation is read here, so the activity must already have its layout
		// set; xUtils 2 first calls setContentView with the layout named by that annotation.
		inject(activity, activity.getWindow().getDecorView());
	}

	/** 在给定的 view 中按 id 查找，绑定到 handler（ViewHolder、Fragment 等） */
	public static void inject(Object handler, View view) {
		if (handler == null || view == null) {
			return;
		}
		// 从具体类向上收集，遇到框架类（android.* / java.*）为止；先处理父类，子类的绑定覆盖父类
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.")) {
				break;
			}
			classes.add(0, c);
		}
		for (Class<?> c : classes) {
			injectFields(c, handler, view);
			injectMethods(c, handler, view);
		}
	}

	private static void injectFields(Class<?> c, Object handler, View root) {
		for (Field f : c.getDeclaredFields()) {
			ViewInject vi = f.getAnnotation(ViewInject.class);
			if (vi == null) {
				continue;
			}
			View v = root.findViewById(vi.value());
			if (v == null) {
				continue;
			}
			try {
				f.setAccessible(true);
				f.set(Modifier.isStatic(f.getModifiers()) ? null : handler, v);
			} catch (IllegalAccessException e) {
				// A field whose type cannot hold the found view throws here and stops the
				// injection, while xUtils 2 logs the error and goes on with the field left unset.
				throw new RuntimeException(e);
			} catch (IllegalArgumentException e) {
				throw new RuntimeException("ViewInject 类型不符: " + f, e);
			}
		}
	}

	private static void injectMethods(Class<?> c, final Object handler, View root) {
		for (final Method m : c.getDeclaredMethods()) {
			OnClick oc = m.getAnnotation(OnClick.class);
			if (oc == null) {
				continue;
			}
			m.setAccessible(true);
			final boolean withView = m.getParameterTypes().length == 1;
			final Object target = Modifier.isStatic(m.getModifiers()) ? null : handler;
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						if (withView) {
							m.invoke(target, v);
						} else {
							m.invoke(target);
						}
					} catch (InvocationTargetException e) {
						Throwable t = e.getCause();
						if (t instanceof RuntimeException) {
							throw (RuntimeException) t;
						}
						if (t instanceof Error) {
							throw (Error) t;
						}
						throw new RuntimeException(t);
					} catch (IllegalAccessException e) {
						throw new RuntimeException(e);
					}
				}
			};
			for (int id : oc.value()) {
				View v = root.findViewById(id);
				if (v != null) {
					v.setOnClickListener(l);
				}
			}
		}
	}
}
