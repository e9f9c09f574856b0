// Stand-in for youth Banner 1.4.x, which the registry does not serve: the indicator styles and gravities the app
// passes (some as plain numbers: style 2, gravity 7).
package com.youth.banner;

public class BannerConfig {
    /** Style: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** Style: the page number, "2/5". */
    public static final int NUM_INDICATOR = 2;
    /** Gravity: bottom right. */
    public static final int RIGHT = 7;
}
