/*
 * Holds only the photo count of the personal album.
 */
package com.melrodex.sneakerhead.buisness.userInfo.model.bean;

/**
 * 个人相册的照片总数。
 */
public class AlbumBean {
    private int total;

    public int getTotal() {
        return total;
    }
}
