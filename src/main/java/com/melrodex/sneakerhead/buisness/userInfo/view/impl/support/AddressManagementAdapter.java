/*
 * Address list that runs in one of two modes fixed at construction. When selectAddress equals
 * AppDefaultConfig.SELECT_ADDRESS_VALUE, tapping a row returns that address to the calling
 * activity and closes it, and a separate edit icon opens the editor. In the other mode, tapping a
 * row opens AddAddressActivity for that address. addList supplies the rows and the id of the
 * currently chosen address. It also resets the position-to-checked map that onBindViewHolder reads
 * for each row's radio button, so addList has to run before the first bind.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.AddAddressActivity;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.common.holder.AddressManagementHolder;
import com.melrodex.sneakerhead.config.inner.AppDefaultConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddressManagementAdapter extends RecyclerView.Adapter<AddressManagementHolder> {
    private List<AddressManagementBean.ItemListBean> itemList = new ArrayList<>();
    /**
     * Compared with SELECT_ADDRESS_VALUE to choose the mode; nothing changes it after
     * construction.
     */
    private int selectAddress;
    private final Activity activity;
    private final Context context;
    /**
     * Id of the address to show as chosen. addList sets it, and a row tap clears it to -1 so the
     * earlier choice is not re-checked on later binds.
     */
    private long selectAddressId;
    private boolean mIsSelect;
    /**
     * Maps each row position to its checked state; addList fills it with false for every position.
     */
    public HashMap<Integer, Boolean> map;

    public AddressManagementAdapter(Context context, Activity activity, int selectAddress) {
        this.context = context;
        this.activity = activity;
        this.selectAddress = selectAddress;
    }

    @Override
    public AddressManagementHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_address_management, parent, false);
        return new AddressManagementHolder(view);

    }

    @Override
    public void onBindViewHolder(final AddressManagementHolder holder, final int position) {
        holder.mTvName.setText(itemList.get(position).getReceiverName());
        holder.mTvPhone.setText(itemList.get(position).getReceiverPhone());
        holder.mTvAddress.setText(itemList.get(position).getAddress());
        if (AppDefaultConfig.SELECT_ADDRESS_VALUE == selectAddress) {
            holder.llSelectButton.setVisibility(View.VISIBLE);
            holder.llSelectButton2.setVisibility(View.INVISIBLE);
            holder.llAddressManagement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unchecks every row, then checks only the tapped one, before the result is
                    // sent back.
                    for (int i = 0; i < itemList.size(); i++) {
                        map.put(i, false);
                    }
                    map.put(position, true);
                    selectAddressId = -1;
                    notifyDataSetChanged();
                    // The result carries the id, address text, receiver name and phone under
                    // "ADDRESS_ID", "ADDRESS_NAME", "string" and "string2". The launching activity
                    // receives them with RESULT_OK once this one finishes.
                    Intent data = new Intent();
                    data.putExtra("ADDRESS_ID", itemList.get(position).getAddrId());
                    data.putExtra("ADDRESS_NAME", itemList.get(position).getAddress());
                    data.putExtra("string", itemList.get(position).getReceiverName());
                    data.putExtra("string2", itemList.get(position).getReceiverPhone());
                    activity.setResult(Activity.RESULT_OK, data);
                    activity.finish();
                }
            });
            holder.mIvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddAddressActivity.class);
                    // The editor receives the id boxed as a Long under "ADDRESS_ID".
                    intent.putExtra("ADDRESS_ID", Long.valueOf(itemList.get(position).getAddrId()));
                    context.startActivity(intent);
                }
            });
        } else {
            holder.llSelectButton.setVisibility(View.GONE);
            holder.llSelectButton2.setVisibility(View.GONE);
            holder.llAddressManagement.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, AddAddressActivity.class);
                    intent.putExtra("ADDRESS_ID", Long.valueOf(itemList.get(position).getAddrId()));
                    context.startActivity(intent);
                }
            });
        }
        // Only an isDefault value of 1 shows the default label; any other value hides it.
        if (1 == itemList.get(position).getIsDefault()) {
            holder.llDefault.setVisibility(View.VISIBLE);
        } else {
            holder.llDefault.setVisibility(View.GONE);
        }
        // Example: if addList was given selectAddressId 42, the row whose addrId is 42 is checked
        // here when it binds. After a tap has set the id to -1, no row matches.
        if (itemList.get(position).getAddrId() == selectAddressId) {
            map.put(position, true);
        }
        // The map entry is unboxed, so the map must hold every bound position; addList fills one
        // per list item. The button only displays state, because the row handles the taps.
        holder.llSelectButton.setChecked(map.get(position));
        holder.llSelectButton.setClickable(false);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    public void addList(List<AddressManagementBean.ItemListBean> itemList, long selectAddressId) {
        this.itemList = itemList;
        this.selectAddressId = selectAddressId;
        // A new map replaces the old one, so earlier checks are dropped each time a list is
        // loaded.
        map = new HashMap<Integer, Boolean>();
        for (int i = 0; i < itemList.size(); i++) {
            map.put(i, false);
        }
    }
}
