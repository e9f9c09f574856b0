/*
 * Builds a row of five star images in code and turns a tap on star n into a rating of n. Stars up
 * to n switch to the selected drawable, the rest go back to the unselected one, and then the
 * listener is told. Each handler checks isClickable() first, so turning clicks off freezes the
 * rating shown.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melrodex.sneakerhead.R;

/**
 * 五星评分：点第 n 颗星评 n 分并回调 OnRatingListener。setClickable(false) 后不能再改分。
 */
public class RatingBarView extends LinearLayout {
    private static final int STAR_COUNT = 5;
    private OnRatingListener mOnRatingListener;

    public interface OnRatingListener {
        void onRating(Object sender, int rating);
    }

    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setClickable(true);
        for (int i = 0; i < STAR_COUNT; i++) {
            // Copied into a final local so each anonymous listener captures its own 1-based value;
            // tapping the third star (i = 2) gives rating 3.
            final int rating = i + 1;
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.icon_stors_unselected_24px);
            star.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isClickable()) {
                        return;
                    }
                    setRating(rating);
                    if (mOnRatingListener != null) {
                        mOnRatingListener.onRating(RatingBarView.this, rating);
                    }
                }
            });
            addView(star);
        }
    }

    /**
     * Repaints every star, so lowering the rating also clears stars: with rating 2, children 0 and
     * 1 are selected and 2 to 4 are not.
     */
    private void setRating(int rating) {
        for (int i = 0; i < STAR_COUNT; i++) {
            ((ImageView) getChildAt(i)).setImageResource(i < rating
                    ? R.drawable.icon_stors_selected_15px : R.drawable.icon_stors_unselected_24px);
        }
    }

    public void setOnRatingListener(OnRatingListener onRatingListener) {
        mOnRatingListener = onRatingListener;
    }
}
