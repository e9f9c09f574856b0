/*
 * Fills a ListView with the line items of an order: a Picasso-loaded image, the title, color and
 * size labels, the formatted sale price and the quantity. It uses the usual ViewHolder pattern,
 * inflating each row once and reusing it through the view tag. Data is supplied through addList,
 * which replaces the list and does not refresh the view.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.OrderDetailBean;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

    private List<OrderDetailBean.ItemListBean> itemList = new ArrayList<>();
    private Activity mActivity;

    public OrderDetailAdapter(Activity mActivity){
        this.mActivity = mActivity;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int position) {
        return itemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if(convertView == null){
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_order_detail, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.param1 = (TextView) convertView.findViewById(R.id.param1);
            holder.param2 = (TextView) convertView.findViewById(R.id.param2);
            holder.price = (TextView) convertView.findViewById(R.id.price);
            holder.num = (TextView) convertView.findViewById(R.id.num);
            holder.line = convertView.findViewById(R.id.line);
            // The separator is hidden once when the row is inflated, and recycled rows keep it
            // hidden.
            holder.line.setVisibility(View.GONE);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        //加载图片
        Picasso.with(parent.getContext())
                .load(itemList.get(position).getImage())
                .placeholder(R.drawable.init)
                .into(holder.image);//                                                              此处没用productID
        String productName = itemList.get(position).getTitle();
        holder.name.setText(productName);
        // Each line reads as a label string followed by a space and the value, for example "<color
        // label> red".
        holder.param1.setText(parent.getResources().getString(R.string.color)
                +" "+itemList.get(position).getSkuOptions().getColor());
        holder.param2.setText(parent.getResources().getString(R.string.size)
                +" "+itemList.get(position).getSkuOptions().getSize());
        // The price goes into the c_money_x format resource; the quantity line reads "x 3" for a
        // quantity of 3.
        holder.price.setText(mActivity.getResources().getString(R.string.c_money_x, itemList.get(position).getSalePrice()));
        holder.num.setText("x "+itemList.get(position).getQuantity());

        return convertView;
    }

    class ViewHolder{
        ImageView image;
        RelativeLayout item;
        View line;
        TextView name,title,param1,param2,price,num;
    }

    /**
     * Stores the given list reference in place of the current one and does not call
     * notifyDataSetChanged, so the caller must refresh the list view.
     */
    public void addList(List<OrderDetailBean.ItemListBean> itemList){
        this.itemList =itemList;
    }
}
