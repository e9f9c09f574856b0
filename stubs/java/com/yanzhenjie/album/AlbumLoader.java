// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve: how thumbnails are loaded.
package com.yanzhenjie.album;

import android.widget.ImageView;

public interface AlbumLoader {

    void loadAlbumFile(ImageView imageView, AlbumFile albumFile, int viewWidth, int viewHeight);

    void loadImage(ImageView imageView, String url, int viewWidth, int viewHeight);
}
