/*
 * Shows short, centred custom toasts built from the toast layout with the application context. The
 * public overloads resolve a string resource if needed, inflate the layout with the message, and
 * either show a type icon or hide it.
 */
package com.vellezo.fanfan.context.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;

/**
 * Toaster助手
 */
public final class ToastHelper {
	private static AppContext appContext;

	private static LayoutInflater layoutInflater;

	/**
	 * Created after appContext and layoutInflater are declared; neither has an initializer, so the
	 * constructor's assignments stay in place.
	 */
	private static final ToastHelper INSTANCE = new ToastHelper();

	private ToastHelper() {
		appContext = AppContext.getApplication();
		layoutInflater = (LayoutInflater) appContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static void show(int resourcesId) {
		show(ResourcesHelper.getString(resourcesId));
	}

	public static void show(String message) {
		show(getToastView(message));
	}

	public static void show(int resourcesId, int typeResId) {
		show(ResourcesHelper.getString(resourcesId), typeResId);
	}

	public static void show(String message, int typeResId) {
		show(getToastView(message, typeResId));
	}

	private static void show(View view) {
		// A new Toast is made on every call, so back-to-back messages queue rather than replace
		// each other.
		Toast toast = new Toast(appContext);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}

	private static View getToastView(String message) {
		return getToastView(message, null);
	}

	private static View getToastView(String message, Integer typeResId) {
		ToastHolder holder = new ToastHolder();
		View view = layoutInflater.inflate(R.layout.toast, null);
		ViewUtils.inject(holder, view);
		holder.messageTextView.setText(message);
		// Null hides the icon with GONE so it takes no space; the int overloads autobox to a
		// non-null Integer.
		if (typeResId == null) {
			holder.typeImageView.setVisibility(View.GONE);
		} else {
			holder.typeImageView.setImageResource(typeResId);
		}
		return view;
	}

	/**
	 * ViewUtils.inject fills these fields by view id, so the toast layout must contain both ids.
	 */
	private static class ToastHolder {
		@ViewInject(R.id.typeImageView)
		private ImageView typeImageView;

		@ViewInject(R.id.messageTextView)
		private TextView messageTextView;
	}

}
