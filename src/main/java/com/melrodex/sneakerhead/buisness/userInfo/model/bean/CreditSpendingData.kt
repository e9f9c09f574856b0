/*
 * One points-spent record. All four fields are nullable strings and default to null.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean

/**
 * @apiNote Class Overview:我的积分使用记录
 */
class CreditSpendingData {
    //积分
    var points: String? = null
    var date: String? = null
    var title: String? = null
    /**
     * A kind label kept as free text, not an enum.
     */
    var type: String? = null
}
