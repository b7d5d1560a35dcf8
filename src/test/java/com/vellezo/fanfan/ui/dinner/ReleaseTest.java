/*
 * Drives the release screens end to end against the test server: both steps of releasing a dinner,
 * the wait-for-dinner post, the restaurant picker, the top-up screen and the dialog a guest sees
 * when inviting without a dinner. Tests credit a balance, fill each screen through its views, then
 * read the stored post back with call() to check the fields the screens sent. Screens opened by
 * another are launched from the intent waitForStarted returns, so extras and results pass as in
 * the app. The helpers drive the time wheels, the picker's popups and the voice recorder, and find
 * rows by the text they show.
 */
package com.vellezo.fanfan.ui.dinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.domain.dinner.WaitForDinnerBean;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.account.editor.EditTextActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.overview.DinnerOverviewFragment;
import com.vellezo.fanfan.ui.dinner.overview.WaitForDinnerOverviewFragment;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep2Activity;
import com.vellezo.fanfan.ui.dinner.release.waitfordinner.ReleaseWaitForDinnerActivity;
import com.vellezo.fanfan.ui.pay.AccountOverview;
import com.vellezo.fanfan.ui.pay.PayMentActivity;
import com.vellezo.fanfan.ui.restaurant.RestaurantDetailActivity;
import com.vellezo.fanfan.ui.restaurant.SelectRestaurantActivity;
import com.vellezo.fanfan.context.location.MapConst;
import com.zcw.togglebutton.ToggleButton;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Releasing a dinner (two steps) or a wait-for-dinner post, picking a restaurant, topping up, the code "111" dialog. */
public class ReleaseTest extends AppTestBase {

	@Test
	public void releaseDinnerInTwoSteps() throws Exception {
		LoginUser me = signUp("13900000001", "Host");
		// A balance of 100 lets the 29 fare go through, leaving 71.
		server.credit(me.getId(), 100);
		// Every media source reports a 1000 ms duration, so the recorded voice can be prepared and
		// played.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));

		ReleaseDinnerStep1Activity step1 = launch(ReleaseDinnerStep1Activity.class);
		type(step1, R.id.titleEditText, "Hotpot night");
		click(step1, R.id.datingTypeFemaleRadioButton);
		pickRestaurant(step1, "大雁塔老火锅");
		// Day 2 and hour 19 on the wheels; the returned time is compared with the stored date
		// below.
		String time = pickTime(step1, 2, 19);
		click(step1, R.id.payTypeAARadioButton);
		click(step1, R.id.nextButton);

		ReleaseDinnerStep2Activity step2 = launch(ReleaseDinnerStep2Activity.class, waitForStarted(step1));
		waitUntil(() -> text(step2, R.id.fareBlaceTextView).endsWith("100.0"));
		click(step2, R.id.shuttleToggleButton);
		click(step2, R.id.fareToggleButton);
		click(step2, R.id.fareOption29TextView);
		assertEquals("29", text(step2, R.id.fareTextView));
		// The balance line drops by the chosen fare: 100 - 29 = 71.0.
		assertTrue(text(step2, R.id.fareBlaceTextView).endsWith("71.0"));
		click(step2, R.id.RemarkRelativeLayout);
		Intent edit = waitForStarted(step2);
		assertEquals(EditTextActivity.class.getName(), edit.getComponent().getClassName());
		// Feeds the remark editor's result back as if it had returned RESULT_OK with RESULT_DATA.
		shadowOf(step2).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("RESULT_DATA", "Bring friends"));
		assertEquals("Bring friends", text(step2, R.id.remarkEditText));
		View recorder = step2.findViewById(R.id.voiceRecordingView);
		// A press of 0 ms is rejected as too short, and no voice row appears.
		record(recorder, 0);
		assertNotNull(crouton(step2, "录音时间太短"));
		assertEquals(View.GONE, step2.findViewById(R.id.voiceRecordRelativeLayout).getVisibility());
		// 1100 ms passes the check and shows the voice row, with its length rounded down to 1
		// second.
		record(recorder, 1100);
		assertEquals(View.VISIBLE, step2.findViewById(R.id.voiceRecordRelativeLayout).getVisibility());
		View player = step2.findViewById(R.id.voicePlayerView);
		assertEquals("1 ″", ((TextView) player.findViewById(R.id.voiceLengthTextView)).getText().toString());
		waitUntil(() -> true); // the player prepares the file
		player.performClick();
		// Playing shows the decibel image.
		waitUntil(() -> player.findViewById(R.id.voiceDecibelImageView).getVisibility() == View.VISIBLE);

