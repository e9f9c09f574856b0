/*
 * Takes payment for one order, but only once the buyer's identity is verified. The isVerified flag
 * starts false. Until handleVerification or saveSuccess sets it, either pay button only opens the
 * shared IdentityVerificationDialog. With WeChat, sendWxPay builds a PayReq and sends it, and
 * success is noticed in onResume through the static WXPayEntryActivity.isPayOk. With Alipay,
 * PayTask runs on a worker thread and the presenter's checkPay result arrives in checkPaySuccess
 * or checkPayFailure. Both paths end in toPaySuccess, which passes the order id on and closes this
 * screen.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.view.impl;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.melrodex.common.utils.ThreadUtils;
import com.melrodex.common.utils.ToastUtil;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.WXPayResult;
import com.melrodex.sneakerhead.buisness.shoppingCart.presenter.impl.OrderPayPresenter;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.IOrderPayView;
import com.melrodex.sneakerhead.buisness.shoppingCart.view.impl.support.IdentityVerificationDialog;
import com.melrodex.sneakerhead.buisness.userInfo.model.IdentityData;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.json.JSONException;
import org.json.JSONObject;
import org.zackratos.ultimatebar.UltimateBar;

/**
 * Pays an order ("long" = order id, "string" = total) with WeChat Pay or Alipay once the buyer's
 * identity is verified. A paid order goes on to PaySuccessfulActivity.
 */
public class OrderPayActivity extends BaseActivity implements IOrderPayView {

    /**
     * Stays false until an identity record with readFlg 1 arrives or saveInfo succeeds. Every pay
     * tap consults it.
     */
    private OrderPayPresenter mPresenter;
    private long mOrderId;
    private boolean isVerified;
    /**
     * Created on first need and reused, so typed name and number survive when the dialog is
     * reopened.
     */
    private IdentityVerificationDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        new UltimateBar(this).setColorBar(Color.parseColor("#101010"), 0, Color.parseColor("#101010"), 0);
        // This is -1 when the extra is missing, and it is still passed unchanged to the presenter
        // calls.
        mOrderId = getIntent().getLongExtra("long", -1);
        TextView total = findViewById(R.id.total);
        total.setText(getResources().getString(R.string.c_money_x, getIntent().getStringExtra("string")));
        mPresenter = new OrderPayPresenter(this, this);
        // An unverified tap requests nothing. It only opens the dialog, so the user must tap again
        // after verifying.
        findViewById(R.id.btnWxPay).setOnClickListener(v -> {
            if (checkVerified()) {
                mPresenter.getWxPayParam(mOrderId);
            }
        });
        findViewById(R.id.btnZfbPay).setOnClickListener(v -> {
            if (checkVerified()) {
                mPresenter.getZfbPayParam(mOrderId);
            }
        });
        // Until an identity result comes back, isVerified stays false and taps just show the
        // dialog.
        mPresenter.getInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // WXPayEntryActivity sets isPayOk when WeChat reports the payment done.
        if (WXPayEntryActivity.isPayOk) {
            // Cleared before navigating so that a later resume of this or another pay screen does
            // not report the same payment twice.
            WXPayEntryActivity.isPayOk = false;
            toPaySuccess();
        }
    }

    /**
     * Has the side effect of showing the dialog when unverified. The caller proceeds only on true.
     */
    private boolean checkVerified() {
        if (!isVerified) {
            showIdentityDialog();
        }
        return isVerified;
    }

    private void showIdentityDialog() {
        if (mDialog == null) {
            // The callback reads name and number from the dialog at confirm time. By then mDialog
            // has been assigned, so the captured field is not null.
            mDialog = new IdentityVerificationDialog(this, () -> mPresenter.saveInfo(mDialog.getName(), mDialog.getNumber()));
        }
        mDialog.show();
    }

    @Override
    public void handleVerification(IdentityData data) {
        // Only readFlg exactly 1 counts. Null data or any other value, such as the default 0,
        // leaves it unverified and pops the dialog at once.
        isVerified = data != null && data.getReadFlg() == 1;
        if (!isVerified) {
            showIdentityDialog();
        }
    }

    @Override
    public void saveSuccess() {
        isVerified = true;
        // The dialog is closed only on success.
        mDialog.dismiss();
        ToastUtil.showToast("验证成功！");
    }

    @Override
    public void saveFail() {
        // The dialog stays open so the entries can be corrected and saved again.
        ToastUtil.showToast(getResources().getString(R.string.identity_mismatch));
    }

    @Override
    public void getWxParamOk(WXPayResult data) {
        sendWxPay(data);
    }

    /**
     * Sends WeChat's pay request; appPayParameters is its APP pay JSON (appid, partnerid, prepayid,
     * package, noncestr, timestamp, sign). The answer comes back to WXPayEntryActivity.isPayOk.
     */
    static void sendWxPay(WXPayResult data) {
        Resources res = AppApplication.appContext.getResources();
        // Checked before parsing, so no request is built when WeChat is missing.
        if (!AppApplication.api.isWXAppInstalled()) {
            ToastUtil.showToast(res.getString(R.string.install_wechat));
            return;
        }
        try {
            // A null parameter string, or any missing key, lands in the catch. The toast then
            // shows and no request is sent.
            JSONObject json = new JSONObject(data.getAppPayParameters());
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            // Cleared just before sending so that a leftover true from an earlier payment cannot
            // trigger success on the next resume.
            WXPayEntryActivity.isPayOk = false;
            AppApplication.api.sendReq(req);
        } catch (JSONException | NullPointerException e) {
            ToastUtil.showToast(res.getString(R.string.pay_fail_please_retry_later));
        }
    }

    /**
     * appPayParameters is the signed Alipay order string. PayTask blocks, so it runs off the main
     * thread; whatever it answers, the server's check decides whether the order is paid.
     */
    @Override
    public void getZfbParamOk(WXPayResult data) {
        // checkPay runs on the same worker thread right after pay returns.
        ThreadUtils.runOnSubThread(() -> {
            new PayTask(this).pay(data.getAppPayParameters(), true);
            mPresenter.checkPay(mOrderId);
        });
    }

    @Override
    public void checkPaySuccess() {
        dismissLoadingDialog();
        toPaySuccess();
    }

    /**
     * Shared by both payment paths. It forwards the order id under the same "long" key, and finish
     * removes this screen from the back stack.
     */
    private void toPaySuccess() {
        Intent intent = new Intent(this, PaySuccessfulActivity.class);
        intent.putExtra("long", mOrderId);
        startActivity(intent);
        finish();
    }

    @Override
    public void checkPayFailure() {
        // The page stays open so either pay button can be tried again.
        dismissLoadingDialog();
        ToastUtil.showToast(getResources().getString(R.string.pay_not_finished));
    }
}
