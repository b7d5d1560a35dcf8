/*
 * Covers the profile screens by setting up state with direct server calls (signUp, callAs,
 * releaseDinner) and then driving the activities, checking both the screens and what the server
 * returns. Editor screens are started by a tap, run with the intent the caller sent, and their
 * result handed back with returnTo; edits reach EditUserInfoActivity only that way. Photo steps
 * write real JPEGs into the Robolectric media store, pick them in the album screen and crop them.
 * The list steps drive swipe and pull gestures with synthetic MotionEvents. Timed steps wait
 * through waitUntil until SystemClock has moved on.
 */
package com.vellezo.fanfan.ui.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.AlbumHelper;
import com.vellezo.fanfan.domain.accunt.CommonUser;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.accunt.UserDetail;
import com.vellezo.fanfan.domain.common.Gender;
import com.vellezo.fanfan.ui.account.editor.EditAgeAndZodiacActivity;
import com.vellezo.fanfan.ui.account.editor.EditCareerTypeActivity;
import com.vellezo.fanfan.ui.account.editor.EditIncomeLevelActivity;
import com.vellezo.fanfan.ui.account.editor.EditMaritalStatusActivity;
import com.vellezo.fanfan.ui.account.editor.EditTextActivity;
import com.vellezo.fanfan.ui.common.activity.AbstractSelectImageActivity;
import com.vellezo.fanfan.ui.common.activity.ImageBrowserActivity;
import com.vellezo.fanfan.ui.common.album.CropImageActivity;
import com.vellezo.fanfan.ui.common.album.SelectImageActivity;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import javax.imageio.ImageIO;

import io.rong.imkit.RongIM;
import kankan.wheel.widget.WheelView;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profiles: viewing a user, editing one's own profile and photos, the image browser, the black list. */
public class ProfileTest extends AppTestBase {

	/**
	 * Each test signs users up in turn. The last signUp leaves that user logged in, and that is
	 * who the screens act as.
	 */
	private static final String ALICE = "13800000001";
	private static final String BOB = "13800000002";
	private static final String CAROL = "13800000003";

