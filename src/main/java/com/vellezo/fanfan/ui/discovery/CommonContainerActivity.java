/*
 * Hosts one of several discovery screens, chosen by the integer tp in the launch intent: favorites
 * with three tabs, the user's dinners with one tab per dinner type, or a single who-viewed-me list
 * with no tabs. initIntent runs before super.onCreate, so tp and title are set before the
 * superclass runs. After that, onCreate inflates the layout, injects views and builds tab and
 * fragment lists whose positions match. A tab click reads the index stored in the tab's tag and
 * passes it through switchTab to switchContent, which tracks the visible fragment in
 * currentContent.
 */
package com.vellezo.fanfan.ui.discovery;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.ContentType;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.discovery.fragment.FavoriteDinnersFragment;
import com.vellezo.fanfan.ui.discovery.fragment.FavoriteRestaurantsFragment;
import com.vellezo.fanfan.ui.discovery.fragment.FavoriteUserListFragment;
import com.vellezo.fanfan.ui.discovery.fragment.MyDinnerListFragment;
import com.vellezo.fanfan.ui.discovery.fragment.UserWhoSeeMeFragment;
import com.vellezo.fanfan.util.Dip2PxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现 公共容器
 * 
 */
public class CommonContainerActivity extends DefaultActionBarActivity {

	// ===========================================================
	// Constants
	// ===========================================================

	public static final String ARG_TP = "ARG_TP";
	/**
	 * Extra keys: ARG_TP selects the screen, while ARG_URL and DINNERS_COUNT are read only for the
	 * three dinner types.
	 */
	public static final String ARG_URL = "ARG_URL";
	public static final String DINNERS_COUNT = "DINNERS_COUNT";

	/**
	 * Negative values mark screens that have no starting tab. The non-negative dinner values also
	 * serve as the first tab selected, so TP_DINNER_APPLIED opens on tab 1.
	 */
	public static final int TP_DEFAULT = -1;
	public static final int TP_FAVORITE = -10;
	public static final int TP_WHO = -20;
	public static final int TP_DINNER_RELEASED = 0;// 我组织的饭局
	public static final int TP_DINNER_APPLIED = 1;// 我申请的饭局
	public static final int TP_DINNER_ACCEPTED = 2;// 我参与的饭局

	// ===========================================================
	// Fields
	// ===========================================================

	@ViewInject(R.id.tabsLayout)
	private LinearLayout tabsLayout;

	private Context context;
	/**
	 * Fragment currently shown in commonContainer; it stays null until the first switchContent,
	 * which uses it to choose between replace and hide/show.
	 */
	private Fragment currentContent;

	private List<View> tabsList;// tab view, 对我的饭局、我的收藏有意义
	/**
	 * Same order as tabsList, so the index stored in a tab's tag picks its fragment here; both
	 * lists stay null for TP_WHO.
	 */
	private List<Fragment> fragmentList;// 各tab对应的fragment

	private int tp;// 类型
	private String title;// 标题
	private String url;// 服务端请求url
	/**
	 * One count string per dinner tab, indexed by tab position and appended to that tab's label in
	 * updateTab.
	 */
	private ArrayList<String> myDinnersCount;// 我的饭局相关数量

