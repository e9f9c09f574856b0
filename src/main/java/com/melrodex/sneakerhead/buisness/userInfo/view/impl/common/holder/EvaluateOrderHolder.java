/*
 * Caches the icon, the title, color and size texts and the evaluate button of one product row for
 * a RecyclerView adapter.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

public class EvaluateOrderHolder extends RecyclerView.ViewHolder {
    public TextView mTvTitle;
    public TextView mTvColor;
    public TextView mTvSize;
    public Button mBtEvaluate;
    public ImageView mIvIcon;

    /**
     * Each lookup assumes the item layout defines these ids with matching view types, or the cast
     * fails when the holder is created.
     */
    public EvaluateOrderHolder(View itemView) {
        super(itemView);
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_title);
        mTvColor = (TextView) itemView.findViewById(R.id.tv_color);
        mTvSize = (TextView) itemView.findViewById(R.id.tv_size);
        mBtEvaluate = (Button) itemView.findViewById(R.id.bt_evaluate);
        mIvIcon = (ImageView) itemView.findViewById(R.id.iv_icon);
    }
}
