// Stand-in for TakePhoto 4.x, which the registry does not serve: the limits picked images are compressed to.
package com.jph.takephoto.compress;

import java.io.Serializable;

public class CompressConfig implements Serializable {

    /** Largest JPEG size in bytes. */
    private final int maxSize = 100 * 1024;
    /** Largest width or height in pixels. */
    private final int maxPixel = 1200;

    public static CompressConfig ofDefaultConfig() {
        return new CompressConfig();
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }
}
