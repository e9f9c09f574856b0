package com.melrodex.sneakerhead.buisness.shoppingCart.domain

/**
 * orderId is the checkout id; message is the buyer's note.
 */
class OrderSubmitRequest {
    var orderId: Long = 0
    var addressId: Long = 0
    var message: String? = null
}
