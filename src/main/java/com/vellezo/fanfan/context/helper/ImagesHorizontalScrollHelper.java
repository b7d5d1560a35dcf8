/*
 * Inflates a horizontal scroll layout and fills its inner LinearLayout with one round image view
 * for each entry in the list. The list entries are only counted. Every view shows the same
 * drawable at 60 by 60 dp.
 */
package com.vellezo.fanfan.context.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meg7.widget.CircleImageView;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.util.Dip2PxUtil;

import java.util.List;

/**
 * 图片水平滑动助手
 */
public class ImagesHorizontalScrollHelper {
	/**最大图片数**/
	public static final int MAX_IMAGES_COUNT = 8;
	
	/**
	 * 上下文对象
	 */
	private Context context;
	/**
	 * 图片列表
	 */
	private List<String> imagesList;
	
	/**
	 * 获取图片水平滑动布局
	 */
	public static View getImagesView(Context context,List<String> list){
		View view = LayoutInflater.from(context).inflate(R.layout.horizontal_scroll_layout, null);
		LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.horizontalScrollLayout);
		/** 创建头像布局并添加 **/
		if(list.size() <= MAX_IMAGES_COUNT){
			for (int i = 0; i < list.size(); i++) {
				CircleImageView imageView = new CircleImageView(context);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(
						Dip2PxUtil.dip2px(context, 60), Dip2PxUtil.dip2px(context, 60)));
				// Padding is in raw pixels, while the size is converted from dp.
				imageView.setPadding(10, 0, 10, 0);
				imageView.setImageDrawable(ResourcesHelper
						.getDrawable(R.drawable.bianjitouxiang));
				linearLayout.addView(imageView);
			}
		}
		return view;
	}

}
