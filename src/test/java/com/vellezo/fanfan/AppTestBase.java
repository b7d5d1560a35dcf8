package com.vellezo.fanfan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UserLoginEvent;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.db.dao.DbHelper;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: the server replacement runs in-process on the port the app is pointed at
 * (fanfan.server.port, set by surefire), and screens are driven as a user drives them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected FakeServer server;

	@Before
	public void startServer() {
		server = FakeServer.start(Integer.getInteger("fanfan.server.port"));
		EventBus.getDefault().removeAllStickyEvents();
		forgetStatics();
	}

	/**
	 * Tests of one class share a JVM, and the app keeps its user, database and locating state in
	 * statics: start each test logged out, on this test's own database, not locating.
	 */
	private static void forgetStatics() {
		try {
			Field user = Current.class.getDeclaredField("loginUser");
			user.setAccessible(true);
			user.set(null, null);
			Field instance = DbHelper.class.getDeclaredField("INSTANCE");
			instance.setAccessible(true);
			Method init = DbHelper.class.getDeclaredMethod("init");
			init.setAccessible(true);
			init.invoke(instance.get(null));
			// a locating started by an earlier test would wait for a time-out that went with its looper
			Field locating = LocHelper.class.getDeclaredField("locating");
			locating.setAccessible(true);
			locating.set(null, false);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** The password of the users made by signUp. */
	protected static final String PASSWORD = "secret1";

	/** A tiny PNG, base64, as the app uploads an avatar. */
	private static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

	/**
	 * Registers a user with a finished profile on the server (SMS code, UserReg, UserUpInfo), then
	 * logs it in as LoginActivity does: the sticky login event reaches Current.
	 */
	protected LoginUser signUp(String phone, String name) {
		call(Server.URL_SEND_CAPTCHA_CODE, String.class, "phone", phone, "op", "0");
		LoginUser user = call(Server.URL_REGISTER, LoginUser.class, "phone", phone, "pass", PASSWORD,
				"devices", "1", "code", server.smsCode(phone));
		user = call(Server.URL_INITIALIZATION_USER_INFO, LoginUser.class, "ID", String.valueOf(user.getId()),
				"Token", user.getUtoken(), "NickName", name, "Sex", "1", "Birthday", "1990-01-01 00:00:00",
				"Img", AVATAR);
		user.setPhone(phone);
		user.setPassword(PASSWORD);
		EventBus.getDefault().postSticky(new UserLoginEvent(user));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(user.getId(), Current.getId());
		return user;
	}

	/** Logs out the current user the way the settings screen does. */
	protected static void logout() {
		EventBus.getDefault().post(new UserLogoutEvent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A blocking call to the server through the app's HttpHelper; fields come as name, value pairs. */
	protected static <T> T call(String url, Class<T> data, String... fields) {
		RequestParams params = new RequestParams();
		for (int i = 0; i < fields.length; i += 2) {
			params.addBodyParameter(fields[i], fields[i + 1]);
		}
		return HttpHelper.sendSync(HttpRequest.HttpMethod.POST, url, params,
				TypeToken.getParameterized(JsonResponse.class, data).getType());
	}

	/** Runs the main looper (replies arrive from worker threads) until the condition holds, 10 s at most. */
	protected static void waitUntil(Callable<Boolean> condition) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("condition not met in time");
	}

	protected static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Waits for the screen to start another activity and returns its intent. */
	protected static Intent waitForStarted(final Activity from) {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View v = screen.findViewById(id);
		if (v == null) {
			fail("no view " + screen.getResources().getResourceEntryName(id));
		}
		v.performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
