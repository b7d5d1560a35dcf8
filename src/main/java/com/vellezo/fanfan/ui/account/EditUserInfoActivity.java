/*
 * Edits a user's profile. The user ID comes from the launching intent. TaskLoadUserDetail fetches
 * the details, and they arrive as a LoadUserDetailEvent on the main thread, which fills the form
 * and builds the paged photo grid. imagesList is the working photo list shared by most methods:
 * entry 0 is the avatar, a tag-3 entry is the add slot kept last, and currentImage records the
 * entry last tapped so the image callbacks know whether to add, replace, delete or promote. Field
 * editors run as child activities whose results come back through onOtherResult, while height uses
 * an in-place wheel dialog. Saving uploads photos only when they differ from the loaded snapshot,
 * then posts the text fields, and finishes once both steps report success.
 */
package com.vellezo.fanfan.ui.account;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.RequestCode;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.EditUserDetailSuccessEvent;
import com.vellezo.fanfan.context.event.LoadUserDetailEvent;
import com.vellezo.fanfan.context.event.UploadImagesEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.domain.accunt.UserDetail;
import com.vellezo.fanfan.domain.common.ImageType;
import com.vellezo.fanfan.domain.common.IncomeLevel;
import com.vellezo.fanfan.domain.common.MaritalStatus;
import com.vellezo.fanfan.domain.common.SelectImageRequestCode;
import com.vellezo.fanfan.domain.common.Zodiac;
import com.vellezo.fanfan.domain.dinner.CareerType;
import com.vellezo.fanfan.task.TaskLoadUserDetail;
import com.vellezo.fanfan.task.UploadImagesTask;
import com.vellezo.fanfan.ui.account.adapter.DefaultViewPagerAdapter;
import com.vellezo.fanfan.ui.account.adapter.ImagesGridViewAdapter;
import com.vellezo.fanfan.ui.account.editor.EditAgeAndZodiacActivity;
import com.vellezo.fanfan.ui.account.editor.EditCareerTypeActivity;
import com.vellezo.fanfan.ui.account.editor.EditIncomeLevelActivity;
import com.vellezo.fanfan.ui.account.editor.EditMaritalStatusActivity;
import com.vellezo.fanfan.ui.account.editor.EditTextActivity;
import com.vellezo.fanfan.ui.common.activity.AbstractSelectImageActivity;
import com.vellezo.fanfan.ui.common.album.CropImageActivity;
import com.vellezo.fanfan.util.Dip2PxUtil;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Photo picking, the image action menu and the action bar come from AbstractSelectImageActivity;
 * this class supplies the layout ids, the title, the selection limit and the handling of each
 * picked, cropped, deleted or promoted image.
 */
public class EditUserInfoActivity extends AbstractSelectImageActivity {
    private Context context;

    @ViewInject(R.id.userInfoHeaderLayout)
    private RelativeLayout userInfoHeaderLayout;
    @ViewInject(R.id.imagesViewPager)
    private ViewPager imagesViewPager;
    @ViewInject(R.id.avatarImageView)
    private CircleImageView avatarImageView;
    @ViewInject(R.id.ageTextView)
    private TextView ageTextView;
    @ViewInject(R.id.zodiacTextView)
    private TextView zodiacTextView;
    @ViewInject(R.id.nickNameEditText)
    private EditText nickNameEditText;
    @ViewInject(R.id.heightTextView)
    private TextView heightTextView;
    @ViewInject(R.id.fanNumberTextView)
    private TextView fanNumberTextView;
    @ViewInject(R.id.levelView1)
    private ImageView levelView1;
    @ViewInject(R.id.levelView2)
    private ImageView levelView2;
    @ViewInject(R.id.levelView3)
    private ImageView levelView3;
    @ViewInject(R.id.levelView4)
    private ImageView levelView4;
    @ViewInject(R.id.levelView5)
    private ImageView levelView5;
    @ViewInject(R.id.maritalStatusTextView)
    private TextView maritalStatusTextView;
    @ViewInject(R.id.careerTextView)
    private TextView careerTextView;
    @ViewInject(R.id.incomeTextView)
    private TextView incomeTextView;
    @ViewInject(R.id.signatureTextView)
    private TextView signatureTextView;
    @ViewInject(R.id.descriptionTextView)
    private TextView descriptionTextView;
    @ViewInject(R.id.toLeftLayout)
    private LinearLayout toLeftLayout;
    @ViewInject(R.id.toRightLayout)
    private LinearLayout toRightLayout;
    @ViewInject(R.id.imagesLayout)
    private RelativeLayout imagesLayout;

