/*
 * Shows the balance passed in and takes a top-up amount, which onAlipay hands to PayClient.pay.
 * ViewUtils.inject must run before initView, because initView writes into the injected views.
 * onAlipay checks the network first, then parses the amount, and only a paid result closes the
 * screen.
 */
package com.vellezo.fanfan.ui.pay;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.PayClient;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;

/**
 * 账户充值
 * <p>
 * 显示传入的余额(double extra "BILL"); 从发布/修改饭局进来时还带着差额(String extra "Blance"), 作为默认充值金额.
 * 付款走支付宝(com.alipay.PayClient). 支付服务没有重建, 替身总是回答未支付: 界面提示未付款, 余额不变.
 * 打开本界面的各界面都在 onResume 里重新加载余额, 所以这里不回传结果.
 */
public class PayMentActivity extends DefaultActionBarActivity {

	@ViewInject(R.id.payBalanceTextView)
	private TextView payBalanceTextView;
	@ViewInject(R.id.payMoneyEditText)
	private EditText payMoneyEditText;
	@ViewInject(R.id.payAlipayButton)
	private Button payAlipayButton;

	/**
	 * 当前帐户余额
	 */
	private double bill;

	@Override
	protected String getActionBarTitle() {
		return "账户充值";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_payment);
		ViewUtils.inject(this);
		initView();
	}

	private void initView() {
		// A missing extra reads as 0, so the label shows ￥0.0.
		bill = getIntent().getDoubleExtra("BILL", 0);
		payBalanceTextView.setText("￥" + bill);
		// 余额不足时带来的差额, 如 "38.7"
		String blance = getIntent().getStringExtra("Blance");
		if (!StringUtil.isEmpty(blance)) {
			payMoneyEditText.setText(blance);
		}
	}

	@OnClick(R.id.payAlipayButton)
	public void onAlipay(View view) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
			return;
		}
		double money;
		// Text that is not a number, such as "" or "abc", throws NumberFormatException and becomes
		// 0, so it gets the same warning as a zero or negative amount.
		try {
			money = Double.parseDouble(UIUtil.getText(payMoneyEditText));
		} catch (NumberFormatException e) {
			money = 0;
		}
		if (money <= 0) {
			CroutonHelper.warn(this, "请输入充值金额");
			return;
		}
		// The amount goes as a double, so prefilled text "38.7" is paid as 38.7.
		PayClient.Result result = PayClient.pay(money);
		if (result.isPaid()) {
			// 到账由服务器记账, 返回后的界面重新加载余额
			ToastHelper.show(result.getMessage());
			finish();
		} else {
			// 未支付: 留在本界面, 显示的余额不变
			CroutonHelper.warn(this, result.getMessage());
		}
	}
}
