/*
 * Robolectric tests drive the discovery tab of DesktopActivity and the visitor, favourites and
 * my-dinners modes of CommonContainerActivity. Each test first builds its data through the
 * DiscoverySupport calls (signUp, view, follow, release, sign), then switches to the user under
 * test. It launches a screen with an intent from container and checks view visibility, tab labels
 * and selection, list row texts, and the intents started by clicks. The private helpers read the
 * container's tab strip and find the list of whichever fragment is currently shown.
 */
package com.vellezo.fanfan.ui.discovery;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.discovery.DiscoveryBean;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.restaurant.RestaurantDetailActivity;
import com.vellezo.fanfan.ui.restaurant.SelectRestaurantActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The discovery tab, who saw me, favourites and my dinners. */
public class DiscoveryTest extends DiscoverySupport {

	@Test
	public void discoveryTabShowsNewVisitorsAndOpensItsRows() {
		LoginUser me = signUp("13900000001", "Me");
		view(signUp("13900000002", "Ann"), me);
		switchUser(me);
		// setup() takes the activity through create, start and resume, so the tab host and its
		// widget exist before the tab at index 1 is clicked.
		ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class).setup();
		final DesktopActivity desk = controller.get();
		((FragmentTabHost) desk.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
		// never looked yet: the dot without an avatar
		waitUntil(() -> desk.findViewById(R.id.hongdianImageView).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, desk.findViewById(R.id.seeMeUserHeadImageView).getVisibility());

		// getNextStartedActivity pops Robolectric's queue of started intents; draining it here
		// makes the following waitForStarted return the intent from this click and not one queued
		// during setup.
		while (shadowOf(desk).getNextStartedActivity() != null) {
		}
		click(desk, R.id.discoverySeeMeRelativeLayout);
		Intent who = waitForStarted(desk);
		assertEquals(CommonContainerActivity.class.getName(), who.getComponent().getClassName());
		assertEquals(CommonContainerActivity.TP_WHO, who.getIntExtra(CommonContainerActivity.ARG_TP, 0));
		// Opening the visitor list clears the dot at once, before any resume.
		assertEquals(View.GONE, desk.findViewById(R.id.hongdianImageView).getVisibility());

		// seen: nothing new after coming back
		controller.pause().resume();
		waitUntil(() -> desk.findViewById(R.id.seeMeUserHeadImageView).getVisibility() == View.GONE);
		assertEquals(View.GONE, desk.findViewById(R.id.hongdianImageView).getVisibility());

		// a later visitor: the dot and the visitor's avatar
		server.advanceClock(60000);
		view(signUp("13900000003", "Bob"), me);
		switchUser(me);
		controller.pause().resume();
		waitUntil(() -> desk.findViewById(R.id.seeMeUserHeadImageView).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, desk.findViewById(R.id.hongdianImageView).getVisibility());

		click(desk, R.id.discoveryRestaurantRelativeLayout);
		Intent restaurants = waitForStarted(desk);
		assertEquals(SelectRestaurantActivity.class.getName(), restaurants.getComponent().getClassName());
		assertEquals("029", restaurants.getStringExtra("CITY_CODE"));
		// The default passed here is true, so the assertion only passes when the extra is present
		// and set to false.
		assertFalse(restaurants.getBooleanExtra("FROM_RELEASE", true));
	}

	@Test
	public void whoSawMeListsVisitorsPagedAndOpensTheirProfile() {
		LoginUser me = signUp("13900000001", "Me");
		LoginUser last = null;
		// Twenty-one visitors is one more than a page: visitors are listed newest first, so
		// Visitor20 is row 0 and Visitor1 is row 19, and Visitor0 only appears as row 20 after the
		// pull-up loads the next page.
		for (int i = 0; i < 21; i++) {
			last = signUp("1370000" + (1000 + i), "Visitor" + i);
			view(last, me);
		}
		switchUser(me);
		CommonContainerActivity screen = launch(CommonContainerActivity.class, container(CommonContainerActivity.TP_WHO, "", null));
		// In visitor mode the tab strip is hidden, which is also why tabs() must not be called on
		// this screen, because it asserts the strip is visible.
		assertEquals(View.GONE, screen.findViewById(R.id.tabsLayout).getVisibility());
		PullToRefreshListView list = (PullToRefreshListView) screen.findViewById(R.id.commonPTRListView);
		List<String> rows = rowTexts(list, 20);
		assertTrue(rows.get(0), rows.get(0).startsWith("Visitor20|"));
		assertTrue(rows.get(19), rows.get(19).startsWith("Visitor1|"));

		pullUpToRefresh(list);
		assertTrue(rowTexts(list, 21).get(20).startsWith("Visitor0|"));

		clickRow(list, 0);
		Intent profile = waitForStarted(screen);
		assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
		// Row 0 is Visitor20, the last user signed up in the loop, so its profile must carry that
		// user's id.
		assertEquals(last.getId(), profile.getIntExtra("USER_ID", 0));
	}

