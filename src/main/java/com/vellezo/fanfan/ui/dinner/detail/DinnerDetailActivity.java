/*
 * Shows one dinner, identified by the DINNER_ID extra, as a pull-to-refresh list whose adapter
 * gets the dinner detail and a paged list of comments, both fetched by POST requests that carry
 * the current user's ID and token. The owner sees apply management, close or delete, and an edit
 * menu, while other users see chat, report and a collect toggle; showDinnerDetail picks between
 * them once the detail arrives. A bottom bar swaps between the edit bar and a comment box:
 * onComment or a tap on a comment row builds the pending Comment and opens the box, and the send
 * button submits it. EventBus events reload the detail or the whole screen, and closing or
 * deleting the dinner posts a filter event and finishes. Most handlers read dinnerDetail, so they
 * depend on the detail request having succeeded.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerApplyStateChangeEvent;
import com.vellezo.fanfan.context.event.DinnerChangedEvent;
import com.vellezo.fanfan.context.event.DinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.common.Entity;
import com.vellezo.fanfan.domain.dinner.Comment;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.domain.dinner.DinnerOperatingState;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.ui.dinner.DinnerApplyManageActivity;
import com.vellezo.fanfan.ui.dinner.UpdateDinnerActivity;
import com.vellezo.fanfan.ui.dinner.adapter.DinnerDetailAdapter;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DinnerDetailActivity extends DefaultActionBarActivity {

	/**
	 * Injected by ViewUtils.inject in onCreate, so these views stay null until setContentView and
	 * injection have run.
	 */
	@ViewInject(R.id.dinnerDetailListView)
	private PullToRefreshListView dinnerDetailListView;
	@ViewInject(R.id.chatOrManageTextView)
	private TextView chatOrManageTextView;
	@ViewInject(R.id.suitOrCloseTextView)
	private TextView suitOrCloseTextView;
	@ViewInject(R.id.commentsMessageEditText)
	private EditText commentsMessageEditText;

	@ViewInject(R.id.commentLinearLayout)
	private RelativeLayout commentLinearLayout;
	@ViewInject(R.id.commentDinnerTextView)
	private TextView commentDinnerTextView;
	@ViewInject(R.id.editDinnerLinearLayout)
	private LinearLayout editDinnerLinearLayout;

	/**
	 * Read from the DINNER_ID extra, -1 when the extra is absent, and sent as EctID or ID in the
	 * dinner requests.
	 */
	private int dinnerId;
	public static final String DINNER_ID = "DINNER_ID";
	/**
	 * Built in onCreate before initView, because getAdapter hands this map to the adapter
	 * constructor.
	 */
	private Map<DinnerOperatingState, IDinnerOperatingStateHandler> DINNER_OPERATING_STATE_HANDLER_MAP;
