/*
 * Holds a list of reservation comments plus their total count.
 */
package com.melrodex.sneakerhead.buisness.line.domain

// 预约评论列表
class ActivityCommentListData {
  var commentList: List<ActivityCommentData>? = null
    private set
  // 该预约当前评论总数
  var commentCount: Int = 0
}
