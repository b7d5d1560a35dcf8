/*
 * Toggles an EditText between masked and plain text on each click of the view this listener is
 * attached to.
 */
package com.vellezo.fanfan.ui.common.listener;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;

public class ShowPasswordListener implements View.OnClickListener {
    private EditText editText;
    private boolean show = false;

    public ShowPasswordListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        // The field starts masked, so the first click shows the text.
        show = !show;
        showPassword(v);
    }

    private void showPassword(View v) {
        // The plain-text method shows the characters, and the clicked view's selected state
        // mirrors the visibility so a selector can switch its icon.
        editText.setTransformationMethod(show ? HideReturnsTransformationMethod.getInstance()
                : PasswordTransformationMethod.getInstance());
        v.setSelected(show);
    }

}
