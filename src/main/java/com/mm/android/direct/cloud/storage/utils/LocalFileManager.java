/*
 * Builds, parses and rewrites the names of downloaded videos and their cover images in the user's
 * video directory, and creates the directories they need. getVideoAndCoverPath makes a name whose
 * underscore-separated fields are a millisecond timestamp, camera name, record type, a record
 * length slot and a title. The get and reset methods split a name on underscores and read or
 * replace fields by position, so they all depend on that layout. Each method that takes a full
 * path cuts off the length of the provider's user video path to get the bare file name.
 */
package com.mm.android.direct.cloud.storage.utils;

import android.os.Environment;

import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 本地文件管理类: 下载的图片和视频的存储路径
 * 
 */
public class LocalFileManager {
    
    private static final String TAG = "LC_LocalFileManager";
    
    public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
    
    public static final String IMAGE_PATH = "/IMAGE/";
    
    public static final String VIDEO_PATH = "/VIDEO/";
    
    public static final String SOURCE_LOCAL = "L";
    
    public static final String SOURCE_CLOUD = "C";
    
    public static final String PHOTO_END = ".jpg";

    public static final String VIDEO_END = ".mp4";
    
    public static final String LC_TMPPATH = SDCARD + "/LeChangeDownloadTmp/";
    
    /**
     * Returns the .mp4 path in slot 0 and the .jpg cover path in slot 1, sharing one base name,
     * and creates their parent folders first. A camera name containing an underscore would shift
     * every later field that the parsers read by position.
     */
    public static String[] getVideoAndCoverPath(String cameraName, String recodeType, long createTime) {
        String[] path = new String[2];
        Date now = new Date(createTime);
        Date end = new Date(createTime);
        SimpleDateFormat tf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
        // Date.getYear gives the year minus 1900, so the index is that value minus 114, padded to
        // two digits; a getYear of 120 gives "06".
        int yearIndex = now.getYear() - 115 + 1;
        String yearText = String.format("%02d", yearIndex);
        // The literal 0 fills field 3, the record length slot that resetVideoRecordLenth
        // overwrites, and everything after it is read back as the title.
        String pathname = ProviderManager.getAppProvider().getUserVideoPath() + tf.format(now) + "_" + cameraName + "_" + recodeType + "_0_" + recodeType + yearText + format.format(end);
        path[0] = pathname + ".mp4";
        path[1] = pathname + ".jpg";
        LocalFileManager.createFilePath(null, path[0]);
        LocalFileManager.createFilePath(null, path[1]);
        return path;
    }
    
    /**
     * Creates one directory level per call and recurses on the rest, under file when it is given.
     * A final segment with no slash after it, such as the file name, is never created. The result
     * reports only the first level.
     */
    public static boolean createFilePath(File file, String filePath) {
        boolean ret = false;
        int subindex = filePath.indexOf("/");
        if (subindex != -1) {
            // One leading slash is dropped and the search is redone, so the first segment is the
            // text up to the next slash.
            if (subindex == 0) {
                filePath = filePath.substring(subindex + 1, filePath.length());
                subindex = filePath.indexOf("/");
            }
            String path = filePath.substring(0, subindex);
            File fPath;
            if (file == null) {
                fPath = new File(path);
            } else {
                fPath = new File(file.getPath() + "/" + path);
            }
            if (fPath.exists()) {
                ret = true;
            } else if (fPath.mkdir()) {
                ret = true;
            }
            // Recursion goes on only if this level exists and text remains after the slash; a
            // trailing slash ends it.
            if (ret && subindex < filePath.length() - 1) {
                String exPath = filePath.substring(subindex + 1, filePath.length());
                createFilePath(fPath, exPath);
            }
        }
        return ret;
    }
    
    private static String getCacheUserId() {
        long userId = ProviderManager.getUserProvider().getUserId();
        return String.valueOf(userId);
    }
    
