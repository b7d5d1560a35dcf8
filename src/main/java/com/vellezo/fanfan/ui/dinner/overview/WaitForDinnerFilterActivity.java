/*
 * Lets the user pick gender, pay type and age range for the wait-for-dinner filter and saves them
 * per user. initFilterData loads the saved values into fields, and initView, which reads those
 * fields, shows them. The radio buttons and option dialogs then change only the fields. The commit
 * button writes all three to Shared.DinnerOverviewFilter under the user id, posts
 * WaitForDinnerFilterChangedEvent so that listeners can reload, and goes back.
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
import com.vellezo.fanfan.context.event.WaitForDinnerFilterChangedEvent;
import com.vellezo.fanfan.context.helper.DialogHelper;
import com.vellezo.fanfan.domain.common.Gender;
import com.vellezo.fanfan.domain.dinner.AgeRange;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.util.UIUtil;

import de.greenrobot.event.EventBus;

public class WaitForDinnerFilterActivity extends AbstractDinnerFilterActivity {

    @ViewInject(R.id.genderRadioGroup)
    private RadioGroup genderRadioGroup;
    @ViewInject(R.id.genderAnyRadioButton)
    private RadioButton genderAnyRadioButton;
    @ViewInject(R.id.genderMaleRadioButton)
    private RadioButton genderMaleRadioButton;
    @ViewInject(R.id.genderFemaleRadioButton)
    private RadioButton genderFemaleRadioButton;
    @ViewInject(R.id.payTypeRadioGroupTextView)
    private TextView payTypeRadioGroupTextView;
    @ViewInject(R.id.payTypeRadioGroupRelativeLayout)
    private RelativeLayout payTypeRadioGroupRelativeLayout;
    @ViewInject(R.id.ageRangeTextView)
    private TextView ageRangeTextView;
    @ViewInject(R.id.ageRangeOptionRelativeLayout)
    private RelativeLayout ageRangeOptionRelativeLayout;

    /**
     * Pending choices; nothing is stored until the commit button is pressed.
     */
    private Gender gender;
    private PayType payType;
    private AgeRange ageRange;

    @Override
    protected void initFilterData() {
        gender = Shared.DinnerOverviewFilter.getWaitForGender(id);
        payType = Shared.DinnerOverviewFilter.getWaitForPayTye(id);
        ageRange = Shared.DinnerOverviewFilter.getWaitForAgeRange(id);
    }

    @Override
    protected void initView() {
        // The action bar menu becomes the reset button handled by onFilterreste.
        actionbarMenu.setVisibility(View.VISIBLE);
        actionbarMenuText.setText("重置");
        // Each button carries its Gender as a tag, set before change(gender) selects one.
        genderAnyRadioButton.setTag(Gender.ANY);
        genderFemaleRadioButton.setTag(Gender.FEMALE);
        genderMaleRadioButton.setTag(Gender.MALE);
        change(gender);
        ageRangeTextView.setText(ageRange.getStringResId());
        payTypeRadioGroupTextView.setText(payType.getStringResId());
    }

    @OnClick(R.id.actionbarMenu)
    private void onFilterreste(View view) {
        // Reset means any gender and the first entry of each inherited option list; initView then
        // redraws all three from the fields.
        change(Gender.ANY);
        payType = payTypeList.get(0);
        ageRange = ageRangeList.get(0);
        initView();
    }

    @OnClick(R.id.ageRangeOptionRelativeLayout)
    public void onSelectAgeRange(View view) {
        DialogHelper.showSelectOptionDialog(this, ageRangeList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the index of the tapped row in the list passed to the dialog, so it
                // maps straight back to ageRangeList.
                ageRange = ageRangeList.get(which);
                ageRangeTextView.setText(ageRange.getStringResId());
            }
        });
    }

    @OnClick(R.id.payTypeRadioGroupRelativeLayout)
    public void onSelectDatingTime(View view) {
        DialogHelper.showSelectOptionDialog(this, payTypeList, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                payType = payTypeList.get(which);
                payTypeRadioGroupTextView.setText(payType.getStringResId());
            }
        });
    }

    @OnClick(R.id.genderAnyRadioButton)
    public void changeGenderAny(View view) {
        change(Gender.ANY);
    }

    @OnClick(R.id.genderFemaleRadioButton)
    public void changeGenderFemale(View view) {
        change(Gender.FEMALE);
    }

    @OnClick(R.id.genderMaleRadioButton)
    public void changeGenderMale(View view) {
        change(Gender.MALE);
    }

    private void change(Gender gender) {
        // Updates the group's checked state and the field together, so what is shown and what is
        // saved stay the same.
        UIUtil.change(genderRadioGroup, gender);
        this.gender = gender;
    }

    @OnClick(R.id.studentDateFilterCommitButton)
    private void onFilterWait(View view) {
        // All three values are written before the event is posted, so a listener that reloads on
        // it reads the new values.
        Shared.DinnerOverviewFilter.setWaitForGender(id, gender);
        Shared.DinnerOverviewFilter.setWaitForPayTye(id, payType);
        Shared.DinnerOverviewFilter.setWaitForAgeRange(id, ageRange);
        EventBus.getDefault().post(new WaitForDinnerFilterChangedEvent());
        onGoBack();
    }

    @Override
    protected int getContentViewLayout() {
        return R.layout.activity_wait_for_dinner_filter;
    }

    @Override
    protected void onGoBack() {
        super.onGoBack();
    }

}
