/*
 * Single-list popup spinner. setItemList hands in the rows and the current choice; its first call
 * inflates the layout and later calls rebuild the adapter. A click in the adapter goes through the
 * private wrapper listener, which stores the choice so getText shows it, then passes it to the
 * caller's listener.
 */
package com.vellezo.fanfan.ui.common.widget.spinner;

import android.content.Context;
import android.widget.ListView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ResourcesHelper;

import java.util.ArrayList;
import java.util.List;

public class OnePopupSpinner<E> extends AbstractPopupSpinner {
    private PopupSpinnerItemAdapter<E> adapter;
    @ViewInject(R.id.listView)
    private ListView listView;
    private List<PopupSpinnerItem<E>> itemList = new ArrayList<PopupSpinnerItem<E>>();
    private PopupSpinnerItem<E> selectedItem;
    /**
     * Holds the wrapper rather than the caller's listener, so selectedItem is set before the
     * caller hears of a selection.
     */
    protected OnItemSelectedListener listener;

    public OnePopupSpinner(Context context, int backgroundResId, AbstractPopupSpinner.OnItemSelectedListener<E> listener) {
        super(context, backgroundResId);
        this.listener = new OnItemSelectedListener(listener);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.view_popup_spinner_one;
    }

    @Override
    public void notifyDataSetChanged() {
        // adapter stays null until setItemList has run, so this must only be called after it.
        adapter.notifyDataSetChanged();
    }

    @Override
    public String getText() {
        // With nothing chosen, the label falls back to the ui_any string resource.
        return selectedItem == null ? ResourcesHelper.getString(R.string.ui_any) : selectedItem.getText();
    }

    public void setItemList(List<PopupSpinnerItem<E>> itemList, PopupSpinnerItem<E> selectedItem) {
        this.itemList = itemList;
        this.selectedItem = selectedItem;
        // adapter doubles as the flag for whether the layout has already been inflated and
        // injected.
        if (adapter == null) {
            initView();
        } else {
            initListView();
        }
    }

    @Override
    protected void initListView() {
        // A fresh adapter each time picks up the current itemList and selectedItem.
        adapter = new PopupSpinnerItemAdapter<E>(context, itemList, R.drawable.item_selected_right,
                R.drawable.popup_spinner_one_selector);
        listView.setAdapter(adapter);
        adapter.setSelectedItem(selectedItem);
        adapter.setOnItemSelectedListener(listener);
    }

    private class OnItemSelectedListener implements AbstractPopupSpinner.OnItemSelectedListener<E> {
        private AbstractPopupSpinner.OnItemSelectedListener<E> onItemSelectedListener;

        private OnItemSelectedListener(AbstractPopupSpinner.OnItemSelectedListener<E> onItemSelectedListener) {
            this.onItemSelectedListener = onItemSelectedListener;
        }

        @Override
        public void onSelected(PopupSpinnerItem<E> item) {
            selectedItem = item;
            onItemSelectedListener.onSelected(item);
        }
    }
}
