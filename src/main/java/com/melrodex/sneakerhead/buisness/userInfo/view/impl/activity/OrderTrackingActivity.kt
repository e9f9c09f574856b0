/*
 * Shows the delivery tracking for one order, passed in as a serialized OrderTrackingBean under the
 * "ORDER_TRACKING" extra. onCreate must run initData before initView, because initView reads the
 * bean. The first tracking event decides the status label, and the events fill a timeline list.
 * The list's height is then fixed to the sum of its rows, so the list itself never needs to
 * scroll.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity

import android.graphics.Color
import android.os.Bundle
import android.widget.ListView
import android.widget.TextView
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.TimeLineAdapter
import com.melrodex.sneakerhead.ui.base.BaseSingleActivity
import org.zackratos.ultimatebar.UltimateBar

class OrderTrackingActivity : BaseSingleActivity() {

    private lateinit var mOrderTrackingBean: OrderTrackingBean


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout(R.layout.activity_order_tracking)
        initData()
        initView()
        UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0,Color.parseColor("#101010"),0)

    }

    private fun initData() {
        // The cast throws if the extra is missing or has another type, so every caller must put an
        // OrderTrackingBean under this key.
        mOrderTrackingBean = intent.getSerializableExtra("ORDER_TRACKING") as OrderTrackingBean

    }

    private fun initView() {
        setTitle(resources.getString(R.string.order_tracking_title))
        val mLvTimeLine = findViewById<ListView>(R.id.lv_time_line)
        val mTvState = findViewById<TextView>(R.id.tv_state)
        val mTvOrderNumber = findViewById<TextView>(R.id.tv_order_number)
        val itemList = mOrderTrackingBean.itemList


        /*判断是否为已签收*/
        val trackevent = mOrderTrackingBean.itemList[0].trackevent
        // The status comes only from itemList[0], so itemList must not be empty. The order is
        // shown as received when that event's text contains the received string, and as waiting
        // otherwise.
        if (trackevent.contains(getString(R.string.received))) {
            mTvState.text = getString(R.string.received)
        } else {
            mTvState.text = getString(R.string.wait_receive)
        }
        mTvOrderNumber.text = mOrderTrackingBean.cwb
        val timelineAdapter = TimeLineAdapter(itemList)
        mLvTimeLine.adapter = timelineAdapter
        // The adapter must be set first, because the height calculation reads rows from
        // listView.adapter.
        setListViewHeightBasedOnChildren(mLvTimeLine)

    }

    companion object {
        //校正ListView高度的方法
        fun setListViewHeightBasedOnChildren(listView: ListView) {
            // Without an adapter the height is left unchanged.
            val listAdapter = listView.adapter ?: return
            var totalHeight = 0
            for (i in 0 until listAdapter.count) {
                val listItem = listAdapter.getView(i, null, listView)
                // measure(0, 0) passes UNSPECIFIED specs, so each row reports its natural height
                // whatever the list's width is.
                listItem.measure(0, 0)
                totalHeight += listItem.measuredHeight
            }
            val params = listView.layoutParams
            // Adds one divider between each pair of rows. For example, three rows of 100px with a
            // 2px divider give 300 + 2 × 2 = 304px.
            params.height = (totalHeight
                    + listView.dividerHeight * (listAdapter.count - 1))
            // -1 is MATCH_PARENT.
            params.width = -1

            listView.layoutParams = params
        }
    }
}
