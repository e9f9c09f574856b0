// Stand-in for the QQ open SDK (pre-3.5), which the registry does not serve: the keys of a QZone share's Bundle.
package com.tencent.connect.share;

public class QzoneShare {
    public static final String SHARE_TO_QQ_TARGET_URL = QQShare.SHARE_TO_QQ_TARGET_URL;
    public static final String SHARE_TO_QZONE_IMAGE_URL = "imageUrl";
}
