/*
 * Callback with no arguments, for actions that need nothing from the click itself.
 */
package com.melrodex.sneakerhead.ui.clickListener;

/**
 * 对话框确认等通用点击回调
 */
public interface CommonClickListener {

    void onClick();
}
