/*
 * Builds a popup from top_right_menu that is a third of the screen wide, and shows or hides it as
 * a dropdown under a given view.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

import com.melrodex.sneakerhead.R

class TopRightMenu(context: Activity) : PopupWindow() {

    init {
        // 加载popupwindow的布局文件
        val contentView = View.inflate(context, R.layout.top_right_menu, null)
        setContentView(contentView)
        val metrics = DisplayMetrics()
        context.windowManager.defaultDisplay.getMetrics(metrics)
        // Screen width in pixels divided by 3; for example, 1080 gives 360.
        setWidth(metrics.widthPixels / 3)
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Being focusable and outside-touchable with a background set lets a touch outside dismiss
        // the popup.
        isFocusable = true
        isOutsideTouchable = true
        update()
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Shows the popup under parent if it is hidden and dismisses it if it is showing; the x offset
     * uses the declared layout width, so a width of 80 gives 40.
     */
    fun showPopupWindow(parent: View) {
        if (!this.isShowing) {
            // 以下拉方式显示popupwindow
            showAsDropDown(parent, parent.layoutParams.width / 2, 5)
        } else {
            this.dismiss()
        }
    }
}
