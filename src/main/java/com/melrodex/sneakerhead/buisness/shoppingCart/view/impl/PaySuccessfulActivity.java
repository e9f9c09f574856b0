/*
 * Shows the payment-success screen: init fills a vertical list whose adapter gets this screen's
 * handler, and asks the presenter for the order (by the "long" extra) and for featured items. The
 * presenter answers through showOrderInfo and showFeaturedData, which fill adapter rows 0 and 1.
 * The title back button and the hardware back key both lead to jumpWaitReceive, which closes this
 * screen and opens the order list. The adapter can also close the screen by sending message 1001
 * to the handler.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.catalog.domain.FeaturedData;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.PaySuccessPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IPaySuccessView;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.PaySuccessfulAdapter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.OrderActivity2;
import com.melrodex.sneakerhead.ui.base.BaseSingleActivity;

import java.lang.ref.WeakReference;

import org.zackratos.ultimatebar.UltimateBar;

public class PaySuccessfulActivity extends BaseSingleActivity implements IPaySuccessView {
    RecyclerView mRecyclerView;
    PaySuccessfulAdapter mPaySuccessfulAdapter;
    PaySuccessPresenter mPresenter;
    /**
     * Static, so it outlives this screen; init sets it to true and nothing in this class sets it
     * back.
     */
    public static boolean isFromSu = false;
    /**
     * Given to PaySuccessfulAdapter so adapter code can close this screen by posting message 1001.
     */
    MyHandler mHandler = new MyHandler(this);
    /**
     * Holds the activity only through a WeakReference, so a queued message does not keep a
     * finished activity reachable.
     */
    static class MyHandler extends Handler {
        final WeakReference<PaySuccessfulActivity> mPaySuccessfulActivityWeakReference;

        MyHandler(PaySuccessfulActivity paySuccessfulActivity) {
            mPaySuccessfulActivityWeakReference = new WeakReference<>(paySuccessfulActivity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PaySuccessfulActivity paySuccessfulActivity = mPaySuccessfulActivityWeakReference.get();
            // Only message 1001 is acted on; any other what value is ignored.
            if (msg.what == 1001) {
                paySuccessfulActivity.finish();
            }
        }
    }
    private void init(){
        setTitle(getResources().getString(R.string.pay_success));
        mRecyclerView=(RecyclerView)findViewById(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mPaySuccessfulAdapter=new PaySuccessfulAdapter(this,mHandler);
        mRecyclerView.setAdapter(mPaySuccessfulAdapter);
        mPresenter=new PaySuccessPresenter(this,this);
        // The order id comes from the "long" extra; if it is absent, -1 is passed on.
        mPresenter.getOrderInfo(getIntent().getLongExtra("long",-1));
        mPresenter.getFeaturedList();
        PaySuccessfulActivity.isFromSu=true;
    }

    @Override
    public void getOrderInfoFail() {

    }

    @Override
    public void showOrderInfo(OrderDetailBean data) {
        // The total is formatted through the c_money_x string resource, and only row 0 is redrawn.
        mPaySuccessfulAdapter.setOrderData(data.getOrderNumber(),getResources().getString(R.string.c_money_x,data.getTotal()),data.getPayType(),data.getPayTime());
        mPaySuccessfulAdapter.notifyItemChanged(0);
    }

    @Override
    public void showFeaturedData(FeaturedData data) {
        mPaySuccessfulAdapter.setData(data);
        // Featured items occupy row 1, so only that row is redrawn.
        mPaySuccessfulAdapter.notifyItemChanged(1);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pay_successful);
        init();
        UltimateBar ultimateBar=new UltimateBar(this);
        ultimateBar.setColorBar(Color.parseColor("#101010"),0,Color.parseColor("#101010"),0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume; btnBack is inherited from the base screen.
        btnBack.setOnClickListener(view->jumpWaitReceive());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first press, so holding the key does not open the
        // order list again and again.
        if (keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount() == 0) {

            jumpWaitReceive();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shared exit path: this screen finishes, then OrderActivity2 opens with ORDER_TYPE 2.
     */
    private void jumpWaitReceive() {
        finish();
        Intent intent=new Intent(this,OrderActivity2.class);
        intent.putExtra("ORDER_TYPE",2);
        startActivity(intent);
    }
}
