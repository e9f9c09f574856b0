/*
 * Carries a single flag saying whether a product check-in is set.
 */
package com.melrodex.sneakerhead.buisness.line.domain

class ActivityProdCheckinData {
  var checkinFlg: Boolean = false
}
