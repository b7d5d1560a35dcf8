/*
 * Collects the final options for publishing a dinner, including shuttle, taxi fare, remark and a
 * voice clip, and posts them together with the ReleaseDinner received through the launching
 * Intent. Every handler writes straight into that shared releaseDinner object and refreshes its
 * own views, so the object alone decides what is finally sent. Each resume fetches the account
 * balance and rebuilds the views from the object. A chosen fare is checked against that balance,
 * and a fare that is too high leads to a recharge prompt. A successful post saves the city as the
 * default filter, broadcasts change events, opens the new dinner's detail page and closes this
 * screen.
 */
package com.vellezo.fanfan.ui.dinner.release.dinner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.RequestCode;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.DinnerFilterChangedEvent;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.dinner.ReleaseDinner;
import com.vellezo.fanfan.domain.dinner.ReleaseDinnerBean;
import com.vellezo.fanfan.domain.dinner.Shuttle;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.ui.account.editor.EditTextActivity;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.widget.voice.VoicePlayerView;
import com.vellezo.fanfan.ui.common.widget.voice.VoiceRecordingView;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.pay.PayMentActivity;
import com.vellezo.fanfan.ui.setting.DescriptionActivity;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.MathUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;
import com.zcw.togglebutton.ToggleButton;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ReleaseDinnerStep2Activity extends DefaultActionBarActivity {

    /**
     * Cap handed to the recording view: 60 * 1000 = 60000, one minute when counted in
     * milliseconds.
     */
    private static final long MAX_VOICE_LENGTH = 60 * 1000;

    @Override
    protected String getActionBarTitle() {
        return "发布饭局";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the Intent before the layout is set; if no ReleaseDinner was passed, finish() is
        // requested here, but onCreate still continues to set up the layout and inject the views.
        initData();
        setContentView(R.layout.fragment_release_dinner_step_3);
        ViewUtils.inject(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance request is asynchronous, so initView below first shows the balance already
        // stored on releaseDinner, and the callback overwrites it once the server answers. Because
        // this runs on every resume, coming back from the recharge or remark screen refreshes
        // both.
        loadBlance();
        initView();
    }

    private void initData() {
        releaseDinner = (ReleaseDinner) getIntent().getSerializableExtra("releaseDinner");
        if (releaseDinner == null) {
            finish();
        }
    }

    /**
     * Posts the current user's id and token to the account endpoint and stores the returned bill
     * as releaseDinner's balance, so the later fare check in change compares against this value.
     */
    public void loadBlance() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());

        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ACCOUNT_INFO, params,
                new ServerCallback<AccountBean>() {
                    @Override
                    protected void onSuccess(AccountBean data) {
                        releaseDinner.setBalance(data.getBill());
                        fareBlaceTextView.setText("当前账户余额:\t" + releaseDinner.getBalance());

                    }

                    @Override
                    protected Type getType() {
                        // Gson needs the full generic type, which erasure would otherwise hide, to
                        // build JsonResponse<AccountBean> from the body.
                        return new TypeToken<JsonResponse<AccountBean>>() {
                        }.getType();
                    }
                });
    }

    /**
     * Rebuilds every control from releaseDinner and attaches fresh listeners, so the screen
     * matches the object after each resume.
     */
    protected void initView() {
        fareBlaceTextView.setText("当前账户余额:\t" + releaseDinner.getBalance());
        shuttleTextView.setText(releaseDinner.getShuttle().getStringResId());
        UIUtil.toggle(shuttleToggleButton, releaseDinner.getShuttle() == Shuttle.HAVE);
        shuttleToggleButton.setOnToggleChanged(new ShuttleToggleChangedListener());

        fareTypeTextView.setText(releaseDinner.hasFare() ? R.string.ui_fare_type_have : R.string.ui_fare_type_none);
        fareTextView.setText(releaseDinner.getFareString());
        UIUtil.toggle(fareToggleButton, releaseDinner.hasFare());
        fareToggleButton.setOnToggleChanged(new FareToggleChangedListener());

        remarkEditText.setText(releaseDinner.getRemark());

        voiceRecordingView.setActivity(this);
        voiceRecordingView.setRecordingListener(new OnRecordingListener());
        voiceRecordingView.setMaxVoiceLength(MAX_VOICE_LENGTH);
        // Recording listener and length cap are set before the voice block is shown or hidden for
        // the current clip.
        restVoiceView();
    }

    /**
     * Hides the saved-clip block when releaseDinner has no voice; otherwise loads the stored path
     * and length into the player.
     */
    private void restVoiceView() {
        UIUtil.setGone(voiceRecordRelativeLayout, !releaseDinner.hasVoice());
        if (releaseDinner.hasVoice()) {
            voicePlayerView.setVoice(releaseDinner.getVoice()).setLength(releaseDinner.getVoiceLength());
        }
    }

    /**
     * 点击删除语音
     *
     * @param view
     */
    @OnClick(R.id.deleteVoiceImageView)
    public void onDeleteVoice(View view) {
        // Clearing both path and length keeps the pair consistent, and restVoiceView then hides
        // the player.
        releaseDinner.setVoice(null);
        releaseDinner.setVoiceLength(0);
        restVoiceView();
    }

    /**
     * 接送开关的监听
     */
    private class ShuttleToggleChangedListener implements ToggleButton.OnToggleChanged {
        @Override
        public void onToggle(boolean on) {
            // Saves the toggle state as a Shuttle value and shows its matching label.
            releaseDinner.setShuttle(Shuttle.covert(on));
            shuttleTextView.setText(releaseDinner.getShuttle().getStringResId());
        }
    }

    /**
     * 打车费的监听
     */
    private class FareToggleChangedListener implements ToggleButton.OnToggleChanged {
        @Override
        public void onToggle(boolean on) {
            // Switching on only reveals the fare choices and keeps any earlier fare; switching off
            // hides them and resets the fare to 0.
            UIUtil.setGone(fareOptionLinearLayout, !on);
            releaseDinner.setFare(on ? releaseDinner.getFare() : 0);
            fareTypeTextView.setText(on ? R.string.ui_fare_type_have : R.string.ui_fare_type_none);
            fareTextView.setText(releaseDinner.getFareString());
            // Shows the full balance again, not balance minus fare, since no fare is being charged
            // yet at this point.
            fareBlaceTextView.setText("当前账户余额:\t" + releaseDinner.getBalance());
        }
    }

    /**
     * 打车费用
     */
    private void change(Integer fare) {
        // A fare above the known balance is not stored; the recharge dialog opens instead.
        // Example: balance 20, fare 29 shows the dialog, and releaseDinner keeps its previous
        // fare.
        if (fare > releaseDinner.getBalance()) {
            showUpdataDialog(fare);
        }else{
            releaseDinner.setFare(fare);
            // Displays the balance left after the fare, rounded by the "##.##" pattern and then
            // parsed back, which also drops trailing zeros. Example: 50.5 - 29 gives "21.5".
            fareBlaceTextView.setText("当前账户余额:\t" +Double.parseDouble(format.format(releaseDinner.getBalance()-fare)));
            // Hides the options once a fare is accepted.
            UIUtil.setGone(fareOptionLinearLayout, true);
            fareTextView.setText(releaseDinner.getFareString());
        }
    }

    @OnClick(R.id.RemarkRelativeLayout)
    private void onRemark(View view) {
        Intent intent = new Intent(ReleaseDinnerStep2Activity.this, EditTextActivity.class);
        // The editor opens with the current remark text, so the user edits the existing text
        // rather than starting empty.
        intent.putExtra("TITLE", "编辑备注");
        intent.putExtra("CONTENT", remarkEditText.getText().toString());
        startActivityForResult(intent, RequestCode.DESCRIPTION.code);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A back press without a result leaves data null, and the remark stays unchanged.
        if (data == null) {
            return;
        }
        // Any returned Intent, whatever its request or result code, is read as the new remark and
        // stored on both the object and the view.
        releaseDinner.setRemark(data.getStringExtra("RESULT_DATA"));
        remarkEditText.setText(data.getStringExtra("RESULT_DATA"));
    }

    @OnClick(R.id.fareOption19TextView)
    public void onFareOption19Click(View view) {
        // The amount comes from the clicked view's tag, not the handler name; all three fare
        // buttons share this path through change.
        change(MathUtil.intValue(StringUtil.toString(view.getTag())));
    }

    @OnClick(R.id.fareOption29TextView)
    public void onFareOption29Click(View view) {
        change(MathUtil.intValue(StringUtil.toString(view.getTag())));
    }

    @OnClick(R.id.fareOption59TextView)
    public void onFareOption59Click(View view) {
        change(MathUtil.intValue(StringUtil.toString(view.getTag())));
    }

    @OnClick(R.id.FareRelativeLayout)
    public void FareDescription(View description) {
        Intent toDescription = new Intent(this, DescriptionActivity.class);
        // Op 0 and the title tell the description screen which text to show.
        toDescription.putExtra("Op", 0);
        toDescription.putExtra("title", "打车费说明");
        startActivity(toDescription);
    }

    /**
     * 录音监听
     */
    private class OnRecordingListener implements VoiceRecordingView.RecordingListener {
        @Override
        public void onSuccess(String recordPath, int length) {
            releaseDinner.setVoice(recordPath);
            releaseDinner.setVoiceLength(length);
            restVoiceView();
        }
    }

    /**
     * 发布饭局
     *
     * @param view
     */
    @OnClick(R.id.sendDinnerTextView)
    protected void onSendDinner(View view) {
        onReleaseDinner();
    }

    /**
     * Sends every field gathered over both steps as form parameters. The enums are sent as their
     * numeric values, and the time is formatted as "yyyy-MM-dd HH:mm".
     */
    private void onReleaseDinner() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("CityID", releaseDinner.getCity().code);
        params.addBodyParameter("Title", releaseDinner.getTitle());
        params.addBodyParameter("Pobj", String.valueOf(releaseDinner.getDatingType().getValue()));
        params.addBodyParameter("Cost", String.valueOf(releaseDinner.getPayType().getValue()));
        params.addBodyParameter("Date", DateUtil.format(releaseDinner.getTime(), "yyyy-MM-dd HH:mm"));
        params.addBodyParameter("PlaceID",
                String.valueOf(releaseDinner.getRestaurant() == null ? 0 : releaseDinner.getRestaurant().getBusiness_id()));
        params.addBodyParameter("CarPickup", String.valueOf(releaseDinner.getShuttle().getValue()));
        params.addBodyParameter("Fare", String.valueOf(releaseDinner.getFare()));
        String voice = getBase64Voice(releaseDinner.getVoice());
        params.addBodyParameter("Voice", voice);
        // Length is sent only when encoded audio exists, so a missing or unreadable file gives
        // Voice "" and Tvoice 0 instead of a length with no sound.
        params.addBodyParameter("Tvoice", String.valueOf(StringUtil.isEmpty(voice) ? 0 : releaseDinner.getVoiceLength()));
        params.addBodyParameter("Remark", "".equals(releaseDinner.getRemark()) ? "" : releaseDinner.getRemark());

        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_RELEASE_DINNER, params, new ServerCallback<ReleaseDinnerBean>(this) {
            @Override
            protected void onFailure(String message) {
                // The loading dialog opened in onStart has to be closed on both failure and
                // success.
                DialogHelper.dismissLoading(ReleaseDinnerStep2Activity.this);
                super.onFailure(message);
            }

            @Override
            public void onStart() {
                // Shows the "releasing" progress dialog before the request starts.
                DialogHelper.showLoading(ReleaseDinnerStep2Activity.this, R.string.message_being_release, false);
                super.onStart();
            }

            @Override
            protected void onSuccess(ReleaseDinnerBean data) {
                DialogHelper.dismissLoading(ReleaseDinnerStep2Activity.this);
                CroutonHelper.info(ReleaseDinnerStep2Activity.this, R.string.message_release_success);
                //update default city
                Shared.DinnerOverviewFilter.setCity(Current.getId(), releaseDinner.getCity());
                // Tells other subscribers that the selected city and the dinner filter changed, so
                // lists can reload.
                EventBus.getDefault().post(new SelectCityChangedEvent(releaseDinner.getCity(), true));
                EventBus.getDefault().post(new DinnerFilterChangedEvent());

                Intent intent = new Intent(ReleaseDinnerStep2Activity.this, DinnerDetailActivity.class);
                // The server-assigned id lets the detail screen load the new dinner.
                intent.putExtra("DINNER_ID", data.getId());
                intent.putExtra("COME", 0);
                startActivity(intent);

                // Closes this step so that going back does not return to a form that was already
                // sent.
                finish();
            }

            @Override
            protected Type getType() {
                return new TypeToken<JsonResponse<ReleaseDinnerBean>>() {
                }.getType();
            }
        });
    }

    /**
     * Returns the Base64 text of the recorded file, or "" when there is no path or encoding
     * returns null, so the Voice parameter is never null.
     */
    private String getBase64Voice(String voice) {
        String data = "";
        if (!StringUtil.isEmpty(voice)) {
            data = FileHelper.base64(voice);
            if (data == null) {
                data = "";
            }
        }
        return data;
    }

    protected void showUpdataDialog(final Integer fare) {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("提示");
        builer.setMessage("余额不足，请充值");
        builer.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent toPay = new Intent(ReleaseDinnerStep2Activity.this, PayMentActivity.class);
                // Shortfall the user has to recharge. Example: fare 59, balance 20.3 gives 38.7,
                // formatted as "38.7".
                alipyFrae = fare-releaseDinner.getBalance();
                toPay.putExtra("Blance", format.format(alipyFrae));
                // Passes the shortfall as text under "Blance" and the current balance as a number
                // under "BILL".
                toPay.putExtra("BILL",releaseDinner.getBalance());
                startActivity(toPay);
            }
        });
        builer.setNegativeButton("不充值", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                    // Declining turns the fare toggle off, hides the choices and shows the
                    // untouched balance; releaseDinner's fare is not changed here.
                    fareToggleButton.setToggleOff();
                    UIUtil.setGone(fareOptionLinearLayout, true);
                    fareBlaceTextView.setText("当前账户余额:\t" + releaseDinner.getBalance());
            }
        });
        AlertDialog alert = builer.create();
        alert.show();

    }

    @ViewInject(R.id.shuttleTextView)
    private TextView shuttleTextView;

    @ViewInject(R.id.fareTypeTextView)
    private TextView fareTypeTextView;

    @ViewInject(R.id.fareTextView)
    private TextView fareTextView;

    @ViewInject(R.id.deleteVoiceImageView)
    private ImageView deleteVoiceImageView;

    @ViewInject(R.id.voiceRecordRelativeLayout)
    private RelativeLayout voiceRecordRelativeLayout;

    @ViewInject(R.id.voicePlayerView)
    private VoicePlayerView voicePlayerView;

    @ViewInject(R.id.voiceRecordingView)
    private VoiceRecordingView voiceRecordingView;

    @ViewInject(R.id.shuttleToggleButton)
    private ToggleButton shuttleToggleButton;

    @ViewInject(R.id.fareToggleButton)
    private ToggleButton fareToggleButton;

    @ViewInject(R.id.fareOptionLinearLayout)
    private LinearLayout fareOptionLinearLayout;

    @ViewInject(R.id.fareOption19TextView)
    private TextView fareOption19TextView;

    @ViewInject(R.id.fareOption29TextView)
    private TextView fareOption29TextView;

    @ViewInject(R.id.fareOption59TextView)
    private TextView fareOption59TextView;

    @ViewInject(R.id.fareBlaceTextView)
    private TextView fareBlaceTextView;

    @ViewInject(R.id.remarkEditText)
    private TextView remarkEditText;

    @ViewInject(R.id.RemarkRelativeLayout)
    private RelativeLayout RemarkRelativeLayout;

    /**
     * Draft shared by all handlers and sent by onReleaseDinner; it comes from the Intent and is
     * changed in place.
     */
    ReleaseDinner releaseDinner;
    /**
     * US symbols fix the decimal separator to a dot on every device locale, which
     * Double.parseDouble in change relies on.
     */
    DecimalFormat format = new DecimalFormat("##.##", new DecimalFormatSymbols(Locale.US));
    /**
     * Last recharge shortfall worked out in the dialog.
     */
    private double alipyFrae = 0;
}
