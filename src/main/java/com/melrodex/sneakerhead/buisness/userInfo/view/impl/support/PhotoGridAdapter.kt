/*
 * Shows album photos in a RecyclerView grid, where each cell has an image and a delete button. The
 * items live in images, and imagesUrl holds their URLs in the same order. The whole URL list is
 * handed to ProductPhotoActivity together with the tapped index. Delete only asks for confirmation
 * and then posts a Message with imgId and position to mHandler. The row itself is dropped from
 * both lists in reomveItem.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.melrodex.common.utils.ScreenUtils
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductPhotoActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.AlbumData
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener
import com.melrodex.sneakerhead.ui.dialog.AppDialog

class PhotoGridAdapter(private val mContext: Activity, private val mHandler: Handler) : RecyclerView.Adapter<PhotoGridAdapter.PhotoGridHolder>() {
    /**
     * images drives getItemCount and binding, while imagesUrl must keep the same length and order
     * so a cell's position also indexes its URL.
     */
    private var images: MutableList<AlbumData> = ArrayList()
    private var imagesUrl: ArrayList<String> = ArrayList()

    inner class PhotoGridHolder(view: View) : RecyclerView.ViewHolder(view) {
        var mIvCircular: ImageView = view.findViewById(R.id.iv_circular)
        var mDeleteBtn: ImageView = view.findViewById(R.id.deleteBtn)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoGridHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_grid_photo, parent, false)
        return PhotoGridHolder(view)
    }

    override fun onBindViewHolder(holder: PhotoGridHolder, position: Int) {
        val any = images[position]
        val mIvCircular = holder.mIvCircular
        val lp = mIvCircular.layoutParams
        // Integer division runs before the multiplication, so a 1080 px wide screen gives 1080 / 8
        // = 135, times 5 = 675 px of height.
        lp.height = ScreenUtils.getScreenWidth(mContext) / 8 * 5
        mIvCircular.layoutParams = lp

        // Load only while the view is still tagged with this item
        mIvCircular.setTag(R.id.imageid, any)
        if (mIvCircular.getTag(R.id.imageid) != null && any === mIvCircular.getTag(R.id.imageid)) {
            Glide.with(AppApplication.appContext)
                .load(images[position].imgUrl)
                .placeholder(R.drawable.image_init_white_80)
                .dontAnimate()
                .into(mIvCircular)
        }
        // On confirm, the adapter itself changes nothing and only packs "imgId" and "position"
        // into a Bundle sent to mHandler.
        holder.mDeleteBtn.setOnClickListener {
            val appDialog = AppDialog(mContext, mContext.resources.getString(R.string.is_delete_photo), object : CommonClickListener{
                override fun onClick() {
                    val mesage = Message()
                    val bundle = Bundle()
                    bundle.putLong("imgId",images[position].imgId)
                    bundle.putInt("position",position)
                    mesage.data = bundle
                    mHandler.sendMessage(mesage)
                }
            })
            appDialog.show()
        }

        // The viewer gets the tapped index under "LOCATION" and every URL under
        // "PRODUCT_DESC_DATA".
        mIvCircular.setOnClickListener {
            val intentToDetail = Intent(mContext, ProductPhotoActivity::class.java)
            intentToDetail.putExtra("LOCATION", position)
            intentToDetail.putStringArrayListExtra("PRODUCT_DESC_DATA", imagesUrl)
            mContext.startActivity(intentToDetail)
        }

    }

    override fun getItemCount(): Int {
        return images.size
    }

    /**
     * Appends the items, then rebuilds imagesUrl from all of images so both lists match, and it
     * throws if any imgUrl is null. It makes no notify call.
     */
    fun addList(itemList: List<AlbumData>) {
        this.images.addAll(itemList as MutableList<AlbumData>)
        this.imagesUrl.clear()
        for (albumData in images) {
            this.imagesUrl.add(albumData.imgUrl!!)
        }
    }

    fun clearList() {
        this.images.clear()
    }

    /**
     * Removes the same index from both lists, then rebinds from position onward so later cells get
     * click handlers with their shifted positions.
     */
    fun reomveItem(position: Int) {
        this.images.removeAt(position)
        this.imagesUrl.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, images.size)
    }

}
