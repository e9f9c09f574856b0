/*
 * A serializable product entry of a reservation, with image, text, and notice and follow flags.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import java.io.Serializable

class ActivityDescData : Serializable {
  var prodId: Long = 0
  var prodImage: String? = null
    private set
  var prodTitle: String? = null
    private set
  var prodDesc: String? = null
    private set
  var prodNoticeFlg: Boolean = false
  var prodFollowedFlg: Boolean = false
}