//键盘相关
	InputMethodManager imm;
	
	/**
	 * Intent key for an int; the value 0 makes leaving go through DesktopActivity.
	 */
	public static final String COME = "COME";  //来的地方;
	
	private List<Comment> commentList = new ArrayList<Comment>();
	private DinnerDetailAdapter dinnerDetailAdapter;
	/**
	 * Paging cursor sent as PullID: 0 asks for the first page and clears the list on success,
	 * otherwise it holds the id of the last comment in the list.
	 */
	private int maxCommentId = 0;
	private String commentMessage;
	/**
	 * Target user of the pending comment, sent as MUserID: 0 for a comment on the dinner, the
	 * tapped comment's author for a reply.
	 */
	public int mUserID = 0;
	
	/**
	 * Built when the comment box opens and added to commentList only after the server accepts it.
	 */
	private Comment comment;// 添加评论信息
	private DinnerDetail dinnerDetail;// 饭局信息
	/**
	 * Makes onResume load only on the first resume; later reloads come from pull gestures and
	 * EventBus events.
	 */
	private boolean needLoad = true;
	/**
	 * Set from the COME extra, -1 when absent.
	 */
	private int come = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before setContentView; when the id counts as missing it calls finish(), which only
		// schedules closing, so the rest of onCreate still runs.
		initIntent();
		initCome();
		setContentView(R.layout.activity_dinner_detail);
		ViewUtils.inject(this);
		// Paired with unregister in onDestroy; the onEventMainThread methods receive their events
		// on the main thread.
		EventBus.getDefault().register(this);
		DINNER_OPERATING_STATE_HANDLER_MAP = initDinnerOperatingStateHandlerMap();
		initView();
		
		// Fetched whether or not there is a network at creation, as is the handler map.
		imm = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		
		// Only warns here; load() repeats this check before each request.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}
	}
	
	private void initView() {
		editDinnerLinearLayout.setVisibility(View.GONE);
		dinnerDetailListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull down restarts from the first page: a cursor of 0 makes loadDinnerComment
				// clear the list in its callback.
				maxCommentId = 0;
				load();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull up pages from the last held comment: if the last comment has id 37, PullID
				// is 37. An empty list falls back to 0, a full reload.
				maxCommentId = commentList.size() <= 0 ? 0 : commentList.get(commentList.size() - 1).getId();
				load();
			}
		});
		dinnerDetailListView.setAdapter(getAdapter());
	}
	
	
	public void  initCome(){
		come =getIntent().getIntExtra(COME, -1);
	}
	
	public DinnerDetailAdapter getAdapter() {
		// Created once and reused; the adapter is given commentList, and each change to that list
		// in this class is followed by notifyDataSetChanged.
		if (dinnerDetailAdapter == null) {
			dinnerDetailAdapter = new DinnerDetailAdapter(this, commentList, DINNER_OPERATING_STATE_HANDLER_MAP);
		}
		return dinnerDetailAdapter;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (needLoad) {
			needLoad = false;
			load();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Pairs with the register call in onCreate so the bus stops delivering events to a
		// destroyed activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	/**
	 * Sends the detail and comment requests together; they complete independently and each updates
	 * the adapter on its own.
	 */
	private void load() {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			loadDinnerDetail();
			loadDinnerComment(maxCommentId);
		}
	}
	
	private void loadDinnerComment() {
		loadDinnerComment(maxCommentId);
	}

	/**
	 * The parameter shadows the field, so the callback tests the cursor this request was sent
	 * with, even if a later pull changes the field before the reply arrives.
	 */
	private void loadDinnerComment(final int maxCommentId) {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("EctID", String.valueOf(dinnerId));
		requestParams.addBodyParameter("PullID", String.valueOf(maxCommentId));
		requestParams.addBodyParameter("UserID", Current.getIdString());
		requestParams.addBodyParameter("Token", Current.getUtoken());
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_DINNER_COMMENT_LIST, requestParams, new ServerCallback<List<Comment>>(this) {
			@Override
			protected void onSuccess(List<Comment> data) {
				// Only a first-page reply replaces the list; later pages merge into it.
				if (maxCommentId == 0) {
					commentList.clear();
				}
				showDinnerComment(data);
				dinnerDetailListView.onRefreshComplete();	
			}

			@Override
			protected void onFailure(String message) {
				// Ends the pull animation on failure too, otherwise the list stays in its
				// refreshing state.
				dinnerDetailListView.onRefreshComplete();
				super.onFailure(message);
			}
			
			@Override
			protected Type getType() {
				return new TypeToken<JsonResponse<List<Comment>>>() {}.getType();
			}
		});
	}

	private void showDinnerComment(List<Comment> data) {
		// Drops entries equal to the incoming ones, as Comment.equals judges, before appending, so
		// a page that repeats held comments does not duplicate them.
		commentList.removeAll(data);
		commentList.addAll(data);//更新列表
		Collections.sort(commentList, new CommentComparator());	//重新排序
		dinnerDetailAdapter.notifyDataSetChanged();
		dinnerDetailListView.onRefreshComplete();
	}

	private void loadDinnerDetail() {
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("ID", String.valueOf(dinnerId));
		requestParams.addBodyParameter("Token", Current.getUtoken());
		requestParams.addBodyParameter("UserID", Current.getIdString());
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_DINNER_DETAIL, requestParams, new ServerCallback<DinnerDetail>(this) { 
			
			@Override
			public void onStart() {
				super.onStart();
				// The loading dialog is not cancelable, and both onSuccess and onFailure dismiss
				// it.
				DialogHelper.showLoading(DinnerDetailActivity.this, "正在加载...", false);
			}
			
			@Override
			protected void onSuccess(DinnerDetail data) {
				dinnerDetail = data;
				showDinnerDetail();
				DialogHelper.dismissLoading(DinnerDetailActivity.this);
			}
			
			@Override
			protected void onFailure(String message) {
				super.onFailure(message);
				DialogHelper.dismissLoading(DinnerDetailActivity.this);
			}
			
			@Override
			protected Type getType() {
				return new TypeToken<JsonResponse<DinnerDetail>>() {}.getType();
			}
		});
	}
	
	private void showDinnerDetail() {
		// With a null detail nothing changes, and the edit bar stays hidden as initView left it.
		if (dinnerDetail!=null) {
			editDinnerLinearLayout.setVisibility(View.VISIBLE);
			boolean isMe = Current.isMe(dinnerDetail.getUserID());
			chatOrManageTextView.setText(isMe ? R.string.ui_baoming_manager : R.string.ui_liaotian);
			// State 0 is the open dinner: its owner sees close, the owner of a dinner in any other
			// state sees delete, and others see report; onSuitOrClose branches on the same values.
			suitOrCloseTextView.setText(isMe ? (dinnerDetail.getState() == 0 ? R.string.ui_close_dinner : R.string.ui_delete_dinner) : R.string.ui_jubao);
			// Shows the action bar menu that onActionbarMenuClick handles: the owner edits an open
			// dinner, others toggle collect.
			UIUtil.setGone(actionbarMenu, false);
			if (isMe) {
				if (dinnerDetail.getState() == 0) {
					actionbarMenuText.setText("修改");
				} else {
					actionbarMenuText.setVisibility(View.GONE);
				}
			} else  {
				actionbarMenuIcon.setImageResource(dinnerDetail.getCollectImageResource());
			}
			dinnerDetailAdapter.setDinnerDetail(dinnerDetail);
			dinnerDetailAdapter.notifyDataSetChanged();
		}
		
	}

	private void initIntent() {
		// Defaults to -1 when the extra is missing; Entity.isDefault decides whether the id counts
		// as absent.
		dinnerId = getIntent().getIntExtra(DINNER_ID, -1);
		if (Entity.isDefault(dinnerId)) {
			CroutonHelper.warn(this, R.string.message_can_not_found_dinner);
			finish();
		}
	}
	public void onEventMainThread(DinnerApplyStateChangeEvent event) {
		// Refreshes only the detail and leaves the comment list as it is.
		loadDinnerDetail();
	}
	
	@OnClick(R.id.commentDinnerTextView)
	public void onComment(View view) {
		editDinnerLinearLayout.setVisibility(View.GONE);
		commentLinearLayout.setVisibility(View.VISIBLE);
		commentsMessageEditText.setFocusable(true);
		commentsMessageEditText.setFocusableInTouchMode(true);
		commentsMessageEditText.requestFocus();
		// The forced show followed by the toggle opens the keyboard right after focus moves to the
		// box.
		imm.showSoftInput(commentsMessageEditText, InputMethodManager.SHOW_FORCED);
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		comment = new Comment();
		comment.setImg(Current.getUser().getImg());
		comment.setUserName(Current.getUser().getUsername());
		// An empty target name and no target user mark a comment on the dinner itself rather than a reply.
		comment.setToUserName("");
		// Cleared because an earlier tap on a comment may have left that author's id here.
		mUserID = 0;
		commentsMessageEditText.setHint(R.string.dinner_comment_hint);
	}
	
	@OnClick(R.id.sendButton)
	void onSendMessage(View view){
		// The text goes to commentMessage before the box is cleared, since onCommentsSubmit reads
		// the field and not the view.
		if(!TextUtils.isEmpty(commentsMessageEditText.getText().toString())){
			commentMessage = commentsMessageEditText.getText().toString();
			commentsMessageEditText.setText("");
			editDinnerLinearLayout.setVisibility(View.VISIBLE);
			commentLinearLayout.setVisibility(View.GONE);
			imm.hideSoftInputFromWindow(commentsMessageEditText.getWindowToken(), 0);
			// Submits the comment built by onComment or OnItemClick, which also open the box that
			// holds the send button.
			onCommentsSubmit();
		}else{
			CroutonHelper.warn(this, "评论信息不能为空");
		}
	}
	
	@OnClick(R.id.chatOrManageTextView)
	public void onChatOrManage(View view) {
		// Needs dinnerDetail from a successful detail request. The owner opens apply management
		// with the whole detail as DINNER_DETAIL; anyone else opens a private chat keyed by the
		// owner's id and name.
		if (dinnerDetail.getUserID() == Current.getId()) {
			Intent intent = new Intent(this, DinnerApplyManageActivity.class);
			intent.putExtra("DINNER_DETAIL",dinnerDetail);
			startActivity(intent);
		} else {
			RongIM.getInstance().startPrivateChat(this, String.valueOf(dinnerDetail.getUserID()), dinnerDetail.getUserName());
		}
		
	}
	
	@OnClick(R.id.suitOrCloseTextView)
	public void onSuitOrClose(View view) {
		if (dinnerDetail.getUserID() == Current.getId()) {
			if (dinnerDetail.getState() == 0) {
				suitOrCloseTextView.setText(R.string.ui_close_dinner);
				// Closing an open dinner (op 1) runs without confirmation; deleting (op 2) asks
				// first in the dialog below.
				closeDinner(1);
			} else {
				suitOrCloseTextView.setText("删除饭局");
				android.app.AlertDialog.Builder builer = new android.app.AlertDialog.Builder(this);
				builer.setTitle("提示");
				builer.setMessage("您确定删除此饭局吗？");
				builer.setPositiveButton("删除", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						closeDinner(2);
					}
				});
				// The empty listener adds nothing, so the button only dismisses the dialog.
				builer.setNegativeButton("取消",  new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
					}
				});
				AlertDialog alert = builer.create();
				alert.show();

			}
		} else { 
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("举报理由");
			builder.setItems(R.array.jubaoarray, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// which is the index of the chosen reason in R.array.jubaoarray, passed to
					// suit as the report value.
					suit(which);
				}

			});
			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		}
	}

	@Override
	protected void onActionbarMenuClick() {
		// The owner gets UpdateDinnerActivity with the current title, fare, car pickup and remark
		// as extras; anyone else toggles collect.
		if (Current.isMe(dinnerDetail.getUserID())) {
			Intent toUpdateDinner = new Intent(this, UpdateDinnerActivity.class);
			toUpdateDinner.putExtra("DINNER_ID", dinnerDetail.getId());
			toUpdateDinner.putExtra("title", dinnerDetail.getTitle());
			toUpdateDinner.putExtra("fare", dinnerDetail.getFare());
			toUpdateDinner.putExtra("iscar", dinnerDetail.getCarPickup());
			toUpdateDinner.putExtra("remark", dinnerDetail.getRemark());
			startActivity(toUpdateDinner);
		} else {
			onShouCang();
		}
	}
	protected void onShouCang() {
		if (!InternetUtil.isNetworkConnected(DinnerDetailActivity.this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("UserID", Current.getIdString());
			requestParams.addBodyParameter("Token", Current.getUtoken());
			requestParams.addBodyParameter("GID", String.valueOf(dinnerDetail.getId()));
			// The same request is sent for collecting and uncollecting; the local flag flips only
			// when the server reports success.
			requestParams.addBodyParameter("Op", "2");
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FOLLOW_USER, requestParams, new ServerCallback<ResultBean>(this) {

				@Override
				protected void onSuccess(ResultBean data) {
					// The message is picked after toggleCollect, so it tells the new state.
					dinnerDetail.toggleCollect();
					String s = dinnerDetail.isCollect() ? "收藏成功" : "取消成功";
					CroutonHelper.info(DinnerDetailActivity.this, s);
					actionbarMenuIcon.setImageResource(dinnerDetail.getCollectImageResource());
				}

				@Override
				protected Type getType() {
					return new TypeToken<JsonResponse<ResultBean>>() {
					}.getType();
				}
			});
		}
	}

	@OnItemClick(R.id.dinnerDetailListView)	
	public void OnItemClick(AdapterView<?> parent, View view, int position, long id){
		// Rows 0 and 1 are not comments, so position 2 maps to commentList index 0, and taps on
		// the first two rows do nothing.
		if(position >= 2){
			
			comment = new Comment();
			comment.setImg(Current.getUser().getImg());
			comment.setUserName(Current.getUser().getUsername());
			// The reply targets the tapped comment's author through MUserID and names that author
			// in the pending comment.
			mUserID = commentList.get(position - 2).getUserID();
			comment.setToUserName(commentList.get(position-2).getUserName());
			editDinnerLinearLayout.setVisibility(View.GONE);
			commentLinearLayout.setVisibility(View.VISIBLE);
			String hint = "你回复" + commentList.get(position-2).getUserName();
			// Unlike onComment, this opens the box without moving focus or showing the keyboard.
			commentsMessageEditText.setHint(hint);
		}
	}
	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_title_dinner_detail);
	}
	
	/**
	 * One handler per operating state: APPLY, CANCEL_APPLY, EVALUATE, VIEW_EVALUATE and MANAGE. A
	 * state not listed here gets null from the map.
	 */
	private Map<DinnerOperatingState, IDinnerOperatingStateHandler> initDinnerOperatingStateHandlerMap() {
		Map<DinnerOperatingState, IDinnerOperatingStateHandler> map = new HashMap<>();
		map.put(DinnerOperatingState.APPLY, new DinnerOperatingStateApplyHandler());
		map.put(DinnerOperatingState.CANCEL_APPLY, new DinnerOperatingStateCancelHandler());
		map.put(DinnerOperatingState.EVALUATE, new DinnerOperatingStateEvaluateHandler());
		map.put(DinnerOperatingState.VIEW_EVALUATE, new DinnerOperatingStateViewEvaluateHandler());
		map.put(DinnerOperatingState.MANAGE, new DinnerOperatingStateManageHandler());
		return map;
	}
	
	//评论信息保存
	public void onCommentsSubmit() {
		if (!InternetUtil.isNetworkConnected(DinnerDetailActivity.this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			// Stamps the pending comment with the device time in this format, because it is added
			// to the list directly, without reloading from the server.
			SimpleDateFormat fdm = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			comment.setAddDate(fdm.format(new Date()));
			comment.setMsg(commentMessage);
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("EctID", String.valueOf(dinnerDetail.getId()));
			requestParams.addBodyParameter("MUserID", String.valueOf(mUserID));
			requestParams.addBodyParameter("UserID", Current.getIdString());
			requestParams.addBodyParameter("Token", Current.getUtoken());
			requestParams.addBodyParameter("Message", commentMessage);
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ADD_MSG, requestParams, new ServerCallback<ResultBean>(DinnerDetailActivity.this) {
				
				@Override
				protected void onSuccess(ResultBean data) {
					// Index 0 puts the new comment first, and the detail's comment count rises by
					// one, so the screen updates without another request.
					commentList.add(0, comment);
					dinnerDetail.setComments(dinnerDetail.getComments() + 1);
					dinnerDetailAdapter.notifyDataSetChanged();
				}
				
				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
					ToastHelper.show(message);
				}
				
				@Override
				protected Type getType() {
					return new TypeToken<JsonResponse<ResultBean>>() {}.getType();
				}
			});
		}
	}
	
	/**
	 * op 1 closes and op 2 deletes, matching the two branches in onSuitOrClose.
	 */
	private void closeDinner(int op) {
		if (!InternetUtil.isNetworkConnected(DinnerDetailActivity.this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams requestParams = new RequestParams();
			requestParams.addBodyParameter("EctID", String.valueOf(dinnerDetail.getId()));
			requestParams.addBodyParameter("UserID", Current.getIdString());
			requestParams.addBodyParameter("Token", Current.getUtoken());
			requestParams.addBodyParameter("OpID", ""+op);
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_DINNER_DELETE, requestParams,  new DefaultServerCallback(this) {
				
				@Override
				protected void onSuccess(String data) {
					super.onSuccess(data);
					// Posted before finish so screens that listen for the filter event can reload.
					EventBus.getDefault().post(new DinnerFilterChangedEvent());
					finish();
				}
				
				@Override
				protected void onFailure(String message) {
					CroutonHelper.warn(DinnerDetailActivity.this, message);
					super.onFailure(message);
				}
			});
		}
	}

	private void suit(int report) {
		if (!InternetUtil.isNetworkConnected(DinnerDetailActivity.this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams requestParams = new RequestParams();
			// Type 1, with OpID the dinner id and BUserID its owner, reports the dinner; Teport
			// carries the reason index chosen in the dialog.
			requestParams.addBodyParameter("Type", "1");
			requestParams.addBodyParameter("OpID", String.valueOf(dinnerDetail.getId()));
			requestParams.addBodyParameter("BUserID", String.valueOf(dinnerDetail.getUserID()));
			requestParams.addBodyParameter("UserID", Current.getIdString());
			requestParams.addBodyParameter("Teport", String.valueOf(report));
			requestParams.addBodyParameter("Token", Current.getUtoken());
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_REPORT_USER, requestParams, new DefaultServerCallback(this) {
				@Override
				protected void onSuccess(String data) {
					CroutonHelper.info(DinnerDetailActivity.this, "举报成功");
				}
			});
		}
	}
	@Override
	public void onBackPressed() {
		// An open comment box takes the Back press: the box closes and the edit bar returns, and
		// the screen stays.
		switch (commentLinearLayout.getVisibility()) {
		case View.VISIBLE: {
			editDinnerLinearLayout.setVisibility(View.VISIBLE);
			commentLinearLayout.setVisibility(View.GONE);
		}
			break;
		default:
			super.onBackPressed();
			break;
		}
	}
	
    @Override
    protected void onGoBack() {
    	// Same rule as the Back key: COME 0 goes back to the desktop that is already open (the
    	// screens above it close), before closing.
    	if (come == 0) {
    		Intent toDinner = new Intent(this,DesktopActivity.class);
    		// SINGLE_TOP hands the intent to the desktop instance already at the top instead of
    		// creating a new one.
    		toDinner.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    		startActivity(toDinner);
    		finish();
		}else{
			finish();
		}
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leads where onGoBack leads, unless the comment box is open: onBackPressed closes it.
		if (keyCode == KeyEvent.KEYCODE_BACK && commentLinearLayout.getVisibility() != View.VISIBLE) {
			onGoBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	public void onEventMainThread(DinnerChangedEvent event) {
		// Reloads the detail and comments with the current cursor; after a pull up this is the
		// last comment's id, not 0, so the list is merged rather than cleared.
		load();
	}
	
	/**
	 * Compares every pair as equal, and Collections.sort is stable, so the sort in
	 * showDinnerComment leaves older entries first and the new page after them in server order.
	 */
	private class CommentComparator implements Comparator<Comment> {
		
		@Override
		public int compare(Comment lhs, Comment rhs) {
			return 0;
		}

		@Override
		public boolean equals(Object object) {
			return false;
		}
		
	}
}
