/*
 * Shows a list of orders as cards in a RecyclerView. Each card has its own nested product list, a
 * status label, a courier-tracking summary fetched on every bind, and action buttons picked by
 * order status. The host fragment fills the backing list through clearData and addList.
 * onBindViewHolder then maps the uppercased orderStatus to a label and to which cancel, pay,
 * confirm-receipt, evaluate and trace controls are visible. Cancel and confirm first ask in an
 * AppDialog, then send a token-authenticated request on the io scheduler and handle the reply on
 * the main thread; pay, evaluate and trace open other screens through the host activity.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.melrodex.common.utils.ToastUtil
import com.melrodex.sneakerhead.R
import com.melrodex.sneakerhead.application.AppApplication
import com.melrodex.sneakerhead.buisness.home.view.impl.support.OrderDetailInfoAdapter
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.OrderPayActivity
import com.melrodex.sneakerhead.buisness.userInfo.model.UserInfoModel
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CancelOrderParameter
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ConfirmOrderBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.ConfirmOrderParameter
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderActivity2
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AllOrderFragment
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EvaluateOrderActivity
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.OrderTrackingActivity
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig
import com.melrodex.sneakerhead.http.DefaultSubscriber
import com.melrodex.sneakerhead.http.utils.RetrofitUtils
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener
import com.melrodex.sneakerhead.ui.dialog.AppDialog

import java.util.Locale

import okhttp3.MediaType
import okhttp3.RequestBody

import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * orderType decides what a successful cancel does: with 0 the canceled order stays in the list
 * under its new status, with any other value its row is removed. fragment is told through
 * deleteItem after each successful cancel.
 */
class AllOrderAdapter(private val mContext: Context, private val activity: FragmentActivity?, private var orderType: Int, private val fragment: AllOrderFragment) : RecyclerView.Adapter<AllOrderAdapter.ViewHolder>() {
    /**
     * Replaced on every bind, so it only ever refers to the nested adapter of the card bound most
     * recently.
     */
    private lateinit var adapters: OrderDetailInfoAdapter
    /**
     * Backing list for all rows; changed by clearData, addList and a successful cancel, and read
     * by position in every click handler.
     */
    private val orderList: ArrayList<OrderBean.OrderListBean> = ArrayList()


