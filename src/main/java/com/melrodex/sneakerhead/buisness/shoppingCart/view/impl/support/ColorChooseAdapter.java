/*
 * Shows a row of color images loaded from URLs and highlights the chosen one. A tap stores the
 * index in mChooseIndex and posts message 3 to the Handler, with arg1 set to 1 and arg2 set to the
 * index. The highlight is drawn from mChooseIndex only at bind time, so it changes on screen once
 * the owner rebinds the list.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.melrodex.sneakerhead.R;

import java.util.ArrayList;
import java.util.List;

public class ColorChooseAdapter extends RecyclerView.Adapter<ColorChooseAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private List<String> urlList;
    private Context mContext;
    /**
     * A value of -1 matches no position, so nothing is highlighted until setChooseIndex is called
     * or a row is tapped.
     */
    private int mChooseIndex = -1;//选中的
    private Handler mHandler;


    public ColorChooseAdapter(Context context,Handler handler){
        mContext = context;
        mInflater=LayoutInflater.from(mContext);
        urlList=new ArrayList<>();
        mHandler = handler;
    }

    /**
     * Copies the given items into the adapter's own list, replacing the earlier ones. Neither this
     * method nor addList notifies the RecyclerView, so the caller must refresh it.
     */
    public void setList(List<String> mList){
        urlList.clear();
        urlList.addAll(mList);
    }
    public void addList(String url){
        urlList.add(url);
    }
    public void setChooseIndex(int index){
        mChooseIndex = index;
    }

    /**
     * Returns the internal list itself, so changes made through it alter what the adapter shows.
     */
    public List<String> getUrlList() {
        return urlList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_color, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The chosen row gets the bg_choose background and every other row gets bg_3030. Both
        // cases are set because recycled holders keep their last background.
        if (position == mChooseIndex) {
            holder.viewBg.setBackgroundResource(R.drawable.bg_choose);
        } else {
            holder.viewBg.setBackgroundResource(R.drawable.bg_3030);
        }
        // Picasso shows the init drawable until the image at this URL has loaded.
        Picasso.with(mContext).load(urlList.get(position)).placeholder(R.drawable.init).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored before the message is built, so arg2 and any later bind
                // use the same index.
                mChooseIndex = position;
                Message message = new Message();
                message.what = 3;
                message.arg1 = 1;
                message.arg2 = mChooseIndex;
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return urlList.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public RelativeLayout viewBg;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            viewBg = itemView.findViewById(R.id.viewBg);
        }
    }
}
