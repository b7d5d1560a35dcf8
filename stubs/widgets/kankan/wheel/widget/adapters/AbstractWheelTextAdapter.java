/* Stand-in for android-wheel's (kankan) AbstractWheelTextAdapter (not served by any registry), written from this project's callers. */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 以文字为项的滚轮数据. 子类给出项数和每项的文字.
 * 默认每项是一个居中的 TextView(由 configureTextView 设定样式);
 * setItemResource 换成一个布局, 其根必须是 TextView, 样式由布局决定.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {

	/** 默认文字颜色 */
	private static final int DEFAULT_TEXT_COLOR = 0xFF333333;
	/** 默认文字大小(sp) */
	private static final int DEFAULT_TEXT_SIZE = 18;
	/** 默认上下留白(dp) */
	private static final int DEFAULT_PADDING = 8;

	protected Context context;
	/** 项布局; 0 表示用默认的 TextView */
	private int itemResource;

	protected AbstractWheelTextAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 项的文字
	 */
	protected abstract CharSequence getItemText(int index);

	/**
	 * 设置项布局, 布局的根须是 TextView.
	 */
	public void setItemResource(int itemResource) {
		this.itemResource = itemResource;
	}

	/**
	 * 默认 TextView 的样式: 居中, 深灰, 18sp.
	 */
	protected void configureTextView(TextView view) {
		// android-wheel takes the colour and size from fields set by setTextColor and setTextSize
		// and applies a bold sans-serif typeface; this stub uses fixed values, keeps the default
		// typeface and adds vertical padding.
		view.setGravity(Gravity.CENTER);
		view.setTextColor(DEFAULT_TEXT_COLOR);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
		view.setMaxLines(1);
		int padding = (int) (DEFAULT_PADDING * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
		view.setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		TextView textView;
		if (cachedView instanceof TextView) {
			textView = (TextView) cachedView;
		} else if (itemResource == 0) {
			textView = new TextView(context);
			configureTextView(textView);
		} else {
			textView = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
		}
		CharSequence text = getItemText(index);
		textView.setText(text == null ? "" : text);
		return textView;
	}
}
