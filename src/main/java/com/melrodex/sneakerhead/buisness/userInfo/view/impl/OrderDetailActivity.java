/*
 * Shows one order's status, receiver, amounts, items and latest shipping event, loaded through the
 * presenter from the ORDER_ID extra. initView binds the views, with listProduct set by xUtils
 * injection and the rest by id, and attaches the item adapter; initData then starts the request.
 * The presenter answers with getDetailSuccess, which picks the label, icon and visible sections
 * for the order status and fills text from the order and its tracking data, or with getDetailFail,
 * which shows a tap-to-retry area only for the timeout code. Tapping that area repeats the same
 * request with the stored order id.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.OrderDetailAdapter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderTrackingBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IOrderDetailPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.OrderDetailPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IOrderDetailView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.OrderTrackingActivity;
import com.melrodex.sneakerhead.http.BaseURL;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.util.List;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;
import org.zackratos.ultimatebar.UltimateBar;

/**
 * 订单详情
 */


public class OrderDetailActivity extends BaseActivity implements IOrderDetailView {

    private TextView mOrderType, price, mTvRefresh,
            name, tvPhoneNumber, mAddress;
    private RelativeLayout mBtnOrderTrace,//查看物流按钮
            mBg,//点击刷新
            mRlAddress,
            mRlType;
    private LinearLayout mLlOrderRemarks,//订单留言
            mLlMoney;//支付金额
    private IOrderDetailPresenter mIOrderDetailPresenter;
    private OrderDetailAdapter mOrderDetailAdapter;
    //其他
    private TextView mOrderSendTime, mOrderTrackingNoContent, mTvOrderRemarks,
            mTv_order_number, mOrderTime,
            mSendType, mPayType, mOrderTrackingNo,
                    mTvMoneyTax, //税费
            mTvMoneyAll,//商品小计
            mTvMoneyMove,//运费
            mTvMoneyFavorable,//促销优惠
            mLastPrice;
    /**
     * Assigned by x.view().inject in initView rather than by findViewById, so it is null until
     * that call.
     */
    @ViewInject(R.id.listProduct)
    private ListView listProduct;
    private ImageView mIvStatus;
    private RelativeLayout mRlPrice;
    private View viewPrice;

