/*
 * Callback with no arguments, run when the user accepts the update.
 */
package com.melrodex.sneakerhead.ui.clickListener;

/**
 * 版本更新对话框的“更新”回调
 */
public interface UpdateClickListener {

    void update();
}
