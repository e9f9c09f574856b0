/*
 * Lists past activities for an AdapterView. addList appends to the backing list, clearData empties
 * it, and getView binds one row, reusing inflated rows through a tagged ViewHolder. Each row shows
 * an image, title, sale date and a status label mapped from actStatus. Tapping the image routes to
 * ActivityDescActivity for that item's resvId.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter
import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.line.domain.ActivityHistoryData

class ActivityHistoryAdapter(mContext: Context) : BaseAdapter() {
    private val mInflater: LayoutInflater = LayoutInflater.from(mContext)
    /**
     * Rows in display order. addList adds to the end, so replacing the data needs clearData first.
     */
    private val mList: MutableList<ActivityHistoryData> = ArrayList()

    fun addList(list: List<ActivityHistoryData>) {
        mList.addAll(list)
    }

    fun clearData() {
        mList.clear()
    }

    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_history_vertical, parent, false)
            holder = ViewHolder()
            holder.image = convertView.findViewById(R.id.image)
            holder.name = convertView.findViewById(R.id.name)
            holder.startTime = convertView.findViewById(R.id.startTime)
            holder.state = convertView.findViewById(R.id.type)

            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        // set on every bind so recycled views open the item they currently show
        holder.image.setOnClickListener {
            // The route receives the row's resvId as targetId, and showBtnMore as the string
            // "false" rather than a boolean.
            ARouter.getInstance().build("/impl/ActivityDescActivity").withLong("targetId", mList[position].resvId).withString("showBtnMore", "false").navigation()
        }
        Picasso.with(parent.context).load(mList[position].actImage).placeholder(null).into(holder.image)
        holder.name.text = mList[position].actTitle
        holder.startTime.text = mList[position].saleDate
        // actStatus values 0 to 3 each get their own label. Any other value, including a negative
        // one, falls through to the ended label.
        val temp = mList[position].actStatus
        val state: String = when (temp) {
            0 -> "未开始"
            1 -> "预告中"
            2 -> "登记中"
            3 -> "销售中"
            else -> "已结束"
        }
        holder.state.text = state
        // Cannot be null, because the row was either passed in or inflated above.
        return convertView!!
    }

    inner class ViewHolder {
        lateinit var image: ImageView
        lateinit var name: TextView
        lateinit var startTime: TextView
        lateinit var state: TextView
    }
}
