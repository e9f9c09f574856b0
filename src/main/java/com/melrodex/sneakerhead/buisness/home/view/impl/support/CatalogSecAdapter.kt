/*
 * ListView adapter for second-level catalog entries, drawing each entry's subName in one of three
 * row layouts: first, last or middle. setData replaces the backing list's contents in place.
 * getItemViewType and getView apply the same position rule, so a recycled row always matches the
 * layout ListView asks for. A ViewHolder stored in each row's tag means the name TextView is
 * looked up only when a row is first inflated.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.catalog.domain.SecCatalogData

/**
 * 目录二级适配器
 */
class CatalogSecAdapter(internal var mContext: Context) : BaseAdapter() {
    private val mInflater: LayoutInflater
    internal var mList: MutableList<SecCatalogData> = ArrayList()

    init {
        mInflater = LayoutInflater.from(mContext)
    }

    /**
     * Copies into the existing list rather than keeping the caller's list, and does not notify, so
     * callers must call notifyDataSetChanged afterwards.
     */
    fun setData(list: List<SecCatalogData>) {
        mList.clear()
        mList.addAll(list)
    }


    override fun getCount(): Int {
        return mList.size
    }

    override fun getItem(position: Int): Any? {
        return mList[position]
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewTypeCount(): Int {
        return 3
    }

    /**
     * With 4 items, position 0 is type 0, position 3 is type 1, and positions 1 and 2 are type 2;
     * a single item is type 2 because it is both first and last.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0 && mList.size != 1) {
            return 0
        } else if (position == mList.size - 1 && mList.size != 1) {
            return 1
        }
        return 2
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View? {
        var convertView = view
        val holder: ViewHolder
        if (null == convertView) {
            if (position == 0 && mList.size != 1) {
                convertView = mInflater!!.inflate(R.layout.item_sec_catalog_first_item, parent, false)
            } else if (position == mList!!.size - 1 && mList!!.size != 1) {
                convertView = mInflater!!.inflate(R.layout.item_sec_catalog_last_item, parent, false)
            } else {
                convertView = mInflater!!.inflate(R.layout.item_sec_catalog, parent, false)
            }
            holder = ViewHolder()
            holder.name = convertView!!.findViewById(R.id.name)
            convertView.setTag(holder)
        } else {
            // Reused rows came from the same view type, so their tag is always a ViewHolder set in
            // the branch above.
            holder = convertView.getTag() as ViewHolder
        }
        holder!!.name!!.setText(mList[position]?.subName)
        return convertView
    }

    internal inner class ViewHolder {
        internal var name: TextView? = null
    }

}
