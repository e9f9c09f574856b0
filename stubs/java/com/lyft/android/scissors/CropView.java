// Stand-in for scissors (com.lyft.android.scissors), which the registry does not serve: an ImageView that shows a
// bitmap under a square crop viewport (drag to move, pinch to zoom; the bitmap always covers the viewport) and
// returns the part of the bitmap inside it.
package com.lyft.android.scissors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class CropView extends ImageView {

    private final Matrix matrix = new Matrix();
    private final RectF viewport = new RectF();
    private final Paint shade = new Paint();
    private final ScaleGestureDetector scaler;
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private int lastCount;

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        shade.setColor(0x99000000);
        scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                clamp();
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    /** Centres the viewport and scales the bitmap so its shorter side fills it. */
    private void fit() {
        float side = Math.min(getWidth(), getHeight());
        viewport.set((getWidth() - side) / 2, (getHeight() - side) / 2, (getWidth() + side) / 2, (getHeight() + side) / 2);
        if (bitmap == null || side == 0) {
            return;
        }
        float scale = side / Math.min(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate(viewport.centerX() - bitmap.getWidth() * scale / 2, viewport.centerY() - bitmap.getHeight() * scale / 2);
        setImageMatrix(matrix);
    }

    /** Keeps the bitmap covering the viewport. */
    private void clamp() {
        float[] values = new float[9];
        matrix.getValues(values);
        float min = viewport.width() / Math.min(bitmap.getWidth(), bitmap.getHeight());
        if (values[Matrix.MSCALE_X] < min) {
            float f = min / values[Matrix.MSCALE_X];
            matrix.postScale(f, f, viewport.centerX(), viewport.centerY());
        }
        RectF shown = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(shown);
        float dx = shown.left > viewport.left ? viewport.left - shown.left : shown.right < viewport.right ? viewport.right - shown.right : 0;
        float dy = shown.top > viewport.top ? viewport.top - shown.top : shown.bottom < viewport.bottom ? viewport.bottom - shown.bottom : 0;
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || viewport.isEmpty()) {
            return false;
        }
        scaler.onTouchEvent(event);
        // Moves follow the centre of the fingers; a change in their number restarts the move.
        float x = 0;
        float y = 0;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            x += event.getX(i) / count;
            y += event.getY(i) / count;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && count == lastCount) {
            matrix.postTranslate(x - lastX, y - lastY);
            clamp();
        }
        lastX = x;
        lastY = y;
        lastCount = count;
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), viewport.top, shade);
        canvas.drawRect(0, viewport.bottom, getWidth(), getHeight(), shade);
        canvas.drawRect(0, viewport.top, viewport.left, viewport.bottom, shade);
        canvas.drawRect(viewport.right, viewport.top, getWidth(), viewport.bottom, shade);
    }

    /**
     * The part of the bitmap inside the viewport, in the bitmap's own pixels (before the view is laid out, its
     * centred square), or null when no bitmap is set.
     */
    public Bitmap crop() {
        if (bitmap == null) {
            return null;
        }
        RectF area = new RectF(viewport);
        if (area.isEmpty()) {
            float side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            area.set((bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, (bitmap.getWidth() + side) / 2, (bitmap.getHeight() + side) / 2);
        } else {
            Matrix inverse = new Matrix();
            matrix.invert(inverse);
            inverse.mapRect(area);
        }
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        return Bitmap.createBitmap(bitmap, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }
}
