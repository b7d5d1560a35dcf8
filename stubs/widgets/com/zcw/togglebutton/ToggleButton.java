/* Stand-in for zcw's com.zcw.togglebutton.ToggleButton (not served by any registry), written from this project's callers. */
package com.zcw.togglebutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.Arrays;

/**
 * 开关: 圆角底条加一个圆点, 开时底条为 onColor、圆点在右, 关时底条为 offColor 带 offBorderColor 边、圆点在左.
 * <ul>
 * <li>用户点击切换开关, 并通知 {@link OnToggleChanged}(setEnabled(false) 后点击无效).</li>
 * <li>toggle()/toggleOn()/toggleOff() 改变开关并通知监听; setToggleOn()/setToggleOff() 只改变开关, 不通知.</li>
 * <li>布局属性(应用的 attr, 有则读): borderWidth, offBorderColor, offColor, onColor, spotColor.</li>
 * </ul>
 */
public class ToggleButton extends View {

	/**
	 * 开关改变的监听
	 */
	public interface OnToggleChanged {
		void onToggle(boolean on);
	}

	private static final String[] ATTR_NAMES = { "borderWidth", "offBorderColor", "offColor", "onColor", "spotColor" };
	/** 默认大小(dp) */
	private static final int DEFAULT_WIDTH = 50;
	private static final int DEFAULT_HEIGHT = 30;

	private boolean toggleOn;
	private OnToggleChanged onToggleChanged;

	private int onColor = 0xFF4EBB7F;
	private int offColor = 0xFFFFFFFF;
	private int offBorderColor = 0xFFDADBDA;
	private int spotColor = 0xFFFFFFFF;
	private int borderWidth;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public ToggleButton(Context context) {
		this(context, null);
	}

	public ToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderWidth = (int) (2 * getResources().getDisplayMetrics().density);
		if (attrs != null) {
			readAttributes(context, attrs);
		}
		setClickable(true);
	}

	/**
	 * 按名字找应用声明的 attr(不依赖编译期的 R), 有值就用.
	 */
	private void readAttributes(Context context, AttributeSet attrs) {
		long[] found = new long[ATTR_NAMES.length];
		int size = 0;
		for (int i = 0; i < ATTR_NAMES.length; i++) {
			int id = getResources().getIdentifier(ATTR_NAMES[i], "attr", context.getPackageName());
			if (id != 0) {
				// 高位放 id 以便排序, 低位记住名字
				found[size++] = ((long) id << 8) | i;
			}
		}
		if (size == 0) {
			return;
		}
		Arrays.sort(found, 0, size);
		int[] ids = new int[size];
		for (int i = 0; i < size; i++) {
			ids[i] = (int) (found[i] >> 8);
		}
		TypedArray a = context.obtainStyledAttributes(attrs, ids);
		for (int i = 0; i < size; i++) {
			if (!a.hasValue(i)) {
				continue;
			}
			switch (ATTR_NAMES[(int) (found[i] & 0xFF)]) {
			case "borderWidth":
				borderWidth = a.getDimensionPixelSize(i, borderWidth);
				break;
			case "offBorderColor":
				offBorderColor = a.getColor(i, offBorderColor);
				break;
			case "offColor":
				offColor = a.getColor(i, offColor);
				break;
			case "onColor":
				onColor = a.getColor(i, onColor);
				break;
			case "spotColor":
				spotColor = a.getColor(i, spotColor);
				break;
			default:
				break;
			}
		}
		a.recycle();
	}

	public void setOnToggleChanged(OnToggleChanged onToggleChanged) {
		this.onToggleChanged = onToggleChanged;
	}

	public boolean isToggleOn() {
		return toggleOn;
	}

	/**
	 * 切换开关并通知监听
	 */
	public void toggle() {
		if (toggleOn) {
			toggleOff();
		} else {
			toggleOn();
		}
	}

	/**
	 * 打开并通知监听
	 */
	public void toggleOn() {
		setToggleOn();
		notifyToggle();
	}

	/**
	 * 关闭并通知监听
	 */
	public void toggleOff() {
		setToggleOff();
		notifyToggle();
	}

	/**
	 * 打开, 不通知监听
	 */
	public void setToggleOn() {
		// The switch jumps to its new state at once here; zcw's ToggleButton slides the spot
		// across with a spring animation.
		toggleOn = true;
		invalidate();
	}

	/**
	 * 关闭, 不通知监听
	 */
	public void setToggleOff() {
		toggleOn = false;
		invalidate();
	}

	private void notifyToggle() {
		if (onToggleChanged != null) {
			onToggleChanged.onToggle(toggleOn);
		}
	}

	@Override
	public boolean performClick() {
		if (isEnabled()) {
			toggle();
		}
		return super.performClick();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = (int) (DEFAULT_WIDTH * density) + getPaddingLeft() + getPaddingRight();
		int height = (int) (DEFAULT_HEIGHT * density) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float radius = (bottom - top) / 2f;
		int alpha = isEnabled() ? 255 : 128;

		paint.setStyle(Paint.Style.FILL);
		rect.set(left, top, right, bottom);
		if (toggleOn) {
			paint.setColor(onColor);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(rect, radius, radius, paint);
		} else {
			paint.setColor(offBorderColor);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(rect, radius, radius, paint);
			rect.inset(borderWidth, borderWidth);
			float inner = Math.max(0, radius - borderWidth);
			paint.setColor(offColor);
			paint.setAlpha(alpha);
			canvas.drawRoundRect(rect, inner, inner, paint);
		}

		// 圆点
		float spotRadius = Math.max(0, radius - borderWidth);
		float centerX = toggleOn ? right - radius : left + radius;
		paint.setColor(toggleOn ? spotColor : offBorderColor);
		paint.setAlpha(alpha);
		canvas.drawCircle(centerX, top + radius, spotRadius, paint);
		if (!toggleOn) {
			paint.setColor(spotColor);
			paint.setAlpha(alpha);
			canvas.drawCircle(centerX, top + radius, Math.max(0, spotRadius - borderWidth / 2f), paint);
		}
	}
}
