/*
 * Lists the users who follow the restaurant named by the HOTELID extra, with pull-down to reload
 * and pull-up to fetch more. Both gestures set pullId and then call loadUser, which posts it with
 * the user's credentials. setData reads the same pullId to decide whether to replace or append, so
 * pullId must not change between a request and its reply. userList is the adapter's own list, so
 * every change to it is followed by notifyDataSetChanged, and every path out of loadUser closes
 * the loading dialog opened in onCreate.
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
import com.vellezo.fanfan.domain.accunt.UserBlackList;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.restaurant.adpater.AttentionRestaurantAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 关注这家餐厅的用户
 */
public class AttentionRestaurantActivity extends DefaultActionBarActivity {
    /**
     * Intent key for the restaurant id; when the extra is missing, onCreate warns and closes the
     * screen.
     */
    public static final String HOTELID = "HOTELID";

    @ViewInject(R.id.AttentionListView)
    private PullToRefreshListView attentionListView;
    @ViewInject(R.id.dinnerEmptyTextView)
    private TextView emptyTextView;

    private int hotelId;
    /**
     * Created once and never reassigned, because the adapter keeps this same list object.
     */
    private List<UserBlackList> userList = new ArrayList<UserBlackList>();
    private AttentionRestaurantAdapter adapter;

    /**
     * 0 means a fresh load that replaces the list; any other value is the id of the last row
     * shown, and the results are appended.
     */
    private int pullId = 0;

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_hotel_people);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attentionrestaurant);
        ViewUtils.inject(this);
        hotelId = getIntent().getIntExtra(HOTELID, -1);
        if (hotelId == -1) {
            CroutonHelper.warn(this, R.string.message_invalid_intent);
            // finish does not end onCreate, hence the return; without it the list setup and the
            // request would run on a closing activity.
            finish();
            return;
        }
        // Must come before loadUser, because setData calls notifyDataSetChanged on the adapter
        // created here.
        initListView();
        DialogHelper.showLoading(this, R.string.message_loading);
        loadUser();
    }

    private void initListView() {
        attentionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                attentionListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_down_release_label));
                pullId = 0;
                loadUser();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                attentionListView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_up_release_label));
                // 以最后一行的id为游标加载更早的关注者；列表为空时等同于刷新
                pullId = userList.size() > 0 ? userList.get(userList.size() - 1).getId() : 0;
                loadUser();
            }
        });
        adapter = new AttentionRestaurantAdapter(this, userList);
        attentionListView.setAdapter(adapter);
    }

    /**
     * 加载关注该餐厅的用户，PullID 为游标，0 表示第一页。
     */
    private void loadUser() {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
            // Also ends any pull in progress and closes the dialog, so offline gestures don't
            // leave the list spinning.
            stopRefresh();
            DialogHelper.dismissLoading(this);
            return;
        }
        RequestParams requestParams = new RequestParams();
        // After a page whose last row has id 57, a pull-up sends PullID "57".
        requestParams.addBodyParameter("PullID", String.valueOf(pullId));
        requestParams.addBodyParameter("UserID", Current.getIdString());
        requestParams.addBodyParameter("Token", Current.getUtoken());
        requestParams.addBodyParameter("HotelID", String.valueOf(hotelId));
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ATTENTION_RESTAUTANT, requestParams,
                new ServerCallback<List<UserBlackList>>(this) {
                    @Override
                    protected void onSuccess(List<UserBlackList> data) {
                        stopRefresh();
                        setData(data);
                        DialogHelper.dismissLoading(AttentionRestaurantActivity.this);
                    }

                    @Override
                    protected void onFailure(String message) {
                        stopRefresh();
                        DialogHelper.dismissLoading(AttentionRestaurantActivity.this);
                        super.onFailure(message);
                    }

                    @Override
                    protected Type getType() {
                        return new TypeToken<JsonResponse<List<UserBlackList>>>() {
                        }.getType();
                    }
                });
    }

    private void setData(List<UserBlackList> data) {
        if (pullId == 0) {
            // The list is cleared only when the reply arrives, so old rows stay on screen while
            // loading and remain if the load fails.
            userList.clear();
        }
        if (data != null) {
            // 每页按id降序追加，最后一行的id即下一页的游标
            Collections.sort(data, new UserComparator());
            userList.addAll(data);
        }
        adapter.notifyDataSetChanged();
        // The empty text shows only when no rows are held at all, not when a pull-up returns
        // nothing new.
        emptyTextView.setVisibility(userList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void stopRefresh() {
        // onRefreshComplete is called only while a pull is active; the first load from onCreate
        // has only the dialog to close.
        if (attentionListView != null && attentionListView.isRefreshing()) {
            attentionListView.onRefreshComplete();
        }
    }

    @OnItemClick(R.id.AttentionListView)
    public void onUserClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, UserDetailActivity.class);
        // position - 1 skips the pull-to-refresh header at position 0.
        intent.putExtra(UserDetailActivity.USER_ID, userList.get(position - 1).getUserID());
        startActivity(intent);
    }

    /**
     * Orders by descending id: compare(3, 9) returns 9 - 3 = 6, which places the row with id 9
     * first.
     */
    private class UserComparator implements Comparator<UserBlackList> {
        @Override
        public int compare(UserBlackList lhs, UserBlackList rhs) {
            // 按id降序
            return rhs.getId() - lhs.getId();
        }
    }
}
