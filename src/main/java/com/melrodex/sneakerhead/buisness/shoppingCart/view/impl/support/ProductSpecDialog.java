/*
 * Bottom sheet for picking size, colour and quantity for a product. It keeps the shown price in
 * step with the SKU that matches the current picks. The selection lives in the static sizeTag and
 * colorTag, which the product page presets and which are shared across dialog instances. The size
 * and colour adapters post message what=3 to mHandler when an item is picked. The handler then
 * updates the highlight, the colour tag and a sold-out warning, and recomputes the price through
 * findSku and getPricing. The quantity buttons are bounded by the matched SKU's stock. confirm
 * checks the picks and stock before writing to ProductDescActivity's statics and calling the
 * listener.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OptXrefsData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductDescData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuPricingsItemData;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.ProductDescActivity;
import com.melrodex.sneakerhead.ui.clickListener.CommonClickListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Bottom sheet for choosing size, colour and quantity. Confirm writes the chosen SKU and count to
 * ProductDescActivity.mChooseSkuId/mChooseCount, then calls the listener (add to cart).
 */
public class ProductSpecDialog extends Dialog {

    /**
     * Chosen size and colour values (e.g. "42"); the product page presets them from the default SKU.
     */
    public static String sizeTag;
    /**
     * A null or empty value means no colour is chosen, and confirm refuses when the product has a
     * colour option.
     */
    public static String colorTag;
    public static int mTypeChooseIndex;

    /**
     * Supplies the option lists, the SKU list, the default SKU id and the pricing map keyed by SKU
     * id strings.
     */
    private ProductDescData mData;
    /**
     * Read only for the per-size stock in the sold-out warning.
     */
    private SelfCountData mSelfCountData;
    private CommonClickListener mListener;
    /**
     * mSizeData and mColorData stay null when the product lacks that option. Null hides that
     * section, and findSku treats the option as already matched.
     */
    private OptXrefsData mSizeData;
    private OptXrefsData mColorData;
    private TypeChooseAdapter mSizeAdapter;
    private ColorChooseAdapter mColorAdapter;
    private TextView mPrice;
    private TextView mCount;
    /**
     * Starts at 1, and the reduce button never takes it below 1.
     */
    private int mNum = 1;

    /**
     * what 3: arg1 1 = colour, otherwise size; arg2 = index. The adapters have already stored it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 3) {
                return;
            }
            if (msg.arg1 == 1) {
                // The colour is looked up by index in the value list, while the adapter shows the
                // URL list, so the two lists must be index-aligned.
                colorTag = mColorData.getValueList().get(msg.arg2);
                mColorAdapter.setChooseIndex(msg.arg2);
                mColorAdapter.notifyDataSetChanged();
            } else {
                mSizeAdapter.setChooseIndex(msg.arg2);
                mSizeAdapter.notifyDataSetChanged();
                List<Integer> sizeNumList = mSelfCountData.getSizeNumList();
                // The warning appears only when the stock list exists and covers the index. A size
                // with stock 0 is warned about but still stays selected.
                if (sizeNumList != null && msg.arg2 < sizeNumList.size() && sizeNumList.get(msg.arg2) == 0) {
                    ToastUtil.showToast("该尺码已售罄");
                }
            }
            // Both branches end here because either pick can change the matched SKU.
            showPrice();
        }
    };

    /**
     * type is passed only to the size adapter.
     */
    public ProductSpecDialog(Context context, int themeResId, int type, ProductDescData data, SelfCountData selfCountData, CommonClickListener listener) {
        super(context, themeResId);
        mData = data;
        mSelfCountData = selfCountData;
        mListener = listener;
        setContentView(R.layout.dialog_product_spec);
        Window window = getWindow();
        // Anchored to the bottom at full screen width.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
        // The product page opens a new dialog only after this one is gone.
        setOnDismissListener(dialog -> ProductDescActivity.isHaveDialog = false);

        // Keys are matched exactly. If a key appears twice, the later entry wins.
        for (OptXrefsData item : data.getOptXrefs()) {
            if ("size".equals(item.getKey())) {
                mSizeData = item;
            } else if ("color".equals(item.getKey())) {
                mColorData = item;
            }
        }

        ImageView image = findViewById(R.id.image);
        if (data.getProdAttr() != null) {
            Picasso.with(context).load(data.getProdAttr().getMainImage()).placeholder(R.drawable.init).into(image);
        }
        if (mSizeData != null) {
            mSizeAdapter = new TypeChooseAdapter(context, mHandler, type);
            mSizeAdapter.setList(mSizeData.getValueList());
            // indexOf gives -1 when sizeTag is null or not among the values.
            mSizeAdapter.setChooseIndex(mSizeData.getValueList().indexOf(sizeTag));
            RecyclerView sizeList = findViewById(R.id.sizeList);
            sizeList.setLayoutManager(new GridLayoutManager(context, 4));
            sizeList.setAdapter(mSizeAdapter);
        } else {
            findViewById(R.id.sizeLayout).setVisibility(View.GONE);
        }
        if (mColorData != null) {
            mColorAdapter = new ColorChooseAdapter(context, mHandler);
            mColorAdapter.setList(mColorData.getUrlList());
            // The index comes from the value list, while the adapter holds the URL list, so the
            // same alignment rule as in the handler applies.
            mColorAdapter.setChooseIndex(mColorData.getValueList().indexOf(colorTag));
            RecyclerView colorList = findViewById(R.id.colorList);
            colorList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            colorList.setAdapter(mColorAdapter);
        } else {
            findViewById(R.id.colorLayout).setVisibility(View.GONE);
        }

        mPrice = findViewById(R.id.price);
        mCount = findViewById(R.id.count);
        mCount.setText(String.valueOf(mNum));
        findViewById(R.id.btnReduce).setOnClickListener(v -> {
            if (mNum > 1) {
                mNum--;
                mCount.setText(String.valueOf(mNum));
            }
        });
        findViewById(R.id.btnAdd).setOnClickListener(v -> {
            // Stock is checked against the SKU matching the current picks. If none matches,
            // pricing is null and the count rises unchecked. For example, with stock 3 and mNum 3,
            // the count stays 3 and a toast appears.
            SkuPricingsItemData pricing = getPricing(findSku());
            if (pricing != null && mNum >= pricing.getQuantiy()) {
                ToastUtil.showToast("该商品库存不足");
            } else {
                mNum++;
                mCount.setText(String.valueOf(mNum));
            }
        });
        findViewById(R.id.btnClose).setOnClickListener(v -> dismiss());
        findViewById(R.id.btnConfirm).setOnClickListener(v -> confirm());
        // Fills the price before any pick is made.
        showPrice();
    }

