/*
 * Checks the wallet screens against the test server. server.credit tops a user up and
 * releaseDinner with a Fare charges that fare. The tests read the balance and bills back both
 * through the server and through AccountOverview, PayListActivity, PayDetailActivity and
 * WithDrawalActivity. Loads are asynchronous, so every check of loaded text waits first. The bill
 * list comes newest first, 20 to a page, by a PullID cursor that starts at 0.
 */
package com.vellezo.fanfan.ui.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.pay.PayListBean;
import com.vellezo.fanfan.ui.setting.DescriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account overview, the bill list, one bill's detail and withdrawal. */
public class PayTest extends AppTestBase {

	@Test
	public void overviewShowsBalanceAndLevelAndOpensItsRows() {
		LoginUser me = signUp("13600000001", "小钱");
		// A top-up of 50 shows as ￥50.0, the balance printed as a double.
		server.credit(me.getId(), 50);

		// the Me tab starts it with no extras
		AccountOverview overview = launch(AccountOverview.class);
		waitUntil(() -> "￥50.0".equals(text(overview, R.id.accountFraeTextView)));
		// A fresh user is at level one, shown both as text and with the level1 drawable.
		assertEquals("一星用户", text(overview, R.id.accountLevelTextView));
		assertEquals(R.drawable.level1, shadowOf(((ImageView) overview.findViewById(R.id.accountLevelImageView))
				.getDrawable()).getCreatedFromResId());

		click(overview, R.id.accountPaymoneyButton);
		// The pay button passes the loaded balance, 50.0, as BILL, so it relies on the wait above
		// having seen the load finish.
		assertEquals(50.0, waitForStarted(overview, PayMentActivity.class).getDoubleExtra("BILL", 0), 0);
		click(overview, R.id.accountWithdrawButton);
		waitForStarted(overview, WithDrawalActivity.class);
		click(overview, R.id.accountDetailLayout);
		waitForStarted(overview, PayListActivity.class);
		int[] rows = {R.id.accountFareExplainRelativeLayout, R.id.accountLevelExplainRelativeLayout,
				R.id.accountLevelUpRelativeLayout};
		// The three description rows open DescriptionActivity with Op 0, 2 and 3 and their
		// matching titles.
		int[] ops = {0, 2, 3};
		String[] titles = {"打车费说明", "星级说明", "如何提升等级"};
		for (int i = 0; i < rows.length; i++) {
			click(overview, rows[i]);
			Intent page = waitForStarted(overview, DescriptionActivity.class);
			assertEquals(ops[i], page.getIntExtra("Op", -1));
			assertEquals(titles[i], page.getStringExtra("title"));
		}
	}

