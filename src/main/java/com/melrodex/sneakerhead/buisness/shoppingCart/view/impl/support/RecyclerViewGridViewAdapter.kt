/*
 * Shows a list of image URLs, for example in the two-column grid set up by RecyclerViewAdapter,
 * giving each cell a height derived from the screen width. Tapping an image opens the
 * uploaded-image screen with that cell's position and the product id. setImageList replaces the
 * contents but does not notify, so the caller refreshes the view afterwards.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.picasso.Picasso
import com.melrodex.common.utils.ScreenUtils
import com.melrodex.sneakerhead.R

class RecyclerViewGridViewAdapter(
    private val mContext: Context,
    private val prodId: Long
) :
    RecyclerView.Adapter<RecyclerViewGridViewAdapter.ViewHolder>() {
    /**
     * The adapter keeps its own list, so the caller's list is not referenced after setImageList.
     */
    private val imageList = mutableListOf<String>()

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImageView: ImageView = itemView.findViewById(R.id.imageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.fragment_imageview, parent, false)
        val holder = ViewHolder(view)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val lp = holder.mImageView.layoutParams
        // The division runs first in integers, e.g. a width of 1080 gives 1080 / 8 = 135, times 5
        // = 675 px; 1081 also gives 675.
        lp.height = ScreenUtils.getScreenWidth(mContext) / 8 * 5
        holder.mImageView.layoutParams = lp
        Picasso.with(mContext).load(imageList[position]).placeholder(R.drawable.image_init_black_80)
            .into(holder.mImageView)
        // The index sent is the position captured when this cell was bound.
        holder.mImageView.setOnClickListener {
            ARouter.getInstance().build("/impl/UploadedImageActivity")
                .withInt("index", position).withLong("prodId", prodId).navigation()
        }
    }

    override fun getItemCount(): Int {
        return imageList.size
    }

    /**
     * Clears and then refills the list; notifying the RecyclerView is left to the caller.
     */
    fun setImageList(imageList: ArrayList<String>) {
        this.imageList.clear()
        this.imageList.addAll(imageList)
    }
}
