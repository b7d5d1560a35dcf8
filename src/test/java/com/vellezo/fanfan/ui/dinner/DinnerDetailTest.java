/*
 * Tests of the dinner detail screen and the screens it opens, seen from both sides: the host who
 * released the dinner and a guest who views it. Every test starts from the @Before state, switches
 * the acting user with loginAgain, drives the UI with click, type and confirm, and then checks the
 * result both on screen (with polling waits) and on the server through callAs. DinnerScreens
 * provides the shared pieces: releasing a dinner with a fixed restaurant, pickup and remark,
 * reading the latest alert dialog, pressing its positive button and checking the single stored
 * report.
 */
package com.vellezo.fanfan.ui.dinner;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.dinner.Comment;
import com.vellezo.fanfan.domain.dinner.Dinner;
import com.vellezo.fanfan.domain.dinner.DinnerApplyUser;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.pay.PayMentActivity;
import com.vellezo.fanfan.ui.restaurant.RestaurantDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A dinner's detail: comments, applying, managing applicants, collecting, reporting, editing and closing. */
public class DinnerDetailTest extends DinnerScreens {

	private LoginUser host;
	private LoginUser guest;
	/**
	 * Id of the host's dinner, used by the no-argument openDetail, by detailFor and by applicants.
	 */
	private int dinnerId;

	/** The host (balance 40) releases a dinner at 蜀香园 with a 19 fare and pickup; then the guest is logged in. */
	@Before
	public void hostReleasesGuestLogsIn() {
		host = signUp("13900000001", "主人");
		// A balance of 40 with 19 held for the fare leaves 21 available, the figure the edit
		// screen shows later.
		server.credit(host.getId(), 40);
		dinnerId = release(host, "周末火锅", "0", 19);
		// Logging out makes the guest's sign-up the current session for every test that does not
		// call loginAgain.
		logout();
		guest = signUp("13900000002", "客人");
	}

	@Test
	public void detailShowsDinnerAndTakesCommentsAndReplies() {
		// The host's comment goes straight to the server before the screen opens, so it must
		// appear on the first load.
		callAs(host, Server.URL_ADD_MSG, Object.class, "EctID", "" + dinnerId, "MUserID", "0", "Message", "欢迎报名");
		DinnerDetailActivity detail = openDetail();
		assertEquals("周末火锅", text(detail, R.id.titleTextView));
		assertEquals("主人", text(detail, R.id.usernameTextView));
		assertEquals("蜀香园川菜馆", text(detail, R.id.restaurantNameTextView));
		assertEquals("¥19", text(detail, R.id.fareTextView));
		// Visible because release always sends CarPickup 1.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.carPicupAndFareTypeIconAndLinearLayout).getVisibility());
		assertEquals("不见不散", text(detail, R.id.remarkTextView));
		waitForComments(detail, "欢迎报名");
		list(detail).setSelection(2); // scrolled to the comments, below the dinner
		waitForText(detail, "欢迎报名");
		click(detail, R.id.restaurantInfoRelativeLayout);
		// The restaurant passed on carries the PlaceID 2901 that release uses.
		assertEquals(2901, ((Restaurant) waitForStarted(detail, RestaurantDetailActivity.class).getSerializableExtra("RESTAURANT")).getBusiness_id());

		comment(detail, "我来了");
		waitForComments(detail, "我来了", "欢迎报名");
		// The count includes the host's comment and the new one.
		assertEquals("评论（2）", text(detail, R.id.commentCountTextView));

		// a tap on the host's comment replies to it
		list(detail).performItemClick(null, 3, 0);
		// Comment rows start at list position 2, newest first, so position 3 is the second
		// comment, the host's 欢迎报名, and the hint names the host.
		assertEquals("你回复主人", ((TextView) detail.findViewById(R.id.commentsMessageEditText)).getHint().toString());
		type(detail, R.id.commentsMessageEditText, "好的");
		click(detail, R.id.sendButton);
		// A reply is shown prefixed with the replier and the target, ahead of the older comments.
		waitForComments(detail, "客人回复主人:好的", "我来了", "欢迎报名");
		// the next plain comment is no longer a reply, nor hinted as one; the device Back key
		// closes its box, which keeps the text, and leaves the screen open
		click(detail, R.id.commentDinnerTextView);
		// The plain hint shows that the reply target was cleared.
		assertEquals("说点什么吧", ((TextView) detail.findViewById(R.id.commentsMessageEditText)).getHint().toString());
		type(detail, R.id.commentsMessageEditText, "几点到？");
		// Both ACTION_DOWN and ACTION_UP are sent so that the screen receives a whole Back press.
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		detail.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, detail.findViewById(R.id.commentLinearLayout).getVisibility());
		assertFalse(detail.isFinishing());
		click(detail, R.id.commentDinnerTextView);
		// Nothing is typed here, so the posted text must be the one kept from before Back.
		click(detail, R.id.sendButton);
		waitForComments(detail, "几点到？", "客人回复主人:好的", "我来了", "欢迎报名");
		// PullID 0 reads from the start, and index 0 is the newest comment.
		Comment[] stored = callAs(guest, Server.URL_DINNER_COMMENT_LIST, Comment[].class, "EctID", "" + dinnerId, "PullID", "0");
		assertEquals("几点到？", stored[0].getMsg());
		// An empty ToUserName marks a plain comment; only the reply names the host.
		assertEquals("", stored[0].getToUserName());
		assertEquals("主人", stored[1].getToUserName());
		assertEquals("", stored[2].getToUserName());

