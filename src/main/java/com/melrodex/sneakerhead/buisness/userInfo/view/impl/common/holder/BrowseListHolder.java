/*
 * Caches the container, image, title and price views of one browsed-item row for a RecyclerView
 * adapter to fill.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

public class BrowseListHolder extends RecyclerView.ViewHolder {
    public LinearLayout mllItem;
    public ImageView mIvPhoto;
    public TextView mTvTitle;
    public TextView mTvTitle2;
    public TextView mTvMoney;

    /**
     * Lookups run once per holder, so rebinding a reused row only sets text and images on these
     * fields.
     */
    public BrowseListHolder(View itemView) {
        super(itemView);

        mllItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        mIvPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
    }
}
