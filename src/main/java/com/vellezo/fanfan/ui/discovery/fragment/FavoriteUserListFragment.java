/*
 * Shows a pull-to-refresh list of users fetched by POST from the favorite-user endpoint, filtered
 * by the type given to newInstance, and opens a user's detail screen on tap. Paging sends an id,
 * not a row index. pullId is 0 on the first load and on pull-down, and on pull-up it is the id of
 * the last shown user. onCreateView wires the listener and adapter, then loads. Each response goes
 * to setData, which clears userList when pullId is 0, sorts the batch and appends it.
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
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.CommonUser;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.discovery.adapter.CommonUserListAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FavoriteUserListFragment extends Fragment {

    /**
     * Bundle key for the list type. onCreate reads it unconditionally, so instances must come from
     * newInstance or carry the same argument.
     */
    public static final String ARG_TYPE = "ARG_TYPE";

    @ViewInject(R.id.commonPTRListView)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.emptyTextView)
    private TextView emptyTextView;

    private List<CommonUser> userList = new ArrayList<>();
    private CommonUserListAdapter mAdapter;
    private int type;
    /**
     * The id sent as PullID. setData reads it again when the response arrives to decide whether to
     * clear the list first.
     */
    private int pullId = 0;

    public static FavoriteUserListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        FavoriteUserListFragment instance = new FavoriteUserListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt(ARG_TYPE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_ptr_list, null);
        ViewUtils.inject(this, view);
        initListView();
        initView();
        // initListView must run first, because the response is applied through mAdapter, which
        // getListAdapter creates there.
        loadData();
        return view;
    }

    private void initListView() {
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_down_release_label));
                // Resetting to 0 makes the next response replace the list.
                pullId = 0;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                mListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_up_release_label));
                // With rows shown this is the last user's id, e.g. 57 if the last row has id 57.
                // With none it is 0, so a pull-up on an empty list acts as a refresh.
                pullId = userList.size() > 0 ? userList.get(userList.size() - 1).getId() : 0;
                loadData();

            }
        });
        mListView.setAdapter(getListAdapter());
    }

    private void initView() {

    }

    protected ListAdapter getListAdapter() {
        // Created on the first call and reused; it displays userList, which setData changes in
        // place.
        if (mAdapter == null) {
            mAdapter = new CommonUserListAdapter(getActivity(), userList, false);
        }
        return mAdapter;
    }

    protected void loadData() {
        // With no network neither callback runs, so the indicator is stopped here.
        if (!InternetUtil.isNetworkConnected(getActivity())) {
            CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
            stopRefresh();
            return;
        }
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("PullID", String.valueOf(pullId));
        requestParams.addBodyParameter("UserID",Current.getIdString());
        requestParams.addBodyParameter("Token", Current.getUtoken());
        // Type is the value passed to newInstance and read in onCreate.
        requestParams.addBodyParameter("Type", String.valueOf(type));
        String url = Server.URL_FAVORITE_USER_LIST;

        HttpHelper.send(HttpRequest.HttpMethod.POST, url, requestParams, new ServerCallback<List<CommonUser>>() {
            @Override
            protected void onSuccess(List<CommonUser> data) {
                // Stopped before setData so the indicator ends even if the fragment has been
                // detached.
                stopRefresh();

                setData(data);
            }

            @Override
            protected void onFailure(String message) {
                stopRefresh();
                super.onFailure(message);
            }

            @Override
            protected Type getType() {
                // The full generic response type for Gson, which a class literal cannot express.
                return new TypeToken<JsonResponse<List<CommonUser>>>(){}.getType();
            }
        });
    }

    private void setData(List<CommonUser> data) {
        // Responses that arrive after detach are dropped.
        if(!isAdded()) {
            return;
        }
        LogUtils.i("pull id " + pullId + " get data " + data.size());
        if(pullId == 0) {
            userList.clear();
        }
        // Only the incoming batch is sorted; rows already in userList keep their order, e.g. shown
        // ids 9,7 and a batch of 3,5 become 9,7,5,3.
        Collections.sort(data,new UserComparator());
        userList.addAll(data);

        mAdapter.notifyDataSetChanged();
        emptyTextView.setVisibility(userList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @OnItemClick(R.id.commonPTRListView)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(getActivity(),UserDetailActivity.class);
        // position counts the list view's header row, hence the offset of one into userList.
        it.putExtra("USER_ID",userList.get(position - 1).getUserID());
        startActivity(it);
    }

    private void stopRefresh() {
        if (!isAdded()) {
            return;
        }
        if (mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

    /**
     * Returns a negative result when lhs has the larger id, e.g. lhs 9 and rhs 5 give -4, so 9
     * sorts first.
     */
    private class UserComparator implements Comparator<CommonUser>{
        @Override
        public int compare(CommonUser lhs, CommonUser rhs) {
            // 按id降序
            return rhs.getId() - lhs.getId();
        }
    }
}