	// ===========================================================
	// Methods for/from SuperClass/Interfaces
	// ===========================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		initIntent();
		super.onCreate(savedInstanceState);
		// For a missing or unknown type the activity stops here, without a layout or injected
		// views.
		if (tp == TP_DEFAULT) {
			return;
		}
		setContentView(R.layout.activity_common_container);
		ViewUtils.inject(this);
		initViews();
	}

	private void initIntent() {
		context = this;
		// A missing ARG_TP extra yields TP_DEFAULT.
		tp = getIntent().getIntExtra(ARG_TP, TP_DEFAULT);
		if (tp == TP_DEFAULT) {
			// finish() does not return here; onCreate returns right after super.onCreate, and with
			// no matching case title stays null and no tabs or fragments are created.
			finish();
		}
		switch (tp) {
		case TP_FAVORITE:
			title = "我的收藏";
			break;

		case TP_WHO:
			title = "谁看过我";
			break;

		case TP_DINNER_RELEASED:
		case TP_DINNER_APPLIED:
		case TP_DINNER_ACCEPTED:
			title = "我的饭局";
			// Every dinner tab's fragment gets this same url; only the tab index passed with it
			// differs.
			url = getIntent().getStringExtra(ARG_URL);
			myDinnersCount = getIntent().getStringArrayListExtra(DINNERS_COUNT);
			break;
		}
	}

	@Override
	protected String getActionBarTitle() {
		return title;
	}

	// ===========================================================
	// Methods
	// ===========================================================
	private void initViews() {
		switch (tp) {
		case TP_FAVORITE:
			tabsLayout.setVisibility(View.VISIBLE);
			initFavoriteView();
			break;
		case TP_DINNER_RELEASED:
		case TP_DINNER_APPLIED:
		case TP_DINNER_ACCEPTED:
			tabsLayout.setVisibility(View.VISIBLE);
			initDinnersView();
			updateTab();
			break;
		case TP_WHO:
			// This screen has no tabs, so tabsList and fragmentList stay null and switchTab takes
			// its TP_WHO branch.
			tabsLayout.setVisibility(View.GONE);
			break;
		}
		// Dinner types open on their own tab, e.g. tp 2 selects tab 2; favorites and who-viewed-me
		// have negative tp and start at 0, which switchTab ignores for TP_WHO.
		switchTab(tp >= 0 ? tp : 0);
	}

	@SuppressWarnings("deprecation")
	private void initDinnersView() {
		tabsList = new ArrayList<View>();
		fragmentList = new ArrayList<Fragment>();

		LayoutInflater inflater = LayoutInflater.from(context);
		// Zero width with weight 1 gives each tab an equal share of tabsLayout.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		int i = 0;
		for (ContentType.DinnerType type : ContentType.DinnerType.values()) {
			TextView tab = (TextView) inflater.inflate(R.layout.tab_item_textview, null);
			// The tag holds the type's index, which onTabSelected reads back as the tab and
			// fragment position.
			tab.setTag(type.index);
			tab.setText(type.text);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(type.backgroundRsId);
			if (!type.isLast()) {
				// A negative 1dp right margin makes the backgrounds of neighbouring tabs overlap
				// by one dp.
				params.setMargins(0, 0, Dip2PxUtil.dip2px(context, -1), 0);
			}
			tab.setLayoutParams(params);
			// Injecting on the tab view binds the @OnClick(R.id.tabTextView) handler to views
			// inside this tab.
			ViewUtils.inject(this, tab);// 注入view和事件
			tabsList.add(tab);
			tabsLayout.addView(tab);
			// i counts enum positions, so each fragment's index matches the tab at the same list
			// position.
			fragmentList.add(MyDinnerListFragment.newInstance(url, i++));
		}
	}

	private void initFavoriteView() {
		fragmentList = new ArrayList<Fragment>();
		// These fragments are added in a fixed order that has to follow the order of FavoriteType
		// values, because tabs and fragments are paired by position.
		fragmentList.add(FavoriteUserListFragment.newInstance(0));
		fragmentList.add(new FavoriteDinnersFragment());
		fragmentList.add(new FavoriteRestaurantsFragment());

		tabsList = new ArrayList<View>();

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
		for (ContentType.FavoriteType type : ContentType.FavoriteType.values()) {
			TextView tab = (TextView) inflater.inflate(R.layout.tab_item_textview, null);
			tab.setTag(type.index);
			tab.setText(type.text);
			tab.setGravity(Gravity.CENTER);
			tab.setBackgroundResource(type.backgroundRsId);
			if (!type.isLast()) {
				params.setMargins(0, 0, Dip2PxUtil.dip2px(context, -1), 0);
			}
			tab.setLayoutParams(params);
			ViewUtils.inject(this, tab);// 注入view和事件
			tabsList.add(tab);
			tabsLayout.addView(tab);
		}
	}

	/**
	 * 统计 数量
	 */
	private void updateTab() {
		for (int i = 0; i < tabsList.size(); i++) {
			TextView tab = (TextView) tabsList.get(i);
			// Each label is the type text followed by the raw count string, e.g. the text plus
			// "3"; myDinnersCount needs at least one entry per tab.
			tab.setText(ContentType.DinnerType.getByIndex(i).text + myDinnersCount.get(i));
		}
	}

	@OnClick(R.id.tabTextView)
	private void onTabSelected(View v) {
		// The tag was set to the type index in initDinnersView or initFavoriteView.
		int index = (Integer) v.getTag();
		switchTab(index);
	}

	private void switchTab(int index) {
		if (tp == TP_WHO) {// 谁看过我 无tab
			// A new UserWhoSeeMeFragment is created on each call; with no tabs, the only call
			// comes from initViews.
			switchContent(new UserWhoSeeMeFragment());
		} else {
			for (View tab : tabsList) {
				// Only the tab whose list position equals index is marked selected, and every
				// other tab is cleared.
				tab.setSelected(tabsList.indexOf(tab) == index);
			}
			switchContent(fragmentList.get(index));
		}

	}

	public void switchContent(Fragment to) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The first fragment replaces whatever the container holds; later switches hide the current
		// one and show or add the target, so each tab keeps its state.
		if (currentContent == null) {
			currentContent = to;
			transaction.replace(R.id.commonContainer, currentContent).commit();
		} else if (currentContent != to) {
			if (to.isAdded()) {
				transaction.hide(currentContent).show(to).commit();
			} else {
				transaction.hide(currentContent).add(R.id.commonContainer, to).commit();
			}
			currentContent = to;
		}
	}

}
