/*
 * Event with a mutable completion flag; the constructor argument named isSuccess sets isComplete,
 * which setComplete can later change.
 */
package com.vellezo.fanfan.context.event;

public class UploadImagesEvent {

    boolean isComplete;

    public UploadImagesEvent(boolean isSuccess) {
        this.isComplete = isSuccess;
    }

    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }
}
