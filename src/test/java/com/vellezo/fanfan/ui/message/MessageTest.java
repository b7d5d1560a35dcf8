/*
 * Exercises push, system messages and chat. A push is simulated by broadcasting the push
 * receiver's intent to the app's own package and idling the main looper, so the receiver has
 * stored the message and opened the desktop before the test reads on. Stored messages feed the
 * desktop's message tab, whose badge adds the push unread count to the chat unread count. They
 * also feed SystemMessageActivity, which lists the messages, marks them read and routes each row
 * by its type. Login binds the push id on the server; chat connects with the user's token and
 * disconnects on logout.
 */
package com.vellezo.fanfan.ui.message;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.android.pushservice.PushManager;
import com.baidu.frontia.api.FrontiaPushMessageReceiver;
import com.google.gson.Gson;
import com.readystatesoftware.viewbadger.BadgeView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.db.dao.PushMessageDao;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.message.PushMessage;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.pay.AccountOverview;
import com.vellezo.fanfan.ui.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;
import java.util.Map;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push binding, push messages (MyPushMessageReceiver, fed by broadcasts as the push service sends
 * them), the Message tab with the desktop badge, the system message list, and chat.
 */
public class MessageTest extends AppTestBase {

	/**
	 * The test application. Broadcasts are sent through it, and starts made by the receiver are
	 * read from its shadow.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void noChatUnread() {
		// RongIM's total unread count is set through a static call and would carry over between
		// tests. The badge sums below assume it starts at 0.
		RongIM.setTotalUnreadCount(0);
	}

	@Test
	public void loginStartsPushWorkWhoseBindIsStoredAndSentToTheServer() {
		AppContext.setFirst(false);
		LoginUser me = signUp("13600000001", "小推");
		// Logging out makes the login screen do a real login, which is what starts the push work
		// checked here.
		logout();
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.phoneEditText, "13600000001");
		type(login, R.id.passwordEditText, PASSWORD);
		click(login, R.id.loginButton);
		assertEquals(DesktopActivity.class.getName(), waitForStarted(login).getComponent().getClassName());

		// Waits until the push user id has been stored for this user's id.
		waitUntil(() -> PushManager.getUserId().equals(Shared.DinnerOverviewFilter.getBaiduid(me.getId())));
		// the server keeps the binding: an auto login from another push id is sent off (state 1)
		waitUntil(() -> autoLogin(PushManager.getUserId()).getState() == 0);
		assertEquals(1, autoLogin("another-device").getState());
	}

	@Test
	public void pushedNotificationAndPassThroughMessageAreStoredUnreadForTheUser() {
		LoginUser bob = signUp("13600000002", "Bob");
		LoginUser alice = signUp("13600000003", "Alice");
		follow(bob, 0, alice.getId());
		// Following makes the server queue a message for alice. Its description and custom_content
		// are replayed as the tapped notification, with the custom content turned back into JSON
		// by Gson.
		Map<String, Object> followed = server.messages(alice.getId()).get(0);
		clickNotification((String) followed.get("description"), new Gson().toJson(followed.get("custom_content")));
		Intent desktop = shadowOf(app).getNextStartedActivity();
		assertEquals(DesktopActivity.class.getName(), desktop.getComponent().getClassName());
		// The custom content's type and id reach the desktop as string extras: type 5, with the
		// follower's id.
		assertEquals("5", desktop.getStringExtra("type"));
		assertEquals("" + bob.getId(), desktop.getStringExtra("id"));

		passThrough("今晚有新饭局");
		assertEquals(DesktopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// Both pushes are stored in arrival order. count() is the unread count, and both are
		// unread.
		List<PushMessage> stored = PushMessageDao.selectAll();
		assertEquals(2, stored.size());
		assertEquals(2, PushMessageDao.count());
		assertEquals("Bob 关注了你", stored.get(0).getMessage());
		// A tapped notification is stored as type 2, keeping its custom type as fantype and its id
		// as fanId. A pass-through message is stored as type 1.
		assertEquals(2, stored.get(0).getType());
		assertEquals(5, stored.get(0).getFantype());
		assertEquals(bob.getId(), stored.get(0).getFanId());
		assertEquals("今晚有新饭局", stored.get(1).getMessage());
		assertEquals(1, stored.get(1).getType());
	}

	@Test
	public void messagesOfTwoUsersKeepApartAndUnusablePushesAreNotStored() {
		LoginUser alice = signUp("13600000004", "Alice");
		clickNotification("饭局已关闭：火锅", "{\"id\":\"3\",\"type\":\"1\"}");
		passThrough("Alice 的第二条");
		logout();
		signUp("13600000005", "Bob");
		passThrough("Bob 的第一条");
		clickNotification("Bob 的第二条", "{\"id\":\"4\",\"type\":\"2\"}");
		// an empty message and a notification without a type are dropped, yet still open the desktop
		passThrough("");
		assertEquals(DesktopActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		clickNotification("缺少类型", "{\"id\":\"4\"}");
		Intent desktop = shadowOf(app).getNextStartedActivity();
		assertEquals(DesktopActivity.class.getName(), desktop.getComponent().getClassName());
		assertEquals("", desktop.getStringExtra("type"));
		// totalcount() counts the current user's messages, read or not. That is Bob's two, with
		// Alice's left out.
		assertEquals(2, PushMessageDao.totalcount());

		// Alice's two messages are still there after switching back. selectAll gives the oldest
		// first and selectLast the newest.
		switchUser(alice);
		assertEquals(2, PushMessageDao.totalcount());
		assertEquals("饭局已关闭：火锅", PushMessageDao.selectAll().get(0).getMessage());
		assertEquals("Alice 的第二条", PushMessageDao.selectLast().getMessage());
	}

	@Test
	public void messageTabShowsCountsAndLastMessageAndTheDesktopBadgeAddsChatUnread() {
		signUp("13600000006", "小读");
		// A controller is used instead of launch() so the desktop can be paused and resumed, which
		// is when it reloads the counts.
		ActivityController<DesktopActivity> controller = Robolectric.buildActivity(DesktopActivity.class).setup();
		DesktopActivity desktop = controller.get();
		FragmentTabHost tabs = (FragmentTabHost) desktop.findViewById(android.R.id.tabhost);
		// Tab 2 is the message tab. With nothing stored it shows the placeholder and hides the
		// count, the time and the badge.
		tapTab(tabs, 2);
		assertEquals("暂无信息", text(desktop, R.id.systemMessageTextView));
		assertEquals(View.GONE, desktop.findViewById(R.id.messageSystemPushUnreadNumberTextView).getVisibility());
		assertEquals(View.GONE, desktop.findViewById(R.id.lastMessageTimeTextView).getVisibility());
		assertEquals(View.GONE, badge(tabs).getVisibility());

		passThrough("第一条");
		passThrough("第二条");
		RongIM.setTotalUnreadCount(3);
		// Pause and resume make the desktop read the message store and the chat unread count
		// again.
		controller.pause().resume();
		// The badge adds chat unread to push unread, 3 + 2 = 5, while the tab's own count shows
		// only the 2 pushes.
		assertBadges(desktop, tabs, "5", "2");
		assertEquals("第二条", text(desktop, R.id.systemMessageTextView));
		assertEquals(View.VISIBLE, desktop.findViewById(R.id.lastMessageTimeTextView).getVisibility());
		assertEquals(PushMessageDao.selectLast().getDate(), text(desktop, R.id.lastMessageTimeTextView));

		click(desktop, R.id.SystemMessageRelativeLayout);
		Intent list = waitForStarted(desktop);
		assertEquals(SystemMessageActivity.class.getName(), list.getComponent().getClassName());
		// Opening the list marks every stored message read. After resume the badge holds only the
		// chat's 3, and the tab's count hides.
		launch(SystemMessageActivity.class, list);
		controller.pause().resume();
		assertEquals("3", badge(tabs).getText().toString());
		assertEquals(View.GONE, desktop.findViewById(R.id.messageSystemPushUnreadNumberTextView).getVisibility());

		// a message arriving after all were read shows the unread count again
		passThrough("第三条");
		controller.pause().resume();
		// One new unread push gives 3 + 1 = 4 on the badge and 1 on the tab.
		assertBadges(desktop, tabs, "4", "1");
		assertEquals("第三条", text(desktop, R.id.systemMessageTextView));
	}

	@Test
	public void systemMessagesAreListedMarkedReadAndOpenTheirTargetByKind() {
		signUp("13600000007", "小秘");
		clickNotification("饭局有新报名", "{\"id\":\"11\",\"type\":\"1\"}");
		clickNotification("提现已受理", "{\"id\":\"0\",\"type\":\"2\"}");
		clickNotification("邀请你参加饭局", "{\"id\":\"13\",\"type\":\"3\"}");
		clickNotification("有人关注了你", "{\"id\":\"15\",\"type\":\"5\"}");
		passThrough("欢迎来到饭饭");
		// Drains the desktop starts queued by the five pushes, so the checks below see only the
		// list's own starts.
		while (shadowOf(app).getNextStartedActivity() != null) {
			// the desktop, opened by each push
		}
		SystemMessageActivity screen = launch(SystemMessageActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.systemMessageListView);
		// All five messages are listed, and opening the list has already brought the unread count
		// to 0.
		assertEquals(5, list.getAdapter().getCount());
		assertEquals(View.GONE, screen.findViewById(R.id.messageEmptyTextView).getVisibility());
		assertEquals(0, PushMessageDao.count());

		// Rows come in the order the pushes were sent. Types 1, 2, 3 and 5 open these screens,
		// each with the custom content's id under the extra shown; the account screen takes no id.
		String[] screens = {DinnerDetailActivity.class.getName(), AccountOverview.class.getName(),
				WaitForDinnerDetailActivity.class.getName(), UserDetailActivity.class.getName()};
		String[] extras = {"DINNER_ID", null, "WAIT_ID", "USER_ID"};
		int[] ids = {11, 0, 13, 15};
		for (int i = 0; i < screens.length; i++) {
			// getView with no view to reuse builds the row for position i, whose link label shows
			// for routable types.
			View row = list.getAdapter().getView(i, null, list);
			assertEquals(View.VISIBLE, row.findViewById(R.id.ClickCheckTextView).getVisibility());
			list.performItemClick(row, i, i);
			Intent opened = waitForStarted(screen);
			assertEquals(screens[i], opened.getComponent().getClassName());
			if (extras[i] != null) {
				assertEquals(ids[i], opened.getIntExtra(extras[i], -1));
			}
		}
		// a plain message opens nothing
		View plain = list.getAdapter().getView(4, null, list);
		assertEquals(View.GONE, plain.findViewById(R.id.ClickCheckTextView).getVisibility());
		list.performItemClick(plain, 4, 4);
		// Idles the looper so any start the click might post has run before asserting that none
		// happened.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(screen).getNextStartedActivity());

		logout();
		signUp("13600000008", "没消息");
		// A new user has no stored messages, so the list shows its empty label.
		SystemMessageActivity empty = launch(SystemMessageActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.messageEmptyTextView).getVisibility());
	}

	@Test
	public void chatConnectsWithTheUsersTokenOpensAPrivateChatAndLogoutDisconnects() {
		LoginUser bob = signUp("13600000009", "Bob");
		LoginUser alice = signUp("13600000010", "Alice");
		launch(DesktopActivity.class);
		// Launching the desktop connects chat with the user's token, which becomes the current
		// chat user id.
		assertEquals(alice.getToken(), RongIM.getInstance().getCurrentUserId());

		UserDetailActivity profile = launch(UserDetailActivity.class,
				new Intent(app, UserDetailActivity.class).putExtra(UserDetailActivity.USER_ID, bob.getId()));
		waitUntil(() -> "Bob".equals(text(profile, R.id.userDetailUserName)));
		click(profile, R.id.chatTextView);
		// The private chat targets bob's id as a string and takes his name as its title.
		assertEquals("" + bob.getId(), RongIM.getLastPrivateChat().getTargetUserId());
		assertEquals("Bob", RongIM.getLastPrivateChat().getTitle());

		SettingActivity setting = launch(SettingActivity.class);
		click(setting, R.id.logoutRelativeLayout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// exitRefused returns true here when confirming logout made the app try to exit. The
		// looper is idled inside so the logout work has run.
		assertTrue(exitRefused(() -> {
			confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		// After logout the chat has no current user.
		assertNull(RongIM.getInstance().getCurrentUserId());
	}

	private LoginUser autoLogin(String baiduId) {
		// Auto login as the first test's user with the given push id. The returned state tells
		// whether the server accepts that id.
		return call(Server.URL_AUTO_LOGIN, LoginUser.class, "Phone", "13600000001", "pass", PASSWORD,
				"BaiduUserID", baiduId);
	}

	/** The push service reports a tapped notification. */
	private void clickNotification(String description, String customContent) {
		// Builds the intent the push receiver gets for a tapped notification. The custom content
		// is a JSON string with id and type.
		push(new Intent(FrontiaPushMessageReceiver.ACTION_NOTIFICATION_CLICK)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_TITLE, "饭饭")
				.putExtra(FrontiaPushMessageReceiver.EXTRA_DESCRIPTION, description)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_CUSTOM_CONTENT, customContent));
	}

	/** The push service hands on a pass-through message. */
	private void passThrough(String message) {
		// Builds the intent the push receiver gets for a pass-through message.
		push(new Intent(FrontiaPushMessageReceiver.ACTION_MESSAGE)
				.putExtra(FrontiaPushMessageReceiver.EXTRA_MESSAGE, message));
	}

	private void push(Intent intent) {
		// The package restriction sends the broadcast to the app's own receiver. Idling the main
		// looper delivers it and runs what it posts before the caller checks anything.
		app.sendBroadcast(intent.setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The desktop's badge sits beside the message tab's indicator, in the frame that holds both. */
	private static BadgeView badge(FragmentTabHost tabs) {
		// Goes from the message tab's icon two parents up to the frame that also holds the badge,
		// then finds the badge by type. Throws if there is none.
		View icon = tabs.getTabWidget().getChildTabViewAt(2).findViewById(R.id.tabIconImageView);
		ViewGroup frame = (ViewGroup) ((View) icon.getParent()).getParent();
		for (int i = 0; i < frame.getChildCount(); i++) {
			if (frame.getChildAt(i) instanceof BadgeView) {
				return (BadgeView) frame.getChildAt(i);
			}
		}
		throw new AssertionError("no badge on the message tab");
	}

	/**
	 * desk is the badge text, push unread plus chat unread; tab is the message tab's push unread
	 * count.
	 */
	private static void assertBadges(DesktopActivity desktop, FragmentTabHost tabs, String desk, String tab) {
		assertEquals(View.VISIBLE, badge(tabs).getVisibility());
		assertEquals(desk, badge(tabs).getText().toString());
		assertEquals(View.VISIBLE, desktop.findViewById(R.id.messageSystemPushUnreadNumberTextView).getVisibility());
		assertEquals(tab, text(desktop, R.id.messageSystemPushUnreadNumberTextView));
	}
}
