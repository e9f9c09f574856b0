/*
 * A serializable, read-only list of the user's reservations as MyActivityData entries.
 */
package com.melrodex.sneakerhead.buisness.line.domain

import java.io.Serializable

class MyActivityListData : Serializable {
  var resvList: List<MyActivityData>? = null
    private set
}
