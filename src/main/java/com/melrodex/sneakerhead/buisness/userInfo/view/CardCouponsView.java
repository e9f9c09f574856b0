/*
 * Declares an empty view interface with no methods or supertype.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view;

public interface CardCouponsView {
}
