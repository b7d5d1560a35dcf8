/* Stand-in for xUtils' ViewUtils (not served by any registry), written from this project's callers. */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnFocusChange;
import com.lidroid.xutils.view.annotation.event.OnItemClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 视图注入: 按 @ViewInject 给字段赋 View, 按 @OnClick / @OnItemClick / @OnFocusChange 绑定事件方法.
 * 处理注入对象的运行时类及其父类(直到 android.* / java.* 类), 私有字段和方法也可以.
 * 找不到的 id 跳过(字段保持原值), 类型不符的字段只记日志.
 */
public final class ViewUtils {
	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/**
	 * 在整个窗口内查找(包括 ActionBar 的自定义视图)
	 */
	public static void inject(Activity activity) {
		inject(activity, activity.getWindow().getDecorView());
	}

	/**
	 * 自定义视图注入自己
	 */
	public static void inject(View view) {
		inject(view, view);
	}

	/**
	 * 在 root 内查找(root 自身的 id 也算)
	 */
	public static void inject(Object handler, View root) {
		// 父类先处理, 子类的绑定覆盖父类的
		List<Class<?>> classes = new ArrayList<Class<?>>();
		for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
			classes.add(0, type);
		}
		for (Class<?> type : classes) {
			injectFields(handler, root, type);
			injectMethods(handler, root, type);
		}
	}

	private static boolean isFrameworkClass(Class<?> type) {
		String name = type.getName();
		return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
	}

	private static void injectFields(Object handler, View root, Class<?> type) {
		for (Field field : type.getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			View view = root.findViewById(viewInject.value());
			if (view == null) {
				continue;
			}
			if (!field.getType().isInstance(view)) {
				Log.w(TAG, "field " + type.getName() + "." + field.getName() + " cannot hold " + view.getClass().getName());
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException e) {
				Log.w(TAG, "inject field " + field.getName() + " failure.", e);
			}
		}
	}

	/**
	 * Only OnClick, OnItemClick and OnFocusChange are bound here; xUtils also binds OnLongClick,
	 * OnItemLongClick, OnCheckedChange and other events, and injects resources through ResInject.
	 */
	private static void injectMethods(final Object handler, View root, Class<?> type) {
		for (final Method method : type.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick != null) {
				for (int id : onClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								invoke(handler, method, v);
							}
						});
					}
				}
			}
			OnItemClick onItemClick = method.getAnnotation(OnItemClick.class);
			if (onItemClick != null) {
				for (int id : onItemClick.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						setOnItemClickListener(view, new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
								invoke(handler, method, parent, v, position, id);
							}
						});
					}
				}
			}
			OnFocusChange onFocusChange = method.getAnnotation(OnFocusChange.class);
			if (onFocusChange != null) {
				for (int id : onFocusChange.value()) {
					View view = root.findViewById(id);
					if (view != null) {
						view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
							@Override
							public void onFocusChange(View v, boolean hasFocus) {
								invoke(handler, method, v, hasFocus);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 下拉刷新列表等不是 AdapterView 的控件也有 setOnItemClickListener, 按运行时类反射查找
	 */
	private static void setOnItemClickListener(View view, AdapterView.OnItemClickListener listener) {
		try {
			view.getClass().getMethod("setOnItemClickListener", AdapterView.OnItemClickListener.class).invoke(view, listener);
		} catch (NoSuchMethodException e) {
			Log.w(TAG, view.getClass().getName() + " has no setOnItemClickListener.", e);
		} catch (IllegalAccessException e) {
			Log.w(TAG, "setOnItemClickListener failure.", e);
		} catch (InvocationTargetException e) {
			throw rethrow(e.getCause());
		}
	}

	private static void invoke(Object handler, Method method, Object... args) {
		try {
			method.setAccessible(true);
			method.invoke(handler, args);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		} catch (InvocationTargetException e) {
			// 事件方法里的异常照常抛出
			throw rethrow(e.getCause());
		}
	}

	private static RuntimeException rethrow(Throwable cause) {
		if (cause instanceof RuntimeException) {
			throw (RuntimeException) cause;
		}
		if (cause instanceof Error) {
			throw (Error) cause;
		}
		throw new RuntimeException(cause);
	}
}
