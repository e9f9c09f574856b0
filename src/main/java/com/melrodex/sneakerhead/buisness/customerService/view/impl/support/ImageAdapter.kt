/*
 * Displays a list of image locations in a RecyclerView. Each row loads its image with Picasso and
 * shows a placeholder drawable until loading finishes. The list is supplied through setData.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R

import java.util.ArrayList

class ImageAdapter(private val mContext: Context) :
    RecyclerView.Adapter<ImageAdapter.ViewHolder>() {
    private var mImageList = ArrayList<String>()

    /**
     * Keeps a reference to the caller's list rather than a copy and does not notify, so the caller
     * must call notifyDataSetChanged afterwards.
     */
    fun setData(list: ArrayList<String>) {
        mImageList = list
    }

    override fun getItemCount() = mImageList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The row is looked up by the holder's adapter position, not by the position parameter.
        Picasso.with(mContext)
            .load(mImageList[holder.adapterPosition])
            .placeholder(R.drawable.init)
            .into(holder.mImageView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(mContext).inflate(R.layout.item_image, parent, false)
        )
    }

    /**
     * mLeftView and mRightView are found here but are not used by the binding code above.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var mImageView: ImageView = itemView.findViewById(R.id.image) as ImageView
        var mLeftView: View = itemView.findViewById(R.id.leftView)
        var mRightView: View = itemView.findViewById(R.id.rightView)
    }
}
