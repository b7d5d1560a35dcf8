/*
 * Horizontal bar of toggle buttons, one per popup spinner, that opens each spinner in a shared
 * drop-down PopupWindow below the bar. setPopupSpinnerList builds a gray container and a button
 * for each spinner, and tags the button with its index into popupViewList. A button click unchecks
 * the previously selected button, then opens, swaps or closes the popup according to the clicked
 * button's checked state. The owner calls onChanged with a spinner's index after a choice, so the
 * button text updates and the popup closes.
 */
package com.vellezo.fanfan.ui.common.widget.spinner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.vellezo.fanfan.R;
import com.vellezo.fanfan.util.CollectionUtil;
import com.vellezo.fanfan.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class PopupSpinnerTabView extends LinearLayout {
    /**
     * Share of the display height given to each spinner container; on a 1920-pixel-tall display
     * that is 1344 pixels.
     */
    private static final float HEIGHT_PERCENTAGE = 0.7f;
    private static final int SMALL = 0;
    private ToggleButton selectedToggleButton;
    private Display display;
    private PopupWindow popupWindow;
    private OnToggleButtonClickListener onToggleButtonClickListener = new OnToggleButtonClickListener();
    private OnPopupWindowDismissListener onPopupWindowDismissListener = new OnPopupWindowDismissListener();
    private List<ToggleButton> toggleButtonList = new ArrayList<ToggleButton>();
    private List<RelativeLayout> popupViewList = new ArrayList<RelativeLayout>();
    private List<AbstractPopupSpinner> popupSpinnerList = new ArrayList<AbstractPopupSpinner>();
    private Context context;
    private LayoutInflater layoutInflater;

    public PopupSpinnerTabView(Context context) {
        super(context);
        init(context);
    }

    public PopupSpinnerTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PopupSpinnerTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // The context must be an Activity, because the display is read from it; any other kind of
        // context fails this cast.
        display = UIUtil.defaultDisplay((Activity) context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setPopupSpinnerList(List<AbstractPopupSpinner> popupSpinnerList) {
        this.popupSpinnerList = popupSpinnerList;
        initView();
    }

    public void onChanged(int index) {
        // index must be a valid position in both lists, which follow the same order as the spinner
        // list.
        toggleButtonList.get(index).setText(popupSpinnerList.get(index).getText());
        hidePopup();
    }

    private void initView() {
        // A null context or an empty list leaves the existing buttons and layouts as they are;
        // otherwise the earlier tabs go, and their layouts let go of the spinners.
        if (context != null && !CollectionUtil.isEmpty(popupSpinnerList)) {
            for (RelativeLayout layout : popupViewList) {
                layout.removeAllViews();
            }
            popupViewList.clear();
            toggleButtonList.clear();
            removeAllViews();
            for (int i = 0; i < popupSpinnerList.size(); i++) {
                AbstractPopupSpinner abstractPopupSpinner = popupSpinnerList.get(i);
                RelativeLayout layout = new RelativeLayout(context);
                int maxHeight = (int) (display.getHeight() * HEIGHT_PERCENTAGE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, maxHeight);
                params.leftMargin = 10;
                params.rightMargin = 10;
                layout.setTag(SMALL);
                layout.addView(abstractPopupSpinner, params);
                popupViewList.add(layout);
                // The button index matches the layout's position in popupViewList, which showPopup
                // and getPopupWindow look up through the button tag.
                addToggleButton(i, abstractPopupSpinner);
                layout.setBackgroundColor(context.getResources().getColor(R.color.gray));
            }
        }
    }

    private ToggleButton addToggleButton(int index, AbstractPopupSpinner abstractPopupSpinner) {
        ToggleButton toggleButton = (ToggleButton) layoutInflater.inflate(R.layout.view_popup_spinner_toggle_button, this, false);
        toggleButton.setTag(index);
        toggleButton.setText(abstractPopupSpinner.getText());
        toggleButtonList.add(toggleButton);
        addView(toggleButton);
        toggleButton.setOnClickListener(onToggleButtonClickListener);
        // Every index passed from initView is below the list size, so a 2-pixel divider follows
        // each button, including the last.
        if (index < popupSpinnerList.size()) {
            ImageView line = new ImageView(context);
            line.setBackgroundColor(context.getResources().getColor(R.color.trans));
            LayoutParams params = new LayoutParams(2, LayoutParams.MATCH_PARENT);
            addView(line, params);
        }
        return toggleButton;
    }

    private void startAnimation() {
        final PopupWindow popupWindow = getPopupWindow();
        // A ToggleButton flips its checked state before the click listener runs, so isChecked here
        // already reflects this click.
        if (selectedToggleButton.isChecked()) {
            if (!popupWindow.isShowing()) {
                showPopup(popupWindow);
            } else {
                // Another tab's popup is open, so this one-shot dismiss listener reopens the
                // window with the newly selected layout once the dismissal finishes.
                popupWindow.setOnDismissListener(onPopupWindowDismissListener);
                popupWindow.dismiss();
            }
        } else {
            hidePopup();
        }
    }

    private void showPopup(final PopupWindow popupWindow) {
        int index = (Integer) selectedToggleButton.getTag();
        RelativeLayout layout = popupViewList.get(index);
        // The content is only swapped when another tab's layout is showing in the shared window.
        if (popupWindow.getContentView() != layout) {
            popupWindow.setContentView(layout);
        }
        popupWindow.showAsDropDown(this, 0, 0);
    }

    private void hidePopup() {
        // Also unchecks the selected button, so the next click on it checks it again and opens the
        // popup.
        if (popupWindow != null && popupWindow.isShowing()) {
            selectedToggleButton.setChecked(false);
            popupWindow.dismiss();
        }
    }

    private PopupWindow getPopupWindow() {
        // One window is created on first use and reused for every tab; it is sized to the full
        // display.
        if (this.popupWindow != null) {
            return this.popupWindow;
        }

        int index = (Integer) selectedToggleButton.getTag();
        this.popupWindow = new PopupWindow(popupViewList.get(index), display.getWidth(), display.getHeight());
        this.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        this.popupWindow.setFocusable(false);
        this.popupWindow.setOutsideTouchable(true);
        return this.popupWindow;
    }

    private class OnToggleButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            ToggleButton toggleBtn = (ToggleButton) view;
            // Unchecking the old button keeps at most one button checked across the bar.
            if (selectedToggleButton != null && selectedToggleButton != toggleBtn) {
                selectedToggleButton.setChecked(false);
            }
            selectedToggleButton = toggleBtn;
            startAnimation();
        }
    }

    private class OnPopupWindowDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            final PopupWindow popupWindow = getPopupWindow();
            showPopup(popupWindow);
            // Clearing the listener keeps ordinary dismissals, such as those from hidePopup, from
            // reopening the window.
            popupWindow.setOnDismissListener(null);
        }
    }
}