    override fun getItemCount(): Int {
        return orderList.size
    }


    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {

        val context = mContext
        val stringID = orderList[position].orderId
        // A fresh nested adapter and layout manager are created per bind, each tied to this row's
        // orderId.
        adapters = OrderDetailInfoAdapter(context, stringID)
        holder.productList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        holder.productList.adapter = adapters
        val itemList = orderList[position].itemList
        adapters.addList(itemList)
        adapters.notifyDataSetChanged()
        // Every action container is hidden first so a recycled holder does not keep the buttons of
        // the order it showed before; the second when below turns on only what the current status
        // allows.
        holder.viewBtnCancelOrder.visibility = View.GONE
        holder.viewBtnOrderPay.visibility = View.GONE
        holder.viewBtnConfirmReceive.visibility = View.GONE
        holder.viewBtnEvaluation.visibility = View.GONE
        holder.btnEvaluation.visibility = View.GONE
        holder.orderNumber.text = orderList[position].orderNumber

        // Uppercasing lets a lower-case status from the server still match, e.g. "shipped" becomes
        // "SHIPPED" and selects the shipped label and buttons.
        val orderStatus = orderList[position].orderStatus.uppercase(Locale.getDefault())
        // CSR_OWNED shares the canceled label here, and any status not listed falls to the else
        // label.
        when (orderStatus) {
            "SUBMITTED" -> holder.orderType.text = "待支付"
            "PAYMENTED" -> holder.orderType.text = "待发货"
            "SHIPPED" -> holder.orderType.text = "待收货"
            "COMPLETE" -> holder.orderType.text = "待评价"
            "CANCELED", "SYS_CANCELED","CSR_OWNED" -> holder.orderType.text = "已取消"
            "CANCELING" -> holder.orderType.text = "取消中"
            else -> holder.orderType.text = "已完成"
        }
        // The logistics lookup runs for every bind. The result is delivered on the main thread,
        // and a failure hides the trace button. A result is dropped when the holder has been
        // bound to another order meanwhile.
        val orderNumber = orderList[position].orderNumber
        // The service is built per bind; the !! throws if createTokenService returns null.
        val errandModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel::class.java)
        errandModel!!.getOrderLogisticsInfo(orderNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : DefaultSubscriber<OrderTrackingBean>() {
                    override fun onSuccess(orderTrackingBean: OrderTrackingBean?) {
                        if (holder.orderNumber.text.toString() != orderNumber) {
                            return
                        }

                        // The trace listener is installed only once a lookup succeeds for the
                        // order still shown; until then the button keeps whatever listener the
                        // holder had.
                        holder.btnOrderTrace.setOnClickListener(object :View.OnClickListener{
                            override fun onClick(v: View?) {
                                // A null tracking body makes the click do nothing, as does an
                                // order with no items.
                                if (orderTrackingBean != null) {
                                    if (orderList[position].itemList != null
                                            && orderList[position].itemList.size != 0) {
                                        val intent = Intent(AppApplication.appContext,
                                                OrderTrackingActivity::class.java)
                                        // The whole tracking bean travels as an intent extra, so
                                        // it has to be Serializable or Parcelable.
                                        intent.putExtra("ORDER_TRACKING", orderTrackingBean)
                                        activity!!.startActivity(intent)
                                        AllOrderFragment.isRefresh = true
                                    }
                                }
                            }

                        })
                        val orderTrackingBeanItemList = orderTrackingBean?.itemList
                        // Only the first entry's time and event are shown; with no entry (or no
                        // body) both are cleared.
                        holder.orderSendTime.text = orderTrackingBeanItemList?.getOrNull(0)?.trackdatetime
                        holder.orderTrackingNoContent.text = orderTrackingBeanItemList?.getOrNull(0)?.trackevent
                        // A non-empty courier number is shown as the courier_number string, a
                        // space, then cwb; a null or empty one clears the line.
                        if (orderTrackingBean?.cwb != null && orderTrackingBean.cwb != "") {
                            holder.orderTrackingNo.text = AppApplication.appContext.resources.getString(R.string.courier_number) + " " + orderTrackingBean.cwb
                        } else {
                            holder.orderTrackingNo.text = ""
                        }
                    }

                    override fun onFailure(code: Int, message: String) {
                        if (holder.orderNumber.text.toString() != orderNumber) {
                            return
                        }
                        // On a failed lookup the whole trace button is hidden for this card, not
                        // just its text.
                        holder.btnOrderTrace.visibility = View.GONE
                    }
                })
        // The item count fills the sum_d_product format, e.g. an order with 3 items puts 3 into
        // it; freight is the free_freight string for every order.
        holder.numProduct.text = context.resources.getString(R.string.sum_d_product, orderList[position].itemList.size)
        holder.freight.text = context.getString(R.string.free_freight)
        holder.money.text = context.getString(R.string.c_money_x, orderList[position].total)

