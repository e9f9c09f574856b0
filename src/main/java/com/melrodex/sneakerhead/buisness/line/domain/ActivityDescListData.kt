/*
 * Serializable reservation detail: image, title, descriptions, a numeric status, a follow flag,
 * comment and follow counts, three date strings and the product list.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import java.io.Serializable

// 预约信息
class ActivityDescListData : Serializable {
  var actImage: String? = null
    private set
  var actTitle: String? = null
    private set
  var actDesc: String? = null
    private set
  // 1-准备中 20-进行中 21-积压中 30-结束
  var actStatus: Int = 0
  var actFollowedFlg: Boolean = false
  var commentCnt: Int = 0
  var followCnt: Int = 0
  // 预约开始时间
  var checkinDate: String? = null
    private set
  // 销售开始时间
  var saleDate: String? = null
    private set
  // 开启提醒时间
  var noticeDate: String? = null
    private set
  var imgDesc: String? = null
    private set
  /**
   * Each entry is an ActivityDescData; the list stays null until it is set inside the class.
   */
  var prodList: List<ActivityDescData>? = null
    private set
}
