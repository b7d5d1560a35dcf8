/*
 * Collects an avatar, nickname, gender and birthday to finish setting up the signed-in user's
 * account, then POSTs them to the server. Tapping the avatar opens a single-choice dialog.
 * Choosing the album or the camera starts an activity for a result, and either result is sent on
 * to CropImageActivity under the COMPLETE code. The cropped path that comes back is kept in
 * avatarImageFilePath, and that is what onComplete checks and uploads. A successful upload posts a
 * sticky UserLoginEvent, starts the push service and opens DesktopActivity, while going back posts
 * a logout and returns to LoginActivity.
 */
package com.vellezo.fanfan.ui.account;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.android.pushservice.PushManager;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.UserLoginEvent;
import com.vellezo.fanfan.context.event.UserLogoutEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.LoginUser;
import com.vellezo.fanfan.domain.common.FileType;
import com.vellezo.fanfan.domain.common.Gender;
import com.vellezo.fanfan.domain.common.SelectImageRequestCode;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.album.CropImageActivity;
import com.vellezo.fanfan.ui.common.album.SelectImageActivity;
import com.vellezo.fanfan.ui.common.widget.date.SelectDatePopupWindow;
import com.vellezo.fanfan.ui.desktop.DesktopActivity;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 初始化用户信息
 */
public class InitializationUserInfoActivity extends DefaultActionBarActivity {

	/**
	 * Order matters: the dialog's clicked index is looked up in this list by position, and its
	 * labels are built from it, so ALBUM at index 0 is also the preselected item.
	 */
	private static final List<SelectImageRequestCode> SELECT_IMAGE_REQUEST_CODE_LIST = Arrays.asList(SelectImageRequestCode.ALBUM, SelectImageRequestCode.CAMERA, SelectImageRequestCode.CANCEL);
	/**
	 * Path of the cropped image returned by CropImageActivity; it is set only in
	 * onCompleteCallback.
	 */
	private String avatarImageFilePath;
	/**
	 * Temporary JPEG the camera writes into; it is saved under "AVATAR_IMAGE_FILE" so
	 * onCameraCallback still has it if the activity is recreated while the camera is in front.
	 */
	private File avatarImageFile;
	/**
	 * Built once by getAlertDialog and reused on every avatar tap.
	 */
	private AlertDialog alertDialog;

	/**
	 * Defaults to MALE to match maleRadioButton, which initView checks.
	 */
	private Gender gender = Gender.MALE;

	/**
	 * Stays true until a gender warning is confirmed with its positive button; after that, taps
	 * set gender without asking.
	 */
	private boolean isNotify = true;

