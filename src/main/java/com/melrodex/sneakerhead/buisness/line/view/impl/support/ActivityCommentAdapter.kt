/*
 * Shows activity comments in a RecyclerView. addList and clearData change the backing list, and
 * onBindViewHolder fills each row with avatar, name, relative time and comment text. The relative
 * time comes from convertTime, which compares the comment's millisecond timestamp with the current
 * clock. Tapping a row's reply view does one of two things. A logged-out user is sent to the login
 * route. Otherwise a Message carrying the comment id is posted to the Handler given at
 * construction. Nothing here calls notify methods, so list changes appear only after the adapter
 * is notified from outside.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.picasso.Picasso
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityCommentData
import com.melrodex.sneakerhead.support.data.storage.preferences.AppSharedPreferences
import com.melrodex.sneakerhead.utils.AllUtils

class ActivityCommentAdapter(private val context: Context, private val mHandler: Handler) : RecyclerView.Adapter<ActivityCommentAdapter.ViewHolder>() {

    /**
     * Rows in display order. addList appends, so calling it twice without clearData shows both
     * batches one after the other.
     */
    private val mList: MutableList<ActivityCommentData> = ArrayList()

    fun addList(list: List<ActivityCommentData>) {
        mList.addAll(list)
    }

    fun clearData() {
        mList.clear()
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Picasso.with(context).load(mList[position].commenterIcon).placeholder(R.drawable.init).into(holder.icon)
        holder.name.text = mList[position].commenterName
        // createTime is parsed from its string form, so it must print as a whole number.
        // convertTime treats that number as milliseconds.
        holder.time.text = convertTime(mList[position].createTime.toString().toLong())
        // A null comment shows the audit string instead of any text. A non-null comment with a
        // replyedName gets the reply label and that name in front of it.
        if (mList[position].comment != null) {
            if (mList[position].replyedName != null) {
                val tempStr = context.resources.getString(R.string.reply) + " " + mList[position].replyedName + ": "
                // The prefix length is passed along with the joined text so the helper knows where
                // the comment itself starts. For example, a reply label "R" and name "X" give the
                // prefix "R X: " of length 5.
                val spannableString = AllUtils.setTextColor(tempStr + mList[position].comment!!, tempStr.length)
                holder.content.text = spannableString
            } else {
                holder.content.text = mList[position].comment
            }
        } else {
            holder.content.text = context.resources.getString(R.string.audit)
        }
        // The listener captures this bind's position. A logged-out tap opens the login route.
        // Otherwise a Message, with what left at 0, carries that row's commentId under the key
        // tgtCommenterId.
        holder.reply.setOnClickListener {
            if (!AppSharedPreferences.getInstance().isLogin) {
                ToastUtil.showToast("请登录")
                ARouter.getInstance().build("/impl/LoginActivity").navigation()
            } else {
                val msg = Message()
                val bundle = Bundle()
                bundle.putLong("tgtCommenterId", mList[position].commentId)
                msg.data = bundle
                mHandler.sendMessage(msg)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_see_comment, parent, false)
        return ViewHolder(v)
    }

    fun getItem(position: Int): Any {
        return mList[position]
    }

    /**
     * Ids are plain positions, so a given id points to a different comment after clearData or a
     * reload.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView = itemView.findViewById(R.id.iv_head)
        var name: TextView = itemView.findViewById(R.id.userName)
        var time: TextView = itemView.findViewById(R.id.tv_time)
        var reply: TextView = itemView.findViewById(R.id.ll_reply)
        var content: TextView = itemView.findViewById(R.id.tv_content)
    }

    /**
     * Both times are cut to whole seconds before subtracting. The first threshold the gap exceeds
     * picks the unit, and integer division rounds down. A gap of 90000 s exceeds 86400 and shows 1
     * day. Exactly 3600 s is not over an hour, so it shows 60 minutes. A gap of 60 s or less,
     * including a timestamp ahead of the clock, gives the just-now label.
     */
    private fun convertTime(timestamp: Long): String {
        val currentTime = System.currentTimeMillis() / 1000
        val timeGap = currentTime - timestamp / 1000// 与现在时间相差秒数
        val timeStr: String
        when {
            timeGap > 24 * 60 * 60 -> timeStr = (timeGap / 24 / 60 / 60).toString() + "天前"
            timeGap > 60 * 60 -> timeStr = (timeGap / 60 / 60).toString() + "小时前"
            timeGap > 60 -> timeStr = (timeGap / 60).toString() + "分钟前"
            else -> timeStr = "刚刚"
        }
        return timeStr
    }
}
