/*
 * Runs the first step of publishing a dinner: the screen gathers title, dating type, pay type,
 * time and restaurant into one ReleaseDinner and passes it to the step-2 activity. Each radio
 * button carries its enum value as a view tag, and every click goes through a change overload that
 * updates both the radio group and the model. The restaurant comes either from the launching
 * intent or from a RestaurantChangedEvent on the event bus after SelectRestaurantActivity is
 * opened; registration happens in onCreate and ends in onDestroy. The time is picked in
 * ReleaseDinnerDatePopupWindow, whose callback writes it back.
 */
package com.vellezo.fanfan.ui.dinner.release.dinner;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.event.RestaurantChangedEvent;
import com.vellezo.fanfan.context.helper.CityHelper;
import com.vellezo.fanfan.context.helper.CroutonHelper;
import com.vellezo.fanfan.context.helper.EventBusHelper;
import com.vellezo.fanfan.context.helper.LocHelper;
import com.vellezo.fanfan.domain.dinner.DatingType;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.domain.dinner.ReleaseDinner;
import com.vellezo.fanfan.domain.restaurant.Restaurant;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;
import com.vellezo.fanfan.ui.common.widget.date.SelectDatePopupWindow;
import com.vellezo.fanfan.ui.restaurant.SelectRestaurantActivity;
import com.vellezo.fanfan.util.DateUtil;
import com.vellezo.fanfan.util.StringUtil;
import com.vellezo.fanfan.util.UIUtil;

public class ReleaseDinnerStep1Activity extends DefaultActionBarActivity {

    @ViewInject(R.id.titleEditText)
    private EditText titleEditText;
    @ViewInject(R.id.datingTypeRadioGroup)
    private RadioGroup datingTypeRadioGroup;
    @ViewInject(R.id.datingTypeAnyRadioButton)
    private RadioButton datingTypeAnyRadioButton;
    @ViewInject(R.id.datingTypeMaleRadioButton)
    private RadioButton datingTypeMaleTypeRadioButton;
    @ViewInject(R.id.datingTypeFemaleRadioButton)
    private RadioButton datingTypeFemaleRadioButton;
    @ViewInject(R.id.chooseResulatRaidoButton)
    private RadioButton chooseResulatRaidoButton;
    @ViewInject(R.id.restaurantTextView)
    private TextView restaurantTextView;
    @ViewInject(R.id.timeTextView)
    private TextView timeTextView;
    @ViewInject(R.id.payTypeAARadioButton)
    private RadioButton payTypeAARadioButton;
    @ViewInject(R.id.payTypeMeRadioButton)
    private RadioButton payTypeMeRadioButton;
    @ViewInject(R.id.payTypeYouRadioButton)
    private RadioButton payTypeYouRadioButton;
    @ViewInject(R.id.payTypeRadioGroup)
    private RadioGroup payTypeRadioGroup;
    @ViewInject(R.id.chooseResulatRelativeLayout)
    private RelativeLayout chooseResulatRelativeLayout;
    @ViewInject(R.id.YouChooseRadioButton)
    private RadioButton YouChooseRadioButton;
    @ViewInject(R.id.YouSureRelativeLayout)
    private RelativeLayout YouSureRelativeLayout;
    private boolean flag = true;

    /**
     * Shared model that every handler writes into; onNext sends it whole as the "releaseDinner"
     * extra.
     */
    private ReleaseDinner releaseDinner = new ReleaseDinner();

    @Override
    protected String getActionBarTitle() {
        return "发布饭局";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_release_dinner_step_1);
        ViewUtils.inject(this);

        // initIntent runs before initView so that a restaurant passed in is shown at once.
        initIntent();
        EventBusHelper.register(this);
        initView();
        LocHelper.loc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    protected void initIntent() {
        // When the "Restaurant" extra is absent, getSerializableExtra returns null and the
        // restaurant stays unset until an event or the picker supplies one.
        this.releaseDinner.setRestaurant((Restaurant) this.getIntent().getSerializableExtra("Restaurant"));
    }

    protected void initView() {
        titleEditText.setText(releaseDinner.getTitle());
        titleEditText.addTextChangedListener(new TitleWatcher());
        // Tags must be set before any click, because the click handlers cast getTag back to the
        // enum.
        datingTypeAnyRadioButton.setTag(DatingType.ANY);
        datingTypeMaleTypeRadioButton.setTag(DatingType.MALE);
        datingTypeFemaleRadioButton.setTag(DatingType.FEMALE);
        change(releaseDinner.getDatingType());

        // A stored time that is now or already past is replaced with ReleaseDinner.createSafeTime
        // before it is displayed.
        if (System.currentTimeMillis() >= releaseDinner.getTime()) {
            releaseDinner.setTime(ReleaseDinner.createSafeTime());
        }
        timeTextView.setText(DateUtil.show(releaseDinner.getTime()));

        restaurantTextView.setText(releaseDinner.getRestaurantName());

        // The "choose a restaurant" option starts selected whether or not a restaurant was passed
        // in.
        chooseResulatRaidoButton.setChecked(true);

        payTypeAARadioButton.setTag(PayType.AA);
        payTypeMeRadioButton.setTag(PayType.ME);
        payTypeYouRadioButton.setTag(PayType.YOU);
        change(releaseDinner.getPayType());
    }

    @OnClick(R.id.payTypeAARadioButton)
    public void onPayTypeAACheck(View view) {
        change((PayType) view.getTag());
    }

