/*
 * Lays out per-user folders under an "easy4ip" folder on external storage, keyed by the account's
 * numeric user id. createDir renames an existing folder named by the MD5 of the lowercased
 * username to the user-id folder, then creates the six subfolders listed in dirFolder. Each getter
 * rebuilds its path from the current user id on every call and picks its subfolder by position in
 * dirFolder.
 */
package com.mm.android.direct.cloud.storage.utils;

import android.os.Environment;

import com.mm.android.direct.cloud.utils.FileHelper;
import com.mm.android.mobilecommon.utils.MD5Utility;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.File;
import java.security.NoSuchAlgorithmException;

public class SDsolutionUtility {
    
    private static String FirstFolder = "easy4ip";
    /**
     * Order matters: each getter reads a fixed index, snapshot 0 through cache 5.
     */
    private static String[] dirFolder = { "snapshot", "video", "mp4", "thumb", "facedetection", "cache" };
    private static String mUsername;
    private static String md5name;
    /**
     * Ends with a separator, so appending a folder name gives a direct child path.
     */
    private static final String ALBUM_PATH = Environment.getExternalStorageDirectory() + File.separator + FirstFolder + File.separator;
    
    public static void createDir(String username) {
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        mUsername = username.toLowerCase();
        try {
            // If the digest algorithm is unavailable, md5name keeps its value from any earlier
            // call, and is null on a first call.
            md5name = MD5Utility.getMD5(username.toLowerCase());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        String userPath = ALBUM_PATH + md5name;
        String newUserPath = ALBUM_PATH + uuid;
        File dirUserFile = new File(userPath);
        File newDirUserFile = new File(newUserPath);
        // The rename happens whether or not storage is mounted, and before the subfolders are
        // created.
        if (dirUserFile.exists()) {
            FileHelper.renameFile(dirUserFile, newDirUserFile);
        }
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
        if (sdCardExist) {
            // Subfolders are created only when external storage is mounted; any mkdirs failure is
            // ignored.
            for (int i = 0; i < dirFolder.length; i++) {
                String path = ALBUM_PATH + uuid + File.separator + dirFolder[i] + File.separator;
                File dirEasy4ipFile = new File(path);
                if (!dirEasy4ipFile.exists())// 判断文件目录是否存在
                {
                    if (!dirEasy4ipFile.mkdirs()) {
                    }
                }
            }
        }
    }
    
    /**
     * The path is built even if the folder has not been created yet.
     */
    public static String getSnapshotPath() {
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        return ALBUM_PATH + uuid + File.separator + dirFolder[0] + File.separator;
    }
    
    public static String getVidoePath() {
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        return ALBUM_PATH + uuid + File.separator + dirFolder[1] + File.separator;
    }
    
    public static String getMp4Path() {
        // This uses the user id folder, the same one createDir fills.
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        return ALBUM_PATH + uuid + File.separator + dirFolder[2] + File.separator;
    }
    
    public static String getThumbPath() {
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        return ALBUM_PATH + uuid + File.separator + dirFolder[3] + File.separator;
    }
    
    public static String getFaceDetection(){
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        return ALBUM_PATH + uuid + File.separator + dirFolder[4] + File.separator;
    }
    
    public static String getCachePath(){
        String uuid = String.valueOf(ProviderManager.getAccountProvider().getUserId());
        return ALBUM_PATH + uuid + File.separator + dirFolder[5] + File.separator;
    }
    
}
