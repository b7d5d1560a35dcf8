package com.vellezo.fanfan.ui.dinner;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.dinner.ReleaseDinnerBean;
import com.vellezo.fanfan.domain.location.CityArea;
import com.vellezo.fanfan.ui.banner.BannerActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.overview.DinnerFilterActivity;
import com.vellezo.fanfan.ui.dinner.overview.DinnerOverviewFragment;
import com.vellezo.fanfan.ui.dinner.overview.WaitForDinnerFilterActivity;
import com.vellezo.fanfan.ui.dinner.overview.WaitForDinnerOverviewFragment;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;
import com.vellezo.fanfan.ui.dinner.release.waitfordinner.ReleaseWaitForDinnerActivity;
import com.vellezo.fanfan.ui.location.SelectCityActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dinner tab of the desktop: both lists, their filters, the city, the release buttons and the ad banner. */
public class DinnerTabTest extends AppTestBase {

	private final List<ActivityController<DesktopActivity>> desktops = new ArrayList<>();
	private int phones;

	@Test
	public void dinnerListPagesRefreshesAndOpensDetail() {
		for (int i = 1; i <= 21; i++) {
			release(member("男", 30), "029", "饭局" + i, "0", "1", 3);
		}
		release(member("男", 30), "010", "北京的饭局", "0", "1", 3);
		signUp("13900000000", "看客");
		DesktopActivity desktop = desktop();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		waitUntil(() -> rows(dinners) == 20 && "饭局21".equals(rowText(dinners, 0, R.id.titleTextView)));

		pull(dinners, false);
		waitUntil(() -> rows(dinners) == 21);
		assertEquals("饭局1", rowText(dinners, 20, R.id.titleTextView));

		int fresh = release(member("女", 25), "029", "新饭局", "0", "1", 3);
		pull(dinners, true);
		waitUntil(() -> rows(dinners) == 20 && "新饭局".equals(rowText(dinners, 0, R.id.titleTextView)));

		tapRow(dinners, 0);
		Intent detail = waitForStarted(desktop);
		assertEquals(DinnerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(fresh, detail.getIntExtra("DINNER_ID", 0));
	}

	@Test
	public void waitListShowsCityPostsAndOpensDetail() {
		post(member("女", 22), "029", "2", "想吃火锅");
		int latest = post(member("男", 30), "029", "1", "");
		post(member("男", 30), "010", "1", "北京的等饭");
		signUp("13900000000", "看客");
		DesktopActivity desktop = desktop();
		click(desktop, R.id.actionbarWaitForDinnerTextView);
		assertTrue(desktop.findViewById(R.id.actionbarWaitForDinnerTextView).isSelected());
		Fragment waits = page(desktop, WaitForDinnerOverviewFragment.class);
		assertEquals(0, ((ViewPager) desktop.findViewById(R.id.dinnerViewPager)).getCurrentItem());
		waitUntil(() -> rows(waits) == 2 && "想吃火锅".equals(rowText(waits, 1, R.id.contentTextView)));

		tapRow(waits, 0);
		Intent detail = waitForStarted(desktop);
		assertEquals(WaitForDinnerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(latest, detail.getIntExtra(WaitForDinnerOverviewFragment.WAIT_ID, 0));
	}

	@Test
	public void dinnerFilterNarrowsTheListAndResetClearsIt() {
		release(member("男", 30), "029", "女士AA本周", "1", "2", 2);
		release(member("男", 30), "029", "男士我请", "2", "1", 2);
		release(member("男", 30), "029", "女士AA下月", "1", "2", 20);
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = desktopController();
		Fragment dinners = page(controller.get(), DinnerOverviewFragment.class);
		waitUntil(() -> rows(dinners) == 3 && "女士AA下月".equals(rowText(dinners, 0, R.id.titleTextView)));

		DinnerFilterActivity filter = openFilter(controller.get(), DinnerFilterActivity.class);
		click(filter, R.id.datingTypeOptionRelativeLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(filter, R.id.payTypeAARadioButton);
		click(filter, R.id.datingTimeOptionRelativeLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("女士", text(filter, R.id.datingTypeTextView));
		assertEquals("一周内", text(filter, R.id.datingTimeTextView));
		click(filter, R.id.filterButton);
		assertTrue(filter.isFinishing());
		controller.pause().resume();
		waitUntil(() -> rows(dinners) == 1);
		assertEquals("女士AA本周", rowText(dinners, 0, R.id.titleTextView));

		filter = openFilter(controller.get(), DinnerFilterActivity.class);
		assertEquals("女士", text(filter, R.id.datingTypeTextView));
		click(filter, R.id.actionbarMenu);
		assertEquals("不限", text(filter, R.id.datingTypeTextView));
		assertEquals("不限", text(filter, R.id.datingTimeTextView));
		assertTrue(((RadioButton) filter.findViewById(R.id.payTypeAnyRadioButton)).isChecked());
		click(filter, R.id.filterButton);
		controller.pause().resume();
		waitUntil(() -> rows(dinners) == 3);
	}

	@Test
	public void waitFilterNarrowsTheListAndResetClearsIt() {
		post(member("女", 20), "029", "2", "她");
		post(member("男", 20), "029", "2", "他");
		post(member("女", 30), "029", "2", "年长的她");
		post(member("女", 20), "029", "1", "请客的她");
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = desktopController();
		// a swipe to the wait page: the filter button follows the page shown
		((ViewPager) controller.get().findViewById(R.id.dinnerViewPager)).setCurrentItem(0);
		assertTrue(controller.get().findViewById(R.id.actionbarWaitForDinnerTextView).isSelected());
		Fragment waits = page(controller.get(), WaitForDinnerOverviewFragment.class);
		waitUntil(() -> rows(waits) == 4 && "请客的她".equals(rowText(waits, 0, R.id.contentTextView)));

		WaitForDinnerFilterActivity filter = openFilter(controller.get(), WaitForDinnerFilterActivity.class);
		click(filter, R.id.genderFemaleRadioButton);
		click(filter, R.id.ageRangeOptionRelativeLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(filter, R.id.payTypeRadioGroupRelativeLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("18-22岁", text(filter, R.id.ageRangeTextView));
		assertEquals("AA制", text(filter, R.id.payTypeRadioGroupTextView));
		click(filter, R.id.studentDateFilterCommitButton);
		controller.pause().resume();
		waitUntil(() -> rows(waits) == 1);
		assertEquals("她", rowText(waits, 0, R.id.contentTextView));

		filter = openFilter(controller.get(), WaitForDinnerFilterActivity.class);
		click(filter, R.id.actionbarMenu);
		assertEquals("不限", text(filter, R.id.ageRangeTextView));
		assertTrue(((RadioButton) filter.findViewById(R.id.genderAnyRadioButton)).isChecked());
		click(filter, R.id.studentDateFilterCommitButton);
		controller.pause().resume();
		waitUntil(() -> rows(waits) == 4);
	}

	@Test
	public void cityChoiceReloadsTheListsAndFetchesAreasAndCuisines() throws Exception {
		release(member("男", 30), "029", "西安的饭局", "0", "1", 3);
		release(member("男", 30), "010", "北京的饭局", "0", "1", 3);
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = desktopController();
		DesktopActivity desktop = controller.get();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		assertEquals("西安", text(desktop, R.id.actionbarLocationTextView));
		waitUntil(() -> "西安的饭局".equals(rows(dinners) == 1 ? rowText(dinners, 0, R.id.titleTextView) : null));

		click(desktop, R.id.actionbarLocationLinearLayout);
		Intent intent = waitForStarted(desktop);
		assertEquals(SelectCityActivity.class.getName(), intent.getComponent().getClassName());
		SelectCityActivity select = launch(SelectCityActivity.class, intent);

		// "locate": the device's fix lies in Xi'an
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locationManager = (LocationManager) staticField(LocHelper.class, "locationManager");
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address xian = new Address(Locale.CHINA);
		xian.setLocality("西安市");
		shadowOf((Geocoder) staticField(LocHelper.class, "geocoder")).setFromLocation(Collections.singletonList(xian));
		click(select, R.id.locationRelativeLayout);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(34.26);
		fix.setLongitude(108.94);
		shadowOf(locationManager).simulateLocation(fix);
		waitUntil(() -> "西安市".equals(text(select, R.id.autoLocationCityTextView)));

		GridView hot = (GridView) select.findViewById(R.id.hotCityGridView);
		List<String> hotNames = new ArrayList<>();
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			hotNames.add(((TextView) hot.getAdapter().getView(i, null, hot).findViewById(R.id.hotCityNameTextView))
					.getText().toString());
		}
		assertTrue(hotNames.containsAll(Arrays.asList("西安", "北京")));

		// the A-Z list, under sticky letter heads; pick Beijing from it
		StickyListHeadersListView cities = (StickyListHeadersListView) select.findViewById(R.id.selectCityListView);
		StickyListHeadersAdapter adapter = cities.getAdapter();
		int beijing = -1;
		for (int i = 0; i < adapter.getCount() && beijing < 0; i++) {
			View row = adapter.getView(i, null, cities.getWrappedList());
			if ("北京".equals(((TextView) row.findViewById(R.id.cityListNameTextView)).getText().toString())) {
				beijing = i;
			}
		}
		View head = adapter.getHeaderView(beijing, null, cities);
		assertEquals("B", ((TextView) head.findViewById(R.id.stickyListHeaderTextView)).getText().toString());
		ListView list = cities.getWrappedList();
		list.performItemClick(null, beijing + list.getHeaderViewsCount(), 0);
		assertTrue(select.isFinishing());
		waitUntil(() -> "北京".equals(text(desktop, R.id.actionbarLocationTextView)));

		controller.pause().resume();
		waitUntil(() -> "北京的饭局".equals(rows(dinners) == 1 ? rowText(dinners, 0, R.id.titleTextView) : null));
		waitUntil(() -> CityHelper.getCityCuisineList("010") != null && CityHelper.getCityAreaList("010") != null);
		assertEquals(Arrays.asList("火锅", "小吃快餐"), CityHelper.getCityCuisineList("010"));
		CityArea area = CityHelper.getCityAreaList("010").get(0);
		assertEquals("东城区", area.getAreaName());
		assertEquals(Arrays.asList("王府井", "东直门"), area.getTownName());
	}

	@Test
	public void releaseButtonsOpenTheReleaseScreensOrSayOneIsOut() {
		LoginUser me = signUp("13900000000", "发布者");
		DesktopActivity desktop = desktop();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		dinners.getView().findViewById(R.id.releaseImageView).performClick();
		assertEquals(ReleaseDinnerStep1Activity.class.getName(), waitForStarted(desktop).getComponent().getClassName());
		release(me, "029", "我的饭局", "0", "1", 3);
		dinners.getView().findViewById(R.id.releaseImageView).performClick();
		waitUntil(() -> shown(desktop, "该城市您已经发布过饭局！"));
		assertNull(shadowOf(desktop).getNextStartedActivity());

		click(desktop, R.id.actionbarWaitForDinnerTextView);
		Fragment waits = page(desktop, WaitForDinnerOverviewFragment.class);
		waits.getView().findViewById(R.id.releaseImageView).performClick();
		assertEquals(ReleaseWaitForDinnerActivity.class.getName(), waitForStarted(desktop).getComponent().getClassName());
		post(me, "029", "1", "");
		waits.getView().findViewById(R.id.releaseImageView).performClick();
		waitUntil(() -> shown(desktop, "该城市您已经发布过等饭信息！"));
		assertNull(shadowOf(desktop).getNextStartedActivity());
	}

	@Test
	public void bannerOpensItsPageAndStaysClosedOnceClosed() {
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = desktopController();
		Fragment dinners = page(controller.get(), DinnerOverviewFragment.class);
		View banner = dinners.getView().findViewById(R.id.bannerRelativeLayout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ViewPager pages = (ViewPager) banner.findViewById(R.id.headviewpager);
		assertEquals(7, pages.getAdapter().getCount());

		((ViewGroup) pages).getChildAt(0).performClick();
		Intent open = waitForStarted(controller.get());
		assertEquals(BannerActivity.class.getName(), open.getComponent().getClassName());
		int op = open.getIntExtra("op", 0);
		assertTrue(op >= 1 && op <= 7);
		WebView web = (WebView) launch(BannerActivity.class, open).findViewById(R.id.bannerWebView);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));

		banner.findViewById(R.id.deleteImage).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		// the next start asks the server's ad flag again; the user's "close" still holds
		controller.pause().stop().destroy();
		ActivityController<DesktopActivity> again = desktopController();
		waitUntil(() -> Shared.DinnerOverviewFilter.getISGGforServer(Current.getId()));
		again.pause().resume();
		View bannerAgain = page(again.get(), DinnerOverviewFragment.class).getView().findViewById(R.id.bannerRelativeLayout);
		assertEquals(View.GONE, bannerAgain.getVisibility());
	}

	@Test
	public void hotCityPickChangesTheTabsCityOnlyWhenOpenedByTheTab() {
		signUp("13900000000", "看客");
		DesktopActivity desktop = desktop();
		assertEquals("西安", text(desktop, R.id.actionbarLocationTextView));

		// opened without HAS_CHANGED (as the restaurant search opens it): the dinner tab keeps its city
		SelectCityActivity select = launch(SelectCityActivity.class);
		int beijing = CityHelper.getHotCityList().indexOf(CityHelper.getByCode("010"));
		((GridView) select.findViewById(R.id.hotCityGridView)).performItemClick(null, beijing, 0);
		assertTrue(select.isFinishing());
		waitUntil(() -> true);
		assertEquals("西安", text(desktop, R.id.actionbarLocationTextView));

		// the same hot city picked for the tab
		click(desktop, R.id.actionbarLocationLinearLayout);
		select = launch(SelectCityActivity.class, waitForStarted(desktop));
		((GridView) select.findViewById(R.id.hotCityGridView)).performItemClick(null, beijing, 0);
		waitUntil(() -> "北京".equals(text(desktop, R.id.actionbarLocationTextView)));
		assertEquals("010", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
	}

	@Test
	public void listWithoutNetworkSaysSoAndLoadsOnTheNextPull() {
		release(member("男", 30), "029", "早的饭局", "0", "1", 3);
		signUp("13900000000", "看客");
		DesktopActivity desktop = desktop();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		waitUntil(() -> rows(dinners) == 1 && "早的饭局".equals(rowText(dinners, 0, R.id.titleTextView)));
		release(member("男", 30), "029", "新的饭局", "0", "1", 3);
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pull(dinners, true);
		waitUntil(() -> shown(desktop, "网络已断开连接，请检查网络"));
		assertEquals(1, rows(dinners));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		pull(dinners, true);
		waitUntil(() -> rows(dinners) == 2 && "新的饭局".equals(rowText(dinners, 0, R.id.titleTextView)));
	}

	// ---- helpers ----

	@After
	public void closeDesktops() {
		// the app finishes a desktop before it opens the next; the dinner pages are shared between them
		for (ActivityController<DesktopActivity> controller : desktops) {
			if (!controller.get().isDestroyed()) {
				controller.pause().stop().destroy();
			}
		}
	}

	private ActivityController<DesktopActivity> desktopController() {
		ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class).setup();
		desktops.add(controller);
		return controller;
	}

	private DesktopActivity desktop() {
		return desktopController().get();
	}

	/** The page of the dinner tab, a child of DinnerFragment. */
	private static Fragment page(DesktopActivity desktop, Class<? extends Fragment> type) {
		Fragment tab = desktop.getSupportFragmentManager().findFragmentByTag("DinnerFragment");
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		throw new AssertionError("no page " + type.getSimpleName());
	}

	private static PullToRefreshListView ptr(Fragment page) {
		return (PullToRefreshListView) page.getView().findViewById(R.id.dinnerListView);
	}

	private static ListAdapter rowsAdapter(Fragment page) {
		return ((HeaderViewListAdapter) ptr(page).getRefreshableView().getAdapter()).getWrappedAdapter();
	}

	private static int rows(Fragment page) {
		return rowsAdapter(page).getCount();
	}

	/** The text a row of the list shows in the given view. */
	private static String rowText(Fragment page, int row, int id) {
		ListView list = ptr(page).getRefreshableView();
		View view = rowsAdapter(page).getView(row, null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static void tapRow(Fragment page, int row) {
		ListView list = ptr(page).getRefreshableView();
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	/** A pull of the list: down refreshes, up loads the next page (the listener the gesture ends in). */
	@SuppressWarnings("unchecked")
	private static void pull(Fragment page, boolean down) {
		try {
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2<ListView> listener =
					(PullToRefreshBase.OnRefreshListener2<ListView>) field.get(ptr(page));
			if (down) {
				listener.onPullDownToRefresh(ptr(page));
			} else {
				listener.onPullUpToRefresh(ptr(page));
			}
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T openFilter(DesktopActivity desktop, Class<T> screen) {
		click(desktop, R.id.actionbarFilterLinearLayout);
		Intent intent = waitForStarted(desktop);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return (T) launch((Class<? extends android.app.Activity>) screen, intent);
	}

	/** Whether a crouton with this text is in the activity's window. */
	private static boolean shown(android.app.Activity activity, String message) {
		return find(activity.getWindow().getDecorView(), message);
	}

	private static boolean find(View view, String message) {
		if (view instanceof TextView && message.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (find(((ViewGroup) view).getChildAt(i), message)) {
					return true;
				}
			}
		}
		return false;
	}

	private static Object staticField(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	/** A user with a finished profile of the given gender ("男"/"女") and age, not logged in. */
	private LoginUser member(String gender, int age) {
		String phone = String.valueOf(13800000000L + ++phones);
		Calendar birthday = Calendar.getInstance();
		birthday.add(Calendar.YEAR, -age);
		birthday.add(Calendar.MONTH, -1);
		call(Server.URL_SEND_CAPTCHA_CODE, String.class, "phone", phone, "op", "0");
		LoginUser user = call(Server.URL_REGISTER, LoginUser.class, "phone", phone, "pass", PASSWORD,
				"devices", "1", "code", server.smsCode(phone));
		return call(Server.URL_INITIALIZATION_USER_INFO, LoginUser.class, "ID", String.valueOf(user.getId()),
				"Token", user.getUtoken(), "NickName", gender + phones, "Sex", "女".equals(gender) ? "3" : "2",
				"Birthday", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(birthday.getTime()),
				"Img", "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==");
	}

	/** Releases a dinner with the fields ReleaseDinnerStep2Activity sends; returns its id. */
	private static int release(LoginUser user, String city, String title, String pobj, String cost, int days) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + days * 86400000L);
		return call(Server.URL_RELEASE_DINNER, ReleaseDinnerBean.class, "UserID", String.valueOf(user.getId()),
				"Token", user.getUtoken(), "CityID", city, "Title", title, "Pobj", pobj, "Cost", cost, "Date", date,
				"PlaceID", "0", "CarPickup", "0", "Fare", "0", "Voice", "", "Tvoice", "0", "Remark", "").getId();
	}

	/** Posts a wait for dinner with the fields ReleaseWaitForDinnerActivity sends; returns its id. */
	private static int post(LoginUser user, String city, String cost, String remark) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + 2 * 3600000L);
		return call(Server.URL_RELEASE_WAIT_FOR_DINNER, ReleaseDinnerBean.class, "UserID", String.valueOf(user.getId()),
				"Token", user.getUtoken(), "CityID", city, "lkdishes", "火锅", "Cost", cost, "Date", date,
				"AreaName", "", "Remark", remark).getId();
	}
}
