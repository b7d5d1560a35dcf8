/*
 * Uploads the user's photo list as one comma-joined Img field and reports the result as an
 * UploadImagesEvent on the default EventBus. A null list, or one that is empty once trimmed, posts
 * success at once without sending a request.
 */
package com.vellezo.fanfan.task;

import android.os.AsyncTask;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UploadImagesEvent;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.domain.common.ImageType;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 上传图片
 * 
 */
public class UploadImagesTask extends AsyncTask<List<ImageType>, Void, Void> {

	private int userId;

	public UploadImagesTask(int userId) {
		this.userId = userId;
	}

	@Override
	protected Void doInBackground(List<ImageType>... params) {

		if (params[0] == null) {
			EventBus.getDefault().post(new UploadImagesEvent(true));
		} else {

			// 移除添加的照片
			if (!params[0].isEmpty() && params[0].get(params[0].size() - 1).getTag() == 3)
				params[0].remove(params[0].size() - 1);

			// The size is taken after the trailing tag-3 entry has been removed from the caller's
			// own list, so [a, b, tag3] counts 2.
			int size = params[0].size();

			if (size == 0) {
				EventBus.getDefault().post(new UploadImagesEvent(true));
			} else {
				StringBuilder img = new StringBuilder();

				for (int i = 0; i < size; i++) {
					ImageType it = params[0].get(i);
					// Tag 1 entries are sent as their path and tag 2 entries as the Base64 of the
					// file at that path. Other tags add nothing but still get a separator. For
					// example, [tag1 a.jpg, tag2 b.png] gives "a.jpg,<Base64 of b.png>".
					switch (it.getTag()) {
					case 1:
						img.append(it.getPath());
						break;
					case 2:
						img.append(FileHelper.base64(it.getPath()));
						break;
					default:
						break;
					}

					if (i != size - 1)
						img.append(",");
				}

				RequestParams p = new RequestParams();
				p.addBodyParameter("UserID", "" + userId);
				p.addBodyParameter("Token", Current.getUtoken());
				p.addBodyParameter("Img", img.toString());

				HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_UPDATE_IMG, p,
						new DefaultServerCallback() {
							@Override
							protected void onSuccess(String data) {
								// Success posts true and failure posts false, matching the true
								// posted for an empty list.
								EventBus.getDefault()
										.post(new UploadImagesEvent(true));
							}

							@Override
							protected void onFailure(String message) {
								EventBus.getDefault().post(
										new UploadImagesEvent(false));
							}
						});
			}

		}

		return null;
	}
}
