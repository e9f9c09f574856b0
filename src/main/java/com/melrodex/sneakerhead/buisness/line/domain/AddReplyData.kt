/*
 * Reply to an existing comment on a reservation, with its text.
 */
package com.melrodex.sneakerhead.buisness.line.domain

class AddReplyData {
  var resvId: Long = 0
  // 目标评论ID
  var targetCommentId: Long = 0
  var comment: String? = null
}
