/*
 * Runs the About screen. Its rows open the feedback screen or a DescriptionActivity page picked by
 * title and Op extras. The version row posts this build's version code to the server. The reply
 * goes to setData, which shows a notice if the versions are equal, does nothing if the server's is
 * older, and for a newer one either asks first (needup 0) or downloads at once. The download runs
 * on a background thread that streams the APK to external storage, advances a progress dialog,
 * then hands the file to the package installer.
 */
package com.vellezo.fanfan.ui.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.AppContext;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.updateversion.VersionBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;

public class SystemActivity extends DefaultActionBarActivity {
	/**
	 * Read once when the activity is constructed and compared against the server's version_code.
	 */
	private int oldVersion_code = AppContext.versionCode();
	/**
	 * One intent is shared by the agreement and fare rows. Each click overwrites both extras
	 * before starting it, so neither page sees the other's values.
	 */
	private Intent toDescription;

	@ViewInject(R.id.checkVersionRelativeLayout)
	private RelativeLayout checkVersionRelativeLayout;

	@ViewInject(R.id.userAgreementRelativeLayout)
	private RelativeLayout userAgreementRelativeLayout;

	@ViewInject(R.id.feedbackRelativeLayout)
	private RelativeLayout feedbackRelativeLayout;

	@ViewInject(R.id.fareExplainRelativeLayout)
	private RelativeLayout fareExplainRelativeLayout;


	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_me_system);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutfanfan);
		ViewUtils.inject(this);
		toDescription = new Intent(this, DescriptionActivity.class);
	}

	@OnClick( R.id.checkVersionRelativeLayout)
	private void onCheckVersion(View view) {
		onCheckVersion();
	}
	

	@OnClick( R.id.userAgreementRelativeLayout)
	private void onCheckAgreement(View view) {
		toDescription.putExtra("title", "用户协议");
		// The agreement row sends Op 4 with its title, and the fare row sends Op 0 with its own.
		toDescription.putExtra("Op", 4);
		startActivity(toDescription);
	}
	

	@OnClick( R.id.feedbackRelativeLayout)
	private void onFeedback(View view) {
		Intent toFeedback = new Intent(this, FeedBackActivity.class);
		startActivity(toFeedback);
	}

	@OnClick( R.id.fareExplainRelativeLayout)
	private void onFareExplain(View view) {
		toDescription.putExtra("Op", 0);
		toDescription.putExtra("title", "打车费说明");
		startActivity(toDescription);
	}

	
	public void onCheckVersion(){   
		if (!InternetUtil.isNetworkConnected(SystemActivity.this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		} else {
			RequestParams requestParams = new RequestParams();
			// Both values go as text: deviceType is always 0, and versionCode is the local build.
			// The server decides what to send back.
			requestParams.addBodyParameter("deviceType", "0");
			requestParams.addBodyParameter("versionCode", String.valueOf(oldVersion_code));
			HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_CHECK_VERSION, requestParams, new ServerCallback<VersionBean>() {

				@Override
				protected void onSuccess(VersionBean data) {
					setData(data);
				}

				@Override
				protected Type getType() {
					// Supplies the full generic type JsonResponse<VersionBean>, which a plain
					// class literal would lose to erasure, so the reply can be parsed with its
					// type argument.
					return new TypeToken<JsonResponse<VersionBean>>() {
					}.getType();
				}
			});

		}

	}   
	
	
	 public void setData(final VersionBean versionBean) {
			// A server code lower than the local one matches neither branch, and nothing is shown.
			if (versionBean.getVersion_code()==oldVersion_code) {
				CroutonHelper.info(this, "当前已是最新版本，版本号" + AppContext.versionName());
			} else if(versionBean.getVersion_code()>oldVersion_code){
				// needup 0 asks the user first; any other value starts the download with no
				// dialog.
				if (versionBean.getNeedup()==0) {
					if (!InternetUtil.isNetworkConnected(SystemActivity.this)) {
						CroutonHelper.info(this, "网络已断开连接，请检查网络");
					} else {
						showUpdataDialog(versionBean);
					}
				}else{
					if (!InternetUtil.isNetworkConnected(SystemActivity.this)) {
						CroutonHelper.info(this, "网络已断开连接，请检查网络");
					} else {
						downLoadApk(versionBean);
					}
				}
			}
		}
	 
	 protected void showUpdataDialog(final VersionBean versionBean) {
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			builer.setTitle("版本升级");
			builer.setMessage(versionBean.getUpgrade_tips());
			builer.setPositiveButton("现在下载", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							downLoadApk(versionBean);
						}
					});
			builer.setNegativeButton("稍后再说", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
			AlertDialog alert = builer.create();
			alert.show();

		}

		protected void downLoadApk(final VersionBean versionBean) {
			final ProgressDialog pd;    //进度条对话框
		    pd = new  ProgressDialog(this);
		    // Not cancelable, so the dialog stays up until the worker's finally block dismisses
		    // it.
		    pd.setCancelable(false);
		    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		    pd.setMessage("正在下载更新");
		    pd.show();
			new Thread(){
				@Override
				public void run() {
					try {
						File file = getFileFromServer(versionBean.getVersion_url(), pd);
						// Waits three seconds after the download ends before launching the
						// installer.
						sleep(3000);
						installApk(file);
					} catch (Exception e) {
					} finally {
						// Runs whether the download or the install step throws, so the dialog
						// never stays stuck.
						pd.dismiss(); //结束掉进度条对话框
					}

				}}.start();
		}

		protected void installApk(File file) {
			Intent intent = new Intent();
			// The VIEW action with the package-archive MIME type passes the file URI to the system
			// installer.
			intent.setAction("android.intent.action.VIEW");  
			intent.setDataAndType(Uri.fromFile(file),  
			        "application/vnd.android.package-archive");  
			SystemActivity.this.startActivity(intent);
		}



		public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
		    // If external storage is not mounted, nothing is downloaded and null is returned.
		    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		           URL url = new URL(path);
		           HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
		           conn.setConnectTimeout(5000);
		           // Progress is counted in thousands of bytes: a 2,500,000-byte file sets max
		           // 2500, and each chunk moves progress to total/1000. An unknown length comes
		           // back as -1, giving max 0.
		           pd.setMax(conn.getContentLength()/1000);
		           InputStream is = conn.getInputStream();
		           // The name is fixed in the external storage root, and FileOutputStream
		           // truncates, so each download replaces the last one.
		           File file = new File(Environment.getExternalStorageDirectory(), "fanfanupdate.apk");
		           FileOutputStream fos = new FileOutputStream(file);
		           BufferedInputStream bis = new BufferedInputStream(is);
		           byte[] buffer = new byte[1024];
		           int len ;
		           int total=0;
		           // Copies in chunks of up to 1024 bytes until read returns -1 at the end of the
		           // stream.
		           while((len =bis.read(buffer))!=-1){
		               fos.write(buffer, 0, len);
		               total+= len;
		               pd.setProgress(total/1000);
		           }
		           fos.close();
		           bis.close();
		           is.close();
		           return file;
		       }
		       else 
		       { 
		          return null; 
		       } 
		}
}
