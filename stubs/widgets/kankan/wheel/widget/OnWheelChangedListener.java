/* Stand-in for android-wheel's (kankan) OnWheelChangedListener (not served by any registry), written from this project's callers. */
package kankan.wheel.widget;

/**
 * 滚轮当前项改变的监听: 拖动经过每一项时, 以及 setCurrentItem 改变当前项时调用.
 */
public interface OnWheelChangedListener {

	/**
	 * @param wheel    当前项改变的滚轮
	 * @param oldValue 原来的项下标
	 * @param newValue 新的项下标
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