		click(step2, R.id.sendDinnerTextView);
		Intent opened = waitForStarted(step2);
		assertEquals(DinnerDetailActivity.class.getName(), opened.getComponent().getClassName());
		DinnerDetailActivity detail = launch(DinnerDetailActivity.class, opened);
		waitForText(detail, "Hotpot night");
		DinnerDetail stored = call(Server.URL_DINNER_DETAIL, DinnerDetail.class, "ID",
				String.valueOf(opened.getIntExtra("DINNER_ID", -1)));
		// Only the first 16 characters, "yyyy-MM-dd HH:mm", are compared, because the wheels set
		// no seconds.
		assertEquals(time, stored.getDate().substring(0, 16));
		assertEquals(2902, stored.getPlaceId());
		// Pobj 1 follows the female dating type, Cost 2 follows AA, and CarPickup 1 the shuttle
		// toggle.
		assertEquals(1, stored.getPobj());
		assertEquals(2, stored.getCost());
		assertEquals(1, stored.getCarPickup());
		assertEquals(29, stored.getFare());
		assertEquals("Bring friends", stored.getRemark());
		assertEquals(1, stored.getTvoice());
		assertFalse(stored.getVoice().isEmpty());
		// The server charged the fare: 100 - 29 = 71.
		assertEquals(71.0, balance(me), 0.001);

