/*
 * Desktop tab that summarises system push messages. On every resume it reads PushMessageDao to
 * show the newest message's text and time and an unread badge, or a placeholder when no messages
 * are stored. Tapping the row opens SystemMessageActivity, which marks messages read, so the badge
 * is recomputed when this tab resumes. initActionBar, initView and getViewLayout override
 * DesktopContentFragment hooks.
 */
package com.vellezo.fanfan.ui.message;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.db.dao.PushMessageDao;
import com.vellezo.fanfan.domain.message.PushMessage;
import com.vellezo.fanfan.ui.desktop.DesktopContentFragment;
import com.vellezo.fanfan.util.ActionBarUtil;
import com.vellezo.fanfan.util.InternetUtil;

/**
 * 消息.
 * 
 */
public class MessageFragment extends DesktopContentFragment {
	@ViewInject(R.id.systemMessageTextView)
	private TextView systemMessageTextView;

	@ViewInject(R.id.messageSystemPushUnreadNumberTextView)
	private TextView messageSystemPushUnreadNumberTextView;
	@ViewInject(R.id.actionbarTitleTextView)
	private TextView actionbarTitleTextView;
	@ViewInject(R.id.lastMessageTimeTextView)
	private TextView lastMessageTimeTextView;

	@ViewInject(R.id.SystemMessageRelativeLayout)
	private RelativeLayout SystemMessageRelativeLayout;

	@Override
	protected void initActionBar() {
		ActionBarUtil.setCustomView(this, R.layout.actionbar_title);
		actionbarTitleTextView.setText("消息");
	}

	@Override
	protected void initView() {
		// When offline it only shows a notice; nothing else is set up here in either case.
		if(!InternetUtil.isNetworkConnected(getActivity())){
			CroutonHelper.info(getActivity(), "网络已断开连接，请检查网络");
		}

	}

	@OnClick(R.id.SystemMessageRelativeLayout)
	protected void onCheckSyste(View view) {
		Intent toSystemMessage = new Intent(getActivity(),
				SystemMessageActivity.class);
		startActivity(toSystemMessage);
	}

	@Override
	protected int getViewLayout() {
		return R.layout.fragment_content_message;
	}

	@Override
	public void onResume() {
		// The stored message total is cast to int; zero or less counts as empty.
		int totalcount = (int) PushMessageDao.totalcount();
		// Empty case: placeholder text, with both the badge and the time hidden.
		if (totalcount <= 0) {
			systemMessageTextView.setText("暂无信息");
			messageSystemPushUnreadNumberTextView.setVisibility(View.GONE);
			lastMessageTimeTextView.setVisibility(View.GONE);
		} else {
			// Only the non-empty case sets the row and the time visible again.
			SystemMessageRelativeLayout.setVisibility(View.VISIBLE);
			lastMessageTimeTextView.setVisibility(View.VISIBLE);
			// Unread count drives the badge; zero hides it.
			int count = (int) PushMessageDao.count();
			if (count == 0) {
				messageSystemPushUnreadNumberTextView.setVisibility(View.GONE);
			} else {
				messageSystemPushUnreadNumberTextView.setVisibility(View.VISIBLE);
				messageSystemPushUnreadNumberTextView.setText(String
						.valueOf(count));
			}
			// The row shows the text and date of the message returned by
			// PushMessageDao.selectLast().
			PushMessage pushMessage = PushMessageDao.selectLast();
			systemMessageTextView.setText(pushMessage.getMessage());
			lastMessageTimeTextView.setText(pushMessage.getDate());
		}
		// super.onResume runs after the views have been refreshed.
		super.onResume();
	}

}