    /**
     * Holds the five level icons in order, so setViews can reveal the first n by index.
     */
    private List<ImageView> levelList;
    /**
     * Set once in setSizes and reused by every setImages call when building grid pages.
     */
    private int totalWidth;
    private int spacing;
    private int numColumns;
    private int columnWidth;
    /**
     * Working photo list shown in the grid, including the tag-3 add slot when present; its length
     * never exceeds MAX_IMAGES_COUNT after updateImagesList or setImages.
     */
    private ArrayList<ImageType> imagesList;
    /**
     * Snapshot of the loaded photos without the add slot; checkImagesChange compares against it to
     * decide whether an upload is needed.
     */
    private ArrayList<ImageType> originImages;
    private UserDetail userDetail;
    /**
     * Entry last tapped in the grid or avatar; set by onSetImage and read by deleteImage,
     * setToAvatar, getMaxSelectCount and updateImagesList.
     */
    private ImageType currentImage;
    /**
     * Page count of the last setImages call, read by the page listener to hide the right arrow on
     * the last page.
     */
    private int pageCount;
    private int userId;
    public static final String USER_ID = "USER_ID";
    /**
     * Caps the whole list, add slot included, so the list holds either up to seven photos plus the
     * add slot or eight photos and no slot.
     */
    public static final int MAX_IMAGES_COUNT = 8;
    /**
     * Each flag is set by its own step of the save; showRequestResult finishes only when both are
     * true.
     */
    boolean isUploadImagesComplete = false;
    boolean isEditUserInfoSuccess = false;

    private ProgressDialog prgDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection fills the @ViewInject fields, so it must run before levelList collects the
        // level views, or the list would hold nulls.
        ViewUtils.inject(this);
        // Needed to receive the load and upload events; balanced by the unregister in onDestroy.
        EventBus.getDefault().register(this);
        context = this;
        levelList = new ArrayList<>();
        levelList.add(levelView1);
        levelList.add(levelView2);
        levelList.add(levelView3);
        levelList.add(levelView4);
        levelList.add(levelView5);

