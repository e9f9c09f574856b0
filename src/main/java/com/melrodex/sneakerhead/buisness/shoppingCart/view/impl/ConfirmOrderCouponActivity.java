/*
 * Turns the checkout's offerList into CardCouponBean items for CardCouponChooseAdapter and waits
 * for the adapter to post a message to ViewHandler. The handler maps message what 1 or 2 to a
 * result, and back() returns it to the caller and closes the screen. The static useOfferId is
 * shared with ConfirmOrderActivity, which clears it at each new checkout and reads it to choose
 * between applying a coupon and swapping one.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutOfferData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.CardCouponChooseAdapter;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.ui.base.BaseSingleActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the checkout's coupons ("object" = CartCheckoutResultData). A tap returns RESULT_OK with
 * "long" = offer id and "int" 1 (use it) or 2 (drop the coupon in use).
 */
public class ConfirmOrderCouponActivity extends BaseSingleActivity {

    /**
     * Offer id of the coupon applied to the order, -1 for none; the presenter keeps it up to date.
     */
    public static long useOfferId = -1;

    /**
     * Created with the activity and handed to the adapter, which reports taps through it.
     */
    private final ViewHandler mHandler = new ViewHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_confirm_order_coupon);
        setTitle(getResources().getString(R.string.choose_coupon));
        CartCheckoutResultData data = (CartCheckoutResultData) getIntent().getSerializableExtra("object");
        List<CardCouponBean.ItemListBean> itemList = new ArrayList<>();
        // A missing extra or a null offerList leaves the list empty, so the screen shows no
        // coupons.
        if (data != null && data.getOfferList() != null) {
            for (CheckoutOfferData offer : data.getOfferList()) {
                CardCouponBean.ItemListBean item = new CardCouponBean.ItemListBean();
                item.setOfferId(offer.getOfferCodeId());
                item.setOfferName(offer.getOfferName());
                item.setOfferDesc(offer.getOfferDesc());
                item.setOfferValue(offer.getOfferValue());
                item.setsStartDate(offer.getStartDate());
                item.setsEndTime(offer.getEndDate());
                itemList.add(item);
            }
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        CardCouponChooseAdapter adapter = new CardCouponChooseAdapter(mHandler, 0);
        adapter.addList(itemList);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Packs the result the way ConfirmOrderActivity reads it, with "long" as the offer id and
     * "int" as 1 or 2, then finishes; e.g. tapping coupon 9 gives long 9 and int 1.
     */
    private void back(long offerId, int choose) {
        Intent intent = new Intent();
        intent.putExtra("long", offerId);
        intent.putExtra("int", choose);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that a late tap message cannot call back() on a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * what 1: Bundle with "offerId" (another coupon); what 2: Long offer id (the one in use).
     */
    static class ViewHandler extends Handler {
        /**
         * Weak so that queued messages do not keep a closed activity alive; when get() returns
         * null, handling stops.
         */
        private final WeakReference<ConfirmOrderCouponActivity> mActivity;

        ViewHandler(ConfirmOrderCouponActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ConfirmOrderCouponActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            if (msg.what == 1) {
                // The Bundle and Long casts must match what the adapter sends; any other type
                // throws ClassCastException.
                activity.back(((Bundle) msg.obj).getLong("offerId"), 1);
            } else if (msg.what == 2) {
                activity.back((Long) msg.obj, 2);
            }
        }
    }
}
