package com.melrodex.sneakerhead.buisness.userInfo.model

/**
 * @apiNote Class Overview: 商品图片列表
 */

class AlbumListData {
    /**
     * 个数
     */
    var itemCount: Int = 0
    /**
     * 照片列表
     */
    var itemList: List<AlbumData>? = null
}
