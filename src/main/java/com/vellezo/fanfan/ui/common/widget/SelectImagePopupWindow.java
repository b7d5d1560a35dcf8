/*
 * Shows a full-width image action sheet with a title and buttons for album, camera, set as avatar,
 * delete and cancel. The position argument decides which optional buttons appear. Every action
 * button reports to the single listener passed in, and cancel or a release above the sheet
 * dismisses the window. The shared listener has to tell the buttons apart by view, for example by
 * id.
 */
package com.vellezo.fanfan.ui.common.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vellezo.fanfan.R;

public class SelectImagePopupWindow extends PopupWindow {
    private View mMenuView;
    private TextView titleTextView;
    private Button setToAvatarButton;
    private Button onAlbumButton;
    private Button onCameraButton;
    private Button deleteButton;
    private Button cancelButton;

    public SelectImagePopupWindow(Activity context, String title, int position, View.OnClickListener itemsOnClick) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.select_image_popwindow, null);
        titleTextView = (TextView) mMenuView.findViewById(R.id.select_image_title);
        setToAvatarButton = (Button) mMenuView.findViewById(R.id.set_to_avatar);
        onAlbumButton = (Button) mMenuView.findViewById(R.id.select_image_from_album);
        onCameraButton = (Button) mMenuView.findViewById(R.id.select_image_from_camera);
        deleteButton = (Button) mMenuView.findViewById(R.id.delete_image);
        cancelButton = (Button) mMenuView.findViewById(R.id.select_image_cancel);

        titleTextView.setText(title);

        // A negative position hides both the avatar and delete buttons, position 0 shows only
        // delete, and any larger position shows both, so position 0 is never offered as an avatar.
        if (position < 0) {
            setToAvatarButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        } else if (position == 0) {
            setToAvatarButton.setVisibility(View.GONE);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(itemsOnClick);
        } else {
            setToAvatarButton.setVisibility(View.VISIBLE);
            setToAvatarButton.setOnClickListener(itemsOnClick);
            deleteButton.setVisibility(View.VISIBLE);
            deleteButton.setOnClickListener(itemsOnClick);
        }

        onAlbumButton.setOnClickListener(itemsOnClick);
        onCameraButton.setOnClickListener(itemsOnClick);
        // Cancel closes the popup itself instead of going through the shared listener.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(mMenuView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.selectImagePopupWindowAnimation);
        // Used as the window's background: black at alpha 0xB0, which is 176 of 255.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        setBackgroundDrawable(dw);
        // dismiss when touched above the popup content
        mMenuView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The inner layout's top and the event's y are both in mMenuView coordinates. With
                // a top of 300, a release at y 120 dismisses the popup, while one at y 450 does
                // not.
                int height = mMenuView.findViewById(R.id.selectImagePopWindowLayout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Returning true consumes every event, including ACTION_DOWN, which keeps the
                // gesture's ACTION_UP coming to this listener.
                return true;
            }
        });
    }
}
