/*
 * Lists order reviews in a RecyclerView, one card per OrderShareBean.ItemListBean held in
 * orderList. Callers fill the list through clearData and addList, which change only the backing
 * list, so the adapter needs a refresh afterward. Each bind builds a new EvaluationPhotoAdapter
 * for the review's images in a three-column grid and fills the reviewer, time, product and comment
 * texts. It also loads the avatar with Picasso and sets five star icons from the rating. The
 * mAdapter field is overwritten on every bind, so it refers to the photo adapter of the most
 * recently bound row.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderShareBean
import com.melrodex.sneakerhead.ui.custom.RoundImageView

class OrderShareAdapter(private val mContext: Activity) : RecyclerView.Adapter<OrderShareAdapter.ViewHolder>() {

    private val orderList = ArrayList<OrderShareBean.ItemListBean>()
    /**
     * Holds only the photo adapter created by the latest onBindViewHolder call; each row keeps its
     * own adapter through its nested RecyclerView.
     */
    private var mAdapter: EvaluationPhotoAdapter? = null

    fun clearData() {
        // Only empties the list and sends no notify call, so the caller refreshes the adapter
        // afterward.
        orderList.clear()
    }

    fun addList(orderList: List<OrderShareBean.ItemListBean>) {
        // Appends after the existing items and keeps duplicates; call clearData first to replace
        // the list.
        this.orderList.addAll(orderList)
    }

    override fun getItemCount(): Int {
        return orderList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mData = orderList[position]
        // A fresh three-column vertical grid manager is set on each bind, replacing whatever a
        // recycled holder had.
        holder.mRecyclerView.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
        mAdapter = EvaluationPhotoAdapter(mContext)
        // With null images the new photo adapter stays empty, so the grid shows no photos rather
        // than the previous row's.
        if (mData.images != null) {
            mAdapter!!.addList(mData.images)
        }
        holder.mRecyclerView.adapter = mAdapter
        // Unaudited reviews show the audit string in place of the comment, and an audited review
        // with a null comment shows empty text.
        if (mData.isIsAudited) {
            holder.tvContent.text = mData.comment ?: ""
        } else {
            holder.tvContent.text = mContext.resources.getString(R.string.audit) ?: ""
        }
        holder.userName.text = mData.commenterName ?: ""
        holder.tvTime.text = mData.createTime ?: ""
        holder.tvItemContent.text = mData.productTitile ?: ""
        // The avatar shows the placeholder while commenterIcon loads.
        Picasso.with(mContext).load(mData.commenterIcon).placeholder(R.drawable.icon_user_init)
                .into(holder.ivHead)
        // A rating of n sets the selected icon on the first n stars. For 3, image1 to image3 get
        // the selected icon and image4 and image5 the unselected one. Values outside 0 to 5 match
        // no branch, so the stars keep what the recycled holder last showed.
        when (mData.rating) {
            0 ->{
                holder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView4.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView5.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
            }
            1 ->{
                holder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView4.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView5.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
            }
            2 ->{
                holder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView4.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView5.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
            }
            3 ->{
                holder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView4.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
                holder.mImageView5.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
            }
            4 ->{
                holder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView4.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView5.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_unselected_24px))
            }
            5 ->{
                holder.mImageView1.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView2.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView3.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView4.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
                holder.mImageView5.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_stors_selected_15px))
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // The id is the position itself, so an item's id changes when the list is cleared or
        // reordered.
        return position.toLong()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order_share, parent, false)
        return ViewHolder(view)
    }

    /**
     * Looks up all eleven child views once per inflated item, so binds skip findViewById.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var userName: TextView
        var tvTime: TextView
        var tvContent: TextView
        var tvItemContent: TextView
        var ivHead: RoundImageView
        var mRecyclerView: RecyclerView
        var mImageView1:ImageView
        var mImageView2:ImageView
        var mImageView3:ImageView
        var mImageView4:ImageView
        var mImageView5:ImageView

        init {
            userName = itemView.findViewById(R.id.userName)
            tvTime = itemView.findViewById(R.id.tv_time)
            tvContent = itemView.findViewById(R.id.tv_content)
            tvItemContent = itemView.findViewById(R.id.tv_item_content)
            ivHead = itemView.findViewById(R.id.iv_head)
            mRecyclerView = itemView.findViewById(R.id.gridView)
            mImageView1=itemView.findViewById(R.id.image1)
            mImageView2=itemView.findViewById(R.id.image2)
            mImageView3=itemView.findViewById(R.id.image3)
            mImageView4=itemView.findViewById(R.id.image4)
            mImageView5=itemView.findViewById(R.id.image5)

        }
    }
}