		// an empty comment is refused on the screen
		comment(detail, "");
		// The refusal appears as on-screen text.
		waitForText(detail, "评论信息不能为空");
	}

	@Test
	public void guestAppliesAndCancelsThenHostSeesApplicant() {
		DinnerDetailActivity detail = openDetail();
		assertEquals("报名", text(detail, R.id.dinnerOperatingStateTextView));
		click(detail, R.id.dinnerOperatingStateTextView);
		// Applying asks for confirmation through the dialog titled 约饭确认.
		assertEquals("约饭确认", title());
		confirm();
		waitForText(detail, R.id.dinnerOperatingStateTextView, "取消报名");
		assertEquals("1人报名", label(detail.findViewById(R.id.applyUserIconAndTextView)));

		// Cancelling needs no dialog, unlike applying.
		click(detail, R.id.dinnerOperatingStateTextView);
		waitForText(detail, R.id.dinnerOperatingStateTextView, "报名");
		// The server must hold no applicant after the cancel.
		assertEquals(0, applicants().length);

		click(detail, R.id.dinnerOperatingStateTextView);
		confirm();
		waitForText(detail, R.id.dinnerOperatingStateTextView, "取消报名");

		loginAgain(host);
		DinnerDetailActivity own = openDetail();
		assertEquals("1人报名", label(own.findViewById(R.id.applyUserIconAndTextView)));
		// For the host, the same slot offers applicant management.
		assertEquals("报名管理", text(own, R.id.chatOrManageTextView));
		click(own, R.id.chatOrManageTextView);
		Intent manage = waitForStarted(own, DinnerApplyManageActivity.class);
		// The whole DinnerDetail travels as a serializable extra, and its id must match.
		assertEquals(dinnerId, ((DinnerDetail) manage.getSerializableExtra("DINNER_DETAIL")).getId());
		assertEquals(guest.getId(), applicants()[0].getUserID());

		// a dinner for women only is not applied to by a man: no request is sent
		logout();
		LoginUser other = signUp("13900000003", "路人");
		server.credit(other.getId(), 19);
		// Pobj "1" releases a dinner for women only.
		int forWomen = release(other, "只约女士", "1", 19);
		loginAgain(guest);
		DinnerDetailActivity women = openDetail(forWomen);
		click(women, R.id.dinnerOperatingStateTextView);
		confirm();
		waitForText(women, "饭局邀请的是一位女性");
		// The label still reads 报名, so the apply state never changed.
		assertEquals("报名", text(women, R.id.dinnerOperatingStateTextView));
	}

	@Test
	public void hostConfirmsAndCancelsApplicantAndReachesThem() {
		// The guest applies (Op 0) through the server rather than the screen.
		callAs(guest, Server.URL_APPLY_MANAGE, Object.class, "OpUserID", "" + guest.getId(), "EctID", "" + dinnerId, "Op", "0");
		loginAgain(host);
		DinnerDetailActivity own = openDetail();
		click(own, R.id.dinnerOperatingStateTextView);
		// The started intent is opened as a real activity so that its screen can be driven.
		DinnerApplyManageActivity manage = open(DinnerApplyManageActivity.class, waitForStarted(own));
		waitForText(manage, R.id.applyCountTextView, "已报名1人");
		assertEquals("客人", text(manage, R.id.usernameTextView));
		// The phone row stays hidden until the applicant is confirmed.
		assertEquals(View.GONE, manage.findViewById(R.id.phoneNumberLayout).getVisibility());

		click(manage, R.id.applyStateLayout);
		assertEquals("确认约会", title());
		confirm();
		waitForText(manage, R.id.acceptCountTextView, "已确认1人");
		// State 1 on the server marks the confirmed applicant.
		assertEquals(1, applicants()[0].getState());
		assertEquals("13900000002", text(manage, R.id.phoneNumberTextView));

		click(manage, R.id.phoneNumberLayout);
		// Calling needs a confirmation before the ACTION_CALL intent is started with a tel: URI.
		confirm();
		Intent call = waitForStarted(manage);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:13900000002", call.getDataString());
		click(manage, R.id.sendMessageLayout);
		// The message row opens a private chat whose target is the guest's id as a string.
		assertEquals("" + guest.getId(), RongIM.getLastPrivateChat().getTargetUserId());
		click(manage, R.id.avatarView);
		assertEquals(guest.getId(), waitForStarted(manage, UserDetailActivity.class).getIntExtra("USER_ID", 0));

		click(manage, R.id.applyStateLayout);
		// Tapping a confirmed applicant offers to cancel; afterwards the state returns to 0.
		assertEquals("取消约会", title());
		confirm();
		waitForText(manage, R.id.applyCountTextView, "已报名1人");
		assertEquals(0, applicants()[0].getState());

		// one date per dinner: while the guest stands confirmed, another applicant is refused
		click(manage, R.id.applyStateLayout);
		confirm();
		waitForText(manage, R.id.acceptCountTextView, "已确认1人");
		LoginUser other = signUp("13900000003", "路人");
		callAs(other, Server.URL_APPLY_MANAGE, Object.class, "OpUserID", "" + other.getId(), "EctID", "" + dinnerId, "Op", "0");
		loginAgain(host);
		// Reopening with the same intent reloads the list, now including the new applicant.
		DinnerApplyManageActivity again = open(DinnerApplyManageActivity.class, manage.getIntent());
		waitForText(again, R.id.applyCountTextView, "已报名1人");
		ListView rows = ((PullToRefreshListView) again.findViewById(R.id.dinnerApplyPTRListView)).getRefreshableView();
		// The row view is built straight from the adapter at the first position after the headers,
		// and its state button is clicked, with no scrolling needed.
		rows.getAdapter().getView(rows.getHeaderViewsCount(), null, rows).findViewById(R.id.applyStateLayout).performClick();
		confirm();
		waitForToast("已选定约会对象，请先取消");
		// The states summing to 1 prove that only one applicant remains confirmed.
		assertEquals(1, Arrays.stream(applicants()).mapToInt(DinnerApplyUser::getState).sum());
	}

	@Test
	public void guestCollectsUncollectsAndReports() {
		DinnerDetailActivity detail = openDetail();
		// For the guest the menu toggles collecting; each toast is matched by the server's
		// isCollect flag.
		click(detail, R.id.actionbarMenu);
		waitForText(detail, "收藏成功");
		assertTrue(detailFor(guest).isCollect());
		click(detail, R.id.actionbarMenu);
		waitForText(detail, "取消成功");
		assertFalse(detailFor(guest).isCollect());

		assertEquals("举报", text(detail, R.id.suitOrCloseTextView));
		click(detail, R.id.suitOrCloseTextView);
		assertEquals("举报理由", title());
		// The third reason is chosen, and its index 2 is what the report stores.
		shadowOf(dialog()).clickOnItem(2);
		waitForText(detail, "举报成功");
		// The values are checked in the order Type, OpID, BUserID, Teport.
		assertReport(server.reports(), 1, dinnerId, host.getId(), 2);
	}

	@Test
	public void hostRaisesFareWithinBalanceEditsThenClosesAndDeletes() {
		loginAgain(host);
		DinnerDetailActivity own = openDetail();
		// For the host the same menu reads 修改 and opens the edit screen.
		assertEquals("修改", text(own, R.id.actionbarMenuText));
		click(own, R.id.actionbarMenu);
		UpdateDinnerActivity edit = open(UpdateDinnerActivity.class, waitForStarted(own));
		assertEquals("周末火锅", text(edit, R.id.updateDinnerTitleEditText));
		assertEquals(View.GONE, edit.findViewById(R.id.updateDinnerFareOption19TextView).getVisibility());
		// Available balance 21.0 = 40 credited − 19 held.
		waitForText(edit, R.id.fareBlaceTextView, "21.0");

		// 19 held + 21 balance do not cover 59: a top-up is offered for the difference
		click(edit, R.id.updateDinnerFareOption59TextView);
		confirm();
		// Blance is the shortfall: 59 − (19 held + 21 balance) = 19.
		assertEquals("19", waitForStarted(edit, PayMentActivity.class).getStringExtra("Blance"));

		click(edit, R.id.updateDinnerFareOption39TextView);
		assertEquals("39", text(edit, R.id.updateDinnerFareTextView));
		// Raising 19 to 39 takes 20 more, so 21 − 20 leaves 1.0 available.
		assertEquals("1.0", text(edit, R.id.fareBlaceTextView));
		type(edit, R.id.updateDinnerTitleEditText, "涮羊肉");
		type(edit, R.id.updateDinnerRemarkEditText, "七点见");
		// The toggle turns off the pickup that release set.
		click(edit, R.id.shuttleToggleButton);
		assertEquals("不接送", text(edit, R.id.updateDinnerShuttleTextView));
		// Saving finishes the edit screen, and the detail then shows the new values.
		click(edit, R.id.actionbarMenu);
		waitUntil(finished(edit));
		waitForText(own, R.id.titleTextView, "涮羊肉");
		assertEquals("¥39", text(own, R.id.fareTextView));
		assertEquals("七点见", text(own, R.id.remarkTextView));
		assertEquals(View.GONE, own.findViewById(R.id.carPicupAndFareTypeIconAndLinearLayout).getVisibility());
		// The server balance agrees with the 1.0 shown.
		assertEquals(1.0, callAs(host, Server.URL_ACCOUNT_INFO, AccountBean.class).getBill(), 0.001);

		click(own, R.id.suitOrCloseTextView);
		// Closing finishes the screen, takes the dinner off the city list and brings the balance
		// back to the full 40.
		waitUntil(finished(own));
		assertEquals(0, callAs(host, Server.URL_DINNER_LIST, Dinner[].class, "StartIndex", "1", "PageSize", "20",
				"CityID", "029").length);
		assertEquals(40.0, callAs(host, Server.URL_ACCOUNT_INFO, AccountBean.class).getBill(), 0.001);

		DinnerDetailActivity closed = openDetail();
		// A closed dinner offers deletion instead of closing.
		assertEquals("删除饭局", text(closed, R.id.suitOrCloseTextView));
		click(closed, R.id.suitOrCloseTextView);
		confirm();
		waitUntil(finished(closed));
		// After deletion the detail endpoint returns null, and the host's own list (Tp 0) is
		// empty.
		assertNull(detailFor(host));
		assertEquals(0, callAs(host, Server.URL_MYECTL_LIST, Dinner[].class, "StartIndex", "1", "PageSize", "20",
				"Tp", "0").length);
	}

	@Test
	public void fareSwitchedOnForADinnerWithoutOneNamesItProvided() {
		// The guest is funded and hosts a zero-fare dinner of their own.
		server.credit(guest.getId(), 40);
		DinnerDetailActivity own = openDetail(release(guest, "小聚", "0", 0));
		click(own, R.id.actionbarMenu);
		UpdateDinnerActivity edit = open(UpdateDinnerActivity.class, waitForStarted(own));
		// With no fare held, the whole 40 is available.
		waitForText(edit, R.id.fareBlaceTextView, "40.0");
		assertEquals("不提供打车费", text(edit, R.id.updateDinnerFareTypeTextView));
		// Switching the fare on and picking 19 changes the type label to 提供打车费.
		click(edit, R.id.fareToggleButton);
		click(edit, R.id.updateDinnerFareOption19TextView);
		assertEquals("19", text(edit, R.id.updateDinnerFareTextView));
		assertEquals("提供打车费", text(edit, R.id.updateDinnerFareTypeTextView));
	}

	// ---- helpers of this class ----

	private DinnerApplyUser[] applicants() {
		// Read as the host with PullID 0, so the whole applicant list is returned.
		return callAs(host, Server.URL_APPLY_LIST, DinnerApplyUser[].class, "EctID", "" + dinnerId, "PullID", "0");
	}

	@Test
	public void detailOpenedOfflineLoadsOnThePullOnceTheNetworkIsBack() {
		// useNetwork returns the previous network info, so it can be restored below.
		NetworkInfo network = useNetwork(null);
		// Opened directly, since openDetail would wait for a title that never loads offline.
		DinnerDetailActivity detail = open(DinnerDetailActivity.class, new Intent().putExtra(DinnerDetailActivity.DINNER_ID, dinnerId));
		waitForText(detail, "网络已断开连接，请检查网络");
		useNetwork(network);
		// The pull-down triggers the reload once the network is back.
		pullDownToRefresh((PullToRefreshListView) detail.findViewById(R.id.dinnerDetailListView));
		waitForText(detail, R.id.titleTextView, "周末火锅");
		comment(detail, "我来了");
		// Commenting works on a screen whose first load failed.
		waitForComments(detail, "我来了");
	}

	private DinnerDetail detailFor(LoginUser u) {
		// Read as the given user, so isCollect reflects that user.
		return callAs(u, Server.URL_DINNER_DETAIL, DinnerDetail.class, "ID", "" + dinnerId);
	}

	private DinnerDetailActivity openDetail() {
		return openDetail(dinnerId);
	}

	private static DinnerDetailActivity openDetail(int id) {
		DinnerDetailActivity detail = open(DinnerDetailActivity.class, new Intent().putExtra(DinnerDetailActivity.DINNER_ID, id));
		// The view may not exist yet, so a non-empty title is taken as the sign that the detail
		// has loaded.
		waitUntil(() -> detail.findViewById(R.id.titleTextView) != null && !label(detail.findViewById(R.id.titleTextView)).isEmpty());
		return detail;
	}

	private static void comment(DinnerDetailActivity detail, String message) {
		click(detail, R.id.commentDinnerTextView);
		type(detail, R.id.commentsMessageEditText, message);
		click(detail, R.id.sendButton);
	}

	private static ListView list(DinnerDetailActivity detail) {
		// Rows are reached through the ListView inside the pull-to-refresh wrapper.
		return ((PullToRefreshListView) detail.findViewById(R.id.dinnerDetailListView)).getRefreshableView();
	}

	/** Waits until the comment rows, newest first, read exactly these texts. */
	private static void waitForComments(DinnerDetailActivity detail, String... texts) {
		waitUntil(() -> {
			ListView list = list(detail);
			List<String> shown = new ArrayList<>();
			// Positions 0 and 1 are the dinner rows and footers are excluded, so only comment rows
			// are read, in list order.
			for (int p = 2; p < list.getAdapter().getCount() - list.getFooterViewsCount(); p++) {
				shown.add(label(list.getAdapter().getView(p, null, list).findViewById(R.id.contentTextView)));
			}
			// The comparison is exact, so both an extra row and a different order fail.
			return shown.equals(Arrays.asList(texts));
		});
	}
}

