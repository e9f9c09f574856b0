/*
 * Two callbacks, one for each image source, each given the view that was clicked.
 */
package com.melrodex.sneakerhead.ui.clickListener;

import android.view.View;

/**
 * 选图对话框的回调：拍照、相册
 */
public interface PhotoClickListener {

    void photoClick(View view);

    void albumClick(View view);
}
