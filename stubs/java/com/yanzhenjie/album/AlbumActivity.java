// Stand-in for Album 2.x (com.yanzhenjie:album), whose runtime the registry does not serve: the stand-in's one screen.
// It starts the system camera (ACTION_IMAGE_CAPTURE into a cache file shared through the app's <package>.fileprovider,
// after the CAMERA permission) or the system picker (ACTION_GET_CONTENT, image/*, the chosen image copied into the
// cache), and hands the photo's path to the request's Action; a cancel calls nothing.
package com.yanzhenjie.album;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.yanzhenjie.album.api.widget.Widget;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class AlbumActivity extends Activity {

    static final String GALLERY = "album.gallery";
    static final String WIDGET = "album.widget";
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    /** The Action of the request being answered: a callback can't travel in an Intent. */
    static Action<?> pending;

    private File capture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Widget widget = (Widget) getIntent().getSerializableExtra(WIDGET);
        if (widget != null) {
            setTitle(widget.getTitle());
            getWindow().setStatusBarColor(widget.getStatusBarColor());
            getWindow().setNavigationBarColor(widget.getNavigationBarColor());
        }
        if (savedInstanceState != null) {
            // back from a camera that turned the screen: the request is still out
            String path = savedInstanceState.getString("album.capture");
            capture = path == null ? null : new File(path);
        } else if (getIntent().getBooleanExtra(GALLERY, false)) {
            start(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE),
                    REQUEST_GALLERY);
        } else if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            capture();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("album.capture", capture == null ? null : capture.getPath());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            capture();
        } else {
            finish();
        }
    }

    /** A new file in the cache for a photo. */
    private File cacheFile() {
        File dir = new File(getCacheDir(), "album");
        dir.mkdirs();
        return new File(dir, System.nanoTime() + ".jpg");
    }

    private void capture() {
        capture = cacheFile();
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", capture);
        start(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri).addFlags(
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), REQUEST_CAMERA);
    }

    private void start(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "没有可用的应用", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Action<Object> action = (Action<Object>) pending;
        pending = null;
        finish();
        if (resultCode != RESULT_OK || action == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && capture != null && capture.length() > 0) {
            // the app gives no request code of its own
            action.onAction(0, capture.getPath());
        } else if (requestCode == REQUEST_GALLERY && data != null && data.getData() != null) {
            try {
                ArrayList<AlbumFile> files = new ArrayList<>();
                files.add(new AlbumFile(copy(data.getData())));
                action.onAction(0, files);
            } catch (IOException e) {
                Toast.makeText(this, "无法读取图片", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** Copies a picked image into the cache and gives its path. */
    private String copy(Uri uri) throws IOException {
        File file = cacheFile();
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException(uri.toString());
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file.getPath();
    }
}
