/*
 * Binds comment items to rows of a RecyclerView. Each row shows the commenter's avatar, name,
 * relative post time and comment text, or an audit notice while the comment is unaudited. Data is
 * appended with addList and emptied with clearData; neither notifies the RecyclerView, so the
 * caller must do that. Tapping a row's reply view forwards that item's details to the listener set
 * through setOnClickItemListener.
 */
package com.melrodex.sneakerhead.buisness.information

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.information.domain.bean.SeeCommentBean
import com.melrodex.sneakerhead.utils.AllUtils

class SeeCommentAdapter(private val mContext: Context) : RecyclerView.Adapter<SeeCommentAdapter.ViewHolder>() {

    private var mOnClickListener: OnClickListener? = null
    internal var itemList: MutableList<SeeCommentBean.ItemListBean> = ArrayList()

    override fun getItemCount(): Int {
        return itemList.size
    }

    fun clearData() {
        itemList.clear()

    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemListBean = itemList[position]
        val comment = itemListBean.comment
        // Unaudited comments hide their text behind the audit string. Audited ones get a reply
        // prefix only when the commenter name is non-empty and a target commenter id is set.
        if (itemListBean.isIsAudited) {
            if ("" != itemListBean.commenterName
                    && 0L != itemListBean.tgtCommenterId
            ) {
                // Reply prefix is highlighted up to its length
                val s = "${mContext.resources.getString(R.string.reply)} ${itemListBean.tgtCommenterName}: "
                val string = AllUtils.setTextColor(s.plus(comment), s.length)
                holder.tvContent.text = string
            } else {
                holder.tvContent.text = comment
            }
        } else {
            holder.tvContent.text = mContext.resources.getString(R.string.audit)
        }

        // The placeholder image shows while the avatar loads.
        Picasso.with(mContext).load(itemListBean.commenterIcon)
            .placeholder(R.drawable.bg_user_img_init)
            .into(holder.ivHead)
        holder.userName.text = itemList[position].commenterName
        val createTime: Long = itemList[position].createTime
        holder.tvTime.text = convertTime(createTime)
        // The listener must be set before a tap, or the !! throws. It receives the commenter name,
        // item id and commenter id, in that order.
        holder.llReply.setOnClickListener {
            mOnClickListener!!.setOnClickListener(
                itemListBean.commenterName, itemListBean.itemId, itemListBean.commenterID
            )
        }
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val view =
            LayoutInflater.from(context).inflate(R.layout.adapter_see_comment, parent, false)
        return ViewHolder(view)
    }

    fun addList(itemList: List<SeeCommentBean.ItemListBean>){
        this.itemList.addAll(itemList)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var userName: TextView = itemView.findViewById(R.id.userName)
        var tvTime: TextView = itemView.findViewById(R.id.tv_time)
        var tvContent: TextView = itemView.findViewById(R.id.tv_content)
        var llReply: TextView = itemView.findViewById(R.id.ll_reply)
        var ivHead: ImageView = itemView.findViewById(R.id.iv_head)

    }

    interface OnClickListener {
        fun setOnClickListener(name:String,commenterID: Long, tgtCommenterId: Long)
    }

    fun setOnClickItemListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    /**
     * Converts a millisecond timestamp to whole elapsed seconds and buckets the result by day,
     * hour or minute using strict greater-than tests. For example, 5400 s is over 3600 and gives 1
     * hour, while exactly 3600 s falls through to 60 minutes. Anything of 60 s or less, including
     * future times, gives the fixed just-now text.
     */
    private fun convertTime(timestamp: Long): String {
        val currentTimeMillis = System.currentTimeMillis()
        val abs = currentTimeMillis / 1000 - timestamp / 1000
        val millis: String
        if (abs > 3600 * 24) {
            millis = "${abs / (3600 * 24)}天前"
        } else if (abs > 3600) {
            millis = "${abs / 3600}小时前"
        } else if (abs > 60) {
            millis = "${abs / 60}分钟前"
        } else {
            millis = "刚刚"
        }
        return millis
    }
}
