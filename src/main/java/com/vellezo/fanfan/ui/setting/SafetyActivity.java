/*
 * Lets the logged-in user change their password. onCreate injects the views and, when online,
 * turns the action-bar menu into a commit button. Tapping it validates the three fields, and then
 * updatePass() POSTs the phone, old and new password to Server.URL_UPDATE_PASS. On success the new
 * password is written into the LoginUser returned by Current, posted as a sticky UserLoginEvent,
 * and the screen closes. The forgot-password row replaces this screen with ForgotPasswordActivity.
 */
package com.vellezo.fanfan.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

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
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.ui.account.ForgotPasswordActivity;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 密码和安全
 */
public class SafetyActivity extends DefaultActionBarActivity {

	@ViewInject(R.id.safeOldPasswordEditText)
	private EditText safeOldPasswordEditText;
	@ViewInject(R.id.safeNewPasswordEditText)
	private EditText safeNewPasswordEditText;
	@ViewInject(R.id.safeSecondPasswordEditText)
	private EditText safeSecondPasswordEditText;
	@ViewInject(R.id.forgetPasswordLinearLayout)
	private RelativeLayout forgetPasswordLinearLayout;

	/**
	 * Captured from the fields in onSubmit, then read later by updatePass and its success
	 * callback.
	 */
	private String oldPass;
	private String newPass;
	private String secondPass;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_setting_updatepassword);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_safety);
		ViewUtils.inject(this);
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
			// When offline, initView is skipped, so this method does not make the commit menu
			// visible.
			initView();
		}
	}

    protected void initView(){
    	actionbarMenu.setVisibility(View.VISIBLE);
		actionbarMenuText.setVisibility(View.VISIBLE);
		actionbarMenuText.setText(R.string.ui_text_commit);
    }

	@OnClick(R.id.actionbarMenu)
	public void onSubmit(View view) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
		    oldPass = safeOldPasswordEditText.getText().toString();
		    newPass = safeNewPasswordEditText.getText().toString();
		    secondPass = safeSecondPasswordEditText.getText().toString();
		    // The pattern is anchored at both ends, so it matches only text made entirely of
		    // characters in U+4E00 to U+9FA5. For example "密码密码密码" is rejected, while "abc密码def"
		    // passes this check.
		    Pattern pa = Pattern.compile("^[\u4E00-\u9FA5]*$");
		    Matcher matcher = pa.matcher(newPass);
		    // A length is never below 0, so only the old and new passwords get the 6-character
		    // minimum here. The confirmation field is covered by the equality check that follows.
		    // For example, old "123456" with new "abc12" stops at this branch.
		    if (!(oldPass.length() >= 6) || !(newPass.length() >= 6)
				|| !(secondPass.length() >= 0)) {
			    CroutonHelper.warn(this, "密码不能少于6位");
		    } else if (!newPass.equals(secondPass)) {
			    CroutonHelper.warn(this, "两次输入的密码不一致");
		    } else if (matcher.find()) {
			    CroutonHelper.warn(this, "密码不能为汉字");
		    } else {
			    updatePass();
		    }
		}
	}

	public void updatePass() {
		RequestParams requestParams = new RequestParams();

		// The account is identified by the session phone number, not by a user id or token.
		requestParams.addBodyParameter("phone", Current.getUser().getPhone());
		requestParams.addBodyParameter("opass", oldPass);
		requestParams.addBodyParameter("npass", newPass);

		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_UPDATE_PASS,
				requestParams, new ServerCallback<PayType>() {
					@Override
					public void onStart() {
						super.onStart();
						DialogHelper.showLoading(SafetyActivity.this,
								"正在提交...", false);
					}

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						DialogHelper.dismissLoading(SafetyActivity.this);
						// The server's failure message is shown to the user directly.
						CroutonHelper.warn(SafetyActivity.this, message);
					}

					@Override
					protected void onSuccess(PayType data) {
						LoginUser loginUser = Current.getUser();
						// Keeps the stored password in the LoginUser returned by Current in step
						// with the server.
						loginUser.setPassword(newPass);
						// postSticky keeps this as the latest UserLoginEvent, so EventBus
						// subscribers that register after this screen closes still receive it.
						EventBus.getDefault().postSticky(
								new UserLoginEvent(loginUser));
						DialogHelper.dismissLoading(SafetyActivity.this);
						ToastHelper.show("密码修改成功");
						SafetyActivity.this.finish();

					}

					@Override
					protected Type getType() {
						// The anonymous TypeToken subclass captures JsonResponse<PayType>, which
						// the callback uses to parse the reply.
						return new TypeToken<JsonResponse<PayType>>() {
						}.getType();
					}
				});
	}

	/**
	 * 忘记密码功能
	 * 
	 * @param view
	 */
	@OnClick(R.id.forgetPasswordLinearLayout)
	private void onForgetPass(View view) {
		// Bound through xUtils reflection, which is why a private method still receives the click.
		// finish() removes this screen, so going back from the reset flow does not return here.
		Intent toForgetPass = new Intent(this, ForgotPasswordActivity.class);
		startActivity(toForgetPass);
		finish();
	}
}
