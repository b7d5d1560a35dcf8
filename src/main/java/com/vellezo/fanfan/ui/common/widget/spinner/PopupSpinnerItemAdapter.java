/*
 * List adapter that draws each row as a text view whose background marks the selected row, and
 * that moves the selection on click. Each click stores the tapped row, redraws the list so the
 * highlight moves, then tells the optional listener.
 */
package com.vellezo.fanfan.ui.common.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vellezo.fanfan.R;

import java.util.List;

public class PopupSpinnerItemAdapter<E> extends BaseAdapter {
    private List<PopupSpinnerItem<E>> dataList;
    private AbstractPopupSpinner.OnItemSelectedListener onItemSelectedListener;
    /**
     * One click listener is shared by all rows; it finds the tapped row through the view's tag.
     */
    private PopupSpinnerItemAdapter<E>.OnItemClickListener onItemClickListener = new OnItemClickListener();
    private PopupSpinnerItem<E> selectedItem;
    private int selectedResId;
    private int normalResId;
    private Context context;
    private LayoutInflater layoutInflater;

    public PopupSpinnerItemAdapter(Context context, List<PopupSpinnerItem<E>> dataList, int selectedResId, int normalResId) {
        this.context = context;
        this.dataList = dataList;
        this.selectedResId = selectedResId;
        this.normalResId = normalResId;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public void setSelectedItem(PopupSpinnerItem<E> selectedItem) {
        this.selectedItem = selectedItem;
    }

    public void setOnItemSelectedListener(AbstractPopupSpinner.OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row view when the list offers one; the row layout must have a TextView
        // as its root.
        TextView txtView = (TextView) (convertView == null ? layoutInflater.inflate(R.layout.item_popup_spinner_item, parent, false) : convertView);
        PopupSpinnerItem<E> item = dataList.get(position);
        // Tag and listener are set on every bind because a recycled view may still carry an
        // earlier row.
        txtView.setTag(item);
        txtView.setOnClickListener(onItemClickListener);
        // Matching is by value, so a selected item built as a separate object with value 3 still
        // highlights the row whose value is 3.
        txtView.setBackgroundResource(selectedItem != null && item.equals(selectedItem) ? selectedResId : normalResId);
        txtView.setPadding(10, 0, 0, 0);
        txtView.setText(item.getText());
        return txtView;
    }

    public class OnItemClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {
            selectedItem = (PopupSpinnerItem<E>) view.getTag();
            // Triggers getView again for the visible rows so the new highlight shows.
            notifyDataSetChanged();
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onSelected(selectedItem);
            }
        }
    }
}
