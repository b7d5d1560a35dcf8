package com.vellezo.fanfan.ui.pay;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.domain.pay.PayListBean;
import com.vellezo.fanfan.ui.setting.DescriptionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account overview, the bill list, one bill's detail and withdrawal. */
public class PayTest extends AppTestBase {

	@Test
	public void overviewShowsBalanceAndLevelAndOpensItsRows() {
		LoginUser me = signUp("13600000001", "小钱");
		server.credit(me.getId(), 50);

		// the Me tab starts it with no extras
		AccountOverview overview = launch(AccountOverview.class);
		waitUntil(() -> "￥50.0".equals(text(overview, R.id.accountFraeTextView)));
		assertEquals("一星用户", text(overview, R.id.accountLevelTextView));
		assertEquals(R.drawable.level1, shadowOf(((ImageView) overview.findViewById(R.id.accountLevelImageView))
				.getDrawable()).getCreatedFromResId());

		click(overview, R.id.accountPaymoneyButton);
		assertEquals(50.0, started(overview, PayMentActivity.class).getDoubleExtra("BILL", 0), 0);
		click(overview, R.id.accountWithdrawButton);
		started(overview, WithDrawalActivity.class);
		click(overview, R.id.accountDetailLayout);
		started(overview, PayListActivity.class);
		int[] rows = {R.id.accountFareExplainRelativeLayout, R.id.accountLevelExplainRelativeLayout,
				R.id.accountLevelUpRelativeLayout};
		int[] ops = {0, 2, 3};
		String[] titles = {"打车费说明", "星级说明", "如何提升等级"};
		for (int i = 0; i < rows.length; i++) {
			click(overview, rows[i]);
			Intent page = started(overview, DescriptionActivity.class);
			assertEquals(ops[i], page.getIntExtra("Op", -1));
			assertEquals(titles[i], page.getStringExtra("title"));
		}
	}

