/*
 * Shows an evaluation's photo URLs as a grid of PhotoGridHolder cells loaded through Glide.
 * Tapping a cell opens ProductPhotoActivity with the tapped index and the whole URL list. addList
 * swaps in the caller's list as it is, replacing any earlier one, and does not notify the adapter.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductPhotoActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.PhotoGridHolder

/**
 * mContext must be an Activity because it starts ProductPhotoActivity directly from the click
 * handler.
 */
class EvaluationPhotoAdapter(val mContext: Activity) : RecyclerView.Adapter<PhotoGridHolder>() {
    private var images: List<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoGridHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_grid, parent, false)
        return PhotoGridHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoGridHolder, position: Int) {
        val url = images[position]
        val ivCircular = holder.mIvCircular


        // The URL is stored as the view's tag under R.id.imageid before any load starts.
        ivCircular.setTag(R.id.imageid, url)

        if (ivCircular.getTag(R.id.imageid) != null && url === ivCircular.getTag(R.id.imageid)) {
            // bg_init_mypic shows until the image arrives, and dontAnimate turns off Glide's
            // transition.
            Glide.with(AppApplication.appContext).load(images[position]).placeholder(R.drawable.bg_init_mypic)
                .dontAnimate().into(ivCircular)
        }
        ivCircular.setOnClickListener {
            var intent = Intent(mContext, ProductPhotoActivity::class.java)
            // LOCATION carries the tapped index (for example, 2 for the third photo) alongside the
            // full URL list.
            intent.putExtra("LOCATION", position)
            // The cast requires images to be an ArrayList at runtime; any other List passed to
            // addList throws ClassCastException on tap.
            intent.putStringArrayListExtra("PRODUCT_DESC_DATA", images as ArrayList<String>)
            mContext.startActivity(intent)
        }
    }

    override fun getItemCount(): Int {
        return images.size
    }

    /**
     * Keeps the caller's reference rather than a copy, so later changes to that list appear here
     * too.
     */
    fun addList(itemList: List<String>) {
        images = itemList

    }


}
