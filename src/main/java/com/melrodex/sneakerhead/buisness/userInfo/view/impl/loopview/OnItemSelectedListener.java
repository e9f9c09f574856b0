/*
 * Receives the 0-based index of the item the wheel stopped on.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.loopview;

/**
 * 滚轮停在某一项时回调。
 */
public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
