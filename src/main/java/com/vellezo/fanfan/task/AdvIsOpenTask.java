/*
 * Asks the server in the background whether the startup advert should be shown, and stores the
 * answer in shared preferences under the current user's id. isOperAdv posts the user id, the token
 * and TP=1 synchronously, and doInBackground maps the reply to 1 or 0. onPostExecute then writes
 * true or false on the UI thread.
 */
package com.vellezo.fanfan.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.util.InternetUtil;

/**
 * 异步加载广告是否显示
 */
public class AdvIsOpenTask extends AsyncTask<Void, Integer, Integer> {

	private Context context;

	public AdvIsOpenTask(Context context) {
		this.context = context;
	}
	/**
	 * 开机广告接口
	 */
	private String isOperAdv(){

		String isAdv= null;
		// Without a network connection no request is made and null comes back. doInBackground
		// turns that into 0, so the stored flag becomes false.
		if(!InternetUtil.isNetworkConnected(context)){
			return null;
		}
		RequestParams params=new RequestParams();
		params.addBodyParameter("UserID",Current.getIdString());
		params.addBodyParameter("Token", Current.getUtoken());
		params.addBodyParameter("TP", "1");
		isAdv = HttpHelper.sendSync(HttpRequest.HttpMethod.POST, Server.URL_OPEN_ADV, params,new TypeToken<JsonResponse<String>>(){}.getType());
		return isAdv;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		String aBoolean = isOperAdv();
        Log.i("异步加载广告显示", "isAdv===="+aBoolean);
        // Only the exact string "1" counts as shown; null, "0" or any other reply gives 0.
        if( "1".equals(aBoolean)){
            return 1;
        }else{
            return 0;
        }
	}

	@Override
	protected void onPostExecute(Integer integer) {
		super.onPostExecute(integer);
		if(integer==0){
            Shared.DinnerOverviewFilter.setISGGforServer(Current.getId(), false);
        }else{
            Shared.DinnerOverviewFilter.setISGGforServer(Current.getId(), true);
        }
	}
}
