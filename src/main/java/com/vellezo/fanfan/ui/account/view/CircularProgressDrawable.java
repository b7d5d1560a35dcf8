/* Missing own class, written from its caller (UserDetailActivity). */
package com.vellezo.fanfan.ui.account.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * 圆形进度环: a full outline circle, over it an arc from twelve o'clock clockwise covering
 * progress (0 to 1) of the circle, and a filled centre. The ring is as wide as ringWidth and sits
 * on the edge of the largest circle that fits the bounds.
 * 
 * progress and ringColor have setters and getters so ObjectAnimator can animate them.
 */
public class CircularProgressDrawable extends Drawable {

	/**
	 * One anti-aliased paint is reused for all three layers, and draw resets its style and colour
	 * before each layer.
	 */
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Reused on every draw so that no rectangle is allocated per frame.
	 */
	private final RectF arcRect = new RectF();

	private int ringWidth;
	private int outlineColor;
	private int ringColor;
	private int centerColor;
	private float progress;
	/**
	 * The drawable's alpha, from 0 to 255, which scales each layer's own alpha in setPaintColor.
	 */
	private int alpha = 255;

	/**
	 * Private, so instances come only from Builder.
	 */
	private CircularProgressDrawable(int ringWidth, int outlineColor,
			int ringColor, int centerColor) {
		this.ringWidth = ringWidth;
		this.outlineColor = outlineColor;
		this.ringColor = ringColor;
		this.centerColor = centerColor;
	}

	@Override
	public void draw(Canvas canvas) {
		Rect bounds = getBounds();
		float cx = bounds.exactCenterX();
		float cy = bounds.exactCenterY();
		// 环的中线半径: the stroke is centred on it, so the ring's outer edge touches the bounds
		float radius = (Math.min(bounds.width(), bounds.height()) - ringWidth) / 2f;

		// 中心
		paint.setStyle(Paint.Style.FILL);
		setPaintColor(centerColor);
		// The filled centre stops at the ring's inner edge, which is 35 - 5 = 30 in that example.
		canvas.drawCircle(cx, cy, radius - ringWidth / 2f, paint);

		// 外圈
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(ringWidth);
		setPaintColor(outlineColor);
		canvas.drawCircle(cx, cy, radius, paint);

		// 进度
		setPaintColor(ringColor);
		arcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
		// The start angle of -90 is twelve o'clock, so progress 0.25 sweeps 90 degrees to three
		// o'clock. Since useCenter is false, only the arc is drawn, with no wedge to the centre.
		canvas.drawArc(arcRect, -90, 360 * progress, false, paint);
	}

	private void setPaintColor(int color) {
		paint.setColor(color);
		// Combines the colour's alpha with the drawable's alpha: a colour alpha of 200 and a
		// drawable alpha of 128 give 200 * 128 / 255 = 100 in integer division.
		paint.setAlpha(Color.alpha(color) * alpha / 255);
	}

	public float getProgress() {
		return progress;
	}

	public void setProgress(float progress) {
		this.progress = progress;
		// Asks for a redraw so that each animator step appears.
		invalidateSelf();
	}

	public int getRingColor() {
		return ringColor;
	}

	public void setRingColor(int ringColor) {
		this.ringColor = ringColor;
		invalidateSelf();
	}

	@Override
	public void setAlpha(int alpha) {
		this.alpha = alpha;
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		paint.setColorFilter(colorFilter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		// Translucent because the ring leaves the corners of its bounds transparent.
		return PixelFormat.TRANSLUCENT;
	}

	/**
	 * 构建 CircularProgressDrawable; progress starts at 0.
	 */
	public static class Builder {

		/**
		 * Values that are never set stay 0, which means zero width and fully transparent colours.
		 */
		private int ringWidth;
		private int outlineColor;
		private int ringColor;
		private int centerColor;

		public Builder setRingWidth(int ringWidth) {
			this.ringWidth = ringWidth;
			return this;
		}

		public Builder setOutlineColor(int outlineColor) {
			this.outlineColor = outlineColor;
			return this;
		}

		public Builder setRingColor(int ringColor) {
			this.ringColor = ringColor;
			return this;
		}

		public Builder setCenterColor(int centerColor) {
			this.centerColor = centerColor;
			return this;
		}

		/**
		 * Each call makes a new drawable from the builder's current values.
		 */
		public CircularProgressDrawable create() {
			return new CircularProgressDrawable(ringWidth, outlineColor,
					ringColor, centerColor);
		}
	}
}
