/*
 * Contract for screens that show and hide a blocking loading dialog and tell async callbacks
 * whether results should still be applied.
 */
package com.melrodex.sneakerhead.ui.base;

import android.content.Context;

public interface IBaseView {

    /**
     * 判断这个Activity是否收到了请求的数据 那么在handler中可以用到这个判断，如果用户已经跳转到其它地方，那么不处理
     * 这些未加载完毕的请求数据了。
     * 
     * @return
     */
    boolean isShouldHandleResponseData();

    // 显示加载框
    void showLoadingDialog();

    void showLoadingDialog2(Context context);

    // 取消显示框
    void dismissLoadingDialog();

    void dismissLoadingDialog2();

}
