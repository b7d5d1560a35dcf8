/*
 * Shows the user agreement page in a WebView, inside a window that passes touches outside it to
 * the windows behind and still reports them; such an outside touch closes the screen. When there
 * is no network, it shows a notice and finishes. Links inside the page open in the same WebView.
 */
package com.vellezo.fanfan.ui.account;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.util.InternetUtil;

public class YongHuXieYiActivity extends Activity {
    @ViewInject(R.id.xieyiwebview)
    private WebView xieyiwebview;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yonghuxieyi);
        ViewUtils.inject(this);
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this,"网络已断开连接，请检查网络");
            // finish() does not stop onCreate; the window setup and page load below still run.
            finish();
        }
        // 窗口外的触摸事件交给后面的窗口
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        // 接收窗口外的触摸通知
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        url = "http://terms.example/agreement.html";
        // Turns off the default close-on-outside-touch so that onTouchEvent handles outside
        // touches itself.
        setFinishOnTouchOutside(false);
        xieyiwebview.loadUrl(url);
        xieyiwebview.getSettings().setJavaScriptEnabled(true);
        xieyiwebview.setWebViewClient(new MyWebViewClient());
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 4 为窗口外的触摸
        if (event.getAction() == 4) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads every link in this WebView instead of handing it to another app; returning
            // true tells the WebView the load has been handled.
            view.loadUrl(url);
            return true;
        }
    }
}
