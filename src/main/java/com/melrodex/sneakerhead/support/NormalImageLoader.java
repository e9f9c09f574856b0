/*
 * Banner image loader that treats each item as a URL string and loads it with Picasso into the
 * banner's ImageView, showing logo_init_750 until the image arrives.
 */
package com.melrodex.sneakerhead.support;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 普通的图片轮播器加载器，继承于imageloader youth
 * 这里有一个占位图的作用
 */
public class NormalImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, final ImageView imageView) {
        Picasso.with(context)
                //使用Picasso添加载
                .load((String) o)
                //占位图的设置
                .placeholder(R.drawable.logo_init_750)
                .into(imageView);
    }
}