	@Test
	public void listsOpenedOfflineEndTheirLoadingAndTheirPulls() {
		signUp("13900000001", "Me");
		// With no network, the list must still stop its loading: the error text appears, the
		// latest dialog is closed and a pull does not stay refreshing.
		useNetwork(null);
		CommonContainerActivity who = launch(CommonContainerActivity.class, container(CommonContainerActivity.TP_WHO, "", null));
		waitForText(who, "网络已断开连接，请检查网络");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PullToRefreshListView visitors = (PullToRefreshListView) who.findViewById(R.id.commonPTRListView);
		pullDownToRefresh(visitors);
		assertFalse(visitors.isRefreshing());

		CommonContainerActivity favourites = launch(CommonContainerActivity.class, container(CommonContainerActivity.TP_FAVORITE, "", null));
		// The check is repeated on a non-default favourites tab to cover the fragments that start
		// out hidden.
		tabs(favourites).get(1).performClick();
		PullToRefreshListView dinners = visibleList(favourites);
		pullDownToRefresh(dinners);
		assertFalse(dinners.isRefreshing());
	}

	@Test
	public void favouritesSwitchTabsOnTapAndOpenRows() {
		LoginUser host = signUp("13900000002", "Host");
		int dinner = release(host, "Hotpot night");
		LoginUser me = signUp("13900000001", "Me");
		// The middle argument selects the kind of favourite. The assertions below show 0 as a
		// user, 2 as a dinner and 1 as a restaurant, matching the tab order user, dinner,
		// restaurant.
		follow(me, 0, host.getId());
		follow(me, 2, dinner);
		follow(me, 1, 2902);

		CommonContainerActivity screen = launch(CommonContainerActivity.class, container(CommonContainerActivity.TP_FAVORITE, "", null));
		List<TextView> tabs = tabs(screen);
		assertEquals(Arrays.asList("用户", "饭局", "餐厅"), labels(tabs));
		assertTrue(tabs.get(0).isSelected());
		PullToRefreshListView users = visibleList(screen);
		assertTrue(rowTexts(users, 1).get(0).startsWith("Host|"));
		clickRow(users, 0);
		assertEquals(host.getId(), waitForStarted(screen).getIntExtra("USER_ID", 0));

		tabs.get(1).performClick();
		assertTrue(tabs.get(1).isSelected());
		assertFalse(tabs.get(0).isSelected());
		PullToRefreshListView dinners = visibleList(screen);
		assertTrue(rowTexts(dinners, 1).get(0).contains("Hotpot night"));
		clickRow(dinners, 0);
		Intent detail = waitForStarted(screen);
		assertEquals(DinnerDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(dinner, detail.getIntExtra("DINNER_ID", 0));

		tabs.get(2).performClick();
		assertTrue(tabs.get(2).isSelected());
		PullToRefreshListView restaurants = visibleList(screen);
		assertTrue(rowTexts(restaurants, 1).get(0).contains("大雁塔老火锅"));
		clickRow(restaurants, 0);
		assertEquals(RestaurantDetailActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
	}

	@Test
	public void myDinnersOpenTheAskedTabWithCountsAndListEachKind() {
		LoginUser ann = signUp("13900000002", "Ann");
		int applied = release(ann, "Ann's dinner");
		LoginUser bob = signUp("13900000003", "Bob");
		int attended = release(bob, "Bob's dinner");
		LoginUser me = signUp("13900000001", "Me");
		int mine = release(me, "My dinner");
		// Me signs up to both Ann's and Bob's dinners. Bob's call with 1 then moves Me's place in
		// Bob's dinner, so Bob's dinner is expected under the third tab while Ann's stays under
		// the second.
		sign(me, me, applied, 0);
		sign(me, me, attended, 0);
		sign(bob, me, attended, 1);

		// the counts as the Me tab hands them on
		DiscoveryBean counts = call(Server.URL_USERFIND_INFO, DiscoveryBean.class, "UserID", id(me), "Token", me.getUtoken());
		// The three counts are passed as strings in A, B, C order. The tab labels show them in
		// that order, which gives the trailing 1 on each label below.
		ArrayList<String> dinnersCount = new ArrayList<>(Arrays.asList("" + counts.getAEcount(), "" + counts.getBEcount(), "" + counts.getCEcount()));
		CommonContainerActivity screen = launch(CommonContainerActivity.class,
				container(CommonContainerActivity.TP_DINNER_APPLIED, Server.URL_MYECTL_LIST, dinnersCount));
		List<TextView> tabs = tabs(screen);
		assertEquals(Arrays.asList("发起1", "报名1", "参与1"), labels(tabs));
		// TP_DINNER_APPLIED opens the container on its second tab rather than the first.
		assertTrue(tabs.get(1).isSelected());
		PullToRefreshListView list = visibleList(screen);
		assertTrue(rowTexts(list, 1).get(0).contains("Ann's dinner"));

		tabs.get(0).performClick();
		list = visibleList(screen);
		assertTrue(rowTexts(list, 1).get(0).contains("My dinner"));
		clickRow(list, 0);
		assertEquals(mine, waitForStarted(screen).getIntExtra("DINNER_ID", 0));

		tabs.get(2).performClick();
		assertTrue(rowTexts(visibleList(screen), 1).get(0).contains("Bob's dinner"));
	}

	/**
	 * The counts extra is attached only when tp is not negative; the url and tp are always set.
	 * Visitor and favourite screens pass an empty url and null counts.
	 */
	private static Intent container(int tp, String url, ArrayList<String> counts) {
		Intent intent = new Intent();
		if (tp >= 0) {
			intent.putStringArrayListExtra(CommonContainerActivity.DINNERS_COUNT, counts);
		}
		intent.putExtra(CommonContainerActivity.ARG_URL, url);
		intent.putExtra(CommonContainerActivity.ARG_TP, tp);
		return intent;
	}

	/**
	 * Each child of the strip is cast to TextView, so any other kind of child view would throw a
	 * ClassCastException.
	 */
	private static List<TextView> tabs(CommonContainerActivity screen) {
		LinearLayout layout = (LinearLayout) screen.findViewById(R.id.tabsLayout);
		assertEquals(View.VISIBLE, layout.getVisibility());
		List<TextView> tabs = new ArrayList<>();
		for (int i = 0; i < layout.getChildCount(); i++) {
			tabs.add((TextView) layout.getChildAt(i));
		}
		return tabs;
	}

	private static List<String> labels(List<TextView> tabs) {
		List<String> labels = new ArrayList<>();
		for (TextView tab : tabs) {
			labels.add(tab.getText().toString());
		}
		return labels;
	}

	/** The list of the fragment shown in the container (the others are hidden). */
	private static PullToRefreshListView visibleList(final CommonContainerActivity screen) {
		// A one-element array holds the result because the lambda can only capture effectively
		// final locals; the assignment inside the condition both stores the list and ends the
		// wait.
		final PullToRefreshListView[] found = new PullToRefreshListView[1];
		waitUntil(() -> (found[0] = find(screen.findViewById(R.id.commonContainer))) != null);
		return found[0];
	}

	/**
	 * The search is depth-first in child order and returns the first match. It returns null for
	 * any view that is not VISIBLE, so the whole subtree of a hidden fragment is skipped.
	 */
	private static PullToRefreshListView find(View v) {
		if (v.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (v instanceof PullToRefreshListView) {
			return (PullToRefreshListView) v;
		}
		// A view that is neither a list nor a group, such as a plain TextView, falls through to
		// null.
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				PullToRefreshListView list = find(((android.view.ViewGroup) v).getChildAt(i));
				if (list != null) {
					return list;
				}
			}
		}
		return null;
	}
}