	@ViewInject(R.id.genderRadioGroup)
	private RadioGroup genderRadioGroup;
	@ViewInject(R.id.maleRadioButton)
	private RadioButton maleRadioButton;
	@ViewInject(R.id.femaleRadioButton)
	private RadioButton femaleRadioButton;
	@ViewInject(R.id.completeButton)
	private Button completeButton;
	@ViewInject(R.id.nicknameEditText)
	private EditText nicknameEditText;
	@ViewInject(R.id.birthdayTextView)
	private TextView birthdayTextView;
	@ViewInject(R.id.avatarImageView)
	private CircleImageView avatarImageView;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored before the views are injected, so a camera result arriving after recreation can
		// find the file.
		if (savedInstanceState != null && savedInstanceState.getString("AVATAR_IMAGE_FILE") != null) {
			avatarImageFile = new File(savedInstanceState.getString("AVATAR_IMAGE_FILE"));
		}
		setContentView(R.layout.activity_initialization_user_info);
		ViewUtils.inject(this);
		initView();
		// Only shows a notice; the screen stays usable offline.
		if (!InternetUtil.isNetworkConnected(this)) {
			CroutonHelper.info(this, "网络已断开连接，请检查网络");
		}
	}

	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (avatarImageFile != null) {
			outState.putString("AVATAR_IMAGE_FILE", avatarImageFile.getPath());
		}
	}

	public void initView() {
		CroutonHelper.info(this, R.string.message_need_initialization_user_info);
		// Checking the button from code does not fire its click listener, so no gender warning
		// appears at start.
		maleRadioButton.setChecked(true);
	}

	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results are ignored, leaving any earlier avatar in place.
		if (resultCode == RESULT_OK) {
			if (requestCode == SelectImageRequestCode.ALBUM.getCode()) {
				onAlbumCallback(data);
			} else if (requestCode == SelectImageRequestCode.CAMERA.getCode()) {
				// The camera returns no data; the photo is at the path passed as EXTRA_OUTPUT,
				// which is avatarImageFile.
				onCameraCallback();
			} else if (requestCode == SelectImageRequestCode.COMPLETE.getCode()) {
				onCompleteCallback(data);
			}
		}
	}

	private void onCompleteCallback(Intent data) {
		if (data != null) {
			this.avatarImageFilePath = data.getStringExtra("RESULT_PATH");
			ImageHelper.displayImg(avatarImageView, avatarImageFilePath);
		}
	}

	private void onCameraCallback() {
		// Depends on avatarImageFile having been set by SelectImageListener or restored in
		// onCreate.
		cropAvatar(avatarImageFile.getPath());
	}

	private void onAlbumCallback(Intent data) {
		if (data != null) {
			// SelectImageActivity was started with MAX_SELECT_COUNT 1, so only the first path is
			// used.
			ArrayList<String> result = data.getStringArrayListExtra("RESULT_PATH");
			cropAvatar(result.get(0));
		}
	}

	private void cropAvatar(String avatarPath) {
		Intent intent = new Intent(this, CropImageActivity.class);
		intent.putExtra("IMAGE_PATH", avatarPath);
		// The crop result comes back through onActivityResult under COMPLETE, which ends in
		// onCompleteCallback.
		startActivityForResult(intent, SelectImageRequestCode.COMPLETE.getCode());
	}

	/**
	 * Each option label is read from the resource id of its request code, in list order.
	 */
	protected synchronized AlertDialog getAlertDialog() {
		if (alertDialog != null) {
			return alertDialog;
		}
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(R.string.ui_title_select_image);
		List<String> optionList = new ArrayList<String>();
		for (SelectImageRequestCode selectImageRequestCode : SELECT_IMAGE_REQUEST_CODE_LIST) {
			optionList.add(ResourcesHelper.getString(selectImageRequestCode.getResId()));
		}
		alertDialogBuilder.setSingleChoiceItems(optionList.toArray(new String[0]), 0, new SelectImageListener());
		this.alertDialog = alertDialogBuilder.create();
		return alertDialog;
	}

	@OnClick(R.id.avatarImageView)
	public void onSelectAvatar(View view) {
		getAlertDialog().show();
	}

	@OnClick(R.id.birthdayTextView)
	public void onSelectBirthday(View view) {
		SelectDatePopupWindow selectDatePopupWindow = new SelectDatePopupWindow(this, SelectDatePopupWindow.Type.DATE);
		// The range is built from the years 1985 and 1900 and the current time. The chosen time is
		// shown as yyyy-MM-dd, the same pattern onComplete parses back.
		selectDatePopupWindow.setRange(DateUtil.time(1985), DateUtil.time(1900), System.currentTimeMillis());
		selectDatePopupWindow.show(view, new SelectDatePopupWindow.SelectDateCallBack() {
			@Override public void onChanged(long time) {
				birthdayTextView.setText(DateUtil.format(time, "yyyy-MM-dd"));
			}
		});
	}

	/**
	 * The radio button becomes checked at once, but gender changes only when the warning is
	 * confirmed; dismissing the dialog leaves the previous value, and its button checked again.
	 */
	@OnClick(R.id.maleRadioButton)
	public void onSelectMale(View view) {
		// The first tap only shows the warning; gender changes inside the positive-button handler.
		if (isNotify) {
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			builer.setTitle("提示");
			builer.setMessage("性别确认之后将无法再做修改，请慎重选择！！！");
			builer.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					gender = Gender.MALE;
					isNotify = false;
				}
			});
			AlertDialog alert = builer.create();
			alert.show();
		}else{
			gender = Gender.MALE;
		}
	}

	@OnClick(R.id.femaleRadioButton)
	public void onSelectFemale(View view) {
		if (isNotify) {
			AlertDialog.Builder builer = new AlertDialog.Builder(this);
			builer.setTitle("提示");
			builer.setMessage("性别确认之后将无法再做修改，请慎重选择！！！");
			builer.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					gender = Gender.FEMALE;
					isNotify = false;
				}
			});
			// On cancel, the button matching the unchanged gender is checked again so the radio
			// group agrees with the field.
			builer.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					(gender == Gender.MALE ? maleRadioButton : femaleRadioButton).setChecked(true);
				}
			});
			AlertDialog alert = builer.create();
			alert.show();
		}else{
			gender = Gender.FEMALE;
		}
	}

	@OnClick(R.id.completeButton)
	public void onComplete(View view) {
		/*获取头像文件*/
		if (StringUtil.isEmpty(avatarImageFilePath)) {
			CroutonHelper.warn(this, R.string.message_need_input_avatar);
			return;
		}
		File file = new File(avatarImageFilePath);
		// The path can be non-empty yet name a file that no longer exists.
		if (!file.exists()) {
			CroutonHelper.warn(this, R.string.message_need_input_avatar);
			return;
		}
		String nickname = UIUtil.getText(nicknameEditText);
		if (StringUtil.isEmpty(nickname)) {
			CroutonHelper.warn(this, R.string.message_need_input_nickname);
			return;
		}
		String birthday = UIUtil.getText(birthdayTextView);
		if (StringUtil.isEmpty(birthday)) {
			CroutonHelper.warn(this, R.string.message_need_input_birthday);
			return;
		}
		// The whole cropped image is read and sent as base64 in the Img parameter.
		String avatarBase64 = FileHelper.base64(avatarImageFilePath);
		RequestParams requestParams = new RequestParams();
		requestParams.addBodyParameter("ID", Current.getIdString());
		requestParams.addBodyParameter("Token", Current.getUtoken());
		requestParams.addBodyParameter("NickName", nickname);
		requestParams.addBodyParameter("Sex", String.valueOf(gender.getValue()));
		// Re-formats the displayed date for the server, e.g. "1990-05-01" becomes "1990-05-01
		// 00:00:00".
		requestParams.addBodyParameter("Birthday", DateUtil.format(DateUtil.parse(birthday, "yyyy-MM-dd"), "yyyy-MM-dd HH:mm:ss"));
		requestParams.addBodyParameter("Img", avatarBase64);
		// onStart shows the loading dialog; both onSuccess and onFailure dismiss it.
		HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_INITIALIZATION_USER_INFO, requestParams, new ServerCallback<LoginUser>(this) {

			@Override public void onStart() {
				DialogHelper.showLoading(InitializationUserInfoActivity.this, R.string.message_initializing);
			}

			@Override protected void onSuccess(LoginUser data) {
				DialogHelper.dismissLoading(InitializationUserInfoActivity.this);
				CroutonHelper.info(InitializationUserInfoActivity.this, R.string.message_initialization_success);
				// Carries the current user's password over to the returned user before it is
				// posted.
				data.setPassword(Current.getUser().getPassword());
				// Sticky, so subscribers that register later still receive the logged-in user.
				EventBus.getDefault().postSticky(new UserLoginEvent(data));
				//百度推送
				PushManager.startWork(getApplicationContext(),
					0,
					getString(R.string.fanfan_baidu_push_appkey));
				//转到用户主页
				Intent intent = new Intent(InitializationUserInfoActivity.this, DesktopActivity.class);
				startActivity(intent);
				// Finishing removes this screen so back from the desktop does not return here.
				finish();
			}

			@Override protected void onFailure(String message) {
				DialogHelper.dismissLoading(InitializationUserInfoActivity.this);
				// After dismissing the loading dialog, defers to ServerCallback's default failure
				// handling.
				super.onFailure(message);
			}

			@Override protected Type getType() {
				// TypeToken keeps the generic type so the reply parses as JsonResponse<LoginUser>.
				return new TypeToken<JsonResponse<LoginUser>>() {}.getType();
			}
		});
	}

	@Override
	protected void onGoBack() {
		// Leaving setup logs the user out and opens the login screen before the default back
		// handling runs.
		EventBusHelper.postSticky(new UserLogoutEvent());
		Intent intent = new Intent(this,LoginActivity.class);
		startActivity(intent);
		super.onGoBack();
	}

	@Override protected String getActionBarTitle() {
		return "完善个人资料";
	}

	private class SelectImageListener implements DialogInterface.OnClickListener {
		@Override public void onClick(DialogInterface dialog, int which) {
			// which is the tapped position in SELECT_IMAGE_REQUEST_CODE_LIST.
			SelectImageRequestCode selectImageRequestCode = SELECT_IMAGE_REQUEST_CODE_LIST.get(which);
			// Dismissed first, so the reused dialog is closed for every option, including CANCEL.
			getAlertDialog().dismiss();
			if (selectImageRequestCode == SelectImageRequestCode.CANCEL) {
				return;
			}
			if (selectImageRequestCode == SelectImageRequestCode.ALBUM) {
				Intent intent = new Intent(InitializationUserInfoActivity.this, SelectImageActivity.class);
				// Limits the album to one picture, matching onAlbumCallback's use of the first
				// path.
				intent.putExtra("MAX_SELECT_COUNT", 1);
				startActivityForResult(intent, selectImageRequestCode.getCode());
				return;
			}
			try {
				// Remaining case is CAMERA; the temp file is created first so its path is kept for
				// onCameraCallback.
				avatarImageFile = FileHelper.createTempFile(FileType.JPEG);
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				Uri url = Uri.fromFile(avatarImageFile);
				intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION, 0);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
				startActivityForResult(intent, selectImageRequestCode.getCode());
			} catch (Exception e) {
				// If the temp file cannot be made or the camera cannot start, the error is logged
				// and nothing is launched.
				LogUtils.w(e);
			}
		}
	}

}
