/*
 * Builds a compound widget that holds an icon and a text, configured from XML attributes.
 * Construction inflates the child layout, binds the two annotated fields, and then reads the
 * attributes for the icon, the text, a size style and an optional text color. After construction,
 * only the text can be changed.
 */
package com.vellezo.fanfan.ui.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;

public class IconAndTextView extends LinearLayout {
    /**
     * Bound by ViewUtils.inject in init, and null until then.
     */
    @ViewInject(R.id.iconImageView)
    private ImageView iconImageView;
    @ViewInject(R.id.textTextView)
    private TextView textTextView;
    private Context context;

    public IconAndTextView(Context context) {
        this(context, null);
    }

    public IconAndTextView(Context context, AttributeSet attrs) {
        this(context, attrs, R.style.Widget_textViewSmallStyle);
    }

    public IconAndTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_icon_and_text, null);
        // Injection has to run after inflation and before the attribute reads below, because those
        // reads dereference both bound views.
        ViewUtils.inject(this,view);
        // The inflated root becomes the only child and is added with -1 for both width and height,
        // which is MATCH_PARENT.
        removeAllViews();
        addView(view, -1, -1);
        // attribute indices: 0 icon, 1 text, 2 style, 3 text color
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconAndTextView);
        if (typedArray.hasValue(0)) {
            iconImageView.setImageDrawable(typedArray.getDrawable(0));
        }
        if (typedArray.hasValue(1)){
            textTextView.setText(typedArray.getString(1));
        }
        // A missing style attribute falls back to SMALL's flag 2, and covert also maps any unknown
        // flag to SMALL.
        Style style = Style.covert(typedArray.getInt(2, Style.SMALL.flag));
        setStyle(style);
        if (typedArray.hasValue(3)) {
            textTextView.setTextColor(typedArray.getColor(3, R.color.grey));
        }
        typedArray.recycle();
    }
    private void setStyle(Style style) {
        // getDimension already returns pixels, so the icon bound is truncated to an int and the
        // text size is applied in pixel units instead of being scaled again.
        int size = (int) getResources().getDimension(style.iconSize);
        iconImageView.setMaxHeight(size);
        iconImageView.setMaxWidth(size);
        textTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(style.textSize));
    }

    public void setText(int textResId) {
        textTextView.setText(textResId);
    }

    public void setText(String text) {
        textTextView.setText(text);
    }

    private enum Style {
        LARGE(0, R.dimen.text_size_25, R.dimen.text_size_22),
        MIDDLE(1, R.dimen.text_size_20, R.dimen.text_size_18),
        SMALL(2, R.dimen.text_size_13, R.dimen.text_size_13),
        ;
        private final int flag;
        private final int iconSize;
        private final int textSize;
        Style(int flag, int iconSize, int textSize) {
            this.flag = flag;
            this.iconSize = iconSize;
            this.textSize = textSize;
        }
        /**
         * Scans the three constants in order; for example, 1 gives MIDDLE and 5 gives SMALL.
         */
        public static Style covert(int flag) {
            for (Style style : Style.values()) {
                if (style.flag == flag) {
                    return style;
                }
            }
            return SMALL;
        }
    }

}
