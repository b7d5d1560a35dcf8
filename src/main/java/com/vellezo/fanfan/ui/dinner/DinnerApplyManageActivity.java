/*
 * Shows a dinner's creator everyone who applied to it and lets them act on each application. The
 * dinner arrives as a serialized intent extra. loadData posts its id and the current user's
 * credentials to the apply-list endpoint, setData stores the reply, and initView rebuilds the list
 * headers from it. Users in state 1 count as accepted, and only the first of them gets a header
 * row built by getView; all other applicants fill the adapter below a count header. A
 * DinnerManegeStateChangeEvent delivered on the main thread triggers a full reload, so the
 * activity stays registered with EventBus from onCreate until onDestroy.
 */
package com.vellezo.fanfan.ui.dinner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.event.DinnerManegeStateChangeEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.dinner.DinnerApplyUser;
import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.domain.dinner.DinnerManageState;
import com.vellezo.fanfan.service.ConnectRongService;
import com.vellezo.fanfan.ui.account.UserDetailActivity;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.dinner.adapter.DinnerApplyListAdapter;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.InternetUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 报名管理类
 */
public class DinnerApplyManageActivity extends DefaultActionBarActivity {

    /**
     * Intent extra key for the serialized DinnerDetail; without it initIntent finishes the
     * activity straight away.
     */
    public static final String DINNER_DETAIL = "DINNER_DETAIL";
    /**
     * Map keys that getApplyUsers uses to separate users in state 1 (ACCEPT) from everyone else
     * (APPLY).
     */
    private static final String ACCEPT = "accept";
    private static final String APPLY = "apply";

    /**
     * The same object as this, kept so that anonymous listeners and DinnerManageState handlers
     * receive the activity.
     */
    private DinnerApplyManageActivity context;
    private DinnerDetail dinnerDetail;
    /**
     * Sent as the EctID body parameter on every load.
     */
    private int dinnerId;
    /**
     * Passed to DateUtil.countDown each time the accept header is refreshed.
     */
    private String startTime;
    private ListView mListView;
    /**
     * The last list from the server; setData guarantees it is never null once initView runs.
     */
    private List<DinnerApplyUser> mList;
    private DinnerApplyListAdapter mAdapter;
    /**
     * These header views are inflated lazily and kept across reloads, so initView can remove the
     * old instances before adding them again.
     */
    private View acceptItemView;
    private View acceptHeaderView;
    private View applyHeaderView;
    private View emptyView;

    /**
     * Filled by ViewUtils.inject, which runs on the activity in onCreate and again with each
     * inflated header view in initView.
     */
    @ViewInject(R.id.dinnerApplyPTRListView)
    private PullToRefreshListView pullToRefreshListView;
    @ViewInject(R.id.acceptImageView)
    private ImageView acceptImageView;
    @ViewInject(R.id.acceptCountTextView)
    private TextView acceptCountTextView;
    @ViewInject(R.id.remainingTimeTextView)
    private TextView remainingTimeTextView;
    @ViewInject(R.id.applyCountTextView)
    private TextView applyCountTextView;
    @ViewInject(R.id.toEditDinnerButton)
    private Button toEditDinnerButton;

