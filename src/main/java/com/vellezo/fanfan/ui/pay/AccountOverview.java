/*
 * Shows the signed-in user's balance and star level, with links to payment, withdrawal, the bill
 * list and description screens. load posts the current user id and token to the account-info
 * endpoint every time the activity resumes. Its callback stores the returned AccountBean and fills
 * the balance and level views. onPay depends on that stored bean, so it does nothing until a load
 * has succeeded. The three description handlers share one Intent and overwrite its Op and title
 * extras before each launch.
 */
package com.vellezo.fanfan.ui.pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.config.Server;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.pay.AccountBean;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.setting.DescriptionActivity;
import com.vellezo.fanfan.util.InternetUtil;

import java.lang.reflect.Type;

public class AccountOverview extends DefaultActionBarActivity {
    @ViewInject(R.id.accountFraeTextView)
    private TextView accountFraeTextView;
    @ViewInject(R.id.accountLevelTextView)
    private TextView accountLevelTextView;
    @ViewInject(R.id.accountLevelImageView)
    private ImageView accountLevelImageView;
    @ViewInject(R.id.accountPaymoneyButton)
    private Button accountPaymoneyButton;
    @ViewInject(R.id.accountWithdrawButton)
    private Button accountWithdrawButton;
    @ViewInject(R.id.accountDetailLayout)
    private RelativeLayout accountDetailLayout;
    @ViewInject(R.id.accountFareExplainRelativeLayout)
    private RelativeLayout accountFareExplainRelativeLayout;
    @ViewInject(R.id.accountFareAppealRelativeLayout)
    private RelativeLayout accountFareAppealRelativeLayout;
    @ViewInject(R.id.accountLevelExplainRelativeLayout)
    private RelativeLayout accountLevelExplainRelativeLayout;
    @ViewInject(R.id.accountLevelUpRelativeLayout)
    private RelativeLayout accountLevelUpRelativeLayout;

    /**
     * Null until the first successful load. Each later load replaces it, so it holds the most
     * recent server reply.
     */
    private AccountBean accountBean;
    //进入打车费说明,星级说明,如何提升等级
    private Intent toDescription;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountoverview);
        ViewUtils.inject(this);
        // toDescription is created whatever the network state, so the three
        // description handlers can always use it.
        toDescription=new Intent(this, DescriptionActivity.class);
        // Only a notice is shown here. The request itself starts from onResume, which runs after
        // onCreate.
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        }
    }

    /**
     * Connectivity is checked first, and nothing is sent when offline, which leaves the views and
     * accountBean as they were. The loading dialog opened in onStart is dismissed in both
     * onSuccess and onFailure.
     */
    public void load() {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
        } else {
            int id = Current.getId();
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("UserID", String.valueOf(id));
            requestParams.addBodyParameter("Token", Current.getUtoken());
            HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_ACCOUNT_INFO, requestParams, new ServerCallback<AccountBean>() {
                @Override
                public void onStart() {
                    super.onStart();
                    DialogHelper.showLoading(AccountOverview.this, R.string.message_loading);
                }

                @Override
                protected void onSuccess(AccountBean data) {
                    DialogHelper.dismissLoading(AccountOverview.this);
                    accountBean = data;
                    // The balance text is the bill value appended to a yuan sign.
                    accountFraeTextView.setText("￥" + data.getBill());
                    //1 一星用户 2二星用户 3三星用户 4四星用户 5五星用户
                    switch (data.getLevel()) {
                        case 1:
                            accountLevelImageView.setImageResource(R.drawable.level1);
                            accountLevelTextView.setText("一星用户");
                            break;
                        case 2:
                            accountLevelImageView.setImageResource(R.drawable.level2);
                            accountLevelTextView.setText("二星用户");
                            break;
                        case 3:
                            accountLevelImageView.setImageResource(R.drawable.level3);
                            accountLevelTextView.setText("三星用户");
                            break;
                        case 4:
                            accountLevelImageView.setImageResource(R.drawable.level4);
                            accountLevelTextView.setText("四星用户");
                            break;
                        case 5:
                            accountLevelImageView.setImageResource(R.drawable.level5);
                            accountLevelTextView.setText("五星用户");
                            break;
                    }
                }

                @Override
                protected void onFailure(String message) {
                    super.onFailure(message);
                    DialogHelper.dismissLoading(AccountOverview.this);
                }

                // Gson needs the full generic type JsonResponse<AccountBean> at runtime, and the
                // anonymous TypeToken subclass keeps it despite erasure.
                @Override
                protected Type getType() {
                    return new TypeToken<JsonResponse<AccountBean>>() {
                    }.getType();
                }
            });
        }
    }

    /**
     * Loading here rather than in onCreate refreshes the balance each time the user comes back,
     * e.g. from the payment or withdrawal screen.
     */
    @Override
    protected void onResume() {
        load();
        super.onResume();
    }

    @OnClick(R.id.accountPaymoneyButton)
    public void onPay(View view) {
        // Until account data has loaded there is no balance to pass on, so the tap is ignored.
        if (accountBean == null) {
            return;
        }
        Intent toPayMent=new Intent(this,PayMentActivity.class);
        toPayMent.putExtra("BILL",accountBean.getBill());//把当前帐户余额传递过去
        startActivity(toPayMent);
    }

    /**
     * Withdrawal opens without waiting for account data, unlike onPay.
     */
    @OnClick(R.id.accountWithdrawButton)
    public void onWithdraw(View view) {
        Intent withDraval=new Intent(this,WithDrawalActivity.class);
        startActivity(withDraval);
    }

    /**
     * No extras are passed, because the bill list loads its own data.
     */
    @OnClick(R.id.accountDetailLayout)
    public void onCheckDetail(View view) {
        Intent toDetail=new Intent(this,PayListActivity.class);
        startActivity(toDetail);
    }
    /**
     * Op 0 is sent here, Op 2 for the star-level text and Op 3 for levelling up, each with its own
     * title. Because the Intent is shared, every handler sets both extras again before launching.
     */
    @OnClick(R.id.accountFareExplainRelativeLayout)
    public void onFareExplain(View view) {
        toDescription.putExtra("Op", 0);
        toDescription.putExtra("title", "打车费说明");
        startActivity(toDescription);
    }

    @OnClick(R.id.accountFareAppealRelativeLayout)
    public void onFareAppeal(View view) {
    }

    @OnClick(R.id.accountLevelExplainRelativeLayout)
    public void onLevelExplain(View view) {
        toDescription.putExtra("Op",2);
        toDescription.putExtra("title","星级说明");
        startActivity(toDescription);
    }

    @OnClick(R.id.accountLevelUpRelativeLayout)
    public void onLevelUp(View view) {
        toDescription.putExtra("Op",3);
        toDescription.putExtra("title","如何提升等级");
        startActivity(toDescription);
    }

    @Override
    protected String getActionBarTitle() {
        return "账户信息";
    }
}
