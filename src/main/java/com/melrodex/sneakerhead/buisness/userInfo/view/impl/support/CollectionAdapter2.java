/*
 * Grid of saved products, each shown with its image, price and a title split over two lines. A tap
 * opens ProductDescActivity for the product, started from the owning CollectionFragment. A long
 * press hands the position and the list to a listener set with setOnLongClickListener, which can
 * then call removeItem. Neither addList nor removeItem triggers a redraw, so the caller has to
 * notify the adapter afterwards.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.CollectionBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.CollectionFragment;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.CollectionHolder;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter2 extends RecyclerView.Adapter<CollectionHolder> {
    private List<CollectionBean.ItemListBean> itemList = new ArrayList<>();
    private CollectionFragment mActivity;
    private OnLongClickListener mOnLongClickListener;

    public CollectionAdapter2(CollectionFragment mActivity) {
        this.mActivity = mActivity;
    }

    @Override
    public CollectionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collection, parent, false);
        return new CollectionHolder(view);
    }

    @Override
    public void onBindViewHolder(CollectionHolder holder, final int position) {
        // Glide shows the init drawable while the main image loads.
        Glide.with(AppApplication.appContext).load(itemList.get(position).getMainImage()).placeholder(R.drawable.init).into(holder.mIvPhoto);
        holder.mTvMoney.setText("¥ " + itemList.get(position).getSalePrice());
        String name = itemList.get(position).getTitle();
        // Only the text around the first slash is shown: "Air Max/Black" gives "Air Max" and
        // "Black", and "A/B/C" drops "C". "Air/" gives "Air" and an empty second line, because the
        // -1 limit keeps trailing empty parts.
        if (name.contains("/")) {
            String[] split = name.split("/", -1);
            holder.mTvTitle.setText(split[0]);
            holder.mTvTitle2.setText(split[1]);
        } else {
            holder.mTvTitle.setText(name);
            holder.mTvTitle2.setText("");
        }
        holder.mllItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The listener must be set before a long press, as it is called without a null
                // check. Returning true consumes the press, so the tap handler does not also run.
                mOnLongClickListener.onClickListener(position, itemList);
                return true;
            }
        });
        holder.mllItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AppApplication.appContext, ProductDescActivity.class);
                // The product id goes under the extra key "long".
                intent.putExtra("long", itemList.get(position).getProdId());
                mActivity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void addList(List<CollectionBean.ItemListBean> itemList) {
        this.itemList = itemList;
    }

    /**
     * Holds the given list and removes the entry at position from it. The caller's list changes
     * too, because it is the same object.
     */
    public void removeItem(int position, List<CollectionBean.ItemListBean> itemList) {
        this.itemList = itemList;
        itemList.remove(position);
    }

    public interface OnLongClickListener {
        void onClickListener(int pos, List<CollectionBean.ItemListBean> itemList);
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        mOnLongClickListener = onLongClickListener;
    }
}
