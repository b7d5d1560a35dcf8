/*
 * Event carrying one boolean flag, set in the constructor and changeable through setHave; isHave
 * reads it back.
 */
package com.vellezo.fanfan.context.event;

public class IsHaveReleasedDinnerOrDateEvent {
    private boolean isHave;

    public IsHaveReleasedDinnerOrDateEvent(boolean isHave) {
        this.isHave = isHave;
    }

    public boolean isHave() {
        return isHave;
    }

    public void setHave(boolean have) {
        isHave = have;
    }
}
