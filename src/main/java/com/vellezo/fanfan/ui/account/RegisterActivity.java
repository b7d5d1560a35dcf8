/*
 * Registers a new account with a phone number, a password and a 4-character captcha sent by SMS.
 * The send-captcha button is enabled only while the phone field holds a number PhoneUtil accepts.
 * A successful send starts a 60-second CaptchaTimer tied to the button. onRegister checks network,
 * phone, password, agreement and captcha length in that order and stops at the first failure with
 * a warning. On success it posts a sticky UserLoginEvent for the new user, opens Current.getNext()
 * and closes this screen.
 */
package com.vellezo.fanfan.ui.account;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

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

/**
 * 注册界面，方便注册。
 */

public class RegisterActivity extends DefaultActionBarActivity {

	@ViewInject(R.id.phoneEditText)
	private EditText phoneEditText;

	@ViewInject(R.id.passwordEditText)
	private EditText passwordEditText;

	@ViewInject(R.id.captchaEditText)
	private EditText captchaEditText;

	@ViewInject(R.id.sendCaptchaButton)
	private Button sendCaptchaButton;

	@ViewInject(R.id.userAgreementTextView)
	private TextView userAgreementTextView;

	@ViewInject(R.id.userAgreementCheckBox)
	private CheckBox userAgreementCheckBox;

	@ViewInject(R.id.showPassword)
	private ImageView showPassword;

	private CaptchaTimer captchaTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Injection has to follow setContentView and come before initView, which reads the
		// injected fields.
		ViewUtils.inject(this);

		initView();
		// Being offline only shows a notice here; the form is still built, and each action checks
		// the network again.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}
	}

	@Override
	protected String getActionBarTitle() {
		return ResourcesHelper.getString(R.string.ui_title_register);
	}

	private void initView() {
		userAgreementTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		// Runs 60000 ms in total with a 1000 ms tick, bound to sendCaptchaButton.
		captchaTimer = new CaptchaTimer(1000 * 60, 1000, sendCaptchaButton);
		// Starts disabled because the phone field starts empty; the watcher below enables it.
		sendCaptchaButton.setEnabled(false);
		showPassword.setOnClickListener(new ShowPasswordListener(
				passwordEditText));

		phoneEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rechecks the whole field on every edit, so deleting one digit from a valid
				// number disables the button again.
				String phone = UIUtil.getText(phoneEditText);
				sendCaptchaButton.setEnabled(PhoneUtil.isPhone(phone));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@OnClick(R.id.userAgreementTextView)
	public void onShowUserAgreement(View v) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}
		Intent toXieYi = new Intent(this, YongHuXieYiActivity.class);
		startActivity(toXieYi);
	}

	@OnClick(R.id.sendCaptchaButton)
	public void onSendCaptcha(View v) {

		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}
		final String phone = UIUtil.getText(phoneEditText);
		if (!validPhone(phone)) {
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("op", String.valueOf(CaptchaType.REGISTER
				.getCode()));
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_SEND_CAPTCHA_CODE, params,
				new DefaultServerCallback(this) {
					// Disabling the button here blocks repeat sends while the request is in
					// flight. A failure re-enables it, while a success leaves it to the timer.
					public void onStart() {
						DialogHelper.showLoading(RegisterActivity.this,
								R.string.message_sending_captcha);
						sendCaptchaButton.setEnabled(false);
					}

					@Override
					protected void onSuccess(String data) {
						DialogHelper.dismissLoading(RegisterActivity.this);
						CroutonHelper.info(RegisterActivity.this,
								R.string.message_send_success);
						captchaTimer.start();
					}

					protected void onFailure(String message) {
						DialogHelper.dismissLoading(RegisterActivity.this);
						sendCaptchaButton.setEnabled(true);

						// The dialog is dismissed and the button re-enabled before the base class
						// handles the failure message.
						super.onFailure(message);
					}
				});
	}

	@OnClick(R.id.registerButton)
	public void onRegister(View v) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}

		final String phone = UIUtil.getText(phoneEditText);
		if (!validPhone(phone)) {
			return;
		}
		final String password = UIUtil.getText(passwordEditText);
		if (!validPassword(password)) {
			return;
		}
		if (!userAgreementCheckBox.isChecked()) {
			CroutonHelper.warn(this, R.string.message_need_agreement);
			return;
		}
		String captcha = UIUtil.getText(captchaEditText);
		// The captcha must be exactly 4 characters; "123" and "12345" are both rejected locally
		// without a request.
		if (StringUtil.length(captcha) != 4) {
			CroutonHelper.warn(this, R.string.message_invalid_captcha);
			return;
		}
		RequestParams params = new RequestParams();
		params.addBodyParameter("phone", phone);
		params.addBodyParameter("pass", password);
		// Every registration sends "devices" as "1".
		params.addBodyParameter("devices", "1");
		params.addBodyParameter("code", captcha);
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_REGISTER, params,
				new ServerCallback<LoginUser>(this) {
					public void onStart() {
						DialogHelper.showLoading(RegisterActivity.this,
								R.string.message_registering);
					}

					@Override
					protected void onSuccess(LoginUser data) {
						// 成功则新用户数据保存到登陆本地信息中
						data.setPhone(phone);
						data.setPassword(password);
						DialogHelper.dismissLoading(RegisterActivity.this);
						CroutonHelper.info(RegisterActivity.this,
								R.string.message_register_success);
						UserLoginEvent event = new UserLoginEvent(data);
						// Posted sticky, so a subscriber that registers after this screen closes
						// still receives the event.
						EventBus.getDefault().postSticky(event);
						// 成功之后，跳转到登陆之前想进入的界面
						Intent intent = new Intent(RegisterActivity.this,
								Current.getNext());
						startActivity(intent);
						// Finishing removes the registration screen, so Back does not return to
						// it.
						finish();
					}

					@Override
					protected void onFailure(String message) {
						DialogHelper.dismissLoading(RegisterActivity.this);
						super.onFailure(message);
					}

					@Override
					protected java.lang.reflect.Type getType() {

						return new TypeToken<JsonResponse<LoginUser>>() {
						}.getType();
					}

				});
	}

	/**
	 * Shows one warning at most. An empty password gets the need-input message, and fewer than 6
	 * characters gets the length message. For example, "abc12" (5 characters) fails and "abc123"
	 * passes.
	 */
	private boolean validPassword(String password) {
		boolean valid = false;
		if (StringUtil.isEmpty(password)) {
			CroutonHelper.warn(this, R.string.message_need_input_password);
		} else if (StringUtil.length(password) < 6) {
			CroutonHelper.warn(this, R.string.message_invalid_password_length);
		} else {
			valid = true;
		}
		return valid;
	}

	/**
	 * Emptiness is checked before format, so an empty field shows the need-input message rather
	 * than the invalid-phone message.
	 */
	private boolean validPhone(String phone) {
		boolean valid = false;

		if (StringUtil.isEmpty(phone)) {
			CroutonHelper.warn(this, R.string.message_need_input_phone);
		} else if (PhoneUtil.isNotPhone(phone)) {
			CroutonHelper.warn(this, R.string.message_invalid_phone);
		} else {
			valid = true;
		}
		return valid;
	}
}
