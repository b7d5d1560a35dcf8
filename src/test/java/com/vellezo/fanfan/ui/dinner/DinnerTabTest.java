/*
 * Checks the desktop's dinner tab against posts held by the server. Members made by member release
 * dinners and wait posts, then a viewer signs up and opens DesktopActivity, and the assertions
 * read rows of each page's pull-to-refresh list. The tab is the fragment tagged "DinnerFragment".
 * Its two pages are child fragments, which page finds by type, and rows, rowText and tapRow reach
 * their lists. Filter and city changes are made in their own activities and show in the lists
 * after the desktop's controller is paused and resumed. Posts without a CityID appear in the
 * viewer's default city, shown as 西安, while those with "010" belong to 北京 and stay out of the
 * default lists until that city is chosen.
 */
package com.vellezo.fanfan.ui.dinner;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.domain.accunt.LoginUser;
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

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import de.greenrobot.event.EventBus;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dinner tab of the desktop: both lists, their filters, the city, the release buttons and the ad banner. */
public class DinnerTabTest extends AppTestBase {

	/**
	 * Counts the members made so far, so that each gets its own phone and name.
	 */
	private int phones;

	@Test
	public void dinnerListPagesRefreshesAndOpensDetail() {
		for (int i = 1; i <= 21; i++) {
			// Releases 21 dinners three days ahead. The one in city "010" released next is not
			// listed for the default city.
			releaseDinner(member("男", 30), "饭局" + i, "Date", inHours(72));
		}
		releaseDinner(member("男", 30), "北京的饭局", "CityID", "010", "Date", inHours(72));
		signUp("13900000000", "看客");
		DesktopActivity desktop = openController(DesktopActivity.class).get();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		// The first load holds 20 rows, newest first, so 饭局21 is at the top and 饭局1 is left for
		// the next page.
		waitUntil(() -> rows(dinners) == 20 && "饭局21".equals(rowText(dinners, 0, R.id.titleTextView)));
		// a row's name stands beside its avatar, not over it
		ListView shown = pageList(dinners).getRefreshableView();
		// The first data row on screen is the child at the header count minus the first visible
		// position. With one header and position 0 shown, that is child 1.
		View row = shown.getChildAt(shown.getHeaderViewsCount() - shown.getFirstVisiblePosition());
		assertTrue(((View) row.findViewById(R.id.usernameTextView).getParent()).getLeft()
				>= row.findViewById(R.id.avatarView).getRight());

		// Pulling up loads the next page, adding the one remaining row, 饭局1, at index 20.
		pullUpToRefresh(pageList(dinners));
		waitUntil(() -> rows(dinners) == 21);
		assertEquals("饭局1", rowText(dinners, 20, R.id.titleTextView));

		int fresh = releaseDinner(member("女", 25), "新饭局", "Date", inHours(72));
		// Pulling down reloads from the first page: 20 rows again, with the new dinner at the top.
		pullDownToRefresh(pageList(dinners));
		waitUntil(() -> rows(dinners) == 20 && "新饭局".equals(rowText(dinners, 0, R.id.titleTextView)));

		tapRow(dinners, 0);
		Intent detail = waitForStarted(desktop);
		assertEquals(DinnerDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail intent carries the id that releaseDinner returned, under "DINNER_ID".
		assertEquals(fresh, detail.getIntExtra("DINNER_ID", 0));
	}

	@Test
	public void eachDesktopHasDinnerPagesOfItsOwnAndLetsThemGo() {
		releaseDinner(member("男", 30), "饭局", "Date", inHours(72));
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = openController(DesktopActivity.class);
		Fragment dinners = page(controller.get(), DinnerOverviewFragment.class);
		waitUntil(() -> rows(dinners) == 1);

		// a push message opens a second desktop over the first: its dinner tab lists the dinners too
		Application app = RuntimeEnvironment.getApplication();
		// The push message is sent to the app's own package. Its handling starts a second desktop,
		// whose intent is then taken from the application's started activities.
		app.sendBroadcast(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE).setPackage(app.getPackageName())
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, "今晚有新饭局"));
		shadowOf(Looper.getMainLooper()).idle();
		DesktopActivity second = open(DesktopActivity.class, shadowOf(app).getNextStartedActivity());
		waitUntil(() -> rows(page(second, DinnerOverviewFragment.class)) == 1);

