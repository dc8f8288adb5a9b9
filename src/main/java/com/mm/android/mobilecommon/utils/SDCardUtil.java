/*
 * Resolves where the app stores files on the device and whether enough free space remains. The
 * path helpers prefer the app-specific external Downloads directory and fall back to the internal
 * files directory when no external directory is available. The free-space check reads the external
 * storage root and compares the available bytes with the recording threshold. Every method is
 * static and none keeps state.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.mm.android.mobilecommon.CommonModule;

import java.io.File;

public class SDCardUtil {
    // 保留10M空间不读写
    public static final long PICTURE_MIN_MEM_SPACE = 10 * 1024 * 1024;
    // 没有可用的空间不能录像 至少需要 20M
    public static final long RECORD_MIN_MEM_SPACE = 20 * 1024 * 1024;

    /**
     * <p>
     * Title: getSDCardPath
     * </p>
     * <p>
     * Description: 获取SDCard上数据的存储路径
     * </p>
     * 
     * @return
     */
    public static File getSDCardPath() {
        // The platform returns null when external storage is not available, so callers must handle
        // a null result.
        return CommonModule.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * * * <p>Title: getAppSDCardPath</p> * * * <p>Description: 获取SDCard上数据的存储路径</p>
     * * * @return
     */
    public static String getAppSDCardPath() {
        File dir = CommonModule.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            // This fallback means the returned path is never taken from a null directory.
            dir = CommonModule.getAppContext().getFilesDir();
        }
        return dir.getPath();
    }

    /**
     * * * <p>Title: getSDCardRemainSize</p>
     * * * <p>Description:获取当前剩余的SDCard空间大小 单位为b </p>
     * * * @return
     */
    public static long getSDCardRemainSize() {
        long blockSize = 0;
        long availableBlocks = 0;
        try {
            // If StatFs rejects the path, both values stay 0, the method reports 0 bytes and
            // recording is refused.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        } catch (IllegalArgumentException e) {
        }
        // Both factors are long, so the product cannot overflow int. For example, 5000 blocks ×
        // 4096 bytes = 20,480,000 bytes.
        return availableBlocks * blockSize;
    }

    /**
     * * * <p>Title: hasSDCardExist</p>
     * * * <p>Description: 判断SDCard是否存在</p>
     * * * @return
     */
    public static boolean hasSDCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * * * <p>Title: hasEnoughFreeSpace</p>
     * * * <p>Description: 判断SDCard空间是否足够录像</p>
     * * * @return true 有空间， false没有空间
     */
    public static boolean hasEnoughFreeSpace() {
        long remainSize = getSDCardRemainSize();
        // 20,480,000 is below the 20,971,520-byte threshold, so that example returns false.
        if (remainSize >= RECORD_MIN_MEM_SPACE) {
            return true;
        }
        return false;
    }

    public static String getFacePicturePath(Context context) {
        String packageName = context.getPackageName();
        // The substring keeps the leading dot, so "com.x.app" gives ".app" and the result is
        // "<dir>/.app/facepicture/".
        String appDir = packageName.substring(packageName.lastIndexOf("."));
        File dir = getSDCardPath();
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getPath() + "/" + appDir + "/" + "facepicture/";
    }
}
