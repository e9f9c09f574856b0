/*
 * Draws a vertical list of strings with the item on the centre line highlighted, and scrolls it
 * through one offset, mOffset, which drags, flings and setter calls all change. Drags go through
 * moveTo, which clamps the offset between the first item and the last. Flings and snap animations
 * run on a Scroller that computeScroll polls each frame. When a gesture or animation ends, settle
 * either starts a short snap to the nearest item or, once aligned, fires the selection callback.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动或甩动选项，停下后对齐到中间一项，并回调 OnItemSelectedListener。
 * initPosition 只设置初始位置，不回调。
 */
public class LoopView extends View {
    private static final int VISIBLE_ITEMS = 5;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Scroller mScroller;
    private final GestureDetector mGestureDetector;
    /**
     * Height of one row, 2.5 times the text size; if 18sp comes to 54px, a row is 135px.
     */
    private final float mItemHeight;
    private List<String> mItems = new ArrayList<>();
    private OnItemSelectedListener listener;
    /**
     * Index last passed to setInitPosition, kept only for getInitPosition; scrolling does not
     * update it.
     */
    private int initPosition;
    /**
     * 滚动距离，第 i 项在中间时为 i * mItemHeight
     */
    private float mOffset;

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics()));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mItemHeight = mPaint.getTextSize() * 2.5f;
        mScroller = new Scroller(context);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops any fling or snap so a drag starts from the current position, and
                // returning true lets the view receive the rest of the gesture.
                mScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is positive when the finger moves up, so the offset grows and later
                // items move toward the centre.
                moveTo(mOffset + distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a downward finger speed is positive but must lower
                // the offset; bounds 0 and maxOffset keep the fling inside the list.
                mScroller.fling(0, Math.round(mOffset), 0, (int) -velocityY, 0, 0, 0, Math.round(maxOffset()));
                invalidate();
                return true;
            }
        });
    }

    public OnItemSelectedListener getListener() {
        return listener;
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setItems(List<String> items) {
        mItems = items;
        // Re-clamps the current offset against the new length, so a shorter list pulls the view
        // back to its last item; no selection is reported here.
        moveTo(mOffset);
    }

    public int getInitPosition() {
        return initPosition;
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        // Cancels any running animation first; otherwise computeScroll would overwrite the new
        // offset and settle could report a selection.
        mScroller.forceFinished(true);
        moveTo(initPosition * mItemHeight);
    }

    private float maxOffset() {
        // Offset of the last item, which is 0 for an empty or one-item list, so such a list cannot
        // scroll.
        return Math.max(0, mItems.size() - 1) * mItemHeight;
    }

    private void moveTo(float offset) {
        mOffset = Math.max(0, Math.min(maxOffset(), offset));
        invalidate();
    }

    /**
     * 对齐到最近的一项；已对齐时回调选中项。
     */
    private void settle() {
        // Picks the nearest item by rounding: with 135px rows an offset of 300 gives index 2 and
        // target 270, 30px away, so a 200 ms snap starts and the callback waits until
        // computeScroll calls settle again.
        int index = Math.round(mOffset / mItemHeight);
        int target = Math.round(index * mItemHeight);
        // An offset within 1px of the target counts as aligned, so a drag ending at 270.4 snaps
        // through moveTo instead of starting a near-zero animation.
        if (Math.abs(target - mOffset) > 1) {
            mScroller.startScroll(0, Math.round(mOffset), 0, target - Math.round(mOffset), 200);
            invalidate();
        } else {
            moveTo(index * mItemHeight);
            // The size check covers an empty list, where index 0 has no item and no callback
            // fires.
            if (listener != null && index < mItems.size()) {
                listener.onItemSelected(index);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = mGestureDetector.onTouchEvent(event);
        // 甩动时等滚动结束（computeScroll）再对齐
        if (event.getAction() == MotionEvent.ACTION_UP && mScroller.isFinished()) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            // The Scroller works in whole pixels, so the offset is an integer while it runs.
            mOffset = mScroller.getCurrY();
            if (mScroller.isFinished()) {
                // After a fling this starts the final snap; after a snap it reports the selection.
                settle();
            } else {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the height of five rows, which an exact or at-most height from the parent can
        // override.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (mItemHeight * VISIBLE_ITEMS), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        float half = mItemHeight / 2;
        // 中间一项上下的分隔线
        mPaint.setColor(Color.GRAY);
        canvas.drawLine(0, centerY - half, getWidth(), centerY - half, mPaint);
        canvas.drawLine(0, centerY + half, getWidth(), centerY + half, mPaint);
        // Uses the same rounding as settle, so the white item is the one that would be selected if
        // scrolling stopped now.
        int center = Math.round(mOffset / mItemHeight);
        // Shift that centres the text vertically on y, since ascent is negative and descent is
        // positive.
        float baseline = -(mPaint.descent() + mPaint.ascent()) / 2;
        for (int i = 0; i < mItems.size(); i++) {
            // Item i is drawn i rows below the centre, less the offset, so at offset i *
            // mItemHeight it lands on the centre line.
            float y = centerY + i * mItemHeight - mOffset;
            // Rows more than one row outside the view are skipped and not drawn.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) {
                continue;
            }
            mPaint.setColor(i == center ? Color.WHITE : Color.GRAY);
            canvas.drawText(mItems.get(i), getWidth() / 2f, y + baseline, mPaint);
        }
    }
}
