// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve (its picker is built on
// libraries that are not served either): Album.camera(..).image() takes a photo with the system camera,
// Album.image(..).singleChoice() picks one image with the system picker; AlbumActivity starts either and hands the
// photo's path to the request's Action.
package com.yanzhenjie.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.yanzhenjie.album.api.widget.Widget;

import java.util.ArrayList;

public final class Album {

    /** Kept as Album keeps it; the system picker draws its own thumbnails. */
    private static AlbumConfig config;

    private Album() {
    }

    public static void initialize(AlbumConfig albumConfig) {
        config = albumConfig;
    }

    public static Camera camera(Context context) {
        return new Camera(context);
    }

    public static Choice image(Context context) {
        return new Choice(context);
    }

    public static final class Camera {

        private final Context context;

        private Camera(Context context) {
            this.context = context;
        }

        /** The result is the photo's path. */
        public Request<String> image() {
            return new Request<>(context, false);
        }
    }

    public static final class Choice {

        private final Context context;

        private Choice(Context context) {
            this.context = context;
        }

        /** The result is a list of the one chosen image. */
        public Request<ArrayList<AlbumFile>> singleChoice() {
            return new Request<>(context, true);
        }
    }

    public static final class Request<T> {

        private final Context context;
        private final boolean gallery;
        private Widget widget;
        private Action<T> result;

        private Request(Context context, boolean gallery) {
            this.context = context;
            this.gallery = gallery;
        }

        /** The system picker has no camera entry of its own to turn on or off. */
        public Request<T> camera(boolean camera) {
            return this;
        }

        public Request<T> widget(Widget widget) {
            this.widget = widget;
            return this;
        }

        /** The system picker lays out its own grid. */
        public Request<T> columnCount(int count) {
            return this;
        }

        public Request<T> onResult(Action<T> result) {
            this.result = result;
            return this;
        }

        public void start() {
            AlbumActivity.pending = result;
            Intent intent = new Intent(context, AlbumActivity.class)
                    .putExtra(AlbumActivity.GALLERY, gallery)
                    .putExtra(AlbumActivity.WIDGET, widget);
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
