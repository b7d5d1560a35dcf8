/*
 * Walks the app's first launch through its screens: the welcome screen starts the guide, the
 * guide's pager holds four pages, and the guide's login and register buttons each start their
 * account screen, whose input fields are then checked. Robolectric records a started intent but
 * does not run its activity, so each target screen is launched by hand from the intent the
 * previous screen started. The last part builds its own guide through an ActivityController. It
 * moves that guide to its last page, recreates it as a device rotation would, and checks that the
 * restored page's start button still shows and leads to login.
 */
package com.vellezo.fanfan.ui;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.ui.account.LoginActivity;
import com.vellezo.fanfan.ui.account.RegisterActivity;
import com.vellezo.fanfan.ui.guide.GuideActivity;
import com.vellezo.fanfan.ui.guide.adapter.GuideAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** First launch: splash, then the guide, whose buttons lead to login and register. */
public class StartTest extends AppTestBase {

	@Test
	public void firstLaunchShowsGuideThenLoginOrRegister() {
		WelcomeActivity welcome = launch(WelcomeActivity.class);
		Intent guideIntent = waitForStarted(welcome);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

		GuideActivity guide = launch(GuideActivity.class, guideIntent);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.guideViewPager);
		assertEquals(4, pager.getAdapter().getCount());
		assertNotNull(guide.findViewById(R.id.guideIndicator));

		click(guide, R.id.loginButton);
		Intent login = waitForStarted(guide);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		LoginActivity loginScreen = launch(LoginActivity.class, login);
		assertEquals(View.VISIBLE, loginScreen.findViewById(R.id.phoneEditText).getVisibility());
		assertNotNull(loginScreen.findViewById(R.id.passwordEditText));

		// A fresh guide, launched without an intent, covers the register button apart from the
		// login path above.
		GuideActivity again = launch(GuideActivity.class);
		click(again, R.id.registerButton);
		Intent register = waitForStarted(again);
		assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
		RegisterActivity registerScreen = launch(RegisterActivity.class, register);
		assertNotNull(registerScreen.findViewById(R.id.sendCaptchaButton));
		assertNotNull(registerScreen.findViewById(R.id.captchaEditText));

		// only the fourth page shows 开始约饭, which leads to login as well; a turn of the device keeps it so
		ActivityController<GuideActivity> turned = Robolectric.buildActivity(GuideActivity.class).setup();
		// While the pager is still on its first page, the start button belonging to the last page
		// is not shown.
		assertFalse(turned.get().findViewById(R.id.startDatingButton).isShown());
		ViewPager pages = (ViewPager) turned.get().findViewById(R.id.guideViewPager);
		// Index 3 is the fourth and last page. Moving there without animation lets a single idle
		// of the main looper create and show that page's fragment.
		pages.setCurrentItem(3, false);
		shadowOf(Looper.getMainLooper()).idle();
		// The adapter's fragment at index 3 is the page whose view holds the start button.
		assertTrue(((GuideAdapter) pages.getAdapter()).getItem(3).getView().findViewById(R.id.startDatingButton).isShown());
		turned.recreate();
		GuideActivity last = turned.get();
		// "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives the
		// fragment at each position. The restored last page is found under that tag after
		// recreate.
		View start = last.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.guideViewPager + ":3")
				.getView().findViewById(R.id.startDatingButton);
		// The button still showing means the recreated guide came back on page 3, not page 0.
		assertTrue(start.isShown());
		start.performClick();
		assertEquals(LoginActivity.class.getName(), waitForStarted(last).getComponent().getClassName());
	}
}
