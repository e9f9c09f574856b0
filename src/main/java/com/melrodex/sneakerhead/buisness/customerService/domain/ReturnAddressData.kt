/*
 * Holds one return address for an after-sales request; each read-only field starts as null.
 */
package com.melrodex.sneakerhead.buisness.customerService.domain

class ReturnAddressData {

    val receiver: String? = null

    val cellphone: String? = null

    val telephone: String? = null

    val address: String? = null

    val postcode: String? = null

}
