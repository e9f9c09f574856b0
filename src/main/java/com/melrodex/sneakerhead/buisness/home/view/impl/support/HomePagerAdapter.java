/*
 * Pages a ViewPager through caller-supplied views and loads one image into each page's
 * R.id.iv_image when that page is created. mViewList and mImgList are read at the same position,
 * so the image list must have at least as many entries as there are views. The cache type passed
 * to the constructor chooses between a plain Glide load and a Picasso load that bypasses caching.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.ui.custom.RecyclableImageView;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<View> mViewList = null;    // pager中要显示的view的列表
    private List<String> mImgList = null;   // pager中图片地址列表，用于图片的延迟加载
    /**
     * 0 selects Glide; any other value selects Picasso with memory and network caching turned off
     * and RGB_565 decoding.
     */
    private int cacheType = 0;

    public HomePagerAdapter(Context context, int type){
        this.mContext = context;
        this.mViewList = new ArrayList<>();
        this.mImgList = new ArrayList<>();
        this.cacheType = type;
    }

    /**
     * A non-null list is kept as the backing list itself, so later changes to it by the caller
     * show up here.
     */
    public HomePagerAdapter(Context context, List<View> list, int type){
        this.mContext = context;
        if(list != null) {
            this.mViewList = list;
        }else{
            this.mViewList = new ArrayList<>();
        }
        this.mImgList = new ArrayList<>();
        this.cacheType = type;
    }

    public void clearViewList(){
        this.mViewList.clear();
    }

    public void setmViewList(List<View> list){
        this.mViewList.clear();
        this.mViewList.addAll(list);
    }

    public void setmImageList(List<String> list){
        this.mImgList.clear();
        this.mImgList.addAll(list);
    }

    @Override
    public int getCount() {
        return this.mViewList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The same View instances are attached again whenever a page is rebuilt, so destroyItem
        // has to remove them from the container first.
        container.addView(mViewList.get(position));
        RecyclableImageView imageView = (RecyclableImageView)mViewList.get(position).findViewById(R.id.iv_image);
        if(cacheType == 0) {
            Glide.with(mContext).load(mImgList.get(position)).placeholder(R.drawable.big_defalut_black).into(imageView);
        } else{
            Picasso.with(mContext).load(mImgList.get(position))
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE).config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.big_defalut_black).into(imageView);
        }
        return mViewList.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, which makes
        // replaced views and images appear.
        return POSITION_NONE;
    }
}
