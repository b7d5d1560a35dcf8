/*
 * Robolectric tests that drive the settings, password-change, about, feedback and description
 * screens of a freshly signed-up user against the test server held in the inherited server field.
 * Each test launches an activity, types into and clicks its views, then checks shown text, toasts,
 * the intent the screen starts next and the login state in Current. Some tests also query the
 * server directly, through call or the server's stored feedback, to confirm that a change really
 * reached it.
 */
package com.vellezo.fanfan.ui.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;

import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.ui.account.ForgotPasswordActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Settings, password change, about (version check), feedback and the description pages. */
public class SettingTest extends AppTestBase {

	@Test
	public void settingsShowAndClearTheCacheOpenTheirRowsAndLogOutAfterConfirming() throws Exception {
		signUp("13700000001", "小林");
		// Writes exactly 1 MiB (1048576 bytes), which the cache row reads as 1048576 / 1048576 =
		// 1.0, shown with one decimal and a tab before the unit.
		File cached = cache(1024 * 1024);

		SettingActivity setting = launch(SettingActivity.class);
		assertEquals("1.0\tM", text(setting, R.id.cacheForSystem));
		click(setting, R.id.clearCacheRelativeLayout);
		// Clearing deletes the cached file from disk as well as updating the row to 0.0.
		assertFalse(cached.exists());
		assertEquals("0.0\tM", text(setting, R.id.cacheForSystem));
		waitForText(setting, "缓存清理成功");
		// A second clear with nothing left must give the "nothing to clear" message rather than
		// the success one.
		click(setting, R.id.clearCacheRelativeLayout);
		waitForText(setting, "没有需要清理的缓存");

		click(setting, R.id.safeTrvelRelativeLayout);
		assertEquals(SafetyActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());
		click(setting, R.id.aboutFanFanRelativeLayout);
		assertEquals(SystemActivity.class.getName(), waitForStarted(setting).getComponent().getClassName());

		click(setting, R.id.logoutRelativeLayout);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling the logout dialog must leave the user logged in.
		confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// The login state is checked only after the dialog has closed, so the button's handler has
		// already run.
		waitUntil(() -> !confirm.isShowing());
		assertTrue(Current.isLogin());

		click(setting, R.id.logoutRelativeLayout);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		// Confirming logout runs inside exitRefused, which must return true. The main looper is
		// idled inside it so the work the click posts runs there, before the user is checked as
		// logged out.
		assertTrue(exitRefused(() -> {
			again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
		}));
		assertFalse(Current.isLogin());
	}

