/*
 * Marital status picker that builds one button per MaritalStatus in code and splits them across
 * two rows inside containerLayout. Tapping a button only changes the current choice and
 * re-highlights the buttons. The choice is returned as its integer value under RESULT_DATA when
 * the user navigates back.
 */
package com.vellezo.fanfan.ui.account.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.MaritalStatus;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.Dip2PxUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择感情状态
 */
public class EditMaritalStatusActivity extends DefaultActionBarActivity {

	public static final String MARITAL_STATUS = "MARITAL_STATUS";
	public static final String RESULT_DATA = "RESULT_DATA";

	private MaritalStatus maritalStatus;

	@ViewInject(R.id.containerLayout)
	private LinearLayout containerLayout;
	private List<Button> buttons;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The starting status is read before anything else, because setViews at the end of
		// onCreate reads it.
		initIntent();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_marital_status_activity);
		ViewUtils.inject(this);
		initViews();
		setViews();
	}

	private void initViews() {
		context = this;
		// Button width is one third of the screen width minus eight paddings, capped at 150dp.
		// With 30px padding on a 1080px screen, that is (1080 - 240) / 3 = 280px.
		final int maxWidth = Dip2PxUtil.dip2px(context, 150);
		int padding = Dip2PxUtil.dip2px(context, 10);
		int screenWidth = Dip2PxUtil.getWidth(context);
		int countWidth = screenWidth - padding * 8;
		int buttonWidth = countWidth / 3;
		if (buttonWidth > maxWidth) {
			buttonWidth = maxWidth;
		}
		// One LayoutParams object is shared by every button, so all buttons get the same width and
		// margins.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(buttonWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(padding, 0, padding, 0);
		lp.gravity = Gravity.CENTER;
		buttons = new ArrayList<Button>();
		for (final MaritalStatus ms : MaritalStatus.values()) {
			Button b = new Button(context);
			b.setLayoutParams(lp);
			b.setGravity(Gravity.CENTER);
			b.setText(ms.getStringResId());
			b.setBackgroundResource(R.drawable.marital_status_button_selector);
			b.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap records the choice and refreshes the highlight without closing the
					// screen.
					maritalStatus = ms;
					setViews();
				}
			});
			buttons.add(b);
		}
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Both rows share these params, so each row gets the same side margins and a top gap of
		// twice the padding.
		llp.setMargins(padding, padding * 2, padding, 0);
		llp.gravity = Gravity.CENTER_VERTICAL;
		LinearLayout l1 = new LinearLayout(context);
		l1.setLayoutParams(llp);
		LinearLayout l2 = new LinearLayout(context);
		l2.setLayoutParams(llp);
		for (int i = 0; i < buttons.size(); i++) {
			// The first three buttons go in the first row and any remaining buttons go in the
			// second.
			if (i < 3) {
				l1.addView(buttons.get(i));
			} else {
				l2.addView(buttons.get(i));
			}
		}
		containerLayout.addView(l1);
		containerLayout.addView(l2);
	}

	private void initIntent() {
		maritalStatus = MaritalStatus.covert(getIntent().getIntExtra(MARITAL_STATUS, 0));
	}

	private void setViews() {
		for (int i = 0; i < buttons.size(); i++) {
			// Button i is highlighted when the status value equals i, so the values must match
			// enum order for the right button to light up.
			buttons.get(i).setSelected(maritalStatus.getValue() == i);
		}
	}

	public void onComplete() {
		Intent intent = new Intent();
		intent.putExtra(RESULT_DATA, maritalStatus.getValue());
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}

	@Override
	protected void onGoBack() {
		// Going back delivers the current choice as an OK result instead of cancelling.
		this.onComplete();
	}

	@Override
	protected String getActionBarTitle() {
		return "感情状态";
	}

}
