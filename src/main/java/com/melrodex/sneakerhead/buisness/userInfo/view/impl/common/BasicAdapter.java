/*
 * Base ListView adapter that serves items from a list given at construction and hands each row's
 * view to a BaseHolder made by the subclass. A recycled row view must carry its holder as its tag,
 * because getView casts the tag back instead of building a new holder.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView 适配器基类：条目的创建和数据展示交给子类的 BaseHolder。
 */
public abstract class BasicAdapter extends BaseAdapter {
    private final List items;

    public BasicAdapter(List items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so an item's id changes when the list above it changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 复用的条目从 tag 取回自己的 holder
        BaseHolder holder = convertView == null ? createViewHolder() : (BaseHolder) convertView.getTag();
        holder.bindView(items, position);
        return holder.getView();
    }

    /**
     * 创建一个条目的 holder
     */
    protected abstract BaseHolder createViewHolder();
}
