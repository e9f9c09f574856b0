/*
 * Item decoration that adds xSpace to the right of every item and ySpace below it, and nothing on
 * the left or top; layout managers count these insets in decorated sizes.
 */
package com.melrodex.sneakerhead.ui.custom;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式列表的间距：每项右侧 xSpace、下方 ySpace
 */
public class StreamDecoration extends RecyclerView.ItemDecoration {

    private final int xSpace;
    private final int ySpace;

    public StreamDecoration(int xSpace, int ySpace) {
        this.xSpace = xSpace;
        this.ySpace = ySpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, xSpace, ySpace);
    }
}
