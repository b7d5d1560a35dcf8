/*
 * Base fragment for a paged pull-to-refresh list: subclasses supply the layout, list view, adapter
 * and the actual load, and this class maps pull gestures to page numbers. onCreateView inflates
 * the view, injects fields, sets up the list, calls initView and starts a first load of page 1
 * with a loading dialog. Subclasses must call onLoadComplete with the item count to update the
 * page and close the dialog, and stopRefresh to end the pull animation.
 */
package com.vellezo.fanfan.ui.discovery.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.DialogHelper;

public abstract class AbsPTRFragment extends Fragment {

    private int page;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentRsId(), null);
        ViewUtils.inject(this, view);
        initDinnerListView();
        initView();
        loadData();
        return view;
    }

    protected void loadData() {
        DialogHelper.showLoading(getActivity(), R.string.message_loading);
        load(true, 1);
    }

    private void initDinnerListView() {
        final PullToRefreshListView listView = getListView();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_down_release_label));
                load(true, 1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                listView.getLoadingLayoutProxy().setReleaseLabel(getString(R.string.ui_pull_up_release_label));
                // page stays below 1 until a load reports at least 20 items, so an early pull up
                // falls back to reloading page 1 and clearing the list.
                if (page < 1) {
                    load(true, 1);
                } else {
                    load(page + 1);
                }
            }
        });
        listView.setAdapter(getListAdapter());
    }

    private void load(int page) {
        // Loading a later page never clears the list, so its items are meant to be added after the
        // existing ones.
        load(false, page);
    }

    protected void onLoadComplete(int size) {
        // This assumes 20 items per page: a size of 45 gives page 2, so the next pull up asks for
        // page 3, while a size of 15 gives page 0.
        page = size / 20;
        DialogHelper.dismissLoading(getActivity());
    }

    protected void stopRefresh() {
        if (isAdded() && getListView() != null && getListView().isRefreshing()) {
            getListView().onRefreshComplete();
        }
    }

    protected abstract int getContentRsId();

    protected abstract void initView();

    protected abstract void load(boolean clear, int page);

    protected abstract PullToRefreshListView getListView();

    protected abstract ListAdapter getListAdapter();

}