/**
 * Helpers of the dinner detail tests (DinnerDetailTest, WaitForDinnerDetailTest): a dinner released as they need it,
 * the latest dialog, reports.
 */
abstract class DinnerScreens extends AppTestBase {

	/** Releases a dinner of u at restaurant 2901 (with pickup) in three hours; pobj 0 any, 1 women. */
	static int release(LoginUser u, String title, String pobj, int fare) {
		// Every dinner costs 2, starts in three hours at place 2901 with pickup, and has the
		// remark 不见不散.
		return releaseDinner(u, title, "Pobj", pobj, "Cost", "2", "Date", inHours(3), "PlaceID", "2901", "CarPickup", "1",
				"Fare", "" + fare, "Remark", "不见不散");
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static String title() {
		// Reads the title of the latest dialog; a dialog must already be showing.
		return shadowOf(dialog()).getTitle().toString();
	}

	/** The only report stored: Type, OpID, BUserID, Teport. */
	static void assertReport(List<Map<String, Object>> reports, Object... values) {
		// Exactly one report must exist before its fields are compared.
		assertEquals(1, reports.size());
		Map<String, Object> r = reports.get(0);
		assertEquals(Arrays.asList(values), Arrays.asList(r.get("Type"), r.get("OpID"), r.get("BUserID"), r.get("Teport")));
	}

	static void confirm() {
		// Presses the positive button of whichever dialog opened last.
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	static Callable<Boolean> finished(Activity screen) {
		// Returned as a Callable so that waitUntil can poll it.
		return screen::isFinishing;
	}

	static void waitForToast(String text) {
		// Waits for a toast to exist, then for its text to match.
		waitUntil(() -> ShadowToast.getLatestToast() != null && text.equals(toastText()));
	}
}
