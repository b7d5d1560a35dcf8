/*
 * Drives the wait-for-dinner detail screen against the test server. Before each test a new author
 * is signed up and posts one wait post, whose id is kept in waitId. In the first test another user
 * has to release a dinner before inviting the author, and then reports the post. In the second, 21
 * hosts invite the post so the author's invitation list pages at 20 rows, and the author then
 * closes the post. In the third, 21 posts feed the history list's paging and batch delete.
 * openWait and rows tie the tests to the screens by waiting on loaded data and pending refreshes.
 */
package com.vellezo.fanfan.ui.dinner;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.dinner.HistoryWaitForDinnerBean;
import com.vellezo.fanfan.domain.dinner.WaitForDinner;
import com.vellezo.fanfan.domain.dinner.WaitForDinnerBean;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.overview.DinnerInvitationListActivity;
import com.vellezo.fanfan.ui.dinner.overview.WaitForDinnerHistoryListViewActivity;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * A wait-for-dinner post: its detail, another user inviting its author, reporting, the invitations, closing, and the
 * author's own posts. (Helpers: AppTestBase, and DinnerScreens in DinnerDetailTest.java.)
 */
public class WaitForDinnerDetailTest extends DinnerScreens {

	/**
	 * Signed up fresh before every test; post and openWait both act for this user.
	 */
	private LoginUser author;
	/**
	 * Id of the author's current wait post; the history test reassigns it on each new post, so
	 * openWait and later asserts always target the newest one.
	 */
	private int waitId;

	@Before
	public void authorPostsWait() {
		author = signUp("13700000001", "等饭人");
		waitId = post(0);
	}

	@Test
	public void anotherUserInvitesAuthorAndReports() {
		logout();
		LoginUser inviter = signUp("13700000002", "请客人");
		WaitForDinnerDetailActivity wait = openWait();
		assertEquals("川菜", text(wait, R.id.waitfordinnerCaixiTextView));
		assertEquals("AA制", text(wait, R.id.waitfordinnerCostTextView));
		assertEquals("想吃火锅", text(wait, R.id.waitfordinnerRemarkTextView));
		// Nobody has invited yet, so the receiver count starts at 0.
		assertEquals("0", text(wait, R.id.waitfordinnerReceiverTextView));
		assertEquals(View.GONE, wait.findViewById(R.id.dinnerforDateCloseLinearLayout).getVisibility());

		// without a dinner of one's own the server asks to release one first
		click(wait, R.id.dinnerforDateYuetaLinearLayout);
		// The inviter has no dinner yet, so the first tap brings up a dialog titled 提示; confirming
		// it must start ReleaseDinnerStep1Activity.
		waitUntil(() -> dialog() != null && "提示".equals(title()));
		confirm();
		waitForStarted(wait, ReleaseDinnerStep1Activity.class);

		// Once the inviter owns a dinner, a second tap on the same screen goes through: the label
		// becomes 已约, the count rises to 1 and the button is disabled.
		release(inviter, "请你吃饭", "0", 0);
		click(wait, R.id.dinnerforDateYuetaLinearLayout);
		waitForText(wait, R.id.waitfordinnerYuetaImageView, "已约");
		assertEquals("1", text(wait, R.id.waitfordinnerReceiverTextView));
		assertFalse(wait.findViewById(R.id.dinnerforDateYuetaLinearLayout).isEnabled());
		// The server agrees: for the inviter the post's Ystate is now 1.
		assertEquals(1, callAs(inviter, Server.URL_EAT_DETAIL, WaitForDinnerBean.class, "ID", "" + waitId).getYstate());

		click(wait, R.id.dinnerforDateLaHeiLinearLayout);
		// Item 0 is the first entry of the report dialog; assertReport then checks the stored
		// report against this post and its author.
		shadowOf(dialog()).clickOnItem(0);
		waitForToast("举报成功");
		assertReport(server.reports(), 2, waitId, author.getId(), 0);
	}

	@Test
	public void authorSeesInvitationsPagedOpensOneAndClosesPost() {
		WaitForDinnerDetailActivity own = openWait();
		// For the author the close layout is shown and opens the invitation list, which starts out
		// with the empty text.
		click(own, R.id.dinnerforDateCloseLinearLayout);
		DinnerInvitationListActivity invitations = open(DinnerInvitationListActivity.class,
				waitForStarted(own, DinnerInvitationListActivity.class));
		waitForText(invitations, invitations.getString(R.string.dinner_invitation_empty));

		// 21 hosts invite the post; the author pulls the list down, then up for the second page
		int last = 0;
		// i from 10 to 30 gives 21 hosts with numbers 13700000010 to 13700000030, none clashing
		// with the author's; last keeps the newest host's dinner id.
		for (int i = 10; i <= 30; i++) {
			logout();
			LoginUser host = signUp("137000000" + i, "主人" + i);
			last = release(host, "饭局" + i, "0", 0);
			callAs(host, Server.URL_ADDEAT_INVIT, Object.class, "EatID", "" + waitId);
		}
		// The loop leaves the last host signed in, so the author's session is restored before the
		// list refreshes.
		loginAgain(author);
		PullToRefreshListView list = (PullToRefreshListView) invitations.findViewById(R.id.dinnerListView);
		pullDownToRefresh(list);
		// 21 invitations fill a first page of 20 rows; pulling up fetches the 21st.
		waitUntil(() -> rows(list) == 20);
		assertEquals(View.GONE, invitations.findViewById(R.id.dinnerEmptyTextView).getVisibility());
		pullUpToRefresh(list);
		waitUntil(() -> rows(list) == 21);
		// The asserted id shows that position 1 opens the last host's dinner, so the newest
		// invitation comes first.
		list.getRefreshableView().performItemClick(null, 1, 0);
		assertEquals(last, waitForStarted(invitations, DinnerDetailActivity.class).getIntExtra(DinnerDetailActivity.DINNER_ID, 0));

		WaitForDinnerDetailActivity again = openWait();
		// All 21 invitations count as receivers.
		assertEquals("21", text(again, R.id.waitfordinnerReceiverTextView));
		assertEquals("结束等饭", text(again, R.id.waitforDinnerStateTextView));
		click(again, R.id.waitforDinnerStateTextView);
		// Tapping 结束等饭 must finish the screen and toast 等约关闭. The server then reports state 1, and
		// no open wait posts remain for CityID 029.
		waitUntil(finished(again));
		waitForToast("等约关闭");
		assertEquals(1, callAs(author, Server.URL_EAT_DETAIL, WaitForDinnerBean.class, "ID", "" + waitId).getState());
		assertEquals(0, callAs(author, Server.URL_WAIT_FOR_DINNER_LIST, WaitForDinner[].class, "StartIndex", "1",
				"PageSize", "20", "CityID", "029").length);
	}

