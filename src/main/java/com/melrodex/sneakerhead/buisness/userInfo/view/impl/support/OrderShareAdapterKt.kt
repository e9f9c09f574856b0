/*
 * Declares a file-private RequestCreator.into extension for RoundImageView with an empty body.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.support

import com.squareup.picasso.RequestCreator
import com.melrodex.sneakerhead.ui.custom.RoundImageView

private fun RequestCreator.into(ivHead: RoundImageView) {

}