		// a turn of the device makes the first desktop anew: its old tab and pages leave the event bus
		Fragment tab = controller.get().getSupportFragmentManager().findFragmentByTag("DinnerFragment");
		controller.recreate();
		assertFalse(EventBus.getDefault().isRegistered(tab));
		assertFalse(EventBus.getDefault().isRegistered(dinners));
		waitUntil(() -> rows(page(controller.get(), DinnerOverviewFragment.class)) == 1);
	}

	@Test
	public void waitListShowsCityPostsAndOpensDetail() {
		// Of the three wait posts, the one in city "010" stays out. The other two are listed
		// newest first, the post returned as latest on top and 想吃火锅 below it.
		releaseWaitForDinner(member("女", 22), "Cost", "2", "Remark", "想吃火锅");
		int latest = releaseWaitForDinner(member("男", 30));
		releaseWaitForDinner(member("男", 30), "CityID", "010", "Remark", "北京的等饭");
		signUp("13900000000", "看客");
		DesktopActivity desktop = openController(DesktopActivity.class).get();
		click(desktop, R.id.actionbarWaitForDinnerTextView);
		assertTrue(desktop.findViewById(R.id.actionbarWaitForDinnerTextView).isSelected());
		Fragment waits = page(desktop, WaitForDinnerOverviewFragment.class);
		// The wait page sits at index 0 of the tab's pager.
		assertEquals(0, ((ViewPager) desktop.findViewById(R.id.dinnerViewPager)).getCurrentItem());
		waitUntil(() -> rows(waits) == 2 && "想吃火锅".equals(rowText(waits, 1, R.id.contentTextView)));

		tapRow(waits, 0);
		Intent detail = waitForStarted(desktop);
		assertEquals(WaitForDinnerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(latest, detail.getIntExtra(WaitForDinnerOverviewFragment.WAIT_ID, 0));
	}

	@Test
	public void dinnerFilterNarrowsTheListAndResetClearsIt() {
		// Each dinner the filter drops differs from the one it keeps in a single way. 男士我请 differs
		// in its Pobj value, and 女士AA下月 is 480 hours (20 days) ahead, outside the one-week choice.
		releaseDinner(member("男", 30), "女士AA本周", "Pobj", "1", "Cost", "2", "Date", inHours(48));
		releaseDinner(member("男", 30), "男士我请", "Pobj", "2", "Date", inHours(48));
		releaseDinner(member("男", 30), "女士AA下月", "Pobj", "1", "Cost", "2", "Date", inHours(480));
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = openController(DesktopActivity.class);
		Fragment dinners = page(controller.get(), DinnerOverviewFragment.class);
		// Newest first, so the last released dinner, 女士AA下月, heads the list.
		waitUntil(() -> rows(dinners) == 3 && "女士AA下月".equals(rowText(dinners, 0, R.id.titleTextView)));

		DinnerFilterActivity filter = openFilter(controller.get(), DinnerFilterActivity.class);
		click(filter, R.id.datingTypeOptionRelativeLayout);
		// Item 1 of the type dialog shows as 女士, and item 3 of the time dialog as 一周内.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		click(filter, R.id.payTypeAARadioButton);
		click(filter, R.id.datingTimeOptionRelativeLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		assertEquals("女士", text(filter, R.id.datingTypeTextView));
		assertEquals("一周内", text(filter, R.id.datingTimeTextView));
		click(filter, R.id.filterButton);
		assertTrue(filter.isFinishing());
		// Pausing and resuming the desktop reloads the list with the saved filter.
		controller.pause().resume();
		waitUntil(() -> rows(dinners) == 1);
		assertEquals("女士AA本周", rowText(dinners, 0, R.id.titleTextView));

		filter = openFilter(controller.get(), DinnerFilterActivity.class);
		// Reopening the filter shows the saved choice. The action-bar menu then resets every field
		// to 不限, with "any" pay.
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
		// Against female, 18-22 and AA, only 她 passes: 他 fails on gender, 年长的她 on age 30, and
		// 请客的她, released without a Cost, on pay.
		releaseWaitForDinner(member("女", 20), "Cost", "2", "Remark", "她");
		releaseWaitForDinner(member("男", 20), "Cost", "2", "Remark", "他");
		releaseWaitForDinner(member("女", 30), "Cost", "2", "Remark", "年长的她");
		releaseWaitForDinner(member("女", 20), "Remark", "请客的她");
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = openController(DesktopActivity.class);
		// a swipe to the wait page: the filter button follows the page shown
		((ViewPager) controller.get().findViewById(R.id.dinnerViewPager)).setCurrentItem(0);
		assertTrue(controller.get().findViewById(R.id.actionbarWaitForDinnerTextView).isSelected());
		Fragment waits = page(controller.get(), WaitForDinnerOverviewFragment.class);
		// 请客的她, released last, is first.
		waitUntil(() -> rows(waits) == 4 && "请客的她".equals(rowText(waits, 0, R.id.contentTextView)));

		WaitForDinnerFilterActivity filter = openFilter(controller.get(), WaitForDinnerFilterActivity.class);
		click(filter, R.id.genderFemaleRadioButton);
		click(filter, R.id.ageRangeOptionRelativeLayout);
		// Item 1 of the age dialog shows as 18-22岁, and item 1 of the pay dialog as AA制.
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
	public void cityChoiceReloadsTheListsAndFetchesAreasAndCuisines() {
		releaseDinner(member("男", 30), "西安的饭局", "Date", inHours(72));
		releaseDinner(member("男", 30), "北京的饭局", "CityID", "010", "Date", inHours(72));
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = openController(DesktopActivity.class);
		DesktopActivity desktop = controller.get();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		// Before any choice the tab's city is 西安, and its list has only the dinner posted without
		// a CityID.
		assertEquals("西安", text(desktop, R.id.actionbarLocationTextView));
		waitUntil(() -> "西安的饭局".equals(rows(dinners) == 1 ? rowText(dinners, 0, R.id.titleTextView) : null));

		click(desktop, R.id.actionbarLocationLinearLayout);
		Intent intent = waitForStarted(desktop);
		assertEquals(SelectCityActivity.class.getName(), intent.getComponent().getClassName());
		SelectCityActivity select = launch(SelectCityActivity.class, intent);

		// "locate": the device's fix lies in Xi'an
		enableLocating("西安市");
		click(select, R.id.locationRelativeLayout);
		simulateFix(34.26, 108.94);
		// The located city name shows once the simulated fix at 34.26, 108.94 resolves.
		waitUntil(() -> "西安市".equals(text(select, R.id.autoLocationCityTextView)));

		GridView hot = (GridView) select.findViewById(R.id.hotCityGridView);
		List<String> hotNames = new ArrayList<>();
		// Each hot-city cell is built through the adapter, and its name is read from the cell's
		// text view.
		for (int i = 0; i < hot.getAdapter().getCount(); i++) {
			hotNames.add(((TextView) hot.getAdapter().getView(i, null, hot).findViewById(R.id.hotCityNameTextView))
					.getText().toString());
		}
		assertTrue(hotNames.containsAll(Arrays.asList("西安", "北京")));

		// the A-Z list, under sticky letter heads; pick Beijing from it
		StickyListHeadersListView cities = (StickyListHeadersListView) select.findViewById(R.id.selectCityListView);
		StickyListHeadersAdapter adapter = cities.getAdapter();
		int beijing = -1;
		// Scans rows until the first one named 北京. The position found is used for its sticky
		// header and for the click.
		for (int i = 0; i < adapter.getCount() && beijing < 0; i++) {
			View row = adapter.getView(i, null, cities.getWrappedList());
			if ("北京".equals(((TextView) row.findViewById(R.id.cityListNameTextView)).getText().toString())) {
				beijing = i;
			}
		}
		View head = adapter.getHeaderView(beijing, null, cities);
		assertEquals("B", ((TextView) head.findViewById(R.id.stickyListHeaderTextView)).getText().toString());
		ListView list = cities.getWrappedList();
		// The wrapped list counts its header views in item positions, so they are added to the
		// adapter position.
		list.performItemClick(null, beijing + list.getHeaderViewsCount(), 0);
		assertTrue(select.isFinishing());
		// Picking a city finishes the picker and changes the tab's label. The lists reload only at
		// the next resume.
		waitUntil(() -> "北京".equals(text(desktop, R.id.actionbarLocationTextView)));

		controller.pause().resume();
		waitUntil(() -> "北京的饭局".equals(rows(dinners) == 1 ? rowText(dinners, 0, R.id.titleTextView) : null));
		// Choosing the city also fetches its cuisines and its areas into CityHelper, both keyed by
		// the city code.
		waitUntil(() -> CityHelper.getCityCuisineList("010") != null && CityHelper.getCityAreaList("010") != null);
		assertEquals(Arrays.asList("火锅", "小吃快餐"), CityHelper.getCityCuisineList("010"));
		CityArea area = CityHelper.getCityAreaList("010").get(0);
		assertEquals("东城区", area.getAreaName());
		assertEquals(Arrays.asList("王府井", "东直门"), area.getTownName());
	}

	@Test
	public void releaseButtonsOpenTheReleaseScreensOrSayOneIsOut() {
		// The viewer's own posts: the first click on each release button opens its release screen.
		// After one post in the city, the second click only shows a message.
		LoginUser me = signUp("13900000000", "发布者");
		DesktopActivity desktop = openController(DesktopActivity.class).get();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		dinners.getView().findViewById(R.id.releaseImageView).performClick();
		assertEquals(ReleaseDinnerStep1Activity.class.getName(), waitForStarted(desktop).getComponent().getClassName());
		releaseDinner(me, "我的饭局", "Date", inHours(72));
		dinners.getView().findViewById(R.id.releaseImageView).performClick();
		waitForText(desktop, "该城市您已经发布过饭局！");
		assertNull(shadowOf(desktop).getNextStartedActivity());

		click(desktop, R.id.actionbarWaitForDinnerTextView);
		Fragment waits = page(desktop, WaitForDinnerOverviewFragment.class);
		waits.getView().findViewById(R.id.releaseImageView).performClick();
		assertEquals(ReleaseWaitForDinnerActivity.class.getName(), waitForStarted(desktop).getComponent().getClassName());
		releaseWaitForDinner(me);
		waits.getView().findViewById(R.id.releaseImageView).performClick();
		waitForText(desktop, "该城市您已经发布过等饭信息！");
		assertNull(shadowOf(desktop).getNextStartedActivity());
	}

	@Test
	public void bannerOpensItsPageAndStaysClosedOnceClosed() {
		signUp("13900000000", "看客");
		ActivityController<DesktopActivity> controller = openController(DesktopActivity.class);
		Fragment dinners = page(controller.get(), DinnerOverviewFragment.class);
		View banner = dinners.getView().findViewById(R.id.bannerRelativeLayout);
		assertEquals(View.VISIBLE, banner.getVisibility());
		ViewPager pages = (ViewPager) banner.findViewById(R.id.headviewpager);
		// The banner has 7 pages, and the "op" extra of the page opened is checked to lie between
		// 1 and 7.
		assertEquals(7, pages.getAdapter().getCount());

		((ViewGroup) pages).getChildAt(0).performClick();
		Intent open = waitForStarted(controller.get());
		assertEquals(BannerActivity.class.getName(), open.getComponent().getClassName());
		int op = open.getIntExtra("op", 0);
		assertTrue(op >= 1 && op <= 7);
		WebView web = (WebView) launch(BannerActivity.class, open).findViewById(R.id.bannerWebView);
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http"));

		// The close button hides the banner at once.
		banner.findViewById(R.id.deleteImage).performClick();
		assertEquals(View.GONE, banner.getVisibility());

		// the next start asks the server's ad flag again; the user's "close" still holds
		controller.pause().stop().destroy();
		ActivityController<DesktopActivity> again = openController(DesktopActivity.class);
		waitUntil(() -> Shared.DinnerOverviewFilter.getISGGforServer(Current.getId()));
		again.pause().resume();
		View bannerAgain = page(again.get(), DinnerOverviewFragment.class).getView().findViewById(R.id.bannerRelativeLayout);
		assertEquals(View.GONE, bannerAgain.getVisibility());
	}

	@Test
	public void hotCityPickChangesTheTabsCityOnlyWhenOpenedByTheTab() {
		signUp("13900000000", "看客");
		DesktopActivity desktop = openController(DesktopActivity.class).get();
		assertEquals("西安", text(desktop, R.id.actionbarLocationTextView));

		// opened without HAS_CHANGED (as the restaurant search opens it): the dinner tab keeps its city
		SelectCityActivity select = launch(SelectCityActivity.class);
		// The hot-city index of 北京, code "010", is used as the grid position in both picks.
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
		// A pick made for the tab saves the city for the user under code "010".
		assertEquals("010", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
	}

	@Test
	public void listWithoutNetworkSaysSoAndLoadsOnTheNextPull() {
		releaseDinner(member("男", 30), "早的饭局", "Date", inHours(72));
		signUp("13900000000", "看客");
		DesktopActivity desktop = openController(DesktopActivity.class).get();
		Fragment dinners = page(desktop, DinnerOverviewFragment.class);
		waitUntil(() -> rows(dinners) == 1 && "早的饭局".equals(rowText(dinners, 0, R.id.titleTextView)));
		releaseDinner(member("男", 30), "新的饭局", "Date", inHours(72));
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is kept so it can be put back. A null active network makes the pull
		// fail with the disconnected message while the one row stays.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pullDownToRefresh(pageList(dinners));
		waitForText(desktop, "网络已断开连接，请检查网络");
		assertEquals(1, rows(dinners));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		pullDownToRefresh(pageList(dinners));
		waitUntil(() -> rows(dinners) == 2 && "新的饭局".equals(rowText(dinners, 0, R.id.titleTextView)));

		// the wait list too takes the next pull
		click(desktop, R.id.actionbarWaitForDinnerTextView);
		Fragment waits = page(desktop, WaitForDinnerOverviewFragment.class);
		releaseWaitForDinner(member("女", 22));
		// The offline pull loads nothing; only the pull after the network returns lists the new
		// wait post.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		pullDownToRefresh(pageList(waits));
		shadowOf(connectivity).setActiveNetworkInfo(network);
		pullDownToRefresh(pageList(waits));
		waitUntil(() -> rows(waits) == 1);
	}

	// ---- helpers ----

	/** The page of the dinner tab, a child of DinnerFragment. */
	private static Fragment page(DesktopActivity desktop, Class<? extends Fragment> type) {
		// The tab fragment is looked up by its tag on each call, so after a recreate the new
		// desktop's page is returned.
		Fragment tab = desktop.getSupportFragmentManager().findFragmentByTag("DinnerFragment");
		for (Fragment f : tab.getChildFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		// Fails the test when the tab has no child page of that type.
		throw new AssertionError("no page " + type.getSimpleName());
	}

	/** The list of a page of the dinner tab. */
	private static PullToRefreshListView pageList(Fragment page) {
		// Each page's list has the id dinnerListView inside that page's own view.
		return (PullToRefreshListView) page.getView().findViewById(R.id.dinnerListView);
	}

	private static int rows(Fragment page) {
		return rowCount(pageList(page).getRefreshableView());
	}

	/** The text a row of the list shows in the given view. */
	private static String rowText(Fragment page, int row, int id) {
		return rowText(pageList(page).getRefreshableView(), row, id);
	}

	private static void tapRow(Fragment page, int row) {
		ListView list = pageList(page).getRefreshableView();
		// Item positions in the list count its header views, so row 0 is clicked at the header
		// count.
		list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
	}

	private static <T extends Activity> T openFilter(DesktopActivity desktop, Class<T> screen) {
		click(desktop, R.id.actionbarFilterLinearLayout);
		// Waits for an intent that starts the given screen, then launches that screen from it.
		return launch(screen, waitForStarted(desktop, screen));
	}

	/** A user with a finished profile of the given gender ("男"/"女") and age, not logged in. */
	private LoginUser member(String gender, int age) {
		// Phones run 13800000001, 13800000002 and so on, and names are the gender plus the same
		// count, such as "男1".
		String phone = String.valueOf(13800000000L + ++phones);
		Calendar birthday = Calendar.getInstance();
		// Going back the age in years plus one more month makes the member exactly that many whole
		// years old. For 30, the birthday is 30 years and a month ago.
		birthday.add(Calendar.YEAR, -age);
		birthday.add(Calendar.MONTH, -1);
		// "女" gets sex "3" and any other gender "2". The birthday is sent as "yyyy-MM-dd
		// HH:mm:ss".
		return withProfile(register(phone), gender + phones, "女".equals(gender) ? "3" : "2",
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(birthday.getTime()));
	}
}
