/*
 * Shows the user's bill history in a pull-to-refresh list that pages by bill id. load posts PullID
 * with the user id and token. PullID 0 is sent on creation and on pull-down, and its reply
 * replaces the list. Pull-up sends the id of the last bill shown, and its reply is appended.
 * payList is shared by reference with PayListAdapter, so setData changes it in place and notifies
 * the adapter. Tapping a row opens PayDetailActivity with that bill's id.
 */
package com.vellezo.fanfan.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.pay.PayListBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.pay.adapter.PayListAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PayListActivity extends DefaultActionBarActivity {

    @ViewInject(R.id.payListView)
    private PullToRefreshListView payListView;
    @ViewInject(R.id.dinnerEmptyTextView)
    private TextView dinnerEmptyTextView;

    /**
     * 下面是列表刷新用的
     */
    private int lastId = 0;
    /**
     * Handed to the adapter without copying, so it is only changed in place and never reassigned.
     */
    private List<PayListBean> payList = new ArrayList<PayListBean>();
    private PayListAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paylist);
        ViewUtils.inject(this);
        initDinnerListView();
        lastId = 0;
        load(0);
    }
    /**
     * The parameter shadows the lastId field. The callback tests the parameter, so each reply is
     * judged by the PullID it was sent with, even if another pull changes the field in the
     * meantime.
     */
    public void load(final int lastId) {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        } else {
            int id = Current.getId();
            RequestParams params = new RequestParams();
            params.addBodyParameter("PullID", String.valueOf(lastId));
            params.addBodyParameter("UserID", String.valueOf(id));
            params.addBodyParameter("Token", Current.getUtoken());
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_PAY_LIST, params, new ServerCallback<List<PayListBean>>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogHelper.showLoading(PayListActivity.this, R.string.message_loading);
                }
                @Override
                protected void onSuccess(List<PayListBean> datalist) {
                    if (lastId == 0) {
                        //如果这次加载是因为刷新，则将原有数据源清空。
                        //因为这样的刷新方式不是覆盖性的,(直接setData 只会将 原有的数据和 新数据拼装起来)
                        payList.clear();
                    }
                    setData(datalist);
                    // The refresh indicator is stopped on both success and failure, so the list
                    // does not stay in its refreshing state.
                    payListView.onRefreshComplete();
                    DialogHelper.dismissLoading(PayListActivity.this);
                }

                @Override
                protected void onFailure(String message) {
                    super.onFailure(message);
                    payListView.onRefreshComplete();
                    DialogHelper.dismissLoading(PayListActivity.this);
                }

                @Override
                protected Type getType() {
                    return new TypeToken<JsonResponse<List<PayListBean>>>() {
                    }.getType();
                }
            });
        }
    }

    /**
     * removeAll uses PayListBean's equals to drop entries equal to incoming ones, and the incoming
     * ones are then appended at the end. The empty text shows only when the list ends up with no
     * entries, e.g. after a pull-down that returns an empty page.
     */
    public void setData(List<PayListBean> datalist) {
        payList.removeAll(datalist);
        payList.addAll(datalist);
        adapter.notifyDataSetChanged();
        payListView.onRefreshComplete();
        dinnerEmptyTextView.setVisibility(payList.size() <= 0 ? View.VISIBLE : View.GONE);
    }
    private void initDinnerListView() {
        payListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                payListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_down_release_label));
                load(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                payListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_up_release_label));
                // The last shown bill's id becomes the paging key. If the last bill's id is 57,
                // PullID 57 is sent and the reply is appended. With an empty list the key falls
                // back to 0, which replaces the list instead.
                lastId=payList.size()<=0?0:payList.get(payList.size()-1).getId();
                load(lastId);
            }
        });
        // getDinnerListAdapter assigns the adapter field that setData notifies, so this must run
        // before the first load, as onCreate ensures.
        payListView.setAdapter(getDinnerListAdapter());
    }
    protected ListAdapter getDinnerListAdapter() {
        adapter = new PayListAdapter(PayListActivity.this, payList);
        return adapter;
    }
    @OnItemClick(R.id.payListView)
    public void onBillClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, PayDetailActivity.class);
        // position counts the pull-to-refresh header row, so the first bill sits at position 1 and
        // maps to payList.get(0).
        intent.putExtra("BillID", payList.get(position - 1).getId());
        startActivity(intent);
    }
    @Override
    protected String getActionBarTitle() {
        return "账户明细";
    }
}
