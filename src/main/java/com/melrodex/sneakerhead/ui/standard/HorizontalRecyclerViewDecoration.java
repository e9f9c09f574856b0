/*
 * Adds a fixed left gap before every RecyclerView item except the one at adapter position 0, so
 * items are spaced apart while the first one sits flush with the start.
 */
package com.melrodex.sneakerhead.ui.standard;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecyclerViewDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public HorizontalRecyclerViewDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) != 0) {
            outRect.left = space;
        }
    }
}
