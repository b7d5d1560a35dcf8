/*
 * Checks the server for a newer app version and installs it. execute sends the device type and the
 * current version code. On a successful reply, onVersion compares the server's code with the local
 * one and then either downloads at once or asks first, depending on needup. downLoadApk shows a
 * progress dialog that cannot be cancelled, fetches the package on a new thread through
 * SystemActivity.getFileFromServer, and opens the system installer on the file.
 */
package com.vellezo.fanfan.task;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.updateversion.VersionBean;
import com.vellezo.fanfan.ui.setting.SystemActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.io.File;
import java.lang.reflect.Type;

/**
 * 启动时的版本检测(与设置-系统中的"检查新版本"相同, 已是最新版本时不提示)
 */
public class UpdateVersionTask {

	private final Context context;

	public UpdateVersionTask(Context context) {
		this.context = context;
	}

	public void execute() {
		// Without a network nothing is sent and no callback runs.
		if (!InternetUtil.isNetworkConnected(context)) {
			return;
		}
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("deviceType", "0");
		requestParams.addBodyParameter("versionCode", String.valueOf(AppContext.versionCode()));
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHECK_VERSION, requestParams, new ServerCallback<VersionBean>() {

			@Override
			protected void onSuccess(VersionBean data) {
				onVersion(data);
			}

			@Override
			protected Type getType() {
				// Gives Gson the full generic type of the reply wrapper so that onSuccess receives
				// a parsed VersionBean.
				return new TypeToken<JsonResponse<VersionBean>>() {
				}.getType();
			}
		});
	}

	private void onVersion(final VersionBean versionBean) {
		// An equal or lower server code ends the check silently, for example server 12 against
		// local 12, so nothing is shown when the app is already up to date.
		if (versionBean.getVersion_code() <= AppContext.versionCode()) {
			return;
		}
		// needup为0时由用户选择, 否则直接下载
		if (versionBean.getNeedup() != 0) {
			downLoadApk(versionBean);
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("版本升级")
				.setMessage(versionBean.getUpgrade_tips())
				.setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						downLoadApk(versionBean);
					}
				})
				.setNegativeButton("稍后再说", null)
				.show();
	}

	private void downLoadApk(final VersionBean versionBean) {
		// The same dialog goes to getFileFromServer along with the URL.
		final ProgressDialog pd = new ProgressDialog(context);
		// The dialog cannot be cancelled, so the user cannot dismiss it while the download runs,
		// and only the finally block closes it.
		pd.setCancelable(false);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File file = SystemActivity.getFileFromServer(versionBean.getVersion_url(), pd);
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// This MIME type makes the system offer its package installer for the
					// downloaded file.
					intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					context.startActivity(intent);
				} catch (Exception e) {
					// Any failure in the download or the launch is only logged, so the user sees
					// the dialog close and nothing more.
					LogUtils.w(e);
				} finally {
					// Runs after both success and failure, so the dialog never stays open.
					pd.dismiss();
				}
			}
		}.start();
	}
}
