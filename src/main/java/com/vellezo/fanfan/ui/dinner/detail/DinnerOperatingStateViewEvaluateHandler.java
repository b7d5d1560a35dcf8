/*
 * Opens CheckEvaluateActivity for the given dinner, passing its id under "ECTID", the same key the
 * evaluate handler uses. Nothing is sent to the server.
 */
package com.vellezo.fanfan.ui.dinner.detail;

import android.content.Context;
import android.content.Intent;

import com.vellezo.fanfan.domain.dinner.DinnerDetail;
import com.vellezo.fanfan.ui.discovery.CheckEvaluateActivity;

/**
 * 晚宴详情操作项：查看点评
 */

public class DinnerOperatingStateViewEvaluateHandler implements IDinnerOperatingStateHandler {
    @Override
    public void onHandle(Context context, DinnerDetail dinnerDetail) {
        Intent intent = new Intent(context, CheckEvaluateActivity.class);
        intent.putExtra("ECTID", dinnerDetail.getId());
        context.startActivity(intent);
    }
}
