/*
 * Feeds a ViewPager one zoomable image per comment detail: each page is inflated from the photo
 * layout, Glide loads that detail's image into its PhotoView with a placeholder, and the page view
 * itself is the key the pager hands back to match or destroy pages.
 */
package com.melrodex.sneakerhead.buisness.information.view.support;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

/**
 * 图集：每页一张可缩放图片
 */
public class PhotoViewAdapter extends PagerAdapter {

    private List<CommentBean.DetailsBean> mDetails;
    private Activity mContext;

    public PhotoViewAdapter(List<CommentBean.DetailsBean> details, Activity context) {
        mDetails = details;
        mContext = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty pager instead of a crash.
        return mDetails != null ? mDetails.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(mContext, R.layout.adapter_photo, null);
        PhotoView photoView = view.findViewById(R.id.photo_view);
        Glide.with(container.getContext()).load(mDetails.get(position).getImage()).placeholder(R.drawable.init).into(photoView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem returned, since that view is the page's key.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
