/*
 * Backs a RecyclerView of search keywords that the user can remove one by one or tap to search
 * again. A tapped keyword goes into the static reSearchString and SearchActivity is started, so
 * the two screens share the keyword through that field. When the last keyword is removed, the
 * field is cleared and the handler gets message 202.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史搜索框适配器
 */
public class ChooseKeyAdapter extends RecyclerView.Adapter<ChooseKeyAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mList;
    /**
     * Gets an empty message 202 once the list becomes empty after a removal.
     */
    private Handler mHandler;//更新显示view,在搜索条件全部删除后通知

    public ChooseKeyAdapter(Context context, Handler mHandler){
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
        this.mList = new ArrayList<>();
        this.mHandler = mHandler;
    }

    public void setList(List<String> list){
        mList.clear();
        mList.addAll(list);
    }

    /**
     * isClear empties the list first; the keyword is then added only if it is not already present
     * and is non-empty, so adding "nike" twice keeps a single entry.
     */
    public void addList(String keyWord,boolean isClear){
        if(isClear){
            mList.clear();
        }
        for(int i=0;i<mList.size();i++){
            if(keyWord.equals(mList.get(i))){
                return;
            }
        }
        if(!"".equals(keyWord)&&keyWord!=null) {
            mList.add(keyWord);
        }
    }

    @Override
    public ChooseKeyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_choose_key,parent,false);
        return new ChooseKeyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChooseKeyAdapter.ViewHolder holder, int position) {
        // An empty keyword is shown as null text, not as "".
        holder.text.setText("".equals(mList.get(position))?null:mList.get(position));
        holder.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The captured bind position is removed, and notifyDataSetChanged rebinds every
                // row so the positions held by the listeners match the list again.
                mList.remove(position);
                notifyDataSetChanged();
                if(mList.size() == 0){
                    reSearchString = null;
                    mHandler.sendEmptyMessage(202);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Static hand-off read from outside this adapter; it is set before the activity
                // starts so the value is in place when SearchActivity opens.
                reSearchString = mList.get(position);
                mContext.startActivity(new Intent(mContext, SearchActivity.class));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder{
        public TextView text;
        public RelativeLayout btnClose;

        public ViewHolder(View view){
            super(view);
            text = (TextView) view.findViewById(R.id.text);
            btnClose = (RelativeLayout) view.findViewById(R.id.btnClose);

        }
    }

    public List<String> getmList() {
        return mList;
    }
    public static String reSearchString;
}
