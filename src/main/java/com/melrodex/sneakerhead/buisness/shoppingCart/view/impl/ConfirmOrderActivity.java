/*
 * Drives checkout confirmation through ConfirmOrderPresenter. The intent supplies the ticked rows
 * and the server's checkout result, the first totals are drawn from that result, and each address,
 * coupon, credit, submit or cancel action is sent with the checkout id and answered through the
 * IConfirmOrderView callbacks. The coupon picker's choice comes back through onActivityResult
 * together with the shared static ConfirmOrderCouponActivity.useOfferId, and the address picker
 * returns an id plus the address text. Success callbacks redraw every total from the server's
 * reply, and the failure callbacks put the credit box back from isCreditUsed.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.buisness.home.view.impl.support.ShoppingCartShowAdapter;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartCheckoutResultData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CartListData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.CheckoutOfferData;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OrderUseCouponResult;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.ConfirmOrderPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IConfirmOrderView;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.buisness.userInfo.model.bean.AddressManagementBean;
import com.melrodex.sneakerhead.buisness.userInfo.view.impl.activity.AddressManagementActivity;
import com.melrodex.sneakerhead.ui.base.BaseActivity;

import java.util.List;

import org.zackratos.ultimatebar.UltimateBar;

/**
 * Confirms a checkout: address, identity, goods, coupon, credit, buyer note; submit goes on to
 * OrderPayActivity, leaving cancels the checkout. Extras: "object" CartListData (ticked rows),
 * "object2" CartCheckoutResultData, "long" checkout id.
 */
public class ConfirmOrderActivity extends BaseActivity implements IConfirmOrderView {

    /**
     * Request codes that onActivityResult uses to tell the coupon picker's answer from the address
     * picker's.
     */
    private static final int REQUEST_COUPON = 100;
    private static final int REQUEST_ADDRESS = 101;

    private ConfirmOrderPresenter mPresenter;
    private CartCheckoutResultData mCheckoutData;
    private long mCheckoutId;
    /**
     * -1 means no address is chosen yet; submit is refused until showAddress sets a real id.
     */
    private long mAddressId = -1;
    /**
     * Total from the last server reply, handed to OrderPayActivity as its "string" extra on
     * submit.
     */
    private String mTotal;
    /**
     * Credit state the server last confirmed; when a use or cancel call fails, the check box is
     * reset to it, undoing the user's tap.
     */
    private boolean isCreditUsed;

    private TextView mReceiverName;
    private TextView mReceiverPhone;
    private TextView mAddress;
    private TextView mIdentity;
    private TextView mCouponText;
    private TextView mSubTotal;
    private TextView mShipping;
    private TextView mTax;
    private TextView mOfferValue;
    private TextView mTotalText;
    private CheckBox mBtnCredit;
    private EditText mMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        new UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
        Intent intent = getIntent();
        // Both extras must be present, because the code below reads from each of them.
        CartListData cartListData = (CartListData) intent.getSerializableExtra("object");
        mCheckoutData = (CartCheckoutResultData) intent.getSerializableExtra("object2");
        mCheckoutId = intent.getLongExtra("long", -1);
        // A new checkout starts without a coupon.
        ConfirmOrderCouponActivity.useOfferId = -1;
        mPresenter = new ConfirmOrderPresenter(this, this);

        mReceiverName = findViewById(R.id.receiverName);
        mReceiverPhone = findViewById(R.id.receiverPhone);
        mAddress = findViewById(R.id.address);
        mIdentity = findViewById(R.id.identity);
        mCouponText = findViewById(R.id.couponText);
        mSubTotal = findViewById(R.id.subTotal);
        mShipping = findViewById(R.id.shipping);
        mTax = findViewById(R.id.tax);
        mOfferValue = findViewById(R.id.offerValue);
        mTotalText = findViewById(R.id.total);
        mBtnCredit = findViewById(R.id.btnCredit);
        mMessage = findViewById(R.id.message);

        ListView goodsList = findViewById(R.id.goodsList);
        goodsList.setAdapter(new ShoppingCartShowAdapter(this, cartListData.getProdList()));
        ToastUtil.setListViewHeightBasedOnChildren(goodsList);

