package com.vellezo.fanfan.ui.dinner.detail;

import android.content.Context;

import com.vellezo.fanfan.domain.dinner.DinnerDetail;

/**
 * One implementation per operation shown on the dinner detail screen.
 */
public interface IDinnerOperatingStateHandler {

    /**
     * 处理晚宴详情操作项
     *
     * @param context      上下文
     * @param dinnerDetail 晚宴详情
     */
    void onHandle(Context context, DinnerDetail dinnerDetail);
}
