/*
 * Mutable holder for the support contact details from getSupportInfo: pre-sale phone, after-sale
 * phone and the qq value, each null until set.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class SettingBean {
    private String phonePreSale;
    private String phoneAfterSale;
    private String qq;
    public String getPhonePreSale() {
        return phonePreSale;
    }
    public void setPhonePreSale(String phonePreSale) {
        this.phonePreSale = phonePreSale;
    }
    public String getPhoneAfterSale() {
        return phoneAfterSale;
    }
    public void setPhoneAfterSale(String phoneAfterSale) {
        this.phoneAfterSale = phoneAfterSale;
    }
    public String getQq() {
        return qq;
    }
    public void setQq(String qq) {
        this.qq = qq;
    }
}
