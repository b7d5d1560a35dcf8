/*
 * Collects an after-dinner evaluation for one table and posts it to the server. The table ID comes
 * in as an int intent extra under ECTID. Click handlers fill shared fields (state, why, pScore,
 * rScore), which onActionbarMenuClick checks and onSubmit sends as a form POST. Photos pass
 * through a chain of activity results: the picker dialog starts the album or the camera, both
 * results go to CropImageActivity, and the cropped path comes back under COMPLETE, where it is
 * Base64-encoded into the slot list that onSubmit joins with commas. On success it posts
 * DinnerApplyStateChangeEvent, opens CheckEvaluateActivity and finishes.
 */
package com.vellezo.fanfan.ui.discovery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerApplyStateChangeEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.FileHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.ResultBean;
import com.vellezo.fanfan.domain.common.FileType;
import com.vellezo.fanfan.domain.common.SelectImageRequestCode;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.album.CropImageActivity;
import com.vellezo.fanfan.ui.common.album.SelectImageActivity;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 评价请求
 */
public class EvaluateActivity extends DefaultActionBarActivity {
    /**
     * Intent extra key for the table ID. initEctId reads it as an int, and CheckEvaluateActivity
     * is started with the same key string.
     */
    public static final String ECTID = "ECTID";
    @ViewInject(R.id.evaluateCommentsEditText)//评论
    private EditText evaluateCommentsEditText;
    @ViewInject(R.id.evaluateUnfinishedRelativeLayout)//未赴约
    private RelativeLayout evaluateUnfinishedRelativeLayout;
    @ViewInject(R.id.evaluateCompleteRelativeLayout)//已赴约
    private RelativeLayout evaluateCompleteRelativeLayout;
    @ViewInject(R.id.evaluateUnfinishedAddPhotoRelativeLayout)//添加图片
    private RelativeLayout evaluateUnfinishedAddPhotoRelativeLayout;
    /**
     * The click handlers check one of the two reason buttons and uncheck the other by hand, and
     * they set why to 1 or 2 to match.
     */
    @ViewInject(R.id.evaluateMeUnAppointmentradioButton)//本人原因
    private RadioButton evaluateMeUnAppointmentradioButton;
    @ViewInject(R.id.evaluateTaUnAppointmentradioButton)//对方原因
    private RadioButton evaluateTaUnAppointmentradioButton;
    //图片选择
    @ViewInject(R.id.evalueatePhotoImageView1)
    private ImageView evalueatePhotoImageView1;
    /**
     * Slots 2 to 4 become visible one at a time, each after the slot before it receives a cropped
     * image in onCompleteCallback.
     */
    @ViewInject(R.id.evalueatePhotoImageView2)
    private ImageView evalueatePhotoImageView2;
    @ViewInject(R.id.evalueatePhotoImageView3)
    private ImageView evalueatePhotoImageView3;
    @ViewInject(R.id.evalueatePhotoImageView4)
    private ImageView evalueatePhotoImageView4;
    //个人评分
    @ViewInject(R.id.evaluatePScoreTextView)
    private TextView evaluatePScoreTextView;
    /**
     * Each onEvaluatePScoreN handler draws the first N of these five with evaluate1 and the rest
     * with evaluate2.
     */
    @ViewInject(R.id.evaluatePScoreImageView1)
    private ImageView evaluatePScoreImageView1;
    @ViewInject(R.id.evaluatePScoreImageView2)
    private ImageView evaluatePScoreImageView2;
    @ViewInject(R.id.evaluatePScoreImageView3)
    private ImageView evaluatePScoreImageView3;
    @ViewInject(R.id.evaluatePScoreImageView4)
    private ImageView evaluatePScoreImageView4;
    @ViewInject(R.id.evaluatePScoreImageView5)
    private ImageView evaluatePScoreImageView5;
    //餐厅评分
    @ViewInject(R.id.evaluateRScoreTextView)
    private TextView evaluateRScoreTextView;
    @ViewInject(R.id.evaluateRScoreImageView1)
    private ImageView evaluateRScoreImageView1;
    @ViewInject(R.id.evaluateRScoreImageView2)
    private ImageView evaluateRScoreImageView2;
    @ViewInject(R.id.evaluateRScoreImageView3)
    private ImageView evaluateRScoreImageView3;
    @ViewInject(R.id.evaluateRScoreImageView4)
    private ImageView evaluateRScoreImageView4;
    @ViewInject(R.id.evaluateRScoreImageView5)
    private ImageView evaluateRScoreImageView5;
    //网络请求参数
    private int ectId;
    /**
     * Set from Current.getId() in initView and sent as UserID.
     */
    private int userId;
    /**
     * 0 means not rated, and 1 to 5 come from the P handlers. It is forced to 0 when a
     * not-attended evaluation is submitted.
     */
    private int pScore;
    /**
     * Same range and rules as pScore, for the restaurant rating.
     */
    private int rScore;
    /**
     * Read from the edit text only when submit is tapped, so it holds whatever text is there at
     * that moment.
     */
    private String comments;
    /**
     * 1 means attended and 0 means not attended. It starts at 0, so a submit made before either
     * choice button is pressed follows the not-attended path.
     */
    private int state;
    /**
     * Reason for not attending: 1 for the user's own reason, 2 for the other side.
     * onChoseUnfinished sets it to 1 by default, and the attended path resets it to 0 before
     * sending.
     */
    private int why=0;
    private String img;
    //Dialog提示
    private AlertDialog alertDialog;
    //图片文件
    private File avatarImageFile;//头像文件
    /**
     * Path of the latest cropped image as returned by CropImageActivity. It is used to display the
     * image in the slot.
     */
    private String avatarImageFilePath;//头像文件路径
    /**
     * Set by onChosePhotoN before the picker dialog opens. onCompleteCallback reads it after the
     * album or camera and crop round trips to know which slot gets the result.
     */
    private ImageView imageView;//被点击照片
    /**
     * Holds Base64 strings of the cropped images, not file paths, one per photo slot in slot
     * order.
     */
    private List<String> avatarImageFilePathList =new ArrayList<String>(); //照片list

