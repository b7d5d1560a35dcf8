/*
 * Shows one restaurant passed in through the intent and lets the user act on it. onCreate reads
 * the restaurant from the intent and draws it at once; onResume then fetches it again from the
 * server by its business id and redraws it. The restaurant field is shared by every handler and is
 * replaced by server data on each resume and after each follow. The buttons confirm and place a
 * phone call, open a map screen, send a follow request, open the follower and recruitment lists,
 * or choose this restaurant, either for the release screen that opened this one or to start a new
 * release flow.
 */
package com.vellezo.fanfan.ui.restaurant;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.vellezo.fanfan.context.event.RestaurantChangedEvent;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.HttpHelper;
import com.vellezo.fanfan.context.helper.ImageHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.context.helper.ToastHelper;
import com.vellezo.fanfan.context.response.DefaultServerCallback;
import com.vellezo.fanfan.context.response.JsonResponse;
import com.vellezo.fanfan.context.response.ServerCallback;
import com.vellezo.fanfan.domain.location.Loc;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.activity.ImageBrowserActivity;
import com.vellezo.fanfan.ui.dinner.release.dinner.ReleaseDinnerStep1Activity;
import com.vellezo.fanfan.ui.discovery.IsHavaDinner;
import com.vellezo.fanfan.util.InternetUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择餐厅
 *
 */
public class RestaurantDetailActivity extends DefaultActionBarActivity {
    /**
     * Intent extra key for the Serializable Restaurant this screen shows; without it the screen
     * warns and goes back.
     */
    public static final String RESTAURANT = "RESTAURANT";
    /**
     * Intent extra key for a boolean telling whether the release screen opened this one; a missing
     * extra counts as true.
     */
    public static final String FROM_RELEASE = "FROM_RELEASE";

    /**
     * Chooses what the choose-this-restaurant button does: true posts the restaurant back to the
     * release screen, false starts a new release flow.
     */
    private boolean isFromRelease=true;

    //初始化控件相关
    @ViewInject(R.id.goThisRestaurantBigButton)
    private Button goThisRestaurantBigButton;
    @ViewInject(R.id.goThisRestaurantImageView)
    private ImageView goThisRestaurantImageView;
    @ViewInject(R.id.restaurantImageView)
    private ImageView restaurantImageView;
    @ViewInject(R.id.restaurantNameTextView)
    private TextView restaurantNameTextView;
    @ViewInject(R.id.restaurantAddressTextView)
    private TextView restaurantAddressTextView;
    @ViewInject(R.id.followTextView)
    private TextView followTextView;
    @ViewInject(R.id.followImageView)
    private ImageView followImageView;
    @ViewInject(R.id.avgPriceTextView)
    private TextView avgPriceTextView;
    @ViewInject(R.id.restaurantDistanceTextView)
    private TextView restaurantDistanceTextView;
    @ViewInject(R.id.followCountTextView)
    private TextView followCountTextView;
    @ViewInject(R.id.followCountRelativeLayout)
    private RelativeLayout followCountRelativeLayout;
    @ViewInject(R.id.recruitCountTextView)
    private TextView recruitCountTextView;
    @ViewInject(R.id.recruitCountRelativeLayout)
    private RelativeLayout recruitCountRelativeLayout;
    @ViewInject(R.id.locationLinearLayout)
    private LinearLayout locationLinearLayout;
    @ViewInject(R.id.callLinearLayout)
    private LinearLayout callLinearLayout;
    @ViewInject(R.id.followLinearLayout)
    private LinearLayout followLinearLayout;

    //数据
    private Restaurant restaurant;

