/*
 * Provides static file helpers for existence checks, directory creation, writing a string, reading
 * a whole file, decoding a size-limited bitmap and building storage paths. Most failures print a
 * stack trace and return false or null instead of throwing, so callers must check the result.
 * Download paths are built as a root, then an "S" folder, then a subpath; the root is external
 * storage when it is mounted.
 */
package com.melrodex.sneakerhead.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * The largest side in pixels that decodeFile keeps; a larger image is sampled down.
     */
    static int IMAGE_MAX_SIZE = 500;

    /**
     * A null file, or a SecurityException thrown by exists, ends in the catch and returns false.
     */
    public static boolean isFileExist(File file) {
        try {
            return file.exists();
        } catch (Exception err) {
            return false;
        }
    }

    /**
     * Returns true when the path already exists, even as a plain file. Otherwise it returns the
     * result of mkdirs, which also creates missing parent folders.
     */
    public static boolean checkAndMakeDir(String filePath) {
        File f = new File(filePath);
        if (!f.exists()) {
            return f.mkdirs();
        }
        return true;
    }

    /**
     * Overwrites the file using the platform default charset. Any error, including a null fileCtx,
     * is printed and swallowed, and the method returns normally either way.
     */
    public static void writeFileSdcardFile(String filePath, String fileCtx) {
        try {

            FileOutputStream fout = new FileOutputStream(filePath);
            try {
                byte[] bytes = fileCtx.getBytes();
                fout.write(bytes);
            } finally {
                fout.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isFileExist(String path) {
        try {
            if (!TextUtils.isEmpty(path)) {
                return new File(path).exists();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns the whole file, or null when the file is over Integer.MAX_VALUE bytes, cannot be
     * opened, fails while reading or closing, or ends before the length measured up front.
     */
    public static byte[] getFileBuffer(File src) {
        FileInputStream fis = null;

        long len = src.length();
        if (len > Integer.MAX_VALUE) {
            System.out.println("file too big...");
            return null;
        }
        try {
            fis = new FileInputStream(src);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        int toReadBytes = (int) len;
        int readBytesCount = 0;
        byte[] dst = new byte[(int) len];
        // read may return fewer bytes than requested, so the loop advances the offset each time. A
        // 10-byte file read as 6 bytes and then 4 fills dst; a -1 before that point stops the loop
        // early.
        while (readBytesCount < toReadBytes) {
            int readBytes;
            try {
                readBytes = fis.read(dst, readBytesCount, toReadBytes - readBytesCount);
            } catch (IOException e) {
                e.printStackTrace();
                closeStream(fis);
                return null;
            }
            if (readBytes < 0) {
                break;
            } else {
                readBytesCount += readBytes;
            }
        }
        if (readBytesCount == toReadBytes) {
            try {
                fis.close();
            } catch (IOException e) {
                e.printStackTrace();
                return null;

            }
            return dst;
        } else {
            closeStream(fis);
            return null;
        }
    }

    private static void closeStream(FileInputStream fis) {
        try {
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static Bitmap decodeFile(File file) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            // This first pass reads only the image header into outWidth and outHeight, so a second
            // stream has to be opened for the real decode.
            o.inJustDecodeBounds = true;
            FileInputStream is = null;

            is = new FileInputStream(file);
            BitmapFactory.decodeStream(is, null, o);
            is.close();
            int scale = 1;
            // The scale is 2 raised to the rounded value of log(500/side)/log(0.5). A 2000x1500
            // image gives 2, so the sample size is 4 and the result is about 500x375. A 1200-pixel
            // side gives 1.26, which rounds to 1, so the sample size is 2 and the result is about
            // 600 pixels, still above 500.
            if (o.outHeight > IMAGE_MAX_SIZE || o.outWidth > IMAGE_MAX_SIZE) {
                scale = (int) Math.pow(2,
                        (int) Math.round(Math.log(IMAGE_MAX_SIZE
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }

            BitmapFactory.Options o2 = new BitmapFactory.Options();
            o2.inSampleSize = scale;
            is = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(is, null, o2);
            is.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Uses external storage when it is mounted. Otherwise it uses the internal files directory,
     * but only when rootfilespath is true; if not, it returns null.
     */
    public static String getRootPath(Context context, boolean rootfilespath) {
        String path = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else if (rootfilespath) {
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    public static String getApkPath(Context context) {
        File sdcardfile = Environment.getExternalStorageDirectory();
        return sdcardfile + File.separator + "down" + File.separator;
    }

    public static String getDownloadPath(Context context) {

        String rootpath = getRootPath(context, true);
        String strpath = null;
        if (rootpath != null) {
            try {
                // A root of R gives "R/S/path_file/download". The folder is created if missing,
                // and any exception returns null.
                strpath = createFileDir(context, rootpath, "/path_file/download",
                        null);
                File path = new File(strpath);
                if (!path.exists()) {
                    path.mkdirs();
                }
                strpath = path.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
                strpath = null;
            }
        }

        return strpath;
    }

    /**
     * Appends a separator and "S" to rootpath. strpath1 is then added verbatim when non-empty, so
     * it must supply its own leading separator. strpath2 is added after a separator when non-null.
     * Nothing is created on disk.
     */
    public static String createFileDir(Context context, String rootpath, String strpath1,
                                       String strpath2) {
        StringBuffer bf = new StringBuffer();
        bf.append(rootpath).append(File.separator).append("S");
        if (!TextUtils.isEmpty(strpath1)) {
            bf.append(strpath1);
        }
        if (strpath2 != null) {
            bf.append(File.separator).append(strpath2);
        }
        return bf.toString();
    }
}
