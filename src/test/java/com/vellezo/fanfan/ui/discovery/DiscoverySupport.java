package com.vellezo.fanfan.ui.discovery;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UserLoginEvent;
import com.vellezo.fanfan.domain.dinner.ReleaseDinnerBean;
import com.vellezo.fanfan.domain.accunt.LoginUser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import de.greenrobot.event.EventBus;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the discovery tests: several users, their dinners and the lists the screens show. */
abstract class DiscoverySupport extends AppTestBase {

	/** Makes u the logged-in user, as a login does. */
	static void as(LoginUser u) {
		EventBus.getDefault().postSticky(new UserLoginEvent(u));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The owner releases a dinner in 029 an hour from now, at restaurant 2901. */
	static int release(LoginUser owner, String title) {
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(System.currentTimeMillis() + 3600000L);
		return call(Server.URL_RELEASE_DINNER, ReleaseDinnerBean.class, "UserID", id(owner), "Token", owner.getUtoken(),
				"CityID", "029", "Title", title, "Pobj", "0", "Cost", "0", "Date", date, "PlaceID", "2901",
				"CarPickup", "0", "Fare", "0", "Voice", "", "Tvoice", "0", "Remark", "").getId();
	}

	/** op 0 applies (by the applicant), 1 confirms (by the owner). */
	static void sign(LoginUser by, LoginUser applicant, int dinner, int op) {
		call(Server.URL_APPLY_MANAGE, Object.class, "EctID", String.valueOf(dinner), "UserID", id(applicant),
				"OpUserID", id(by), "Token", by.getUtoken(), "Op", String.valueOf(op));
	}

	/** Follows a user (0), restaurant (1) or dinner (2). */
	static void follow(LoginUser u, int op, int gid) {
		call(Server.URL_FOLLOW_USER, Object.class, "UserID", id(u), "Token", u.getUtoken(), "GID",
				String.valueOf(gid), "Op", String.valueOf(op));
	}

	/** The viewer opens the target's profile. */
	static void view(LoginUser viewer, LoginUser target) {
		call(Server.URL_USER_DETAIL, Object.class, "UserID", id(target), "BUserID", id(viewer), "Token",
				viewer.getUtoken());
	}

	static String id(LoginUser u) {
		return String.valueOf(u.getId());
	}

	/** The rows a pull-to-refresh list shows, by their views' texts, once it holds n. */
	static List<String> rows(final PullToRefreshListView list, final int n) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return list.getRefreshableView().getAdapter() != null && count(list) == n;
			}
		});
		ListView lv = list.getRefreshableView();
		List<String> rows = new ArrayList<>();
		int headers = lv.getHeaderViewsCount();
		for (int i = 0; i < n; i++) {
			View row = lv.getAdapter().getView(i + headers, null, lv);
			rows.add(texts(row));
		}
		return rows;
	}

	static int count(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		return lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Taps row i (0 = first): the row's own listener if it has one, else the list's. */
	static void clickRow(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		int position = i + lv.getHeaderViewsCount();
		View row = lv.getAdapter().getView(position, null, lv);
		if (!row.performClick()) {
			lv.performItemClick(row, position, position);
		}
	}

	/** All visible texts under a view, joined. */
	static String texts(View v) {
		StringBuilder b = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			b.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Waits for a crouton (or any text) with this message in the screen's window. */
	static void waitForText(final Activity screen, final String text) {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return texts(screen.getWindow().getDecorView()).contains(text);
			}
		});
	}
}
