/*
 * Describes one offer shown at checkout: name, description, value, image, start and end dates kept
 * as strings, and its offer code id; all fields are read-only through getters.
 */
package com.melrodex.sneakerhead.buisness.shoppingCart.domain;

import java.io.Serializable;

public class CheckoutOfferData implements Serializable {
    /**
     * Dates are strings, so comparing them needs parsing first.
     */
    private String endDate;
    private String startDate;
    private String offerImg;
    private String offerDesc;
    private String offerValue;
    private String offerName;
    private long offerCodeId;

    public String getOfferDesc() {
        return offerDesc;
    }

    public String getOfferName() {
        return offerName;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public long getOfferCodeId() {
        return offerCodeId;
    }

    public String getOfferValue() {
        return offerValue;
    }

    public String getStartDate() {
        return startDate;
    }
}
