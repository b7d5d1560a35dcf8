/*
 * Shows a restaurant's name and coordinates from intent extras as text built from the
 * ui_restaurant_marker string. initIntent must run before super.onCreate so that getActionBarTitle
 * already has the name. The location is checked after the layout is set, and a missing one warns
 * and closes the screen.
 */
package com.vellezo.fanfan.ui.restaurant;

import android.os.Bundle;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.domain.location.Loc;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

/**
 * 餐厅位置：标出餐厅的名称和经纬度。
 * 地图渲染不在本应用内，mapView 是一个显示名称和坐标的文本视图。
 */
public class RestaurantMarkerActivity extends DefaultActionBarActivity {
    public static final String LOC = "LOC";
    public static final String NAME = "NAME";

    @ViewInject(R.id.mapView)
    private TextView mapView;

    private Loc loc;
    private String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The name is read before super.onCreate because the action bar title shows it.
        initIntent();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_marker);
        ViewUtils.inject(this);
        if (loc == null) {
            CroutonHelper.warn(this, R.string.message_invalid_intent);
            finish();
            return;
        }
        initView();
    }

    private void initIntent() {
        // A missing extra gives null, which onCreate treats as an invalid intent.
        loc = (Loc) getIntent().getSerializableExtra(LOC);
        name = getIntent().getStringExtra(NAME);
        if (name == null) {
            // An empty default keeps the title and the formatted text from showing "null" for a
            // missing name.
            name = "";
        }
    }

    private void initView() {
        // The format arguments are the name, the latitude and the longitude, in that order.
        mapView.setText(getString(R.string.ui_restaurant_marker, name,
                loc.getLatitudeString(), loc.getLongitudeString()));
    }

    @Override
    protected String getActionBarTitle() {
        return name;
    }
}
