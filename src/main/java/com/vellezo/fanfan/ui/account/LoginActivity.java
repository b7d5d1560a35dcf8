/*
 * Login screen that checks the network, phone and password, then POSTs them to the server. On
 * success it starts the push service and copies the typed phone and password onto the returned
 * user. It then posts a sticky UserLoginEvent, opens the activity that Current.getNext() names and
 * finishes itself. Register and forgot-password links open their screens on top of this one.
 */
package com.vellezo.fanfan.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UserLoginEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.PhoneUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

/**
 * 用户登陆界面
 */
public class LoginActivity extends Activity {

	@ViewInject(R.id.phoneEditText)
	private EditText phoneEditText;

	@ViewInject(R.id.passwordEditText)
	private EditText passwordEditText;

	@ViewInject(R.id.loginButton)
	private Button loginButton;

	@ViewInject(R.id.forgotPasswordTextView)
	private TextView forgotPasswordTextView;

	@ViewInject(R.id.registerTextView)
	private TextView registerTextView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		
		// Only a notice here; onLogin repeats the check and refuses to send while offline.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}
	}

	@OnClick(R.id.registerTextView)
	public void onGoRegister(View view) {
		Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.forgotPasswordTextView)
	public void onGoForgotPassword(View view) {
		Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.loginButton)
	public void onLogin(View view) {
		// Blocks the request when offline, unlike the notice in onCreate.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}
		String phone = UIUtil.getText(phoneEditText);
		if (StringUtil.isEmpty(phone)) {
			CroutonHelper.warn(LoginActivity.this, R.string.message_need_input_phone);
			return;
		}
		// Runs after the empty check, so an empty field gets its own message before the format
		// check.
		if (PhoneUtil.isNotPhone(phone)) {
			CroutonHelper.warn(LoginActivity.this, R.string.message_invalid_phone);
			return;
		}
		// Final because the success callback stores it on the returned user.
		final String password = UIUtil.getText(passwordEditText);
		if (StringUtil.isEmpty(password)) {
			CroutonHelper.warn(LoginActivity.this, R.string.message_need_input_password);
			return;
		}
		doLogin(phone, password);
	}

	private void doLogin(final String phone, final String password) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("Phone", phone);
		requestParams.addBodyParameter("pass", password);

		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_LOGIN, requestParams, new ServerCallback<LoginUser>(this) {
			@Override public void onStart() {DialogHelper.showLoading(LoginActivity.this, R.string.message_is_login);}
			@Override
			protected void onSuccess(LoginUser user) {
				//百度推送
				PushManager.startWork(getApplicationContext(),
					0,
					getString(R.string.fanfan_baidu_push_appkey));
				// The typed credentials are set on the returned user so they travel with the login
				// event.
				user.setPhone(phone);
				user.setPassword(password);
				// Dismissed on both success and failure so the loading dialog never stays open.
				DialogHelper.dismissLoading(LoginActivity.this);
				EventBus.getDefault().postSticky(new UserLoginEvent(user));
				// Where to go after login is decided by Current.getNext(), not fixed here.
				Intent intent = new Intent(LoginActivity.this, Current.getNext());
				startActivity(intent);
				// Finishing keeps the login screen off the back stack.
				finish();
			}

			@Override protected void onFailure(String message) {
				DialogHelper.dismissLoading(LoginActivity.this);
				// After dismissing the loading dialog, defers to ServerCallback's default failure
				// handling.
				super.onFailure(message);
			}
			@Override protected Type getType() {
				// TypeToken keeps the generic type so the reply parses as JsonResponse<LoginUser>.
				return new TypeToken<JsonResponse<LoginUser>>() {}.getType();
			}
		});

	}

}
