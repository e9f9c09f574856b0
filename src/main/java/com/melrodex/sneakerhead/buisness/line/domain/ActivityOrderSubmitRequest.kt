/*
 * Carries the reservation, product, SKU and verify code used to submit an order.
 */
package com.melrodex.sneakerhead.buisness.line.domain

class ActivityOrderSubmitRequest {

  var resvId: Long = 0
  var prodId: Long = 0
  var vertifyCode: String? = null

  // 用户指定的SkuId
  var skuId: Long = 0

}
