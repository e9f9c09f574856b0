/*
 * Holds payment parameters for a JS API and for an app as strings, plus order info; only the two
 * parameter strings have getters.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class WXPayResult {
    private String jsApiParameters;
    private PayResultOrderInfo orderInfo;

    public String getAppPayParameters() {
        return appPayParameters;
    }

    private String appPayParameters;

    public String getJsApiParameters() {
        return jsApiParameters;
    }
}
