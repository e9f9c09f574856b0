/*
 * Renders the order's rows and totals from the intent extra, then asks DirectOrderPresenter for
 * the address list and the identity status. The pay buttons are gated by isVerified: while the
 * buyer is unverified they open IdentityVerificationDialog, whose confirm saves name and number
 * through the presenter, and only a verified buyer gets pay parameters fetched for the order id. A
 * WeChat result is read from WXPayEntryActivity.isPayOk on resume, while Alipay runs PayTask off
 * the main thread and judges its result string; either success leads to PaySuccessfulActivity.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melrodex.common.utils.ThreadUtils;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ResvCartData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ResvCartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.DirectOrderPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IDirectOrderPayView;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.IdentityVerificationDialog;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.wxapi.WXPayEntryActivity;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * Pays an order placed directly from a raffle ("object" = ResvCartListData, already submitted with
 * its address) with WeChat Pay or Alipay once the buyer's identity is verified.
 */
public class DirectOrderPayActivity extends BaseActivity implements IDirectOrderPayView {

    private DirectOrderPresenter mPresenter;
    private ResvCartListData mData;
    /**
     * Set from the server's readFlg in handleVerification, or to true after a successful save; it
     * starts false.
     */
    private boolean isVerified;
    /**
     * Built when first needed and reused for later prompts.
     */
    private IdentityVerificationDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_order_pay);
        new UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
        // Required, because the rows and totals below read it directly.
        mData = (ResvCartListData) getIntent().getSerializableExtra("object");
        LinearLayout goodsList = findViewById(R.id.goodsList);
        for (ResvCartData item : mData.getItemList()) {
            // Same row as the cart's read-only list (ShoppingCartShowAdapter).
            View row = LayoutInflater.from(this).inflate(R.layout.item_shopping_cart_show, goodsList, false);
            Picasso.with(this).load(item.getMainImage()).placeholder(R.drawable.icon_emoji_black).into((ImageView) row.findViewById(R.id.iv_image));
            ((TextView) row.findViewById(R.id.name)).setText(item.getTitle());
            ((TextView) row.findViewById(R.id.price)).setText(getResources().getString(R.string.c_money_x, item.getSalePrice()));
            ((TextView) row.findViewById(R.id.num)).setText(getResources().getString(R.string.ride_d, item.getQuantity()));
            ((TextView) row.findViewById(R.id.param1)).setText(getResources().getString(R.string.size) + " " + item.getSkuOptions().get("尺码"));
            // Size is written for every row, while the colour line is filled only when the options
            // hold a non-empty colour.
            if (!TextUtils.isEmpty(item.getSkuOptions().get("颜色"))) {
                ((TextView) row.findViewById(R.id.param2)).setText(getResources().getString(R.string.color) + " " + item.getSkuOptions().get("颜色"));
            }
            goodsList.addView(row);
        }
        ((TextView) findViewById(R.id.subTotal)).setText(getResources().getString(R.string.c_money_x, mData.getSubTotal()));
        ((TextView) findViewById(R.id.shipping)).setText(getResources().getString(R.string.c_money_x, mData.getShipping()));
        ((TextView) findViewById(R.id.tax)).setText(getResources().getString(R.string.c_money_x, mData.getTax()));
        ((TextView) findViewById(R.id.total)).setText(getResources().getString(R.string.c_money_x, mData.getTotal()));

        mPresenter = new DirectOrderPresenter(this, this);
        findViewById(R.id.btnWxPay).setOnClickListener(v -> {
            // An unverified buyer gets the identity prompt instead of a payment request.
            if (checkVerified()) {
                mPresenter.getWxPayParam(mData.getOrderId());
            }
        });
        findViewById(R.id.btnZfbPay).setOnClickListener(v -> {
            if (checkVerified()) {
                mPresenter.getZfbPayParam(mData.getOrderId());
            }
        });
        // getAddressList first: it closes the loading dialog that getInfo opens.
        mPresenter.getAddressList();
        mPresenter.getInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume and reset before navigating, so a later resume does not act on
        // the same value.
        if (WXPayEntryActivity.isPayOk) {
            WXPayEntryActivity.isPayOk = false;
            toPaySuccess();
        }
    }

    private boolean checkVerified() {
        if (!isVerified) {
            showIdentityDialog();
        }
        // Returns the state from before the dialog opened, so payment waits for another tap after
        // verification.
        return isVerified;
    }

    private void showIdentityDialog() {
        if (mDialog == null) {
            // The lambda reads mDialog only when it runs, by which point the field has been
            // assigned.
            mDialog = new IdentityVerificationDialog(this, () -> mPresenter.saveInfo(mDialog.getName(), mDialog.getNumber()));
        }
        mDialog.show();
    }

    private void toPaySuccess() {
        Intent intent = new Intent(this, PaySuccessfulActivity.class);
        // PaySuccessfulActivity gets the order id as "long", and finish() removes this screen so
        // back does not return to it.
        intent.putExtra("long", mData.getOrderId());
        startActivity(intent);
        finish();
    }

    @Override
    public void handleVerification(IdentityData data) {
        // e.g. null data or a readFlg of 0 both leave isVerified false and open the dialog at
        // once.
        isVerified = data != null && data.getReadFlg() == 1;
        if (!isVerified) {
            showIdentityDialog();
        }
    }

    @Override
    public void saveSuccess() {
        // Set from the save result without re-reading identity, so the next pay tap goes straight
        // through.
        isVerified = true;
        mDialog.dismiss();
        ToastUtil.showToast("验证成功！");
    }

    @Override
    public void saveFail() {
        // The dialog stays open for another try.
        ToastUtil.showToast(getResources().getString(R.string.identity_mismatch));
    }

    /**
     * The order was submitted before this screen opened; the presenter never reports a submit.
     */
    @Override
    public void submitOk() {
    }

    @Override
    public void submitFail() {
    }

    @Override
    public void getWxParamOk(WXPayResult data) {
        // Hands the parameters to OrderPayActivity's static sender; the outcome is picked up in
        // onResume.
        OrderPayActivity.sendWxPay(data);
    }

    /**
     * This presenter has no server check, so Alipay's own answer decides ("9000" = paid).
     */
    @Override
    public void getZfbParamOk(WXPayResult data) {
        // PayTask.pay blocks until Alipay finishes, so it runs on a worker thread, and only the UI
        // reaction goes back to the main thread.
        ThreadUtils.runOnSubThread(() -> {
            String result = new PayTask(this).pay(data.getAppPayParameters(), true);
            ThreadUtils.runOnMainThread(() -> {
                // Any other status, or a null result, keeps the buyer on this screen with a
                // not-finished toast.
                if (result != null && result.contains("resultStatus={9000}")) {
                    toPaySuccess();
                } else {
                    ToastUtil.showToast(getResources().getString(R.string.pay_not_finished));
                }
            });
        });
    }

    /**
     * Shows the order's address (addressId), else the default, else the first.
     */
    @Override
    public void showAddressList(AddressManagementBean addressManagementData) {
        List<AddressManagementBean.ItemListBean> list = addressManagementData == null ? null : addressManagementData.getItemList();
        if (list == null || list.isEmpty()) {
            return;
        }
        // e.g. for the list [A, B default, C with the order's id], A is the start, B replaces it
        // as the default, then C matches and breaks, so C shows; without C, B shows; with neither
        // a default nor a match, A shows.
        AddressManagementBean.ItemListBean address = list.get(0);
        for (AddressManagementBean.ItemListBean item : list) {
            if (item.getAddrId() == mData.getAddressId()) {
                address = item;
                break;
            }
            if (item.getIsDefault() == 1) {
                address = item;
            }
        }
        ((TextView) findViewById(R.id.receiverName)).setText(address.getReceiverName());
        ((TextView) findViewById(R.id.receiverPhone)).setText(address.getReceiverPhone());
        ((TextView) findViewById(R.id.address)).setText(address.getAddress());
    }
}
