/*
 * Caches the text, selection icon and layout views of one coupon row, so a RecyclerView adapter
 * can bind amounts, time and state and show or hide the hint and selection mark for each item.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

public class CardCouponsHolder extends RecyclerView.ViewHolder {
    public TextView mTvMoney;
    public TextView mTvAvailableMoney;
    public TextView mTvTime;
    public TextView mTvState;
    public TextView mTvContent;
    public ImageView ivSelect;
    public LinearLayout mItem;
    public RelativeLayout rlHint;

    public CardCouponsHolder(View itemView) {
        super(itemView);

        mTvMoney = (TextView) itemView.findViewById(R.id.tv_money);
        // The available amount comes from the tv_money_ok id rather than one matching the field's
        // name, so layout changes must keep that id.
        mTvAvailableMoney = (TextView) itemView.findViewById(R.id.tv_money_ok);
        mTvTime = (TextView) itemView.findViewById(R.id.tv_time);
        mTvState = (TextView) itemView.findViewById(R.id.tv_state);
        mTvContent = (TextView) itemView.findViewById(R.id.tv_content);
        ivSelect = (ImageView) itemView.findViewById(R.id.iv_select);
        mItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
        rlHint = (RelativeLayout) itemView.findViewById(R.id.rl_hint);
    }
}
