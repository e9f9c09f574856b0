/*
 * Describes one product within a reservation: its SKU options, the option combinations, a pricing
 * map keyed by string, a default SKU and its options, status, date strings, and check-in and
 * follow flags. The LinkedHashMap fields keep their entries in insertion order, and most
 * collection and date fields have private setters.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import com.melrodex.sneakerhead.buisness.shoppingCart.domain.OptXrefsData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.ProductAttrData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuOptionData
import com.melrodex.sneakerhead.buisness.shoppingCart.domain.SkuPricingsItemData

class ActivityProdData {

  var prodId: Long = 0
  var prodAttr: ProductAttrData? = null

  // 规格数组
  var skuOptions: List<SkuOptionData>? = null
    private set
  // 规格组合定义
  var optXrefs: List<OptXrefsData>? = null
    private set
  // 规格组合库存单价等信息
  var skuPricings: LinkedHashMap<String, SkuPricingsItemData>? = null
    private set
  var defaultSkuId: Long = 0
  var defaultSkuOption: LinkedHashMap<String, String>? = null
    private set
  var actStatus: Int = 0

  /**
   * commentCnt is a nullable String here, unlike the Int comment counts in the other classes.
   */
  var commentCnt : String ?= null
  // 订阅当前商品成功时间
  var checkinDate: String? = null
    private set
  // 销售开始时间
  var saleDate: String? = null
    private set
  var nowDate: String? = null
    private set
  // 开启提醒时间
  var noticeDate: String? = null
    private set
  // 订阅当前商品状态(True：已订阅 False：未订阅)
  var checkinFlg: Boolean = false
  var followed: Boolean = false
  var resvInfo: LinkedHashMap<String, String>? = null
    private set

}