	@Test
	public void billListShowsTheUsersBillsRefreshesAndLoadsMore() throws Exception {
		LoginUser other = signUp("13600000002", "别人");
		server.credit(other.getId(), 7);
		LoginUser me = signUp("13600000003", "小账");
		PayListActivity bills = launch(PayListActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) bills.findViewById(R.id.payListView);
		assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
		waitUntil(() -> bills.findViewById(R.id.dinnerEmptyTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, count(list));

		// 21 top-ups of 1..21 yuan, then a release that charges a fare of 29: newest first, 20 a page;
		// the other user's top-up is not among them
		for (int i = 1; i <= 21; i++) {
			server.credit(me.getId(), i);
		}
		release(me, "周末火锅", 29);
		listener(list).onPullDownToRefresh(list);
		List<String> rows = rows(list, 20);
		assertTrue(rows.get(0), rows.get(0).startsWith("-29|支出|发布饭局打车费：周末火锅|"));
		assertTrue(rows.get(1), rows.get(1).startsWith("+21|充值|充值|"));
		assertEquals(View.GONE, bills.findViewById(R.id.dinnerEmptyTextView).getVisibility());

		listener(list).onPullUpToRefresh(list);
		rows = rows(list, 22);
		assertTrue(rows.get(21), rows.get(21).startsWith("+1|充值|"));
	}

	@Test
	public void billDetailShowsOneBillsFields() {
		LoginUser me = signUp("13600000004", "小单");
		server.credit(me.getId(), 100);
		release(me, "川菜小聚", 29);
		PayListBean fare = bills(me)[0];

		Intent intent = new Intent().putExtra("BillID", fare.getId());
		PayDetailActivity detail = launch(PayDetailActivity.class, intent);
		waitUntil(() -> "-29".equals(text(detail, R.id.payDetailBillsTextView)));
		assertEquals("支出", text(detail, R.id.payDetailTypeTextView));
		assertEquals("发布饭局打车费：川菜小聚", text(detail, R.id.payDetailRemarkTextView));
		assertEquals(fare.getDate(), text(detail, R.id.payDetailDateTextView));
		assertTrue(text(detail, R.id.payDetailOrderNumberTextView).matches("FF\\d{14}" + fare.getId()));
		assertEquals(String.valueOf(100000 + me.getId()), text(detail, R.id.payDetailFanIDTextView));
	}

	@Test
	public void withdrawalLowersTheBalanceAndRecordsABill() {
		LoginUser me = signUp("13600000005", "小提");
		server.credit(me.getId(), 100);
		ActivityController<AccountOverview> controller = Robolectric.buildActivity(AccountOverview.class).setup();
		AccountOverview overview = controller.get();
		waitUntil(() -> "￥100.0".equals(text(overview, R.id.accountFraeTextView)));

		click(overview, R.id.accountWithdrawButton);
		WithDrawalActivity withdrawal = launch(WithDrawalActivity.class, started(overview, WithDrawalActivity.class));
		waitUntil(() -> "￥100.0".equals(text(withdrawal, R.id.accountMoneyTextView)));
		type(withdrawal, R.id.withdrawalMoneyEditText, "30");
		type(withdrawal, R.id.withdrawalAccountEditText, "6222020000001234");
		click(withdrawal, R.id.withdrawalSubmitButton);
		waitUntil(withdrawal::isFinishing);
		assertEquals("提现申请已提交", ((TextView) ShadowToast.getLatestToast().getView()
				.findViewById(R.id.messageTextView)).getText().toString());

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

		String[][] refused = {{"2.5", "6222"}, {"51", "6222"}, {"20", ""}};
		String[] messages = {"请输入提现金额", "提现金额不能超过余额", "请输入收款账号"};
		for (int i = 0; i < refused.length; i++) {
			type(withdrawal, R.id.withdrawalMoneyEditText, refused[i][0]);
			type(withdrawal, R.id.withdrawalAccountEditText, refused[i][1]);
			click(withdrawal, R.id.withdrawalSubmitButton);
			waitForMessage(withdrawal, messages[i]);
		}

		// the balance drops after the screen loaded it: the server refuses with its own message
		release(me, "湘菜", 29);
		type(withdrawal, R.id.withdrawalMoneyEditText, "30");
		type(withdrawal, R.id.withdrawalAccountEditText, "6222");
		click(withdrawal, R.id.withdrawalSubmitButton);
		waitForMessage(withdrawal, "提现金额须大于0且不超过余额");
		assertFalse(withdrawal.isFinishing());
		assertEquals(21.0, balance(me), 0);
		assertEquals(2, bills(me).length);
	}

	/** Releases a dinner in Xi'an for tomorrow with this taxi fare, which is charged to the balance. */
	private static void release(LoginUser user, String title, int fare) {
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA)
				.format(new Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
		call(Server.URL_RELEASE_DINNER, Object.class, "UserID", String.valueOf(user.getId()), "Token", user.getUtoken(),
				"CityID", "029", "Title", title, "Pobj", "0", "Cost", "1", "Date", tomorrow, "PlaceID", "0",
				"CarPickup", "0", "Fare", String.valueOf(fare), "Voice", "", "Tvoice", "0", "Remark", "");
	}

	private static double balance(LoginUser user) {
		return call(Server.URL_ACCOUNT_INFO, AccountBean.class, "UserID", String.valueOf(user.getId()), "Token",
				user.getUtoken()).getBill();
	}

	/** The user's newest bills, as the bill list's first page holds them. */
	private static PayListBean[] bills(LoginUser user) {
		return call(Server.URL_PAY_LIST, PayListBean[].class, "PullID", "0", "UserID", String.valueOf(user.getId()),
				"Token", user.getUtoken());
	}

	private static Intent started(Activity from, Class<?> screen) {
		Intent intent = waitForStarted(from);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** The list's listener, which a drag past its top (down) or its end (up) calls. */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> listener(PullToRefreshListView list) throws Exception {
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
	}

	private static int count(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The rows' texts ("type|remark|date|amount|"), once the list holds n. */
	private static List<String> rows(PullToRefreshListView list, int n) {
		waitUntil(() -> count(list) == n);
		ListView lv = list.getRefreshableView();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			rows.add(texts(lv.getAdapter().getView(i + lv.getHeaderViewsCount(), null, lv)));
		}
		return rows;
	}

	private static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Waits for a Crouton message with this text in the screen's window. */
	private static void waitForMessage(Activity screen, String message) {
		waitUntil(() -> ("|" + texts(screen.getWindow().getDecorView())).contains("|" + message + "|"));
	}
}
