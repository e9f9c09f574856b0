/*
 * Category node whose subList nests further categories to any depth.
 */
package com.melrodex.sneakerhead.buisness.home.domain

data class Category(
    var subId: Long = 0,
    var subLogo: String? = null,
    var subName: String? = null,
    var subList: List<Category>? = null
)