    /**
     * The order here matches the dialog's options, so the index that SelectImageListener receives
     * maps straight back to a code. COMPLETE is left out because it serves only as the crop
     * request code.
     */
    private static final List<SelectImageRequestCode> SELECT_IMAGE_REQUEST_CODE_LIST = Arrays.asList(//请求码
            SelectImageRequestCode.ALBUM,
            SelectImageRequestCode.CAMERA,
            SelectImageRequestCode.CANCEL
    );

    /**
     * actionbar标题方法
     */
    @Override
    protected String getActionBarTitle() {
        return getString(R.string.ui_discovery_evaluate);
    }

    /**
     * 点击"提交"按钮方法
     */
    @Override
    protected void onActionbarMenuClick() {
        //获取评论
        comments =evaluateCommentsEditText.getText().toString();
        super.onActionbarMenuClick();
        // Attended path: the reason and the image string are cleared, and both ratings must be
        // nonzero. The first missing rating, user before restaurant, is the one reported.
        if(state==1){
            why=0;
            img="";
            if(pScore==0){
                CroutonHelper.info(this,"请评价用户");
            }else if(rScore==0){
                CroutonHelper.info(this, "请评价餐厅");
            }else {
                onSubmit();
            }
        }else{
            // Not-attended path: both ratings are zeroed so stars tapped before switching modes
            // are not sent. why and the photo list are sent as they are.
            pScore=0;
            rScore=0;
            onSubmit();
        }
    }