		// the device Back key goes back to the desktop that is open (the release screens above it close),
		// not to a second one whose Dinner tab would be empty
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back must restart the desktop with exactly CLEAR_TOP and SINGLE_TOP and close the detail
		// screen.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP,
				waitForStarted(detail, DesktopActivity.class).getFlags());
		assertTrue(detail.isFinishing());

		// A fresh dinner page, hosted alone, must load the new dinner into its list.
		ListView dinners = listOf(new DinnerOverviewFragment());
		waitUntil(() -> rowOf(dinners, "Hotpot night") != null);
	}

	@Test
	public void stepOneNeedsTitleAndRestaurantOrYouChoose() {
		signUp("13900000002", "Host");
		ReleaseDinnerStep1Activity step1 = launch(ReleaseDinnerStep1Activity.class);
		// Each missing field shows its own message, title first, then restaurant, and nothing
		// starts.
		click(step1, R.id.nextButton);
		assertNotNull(crouton(step1, "请输入聚会主题"));
		type(step1, R.id.titleEditText, "Lunch");
		click(step1, R.id.nextButton);
		assertNotNull(crouton(step1, "请输入餐厅"));
		assertNull(shadowOf(step1).getNextStartedActivity());

		// the earliest time the wheels offer is an hour from now; "you choose" releases without a restaurant
		String earliest = pickTime(step1, 0, 0);
		// 3540000 ms is 59 minutes, one minute of slack below the hour the wheels start at.
		assertTrue(earliest.compareTo(dateTime(System.currentTimeMillis() + 3540000L)) >= 0);

		pickRestaurant(step1, "蜀香园川菜馆");
		// "You choose" clears the picked restaurant, so the dinner is stored with place id 0.
		click(step1, R.id.YouSureRelativeLayout);
		assertEquals("", text(step1, R.id.restaurantTextView));
		click(step1, R.id.nextButton);
		Intent toStep2 = waitForStarted(step1);
		assertEquals(ReleaseDinnerStep2Activity.class.getName(), toStep2.getComponent().getClassName());
		ReleaseDinnerStep2Activity step2 = launch(ReleaseDinnerStep2Activity.class, toStep2);
		click(step2, R.id.sendDinnerTextView);
		Intent opened = waitForStarted(step2);
		DinnerDetail stored = call(Server.URL_DINNER_DETAIL, DinnerDetail.class, "ID",
				String.valueOf(opened.getIntExtra("DINNER_ID", -1)));
		// With nothing set on step 2, the stored dinner has no voice and no fare.
		assertEquals(0, stored.getPlaceId());
		assertEquals(earliest, stored.getDate().substring(0, 16));
		assertEquals(0, stored.getTvoice());
		assertEquals(0, stored.getFare());
	}

	@Test
	public void stepTwoOffersTopUpWhenFareExceedsBalanceAndShowsServerRefusal() {
		LoginUser me = signUp("13900000003", "Host");
		// A balance of 20 is below the 29 fare, which triggers the top-up offer.
		server.credit(me.getId(), 20);
		ReleaseDinnerStep1Activity step1 = launch(ReleaseDinnerStep1Activity.class);
		type(step1, R.id.titleEditText, "Noodles");
		pickRestaurant(step1, "回坊羊肉泡馍");
		click(step1, R.id.nextButton);
		Intent toStep2 = waitForStarted(step1);

		ReleaseDinnerStep2Activity step2 = launch(ReleaseDinnerStep2Activity.class, toStep2);
		waitUntil(() -> text(step2, R.id.fareBlaceTextView).endsWith("20.0"));
		click(step2, R.id.fareToggleButton);
		click(step2, R.id.fareOption29TextView);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("余额不足，请充值", shadowOf(offer).getMessage().toString());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent pay = waitForStarted(step2);
		assertEquals(PayMentActivity.class.getName(), pay.getComponent().getClassName());
		// Blance carries the missing amount, 29 - 20 = 9, and BILL the current balance, 20.0. The
		// payment screen pre-fills 9 and shows ￥20.0.
		assertEquals("9", pay.getStringExtra("Blance"));
		assertEquals(20.0, pay.getDoubleExtra("BILL", 0), 0.001);
		PayMentActivity payment = launch(PayMentActivity.class, pay);
		assertEquals("￥20.0", text(payment, R.id.payBalanceTextView));
		assertEquals("9", text(payment, R.id.payMoneyEditText));
		click(payment, R.id.payAlipayButton);
		// Payment here fails with the unavailable message, and the payment screen stays open.
		assertNotNull(crouton(payment, "支付服务不可用，未付款"));
		assertFalse(payment.isFinishing());

		// declining the top-up switches the fare off; the dinner goes out without one
		click(step2, R.id.fareOption59TextView);
		// Choosing 59 asks again. Declining hides the fare options and switches the fare toggle
		// off, so the dinner is sent with no fare and the balance stays 20.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		waitUntil(() -> step2.findViewById(R.id.fareOptionLinearLayout).getVisibility() == View.GONE);
		assertFalse(((ToggleButton) step2.findViewById(R.id.fareToggleButton)).isToggleOn());
		click(step2, R.id.sendDinnerTextView);
		waitForStarted(step2);
		assertEquals(20.0, balance(me), 0.001);

		// a second open dinner in the same city is refused with the server's message
		ReleaseDinnerStep2Activity again = launch(ReleaseDinnerStep2Activity.class, toStep2);
		click(again, R.id.sendDinnerTextView);
		waitForText(again, "该城市您已经发布过饭局！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(shadowOf(again).getNextStartedActivity());
		assertFalse(again.isFinishing());
	}

	@Test
	public void pickRestaurantByCuisineAreaSortAndSearch() {
		signUp("13900000004", "Host");
		ReleaseDinnerStep1Activity step1 = launch(ReleaseDinnerStep1Activity.class);
		// no fix comes: locating times out, and the city's areas and cuisines load for the default city
		shadowOf(Looper.getMainLooper()).idleFor(MapConst.TIME_OUT, TimeUnit.MILLISECONDS);
		waitUntil(() -> CityHelper.getCityCuisineList("029") != null && CityHelper.getCityAreaList("029") != null);
		click(step1, R.id.chooseResulatRaidoButton);
		Intent pick = waitForStarted(step1);
		// The picker gets the city code through its CITY_CODE extra.
		assertEquals("029", pick.getStringExtra(SelectRestaurantActivity.CITY_CODE));
		SelectRestaurantActivity select = launch(SelectRestaurantActivity.class, pick);
		ListView rows = restaurantRows(select);
		// The city has five restaurants when nothing is filtered.
		waitUntil(() -> names(rows).size() == 5);

		ViewGroup tabs = (ViewGroup) select.findViewById(R.id.filterPopupSpinnerTabView);
		// Tab child 0 opens the cuisine popup, 2 the area popup and 4 the sort popup.
		tabs.getChildAt(0).performClick();
		pickIn(R.id.listView, "火锅");
		waitUntil(() -> names(rows).toString().equals("[大雁塔老火锅]"));
		tabs.getChildAt(0).performClick();
		pickIn(R.id.listView, select.getString(R.string.ui_any));
		// each choice sends its own request: let one answer before the next choice
		waitUntil(() -> names(rows).size() == 5);
		tabs.getChildAt(2).performClick();
		pickIn(R.id.leftListView, "碑林区");
		// An area with every town under it narrows the list to two restaurants. The high-price
		// sort then fixes their order.
		pickIn(R.id.rightListView, select.getString(R.string.ui_all_format, "碑林区"));
		waitUntil(() -> names(rows).size() == 2);
		tabs.getChildAt(4).performClick();
		pickIn(R.id.listView, select.getString(R.string.ui_restaurant_sort_price_high));
		waitUntil(() -> names(rows).toString().equals("[南门日本料理, 钟楼西餐厅]"));
		tabs.getChildAt(2).performClick();
		// "All areas" in the left list lifts the area limit, while the sort stays.
		pickIn(R.id.leftListView, select.getString(R.string.ui_all_format, select.getString(R.string.ui_area)));
		waitUntil(() -> names(rows).size() == 5);

		type(select, R.id.actionbarSearchEditText, "泡馍");
		click(select, R.id.actionbarSearchIcon);
		waitUntil(() -> names(rows).toString().equals("[回坊羊肉泡馍]"));
		// Tapping a row opens its detail with the Restaurant as a serializable extra and
		// FROM_RELEASE set.
		rowOf(rows, "回坊羊肉泡馍").performClick();
		Intent detail = waitForStarted(select);
		assertEquals(RestaurantDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("回坊羊肉泡馍", ((Restaurant) detail.getSerializableExtra("RESTAURANT")).getName());
		assertTrue(detail.getBooleanExtra("FROM_RELEASE", false));
	}

	@Test
	public void releaseWaitForDinnerPost() {
		LoginUser me = signUp("13900000005", "Waiter");
		ReleaseWaitForDinnerActivity screen = launch(ReleaseWaitForDinnerActivity.class);
		click(screen, R.id.timeRelativeLayout);
		// The time popup is the latest popup window of the application.
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.hourWheelView)).setCurrentItem(-1);
		((WheelView) wheels.findViewById(R.id.minuteWheelView)).setCurrentItem(-1);
		// Turns the popup's hour and minute text into "H:M" so it can be matched against the shown
		// and stored times.
		String time = ((TextView) wheels.findViewById(R.id.timeTextView)).getText().toString().replaceAll("(\\d+)时(\\d+)分", "$1:$2");
		wheels.findViewById(R.id.completeButton).performClick();
		assertTrue(text(screen, R.id.timeTextView).endsWith(time));
		click(screen, R.id.payTypeRelativeLayout);
		// Item 2 of the pay dialog is AA, stored as Cost 2. Item 2 of the cuisine dialog is hot
		// pot.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(screen.getString(R.string.ui_pay_type_aa), text(screen, R.id.payTypeTextView));
		click(screen, R.id.cuisineRelativeLayout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		type(screen, R.id.remarkEditText, "Anyone for hotpot?");
		click(screen, R.id.releaseButton);
		// A successful release closes the screen.
		waitUntil(screen::isFinishing);

		ListView waits = listOf(new WaitForDinnerOverviewFragment());
		waitUntil(() -> rowOf(waits, "Anyone for hotpot?") != null);
		WaitForDinnerBean stored = call(Server.URL_EAT_DETAIL, WaitForDinnerBean.class, "ID", "1"); // the server's first post
		assertEquals(me.getId(), stored.getUserID());
		assertEquals(screen.getString(R.string.ui_cuisine_hot_pot), stored.getLkdishes());
		assertEquals(2, stored.getCost());
		// Characters 11 to 16 of the stored date are its HH:mm.
		assertEquals(time, stored.getDate().substring(11, 16));

		// a second post in the city is refused with the server's message
		ReleaseWaitForDinnerActivity again = launch(ReleaseWaitForDinnerActivity.class);
		click(again, R.id.releaseButton);
		waitForText(again, "该城市您已经发布过等饭信息！");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(again.isFinishing());
	}

	@Test
	public void topUpFromAccountOverviewLeavesBalanceUnpaid() {
		LoginUser me = signUp("13900000006", "Payer");
		server.credit(me.getId(), 12.5);
		AccountOverview account = launch(AccountOverview.class);
		waitUntil(() -> text(account, R.id.accountFraeTextView).equals("￥12.5"));
		click(account, R.id.accountPaymoneyButton);
		PayMentActivity payment = launch(PayMentActivity.class, waitForStarted(account));
		assertEquals("￥12.5", text(payment, R.id.payBalanceTextView));
		click(payment, R.id.payAlipayButton);
		assertNotNull(crouton(payment, "请输入充值金额"));
		type(payment, R.id.payMoneyEditText, "50");
		click(payment, R.id.payAlipayButton);
		assertNotNull(crouton(payment, "支付服务不可用，未付款"));
		assertFalse(payment.isFinishing());
		assertEquals(12.5, balance(me), 0.001);
	}

	@Test
	public void code111OffersToReleaseADinner() {
		LoginUser waiter = signUp("13900000007", "Waiter");
		// One wait post, due in an hour, by a user who then leaves.
		releaseWaitForDinner(waiter, "Date", inHours(1));
		signUp("13900000008", "Guest");
		WaitForDinnerDetailActivity detail = launch(WaitForDinnerDetailActivity.class,
				new Intent().putExtra(WaitForDinnerDetailActivity.WAIT_ID, 1)); // the server's first post
		waitForText(detail, "Waiter");
		// A guest with no open dinner who taps invite gets a dialog, and its positive button opens
		// release step 1.
		click(detail, R.id.dinnerforDateYuetaLinearLayout);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您还没有进行中的饭局，发布一个饭局后才能约TA", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(ReleaseDinnerStep1Activity.class.getName(), waitForStarted(detail).getComponent().getClassName());
	}

	// ---- helpers ----

	/** Opens the restaurant picker from step 1 and takes the named restaurant with the row's go-here icon. */
	private static void pickRestaurant(ReleaseDinnerStep1Activity step1, String name) {
		click(step1, R.id.chooseResulatRelativeLayout);
		SelectRestaurantActivity select = launch(SelectRestaurantActivity.class, waitForStarted(step1, SelectRestaurantActivity.class));
		ListView rows = restaurantRows(select);
		waitUntil(() -> rowOf(rows, name) != null);
		rowOf(rows, name).findViewById(R.id.goThisRestaurantImageView).performClick();
		waitUntil(() -> select.isFinishing() && text(step1, R.id.restaurantTextView).equals(name));
	}

	/** Picks day and hour on the time wheels of step 1; returns the time shown, as "yyyy-MM-dd HH:mm". */
	private static String pickTime(ReleaseDinnerStep1Activity step1, int day, int hour) {
		click(step1, R.id.timeChooseLayout);
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.dayWheelView)).setCurrentItem(day);
		((WheelView) wheels.findViewById(R.id.hourWheelView)).setCurrentItem(hour);
		((WheelView) wheels.findViewById(R.id.minuteWheelView)).setCurrentItem(0);
		String chosen = ((TextView) wheels.findViewById(R.id.timeTextView)).getText().toString();
		wheels.findViewById(R.id.completeButton).performClick();
		String time = chosen.replaceAll("(\\d+)年(\\d+)月(\\d+)日(\\d+)时(\\d+)分", "$1-$2-$3 $4:$5");
		assertTrue(text(step1, R.id.timeTextView).endsWith(time.substring(11)));
		return time;
	}

	private static ListView restaurantRows(SelectRestaurantActivity select) {
		return ((PullToRefreshListView) select.findViewById(R.id.restaurantListView)).getRefreshableView();
	}

	/**
	 * Collects only items that are Restaurant instances, skipping any other adapter items. Returns
	 * an empty list while the adapter is null.
	 */
	private static List<String> names(ListView rows) {
		List<String> names = new ArrayList<String>();
		ListAdapter adapter = rows.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItem(i) instanceof Restaurant) {
				names.add(((Restaurant) adapter.getItem(i)).getName());
			}
		}
		return names;
	}

	/** The row the list binds for the position whose view shows this text; null while there is none. */
	private static View rowOf(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (findText(row, text) != null) {
				return row;
			}
		}
		return null;
	}

	/** The list of the filter popup now showing. */
	private static ListView popupList(int id) {
		// The content view of the application's latest popup window; it assumes the filter popup
		// is the one opened last.
		return (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
	}

	/** Clicks the option once the popup list shows it (a city's areas and cuisines load in the background). */
	private static void pickIn(int list, String text) {
		// The popup's rows are read again on each try, since the list fills in after the popup
		// opens.
		waitUntil(() -> rowOf(popupList(list), text) != null);
		rowOf(popupList(list), text).performClick();
	}

	/** Shows a page of the dinner tab (DinnerFragment's pager holds it in the desktop) and returns its list. */
	private static ListView listOf(Fragment page) {
		// A bare FragmentActivity hosts the page. executePendingTransactions runs the add now, so
		// getView is not null.
		FragmentActivity host = launch(FragmentActivity.class);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return ((PullToRefreshListView) page.getView().findViewById(R.id.dinnerListView)).getRefreshableView();
	}

	/** Presses the recorder, holds it, and lets go inside it; the shadow recorder writes nothing, so the file gets a few bytes. */
	private static void record(View recorder, long millis) throws Exception {
		int[] at = new int[2];
		recorder.getLocationOnScreen(at);
		float x = at[0] + recorder.getWidth() / 2f, y = at[1] + recorder.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		recorder.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		Thread.sleep(millis);
		File newest = null; // the recorder names its files by the time they are made
		// The newest .amr file is the one with the greatest name. The stream then writes the AMR
		// magic header into it, so the file is not empty.
		for (File f : FileHelper.tempFolder().listFiles()) {
			if (f.getName().endsWith(".amr") && (newest == null || f.getName().compareTo(newest.getName()) > 0)) {
				newest = f;
			}
		}
		try (FileOutputStream out = new FileOutputStream(newest)) {
			out.write("#!AMR\n".getBytes("US-ASCII"));
		}
		recorder.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x, y, 0));
	}

	private static TextView crouton(Activity screen, String text) {
		// Drains pending work first, so a message just posted is in the window before the decor
		// view is searched; returns null when the text is absent.
		waitUntil(() -> true);
		return findText(screen.getWindow().getDecorView(), text);
	}
}
