// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve: a chosen image file.
package com.yanzhenjie.album;

public class AlbumFile {

    private final String path;

    public AlbumFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
