/*
 * Carries the id of the after-sales request created by a save.
 */
package com.melrodex.sneakerhead.buisness.customerService.domain

class UploadResultData {

    var afterServiceId: Long = 0

}