        // Picks the visible controls by status. For example SUBMITTED shows cancel and pay,
        // PAYMENTED shows only cancel, SHIPPED shows confirm-receipt and trace, COMPLETE shows
        // evaluate.
        when (orderStatus) {
            "SUBMITTED" -> {
                holder.btnAll.visibility = View.VISIBLE
                holder.viewBtnCancelOrder.visibility = View.VISIBLE
                holder.viewBtnOrderPay.visibility = View.VISIBLE
                holder.viewBtnConfirmReceive.visibility = View.GONE
                holder.btnEvaluation.visibility = View.GONE
                holder.btnOrderTrace.visibility = View.GONE
                holder.viewBtnEvaluation.visibility = View.GONE
                holder.rlMoney.visibility = View.VISIBLE
            }
            "PAYMENTED" -> {
                holder.btnAll.visibility = View.VISIBLE
                holder.viewBtnCancelOrder.visibility = View.VISIBLE
                holder.viewBtnOrderPay.visibility = View.GONE
                holder.viewBtnConfirmReceive.visibility = View.GONE
                holder.btnEvaluation.visibility = View.GONE
                holder.rlMoney.visibility = View.VISIBLE
                holder.viewBtnEvaluation.visibility = View.GONE

            }
            "SHIPPED" -> {
                holder.btnAll.visibility = View.VISIBLE
                holder.viewBtnCancelOrder.visibility = View.GONE
                holder.viewBtnOrderPay.visibility = View.GONE
                holder.viewBtnConfirmReceive.visibility = View.VISIBLE
                holder.btnEvaluation.visibility = View.GONE
                holder.btnOrderTrace.visibility = View.VISIBLE
                holder.rlMoney.visibility = View.VISIBLE
                holder.viewBtnEvaluation.visibility = View.GONE
            }
            "COMPLETE"-> {
                holder.btnAll.visibility = View.VISIBLE
                holder.viewBtnCancelOrder.visibility = View.GONE
                holder.viewBtnOrderPay.visibility = View.GONE
                holder.viewBtnConfirmReceive.visibility = View.GONE
                holder.btnEvaluation.visibility = View.VISIBLE
                holder.viewBtnEvaluation.visibility = View.VISIBLE
                holder.btnOrderTrace.visibility = View.GONE
                holder.rlMoney.visibility = View.VISIBLE
            }
            "CANCELED", "SYS_CANCELED"->{
                // Canceled orders hide the whole button row and the money row, so none of the
                // action listeners set below can be reached.
                holder.btnAll.visibility = View.GONE
                holder.viewBtnEvaluation.visibility = View.GONE
                holder.btnOrderTrace.visibility = View.GONE
                holder.rlMoney.visibility = View.GONE
            }
            "CANCELING"->{
                // Same layout as the canceled branch: no buttons and no money row while the cancel
                // is pending.
                holder.btnAll.visibility = View.GONE
                holder.viewBtnEvaluation.visibility = View.GONE
                holder.btnOrderTrace.visibility = View.GONE
                holder.rlMoney.visibility = View.GONE
            }
            else->{
                // Any other status, including CSR_OWNED, gets the same hidden button and money
                // rows as the canceled branches.
                holder.btnAll.visibility = View.GONE
                holder.viewBtnEvaluation.visibility = View.GONE
                holder.btnOrderTrace.visibility = View.GONE
                holder.rlMoney.visibility = View.GONE
            }
        }

