/*
 * Adapts a StickyListHeadersData to a list that has sticky section headers and a fast-scroll
 * section index. Every count, item, header id and section query is passed straight on to the data
 * object. This class builds only the header views; subclasses supply the row views. Each header
 * view is inflated once and then reused through a holder stored in the view's tag.
 */
package com.vellezo.fanfan.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IHeadAble;
import com.vellezo.fanfan.domain.common.StickyListHeadersData;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * 悬浮列表的Adapter
 */
public abstract class AbstractStickListHeadersAdapter<E extends IHeadAble> extends BaseAdapter implements
        StickyListHeadersAdapter, SectionIndexer {

    protected Context context;
    protected StickyListHeadersData<E> data;

    public AbstractStickListHeadersAdapter(Context context, StickyListHeadersData<E> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView already carries its HeaderHolder in its tag, so inflation and
        // injection run only when no view is passed in.
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
            convertView = View.inflate(context, R.layout.item_sticky_list_header, null);
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The header text is the head of the item at this position; the list groups rows under one
        // header by the id from getHeaderId.
        holder.stickyListHeaderTextView.setText(data.getItem(position).getHead());
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The list compares these ids between neighbouring positions to decide where a new header
        // starts.
        return data.getHeaderId(position);
    }

    @Override
    public int getCount() {
        return data.getCount();
    }

    @Override
    public Object getItem(int position) {
        return data.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow an item if the data is reordered.
        return position;
    }

    @Override
    public Object[] getSections() {
        return data.getSections();
    }

    @Override
    public int getPositionForSection(int section) {
        return data.getPositionForSection(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        return data.getSectionForPosition(position);
    }

    /**
     * Holds the header's text view, which ViewUtils.inject fills from the ViewInject annotation
     * when the view is first inflated.
     */
    private class HeaderHolder {

        @ViewInject(R.id.stickyListHeaderTextView)
        private TextView stickyListHeaderTextView;

    }
}