    @OnClick(R.id.payTypeMeRadioButton)
    public void onPayTypeMeCheck(View view) {
        change((PayType) view.getTag());
    }

    @OnClick(R.id.payTypeYouRadioButton)
    public void onPayTypeYouCheck(View view) {
        change((PayType) view.getTag());
    }

    /**
     * Keeps the radio group and the model's pay type in step; initView uses it for the starting
     * state and each pay button uses it on click.
     */
    private void change(PayType payType) {
        UIUtil.change(payTypeRadioGroup, payType);
        releaseDinner.setPayType(payType);
    }

    @OnClick(R.id.datingTypeAnyRadioButton)
    public void onDatingTypeAnyCheck(View view) {
        change((DatingType) view.getTag());
    }

    @OnClick(R.id.datingTypeMaleRadioButton)
    public void onDatingTypeMaleCheck(View view) {
        change((DatingType) view.getTag());
    }

    @OnClick(R.id.datingTypeFemaleRadioButton)
    public void onDatingTypeFemaleCheck(View view) {
        change((DatingType) view.getTag());
    }

    /**
     * Same role as the PayType overload, for the dating type group.
     */
    private void change(DatingType datingType) {
        UIUtil.change(datingTypeRadioGroup, datingType);
        releaseDinner.setDatingType(datingType);
    }


    /**
     * EventBus delivers this on the main thread by its method-name convention. It stores the
     * picked restaurant and derives the model's city from the restaurant's city id, which the
     * picker launch then sends as CITY_CODE.
     */
    public  void  onEventMainThread(RestaurantChangedEvent event){
        Restaurant restaurant = event.getRestaurant();
        releaseDinner.setRestaurant(restaurant);
        releaseDinner.setCity(CityHelper.getByCode(restaurant.getCityid()));
        restaurantTextView.setText(releaseDinner.getRestaurantName());
        chooseResulatRaidoButton.setChecked(true);
    }

    @OnClick(R.id.timeChooseLayout)
    public void onSelectTime(View view) {

        ReleaseDinner.createSafeTime();
        ReleaseDinnerDatePopupWindow releaseDinnerDatePopupWindow = new ReleaseDinnerDatePopupWindow(ReleaseDinnerStep1Activity.this);
        // The callback runs only from the popup's complete button, so dismissing the popup another
        // way leaves the time unchanged.
        releaseDinnerDatePopupWindow.show(releaseDinner.getTime(), new SelectDatePopupWindow.SelectDateCallBack() {
            @Override
            public void onChanged(long time) {

                releaseDinner.setTime(time);
                timeTextView.setText(DateUtil.show(releaseDinner.getTime()));
            }
        });
    }

    /**
     * "You choose": no restaurant is sent (PlaceID 0), and the invitee picks the place.
     */
    @OnClick(R.id.YouSureRelativeLayout)
    private void onChoseYou(View view){
        // Clears the restaurant, so onNext accepts a null restaurant only because
        // YouChooseRadioButton is now checked.
        YouChooseRadioButton.setChecked(true);
        restaurantTextView.setText("");
        chooseResulatRaidoButton.setChecked(false);
        releaseDinner.setRestaurant(null);
    }

    @OnClick(R.id.YouChooseRadioButton)
    private void onChooseYou(View view){
        // Does the same as onChoseYou, triggered from the radio button itself.
        YouChooseRadioButton.setChecked(true);
        restaurantTextView.setText("");
        chooseResulatRaidoButton.setChecked(false);
        releaseDinner.setRestaurant(null);

    }

    @OnClick(R.id.chooseResulatRelativeLayout)
    private void onChooseRelatu(View view){
        // Switches back to picking a restaurant and opens the picker for the model's city; the
        // result comes back through onEventMainThread, not onActivityResult.
        YouChooseRadioButton.setChecked(false);
        chooseResulatRaidoButton.setChecked(true);
        Intent intent = new Intent(this, SelectRestaurantActivity.class);
        intent.putExtra("FROM_RELEASE",true);
        intent.putExtra("CITY_CODE",releaseDinner.getCity().code);
        this.startActivity(intent);
    }

    @OnClick(R.id.chooseResulatRaidoButton)
    private void onChoose(View view){
        // Does the same as onChooseRelatu, triggered from the radio button itself.
        YouChooseRadioButton.setChecked(false);
        chooseResulatRaidoButton.setChecked(true);

        Intent intent = new Intent(this, SelectRestaurantActivity.class);
        intent.putExtra("FROM_RELEASE",true);
        intent.putExtra("CITY_CODE",releaseDinner.getCity().code);
        this.startActivity(intent);
    }

    @OnClick(R.id.nextButton)
    private void onNext(View view) {
        // Checks run in order: an empty title warns first even when the restaurant is also
        // missing, and a null restaurant is allowed only when "you choose" is checked.
        if (StringUtil.isEmpty(releaseDinner.getTitle())) {
            CroutonHelper.warn(this, "请输入聚会主题");
        } else if (releaseDinner.getRestaurant() == null && !YouChooseRadioButton.isChecked()) {
            CroutonHelper.warn(this, "请输入餐厅");
        } else {
            Intent toStep2 = new Intent(this, ReleaseDinnerStep2Activity.class);
            toStep2.putExtra("releaseDinner", releaseDinner);
            this.startActivity(toStep2);
        }
    }

    /**
     * Only afterTextChanged does work, copying every edit into the model, so onNext reads the
     * title from releaseDinner rather than from the EditText.
     */
    private class TitleWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            releaseDinner.setTitle(UIUtil.getText(s));
        }
    }
}
