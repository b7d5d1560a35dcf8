/*
 * Base activity that, during onCreate, puts the layout named by getActionBarCustomViewLayout into
 * the action bar, keeps the bar and its custom view in fields, and then calls the
 * initActionBarView hook. This runs right after super.onCreate, before a subclass's own onCreate
 * code. Without an action bar both fields stay null and the hook is skipped.
 */
package com.vellezo.fanfan.ui.common.activity;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.vellezo.fanfan.util.ActionBarUtil;

public abstract class AbstractActionBarActivity extends FragmentActivity {

	protected ActionBar actionBar;
	protected View actionBarView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initActionBar();
	}

	private final void initActionBar() {
		if (hasActionBar()) {
			actionBar = getActionBar();
			ActionBarUtil.setCustomView(this, getActionBarCustomViewLayout());
			actionBarView = actionBar.getCustomView();
			initActionBarView();
		}
	}

	protected void initActionBarView() {
	}

	protected abstract int getActionBarCustomViewLayout();

	protected boolean hasActionBar() {
		return getActionBar() != null;
	}

}
