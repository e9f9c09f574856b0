/*
 * Gives every RecyclerView item equal left, right and bottom spacing, and adds top spacing to the
 * first item only.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private static final String TAG = "SpacesItemDecoration";

    public SpacesItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        outRect.left = space;
        outRect.right = space;
        outRect.bottom = space;

        //第一个条目额外设置上边距
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }


    }
}
