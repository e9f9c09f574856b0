package com.melrodex.sneakerhead.buisness.line.domain

/**
 * @Desc 发售详情 - 预约ID传输模块
 */
data class ReservationId(
        var resvId: Long
)
