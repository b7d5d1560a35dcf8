/*
 * Robolectric tests of the desktop screen against the `server` fixture from AppTestBase. Each test
 * signs up a user, seeds server state, launches an activity and then polls with waitUntil until
 * background work shows up in views, shared settings or server records. Results are read back both
 * from the screen and by calling server endpoints directly, so each check covers the round trip
 * and not only what the screen shows.
 */
package com.vellezo.fanfan.ui.desktop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentTabHost;
import android.widget.ImageView;

import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.accunt.UserDetail;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.ui.WelcomeActivity;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.account.UserBlackListActivity;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.common.widget.LevelView;
import com.vellezo.fanfan.ui.discovery.CommonContainerActivity;
import com.vellezo.fanfan.ui.pay.AccountOverview;
import com.vellezo.fanfan.ui.setting.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The desktop after login, its location upload, the start without network, and the Me tab.
 */
public class DesktopTest extends AppTestBase {

	@Test
	public void desktopSwitchesTabsStoresAdFlagChecksVersionAndLeavesOnLogout() {
		LoginUser me = signUp("13900000001", "小明");
		// The flag is cleared first, so the waitUntil below can pass only after the desktop has
		// fetched the value and stored it itself.
		Shared.DinnerOverviewFilter.setISGGforServer(me.getId(), false);
		// Publishes a newer version so that the version check made on launch has something to
		// offer; its message is asserted verbatim below.
		server.setVersion(10002, 0, "饭饭 1.0.2 上线了");

		DesktopActivity desktop = launch(DesktopActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) desktop.findViewById(android.R.id.tabhost);
		assertEquals(4, tabs.getTabWidget().getTabCount());
		String[] pages = {"DinnerFragment", "DiscoveryFragment", "MessageFragment", "MeFragment"};
		// Visiting from the last tab down to index 0 means every tap moves away from the tab shown
		// just before it.
		for (int i = pages.length - 1; i >= 0; i--) {
			tapTab(tabs, i);
			assertEquals(pages[i], tabs.getCurrentTabTag());
			// The tag alone is not enough: the fragment registered under that tag must also be
			// attached and visible.
			assertTrue(desktop.getSupportFragmentManager().findFragmentByTag(pages[i]).isVisible());
		}

		// OpenAdv answers "1" for TP 1, and UpdateVersionTask offers the newer version
		waitUntil(() -> Shared.DinnerOverviewFilter.getISGGforServer(me.getId()));
		// Polled because the offer dialog appears only after the background version check answers.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("饭饭 1.0.2 上线了", shadowOf(offer).getMessage().toString());

		logout();
		// waitForStarted gives the next intent the desktop started, and after logout that intent
		// must target the login screen.
		assertEquals(LoginActivity.class.getName(), waitForStarted(desktop).getComponent().getClassName());
		assertTrue(desktop.isFinishing());
	}

	@Test
	public void locationFixIsSentToTheServer() {
		LoginUser me = signUp("13900000002", "小红");
		launch(DesktopActivity.class);

		// the device: GPS on with a fix in Xi'an, which the geocoder names
		enableLocating("西安市");

		// Locating is requested before the fix is injected, so that a pending request exists for
		// the fix to answer.
		LocHelper.loc();
		simulateFix(34.2232, 108.9489);

		// The stored latitude is compared with ==, so any rounding on the way to the server fails
		// the wait.
		waitUntil(() -> call(Server.URL_USER_DETAIL, UserDetail.class, "UserID", String.valueOf(me.getId()))
				.getLat() == 34.2232);
		UserDetail stored = call(Server.URL_USER_DETAIL, UserDetail.class, "UserID", String.valueOf(me.getId()));
		// A delta of 0 demands the exact longitude.
		assertEquals(108.9489, stored.getLng(), 0);
		assertEquals("029", stored.getCityID());
		// The city name the geocoder gave is also kept by LocHelper.
		assertEquals("西安市", LocHelper.getCity());
	}

