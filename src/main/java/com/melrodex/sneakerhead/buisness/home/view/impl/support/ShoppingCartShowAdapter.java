/*
 * Shows a read-only summary of cart lines in a ListView: image, title, sale price, quantity, size
 * and an optional color. The size and color values come from each item's SKU option map, looked up
 * by fixed keys.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListItemData;

import java.util.ArrayList;
import java.util.List;

public class ShoppingCartShowAdapter extends BaseAdapter {
    private List<CartListItemData> mList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public ShoppingCartShowAdapter(Context context)
    {
        this.mContext=context;
        this.mLayoutInflater= LayoutInflater.from(this.mContext);
        this.mList=new ArrayList<>();

    }

    /**
     * A non-null list is used directly as the backing list, so setData later clears and refills
     * the caller's list.
     */
    public ShoppingCartShowAdapter(Context context,List<CartListItemData> list)
    {
        this.mContext=context;
        if(list==null)
        {
            this.mList=new ArrayList<>();
        }else{
            this.mList=list;
        }

        this.mLayoutInflater = LayoutInflater.from(this.mContext);
    }

    public void setData(List<CartListItemData> list)
    {
        this.mList.clear();
        this.mList.addAll(list);

    }
    @Override
    public int getCount() {
        return this.mList.size();
    }

    /**
     * getItem always returns null and getItemId always returns 0, so callers cannot look items up
     * through the adapter.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ViewHolder holder=null;
        if(convertView==null)
        {
            convertView=mLayoutInflater.inflate(R.layout.item_shopping_cart_show,parent,false);
            holder=new ViewHolder();
            holder.image=(ImageView)convertView.findViewById(R.id.iv_image);
            holder.name=(TextView)convertView.findViewById(R.id.name);
            holder.param1=(TextView)convertView.findViewById(R.id.param1);
            holder.param2=(TextView)convertView.findViewById(R.id.param2);
            holder.price=(TextView)convertView.findViewById(R.id.price);
            holder.num=(TextView)convertView.findViewById(R.id.num);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }
        Picasso.with(this.mContext)
                .load(this.mList.get(i).getMainImage())
                .placeholder(R.drawable.icon_emoji_black)
                .into(holder.image);
        holder.name.setText(mList.get(i).getTitle());
        holder.price.setText(mContext.getResources().getString(R.string.c_money_x, mList.get(i).getSalePrice()));
        // The quantity is formatted through the ride_d resource and the price through c_money_x.
        holder.num.setText(mContext.getResources().getString(R.string.ride_d, mList.get(i).getQty()));
        // The size line always shows its label, even when the map has no size entry.
        holder.param1.setText(parent.getResources().getString(R.string.size)+" "+mList.get(i).getSkuOptions().get("尺码"));
        // The color line is blanked when the color entry is missing or empty, which stops a
        // recycled row from showing the previous item's color.
        if(mList.get(i).getSkuOptions().get("颜色") != null && !mList.get(i).getSkuOptions().get("颜色").equals("")) {
            holder.param2.setText(parent.getResources().getString(R.string.color) + " " + mList.get(i).getSkuOptions().get("颜色"));
        }else{
            holder.param2.setText("");
        }
        return convertView;

    }

    class ViewHolder{
        ImageView image;
        TextView name,param1,param2,price,num;
    }
}
