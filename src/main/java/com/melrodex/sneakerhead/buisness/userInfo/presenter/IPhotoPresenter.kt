package com.melrodex.sneakerhead.buisness.userInfo.presenter

/**
 * @apiNote Class Overview: 图片相关
 */
interface IPhotoPresenter {
    /**
     * 删除图片
     */
    fun deletePhoto(imgId: Long, position: Int)


    /**
     * 获取个人相册列表
     */
    fun getProductAlbumList(pageNo: Int, pageSize: Int, isPull: Boolean)

}
