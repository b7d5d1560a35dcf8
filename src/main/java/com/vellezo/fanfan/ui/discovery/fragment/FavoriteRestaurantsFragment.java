/*
 * Shows a pull-to-refresh list of restaurants fetched by POST from the restaurant-list endpoint,
 * sending the user's token, the user's id and the current location, and pages through it by row
 * index. onCreateView builds the view and requests the first page. Later requests come from the
 * pull listener and from onResume, each of which sets startIndex, pageSize and optionPull before
 * calling loadData. Each response goes to setData, which reads optionPull to replace or extend
 * restaurantList, the list the adapter shows, and then toggles the empty text. Both callbacks and
 * the no-network return stop the refresh indicator.
 */
package com.vellezo.fanfan.ui.discovery.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.location.Loc;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.restaurant.adpater.RestaurantAdapter;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class FavoriteRestaurantsFragment extends Fragment {

    public static final int OPT_PULL_UP = 200;// 加载
    public static final int OPT_PULL_DOWN = 100;// 刷新

    @ViewInject(R.id.commonPTRListView)
    private PullToRefreshListView mListView;
    @ViewInject(R.id.emptyTextView)
    private TextView emptyTextView;

    private Context context;
    private RestaurantAdapter mAdapter;
    private List<Restaurant> restaurantList;
    /**
     * The start row and row count sent as StartIndex and PageSize; every caller resets them before
     * each load.
     */
    private int startIndex;
    private int pageSize;
    /**
     * OPT_PULL_DOWN or OPT_PULL_UP. It is set before a request and read again in setData when the
     * response arrives, so it decides how that response is merged.
     */
    private int optionPull;
    /**
     * True only from onCreateView until the following onResume.
     */
    private boolean skipResumeLoad;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for building the adapter in initView, which runs later from onCreateView.
        context = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_common_ptr_list, container, false);
        ViewUtils.inject(this, view);
        initView();
        // initView must run first, because the response is merged into restaurantList and the
        // adapter that initView creates.
        loadData();
        skipResumeLoad = true;
        return view;
    }

    @Override
    public void onResume() {
        // The resume right after onCreateView skips loading; coming back to the screen reloads the
        // shown rows as a refresh from index 1.
        if (skipResumeLoad) {
            skipResumeLoad = false;
        } else {
            optionPull = OPT_PULL_DOWN;
            startIndex = 1;
            // An empty list asks for 20 rows; otherwise as many as are shown, e.g. 35 rows reload
            // as StartIndex 1, PageSize 35, so the list keeps its length.
            pageSize = (mAdapter.getCount() == 0 ? 20 : mAdapter.getCount());
            loadData();
        }
        super.onResume();
    }

    private void initView() {
        startIndex = 1;
        pageSize = 20;
        optionPull = OPT_PULL_DOWN;
        restaurantList = new ArrayList<>();
        // setData changes restaurantList and notifies this adapter; no new adapter is ever set.
        mAdapter = new RestaurantAdapter(context, restaurantList, true, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                optionPull = OPT_PULL_DOWN;
                startIndex = 1;
                pageSize = (mAdapter.getCount() == 0 ? 20 : mAdapter.getCount());
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                optionPull = OPT_PULL_UP;
                startIndex = mAdapter.getCount();
                pageSize = 20;
                loadData();

            }
        });
    }

    private void loadData() {
        // With no network the refresh indicator is stopped here, because no callback will
        // run.
        if (!InternetUtil.isNetworkConnected(getActivity())) {
            stopRefreshState();
            CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
            return;
        }
        // CityID, Sort and the empty area, town, cuisine and keyword fields are fixed; only
        // paging, user identity and location change between calls.
        Loc loc = LocHelper.getLoc();
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("StartIndex", startIndex + "");
        requestParams.addBodyParameter("PageSize", pageSize + "");
        requestParams.addBodyParameter("CityID", "0");
        requestParams.addBodyParameter("Token", Current.getUtoken());
        requestParams.addBodyParameter("UserID", Current.getIdString());
        requestParams.addBodyParameter("latitude", loc.getLatitudeString());
        requestParams.addBodyParameter("longitude", loc.getLongitudeString());
        requestParams.addBodyParameter("AreaName", "");
        requestParams.addBodyParameter("TownName", "");
        requestParams.addBodyParameter("CuisineName", "");
        requestParams.addBodyParameter("KeyWord", "");
        requestParams.addBodyParameter("Sort", "0");
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_RESTAURANT_LIST
                , requestParams, new ServerCallback<List<Restaurant>>() {
                    @Override
                    protected void onSuccess(List<Restaurant> data) {
                        // The indicator is stopped before merging, so it ends even when setData
                        // returns early for a detached fragment.
                        stopRefreshState();
                        setData(data);

                    }

                    @Override
                    protected void onFailure(String message) {
                        stopRefreshState();
                        // Failure also stops the indicator, then passes the message to
                        // ServerCallback's own handling.
                        super.onFailure(message);
                    }

                    @Override
                    protected Type getType() {
                        // Gives the full generic response type, a JsonResponse around a restaurant
                        // list, which a class literal cannot carry because of type erasure.
                        return new TypeToken<JsonResponse<List<Restaurant>>>() {
                        }.getType();
                    }
                });
    }

    // 添加数据
    private void setData(List<Restaurant> data) {
        // A response can arrive after the fragment is detached; it is then dropped.
        if (!isAdded()) {
            return;
        }
        // OPT_PULL_DOWN has no break, so it clears and falls through to addAll; OPT_PULL_UP only
        // appends; any other value leaves the list unchanged.
        switch (optionPull) {
            case OPT_PULL_DOWN:
                restaurantList.clear();
            case OPT_PULL_UP:
                restaurantList.addAll(data);
            default:
                break;
        }

        if (!isAdded() || mAdapter == null) return;
        mAdapter.notifyDataSetChanged();
        emptyTextView.setVisibility(restaurantList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    private void stopRefreshState() {
        // Completes only a refresh that is running, and only while attached.
        if (isAdded() && mListView != null && mListView.isRefreshing()) {
            mListView.onRefreshComplete();
        }
    }

}
