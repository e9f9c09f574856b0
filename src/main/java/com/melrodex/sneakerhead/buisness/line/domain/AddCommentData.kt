/*
 * Pairs a reservation id with the text of a new comment.
 */
package com.melrodex.sneakerhead.buisness.line.domain

class AddCommentData {
  var resvId: Long = 0
  var comment: String? = null
}
