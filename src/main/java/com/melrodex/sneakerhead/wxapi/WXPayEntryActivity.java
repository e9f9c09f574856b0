/*
 * Receives WeChat payment results. onCreate builds the API client and hands it the launching
 * intent, and the client calls back onResp. A successful payment raises the static flag and shows
 * a toast, and the activity then closes.
 */
package com.melrodex.sneakerhead.wxapi;

import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.melrodex.sneakerhead.R;
import com.melrodex.sneakerhead.application.AppApplication;
import com.melrodex.sneakerhead.ui.base.BaseActivity;
import com.melrodex.sneakerhead.utils.DebugLogUtils;
import com.melrodex.sneakerhead.utils.ToastUtils;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler{
	private IWXAPI api;
	/**
	 * Static, so it outlives this activity; this class only ever sets it to true.
	 */
	public static boolean isPayOk = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, AppApplication.WX_APP_ID, false);
        // Delivers the result carried in the launching intent to onReq or onResp.
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		int result = resp.errCode;
		DebugLogUtils.spv("get pay result " + result);
		// 5: response type of a WeChat payment
		if (5 == resp.getType()) {
			// 0 means paid; -1 gets a retry message, and any other code closes without one.
			if(result == 0){
				isPayOk = true;
				ToastUtils.toastLong(this, getResources().getString(R.string.pay_ok));
				finish();
			} else if (-1 == result) {
				ToastUtils.toastLong(this, getResources().getString(R.string.pay_fail_please_retry_later));
			}
			(this).finish();
		}
	}

}