	@Test
	public void viewUserShowsProfileLatestPostAndActsOnTheUser() {
		LoginUser bob = signUp(BOB, "Bob");
		// Birthday 1990-06-01 (Gemini), height 180, career "2", income "3", marriage "1"; these
		// match the industry, level-3 and single labels checked below.
		saveProfile(bob, "1990-06-01", "180", "2", "3", "1", "爱吃辣", "吃遍西安");
		// A wait post 48 hours ahead; its id is what the latest-activity tap must pass on.
		int wait = releaseWaitForDinner(bob, "lkdishes", "川菜", "Date", inHours(48), "AreaName", "雁塔区");
		logout();
		LoginUser alice = signUp(ALICE, "Alice");

		UserDetailActivity screen = open(bob);
		// ageOf works out the expected age from today's date, so the check holds on any day.
		assertEquals(ageOf(1990, 6, 1), text(screen, R.id.ageAndGenderView));
		assertEquals(Gender.SECRET, ((GenderAndAgeView) screen.findViewById(R.id.ageAndGenderView)).getGender());
		assertEquals(screen.getString(R.string.ui_zodiac_gemini), text(screen, R.id.zodiacTextView));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.levelView1).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.levelView2).getVisibility());
		// The number shown is 100000 plus the user id: id 7 shows 100007.
		assertEquals(String.valueOf(100000 + bob.getId()), text(screen, R.id.fanFanNumberTextView));
		assertEquals("180", text(screen, R.id.heightTextView));
		assertEquals(screen.getString(R.string.ui_career_type_industry), text(screen, R.id.careerEditText));
		assertEquals(screen.getString(R.string.ui_income_level_3), text(screen, R.id.incomeTextView));
		assertEquals(screen.getString(R.string.ui_marital_status_single), text(screen, R.id.maritalStatusTextView));
		assertEquals("爱吃辣", text(screen, R.id.remarkTextView));
		assertEquals("吃遍西安", text(screen, R.id.signatureTextView));
		assertEquals(View.GONE, screen.findViewById(R.id.rateLinearLayout).getVisibility());
		// One photo, the signup avatar, in both the big pager and the gallery.
		assertEquals(1, ((ViewPager) screen.findViewById(R.id.userHeadBigViewPager)).getAdapter().getCount());
		assertEquals(1, ((Gallery) screen.findViewById(R.id.gallery)).getAdapter().getCount());
		// The edit icon is hidden on another user's profile.
		assertEquals(View.GONE, screen.findViewById(R.id.userEditImageView).getVisibility());

		// the latest activity is the wait post, and opens it
		assertEquals("等饭...", text(screen, R.id.dynamicTypeTextView));
		click(screen, R.id.viewUserDynamicRequireLayout);
		Intent post = waitForStarted(screen);
		assertEquals(WaitForDinnerDetailActivity.class.getName(), post.getComponent().getClassName());
		// The wait post's id travels as the WAIT_ID extra.
		assertEquals(wait, post.getIntExtra("WAIT_ID", 0));

		// follow, and the server keeps it for the next visit; then unfollow
		click(screen, R.id.userDetailFollowRelativeLayout);
		waitForText(screen, R.id.userDetailFollowTextView, "已关注");
		// A second UserDetailActivity reads the follow state back from the server.
		assertEquals("已关注", text(open(bob), R.id.userDetailFollowTextView));
		// list type "0" is the follow list.
		assertEquals(1, list(alice, "0").length);
		click(screen, R.id.userDetailFollowRelativeLayout);
		waitForText(screen, R.id.userDetailFollowTextView, "关注TA");
		// Unfollowing removes the entry on the server as well.
		assertEquals(0, list(alice, "0").length);

		// block: the server lists Bob, the entry stays disabled on the next visit
		click(screen, R.id.userDetailDeFriendLayout);
		waitForText(screen, R.id.laheijubaoTextView, "已拉黑");
		// list type "1" is the black list, and it now starts with Bob.
		assertEquals(bob.getId(), list(alice, "1")[0].getUserID());
		// A new visit shows the block entry disabled.
		assertFalse(open(bob).findViewById(R.id.userDetailDeFriendLayout).isEnabled());

		// chat through RongCloud with Bob
		click(screen, R.id.chatTextView);
		// RongIM records the last private chat started; the target is Bob's id string and the
		// title his name.
		assertEquals(id(bob), RongIM.getLastPrivateChat().getTargetUserId());
		assertEquals("Bob", RongIM.getLastPrivateChat().getTitle());
	}

	@Test
	public void latestDinnerOpensTheDinner() {
		LoginUser bob = signUp(BOB, "Bob");
		int dinner = releaseDinner(bob, "火锅局", "Date", inHours(48));
		logout();
		signUp(ALICE, "Alice");
		UserDetailActivity screen = open(bob);
		assertEquals("火锅局", text(screen, R.id.dynamicContentTextView));
		click(screen, R.id.viewUserDynamicRequireLayout);
		Intent post = waitForStarted(screen);
		assertEquals(DinnerDetailActivity.class.getName(), post.getComponent().getClassName());
		// A dinner post opens the dinner screen with its id in DINNER_ID, not the wait screen.
		assertEquals(dinner, post.getIntExtra("DINNER_ID", 0));
	}

	@Test
	public void editOwnProfile() {
		LoginUser alice = signUp(ALICE, "Alice");
		UserDetailActivity detail = open(alice);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.userEditImageView).getVisibility());
		// On one's own profile the edit icon is shown and the footer with follow, block and chat
		// is hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.userDetailFootMenuLayout).getVisibility());
		EditUserInfoActivity edit = openEditor(detail);
		type(edit, R.id.nickNameEditText, "Alicia");

		// birthday: the wheels move to 1990-06-15, age and zodiac follow
		EditAgeAndZodiacActivity age = edit(edit, R.id.editInfo_age_and_zodiac_layout, EditAgeAndZodiacActivity.class);
		// Wheel items count from zero: month 5 is June and day 14 is the 15th. The year wheel
		// stays where it opened, which the expected date shows to be 1990.
		turn((WheelView) age.findViewById(R.id.monthWheel), 5);
		turn((WheelView) age.findViewById(R.id.dayWheel), 14);
		assertEquals(ageOf(1990, 6, 15), text(age, R.id.age_textView));
		assertEquals(edit.getString(R.string.ui_zodiac_gemini), text(age, R.id.zodiac_textView));
		// The back button finishes the editor with its result, and returnTo delivers that result
		// to the edit screen.
		click(age, R.id.actionbarBackLinearLayout);
		returnTo(edit, age);
		assertEquals(ageOf(1990, 6, 15), text(edit, R.id.ageTextView));
		assertEquals(edit.getString(R.string.ui_zodiac_gemini), text(edit, R.id.zodiacTextView));

		// signature and remark
		EditTextActivity signature = edit(edit, R.id.editInfo_signature_layout, EditTextActivity.class);
		type(signature, R.id.editInfo_content, "吃遍西安");
		click(signature, R.id.actionbarBackLinearLayout);
		returnTo(edit, signature);
		EditTextActivity remark = edit(edit, R.id.editInfo_description_layout, EditTextActivity.class);
		type(remark, R.id.editInfo_content, "爱吃辣");
		click(remark, R.id.actionbarBackLinearLayout);
		returnTo(edit, remark);

		// marital status, career, income
		EditMaritalStatusActivity marital = edit(edit, R.id.editInfo_maritalStatus_layout, EditMaritalStatusActivity.class);
		// The marital options are plain views found by their label text.
		findText(marital.findViewById(R.id.containerLayout), marital.getString(R.string.ui_marital_status_love)).performClick();
		click(marital, R.id.actionbarBackLinearLayout);
		returnTo(edit, marital);
		EditCareerTypeActivity career = edit(edit, R.id.editInfo_career_layout, EditCareerTypeActivity.class);
		// Career item 4 is the financial type checked at the end.
		pick((ListView) career.findViewById(R.id.careerTypeListView), 4);
		returnTo(edit, career);
		EditIncomeLevelActivity income = edit(edit, R.id.editInfo_income_layout, EditIncomeLevelActivity.class);
		// Income item 2 is income level 2.
		pick((ListView) income.findViewById(R.id.incomeLevelListView), 2);
		returnTo(edit, income);

		// height from the wheel dialog
		click(edit, R.id.editInfo_height_layout);
		Dialog heights = ShadowDialog.getLatestDialog();
		// The height wheel index is the height minus 122, so item 48 is 170 cm.
		turn((WheelView) heights.findViewById(R.id.wheelView), 170 - 122);
		heights.findViewById(R.id.confirmLayout).performClick();
		assertEquals("170cm", text(edit, R.id.heightTextView));

		// save taps the action bar menu and waits until the editor finishes; the detail screen
		// then reloads.
		save(edit);
		assertEquals("Alicia", Current.getUser().getUsername());
		waitForText(detail, R.id.userDetailUserName, "Alicia");
		// The detail screen shows the height without the "cm" the editor adds.
		assertEquals("170", text(detail, R.id.heightTextView));
		assertEquals(edit.getString(R.string.ui_zodiac_gemini), text(detail, R.id.zodiacTextView));
		assertEquals("吃遍西安", text(detail, R.id.signatureTextView));
		assertEquals("爱吃辣", text(detail, R.id.remarkTextView));
		assertEquals(edit.getString(R.string.ui_marital_status_love), text(detail, R.id.maritalStatusTextView));
		assertEquals(edit.getString(R.string.ui_career_type_financial), text(detail, R.id.careerEditText));
		assertEquals(edit.getString(R.string.ui_income_level_2), text(detail, R.id.incomeTextView));
		// The server stored the birthday the wheels chose.
		assertEquals("1990-06-15", detail(alice).getBirthday());
	}

	@Test
	public void editorsKeepTheirRules() {
		LoginUser alice = signUp(ALICE, "Alice");
		EditUserInfoActivity edit = openEditor(open(alice));

		// the day follows a shorter month: 31 January then February gives the end of February
		EditAgeAndZodiacActivity age = edit(edit, R.id.editInfo_age_and_zodiac_layout, EditAgeAndZodiacActivity.class);
		// Day index 30 is the 31st in January.
		turn((WheelView) age.findViewById(R.id.dayWheel), 30);
		// Moving the month to index 1, February, clamps the day to 28, since 1990 is not a leap
		// year.
		turn((WheelView) age.findViewById(R.id.monthWheel), 1);
		click(age, R.id.actionbarBackLinearLayout);
		assertEquals("1990-02-28", shadowOf(age).getResultIntent().getStringExtra(EditAgeAndZodiacActivity.RESULT_DATA));

		// a signature holds 25 characters, a remark 150
		EditTextActivity signature = edit(edit, R.id.editInfo_signature_layout, EditTextActivity.class);
		type(signature, R.id.editInfo_content, repeat(30));
		// Typing 30 characters leaves 25: the field cuts the text to its limit rather than
		// refusing it.
		assertEquals(25, text(signature, R.id.editInfo_content).length());
		EditTextActivity remark = edit(edit, R.id.editInfo_description_layout, EditTextActivity.class);
		type(remark, R.id.editInfo_content, repeat(160));
		// The remark field cuts 160 characters to 150 the same way.
		assertEquals(150, text(remark, R.id.editInfo_content).length());

		// an empty nickname is refused on the screen and nothing is stored
		type(edit, R.id.nickNameEditText, "");
		// actionbarMenu is the save button; here the empty nickname stops it.
		click(edit, R.id.actionbarMenu);
		waitForText(edit, "昵称不能为空");
		assertFalse(edit.isFinishing());
		// The server still holds the old nickname.
		assertEquals("Alice", detail(alice).getUserName());
	}

	@Test
	public void addPhotoSetAsAvatarAndSave() throws Exception {
		LoginUser alice = signUp(ALICE, "Alice");
		UserDetailActivity detail = open(alice);
		EditUserInfoActivity edit = openEditor(detail);
		// With one photo there are two cells, and cell 1 opens the add menu, so the count is the
		// number of photos plus one.
		assertEquals(2, cells(edit).getAdapter().getCount());

		// add a photo from the album: picker, then crop
		cells(edit).performItemClick(null, 1, 0);
		assertEquals("添加照片", menuTitle(edit));
		File cropped = fromAlbum(edit, photo(80, 60));
		// The new photo takes cell 1 and the add cell moves to index 2.
		assertEquals(3, cells(edit).getAdapter().getCount());

		// make it the avatar
		cells(edit).performItemClick(null, 1, 0);
		// Cell 1 now holds the new photo, so its menu offers replacing it or making it the avatar.
		assertEquals("替换或设为头像", menuTitle(edit));
		choose(edit, R.id.set_to_avatar);

		save(edit);
		UserDetail saved = detail(alice);
		assertEquals(2, saved.getImgs().size());
		// Two images on the server, and the first of them is the avatar.
		assertEquals(saved.getImgs().get(0), saved.getImg());
		// The avatar is now the cropped new photo, byte for byte.
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), download(saved.getImg()));
		// The detail screen's big pager grows to two photos once it has reloaded.
		waitUntil(() -> ((ViewPager) detail.findViewById(R.id.userHeadBigViewPager)).getAdapter().getCount() == 2);

		// the image browser shows a photo full screen with its counter
		Intent browse = new Intent(RuntimeEnvironment.getApplication(), ImageBrowserActivity.class)
				.putExtra(ImageBrowserActivity.IMAGE_PATH_LIST, (Serializable) new ArrayList<>(saved.getImgs()))
				.putExtra(ImageBrowserActivity.IMAGE_INDEX, 1);
		ImageBrowserActivity browser = launch(ImageBrowserActivity.class, browse);
		// Index 1 of two shows "2/2": the counter counts from one.
		assertEquals("2/2", text(browser, R.id.image_browser_indexTextView));
		((ViewPager) browser.findViewById(R.id.imageBrowserViewPager)).setCurrentItem(0);
		// Paging back updates the counter.
		assertEquals("1/2", text(browser, R.id.image_browser_indexTextView));
	}

	@Test
	public void deleteAndReplacePhotosKeepingOne() throws Exception {
		LoginUser alice = signUp(ALICE, "Alice");
		EditUserInfoActivity edit = openEditor(open(alice));

		// the only photo cannot be deleted
		edit.findViewById(R.id.avatarImageView).performClick();
		// The avatar view opens the menu with the replace-avatar title.
		assertEquals("替换头像", menuTitle(edit));
		choose(edit, R.id.delete_image);
		// Deleting the only photo is refused with this message, and the cells stay as they were.
		waitForText(edit, "再删就没脸了啊亲");
		assertEquals(2, cells(edit).getAdapter().getCount());

		// with a second photo the avatar can go, and the other one becomes the avatar
		cells(edit).performItemClick(null, 1, 0);
		// A second photo brings the cells to three.
		fromAlbum(edit, photo(80, 60));
		edit.findViewById(R.id.avatarImageView).performClick();
		choose(edit, R.id.delete_image);
		// Deleting the avatar brings the count back to two, and the other photo takes its place.
		assertEquals(2, cells(edit).getAdapter().getCount());

		// replacing the avatar uploads the new photo
		edit.findViewById(R.id.avatarImageView).performClick();
		// With the avatar tapped, the album path replaces it instead of adding a photo.
		File cropped = fromAlbum(edit, photo(60, 80));
		save(edit);
		UserDetail saved = detail(alice);
		// One image on the server, and it is the new crop.
		assertEquals(1, saved.getImgs().size());
		assertArrayEquals(Files.readAllBytes(cropped.toPath()), download(saved.getImg()));
	}

	@Test
	public void blackListShowsBlockedUsersAndUnblocks() {
		LoginUser bob = signUp(BOB, "Bob");
		LoginUser carol = signUp(CAROL, "Carol");
		LoginUser alice = signUp(ALICE, "Alice");
		// block sends follow with 3, as the profile's block entry does.
		block(alice, bob);

		UserBlackListActivity screen = launch(UserBlackListActivity.class);
		ListView rows = (ListView) screen.findViewById(R.id.userlistListView);
		// Waits until the list has an adapter and one row, as loading is asynchronous.
		waitUntil(() -> rows.getAdapter() != null && rowCount(rows) == 1);
		assertEquals("Bob", name(rows, 0));

		// pull down to refresh
		block(alice, carol);
		// A drag down the list makes it load again and pick up Carol.
		pullDown(rows);
		waitUntil(() -> rowCount(rows) == 2);
		// Carol, blocked last, is listed first.
		assertEquals("Carol", name(rows, 0));

		// swipe Carol's row left and tap to unblock her
		swipeLeft(rows, 0);
		// The unblock button sits in the row's right-hand part, uncovered by the swipe.
		View unblock = row(rows, 0).findViewById(R.id.item_right);
		assertEquals(View.VISIBLE, unblock.getVisibility());
		unblock.performClick();
		// Waits until both the list and the server show one blocked user.
		waitUntil(() -> rowCount(rows) == 1 && list(alice, "1").length == 1);
		assertEquals("Bob", name(rows, 0));

		// unblocking the last one empties the list
		swipeLeft(rows, 0);
		row(rows, 0).findViewById(R.id.item_right).performClick();
		// With no rows left the empty-list text is shown.
		waitUntil(() -> screen.findViewById(R.id.userListEmptyTextView).getVisibility() == View.VISIBLE);
		assertEquals(0, rowCount(rows));
		assertEquals(0, list(alice, "1").length);
	}

	// ---- helpers ----

	/** Age today of someone born on that day (month 1-12). */
	private static String ageOf(int year, int month, int day) {
		Calendar now = Calendar.getInstance();
		// Calendar.MONTH counts from 0, hence the +1 to compare with month 1-12.
		int m = now.get(Calendar.MONTH) + 1;
		// Subtracts one while this year's birthday is still ahead: for a birth month of 6 and day
		// 15, in month 3 the age is the year difference minus one; from the 15th of month 6 on, it
		// is the full difference.
		return String.valueOf(now.get(Calendar.YEAR) - year - (m < month || m == month && now.get(Calendar.DAY_OF_MONTH) < day ? 1 : 0));
	}

	private static String repeat(int n) {
		char[] chars = new char[n];
		// n copies of one character, so the string's length is exactly n.
		Arrays.fill(chars, '饭');
		return new String(chars);
	}

	/** Stores a profile as EditUserInfoActivity sends it. */
	private static void saveProfile(LoginUser user, String birthday, String height, String career, String income,
			String marriage, String remark, String signature) {
		// The keys are those the edit screen sends; CityID is fixed to "029".
		callAs(user, Server.URL_EDIT_USER_INFO, String.class, "NickName", user.getUsername(), "Birthday", birthday,
				"Height", height, "Income", income, "CityID", "029", "Marriage", marriage, "Professional", career,
				"Remark", remark, "Signature", signature);
	}

	/** The profile as the server gives it to its owner. */
	private static UserDetail detail(LoginUser user) {
		// BUserID is the owner's own id, so the owner reads their own profile.
		return callAs(user, Server.URL_USER_DETAIL, UserDetail.class, "BUserID", id(user));
	}

	/** The users the owner follows (type 0) or blocked (type 1). */
	private static CommonUser[] list(LoginUser owner, String type) {
		return callAs(owner, Server.URL_USER_LIST, CommonUser[].class, "PullID", "0", "Type", type);
	}

	/** Blocks the other user, as the profile's block entry does. */
	private static void block(LoginUser owner, LoginUser other) {
		follow(owner, 3, other.getId());
	}

	/** Opens a profile as its callers do and waits for it and the latest activity to load. */
	private static UserDetailActivity open(LoginUser user) {
		UserDetailActivity screen = launch(UserDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra(UserDetailActivity.USER_ID, user.getId()));
		// The big photo pager gets its adapter once the profile answer has been shown; the 300 ms
		// after it give the latest-activity request time to answer.
		waitUntil(() -> ((ViewPager) screen.findViewById(R.id.userHeadBigViewPager)).getAdapter() != null);
		idle(300);
		return screen;
	}

	/** The edit button of one's own profile opens the editor, which loads the profile. */
	private static EditUserInfoActivity openEditor(UserDetailActivity detail) {
		EditUserInfoActivity edit = edit(detail, R.id.actionbarEditButton, EditUserInfoActivity.class);
		// cells stays null until the editor's pager has an adapter.
		waitUntil(() -> cells(edit) != null);
		return edit;
	}

	/** Clicks the view that opens another screen and runs that screen with the intent it got. */
	private static <T extends Activity> T edit(Activity caller, int id, Class<T> screen) {
		click(caller, id);
		// This waitForStarted takes the expected class and returns the intent that started it.
		return launch(screen, waitForStarted(caller, screen));
	}

	/** Hands a finished screen's result back to the screen that started it. */
	private static void returnTo(Activity caller, Activity editor) {
		assertTrue(editor.isFinishing());
		// The editor's own launch intent serves as the request intent; receiveResult matches it to
		// the startActivityForResult call that sent it.
		shadowOf(caller).receiveResult(editor.getIntent(), shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
	}

	private static void save(EditUserInfoActivity edit) {
		click(edit, R.id.actionbarMenu);
		// The editor finishes only when saving succeeds, so this also waits for the server answer.
		waitUntil(edit::isFinishing);
	}

	/** Turns a wheel to an item as a tap on it does (animated scroll, then the scroll listeners). */
	private static void turn(WheelView wheel, int item) {
		// An animated scroll fires the wheel's scroll listeners as a real tap does; the 500 ms let
		// the animation end.
		wheel.setCurrentItem(item, true);
		idle(500);
	}

	private static void idle(long millis) {
		// Waits until the clock has moved on by millis; the end time is fixed before waiting
		// starts.
		long end = SystemClock.uptimeMillis() + millis;
		waitUntil(() -> SystemClock.uptimeMillis() >= end);
	}

	private static void pick(ListView list, int position) {
		// Builds a row view for the position, so the row need not be laid out yet.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The grid of photo cells on the editor's first page. */
	private static GridView cells(EditUserInfoActivity edit) {
		// Idles so the pager has built its first page; getChildAt(0) is taken to be that page's
		// grid.
		shadowOf(Looper.getMainLooper()).idle();
		ViewPager pager = (ViewPager) edit.findViewById(R.id.imagesViewPager);
		return pager.getAdapter() == null ? null : (GridView) pager.getChildAt(0);
	}

	/** The photo menu the editor shows. */
	private static View menu(EditUserInfoActivity edit, int id) throws Exception {
		// The menu popup is a private field of AbstractSelectImageActivity, so it is read by
		// reflection.
		Field field = AbstractSelectImageActivity.class.getDeclaredField("menuWindow");
		field.setAccessible(true);
		PopupWindow popup = (PopupWindow) field.get(edit);
		// Fails if no menu is open at the time.
		assertTrue(popup.isShowing());
		return popup.getContentView().findViewById(id);
	}

	private static String menuTitle(EditUserInfoActivity edit) throws Exception {
		return ((TextView) menu(edit, R.id.select_image_title)).getText().toString();
	}

	private static void choose(EditUserInfoActivity edit, int id) throws Exception {
		View button = menu(edit, id);
		// Menu entries are hidden or shown depending on the cell tapped; this checks that the
		// chosen one is offered.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
	}

	/** Takes a photo into the device's album (the media store) and returns its file. */
	private static File photo(int width, int height) throws Exception {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		// The display name includes the width, so two photos of different sizes get different
		// names.
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "photo" + width + ".jpg");
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		// Inserting the row gives the new image a data path, which is read back and then written
		// as a real JPEG.
		Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			cursor.moveToFirst();
			File file = new File(cursor.getString(0));
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "jpg", file);
			// the album index is kept in statics for the app's life; this test's app starts without one
			setStaticField(AlbumHelper.class, "hasBuildImagesBucketList", false);
			return file;
		}
	}

	/** From the open photo menu: album, pick the photo, crop it; returns the cropped file. */
	private static File fromAlbum(EditUserInfoActivity edit, File photo) throws Exception {
		choose(edit, R.id.select_image_from_album);
		SelectImageActivity picker = launch(SelectImageActivity.class, waitForStarted(edit));
		assertEquals(1, picker.getIntent().getIntExtra(SelectImageActivity.MAX_SELECT_COUNT, 0));
		((GridView) picker.findViewById(R.id.imageAlbumGridView)).performItemClick(null, 0, 0);
		// Gives the album screen time to fill its image grid.
		idle(100);
		GridView images = (GridView) picker.findViewById(R.id.imageItemGridView);
		int at = 0;
		// Searches for the new photo's position, since the album can also hold photos added
		// earlier in the same test.
		while (!photo.getPath().equals(images.getAdapter().getItem(at))) {
			at++;
		}
		// Builds the view for that position, since it may not be laid out.
		images.performItemClick(images.getAdapter().getView(at, null, images), at, at);
		returnTo(edit, picker);

		CropImageActivity crop = launch(CropImageActivity.class, waitForStarted(edit));
		assertEquals(photo.getPath(), crop.getIntent().getStringExtra(CropImageActivity.IMAGE_PATH));
		click(crop, R.id.chooseTextView);
		returnTo(edit, crop);
		// The cropped file's path comes from the crop screen's result.
		return new File(shadowOf(crop).getResultIntent().getStringExtra(CropImageActivity.RESULT_PATH));
	}

	private static View row(ListView list, int user) {
		shadowOf(Looper.getMainLooper()).idle();
		// Turns a data position into a child index: header rows come first and children start at
		// the first visible position, so one header, first visible 0 and user 1 give child 2.
		return list.getChildAt(list.getHeaderViewsCount() + user - list.getFirstVisiblePosition());
	}

	private static String name(ListView list, int user) {
		return ((TextView) row(list, user).findViewById(R.id.user_blacklist_itemUserNameTextView)).getText().toString();
	}

	private static void touch(View view, int action, float x, float y, long down) {
		// down, the gesture's start time, is shared by all its events; the meta state is 0.
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
		view.dispatchTouchEvent(event);
		// Returns the event to the pool once dispatched.
		event.recycle();
	}

	/** Swipes a row to the left, which uncovers its unblock button. */
	private static void swipeLeft(ListView list, int user) {
		View row = row(list, user);
		// The swipe starts 10 px from the list's right edge, at the row's vertical middle.
		float x = list.getWidth() - 10, y = row.getTop() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		touch(list, MotionEvent.ACTION_DOWN, x, y, down);
		// Moves left in 20 px steps: at 20, 40, 60 and 80 the events are ACTION_MOVE, and at 100
		// px the last one is ACTION_UP.
		for (int dx = 20; dx <= 100; dx += 20) {
			touch(list, dx < 100 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP, x - dx, y, down);
		}
		// Gives the row's slide animation time to uncover the button.
		idle(400);
	}

	/** Drags the list down from its top until the header refreshes. */
	private static void pullDown(ListView list) {
		long down = SystemClock.uptimeMillis();
		touch(list, MotionEvent.ACTION_DOWN, 100, 20, down);
		// Twenty moves from y 40 to y 420 in 20 px steps, after a down at y 20.
		for (int y = 40; y <= 420; y += 20) {
			touch(list, MotionEvent.ACTION_MOVE, 100, y, down);
		}
		// Releasing at y 420 ends a 400 px pull, far enough for the header to refresh.
		touch(list, MotionEvent.ACTION_UP, 100, 420, down);
	}
}
