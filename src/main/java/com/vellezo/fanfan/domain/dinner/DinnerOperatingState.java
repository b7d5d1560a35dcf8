/*
 * Picks the action offered to the current user on a dinner, each constant carrying a label string
 * and a button background drawable. covert computes the action from the user, the owner of the
 * dinner, the dinner state and the identity code of the user.
 */
package com.vellezo.fanfan.domain.dinner;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.domain.common.IDrawableResourceAble;
import com.vellezo.fanfan.domain.common.IStringResourceAble;

public enum DinnerOperatingState implements IStringResourceAble,IDrawableResourceAble {

    MANAGE(R.string.ui_dinner_apply_manage,R.drawable.baomingmg_but_bg),
    APPLY(R.string.ui_dinner_apply,R.drawable.baoming_but_bg),
    CANCEL_APPLY(R.string.ui_dinner_cancel_apply,R.drawable.baoming_but_bg),
    EVALUATE(R.string.ui_dinner_evaluate,R.drawable.baomingmg_but_bg),
    VIEW_EVALUATE(R.string.ui_dinner_view_evaluate,R.drawable.baomingmg_but_bg),
    CONFIRM(R.string.ui_dinner_operating_confirm,R.drawable.baomingmg_but_bg),
    CLOSED(R.string.ui_dinner_operating_closed,R.drawable.baomingmg_but_bg);

    private final int stringResId;
    private final int drawableResId;

    DinnerOperatingState(int stringResId,int drawableResId) {
        this.stringResId = stringResId;
        this.drawableResId = drawableResId;
    }

    /**
     * 获取约单的操作状态
     *
     * @param curUserId 当前用户ID
     * @param ownerId 约单创建者ID
     * @param state 约单当前的状态
     * @param identity 当前用户的身份
     *
     * @return 操作状态
     */
    public static DinnerOperatingState covert(int curUserId, int ownerId, int state, int identity) {
        //约单当前是未完成状态
        if(state ==0){
            // In an open dinner the owner always gets MANAGE, whatever the identity value.
            if (curUserId == ownerId) {
                return MANAGE;
            }else{//非创建者
                // For other users, identity 0 gives APPLY and identity 1 gives CANCEL_APPLY; any
                // other identity falls through to CLOSED.
                if(identity==0){//报名
                    return APPLY;
                }else if(identity==1){//取消报名
                    return CANCEL_APPLY;
                }
            }
        }else if(state == 1){//已完成
            // Ownership is not checked once the dinner is finished. Identity 2 gives EVALUATE and
            // identity 3 gives VIEW_EVALUATE, so covert(5, 5, 1, 2) returns EVALUATE, while
            // covert(5, 9, 1, 0) returns CLOSED.
            if (identity==2) {
                // 评价
                return EVALUATE;
            }else if(identity == 3){
                //查看评价
                return VIEW_EVALUATE;
            }
        }
        //其他情况停止操作
        return CLOSED;
    }

    @Override
    public int getStringResId() {
        return stringResId;
    }

    @Override
    public int getDrawableResId() {
        return drawableResId;
    }
}