    /**
     * initIntent must run before super.onCreate so that a missing extra calls finish() early; the
     * return then skips layout, injection and EventBus registration, which is why onDestroy
     * unregisters only when dinnerDetail is non-null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        initIntent();
        super.onCreate(savedInstanceState);
        if (this.dinnerDetail == null) {
            return;
        }
        setContentView(R.layout.activity_dinner_apply_manage);
        // Injection has to come before setListener, because setListener dereferences
        // pullToRefreshListView.
        ViewUtils.inject(this);
        // Registration comes before the first load so that state-change events posted by row
        // handlers reach onEventMainThread.
        EventBus.getDefault().register(this);
        loadData();
        setListener();
    }

    private void initIntent() {
        context = this;
        this.dinnerDetail = (DinnerDetail) getIntent().getSerializableExtra(DINNER_DETAIL);
        if (this.dinnerDetail == null) {
            finish();
            return;
        }
        this.dinnerId = this.dinnerDetail.getId();
        this.startTime = this.dinnerDetail.getDate();
        this.startTime = this.dinnerDetail.getDate();
    }

    /**
     * Only a pull down reloads data; pull up is deliberately ignored.
     */
    private void setListener() {
        pullToRefreshListView.setOnRefreshListener(
                new PullToRefreshBase.OnRefreshListener2<ListView>() {
                    @Override
                    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                        loadData();
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        //ignore
                    }
                }
        );
    }

    /**
     * When offline it only shows a notice and leaves the current list untouched; otherwise it
     * fires an asynchronous POST whose success path goes to setData.
     */
    private void loadData() {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        } else {

            RequestParams params = new RequestParams();
            params.addBodyParameter("EctID", String.valueOf(dinnerId));
            // PullID is always sent as 0.
            params.addBodyParameter("PullID", "0");
            params.addBodyParameter("UserID", Current.getIdString());
            params.addBodyParameter("Token", Current.getUtoken());

            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_APPLY_LIST, params,
                    new ServerCallback<List<DinnerApplyUser>>() {
                        @Override
                        protected void onSuccess(List<DinnerApplyUser> data) {
                            setData(data);
                        }

                        @Override
                        protected Type getType() {
                            // Gives the full JsonResponse wrapper type so ServerCallback can parse
                            // the envelope with Gson and pass only the inner list to onSuccess.
                            return new TypeToken<JsonResponse<List<DinnerApplyUser>>>() {
                            }.getType();
                        }
                    });
        }

    }

    /**
     * A null list becomes an empty one, so that the size check and the split in initView cannot
     * fail.
     */
    private void setData(List<DinnerApplyUser> userList) {
        if (userList != null) {
            mList = userList;
        } else {
            mList = new ArrayList<DinnerApplyUser>();
        }
        initView();
    }

    private void initView() {
        System.currentTimeMillis();
        // Ends the pull-down spinner before the headers are rebuilt.
        if (pullToRefreshListView != null && pullToRefreshListView.isRefreshing()) {
            pullToRefreshListView.onRefreshComplete();
        }

        // Pulling starts disabled and is switched back on only when at least one user is present,
        // so an empty dinner cannot be pulled to refresh.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView = pullToRefreshListView.getRefreshableView();
        if (acceptHeaderView == null) {
            acceptHeaderView = LayoutInflater.from(this).inflate(R.layout.list_header_accept, null);
        }

        // Every header is removed before it is re-added, so that repeated loads do not stack
        // duplicate rows.
        mListView.removeHeaderView(acceptHeaderView);
        mListView.removeHeaderView(applyHeaderView);
        mListView.removeHeaderView(acceptItemView);
        mListView.removeHeaderView(emptyView);

        //已接受图片标签
        ViewUtils.inject(this, acceptHeaderView);
        // The accept header is added as non-selectable, so tapping it does nothing.
        mListView.addHeaderView(acceptHeaderView, null, false);

        // With no users, the header hides the image and shows zero applicants.
        if (mList.size() == 0) {
            if (emptyView == null) {
                emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null);
            }
            ViewUtils.inject(this, emptyView);
            setAcceptHeaderView(0, false);
            //无人报名且饭局状态为0时显示空视图
            if (dinnerDetail.getState() == 0) {
                // The empty placeholder appears only while the dinner's state is 0.
                mListView.addHeaderView(emptyView);
            }
        }


        //已确认
        if (getApplyUsers(mList).get(ACCEPT).size() > 0) {

            // Only the first accepted user gets a row, bound through getView and reusing the
            // previous acceptItemView; with 3 accepted users there is one row and the header reads
            // 3 confirmed.
            acceptItemView =
                    getView(acceptItemView, getApplyUsers(mList).get(ACCEPT).get(0));
            //添加第一个接受成员的headView
            mListView.addHeaderView(acceptItemView);
            //设置已接受用户数量的headView
            setAcceptHeaderView(getApplyUsers(mList).get(ACCEPT).size(), true);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }

        //有报名
        if (getApplyUsers(mList).get(APPLY).size() > 0) {

            if (applyHeaderView == null) {
                applyHeaderView = LayoutInflater.from(this).inflate(R.layout.list_header_apply, null);
            }
            //已报名人数的headView
            ViewUtils.inject(this, applyHeaderView);
            // The count covers every user whose state is not 1.
            setApplyHeaderView(getApplyUsers(mList).get(APPLY).size());
            mListView.addHeaderView(applyHeaderView, null, false);
            //设置已接受用户数量的headView
            setAcceptHeaderView(getApplyUsers(mList).get(ACCEPT).size(), true);
            pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        }

        // The adapter receives only the users who are not accepted, so accepted users after the
        // first are counted in the header but get no row.
        mAdapter = new DinnerApplyListAdapter(context, getApplyUsers(mList).get(APPLY));
        pullToRefreshListView.setAdapter(mAdapter);

    }

    /**
     * When isAccept is false the text always shows zero applicants, whatever the count; the
     * countdown from startTime is recalculated on every call.
     */
    private void setAcceptHeaderView(int applyUsersCount, boolean isAccept) {

        acceptImageView.setVisibility(isAccept ? View.VISIBLE : View.GONE);
        acceptCountTextView.setText(isAccept ? "已确认" + applyUsersCount + "人" : "已报名0人");
        remainingTimeTextView.setText(DateUtil.countDown(startTime));

    }

    private void setApplyHeaderView(int applyUsersCount) {
        applyCountTextView.setText("已报名" + applyUsersCount + "人");
    }

    /**
     * Builds or rebinds a single applicant row using the same item layout and ApplyListHolder as
     * DinnerApplyListAdapter; on a fresh view the holder is stored as the tag so later calls can
     * skip the lookups.
     */
    public View getView(View convertView, final DinnerApplyUser apply) {

        DinnerApplyListAdapter.ApplyListHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(this).inflate(R.layout.item_dinner_apply, null);

            holder = new DinnerApplyListAdapter.ApplyListHolder();
            ViewUtils.inject(holder, convertView);
            convertView.setTag(holder);
        } else {
            holder = (DinnerApplyListAdapter.ApplyListHolder) convertView.getTag();
        }
        ImageHelper.displayAvatar(holder.avatarView, apply.getImg());
        holder.avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onUserDetail(apply.getUserID());
            }
        });
        holder.levelView.setLevel(apply.getLevel());
        holder.usernameTextView.setText(apply.getUserName());
        holder.distanceTextView.setText(LocHelper.distance(apply.getLat(), apply.getLng()));
        holder.lastTimeTextView.setText(DateUtil.diff(apply.getLastLoginTime()));
        holder.genderAndAgeView.setGender(apply.getSex()).setAge(apply.getAge());

        //报名时间
        holder.applyTimeTextView.setText("报名时间："
                + DateUtil.show(apply.getAddDate()));

        //电话
        if (apply.getState() == 1) {
            // The phone number and its tap-to-call area appear only for users in state 1.
            holder.phoneNumberTextView.setText("" + apply.getPhone());
            holder.phoneNumberLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onCallDialog(apply.getPhone());
                        }
                    }
            );
            holder.phoneNumberLayout.setVisibility(View.VISIBLE);
        } else {
            holder.phoneNumberLayout.setVisibility(View.GONE);
        }

        //发消息
        holder.sendMessageLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onChat(String.valueOf(apply.getUserID()), apply.getUserName());
                    }
                }
        );

        // The DinnerManageState chosen from the dinner and this applicant sets the icon and the
        // click action; when it is null the row gets neither.
        final DinnerManageState state = DinnerManageState.convert(dinnerDetail, apply);

        if (state != null) {
            holder.applyStateImageView.setImageDrawable(
                    ResourcesHelper.getDrawable(
                            state.getDrawableResId()
                    )
            );

            holder.applyStateLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The network is checked at click time, so a handler never starts a
                            // request while offline.
                            if (!InternetUtil.isNetworkConnected(DinnerApplyManageActivity.this)) {
                                CroutonHelper.info(DinnerApplyManageActivity.this, "网络已断开连接，请检查网络");
                            } else {
                                state.onHandle(context, dinnerDetail, apply);
                            }
                        }
                    }
            );
        }

        return convertView;

    }

    /**
     * Asks for confirmation before onCall places the call.
     */
    private void onCallDialog(final String tel) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(this).setTitle("确认").setMessage("你确定要打电话吗？");
        builder.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialog, int which) {
                        onCall(tel);
                    }
                }
        );
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * tel must be non-null because isEmpty is called on it; ACTION_CALL dials directly, and any
     * exception from startActivity is turned into a warning.
     */
    public void onCall(String tel) {
        if (tel.isEmpty()) {
            CroutonHelper.warn(this, "该用户没有预留电话号码！");
        } else {
            try {
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(callIntent);
            } catch (Exception e) {
                CroutonHelper.warn(this, "拨打电话失败！");
            }
        }
    }

    /**
     * 返回接受成员和报名成员列表
     *
     * @param users 全部报名用户
     * @return map
     */
    private Map<String, List<DinnerApplyUser>> getApplyUsers(List<DinnerApplyUser> users) {
        List<DinnerApplyUser> acceptUserList = new ArrayList<>();
        List<DinnerApplyUser> applyUserList = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            if (users.get(i).getState() == 1) {
                acceptUserList.add(users.get(i));
            } else {
                applyUserList.add(users.get(i));
            }
        }

        final Map<String, List<DinnerApplyUser>> map = new HashMap<>();
        map.put(ACCEPT, acceptUserList);
        map.put(APPLY, applyUserList);

        return map;
    }

    /**
     * Opens a Rong private chat keyed by the user id as a string.
     */
    public void onChat(String targetId, String targetName) {
        ConnectRongService.getClient().startPrivateChat(this.context, targetId, targetName);
    }

    /**
     * The profile screen receives the user id under USER_ID.
     */
    public void onUserDetail(int userId) {
        Intent intent = new Intent(this.context, UserDetailActivity.class);
        intent.putExtra("USER_ID", userId);
        context.startActivity(intent);
    }

    /**
     * 按状态倒序排序报名人员
     */
    private void sortApplyUsers(List<DinnerApplyUser> applyUsers) {
        // States are compared as strings in reverse order, so the comparison is lexicographic:
        // states 2 and 10 put 2 first, because "2" sorts after "10".
        Collections.sort(applyUsers, new Comparator<DinnerApplyUser>() {

            @Override
            public int compare(DinnerApplyUser l, DinnerApplyUser r) {
                return String.valueOf(r.getState()).compareTo(String.valueOf(l.getState()));
            }

        });
    }

    /**
     * xUtils binds this handler to clicks on toEditDinnerButton.
     */
    @OnClick(R.id.toEditDinnerButton)
    private void onEditDinner(View v) {

    }


    /**
     * greenrobot EventBus calls this on the UI thread because of its name; every operation goes to
     * the default branch and reloads the list.
     */
    public void onEventMainThread(DinnerManegeStateChangeEvent event) {
        String logPrefix =
                "创建者：" + Current.getId() + " " + Current.getUser().getUsername() + " "
                        + "%1$s" + " "
                        + "申请者：" + event.getApply().getUserID() + " " + event.getApply().getUserName() + " "
                        + "饭局：" + dinnerId + " " + dinnerDetail.getTitle();
        switch (event.getOp()) {
            default:
                loadData();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (this.dinnerDetail != null) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    @Override
    protected String getActionBarTitle() {
        return ResourcesHelper.getString(R.string.ui_dinner_apply_manage);
    }
}
