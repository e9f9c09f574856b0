/*
 * Holds one page of credit-earning records as an optional list.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean

/**
 * @apiNote Class Overview:我的积分获得记录列表
 */
class CreditAcquiringListData {
    var itemList: List<CreditAcquiringData>? = null
}
