/*
 * Mutable address record filled through setters and read back through getters. The region is held
 * twice: as display text in addrLine1 and as province, city and district codes. Nothing in this
 * class keeps the text and the codes in agreement, so whoever sets one must also set the other.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

/**
 * 一个收货地址的详情，用于新增、编辑和删除地址。
 */
public class AddAddressBean {
    /**
     * 所在地区文字。
     */
    private String addrLine1;
    /**
     * 详细地址。
     */
    private String addrLine2;
    /**
     * Kept as text, so leading zeros survive.
     */
    private String postCode;
    /**
     * Province, city and district codes are strings, never numbers, so they compare by exact text.
     */
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    /**
     * 1 为默认地址。
     */
    private int isDefault;
    private String receiverName;
    private String receiverPhone;
    /**
     * Has a setter but no getter here. It can be written for sending but not read back through
     * this class.
     */
    private String secondaryPhone;
    /**
     * Free-form tag text with no fixed set of values.
     */
    private String label;

    public String getAddrLine1() {
        return addrLine1;
    }

    public void setAddrLine1(String addrLine1) {
        this.addrLine1 = addrLine1;
    }

    public String getAddrLine2() {
        return addrLine2;
    }

    public void setAddrLine2(String addrLine2) {
        this.addrLine2 = addrLine2;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    /**
     * Returns the raw int, so callers compare it with 1 rather than treating it as a boolean.
     */
    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public void setSecondaryPhone(String secondaryPhone) {
        this.secondaryPhone = secondaryPhone;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