	@Test
	public void cacheSizeShowsWhereTheDeviceWritesDecimalsWithAComma() throws Exception {
		signUp("13700000009", "小德");
		// 1024 * 1024 * 3 / 2 = 1572864 bytes, or 1.5 MiB.
		cache(1024 * 1024 * 3 / 2);
		Locale device = Locale.getDefault();
		// Under the German locale a locale-sensitive format would print 1,5. The row must still
		// show 1.5, and the finally block restores the device locale for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			assertEquals("1.5\tM", text(launch(SettingActivity.class), R.id.cacheForSystem));
		} finally {
			Locale.setDefault(device);
		}
	}

	@Test
	public void changedPasswordIsTheOnlyOneThatLogsIn() {
		signUp("13700000002", "小周");
		SafetyActivity safety = launch(SafetyActivity.class);
		// PASSWORD is the password signUp registered, so the old-password check passes.
		type(safety, R.id.safeOldPasswordEditText, PASSWORD);
		type(safety, R.id.safeNewPasswordEditText, "newpass9");
		type(safety, R.id.safeSecondPasswordEditText, "newpass9");
		click(safety, R.id.actionbarMenu);

		waitUntil(safety::isFinishing);
		assertEquals("密码修改成功", toastText());
		assertEquals("newpass9", Current.getUser().getPassword());
		// Calling the login service directly shows the server itself changed the password. The new
		// password gives a LoginUser and the old one gives null.
		assertNotNull(call(Server.URL_LOGIN, LoginUser.class, "Phone", "13700000002", "pass", "newpass9"));
		assertNull(call(Server.URL_LOGIN, LoginUser.class, "Phone", "13700000002", "pass", PASSWORD));
	}

	@Test
	public void passwordScreenStopsBadInputAndShowsTheServersRefusal() {
		signUp("13700000003", "小吴");
		SafetyActivity safety = launch(SafetyActivity.class);
		// Each row is old password, new password, repeat, and expected message. "abc" is 3
		// characters, below 6. The Chinese entry is six characters, so it passes the length check
		// and reaches the Chinese-character rule. Only the last row, with a wrong old password,
		// reaches the server.
		String[][] refused = {
				{PASSWORD, "abc", "abc", "密码不能少于6位"},
				{PASSWORD, "newpass9", "newpass8", "两次输入的密码不一致"},
				{PASSWORD, "新的密码六位", "新的密码六位", "密码不能为汉字"},
				{"wrong12", "newpass9", "newpass9", "原密码错误"}};
		for (String[] input : refused) {
			// All rows are retyped on the same open screen, since no refusal finishes it.
			type(safety, R.id.safeOldPasswordEditText, input[0]);
			type(safety, R.id.safeNewPasswordEditText, input[1]);
			type(safety, R.id.safeSecondPasswordEditText, input[2]);
			click(safety, R.id.actionbarMenu);
			waitForText(safety, input[3]);
		}
		assertFalse(safety.isFinishing());
		// After all the refusals, the original password must still log in on the server.
		assertNotNull(call(Server.URL_LOGIN, LoginUser.class, "Phone", "13700000003", "pass", PASSWORD));

		click(safety, R.id.forgetPasswordLinearLayout);
		assertEquals(ForgotPasswordActivity.class.getName(), waitForStarted(safety).getComponent().getClassName());
		// Opening the forgot-password screen also finishes the password screen.
		assertTrue(safety.isFinishing());
	}

	@Test
	public void aboutChecksTheVersionDownloadsANewerOneAndOpensItsRows() throws Exception {
		// Storage is marked mounted before the first check, so the two downloads later in this
		// test have external storage available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SystemActivity about = launch(SystemActivity.class);
		click(about, R.id.checkVersionRelativeLayout);
		// The server's starting version is the app's own 1.0.1, so the check only reports that it
		// is up to date.
		waitForText(about, "当前已是最新版本，版本号1.0.1");

		// newer, asked first (needup 0): the dialog's download fetches the file and opens the installer
		server.setVersion(10002, 0, "饭饭 1.0.2：更快的饭局列表");
		click(about, R.id.checkVersionRelativeLayout);
		// The version check answers asynchronously, so the test waits for a dialog to exist before
		// reading it.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("饭饭 1.0.2：更快的饭局列表", shadowOf(offer).getMessage().toString());
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertInstallerOpened(about);

		// newer and required (needup 1): downloaded at once, no dialog
		server.setVersion(10003, 1, "饭饭 1.0.3");
		click(about, R.id.checkVersionRelativeLayout);
		assertInstallerOpened(about);
		// For a required update the latest dialog is a ProgressDialog rather than an offer dialog.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);

		click(about, R.id.userAgreementRelativeLayout);
		Intent agreement = waitForStarted(about);
		assertEquals(DescriptionActivity.class.getName(), agreement.getComponent().getClassName());
		// Op selects the description page. The agreement row sends 4 and the fare row sends 0,
		// which descriptionPagesLoadTheirPage maps to agreement.html and bill.html.
		assertEquals(4, agreement.getIntExtra("Op", -1));
		click(about, R.id.fareExplainRelativeLayout);
		assertEquals(0, waitForStarted(about).getIntExtra("Op", -1));
		click(about, R.id.feedbackRelativeLayout);
		assertEquals(FeedBackActivity.class.getName(), waitForStarted(about).getComponent().getClassName());
	}

	@Test
	public void feedbackIsStoredByTheServerAndAnEmptyOneIsStopped() {
		signUp("13700000004", "小郑");
		FeedBackActivity feedback = launch(FeedBackActivity.class);
		click(feedback, R.id.feedback_submit);
		// An empty submission is stopped in the app, so nothing reaches the server.
		assertEquals("未输入意见", toastText());
		assertTrue(server.feedback().isEmpty());

		type(feedback, R.id.feedback_content, "希望多些川菜馆");
		click(feedback, R.id.feedback_submit);
		waitUntil(feedback::isFinishing);
		assertEquals(1, server.feedback().size());
		Map<String, Object> stored = server.feedback().get(0);
		assertEquals("希望多些川菜馆", stored.get("Content"));
		// NickName and Contact come from the signUp call above, that is the nickname and the phone
		// number.
		assertEquals("小郑", stored.get("NickName"));
		assertEquals("13700000004", stored.get("Contact"));
		assertEquals(Current.getId(), stored.get("UserID"));
	}

	@Test
	public void descriptionPagesLoadTheirPage() {
		String[] pages = {"bill", "reflect", "level", "upgrade", "agreement"};
		// Op indexes pages, so for example op 2 with title 说明2 must load level.html and show 说明2
		// in the action bar.
		for (int op = 0; op < pages.length; op++) {
			Intent intent = new Intent().putExtra("Op", op).putExtra("title", "说明" + op);
			DescriptionActivity page = launch(DescriptionActivity.class, intent);
			assertEquals("说明" + op, text(page, R.id.actionbarTitleTextView));
			WebView web = (WebView) page.findViewById(R.id.DescriptionWebView);
			assertEquals("http://web.dinnerapp.example/" + pages[op] + ".html", shadowOf(web).getLastLoadedUrl());
		}
	}

	/** Waits for the installer to be opened on the downloaded copy of the server's version file. */
	/** Puts a file of this many bytes into the app's cache folder. */
	private static File cache(int bytes) throws Exception {
		// The file goes directly into FileHelper.cacheFolder(). mkdirs creates that folder if this
		// test is the first to use it.
		File cached = new File(FileHelper.cacheFolder(), "avatar.jpg");
		cached.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(cached)) {
			// The file is filled with zero bytes, so only its length matters to the size shown.
			out.write(new byte[bytes]);
		}
		return cached;
	}

	private static void assertInstallerOpened(Activity about) throws Exception {
		// The next intent started by the about screen must be a VIEW of an APK file.
		Intent install = waitForStarted(about);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The intent's data path is the downloaded copy on disk.
		File apk = new File(install.getData().getPath());
		try (InputStream served = SettingTest.class.getResourceAsStream("/com/vellezo/fanfan/server/fanfan-1.0.1.apk")) {
			// Both newer versions in the test are compared with this same bundled APK, so the
			// server serves this one file whatever version it reports.
			assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
		}
		// The copy is deleted so a later download in the same test cannot pass on the file left by
		// an earlier one.
		apk.delete();
	}
}
