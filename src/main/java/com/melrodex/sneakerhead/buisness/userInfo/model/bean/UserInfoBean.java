/*
 * Holds the user's profile and doubles as the body of a profile edit, where only the changed field
 * is set. The four-argument constructor fills every field except phone, which is left null and has
 * no setter.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

/**
 * 用户资料。也作为资料修改的请求体：只填要改的一项，其余为 null，Gson 不会发送。
 */
public class UserInfoBean {
    private String nickName;
    private String shoeSize;
    private String headImgUrl;
    /**
     * "1" 男，"2" 女。
     */
    private String sexuality;
    private String phone;

    public UserInfoBean() {
    }

    public UserInfoBean(String nickName, String shoeSize, String headImgUrl, String sexuality) {
        this.nickName = nickName;
        this.shoeSize = shoeSize;
        this.headImgUrl = headImgUrl;
        this.sexuality = sexuality;
    }

    public String getNickName() {
        return nickName;
    }

    public String getShoeSize() {
        return shoeSize;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getSexuality() {
        return sexuality;
    }

    public String getPhone() {
        return phone;
    }
}
