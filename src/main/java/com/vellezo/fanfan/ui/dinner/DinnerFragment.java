/*
 * Hosts the dinner section as a two-page ViewPager, one page per DinnerType, with two action bar
 * tabs that stay highlighted and sized to match the visible page. initView registers for events,
 * builds the pages and adapter, then selects a page; initActionBar tags the tabs with their
 * DinnerType and applies the selection again. Tab clicks go through changeDinnerType and swipes
 * through onPageSelected, and both update currentDinnerType and call changeTitle. The location tab
 * opens SelectCityActivity, and the resulting SelectCityChangedEvent stores the city for the
 * current user and updates the label.
 */
package com.vellezo.fanfan.ui.dinner;

import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.ui.desktop.DesktopContentFragment;
import com.vellezo.fanfan.ui.dinner.adapter.DinnerPageAdapter;
import com.vellezo.fanfan.ui.dinner.overview.AbstractDinnerOverviewFragment;
import com.vellezo.fanfan.ui.dinner.overview.DinnerOverviewFragment;
import com.vellezo.fanfan.ui.dinner.overview.WaitForDinnerOverviewFragment;
import com.vellezo.fanfan.ui.location.SelectCityActivity;
import com.vellezo.fanfan.util.ActionBarUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DinnerFragment extends DesktopContentFragment implements
		ViewPager.OnPageChangeListener {

	@ViewInject(R.id.dinnerViewPager)
	private ViewPager dinnerViewPager;
	@ViewInject(R.id.actionbarDinnerTextView)
	private TextView actionbarDinnerTextView;
	@ViewInject(R.id.actionbarWaitForDinnerTextView)
	private TextView actionbarWaitForDinnerTextView;
	@ViewInject(R.id.actionbarLocationTextView)
	private TextView actionbarLocationTextView;
	@ViewInject(R.id.actionbarFilterLinearLayout)
	private LinearLayout actionbarFilterLinearLayout;
	@ViewInject(R.id.actionbarLocationLinearLayout)
	private LinearLayout actionbarLocationLinearLayout;
	/**
	 * This fragment's own two page fragments; insertion order fixes pager order:
	 * WAIT_FOR_DINNER is page 0, DINNER is page 1.
	 */
	private Map<DinnerType, AbstractDinnerOverviewFragment> FRAGMENT_MAP;
	/**
	 * Copy of FRAGMENT_MAP's values, so an index here is also a pager position; changeDinnerType
	 * and onPageSelected translate between the two.
	 */
	private List<AbstractDinnerOverviewFragment> fragmentList;
	private DinnerPageAdapter dinnerPageAdapter;
	private FragmentManager fragmentManager;
	/**
	 * Null until a page is chosen; the title helpers pass it through safe(), so null counts as
	 * DINNER there.
	 */
	private DinnerType currentDinnerType;

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_content_dinner;
	}

	@Override
	protected void initView() {
		// Paired with unregister in onDestroy; while registered, onEventMainThread receives city
		// changes.
		EventBusHelper.register(this);
		// A child manager is used because the pages are fragments nested inside this one.
		fragmentManager = getChildFragmentManager();
		initPageView();
		// On first show currentDinnerType is null, so safe() picks DINNER, which is pager position
		// 1.
		changeDinnerType(currentDinnerType);
	}

	@Override
	public void onDestroy() {
		EventBusHelper.unregister(this);
		super.onDestroy();
	}

	private void initPageView() {
		buildFragmentList();
		dinnerPageAdapter = new DinnerPageAdapter(fragmentManager, fragmentList);
		dinnerViewPager.setAdapter(dinnerPageAdapter);
		// Swipes report back through onPageSelected, which keeps the tab highlight in sync.
		dinnerViewPager.setOnPageChangeListener(this);
	}

	private void buildFragmentList() {
		// Built once per instance of this fragment; the pages go with it.
		if (FRAGMENT_MAP == null) {
			FRAGMENT_MAP = new LinkedHashMap<DinnerType, AbstractDinnerOverviewFragment>();
			FRAGMENT_MAP.put(DinnerType.WAIT_FOR_DINNER,
					new WaitForDinnerOverviewFragment());
			FRAGMENT_MAP.put(DinnerType.DINNER, new DinnerOverviewFragment());
		}
		// The list is rebuilt on every call but holds the same page instances, so identity matches
		// in onPageSelected keep working.
		fragmentList = new ArrayList<AbstractDinnerOverviewFragment>();
		fragmentList.addAll(FRAGMENT_MAP.values());
	}

	@Override
	protected void initActionBar() {
		ActionBarUtil.setCustomView(this, R.layout.actionbar_dinner);
		// The label shows the city stored in the filter settings for the current user id.
		actionbarLocationTextView.setText(Shared.DinnerOverviewFilter
				.getCity(Current.getId()).name);
		// These tags let onChange2Dinner and the title helpers match a tab to its DinnerType by
		// identity.
		actionbarDinnerTextView.setTag(DinnerType.DINNER);
		actionbarWaitForDinnerTextView.setTag(DinnerType.WAIT_FOR_DINNER);
		// changeDinnerType does nothing while fragmentList is null, so it is called from both
		// setup paths and takes effect once the pages exist.
		changeDinnerType(currentDinnerType);
	}

	public void onEventMainThread(SelectCityChangedEvent event) {
		// The city is saved and shown only when the event says it changed.
		if (event.isHasChanged()) {
			Shared.DinnerOverviewFilter.setCity(Current.getId(),
					event.getCity());
			actionbarLocationTextView.setText(event.getCity().name);
		}
	}

	@OnClick(R.id.actionbarLocationLinearLayout)
	public void onSelectCity(View view) {
		Intent intent = new Intent(getActivity(), SelectCityActivity.class);
		intent.putExtra("HAS_CHANGED", true);
		startActivity(intent);
	}

	@OnClick({ R.id.actionbarDinnerTextView,
			R.id.actionbarWaitForDinnerTextView })
	public void onChange2Dinner(View view) {
		// The tag set in initActionBar tells which tab was tapped.
		DinnerType dinnerType = (DinnerType) view.getTag();
		changeDinnerType(dinnerType);
	}

	@OnClick(R.id.actionbarFilterLinearLayout)
	public void onFilter(View view) {
		Intent intent = new Intent(getActivity(),
				FRAGMENT_MAP.get(currentDinnerType).getFilterActivity());
		startActivity(intent);
	}

	private void changeDinnerType(DinnerType dinnerType) {
		dinnerType = safe(dinnerType);
		// Before initPageView has built the pages, the call is a no-op and currentDinnerType stays
		// as it was.
		if (fragmentList != null) {
			AbstractDinnerOverviewFragment toFragment = FRAGMENT_MAP
					.get(dinnerType);
			// The position is the page's index in fragmentList, for example DINNER gives 1 and
			// WAIT_FOR_DINNER gives 0.
			dinnerViewPager.setCurrentItem(fragmentList.indexOf(toFragment));
			currentDinnerType = dinnerType;
			changeTitle();
		}
	}

	private void changeTitle() {
		setTitleSelected(actionbarWaitForDinnerTextView, currentDinnerType);
		setTitleSelected(actionbarDinnerTextView, currentDinnerType);
		setTitleSize(actionbarWaitForDinnerTextView, currentDinnerType);
		setTitleSize(actionbarDinnerTextView, currentDinnerType);
	}

	private void setTitleSelected(TextView textview, DinnerType dinnerType) {
		textview.setSelected(textview.getTag() == safe(dinnerType));
	}

	private void setTitleSize(TextView textview, DinnerType dinnerType) {
		// Unit 0 is TypedValue.COMPLEX_UNIT_PX, which fits getDimension because it returns pixels;
		// the selected tab gets the 22 size and the other gets 18.
		textview.setTextSize(
				0,
				textview.getTag() == safe(dinnerType) ? getResources()
						.getDimension(R.dimen.text_size_22) : getResources()
						.getDimension(R.dimen.text_size_18));
	}

	private DinnerType safe(DinnerType dinnerType) {
		return dinnerType == null ? DinnerType.DINNER : dinnerType;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Reverse lookup by instance identity from pager position to DinnerType, for example index
		// 0 gives WAIT_FOR_DINNER.
		AbstractDinnerOverviewFragment fragment = fragmentList.get(index);
		for (Map.Entry<DinnerType, AbstractDinnerOverviewFragment> entry : FRAGMENT_MAP
				.entrySet()) {
			if (entry.getValue() == fragment) {
				currentDinnerType = entry.getKey();
				break;
			}
		}
		changeTitle();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
