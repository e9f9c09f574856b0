/*
 * Holds the fields of a payment request as strings, named in snake_case, with one leading
 * underscore on the charset field. Each getter is built from its field name, as in
 * get_input_charset and getRmb_fee. There are no setters, so values come only from whatever fills
 * the fields directly.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class ZfbParamData {

    private String service;
    private String _input_charset;
    private String sign_type;
    /**
     * sign and sign_type are stored as given; this class neither computes nor checks the
     * signature.
     */
    private String sign;
    private String order_valid_time;
    private String notify_url;
    private String subject;
    private String out_trade_no;
    private String return_url;
    private String body;
    private String currency;
    private String partner;
    private String order_gmt_create;
    /**
     * The fee is a string, so any arithmetic on it needs parsing first.
     */
    private String rmb_fee;

    public String getSubject() {
        return subject;
    }

    public String get_input_charset() {
        return _input_charset;
    }

    public String getSign() {
        return sign;
    }

    public String getBody() {
        return body;
    }

    public String getNotify_url() {
        return notify_url;
    }

    public String getOrder_valid_time() {
        return order_valid_time;
    }

    public String getOrder_gmt_create() {
        return order_gmt_create;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public String getPartner() {
        return partner;
    }

    public String getRmb_fee() {
        return rmb_fee;
    }

    public String getService() {
        return service;
    }

    public String getReturn_url() {
        return return_url;
    }

    public String getCurrency() {
        return currency;
    }

    public String getSign_type() {
        return sign_type;
    }
}
