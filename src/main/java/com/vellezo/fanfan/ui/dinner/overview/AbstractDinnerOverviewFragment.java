/*
 * Base for dinner list fragments with pull-to-refresh paging. onCreateView wires the list and
 * loads page 1. Pulling down reloads page 1, and pulling up asks for the page after the one
 * recorded by onLoadComplete. A city-change event only sets needReload; the next onResume then
 * shows a loading dialog and reloads page 1 if the network is up. checkReleased asks the server
 * whether the user already released in the current city before opening a release screen.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;
import com.vellezo.fanfan.ui.dinner.release.waitfordinner.ReleaseWaitForDinnerActivity;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.StringUtil;

import java.lang.reflect.Type;

public abstract class AbstractDinnerOverviewFragment extends Fragment {

    /**
     * Starts true, so the first onResume reloads as well. It is cleared after each reload started
     * by onResume or reLoad.
     */
    protected boolean needReload = true;
    protected String isAvd = "1";
    /**
     * Set from the loaded item count in onLoadComplete and read by pull-up to pick the next page.
     */
    private int page;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from create to destroy so city change events are caught even while the view
        // is not created.
        EventBusHelper.register(this);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dinner_overview, null);
        ViewUtils.inject(this, view);
        initDinnerListView();
        load(true, 1);
        return view;
    }

    private void initDinnerListView() {
        final PullToRefreshListView dinnerListView = getDinnerListView();
        dinnerListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // One loading layout proxy serves both directions, so its release label is reset
                // on every pull to match the direction.
                dinnerListView.getLoadingLayoutProxy().setReleaseLabel(AbstractDinnerOverviewFragment.this.getString(R.string.ui_pull_down_release_label));
                load(true, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                dinnerListView.getLoadingLayoutProxy().setReleaseLabel(AbstractDinnerOverviewFragment.this.getString(R.string.ui_pull_up_release_label));
                // Goes through load(int), which passes refresh=false, unlike pull-down.
                load(page + 1);
            }

        });
        dinnerListView.setAdapter(getDinnerListAdapter());
    }

    /**
     * Reloads page 1 with no network check. It clears needReload so the next onResume does not
     * load again.
     */
    public void reLoad() {
        DialogHelper.showLoading(getActivity(), R.string.message_loading);
        load(true, 1);
        needReload = false;
    }

    /**
     * Only marks the list stale; the request waits for onResume.
     */
    public void onEventMainThread(SelectCityChangedEvent event) {
        needReload = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // initView runs on every resume, before any reload.
        initView();
        if (needReload) {
            // When offline, needReload stays true, so a later resume retries the reload.
            if (!InternetUtil.isNetworkConnected(getActivity())) {
                CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
            } else {
                DialogHelper.showLoading(getActivity(), R.string.message_loading);
                load(true, 1);
                needReload = false;
            }

        }
    }

    /**
     * Does nothing when getCheckType returns null or empty, which is the default here. Otherwise
     * it posts the user id, token, current city code and type; a true answer means the user
     * already released in that city.
     */
    protected void checkReleased() {
        final String checkType = getCheckType();
        if (!StringUtil.isEmpty(checkType)) {
            if (!InternetUtil.isNetworkConnected(getActivity())) {
                CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
            } else {
                RequestParams requestParams = new RequestParams();
                requestParams.addBodyParameter("UserID", Current.getIdString());
                requestParams.addBodyParameter("Token", Current.getUtoken());
                requestParams.addBodyParameter("CityID", Shared.DinnerOverviewFilter.getCity(Current.getId()).code);
                requestParams.addBodyParameter("Type", checkType);
                HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHECK_RELEASED, requestParams, new ServerCallback<Boolean>() {

                    @Override
                    protected void onSuccess(Boolean data) {
                        // "1" picks the dinner release flow; any other non-empty type picks the
                        // wait-for-dinner flow.
                        if (checkType.equals("1")) {
                            if (data) {
                                CroutonHelper.warn(getActivity(), "该城市您已经发布过饭局！");
                            } else {
                                Intent intent = new Intent(getActivity(), ReleaseDinnerStep1Activity.class);
                                startActivity(intent);
                            }
                        } else {
                            if (data) {
                                CroutonHelper.warn(getActivity(), "该城市您已经发布过等饭信息！");
                            } else {
                                Intent intent = new Intent(getActivity(), ReleaseWaitForDinnerActivity.class);
                                startActivity(intent);
                            }
                        }
                    }

                    @Override
                    protected Type getType() {
                        // Gson needs the full generic type to parse the Boolean payload inside
                        // JsonResponse.
                        return new TypeToken<JsonResponse<Boolean>>() {
                        }.getType();
                    }
                });
            }
        }
    }

    protected String getCheckType() {
        return null;
    }

    /**
     * Integer division, so 45 items gives page 2 and the next pull-up asks for page 3, while 19
     * items gives page 0 and pull-up asks for page 1 again. Subclasses call this when a load ends
     * so the loading dialog is dismissed.
     */
    protected void onLoadComplete(int size) {
        page = size / 20;
        DialogHelper.dismissLoading(getActivity());
    }

    private void load(int page) {
        load(false, page);
    }

    public abstract Class<?> getFilterActivity();

    /**
     * Called with refresh=true and page 1 for reloads, and with refresh=false and page+1 for
     * pull-up.
     */
    protected abstract void load(boolean refresh, int page);

    protected abstract void initView();

    protected abstract ListAdapter getDinnerListAdapter();

    protected abstract PullToRefreshListView getDinnerListView();

}
