/*
 * Loads catalog data into a fragment view. It shows a loading dialog and calls getImageSuffix1
 * with "1" on the catalog service. The call retries through RetryWithDelay, runs on an io thread
 * and delivers on the main thread. Each callback first asks the view whether it still wants
 * response data. Only then does it hide the dialog and show either the catalog or the failure
 * state.
 */
package com.melrodex.sneakerhead.buisness.home.presenter;

import android.content.Context;

import com.melrodex.sneakerhead.buisness.catalog.domain.CatalogData;
import com.melrodex.sneakerhead.buisness.catalog.model.CatalogModel;
import com.melrodex.sneakerhead.buisness.home.view.ICatalogFragmentView;
import com.melrodex.sneakerhead.http.DefaultSubscriber;
import com.melrodex.sneakerhead.http.utils.RetrofitUtils;
import com.melrodex.sneakerhead.http.utils.RetryWithDelay;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CatalogFragmentPresenter {
	private Context mContext;
	private ICatalogFragmentView mView;

	public CatalogFragmentPresenter(Context context, ICatalogFragmentView view) {
		this.mContext = context;
		this.mView = view;
	}

	public void getCatalog(){
		mView.showLoadingDialog();
		// Each getCatalog call starts its own request and keeps no subscription, so nothing here
		// cancels an earlier one.
		RetrofitUtils.createTokenService(CatalogModel.class).getImageSuffix1("1")
				.retryWhen(new RetryWithDelay())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DefaultSubscriber<CatalogData>() {
					@Override
					public void onSuccess(CatalogData catalogData) {
						// When the view declines the data, the callback also skips dismissing the
						// dialog.
						if (!mView.isShouldHandleResponseData()) return;
						mView.dismissLoadingDialog();
						mView.showCatalog(catalogData);
					}

					@Override
					public void onFailure(int code, String errorMsg) {
						if (!mView.isShouldHandleResponseData()) return;
						mView.dismissLoadingDialog();
						mView.showCatalogFail();
					}
				});
	}


}
