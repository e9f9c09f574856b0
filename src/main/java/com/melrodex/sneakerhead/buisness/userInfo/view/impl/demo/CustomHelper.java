/*
 * Starts a TakePhoto pick with compression on, choosing camera capture, single gallery pick or
 * multi-pick from its arguments. The result comes back through TakePhoto's own callbacks, not
 * through this method. The root view is used here only to reach a Context for the cache directory.
 */
package com.melrodex.sneakerhead.buisness.userInfo.view.impl.demo;

import android.net.Uri;
import android.view.View;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.compress.CompressConfig;

import java.io.File;

/**
 * 用 TakePhoto 拍照或从相册选图。总是开启压缩，调用方从 TImage.getCompressPath() 取图片。
 */
public class CustomHelper {
    private final View rootView;

    private CustomHelper(View rootView) {
        this.rootView = rootView;
    }

    public static CustomHelper of(View rootView) {
        return new CustomHelper(rootView);
    }

    /**
     * @param limit      相册最多选几张，null 或 1 为单选
     * @param fromCamera true 拍照，false 从相册选
     */
    public void onClick(View view, TakePhoto takePhoto, Integer limit, boolean fromCamera) {
        takePhoto.onEnableCompress(CompressConfig.ofDefaultConfig(), false);
        if (fromCamera) {
            // 拍照结果写入缓存目录下的新文件
            File file = new File(rootView.getContext().getCacheDir(), "temp/" + System.currentTimeMillis() + ".jpg");
            file.getParentFile().mkdirs();
            takePhoto.onPickFromCapture(Uri.fromFile(file));
        } else if (limit == null || limit == 1) {
            takePhoto.onPickFromGallery();
        } else {
            // Any other limit, such as 9, lets the user pick up to that many images.
            takePhoto.onPickMultiple(limit);
        }
    }
}
