/*
 * Splash screen: when the network is up it starts a location request and, unless the app reports a
 * first run, a background login for a stored user, then after one second opens the screen chosen
 * by Current.getNext(). With no network it shows a toast and goes straight to DesktopActivity
 * without posting the delayed message. The target class reaches the handler inside a Message
 * bundle. If reading or starting it throws, LoginActivity opens instead, and the handler finishes
 * the splash in every case.
 */
package com.vellezo.fanfan.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.task.LoginTask;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.util.InternetUtil;

public class WelcomeActivity extends Activity {

	/**
	 * Delay in milliseconds between onCreate and the handler opening the next screen.
	 */
	private static final long DELAY_MILLIS = 1000;

	private Handler handler = new WelcomeHandler();

	private static final String NEXT_KEY = "NEXT_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		// 对网络状况进行判断
		if (!InternetUtil
				.isNetworkConnected(WelcomeActivity.this)) {
			ToastHelper.show("网络已断开连接，请检查网络");
			Intent toDesktop = new Intent(WelcomeActivity.this,
					DesktopActivity.class);
			startActivity(toDesktop);
			finish();
			// Returning here skips init() and the delayed message, so no second screen is launched
			// after finish().
			return;
		}

		init();

		handler.sendMessageDelayed(getMessage(), DELAY_MILLIS);
	}

	private Message getMessage() {
		Message message = new Message();
		Bundle bundle = new Bundle();
		//传递那个页面
		bundle.putSerializable(NEXT_KEY, Current.getNext());
		message.setData(bundle);

		return message;
	}

	private void init() {
		// 第一次进入展示广告数据
		Shared.DinnerOverviewFilter.setISGG(Current.getId(), true);

		LocHelper.loc();

		// On a first run only the login task is skipped; the flag and location request above have
		// already run.
		if(AppContext.isFirst()) {
			return;
		}

		try{
			if(Current.getUser() != null) {
				//登录
				LoginTask task = new LoginTask(this);
				task.execute();
			}
		}catch(Exception e){
			e.printStackTrace();
		}

	}

	private class WelcomeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle data = msg.getData();
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) data
						.getSerializable(NEXT_KEY);
				Intent intent = new Intent(WelcomeActivity.this, c);
				startActivity(intent);
			} catch (Throwable t) {
				Intent intent = new Intent(WelcomeActivity.this,
						LoginActivity.class);
				startActivity(intent);
			} finally {
				WelcomeActivity.this.finish();
			}
		}

	}
}
