/*
 * JPEG encoding helper for share thumbnails.
 */
package com.melrodex.sneakerhead.buisness.information;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 微信分享用的工具方法
 */
public class Util {

    /**
     * 位图压成 JPEG 字节（微信缩略图），needRecycle 为 true 时随后回收位图
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 85, output);
        // Recycling happens after compress has written the bytes, so the returned array still
        // holds the image.
        if (needRecycle) {
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
