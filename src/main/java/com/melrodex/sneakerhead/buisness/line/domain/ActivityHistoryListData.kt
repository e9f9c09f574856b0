/*
 * A read-only wrapper around a list of ActivityHistoryData entries.
 */
package com.melrodex.sneakerhead.buisness.line.domain

// 我的历史预约列表
class ActivityHistoryListData {
  // 预约列表
  var resvList: List<ActivityHistoryData>? = null
    private set
}
