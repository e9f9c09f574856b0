/*
 * GridView that measures its height against a very large AT_MOST limit, so it takes the height of
 * all its rows instead of scrolling inside itself. The three constructors pass straight through,
 * so it can be built from code or inflated from XML.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Let the grid take its full content height, e.g. inside a scrolling parent
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, whose top two bits hold
        // the mode. Only the height spec is replaced, and width is measured as given.
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
