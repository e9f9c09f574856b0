/*
 * Lists hot and history search keywords in a RecyclerView. Tapping a keyword starts
 * SearchResultActivity with the keyword in the "string" extra and then finishes the current
 * activity.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.SearchResultActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 热搜key及历史key显示adapter
 */
public class SearchKeyAdapter extends RecyclerView.Adapter<SearchKeyAdapter.ViewHolder> {

    private Activity mContext;
    private List<String> mList;
    private int mChooseIndex;

    public SearchKeyAdapter(Activity context){
        this.mContext = context;
        this.mList = new ArrayList<>();
    }

    @Override
    public SearchKeyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_key,parent,false);
        return new SearchKeyAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchKeyAdapter.ViewHolder holder, int position) {
        holder.text.setText(mList.get(position));
        // finish() removes this screen from the back stack, so going back from the results does
        // not return here.
        holder.text.setOnClickListener(v->{
            Intent intent = new Intent(this.mContext, SearchResultActivity.class);
            intent.putExtra("string",mList.get(position));
            this.mContext.startActivity(intent);
            this.mContext.finish();
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder{
        public TextView text;

        public ViewHolder(View view){
            super(view);
            text = (TextView) view.findViewById(R.id.text);
        }
    }

    public void setList(List<String> list){
        mList.clear();
        mList.addAll(list);
    }

    /**
     * Appends with no duplicate check and no notification, unlike ChooseKeyAdapter.addList.
     */
    public void addList(String keyWord){
        mList.add(keyWord);
    }
}
