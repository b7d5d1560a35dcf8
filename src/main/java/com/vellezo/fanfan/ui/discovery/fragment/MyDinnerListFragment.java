/*
 * Shows the current user's dinners of one kind, released, applied or accepted as chosen by tp, in
 * the pull-to-refresh list that AbstractDinnerOverviewFragment gets through getDinnerListView and
 * getDinnerListAdapter. load, the base class's hook, takes a clear flag and a start index. It
 * POSTs 20 rows a page to the url given to newInstance. setData merges the response into
 * dinnerList, and onLoadComplete is then told the new size. A DinnerFilterChangedEvent reloads
 * from index 1, and tapping a row opens that dinner's detail screen.
 */
package com.vellezo.fanfan.ui.discovery.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import com.vellezo.fanfan.context.event.DinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.common.ContentType;
import com.vellezo.fanfan.domain.dinner.Dinner;
import com.vellezo.fanfan.ui.dinner.adapter.OtherDinnerOverviewAdapter;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.overview.AbstractDinnerOverviewFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyDinnerListFragment extends AbstractDinnerOverviewFragment {

    /**
     * Values for tp, which is sent as Tp and also used in initView as the index into
     * ContentType.DinnerType.
     */
    public static final int ARG_TP_RELEASED = 0;
    public static final int ARG_TP_APPLIED = 1;
    public static final int ARG_TP_ACCEPTED = 2;
    public static final String ARG_TP = "ARG_TP";
    public static final String ARG_URL = "ARG_URL";

    private String url;
    private int tp;// type
    private List<Dinner> dinnerList = new ArrayList<>();
    private OtherDinnerOverviewAdapter adapter;

    @ViewInject(R.id.dinnerListView)
    private PullToRefreshListView dinnerListView;
    @ViewInject(R.id.dinnerEmptyTextView)
    private TextView dinnerEmptyTextView;
    @ViewInject(R.id.releaseImageView)
    private ImageView releaseImageView;
    @ViewInject(R.id.dinnerOverviewFragmentLayout)
    private RelativeLayout dinnerOverviewFragmentLayout;

    public static MyDinnerListFragment newInstance(String url, int tp) {
        MyDinnerListFragment instance = new MyDinnerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARG_URL, url);
        bundle.putInt(ARG_TP, tp);
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both arguments come from newInstance; onCreate reads them without checks.
        url = getArguments().getString(ARG_URL);
        tp = getArguments().getInt(ARG_TP);
    }

    @Override
    protected ListAdapter getDinnerListAdapter() {
        // The flag counts only on the first call, because the adapter is created once and then
        // reused.
        boolean showOwnerIdentity = (tp == ARG_TP_RELEASED);
        if (adapter == null) {
            adapter = new OtherDinnerOverviewAdapter(getActivity(), dinnerList, showOwnerIdentity);
        }
        return adapter;
    }

    public void onEventMainThread(DinnerFilterChangedEvent event) {
        // A filter change replaces the list: clear is true and paging restarts at 1.
        load(true, 1);
    }

    @Override
    protected void load(final boolean clear, int startIndex) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("StartIndex", String.valueOf(startIndex));
        requestParams.addBodyParameter("PageSize", String.valueOf(20));
        requestParams.addBodyParameter("UserID", Current.getIdString());
        requestParams.addBodyParameter("Token", Current.getUtoken());
        requestParams.addBodyParameter("Tp", "" + tp);
        HttpHelper.send(HttpRequest.HttpMethod.POST, url, requestParams, new ServerCallback<List<Dinner>>() {
            @Override
            protected void onSuccess(List<Dinner> data) {
                // onLoadComplete follows on success and failure alike, with the merged size or the
                // unchanged size.
                stopRefresh();
                setData(clear, data);
                onLoadComplete(dinnerList.size());
            }

            @Override
            protected void onFailure(String message) {
                stopRefresh();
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

    private void setData(boolean clear, List<Dinner> data) {
        if (!isAdded()) {
            return;
        }
        if (clear) {
            dinnerList.clear();
        }
        // removeAll uses Dinner's equals, so matching rows are dropped first and each comes back
        // once, at the end, in its new form, e.g. [A,B,C] with data [B,D] gives [A,C,B,D].
        dinnerList.removeAll(data);
        dinnerList.addAll(data);
        adapter.notifyDataSetChanged();
        // The empty text shows only when the merged list has no rows.
        dinnerEmptyTextView.setVisibility(dinnerList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected PullToRefreshListView getDinnerListView() {
        return dinnerListView;
    }

    @Override
    protected void initView() {
        // The release button from the shared layout is hidden in this list.
        releaseImageView.setVisibility(View.GONE);

        int index = tp;
        // tp picks the DinnerType, so each kind shows its own empty message; tp must be a valid
        // index there.
        dinnerEmptyTextView.setText(ContentType.DinnerType.getByIndex(index).emptyMsgRsId);
        dinnerEmptyTextView.setTextColor(ResourcesHelper.getColor(R.color.b3));

        dinnerOverviewFragmentLayout.setBackgroundColor(ResourcesHelper.getColor(R.color.ed));
    }

    @Override
    public Class<?> getFilterActivity() {
        return null;
    }

    @OnItemClick(R.id.dinnerListView)
    public void OnItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getActivity(), DinnerDetailActivity.class);
        // 因为listView的header会占一个位置
        intent.putExtra("DINNER_ID", dinnerList.get(position - 1).getId());
        startActivity(intent);
    }

    private void stopRefresh() {
        // Does nothing when detached; otherwise completes only a refresh that is running.
        if (!isAdded()) {
            return;
        }
        if (dinnerListView != null && dinnerListView.isRefreshing()) {
            dinnerListView.onRefreshComplete();
        }
    }
}
