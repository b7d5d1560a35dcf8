/*
 * Prints the chain of screens the app shows at launch and draws the last one. After FakeServer
 * starts, the test loops: it prints the current screen, runs the main looper until that screen
 * starts another activity, then builds the next screen from that intent. When a screen starts
 * nothing within the wait, it counts as the last one and is drawn to a PNG.
 */
package com.vellezo.fanfan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vellezo.fanfan.server.FakeServer;
import com.vellezo.fanfan.ui.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: runs the launcher activity under Robolectric against the server replacement, follows the
 * screens the app opens until one waits for the user, prints each screen's class and visible texts and saves a
 * picture of the last one under target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		FakeServer server = FakeServer.start(Integer.getInteger("fanfan.server.port"));
		// The server is stopped in finally, so a failing screen still frees the port for the next
		// run.
		try {
			Activity screen = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
			while (true) {
				print(screen);
				Intent next = null;
				// Each screen gets up to 50 rounds of 100 ms of looper time plus a 20 ms real
				// sleep, so worker threads can post their replies. A screen that starts nothing in
				// about 5 s of looper time counts as waiting for the user.
				for (int i = 0; i < 50 && next == null; i++) {
					shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
					Thread.sleep(20);
					next = shadowOf(screen).getNextStartedActivity();
				}
				if (next == null) {
					break;
				}
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
				screen = Robolectric.buildActivity(c, next).setup().get();
			}
			save(screen);
		} finally {
			server.stop();
		}
	}

	private static void print(Activity screen) {
		List<String> texts = new ArrayList<>();
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println("screen " + screen.getClass().getName() + ": " + texts);
	}

	private static void collect(View v, List<String> texts) {
		// Hidden or gone views are skipped along with everything beneath them, so only what is on
		// screen gets printed.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			texts.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), texts);
			}
		}
	}

	private static void save(Activity screen) throws Exception {
		View root = screen.getWindow().getDecorView();
		// Drawn at a fixed 480 x 800 with exact measure specs, so the picture's size does not
		// depend on the emulated display.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target", "start-" + screen.getClass().getSimpleName() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}
}
