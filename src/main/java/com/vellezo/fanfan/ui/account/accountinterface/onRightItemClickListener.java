/*
 * Callback that reports which list row's right-hand view was clicked, passing the clicked view and
 * the row position.
 */
package com.vellezo.fanfan.ui.account.accountinterface;

import android.view.View;

public interface onRightItemClickListener {

	void onRightItemClick(View v, int position);
}
