/*
 * TextView used as a count badge over another view. The constructor sets small white centered
 * text, top-right FrameLayout gravity and a hidden state. setTargetView moves the badge into a
 * FrameLayout around the target, and the setText override shows or hides it on each text change.
 * setBadgeGravity casts to the FrameLayout params that the constructor sets.
 */
package com.melrodex.sneakerhead.buisness.information.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：叠在目标控件右上角显示数字，文字为空或 "0" 时隐藏
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        int p = dip(4);
        setPadding(p, 0, p, 0);
        setMinWidth(dip(16));
        setVisibility(GONE);
    }

    /**
     * 把目标控件包进一个 FrameLayout（已包过则复用），角标加在其上
     */
    public void setTargetView(View target) {
        // Detaching first lets the badge move to a new target. Calling again with the same target
        // reuses the FrameLayout made the first time, because that FrameLayout is now the target's
        // parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // A target that is not attached to a ViewGroup gets no badge, and the badge stays
        // detached.
        if (target == null || !(target.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof FrameLayout) {
            parent.addView(this);
            return;
        }
        // The target's index and original layout params pass to the new FrameLayout, so it takes
        // the target's place and size in the old parent, while the target fills the container.
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.addView(target);
        container.addView(this);
        parent.addView(container, index, params);
    }

    public void setBackground(int dipRadius, int color) {
        float r = dip(dipRadius);
        ShapeDrawable drawable = new ShapeDrawable(
                new RoundRectShape(new float[]{r, r, r, r, r, r, r, r}, null, null));
        drawable.getPaint().setColor(color);
        setBackground(drawable);
    }

    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        setVisibility(TextUtils.isEmpty(text) || "0".equals(text.toString()) ? GONE : VISIBLE);
    }

    private int dip(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
                getResources().getDisplayMetrics());
    }
}
