/*
 * Callbacks that SWebViewPresenter invokes on the main thread after comment, follow and
 * page-detail requests. The failure callbacks receive only the message, and the loading-dialog
 * calls the presenter makes come from IBaseView.
 */
package com.melrodex.sneakerhead.buisness.information.view;

import com.melrodex.sneakerhead.buisness.information.domain.bean.CommentBean;
import com.melrodex.sneakerhead.ui.base.IBaseView;

public interface ISWebView extends IBaseView{

    /**
     * Called on a successful comment post, just before the presenter dismisses the loading dialog.
     */
    void onSuccess();

    void onFailure(String msg);

    void followSuccess();

    void followFail(String msg);

    void getPageDetailSuccess(CommentBean commentBean);

    void getPageDetailFail(String msg);
}