    /**
     * 评价请求
     */
    public void onSubmit() {
        // Connectivity is checked first. When offline, only a notice is shown and no request is
        // started.
        if (!InternetUtil.isNetworkConnected(this)){
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        }else{
            RequestParams requestParams = new RequestParams();
            // Every value goes as a string body parameter of the POST form.
            requestParams.addBodyParameter("EctID", String.valueOf(ectId));
            requestParams.addBodyParameter("UserID", String.valueOf(userId));
            requestParams.addBodyParameter("Token", Current.getUtoken());
            requestParams.addBodyParameter("PScore",String.valueOf(pScore));
            requestParams.addBodyParameter("RScore", String.valueOf(rScore));
            requestParams.addBodyParameter("Comments",comments);
            requestParams.addBodyParameter("State", String.valueOf(state));//"1"表示已赴约,"0"表示未赴约
            requestParams.addBodyParameter("Why", String.valueOf(why));
            //照片以逗号拼接
            String image="";
            // Joins the Base64 entries as ",a,b" and then cuts everything up to the first comma.
            // For entries a and b, the loop gives ",a,b" and the substring gives "a,b". An empty
            // list sends an empty string.
            if (avatarImageFilePathList.size() > 0){
                for(String img:avatarImageFilePathList) {
                    image = image + "," + img;
                }
            image = image.substring(image.indexOf(",")+1);
            }
            requestParams.addBodyParameter("Img", image);

            // The loading dialog is shown in onStart and closed in both onSuccess and onFailure,
            // so either outcome removes it.
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_EVALUATE, requestParams, new ServerCallback<ResultBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogHelper.showLoading(EvaluateActivity.this, "正在提交评价信息...", false);
                }
                @Override
                protected void onSuccess(ResultBean data) {
                    DialogHelper.dismissLoading(EvaluateActivity.this);
                    // Tells event subscribers that this dinner's state changed before the screen
                    // is replaced.
                    EventBus.getDefault().post(new DinnerApplyStateChangeEvent());
                    //跳转到CheckEvaluateActivity
                    Intent toCheckEvaluate = new Intent(EvaluateActivity.this,CheckEvaluateActivity.class);
                    // Passes the same table ID to the result screen, under the same key string
                    // that initEctId reads.
                    toCheckEvaluate.putExtra("ECTID",ectId);
                    startActivity(toCheckEvaluate);
                    // Finishing removes the submitted form, so going back from the result screen
                    // does not return to it.
                    finish();//关闭当前Activity
                }
                @Override
                protected void onFailure(String message) {
                    super.onFailure(message);
                    // On failure the activity stays open with every field intact, so the user can
                    // tap submit again.
                    DialogHelper.dismissLoading(EvaluateActivity.this);
                }
                @Override
                protected Type getType() {
                    // Tells the callback to parse the reply as a JsonResponse wrapping a
                    // ResultBean.
                    return new TypeToken<JsonResponse<ResultBean>>() {
                    }.getType();
                }
            });
        }
    }

    /**
     * 初始化
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the table ID before the layout is inflated. If the ID is missing, finish() is
        // requested, but onCreate still goes on to set up the views.
        initEctId();
        setContentView(R.layout.activity_evaluate);
        // Binds the @ViewInject fields and @OnClick handlers. It must run after setContentView so
        // the IDs resolve, and before initView or any handler touches a field.
        ViewUtils.inject(this);
        initView();
        // Pairs with onSaveInstanceState: only the camera file path is restored, and a missing key
        // leaves the field null.
        if (savedInstanceState != null && savedInstanceState.getString("AVATAR_IMAGE_FILE") != null) {
            avatarImageFile = new File(savedInstanceState.getString("AVATAR_IMAGE_FILE"));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the camera temp file path goes into the bundle. When no camera capture has been
        // started, nothing is saved.
        if (avatarImageFile != null) {
            outState.putString("AVATAR_IMAGE_FILE", avatarImageFile.getPath());
        }
    }

    /**
     * 方法抽取:初始化餐桌ID
     */
    private void initEctId(){
        // -1 marks a missing extra.
        ectId = getIntent().getIntExtra(EvaluateActivity.ECTID, -1);
        if (ectId == -1) {
            finish();
        }
    }

    /**
     * 方法抽取:初始化布局
     */
    private void initView(){
        // Turns the action bar menu into the submit button, whose taps reach onActionbarMenuClick.
        actionbarMenu.setVisibility(View.VISIBLE);
        actionbarMenuText.setText("提交");
        // Sets the request fields to their unrated defaults. state is not set here and keeps its
        // default of 0.
        userId= Current.getId();
        pScore=0;
        rScore=0;
        why=0;
        img="";
    }

    /**
     * 控件事件：选择已赴约
     */
    @OnClick(R.id.evaluateCompleteButton)
    public void onChoseCompleteButton(View v) {
        // Shows the rating section and the comments, and hides the reason and photo sections. why
        // is left as it is here and is cleared only at submit.
        evaluateCompleteRelativeLayout.setVisibility(View.VISIBLE);
        evaluateCommentsEditText.setVisibility(View.VISIBLE);
        evaluateUnfinishedRelativeLayout.setVisibility(View.GONE);
        evaluateUnfinishedAddPhotoRelativeLayout.setVisibility(View.GONE);
        state = 1;
    }

    /**
     * 控件事件：评价用户1分
     */
    @OnClick(R.id.evaluateP1)
    public void onEvaluatePScore1(View v){
        //改变图片和文字状态
        evaluatePScoreImageView1.setImageResource(R.drawable.evaluate1);
        // Every score handler redraws all five images, so moving from a higher score to a lower
        // one clears the extra ones.
        evaluatePScoreImageView2.setImageResource(R.drawable.evaluate2);
        evaluatePScoreImageView3.setImageResource(R.drawable.evaluate2);
        evaluatePScoreImageView4.setImageResource(R.drawable.evaluate2);
        evaluatePScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluatePScoreTextView.setText("很差");
        pScore=1;
    }

    /**
     * 控件事件：评价用户2分
     */
    @OnClick(R.id.evaluateP2)
    public void onEvaluatePScore2(View v){
        //改变图片和文字状态
        evaluatePScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView3.setImageResource(R.drawable.evaluate2);
        evaluatePScoreImageView4.setImageResource(R.drawable.evaluate2);
        evaluatePScoreImageView5.setImageResource(R.drawable.evaluate2);
        // Each score handler sets a matching label text. pScore keeps only the value of the last
        // tap.
        evaluatePScoreTextView.setText("差");
        pScore=2;
    }

    /**
     * 控件事件：评价用户3分
     */
    @OnClick(R.id.evaluateP3)
    public void onEvaluatePScore3(View v){
        //改变图片和文字状态
        evaluatePScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView3.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView4.setImageResource(R.drawable.evaluate2);
        evaluatePScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluatePScoreTextView.setText("一般");
        pScore=3;
    }

    /**
     * 控件事件：评价用户4分
     */
    @OnClick(R.id.evaluateP4)
    public void onEvaluatePScore4(View v){
        //改变图片和文字状态
        evaluatePScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView3.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView4.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluatePScoreTextView.setText("好");
        pScore=4;
    }

    /**
     * 控件事件：评价用户5分
     */
    @OnClick(R.id.evaluateP5)
    public void onEvaluatePScore5(View v){
        //改变图片和文字状态
        evaluatePScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView3.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView4.setImageResource(R.drawable.evaluate1);
        evaluatePScoreImageView5.setImageResource(R.drawable.evaluate1);
        evaluatePScoreTextView.setText("很好");
        pScore=5;
    }

    /**
     * 控件事件：评价餐厅1分
     */
    @OnClick(R.id.evaluateR1)
    public void onEvaluateRScore1(View v){
        // Same pattern as the user score handlers, applied to the restaurant images, label and
        // rScore.
        evaluateRScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView2.setImageResource(R.drawable.evaluate2);
        evaluateRScoreImageView3.setImageResource(R.drawable.evaluate2);
        evaluateRScoreImageView4.setImageResource(R.drawable.evaluate2);
        evaluateRScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluateRScoreTextView.setText("很差");
        rScore=1;
    }

    /**
     * 控件事件：评价餐厅2分
     */
    @OnClick(R.id.evaluateR2)
    public void onEvaluateRScore2(View v){
        evaluateRScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView3.setImageResource(R.drawable.evaluate2);
        evaluateRScoreImageView4.setImageResource(R.drawable.evaluate2);
        evaluateRScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluateRScoreTextView.setText("差");
        rScore=2;
    }

    /**
     * 控件事件：评价餐厅3分
     */
    @OnClick(R.id.evaluateR3)
    public void onEvaluateRScore3(View v){
        evaluateRScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView3.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView4.setImageResource(R.drawable.evaluate2);
        evaluateRScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluateRScoreTextView.setText("一般");
        rScore=3;
    }

    /**
     * 控件事件：评价餐厅4分
     */
    @OnClick(R.id.evaluateR4)
    public void onEvaluateRScore4(View v){
        evaluateRScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView3.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView4.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView5.setImageResource(R.drawable.evaluate2);
        evaluateRScoreTextView.setText("好");
        rScore=4;
    }

    /**
     * 控件事件：评价餐厅5分
     */
    @OnClick(R.id.evaluateR5)
    public void onEvaluateRScore5(View v){
        evaluateRScoreImageView1.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView2.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView3.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView4.setImageResource(R.drawable.evaluate1);
        evaluateRScoreImageView5.setImageResource(R.drawable.evaluate1);
        evaluateRScoreTextView.setText("很好");
        rScore=5;
    }

    /**
     * 控件事件：选择未赴约
     */
    @OnClick(R.id.evaluateUnfinishedButton)
    public void onChoseUnfinished(View view) {
        // Sets the user's own reason (why 1) on entering this mode. The radio buttons are not
        // touched here, so their checked state is left as it was.
        why=1;
        evaluateCompleteRelativeLayout.setVisibility(View.GONE);
        evaluateUnfinishedRelativeLayout.setVisibility(View.VISIBLE);
        evaluateCommentsEditText.setVisibility(View.VISIBLE);
        evaluateUnfinishedAddPhotoRelativeLayout.setVisibility(View.VISIBLE);
        state = 0;
    }

    /**
     * 控件事件：选择本人原因(方法一：点击整个布局)
     */
    @OnClick(R.id.evaluateMeUnAppointmentButton)
    public void onChoseWhoAppointment(View view) {
        // Checking one and unchecking the other keeps only one reason shown as chosen, in step
        // with why.
        evaluateMeUnAppointmentradioButton.setChecked(true);
        evaluateTaUnAppointmentradioButton.setChecked(false);
        why = 1;
    }

    /**
     * 控件事件：选择对方原因(方法一：点击整个布局)
     */
    @OnClick(R.id.evaluateTaUnAppointmentButton)
    public void onChoseTaAppointment(View view) {
        evaluateMeUnAppointmentradioButton.setChecked(false);
        evaluateTaUnAppointmentradioButton.setChecked(true);
        why = 2;
    }

    /**
     * 控件事件：选择本人原因(方法二：点击RadioButton按钮)
     */
    @OnClick(R.id.evaluateMeUnAppointmentradioButton)
    public void onChoseWhoAppointmentButton(View view){
        // Tapping the radio button itself goes through the same handler as tapping its row, so the
        // two stay consistent.
        onChoseWhoAppointment(view);
    }

    /**
     * 控件事件：选择对方原因(方法二：点击RadioButton按钮)
     */
    @OnClick(R.id.evaluateTaUnAppointmentradioButton)
    public void onChoseTaAppointmentButton(View view){
        onChoseTaAppointment(view);
    }

    /**
     * 控件事件：选择第一个照片，并选择图片
     */
    @OnClick(R.id.evalueatePhotoImageView1)
    public void onChosePhoto1(View view) {
        // Stores the tapped slot before the dialog opens. The later crop result is placed into
        // whatever imageView holds at that time.
        imageView=evalueatePhotoImageView1;
        // The same cached dialog serves all four slots.
        getAlertDialog().show();
    }

    /**
     * 控件事件：选择第二个照片，并选择图片
     */
    @OnClick(R.id.evalueatePhotoImageView2)
    public void onChosePhoto2(View view) {
        imageView=evalueatePhotoImageView2;
        getAlertDialog().show();

    }

    /**
     * 控件事件：选择第三个照片，并选择图片
     */
    @OnClick(R.id.evalueatePhotoImageView3)
    public void onChosePhoto3(View view) {
        imageView=evalueatePhotoImageView3;
        getAlertDialog().show();
    }

    /**
     * 控件事件：选择第四个照片，并选择图片
     */
    @OnClick(R.id.evalueatePhotoImageView4)
    public void onChosePhoto4(View view) {
        imageView=evalueatePhotoImageView4;
        getAlertDialog().show();
    }

    /**
     * 方法抽取：选择图片的回调方法
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, camera or crop, are ignored
        // and leave the slots unchanged.
        if (resultCode == Activity.RESULT_OK) {
            // Album and camera results both lead to cropAvatar, which starts CropImageActivity
            // with the COMPLETE code. Only that third result adds an image.
            if (requestCode == SelectImageRequestCode.ALBUM.getCode()) {//相册
                onAlbumCallback(data);
            } else if (requestCode == SelectImageRequestCode.CAMERA.getCode()) {//拍照
                onCameraCallback();
            } else if (requestCode == SelectImageRequestCode.COMPLETE.getCode()) {//裁剪图片
                onCompleteCallback(data);
            }
        }
    }

    /**
     * 方法抽取：完成时
     */
    private void onCompleteCallback(Intent data) {
        if (data != null) {
            // CropImageActivity returns the cropped file path under RESULT_PATH.
            avatarImageFilePath = data.getStringExtra("RESULT_PATH");
            String avatarBase64 = FileHelper.base64(avatarImageFilePath);//转换为字符串
            // One entry per slot: picking a filled slot again replaces its image. Slots open one
            // after another, so a new slot's index is the list's size.
            int slot = Arrays.asList(evalueatePhotoImageView1, evalueatePhotoImageView2,
                    evalueatePhotoImageView3, evalueatePhotoImageView4).indexOf(imageView);
            // Example: with two images in the list, picking slot 2 (index 1) again replaces entry
            // 1. Picking the newly shown slot 3 (index 2) equals the size 2, so the image is
            // appended.
            if (slot < avatarImageFilePathList.size()) {
                avatarImageFilePathList.set(slot, avatarBase64);
            } else {
                avatarImageFilePathList.add(avatarBase64);
            }
            // Displays the image from the cropped file path, while the list keeps its Base64 form
            // for sending.
            ImageHelper.displayImg(imageView,avatarImageFilePath);//显示图片


            //显示控件
            if(imageView==evalueatePhotoImageView1){
                evalueatePhotoImageView2.setVisibility(View.VISIBLE);
            }else if (imageView==evalueatePhotoImageView2){
                evalueatePhotoImageView3.setVisibility(View.VISIBLE);
            }else if (imageView==evalueatePhotoImageView3){
                evalueatePhotoImageView4.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 方法抽取：拍照时
     */
    private void onCameraCallback() {
        // Uses the temp file created before the camera launched. If the activity was recreated in
        // between, this field is restored from the saved state.
        cropAvatar(avatarImageFile.getPath());
    }

    /**
     * 方法抽取：选择相册时
     */
    private void onAlbumCallback(Intent data) {
        if (data != null) {
            // Only the first returned path is used. The picker was opened with MAX_SELECT_COUNT
            // set to 1.
            cropAvatar(data.getStringArrayListExtra("RESULT_PATH").get(0));
        }
    }

    /**
     * 方法抽取：裁减方法
     */
    private void cropAvatar(String avatarPath) {
        // The crop result comes back through onActivityResult under the COMPLETE code.
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", avatarPath);
        startActivityForResult(intent, SelectImageRequestCode.COMPLETE.getCode());
    }

    /**
     * 方法抽取：图片选择类型的alertDialog
     */
    protected synchronized AlertDialog getAlertDialog() {
        // Built on first use and cached. SelectImageListener dismisses this same instance through
        // this method.
        if (alertDialog == null) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(R.string.ui_title_select_image);
            List<String> optionList = new ArrayList<String>();
            for (SelectImageRequestCode selectImageRequestCode : SELECT_IMAGE_REQUEST_CODE_LIST) {
                // Option labels are read from each code's string resource, in list order.
                optionList.add(ResourcesHelper.getString(selectImageRequestCode.getResId()));
            }
            // Single-choice items with item 0 preselected. A tap calls SelectImageListener at once
            // with the tapped index.
            alertDialogBuilder.setSingleChoiceItems(optionList.toArray(new String[]{}), 0, new SelectImageListener());
            alertDialog = alertDialogBuilder.create();
        }
        return alertDialog;
    }

    /**
     * 方法抽取：图片选择类型的alertDialog的选择点击事件
     */
    private class SelectImageListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped option's index, mapped back through the same list that built the
            // labels.
            SelectImageRequestCode selectImageRequestCode = SELECT_IMAGE_REQUEST_CODE_LIST.get(which);
            // The dialog closes before any activity starts. Choosing cancel only closes it.
            getAlertDialog().dismiss();
            if (selectImageRequestCode != SelectImageRequestCode.CANCEL) {
                if (selectImageRequestCode == SelectImageRequestCode.ALBUM) {//如果点击了相册
                    Intent intent = new Intent(EvaluateActivity.this, SelectImageActivity.class);
                    intent.putExtra("MAX_SELECT_COUNT", 1);//最大选择照片数为1
                    // The result returns with the ALBUM code and is handled by onAlbumCallback.
                    startActivityForResult(intent, selectImageRequestCode.getCode());
                } else {
                    try {
                        // The file is created before the camera starts and kept in
                        // avatarImageFile, which onSaveInstanceState saves. With EXTRA_OUTPUT the
                        // camera app writes the photo to this URI instead of returning it in the
                        // result intent.
                        avatarImageFile = FileHelper.createTempFile(FileType.JPEG);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri url = Uri.fromFile(avatarImageFile);
                        intent.putExtra("orientation", 0);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, url);
                        startActivityForResult(intent, selectImageRequestCode.getCode());
                    } catch (Exception e) {
                        // If the temp file cannot be created or the camera cannot be launched, the
                        // error is logged and no activity is started.
                        LogUtils.w(e);
                    }
                }
            }
        }
    }
}
