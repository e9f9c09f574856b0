// Stand-in for the QQ open SDK (pre-3.5), which the registry does not serve: the answer to a QQ request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
