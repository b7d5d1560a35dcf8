/*
 * Runs the settings screen. On creation it injects the views and shows how much data sits under
 * the app folder, in megabytes. The click handlers open other screens, empty that folder, or
 * confirm logout. Measuring and clearing walk the same three levels below the app folder, so the
 * size shown after clearing matches what clearCache removed. Confirmed logout disconnects the IM
 * client if there is one, posts a UserLogoutEvent and ends the process.
 */
package com.vellezo.fanfan.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SettingActivity extends DefaultActionBarActivity {
	private File fanFanFile, cacheFile;

	@ViewInject(R.id.clearCacheRelativeLayout)
	private RelativeLayout clearCacheRelativeLayout;

	@ViewInject(R.id.logoutRelativeLayout)
	private RelativeLayout logoutRelativeLayout;

	@ViewInject(R.id.cacheForSystem)
	private TextView cacheForSystem;

	@Override
	protected String getActionBarTitle() {
		return getString(R.string.ui_setting);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Injection must follow setContentView so the @ViewInject fields find their views, and
		// precede loadFile, which writes into cacheForSystem.
		ViewUtils.inject(this);
		loadFile();
	}

	private void loadFile() {
		fanFanFile = FileHelper.appFolder();
		cacheFile = FileHelper.cacheFolder();
		cacheForSystem.setText(cacheTotalSize() + "\tM");
	}

	@OnClick( R.id.clearCacheRelativeLayout )
	private void onClearCache(View view) {
		// A zero size means there is nothing to delete. Sizes below about 0.005 MB round to 0 as
		// well, so they are also reported as having nothing to clear.
		if (cacheTotalSize() > 0) {
			clearCache();
			CroutonHelper.warn(this, "缓存清理成功");
			loadFile();
		} else {
			CroutonHelper.warn(this, "没有需要清理的缓存");
		}
	}
	
	@OnClick( R.id.safeTrvelRelativeLayout )
	private void onsafe(View view) {
		Intent toUpdatePass = new Intent(this, SafetyActivity.class);
		startActivity(toUpdatePass);
	}
	
	@OnClick( R.id.aboutFanFanRelativeLayout )
	private void onSystem(View view) {
		Intent toSystem = new Intent(this, SystemActivity.class);
		startActivity(toSystem);
	}

	@OnClick( R.id.logoutRelativeLayout )
	private void onLogout(View view) {
		showUpdataDialog();
	}


	protected void showUpdataDialog() {
		AlertDialog.Builder builer = new AlertDialog.Builder(this);
		builer.setTitle("提示");
		builer.setMessage("退出后将无法接受好友信息，是否退出?");
		builer.setPositiveButton("立即退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (RongIM.getInstance() != null) {
							RongIM.getInstance().disconnect();
						}
						EventBus.getDefault().post(new UserLogoutEvent());
						// Ends the process right after the post, so only work done inside the post
						// call runs before exit.
						System.exit(0);
					}
				});
		builer.setNegativeButton("暂不退出", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		AlertDialog alert = builer.create();
		alert.show();

	}

	/**
	 * 缓存清理
	 * 
	 */
	private void clearCache() {
		// Deletes entries down to three levels below the app folder. Each directory at the third
		// level is emptied first because File.delete does not remove a non-empty directory.
		File[] childFile = fanFanFile.listFiles();
		for (int i = 0; i < childFile.length; i++) {
			File[] child = childFile[i].listFiles();
			for (File f : child) {
				if (f.isDirectory()) {
					File[] files = f.listFiles();
					for (File f1 : files) {
						f1.delete();
					}
				}
				f.delete();
			}
		}
	}

	/**
	 * Adds up File.length over the same entries clearCache deletes, directory entries included,
	 * and returns megabytes to two decimals. For example, 3,670,016 bytes / 1024 / 1024 = 3.5.
	 */
	private double cacheTotalSize() {
		double size = 0;
		File[] childFile = fanFanFile.listFiles();
		for (int i = 0; i < childFile.length; i++) {
			File[] child = childFile[i].listFiles();
			for (File f : child) {
				if (f.isDirectory()) {
					File[] files = f.listFiles();
					for (File f1 : files) {
						size += f1.length();
					}
				}
				size += f.length();
			}
		}
		// Locale.US forces a dot as the decimal separator, so Double.parseDouble can read the
		// formatted text back.
		DecimalFormat df = new DecimalFormat("###.00", new DecimalFormatSymbols(Locale.US));
		return Double.parseDouble(df.format(((double) size) / 1024 / 1024));
	}
}
