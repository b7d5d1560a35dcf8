/*
 * Screen where a user posts a "waiting for dinner" entry by choosing a time, who pays and a
 * cuisine, adding a remark, and POSTing them to the server. The chosen values live in the time,
 * payType and cuisine fields. initView copies them into the labels, the click handlers replace
 * them, and onRelease reads them when the request is built. On success it posts a
 * WaitForDinnerFilterChangedEvent on the default EventBus and closes the activity.
 */
package com.vellezo.fanfan.ui.dinner.release.waitfordinner;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.WaitForDinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.common.Cuisine;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.widget.date.SelectDatePopupWindow;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.List;

public class ReleaseWaitForDinnerActivity extends DefaultActionBarActivity {

    /**
     * 900000 ms is 15 × 60 × 1000. It is used as the rounding step for the default time and for
     * the picker minimum, matching the picker's QUARTER_OF_HOUR step.
     */
    private static final long DATE_STEP = 900000L; //时间选择的步长，15分钟

    @ViewInject(R.id.cuisineTextView)
    private TextView cuisineTextView;

    @ViewInject(R.id.cuisineRelativeLayout)
    private RelativeLayout cuisineRelativeLayout;

    @ViewInject(R.id.payTypeTextView)
    private TextView payTypeTextView;

    @ViewInject(R.id.payTypeRelativeLayout)
    private RelativeLayout payTypeRelativeLayout;

    private RelativeLayout timeRelativeLayout;

    @ViewInject(R.id.timeTextView)
    private TextView timeTextView;

    @ViewInject(R.id.remarkEditText)
    private EditText remarkEditText;

    @ViewInject(R.id.releaseButton)
    private Button releaseButton;

    /**
     * The dialog's click index is looked up in this same list, so the list order is the order of
     * the options.
     */
    private static final List<PayType> PAY_TYPE_LIST = Arrays.asList(PayType.ME, PayType.YOU, PayType.AA);

    /**
     * Computed once, when the activity instance is built, by rounding the clock with safeCeil to a
     * 15-minute step. For example, 12:07 becomes 12:15.
     */
    private long time = DateUtil.safeCeil(System.currentTimeMillis(), DATE_STEP);

    /**
     * Sent to the server as payType.getValue() in the Cost parameter.
     */
    private PayType payType = PayType.YOU;

    /**
     * Indexed by the dialog position like PAY_TYPE_LIST. ANY is last.
     */
    private static final List<Cuisine> CUISINE_LIST = Arrays.asList(
            Cuisine.SICHUAN,//川菜
            Cuisine.CANTONESE,//粤菜
            Cuisine.HOT_POT,//火锅
            Cuisine.BUFFET,//自助餐
            Cuisine.HALAL,//清真
            Cuisine.BREAD_AND_DESSERT,//面包甜点
            Cuisine.WESTERN,//西餐
            Cuisine.KOREAN,//韩国料理
            Cuisine.JAPANESE,//日本料理
            Cuisine.BARBECUE,//烧烤
            Cuisine.SNACK,//小吃快餐
            Cuisine.SEAFOOD,//海鲜
            Cuisine.PASTA,//面食
            Cuisine.ANY);//不限

    private Cuisine cuisine = Cuisine.ANY;

