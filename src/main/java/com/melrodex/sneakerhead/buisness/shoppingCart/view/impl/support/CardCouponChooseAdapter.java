/*
 * Shows a list of card coupons and lets the user tap one to choose it, reporting the choice to the
 * owning screen through a Handler. The owner passes preselected offer ids as a comma-separated
 * string to setChooseList, then hands the rows to addList, which marks matching rows in isClicks.
 * Each row's check mark follows the static ConfirmOrderCouponActivity.useOfferId. A tap sends
 * message 2 when the tapped offer is already in use, and message 1 with its value and id
 * otherwise.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ConfirmOrderCouponActivity;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.CardCouponsHolder;

import java.util.ArrayList;
import java.util.List;

public class CardCouponChooseAdapter extends RecyclerView.Adapter<CardCouponsHolder> {

    /**
     * addList swaps in the caller's list itself rather than copying it.
     */
    private List<CardCouponBean.ItemListBean> itemList = new ArrayList<>();
    /**
     * Holds one flag per row, in the same order as itemList. addList rebuilds it from chooseList,
     * and each tap rebuilds it so that only the tapped index is true.
     */
    private List<Boolean> isClicks = new ArrayList<>();
    Handler mHandler;
    /**
     * Holds the preselected offer ids parsed by setChooseList. It starts empty, so addList matches
     * nothing until ids are set.
     */
    private long[] chooseList;
    private int mHeight;
    private int mMaxHeight;
    /**
     * When this is 1, rows get no tap listener, so the list can only be viewed.
     */
    private final int seeCard;

    public CardCouponChooseAdapter(Handler handler, int seeCard) {
        mHandler = handler;
        chooseList = new long[0];
        this.seeCard = seeCard;
    }

    @Override
    public CardCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = View.inflate(AppApplication.appContext, R.layout.adapter_card_coupons, null);
        return new CardCouponsHolder(root);
    }

    @Override
    public void onBindViewHolder(final CardCouponsHolder holder, final int position) {

        holder.mTvMoney.setText(itemList.get(position).getOfferValue() + "");
        holder.mTvAvailableMoney.setText(itemList.get(position).getOfferName());
        itemList.get(position).getEndDate();
        holder.mTvTime.setText(itemList.get(position).getsStartDate() + "-" + itemList.get(position).getsEndTime());
        itemList.get(position).isActive();
        holder.mTvState.setText(AppApplication.appContext.getResources().getString(R.string.available));
        if (1 != seeCard) {
            holder.mItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isClicks.clear();
                    for (int i = 0; i < itemList.size(); i++) {
                        isClicks.add(false);
                    }
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    // Tapping the coupon already in use sends what 2 with the bare offer id as a
                    // Long. Any other coupon sends what 1 with a Bundle holding its offerValue
                    // string and offerId.
                    if (ConfirmOrderCouponActivity.useOfferId == itemList.get(position).getOfferId()) {
                        long offerId = itemList.get(position).getOfferId();
                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = offerId;
                        mHandler.sendMessage(msg);

                    } else {
                        long offerId = itemList.get(position).getOfferId();
                        String offervaule = itemList.get(position).getOfferValue();
                        Message msg = new Message();
                        msg.what = 1;
                        Bundle bundle = new Bundle();
                        bundle.putString("offerValue", offervaule);
                        bundle.putLong("offerId", offerId);
                        msg.obj = bundle;
                        mHandler.sendMessage(msg);
                    }
                }
            });
        }
        // The mark is driven by useOfferId, not by isClicks, so the rebind after a tap does not by
        // itself move it.
        if (ConfirmOrderCouponActivity.useOfferId == itemList.get(position).getOfferId()) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        holder.mTvContent.setText(itemList.get(position).getOfferDesc());
        // Each bind resets the description to one line, so an expanded row collapses again
        // whenever it is rebound.
        holder.mTvContent.setMaxLines(1);
        holder.rlHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the hint area toggles between one line and 1000 lines, which effectively
                // shows the whole description.
                if (holder.mTvContent.getMaxLines() == 1) {
                    holder.mTvContent.setMaxLines(1000);
                } else {
                    holder.mTvContent.setMaxLines(1);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Marks a row true when its offer id is in chooseList, so setChooseList must run first. For
     * example, chooseList {12, 34} and rows with ids 34 and 56 give isClicks [true, false]. It
     * does not notify the RecyclerView, so the caller must call notifyDataSetChanged to show the
     * new rows.
     */
    public void addList(List<CardCouponBean.ItemListBean> itemListbean) {

        this.itemList = itemListbean;
        isClicks.clear();

        for (int i = 0; i < itemListbean.size(); i++) {
            Boolean b = false;
            if (chooseList != null) {
                for (int k = 0; k < chooseList.length; k++) {
                    if (chooseList[k] == itemListbean.get(i).getOfferId()) {
                        isClicks.add(true);
                        b = true;
                        break;
                    }
                }
                if (!b) {
                    isClicks.add(false);
                }
            } else {
                isClicks.add(false);
            }


        }


    }

    /**
     * Empty or null input leaves the earlier ids in place. Otherwise each comma-separated piece is
     * parsed with Long.valueOf, so "12,34" becomes {12, 34}, and a non-numeric piece throws
     * NumberFormatException.
     */
    public void setChooseList(String chooseList1) {
        if (!"".equals(chooseList1) && chooseList1 != null) {

            String[] list = chooseList1.split(",");
            chooseList = new long[list.length];
            for (int i = 0; i < list.length; i++) {
                chooseList[i] = Long.valueOf(list[i]);

            }
        }
    }
}
