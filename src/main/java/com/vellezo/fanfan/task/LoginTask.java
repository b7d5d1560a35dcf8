/*
 * Logs the stored user back in without prompting. doInBackground runs doLogin on a worker thread
 * and turns the outcome into a code, keeping the fetched user in a field. onPostExecute reads that
 * code and field on the UI thread.
 */
package com.vellezo.fanfan.task;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.UserLoginEvent;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.domain.accunt.LoginUser;

import de.greenrobot.event.EventBus;

/**
 * 自动登录
 * 
 */
public class LoginTask extends AsyncTask<Void, Integer, Integer> {

	private LoginUser user;
	private Context context;

	public LoginTask(Context context) {
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

	}

	@Override
	protected Integer doInBackground(Void... params) {

		if (Current.getUser() == null)
			return -1;

		user = doLogin();
		// The codes are -1 when there is no stored user, 0 when the request failed, 2 when the
		// returned state is 1 (the toast below calls this signed in elsewhere), and 1 otherwise.
		// For example, state 0 gives 1. Codes -1 and 0 do nothing in onPostExecute.
		return user == null ? 0 : user.getState() == 1 ? 2 : 1;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		switch (result) {
		case 1:
			// The event is sticky, so subscribers that register later still receive the logged-in
			// user.
			EventBus.getDefault().postSticky(new UserLoginEvent(user));
			break;
		case 2:
			ToastHelper.show("您的账号在其他设备登录，请重新登录");
			EventBus.getDefault().post(new UserLogoutEvent());
			break;
		default:
			break;
		}

	}

	/**
	 * 自动登陆
	 */
	public LoginUser doLogin() {

		RequestParams params = new RequestParams();
		LoginUser u = null;
		params.addBodyParameter("Phone", Current.getUser().getPhone());
		params.addBodyParameter("pass", Current.getUser().getPassword());
		params.addBodyParameter("BaiduUserID", Shared.DinnerOverviewFilter.getBaiduid(Current.getId()));

		try {
			u = HttpHelper.sendSync(HttpRequest.HttpMethod.POST, Server.URL_AUTO_LOGIN, params,
					new TypeToken<JsonResponse<LoginUser>>() {
					}.getType());
			// Copies the stored phone and password onto the returned user. If sendSync returns
			// null, these calls throw and the catch makes the result null.
			u.setPhone(Current.getUser().getPhone());
			u.setPassword(Current.getUser().getPassword());

		} catch (Exception e) {
			u = null;
		}

		return u;
	}

}
