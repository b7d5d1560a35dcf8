/*
 * Collects free-text feedback and POSTs it to Server.URL_FEEDBACK along with the current user's
 * id, token, username and phone. Views and the submit handler are injected in onCreate only when
 * the network is up. The submit click checks connectivity again, rejects empty text, then calls
 * load() to send the request. The ServerCallback shows a blocking loading dialog on start and
 * dismisses it on failure or success. On success it also thanks the user and closes the screen.
 */
package com.vellezo.fanfan.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;

public class FeedBackActivity extends DefaultActionBarActivity {

	@ViewInject(R.id.feedback_content)
	private EditText feedback_content;
	@ViewInject(R.id.feedback_submit)
	private Button feedback_submit;

	private String feedBack;

	@Override
	protected String getActionBarTitle() {
		return "意见反馈";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
			// Injection also binds the @OnClick submit handler. When the screen opens offline, the
			// fields stay null and the button gets no handler from here.
			ViewUtils.inject(this);
		}
	}

	@OnClick(R.id.feedback_submit)
	public void onSubmitFeedback(View view) {
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}else{
		    feedBack = feedback_content.getText().toString();
		    // Only the empty string is rejected; text made only of spaces counts as input and is
		    // sent.
		    if (feedBack != null && !"".equals(feedBack)) {
			    load();
		    } else {
			    ToastHelper.show("未输入意见");
		    }
		}
	}

	public void load() {
		// Every parameter comes from the logged-in session in Current, so this needs
		// Current.getUser() to return a user.
		int id = Current.getId();
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("UserID", String.valueOf(id));
		requestParams.addBodyParameter("Token", Current.getUtoken());
		requestParams.addBodyParameter("NickName", Current.getUser()
				.getUsername());
		requestParams.addBodyParameter("Content", feedBack);
		requestParams.addBodyParameter("Contact", Current.getUser().getPhone());

		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FEEDBACK,
				requestParams, new ServerCallback<ResultBean>() {

					@Override
					protected void onFailure(String message) {
						super.onFailure(message);
						// The dialog is closed here as well as on success; otherwise a failed
						// request would leave the blocking loading dialog on screen.
						DialogHelper.dismissLoading(FeedBackActivity.this);
					}

					@Override
					public void onStart() {
						super.onStart();
						DialogHelper.showLoading(FeedBackActivity.this,
								"正在提交反馈信息...", false);
					}

					@Override
					protected void onSuccess(ResultBean data) {
						DialogHelper.dismissLoading(FeedBackActivity.this);
						ToastHelper.show("谢谢您的反馈");
						FeedBackActivity.this.finish();
					}

					@Override
					protected Type getType() {
						// The anonymous TypeToken subclass captures the full generic type
						// JsonResponse<ResultBean>, which Gson needs in order to parse the
						// response envelope.
						return new TypeToken<JsonResponse<ResultBean>>() {
						}.getType();
					}
				});
	}
}
