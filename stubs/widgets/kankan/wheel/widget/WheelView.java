/* Stand-in for android-wheel's (kankan) WheelView (not served by any registry), written from this project's callers. */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * 竖直滚轮: 画出适配器给出的项(当前项在中间, 上下各若干项), 可拖动、惯性滚动、点击上下的项,
 * 停下后对齐到一项.
 * <ul>
 * <li>当前项每改变一次(拖动经过、setCurrentItem), 通知 {@link OnWheelChangedListener}.</li>
 * <li>用户开始拖动(或带动画的 setCurrentItem)时通知 onScrollingStarted, 停下对齐后通知 onScrollingFinished.</li>
 * <li>循环滚轮(setCyclic(true))首尾相接, 越界下标按项数取模; 非循环滚轮忽略越界下标.</li>
 * <li>setCurrentItem(index, animated, notify): notify 为 true 时, 即使下标没变也通知改变监听,
 * 以便调用方借此级联重建下一级滚轮.</li>
 * </ul>
 */
public class WheelView extends View {

	/** 可见项数 */
	private static final int DEFAULT_VISIBLE_ITEMS = 5;
	/** 没有项时的项高(dp) */
	private static final int DEFAULT_ITEM_HEIGHT = 40;
	/** 对齐、动画滚动的时长(毫秒) */
	private static final int SCROLL_DURATION = 300;
	/** 默认阴影颜色: 上下两端白色渐隐 */
	private static final int[] DEFAULT_SHADOW_COLORS = new int[] { 0xEEFFFFFF, 0x88FFFFFF, 0x00FFFFFF };
	/** 中间选中项上下的线的颜色 */
	private static final int LINE_COLOR = 0xFFCCCCCC;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private boolean cyclic;

	/** 项高, 0 表示待量 */
	private int itemHeight;
	/** 当前项相对中间位置的偏移(像素, 正数表示内容下移) */
	private int scrollingOffset;
	/** 是否在滚动中(已通知 onScrollingStarted) */
	private boolean scrollingPerformed;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	// 滚动
	private Scroller scroller;
	private int lastScrollY;
	private boolean justifying;
	private VelocityTracker velocityTracker;
	private float downY;
	private float lastTouchY;
	private boolean dragged;
	private int touchSlop;
	private int minFlingVelocity;
	private int maxFlingVelocity;

	// 绘制
	/** 项 View 的父容器, 只用来生成布局参数, 不挂到界面上 */
	private LinearLayout itemsParent;
	/** 按位置重用的项 View */
	private final List<View> cachedViews = new ArrayList<View>();
	private GradientDrawable topShadow;
	private GradientDrawable bottomShadow;
	private Paint linePaint;

