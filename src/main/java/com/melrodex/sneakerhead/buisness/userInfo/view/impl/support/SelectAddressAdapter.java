/*
 * Shows a single address row inflated from adapter_select_address into a SelectAddressHolder.
 * Tapping that row's address-management icon calls the listener registered through
 * setOnClickItemListener.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.SelectAddressHolder;

public class SelectAddressAdapter extends RecyclerView.Adapter<SelectAddressHolder> {


    public interface OnClickListener {
        void setOnClickListener();
    }

    /**
     * The lambda reads this field when the click happens, so the listener must be set before the
     * icon is tapped.
     */
    private OnClickListener mOnClickListener;

    @Override
    public SelectAddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_select_address, parent, false);
        return new SelectAddressHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SelectAddressHolder holder, int position) {
        holder.mRgDot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        holder.mIvAddressManagement.setOnClickListener(view ->mOnClickListener.setOnClickListener());

    }

    public void setOnClickItemListener(OnClickListener listener) {
        this.mOnClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is fixed at one row, whatever data exists.
        return 1;
    }
}