    /**
     * Holds one entry, the large photo URL, for the image browser. showRestaurant rebuilds it on
     * every redraw.
     */
    private List<String> imagesPathList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent runs before super.onCreate, so restaurant is already set or left null when
        // the superclass's setup runs.
        initIntent();
        super.onCreate(savedInstanceState);
        // A null restaurant means initIntent already warned and called onGoBack. Returning here
        // skips the layout and view injection.
        if (restaurant == null) {
            return;
        }
        setContentView(R.layout.activity_restaurant_detail);
        ViewUtils.inject(this);
        // The list must exist before initView, because showRestaurant clears it and would
        // otherwise throw a NullPointerException.
        this.imagesPathList = new ArrayList<>();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (restaurant == null) {
            return;
        }
        // Reloading on every resume refreshes the follow and recruit counts after the user comes
        // back from another screen.
        loadRestaurant();
    }

    /**
     * 获取餐厅数据
     */
    private void loadRestaurant() {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        // The server finds the restaurant by its business id, so the intent's copy needs only a
        // valid id for this request.
        params.addBodyParameter("HotelID", String.valueOf(restaurant.getBusiness_id()));

        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_RESTAURANT_DETAIL, params, new ServerCallback<Restaurant>(this) {
            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
                // The loading dialog opened in onStart is closed on both failure and success, so
                // it cannot stay on screen.
                DialogHelper.dismissLoading(RestaurantDetailActivity.this);
            }

            @Override
            public void onStart() {
                super.onStart();
                DialogHelper.showLoading(RestaurantDetailActivity.this, "正在加载...", false);
            }

            @Override
            protected void onSuccess(Restaurant data) {
                // Replaces the whole restaurant with the server's copy, so any local change made
                // before the request, such as toggleFollow, is overwritten by what the server
                // returns.
                restaurant = data;
                showRestaurant();
                DialogHelper.dismissLoading(RestaurantDetailActivity.this);
            }

            @Override
            protected Type getType() {
                // Gives the callback the generic type JsonResponse<Restaurant>, which Gson cannot
                // read from a plain class at runtime.
                return new TypeToken<JsonResponse<Restaurant>>() {
                }.getType();
            }
        });
    }

    @OnClick(R.id.restaurantImageView)
    public void onCheckBigImage(View v) {
        Intent intent = new Intent(this, ImageBrowserActivity.class);
        intent.putExtra("IMAGE_INDEX", 0);
        // The cast works because imagesPathList is always created as an ArrayList, which is
        // Serializable. Index 0 opens the single photo in the list.
        intent.putExtra("IMAGE_PATH_LIST", (Serializable) imagesPathList);
        startActivity(intent);
    }


    private void initView() {
        showRestaurant();
    }

    private void showRestaurant() {
        // The list is cleared first so repeated redraws keep exactly one entry instead of adding
        // the same URL again.
        imagesPathList.clear();
        imagesPathList.add(restaurant.getPhoto_url());
        UIUtil.setGone(goThisRestaurantImageView, true);
        // The view shows the small photo URL, while the browser list holds the large one.
        ImageHelper.displayImg(restaurantImageView, restaurant.getS_photo_url());
        restaurantNameTextView.setText(restaurant.getName());
        restaurantDistanceTextView.setText(LocHelper.distance(restaurant.getLatitude(), restaurant.getLongitude()));
        restaurantAddressTextView.setText(restaurant.getAddress());
        avgPriceTextView.setText("人均消费:\t" + getString(R.string.ui_rmb, restaurant.getAvg_price()));
        followCountTextView.setText(getString(R.string.ui_count_with_brackets, restaurant.getGcount()));
        recruitCountTextView.setText(getString(R.string.ui_count_with_brackets, restaurant.getYcount()));
        // isguanzhu 0 means not followed, so the label offers 添加关注 with the guanzhu icon. Any
        // other value, for example 1, shows 取消关注 and yiguanzhu.
        followTextView.setText(restaurant.getIsguanzhu() == 0 ? "添加关注" : "取消关注");
        followImageView.setImageResource(restaurant.getIsguanzhu() == 0 ? R.drawable.guanzhu : R.drawable.yiguanzhu);
    }

    //----------------------------Menu---------------------------------------------------

    /**
     * 打电话按钮回调
     */
    @OnClick(R.id.callLinearLayout)
    public void onCall(View view) {
        // The number is trimmed so that a value made only of spaces is caught as empty in
        // onCall(String).
        String tel = StringUtil.trim(restaurant.getTelephone());
        onCallDialog(tel);
    }

    private void onCallDialog(final String tel) {
        new android.app.AlertDialog.Builder(this)
                .setTitle("确认")
                .setMessage("你确定要给" + restaurant.getName() + "拨打电话吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The trimmed number is captured as final so that the dialog listener can
                        // pass it on when the user confirms.
                        onCall(tel);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create().show();
    }


    public void onCall(String tel) {
        // An empty number shows a toast and does not start any call.
        if (tel.isEmpty()) {
            ToastHelper.show("该用户没有预留电话号码！");
        } else {
            try {
                // ACTION_CALL dials at once without showing a dialer. Any exception thrown by
                // startActivity is caught and reported as a failed call.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + tel));
                startActivity(intent);
            } catch (Exception e) {
                ToastHelper.show("拨打电话失败！");
            }
        }
    }

    /**
     * 导航按钮回调
     */
    @OnClick(R.id.locationLinearLayout)
    public void onLocation(View view) {
        Loc loc = LocHelper.loc(restaurant.getLatitude(), restaurant.getLongitude());
        // Coordinates that fail the Loc check show a notice instead of opening the map screen.
        if (!loc.valid()) {
            CroutonHelper.info(this, "获取餐厅的经纬度失败！");
        } else {
            Intent intent = new Intent(this, RestaurantMarkerActivity.class);
            // The map screen receives the Loc object under LOC and the display name under NAME.
            intent.putExtra("LOC", loc);
            intent.putExtra("NAME", restaurant.getName());
            startActivity(intent);
        }
    }

    /**
     * 关注按钮回调
     */
    @OnClick(R.id.followLinearLayout)
    public void onFollow(View view) {
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
            return;
        }

        RequestParams params = new RequestParams();
        params.addBodyParameter("UserID", Current.getIdString());
        params.addBodyParameter("Token", Current.getUtoken());
        params.addBodyParameter("GID", String.valueOf(restaurant.getBusiness_id()));
        params.addBodyParameter("Op", "1");
        HttpHelper.send(HttpRequest.HttpMethod.POST, Server.URL_FOLLOW_USER, params, new DefaultServerCallback(this) {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            protected void onSuccess(String data) {
                // The label is read before the data changes, so the message names the action just
                // done, for example 添加关注成功.
                CroutonHelper.info(RestaurantDetailActivity.this, followTextView.getText() + "成功");
                // The local flag flips first, then loadRestaurant fetches the server's state and
                // redraws the label and counts from it.
                restaurant.toggleFollow();
                loadRestaurant();
            }

            @Override
            protected void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * 查看关注按钮回调
     */
    @OnClick(R.id.followCountRelativeLayout)
    public void onShowFollow(View view) {
        Intent toAttention=new Intent(this,AttentionRestaurantActivity.class);
        // Both list screens receive the restaurant's business id under the same HOTELID key.
        toAttention.putExtra("HOTELID",restaurant.getBusiness_id());
        startActivity(toAttention);
    }

    /**
     * 查看招募信息按钮回调
     */
    @OnClick(R.id.recruitCountRelativeLayout)
    public void onShowRecruit(View view) {
        Intent toRecuitment=new Intent(this,RecruitmentDinner.class);
        toRecuitment.putExtra("HOTELID",restaurant.getBusiness_id());
        startActivity(toRecuitment);
    }

    /**
     * 去这家餐厅按钮回调
     */
    @OnClick({R.id.goThisRestaurantImageView, R.id.goThisRestaurantBigButton})
    public void onGoThisRestaurant(View view) {
        // The network check runs before both branches, even though the release-screen branch only
        // posts an event.
        if (!InternetUtil.isNetworkConnected(this)) {
            CroutonHelper.info(this, "网络已断开连接，请检查网络");
            return;
        }
        // The release screen receives the chosen restaurant through the event bus, and this screen
        // closes so the user returns to it.
        if(isFromRelease) {
            //通知发布页面已选的餐厅并返回
            EventBusHelper.post(new RestaurantChangedEvent(restaurant));
            finish();
        }else {
            // The check is made with argument 1; when it answers true, no release screen is
            // opened and this screen stays.
            IsHavaDinner.isHaveDinner(1, new IsHavaDinner.Callback() {
                @Override
                public void onResult(boolean isHave) {
                    if (isHave) {
                        CroutonHelper.warn(RestaurantDetailActivity.this, "该城市您已经发布过饭局！");
                    } else {
                        // When no release exists yet, the release flow starts with this restaurant
                        // under the Restaurant key, and this screen closes.
                        Intent toRelease = new Intent(RestaurantDetailActivity.this, ReleaseDinnerStep1Activity.class);
                        toRelease.putExtra("Restaurant", restaurant);
                        startActivity(toRelease);
                        finish();
                    }
                }
            });
        }
    }

    //-----------------------  Intent Init ---------------------------------------

    private void initIntent() {
        Intent intent = getIntent();
        // onGoBack does not return from this method, so it returns explicitly after the warning
        // instead of reading a missing intent on the next line.
        if (intent == null || !intent.hasExtra(RESTAURANT)) {
            CroutonHelper.warn(this, R.string.message_invalid_intent);
            onGoBack();
            return;
        }
        // A missing FROM_RELEASE extra defaults to true, so callers that send only the restaurant
        // get the return-to-release behaviour.
        isFromRelease=intent.getBooleanExtra(FROM_RELEASE,true);
        restaurant = (Restaurant) intent.getSerializableExtra(RESTAURANT);
        // With restaurant still null, the screen is left without drawing or loading anything.
        if (restaurant == null) {
            CroutonHelper.warn(this, R.string.message_invalid_intent);
            onGoBack();
        }
    }

    //-----------------------  Action Bar ---------------------------------------
    @Override
    protected String getActionBarTitle() {
        // Returns an empty title while restaurant is null, for example after an invalid intent,
        // instead of throwing a NullPointerException.
        return restaurant == null ? "" : restaurant.getName();
    }

}
