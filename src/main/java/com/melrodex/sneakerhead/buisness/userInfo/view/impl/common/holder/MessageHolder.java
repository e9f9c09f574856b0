/*
 * A RecyclerView holder for message rows that only wraps the item view and caches no child views.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MessageHolder extends RecyclerView.ViewHolder {
    public MessageHolder(View itemView) {
        super(itemView);
    }
}
