/*
 * Mutable event pairing a DinnerApplyUser with an int op code; both come from the constructor and
 * either can be replaced through its setter before listeners read them.
 */
package com.vellezo.fanfan.context.event;

import com.vellezo.fanfan.domain.dinner.DinnerApplyUser;

public class DinnerManegeStateChangeEvent {

    private DinnerApplyUser apply;
    private int op;

    public DinnerManegeStateChangeEvent(DinnerApplyUser apply, int op) {
        this.apply = apply;
        this.op = op;
    }

    public DinnerApplyUser getApply() {
        return apply;
    }

    public void setApply(DinnerApplyUser apply) {
        this.apply = apply;
    }

    public int getOp() {
        return op;
    }

    public void setOp(int op) {
        this.op = op;
    }
}
