/*
 * Word-list adapter that shows each string in the text view of item_search_word, and PromptAdapter
 * reuses it. addSearch and clearData change the rows without calling notifyDataSetChanged, so the
 * list updates only when the caller notifies it.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl.support;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melrodex.sneakerhead.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史列表adapter
 */
public class HistoryAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mList = new ArrayList<>();

    public HistoryAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Copies the words into its own list, replacing the old rows; does not notify.
     */
    public void addSearch(List<String> list) {
        mList.clear();
        // A null list throws a NullPointerException from addAll; PromptAdapter sends null to
        // clearData instead.
        mList.addAll(list);
    }

    public void clearData() {
        mList.clear();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a missing view is inflated; a recycled row just gets its new word.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_word, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(mList.get(position));
        return convertView;
    }
}