        TextView cartMsg = findViewById(R.id.cartMsg);
        if (!TextUtils.isEmpty(mCheckoutData.getCartMsg())) {
            cartMsg.setText(mCheckoutData.getCartMsg());
            cartMsg.setVisibility(View.VISIBLE);
        }
        // No offer is applied yet, so the discount starts at "0.00" and the total is the
        // checkout's own.
        showTotals(mCheckoutData.getSubTotal(), mCheckoutData.getShipping(), mCheckoutData.getTax(), "0.00", mCheckoutData.getTotal());

        findViewById(R.id.addressLayout).setOnClickListener(v -> {
            Intent addressIntent = new Intent(this, AddressManagementActivity.class);
            addressIntent.putExtra("SELECT_ADDRESS", 1);
            // Passes the current choice, which is -1 before any address is loaded.
            addressIntent.putExtra("SELECT_ADDRESS_ID", mAddressId);
            startActivityForResult(addressIntent, REQUEST_ADDRESS);
        });
        findViewById(R.id.couponLayout).setOnClickListener(v -> {
            Intent couponIntent = new Intent(this, ConfirmOrderCouponActivity.class);
            // The picker builds its list from this same checkout data, so it offers exactly the
            // checkout's offerList.
            couponIntent.putExtra("object", mCheckoutData);
            startActivityForResult(couponIntent, REQUEST_COUPON);
        });
        // Credit is offered only when the checkout says some can be converted; its offer code is
        // the checkout's offerCodeId.
        if (mCheckoutData.getConvertible() > 0) {
            findViewById(R.id.creditLayout).setVisibility(View.VISIBLE);
        }
        mBtnCredit.setOnClickListener(v -> {
            // isChecked already reflects the tap; the box is settled only by the success callbacks
            // or put back by the fail callbacks.
            if (mBtnCredit.isChecked()) {
                mPresenter.useOrderCoupon(mCheckoutId, mCheckoutData.getOfferCodeId(), true);
            } else {
                // As in onActivityResult, -1 as the last argument asks for no coupon to follow the
                // cancel.
                mPresenter.cancelOrderCoupon(mCheckoutId, mCheckoutData.getOfferCodeId(), true, -1);
            }
        });
        findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            if (mAddressId == -1) {
                ToastUtil.showToast(getResources().getString(R.string.please_choose_address));
                return;
            }
            // The note may be empty; the presenter receives it as typed.
            mPresenter.submitOrder(mCheckoutId, mAddressId, mMessage.getText().toString());
        });

        // The result arrives at showAddressList, which fills in the default address so the order
        // can be submitted without opening the picker.
        mPresenter.getAddressList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // BaseActivity has just made btnBack finish(); leaving must cancel the checkout first.
        btnBack.setOnClickListener(v -> mPresenter.cancelCheckout(mCheckoutId));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so back does not close the screen directly; it closes only when
        // cancelCheckoutSuccess runs finish().
        mPresenter.cancelCheckout(mCheckoutId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without a result intent leaves the order as it was.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_COUPON && resultCode == RESULT_OK) {
            long offerId = data.getLongExtra("long", -1);
            // e.g. coupon 7 is in use and the user picks 9: "int" is 1 and useOfferId is 7, so the
            // next branch cancels 7 and passes 9 on to be applied.
            if (data.getIntExtra("int", 0) == 2) {
                mPresenter.cancelOrderCoupon(mCheckoutId, offerId, false, -1);
            } else if (ConfirmOrderCouponActivity.useOfferId != -1) {
                // Swap: cancel the coupon in use, then the presenter applies the new one.
                mPresenter.cancelOrderCoupon(mCheckoutId, ConfirmOrderCouponActivity.useOfferId, false, offerId);
            } else {
                // No coupon is in use, so the chosen one is applied directly; false marks it as a
                // coupon rather than credit.
                mPresenter.useOrderCoupon(mCheckoutId, offerId, false);
            }
        } else if (requestCode == REQUEST_ADDRESS && data.hasExtra("ADDRESS_ID")) {
            // "string" and "string2" carry the receiver name and phone, in the order showAddress
            // takes them.
            showAddress(data.getLongExtra("ADDRESS_ID", -1), data.getStringExtra("string"),
                    data.getStringExtra("string2"), data.getStringExtra("ADDRESS_NAME"));
        }
    }

    private void showAddress(long addressId, String name, String phone, String address) {
        mAddressId = addressId;
        mReceiverName.setText(name);
        mReceiverPhone.setText(phone);
        mAddress.setText(address);
    }

    private void showTotals(String subTotal, String shipping, String tax, String offerValue, String total) {
        // Kept for submitOk; all five values are shown as the server sent them, with no arithmetic
        // done here.
        mTotal = total;
        mSubTotal.setText(getResources().getString(R.string.c_money_x, subTotal));
        mShipping.setText(getResources().getString(R.string.c_money_x, shipping));
        mTax.setText(getResources().getString(R.string.c_money_x, tax));
        // The discount is shown with a minus sign placed before the formatted money string.
        mOfferValue.setText("-" + getResources().getString(R.string.c_money_x, offerValue));
        mTotalText.setText(getResources().getString(R.string.c_money_x, total));
    }

    /**
     * Finds a coupon's display name by its offer code in the checkout's list, and falls back to
     * the "choose a coupon" text when the list is null or has no match.
     */
    private String offerName(long offerCodeId) {
        List<CheckoutOfferData> offerList = mCheckoutData.getOfferList();
        if (offerList != null) {
            for (CheckoutOfferData offer : offerList) {
                if (offer.getOfferCodeId() == offerCodeId) {
                    return offer.getOfferName();
                }
            }
        }
        return getResources().getString(R.string.choose_coupon);
    }

    /**
     * Picks the default address, else the first; with none the "add an address" hint stays.
     */
    @Override
    public void showAddressList(AddressManagementBean addressManagementBean) {
        List<AddressManagementBean.ItemListBean> list = addressManagementBean.getItemList();
        if (list == null || list.isEmpty()) {
            return;
        }
        // Starts from the first entry; the loop replaces it with the first item whose isDefault is
        // 1.
        AddressManagementBean.ItemListBean address = list.get(0);
        for (AddressManagementBean.ItemListBean item : list) {
            if (item.getIsDefault() == 1) {
                address = item;
                break;
            }
        }
        showAddress(address.getAddrId(), address.getReceiverName(), address.getReceiverPhone(), address.getAddress());
    }

    @Override
    public void showId(IdentityData identityData) {
        // Only a readFlg of 1 counts as verified; null data or any other value shows the
        // not-verified text.
        if (identityData != null && identityData.getReadFlg() == 1) {
            mIdentity.setText(identityData.getUserName());
        } else {
            mIdentity.setText(getResources().getString(R.string.identity_not_verified));
        }
    }

    @Override
    public void submitOk(long orderId) {
        Intent intent = new Intent(this, OrderPayActivity.class);
        // OrderPayActivity receives the latest total and the new order id, and this screen is
        // closed, so back from payment skips it.
        intent.putExtra("string", mTotal);
        intent.putExtra("long", orderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void submitFail() {
        // The presenter has already reported the error; the order can be submitted again.
    }

    @Override
    public void useOrderCouponFail() {
        // Undoes the tap: e.g. credit is not in use, the user ticks the box, the call fails, and
        // the box goes back to unchecked.
        mBtnCredit.setChecked(isCreditUsed);
    }

    @Override
    public void useOrderCouponSuccess(OrderUseCouponResult result, long offerCodeId, boolean isCoupon) {
        showTotals(result.getSubTotal(), result.getShipping(), result.getTax(), result.getOfferValue(), result.getTotal());
        // One callback serves both paths: a coupon updates the coupon label, while credit records
        // the new state and ticks the box.
        if (isCoupon) {
            mCouponText.setText(offerName(offerCodeId));
        } else {
            isCreditUsed = true;
            mBtnCredit.setChecked(true);
        }
    }

    @Override
    public void cancelOrderCouponFail() {
        mBtnCredit.setChecked(isCreditUsed);
    }

    @Override
    public void cancelOrderCouponSuccess(OrderUseCouponResult result, long offerCodeId, boolean isCredit) {
        showTotals(result.getSubTotal(), result.getShipping(), result.getTax(), result.getOfferValue(), result.getTotal());
        // Mirrors useOrderCouponSuccess: cancelling credit clears the flag and the box, and
        // cancelling a coupon restores the label.
        if (isCredit) {
            isCreditUsed = false;
            mBtnCredit.setChecked(false);
        } else {
            mCouponText.setText(getResources().getString(R.string.choose_coupon));
        }
    }

    @Override
    public void cancelCheckoutSuccess() {
        // Reached from both the back button and onBackPressed once the server accepts the cancel.
        finish();
    }
}
