/*
 * Carries optional contact details: pre-sale and after-sale phone numbers and a QQ number.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean

class SettingData {

    /**
     * 售前电话 (非必须
     */
    var phonePreSale: String? = null
    /**
     * 售后电话(非必须
     */
    var phoneAfterSale: String? = null
    /**
     * qq(非必须
     */
    var qq: String? = null
}
