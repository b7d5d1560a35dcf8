/*
 * Reports the device's latitude, longitude and city code to the server for the logged-in user, as
 * a background call whose result is ignored.
 */
package com.vellezo.fanfan.task;

import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.domain.location.Loc;

public class UpdateLocTask extends AsyncTask<Void, Void, Void> {

	@Override
	protected Void doInBackground(Void... params) {

		// Nothing is sent when no one is logged in or the location is not valid.
		if (!Current.isLogin())
			return null;

		Loc l = LocHelper.getLoc();

		if (!l.valid())
			return null;

		RequestParams p = new RequestParams();
		p.addBodyParameter("ID", Current.getIdString());
		p.addBodyParameter("Token", Current.getUtoken());
		p.addBodyParameter("Lat", l.getLatitudeString());
		p.addBodyParameter("Lng", l.getLongitudeString());
		p.addBodyParameter("CityID", LocHelper.getCityCode());

		try {
			// The reply is not used, and any Throwable, errors included, is swallowed, so a failed
			// update leaves no trace.
			HttpHelper.sendSync(HttpRequest.HttpMethod.POST, Server.URL_UPDATE_LOC, p,
					new TypeToken<JsonResponse<String>>() {
					}.getType());
		} catch (Throwable e) {
		}

		return null;
	}

}
