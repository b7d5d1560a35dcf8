/*
 * Opens EvaluateActivity for the given dinner, passing only its id under the "ECTID" extra. No
 * server call is made here.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.content.Context;
import android.content.Intent;

import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.ui.discovery.EvaluateActivity;

/**
 * 晚宴详情操作项：点评
 */

public class DinnerOperatingStateEvaluateHandler implements IDinnerOperatingStateHandler {
    @Override
    public void onHandle(Context context, DinnerDetail dinnerDetail) {
        Intent intent = new Intent(context, EvaluateActivity.class);
        intent.putExtra("ECTID", dinnerDetail.getId());
        context.startActivity(intent);
    }
}
