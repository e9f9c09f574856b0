/*
 * ImageView whose onDraw swallows any RuntimeException from the normal draw, so a frame with a
 * recycled bitmap is left blank instead of crashing the app.
 */
package com.melrodex.sneakerhead.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 图片已被回收时不绘制，而不是抛出异常
 */
public class RecyclableImageView extends ImageView {

    public RecyclableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (RuntimeException e) {
            // Canvas: trying to use a recycled bitmap
        }
    }
}
