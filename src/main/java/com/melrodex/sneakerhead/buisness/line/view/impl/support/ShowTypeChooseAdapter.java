/*
 * Shows one size chip per sku in a RecyclerView, and on every bind compares each sku with the
 * shared chosen id to pick the highlighted or plain background. Once setCanChoose(true) has been
 * called, a tap writes that sku's id, rebinds all rows to move the highlight and posts a message
 * to the host's handler. setList replaces the data but leaves the refresh to the caller.
 */
package com.melrodex.sneakerhead.buisness.line.view.impl.support;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.line.view.impl.ActivityProdActivity;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData;

import java.util.ArrayList;
import java.util.List;

/**
 * 发售商品的尺码选择适配器: 选中的sku记在ActivityProdActivity.mChooseSkuId
 */
public class ShowTypeChooseAdapter extends RecyclerView.Adapter<ShowTypeChooseAdapter.ViewHolder> {

    private List<SkuOptionData> mList;

    private Context mContext;

    /**
     * Receives the what = 3 selection message; it is used only from the click listener.
     */
    private Handler mHandler;

    /**
     * Passed on as arg1, so the host can tell which chooser sent the message.
     */
    private int mType;

    /**
     * Taps are ignored until registration or the sale opens.
     */
    private boolean mCanChoose = false;

    public ShowTypeChooseAdapter(Context context, Handler handler, int type) {
        mContext = context;
        mList = new ArrayList<>();
        mHandler = handler;
        mType = type;
    }

    /**
     * Copies the skus; the caller notifies the adapter.
     */
    public void setList(List<SkuOptionData> dataList) {
        mList.clear();
        // Copies into the adapter's own list, so later changes to dataList do not show here; a
        // null dataList throws in addAll.
        mList.addAll(dataList);
    }

    public void setCanChoose(boolean canChoose) {
        mCanChoose = canChoose;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_search_filter, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final SkuOptionData item = mList.get(position);
        holder.text.setText(getSize(item));
        // Each bind re-reads the shared id, which is why a tap's notifyDataSetChanged is enough to
        // move the highlight.
        if (item.getSkuId() == ActivityProdActivity.mChooseSkuId) {
            holder.viewBg.setBackgroundResource(R.drawable.bg_choose);
        } else {
            holder.viewBg.setBackgroundResource(R.drawable.bg_3030);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mCanChoose) {
                    return;
                }
                ActivityProdActivity.mChooseSkuId = item.getSkuId();
                // A full refresh is used because the previous choice may be on any row.
                notifyDataSetChanged();
                // Tells the host of the choice, as TypeChooseAdapter does: what = 3, arg1 = type,
                // arg2 = position.
                Message message = new Message();
                message.what = 3;
                message.arg1 = mType;
                // Read at tap time rather than the bound position, so it matches the row's current
                // place if items have moved.
                message.arg2 = holder.getAdapterPosition();
                mHandler.sendMessage(message);
            }
        });
    }

    /**
     * The value named "size" among the sku's options, else its first value.
     */
    private String getSize(SkuOptionData item) {
        List<SkuItemData> values = item.getValueList();
        // e.g. options [color=black, size=42] show "42", [color=black] alone shows "black", and no
        // options show "".
        for (SkuItemData value : values) {
            if ("size".equals(value.getName())) {
                return value.getValue();
            }
        }
        return values.isEmpty() ? "" : values.get(0).getValue();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    final class ViewHolder extends RecyclerView.ViewHolder {
        public TextView text;

        public View viewBg;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text);
            viewBg = itemView.findViewById(R.id.viewBg);
        }
    }

}
