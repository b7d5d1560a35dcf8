/*
 * Shows a level as a row of up to five star images. init builds all five stars once. setLevel
 * clamps the value, shows that many stars from the left and hides the rest with GONE, so the row
 * shrinks to the lit stars.
 */
package com.vellezo.fanfan.ui.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellezo.fanfan.R;

/**
 * 用户等级：一排星星，等级几就亮几颗(最多5颗)。
 */
public class LevelView extends LinearLayout {
    /**
     * 最高等级
     */
    public static final int MAX_LEVEL = 5;

    private ImageView[] starImageViews = new ImageView[MAX_LEVEL];
    private int level;

    public LevelView(Context context) {
        super(context);
        init(context);
    }

    public LevelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < MAX_LEVEL; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.mid_star_light);
            // Two pixels of right padding separate the stars.
            star.setPadding(0, 0, 2, 0);
            starImageViews[i] = star;
            addView(star, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // The row starts with every star hidden.
        setLevel(0);
    }

    /**
     * 设置等级，小于0按0、大于5按5显示。
     */
    public void setLevel(int level) {
        this.level = Math.max(0, Math.min(level, MAX_LEVEL));
        for (int i = 0; i < MAX_LEVEL; i++) {
            // Level 3 shows stars 0 to 2 and hides stars 3 and 4.
            starImageViews[i].setVisibility(i < this.level ? View.VISIBLE : View.GONE);
        }
        // Describes the clamped level for accessibility, for example "Lv3".
        setContentDescription("Lv" + this.level);
    }

    public int getLevel() {
        return level;
    }
}
