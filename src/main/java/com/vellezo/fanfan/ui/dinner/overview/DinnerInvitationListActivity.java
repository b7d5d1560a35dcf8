/*
 * Shows the dinners that answer one invitation, whose id arrives as the INVITID intent extra, in a
 * pull-to-refresh list with pages of 20. onCreate injects the views, wires the list to its adapter
 * and loads page 1. Pull-down reloads page 1 and clears the list; pull-up asks for the page after
 * the last full one. Each successful reply is merged into dinnerList, the one list that the
 * adapter shows and that item clicks read. The page counter is recomputed from the list's size
 * after both success and failure.
 */
package com.vellezo.fanfan.ui.dinner.overview;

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
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.dinner.Dinner;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.dinner.adapter.OtherDinnerOverviewAdapter;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DinnerInvitationListActivity extends DefaultActionBarActivity {

    public static final String DINNERINVITID = "INVITID";
    @ViewInject(R.id.dinnerListView)
    private PullToRefreshListView dinnerListView;
    @ViewInject(R.id.dinnerEmptyTextView)
    private TextView dinnerEmptyTextView;

    /**
     * Number of full pages of 20 held, set in onLoadComplete; pull-up requests page + 1.
     */
    private int page;
    private OtherDinnerOverviewAdapter adapter;
    private List<Dinner> dinnerList = new ArrayList<Dinner>();

    @Override
    protected String getActionBarTitle() {
        return ResourcesHelper.getString(R.string.ui_invitation_dinner);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dinner_invit);
        ViewUtils.inject(this);
        initDinnerListView();
        // Runs after initDinnerListView, so the adapter already exists when setData calls it.
        load(true, 1);
    }

    /**
     * Builds the adapter once over dinnerList, so later changes to that list show after
     * notifyDataSetChanged.
     */
    protected ListAdapter getDinnerListAdapter() {
        if (adapter == null) {
            adapter = new OtherDinnerOverviewAdapter(this, dinnerList);
        }
        return adapter;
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
                load(false, page + 1);
            }
        });
        dinnerListView.setAdapter(getDinnerListAdapter());
    }

    /**
     * Posts the user id, token, invitation id and paging values; StartIndex carries the page
     * number, not an item offset. The list is cleared only when a reply succeeds, so a failed
     * refresh keeps the old rows.
     */
    protected void load(final boolean clear, int page) {
        int id = Current.getId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("StartIndex", String.valueOf(page));
        params.addBodyParameter("PageSize", String.valueOf(20));
        params.addBodyParameter("UserID", String.valueOf(id));
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("EatID", getIntent().getStringExtra(DINNERINVITID));
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ECTINVIT_LIST, params, new ServerCallback<List<Dinner>>(this) {
            @Override
            protected void onSuccess(List<Dinner> dataList) {
                if (clear) {
                    dinnerList.clear();
                }
                setData(dataList);
                onLoadComplete(dinnerList.size());
                dinnerListView.onRefreshComplete();
            }

            @Override
            protected void onFailure(String message) {
                onLoadComplete(dinnerList.size());
                dinnerListView.onRefreshComplete();
                super.onFailure(message);
            }

            @Override
            protected Type getType() {
                return new TypeToken<JsonResponse<List<Dinner>>>() {
                }.getType();
            }
        });
    }

    /**
     * Derives the page from the items held: 45 dinners give 2, so the next pull-up asks for 3; an
     * empty list gives 0, and pull-up then asks for 1.
     */
    protected void onLoadComplete(int size) {
        page = size / 20;
        DialogHelper.dismissLoading(this);
    }

    private void setData(List<Dinner> dataList) {
        // Removes the entries that equals() matches to an incoming dinner before the batch is
        // appended, so a re-fetched dinner is held once, with its new data, at the end.
        dinnerList.removeAll(dataList);
        dinnerList.addAll(dataList);
        // The comparator rates every pair equal and Collections.sort is stable, so the merged
        // order is kept.
        Collections.sort(dinnerList, new DinnerComparator());
        adapter.notifyDataSetChanged();

        // The empty text shows only while no dinner is listed.
        dinnerEmptyTextView.setVisibility(dinnerList.size() <= 0 ? View.VISIBLE : View.GONE);
    }

    @OnItemClick(R.id.dinnerListView)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, DinnerDetailActivity.class);
        // The list view counts one header row before the data, so position - 1 indexes dinnerList.
        intent.putExtra("DINNER_ID", dinnerList.get(position - 1).getId());
        startActivity(intent);
    }

    private class DinnerComparator implements Comparator<Dinner> {

        @Override
        public int compare(Dinner lhs, Dinner rhs) {
            return 0;
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }
    }
}
