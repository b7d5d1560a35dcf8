/*
 * Shows a user's profile, either another user's or the signed-in user's own. onCreate reads the
 * user id from the intent, registers on the event bus and starts TaskLoadUserDetail. The result
 * arrives as LoadUserDetailEvent, and the handler fills the text fields, builds the photo pager
 * and thumbnail gallery, then requests the user's latest activity. The ViewPager and Gallery
 * follow each other through the whoTouch flag, which records which of the two the user touched
 * last, so only the other one is moved in code. bgMap remembers, per image index, whether the ring
 * animation has already played. Follow and block post to one endpoint with an op code and update
 * the screen on success.
 */
package com.vellezo.fanfan.ui.account;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.EditUserDetailSuccessEvent;
import com.vellezo.fanfan.context.event.LoadUserDetailEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.accunt.UserDetail;
import com.vellezo.fanfan.domain.common.IncomeLevel;
import com.vellezo.fanfan.domain.common.MaritalStatus;
import com.vellezo.fanfan.domain.common.Zodiac;
import com.vellezo.fanfan.domain.dinner.CareerType;
import com.vellezo.fanfan.domain.dinner.DongTai;
import com.vellezo.fanfan.service.ConnectRongService;
import com.vellezo.fanfan.task.TaskLoadUserDetail;
import com.vellezo.fanfan.ui.account.adapter.GalleryAdapter;
import com.vellezo.fanfan.ui.account.adapter.ViewPagerAdapter;
import com.vellezo.fanfan.ui.account.view.CircularProgressDrawable;
import com.vellezo.fanfan.ui.common.widget.GenderAndAgeView;
import com.vellezo.fanfan.ui.dinner.detail.DinnerDetailActivity;
import com.vellezo.fanfan.ui.dinner.detail.WaitForDinnerDetailActivity;
import com.vellezo.fanfan.ui.setting.DescriptionActivity;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 展示用户详细资料
 */

