/*
 * Lists the products of one order, each with image, title, quantity and an after-sale request
 * button. addList copies the items into the adapter's own list. getView recycles rows through a
 * ViewHolder stored as the view's tag and resets every part of the button that can change on each
 * bind. A tap on an open request starts UploadRequestActivity with the item's details and the
 * order id that was given to the constructor.
 */
package com.melrodex.sneakerhead.buisness.customerService.view.impl.support;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.customerService.view.impl.UploadRequestActivity;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderBean;

import java.util.ArrayList;
import java.util.List;

public class ProdItemAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<OrderBean.OrderListBean.ItemListBean> mList;
    private Context mContext;
    private long orderId;

    /**
     * The orderId is fixed for the adapter's life and goes into every request intent, so one
     * adapter serves one order.
     */
    ProdItemAdapter(Context context, long orderId) {
        mContext = context;
        mList = new ArrayList<>();
        mInflater = LayoutInflater.from(mContext);
        this.orderId = orderId;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Clears and refills the adapter's own list, so later changes to prodList do not show here;
     * the caller must still call notifyDataSetChanged.
     */
    public void addList(List<OrderBean.OrderListBean.ItemListBean> prodList) {
        mList.clear();
        mList.addAll(prodList);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and caches the child views only when no recycled row is offered; otherwise it
        // reuses the holder stored as the tag.
        if (v == null) {
            v = mInflater.inflate(R.layout.item_customer_service, parent, false);
            holder = new ViewHolder();
            holder.image = v.findViewById(R.id.image);
            holder.name = v.findViewById(R.id.name);
            holder.quantity = v.findViewById(R.id.quantity);
            holder.request = v.findViewById(R.id.button);
            // Keeps the button's label from the layout, captured once when the row is inflated, so
            // a recycled row that showed "已申请" can get its original label back.
            holder.requestText = holder.request.getText();
            holder.item = v.findViewById(R.id.item);
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        // Both branches set the text, background, colour and listener, because a recycled row
        // keeps whatever the last item left on it; clearing the listener stops an item that
        // already has a request from opening the form again.
        if (mList.get(position).isSaleSrvFlg()) {
            holder.request.setText("已申请");
            holder.request.setBackgroundResource(R.drawable.gray_line_button);
            holder.request.setTextColor(Color.parseColor("#5c5c5c"));
            holder.request.setOnClickListener(null);
        } else {
            holder.request.setText(holder.requestText);
            holder.request.setBackgroundResource(R.drawable.rounded_yellow_line_button);
            holder.request.setTextColor(Color.parseColor("#ffa401"));
            holder.request.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Quantity, prodId and skuId are sent as Strings and orderId as a long, so the
                    // receiving activity must read each extra with the matching type.
                    Intent intent = new Intent(mContext, UploadRequestActivity.class);
                    intent.putExtra("mainImage", mList.get(position).getImage());
                    intent.putExtra("quantity", String.valueOf(mList.get(position).getQuantity()));
                    intent.putExtra("price", mList.get(position).getPrice());
                    intent.putExtra("name", mList.get(position).getTitle());
                    intent.putExtra("prodId", String.valueOf(mList.get(position).getProdId()));
                    intent.putExtra("skuId", String.valueOf(mList.get(position).getSkuId()));
                    intent.putExtra("orderId", orderId);
                    mContext.startActivity(intent);
                }
            });
        }

        holder.name.setText(mList.get(position).getTitle());
        // Produces text such as "x  3" for a quantity of 3, with two spaces after the x.
        String str = "x  " + mList.get(position).getQuantity();
        holder.quantity.setText(str);
        // The placeholder drawable shows until Picasso finishes loading the image into the
        // recycled ImageView.
        Picasso.with(parent.getContext()).load(mList.get(position).getImage()).placeholder(R.drawable.init).into(holder.image);

        return v;
    }

    class ViewHolder {
        ImageView image;
        TextView name;
        TextView quantity;
        Button request;
        CharSequence requestText;
        RelativeLayout item;
    }
}
