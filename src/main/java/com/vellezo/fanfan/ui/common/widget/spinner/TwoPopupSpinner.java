/*
 * Two-level popup spinner. The left list shows the keys of a linked map in insertion order, and
 * the right list shows the rows mapped to the chosen left key. A left click rebuilds the right
 * list for the new key; the caller's OnTwoItemSelectedListener hears of it at once only when that
 * key has no rows, and otherwise waits for a right click, which reports both choices. getText
 * prefers the right choice's label, then the left one's, then the ui_any string.
 */
package com.vellezo.fanfan.ui.common.widget.spinner;

import android.content.Context;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.util.CollectionUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class TwoPopupSpinner<E> extends AbstractPopupSpinner {
    private PopupSpinnerItemAdapter<E> leftAdapter;
    private PopupSpinnerItemAdapter<E> rightAdapter;
    private TwoPopupSpinner<E>.OnLeftItemSelectedListener leftListener = new OnLeftItemSelectedListener();
    private TwoPopupSpinner<E>.OnRightItemSelectedListener rightListener = new OnRightItemSelectedListener();
    private LinkedHashMap<PopupSpinnerItem<E>, List<PopupSpinnerItem<E>>> itemListMap = new LinkedHashMap<PopupSpinnerItem<E>, List<PopupSpinnerItem<E>>>();
    private PopupSpinnerItem<E> leftSelectedItem;
    private PopupSpinnerItem<E> rightSelectedItem;
    @ViewInject(R.id.leftListView)
    private ListView leftListView;
    @ViewInject(R.id.rightListView)
    private ListView rightListView;
    private OnTwoItemSelectedListener<E> twoItemSelectedListener;
    private Context context;

    public TwoPopupSpinner(Context context, int backgroundResId, OnTwoItemSelectedListener twoItemSelectedListener) {
        super(context, backgroundResId);
        this.twoItemSelectedListener = twoItemSelectedListener;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_popup_spinner_two;
    }

    @Override
    public String getText() {
        return rightSelectedItem != null ? rightSelectedItem.getText() : leftSelectedItem == null ? ResourcesHelper.getString(R.string.ui_any) : leftSelectedItem.getText();
    }

    public void setItemListMap(LinkedHashMap<PopupSpinnerItem<E>, List<PopupSpinnerItem<E>>> itemListMap, PopupSpinnerItem<E> leftSelectedItem, PopupSpinnerItem<E> rightSelectedItem) {
        this.itemListMap = itemListMap;
        this.leftSelectedItem = leftSelectedItem;
        this.rightSelectedItem = rightSelectedItem;
        // A null leftAdapter means the layout has not been inflated yet, so the first call does
        // the inflation and injection.
        if (leftAdapter == null) {
            initView();
        } else {
            initListView();
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilds both adapters from the current map and choices rather than refreshing the
        // existing ones.
        initListView();
    }

    @Override
    protected void initListView() {
        leftAdapter = new PopupSpinnerItemAdapter<E>(context, CollectionUtil.keyList(itemListMap), R.drawable.item_selected_left,
                R.drawable.popup_spinner_one_selector);
        leftListView.setAdapter(leftAdapter);
        leftAdapter.setSelectedItem(leftSelectedItem);
        leftAdapter.setOnItemSelectedListener(leftListener);

        restRightItemList();
    }

    private List<PopupSpinnerItem<E>> restRightItemList() {
        // The right rows are those mapped to leftSelectedItem; with no left choice, the lookup
        // uses a null key.
        List<PopupSpinnerItem<E>> rightItemList = CollectionUtil.safe(itemListMap.get(leftSelectedItem));
        rightAdapter = new PopupSpinnerItemAdapter<E>(context, rightItemList, R.drawable.item_selected_right,
                R.drawable.popup_spinner_two_selector);
        rightListView.setAdapter(rightAdapter);
        // The earlier right choice is kept across a left change and stays highlighted only where a
        // row with an equal value appears in the new list.
        rightAdapter.setSelectedItem(rightSelectedItem);
        rightAdapter.setOnItemSelectedListener(rightListener);
        return rightItemList;
    }

    public interface OnTwoItemSelectedListener<E> {
        void onSelected(PopupSpinnerItem<E> leftPopupSpinnerItem, PopupSpinnerItem<E> rightPopupSpinnerItem);
    }

    private class OnRightItemSelectedListener implements AbstractPopupSpinner.OnItemSelectedListener<E> {
        @Override
        public void onSelected(PopupSpinnerItem<E> item) {
            rightSelectedItem = item;
            // Reports the current left choice together with the new right one.
            twoItemSelectedListener.onSelected(leftSelectedItem, item);
        }
    }

    private class OnLeftItemSelectedListener implements AbstractPopupSpinner.OnItemSelectedListener<E> {
        @Override
        public void onSelected(PopupSpinnerItem<E> item) {
            leftSelectedItem = item;
            // The right list is rebuilt before any check, so the new key's rows show even when the
            // caller is not told yet.
            List<PopupSpinnerItem<E>> rightItemList = restRightItemList();
            // A left key with no rows counts as a finished choice, so the right choice is cleared
            // and reported as null.
            if (CollectionUtil.isEmpty(rightItemList)) {
                rightSelectedItem = null;
                twoItemSelectedListener.onSelected(leftSelectedItem, rightSelectedItem);
            }
        }
    }
}
