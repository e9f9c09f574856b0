/*
 * Holds a single url string returned by the image template endpoint.
 */
package com.melrodex.sneakerhead.buisness.home.domain;

public class ImageSuffixData {

    private String url;

    public String getUrl() {
        return url;
    }
}