    /**
     * Only seeds the EditText. Typing does not update this field, and onRelease reads the EditText
     * instead.
     */
    private String remark = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_wait_for_dinner);
        // The @ViewInject fields stay null until this call, so it must come before initView.
        ViewUtils.inject(this);
        LocHelper.loc();
        initView();
    }

    private void initView() {

        timeTextView.setText(DateUtil.show(time));

        payTypeTextView.setText(payType.getStringResId());

        cuisineTextView.setText(cuisine.getStringResId());

        remarkEditText.setText(remark);
    }

    @OnClick(R.id.timeRelativeLayout)
    private void onSelectTime(View view) {
        //精确到分钟的时间选择控件
        SelectDatePopupWindow selectDatePopupWindow = new SelectDatePopupWindow(this, SelectDatePopupWindow.Type.TIME_WITHOUT_SECOND);
        //设置选择器的时间范围和步长，最小时间设置为当前时间的ceil，最大时间设置为今天的最后一刻
        selectDatePopupWindow.setRange(time, DateUtil.safeCeil(System.currentTimeMillis(), DATE_STEP), DateUtil.todayEnd() + 1L, SelectDatePopupWindow.MinuteStep.QUARTER_OF_HOUR);
        // The picker starts at the stored time. Its minimum is re-rounded from the current clock
        // and its maximum is one millisecond past todayEnd(), so only slots from now until the end
        // of today are offered.
        selectDatePopupWindow.show(view, new SelectDatePopupWindow.SelectDateCallBack() {

            @Override
            public void onChanged(long time) {
                // The parameter shadows the field, so the outer instance is named explicitly.
                ReleaseWaitForDinnerActivity.this.time = time;
                timeTextView.setText(DateUtil.show(time));
            }
        });
    }

    @OnClick(R.id.payTypeRelativeLayout)
    private void onSelectPayType(View view) {
        DialogHelper.showSelectOptionDialog(this, PAY_TYPE_LIST, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is a position in PAY_TYPE_LIST, so the dialog options map onto this list
                // one for one.
                payType = PAY_TYPE_LIST.get(which);
                payTypeTextView.setText(payType.getStringResId());
            }
        });
    }

    @OnClick(R.id.cuisineRelativeLayout)
    private void onSelectCuisine(View view) {
        DialogHelper.showSelectOptionDialog(this, CUISINE_LIST, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                cuisine = CUISINE_LIST.get(which);
                cuisineTextView.setText(cuisine.getStringResId());
            }
        });
    }

    @OnClick(R.id.releaseButton)
    public void onRelease(View view) {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("UserID", Current.getIdString());
        requestParams.addBodyParameter("Token", Current.getUtoken());
        // The city comes from the saved dinner-overview filter for the current user, not from the
        // device location.
        requestParams.addBodyParameter("CityID", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
        // The localized label text is sent, not an enum value, so what the server receives depends
        // on the app's language.
        requestParams.addBodyParameter("lkdishes", getString(cuisine.getStringResId()));
        requestParams.addBodyParameter("Cost", String.valueOf(payType.getValue()));
        // Minute precision matches the picker's TIME_WITHOUT_SECOND mode.
        requestParams.addBodyParameter("Date", DateUtil.format(time, "yyyy-MM-dd HH:mm"));
        // The area is always sent as an empty string.
        requestParams.addBodyParameter("AreaName", "");
        // The remark is read from the EditText at the moment of the tap.
        requestParams.addBodyParameter("Remark", UIUtil.getText(remarkEditText));

        // onStart shows a loading dialog, and both outcome handlers dismiss it before doing
        // anything else, so it never stays on screen.
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_RELEASE_WAIT_FOR_DINNER, requestParams, new ServerCallback<Object>(this) {
            @Override
            public void onStart() {
                DialogHelper.showLoading(ReleaseWaitForDinnerActivity.this, R.string.message_being_release);
            }

            @Override
            protected void onFailure(final String message) {
                DialogHelper.dismissLoading(ReleaseWaitForDinnerActivity.this);
                // After the dialog is dismissed, failure reporting is left to ServerCallback.
                super.onFailure(message);
            }

            @Override
            protected void onSuccess(Object data) {
                DialogHelper.dismissLoading(ReleaseWaitForDinnerActivity.this);
                CroutonHelper.info(ReleaseWaitForDinnerActivity.this, R.string.message_release_success);
                //通知待约列表刷新
                EventBus.getDefault().post(new WaitForDinnerFilterChangedEvent());
                // The activity closes only after the event is posted, so the notice goes out
                // before this screen is gone.
                finish();
            }

            @Override
            protected Type getType() {
                // The response payload is parsed as a plain Object because onSuccess never reads
                // it.
                return new TypeToken<JsonResponse<Object>>() {
                }.getType();
            }
        });
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_title_release_wait_for_dinner);
    }
}
