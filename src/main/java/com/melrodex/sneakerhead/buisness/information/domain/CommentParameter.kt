/*
 * Request body for posting a page comment with optional images, or carrying only a page id when
 * built with the one-argument constructor.
 */
package com.melrodex.sneakerhead.buisness.information.domain

class CommentParameter{
    private var pageId :Long
    private lateinit var comment :String
    private var imagesList: List<String>? = null

    constructor(pageId: Long, comment: String, imagesList: List<String>?) {
        this.pageId = pageId
        this.comment = comment
        this.imagesList = imagesList
    }

    constructor(pageId: Long) {
        this.pageId = pageId
    }
}
