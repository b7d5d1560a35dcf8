/*
 * Dialog-style screen that asks whether to switch to a located city. It reads the located city
 * name and a City object from the intent extras. Confirming stores that City as the current user's
 * overview city and posts SelectCityChangedEvent. Declining just closes the screen.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.domain.location.City;

import de.greenrobot.event.EventBus;

public class CityChangeActivity extends Activity {

    @ViewInject(R.id.buqiehuan)
    private Button buqiehuan;

    @ViewInject(R.id.qiehuan)
    private Button qiehuan;

    @ViewInject(R.id.notifyTextView)
    private TextView notifyTextView;
    private String loacity;
    private City city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        ViewUtils.inject(this);
        initView();
    }

    public void initView() {
        this.loacity = getIntent().getStringExtra("locCity");
        this.city = (City) getIntent().getSerializableExtra("city");
        // With no located city name there is nothing to offer, so the screen closes.
        if (loacity == null || "".equals(loacity)) {
            this.finish();
        }
        notifyTextView.setText("你定位的城市是" + loacity + ",是否切换？");
    }

    // 切换按钮事件
    @OnClick(R.id.qiehuan)
    public void onQiehuan(View view) {
        // 如果换城了，重新设置当前城市，默认到登陆用户
        Shared.DinnerOverviewFilter.setCity(Current.getId(), city);
        // The city is saved before posting, so a listener that reloads reads the new city from
        // Shared. The overview fragment reacts by setting needReload and reloading on its next
        // resume.
        EventBus.getDefault().post(new SelectCityChangedEvent(city, true));
        finish();

    }

    // 不切换按钮事件
    @OnClick(R.id.buqiehuan)
    public void noChange(View view) {
        finish();
    }
}
