/*
 * Identifies the product and reservation for a check-in request.
 */
package com.melrodex.sneakerhead.buisness.line.domain

class CheckInRequest {
  var prodId: Long = 0
  var resvId: Long = 0
}