	private final Runnable scrollStep = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0 && doScroll(delta) && !justifying) {
				// 非循环滚轮到头了
				scroller.forceFinished(true);
				more = false;
			}
			if (more && !scroller.isFinished()) {
				postOnAnimation(this);
			} else if (justifying) {
				finishScrolling();
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		itemsParent = new LinearLayout(context);
		itemsParent.setOrientation(LinearLayout.VERTICAL);
		linePaint = new Paint();
		linePaint.setColor(LINE_COLOR);
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
		// Only the shadows get defaults here; kankan's WheelView also sets its own wheel
		// background drawable from its resources.
		setShadowColor(DEFAULT_SHADOW_COLORS[0], DEFAULT_SHADOW_COLORS[1], DEFAULT_SHADOW_COLORS[2]);
	}

	// ---------------------------------------------------------------- 设置

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		stopScrolling();
		scrollingOffset = 0;
		// No data-set observer is registered on the adapter here, so changes to its data show only
		// at the next redraw; kankan's WheelView observes the adapter and redraws at once.
		this.viewAdapter = viewAdapter;
		cachedViews.clear();
		itemHeight = 0;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	/**
	 * 上下两端阴影的渐变颜色(从边缘到中间). 三个 0 即没有阴影.
	 */
	public void setShadowColor(int start, int middle, int end) {
		int[] colors = new int[] { start, middle, end };
		topShadow = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
		bottomShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
		invalidate();
	}

	/**
	 * 滚轮背景(drawable 资源), 0 即没有背景.
	 */
	public void setWheelBackground(int resource) {
		setBackgroundResource(resource);
	}

	/**
	 * Listeners can only be added in this stub; kankan's WheelView also has removeChangingListener
	 * and removeScrollingListener.
	 */
	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		setCurrentItem(index, animated, false);
	}

	/**
	 * @param index    新的当前项; 循环滚轮按项数取模, 非循环滚轮越界则忽略
	 * @param animated 是否滚动过去(未布局时直接跳过去)
	 * @param notify   为 true 时即使下标不变也通知改变监听; 下标改变时总会通知
	 */
	public void setCurrentItem(int index, boolean animated, boolean notify) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (animated && getHeight() > 0) {
			int items = index - currentItem;
			if (cyclic) {
				// 循环滚轮走近的一边
				int other = items > 0 ? items - count : items + count;
				if (Math.abs(other) < Math.abs(items)) {
					items = other;
				}
			}
			if (items == 0) {
				if (notify) {
					notifyChangingListeners(currentItem, currentItem);
				}
				return;
			}
			stopScrolling();
			scrollItems(items);
			return;
		}
		stopScrolling();
		scrollingOffset = 0;
		int old = currentItem;
		currentItem = index;
		invalidate();
		if (old != index || notify) {
			notifyChangingListeners(old, index);
		}
		if (scrollingPerformed) {
			scrollingPerformed = false;
			notifyScrollingFinished();
		}
	}

	// ---------------------------------------------------------------- 通知

	private void notifyChangingListeners(int oldValue, int newValue) {
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, oldValue, newValue);
		}
	}

	private void notifyScrollingStarted() {
		if (scrollingPerformed) {
			return;
		}
		scrollingPerformed = true;
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingStarted(this);
		}
	}

	private void notifyScrollingFinished() {
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
			listener.onScrollingFinished(this);
		}
	}

	// ---------------------------------------------------------------- 滚动

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	/**
	 * 内容移动 dy 像素(正数向下, 即往前面的项), 经过一项就改变当前项.
	 *
	 * @return 非循环滚轮是否到头(被截住)
	 */
	private boolean doScroll(int dy) {
		int count = getItemsCount();
		if (count == 0) {
			return true;
		}
		int height = getItemHeight();
		int offset = scrollingOffset + dy;
		int moved = offset / height;
		int position = currentItem - moved;
		offset -= moved * height;
		if (offset > height / 2) {
			position--;
			offset -= height;
		} else if (offset < -height / 2) {
			position++;
			offset += height;
		}
		boolean clamped = false;
		if (cyclic) {
			position = wrap(position, count);
		} else {
			if (position < 0) {
				position = 0;
				offset = 0;
				clamped = true;
			} else if (position >= count) {
				position = count - 1;
				offset = 0;
				clamped = true;
			}
			if ((position == 0 && offset > 0) || (position == count - 1 && offset < 0)) {
				offset = 0;
				clamped = true;
			}
		}
		scrollingOffset = offset;
		if (position != currentItem) {
			int old = currentItem;
			currentItem = position;
			notifyChangingListeners(old, position);
		}
		invalidate();
		return clamped;
	}

	private void stopScrolling() {
		scroller.forceFinished(true);
		removeCallbacks(scrollStep);
		justifying = false;
	}

	/**
	 * 滚动 items 项(正数往后面的项)
	 */
	private void scrollItems(int items) {
		notifyScrollingStarted();
		justifying = false;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -items * getItemHeight() - scrollingOffset, SCROLL_DURATION);
		postOnAnimation(scrollStep);
	}

	private void fling(int velocityY) {
		justifying = false;
		lastScrollY = 0;
		int max = Integer.MAX_VALUE / 2;
		scroller.fling(0, 0, 0, velocityY, 0, 0, -max, max);
		postOnAnimation(scrollStep);
	}

	/**
	 * 把当前项对齐到中间
	 */
	private void justify() {
		if (scrollingOffset == 0) {
			finishScrolling();
			return;
		}
		justifying = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLL_DURATION);
		postOnAnimation(scrollStep);
	}

	private void finishScrolling() {
		justifying = false;
		scrollingOffset = 0;
		invalidate();
		if (scrollingPerformed) {
			scrollingPerformed = false;
			notifyScrollingFinished();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return super.onTouchEvent(event);
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopScrolling();
			downY = event.getY();
			lastTouchY = downY;
			dragged = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!dragged && Math.abs(y - downY) > touchSlop) {
				dragged = true;
				notifyScrollingStarted();
			}
			if (dragged) {
				int dy = (int) (y - lastTouchY);
				if (dy != 0) {
					lastTouchY += dy;
					doScroll(dy);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragged) {
				velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
				int velocityY = (int) velocityTracker.getYVelocity();
				if (Math.abs(velocityY) > minFlingVelocity) {
					fling(velocityY);
				} else {
					justify();
				}
			} else {
				// 点击上下的项: 滚到那一项
				int height = getItemHeight();
				float center = getCurrentItemTop() + height / 2f;
				int items = Math.round((event.getY() - center) / height);
				if (items != 0) {
					// kankan's WheelView does not scroll on such a tap; it only tells its clicking
					// listeners which item was tapped.
					setCurrentItem(currentItem + items, true);
				} else if (scrollingOffset != 0 || scrollingPerformed) {
					justify();
				}
				performClick();
			}
			recycleVelocityTracker();
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragged || scrollingOffset != 0) {
				justify();
			}
			recycleVelocityTracker();
			break;
		default:
			break;
		}
		return true;
	}

	private void recycleVelocityTracker() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		stopScrolling();
		super.onDetachedFromWindow();
	}

	// ---------------------------------------------------------------- 测量与绘制

	/**
	 * 项高: 第一项在不限高度时量出的高度
	 */
	private int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		View item = getItemsCount() == 0 ? null : viewAdapter.getItem(0, null, itemsParent);
		if (item == null) {
			return (int) (DEFAULT_ITEM_HEIGHT * getResources().getDisplayMetrics().density);
		}
		int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		int widthSpec = contentWidth > 0 ? MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		item.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemHeight = Math.max(1, item.getMeasuredHeight());
		return itemHeight;
	}

	/**
	 * 中间(当前)项的上边
	 */
	private int getCurrentItemTop() {
		int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
		return getPaddingTop() + (contentHeight - getItemHeight()) / 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int itemWidth = 0;
		if (getItemsCount() > 0) {
			View item = viewAdapter.getItem(wrap(currentItem, getItemsCount()), null, itemsParent);
			if (item != null) {
				int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
				item.measure(unspecified, unspecified);
				itemWidth = item.getMeasuredWidth();
			}
		}
		int width = Math.max(itemWidth + getPaddingLeft() + getPaddingRight(), getSuggestedMinimumWidth());
		// Always five items tall in this stub; kankan's WheelView lets setVisibleItems change how
		// many rows it measures for.
		int height = Math.max(getItemHeight() * DEFAULT_VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(),
				getSuggestedMinimumHeight());
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// 宽度变了, 项高按新宽度重量
		itemHeight = 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		int left = getPaddingLeft();
		int right = getWidth() - getPaddingRight();
		int top = getPaddingTop();
		int bottom = getHeight() - getPaddingBottom();
		int contentWidth = right - left;
		int height = getItemHeight();
		int currentTop = getCurrentItemTop();
		int range = (bottom - top) / height / 2 + 2;

		canvas.save();
		canvas.clipRect(left, top, right, bottom);
		int slot = 0;
		for (int i = -range; i <= range; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = wrap(index, count);
			} else if (index < 0 || index >= count) {
				continue;
			}
			View cached = slot < cachedViews.size() ? cachedViews.get(slot) : null;
			View item = viewAdapter.getItem(index, cached, itemsParent);
			if (item == null) {
				continue;
			}
			if (item.getLayoutParams() == null) {
				// 重用时 TextView.setText 要用到布局参数
				item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			if (cached == null) {
				cachedViews.add(item);
			} else if (cached != item) {
				cachedViews.set(slot, item);
			}
			slot++;
			item.measure(MeasureSpec.makeMeasureSpec(contentWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			item.layout(0, 0, contentWidth, height);
			canvas.save();
			canvas.translate(left, currentTop + i * height + scrollingOffset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.restore();

		// 阴影与选中项的上下线
		topShadow.setBounds(left, top, right, currentTop);
		topShadow.draw(canvas);
		bottomShadow.setBounds(left, currentTop + height, right, bottom);
		bottomShadow.draw(canvas);
		// Two plain lines mark the current item here; kankan's WheelView draws a center drawable
		// from its resources there instead.
		canvas.drawLine(left, currentTop, right, currentTop, linePaint);
		canvas.drawLine(left, currentTop + height, right, currentTop + height, linePaint);
	}
}