	@Test
	public void billListShowsTheUsersBillsRefreshesAndLoadsMore() {
		LoginUser other = signUp("13600000002", "别人");
		// The other user's top-up of 7 must not appear in this user's list.
		server.credit(other.getId(), 7);
		LoginUser me = signUp("13600000003", "小账");
		PayListActivity bills = launch(PayListActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) bills.findViewById(R.id.payListView);
		// Mode BOTH lets the list refresh from the top and load more from the bottom.
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		waitUntil(() -> bills.findViewById(R.id.dinnerEmptyTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, rowCount(list.getRefreshableView()));

		// 21 top-ups of 1..21 yuan, then a release that charges a fare of 29: newest first, 20 a page;
		// the other user's top-up is not among them
		for (int i = 1; i <= 21; i++) {
			server.credit(me.getId(), i);
		}
		// The fare of 29 is the newest bill, so it heads the list above the 21 top-ups.
		releaseDinner(me, "周末火锅", "Fare", "29");
		pullDownToRefresh(list);
		// Rows read as signed amount|type|remark|…, and 20 rows make one page: -29 for the fare,
		// then +21, the last top-up.
		List<String> rows = rowTexts(list, 20);
		assertTrue(rows.get(0), rows.get(0).startsWith("-29|支出|发布饭局打车费：周末火锅|"));
		assertTrue(rows.get(1), rows.get(1).startsWith("+21|充值|充值|"));
		assertEquals(View.GONE, bills.findViewById(R.id.dinnerEmptyTextView).getVisibility());

		pullUpToRefresh(list);
		// The second page adds the remaining two, 22 bills in all (21 top-ups plus the fare). The
		// oldest, +1, ends up at index 21.
		rows = rowTexts(list, 22);
		assertTrue(rows.get(21), rows.get(21).startsWith("+1|充值|"));
	}

	@Test
	public void billDetailShowsOneBillsFields() {
		LoginUser me = signUp("13600000004", "小单");
		server.credit(me.getId(), 100);
		releaseDinner(me, "川菜小聚", "Fare", "29");
		// The newest bill, the fare, is read from the server so its date and id can be compared
		// with the detail.
		PayListBean fare = bills(me)[0];

		// the fare is the newest bill, the list's first row below its pull-to-refresh header
		PayListActivity list = launch(PayListActivity.class);
		ListView rows = ((PullToRefreshListView) list.findViewById(R.id.payListView)).getRefreshableView();
		waitUntil(() -> rowCount(rows) == 2);
		// Position 1, because position 0 is the pull-to-refresh header.
		shadowOf(rows).performItemClick(1);
		PayDetailActivity detail = launch(PayDetailActivity.class, waitForStarted(list, PayDetailActivity.class));
		waitUntil(() -> "-29".equals(text(detail, R.id.payDetailBillsTextView)));
		assertEquals("支出", text(detail, R.id.payDetailTypeTextView));
		assertEquals("发布饭局打车费：川菜小聚", text(detail, R.id.payDetailRemarkTextView));
		assertEquals(fare.getDate(), text(detail, R.id.payDetailDateTextView));
		// The order number is FF, then 14 digits, then the bill's id.
		assertTrue(text(detail, R.id.payDetailOrderNumberTextView).matches("FF\\d{14}" + fare.getId()));
		// The Fan ID is the user id plus 100000; a user with id 4 shows 100004.
		assertEquals(String.valueOf(100000 + me.getId()), text(detail, R.id.payDetailFanIDTextView));
	}

	@Test
	public void walletOpenedOfflineStillOpensItsFareDescription() {
		signUp("13600000009", "小离");
		// With no network, the overview shows its offline message, but its description rows still
		// open.
		useNetwork(null);
		AccountOverview overview = launch(AccountOverview.class);
		waitForText(overview, "网络已断开连接，请检查网络");
		click(overview, R.id.accountFareExplainRelativeLayout);
		assertEquals("打车费说明", waitForStarted(overview, DescriptionActivity.class).getStringExtra("title"));
	}

	@Test
	public void withdrawalLowersTheBalanceAndRecordsABill() {
		LoginUser me = signUp("13600000005", "小提");
		server.credit(me.getId(), 100);
		// A controller is used so the overview can be resumed after the withdrawal and reload its
		// balance.
		ActivityController<AccountOverview> controller = Robolectric.buildActivity(AccountOverview.class).setup();
		AccountOverview overview = controller.get();
		waitUntil(() -> "￥100.0".equals(text(overview, R.id.accountFraeTextView)));

		click(overview, R.id.accountWithdrawButton);
		WithDrawalActivity withdrawal = launch(WithDrawalActivity.class, waitForStarted(overview, WithDrawalActivity.class));
		waitUntil(() -> "￥100.0".equals(text(withdrawal, R.id.accountMoneyTextView)));
		type(withdrawal, R.id.withdrawalMoneyEditText, "30");
		type(withdrawal, R.id.withdrawalAccountEditText, "6222020000001234");
		click(withdrawal, R.id.withdrawalSubmitButton);
		// The screen finishes only after the server accepts, and then it toasts the confirmation.
		waitUntil(withdrawal::isFinishing);
		assertEquals("提现申请已提交", toastText());

		// 100 - 30 = 70. The bill is -30, of type 3, with the account number in its remark.
		assertEquals(70.0, balance(me), 0);
		PayListBean last = bills(me)[0];
		assertEquals(-30, last.getBills());
		assertEquals("3", last.getType());
		assertEquals("提现到 6222020000001234", last.getRemark());

		// back on the overview, the balance is loaded again
		controller.pause().resume();
		waitUntil(() -> "￥70.0".equals(text(overview, R.id.accountFraeTextView)));
	}

	@Test
	public void withdrawalChecksItsInputAndShowsTheServersRefusal() {
		LoginUser me = signUp("13600000006", "小拒");
		server.credit(me.getId(), 50);
		WithDrawalActivity withdrawal = launch(WithDrawalActivity.class);
		waitUntil(() -> "￥50.0".equals(text(withdrawal, R.id.accountMoneyTextView)));

		// Each pair fails one check: 2.5 gets the same message as a missing amount, 51 exceeds the
		// balance of 50, and the third has no account.
		String[][] refused = {{"2.5", "6222"}, {"51", "6222"}, {"20", ""}};
		String[] messages = {"请输入提现金额", "提现金额不能超过余额", "请输入收款账号"};
		for (int i = 0; i < refused.length; i++) {
			type(withdrawal, R.id.withdrawalMoneyEditText, refused[i][0]);
			type(withdrawal, R.id.withdrawalAccountEditText, refused[i][1]);
			click(withdrawal, R.id.withdrawalSubmitButton);
			waitForText(withdrawal, messages[i]);
		}

		// the balance drops after the screen loaded it: the server refuses with its own message
		releaseDinner(me, "湘菜", "Fare", "29");
		type(withdrawal, R.id.withdrawalMoneyEditText, "30");
		type(withdrawal, R.id.withdrawalAccountEditText, "6222");
		click(withdrawal, R.id.withdrawalSubmitButton);
		waitForText(withdrawal, "提现金额须大于0且不超过余额");
		assertFalse(withdrawal.isFinishing());
		// The balance is 50 - 29 = 21, with two bills (the top-up and the fare) and no withdrawal.
		assertEquals(21.0, balance(me), 0);
		assertEquals(2, bills(me).length);
	}

	/** The user's newest bills, as the bill list's first page holds them. */
	private static PayListBean[] bills(LoginUser user) {
		// PullID 0 asks for the first page, newest first.
		return callAs(user, Server.URL_PAY_LIST, PayListBean[].class, "PullID", "0");
	}
}
