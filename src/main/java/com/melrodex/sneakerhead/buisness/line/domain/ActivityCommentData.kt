/*
 * One reservation comment. isAudited and the ids are writable, while the name, icon, text, time
 * and replied-to name have private setters.
 */
package com.melrodex.sneakerhead.buisness.line.domain

class ActivityCommentData {
  // 该预约评论当前状态(True:通过 False:未通过)
  var isAudited: Boolean = false
  var commentId: Long = 0
  var commenterId: Long = 0
  var commenterName: String? = null
    private set
  var commenterIcon: String? = null
    private set
  var comment: String? = null
    private set
  var createTime: String? = null
    private set
  var replyedName: String? = null
    private set
}
