/*
 * Request body for commenting on a featured homepage product, with an optional image list.
 */
package com.melrodex.sneakerhead.buisness.information.domain

data class HomepageCommentParameter(var featuredProductId :Long,var comment :String,var imagesList: List<String>?)
