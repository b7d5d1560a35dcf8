/*
 * Sends a new dinner invitation on a worker thread while a loading dialog is shown. doInBackground
 * reports the outcome as a String: null for success, a message for failure. On success the city is
 * saved to the dinner filter, city and filter change events are posted, and the activity closes.
 * On failure the message is shown and the action bar menu becomes clickable again.
 */
package com.vellezo.fanfan.task;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.task.PriorityAsyncTask;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.DinnerFilterChangedEvent;
import com.vellezo.fanfan.context.event.SelectCityChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.domain.dinner.ReleaseDinner;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.StringUtil;

import de.greenrobot.event.EventBus;

public class ReleaseDinnerTask extends PriorityAsyncTask<Void, Void, String> {

	private Activity activity;
	private LinearLayout actionbarMenu;
	private ReleaseDinner releaseDinner;

	public ReleaseDinnerTask(Activity activity, LinearLayout actionbarMenu, ReleaseDinner releaseDinner) {
		this.activity = activity;
		this.actionbarMenu = actionbarMenu;
		this.releaseDinner = releaseDinner;
	}

	@Override
	protected void onPreExecute() {
		DialogHelper.showLoading(activity, R.string.message_being_release);
	}

	@Override
	protected String doInBackground(Void... params) {

		// With no dinner to release, nothing is sent and null is returned.
		if (releaseDinner == null)
			return null;

		RequestParams p = new RequestParams();
		p.addBodyParameter("UserID", Current.getIdString());
		p.addBodyParameter("CityID", releaseDinner.getCity().code);
		p.addBodyParameter("Title", releaseDinner.getTitle());
		p.addBodyParameter("Pobj", String.valueOf(releaseDinner.getDatingType().getValue()));
		p.addBodyParameter("Cost", String.valueOf(releaseDinner.getPayType().getValue()));
		// The time is sent as text in the pattern yyyy-MM-dd HH:mm, to the minute.
		p.addBodyParameter("Date", DateUtil.format(releaseDinner.getTime(), "yyyy-MM-dd HH:mm"));
		p.addBodyParameter("PlaceID", String.valueOf(releaseDinner.getRestaurant().getBusiness_id()));
		p.addBodyParameter("CarPickup", String.valueOf(releaseDinner.getShuttle().getValue()));
		p.addBodyParameter("Fare", String.valueOf(releaseDinner.getFare()));
		String voice = getBase64Voice(releaseDinner.getVoice());
		p.addBodyParameter("Voice", voice);
		// The voice length is sent only when encoding produced text. An empty voice path or a
		// failed encoding sends an empty Voice and a Tvoice of 0.
		p.addBodyParameter("Tvoice",
				String.valueOf(StringUtil.isEmpty(voice) ? 0 : releaseDinner.getVoiceLength()));
		p.addBodyParameter("Remark", releaseDinner.getRemark());

		try {
			HttpHelper.sendSync(HttpRequest.HttpMethod.POST, Server.URL_RELEASE_DINNER, p,
					new TypeToken<JsonResponse<Object>>() {
					}.getType());
		} catch (Exception e) {
			// Falls back to toString so a failure never yields null, which onPostExecute would
			// read as success.
			return e.getMessage() != null ? e.getMessage() : e.toString();
		}

		return null;
	}

	@Override
	protected void onPostExecute(String message) {
		// The dialog is dismissed before either branch, so it never stays up after the request.
		DialogHelper.dismissLoading(activity);

		if (message == null) {
			CroutonHelper.info(activity, R.string.message_release_success);
			// Saving the city first means subscribers that read the stored filter during these
			// events already see the released dinner's city.
			Shared.DinnerOverviewFilter.setCity(Current.getId(), releaseDinner.getCity());
			EventBus.getDefault().post(new SelectCityChangedEvent(releaseDinner.getCity(), true));
			EventBus.getDefault().post(new DinnerFilterChangedEvent());
			activity.finish();
		} else {
			actionbarMenu.setClickable(true);
			CroutonHelper.warn(activity, message);
		}
	}

	/**
	 * Returns the file at the voice path encoded as Base64. An empty path or a null result from
	 * FileHelper.base64 gives an empty string, so the request never carries a null Voice.
	 */
	private String getBase64Voice(String voice) {
		// 语音
		if (StringUtil.isEmpty(voice)) {
			return "";
		} else {
			String base64 = FileHelper.base64(voice);
			return base64 == null ? "" : base64;
		}
	}
}
