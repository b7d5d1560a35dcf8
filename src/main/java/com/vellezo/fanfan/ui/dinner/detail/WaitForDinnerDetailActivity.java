/*
 * Shows one wait-for-dinner post fetched from the server and lets the viewer act on it. onCreate
 * reads the post id from the launching intent and binds the annotated views. Each onResume posts
 * that id, the current user id and the token to the detail endpoint; a successful reply is stored
 * in waitforDinnerBean and drawn by setData. setData puts the screen into owner mode or visitor
 * mode by comparing the post's user id with the current user. The click handlers send further POST
 * requests to invite, follow, report or close, each checking connectivity first and then updating
 * labels or finishing the screen from its callback.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.WaitForDinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.common.ImageType;
import com.vellezo.fanfan.domain.common.Zodiac;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.domain.dinner.WaitForDinnerBean;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.dinner.overview.DinnerInvitationListActivity;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WaitForDinnerDetailActivity extends DefaultActionBarActivity {

	/**
	 * Intent extra key under which callers pass the post id as an int; initIntent reads it with -1
	 * meaning the extra is missing.
	 */
	public final static String WAIT_ID = "WAIT_ID";
	/**
	 * Post id taken from the intent; it is sent as ID when loading and as EatID when inviting, so
	 * both work before the bean has loaded.
	 */
	private int waitforDinnerID;
	/**
	 * Latest server copy of the post; null until the first load succeeds and replaced on each
	 * reload in onResume. Several handlers return early while it is null.
	 */
	private WaitForDinnerBean waitforDinnerBean;
	private ArrayList<ImageType> imagesList;
	private List<String> imagesPathList;

	@ViewInject(R.id.waitforDinnerStateTextView)
	private TextView waitforDinnerStateTextView;

	@ViewInject(R.id.waitfordinnerHeadImageView)
	private ImageView waitfordinnerHeadImageVIew;

	@ViewInject(R.id.waitfordinnerUserNameTextView)
	private TextView waitfordinnerUserNameTextView;

	@ViewInject(R.id.waitfordinnerAgeTextView)
	private GenderAndAgeView waitfordinnerAgeTextView;

	@ViewInject(R.id.waitfordinnerSignTextView)
	private TextView waitfordinnerSignTextView;

	@ViewInject(R.id.waitfordinnerStarTextView)
	private TextView waitfordinnerStarsTextView;

	@ViewInject(R.id.waitfordinnerLevelimageView)
	private ImageView waitfordinnerLevelImageView;

	@ViewInject(R.id.waitfordinnerJuliTextView)
	private TextView waitfordinnerJuliTextView;

	@ViewInject(R.id.waitfordinnerlastDateTextView)
	private TextView waitfordinnerlastDateTextView;

	@ViewInject(R.id.waitfordinnerDateTextView)
	private TextView waitfordinnerDateTextView;

	@ViewInject(R.id.waitfordinnerReceiverTextView)
	private TextView waitfordinnerReceiverTextView;

	@ViewInject(R.id.waitfordinnerYuetaImageView)
	private TextView waitfordinnerYuetaImageView;

	@ViewInject(R.id.waitfordinnerGzTextView)
	private TextView waitfordinnerGzTextView;

	@ViewInject(R.id.waitfordinnerCostTextView)
	private TextView waitfordinnerCostTextView;

	@ViewInject(R.id.waitfordinnerCaixiTextView)
	private TextView waitfordinnerCaixiTextView;

	@ViewInject(R.id.waitfordinnerReceiverLinearLayout)
	private LinearLayout waitfordinnerReceiverLinearLayout;

	@ViewInject(R.id.waitfordinnerRemarkTextView)
	private TextView waitfordinnerRemarkTextView;


	@ViewInject(R.id.backgroundHeadRelativeLayout)
	private RelativeLayout backgroundHeadRelativeLayout;

	@ViewInject(R.id.dinnerforDateCloseLinearLayout)
	private LinearLayout dinnerforDateCloseLinearLayout;// 查看邀约，与等待关闭

	@ViewInject(R.id.dinnerforDateYuetaLinearLayout)
	private LinearLayout dinnerforDateYuetaLinearLayout;// 立即邀约，与私信

	@ViewInject(R.id.dinnerforDateLaHeiLinearLayout)
	private LinearLayout dinnerforDateLaHeiLinearLayout;// 拉黑与举报

	@ViewInject(R.id.dinnerforDateSendLinearLayout)
	private LinearLayout dinnerforDateSendLinearLayout;// 赠送糯米

	@ViewInject(R.id.waitfordinnerGzLinearLayout)
	private LinearLayout waitfordinnerGzLinearLayout;// 关注
	@ViewInject(R.id.userDetailFootMenuLayout)
	private LinearLayout userDetailFootMenuLayout;
	@ViewInject(R.id.userInfoHeaderLayout)
	private RelativeLayout userInfoHeaderLayout;
	
	/**
	 * Current user's id, read once when the activity object is built; setData compares it with the
	 * post's author, and every request sends it as UserID.
	 */
	private int userID = Current.getId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initIntent runs before the layout is set; finish() only schedules the close, so the rest
		// of onCreate still runs when the id is missing.
		initIntent();
		setContentView(R.layout.activity_dinner_for_date_detail);
		// Binds the @ViewInject fields and @OnClick methods from the layout just set, so it must
		// follow setContentView; before it every view field is null.
		ViewUtils.inject(this);
		context = this;

	}

	@Override
	protected void onResume() {
		// Reloading on every resume redraws counts and follow state after returning from screens
		// started here, such as the invitation list, user page or chat.
		loadWaitforDinner();
		super.onResume();
	}

	@Override
	protected String getActionBarTitle() {
		return "等饭详情";
	}

	private void initIntent() {
		waitforDinnerID = getIntent().getIntExtra(WAIT_ID, -1);
		if (waitforDinnerID == -1) {
			this.finish();
		}
	}

	private Context context;

	/**
	 * 加载等饭详情
	 */
	public void loadWaitforDinner() {
		// With no network only a notice is shown and no request is sent, so the views keep
		// whatever they showed before.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("ID", String.valueOf(waitforDinnerID));
			params.addBodyParameter("UserID", String.valueOf(userID));
			params.addBodyParameter("Token", Current.getUtoken());
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_EAT_DETAIL, params,
					new ServerCallback<WaitForDinnerBean>(this) {

				@Override
				public void onStart() {
					super.onStart();
					DialogHelper.showLoading(
							WaitForDinnerDetailActivity.this, "正在加载...", false);
				}

				@Override
				protected void onSuccess(WaitForDinnerBean data) {
					// The bean is stored before setData because setData reads only the field; the
					// loading dialog is dismissed after drawing.
					waitforDinnerBean = data;
					WaitForDinnerDetailActivity.this.setData();
					DialogHelper.dismissLoading(WaitForDinnerDetailActivity.this);
				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
					DialogHelper.dismissLoading(WaitForDinnerDetailActivity.this);
				}

				@Override
				protected Type getType() {
					// The TypeToken keeps the full generic type JsonResponse<WaitForDinnerBean>,
					// which erasure would otherwise lose, so the reply can be parsed into the
					// bean.
					return new TypeToken<JsonResponse<WaitForDinnerBean>>() {
					}.getType();
				}
			});
		}
	}

	public void setData() {
		// Nothing is drawn until a bean has loaded.
		if (waitforDinnerBean != null) {
			// Owner mode shows the invitation-list and close layouts and hides the visitor
			// layouts; visitor mode does the reverse.
			if (userID == waitforDinnerBean.getUserID()) {
				// 自己的等饭
				dinnerforDateCloseLinearLayout.setVisibility(View.VISIBLE);// 查看邀约
				//等饭是否有效
				if(waitforDinnerBean.getState()==0){
					waitforDinnerStateTextView.setText("结束等饭");
				}else{
					waitforDinnerStateTextView.setText("已结束");
				}
				dinnerforDateYuetaLinearLayout.setVisibility(View.GONE);
				dinnerforDateLaHeiLinearLayout.setVisibility(View.GONE);
				dinnerforDateSendLinearLayout.setVisibility(View.GONE);
			} else {
				// 别人的等饭
				dinnerforDateCloseLinearLayout.setVisibility(View.GONE);
				dinnerforDateYuetaLinearLayout.setVisibility(View.VISIBLE);
				dinnerforDateLaHeiLinearLayout.setVisibility(View.VISIBLE);
				dinnerforDateSendLinearLayout.setVisibility(View.VISIBLE);
			}
			// 背景设置
			if ("3".equals(waitforDinnerBean.getSex())) {
				backgroundHeadRelativeLayout
				.setBackgroundResource(R.drawable.waitnvquan);
			} else {
				backgroundHeadRelativeLayout
				.setBackgroundResource(R.drawable.waitnanquan);
			}

			ImageHelper.displayImg(waitfordinnerHeadImageVIew,
					waitforDinnerBean.getImg());
			waitfordinnerUserNameTextView.setText(waitforDinnerBean
					.getUserName());
			waitfordinnerReceiverTextView.setText(String
					.valueOf(waitforDinnerBean.getYcount()));
			waitfordinnerDateTextView.setText(DateUtil.show(waitforDinnerBean
					.getDate()));
			// The cost code goes through PayType.covert to a string resource id, which
			// ResourcesHelper then resolves to text.
			waitfordinnerCostTextView.setText(ResourcesHelper
					.getString(PayType.covert(waitforDinnerBean.getCost())
							.getStringResId()));
			waitfordinnerCaixiTextView.setText(waitforDinnerBean.getLkdishes());
			waitfordinnerRemarkTextView.setText(waitforDinnerBean.getRemark());
			waitfordinnerLevelImageView.setImageResource(getLevel(waitforDinnerBean
					.getLevel()));
			// A Gstate of 0 shows the follow label and any other value the followed label;
			// guanzhuUser later reads this text back to pick its loading message and new label.
			waitfordinnerGzTextView.setText(waitforDinnerBean.getGstate() == 0 ? "关注TA"
					: "已关注");
			waitfordinnerAgeTextView.setAge(waitforDinnerBean.getAge())
			.setGender(waitforDinnerBean.getSex());
			waitfordinnerJuliTextView.setText(LocHelper.distance(
					waitforDinnerBean.getLat(), waitforDinnerBean.getLng()));
			// The last-login text is prefixed with a bar and a tab so it reads as a separator
			// after the distance shown beside it.
			waitfordinnerlastDateTextView.setText("|"+"\t"+DateUtil.lastLoginDiff(waitforDinnerBean
					.getLastLoginTime()));
			waitfordinnerStarsTextView.setText(Zodiac.covert(
					waitforDinnerBean.getStars()).getStringResId());
			// When Ystate is 1 the invite label changes and its layout is disabled; no branch here
			// re-enables it, so that state lasts for the life of the screen.
			if (waitforDinnerBean.getYstate() == 1) {
				waitfordinnerYuetaImageView.setText("已约");
				dinnerforDateYuetaLinearLayout.setEnabled(false);
			}

		}
	}

	/**
	 * Maps a level from 1 to 5 to its list drawable; any other value returns 0, so getLevel(7) and
	 * getLevel(0) both give 0.
	 */
	public int getLevel(int score) {
		int liveImage = 0;
		switch (score) {
		case 1:
			liveImage = R.drawable.listviewlevel1;

			break;
		case 2:
			liveImage = R.drawable.listviewlevel2;

			break;
		case 3:
			liveImage = R.drawable.listviewlevel3;

			break;
		case 4:
			liveImage = R.drawable.listviewlevel4;

			break;

		case 5:
			liveImage = R.drawable.listviewlevel5;

			break;

		default:
			break;
		}

		return liveImage;
	}

	/**
	 * 私信
	 * 
	 * @param v
	 */
	@OnClick(R.id.dinnerforDateSiXinLinearLayout)
	public void onStartPrivateChat(View v) {
		// Chat needs the author's id and name, which come only from the loaded bean.
		if (waitforDinnerBean == null) {
			return;
		}
		RongIM.getInstance().startPrivateChat(
				this,
				String.valueOf(waitforDinnerBean.getUserID()),
				waitforDinnerBean.getUserName());
	}

	/**
	 * 举报
	 * 
	 * @param v
	 */
	@OnClick(R.id.dinnerforDateLaHeiLinearLayout)
	public void onReport(View v) {
		// Lists the entries of R.array.jubaoarray; the tapped position is passed to onReport(int)
		// as the reason code.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("举报理由");
		builder.setItems(R.array.jubaoarray,
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				onReport(which);
			}
		});
		builder.create().show();
	}

	/**
	 * Sends a report on this post and its author. It expects waitforDinnerBean to be loaded, since
	 * OpID and BUserID are read from it.
	 */
	public void onReport(int report) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			// type 1圈子，2等饭
			RequestParams params = new RequestParams();
			// Per the inline note, Type 2 marks the target as a wait-for-dinner post and Type 1 as
			// a circle.
			params.addBodyParameter("Type", "2");
			params.addBodyParameter("OpID", String.valueOf(waitforDinnerBean
					.getId()));
			params.addBodyParameter("BUserID",
					String.valueOf(waitforDinnerBean.getUserID()));
			params.addBodyParameter("UserID", String.valueOf(userID));
			params.addBodyParameter("Token", Current.getUtoken());
			// The zero-based list position is sent unchanged under the key Teport, so the first
			// reason is sent as 0.
			params.addBodyParameter("Teport", String.valueOf(report));

			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_REPORT_USER, params,
					new DefaultServerCallback(this) {
				@Override
				protected void onSuccess(String data) {
					ToastHelper.show("举报成功");
				}
			});
		}
	}

	/**
	 * 约Ta
	 * 
	 * @param v
	 */
	@OnClick(R.id.dinnerforDateYuetaLinearLayout)
	public void onYueta(View v) {
		onInvite();
	}

	/**
	 * 约Ta
	 */
	public void onInvite() {
		// Invites using the intent's post id, so the request itself does not depend on the bean.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("EatID",
					String.valueOf(waitforDinnerID));
			params.addBodyParameter("UserID", String.valueOf(userID));
			params.addBodyParameter("Token", Current.getUtoken());
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ADDEAT_INVIT, params,
					new ServerCallback<ResultBean>(this) {
				@Override
				public void onStart() {
					super.onStart();
					DialogHelper.showLoading(WaitForDinnerDetailActivity.this,
							"正在提交...", false);
				}

				@Override
				protected void onFailure(String message) {
					DialogHelper.dismissLoading(WaitForDinnerDetailActivity.this);
				}

				@Override
				protected void onSuccess(ResultBean data) {
					DialogHelper.dismissLoading(WaitForDinnerDetailActivity.this);
					// The screen is updated locally instead of reloading: the label changes, the
					// receiver count is parsed from its current text and incremented, so 4 becomes
					// 5, and the invite layout is disabled. The parse expects the plain number
					// setData wrote from getYcount().
					waitfordinnerYuetaImageView.setText("已约");
					waitfordinnerReceiverTextView.setText(String
							.valueOf(Integer.parseInt(waitfordinnerReceiverTextView
									.getText().toString()) + 1));
					dinnerforDateYuetaLinearLayout.setEnabled(false);

				}

				@Override
				protected Type getType() {
					return new TypeToken<JsonResponse<ResultBean>>() {
					}.getType();
				}
			});
		}
	}

	/**
	 * 关注
	 * 
	 * @param v
	 */
	@OnClick(R.id.waitfordinnerGzLinearLayout)
	public void onGuanzhuUser(View v) {
		guanzhuUser();
	}

	/**
	 * 关注
	 * 
	 */
	public void guanzhuUser() {
		// Returns early while nothing is loaded, since the followed user's id comes from the bean.
		if (waitforDinnerBean == null) {
			return;
		}
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", String.valueOf(userID));
			params.addBodyParameter("Token", Current.getUtoken());
			params.addBodyParameter("GID",
					String.valueOf(waitforDinnerBean.getUserID()));
			// Op is sent as 0 in every case; the displayed label, not the bean's Gstate, decides
			// the loading message and the label shown on success.
			params.addBodyParameter("Op", "0");
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FOLLOW_USER, params,
					new ServerCallback<ResultBean>() {

				@Override
				public void onStart() {
					super.onStart();
					DialogHelper.showLoading(
							WaitForDinnerDetailActivity.this,
							"正在"
									+ ("关注TA".equals(waitfordinnerGzTextView
											.getText().toString()) ? "关注"
											: "取消关注"), false);
				}

				@Override
				protected void onSuccess(ResultBean data) {
					DialogHelper.dismissLoading(WaitForDinnerDetailActivity.this);
					// Flips the label between its two texts. The next tap compares against the new
					// text, so the loading message alternates too.
					if ("关注TA".equals(waitfordinnerGzTextView.getText()
							.toString())) {
						waitfordinnerGzTextView.setText("已关注");
					} else {
						waitfordinnerGzTextView.setText("关注TA");
					}

				}

				@Override
				protected void onFailure(String message) {
					super.onFailure(message);
					DialogHelper.dismissLoading(WaitForDinnerDetailActivity.this);
				}

				@Override
				protected Type getType() {
					return new TypeToken<JsonResponse<ResultBean>>() {
					}.getType();
				}
			});
		}

	}

	/**
	 * 查看邀约
	 * 
	 * @param v
	 */
	@OnClick(R.id.dinnerforDateCloseLinearLayout)
	public void onCheckDinner(View v) {
		// Opens the invitation list for this post, passing the id as a String under INVITID. It
		// expects the bean to be loaded.
		Intent toInvitList = new Intent(this,
				DinnerInvitationListActivity.class);
		toInvitList.putExtra("INVITID",
				String.valueOf(waitforDinnerBean.getId()));
		startActivity(toInvitList);
	}

	/**
	 * 关闭等饭
	 * 
	 * @param v
	 */
	@OnClick(R.id.waitforDinnerStateTextView)
	public void onCloseDinner(View v) {
		onCloseDinner();
	}

	/**
	 * 关闭等饭
	 */
	public void onCloseDinner() {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams params = new RequestParams();
			params.addBodyParameter("UserID", String.valueOf(userID));
			params.addBodyParameter("Token", Current.getUtoken());
			// EatIds carries this single post id, and the request sends Op as 1. The button that
			// triggers it is labelled in setData according to the post's state.
			params.addBodyParameter("EatIds",
					String.valueOf(waitforDinnerBean.getId()));
			params.addBodyParameter("Op", "1");
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CLOSE_WAITFORDINNER,
					params, new DefaultServerCallback(this) {
				@Override
				protected void onSuccess(String data) {
					ToastHelper.show("等约关闭");
					// Posting WaitForDinnerFilterChangedEvent lets EventBus subscribers reload
					// their post lists before this screen closes.
					EventBus.getDefault().post(
							new WaitForDinnerFilterChangedEvent());
					WaitForDinnerDetailActivity.this.finish();
				}
			});
		}
	}

	/**
	 * 头像，查看用户信息
	 * 
	 * @param v
	 */
	@OnClick(R.id.waitfordinnerHeadImageView)
	public void onCheckUserInfo(View v) {
		if (waitforDinnerBean == null) {
			return;
		}
		Intent toUserInfo = new Intent(this, UserDetailActivity.class);
		// Passes the author's id as an int extra under USER_ID.
		toUserInfo.putExtra("USER_ID",
				waitforDinnerBean.getUserID());
		startActivity(toUserInfo);
	}

}