        // initIntent sets userId before loadUserDetail uses it, and setSizes must run before the
        // load event triggers setImages. finish() inside initIntent does not return from onCreate,
        // so the load still starts; the isFinishing check in the load handler then ignores the
        // result.
        initIntent();
        setSizes();
        loadUserDetail();
    }

    @Override
    protected void onCameraCallback() {
        // A camera shot is always cropped before it enters the list.
        cropAvatar(tempCameraImageFile.getPath());
    }

    @Override
    protected void onAlbumCallback(Intent data) {
        if (data != null) {
            // Only the first path the album returns is cropped and used, even when
            // getMaxSelectCount allowed more.
            cropAvatar(data.getStringArrayListExtra("RESULT_PATH").get(0));
        }
    }

    /**
     * Applies picked paths to the list as new tag-2 entries: inserts them before the add slot when
     * the add slot was tapped, otherwise replaces the tapped entry in place. Null or empty input
     * leaves everything unchanged.
     */
    private void updateImagesList(List<String> resultPathList) {
        if (resultPathList != null && resultPathList.size() != 0) {
            if (currentIsAdd()) {
                // Each path goes just before the trailing add slot, which stays last: [a, b, add]
                // with paths p1, p2 becomes [a, b, p1, p2, add].
                for (String path : resultPathList)
                    imagesList.add(isShowAdd() ? imagesList.size() - 1 : imagesList.size(), new ImageType(2, path));
            } else {
                // Replacement keeps the position, so replacing entry 0 changes the avatar.
                imagesList.set(imagesList.indexOf(currentImage), new ImageType(2, resultPathList.get(0)));
            }

            // Filling the last free place pushes the list past the cap. Example: seven photos plus
            // add is eight entries; adding one makes nine, and removing the last entry drops the
            // add slot, leaving eight photos.
            if (imagesList.size() > MAX_IMAGES_COUNT) {
                imagesList.remove(imagesList.size() - 1);
            }
            // Rebuilds the grid pages and refreshes the avatar, since entry 0 may have changed.
            setImages();
            setAvatarImageView();
        }
    }

    /**
     * The crop screen receives the raw path; its result is read from RESULT_PATH in
     * onCompleteCallback as a single path.
     */
    private void cropAvatar(String avatarPath) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("IMAGE_PATH", avatarPath);
        startActivityForResult(intent, SelectImageRequestCode.COMPLETE.getCode());
    }

    private void setAvatarImageView() {
        // A tag-3 first entry means the list holds only the add slot, so a default picture is
        // shown instead of loading a path.
        if (getFirst().getTag() == 3) {
            avatarImageView.setBackgroundResource(R.drawable.bianjitouxiang);
        } else {
            ImageHelper.displayAvatar(avatarImageView, getFirst().getPath());
        }
    }

    @Override
    protected void deleteImage() {
        // At least one real photo must remain. With the add slot, size > 2 means two or more
        // photos; without it, size > 1. For example, [a, add] is refused with a warning. Removing
        // from a full list of eight lets setImages add the slot back.
        if ((isShowAdd() && imagesList.size() > 2) || (!isShowAdd() && imagesList.size() > 1)) {
            imagesList.remove(currentImage);
            setImages();
            setAvatarImageView();
        } else {
            CroutonHelper.warn(this, "再删就没脸了啊亲");
        }
    }

    @Override
    protected void setToAvatar() {
        // Moving the tapped entry to index 0 makes it the avatar; the other entries keep their
        // relative order.
        imagesList.remove(currentImage);
        imagesList.add(0, currentImage);
        setImages();
        setAvatarImageView();
    }

    @Override
    protected int getMaxSelectCount() {
        // When the add slot is tapped, this is the number of free places. Example: three photos
        // plus add is four entries, so 8 - 4 + 1 = 5, which brings the list to eight photos.
        // Replacing an existing entry allows one picture.
        return currentIsAdd() ? MAX_IMAGES_COUNT - imagesList.size() + 1 : 1;
    }

    @Override
    protected int getContentRsId() {
        return R.id.activityEditUserDetail;
    }

    @Override
    protected int getRsId() {
        return R.layout.activity_edit_user_info;
    }

    @Override
    protected String getActionBarTitle() {
        return "编辑资料";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActionbarMenuClick() {
        super.onActionbarMenuClick();
        /*判断用户填的信息是否完整，如不完整将不允许操作，并弹出提示信息*/
        onCommit();
    }

    private void onCommit() {
        // The checks run in order and stop at the first failure: network, then a non-empty
        // nickname. Only when both pass does the save start.
        if (!InternetUtil.isNetworkConnected(this))
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        else if (!checkComplete())
            CroutonHelper.info(this, "昵称不能为空");
        else {
            // This dialog stays up until a server callback in onSendRequest closes it; touching
            // outside can also dismiss it.
            prgDialog = ProgressDialog.show(context, "", "上传中。。。");
            prgDialog.setCanceledOnTouchOutside(true);
            // When photos changed, the upload task runs first and its UploadImagesEvent triggers
            // the text request. Otherwise the photo step counts as already complete.
            if (checkImagesChange())
                //开启新线程  上传图片流
                new UploadImagesTask(userId).execute(imagesList);
            else {
                isUploadImagesComplete = true;
                onSendRequest();
            }
        }
    }

    private boolean checkComplete() {
        // Only the nickname is required; all other fields may be empty.
        return !TextUtils.isEmpty(nickNameEditText.getText().toString());
    }

    /**
     * Compares the working list, ignoring a trailing add slot, with the loaded snapshot by size,
     * then by tag and path at each index. Order matters: origin [a, b] against [b, a, add] has
     * equal sizes but differs at index 0, so setToAvatar alone counts as a change. A replaced
     * photo differs by tag (2 against 1).
     */
    private boolean checkImagesChange() {
        boolean isChange = false;
        if (isShowAdd()) {
            // The add slot is excluded from the size comparison by subtracting one.
            if (originImages.size() != imagesList.size() - 1) {
                isChange = true;
            } else {
                for (int index = 0; index < originImages.size(); index++) {
                    if (originImages.get(index).getTag() != imagesList.get(index).getTag() ||
                            !originImages.get(index).getPath().equals(imagesList.get(index).getPath())) {
                        isChange = true;
                        break;
                    }
                }
            }
        } else {
            // With no add slot, the list is full and compared at its full length.
            if (originImages.size() != imagesList.size()) {
                isChange = true;
            } else {
                for (int index = 0; index < originImages.size(); index++) {
                    if (originImages.get(index).getTag() != imagesList.get(index).getTag() ||
                            !originImages.get(index).getPath().equals(imagesList.get(index).getPath())) {
                        isChange = true;
                        break;
                    }
                }
            }
        }
        return isChange;
    }

    public void onEventMainThread(UploadImagesEvent event) {
        // Runs on the main thread after the upload task posts its event; whether or not the upload
        // completed, the text fields are still sent.
        isUploadImagesComplete = event.isComplete();
        onSendRequest();
    }

    private void onSendRequest() {
        //请求服务器
        userDetail.setUserName(nickNameEditText.getText().toString());
        // Null text fields become empty strings before being sent as body parameters.
        userDetail.setRSignature(userDetail.getRSignature() == null ? "" : userDetail.getRSignature());
        userDetail.setBirthday(userDetail.getBirthday() == null ? "" : userDetail.getBirthday());
        userDetail.setRemark(userDetail.getRemark() == null ? "" : userDetail.getRemark());
        // Height is taken from the label text rather than from userDetail, because the wheel
        // dialog only updates the label.
        userDetail.setHeight(getTextHeight() + "");

        // The server reads the profile from these POST form fields; the user ID and the current
        // token are sent with every request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", userId + "");
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("NickName", userDetail.getUserName());
        params.addBodyParameter("Birthday", userDetail.getBirthday());
        params.addBodyParameter("Height", userDetail.getHeight() + "");
        params.addBodyParameter("Income", userDetail.getIncome() + "");
        params.addBodyParameter("CityID", userDetail.getCityID() + "");
        params.addBodyParameter("Marriage", userDetail.getMarriage() + "");
        params.addBodyParameter("Professional", userDetail.getProfessional() + "");
        params.addBodyParameter("Remark", userDetail.getRemark());
        params.addBodyParameter("Signature", userDetail.getRSignature());
        // Both callbacks close the progress dialog and record the result before showRequestResult
        // decides whether to leave.
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_EDIT_USER_INFO, params, new DefaultServerCallback(this) {
            @Override
            protected void onSuccess(String data) {
                super.onSuccess(data);
                closeDialog();
                // The locally cached user name is updated only after the server accepts the edit.
                Current.getUser().setUsername(userDetail.getUserName());
                isEditUserInfoSuccess = true;
                showRequestResult();
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                closeDialog();
                isEditUserInfoSuccess = false;
                showRequestResult();
            }
        });
    }

    private void showRequestResult() {
        // After a completed upload, the cached user picture is set to the first entry's path, the
        // avatar, even if the text request failed.
        if (isUploadImagesComplete)
            Current.getUser().setImg(getFirst().getPath());
        if (isEditUserInfoSuccess) {
        }
        // Only the combination of both successes notifies other screens and closes this one;
        // otherwise the user stays on the form and can retry.
        if (isUploadImagesComplete && isEditUserInfoSuccess) {
            EventBus.getDefault().post(new EditUserDetailSuccessEvent());
            this.finish();
        }
    }

    private void closeDialog() {
        // Guards against a dialog that was never shown or was already dismissed by an outside
        // touch.
        if (prgDialog != null && prgDialog.isShowing())
            prgDialog.dismiss();
    }

    private void initIntent() {
        // -1 is the default when the extra is missing, and that value ends the activity.
        userId = getIntent().getIntExtra(USER_ID, -1);
        if (userId == -1) this.finish();
    }

    private void loadUserDetail() {
        // Loads the details of userId on behalf of the current user's ID; the result comes back
        // through the LoadUserDetailEvent handler.
        new TaskLoadUserDetail().execute(String.valueOf(userId), Current.getIdString());
    }

    public void onEventMainThread(LoadUserDetailEvent event) {
        userDetail = event.getUserDetail();
        // Nothing is built when the load failed or the activity is closing, so the save menu set
        // up in setViews is never shown for a missing profile.
        if (userDetail == null || this.isFinishing()) {
            LogUtils.i("userDetail is null ");
        } else {
            initImages();
            setImages();
            setViews();
        }
    }

    private void setViews() {
        // The save action is revealed only here, once userDetail exists for onSendRequest to fill.
        actionbarMenu.setVisibility(View.VISIBLE);
        actionbarMenuText.setText("保存");

        avatarImageView.setVisibility(View.VISIBLE);
        setAvatarImageView();

        ageTextView.setText(userDetail.getAge() + "");
        zodiacTextView.setText(Zodiac.covert(userDetail.getStars()).getStringResId());
        nickNameEditText.setEnabled(true);
        nickNameEditText.setText(userDetail.getUserName());
        // The cursor is placed after the last character of the nickname.
        nickNameEditText.setSelection(userDetail.getUserName().length());
        // An empty height shows as "0cm", so getTextHeight can still parse it.
        heightTextView.setText(TextUtils.isEmpty(userDetail.getHeight()) ? "0cm" : userDetail.getHeight() + "cm");
        fanNumberTextView.setText(userDetail.getFanID() + "");

        // A level of n shows the first n of the five level views (indexes 0 to 4).
        for (int loop = 0; loop < userDetail.getLevel(); loop++) {
            levelList.get(loop).setVisibility(View.VISIBLE);
        }

        // The stored codes are turned into display text through each enum's covert lookup and its
        // string resource.
        maritalStatusTextView.setText(MaritalStatus.covert(userDetail.getMarriage()).getStringResId());
        careerTextView.setText(CareerType.covert(userDetail.getProfessional()).getStringResId());
        incomeTextView.setText(IncomeLevel.covert(userDetail.getIncome()).getStringResId());
        signatureTextView.setText(userDetail.getRSignature() == null ? "" : userDetail.getRSignature());
        descriptionTextView.setText(userDetail.getRemark() == null ? "" : userDetail.getRemark());
    }

    private void updateHeightTextView(int height) {
        heightTextView.setText(height + "cm");
    }

    private int getTextHeight() {
        String height = heightTextView.getText().toString();
        // Strips the two-character "cm" suffix and parses the rest: "170cm" gives 170 and "0cm"
        // gives 0.
        return Integer.parseInt(height.substring(0, height.length() - 2));
    }

    private void initImages() {
        // Loaded paths become tag-1 entries. The snapshot holds the same entry objects, without
        // the add slot, which setImages adds afterwards.
        imagesList = new ArrayList<>();
        if (userDetail != null && userDetail.getImgs() != null) {
            for (String imagePath : userDetail.getImgs())
                imagesList.add(new ImageType(1, imagePath));
        }
        originImages = new ArrayList<>();
        originImages.addAll(imagesList);
    }

    private void setSizes() {
        // Example: if the screen width is 1080 and dip2px(10) returns 30, totalWidth is 1050 and
        // each column is round((1050 - 3 * 30) / 4) = 240. The three spacings sit between the four
        // columns.
        totalWidth = Dip2PxUtil.getWidth(context) - Dip2PxUtil.dip2px(context, 10);
        spacing = Dip2PxUtil.dip2px(context, 10);
        numColumns = 4;
        columnWidth = Math.round((totalWidth - spacing * 3) * 1.0f / numColumns);
        // The header is one column tall plus dip2px(100), so one row of photos fits; in the
        // example above it is 240 + 300 = 540.
        userInfoHeaderLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, columnWidth + Dip2PxUtil.dip2px(this, 100)));
        userInfoHeaderLayout.setBackgroundColor(getResources().getColor(R.color.bg));
    }

    /**
     * Appends the add slot when there is room and none is last, then splits the list into pages of
     * numColumns entries. The isEmpty test short-circuits before isShowAdd, which would read index
     * -1 on an empty list.
     */
    private void setImages() {
        //添加选择照片图标
        if (imagesList.size() < MAX_IMAGES_COUNT && (imagesList.isEmpty() || !isShowAdd()))
            imagesList.add(imagesList.size(), new ImageType(3, "no image" + 0));

        // Pages round up: six entries give ceil(6 / 4) = 2 pages, holding indexes 0–3 and 4–5.
        pageCount = (int) Math.ceil(imagesList.size() * 1.0 / numColumns);
        List<View> viewList = new ArrayList<>();
        for (int index = 0; index < pageCount; index++) {
            GridView gridView = (GridView) LayoutInflater.from(context).inflate(R.layout.item_pager_gridview, null);
            gridView.setHorizontalSpacing(spacing);
            gridView.setColumnWidth(columnWidth);
            gridView.setNumColumns(numColumns);

            int startIndex = index * numColumns;
            int endIndex = (startIndex + numColumns) > imagesList.size() ? imagesList.size() : startIndex + numColumns;
            // Each page keeps its own copy of its slice, so the click handler maps a position
            // inside the page to the right entry.
            final List<ImageType> subList = new ArrayList<>();
            subList.addAll(imagesList.subList(startIndex, endIndex));
            gridView.setAdapter(new ImagesGridViewAdapter(LayoutInflater.from(this), subList));
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped entry becomes currentImage before the action menu opens.
                    onSetImage(subList.get(i));
                }
            });

            viewList.add(gridView);
        }
        imagesViewPager.setAdapter(new DefaultViewPagerAdapter(viewList));
        imagesViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The arrows hide at either end: left on page 0, right on the last page.
                toLeftLayout.setVisibility(i == 0 ? View.INVISIBLE : View.VISIBLE);
                toRightLayout.setVisibility(i == pageCount - 1 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Arrow state is set again for the rebuilt pager, because the page listener fires only on
        // page changes; a single page hides both arrows.
        toLeftLayout.setVisibility(pageCount > 1 && imagesViewPager.getCurrentItem() != 0 ? View.VISIBLE : View.INVISIBLE);
        toRightLayout.setVisibility(pageCount > 1 && imagesViewPager.getCurrentItem() != pageCount - 1 ? View.VISIBLE : View.INVISIBLE);

        if (currentImage != null && currentIsAdd()) imagesViewPager.setCurrentItem(imagesViewPager.getChildCount() - 1);
    }

    private void onSetImage(ImageType imageType) {
        // The first argument to onSelectImage is -1 for the add slot, 0 for the avatar and 1 for
        // any other photo, each paired with its own menu title.
        currentImage = imageType;
        if (currentIsAdd()) {
            onSelectImage(-1, "添加照片");
        } else if (currentIsAvatar()) {
            onSelectImage(0, "替换头像");
        } else {
            onSelectImage(1, "替换或设为头像");
        }
    }

    @OnClick(R.id.avatarImageView)
    private void onAvatarImageViewClick(View view) {
        // Tapping the big avatar acts like tapping entry 0 of the grid.
        onSetImage(getFirst());
    }

    private boolean currentIsAvatar() {
        // The avatar is a real photo at index 0; a lone add slot at index 0 does not count.
        return currentImage.getTag() != 3 && imagesList.indexOf(currentImage) == 0;
    }

    private boolean currentIsAdd() {
        // Both the tag and the last position are required, so a tag-3 entry anywhere else is not
        // treated as the add slot.
        return currentImage.getTag() == 3 && imagesList.indexOf(currentImage) == imagesList.size() - 1;
    }

    private boolean isShowAdd() {
        // Throws on an empty list; callers reach it only after setImages has added at least the
        // add slot.
        return imagesList.get(imagesList.size() - 1).getTag() == 3;
    }

    private ImageType getFirst() {
        return imagesList.get(0);
    }

    @OnClick({R.id.editInfo_age_and_zodiac_layout, R.id.editInfo_signature_layout, R.id.editInfo_maritalStatus_layout,
            R.id.editInfo_career_layout, R.id.editInfo_income_layout, R.id.editInfo_height_layout, R.id.editInfo_description_layout})
    private void onEditInfo(View view) {
        // Each editor receives the current value (null text becomes "") and is started with its
        // own RequestCode, which onOtherResult uses to route the reply. Height opens the local
        // dialog instead.
        switch (view.getId()) {
            case R.id.editInfo_age_and_zodiac_layout:
                Intent intent_birthday = new Intent(this, EditAgeAndZodiacActivity.class);
                intent_birthday.putExtra("BIRTHDAY", userDetail.getBirthday() == null ? "" : userDetail.getBirthday());
                startActivityForResult(intent_birthday, RequestCode.AGE_AND_ZODIAC.code);
                break;
            case R.id.editInfo_signature_layout:
                Intent intent_signature = new Intent(this, EditTextActivity.class);
                intent_signature.putExtra("CONTENT", userDetail.getRSignature() == null ? "" : userDetail.getRSignature());
                intent_signature.putExtra("TITLE", "编辑签名");
                startActivityForResult(intent_signature, RequestCode.SIGNATURE.code);
                break;
            case R.id.editInfo_maritalStatus_layout:
                Intent intent_maritalStatus = new Intent(this, EditMaritalStatusActivity.class);
                intent_maritalStatus.putExtra("MARITAL_STATUS", userDetail.getMarriage());
                startActivityForResult(intent_maritalStatus, RequestCode.MARITAL_STATUS.code);
                break;
            case R.id.editInfo_career_layout:
                Intent intent_career = new Intent(this, EditCareerTypeActivity.class);
                intent_career.putExtra("CAREER_TYPE", userDetail.getProfessional());
                startActivityForResult(intent_career, RequestCode.CAREER_TYPE.code);
                break;
            case R.id.editInfo_income_layout:
                Intent intent_income = new Intent(this, EditIncomeLevelActivity.class);
                intent_income.putExtra("INCOME_LEVEL", userDetail.getIncome());
                startActivityForResult(intent_income, RequestCode.INCOME_LEVEL.code);
                break;
            case R.id.editInfo_height_layout:
                onEditHeight();
                break;
            case R.id.editInfo_description_layout:
                Intent intent_description = new Intent(this, EditTextActivity.class);
                intent_description.putExtra("CONTENT", userDetail.getRemark() == null ? "" : userDetail.getRemark());
                intent_description.putExtra("TITLE", "编辑备注");
                startActivityForResult(intent_description, RequestCode.DESCRIPTION.code);
                break;
        }
    }

    @Override
    protected void onOtherResult(int requestCode, int resultCode, Intent data) {
        // Each branch writes the returned RESULT_DATA into userDetail and refreshes its label, so
        // onSendRequest later sends the edited value.
        if (requestCode == RequestCode.AGE_AND_ZODIAC.code) {
            userDetail.setBirthday(data.getStringExtra("RESULT_DATA"));
            ageTextView.setText(String.valueOf(data.getIntExtra("AGE", 0)));
            // ZODIAC is passed to setText(int), so it is treated as a string resource id.
            zodiacTextView.setText(data.getIntExtra("ZODIAC", 0));
        } else if (requestCode == RequestCode.MARITAL_STATUS.code) {
            int m = data.getIntExtra("RESULT_DATA", 0);
            userDetail.setMarriage(m);
            maritalStatusTextView.setText(ResourcesHelper.getString(MaritalStatus.covert(m).getStringResId()));
        } else if (requestCode == RequestCode.CAREER_TYPE.code) {
            int c = data.getIntExtra("RESULT_DATA", 0);
            userDetail.setProfessional(c);
            careerTextView.setText(ResourcesHelper.getString(CareerType.covert(c).getStringResId()));
        } else if (requestCode == RequestCode.INCOME_LEVEL.code) {
            int income = data.getIntExtra("RESULT_DATA", 0);
            userDetail.setIncome(income);
            incomeTextView.setText(ResourcesHelper.getString(IncomeLevel.covert(income).getStringResId()));
        } else if (requestCode == RequestCode.SIGNATURE.code) {
            userDetail.setRSignature(data.getStringExtra("RESULT_DATA"));
            signatureTextView.setText(userDetail.getRSignature());
        } else if (requestCode == RequestCode.DESCRIPTION.code) {
            userDetail.setRemark(data.getStringExtra("RESULT_DATA"));
            descriptionTextView.setText(userDetail.getRemark());
        }
    }

    @Override
    protected void onCompleteCallback(Intent data) {
        // The single cropped path is wrapped in a list so the same insert-or-replace logic handles
        // it.
        if (data != null) {
            String avaPath = data.getStringExtra("RESULT_PATH");
            List<String> resultPathList = new ArrayList<String>();
            resultPathList.add(avaPath);
            updateImagesList(resultPathList);
        }
    }

    /**
     * 选择身高对话框
     */
    private void onEditHeight() {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_layout_select_height);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        //选择身高滚轴
        final WheelView wheelView = (WheelView) dialog.findViewById(R.id.wheelView);
        // One hundred entries from 122cm to 221cm; the wheel index is the height minus 122.
        String[] heights = new String[100];
        for (int loop = 0; loop < heights.length; loop++)
            heights[loop] = (loop + 122) + "cm";
        HeightWheelViewAdapter wheelViewAdapter = new HeightWheelViewAdapter(context, heights);
        wheelView.setViewAdapter(wheelViewAdapter);
        wheelView.setCyclic(true);
        wheelView.setShadowColor(0, 0, 0);
        wheelView.setWheelBackground(0);
        // A stored height of 0 selects the first entry; otherwise, for example, 170cm selects
        // index 48.
        wheelView.setCurrentItem(getTextHeight() == 0 ? 0 : getTextHeight() - 122);
        FrameLayout discard = (FrameLayout) dialog.findViewById(R.id.discardLayout);
        FrameLayout confirm = (FrameLayout) dialog.findViewById(R.id.confirmLayout);

        discard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming turns the index back into centimetres (index 48 gives 170) and only
                // updates the label; userDetail picks the value up at save time.
                updateHeightTextView(wheelView.getCurrentItem() + 122);
                dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * Array-backed adapter for the height wheel that draws its items with wheelview_item_textview;
     * both overrides only call the parent.
     */
    class HeightWheelViewAdapter extends ArrayWheelAdapter<String> {
        public HeightWheelViewAdapter(Context context, String[] items) {
            super(context, items);
            this.setItemResource(R.layout.wheelview_item_textview);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            View wheelView = super.getItem(index, cachedView, parent);
            return wheelView;
        }
    }
}
