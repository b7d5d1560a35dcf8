/*
 * Base for filter screens. onCreate sets the layout the subclass names and injects the annotated
 * views. It then stores the current id and calls initFilterData before initView, so the views are
 * filled from values already loaded. Subclasses share fixed age-range and pay-type option lists,
 * each starting with ANY.
 */
package com.vellezo.fanfan.ui.dinner.overview;

import android.os.Bundle;

import com.lidroid.xutils.ViewUtils;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.Current;
import com.vellezo.fanfan.context.helper.ResourcesHelper;
import com.vellezo.fanfan.domain.dinner.AgeRange;
import com.vellezo.fanfan.domain.dinner.PayType;
import com.vellezo.fanfan.ui.common.activity.DefaultActionBarActivity;

import java.util.Arrays;
import java.util.List;

public abstract class AbstractDinnerFilterActivity extends DefaultActionBarActivity {

    /**
     * Entry order fixes the row order of option dialogs, so a dialog's clicked index maps straight
     * to an entry, and index 0 is ANY.
     */
    protected final List<AgeRange> ageRangeList = Arrays.asList(AgeRange.ANY, AgeRange.AGE_18_22, AgeRange.AGE_23_26, AgeRange.AGE_27_35, AgeRange.AGE_35);
    protected final List<PayType> payTypeList = Arrays.asList(PayType.ANY, PayType.AA, PayType.ME, PayType.YOU);
    protected int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewLayout());
        ViewUtils.inject(this);
        // The id keys the per-user filter values that subclasses read from and write to
        // Shared.DinnerOverviewFilter.
        this.id = Current.getId();
        initFilterData();
        initView();
    }

    @Override
    protected String getActionBarTitle() {
        return ResourcesHelper.getString(R.string.ui_title_filter);
    }

    protected abstract int getContentViewLayout();

    protected abstract void initFilterData();

    protected abstract void initView();

}
