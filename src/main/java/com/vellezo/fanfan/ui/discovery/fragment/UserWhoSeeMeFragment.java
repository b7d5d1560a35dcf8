/*
 * Lists the users who viewed the current user, 20 at a time from the who-see-me endpoint, inside
 * the pull-to-refresh frame of AbsPTRFragment. The base class receives the layout, list view and
 * adapter through getContentRsId, getListView and getListAdapter, and its load hook gets a clear
 * flag and a start index. setData merges each response into mList. onLoadComplete then gets the
 * list size on success, on failure and with no network. Tapping a row opens that user's detail
 * screen.
 */
package com.vellezo.fanfan.ui.discovery.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.CommonUser;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.discovery.adapter.CommonUserListAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UserWhoSeeMeFragment extends AbsPTRFragment {
    @ViewInject(R.id.commonPTRListView)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.commonPTRListLayout)
    private RelativeLayout commonPTRListLayout;
    @ViewInject(R.id.emptyTextView)
    private TextView emptyTextView;

    /**
     * The rows the adapter shows; setData changes this list in place instead of replacing it.
     */
    private List<CommonUser> mList = new ArrayList<>();
    private CommonUserListAdapter mAdapter;

    @Override
    protected int getContentRsId() {
        return R.layout.layout_common_ptr_list;
    }

    @Override
    protected ListAdapter getListAdapter() {
        // Created on the first call and reused afterwards.
        if (mAdapter == null) {
            mAdapter = new CommonUserListAdapter(getActivity(), mList, true);
        }
        return mAdapter;
    }

    @Override
    protected void load(final boolean clear, int startIndex) {
        // With no network no callback runs, so the pull and the base class's load end here.
        if (!InternetUtil.isNetworkConnected(getActivity())) {
            stopRefresh();
            onLoadComplete(mList.size());
            CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
            return;
        }
        RequestParams requestParams = new RequestParams();
        // The page size is fixed at 20; the start index comes from the caller.
        requestParams.addBodyParameter("StartIndex", String.valueOf(startIndex));
        requestParams.addBodyParameter("PageSize", String.valueOf(20));
        requestParams.addBodyParameter("UserID", Current.getIdString());
        requestParams.addBodyParameter("Token", Current.getUtoken());
        String url = Server.URL_WHO_SEE_ME;

        HttpHelper.send(HttpRequest.HttpMethod.POST, url, requestParams, new ServerCallback<List<CommonUser>>() {
            @Override
            protected void onSuccess(List<CommonUser> data) {
                // Stopping first lets the indicator end even if setData returns early for a
                // detached fragment.
                stopRefresh();
                setData(clear, data);
                onLoadComplete(mList.size());
            }

            @Override
            protected void onFailure(String message) {
                stopRefresh();
                // On failure the list is unchanged, so its current size is reported.
                onLoadComplete(mList.size());
                super.onFailure(message);
            }

            @Override
            protected Type getType() {
                return new TypeToken<JsonResponse<List<CommonUser>>>(){}.getType();
            }
        });
    }

    private void setData(boolean clear, List<CommonUser> data) {
        if(!isAdded()) {
            return;
        }
        if(clear) {
            mList.clear();
        }
        // removeAll uses CommonUser's equals, so a returned user who is already shown moves to the
        // end with the new data instead of appearing twice, e.g. [A,B] with data [A,C] gives
        // [B,A,C].
        mList.removeAll(data);
        mList.addAll(data);
        mAdapter.notifyDataSetChanged();
        // The empty text shows only when no rows remain after merging.
        emptyTextView.setVisibility(mList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected PullToRefreshListView getListView() {
        return mListView;
    }

    @Override
    protected void initView() {
        emptyTextView.setText("这里什么都没有~");
        commonPTRListLayout.setBackgroundColor(ResourcesHelper.getColor(R.color.white));
    }

    @OnItemClick(R.id.commonPTRListView)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent it = new Intent(getActivity(),UserDetailActivity.class);
        // position counts the list's header row, so the first user is clicked at position 1 and
        // read from mList at index 0.
        it.putExtra("USER_ID",mList.get(position - 1).getUserID());
        startActivity(it);
    }
}
