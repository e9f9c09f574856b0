/*
 * Holds sort expressions sent with list queries, an empty token value, and integer flags for
 * follow state and default address.
 */
package com.melrodex.sneakerhead.config.inner;

public class AppMsgConfig {

    public static final String SORT_PRICE_DESC = "price desc";
    public static final String SORT_PRICE_ASC = "price asc";
    public static final String SORT_SALES_TIME = "sales desc";
    public static final String SORT_TIME = "time desc";
    public static final String NULL_TOKEN = "";
    public static final int NOT_FOLLOWED = 0;
    public static final int HAD_FOLLOWED = 1;
    /**
     * Unlike the follow flags, the value 0 here means the positive case, so DEFAULT_ADDRESS is 0.
     */
    public static final int DEFAULT_ADDRESS = 0;
    public static final int NOT_DEFAULT_ADDRESS = 1;

}
