/*
 * Caches the radio group, the default-address layout and an image of one address-selection row for
 * a RecyclerView adapter.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

public class SelectAddressHolder extends RecyclerView.ViewHolder {
    public RadioGroup mRgDot;
    public RelativeLayout mDefault;
    public ImageView mIvAddressManagement;

    public SelectAddressHolder(View itemView) {
        super(itemView);

        // The image is looked up by the ll_address_management id, so the layout must place an
        // ImageView under that id.
        mIvAddressManagement = (ImageView) itemView.findViewById(R.id.ll_address_management);
        mDefault = (RelativeLayout) itemView.findViewById(R.id.ll_default);
        mRgDot = (RadioGroup) itemView.findViewById(R.id.rg_dot);
    }
}
