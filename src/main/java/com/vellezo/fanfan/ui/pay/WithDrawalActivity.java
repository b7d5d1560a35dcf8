/*
 * Lets the user withdraw whole yuan from the account balance. onCreate injects the views and calls
 * loadBlance, whose callback stores the AccountBean and shows its bill. onSubmit does nothing more
 * until that field is set, then checks the amount against the bill and requires an account before
 * drawCash posts the request. Both requests carry the current user's id and token, and each opens
 * a loading dialog in onStart that both its success and failure handlers dismiss.
 */
package com.vellezo.fanfan.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.setting.DescriptionActivity;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.MathUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.lang.reflect.Type;

/**
 * 提现
 * <p>
 * 先加载余额(UserAccount), 提现金额为整数元, 须大于0且不超过余额, 收款账号必填; 提交 DrawCash {UserID, Token, Money, Account}.
 * 失败时显示服务器的消息; 成功后关闭, 账户信息界面在 onResume 里重新加载余额.
 */
public class WithDrawalActivity extends DefaultActionBarActivity {

	@ViewInject(R.id.accountMoneyTextView)
	private TextView accountMoneyTextView;
	@ViewInject(R.id.withdrawalMoneyEditText)
	private EditText withdrawalMoneyEditText;
	@ViewInject(R.id.withdrawalAccountEditText)
	private EditText withdrawalAccountEditText;
	@ViewInject(R.id.withdrawalSubmitButton)
	private Button withdrawalSubmitButton;

	/**
	 * 当前帐户余额, 加载成功前为 null
	 */
	private AccountBean accountBean;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_withdrawal);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);
		ViewUtils.inject(this);
		loadBlance();
	}

	/**
	 * 加载用户余额
	 */
	private void loadBlance() {
		// When offline nothing is sent and accountBean stays null, so the next submit tries the
		// load again.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("UserID", Current.getIdString());
			requestParams.addBodyParameter("Token", Current.getUtoken());
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ACCOUNT_INFO, requestParams,
					new ServerCallback<AccountBean>(this) {
						@Override
						public void onStart() {
							super.onStart();
							// Dismissed in both onSuccess and onFailure, so the dialog closes
							// whichever way the request ends.
							DialogHelper.showLoading(WithDrawalActivity.this, R.string.message_loading);
						}

						@Override
						protected void onSuccess(AccountBean data) {
							DialogHelper.dismissLoading(WithDrawalActivity.this);
							accountBean = data;
							accountMoneyTextView.setText("￥" + data.getBill());
						}

						@Override
						protected void onFailure(String message) {
							super.onFailure(message);
							DialogHelper.dismissLoading(WithDrawalActivity.this);
						}

						@Override
						protected Type getType() {
							// The anonymous TypeToken subclass keeps the full generic type
							// JsonResponse<AccountBean>, which a class literal cannot express
							// because of erasure.
							return new TypeToken<JsonResponse<AccountBean>>() {
							}.getType();
						}
					});
		}
	}

	@OnClick(R.id.withdrawalSubmitButton)
	public void onSubmit(View view) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}
		if (accountBean == null) {
			// 余额还没有加载到, 再加载一次
			loadBlance();
			// This press only starts the load, so the user has to press again once the balance
			// appears.
			return;
		}
		// 整数元: 账单金额(PayListBean/PayDetail 的 Bills)是整数
		Integer money = MathUtil.intValue(UIUtil.getText(withdrawalMoneyEditText));
		String account = UIUtil.getText(withdrawalAccountEditText);
		// Checks run in order and only the first failure shows: amount 0 with an empty account
		// reports the amount, not the account.
		if (money == null || money <= 0) {
			CroutonHelper.warn(this, "请输入提现金额");
		} else if (money > accountBean.getBill()) {
			CroutonHelper.warn(this, "提现金额不能超过余额");
		} else if (account.length() == 0) {
			CroutonHelper.warn(this, "请输入收款账号");
		} else {
			// The checked integer goes out as text, so 50 is sent as "50".
			drawCash(String.valueOf(money), account);
		}
	}

	private void drawCash(String money, String account) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("UserID", Current.getIdString());
		requestParams.addBodyParameter("Token", Current.getUtoken());
		requestParams.addBodyParameter("Money", money);
		requestParams.addBodyParameter("Account", account);
		// 带上当前活动: 失败时由 ServerCallback 显示服务器的消息, 登录过期时转到登录
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_WITHDRAWAL, requestParams,
				new ServerCallback<ResultBean>(this) {
					@Override
					public void onStart() {
						super.onStart();
						DialogHelper.showLoading(WithDrawalActivity.this, "正在提交...", false);
					}

					@Override
					protected void onFailure(String message) {
						DialogHelper.dismissLoading(WithDrawalActivity.this);
						super.onFailure(message);
					}

					@Override
					protected void onSuccess(ResultBean data) {
						DialogHelper.dismissLoading(WithDrawalActivity.this);
						ToastHelper.show("提现申请已提交");
						// Returns to the previous screen without passing a result back.
						WithDrawalActivity.this.finish();
					}

					@Override
					protected Type getType() {
						return new TypeToken<JsonResponse<ResultBean>>() {
						}.getType();
					}
				});
	}

	/**
	 * 提现说明
	 */
	@OnClick(R.id.FraeTixianExplainTextView)
	public void onExplain(View view) {
		Intent toDescription = new Intent(this, DescriptionActivity.class);
		toDescription.putExtra("Op", 1);
		toDescription.putExtra("title", "提现说明");
		startActivity(toDescription);
	}
}
