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
 * 搜索联想词列表adapter
 */
public class PromptAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<String> mList = new ArrayList<>();

    public PromptAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    /**
     * Replaces the rows; a null list (no strList in the response) leaves none. Does not notify.
     */
    public void setList(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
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
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_word, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.text)).setText(mList.get(position));
        return convertView;
    }
}
