package com.melrodex.sneakerhead.buisness.userInfo.presenter

/**
 * @apiNote Class Overview: 用户主页
 */
interface IUserHomePresenter {


    /**
     * 获取个人相册列表
     */
    fun getProductAlbumList(pageNo: Int, pageSize: Int)

    /**
     * 获取晒单列表
     */
    fun getOrderShareList()


    /**
     * 获取商品相册
     */
    fun getAlbumList()

}
