package com.melrodex.sneakerhead.buisness.line.domain

/**
 * Desc 活动详情 - 抢购封装
 *
 */
class SnapupDataRequest {
    /**
     * Both IDs default to 0 until the caller assigns them.
     */
    var resvId: Long = 0
    var prodId: Long = 0
    /**验证码*/
    var vertifyCode: String? = null
}