    /**
     * Read from the ORDER_ID extra in initData, 0 when absent, and reused by the retry tap.
     */
    private long mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_desc);

        // initView must come first, because the request started in initData answers into views and
        // the adapter that initView creates.
        initView();
        initData();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        mOrderId = getIntent().getLongExtra("ORDER_ID", 0);
        mIOrderDetailPresenter = new OrderDetailPresenter(this);
        mIOrderDetailPresenter.getOrderDetail(mOrderId, this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Must precede listProduct.setAdapter, since this injection is the only thing that assigns
        // listProduct.
        x.view().inject(this);
        mOrderType = (TextView) findViewById(R.id.order_type);
        price = (TextView) findViewById(R.id.price);
        mTvRefresh = (TextView) findViewById(R.id.tv_refresh);
        name = (TextView) findViewById(R.id.name);
        tvPhoneNumber = (TextView) findViewById(R.id.tv_phone_number);
        mAddress = (TextView) findViewById(R.id.address);
        mBtnOrderTrace = (RelativeLayout) findViewById(R.id.btnOrderTrace);
        mBg = (RelativeLayout) findViewById(R.id.rl_mr);
        mRlAddress = (RelativeLayout) findViewById(R.id.rl_address);

        mLlOrderRemarks = (LinearLayout) findViewById(R.id.ll_order_remarks);
        mTvOrderRemarks = (TextView) findViewById(R.id.tv_order_remarks);
        mLlMoney = (LinearLayout) findViewById(R.id.ll_money);
        mRlType = (RelativeLayout) findViewById(R.id.rl_type);
        mOrderSendTime = (TextView) findViewById(R.id.orderSendTime);
        mOrderTrackingNoContent = (TextView) findViewById(R.id.orderTrackingNoContent);
        mOrderTrackingNo = (TextView) findViewById(R.id.orderTrackingNo);
        mTv_order_number = (TextView) findViewById(R.id.tv_order_number);
        mOrderTime = (TextView) findViewById(R.id.order_time);
        mSendType = (TextView) findViewById(R.id.send_type);
        mPayType = (TextView) findViewById(R.id.pay_type);
        mTvMoneyTax = (TextView) findViewById(R.id.tv_money_tax);
        mTvMoneyAll = (TextView) findViewById(R.id.tv_money_all);
        mTvMoneyMove = (TextView) findViewById(R.id.tv_money_move);
        mTvMoneyFavorable = (TextView) findViewById(R.id.tv_money_favorable);
        mLastPrice = (TextView) findViewById(R.id.lastPrice);
        mIvStatus = (ImageView) findViewById(R.id.iv_status);
        mRlPrice = (RelativeLayout) findViewById(R.id.rl_price);
        viewPrice = (View) findViewById(R.id.view_price);
        // The retry area starts hidden; getDetailFail shows it on timeout.
        mBg.setVisibility(View.GONE);
        mOrderDetailAdapter = new OrderDetailAdapter(this);
        listProduct.setAdapter(mOrderDetailAdapter);

        // Re-requests with the same order id; a success hides the area again.
        mBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIOrderDetailPresenter.getOrderDetail(mOrderId, OrderDetailActivity.this);
            }
        });
    }

    /**
     * 订单详情获取成功
     */
    @Override
    public void getDetailSuccess(final OrderDetailBean orderDetail, final OrderTrackingBean orderTrackingBean) {
        // Clears any retry area shown by an earlier failure.
        mBg.setVisibility(View.GONE);
        String status = orderDetail.getOrderStatus();
        // Upper-casing makes the match case-insensitive; for example "shipped" matches "SHIPPED".
        status = status.toUpperCase();
        // Each known status sets the label, icon and which price, type, amount and trace views
        // show; a status matching none leaves these views as the layout or an earlier call left
        // them.
        if ("SUBMITTED".equals(status)) {
            //待支付
            mOrderType.setText("待支付");
            price.setVisibility(View.VISIBLE);
            mLlMoney.setVisibility(View.VISIBLE);
            mRlType.setVisibility(View.GONE);
            mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_unpaidlist_24px));

            mBtnOrderTrace.setVisibility(View.GONE);
            mRlPrice.setVisibility(View.VISIBLE);
            viewPrice.setVisibility(View.VISIBLE);
        } else {
            // Paid and shipped orders share one label and both show the tracking button.
            if (("PAYMENTED").equals(status) || ("SHIPPED").equals(status)) {
                //待发货
                mOrderType.setText("待发货");
                price.setVisibility(View.VISIBLE);
                mRlType.setVisibility(View.VISIBLE);
                mLlMoney.setVisibility(View.VISIBLE);
                mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_logistics_24px));

                mBtnOrderTrace.setVisibility(View.VISIBLE);
                mRlPrice.setVisibility(View.VISIBLE);
                viewPrice.setVisibility(View.VISIBLE);
            } else {
                if (("COMPLETE").equals(status)) {
                    //待评价
                    mOrderType.setText("待评价");
                    price.setVisibility(View.VISIBLE);
                    mRlType.setVisibility(View.VISIBLE);
                    mLlMoney.setVisibility(View.VISIBLE);
                    mBtnOrderTrace.setVisibility(View.VISIBLE);
                    mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_commentlist_24px));
                    mRlPrice.setVisibility(View.VISIBLE);
                    viewPrice.setVisibility(View.VISIBLE);
                } else {
                    // Commented orders differ from complete ones only in their label; both use the
                    // comment icon.
                    if (("COMMENTED").equals(status)) {
                        //已完成
                        mOrderType.setText("已完成");
                        price.setVisibility(View.VISIBLE);
                        mRlType.setVisibility(View.VISIBLE);
                        mLlMoney.setVisibility(View.VISIBLE);
                        mBtnOrderTrace.setVisibility(View.VISIBLE);
                        mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_commentlist_24px));
                        mRlPrice.setVisibility(View.VISIBLE);
                        viewPrice.setVisibility(View.VISIBLE);
                    } else {
                        // These three statuses are all shown as cancelled, which hides the paid
                        // price, the price rows, the delivery type and the tracking button but
                        // keeps the amount block.
                        if (("CANCELED").equals(status) || ("SYS_CANCELED").equals(status) || ("CSR_OWNED").equals(status)) {
                            //已取消
                            mOrderType.setText("已取消");
                            price.setVisibility(View.GONE);
                            mLlMoney.setVisibility(View.VISIBLE);
                            mRlPrice.setVisibility(View.GONE);
                            viewPrice.setVisibility(View.GONE);
                            mRlType.setVisibility(View.GONE);
                            mBtnOrderTrace.setVisibility(View.GONE);
                            mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_ordercancel_24px));
                        } else {
                            if (("CANCELED").equals(status)) {
                                //已取消
                                mOrderType.setText("已取消");
                                price.setVisibility(View.GONE);
                                mLlMoney.setVisibility(View.VISIBLE);
                                mRlType.setVisibility(View.GONE);
                                mRlPrice.setVisibility(View.GONE);
                                viewPrice.setVisibility(View.GONE);
                                mBtnOrderTrace.setVisibility(View.GONE);
                                mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_ordercancel_24px));
                            } else {
                                // Unlike the cancelled statuses, cancelling keeps the tracking
                                // button and price rows visible, while still hiding the paid price
                                // and the delivery type.
                                if (("CANCELING").equals(status)) {
                                    //取消中
                                    mOrderType.setText("取消中");
                                    price.setVisibility(View.GONE);
                                    mRlType.setVisibility(View.GONE);
                                    mLlMoney.setVisibility(View.VISIBLE);
                                    mIvStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_ordercancel_24px));
                                    mBtnOrderTrace.setVisibility(View.VISIBLE);
                                    mRlPrice.setVisibility(View.VISIBLE);
                                    viewPrice.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Placeholder for missing tracking data; an empty but non-null list skips it, and the text
        // keeps its earlier value.
        if (orderTrackingBean == null || orderTrackingBean.getItemList() == null) {
            mOrderTrackingNoContent.setText("暂无物流信息");
        }
        // An absent or empty buyer message hides the remarks block instead of showing a blank one.
        if (orderDetail != null && orderDetail.getMessage()!= null && !("").equals(orderDetail.getMessage())) {
            String msg = orderDetail.getMessage();
            mTvOrderRemarks.setText(msg);
            mLlOrderRemarks.setVisibility(View.VISIBLE);
        } else {
            mLlOrderRemarks.setVisibility(View.GONE);
        }

        // For example, an actual total of 299 shows the actual_payment string followed by " ¥
        // 299".
        price.setText(getResources().getString(R.string.actual_payment) + " ¥ " + orderDetail.getActualTotal());
        name.setText(orderDetail.getReceiver());
        tvPhoneNumber.setText(orderDetail.getPhone());
        mAddress.setText(orderDetail.getAddress());
        //物流
        if (orderTrackingBean != null) {
            List<OrderTrackingBean.ItemListBean> orderTrackingList = orderTrackingBean.getItemList();

            if (orderTrackingList != null && !orderTrackingList.isEmpty()) {
                // Only the first tracking entry is shown here; the full bean goes to
                // OrderTrackingActivity.
                mOrderSendTime.setText(orderTrackingList.get(0).getTrackdatetime());
                mOrderTrackingNoContent.setText(orderTrackingList.get(0).getTrackevent());
                // The courier number line is cleared instead of showing the label with no number.
                if (orderTrackingBean.getCwb() != null && !orderTrackingBean.getCwb().equals("")) {
                    mOrderTrackingNo.setText(getResources().getString(R.string.courier_number) + " " + orderTrackingBean.getCwb());
                } else {
                    mOrderTrackingNo.setText("");
                }
            }
            // Attached only when tracking data exists; the click re-checks the list, opens nothing
            // when it is null or empty, and otherwise passes the whole tracking bean as an extra.
            mBtnOrderTrace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderTrackingBean == null || orderTrackingBean.getItemList() == null || orderTrackingBean.getItemList().size() == 0) {
                        return;
                    }
                    Intent intent = new Intent(OrderDetailActivity.this, OrderTrackingActivity.class);
                    intent.putExtra("ORDER_TRACKING", orderTrackingBean);
                    startActivity(intent);
                }
            });
        }
        //订单信息

        mTv_order_number.setText(orderDetail.getOrderNumber());
        // The order time row shows the payment time.
        mOrderTime.setText(orderDetail.getPayTime());
        mPayType.setText(orderDetail.getPayType());
        // The tax row always shows the tax-exemption text, whatever the order holds.
        mTvMoneyTax.setText(getResources().getString(R.string.tax_exemption));//免税
        // Each amount is formatted through the c_money_x resource, with the raw value as its
        // argument.
        mTvMoneyAll.setText(getResources().getString(R.string.c_money_x, orderDetail.getSubTotal()));//商品小计
        mTvMoneyMove.setText(getResources().getString(R.string.c_money_x, orderDetail.getShipping()));//运费
        mTvMoneyFavorable.setText(getResources().getString(R.string.c_money_x, orderDetail.getOffer()));//促销优惠
        mLastPrice.setText(getResources().getString(R.string.c_money_x, orderDetail.getActualTotal()));//实付款
        // The items reach the adapter and the list is redrawn before the height helper runs, so
        // the helper is given the list view with its new rows.
        mOrderDetailAdapter.addList(orderDetail.getItemList());
        mOrderDetailAdapter.notifyDataSetChanged();
        ToastUtil.setListViewHeightBasedOnChildren(listProduct);
    }

    /**
     * 请求失败
     */
    @Override
    public void getDetailFail(String errorMsg, int code) {
        // Only code -200 shows the refresh area and its text; every other failure code hides them.
        if (BaseURL.APP_EXCEPTION_HTTP_TIMEOUT == code) {
            mBg.setVisibility(View.VISIBLE);
            mTvRefresh.setVisibility(View.VISIBLE);
        } else {
            // Any other failure hides both views, which also clears a retry area left by an
            // earlier timeout.
            mBg.setVisibility(View.GONE);
            mTvRefresh.setVisibility(View.GONE);
        }
    }
}
