/*
 * Lets the user rate an order that is waiting for evaluation in four categories and send the
 * scores through a presenter. The order arrives as a serialized intent extra. Its item list fills
 * a RecyclerView through an adapter that also receives the order id and the static mProdId. Each
 * of the four rating bars writes its latest position into its own int field. The release button
 * sends those four ints and the order id to the presenter, which answers through onSuccess or
 * onFailure. A returning result with the evaluate result code rebuilds the adapter using the
 * product id it carries.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.IEvaluateOrderPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.presenter.impl.EvaluateOrderPresenter;
import com.melrodex.sneakerhead.buisness.userInfo.view.IEvaluateOrderView;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.support.EvaluateOrderAdapter;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import org.zackratos.ultimatebar.UltimateBar;

public class EvaluateOrderActivity extends BaseActivity implements IEvaluateOrderView {

    private RecyclerView mRecyclerView;
    private EvaluateOrderAdapter mEvaluateOrderAdapter;
    private RatingBarView mItemRatingbar;
    private RatingBarView mServiceRatingbar;
    private RatingBarView mTrackingRatingbar;
    private RatingBarView mCustomerServiceRatingbar;
    /**
     * The four scores start at 0 and hold the last position reported by the matching bar, so a bar
     * the user never touches is submitted as 0.
     */
    private int productRating;
    private int serviceRating;
    private int deliveryRating;
    private int afterSaleRating;
    private Button mBtRelease;
    private OrderBean.OrderListBean mOrderListBean;
    private IEvaluateOrderPresenter mIEvaluateOrderPresenter;
    /**
     * This field is static, so it is shared by every instance and outlives this screen. Its last
     * value from onActivityResult is the one initView passes to the first adapter.
     */
    public static int mProdId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate_order);
        // initData must run before initView, because initView reads mOrderListBean and the button
        // listener uses the presenter.
        initData();
        initView();
        UltimateBar ultimateBar = new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
    }

    private void initData() {
        // The key must match the one the caller used. If the extra is missing, mOrderListBean is
        // null and initView fails when it builds the adapter.
        mOrderListBean = (OrderBean.OrderListBean) getIntent().getSerializableExtra("ORDER_TYPE_WAIT_EVALUATE_LIST");
        mIEvaluateOrderPresenter = new EvaluateOrderPresenter(this);
    }

    private void initView() {
        TextView textCommonTitle = (TextView) findViewById(R.id.textCommonTitle);
        textCommonTitle.setText(getResources().getString(R.string.evaluate));
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_evaluateList);
        mBtRelease = (Button) findViewById(R.id.bt_release);
        mItemRatingbar = (RatingBarView) findViewById(R.id.custom_ratingbar);
        mServiceRatingbar = (RatingBarView) findViewById(R.id.custom_ratingbar2);
        mTrackingRatingbar = (RatingBarView) findViewById(R.id.custom_ratingbar3);
        mCustomerServiceRatingbar = (RatingBarView) findViewById(R.id.custom_ratingbar4);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the order's items, this activity as context, the order id and the
        // current shared product id.
        mEvaluateOrderAdapter = new EvaluateOrderAdapter(mOrderListBean.getItemList(),this,mOrderListBean.getOrderId(),mProdId);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this,DividerItemDecoration.VERTICAL));
        mRecyclerView.setAdapter(mEvaluateOrderAdapter);

        mItemRatingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int position) {
                // The position is stored as given. Its range is whatever RatingBarView reports.
                productRating = position;
            }
        });
        mServiceRatingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int position) {
                serviceRating = position;
            }
        });
        mTrackingRatingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int position) {
                deliveryRating = position;
            }
        });
        mCustomerServiceRatingbar.setOnRatingListener(new RatingBarView.OnRatingListener() {
            @Override
            public void onRating(Object sender, int position) {
                afterSaleRating = position;
            }
        });

        mBtRelease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends whatever the fields hold at click time. For example, product rated 4 with
                // the other bars untouched sends 4, 0, 0, 0.
                mIEvaluateOrderPresenter.getEvaluateOrder(mOrderListBean.getOrderId(), productRating, serviceRating, deliveryRating, afterSaleRating);
            }
        });
    }

    @Override
    public void onSuccess() {
        ToastUtil.showToast(getResources().getString(R.string.success_comment));
        // Hides the button and disables the bars so no second submission can start before finish
        // closes the screen.
        mBtRelease.setVisibility(View.GONE);
        mItemRatingbar.setClickable(false);
        mServiceRatingbar.setClickable(false);
        mTrackingRatingbar.setClickable(false);
        mCustomerServiceRatingbar.setClickable(false);
        finish();
    }

    @Override
    public void onFailure(String msg) {
        ToastUtil.showToast(msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. A missing "EVALUATE" extra gives
        // a product id of 0.
        if (resultCode == AppDefaultConfig.EVALUATE_VALUE){
            mProdId = data.getIntExtra("EVALUATE",0);
            // A new adapter replaces the old one, so the whole list rebinds with the new product
            // id.
            mEvaluateOrderAdapter = new EvaluateOrderAdapter(mOrderListBean.getItemList(),this,mOrderListBean.getOrderId(),mProdId);
            mRecyclerView.setAdapter(mEvaluateOrderAdapter);
        }
    }
}
