/*
 * Lays out every RecyclerView item in one pass as wrapping rows and records the content height.
 * Each pass rebuilds all rows, measuring each child with its margins and decoration insets. When
 * the height differs from the last pass, it stores the new value and, if a Handler was given,
 * posts a message so the owner can read getSumHeight().
 */
package com.melrodex.sneakerhead.ui.custom;

import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 流式布局：子项从左到右排列，间距 xSpace，一行放不下时换行，行距 ySpace。
 * 布局后总高度有变化时向 handler 发送 what=2、arg1=type 的消息，由持有者按 getSumHeight() 设置列表高度。
 */
public class HorXNumLayoutManager extends RecyclerView.LayoutManager {

    private int xSpace;
    private int ySpace;
    private int type;
    private Handler handler;
    private int sumHeight;

    /**
     * Leaves both spacings at 0 and no handler, so items sit edge to edge and height changes are
     * not reported.
     */
    public HorXNumLayoutManager() {
    }

    public HorXNumLayoutManager(int xSpace, int ySpace, int type, Handler handler) {
        this.xSpace = xSpace;
        this.ySpace = ySpace;
        this.type = type;
        this.handler = handler;
    }

    /**
     * 内容总高度（像素，含上下内边距），布局前为 0
     */
    public int getSumHeight() {
        return sumHeight;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Moves the current children to scrap first so getViewForPosition can hand them back and
        // no view is added twice.
        detachAndScrapAttachedViews(recycler);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int w = getDecoratedMeasuredWidth(child) + lp.leftMargin + lp.rightMargin;
            int h = getDecoratedMeasuredHeight(child) + lp.topMargin + lp.bottomMargin;
            // Wraps only when the row already holds an item, so a child wider than the space still
            // gets a row of its own. With width 300, xSpace 10 and items 120 wide, x goes 0, then
            // 130, then 260, and 260 + 120 > 300 starts a new row.
            if (x > 0 && x + w > width) {
                x = 0;
                y += rowHeight + ySpace;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, getPaddingLeft() + x, getPaddingTop() + y,
                    getPaddingLeft() + x + w, getPaddingTop() + y + h);
            // The gap is added after every item, including the last in a row, but only matters
            // when the next item fits on that row.
            x += w + xSpace;
            rowHeight = Math.max(rowHeight, h);
        }
        // An empty list reports 0 instead of the padding alone.
        int height = state.getItemCount() == 0 ? 0 : y + rowHeight + getPaddingTop() + getPaddingBottom();
        if (height != sumHeight) {
            sumHeight = height;
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(2, type, 0));
            }
        }
    }
}
