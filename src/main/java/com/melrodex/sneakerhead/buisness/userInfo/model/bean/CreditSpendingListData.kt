package com.melrodex.sneakerhead.buisness.userInfo.model.bean

/**
 * @apiNote Class Overview:  我的积分使用记录列表
 */
class CreditSpendingListData {
    /**
     * Null when unset, so check it before iterating.
     */
    var itemList: List<CreditSpendingData>? = null

}