    /**
     * The mkdirs result is ignored, so the path is returned even if it could not be created.
     */
    public static String getUserImageDir() {
        String path = ProviderManager.getAppProvider().getUserVideoPath();
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
            }
        }
        return path;
    }
    
    public static String getUserVideoDir() {
        String path = ProviderManager.getAppProvider().getUserVideoPath();
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
            }
        }
        return path;
    }
    
    public static String getUserImageCacheDir() {
        String path = ProviderManager.getAppProvider().getUserSnapshotPath();
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
            }
        }
        return path;
    }
    
    /**
     * Keeps the first four fields (timestamp, camera, type, length) and replaces the title, e.g.
     * "T_cam_L_0_old.mp4" becomes "T_cam_L_0_new.mp4". A name with fewer than four fields throws.
     */
    public static String resetVideoTitle(String oldPath, String newTitleName) {
        int len = getUserVideoDir().length();
        String oldFileName = oldPath.substring(len).replace(VIDEO_END, "");
        String[] spilt = oldFileName.split("_");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 4; i++) {
            sb.append(spilt[i] + "_");
        }
        sb.append(newTitleName);
        String newFileName = sb.substring(0);
        return oldPath.replace(oldFileName, newFileName);
    }
    
    /**
     * Parses the bare file name as yyyyMMddHHmmss and falls back to the current time when parsing
     * gives null, then builds a new-layout name.
     */
    public static String resetOldVideoTitle(String oldPath, String newTitleName) {
        int len = getUserVideoDir().length();
        Date date = TimeUtils.stringToDate(oldPath.substring(len).replace(VIDEO_END, ""), "yyyyMMddHHmmss");
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat tf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        // The camera field is left empty and the type is "L", so getDeviceSNFromVideoFileName
        // returns "" for this name and the length reads as 0.
        String pathname = ProviderManager.getAppProvider().getUserVideoPath() + tf.format(date) + "__L_0_" + newTitleName;
        return pathname + VIDEO_END;
    }
    
    public static String resetVideoRecordLenth(String oldPath, int recordLength) {
        String newFilePath;
        int len = getUserVideoDir().length();
        // A null path yields the literal "default" rather than a file path.
        if(null == oldPath) {
            newFilePath = "default";
        } else {
            // The .mp4 suffix stays in the name here, so it is carried into the last field and
            // rejoined unchanged.
            String oldFileName = oldPath.substring(len);
            String[] spilt = oldFileName.split("_");
            // Field 3 is the record length; a name with fewer than four fields throws here.
            spilt[3] = String.valueOf(recordLength);
            StringBuffer sb = new StringBuffer();
            for (String string : spilt) {
                sb.append(string + "_");
            }
            // Drops the underscore added after the last field.
            String newFileName = sb.substring(0, sb.length() - 1);
            newFilePath = oldPath.replace(oldFileName, newFileName);
        }
        return newFilePath;
    }
    
    public static String getDeviceSNFromVideoFilePath(String videoFilePath) {
        int len = ProviderManager.getAppProvider().getUserVideoPath().length();
        String videoFileName = videoFilePath.substring(len);
        return getDeviceSNFromVideoFileName(videoFileName);
    }
    
    /**
     * Returns field 1, the camera name, or "" when the name has no underscore.
     */
    public static String getDeviceSNFromVideoFileName(String videoFileName) {
        String[] split = videoFileName.split("_");
        String deviceSN = "";
        if (split.length > 1) {
            deviceSN = split[1];
        }
        return deviceSN;
    }
    
    public static int getRecordLengthFromVideoFilePath(String videoFilePath) {
        int len = ProviderManager.getAppProvider().getUserVideoPath().length();
        String videoFileName = videoFilePath.substring(len);
        return getRecordLengthFromVideoFileName(videoFileName);
    }
    
    /**
     * Returns 0 when there are fewer than four fields or field 3 is not a number.
     */
    public static int getRecordLengthFromVideoFileName(String videoFileName) {
        String[] split = videoFileName.split("_");
        int recordlength = 0;
        if (split.length > 3) {
            try {
                recordlength = Integer.valueOf(split[3]);
            } catch (NumberFormatException e) {
            }
        }
        return recordlength;
    }
    
    /**
     * Every ".mp4" in the path becomes ".jpg", matching the cover written beside the video.
     */
    public static String getCoverPathOfVideo(String videoFilePath) {
        return videoFilePath.replace(VIDEO_END, PHOTO_END);
    }
    
    public static String getTitleFromVideoFilePath(String videoFilePath) {
        int len = ProviderManager.getAppProvider().getUserVideoPath().length();
        String videoFileName = videoFilePath.substring(len);
        return getTitleFromVideoFileName(videoFileName);
    }
    
    public static ArrayList<String> getTitleListFromVideoFilePaths(ArrayList<String> filePaths) {
        ArrayList<String> arrayTitleList = new ArrayList<String>();
        for (String filePath : filePaths) {
            String title = getTitleFromVideoFilePath(filePath);
            arrayTitleList.add(title);
        }
        return arrayTitleList;
    }
    
    /**
     * Returns the first collected .mp4 path under the video directory that contains the title
     * anywhere as a substring, so a title that also appears in another field can match; returns ""
     * when none does.
     */
    public static String getFilePathFromVideoFileTitle(String fileTitle) {
        ArrayList<String> filePaths = new ArrayList<String>();
        FileUtils.getFilePath(ProviderManager.getAppProvider().getUserVideoPath(), filePaths, VIDEO_END);
        for (String filePath : filePaths) {
            if (filePath.contains(fileTitle)) {
                return filePath;
            }
        }
        return "";
        
    }
    
    public static ArrayList<String> getTitleListFromVideoFilePaths(String path, String suffix) {
        ArrayList<String> filePaths = new ArrayList<String>();
        FileUtils.getFilePath(path, filePaths, suffix);
        return getTitleListFromVideoFilePaths(filePaths);
    }
    
    /**
     * Joins fields 4 onward with underscores, so a title that itself contains underscores
     * survives: "T_cam_L_0_my_clip.mp4" gives "my_clip". Fewer than five fields give "".
     */
    public static String getTitleFromVideoFileName(String videoFileName) {
        String[] split = videoFileName.replace(VIDEO_END, "").split("_");
        StringBuffer sb = new StringBuffer();
        for (int i = 4; i < split.length; i++) {
            sb.append(split[i] + "_");
        }
        return sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "";
    }
    
    /**
     * Drops the last character of the video path and appends "DownloadTmp", so ".../video/" gives
     * ".../videoDownloadTmp".
     */
    public static String getDownloadTmpDir() {
        String filePath = ProviderManager.getAppProvider().getUserVideoPath();
        int len = ProviderManager.getAppProvider().getUserVideoPath().length();
        return filePath.substring(0, len - 1) + "DownloadTmp";
    }
}
