/*
 * Drives the rating screens end to end against the test server. Each test first builds a finished
 * or unfinished dinner through dinner(). It then works EvaluateActivity or CheckEvaluateActivity
 * by clicks and checks both the screen and the rows the server stored, read back through
 * ratings(). The host and guest fields are written by dinner() and read by the tests, so dinner()
 * must run before either is used. Photo picks are simulated with activity results: the album or
 * camera result goes in first, then crop() answers the cropper that the screen starts next.
 */
package com.vellezo.fanfan.ui.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioButton;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.discovery.CheckEvaluateBean;
import com.vellezo.fanfan.ui.common.activity.ImageBrowserActivity;
import com.vellezo.fanfan.ui.common.album.CropImageActivity;
import com.vellezo.fanfan.ui.common.album.SelectImageActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rating a finished dinner and seeing both sides' ratings. */
public class EvaluateTest extends DiscoverySupport {

	/**
	 * Publisher of the dinner built by dinner(); null until dinner() runs.
	 */
	private LoginUser host;
	/**
	 * Participant of the dinner built by dinner(). Signed up after the host and confirmed by the
	 * host.
	 */
	private LoginUser guest;

	/** Host's dinner with the guest confirmed; finished unless early. */
	private int dinner(boolean finished) {
		// The host is signed up and releases before the guest exists, so the dinner belongs to the
		// host.
		host = signUp("13900000001", "Host");
		int dinner = release(host, "Dumplings");
		guest = signUp("13900000002", "Guest");
		// The guest applies with 0, then the host answers with 1 for that same guest, leaving the
		// guest confirmed on the dinner.
		sign(guest, guest, dinner, 0);
		sign(host, guest, dinner, 1);
		if (finished) {
			// Moves the server clock on by 2 * 3600000 ms, which is 7,200,000 ms or two hours, so
			// the dinner counts as over. The second test skips this, and the server then refuses
			// the rating.
			server.advanceClock(2 * 3600000L);
		}
		return dinner;
	}

