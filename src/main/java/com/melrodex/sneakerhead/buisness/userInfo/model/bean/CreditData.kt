package com.melrodex.sneakerhead.buisness.userInfo.model.bean

/**
 * @apiNote Class Overview:我的积分
 */
class CreditData {
    //总共获得积分
    var getTotal: Int = 0
    //总共使用积分
    var useTotal: Int = 0
}
