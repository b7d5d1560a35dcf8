/*
 * Lists every stored push message and marks each one read as soon as the list opens. Taps on
 * type-2 messages open a dinner detail, the account overview, a waiting-dinner detail or a user
 * detail according to fantype, passing fanId as the extra. When offline it shows a notice and
 * never loads the list. The read states written here are what MessageFragment's unread badge shows
 * on its next resume.
 */
package com.vellezo.fanfan.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.db.dao.PushMessageDao;
import com.vellezo.fanfan.domain.message.PushMessage;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.message.adapter.PushMessageAdapter;
import com.vellezo.fanfan.ui.pay.AccountOverview;
import com.vellezo.fanfan.util.InternetUtil;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends DefaultActionBarActivity {
	@ViewInject(R.id.messageEmptyTextView)
	private TextView messageEmptyTextView;

	@ViewInject(R.id.systemMessageListView)
	private ListView systemMessageListView;
	private PushMessageAdapter messageAdapter;
	/**
	 * initView replaces this list, and the click listener reads the same list, so tap positions
	 * match the adapter's rows.
	 */
	private List<PushMessage> messageList = new ArrayList<PushMessage>();

	@Override
	protected String getActionBarTitle() {
		return "饭饭秘书";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_message);
		ViewUtils.inject(this);
		if(!InternetUtil.isNetworkConnected(this)){
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
			initView();
		}
	}

	public void initView() {
		messageList = PushMessageDao.selectAll();
		// With no messages only the empty text is shown; no adapter or click listener is set.
		if (messageList.size() <= 0) {
			messageEmptyTextView.setVisibility(View.VISIBLE);
		} else {
			messageAdapter = new PushMessageAdapter(this, messageList);
			systemMessageListView.setAdapter(messageAdapter);
			// 打开列表即标记全部消息为已读
			for (PushMessage pushMessage : messageList) {
				// Setting state 1 and writing each message back is what lowers the unread count
				// that PushMessageDao.count() reports.
				pushMessage.setState(1);
				PushMessageDao.updatestate(pushMessage);
			}
			systemMessageListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view,
								int position, long id) {
							// 仅类型为 2 的消息可跳转，按 fantype 打开对应页面
							if (messageList.get(position).getType() == 2) {
								int fantype = messageList.get(position)
										.getFantype();
								int fanId = messageList.get(position)
										.getFanId();
								// 1 opens the dinner detail with DINNER_ID, 2 the account overview
								// with no extra, 3 the waiting-dinner detail with WAIT_ID, and 5
								// the user detail with USER_ID; any other value, such as 4, does
								// nothing.
								switch (fantype) {
								case 1:
									Intent toDinnerDetail = new Intent(
											SystemMessageActivity.this,
											DinnerDetailActivity.class);
									toDinnerDetail
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									toDinnerDetail
											.putExtra("DINNER_ID", fanId);
									startActivity(toDinnerDetail);
									break;
								case 2:
									Intent toAccount = new Intent(
											SystemMessageActivity.this,
											AccountOverview.class);
									startActivity(toAccount);
									break;
								case 3:
									Intent toWaitDetail = new Intent(
											SystemMessageActivity.this,
										WaitForDinnerDetailActivity.class);
									toWaitDetail
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									toWaitDetail.putExtra("WAIT_ID", fanId);
									startActivity(toWaitDetail);
									break;

								case 5:
									// Logs the user id before opening the user detail.
									Log.i("SystemMessageActivity", "收到的用户ID"
											+ fanId);
									Intent touserDetail = new Intent(
											SystemMessageActivity.this,
											UserDetailActivity.class);
									touserDetail
											.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
									touserDetail.putExtra("USER_ID", fanId);
									startActivity(touserDetail);
									break;
								}

							}
						}
					});
		}
	}

}
