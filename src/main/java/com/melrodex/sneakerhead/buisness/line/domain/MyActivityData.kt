/*
 * A serializable entry in the user's reservation list, with title, image, sale date, numeric
 * status, notice, check-in, bought and follow flags, and the product and order ids.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import java.io.Serializable

class MyActivityData : Serializable {
  // 预约ID
  var resvId: Long = 0
  var title: String? = null
    private set
  var mainImage: String? = null
    private set
  // 销售开始时间
  var saleDate: String? = null
    private set
  // 1-准备中, 20-进行中, 21-积压中, 30-结束
  var actStatus: Int = 0
  // 开启提醒标志
  var noticeFlg: Boolean = false
  // 预约订阅标志
  var chkinFlg: Boolean = false
  var prodId: Long = 0
  var boughtFlg: Boolean = false
  var followFlg: Boolean = false
  var orderId: Long = 0
}