    /**
     * The SKU whose option values hold the chosen size and colour (each only if the product has
     * that option), or null.
     */
    private SkuOptionData findSku() {
        // Returns the first SKU whose value list contains both tags. It matches by value string
        // regardless of key, so with sizeTag "42" and colorTag "red", a SKU with values
        // ["42","red"] matches.
        for (SkuOptionData sku : mData.getSkuOptions()) {
            boolean sizeOk = mSizeData == null;
            boolean colorOk = mColorData == null;
            for (SkuItemData item : sku.getValueList()) {
                if (item.getValue().equals(sizeTag)) {
                    sizeOk = true;
                }
                if (item.getValue().equals(colorTag)) {
                    colorOk = true;
                }
            }
            if (sizeOk && colorOk) {
                return sku;
            }
        }
        return null;
    }

    private SkuPricingsItemData getPricing(SkuOptionData sku) {
        // The map is keyed by the decimal string of the id, so SKU 1001 is looked up as "1001".
        return sku == null ? null : mData.getSkuPricings().get(String.valueOf(sku.getSkuId()));
    }

    private void showPrice() {
        SkuPricingsItemData pricing = getPricing(findSku());
        if (pricing == null) {
            // Falls back to the default SKU's price when the picks match no SKU. The label is left
            // as it was if that price is missing too.
            pricing = mData.getSkuPricings().get(String.valueOf(mData.getDefaultSkuId()));
        }
        if (pricing != null) {
            mPrice.setText(getContext().getString(R.string.c_money_x, pricing.getSalePrice()));
        }
    }

    private void confirm() {
        // TextUtils.isEmpty treats null and "" alike.
        if (mSizeData != null && TextUtils.isEmpty(sizeTag)) {
            ToastUtil.showToast("请选择尺码");
            return;
        }
        if (mColorData != null && TextUtils.isEmpty(colorTag)) {
            ToastUtil.showToast("请选择颜色");
            return;
        }
        SkuOptionData sku = findSku();
        SkuPricingsItemData pricing = getPricing(sku);
        // A null pricing also covers a null sku, so sku.getSkuId below only runs with a matched
        // SKU. For example, stock 2 with mNum 3 is refused.
        if (pricing == null || pricing.getQuantiy() < mNum) {
            ToastUtil.showToast("该商品库存不足");
            return;
        }
        ProductDescActivity.mChooseSkuId = sku.getSkuId();
        ProductDescActivity.mChooseCount = mNum;
        // The statics are written first so that the listener reads the new pick. dismiss then
        // fires the dismiss listener that clears isHaveDialog.
        mListener.onClick();
        dismiss();
    }
}
