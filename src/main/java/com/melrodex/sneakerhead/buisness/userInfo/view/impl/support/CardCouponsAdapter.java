/*
 * Coupon list showing each offer's value, name, closing date, availability and a collapsible
 * description. Unless seeCard equals AppDefaultConfig.SEE_CARD_COUPON, tapping a row toggles it as
 * the single chosen coupon and reports the change to the owning screen's Handler. Selection lives
 * in isClicks, a list of flags parallel to itemList that addList rebuilds from chooseList.
 * setChooseList must therefore be called before addList for earlier choices to appear preselected,
 * and addList must run before the first bind.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.common.utils.DateUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CardCouponBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.CardCouponsHolder;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;

import java.util.ArrayList;
import java.util.List;

public class CardCouponsAdapter extends RecyclerView.Adapter<CardCouponsHolder> {
    private List<CardCouponBean.ItemListBean> itemList = new ArrayList<>();
    private boolean isOpen = false;
    private List<Boolean> isClicks = new ArrayList<>();
    /**
     * Receives what 1 with the offer id in obj when a coupon is chosen, and what 2 with the id
     * when it is un-chosen.
     */
    Handler mHandler;
    /**
     * Ids of coupons chosen earlier. It starts empty, so addList marks nothing until setChooseList
     * supplies ids.
     */
    private long[] chooseList;
    /**
     * A value equal to SEE_CARD_COUPON means browse-only, and rows get no tap handler.
     */
    private final int seeCard;
    private int mHeight;
    private int mMaxHeight;

    public CardCouponsAdapter(Handler mHandler, int seeCard) {
        this.mHandler = mHandler;
        chooseList = new long[0];
        this.seeCard = seeCard;
    }

    @Override
    public CardCouponsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(AppApplication.appContext, R.layout.adapter_card_coupons, null);
        return new CardCouponsHolder(view);
    }

    @Override
    public void onBindViewHolder(final CardCouponsHolder holder, final int position) {
        holder.mTvMoney.setText(itemList.get(position).getOfferValue() + "");
        holder.mTvAvailableMoney.setText(itemList.get(position).getOfferName());
        long endDate = itemList.get(position).getEndDate();
        // A non-empty sEndTime string is shown as given; otherwise endDate is formatted by
        // DateUtil with the pattern yyyy-MM-dd.
        if ((itemList.get(position).getsEndTime() != null) && !(itemList.get(position).getsEndTime().equals(""))) {
            holder.mTvTime.setText(AppApplication.appContext.getResources().getString(R.string.closing_date) + itemList.get(position).getsEndTime());
        } else {
            String s = DateUtil.formatUnixTime(endDate, "yyyy-MM-dd");
            holder.mTvTime.setText(AppApplication.appContext.getResources().getString(R.string.closing_date) + s);
        }

        if (itemList.get(position).isActive()) {
            holder.mTvState.setText(AppApplication.appContext.getResources().getString(R.string.available));
        } else {
            holder.mTvState.setText(AppApplication.appContext.getResources().getString(R.string.non_available));
        }
        if (seeCard != AppDefaultConfig.SEE_CARD_COUPON) {
            holder.mItem.
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Rebuilding every flag as false, then toggling the tapped one, allows
                            // only one selected coupon; tapping the chosen one un-chooses it.
                            boolean chosen = isClicks.get(position);
                            isClicks.clear();
                            for (int i = 0; i < itemList.size(); i++) {
                                isClicks.add(false);
                            }
                            isClicks.set(position, !chosen);
                            notifyDataSetChanged();
                            // The message is sent after the redraw request and carries the id
                            // boxed as a Long.
                            if (isClicks.get(position)) {
                                long offerId = itemList.get(position).getOfferId();
                                Message message = new Message();
                                message.what = 1;
                                message.obj = offerId;
                                mHandler.sendMessage(message);
                            } else {
                                long offerId = itemList.get(position).getOfferId();
                                Message message = new Message();
                                message.what = 2;
                                message.obj = offerId;
                                mHandler.sendMessage(message);
                            }
                        }
                    });

        }
        // Reads this position's flag, so isClicks must be at least as long as itemList, which
        // addList ensures.
        if (isClicks.get(position)) {
            holder.ivSelect.setVisibility(View.VISIBLE);
        } else {
            holder.ivSelect.setVisibility(View.GONE);
        }
        holder.mTvContent.setText(itemList.get(position).getOfferDesc());
        // Every bind collapses the description to one line, so an expanded row folds again when it
        // is rebound.
        holder.mTvContent.setMaxLines(1);
        holder.rlHint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hint toggles this row between one line and a cap of 1000 lines.
                if (holder.mTvContent.getMaxLines() == 1) {
                    holder.mTvContent.setMaxLines(1000);
                    isOpen = !isOpen;
                } else {
                    holder.mTvContent.setMaxLines(1);
                    isOpen = !isOpen;
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Example: with chooseList [12, 40] and offers whose ids are 7, 40 and 12, isClicks becomes
     * false, true, true. Several rows can start checked this way, while any later tap leaves at
     * most one checked.
     */
    public void addList(List<CardCouponBean.ItemListBean> itemList) {
        this.itemList = itemList;
        isClicks.clear();
        for (int i = 0; i < itemList.size(); i++) {
            if (chooseList != null) {
                boolean isContain = false;
                for (int j = 0; j < chooseList.length; j++) {
                    if (chooseList[j] == itemList.get(i).getOfferId()) {
                        isContain = true;
                        isClicks.add(true);
                        break;
                    }
                }
                if (!isContain) {
                    isClicks.add(false);
                }
            } else {
                isClicks.add(false);
            }
        }

    }

    public void setChooseList(String str) {
        // Null or empty input leaves the previous chooseList in place. The empty-string test is
        // written on the literal, so a null str passes it without error and is then caught by the
        // second test.
        if ((!"".equals(str)) && (str != null)) {
            String[] split = str.split(",");
            chooseList = new long[split.length];
            for (int i = 0; i < split.length; i++) {
                // Each comma-separated part must be a plain number: "12,40" gives [12, 40], while
                // a space or other text makes Long.valueOf throw NumberFormatException.
                chooseList[i] = Long.valueOf(split[i]);
            }
        }

    }
}
