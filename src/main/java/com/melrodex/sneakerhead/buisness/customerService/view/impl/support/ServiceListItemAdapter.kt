/*
 * List adapter for the product lines of one after-sales record. Each row shows a name, quantity
 * and image but carries the same record id and process status, so tapping any row or its button
 * opens RequestDetailActivity for the whole record, not for that line. addList replaces the rows
 * without notifying, so a change shows only after notifyDataSetChanged.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.customerService.domain.ServiceListItemData
import com.melrodex.sneakerhead.buisness.customerService.view.impl.RequestDetailActivity

/**
 * Items of one after-sales record; tapping a row opens that record's detail.
 */
class ServiceListItemAdapter(
    private val mContext: Context, createTime: String?, private val serviceId: Long,
    returnType: Int, private val processStatus: Int
) : BaseAdapter() {

    private val mList: MutableList<ServiceListItemData> = ArrayList()

    /**
     * Replaces the rows; a null list leaves none.
     */
    fun addList(list: List<ServiceListItemData>?) {
        mList.clear()
        if (list != null) {
            mList.addAll(list)
        }
    }

    override fun getCount() = mList.size

    override fun getItem(position: Int): Any = mList[position]

    override fun getItemId(position: Int) = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is rebound in full, and gets a new listener each time.
        val v = convertView
            ?: LayoutInflater.from(mContext).inflate(R.layout.item_customer_service, parent, false)
        val item = mList[position]
        v.findViewById<TextView>(R.id.name).text = item.prodName
        v.findViewById<TextView>(R.id.quantity).text = "x  ${item.qty}"
        // Picasso shows the init drawable until the image has loaded.
        Picasso.with(mContext).load(item.prodMainImg).placeholder(R.drawable.init)
            .into(v.findViewById<ImageView>(R.id.image))
        val button = v.findViewById<Button>(R.id.button)
        button.text = "查看详情"
        // The same listener is attached to the row and to its button, so either tap opens the
        // detail screen with the same extras.
        val open = View.OnClickListener {
            val intent = Intent(mContext, RequestDetailActivity::class.java)
            intent.putExtra("serviceId", serviceId)
            intent.putExtra("status", processStatus)
            mContext.startActivity(intent)
        }
        v.setOnClickListener(open)
        button.setOnClickListener(open)
        return v
    }
}
