/*
 * Shows the user's favorite dinners in a pull-to-refresh list and opens a dinner's detail screen
 * when its row is tapped. Loading is keyed by pullId: 0 fetches from the start and replaces the
 * list, while a pull up sets it to the id of the last shown dinner so that the new batch is
 * appended. Each request posts PullID, UserID and Token, and the callback stops the refresh
 * animation and passes the data to setData, which sorts the batch and refreshes the shared
 * adapter.
 */
package com.vellezo.fanfan.ui.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.dinner.FavoriteDinner;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.discovery.adapter.FavoriteDinnerAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteDinnersFragment extends Fragment {

    @ViewInject(R.id.commonPTRListView)
    private PullToRefreshListView mListView;

    @ViewInject(R.id.emptyTextView)
    private TextView emptyTextView;

    private FavoriteDinnerAdapter mAdapter;

    private List<FavoriteDinner> dinnerList = new ArrayList<>();

    /**
     * This is the cursor for the next request; 0 means load from the start, and setData clears the
     * list only in that case.
     */
    private int pullId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_ptr_list, null);
        ViewUtils.inject(this, view);
        initListView();
        initView();
        loadData();
        return view;
    }

    private void initListView() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_down_release_label));
                pullId = 0;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_up_release_label));
                // If the last dinner's id is 5, pullId becomes 5; with an empty list it falls back
                // to 0, which turns the pull up into a full reload.
                pullId = dinnerList.size() > 0 ? dinnerList.get(dinnerList.size() - 1).getId() : 0;
                loadData();
            }
        });
        mListView.setAdapter(getDinnerListAdapter());
    }

    private void initView() {
    }

    @OnItemClick(R.id.commonPTRListView)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DinnerDetailActivity.class);
        // position - 1 skips the header row that the pull-to-refresh list adds above the data, so
        // row 1 maps to dinnerList index 0; the ectID, not the id, is sent as DINNER_ID.
        intent.putExtra("DINNER_ID", dinnerList.get(position - 1).getEctID());
        startActivity(intent);
    }

    protected ListAdapter getDinnerListAdapter() {
        // The adapter is created once, on first use, and bound to dinnerList itself, so later
        // changes to that list show up after notifyDataSetChanged.
        if (mAdapter == null) {
            mAdapter = new FavoriteDinnerAdapter(getActivity(), dinnerList);
        }
        return mAdapter;
    }

    protected void loadData() {
        // While offline no request is sent, so a pull in progress is stopped here.
        if (!InternetUtil.isNetworkConnected(getActivity())) {
            stopRefresh();
            CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("PullID", String.valueOf(pullId));
            requestParams.addBodyParameter("UserID", Current.getIdString());
            requestParams.addBodyParameter("Token", Current.getUtoken());

            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FAVORITE_DINNER_LIST, requestParams,
                    new ServerCallback<List<FavoriteDinner>>() {

                        @Override
                        protected void onSuccess(List<FavoriteDinner> data) {
                            stopRefresh();
                            setData(data);
                        }

                        @Override
                        protected void onFailure(String message) {
                            stopRefresh();
                            // After the pull animation stops, the failure still goes on to the
                            // base ServerCallback handling.
                            super.onFailure(message);
                        }

                        @Override
                        protected Type getType() {
                            // The anonymous TypeToken subclass keeps the full generic type
                            // JsonResponse<List<FavoriteDinner>>, which erasure would otherwise
                            // lose, so the response can be parsed into a typed list.
                            return new TypeToken<JsonResponse<List<FavoriteDinner>>>() {
                            }.getType();
                        }
                    });

        }
    }

    private void setData(List<FavoriteDinner> data) {
        // The response can arrive after the fragment is detached, and in that case the data is
        // dropped.
        if (isAdded()) {
            if (pullId == 0) {
                dinnerList.clear();
            }
            // Only the new batch is sorted, highest id first, before it is appended: a list of 9,
            // 7, 5 and a batch of 2, 4 become 9, 7, 5, 4, 2.
            Collections.sort(data, new DinnerComparator());
            dinnerList.addAll(data);
            mAdapter.notifyDataSetChanged();
            emptyTextView.setVisibility(dinnerList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void stopRefresh() {
        // This ends a refresh only while one is in progress, so after the first load, which no
        // pull started, the call leaves the list as it is.
        if (isAdded() && mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    private class DinnerComparator implements Comparator<FavoriteDinner> {
        @Override
        public int compare(FavoriteDinner lhs, FavoriteDinner rhs) {
            // Subtracting lhs from rhs puts larger ids first: lhs 4 and rhs 7 give 3, which places
            // 7 before 4.
            return rhs.getId() - lhs.getId();
        }

        @Override
        public boolean equals(Object object) {
            return false;
        }
    }
}
