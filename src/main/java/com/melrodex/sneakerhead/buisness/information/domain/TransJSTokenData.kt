/*
 * Holds an access token string, which is null until assigned.
 */
package com.melrodex.sneakerhead.buisness.information.domain

class TransJSTokenData {

    var access_token: String? = null


}
