package com.melrodex.sneakerhead.buisness.userInfo.presenter

/**
 * @apiNote Class Overview: 完善头像昵称业务接口
 */
interface IEditUserInfoPresenter {

    /**
     * 获取用户信息
     */
    fun getUserInfo()

    /**
     * 获取上传token
     */
    fun getUploadToken()

    /**
     * 保存用户信息
     */
    fun saveUserInfo(imageUrl: String?, info: String?, path: String?)
}
