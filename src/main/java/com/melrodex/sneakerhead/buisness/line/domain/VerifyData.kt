package com.melrodex.sneakerhead.buisness.line.domain

/**
 * Desc 活动购物车 - 验证码获取数据封装
 *
 */
class VerifyData {
    /**验证码图片字符串*/
    var imgStr: String? = null
}
