package com.vellezo.fanfan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.vellezo.fanfan.server.FakeServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import de.greenrobot.event.EventBus;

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
	}

	@After
	public void stopServer() {
		server.stop();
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
