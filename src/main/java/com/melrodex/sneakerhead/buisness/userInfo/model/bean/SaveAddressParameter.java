/*
 * Holds one address: id, street line, postal code, region codes, default flag, receiver phone and
 * name, and label. All fields are private with no getters, so they can be set only through a
 * constructor.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

public class SaveAddressParameter {
    private long addrId;
    private String addrLine2;
    private String postCode;
    private String provinceCode;
    private String cityCode;
    private String districtCode;
    /**
     * Boxed, so it can stay null where a primitive would force 0.
     */
    private Integer isDefault;
    private String receiverPhone;
    private String label;
    private String receiverName;

    public SaveAddressParameter(long addrId, String addrLine2, String postCode, String provinceCode, String cityCode, String districtCode, Integer isDefault, String receiverPhone, String label, String receiverName) {
        this.addrId = addrId;
        this.addrLine2 = addrLine2;
        this.postCode = postCode;
        this.provinceCode = provinceCode;
        this.cityCode = cityCode;
        this.districtCode = districtCode;
        this.isDefault = isDefault;
        this.receiverPhone = receiverPhone;
        this.label = label;
        this.receiverName = receiverName;
    }

    /**
     * Leaves addrId at 0 and every other field null.
     */
    public SaveAddressParameter() {

    }

}
