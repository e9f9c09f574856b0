/*
 * Banner image loader whose pages are PhotoView views; Picasso loads each item as a URL string
 * into the page, with image_init_black_80 as the placeholder.
 */
package com.melrodex.sneakerhead.support;

import android.content.Context;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.PhotoView;
import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.youth.banner.loader.ImageLoader;

/**
 * 使用PhotoView的图片轮播器加载器，继承于imageloader youth
 * 这里有一个占位图的作用
 */

public class PhotoViewImageLoader extends ImageLoader{
    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        Picasso.with(context)
                .load((String) o)
                .placeholder(R.drawable.image_init_black_80)
                .into(imageView);

    }

    @Override
    public ImageView createImageView(Context context) {
        // The banner calls this to make each page's view, so displayImage is handed a PhotoView,
        // which is an ImageView subclass.
        ImageView photoView = new PhotoView(context);
        return photoView;
    }
}
