/*
 * Turns each PayListBean into a row. The date and remark are copied as text, typeName maps the
 * type code to a label, and the integer amount gets a sign and an income or expense colour. Rows
 * are recycled through a PayListHolder kept in the view's tag.
 */
package com.vellezo.fanfan.ui.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.pay.PayListBean;

import java.util.List;

/**
 * 账户明细列表: 每行显示时间、收支类型、说明和金额. 列表按引用持有, 调用方改动后 notifyDataSetChanged 即可.
 */
public class PayListAdapter extends BaseAdapter {

	/**
	 * 收支类型 type 的文字: "0" 充值, "1" 收入, "2" 支出, "3" 提现; 其它值原样显示
	 */
	private static final String[] TYPE_NAMES = { "充值", "收入", "支出", "提现" };

	private Context context;
	private List<PayListBean> payList;
	private LayoutInflater layoutInflater;

	public PayListAdapter(Context context, List<PayListBean> payList) {
		this.context = context;
		this.payList = payList;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return payList.size();
	}

	@Override
	public Object getItem(int position) {
		return payList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the bean's own id, not its position, so an id stays with its record when rows
		// shift.
		return payList.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.paylist_item, null);
			PayListHolder holder = new PayListHolder();
			ViewUtils.inject(holder, convertView);
			convertView.setTag(holder);
		}
		PayListHolder holder = (PayListHolder) convertView.getTag();
		PayListBean bean = payList.get(position);
		holder.payListItemDateTextView.setText(bean.getDate());
		holder.payListItemTypeTextView.setText(typeName(bean.getType()));
		holder.payListItemRemarkTextView.setText(bean.getRemark());
		// 金额带符号: 收入为正, 支出为负
		int bills = bean.getBills();
		// Only positive amounts need an added "+", since a negative int already prints its "-": 30
		// shows "+30", -12 shows "-12" and 0 shows "0".
		holder.payListItemBillsTextView.setText((bills > 0 ? "+" : "") + bills);
		holder.payListItemBillsTextView.setTextColor(context.getResources().getColor(
				bills >= 0 ? R.color.setting_bill_income : R.color.setting_bill_expense));
		return convertView;
	}

	/**
	 * Compares the code as text against "0" to "3", so "2" gives the expense label while "02" or "
	 * 2" match nothing and are returned unchanged; null gives an empty string.
	 */
	public static String typeName(String type) {
		for (int i = 0; i < TYPE_NAMES.length; i++) {
			if (String.valueOf(i).equals(type)) {
				return TYPE_NAMES[i];
			}
		}
		return type == null ? "" : type;
	}

	private class PayListHolder {
		@ViewInject(R.id.payListItemDateTextView)
		private TextView payListItemDateTextView;
		@ViewInject(R.id.payListItemTypeTextView)
		private TextView payListItemTypeTextView;
		@ViewInject(R.id.payListItemRemarkTextView)
		private TextView payListItemRemarkTextView;
		@ViewInject(R.id.payListItemBillsTextView)
		private TextView payListItemBillsTextView;
	}
}
