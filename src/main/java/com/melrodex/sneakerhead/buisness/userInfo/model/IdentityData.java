/*
 * Real-name record as read from the server. The pay screen consults only readFlg, treating 1 as
 * verified.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model;

/**
 * 实名认证信息：姓名与身份证号。readFlg 为 1 表示已保存，按掩码显示。
 */
public class IdentityData {
    private String userName;
    private String idCardNo;
    /**
     * Has a getter but no setter. Any value but 1, including the default 0, makes the pay screen
     * ask for verification.
     */
    private int readFlg;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public int getReadFlg() {
        return readFlg;
    }
}
