/* Stand-in for android-wheel's (kankan) WheelViewAdapter (not served by any registry), written from this project's callers. */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮的数据: 项数和每一项的 View.
 */
public interface WheelViewAdapter {

	/**
	 * Unlike android-wheel, no getEmptyItem or data set observer methods.
	 */
	int getItemsCount();

	/**
	 * @param index      项下标, 0 到 getItemsCount() - 1
	 * @param cachedView 可重用的旧 View, 可能为 null
	 * @param parent     项的父容器(只用来生成布局参数)
	 * @return 该项的 View; 下标越界时为 null
	 */
	View getItem(int index, View cachedView, ViewGroup parent);
}
