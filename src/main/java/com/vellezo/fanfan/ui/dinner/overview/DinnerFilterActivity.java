/*
 * Filter screen for the dinner overview. Values are loaded from per-user storage into fields and
 * shown in text views and radio groups. Option dialogs and radio clicks change only the fields.
 * The fields are written back only when the filter button is pressed, which then posts
 * DinnerFilterChangedEvent and leaves. The reset menu returns the edited fields to ANY without
 * saving.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.content.DialogInterface;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.config.Shared;
import com.vellezo.fanfan.context.event.DinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.domain.dinner.AgeRange;
import com.vellezo.fanfan.domain.dinner.CareerType;
import com.vellezo.fanfan.domain.dinner.DatingTime;
import com.vellezo.fanfan.domain.dinner.FilterDatingType;
import com.vellezo.fanfan.domain.dinner.LevelType;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.domain.dinner.ShuttleAndFareType;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.List;

public class DinnerFilterActivity extends AbstractDinnerFilterActivity {

    @ViewInject(R.id.ageRangeTextView)
    private TextView ageRangeTextView;
    @ViewInject(R.id.datingTypeTextView)
    private TextView datingTypeTextView;
    @ViewInject(R.id.datingTimeTextView)
    private TextView datingTimeTextView;
    @ViewInject(R.id.levelTypeTextView)
    private TextView levelTypeTextView;

    @ViewInject(R.id.payTypeRadioGroup)
    private RadioGroup payTypeRadioGroup;
    @ViewInject(R.id.payTypeAnyRadioButton)
    private RadioButton payTypeAnyRadioButton;
    @ViewInject(R.id.payTypeAARadioButton)
    private RadioButton payTypeAARadioButton;
    @ViewInject(R.id.payTypeYouRadioButton)
    private RadioButton payTypeYouRadioButton;
    @ViewInject(R.id.payTypeMeRadioButton)
    private RadioButton payTypeMeRadioButton;

    @ViewInject(R.id.shuttleAndFareTypeRadioGroup)
    private RadioGroup shuttleAndFareTypeRadioGroup;
    @ViewInject(R.id.shuttleAndFareTypeAnyRadioButton)
    private RadioButton shuttleAndFareTypeAnyRadioButton;
    @ViewInject(R.id.shuttleAndFareTypeShuttleRadioButton)
    private RadioButton shuttleAndFareTypeShuttleRadioButton;
    @ViewInject(R.id.shuttleAndFareTypeHaveFareRadioButton)
    private RadioButton shuttleAndFareTypeHaveFareRadioButton;
    @ViewInject(R.id.ageRangeOptionRelativeLayout)
    private RelativeLayout ageRangeOptionRelativeLayout;

    @ViewInject(R.id.datingTypeOptionRelativeLayout)
    private RelativeLayout datingTypeOptionRelativeLayout;

    @ViewInject(R.id.datingTimeOptionRelativeLayout)
    private RelativeLayout datingTimeOptionRelativeLayout;

    @ViewInject(R.id.levelTypeOptionRelativeLayout)
    private RelativeLayout levelTypeOptionRelativeLayout;
    private AgeRange ageRange;
    private FilterDatingType datingType;
    private DatingTime datingTime;
    private LevelType levelType;
    private PayType payType;
    /**
     * Loaded and saved back as is; no control on this screen changes it, and reset leaves it
     * alone.
     */
    private CareerType careerType;
    private ShuttleAndFareType shuttleAndFareType;
    /**
     * These lists, like the inherited ones, start with ANY, which reset relies on by taking index
     * 0. Their order also fixes the row order in the option dialogs.
     */
    private final List<FilterDatingType> datingTypeList = Arrays.asList(FilterDatingType.ANY, FilterDatingType.FEMALE, FilterDatingType.MALE);
    private final List<LevelType> levelTypeList = Arrays.asList(LevelType.ANY, LevelType.LEVEL_1, LevelType.LEVEL_2, LevelType.LEVEL_3, LevelType.LEVEL_4, LevelType.LEVEL_5);
    private final List<DatingTime> datingTimeList = Arrays.asList(DatingTime.ANY, DatingTime.TODAY, DatingTime.TOMORROW, DatingTime.WITHIN_A_WEEK);

    @Override
    protected void initFilterData() {
        this.payType = Shared.DinnerOverviewFilter.getPayTye(id);
        this.shuttleAndFareType = Shared.DinnerOverviewFilter.getShuttleAndFareType(id);
        this.ageRange = Shared.DinnerOverviewFilter.getAgeRange(id);
        this.datingType = Shared.DinnerOverviewFilter.getDatingType(id);
        this.datingTime = Shared.DinnerOverviewFilter.getDatingTime(id);
        this.careerType = Shared.DinnerOverviewFilter.getCareerType(id);
        this.levelType = Shared.DinnerOverviewFilter.getLevelType(id);
    }

    @Override
    protected void initView() {
        // The action bar menu is shown and labelled as the reset action handled by initFilter.
        this.actionbarMenu.setVisibility(View.VISIBLE);
        this.actionbarMenuText.setText("重置");

        // Each button's tag holds its enum value. The tags are set before change() below, which
        // passes the radio group and value to UIUtil.change.
        payTypeAnyRadioButton.setTag(PayType.ANY);
        payTypeAARadioButton.setTag(PayType.AA);
        payTypeYouRadioButton.setTag(PayType.YOU);
        payTypeMeRadioButton.setTag(PayType.ME);

        shuttleAndFareTypeAnyRadioButton.setTag(ShuttleAndFareType.ANY);
        shuttleAndFareTypeHaveFareRadioButton.setTag(ShuttleAndFareType.HAVE_FARE);
        shuttleAndFareTypeShuttleRadioButton.setTag(ShuttleAndFareType.SHUTTLE);

        change(payType);
        change(shuttleAndFareType);
        // Each enum supplies a string resource id, so the text view shows that option's label.
        ageRangeTextView.setText(ageRange.getStringResId());
        datingTypeTextView.setText(datingType.getStringResId());
        datingTimeTextView.setText(datingTime.getStringResId());
        levelTypeTextView.setText(levelType.getStringResId());
    }

    /**
     * Reset: pay and shuttle go through change(), and the other edited fields take index 0 (ANY)
     * of their lists. initView then redraws everything, re-running change() with the reset values.
     * Nothing is stored until the filter button is pressed.
     */
    @OnClick(R.id.actionbarMenu)
    private void initFilter(View view) {
        change(PayType.ANY);
        change(ShuttleAndFareType.ANY);
        this.ageRange = ageRangeList.get(0);
        this.datingType = datingTypeList.get(0);
        this.datingTime = datingTimeList.get(0);
        this.levelType = levelTypeList.get(0);
        initView();
    }

    @OnClick(R.id.ageRangeOptionRelativeLayout)
    public void onSelectAgeRange(View view) {
        DialogHelper.showSelectOptionDialog(this, ageRangeList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the clicked row index, taken from the same list that filled the dialog,
                // so it maps straight to an entry.
                ageRange = ageRangeList.get(which);
                ageRangeTextView.setText(ageRange.getStringResId());

            }
        });
    }

    @OnClick(R.id.datingTypeOptionRelativeLayout)
    public void onSelectDatingType(View view) {
        DialogHelper.showSelectOptionDialog(this, datingTypeList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Kept only in the field and text view until onFilter saves it.
                datingType = datingTypeList.get(which);
                datingTypeTextView.setText(datingType.getStringResId());

            }
        });
    }

    @OnClick(R.id.datingTimeOptionRelativeLayout)
    public void onSelectDatingTime(View view) {
        DialogHelper.showSelectOptionDialog(this, datingTimeList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                datingTime = datingTimeList.get(which);
                datingTimeTextView.setText(datingTime.getStringResId());
            }
        });
    }

    @OnClick(R.id.levelTypeOptionRelativeLayout)
    public void onSelectLevelType(View view) {
        DialogHelper.showSelectOptionDialog(this, levelTypeList, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                levelType = levelTypeList.get(which);
                levelTypeTextView.setText(levelType.getStringResId());
            }
        });
    }

    @OnClick(R.id.payTypeAnyRadioButton)
    public void changePayTypeAny(View view) {
        change(PayType.ANY);
    }

    @OnClick(R.id.payTypeAARadioButton)
    public void changePayTypeAA(View view) {
        change(PayType.AA);
    }

    @OnClick(R.id.payTypeYouRadioButton)
    public void changePayTypeYou(View view) {
        change(PayType.YOU);
    }

    @OnClick(R.id.payTypeMeRadioButton)
    public void changePayTypeMe(View view) {
        change(PayType.ME);
    }

    @OnClick(R.id.shuttleAndFareTypeAnyRadioButton)
    public void changeShuttleAndFareTypeAny(View view) {
        change(ShuttleAndFareType.ANY);
    }

    @OnClick(R.id.shuttleAndFareTypeShuttleRadioButton)
    public void changeShuttleAndFareTypeShuttle(View view) {
        change(ShuttleAndFareType.SHUTTLE);
    }

    @OnClick(R.id.shuttleAndFareTypeHaveFareRadioButton)
    public void changeShuttleAndFareTypeHaveFare(View view) {
        change(ShuttleAndFareType.HAVE_FARE);
    }

    /**
     * Updates the radio group and then the field, so the field always holds the value last applied
     * to the group, whether it came from a click, a load or a reset.
     */
    private void change(ShuttleAndFareType shuttleAndFareType) {
        UIUtil.change(shuttleAndFareTypeRadioGroup, shuttleAndFareType);
        this.shuttleAndFareType = shuttleAndFareType;
    }

    private void change(PayType payType) {
        UIUtil.change(payTypeRadioGroup, payType);
        this.payType = payType;
    }

    /**
     * All seven values are stored under the id before the event is posted, so listeners that react
     * by reloading read the new filter.
     */
    @OnClick(R.id.filterButton)
    private void onFilter(View view) {
        Shared.DinnerOverviewFilter.setAgeRange(id, ageRange);
        Shared.DinnerOverviewFilter.setCareerType(id, careerType);
        Shared.DinnerOverviewFilter.setDatingTime(id, datingTime);
        Shared.DinnerOverviewFilter.setDatingType(id, datingType);
        Shared.DinnerOverviewFilter.setLevelType(id, levelType);
        Shared.DinnerOverviewFilter.setShuttleAndFareType(id, shuttleAndFareType);
        Shared.DinnerOverviewFilter.setPayTye(id, payType);
        EventBus.getDefault().post(new DinnerFilterChangedEvent());
        onGoBack();
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_dinner_filter;
    }

}
