/* Stand-in for android-wheel's (kankan) ArrayWheelAdapter (not served by any registry), written from this project's callers. */
package kankan.wheel.widget.adapters;

import android.content.Context;

/**
 * 以数组为项的滚轮, 每项显示元素的 toString().
 *
 * @param <T> 元素类型
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

	private T[] items;

	public ArrayWheelAdapter(Context context, T[] items) {
		super(context);
		this.items = items;
	}

	@Override
	protected CharSequence getItemText(int index) {
		if (index < 0 || index >= items.length) {
			return null;
		}
		T item = items[index];
		if (item instanceof CharSequence) {
			return (CharSequence) item;
		}
		// A null element gives null; android-wheel calls toString and throws.
		return item == null ? null : item.toString();
	}

	@Override
	public int getItemsCount() {
		return items.length;
	}
}
