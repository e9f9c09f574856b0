/*
 * RecyclerView adapter whose item count is always 0, so the list shows no rows. Its create method
 * returns a holder around a blank View, and its bind method does nothing.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.MessageHolder;

/**
 * 消息列表。应用还没有消息的数据来源，所以列表为空。
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageHolder> {

    @Override
    public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MessageHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(MessageHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return 0;
    }
}