        // Opens a confirmation dialog; the cancel request is sent only from the dialog's confirm
        // callback.
        holder.viewBtnCancelOrder.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                AppDialog(context, context.resources.getString(R.string.is_cancel_order),
                        object : CommonClickListener{
                            override fun onClick() {
                                val errandModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel::class.java)
                                val cancelOrderParameter = CancelOrderParameter(orderList[position].orderId, 1)
                                // The parameter object is serialized with Gson and sent as a UTF-8
                                // JSON body.
                                val requestBody = RequestBody.create(MediaType
                                        .parse("application/json;charset=utf-8"), Gson().toJson(cancelOrderParameter))
                                errandModel!!.cancelOrder(requestBody)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : DefaultSubscriber<Any>() {
                                            override fun onSuccess(any: Any?) {
                                                // Example with three rows and a cancel at position
                                                // 1: with orderType 0 row 1 just shows CANCELED,
                                                // otherwise removeAt(1) leaves two rows and
                                                // notifyItemRemoved(1) animates the removal.
                                                if (orderType == 0) {
                                                    orderList[position].orderStatus = "CANCELED"

                                                } else {
                                                    orderList.removeAt(position)
                                                    notifyItemRemoved(position)
                                                }
                                                // Rebinding from position to the end refreshes the
                                                // positions captured by the click listeners of the
                                                // later rows, which shift down by one after a
                                                // removal.
                                                notifyItemRangeChanged(position, orderList.size)
                                                // The fragment is notified after the list change,
                                                // and the static refresh flag is cleared.
                                                fragment.deleteItem()
                                                AllOrderFragment.isRefresh = false
                                            }

                                            override fun onFailure(errorCode: Int, errorMessage: String) {
                                                ToastUtil.showToast(errorMessage)
                                            }
                                        })
                            }

                        }).show()
            }
        })
        // The payment screen receives the order total under the key "string" and the order id
        // under the key "long".
        holder.viewBtnOrderPay.setOnClickListener {
            val intent = Intent(AppApplication.appContext, OrderPayActivity::class.java)
            intent.putExtra("string", orderList[position].total)
            intent.putExtra("long", orderList[position].orderId)
            activity!!.startActivity(intent)
            // The static flag is set before leaving for payment; the same happens when opening
            // tracking.
            AllOrderFragment.isRefresh = true
        }
        // Confirm-receipt also asks first; the confirm request is sent from the dialog's callback
        // with a JSON body holding only the order id.
        holder.viewBtnConfirmReceive.setOnClickListener {
            AppDialog(context, context.resources.getString(R.string.is_ok_order), object : CommonClickListener{
                override fun onClick() {
                    val errandModel = RetrofitUtils.createTokenService(UserInfoModel.OrderModel::class.java)
                    val confirmOrderParameter = ConfirmOrderParameter(orderList[position].orderId)
                    val requestBody = RequestBody.create(MediaType
                            .parse("application/json;charset=utf-8"), Gson().toJson(confirmOrderParameter))
                    errandModel!!.confirm(requestBody)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(object : DefaultSubscriber<ConfirmOrderBean>() {
                                override fun onSuccess(confirmOrderBean: ConfirmOrderBean?) {

                                    // On success the current screen is closed and an order screen
                                    // opens filtered to orders awaiting evaluation, instead of
                                    // updating this row in place.
                                    activity!!.finish()
                                    val intent = Intent(AppApplication.appContext, OrderActivity2::class.java)
                                    intent.putExtra("ORDER_TYPE", AppDefaultConfig.ORDER_TYPE_WAIT_EVALUATE)
                                    activity!!.startActivity(intent)
                                }

                                override fun onFailure(errorCode: Int, errorMessage: String) {
                                    ToastUtil.showToast(errorMessage)
                                }
                            })
                }

            }).show()
        }
        // The full order bean is passed to the evaluation screen as an intent extra, and the
        // refresh flag is cleared.
        holder.btnEvaluation.setOnClickListener {
            val intent = Intent(AppApplication.appContext, EvaluateOrderActivity::class.java)
            intent.putExtra("ORDER_TYPE_WAIT_EVALUATE_LIST", orderList[position])
            activity!!.startActivity(intent)
            AllOrderFragment.isRefresh = false
        }
    }

    /**
     * Each card is inflated from item_standard_order against the parent for layout params, without
     * being attached to it.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflate = LayoutInflater.from(parent.context).inflate(R.layout.item_standard_order, parent, false)
        return ViewHolder(inflate)
    }

    /**
     * Returns the same value as getItemCount.
     */
    fun getCount(): Int {
        return orderList.size
    }

    /**
     * Neither this nor addList notifies the adapter, so the RecyclerView shows the change only
     * after a notify call.
     */
    fun clearData() {
        orderList.clear()
    }

    /**
     * Replaces orderType, which affects later cancels on every row, and appends instead of
     * replacing, so clearData must come first to avoid duplicate orders.
     */
    fun addList(orderTypeAll: Int, orderList: List<OrderBean.OrderListBean>) {
        orderType = orderTypeAll
        this.orderList.addAll(orderList)
    }


    /**
     * The id equals the position, so a row's id changes whenever rows before it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * Every view of the card is looked up once when the holder is created and then reused on each
     * bind.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var productList: RecyclerView = itemView.findViewById(R.id.productList)
        var btnOrderTrace:RelativeLayout=itemView.findViewById(R.id.btnOrderTrace)
        var viewBtnCancelOrder: LinearLayout=itemView.findViewById(R.id.viewBtnCancelOrder)
        var viewBtnOrderPay: LinearLayout=itemView.findViewById(R.id.viewBtnOrderPay)
        var viewBtnConfirmReceive: LinearLayout=itemView.findViewById(R.id.viewBtnConfirmReceive)
        var viewBtnEvaluation: LinearLayout=itemView.findViewById(R.id.viewBtnEvaluation)
        var btnEvaluation: RelativeLayout=itemView.findViewById(R.id.btnEvaluation)
        var btnAll: RelativeLayout=itemView.findViewById(R.id.rl_btn_all)
        var rlMoney: RelativeLayout=itemView.findViewById(R.id.rl_money)
        var orderSendTime: TextView=itemView.findViewById(R.id.orderSendTime)
        var orderTrackingNoContent: TextView=itemView.findViewById(R.id.orderTrackingNoContent)
        var orderTrackingNo: TextView=itemView.findViewById(R.id.orderTrackingNo)
        var orderNumber: TextView=itemView.findViewById(R.id.tv_order_number)
        var orderType: TextView=itemView.findViewById(R.id.tv_orderType)
        var numProduct: TextView=itemView.findViewById(R.id.numProduct)
        var freight: TextView=itemView.findViewById(R.id.freight)
        var money: TextView=itemView.findViewById(R.id.price)


    }
}
