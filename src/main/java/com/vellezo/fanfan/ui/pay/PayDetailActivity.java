/*
 * Shows one bill's type, amount, remark, date, order number and FanID. The bill id arrives as the
 * BillID Intent extra and initId reads it into billID. loadDetail then posts it with the user id
 * to the order-detail endpoint and fills the text views when the reply arrives.
 */
package com.vellezo.fanfan.ui.pay;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.pay.PayDetail;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.pay.adapter.PayListAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;

public class PayDetailActivity extends DefaultActionBarActivity {
    @ViewInject(R.id.payDetailTypeTextView)
    private TextView payDetailTypeTextView;
    @ViewInject(R.id.payDetailBillsTextView)
    private TextView payDetailBillsTextView;
    @ViewInject(R.id.payDetailRemarkTextView)
    private TextView payDetailRemarkTextView;
    @ViewInject(R.id.payDetailDateTextView)
    private TextView payDetailDateTextView;
    @ViewInject(R.id.payDetailOrderNumberTextView)
    private TextView payDetailOrderNumberTextView;
    @ViewInject(R.id.payDetailFanIDTextView)
    private TextView payDetailFanIDTextView;
    /**
     * Holds -1 when the launching Intent carried no BillID.
     */
    private int billID;
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_order_detail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getIntent already works before super.onCreate, and billID must be set before loadDetail
        // runs below.
        initId();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paydetail);
        ViewUtils.inject(this);
        // The detail is loaded once on creation, not on resume, so it is not refreshed when the
        // user comes back.
        loadDetail();
    }
    public void loadDetail() {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("UserID", Current.getIdString());
            requestParams.addBodyParameter("BillID", String.valueOf(billID));
            // Only onSuccess is overridden, so failures get ServerCallback's default handling, and
            // no loading dialog is shown.
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ORDER_DETAIL, requestParams, new ServerCallback<PayDetail>() {
                @Override
                protected void onSuccess(PayDetail data) {
                    // PayListAdapter.typeName turns the type code into a label, the same mapping
                    // the bill list uses.
                    payDetailTypeTextView.setText(PayListAdapter.typeName(data.getType()));
                    // Only positive amounts get an explicit plus sign. A value of 50 shows a
                    // leading +, -20 keeps its own minus, and 0 gets no sign.
                    payDetailBillsTextView.setText((data.getBills() > 0 ? "+" : "") + data.getBills());
                    payDetailRemarkTextView.setText(data.getRemark());
                    payDetailDateTextView.setText(data.getDate());
                    payDetailOrderNumberTextView.setText(data.getOrderNumber());
                    payDetailFanIDTextView.setText(data.getFanID());
                }
                @Override
                protected Type getType() {
                    return new TypeToken<JsonResponse<PayDetail>>() {
                    }.getType();
                }
            });
        }
    }
    private void initId() {
        billID = getIntent().getIntExtra("BillID", -1);
        if (billID == -1) {
            CroutonHelper.warn(this,"此条记录不存在！");
        }
    }
}
