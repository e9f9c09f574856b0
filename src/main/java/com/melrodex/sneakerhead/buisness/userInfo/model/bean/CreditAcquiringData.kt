/*
 * One points-earned record. All three fields are nullable strings and default to null.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean

/**
 * @apiNote Class Overview:我的积分获得记录
 */
class CreditAcquiringData {
    //积分
    var points: String? = null
    var title: String? = null
    var date: String? = null
}
