/*
 * Shows one image, given as a URL or a local path, as a single page of the image browser.
 * newInstance stores the path in the fragment's arguments. onCreateView inflates the page, injects
 * the view and passes the path to ImageHelper at full size.
 */
package com.vellezo.fanfan.ui.common.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.vellezo.fanfan.R;
import com.vellezo.fanfan.context.helper.ImageHelper;

/**
 * 图片查看器的一页：显示一张图片(网络地址或本地路径)。
 */
public class ImageBrowserFragment extends Fragment {

    /**
     * Argument key under which the image path is stored.
     */
    private static final String IMAGE_PATH = "IMAGE_PATH";

    @ViewInject(R.id.image_browser_item_imageView)
    private ImageView imageView;

    /**
     * 图片路径放在arguments里，页面重建时也能取回。
     */
    public static ImageBrowserFragment newInstance(String imagePath) {
        ImageBrowserFragment fragment = new ImageBrowserFragment();
        Bundle args = new Bundle();
        args.putString(IMAGE_PATH, imagePath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_browser_item, container, false);
        // Injection must come before display so that imageView is bound.
        ViewUtils.inject(this, view);
        // 浏览大图，显示原图
        ImageHelper.displayImg(imageView, getArguments().getString(IMAGE_PATH), true);
        return view;
    }
}