public class UserDetailActivity extends Activity implements ViewPager.OnPageChangeListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra key holding the profile owner's id; when it is absent, initIntent sees -1 and
     * finishes the activity.
     */
    public static final String USER_ID = "USER_ID";
    private static final String FOLLOW = "关注TA";
    private static final String FOLLOWED = "已关注";
    @ViewInject(R.id.userDetailUserName)
    private TextView userDetailUserName;
    @ViewInject(R.id.userDetailFollowTextView)
    private TextView userDetailFollowTextView;
    @ViewInject(R.id.userDetailDeFriendLayout)
    private LinearLayout userDetailDeFriendLayout;
    @ViewInject(R.id.laheijubaoTextView)
    private TextView laheijubaoTextView;
    @ViewInject(R.id.cityTextView)
    private TextView cityTextView;
    @ViewInject(R.id.userDetailFootMenuLayout)
    private LinearLayout userDetailFootMenuLayout;
    // 活动上下文
    private Activity context;
    // 用户ID
    private int userId;
    private UserDetail userDetail;
    @ViewInject(R.id.rateLinearLayout)
    private LinearLayout rateLinearLayout;
    @ViewInject(R.id.userEditImageView)
    private ImageView userEditImageView;
    @ViewInject(R.id.avatarImageView)
    private CircleImageView avatarImageView;
    @ViewInject(R.id.ageAndGenderView)
    private GenderAndAgeView ageAndGenderView;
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
    private List<ImageView> levelList;
    @ViewInject(R.id.zodiacTextView)
    private TextView zodiacTextView;
    @ViewInject(R.id.fanFanRateTextView)
    private TextView fanFanRateTextView;
    @ViewInject(R.id.lastTimeTextView)
    private TextView lastTimeTextView;
    @ViewInject(R.id.fanFanNumberTextView)
    private TextView fanFanNumberTextView;
    @ViewInject(R.id.heightTextView)
    private TextView heightTextView;
    @ViewInject(R.id.incomeTextView)
    private TextView incomeTextView;
    @ViewInject(R.id.maritalStatusTextView)
    private TextView maritalStatusTextView;
    @ViewInject(R.id.remarkTextView)
    private TextView remarkTextView;
    @ViewInject(R.id.signatureTextView)
    private TextView signatureTextView;
    @ViewInject(R.id.careerEditText)
    private TextView careerTextView;
    /**
     * Only one ring drawable exists, so it is moved onto whichever gallery item is current;
     * prepareStyle2Animation animates its progress and ring color.
     */
    private CircularProgressDrawable drawable;
    /**
     * Holds the ring animation that is running, so it can be cancelled before another one starts
     * on the shared drawable.
     */
    Animator currentAnimation;
    /**
     * Latest activity set by loaddymic's callback; onCheck reads its type and id, so it stays null
     * until that request succeeds.
     */
    private DongTai dongTai;
    @ViewInject(R.id.newDynamicLinearLayout)
    private LinearLayout newDynamicLinearLayout;
    @ViewInject(R.id.dynamicContentTextView)
    private TextView dynamicContentTextView;
    @ViewInject(R.id.dynamicTypeTextView)
    private TextView dynamicTypeTextView;

    /**
     * Opens the description page for the star-level explanation, passing Op 2 and its title.
     */
    @OnClick(R.id.tv_checkxingJi)
    public void onCheckxingJi(View view) {
        Intent toDescription = new Intent(UserDetailActivity.this, DescriptionActivity.class);
        toDescription.putExtra("Op", 2);
        toDescription.putExtra("title", "星级说明");
        startActivity(toDescription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // finish() inside initIntent only marks the activity as finishing, so the rest of onCreate
        // still runs; onEventMainThread later skips filling the views when isFinishing() is true.
        initIntent();
        // requestWindowFeature has to run before setContentView, or the framework rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        // Fills every @ViewInject field and binds the @OnClick methods; every view access below
        // depends on this call.
        ViewUtils.inject(this);
        levelList = new ArrayList<>();
        // Paired with the unregister in onDestroy; both onEventMainThread handlers receive events
        // only while the activity is registered.
        EventBusHelper.register(this);

        initView();
        loadUserDetail();
        // Order matters: setViews uses the level as an index into this list, so level 1 maps to
        // levelView1 and level 5 to levelView5.
        levelList.add(levelView1);
        levelList.add(levelView2);
        levelList.add(levelView3);
        levelList.add(levelView4);
        levelList.add(levelView5);
        // 用于显示进度
        drawable = new CircularProgressDrawable.Builder()
                .setRingWidth(getResources().getDimensionPixelSize(R.dimen.size_1))
                .setOutlineColor(getResources().getColor(android.R.color.darker_gray))
                .setRingColor(getResources().getColor(R.color.light_green))
                .setCenterColor(getResources().getColor(R.color.light_green))
                .create();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        context = this;
        // The footer with chat, follow and block stays hidden until setViews confirms the profile
        // belongs to someone else.
        userDetailFootMenuLayout.setVisibility(View.GONE);
    }

    /**
     * 获取意图传递的参数
     */
    private void initIntent() {
        // -1 stands for an absent extra.
        userId = getIntent().getIntExtra(USER_ID, -1);
        if (userId == -1) {
            finish();
        }
    }

    /**
     * 获取动态
     */
    private void loaddymic() {
        RequestParams requestParams = new RequestParams();
        // UserID is the viewed profile and BUserID the signed-in user; this reads userDetail, so
        // it runs only after the load event has filled it.
        requestParams.addBodyParameter("UserID", String.valueOf(userDetail.getUserID()));
        requestParams.addBodyParameter("BUserID", Current.getIdString());
        requestParams.addBodyParameter("Token", Current.getUtoken());
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_USER_DT, requestParams, new ServerCallback<DongTai>() {
            @Override
            protected void onSuccess(DongTai data) {
                dongTai = data;
                // Type 0 hides the panel; 1 shows a dinner recruitment with its content; 2 shows a
                // waiting-for-dinner entry whose content DateUtil.show formats; any other type
                // leaves the panel unchanged.
                switch (data.getType()) {
                    case 0:
                        newDynamicLinearLayout.setVisibility(View.GONE);
                        break;
                    case 1:
                        newDynamicLinearLayout.setVisibility(View.VISIBLE);
                        dynamicTypeTextView.setText("饭局招募...");
                        dynamicContentTextView.setText(data.getContent());
                        break;
                    case 2:
                        newDynamicLinearLayout.setVisibility(View.VISIBLE);
                        dynamicTypeTextView.setText("等饭...");
                        dynamicContentTextView.setText(DateUtil.show(data.getContent()));
                        break;
                }
            }

            @Override
            protected Type getType() {
                // The TypeToken subclass captures the generic JsonResponse<DongTai> type so the
                // callback can parse the response envelope.
                return new TypeToken<JsonResponse<DongTai>>() {
                }.getType();
            }
        });
    }


    /**
     * 加载用户详细信息
     */
    private void loadUserDetail() {
        // 网络连接时加载，否则弹出提示信息
        if (!InternetUtil.isNetworkConnected(this)) {
            // When offline, no request is sent and the screen keeps its unfilled layout.
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        } else {
            // Sends the viewed id, then the signed-in id, as strings; the result comes back as
            // LoadUserDetailEvent.
            new TaskLoadUserDetail().execute(String.valueOf(userId), Current.getIdString());
        }
    }

    /**
     * 接收到编辑用户信息成功消息
     *
     * @param event 编辑用户信息事件
     */
    public void onEventMainThread(EditUserDetailSuccessEvent event) {
        CroutonHelper.info(this, "修改成功");
        // 重新加载用户信息,填充界面
        loadUserDetail();

    }

    /**
     * 接收到加载用户信息事件
     */
    public void onEventMainThread(LoadUserDetailEvent event) {
        // 获取用户信息
        userDetail = event.getUserDetail();
        // 信息为空或界面正在结束时不再填充界面
        if (userDetail != null && !isFinishing()) {
            // setViews assigns imagesList, which initViews and initData read, so these calls must
            // stay in this order; a reload after an edit runs all four again.
            setViews();
            initViews();
            initData();
            loaddymic();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the event-bus registration made in onCreate so the bus stops delivering events
        // to this destroyed screen.
        EventBus.getDefault().unregister(this);

    }

    /**
     * 返回上一个Activity
     *
     * @param v 返回按钮控件
     */
    @OnClick(R.id.actionbarGoBackButton)
    protected void onGoBack(View v) {
        finish();

    }

    /**
     * 响应点击事件
     *
     * @param v 编辑按钮
     */
    @OnClick(R.id.actionbarEditButton)
    protected void onActionbarMenuClick(View v) {
        Intent intent = new Intent(this, EditUserInfoActivity.class);
        // The key matches USER_ID; a successful edit posts EditUserDetailSuccessEvent, and that
        // event reloads this screen.
        intent.putExtra("USER_ID", userId);
        startActivity(intent);

    }

    private void setViews() {
        // Prefers the avatar field and falls back to the first gallery image; the fallback calls
        // isEmpty, so getImgs must not be null.
        if (userDetail.getImg() != null) {
            ImageHelper.displayAvatar(avatarImageView, userDetail.getImg());
        } else if (!userDetail.getImgs().isEmpty() && userDetail.getImgs().get(0) != null) {
            ImageHelper.displayAvatar(avatarImageView, userDetail.getImgs().get(0));
        }

        // 不是自身的信息时，不允许修改
        if (userId != Current.getId()) {
            // 显示底部菜单
            userDetailFootMenuLayout.setVisibility(View.VISIBLE);
            // 显示关注或者已关注
            userDetailFollowTextView.setText(userDetail.getGstate() == 1 ? FOLLOWED : FOLLOW);
        } else {
            // 自身的信息，显示编辑按钮
            userEditImageView.setVisibility(View.VISIBLE);
        }

        // 显示用户名
        userDetailUserName.setText(userDetail.getUserName());
        // 显示性别和年龄
        ageAndGenderView.setGender(userDetail.getSex()).setAge(userDetail.getAge());
        // 用户等级设置
        for (int i = 0; i < userDetail.getLevel(); i++) {
            // Makes one star view visible per level, e.g. level 3 shows levelView1 to levelView3;
            // the list holds five views.
            levelList.get(i).setVisibility(View.VISIBLE);
        }
        zodiacTextView.setText(Zodiac.covert(userDetail.getStars()).getStringResId());
        // An empty rate string hides the whole rate row.
        rateLinearLayout.setVisibility("".equals(userDetail.getRate()) ? View.GONE : View.VISIBLE);
        fanFanRateTextView.setText(userDetail.getRate());
        cityTextView.setText(LocHelper.distance(userDetail.getLat(), userDetail.getLng()));
        // 设置最后登录时间
        lastTimeTextView.setText("|\t" + DateUtil.diff(userDetail.getLastLoginTime()));
        // The concatenation turns the int into a String; setText(int) would treat the number as a
        // resource id.
        fanFanNumberTextView.setText("" + userDetail.getFanID());
        heightTextView.setText(userDetail.getHeight());
        // isblack 0 means not blocked, so the block button stays clickable; any other value
        // disables it and shows the blocked label.
        userDetailDeFriendLayout.setEnabled(userDetail.getIsblack() == 0);
        laheijubaoTextView.setText(userDetail.getIsblack() == 0 ? "拉黑举报" : "已拉黑");
        // covert maps the server code to an enum constant that carries the string resource shown.
        careerTextView.setText(CareerType.covert(userDetail.getProfessional()).getStringResId());
        incomeTextView.setText(IncomeLevel.covert(userDetail.getIncome()).getStringResId());
        maritalStatusTextView.setText(MaritalStatus.covert(userDetail.getMarriage()).getStringResId());
        remarkTextView.setText(userDetail.getRemark() == null ? "" : userDetail.getRemark());
        signatureTextView.setText(userDetail.getRSignature() == null ? "" : userDetail.getRSignature());
        // Raw list of image URLs; initViews and initData read it right after this method.
        imagesList = userDetail.getImgs();
    }

    private GalleryAdapter GAdapter;
    private List imagesList;
    @ViewInject(R.id.userHeadBigViewPager)
    private ViewPager mViewPager;
    @ViewInject(R.id.gallery)
    private Gallery Gallery;
    private ArrayList<ImageView> views;
    private ViewPagerAdapter vpAdapter;

    private void initViews() {
        // Puts 20 pixels between thumbnails.
        Gallery.setSpacing(20);
        views = new ArrayList<ImageView>();
        vpAdapter = new ViewPagerAdapter(views);
        GAdapter = new GalleryAdapter(this, imagesList);
        for (int i = 0; i < imagesList.size(); i++) {
            // Every index starts false, meaning the ring has not yet played for that image.
            bgMap.put(i, false);
        }
    }

    private void initData() {
        LinearLayout.LayoutParams piclayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < imagesList.size(); i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            String str = imagesList.get(i).toString();
            // Requests the medium image instead of the small one, e.g. "a_s.jpg" becomes
            // "a_m.jpg"; every "_s" in the URL is replaced.
            str = str.replace("_s", "_m");

            ImageHelper.displayAvatar(iv, str);
            views.add(iv);
        }
        mViewPager.setAdapter(vpAdapter);
        mViewPager.setOnPageChangeListener(this);
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the pager makes page changes drive the gallery through setCurDow;
                // returning false still lets the pager handle the swipe.
                whoTouch = false;
                return false;
            }
        });
        Gallery.setAdapter(GAdapter);
        // Selects the first thumbnail; if its view is already laid out, the ring plays on it and
        // index 0 is marked as played.
        Gallery.setSelection(0, true);
        if (Gallery.getSelectedView() != null) {
            Gallery.getSelectedView().setBackgroundDrawable(drawable);
            currentAnimation = prepareStyle2Animation();
            currentAnimation.start();
            bgMap.put(0, true);
        }
        Gallery.setOnItemSelectedListener(this);
        Gallery.setOnItemClickListener(this);
        Gallery.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the gallery makes onItemSelected move the pager, and setCurDow then
                // ignores the page change that follows.
                whoTouch = true;
                return false;
            }
        });
    }

    /**
     * true when the gallery was touched last, false when the pager was or nothing has been touched
     * yet.
     */
    private boolean whoTouch = false;

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Resets every visible thumbnail to white before marking the new page's thumbnail.
        clearBg();
        setCurDow(i);
    }

    private boolean isSelect = true;

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Acts only after a pager touch: it moves the gallery to the page index and cancels the
     * running ring. Example: the first visit to page 2 finds bgMap false, so the ring animates and
     * bgMap(2) becomes true; a later visit gets the static round background.
     */
    private void setCurDow(int i) {
        if (!whoTouch) {
            Gallery.setSelection(i, true);

            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            // The Boolean is unboxed here, so index i must have been put into bgMap by initViews.
            if (bgMap.get(i)) {
                Gallery.getSelectedView().setBackgroundResource(R.drawable.imageview_round_background);

            } else {
                Gallery.getSelectedView().setBackgroundDrawable(drawable);
                currentAnimation = prepareStyle2Animation();
                currentAnimation.start();
                bgMap.put(i, true);
            }
        }
    }

    /**
     * Moves the pager with smooth scrolling, but only when the gallery was the last widget
     * touched.
     */
    private void setCurUp(int i) {
        if (whoTouch)
            mViewPager.setCurrentItem(i, true);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        setCurUp(i);
        // A selection caused by setCurDow arrives with whoTouch false and stops here, because
        // setCurDow has already set the background.
        if (whoTouch) {
            if (currentAnimation != null) {
                currentAnimation.cancel();
            }
            if (bgMap.get(i)) {
                view.setBackgroundResource(R.drawable.imageview_round_background);
            } else {
                view.setBackgroundDrawable(drawable);
                currentAnimation = prepareStyle2Animation();
                currentAnimation.start();
                bgMap.put(i, true);
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Image index mapped to whether its ring has played; filled with false in initViews and set to
     * true when a ring starts.
     */
    Map<Integer, Boolean> bgMap = new HashMap<>();

    public void clearBg() {
        // Only the child views attached right now are reset, not one per image.
        for (int i = 0; i < Gallery.getChildCount(); i++) {
            Gallery.getChildAt(i).setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Unlike onItemSelected, a click does not check whoTouch and does not move the pager.
        clearBg();
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        if (bgMap.get(i)) {
            view.setBackgroundResource(R.drawable.imageview_round_background);
        } else {
            view.setBackgroundDrawable(drawable);
            currentAnimation = prepareStyle2Animation();
            currentAnimation.start();
            bgMap.put(i, true);
        }
    }


    /**
     * 跳转到聊天页面
     *
     * @param v 聊天按钮
     */
    @OnClick(R.id.chatTextView)
    public void onStartPrivateChat(View v) {
        // Opens a private chat through the Rong client, passing the profile's id and user name.
        ConnectRongService.getClient().startPrivateChat(this, String.valueOf(userDetail.getUserID()), (userDetail.getUserName()));
    }

    /**
     * 关注或取消关注用户
     *
     * @param v 关注按钮视图
     */
    @OnClick(R.id.userDetailFollowRelativeLayout)
    private void onFollow(View v) {
        // 状态为1表示已关注
        if (userDetail.getGstate() == 1) {
            // Follow and unfollow both send op 0; only the message text differs, and
            // onUserOptionSuccess flips gstate on success.
            onUserOption(0, "取消关注");
        } else {
            // 关注用户
            onUserOption(0, "关注");
        }

    }

    /**
     * 拉黑用户
     *
     * @param v 拉黑按钮
     */
    @OnClick(R.id.userDetailDeFriendLayout)
    private void onDeFriend(View v) {
        // Op 3 blocks the user; on success the block button is disabled.
        onUserOption(3, "拉黑");

    }

    /**
     * 对当前用户执行op指定的操作
     *
     * @param op     操作编号
     * @param result 操作名称，用于提示
     */
    private void onUserOption(final int op, final String result) {
        // UserID is the signed-in user and GID the profile owner; on success the message shows the
        // action name followed by "成功", then the screen is updated for that op.
        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", "" + Current.getId());
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("GID", "" + userId);
        params.addBodyParameter("Op", "" + op);
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FOLLOW_USER, params, new ServerCallback<String>(this) {

            @Override
            protected void onSuccess(String data) {
                CroutonHelper.info(context, result + "成功");
                onUserOptionSuccess(op);
            }

            @Override
            protected Type getType() {
                return new TypeToken<JsonResponse<String>>() {
                }.getType();
            }
        });

    }

    /**
     * 成功提交对用户操作
     *
     * @param op 用户操作编号
     */
    private void onUserOptionSuccess(int op) {
        switch (op) {
            // Op 0 toggles gstate between 1 (followed) and 0, e.g. 1 becomes 0 and the label
            // switches to FOLLOW.
            case 0:
                // 切换关注状态
                userDetail.setGstate(userDetail.getGstate() == 1 ? 0 : 1);
                userDetailFollowTextView.setText(userDetail.getGstate() == 1 ? FOLLOWED : FOLLOW);
                break;
            case 3:
                // The disabled state lasts until a reload sets it again from isblack.
                userDetailDeFriendLayout.setEnabled(false);
                laheijubaoTextView.setText("已拉黑");
                break;

        }
    }

    /**
     * Builds the ring animation but does not start it: progress runs from 0 to 1 in 3.6 s with an
     * accelerate-decelerate curve, while ringColor moves from the drawable's current color to
     * light green over the same 3.6 s.
     */
    private Animator prepareStyle2Animation() {
        AnimatorSet animation = new AnimatorSet();
        ObjectAnimator progressAnimation =
                ObjectAnimator.ofFloat(drawable, "progress", 0, 1f);
        progressAnimation.setDuration(3600);
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        ObjectAnimator colorAnimator =
                ObjectAnimator.ofInt(drawable, "ringColor", getResources().getColor(R.color.light_green));
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setDuration(3600);
        animation.playTogether(progressAnimation, colorAnimator);
        return animation;
    }

    @OnClick(R.id.viewUserDynamicRequireLayout)
    protected void onCheck(View view) {
        // Type 1 opens the dinner detail with DINNER_ID, type 2 the waiting-for-dinner detail with
        // WAIT_ID; type 0 does nothing.
        switch (dongTai.getType()) {
            case 1:
                Intent toDinnerDetail = new Intent(UserDetailActivity.this, DinnerDetailActivity.class);
                toDinnerDetail.putExtra("DINNER_ID", dongTai.getId());
                startActivity(toDinnerDetail);
                break;
            case 2:
                Intent toWaitDinnerDetail = new Intent(UserDetailActivity.this, WaitForDinnerDetailActivity.class);
                toWaitDinnerDetail.putExtra("WAIT_ID", dongTai.getId());
                startActivity(toWaitDinnerDetail);
                break;
        }
    }
}
