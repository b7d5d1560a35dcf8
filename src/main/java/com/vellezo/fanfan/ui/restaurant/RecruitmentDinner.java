/*
 * Shows the dinners being recruited at the restaurant named by the HOTELID extra, 20 per page. A
 * pull-down calls load for page 1 with clearing, and a pull-up calls load for page + 1 without it.
 * onLoadComplete runs after every outcome: it recomputes page from the number of dinners held,
 * ends the pull and closes the dialog opened in onCreate. dinnerList is the adapter's own list, so
 * it is changed in place and followed by notifyDataSetChanged.
 */
package com.vellezo.fanfan.ui.restaurant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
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
import com.vellezo.fanfan.domain.dinner.Dinner;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.dinner.adapter.OtherDinnerOverviewAdapter;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 在这家餐厅招募中的饭局，每页20条。
 */
public class RecruitmentDinner extends DefaultActionBarActivity {
    public static final String HOTELID = "HOTELID";

    @ViewInject(R.id.dinnerListView)
    private PullToRefreshListView dinnerListView;
    @ViewInject(R.id.dinnerEmptyTextView)
    private TextView dinnerEmptyTextView;

    private int hotelId;
    /**
     * Counts the full pages held, not the last page requested; only onLoadComplete sets it, so it
     * is 0 until the first reply.
     */
    private int page;
    private OtherDinnerOverviewAdapter adapter;
    private List<Dinner> dinnerList = new ArrayList<Dinner>();

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_hotel_dinner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurant_list);
        ViewUtils.inject(this);
        hotelId = getIntent().getIntExtra(HOTELID, -1);
        if (hotelId == -1) {
            CroutonHelper.warn(this, R.string.message_invalid_intent);
            finish();
            return;
        }
        initDinnerListView();
        DialogHelper.showLoading(this, R.string.message_loading);
        // The first load is the same request as a pull-down: page 1, clearing on reply.
        load(true, 1);
    }

    private void initDinnerListView() {
        dinnerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                dinnerListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_down_release_label));
                load(true, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                dinnerListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_up_release_label));
                // With 40 dinners held, page is 2 and this asks for page 3.
                load(false, page + 1);
            }
        });
        adapter = new OtherDinnerOverviewAdapter(this, dinnerList);
        dinnerListView.setAdapter(adapter);
    }

    /**
     * When clear is true the list is emptied before the page is merged, so a pull-down shows only
     * the first page.
     */
    protected void load(final boolean clear, int page) {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
            // Offline, the list is left unchanged, but page is still recomputed and the pull and
            // dialog are closed.
            onLoadComplete(dinnerList.size());
            return;
        }
        RequestParams params = new RequestParams();
        // StartIndex carries a page number counted from 1, not a row offset.
        params.addBodyParameter("StartIndex", String.valueOf(page));
        params.addBodyParameter("PageSize", String.valueOf(20));
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("HotelID", String.valueOf(hotelId));
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_RECUTMENT_DINNER, params, new ServerCallback<List<Dinner>>(this) {
            @Override
            protected void onSuccess(List<Dinner> dataList) {
                if (clear) {
                    // Clearing waits for the reply, so the old rows stay if the request fails.
                    dinnerList.clear();
                }
                setData(dataList);
                onLoadComplete(dinnerList.size());
            }

            @Override
            protected void onFailure(String message) {
                // The list is unchanged here, so page stays the same and the next pull-up asks for
                // the same page again.
                onLoadComplete(dinnerList.size());
                super.onFailure(message);
            }

            @Override
            protected Type getType() {
                return new TypeToken<JsonResponse<List<Dinner>>>() {
                }.getType();
            }
        });
    }

    private void onLoadComplete(int size) {
        // Integer division: 45 rows gives page 2, so the next pull-up asks for page 3.
        page = size / 20;
        if (dinnerListView.isRefreshing()) {
            dinnerListView.onRefreshComplete();
        }
        DialogHelper.dismissLoading(this);
    }

    private void setData(List<Dinner> dataList) {
        if (dataList != null) {
            // Removing before adding keeps a dinner returned again from showing twice.
            dinnerList.removeAll(dataList);
            dinnerList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
        dinnerEmptyTextView.setVisibility(dinnerList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnItemClick(R.id.dinnerListView)
    public void onDinnerClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DinnerDetailActivity.class);
        // position - 1 skips the header row that the pull-to-refresh list adds at index 0.
        intent.putExtra(DinnerDetailActivity.DINNER_ID, dinnerList.get(position - 1).getId());
        startActivity(intent);
    }
}