	@Test
	public void ownWaitPostsListPagesAndDeletesChecked() {
		// 21 posts of the author: each one is ended before the next is posted
		for (int i = 1; i <= 20; i++) {
			// Op 1 closes the current post before the next one is posted; post(i) moves each post
			// one hour later, from 3 up to 23 hours ahead.
			callAs(author, Server.URL_CLOSE_WAITFORDINNER, Object.class, "EatIds", "" + waitId, "Op", "1");
			waitId = post(i);
		}
		// 21 posts: the first page shows 20 and a pull up adds one more.
		WaitForDinnerHistoryListViewActivity history = open(WaitForDinnerHistoryListViewActivity.class, new Intent());
		PullToRefreshListView list = (PullToRefreshListView) history.findViewById(R.id.dinnerListView);
		waitUntil(() -> rows(list) == 20);
		pullUpToRefresh(list);
		waitUntil(() -> rows(list) == 21);
		list.getRefreshableView().performItemClick(null, 1, 0);
		// Position 1 opens the newest post, the last value of waitId.
		assertEquals(waitId, waitForStarted(history, WaitForDinnerDetailActivity.class).getIntExtra(WaitForDinnerDetailActivity.WAIT_ID, 0));

		// nothing checked: nothing deleted
		click(history, R.id.actionbarMenu);
		// The first menu tap enters delete mode; the second tap, with nothing checked, shows the
		// message instead of deleting.
		click(history, R.id.actionbarMenu);
		waitForText(history, "您没有选择要删除的等约信息");

		// check the two newest, uncheck the second: the newest goes
		click(history, R.id.actionbarMenu);
		// A third tap enters delete mode again, with the menu labelled 批量删除.
		assertEquals("批量删除", text(history, R.id.actionbarMenuText));
		ListView rows = list.getRefreshableView();
		// getChildAt needs laid-out rows, so the test waits until at least three children exist.
		waitUntil(() -> rows.getChildCount() > 2);
		// Position 1 is the newest post; tapping position 2 twice checks and then unchecks it, so
		// only the newest is checked when the menu is tapped again.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		rows.performItemClick(rows.getChildAt(2), 2, 0);
		click(history, R.id.actionbarMenu);
		waitUntil(() -> rows(list) == 20);
		// PageSize 40 exceeds the 20 posts left, so one call returns them all. left[0] being
		// waitId - 1 assumes the loop's posts were given ids one apart.
		HistoryWaitForDinnerBean[] left = call(Server.URL_MYDINNER_LIST, HistoryWaitForDinnerBean[].class, "StartIndex", "1",
				"PageSize", "40", "UseriD", "" + author.getId(), "Token", author.getUtoken());
		assertEquals(20, left.length);
		assertEquals(waitId - 1, left[0].getId());

		// pulling up past the end (an empty page) keeps the rows, the menu, and no "empty" text
		pullUpToRefresh(list);
		// Runs the work queued on the main looper so the refresh's dialog appears before the wait
		// for it to close.
		shadowOf(Looper.getMainLooper()).idle();
		waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(20, rows(list));
		assertEquals(View.VISIBLE, history.findViewById(R.id.actionbarMenu).getVisibility());
		assertEquals(View.GONE, history.findViewById(R.id.dinnerEmpty).getVisibility());
	}

	// ---- helpers of this class ----

	/** A wait post of the author in 3 + hours hours: 川菜, AA, "想吃火锅". */
	private int post(int hours) {
		return releaseWaitForDinner(author, "lkdishes", "川菜", "Cost", "2", "Date", inHours(3 + hours), "Remark", "想吃火锅");
	}

	/**
	 * Opens the post in waitId and returns once the author's name 等饭人 shows, a sign that the
	 * detail reply has been bound.
	 */
	private WaitForDinnerDetailActivity openWait() {
		WaitForDinnerDetailActivity wait = open(WaitForDinnerDetailActivity.class,
				new Intent().putExtra(WaitForDinnerDetailActivity.WAIT_ID, waitId));
		waitForText(wait, R.id.waitfordinnerUserNameTextView, "等饭人");
		return wait;
	}

	/** The data rows of a pull-to-refresh list, once no reply is pending. */
	private static int rows(PullToRefreshListView list) {
		ListView rows = list.getRefreshableView();
		// Returns -1 while a refresh runs or before an adapter is set, so a waitUntil on a row
		// count never matches a half-loaded list.
		return list.isRefreshing() || rows.getAdapter() == null ? -1 : rowCount(rows);
	}
}
