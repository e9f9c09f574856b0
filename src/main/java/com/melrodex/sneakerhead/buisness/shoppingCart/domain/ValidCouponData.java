/*
 * Describes one coupon: a long offer id, a string offer code id, name, description and image;
 * fields are package-private with getters only.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

public class ValidCouponData {
    long offerId;
    /**
     * A string here, while CheckoutOfferData and CartCheckoutResultData hold offerCodeId as a
     * long.
     */
    String offerCodeId;
    String offerName;
    String offerDesc;
    String offerImg;

    public long getOfferId() {
        return offerId;
    }

    public String getOfferCodeId() {
        return offerCodeId;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getOfferImg() {
        return offerImg;
    }
}
