/*
 * Drives each account flow through the screens' widgets against the running server, then checks
 * the result in three places: the intent the screen started, the logged-in user held by Current,
 * and the user stored locally through LoginUserDao. Where the UI cannot show a value, such as the
 * SMS code sent to a phone, it is read from the server. The helpers at the end supply what the
 * avatar flows need: a real PNG on disk, a content provider that answers media queries with that
 * file, and the camera and crop round trips, whose results are passed back by hand with
 * receiveResult. Before each test, notFirstLaunch marks the app as already launched once.
 */
package com.vellezo.fanfan.ui.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.db.dao.LoginUserDao;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.server.FakeServer;
import com.vellezo.fanfan.ui.WelcomeActivity;
import com.vellezo.fanfan.ui.common.album.CropImageActivity;
import com.vellezo.fanfan.ui.common.album.SelectImageActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: register, log in, forgot password, first profile, auto-login, session expiry, agreement. */
public class AccountTest extends AppTestBase {

	/**
	 * The one phone that these tests register, log in with, or are refused for.
	 */
	private static final String PHONE = "13800000001";

	@Before
	public void notFirstLaunch() {
		// Runs before every test, so WelcomeActivity in the auto-login tests is not on a first
		// launch, which StartTest shows leads to the guide instead.
		AppContext.setFirst(false);
	}

