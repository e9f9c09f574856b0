// Stand-in for TakePhoto 4.x (com.jph.takephoto), which the registry does not serve: picks images from the camera
// or the gallery through the system intents and hands them to the TakeResultListener.
package com.jph.takephoto.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

public interface TakePhoto {

    /** Takes a photo with the camera app into outPutUri (a file: Uri). */
    void onPickFromCapture(Uri outPutUri);

    /** Picks one image from the gallery. */
    void onPickFromGallery();

    /** Picks up to limit images from the gallery. */
    void onPickMultiple(int limit);

    /** Compresses the picked images; TImage.getCompressPath is null without it. */
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onCreate(Bundle savedInstanceState);

    void onSaveInstanceState(Bundle outState);

    /** The host activity forwards its results here. */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    interface TakeResultListener {
        void takeSuccess(TResult result);

        void takeFail(TResult result, String msg);

        void takeCancel();
    }
}