	@Test
	public void withoutNetworkWelcomeOpensTheDesktopAtOnce() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device report no connection.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		WelcomeActivity welcome = launch(WelcomeActivity.class);
		// The next started activity is read with no waiting, so when offline the welcome screen
		// must start the desktop during launch itself.
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(DesktopActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void meTabShowsSummaryAndCountsAndOpensItsRows() {
		LoginUser host = signUp("13900000003", "请客的");
		int hostDinner = releaseDinner(host, "周末火锅");
		LoginUser me = signUp("13900000004", "阿美");
		releaseDinner(me, "川菜小聚");
		// The second user applies (Op 0) to the first user's dinner, which gives the counts 1
		// released, 1 applied and 0 in the third row, as asserted below.
		call(Server.URL_APPLY_MANAGE, ResultBean.class, "OpUserID", String.valueOf(me.getId()), "EctID",
				String.valueOf(hostDinner), "UserID", String.valueOf(me.getId()), "Token", me.getUtoken(), "Op", "0");
		// Crediting 50 is what makes the account row read ￥50.0.
		server.credit(me.getId(), 50);

		DesktopActivity desktop = launch(DesktopActivity.class);
		FragmentTabHost tabs = (FragmentTabHost) desktop.findViewById(android.R.id.tabhost);
		synchronized (server) { // the server holds its answers: the counts are not in yet, nor their entries open
			tapTab(tabs, 3);
			// The released-dinners row must still be disabled while the lock is held; once it is
			// released, the wait below picks up the counts.
			assertFalse(desktop.findViewById(R.id.sendDinnerTotalRelativeLayout).isEnabled());
		}
		waitUntil(() -> "￥50.0".equals(text(desktop, R.id.userInfoAccountTextView))
				&& "1".equals(text(desktop, R.id.sendTotalDinnerTextView)));
		assertEquals("阿美", text(desktop, R.id.userInfoNameTextView));
		// The number shown is the user id plus 100000; for example, id 7 shows 100007.
		assertEquals(String.valueOf(100000 + me.getId()), text(desktop, R.id.userInfoFanFanNumberTextView));
		// The expected level comes from the account endpoint, not from a fixed value.
		assertEquals(call(Server.URL_ACCOUNT_INFO, AccountBean.class, "UserID",
				String.valueOf(me.getId()), "Token", me.getUtoken()).getLevel(),
				((LevelView) desktop.findViewById(R.id.levelView)).getLevel());
		assertEquals("1", text(desktop, R.id.baoMingTotalDinnerTextView));
		assertEquals("0", text(desktop, R.id.canYuTotalDinnerTextView));
		// The avatar loads in the background, so the wait is for a drawable to appear.
		waitUntil(() -> ((ImageView) desktop.findViewById(R.id.userInfoHeadImageView)).getDrawable() != null);

		click(desktop, R.id.userInfoDetailHighRelativeLayout);
		Intent detail = waitForStarted(desktop, UserDetailActivity.class);
		assertEquals(me.getId(), detail.getIntExtra("USER_ID", -1));
		// The account row and the level row both open AccountOverview.
		click(desktop, R.id.accountRelativeLayout);
		waitForStarted(desktop, AccountOverview.class);
		click(desktop, R.id.levelRelativeRelativeLayout);
		waitForStarted(desktop, AccountOverview.class);
		click(desktop, R.id.securityRelativeLayout);
		waitForStarted(desktop, UserBlackListActivity.class);
		click(desktop, R.id.settingRelativeLayout);
		waitForStarted(desktop, SettingActivity.class);

		int[] rows = {R.id.sendDinnerTotalRelativeLayout, R.id.baoMingDinnerTotalRelativeLayout,
				R.id.canYuDinnerTotalRelativeLayout};
		// The row index doubles as ARG_TP (0, 1, 2), and every intent carries the same three
		// counts as strings in row order.
		for (int tp = 0; tp < rows.length; tp++) {
			click(desktop, rows[tp]);
			Intent list = waitForStarted(desktop, CommonContainerActivity.class);
			assertEquals(Server.URL_MYECTL_LIST, list.getStringExtra("ARG_URL"));
			assertEquals(tp, list.getIntExtra("ARG_TP", -1));
			assertEquals(Arrays.asList("1", "1", "0"), list.getStringArrayListExtra("DINNERS_COUNT"));
		}
		click(desktop, R.id.favoriteRelativeLayout);
		// The default of 0 makes a missing extra fail rather than pass.
		assertEquals(-10, waitForStarted(desktop, CommonContainerActivity.class).getIntExtra("ARG_TP", 0));
	}
}
