package com.melrodex.sneakerhead.buisness.userInfo.model

/**
 * @apiNote Class Overview: 删除图片
 */
class DeletePhotoData {

    /**
     * 图片id
     */
    var imgId: Long = 0
}
