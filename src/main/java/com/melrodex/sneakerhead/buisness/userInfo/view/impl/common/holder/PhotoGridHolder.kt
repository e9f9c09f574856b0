/*
 * Holds one RecyclerView item's iv_circular ImageView, found once when the holder is created, so
 * binding code need not search the item view again.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.melrodex.sneakerhead.R

class PhotoGridHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
     var mIvCircular: ImageView
    init {
        mIvCircular = itemView.findViewById(R.id.iv_circular)
    }
}
