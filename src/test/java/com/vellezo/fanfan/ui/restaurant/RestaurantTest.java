/*
 * Tests the restaurant screens, starting from the picker. fromPicker opens
 * SelectRestaurantActivity for city 029, clicks its first row and returns the intent for
 * RestaurantDetailActivity, which each test launches and drives. Whether the picker was opened
 * from releasing decides what "go here" does: from release, it posts a RestaurantChangedEvent on
 * EventBus and finishes; otherwise it starts ReleaseDinnerStep1Activity with the restaurant.
 * Followers and recruiting dinners are seeded by server calls and checked in their lists, which
 * open profiles or dinners.
 */
package com.vellezo.fanfan.ui.restaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.RestaurantChangedEvent;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.common.activity.ImageBrowserActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A restaurant's detail, following it, its map, its followers and the dinners recruiting there. */
public class RestaurantTest extends AppTestBase {

	/** Seeded restaurants of Xi'an ("029"), in the picker's default order. */
	private static final int SHUXIANG = 2901, HUOGUO = 2902;

	@Test
	public void detailFromPickerShowsServerDataPhotoCallAndGoHere() {
		signUp("13900000001", "小明");
		// The picker was opened outside releasing, so "go here" starts the release screen.
		RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, fromPicker(false));
		// The address appears once the detail has loaded from the server, so the checks after it
		// see server data.
		waitUntil(() -> "西安市雁塔区小寨东路12号".equals(text(detail, R.id.restaurantAddressTextView)));
		assertEquals("蜀香园川菜馆", text(detail, R.id.restaurantNameTextView));
		assertEquals("人均消费:\t¥68", text(detail, R.id.avgPriceTextView));
		// A new restaurant has no followers and no recruiting dinners, shown as (0).
		assertEquals("(0)", text(detail, R.id.followCountTextView));
		assertEquals("(0)", text(detail, R.id.recruitCountTextView));
		assertEquals("添加关注", text(detail, R.id.followTextView));

		click(detail, R.id.restaurantImageView);
		Intent photo = waitForStarted(detail);
		assertEquals(ImageBrowserActivity.class.getName(), photo.getComponent().getClassName());
		List<?> paths = (List<?>) photo.getSerializableExtra(ImageBrowserActivity.IMAGE_PATH_LIST);
		assertEquals(1, paths.size());
		// The photo goes to the browser as a one-path list, a local file under files/.
		assertTrue(((String) paths.get(0)).endsWith("/files/restaurant.png"));

