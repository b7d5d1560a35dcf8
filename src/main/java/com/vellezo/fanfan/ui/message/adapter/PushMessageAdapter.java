/*
 * Binds a list of PushMessage items to rows of the item_system_message layout. The adapter keeps
 * the caller's list, not a copy, so changes to it appear once the caller notifies the adapter.
 * getView reuses recycled rows through a holder kept in each row's tag, and buildHolder fills that
 * holder by xUtils annotation injection.
 */
package com.vellezo.fanfan.ui.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.message.PushMessage;

import java.util.List;

public class PushMessageAdapter extends BaseAdapter{
    private Context context;
    private List<PushMessage> messageList;
    private LayoutInflater layoutInflater;

    public PushMessageAdapter(Context context,List<PushMessage> messageList) {
        this.context = context;
        this.messageList = messageList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a holder here. A recycled convertView already carries
        // one in its tag, so the cast below works only because every row is created in this
        // branch.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_system_message, null);
            PushMessageHolder pushMessageHolder=buildHolder(convertView);
            convertView.setTag(pushMessageHolder);
        }
        PushMessageHolder pushMessageHolder=(PushMessageHolder)convertView.getTag();
        PushMessage message=messageList.get(position);
        pushMessageHolder.systemMessageItemTimeTextView.setText(message.getDate());
        pushMessageHolder.systemMessageTextView.setText(message.getMessage());
        // Messages of type 1 hide the check label, and any other type, e.g. 0 or 2, shows it.
        // Visibility is set both ways because a recycled row keeps whatever visibility it had
        // before.
        pushMessageHolder.ClickCheckTextView.setVisibility(message.getType()== 1?View.GONE:View.VISIBLE);
        return convertView;

    }

    private PushMessageHolder buildHolder(View convertView) {
        PushMessageHolder messageHolder = new PushMessageHolder();
        ViewUtils.inject(messageHolder, convertView);
        return messageHolder;
    }

    private class PushMessageHolder{
        @ViewInject(R.id.systemMessageItemTimeTextView)
        private TextView systemMessageItemTimeTextView;
        @ViewInject(R.id.systemMessageTextView)
        private TextView systemMessageTextView;
        @ViewInject(R.id.ClickCheckTextView)
        private TextView ClickCheckTextView;
        @ViewInject(R.id.systemMessageItemRelativeLayout)
        private RelativeLayout systemMessageItemRelativeLayout;
    }
}
