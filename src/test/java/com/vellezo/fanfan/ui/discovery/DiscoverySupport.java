/*
 * Static helpers for the discovery tests that act on the test server directly: releasing a dinner,
 * applying to or confirming one, recording a profile visit, and tapping a list row the way a user
 * would.
 */
package com.vellezo.fanfan.ui.discovery;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.vellezo.fanfan.AppTestBase;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.domain.accunt.LoginUser;

/** Helpers of the discovery tests: several users, their dinners and the lists the screens show. */
abstract class DiscoverySupport extends AppTestBase {

	/** The owner releases a dinner in 029 an hour from now, at restaurant 2901. */
	static int release(LoginUser owner, String title) {
		// Every dinner costs 0 and is held an hour ahead at PlaceID 2901.
		return releaseDinner(owner, title, "Cost", "0", "Date", inHours(1), "PlaceID", "2901");
	}

	/** op 0 applies (by the applicant), 1 confirms (by the owner). */
	static void sign(LoginUser by, LoginUser applicant, int dinner, int op) {
		// by is the OpUserID, and its token signs the call; the tests pass the applicant for op 0
		// and the owner for op 1.
		call(Server.URL_APPLY_MANAGE, Object.class, "EctID", String.valueOf(dinner), "UserID", id(applicant),
				"OpUserID", id(by), "Token", by.getUtoken(), "Op", String.valueOf(op));
	}

	/** The viewer opens the target's profile. */
	static void view(LoginUser viewer, LoginUser target) {
		// Made only for its side effect: the visit of BUserID to UserID is what the who-saw-me
		// list later shows.
		call(Server.URL_USER_DETAIL, Object.class, "UserID", id(target), "BUserID", id(viewer), "Token",
				viewer.getUtoken());
	}

	/** Taps row i (0 = first): the row's own listener if it has one, else the list's. */
	static void clickRow(PullToRefreshListView list, int i) {
		ListView lv = list.getRefreshableView();
		// Skips the header rows; with one header, i = 0 becomes position 1.
		int position = i + lv.getHeaderViewsCount();
		// Builds a fresh row from the adapter, so the tap works even before the list has laid out
		// its children.
		View row = lv.getAdapter().getView(position, null, lv);
		// performClick is false when the row has no click listener; the list's item click is then
		// used, with the id passed equal to the position.
		if (!row.performClick()) {
			lv.performItemClick(row, position, position);
		}
	}
}
