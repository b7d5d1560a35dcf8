/*
 * Shows a web page chosen by the integer extra "op" in the screen's WebView and keeps link
 * navigation inside that view. initView maps op to a fixed address before the layout is set.
 * onCreate then injects the view and loads the page when a network connection exists, or shows a
 * notice instead.
 */
package com.vellezo.fanfan.ui.banner;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;

public class BannerActivity extends DefaultActionBarActivity {


    @ViewInject(R.id.bannerWebView)
    private WebView bannerWebView;

    /**
     * Read from the "op" extra, -1 when absent; only 1 to 7 pick an address, so any other value
     * leaves url null.
     */
    private int op ;//banner位置
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        setContentView(R.layout.activity_banner);
        // Must follow setContentView, because injection looks up bannerWebView by id in the layout
        // just set.
        ViewUtils.inject(this);
        if (!InternetUtil.isNetworkConnected(BannerActivity.this)) {
            CroutonHelper.info(BannerActivity.this, "网络已断开连接，请检查网络");
        } else {
            bannerWebView.loadUrl(url);
            bannerWebView.getSettings().setJavaScriptEnabled(true);
            bannerWebView.setWebViewClient(new MyWebViewClient());
        }

    }

    private void initView(){
        op = getIntent().getIntExtra("op", -1);
        if (op!=-1){
            switch (op){
                case 1://淘宝
                    url = "http://tb.cn/M1cxSMy";
                    break;
                case 2:
                    url = "http://app.qunar.com";
                    break;
                case 3:
                    url = "http://t.dianping.com/list/jining?q=muse";
                    break;
                case 4:
                    url = "http://imgcache.qq.com/club/platform/act/wallet/201412/hm/html/index.html?_wv=5925&pvsrc=308";
                    break;
                case 5:
                    url = "http://tb.cn/5g2KQMy";
                    break;
                case 6:
                    url = "http://wd.koudai.com/s/252983076?wfr=qfriend";
                    break;
                case 7:
                    url = "http://market.cmbchina.com/ccard/cmblife/download/";
                    break;
            }
        }
    }

    //override WebViewClient
    private class MyWebViewClient extends WebViewClient{
        /**
         * Loads each clicked link in the same WebView and returns true to mark it handled, so
         * links stay on this screen.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view , String url){
            view.loadUrl(url);
            return true ;
        }
    }


    @Override
    protected String getActionBarTitle() {
        return null;
    }





}
