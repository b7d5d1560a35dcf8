/*
 * Shows one of five fixed web pages in a WebView, chosen by the integer "Op" intent extra, with
 * the action bar title taken from the "title" extra. onCreate first resolves the url through
 * initView, then sets the layout and injects the WebView. The page is loaded only when the network
 * is connected; otherwise only an info notice appears. Links followed inside the page keep loading
 * in the same WebView.
 */
package com.vellezo.fanfan.ui.setting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;

public class DescriptionActivity extends DefaultActionBarActivity {

	/**
	 * These codes are the accepted values of the "Op" extra. initView maps each one, 0 to 4, to
	 * one page address.
	 */
	private static final int FAREEXPLAIN = 0;
	private static final int FARETIXIAN = 1;
	private static final int STAREXPLAIN = 2;
	private static final int LEVEL = 3;
	private static final int USER_AGREMENT = 4;

	private String url;
	private int oPtype;
	@ViewInject(R.id.DescriptionWebView)
	private WebView DescriptionWebView;

	@Override
	protected String getActionBarTitle() {
		return getIntent().getStringExtra("title");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView runs before setContentView because it only reads the intent. finish() there
		// merely schedules closing, so the rest of onCreate still runs.
		initView();
		setContentView(R.layout.activity_description);
		ViewUtils.inject(this);
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
			// 根据url加载页面。
			DescriptionWebView.loadUrl(url);
			// 滚动条覆盖在页面内容之上显示。
			DescriptionWebView.setScrollBarStyle(0x02000000);
			DescriptionWebView.getSettings().setJavaScriptEnabled(true);
			DescriptionWebView.setWebViewClient(new MyWebViewClient());
		}
	}

	private class MyWebViewClient extends WebViewClient {
		/*
		 * 如果不做此项处理，那么在打开网页时，默认是使用当前默认浏览器进行工作的。在这里处理，依然使用WebView来显示。
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			// Returning true tells the WebView that the host has handled the navigation itself,
			// after reloading the url in the same view.
			return true;
		}
	}

	public void initView() {
		// -1 is the default when the extra is absent, which closes the screen.
		oPtype = this.getIntent().getIntExtra("Op", -1);
		if (oPtype == -1) {
			this.finish();
		} else {
			switch (oPtype) {
			case FAREEXPLAIN:// 费用说明
				url = "http://web.dinnerapp.example/bill.html";
				break;
			case FARETIXIAN:// 费用提现
				url = "http://web.dinnerapp.example/reflect.html";
				break;
			case STAREXPLAIN:// 星级说明
				url = "http://web.dinnerapp.example/level.html";
				break;
			case LEVEL:// 等级说明
				url = "http://web.dinnerapp.example/upgrade.html";
				break;
			case USER_AGREMENT:// 用户服务协议
				url = "http://web.dinnerapp.example/agreement.html";
				break;
			// An Op outside 0 to 4 leaves url unset and does not close the screen.
			default:
				break;
			}
		}
	}
}
