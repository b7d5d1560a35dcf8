/* Stand-in for android-wheel's (kankan) OnWheelScrollListener (not served by any registry), written from this project's callers. */
package kankan.wheel.widget;

/**
 * 滚轮滚动的监听: 用户开始拖动时 onScrollingStarted, 滚动停下并对齐到一项后 onScrollingFinished.
 */
public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
