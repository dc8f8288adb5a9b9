package com.mm.android.mobilecommon.utils;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {

    /**
     * Creates the directory parent/path (or path alone when parent is null) with its parents
     */
    public static void createFilePath(File parent, String path) {
        File dir = parent == null ? new File(path) : new File(parent, path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.isFile()) {
            file.delete();
        }
    }

    /**
     * Deletes a file, or a folder with everything in it
     */
    public static void DeleteFolder(String path) {
        File file = new File(path);
        if (file.isDirectory()) {
            deleteFilesOfDirectory(path);
        }
        file.delete();
    }

    /**
     * Deletes everything inside the folder and keeps the folder
     */
    public static void deleteFilesOfDirectory(String path) {
        File[] files = new File(path).listFiles();
        if (files != null) {
            for (File f : files) {
                DeleteFolder(f.getPath());
            }
        }
    }

    /**
     * Adds to paths every file directly in dir whose name ends with suffix
     */
    public static void getFilePath(String dir, ArrayList<String> paths, String suffix) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.getName().endsWith(suffix)) {
                    paths.add(f.getPath());
                }
            }
        }
    }

    /**
     * Copies source to dest
     *
     * @return the number of bytes copied
     */
    public static long forTransfer(File source, File dest) throws Exception {
        InputStream in = new FileInputStream(source);
        try {
            return copy(in, new FileOutputStream(dest));
        } finally {
            in.close();
        }
    }

    private static long copy(InputStream in, OutputStream out) throws Exception {
        try {
            byte[] buffer = new byte[64 * 1024];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                total += n;
            }
            return total;
        } finally {
            out.close();
        }
    }

    /**
     * Copies an app file into the public Downloads folder under the given name
     */
    public static void copyPrivateToDownload(Context context, String path, String name, String mimeType) {
        try {
            InputStream in = new FileInputStream(path);
            try {
                OutputStream out;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
                    values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
                    Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
                    out = context.getContentResolver().openOutputStream(uri);
                } else {
                    File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
                    dir.mkdirs();
                    out = new FileOutputStream(new File(dir, name));
                }
                copy(in, out);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            LogUtil.errorLog("FileUtils", "copyPrivateToDownload " + name + ": " + e);
        }
    }

    /**
     * Saves the picture as a JPEG under the app's "qrcode" folder and has the media scanner index
     * it
     */
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        File dir = new File(SDCardUtil.getAppSDCardPath(), "qrcode");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (Exception e) {
            return false;
        }
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return true;
    }
}
