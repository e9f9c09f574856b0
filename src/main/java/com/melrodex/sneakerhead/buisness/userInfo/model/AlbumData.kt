package com.melrodex.sneakerhead.buisness.userInfo.model

/**
 * @apiNote Class Overview: 商品图片
 */
class AlbumData {
    /**
     * Stays 0 until the response sets it.
     */
    var imgId: Long = 0
    var imgUrl: String? = null
}
