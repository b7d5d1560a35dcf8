/*
 * Gives job tests a running FakeServer and a logged-out app before each test, plus helpers that
 * act as users. Setup goes through the server first: register, withProfile, releaseDinner and
 * similar helpers post forms through the app's own HttpHelper, and callAs adds the user's id and
 * token. switchUser and logout then move Current through EventBus events. Screens are launched
 * with Robolectric, driven by click and type, and checked by text searches over their view trees,
 * while waitUntil advances the main looper so replies from worker threads arrive. Screens made by
 * open and openController are torn down after each test.
 */
package com.vellezo.fanfan;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentTabHost;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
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
import com.vellezo.fanfan.domain.dinner.ReleaseDinnerBean;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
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

	/**
	 * A fresh server for each test: it is started in startServer and stopped in
	 * closeScreensAndStopServer.
	 */
	protected FakeServer server;

	/** Screens started by open(...): closed after each test, so that (still registered on the EventBus) they leave the next test alone. */
	private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

	/**
	 * Sticky events are dropped first, so a sticky login posted by an earlier test cannot reach
	 * subscribers that register during this one.
	 */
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
		// Reflection is needed because these fields are private; a renamed field fails the test
		// here with an AssertionError.
		setStaticField(Current.class, "loginUser", null);
		initAgain(DbHelper.class);
		// a locating started by an earlier test would wait for a time-out that went with its looper
		setStaticField(LocHelper.class, "locating", false);
	}

	@After
	public void closeScreensAndStopServer() {
		// finish only marks the screen as finishing. Any screen not yet destroyed is then taken
		// through pause, stop and destroy, so its onDestroy runs before the next test.
		for (ActivityController<? extends Activity> screen : OPENED) {
			screen.get().finish();
			if (!screen.get().isDestroyed()) {
				screen.pause().stop().destroy();
			}
		}
		// Cleared so this test's controllers are not torn down again in the next test. The server
		// stops last, after the screens that could still send requests.
		OPENED.clear();
		server.stop();
	}

	/** The password of the users made by signUp. */
	protected static final String PASSWORD = "secret1";

	/** A tiny PNG, base64, as the app uploads an avatar. */
	protected static final String AVATAR = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==";

	/**
	 * Registers a user with a finished profile on the server (SMS code, UserReg, UserUpInfo), then
	 * logs it in as LoginActivity does: the sticky login event reaches Current.
	 */
	protected LoginUser signUp(String phone, String name) {
		// Every signed-up user gets the same sex and birthday and differs only by phone and name.
		LoginUser user = withProfile(register(phone), name, "1", "1990-01-01 00:00:00");
		// Phone and password are set only on the returned object, because loginAgain reads them
		// back to log in through the server.
		user.setPhone(phone);
		user.setPassword(PASSWORD);
		switchUser(user);
		// Fails at once if the sticky event did not reach Current.
		assertEquals(user.getId(), Current.getId());
		return user;
	}

	/** Registers a user on the server (SMS code, UserReg) without a profile and without logging it in. */
	protected LoginUser register(String phone) {
		// The captcha request comes first, so that server.smsCode(phone) has a code to put into
		// the UserReg form.
		call(Server.URL_SEND_CAPTCHA_CODE, String.class, "phone", phone, "op", "0");
		return call(Server.URL_REGISTER, LoginUser.class, "phone", phone, "pass", PASSWORD,
				"devices", "1", "code", server.smsCode(phone));
	}

	/** Finishes a registered user's profile on the server (UserUpInfo, with AVATAR); sex as the app sends it. */
	protected static LoginUser withProfile(LoginUser user, String name, String sex, String birthday) {
		// Sends the user's token, so user must come from register or from a login.
		return call(Server.URL_INITIALIZATION_USER_INFO, LoginUser.class, "ID", id(user), "Token", user.getUtoken(),
				"NickName", name, "Sex", sex, "Birthday", birthday, "Img", AVATAR);
	}

	/** Makes the user the logged-in one as a login does: the sticky login event reaches Current. */
	protected static void switchUser(LoginUser user) {
		// postSticky keeps the event, so screens created later also receive the login; idle runs
		// whatever the post queued on the main looper before the method returns.
		EventBus.getDefault().postSticky(new UserLoginEvent(user));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Logs the user out, then in again through the server as LoginActivity does. */
	protected static void loginAgain(LoginUser user) {
		logout();
		// Phone and password are copied onto the new LoginUser so that it can itself be logged in
		// again later.
		LoginUser again = call(Server.URL_LOGIN, LoginUser.class, "Phone", user.getPhone(), "pass", PASSWORD);
		again.setPhone(user.getPhone());
		again.setPassword(PASSWORD);
		switchUser(again);
	}

	/** Logs out the current user the way the settings screen does. */
	protected static void logout() {
		// A plain post, not a sticky one: only subscribers registered at this moment see the
		// logout.
		EventBus.getDefault().post(new UserLogoutEvent());
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A blocking call to the server through the app's HttpHelper; fields come as name, value pairs. */
	protected static <T> T call(String url, Class<T> data, String... fields) {
		RequestParams params = new RequestParams();
		// Fields pair up as name and value, so ("phone", p, "op", "0") becomes two body
		// parameters. An odd count throws ArrayIndexOutOfBoundsException on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			params.addBodyParameter(fields[i], fields[i + 1]);
		}
		// The reply type is built at run time as JsonResponse parameterized with data, so Gson
		// gets the full generic type; the result is what sendSync returns for that type.
		return HttpHelper.sendSync(HttpRequest.HttpMethod.POST, url, params,
				TypeToken.getParameterized(JsonResponse.class, data).getType());
	}

	/** A server call made by the user: its id and token are added to the fields. */
	protected static <T> T callAs(LoginUser user, String url, Class<T> data, String... fields) {
		// Copies the fields into an array with four free slots at the end and fills those, so a
		// call with no fields sends just UserID and Token.
		String[] all = Arrays.copyOf(fields, fields.length + 4);
		all[fields.length] = "UserID";
		all[fields.length + 1] = id(user);
		all[fields.length + 2] = "Token";
		all[fields.length + 3] = user.getUtoken();
		return call(url, data, all);
	}

	/** The user's id as the server's fields take it. */
	protected static String id(LoginUser user) {
		// Every field is sent as text, so the id goes out as its decimal string.
		return String.valueOf(user.getId());
	}

	/** Releases a dinner as ReleaseDinnerStep2Activity sends it (029, tomorrow, cost 1, nothing else); changes replace fields; returns its id. */
	protected static int releaseDinner(LoginUser user, String title, String... changes) {
		// A change with the same name as a default replaces it: ("Cost", "5") sends Cost 5 instead
		// of 1. Date is 24 hours from now, to the minute.
		return callAs(user, Server.URL_RELEASE_DINNER, ReleaseDinnerBean.class, form(changes, "CityID", "029",
				"Title", title, "Pobj", "0", "Cost", "1", "Date", inHours(24), "PlaceID", "0", "CarPickup", "0",
				"Fare", "0", "Voice", "", "Tvoice", "0", "Remark", "")).getId();
	}

	/** Posts a wait for dinner as ReleaseWaitForDinnerActivity sends it (029, 火锅, cost 1, in two hours); changes replace fields; returns its id. */
	protected static int releaseWaitForDinner(LoginUser user, String... changes) {
		return callAs(user, Server.URL_RELEASE_WAIT_FOR_DINNER, ReleaseDinnerBean.class, form(changes, "CityID", "029",
				"lkdishes", "火锅", "Cost", "1", "Date", inHours(2), "AreaName", "", "Remark", "")).getId();
	}

	/** The default fields, with the name, value pairs in changes put in their place. */
	private static String[] form(String[] changes, String... defaults) {
		// A LinkedHashMap keeps the defaults' order, and a later put for an existing name replaces
		// its value without moving it; new names go after the defaults. Defaults (A,1,B,2) with
		// changes (B,9,C,3) give A,1,B,9,C,3.
		Map<String, String> fields = new LinkedHashMap<>();
		for (int i = 0; i < defaults.length; i += 2) {
			fields.put(defaults[i], defaults[i + 1]);
		}
		for (int i = 0; i < changes.length; i += 2) {
			fields.put(changes[i], changes[i + 1]);
		}
		List<String> all = new ArrayList<>();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			all.add(field.getKey());
			all.add(field.getValue());
		}
		return all.toArray(new String[0]);
	}

	/** The time so many hours from now, as the release screens send it ("yyyy-MM-dd HH:mm"). */
	protected static String inHours(int hours) {
		// Multiplying by 3600000L makes the product a long, so large hour counts do not overflow
		// an int; negative hours give a time in the past.
		return dateTime(System.currentTimeMillis() + hours * 3600000L);
	}

	/** A time as the release screens send it ("yyyy-MM-dd HH:mm"). */
	protected static String dateTime(long millis) {
		// A new formatter on each call, so none is shared between threads; it uses the JVM's
		// default time zone, so the text is local time.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(millis);
	}

	/** Follows through the server: op 0 a user, 1 a restaurant, 2 a dinner; op 3 blocks a user. */
	protected static void follow(LoginUser user, int op, int target) {
		// The reply's data is read as a plain Object and thrown away.
		callAs(user, Server.URL_FOLLOW_USER, Object.class, "GID", String.valueOf(target), "Op", String.valueOf(op));
	}

	/** The user's balance as the server holds it. */
	protected static double balance(LoginUser user) {
		// No extra fields: callAs adds only UserID and Token.
		return callAs(user, Server.URL_ACCOUNT_INFO, AccountBean.class).getBill();
	}

	/** The bytes the URL serves. */
	protected static byte[] download(String url) throws Exception {
		// Reads the URL with the JDK directly, not through HttpHelper.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	/** Runs the main looper (replies arrive from worker threads) until the condition holds, 10 s at most. */
	protected static void waitUntil(Callable<Boolean> condition) {
		try {
			// Each of the 500 rounds runs 20 ms of looper time, checks the condition, then sleeps
			// 20 ms so worker threads get real time. An exception from the condition becomes an
			// AssertionError, and running out of rounds ends in fail.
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

	/**
	 * Not added to OPENED, so the screen is not finished after the test.
	 */
	protected static <T extends Activity> T launch(Class<T> screen) {
		return Robolectric.buildActivity(screen).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Launches a screen that is finished and destroyed after the test. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Registered before anything else happens, so teardown reaches the screen even when the
		// test fails later.
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		OPENED.add(controller);
		return controller.get();
	}

	/** Launches a screen that is finished and destroyed after the test; gives its controller (to pause and resume it). */
	protected static <T extends Activity> ActivityController<T> openController(Class<T> screen) {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		OPENED.add(controller);
		return controller;
	}

	/** Waits for the screen to start another activity and returns its intent. */
	protected static Intent waitForStarted(final Activity from) {
		// An array holds the intent because the anonymous Callable can only use effectively final
		// locals.
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each wait gets the next
				// started activity in the order they were started.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Waits for the screen to start the given activity and returns its intent. */
	protected static Intent waitForStarted(Activity from, Class<? extends Activity> screen) {
		Intent intent = waitForStarted(from);
		// Compares class names, because the intent names its component as a string.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * Sets the text directly, with no key events or focus. A view that is not a TextView fails
	 * with ClassCastException.
	 */
	protected static void type(Activity screen, int id, String text) {
		((TextView) screen.findViewById(id)).setText(text);
	}

	protected static void click(Activity screen, int id) {
		View v = screen.findViewById(id);
		// A missing view fails with its resource entry name, which is easier to read than a
		// NullPointerException.
		if (v == null) {
			fail("no view " + screen.getResources().getResourceEntryName(id));
		}
		v.performClick();
	}

	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a TextView, or of the first one inside a view group such as IconAndTextView. */
	protected static String label(View view) {
		// Searches depth-first in child order, so the first TextView found at any depth wins; the
		// result is null when a group holds none.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = label(((ViewGroup) view).getChildAt(i));
			if (text != null) {
				return text;
			}
		}
		return null;
	}

	/** All visible texts under a view, each followed by '|'. */
	protected static String texts(View view) {
		StringBuilder b = new StringBuilder();
		// The visibility check comes first, so a hidden group hides all of its texts. A visible
		// row holding "Ann" and "3" gives "Ann|3|", and an empty TextView still adds "|".
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			b.append(((TextView) view).getText()).append('|');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** The TextView under the view (a window, a row, a toast) that shows exactly this text; null if there is none. */
	protected static TextView findText(View view, String text) {
		// The whole text must match exactly, case included. Unlike texts, this also searches
		// hidden views.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = findText(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Whether the screen's window holds a TextView with exactly this text (a Crouton message, a row). */
	protected static boolean shows(Activity screen, String text) {
		return findText(screen.getWindow().getDecorView(), text) != null;
	}

	/** Waits until the screen's window holds a TextView with exactly this text (a Crouton message, a row). */
	protected static void waitForText(Activity screen, String text) {
		// The window is searched again on every round, so text that appears after a server reply
		// is found.
		waitUntil(() -> shows(screen, text));
	}

	/** Waits until the view with this id is there and shows this text (see label). */
	protected static void waitForText(Activity screen, int id, String expected) {
		// The view is looked up again on every round, because it may not exist until a reply
		// builds it.
		waitUntil(() -> screen.findViewById(id) != null && expected.equals(label(screen.findViewById(id))));
	}

	/** The text of the latest toast (ToastHelper shows its own view). */
	protected static String toastText() {
		// Looks up R.id.messageTextView in the toast's view, so only toasts built with that layout
		// can be read.
		return label(ShadowToast.getLatestToast().getView().findViewById(R.id.messageTextView));
	}

	/** Taps a tab's indicator on the desktop (the message tab's sits in the frame of its badge). */
	protected static void tapTab(FragmentTabHost tabs, int index) {
		// performClick goes to the icon's parent; idle then lets the tab change run before the
		// caller inspects the new tab.
		View icon = tabs.getTabWidget().getChildTabViewAt(index).findViewById(R.id.tabIconImageView);
		((View) icon.getParent()).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The data rows of a list, without the header and footer views (a pull-to-refresh list adds some). */
	protected static int rowCount(ListView list) {
		// An adapter with 12 items, one header and one footer holds 10 data rows.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The text the view with this id shows in a data row of the list (0 = the first after the headers). */
	protected static String rowText(ListView list, int row, int id) {
		// Each row is built fresh from the adapter with no convertView, so rows that are scrolled
		// out of view work too; row 0 is shifted past the headers.
		View view = list.getAdapter().getView(row + list.getHeaderViewsCount(), null, list);
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** The data rows of a pull-to-refresh list by their visible texts (see texts), once it holds n. */
	protected static List<String> rowTexts(PullToRefreshListView list, int n) {
		ListView rows = list.getRefreshableView();
		// Waits for an adapter and exactly n rows; a list that settles on any other count ends in
		// fail.
		waitUntil(() -> rows.getAdapter() != null && rowCount(rows) == n);
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			texts.add(texts(rows.getAdapter().getView(i + rows.getHeaderViewsCount(), null, rows)));
		}
		return texts;
	}

	/**
	 * A user's drag down the list from its top, in steps of 10 pixels, released past the refresh mark:
	 * a list that takes it starts refreshing and calls its OnRefreshListener2.onPullDownToRefresh.
	 */
	protected static void pullDownToRefresh(PullToRefreshListView list) {
		// All events share one down time, so the list sees a single gesture. A 300 px list gets
		// moves at 10, 20 and so on up to 300, then the release at 300; a list with zero height
		// gets no moves.
		long down = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 0, 0));
		for (int y = 10; y <= list.getHeight(); y += 10) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_UP, x, list.getHeight(), 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** What a user's drag up at the list's end ends in: its OnRefreshListener2.onPullUpToRefresh. */
	protected static void pullUpToRefresh(PullToRefreshListView list) {
		// Calls the listener directly, with no touch events at all.
		refreshListener(list).onPullUpToRefresh(list);
	}

	/** The list's OnRefreshListener2, which the library keeps private. */
	@SuppressWarnings("unchecked")
	private static PullToRefreshBase.OnRefreshListener2<ListView> refreshListener(PullToRefreshListView list) {
		try {
			// The field is declared on PullToRefreshBase, so the lookup has to use that class;
			// getDeclaredField on the subclass would not find it.
			Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			field.setAccessible(true);
			return (PullToRefreshBase.OnRefreshListener2<ListView>) field.get(list);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Lets the device locate: permissions granted, GPS on, and the geocoder names the place of any fix by locality. */
	protected static void enableLocating(String locality) {
		// Acts on the LocationManager and Geocoder held in LocHelper's statics, so those fields
		// must already be set when this runs.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		shadowOf((LocationManager) staticField(LocHelper.class, "locationManager"))
				.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Address place = new Address(Locale.CHINA);
		place.setLocality(locality);
		// Every reverse lookup, whatever the coordinates, answers with this single Address, which
		// has only its locality set.
		shadowOf((Geocoder) staticField(LocHelper.class, "geocoder")).setFromLocation(Collections.singletonList(place));
	}

	/** Gives the device this network (null: none) and returns the one it had. */
	protected static NetworkInfo useNetwork(NetworkInfo network) {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Returns the previous network so that a test can restore it. useNetwork(null) makes
		// InternetUtil.isNetworkConnected report false, and useNetwork(had) brings the network
		// back.
		NetworkInfo had = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(network);
		return had;
	}

	/** A GPS fix at the place reaches LocHelper's LocationManager. */
	protected static void simulateFix(double latitude, double longitude) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Sent through the same LocationManager whose GPS provider enableLocating switched on.
		shadowOf((LocationManager) staticField(LocHelper.class, "locationManager")).simulateLocation(fix);
	}

	/** Reads a private static field. */
	protected static Object staticField(Class<?> owner, String name) {
		try {
			// getDeclaredField finds only fields declared on owner itself. Any reflection failure
			// becomes an AssertionError, so the test fails at this point.
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(null);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Sets a private static field. */
	protected static void setStaticField(Class<?> owner, String name, Object value) {
		try {
			Field field = owner.getDeclaredField(name);
			field.setAccessible(true);
			// A null target means a static field. A boolean field takes a boxed value, such as the
			// false that forgetStatics passes.
			field.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the private init() of a singleton's INSTANCE again. */
	protected static void initAgain(Class<?> singleton) {
		try {
			// init is looked up with no parameters and called on the object in INSTANCE. An
			// exception thrown inside init arrives as InvocationTargetException, which is a
			// ReflectiveOperationException, so it fails the test.
			Method init = singleton.getDeclaredMethod("init");
			init.setAccessible(true);
			init.invoke(staticField(singleton, "INSTANCE"));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the action with System.exit refused (the logout line would end this JVM); true if the action tried to exit. */
	@SuppressWarnings("removal")
	protected static boolean exitRefused(Runnable action) {
		// An array, so that the anonymous SecurityManager can record the attempt.
		final boolean[] tried = {false};
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// Every other permission is allowed, so the action runs normally and only exit is
			// refused.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				tried[0] = true;
				// The exception unwinds out of System.exit and the action, and the catch below
				// treats it as the action's end.
				throw new SecurityException("System.exit(" + status + ") refused in tests");
			}
		});
		try {
			action.run();
		} catch (SecurityException refused) {
			// the exit line was reached and stopped
		} finally {
			// The previous manager is always put back, even when the action throws some other
			// exception, which still propagates.
			System.setSecurityManager(before);
		}
		return tried[0];
	}
}
