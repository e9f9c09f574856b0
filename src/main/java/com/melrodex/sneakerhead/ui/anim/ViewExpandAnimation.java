/*
 * Slides a view in or out by animating its LinearLayout bottom margin between 0 and minus the
 * view's height. The direction is chosen from the margin found when the animation is built. The
 * view is made visible at that point and set to GONE once a collapse finishes, so applying a new
 * instance each time toggles the view.
 */
package com.melrodex.sneakerhead.ui.anim;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class ViewExpandAnimation extends Animation {
    private View mAnimationView = null;
    private LinearLayout.LayoutParams mViewLayoutParams = null;
    private int mStart = 0; // 当前位置
    private int mEnd = 0; // 目标位值

    public ViewExpandAnimation(View animationBody) {
        // 默认为0.5秒
        animationSettings(animationBody, 500);
    }

    public ViewExpandAnimation(View animationBody, int millis) {
        // 自定义时长
        animationSettings(animationBody, millis);
    }

    private void animationSettings(View animationBody, int millis) {
        setDuration(millis);
        mAnimationView = animationBody;
        // The cast requires the view to sit in a LinearLayout. The height is read here, so an
        // unmeasured view has height 0 and a collapse from margin 0 would not move.
        mViewLayoutParams = (LinearLayout.LayoutParams) mAnimationView
                .getLayoutParams();
        // 取动画控件当前位置值
        mStart = mViewLayoutParams.bottomMargin;
        // 根据当前位值来设定动画控件目标位值
        mEnd = (mStart == 0) ? 0 - mAnimationView.getHeight() : 0;
        // 动画开始时要先显示一下（隐藏时会隐藏动画）
        mAnimationView.setVisibility(View.VISIBLE);
    }

    // 重写Animation动画，参数为插入时间值，及当前Transformation
    @Override
    protected void applyTransformation(float interpolatedTime,
                                       Transformation transformation) {
        super.applyTransformation(interpolatedTime, transformation);
        if (interpolatedTime < 1.0f) {// 动画开始计算当前位置值
            // Collapsing a view 200 high from 0, an interpolatedTime of 0.25 gives a margin of 0 +
            // (int)(-200 * 0.25) = -50.
            mViewLayoutParams.bottomMargin = mStart
                    + (int) ((mEnd - mStart) * interpolatedTime);
            // 告知动画控件刷新自己即可显示
            mAnimationView.requestLayout();
        } else {// 动画结束
            // 将最终预计到达位值，设定为当前位
            mViewLayoutParams.bottomMargin = mEnd;
            mAnimationView.requestLayout();
            // 如果是被隐藏完成的则将控件设为隐藏状态
            if (mEnd != 0) {
                // Only a collapse ends with a nonzero target, so only a collapse hides the view;
                // an expand leaves it visible at margin 0.
                mAnimationView.setVisibility(View.GONE);
            }
        }
    }

}