		click(detail, R.id.callLinearLayout);
		// Calling asks first and names the restaurant. Only the positive button dials, with
		// ACTION_CALL and a tel: URI.
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().contains("蜀香园川菜馆"));
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent dial = waitForStarted(detail);
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:029-85201234", dial.getData().toString());

		click(detail, R.id.goThisRestaurantBigButton);
		Intent release = waitForStarted(detail);
		assertEquals(ReleaseDinnerStep1Activity.class.getName(), release.getComponent().getClassName());
		assertEquals(SHUXIANG, ((Restaurant) release.getSerializableExtra("Restaurant")).getBusiness_id());
		// Going here passes the restaurant under "Restaurant" and finishes the detail.
		assertTrue(detail.isFinishing());
	}

	@Test
	public void goHereFromReleasePicksTheRestaurant() {
		signUp("13900000001", "小明");
		ReleaseScreen release = new ReleaseScreen();
		// Registered before the click so the event posted on "go here" is received. It is
		// unregistered in finally so it does not stay on the default bus for later tests.
		EventBus.getDefault().register(release);
		try {
			RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, fromPicker(true));
			click(detail, R.id.goThisRestaurantBigButton);
			waitUntil(() -> release.picked != null);
			assertEquals(SHUXIANG, release.picked.getBusiness_id());
			assertTrue(detail.isFinishing());
			// From release nothing is started; the event carries the restaurant back instead.
			assertNull(shadowOf(detail).getNextStartedActivity());
		} finally {
			EventBus.getDefault().unregister(release);
		}
	}

	@Test
	public void goHereWithADinnerInTheCityAlreadyIsRefused() {
		LoginUser me = signUp("13900000001", "小明");
		// A dinner already released in Xi'an, even at another restaurant, blocks going here. The
		// server's message shows and the detail stays open.
		release(me, HUOGUO, "火锅局");
		RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, fromPicker(false));
		click(detail, R.id.goThisRestaurantBigButton);
		waitForText(detail, "该城市您已经发布过饭局！");
		assertNull(shadowOf(detail).getNextStartedActivity());
		assertFalse(detail.isFinishing());
	}

	@Test
	public void followAndUnfollowMoveTheFollowerCount() {
		signUp("13900000001", "小明");
		RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, fromPicker(false));
		waitUntil(() -> "西安市雁塔区小寨东路12号".equals(text(detail, R.id.restaurantAddressTextView)));

		click(detail, R.id.followLinearLayout);
		// Following raises the count to (1) and flips the label to 取消关注. Clicking again undoes
		// both.
		waitUntil(() -> "(1)".equals(text(detail, R.id.followCountTextView)));
		assertEquals("取消关注", text(detail, R.id.followTextView));
		assertTrue(shows(detail, "添加关注成功"));

		click(detail, R.id.followLinearLayout);
		waitUntil(() -> "(0)".equals(text(detail, R.id.followCountTextView)));
		assertEquals("添加关注", text(detail, R.id.followTextView));
	}

	@Test
	public void mapShowsTheRestaurantsPlace() {
		signUp("13900000001", "小明");
		RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, fromPicker(false));
		waitUntil(() -> "西安市雁塔区小寨东路12号".equals(text(detail, R.id.restaurantAddressTextView)));
		click(detail, R.id.locationLinearLayout);
		Intent mapIntent = waitForStarted(detail);
		assertEquals(RestaurantMarkerActivity.class.getName(), mapIntent.getComponent().getClassName());
		RestaurantMarkerActivity map = launch(RestaurantMarkerActivity.class, mapIntent);
		// The map screen puts the restaurant's name, latitude and longitude on its map view.
		assertEquals("蜀香园川菜馆\n纬度：34.2232\n经度：108.9489", text(map, R.id.mapView));
	}

	@Test
	public void followersListNewestFirstAndOpenTheirProfile() {
		LoginUser first = signUp("13900000002", "老王");
		// A kind of 1 follows a restaurant; MessageTest uses 0 to follow a user.
		follow(first, 1, SHUXIANG);
		LoginUser second = signUp("13900000003", "小红");
		follow(second, 1, SHUXIANG);
		follow(second, 1, HUOGUO);
		signUp("13900000001", "小明");
		RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, fromPicker(false));
		// Two users follow SHUXIANG. The second user's follow of HUOGUO does not count here, and
		// the viewer follows neither.
		waitUntil(() -> "(2)".equals(text(detail, R.id.followCountTextView)));
		assertEquals("添加关注", text(detail, R.id.followTextView));
		click(detail, R.id.followCountRelativeLayout);
		Intent followersIntent = waitForStarted(detail);
		assertEquals(SHUXIANG, followersIntent.getIntExtra(AttentionRestaurantActivity.HOTELID, -1));

		AttentionRestaurantActivity followers = launch(AttentionRestaurantActivity.class, followersIntent);
		ListView list = ((PullToRefreshListView) followers.findViewById(R.id.AttentionListView)).getRefreshableView();
		// Newest follower first: 小红, then 老王.
		waitUntil(() -> rowCount(list) == 2);
		assertEquals("小红", rowText(list, 0, R.id.user_blacklist_itemUserNameTextView));
		assertEquals("老王", rowText(list, 1, R.id.user_blacklist_itemUserNameTextView));
		// Position 2 skips the header and picks the second row, 老王, who is the first user.
		shadowOf(list).performItemClick(2);
		Intent profile = waitForStarted(followers);
		assertEquals(UserDetailActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(first.getId(), profile.getIntExtra(UserDetailActivity.USER_ID, -1));
	}

	@Test
	public void followersPullUpLoadsTheNextPageByCursor() {
		for (int i = 0; i < 21; i++) {
			// Twenty-one users follow HUOGUO. The formatted index keeps their phones distinct; i =
			// 0 gives 100, written as 0100.
			follow(signUp(String.format("1390000%04d", 100 + i), "粉丝" + i), 1, HUOGUO);
		}
		AttentionRestaurantActivity followers = launch(AttentionRestaurantActivity.class,
				new Intent().putExtra(AttentionRestaurantActivity.HOTELID, HUOGUO));
		PullToRefreshListView ptr = (PullToRefreshListView) followers.findViewById(R.id.AttentionListView);
		ListView list = ptr.getRefreshableView();
		// The first page holds 20, newest first, so 粉丝20 down to 粉丝1. Pulling up fetches past the
		// last one and adds 粉丝0 at index 20.
		waitUntil(() -> rowCount(list) == 20);
		assertEquals("粉丝20", rowText(list, 0, R.id.user_blacklist_itemUserNameTextView));
		pullUpToRefresh(ptr);
		waitUntil(() -> rowCount(list) == 21);
		assertEquals("粉丝1", rowText(list, 19, R.id.user_blacklist_itemUserNameTextView));
		assertEquals("粉丝0", rowText(list, 20, R.id.user_blacklist_itemUserNameTextView));
	}

	@Test
	public void recruitingDinnersFromADinnersRestaurantRow() {
		LoginUser host = signUp("13900000002", "老王");
		int dinner = release(host, SHUXIANG, "川菜局");
		LoginUser other = signUp("13900000003", "小红");
		// The second dinner at the same restaurant is deleted with OpID 1, so only the open one
		// counts as recruiting.
		int closed = release(other, SHUXIANG, "取消的局");
		callAs(other, Server.URL_DINNER_DELETE, String.class, "EctID", String.valueOf(closed), "OpID", "1");
		signUp("13900000001", "小明");

		DinnerDetailActivity dinnerScreen = launch(DinnerDetailActivity.class,
				new Intent().putExtra(DinnerDetailActivity.DINNER_ID, dinner));
		// The restaurant row exists only after the dinner loads, so the click waits for it.
		waitUntil(() -> dinnerScreen.findViewById(R.id.restaurantInfoRelativeLayout) != null);
		click(dinnerScreen, R.id.restaurantInfoRelativeLayout);
		Intent detailIntent = waitForStarted(dinnerScreen);
		RestaurantDetailActivity detail = launch(RestaurantDetailActivity.class, detailIntent);
		waitUntil(() -> "(1)".equals(text(detail, R.id.recruitCountTextView)));
		assertEquals("西安市雁塔区小寨东路12号", text(detail, R.id.restaurantAddressTextView));

		click(detail, R.id.recruitCountRelativeLayout);
		RecruitmentDinner recruiting = launch(RecruitmentDinner.class, waitForStarted(detail));
		ListView list = ((PullToRefreshListView) recruiting.findViewById(R.id.dinnerListView)).getRefreshableView();
		waitUntil(() -> rowCount(list) == 1);
		assertEquals("川菜局", rowText(list, 0, R.id.titleTextView));
		// Position 1 skips the header and opens the one recruiting dinner.
		shadowOf(list).performItemClick(1);
		Intent opened = waitForStarted(recruiting);
		assertEquals(DinnerDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(dinner, opened.getIntExtra(DinnerDetailActivity.DINNER_ID, -1));

		// HUOGUO has no open dinner, so the list shows its empty label.
		RecruitmentDinner none = launch(RecruitmentDinner.class, new Intent().putExtra(RecruitmentDinner.HOTELID, HUOGUO));
		waitUntil(() -> none.findViewById(R.id.dinnerEmptyTextView).getVisibility() == View.VISIBLE);
	}

	// ---------------------------------------------------------------------------------------------

	/** Stands for the release screen waiting for the picked restaurant. */
	public static class ReleaseScreen {
		/**
		 * Set when the event is delivered; the test waits on it.
		 */
		Restaurant picked;

		/**
		 * EventBus delivers a posted RestaurantChangedEvent to this method by its onEvent name.
		 */
		public void onEvent(RestaurantChangedEvent event) {
			picked = event.getRestaurant();
		}
	}

	/** Opens the picker of Xi'an and clicks its first row, as a user picks 蜀香园川菜馆. */
	private static Intent fromPicker(boolean fromRelease) {
		SelectRestaurantActivity picker = launch(SelectRestaurantActivity.class, new Intent()
				.putExtra(SelectRestaurantActivity.CITY_CODE, "029").putExtra(SelectRestaurantActivity.FROM_RELEASE, fromRelease));
		ListView list = ((PullToRefreshListView) picker.findViewById(R.id.restaurantListView)).getRefreshableView();
		waitUntil(() -> rowCount(list) > 0);
		// Clicks the adapter's row at the first position past the headers. In the default order
		// that row is SHUXIANG.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).performClick();
		// Fails unless the picker starts RestaurantDetailActivity.
		return waitForStarted(picker, RestaurantDetailActivity.class);
	}

	/** Releases an open dinner in Xi'an at the restaurant, as ReleaseDinnerStep2Activity sends it. */
	private static int release(LoginUser user, int hotelId, String title) {
		// Cost 0 and a date well ahead of the test clock keep the dinner open for recruiting.
		// PlaceID names the restaurant.
		return releaseDinner(user, title, "Cost", "0", "Date", "2099-01-01 19:00", "PlaceID", String.valueOf(hotelId));
	}
}