	@Test
	public void registerAsksCodeThenCreatesUserAndOpensFirstProfile() {
		RegisterActivity screen = launch(RegisterActivity.class);
		Button send = (Button) screen.findViewById(R.id.sendCaptchaButton);
		// With the phone field still empty, the send button starts disabled.
		assertFalse(send.isEnabled());
		type(screen, R.id.phoneEditText, PHONE);
		click(screen, R.id.sendCaptchaButton);
		// The wait ends only once the server holds a code for the phone and the button's label has
		// become a countdown of digits alone.
		waitUntil(() -> server.smsCode(PHONE) != null && send.getText().toString().matches("\\d+"));
		assertFalse(send.isEnabled());
		// Advancing the main looper's clock by 60 seconds runs the countdown out. The button is
		// then enabled again and shows its get-code label.
		shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
		assertTrue(send.isEnabled());
		assertEquals(screen.getString(R.string.ui_text_get_captcha), send.getText().toString());

		type(screen, R.id.passwordEditText, PASSWORD);
		click(screen, R.id.userAgreementCheckBox);
		// The code typed in is the one the server actually sent to this phone.
		type(screen, R.id.captchaEditText, server.smsCode(PHONE));
		click(screen, R.id.registerButton);
		// A new account goes to the first-profile screen, not the desktop. The stored password is
		// read from the local table, not from the server.
		assertEquals(InitializationUserInfoActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		assertEquals(PHONE, Current.getUser().getPhone());
		assertEquals(PASSWORD, LoginUserDao.findById(Current.getId()).getPassword());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void registerIsStoppedByItsChecksAndTheServer() {
		RegisterActivity screen = launch(RegisterActivity.class);
		type(screen, R.id.phoneEditText, PHONE);
		// A five-character password is kept for now, so that the length check is what stops the
		// first attempt.
		type(screen, R.id.passwordEditText, "12345");
		TextView password = (TextView) screen.findViewById(R.id.passwordEditText);
		// Each click on the show toggle swaps the field's transformation method: the first click
		// shows the text, the second hides it again.
		click(screen, R.id.showPassword);
		assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
		click(screen, R.id.showPassword);
		assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
		type(screen, R.id.captchaEditText, "0000");
		// The first two attempts stop at the screen's own checks, password length and then the
		// agreement, before the code "0000" plays any part.
		click(screen, R.id.registerButton);
		waitForText(screen, screen.getString(R.string.message_invalid_password_length));
		type(screen, R.id.passwordEditText, PASSWORD);
		click(screen, R.id.registerButton);
		waitForText(screen, screen.getString(R.string.message_need_agreement));

		click(screen, R.id.userAgreementCheckBox);
		// Asking the server for a code directly means it holds a real code that the typed one can
		// then differ from.
		call(Server.URL_SEND_CAPTCHA_CODE, String.class, "phone", PHONE, "op", "0");
		// wrong() always returns a code different from the real one, so the server refuses it with
		// its code error.
		type(screen, R.id.captchaEditText, wrong(server.smsCode(PHONE)));
		click(screen, R.id.registerButton);
		waitForText(screen, "验证码错误");

		// Once the phone is fully registered and logged out, a code request for it is refused. The
		// button stays enabled and no screen starts.
		signUp(PHONE, "Ann");
		logout();
		click(screen, R.id.sendCaptchaButton);
		waitForText(screen, "该手机号已注册");
		assertTrue(screen.findViewById(R.id.sendCaptchaButton).isEnabled());
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void loginOpensNextScreenAndAWrongPasswordStays() {
		LoginUser user = signUp(PHONE, "Ann");
		logout();
		LoginActivity screen = launch(LoginActivity.class);
		type(screen, R.id.phoneEditText, PHONE);
		// A wrong password leaves the user logged out and the login screen in place.
		type(screen, R.id.passwordEditText, "wrong1");
		click(screen, R.id.loginButton);
		waitForText(screen, "手机号或密码错误");
		assertFalse(Current.isLogin());
		assertNull(shadowOf(screen).getNextStartedActivity());

		type(screen, R.id.passwordEditText, PASSWORD);
		click(screen, R.id.loginButton);
		// A correct login goes straight to the desktop as the signed-up user, whose phone is also
		// in the local table.
		assertEquals(DesktopActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		assertEquals(user.getId(), Current.getId());
		assertEquals(PHONE, LoginUserDao.findById(user.getId()).getPhone());
	}

	@Test
	public void forgotPasswordSetsNewPasswordAndLogsIn() {
		LoginUser user = signUp(PHONE, "Ann");
		logout();
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.forgotPasswordTextView);
		// The forgot-password link only starts the screen, so that screen is launched from the
		// intent it started.
		ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class, waitForStarted(login));
		type(screen, R.id.phoneEditText, PHONE);
		click(screen, R.id.sendCaptchaButton);
		waitUntil(() -> server.smsCode(PHONE) != null);
		type(screen, R.id.captchaEditText, server.smsCode(PHONE));
		type(screen, R.id.passwordEditText, "newpass");
		// Committing the code and the new password logs the user in and opens the desktop, with
		// "newpass" now held by Current.
		click(screen, R.id.commit);
		assertEquals(DesktopActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		assertEquals(user.getId(), Current.getId());
		assertEquals(PHONE, Current.getUser().getPhone());
		assertEquals("newpass", Current.getUser().getPassword());
		// A direct login with the old password returns null, and its error shows as a toast.
		assertNull(call(Server.URL_LOGIN, LoginUser.class, "Phone", PHONE, "pass", PASSWORD));
		assertEquals("手机号或密码错误", toastText());
	}

	@Test
	public void forgotPasswordCodeIsRefusedForAnUnknownPhone() {
		ForgotPasswordActivity screen = launch(ForgotPasswordActivity.class);
		type(screen, R.id.phoneEditText, PHONE);
		click(screen, R.id.sendCaptchaButton);
		// For a phone with no account the request is refused, and the server keeps no code for it.
		waitForText(screen, "该手机号未注册");
		assertNull(server.smsCode(PHONE));
	}

	@Test
	public void firstProfileWithAlbumAvatarUploadsAndOpensDesktop() throws Exception {
		// registerOnly leaves a logged-in user with no profile yet, the state in which the
		// first-profile screen is opened.
		registerOnly();
		InitializationUserInfoActivity screen = launch(InitializationUserInfoActivity.class);
		File photo = image(new File(screen.getFilesDir(), "photo.png"));
		// Registering Media under the MediaStore authority means the album picker's queries are
		// answered with the one photo created above.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		Media.path = photo.getPath();

		click(screen, R.id.avatarImageView);
		// Item 0 of the avatar dialog leads to the album picker; item 1, as used in cameraAvatar,
		// leads to the camera.
		choose(0);
		Intent album = waitForStarted(screen);
		// The picker is asked for at most one picture.
		assertEquals(1, album.getIntExtra(SelectImageActivity.MAX_SELECT_COUNT, 0));
		// turned on its album grid, then on an album's pictures, the picker comes back on its grid
		ActivityController<SelectImageActivity> turned = Robolectric.buildActivity(SelectImageActivity.class, album).setup();
		turned.recreate();
		// Taps the first album. The picker is then recreated while it shows that album's pictures.
		tapItem((GridView) turned.get().findViewById(R.id.imageAlbumGridView));
		turned.recreate();
		SelectImageActivity picker = turned.get();
		// After the second recreation the album grid shows again, so the album is tapped once more
		// before the first picture.
		tapItem((GridView) picker.findViewById(R.id.imageAlbumGridView));
		tapItem((GridView) picker.findViewById(R.id.imageItemGridView));
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The picker's result is handed back to the profile screen, which then starts the crop for
		// the chosen path.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

		Intent crop = waitForStarted(screen);
		assertEquals(photo.getPath(), crop.getStringExtra(CropImageActivity.IMAGE_PATH));
		// The cropped file's bytes are kept, to be compared with what the server later serves at
		// the user's avatar URL.
		byte[] avatar = crop(screen, crop);

		type(screen, R.id.nicknameEditText, "Ann");
		// backing out of the warning leaves the gender that is sent checked
		click(screen, R.id.femaleRadioButton);
		// Pressing back on the warning dialog cancels the change, and male stays checked.
		ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) screen.findViewById(R.id.maleRadioButton)).isChecked());
		click(screen, R.id.femaleRadioButton);
		// Confirming the warning with its positive button keeps female checked.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(screen, R.id.birthdayTextView);
		PopupWindow popup = shadowOf(screen.getApplication()).getLatestPopupWindow();
		View dates = popup.getContentView();
		((kankan.wheel.widget.WheelView) dates.findViewById(R.id.yearWheelView)).setCurrentItem(90);
		dates.findViewById(R.id.completeButton).performClick();
		assertEquals("1990", text(screen, R.id.birthdayTextView).substring(0, 4));

		click(screen, R.id.completeButton);
		assertEquals(DesktopActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		LoginUser me = Current.getUser();
		assertEquals("Ann", me.getUsername());
		// "3" is the sex value the female choice sends, the same value member in DinnerTabTest
		// gives for "女".
		assertEquals("3", me.getSex());
		assertEquals(PASSWORD, me.getPassword());
		// The avatar the server serves equals the cropped bytes, and the local user row holds the
		// same image URL as Current.
		assertArrayEquals(avatar, download(me.getImg()));
		assertEquals(me.getImg(), LoginUserDao.findById(me.getId()).getImg());
	}

	@Test
	public void firstProfileNeedsAvatarAndNickname() throws Exception {
		registerOnly();
		InitializationUserInfoActivity screen = launch(InitializationUserInfoActivity.class);
		type(screen, R.id.nicknameEditText, "Ann");
		click(screen, R.id.completeButton);
		// The avatar is checked before the nickname: with only a nickname the avatar message
		// shows, and once an avatar is set, clearing the nickname brings up the nickname message.
		waitForText(screen, screen.getString(R.string.message_need_input_avatar));
		cameraAvatar(screen);
		type(screen, R.id.nicknameEditText, "");
		click(screen, R.id.completeButton);
		waitForText(screen, screen.getString(R.string.message_need_input_nickname));
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void anExpiredSessionLogsOutAndOpensLogin() throws Exception {
		registerOnly();
		InitializationUserInfoActivity screen = launch(InitializationUserInfoActivity.class);
		cameraAvatar(screen);
		type(screen, R.id.nicknameEditText, "Ann");
		// The birthday is typed into its text view directly, skipping the date popup.
		type(screen, R.id.birthdayTextView, "1990-01-01");
		// the server forgets every session, as after a restart
		server.stop();
		// A new server on the same port, read from a system property, does not know the session
		// the client still holds.
		server = FakeServer.start(Integer.getInteger("fanfan.server.port"));
		click(screen, R.id.completeButton);
		// The refused save logs the user out, opens login with the expiry toast, and finishes the
		// profile screen.
		assertEquals(LoginActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		assertFalse(Current.isLogin());
		assertEquals("你的登录信息过期，请重新登录！", toastText());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void autoLoginOnStartRenewsTheSession() {
		LoginUser user = signUp(PHONE, "Ann");
		// Clearing Current's user and loading it again leaves only the stored user, as after a
		// restart.
		newProcess();
		WelcomeActivity screen = launch(WelcomeActivity.class);
		// The token changing from the one signUp returned shows that the welcome screen has logged
		// in again.
		waitUntil(() -> !user.getUtoken().equals(Current.getUtoken()));
		assertEquals(user.getId(), Current.getId());
		assertEquals(PASSWORD, Current.getUser().getPassword());
		assertEquals(DesktopActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
	}

	@Test
	public void autoLoginLogsOutWhenTheAccountIsUsedElsewhere() {
		LoginUser user = signUp(PHONE, "Ann");
		// The server is told that the account's push id is "other-phone", while the device keeps
		// "this-phone". Starting the welcome screen then ends logged out with the other-device
		// toast.
		callAs(user, Server.URL_BAIDU, String.class, "BaiduUserID", "other-phone", "ChannelID", "1", "DeviceType", "1");
		Shared.DinnerOverviewFilter.setBaiduId(user.getId(), "this-phone");
		launch(WelcomeActivity.class);
		waitUntil(() -> !Current.isLogin());
		assertEquals("您的账号在其他设备登录，请重新登录", toastText());
	}

	@Test
	public void userAgreementOpensInTheWebView() {
		RegisterActivity screen = launch(RegisterActivity.class);
		click(screen, R.id.userAgreementTextView);
		YongHuXieYiActivity page = launch(YongHuXieYiActivity.class, waitForStarted(screen));
		WebView web = (WebView) page.findViewById(R.id.xieyiwebview);
		// The agreement page is the URL the web view last loaded.
		assertEquals("http://terms.example/agreement.html", shadowOf(web).getLastLoadedUrl());
	}

	// ---- helpers ----

	/** A user registered on the server (no profile yet) and logged in as RegisterActivity does. */
	private void registerOnly() {
		// Phone and password are set on the registered user before switchUser, so Current holds
		// them as RegisterActivity would leave them.
		LoginUser user = register(PHONE);
		user.setPhone(PHONE);
		user.setPassword(PASSWORD);
		switchUser(user);
		waitUntil(Current::isLogin);
	}

	/** As on a new start of the app: Current forgets its user and reads the stored one back. */
	private static void newProcess() {
		// The static field is cleared first, so the class setup that follows has no user in memory
		// and must read the stored one.
		setStaticField(Current.class, "loginUser", null);
		initAgain(Current.class);
	}

	/** The camera path: the picture is written where the intent asks, then cropped. */
	private void cameraAvatar(InitializationUserInfoActivity screen) throws Exception {
		click(screen, R.id.avatarImageView);
		choose(1);
		Intent camera = waitForStarted(screen);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The picture is written at the file path of the intent's EXTRA_OUTPUT uri. Because the
		// photo is already in that file, the camera's result carries no data.
		File shot = image(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = waitForStarted(screen);
		assertEquals(shot.getPath(), crop.getStringExtra(CropImageActivity.IMAGE_PATH));
		crop(screen, crop);
	}

	/** Crops on CropImageActivity and hands its result back; returns the cropped file's bytes. */
	private static byte[] crop(Activity screen, Intent crop) throws Exception {
		CropImageActivity cropper = launch(CropImageActivity.class, crop);
		// The choose button accepts the crop, and the crop screen sets RESULT_OK with the cropped
		// file's path under RESULT_PATH.
		click(cropper, R.id.chooseTextView);
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent result = shadowOf(cropper).getResultIntent();
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, result);
		return Files.readAllBytes(new File(result.getStringExtra(CropImageActivity.RESULT_PATH)).toPath());
	}

	private static void choose(int option) {
		// The latest alert dialog is the one the preceding click opened.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(dialog).clickOnItem(option);
	}

	private static void tapItem(GridView grid) {
		// Idling before the tap lets the grid lay out its children, so child 0 exists. Idling
		// after lets the work the tap started finish before the caller looks.
		shadowOf(Looper.getMainLooper()).idle();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A real PNG file (what a camera or the gallery holds). */
	private static File image(File file) throws Exception {
		file.getParentFile().mkdirs();
		// A 200 by 150 RGB image, black since nothing is drawn on it. ImageIO writes real PNG
		// bytes that the crop screen can decode.
		ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", file);
		return file;
	}

	private static String wrong(String code) {
		// The result always differs from the argument: "1111" gives "2222", and any other code,
		// for example "5821", gives "1111".
		return code.equals("1111") ? "2222" : "1111";
	}

	/** The device's media store, holding the one picture. */
	public static class Media extends ContentProvider {
		/**
		 * Static, because setupContentProvider creates the instance itself. It must be set before
		 * the picker first queries.
		 */
		static String path;

		@Override
		public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
			// The query ignores the uri, the selection, the arguments and the order, and returns
			// one row. With columns {"_id", "_data"} the row is {"1", path}; a
			// "bucket_display_name" column gets "Camera".
			MatrixCursor cursor = new MatrixCursor(columns);
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = "_data".equals(columns[i]) ? path : "bucket_display_name".equals(columns[i]) ? "Camera" : "1";
			}
			cursor.addRow(row);
			return cursor;
		}

		@Override
		public boolean onCreate() {
			// Returning true reports the provider as loaded. The write methods below change
			// nothing.
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
