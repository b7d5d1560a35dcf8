/*
 * Lets the user pick a city from three sources: an auto-located entry, a grid of hot cities placed
 * as the list's header, or the full sectioned city list. The chosen city is posted as a
 * SelectCityChangedEvent carrying the hasChanged flag from the launching intent, and then onGoBack
 * is called. Location is requested through LocHelper.loc(), and the result comes back as a
 * LocationChangedEvent on the main thread. onCreate runs in a fixed order: read the intent,
 * register, set the layout, inject, load data, build the views, then start locating.
 */
package com.vellezo.fanfan.ui.location;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.LocationChangedEvent;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.common.StickyListHeadersData;
import com.vellezo.fanfan.domain.location.City;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.location.adapter.CityListAdapter;
import com.vellezo.fanfan.ui.location.adapter.HotCityListAdapter;

import de.greenrobot.event.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择城市界面.
 * 
 */
public class SelectCityActivity extends DefaultActionBarActivity {

	/**
	 * 是否改变城市.
	 */
	public static final String HAS_CHANGED = "HAS_CHANGED";

	@ViewInject(R.id.autoLocationCityTextView)
	private TextView autoLocationCityTextView;

	@ViewInject(R.id.hotCityGridView)
	private GridView hotCityGridView;

	@ViewInject(R.id.selectCityListView)
	private StickyListHeadersListView selectCityListView;

	/**
	 * The same object feeds the list adapter and the click handler, so list positions and cityData
	 * indexes stay aligned apart from the header.
	 */
	private StickyListHeadersData<City> cityData = new StickyListHeadersData<City>();

	private List<City> hotCityList;

	@ViewInject(R.id.locationRelativeLayout)
	private RelativeLayout locationRelativeLayout;

	/**
	 * Every SelectCityChangedEvent passes this flag along unchanged.
	 */
	private boolean hasChanged;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This reads only the launch Intent, which is already available before super.onCreate.
		initIntent();

		super.onCreate(savedInstanceState);

		// Registered before loc() triggers a location request, so a LocationChangedEvent arriving
		// early is not missed. It is unregistered in onDestroy.
		EventBus.getDefault().register(this);

		setContentView(R.layout.activity_select_city);

		ViewUtils.inject(this);

		initData();
		initView();
		loc();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 初始化Intent数据.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		// A null intent or a missing extra gives false, and the extra set to true gives true.
		hasChanged = intent != null && intent.hasExtra(HAS_CHANGED)
				&& intent.getBooleanExtra(HAS_CHANGED, false);
	}

	/**
	 * 初始化数据.
	 */
	private void initData() {
		cityData.build(CityHelper.getCityList());
		hotCityList = CityHelper.getHotCityList();
	}

	/**
	 * 初始化控件.
	 */
	private void initView() {
		// The header is inflated separately and injected with this activity as the target, so
		// hotCityGridView is looked up inside the header view and must be injected before it gets
		// its adapter.
		View hotCityView = LayoutInflater.from(this).inflate(
				R.layout.view_hot_city_list, null);
		ViewUtils.inject(this, hotCityView);
		hotCityGridView.setAdapter(new HotCityListAdapter(this, hotCityList));

		// The header occupies list position 0, which shifts every city's position by one in
		// onSelectCity.
		selectCityListView.addHeaderView(hotCityView);
		selectCityListView.setAdapter(new CityListAdapter(this, cityData));

	}

	/**
	 * 定位.
	 */
	private void loc() {
		// The "locating" text stays until a LocationChangedEvent replaces it.
		autoLocationCityTextView.setText(R.string.ui_is_location);
		LocHelper.loc();
	}

	/**
	 * 定位成功的响应.
	 * 
	 * @param locationChangedEvent
	 */
	public void onEventMainThread(LocationChangedEvent locationChangedEvent) {
		// On success the name comes from LocHelper.getCity(); on failure the failure string is
		// shown instead.
		String cityName = locationChangedEvent.isSuccess() ? LocHelper
				.getCity() : getString(R.string.ui_location_failure);
		autoLocationCityTextView.setText(cityName);
	}

	/**
	 * 点击重新定位.
	 * 
	 * @param view .
	 */
	@OnClick(R.id.locationRelativeLayout)
	public void onAutoLocation(View view) {
		// Tapping the row restarts the same flow and resets the text to "locating".
		loc();
	}

	/**
	 * 选择城市.
	 * 
	 * @param parent .
	 * @param view .
	 * @param position .
	 * @param id .
	 */
	@OnItemClick(R.id.selectCityListView)
	public void onSelectCity(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the hot-city header and is ignored; for example, tapping position 3
		// selects cityData item 2.
		if (position < 1) {
			return;
		}
		onSelectCity(cityData.getItem(position - 1));// 因为Header占了一个item
	}

	/**
	 * 选择热门城市.
	 * 
	 * @param parent .
	 * @param view .
	 * @param position .
	 * @param id .
	 */
	@OnItemClick(R.id.hotCityGridView)
	public void onSelectHotCity(AdapterView<?> parent, View view, int position,
			long id) {
		// The grid has no header, so its positions index hotCityList directly.
		onSelectCity(hotCityList.get(position));
	}

	/**
	 * 选择城市事件处理.
	 * 
	 * @param city .
	 */
	private void onSelectCity(City city) {
		// The event carries the city and the hasChanged flag read from the intent; onGoBack is
		// called right after posting.
		EventBus.getDefault().post(new SelectCityChangedEvent(city, hasChanged));
		onGoBack();
	}

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_title_select_city);
	}
}
