/*
 * Opens DinnerApplyManageActivity with the whole DinnerDetail under "DINNER_DETAIL", unlike the
 * evaluate handlers, which pass only the id. This putExtra call needs DinnerDetail to be
 * Serializable or Parcelable.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.content.Context;
import android.content.Intent;

import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.ui.dinner.DinnerApplyManageActivity;

/**
 * 晚宴详情操作项：管理
 */
public class DinnerOperatingStateManageHandler implements IDinnerOperatingStateHandler {

    @Override
    public void onHandle(Context context, DinnerDetail dinnerDetail) {
        Intent intent = new Intent(context, DinnerApplyManageActivity.class);
        intent.putExtra("DINNER_DETAIL", dinnerDetail);
        context.startActivity(intent);
    }
}
