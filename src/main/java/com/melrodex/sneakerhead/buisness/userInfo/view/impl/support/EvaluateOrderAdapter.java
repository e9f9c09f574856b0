package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.EvaluateActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.EvaluateOrderHolder;

import java.util.List;

/**
 * Items of a single order. The item whose prodId equals the given prodId is shown as already
 * reviewed and gets no click action.
 */
public class EvaluateOrderAdapter extends RecyclerView.Adapter<EvaluateOrderHolder> {
    private final List<OrderBean.OrderListBean.ItemListBean> itemList;
    private Activity activity;
    private final long orderId;
    private final int prodId;

    public EvaluateOrderAdapter(List<OrderBean.OrderListBean.ItemListBean> more, Activity evaluateActivity, long mOrderNumber, int mProdId) {
        this.itemList = more;
        this.activity = evaluateActivity;
        this.orderId = mOrderNumber;
        this.prodId = mProdId;
    }

    @Override
    public EvaluateOrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_item, parent, false);
        return new EvaluateOrderHolder(view);
    }

    @Override
    public void onBindViewHolder(EvaluateOrderHolder holder, final int position) {
        holder.mTvTitle.setText(itemList.get(position).getTitle());
        holder.mTvColor.setText(AppApplication.appContext.getResources().getString(R.string.color) + " " + itemList.get(position).getSkuOptions().getColor());
        holder.mTvSize.setText(AppApplication.appContext.getResources().getString(R.string.size) + " " + itemList.get(position).getSkuOptions().getSize());
        Picasso.with(AppApplication.appContext).load(itemList.get(position).getImage()).into(holder.mIvIcon);
        // On a match, the button takes the grey background and the done label. Any other item
        // opens EvaluateActivity.
        if (prodId == itemList.get(position).getProdId()) {
            holder.mBtEvaluate.setBackground(AppApplication.appContext.getResources().getDrawable(R.drawable.bg_sp_c9_solid));
            holder.mBtEvaluate.setText("已晒单");
        } else {
            holder.mBtEvaluate.setBackground(AppApplication.appContext.getResources().getDrawable(R.drawable.bg_sp_ye_solid));
            holder.mBtEvaluate.setText("晒单");
            holder.mBtEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, EvaluateActivity.class);
                    // The whole item goes in as an extra, so ItemListBean must be Serializable or
                    // Parcelable.
                    intent.putExtra("SINGLE_ITEM_EVALUATE", itemList.get(position));
                    intent.putExtra("SINGLE_ITEM_EVALUATE_ORDERNUMBER", orderId);
                    // Not request code 2: BaseActivity takes that one for the APK install.
                    activity.startActivityForResult(intent, 3);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }
}
