/*
 * Pager of zoomable photos loaded from a list of image URLs, where tapping any photo finishes the
 * hosting activity. Each page's view is also the key object returned by instantiateItem. That is
 * why isViewFromObject compares by identity and destroyItem casts the key back to a View to remove
 * it.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melrodex.sneakerhead.R;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ProductPhotoAdapter extends PagerAdapter {

    private List<String> mArrayList;
    private Activity mContext;

    public ProductPhotoAdapter(List<String> arrayList, Activity context) {
        mArrayList = arrayList;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of throwing.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(mContext, R.layout.adapter_photo, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        Glide.with(container.getContext()).load(mArrayList.get(position)).placeholder(R.drawable.init).into(photoView);
        // Any tap on the photo closes the whole activity, not just this page.
        photoView.setOnPhotoTapListener((view1, x, y) -> mContext.finish());//点击结束界面
        // PagerAdapter expects instantiateItem to add the page to the container itself before
        // returning its key.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
