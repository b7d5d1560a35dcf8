/*
 * Password reset screen: the user enters a phone number, requests an SMS captcha, then submits
 * phone, new password and captcha to the server. The send button is enabled only while the phone
 * field holds a valid number. After a confirmed send, the CaptchaTimer built over that button is
 * started. On a successful reset, the returned LoginUser gets the typed password and is posted as
 * a sticky UserLoginEvent. Baidu push is then started, and the activity opens Current.getNext()
 * and finishes. Both requests first check connectivity and validate input locally, warning through
 * Crouton and sending nothing if a check fails.
 */
package com.vellezo.fanfan.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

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
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.common.CaptchaType;
import com.vellezo.fanfan.ui.common.CaptchaTimer;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.listener.ShowPasswordListener;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.PhoneUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;

public class ForgotPasswordActivity extends DefaultActionBarActivity {

	@ViewInject(R.id.sendCaptchaButton)
	private Button sendCaptchaButton;

	@ViewInject(R.id.phoneEditText)
	private EditText phoneEditText;

	@ViewInject(R.id.captchaEditText)
	private EditText captchaEditText;

	@ViewInject(R.id.passwordEditText)
	private EditText passwordEditText;

	@ViewInject(R.id.showPassword)
	private ImageView showPassword;

	//发送验证码定时器
	private CaptchaTimer captchaTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forgot_password);
		// Injection must run before initView(), which uses the injected fields; it also binds the
		// @OnClick methods below.
		ViewUtils.inject(this);

		initView();

		// 对网络状况进行判断
		if (!InternetUtil.isNetworkConnected(ForgotPasswordActivity.this)) {
			// Unlike the splash screen, a missing network only shows a notice here; each request
			// checks again before sending.
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}
	}

	@Override
	protected String getActionBarTitle() {
		return ResourcesHelper.getString(R.string.ui_title_forgot_password);
	}

	private void initView() {
		captchaTimer = new CaptchaTimer(60000L,
				1000L, sendCaptchaButton);

		// Starts disabled because the phone field is empty; the watcher below turns it on once
		// PhoneUtil.isPhone accepts the text.
		sendCaptchaButton.setEnabled(false);

		showPassword.setOnClickListener(new ShowPasswordListener(passwordEditText));

		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String phone = UIUtil.getText(phoneEditText);
				// Runs on every edit, so deleting one digit from a valid number disables the
				// button again.
				sendCaptchaButton.setEnabled(PhoneUtil.isPhone(phone));
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	//发送验证码
	@OnClick(R.id.sendCaptchaButton)
	private void onSendCaptcha(View v) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}

		//验证电话
		String phone = UIUtil.getText(phoneEditText);
		if (!validPhone(phone)) {
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);

		// The op code tells the server which captcha purpose this request is for; it is sent as
		// its decimal string.
		int codeOp = CaptchaType.FORGOT_PASSWORD.getCode();
		String codeOpStr = String.valueOf(codeOp);
		requestParams.addBodyParameter("op", codeOpStr);

		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_SEND_CAPTCHA_CODE,
				requestParams, new DefaultServerCallback(this) {
					@Override
					public void onStart() {
						DialogHelper.showLoading(ForgotPasswordActivity.this, R.string.message_sending_captcha);
						// Disabled while the request is in flight, so a second tap cannot send a
						// duplicate.
						sendCaptchaButton.setEnabled(false);
					}

					@Override
					protected void onSuccess(String data) {
						DialogHelper.dismissLoading(ForgotPasswordActivity.this);
						CroutonHelper.info(ForgotPasswordActivity.this, R.string.message_send_success);
						// The timer starts only after the server confirms the send; on failure the
						// button is re-enabled instead so the user can retry.
						captchaTimer.start();
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						DialogHelper.dismissLoading(ForgotPasswordActivity.this);
						sendCaptchaButton.setEnabled(true);
					}
				});
	}

	//提交
	@OnClick(R.id.commit)
	private void onCommit(View v) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}

		//验证电话
		String phone = UIUtil.getText(phoneEditText);
		if (!validPhone(phone)) {
			return;
		}

		//验证密码
		final String password = UIUtil.getText(passwordEditText);
		if (!validPassword(password)) {
			return;
		}

		String captcha = UIUtil.getText(captchaEditText);
		// The captcha must be exactly 4 characters; for example "123" or "12345" is rejected
		// before any request.
		if (StringUtil.length(captcha) != 4) {
			CroutonHelper.warn(this, R.string.message_invalid_captcha);
			return;
		}

		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("phone", phone);
		requestParams.addBodyParameter("pass", password);
		requestParams.addBodyParameter("code", captcha);
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHANGE_PASSWORD,
				requestParams, new ServerCallback<LoginUser>(this) {
					@Override
					public void onStart() {
						DialogHelper.showLoading(ForgotPasswordActivity.this, R.string.message_is_change_password);
					}

					@Override
					protected void onSuccess(LoginUser data) {
						DialogHelper.dismissLoading(ForgotPasswordActivity.this);
						// Puts the typed password on the returned user before that user is sent
						// out in the login event.
						data.setPassword(password);
						CroutonHelper.info(ForgotPasswordActivity.this, R.string.message_change_password_success);

						//发送登录成功事件
						EventBus.getDefault().postSticky(new UserLoginEvent(data));

						//绑定百度推送
						PushManager.startWork(getApplicationContext(),
								0,
								getString(R.string.fanfan_baidu_push_appkey));

						//进入下一个UI
						Intent intent = new Intent(ForgotPasswordActivity.this, Current.getNext());
						startActivity(intent);
						ForgotPasswordActivity.this.finish();
					}

					@Override
					protected void onFailure(String message) {
						DialogHelper.dismissLoading(ForgotPasswordActivity.this);
						super.onFailure(message);
					}

					@Override
					protected Type getType() {
						return new TypeToken<JsonResponse<LoginUser>>() {
						}.getType();
					}
				});
	}

	/**
	 * Rejects empty passwords and those shorter than 6 characters, so "abc12" fails and "abc123"
	 * passes; each failure shows its own warning.
	 */
	private boolean validPassword(String password) {
		if (StringUtil.isEmpty(password)) {
			CroutonHelper.warn(this, R.string.message_need_input_password);
			return false;
		}

		if (StringUtil.length(password) < 6) {
			CroutonHelper.warn(this, R.string.message_invalid_password_length);
			return false;
		}

		return true;
	}

	/**
	 * Empty input gets a separate "enter phone" warning before PhoneUtil.isNotPhone checks the
	 * format.
	 */
	private boolean validPhone(String phone) {
		if (StringUtil.isEmpty(phone)) {
			CroutonHelper.warn(this, R.string.message_need_input_phone);
			return false;
		}

		if (PhoneUtil.isNotPhone(phone)) {
			CroutonHelper.warn(this, R.string.message_invalid_phone);
			return false;
		}

		return true;
	}
}
