/*
 * Base for a drop-down selection panel whose subclasses supply a layout, a list setup and the
 * label for the current choice. The constructor only stores values, so a subclass calls initView
 * once its data is set.
 */
package com.vellezo.fanfan.ui.common.widget.spinner;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.lidroid.xutils.ViewUtils;

public abstract class AbstractPopupSpinner extends RelativeLayout {

    protected Context context;
    private int backgroundResId;

    public AbstractPopupSpinner(Context context, int backgroundResId) {
        super(context);
        this.backgroundResId = backgroundResId;
        init(context);
    }

    private void init(Context context) {
        this.context = context;
    }

    abstract protected int getLayoutResId();

    public abstract String getText();

    abstract protected void initListView();

    protected void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(getLayoutResId(), this, true);
        // xUtils fills the subclass's @ViewInject list fields here, and initListView, called last,
        // depends on them.
        ViewUtils.inject(this);
        setBackgroundResource(backgroundResId);
        initListView();
    }

    public abstract void notifyDataSetChanged();

    public interface OnItemSelectedListener<E> {
        void onSelected(PopupSpinnerItem<E> item);
    }
}
