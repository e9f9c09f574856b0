/*
 * Holds the views of one address row in a RecyclerView list, looking each up once by id so an
 * adapter can fill in the name, phone and address texts, set the two check boxes and react to the
 * edit icon without repeated lookups.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;

public class AddressManagementHolder extends RecyclerView.ViewHolder {
    public LinearLayout llAddressManagement;
    public RelativeLayout llDefault;
    public TextView mTvName;
    public TextView mTvPhone;
    public TextView mTvAddress;
    public CheckBox llSelectButton;
    public CheckBox llSelectButton2;
    public ImageView mIvEdit;

    /**
     * Each cast assumes the row layout puts a view of the matching type under that id, or the cast
     * throws ClassCastException when the holder is built.
     */
    public AddressManagementHolder(View itemView) {
        super(itemView);

        llAddressManagement = (LinearLayout) itemView.findViewById(R.id.ll_address_management);
        llDefault = (RelativeLayout) itemView.findViewById(R.id.ll_default);
        mTvName = (TextView) itemView.findViewById(R.id.tv_name);
        mTvPhone = (TextView) itemView.findViewById(R.id.tv_photo);
        mTvAddress = (TextView) itemView.findViewById(R.id.tv_address);
        llSelectButton = (CheckBox) itemView.findViewById(R.id.ll_select_button);
        llSelectButton2 = (CheckBox) itemView.findViewById(R.id.ll_select_button2);
        mIvEdit = (ImageView) itemView.findViewById(R.id.iv_edit);
    }
}
