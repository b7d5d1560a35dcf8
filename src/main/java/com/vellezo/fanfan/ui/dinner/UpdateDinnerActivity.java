/*
 * Edits an existing dinner. Its id, title, fare, car pickup flag and remark arrive as intent
 * extras and fill the form. The user may raise the fare through preset options, toggle the shuttle
 * and edit the text, then submit a POST. The account balance is fetched on create and on every
 * resume. A chosen fare above the original fare plus that balance opens a recharge prompt instead
 * of being applied. A successful update posts DinnerChangedEvent and closes the screen.
 */
package com.vellezo.fanfan.ui.dinner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.pay.PayMentActivity;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.MathUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class UpdateDinnerActivity extends DefaultActionBarActivity {

	/**
	 * Stays -1 when the DINNER_ID extra is absent.
	 */
	private int dinnerId;

	private String dinnerTitle;

	/**
	 * The dinner's fare as received; it stays fixed and is the baseline that counts toward any new
	 * fare.
	 */
	private int fare;

	/**
	 * Currently chosen fare, sent as Fare on submit; it starts equal to fare.
	 */
	private int chooseFare;

	/**
	 * 0 means no car pickup and 1 means pickup; sent as CarPickup.
	 */
	private int isCar;

	private String remark;
	@ViewInject(R.id.updateDinnerTitleEditText)
	private EditText updateDinnerTitleEditText;
	@ViewInject(R.id.updateDinnerFareTypeTextView)
	private TextView updateDinnerFareTypeTextView;

	@ViewInject(R.id.updateDinnerFareTextView)
	private TextView updateDinnerFareTextView;
	@ViewInject(R.id.updateDinnerFareOption19TextView)
	private TextView updateDinnerFareOption19TextView;
	@ViewInject(R.id.updateDinnerFareOption39TextView)
	private TextView updateDinnerFareOption39TextView;
	@ViewInject(R.id.updateDinnerFareOption59TextView)
	private TextView updateDinnerFareOption59TextView;
	@ViewInject(R.id.updateDinnerShuttleTextView)
	private TextView updateDinnerShuttleTextView;
	/**
	 * 备注信息
	 */
	@ViewInject(R.id.updateDinnerRemarkEditText)
	private EditText updateDinnerRemarkEditText;

	@ViewInject(R.id.fareToggleButton)
	private ToggleButton fareToggleButton;

	@ViewInject(R.id.fareOptionLinearLayout)
	private LinearLayout fareOptionLinearLayout;

	@ViewInject(R.id.shuttleToggleButton)
	private ToggleButton shuttleToggleButton;

	@ViewInject(R.id.fareBlaceTextView)
	private TextView fareBlaceTextView;

	/**
	 * Account bill from the server, 0 until loadBlance succeeds.
	 */
	private double blance;
	/**
	 * Up to two decimals with a dot separator whatever the device locale, for example 30.456
	 * becomes "30.46".
	 */
	DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
	private double alipyFrae = 0;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_update_dinner);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_update_dinner);
		ViewUtils.inject(this);
		loadBlance();// 获得用户余额信息
		initIntent();
		initView();
	}

	@Override
	protected void onResume() {
		loadBlance();
		super.onResume();
	}

	public void initView() {
		actionbarMenu.setVisibility(View.VISIBLE);
		actionbarMenuText.setText(getString(R.string.ui_text_commit));
		updateDinnerTitleEditText.setText(dinnerTitle);

		updateDinnerFareTypeTextView
				.setText(fare > 0 ? R.string.ui_fare_type_have
						: R.string.ui_fare_type_none);

		// With an existing fare, the toggle is locked on; with none, the options stay hidden until
		// the toggle turns on.
		if (fare > 0) {
			fareToggleButton.setToggleOn();
			fareToggleButton.setEnabled(false);
		} else {
			fareOptionLinearLayout.setVisibility(View.GONE);
			fareToggleButton
					.setOnToggleChanged(new FareToggleChangedListener());
			fareToggleButton.setToggleOff();
		}
		updateDinnerFareTextView.setText(chooseFare > 0 ? String.valueOf(chooseFare) : "");
		// Options at or below the original fare are hidden, so fare 39 hides the 19 and 39 options
		// and leaves only 59.
		updateDinnerFareOption19TextView
				.setVisibility(fare >= 19 ? View.GONE : View.VISIBLE);
		updateDinnerFareOption39TextView
				.setVisibility(fare >= 39 ? View.GONE : View.VISIBLE);
		updateDinnerFareOption59TextView
				.setVisibility(fare >= 59 ? View.GONE : View.VISIBLE);
		shuttleToggleButton
				.setOnToggleChanged(new ShuttleToggleChangedListener());

		// Replaced by the remaining-balance figure once loadBlance's callback runs.
		fareBlaceTextView.setText(String.valueOf(blance));
		if (isCar == 0) {
			shuttleToggleButton.setToggleOff();
		} else {
			shuttleToggleButton.setToggleOn();
		}
		updateDinnerShuttleTextView
				.setText(isCar == 0 ? R.string.ui_shuttle_none
						: R.string.ui_shuttle_have);
		updateDinnerRemarkEditText.setText(remark);
	}

	public void initIntent() {
		dinnerId = getIntent().getIntExtra("DINNER_ID", -1);
		if (dinnerId == -1) {
			CroutonHelper.warn(this, R.string.message_can_not_found_dinner);
		} else {
			dinnerTitle = getIntent().getStringExtra("title");
			fare = getIntent().getIntExtra("fare", 0);
			// The selection starts at the original fare, so an unchanged submit resends it.
			chooseFare = fare;
			isCar = getIntent().getIntExtra("iscar", 0);
			remark = getIntent().getStringExtra("remark");
		}
	}

	@OnClick(R.id.actionbarMenu)
	protected void onSubmit(View view) {
		dinnerTitle = updateDinnerTitleEditText.getText().toString();
		// The fare label is only ever set from an int or to "", so empty means no fare (0).
		String str = updateDinnerFareTextView.getText().toString();
		if (str == null || "".equals(str)) {
			chooseFare = 0;
		} else {
			chooseFare = Integer.parseInt(str);
		}
		remark = updateDinnerRemarkEditText.getText().toString();

		// An empty title stops the submit with a warning; a title of only spaces still passes.
		if ("".equals(dinnerTitle) || dinnerTitle == null) {
			CroutonHelper.warn(this, "标题不能为空，请输入标题！");

		} else {
			if (!InternetUtil.isNetworkConnected(this)) {
				CroutonHelper.info(this, "网络已断开连接，请检查网络");
			} else {
				RequestParams params = new RequestParams();
				// dinnerTitle, chooseFare and remark were refreshed from the inputs above, so the
				// POST carries what is on screen.
				params.addBodyParameter("EctID", String.valueOf(dinnerId));
				params.addBodyParameter("UserID", Current.getIdString());
				params.addBodyParameter("Token", Current.getUtoken());
				params.addBodyParameter("Title", dinnerTitle);
				params.addBodyParameter("Fare", String.valueOf(chooseFare));
				params.addBodyParameter("CarPickup", String.valueOf(isCar));
				params.addBodyParameter("Remark", remark);

				HttpHelper.send(HttpRequest.HttpMethod.POST,
						Server.URL_UPDATE_DINNER, params,
						new ServerCallback<ResultBean>(this) {

							@Override
							protected void onFailure(String message) {
								super.onFailure(message);
								// Redraws the form from the fields, which already hold the values
								// just entered, so nothing typed is lost.
								initView();
								DialogHelper
										.dismissLoading(UpdateDinnerActivity.this);
							}

							@Override
							public void onStart() {
								DialogHelper.showLoading(
										UpdateDinnerActivity.this, "正在提交修改...",
										true);
								super.onStart();
							}

							@Override
							protected void onSuccess(ResultBean data) {
								DialogHelper
										.dismissLoading(UpdateDinnerActivity.this);
								// Tells other screens the dinner changed before this one closes.
								EventBus.getDefault().post(
										new DinnerChangedEvent());
								finish();
							}

							@Override
							protected Type getType() {
								// The anonymous TypeToken subclass keeps the generic type that
								// erasure would drop, so the response parses as
								// JsonResponse<ResultBean>.
								return new TypeToken<JsonResponse<ResultBean>>() {
								}.getType();
							}
						});

			}
		}

	}

	/**
	 * 加载用户余额
	 */
	protected void loadBlance() {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", Current.getIdString());
			HttpHelper.send(HttpRequest.HttpMethod.POST,
					Server.URL_ACCOUNT_INFO, params,
					new ServerCallback<AccountBean>() {

						@Override
						protected void onSuccess(AccountBean data) {
							blance = data.getBill();
							// Shows what remains after the change, with the original fare counted
							// back: fare 19, balance 50 and chosen fare 39 show 30.
							fareBlaceTextView.setText(String.valueOf(fare + blance - chooseFare));
						}

						@Override
						protected Type getType() {
							return new TypeToken<JsonResponse<AccountBean>>() {
							}.getType();
						}
					});

		}
	}

	@OnClick(R.id.updateDinnerFareOption19TextView)
	public void onFareOption19Click(View view) {
		// The option's fare comes from its view tag, passed through StringUtil.toString and
		// MathUtil.intValue.
		change(MathUtil.intValue(StringUtil.toString(view.getTag())));
	}

	@OnClick(R.id.updateDinnerFareOption39TextView)
	public void onFareOption39Click(View view) {
		change(MathUtil.intValue(StringUtil.toString(view.getTag())));
	}

	@OnClick(R.id.updateDinnerFareOption59TextView)
	public void onFareOption59Click(View view) {
		change(MathUtil.intValue(StringUtil.toString(view.getTag())));
	}

	private void change(Integer fare) {
		// this.fare is the original fare, since the parameter shadows it. With fare 19 and balance
		// 10, picking 59 exceeds 29 and opens the recharge prompt with a shortfall of 30.
		if (this.fare + blance < fare) {
			double apliyMoney = fare - (this.fare + blance);
			showUpdataDialog(this.fare, apliyMoney);

		} else {
			// Picking the fare already chosen changes nothing.
			if (fare == chooseFare) {
				return;
			}
			chooseFare = fare;
			// With fare 19 and balance 50, picking 39 leaves 30 shown.
			fareBlaceTextView.setText(String
					.valueOf((this.fare + blance) - fare));
			updateDinnerFareTextView.setText(fare > 0 ? String.valueOf(fare)
					: "");
			updateDinnerFareTypeTextView.setText(fare > 0 ? R.string.ui_fare_type_have
					: R.string.ui_fare_type_none);

		}
	}

	/**
	 * The fare parameter is the original fare passed in by change, and apliyMoney is the
	 * shortfall.
	 */
	protected void showUpdataDialog(final int fare, final Double apliyMoney) {

		AlertDialog.Builder builer = new AlertDialog.Builder(this);

		builer.setTitle("提示");
		builer.setMessage("余额不足，请充值");
		builer.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(UpdateDinnerActivity.this,
						PayMentActivity.class);

				// The shortfall goes formatted to two decimals along with the current balance;
				// onResume reloads the balance on return.
				intent.putExtra("Blance", format.format(apliyMoney));
				intent.putExtra("BILL", blance);
				startActivity(intent);
			}
		});
		builer.setNegativeButton("不充值", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining hides the options and shows the original fare again, and chooseFare
				// keeps its last accepted value.
				fareToggleButton.setToggleOff();
				fareOptionLinearLayout.setVisibility(View.GONE);
				updateDinnerFareTextView
						.setText(fare > 0 ? String.valueOf(fare) : "");
				fareBlaceTextView.setText(String.valueOf(fare + blance
						- chooseFare));

			}
		});
		AlertDialog alert = builer.create();
		alert.show();

	}

	/**
	 * Attached only when the original fare is 0, so the toggle decides between no fare and a
	 * chosen one.
	 */
	private class FareToggleChangedListener implements ToggleButton.OnToggleChanged {

		@Override
		public void onToggle(boolean on) {
			UIUtil.setGone(fareOptionLinearLayout, !on);
			// Turning off clears the choice, and turning on keeps any earlier pick.
			chooseFare = on ? chooseFare : 0;
			updateDinnerFareTypeTextView
					.setText(chooseFare > 0 ? R.string.ui_fare_type_have
							: R.string.ui_fare_type_none);
			updateDinnerFareTextView.setText(chooseFare > 0 ? String
					.valueOf(chooseFare) : "");
			fareBlaceTextView.setText(String.valueOf(blance));
		}
	}

	private class ShuttleToggleChangedListener implements ToggleButton.OnToggleChanged {

		@Override
		public void onToggle(boolean on) {
			// The flag kept here is what onSubmit sends as CarPickup.
			isCar = on ? 1 : 0;
			updateDinnerShuttleTextView.setText(isCar == 0 ? R.string.ui_shuttle_none
					: R.string.ui_shuttle_have);

		}
	}

}
