/*
 * Lists size labels and highlights one chosen index with a different background. Tapping a row
 * stores that index and label in static fields of ProductSpecDialog. It then sends a message with
 * what 3, the adapter's type in arg1 and the index in arg2, so one handler can serve several
 * adapters.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

import java.util.ArrayList;
import java.util.List;

/**
* size选择的适配器
*/
public class TypeChooseAdapter extends RecyclerView.Adapter<TypeChooseAdapter.ViewHolder> {

    /**
     * -1 means nothing is chosen, so no row gets the chosen background.
     */
    private int mChooseIndex = -1;

    private List<String> mList;

    private Context mContext;

    private LayoutInflater mInflater;

    private Handler mHandler;

    private int mType;

    List<ViewHolder> holderList;

    public TypeChooseAdapter(Context context, Handler handler, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<>();
        mHandler = handler;
        mType = type;
        holderList = new ArrayList<>();
    }

    /**
     * Neither setList nor addList notifies the adapter, so the caller must call a notify method
     * before the rows change on screen.
     */
    public void setList(List<String> dataList) {
        mList.clear();
        mList.addAll(dataList);
    }

    public void addList(String str) {
        mList.add(str);
    }

    public void setChooseIndex(int ChooseIndex) {
        this.mChooseIndex = ChooseIndex;
    }

    public int getChooseIndex() {
        return mChooseIndex;
    }

    public List<String> getStringList() {
        return mList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    long record;
    long lastRefresh;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.text.setText(mList.get(position));
        if (position == mChooseIndex) {
            holder.viewBg.setBackgroundResource(R.drawable.bg_choose);
        } else {
            holder.viewBg.setBackgroundResource(R.drawable.bg_3030);
        }

        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The listener keeps the position it was bound with. The adapter does not notify itself
        // here, so the highlight moves only when rows are rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChooseIndex = position;
                ProductSpecDialog.mTypeChooseIndex = mChooseIndex;
                Message message = new Message();
                message.what = 3;
                // arg1 carries the type given to the constructor, which tells the receiving
                // handler which adapter sent the message.
                message.arg1 = mType;
                message.arg2 = mChooseIndex;
                ProductSpecDialog.sizeTag = mList.get(position);
                mHandler.sendMessage(message);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Each row's id equals its position.
        return position;
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public RelativeLayout viewBg;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            viewBg = itemView.findViewById(R.id.viewBg);
        }
    }

}
