/*
 * Downloads the resource at a URL into a file named sneakerhead at the root of external storage
 * and returns that file, or null when external storage is not mounted. The response is copied in
 * 1024-byte chunks, and an existing file of that name is overwritten. The nested finally blocks
 * close the output stream, then the buffered input (which closes the stream it wraps, or that
 * stream directly when wrapping never happened), and then disconnect, so each step still runs if
 * an earlier close throws.
 */
package com.melrodex.sneakerhead.buisness.home.view.impl;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {
    public static File getFileFromServer(String path) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Only the connect phase is limited, to 5 seconds; no read timeout is set here.
            conn.setConnectTimeout(5000);
            InputStream is = null;
            FileOutputStream fos = null;
            BufferedInputStream bis = null;
            try {
                is = conn.getInputStream();

                File file = new File(Environment.getExternalStorageDirectory(), "sneakerhead");
                fos = new FileOutputStream(file);
                bis = new BufferedInputStream(is);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = bis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
                return file;
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } finally {
                    try {
                        if (bis != null) {
                            bis.close();
                        } else if (is != null) {
                            is.close();
                        }
                    } finally {
                        conn.disconnect();
                    }
                }
            }
        }
        return null;
    }
}
