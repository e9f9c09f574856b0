/*
 * Draws the page-indicator dots: mSize dots in total, with the one at mIndex shown in the pressed
 * style. Neither setter notifies the adapter, so the caller must call a notify method after
 * changing the size or the index.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

/**
 * 首页碟型框点位adapter
 */
public class PointAdapter extends RecyclerView.Adapter<PointAdapter.ViewHolder> {

    private Context mContext;
    private int mSize;
    /**
     * Position of the highlighted dot; a value outside 0..mSize-1 highlights nothing.
     */
    private int mIndex;

    public PointAdapter(Context context){
        this.mContext = context;
        this.mSize = 0;
        this.mIndex = 0;
    }

    public void setSize(int size){
        this.mSize = size;
    }

    public void setIndex(int index){
        this.mIndex = index;
    }

    @Override
    public PointAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_point,parent,false);
        return new PointAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PointAdapter.ViewHolder holder, int position) {
        // Every position is rebound with one of the two backgrounds, so a recycled dot never keeps
        // a stale highlight.
        if(mIndex == position){
            holder.point.setBackgroundResource(R.drawable.h_point_press);
        }else{
            holder.point.setBackgroundResource(R.drawable.h_point_normal);
        }
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    final class ViewHolder extends RecyclerView.ViewHolder{
        public RelativeLayout point;

        public ViewHolder(View view){
            super(view);
            point = (RelativeLayout) view.findViewById(R.id.point);
        }
    }
}
