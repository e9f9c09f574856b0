/*
 * Holds a release's reservation time points as unparsed strings, nested in ProductLineDescData;
 * every setter is private, so other code only reads them.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import java.io.Serializable

/**
 * @Desc 发售详情 - 基础预约信息
 */
class ResvInfo : Serializable {
    /**试穿时间*/
    var checkinDate: String? = null
        private set
    /**试穿截止时间*/
    var checkinEndDate: String? = null
        private set
    /**预告时间*/
    var noticeDate: String? = null
        private set
    /**发售时间*/
    var saleDate: String? = null
        private set
    /**发售截止时间*/
    var saleEndDate: String? = null
        private set
}
