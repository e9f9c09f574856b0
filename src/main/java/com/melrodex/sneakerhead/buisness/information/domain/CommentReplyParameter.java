/*
 * Holds a comment id, the reply text and a target customer id, all set once through the
 * constructor and readable only from within this package.
 */
package com.melrodex.sneakerhead.buisness.information.domain;

public class CommentReplyParameter {

    long commentId;
    String comment;
    long targetCustomerId;

    public CommentReplyParameter(long commentId, String comment, long targetCustomerId) {
        this.commentId = commentId;
        this.comment = comment;
        this.targetCustomerId = targetCustomerId;
    }
}
