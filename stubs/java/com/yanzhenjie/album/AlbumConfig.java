// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve: the app-wide settings.
package com.yanzhenjie.album;

import android.content.Context;

public class AlbumConfig {

    private final AlbumLoader loader;

    private AlbumConfig(Builder builder) {
        loader = builder.loader;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {

        private AlbumLoader loader;

        public Builder setAlbumLoader(AlbumLoader loader) {
            this.loader = loader;
            return this;
        }

        public AlbumConfig build() {
            return new AlbumConfig(this);
        }
    }
}