	@Test
	public void attendedRatingStarsAndCommentOpensTheRatings() {
		int dinner = dinner(true);
		DinnerDetailActivity detail = open(DinnerDetailActivity.class, new Intent().putExtra(DinnerDetailActivity.DINNER_ID, dinner));
		// The label is read until it turns to 评价, so the click below acts on the rating state and
		// not on the label shown before the detail loaded.
		waitForText(detail, R.id.dinnerOperatingStateTextView, "评价");
		click(detail, R.id.dinnerOperatingStateTextView);
		EvaluateActivity screen = launch(EvaluateActivity.class, waitForStarted(detail, EvaluateActivity.class));
		// The complete button selects the attended branch and reveals the star and comment area,
		// which is checked right after.
		click(screen, R.id.evaluateCompleteButton);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.evaluateCompleteRelativeLayout).getVisibility());
		// P star 4 and R star 5 show as 好 and 很好, and they are stored as PScore 4 and RScore 5.
		click(screen, R.id.evaluateP4);
		click(screen, R.id.evaluateR5);
		assertEquals("好", text(screen, R.id.evaluatePScoreTextView));
		assertEquals("很好", text(screen, R.id.evaluateRScoreTextView));
		type(screen, R.id.evaluateCommentsEditText, "Lovely evening");
		// The action bar menu submits the rating. Once the server accepts, the screen opens the
		// ratings and finishes.
		click(screen, R.id.actionbarMenu);

		Intent ratings = waitForStarted(screen);
		assertEquals(CheckEvaluateActivity.class.getName(), ratings.getComponent().getClassName());
		// The ratings screen gets the same dinner id under ECTID, the extra that EvaluateActivity
		// itself is launched with in the other tests.
		assertEquals(dinner, ratings.getIntExtra("ECTID", 0));
		assertTrue(screen.isFinishing());
		// Index 1 is the participant's row, as ratings() returns them. State 1 marks an attended
		// rating.
		CheckEvaluateBean mine = ratings(guest, dinner).get(1);
		assertEquals(1, mine.getState());
		assertEquals(4, mine.getPScore());
		assertEquals(5, mine.getRScore());
		assertEquals("Lovely evening", mine.getComments());
	}

	@Test
	public void attendedNeedsBothStarsAndAnUnfinishedDinnerIsRefused() {
		// dinner(false) leaves the clock alone, so the dinner has not taken place yet.
		int dinner = dinner(false);
		EvaluateActivity screen = launch(EvaluateActivity.class, new Intent().putExtra("ECTID", dinner));
		// Submitting checks the P stars before the R stars. With neither chosen it asks for the
		// user rating; with only P it asks for the restaurant rating.
		click(screen, R.id.evaluateCompleteButton);
		click(screen, R.id.actionbarMenu);
		waitForText(screen, "请评价用户");
		click(screen, R.id.evaluateP3);
		click(screen, R.id.actionbarMenu);
		waitForText(screen, "请评价餐厅");

		// the dinner has not taken place yet: the server refuses, the screen stays
		click(screen, R.id.evaluateR3);
		click(screen, R.id.actionbarMenu);
		// The request's dialog shows and is then dismissed after the refusal. Waiting for it to
		// close means the server's answer was handled before the checks run.
		waitUntil(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(screen.isFinishing());
		assertNull(shadowOf(screen).getNextStartedActivity());
		// No row the server returns belongs to the guest, so the refused rating left nothing
		// stored.
		for (CheckEvaluateBean rating : ratings(guest, dinner)) {
			assertNotEquals(guest.getId(), rating.getUserID());
		}
	}

	@Test
	public void notAttendedSendsTheReasonAndPhotosFromAlbumAndCamera() throws IOException {
		int dinner = dinner(true);
		EvaluateActivity screen = launch(EvaluateActivity.class, new Intent().putExtra("ECTID", dinner));
		// The unfinished button switches to the not-attended branch. The photo area appears with
		// the first slot only, and each filled slot reveals the next one.
		click(screen, R.id.evaluateUnfinishedButton);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.evaluateUnfinishedAddPhotoRelativeLayout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.evalueatePhotoImageView2).getVisibility());
		// Choosing this reason checks its radio button. It is stored as Why 2, as checked at the
		// end.
		click(screen, R.id.evaluateTaUnAppointmentButton);
		assertTrue(((RadioButton) screen.findViewById(R.id.evaluateTaUnAppointmentradioButton)).isChecked());

		// photo 1 from the album, cropped
		click(screen, R.id.evalueatePhotoImageView1);
		// In the picker dialog, item 0 starts the album and item 1 starts the camera.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
		Intent album = waitForStarted(screen);
		assertEquals(SelectImageActivity.class.getName(), album.getComponent().getClassName());
		// The album hands back a list of paths under RESULT_PATH. The screen then starts the
		// cropper for the picked image, which crop() answers.
		shadowOf(screen).receiveResult(album, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("RESULT_PATH", new ArrayList<>(Arrays.asList(photo()))));
		crop(screen, photo());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.evalueatePhotoImageView2).getVisibility());

		// photo 2 from the camera, cropped
		click(screen, R.id.evalueatePhotoImageView2);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		Intent camera = waitForStarted(screen);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera result comes back with null data, and the screen still goes on to start the
		// cropper.
		shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, null);
		crop(screen, photo());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.evalueatePhotoImageView3).getVisibility());

		// photo 1 again: the new one takes its place
		click(screen, R.id.evalueatePhotoImageView1);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);
		// The started intent is not checked here; it is the camera, by item 1, as above.
		shadowOf(screen).receiveResult(waitForStarted(screen), Activity.RESULT_OK, null);
		crop(screen, photo());

		type(screen, R.id.evaluateCommentsEditText, "Nobody came");
		click(screen, R.id.actionbarMenu);
		assertEquals(CheckEvaluateActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		CheckEvaluateBean mine = ratings(guest, dinner).get(1);
		// State 0 marks a not-attended rating and Why 2 is the chosen reason. Imgs holds two
		// photos because the third pick replaced the first.
		assertEquals(0, mine.getState());
		assertEquals(2, mine.getWhy());
		assertEquals(2, mine.getImgs().length);
	}

	@Test
	public void ratingsShowBothSidesAndPhotosOpenFullScreen() {
		int dinner = dinner(true);
		// rate() takes state, P, R, why, image and comment. The guest rates as attended with P 5,
		// R 4 and no image; the host rates as not attended with reason 2 and one Base64 image.
		rate(guest, dinner, "1", "5", "4", "0", "", "Great host");
		rate(host, dinner, "0", "0", "0", "2", Base64.getEncoder().encodeToString(new byte[]{1, 2, 3}), "Stood up");
		// The ratings screen is viewed as the guest.
		switchUser(guest);
		CheckEvaluateActivity screen = launch(CheckEvaluateActivity.class, new Intent().putExtra("ECTID", dinner));
		// releaseDinnerUser holds the publisher's entry and invitedUser the participant's,
		// whichever side is viewing.
		View published = screen.findViewById(R.id.releaseDinnerUser);
		View invited = screen.findViewById(R.id.invitedUser);
		// Waits for the host's comment, which shows once the ratings have loaded. A trailing | in
		// the checks below ends one whole text in texts()' joined output.
		waitUntil(() -> texts(published).contains("Stood up"));
		assertTrue(texts(published), texts(published).contains("Host|"));
		assertTrue(texts(published), texts(published).contains("对方未赴约"));
		assertTrue(texts(invited), texts(invited).contains("Guest|"));
		assertTrue(texts(invited), texts(invited).contains("Great host"));
		assertTrue(texts(invited), texts(invited).contains("很好|"));
		assertTrue(texts(invited), texts(invited).contains("收入打车费"));
		// the attended entry is laid out in its section: name, stars and score take room
		waitUntil(() -> invited.findViewById(R.id.completeUserNameTextView).getWidth() > 0
				&& invited.findViewById(R.id.completePScoreImageView1).getWidth() > 0
				&& invited.findViewById(R.id.completePScoreTextView).getWidth() > 0);

		// One image was sent, so only the first photo slot shows. Clicking it opens the browser at
		// index 0 with a one-path list.
		View photo = published.findViewById(R.id.unfinishedPhotoImageView1);
		assertEquals(View.VISIBLE, photo.getVisibility());
		assertEquals(View.GONE, published.findViewById(R.id.unfinishedPhotoImageView2).getVisibility());
		photo.performClick();
		Intent browser = waitForStarted(screen);
		assertEquals(ImageBrowserActivity.class.getName(), browser.getComponent().getClassName());
		assertEquals(0, browser.getIntExtra("IMAGE_INDEX", -1));
		assertEquals(1, browser.getStringArrayListExtra("IMAGE_PATH_LIST").size());
	}

	@Test
	public void remindAsksTheOtherSideToRate() {
		int dinner = dinner(true);
		// Only the guest rates, so the publisher's section shows the unrated layout with the
		// host's name and a notify button.
		rate(guest, dinner, "1", "3", "3", "0", "", "Fine");
		CheckEvaluateActivity screen = launch(CheckEvaluateActivity.class, new Intent().putExtra("ECTID", dinner));
		View published = screen.findViewById(R.id.releaseDinnerUser);
		// The button does not exist until the ratings load and the unrated layout is put in place,
		// so it is waited for.
		waitUntil(() -> published.findViewById(R.id.EvaluateNotifyButton) != null);
		assertEquals("Host", ((android.widget.TextView) published.findViewById(R.id.unEvaluateUserNameTextView)).getText().toString());
		assertTrue(texts(screen.findViewById(R.id.invitedUser)).contains("Fine"));

		published.findViewById(R.id.EvaluateNotifyButton).performClick();
		waitForText(screen, "已提醒对方");
		// The reminder is the host's newest push message. It is read from the end of the server's
		// list.
		List<Map<String, Object>> messages = server.messages(host.getId());
		assertTrue(messages.get(messages.size() - 1).get("description").toString().contains("提醒你评价饭局"));
	}

	/** The ratings as the server holds them for u: the publisher's row, then the participant's. */
	private static List<CheckEvaluateBean> ratings(LoginUser u, int dinner) {
		// Calls the check-evaluate endpoint as u with the dinner id. The array keeps the server's
		// order, which the tests index: 0 for the publisher, 1 for the participant.
		return Arrays.asList(callAs(u, Server.URL_CHECK_EVALUATE, CheckEvaluateBean[].class, "EctID", String.valueOf(dinner)));
	}

	/**
	 * Posts a rating straight to the server as u, with every value sent as a string, without going
	 * through the screen.
	 */
	private static void rate(LoginUser u, int dinner, String state, String p, String r, String why, String img, String text) {
		callAs(u, Server.URL_EVALUATE, Object.class, "EctID", String.valueOf(dinner), "PScore", p, "RScore", r,
				"Comments", text, "State", state, "Why", why, "Img", img);
	}

	/** The cropper comes up for the picked image and hands back its result. */
	private static void crop(EvaluateActivity screen, String result) {
		// Fails unless the next started activity is the cropper. The result it hands back is the
		// given path, a fresh file rather than the picked one.
		Intent crop = waitForStarted(screen);
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("RESULT_PATH", result));
	}

	private static String photo() throws IOException {
		// Each call makes a new temp file in the app's cache directory, so every pick returns a
		// distinct path to a file that exists.
		File f = File.createTempFile("photo", ".jpg", RuntimeEnvironment.getApplication().getCacheDir());
		try (FileOutputStream out = new FileOutputStream(f)) {
			// The file only needs to exist and hold some bytes. Its content is never read back
			// here.
			out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
		}
		return f.getPath();
	}
}
