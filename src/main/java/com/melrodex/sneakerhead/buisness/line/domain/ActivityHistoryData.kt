package com.melrodex.sneakerhead.buisness.line.domain

// 我的历史预约( 已结束 ) 当前状态(30-结束 )  上架进行中预约列表
class ActivityHistoryData {
  var actImage: String? = null
    private set
  var resvId: Long = 0
  // 销售开始时间
  var saleDate: String? = null
    private set
  // 30-结束 20-上架中 21-积压中
  var actStatus: Int = 0
  /**
   * actTitle and imgDesc default to null, so read them null-safely.
   */
  var actTitle: String? = null
    private set
  // 预约描述
  var imgDesc: String? = null
    private set
}
