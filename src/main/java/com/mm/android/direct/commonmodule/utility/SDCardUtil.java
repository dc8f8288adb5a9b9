package com.mm.android.direct.commonmodule.utility;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The external storage as the old screens use it: its path as text, its state, and new recording
 * file names.
 */
public class SDCardUtil {

    public static String getSDCardPath() {
        return com.mm.android.mobilecommon.utils.SDCardUtil.getSDCardPath().getPath();
    }

    public static boolean isSDCardUseable() {
        return com.mm.android.mobilecommon.utils.SDCardUtil.hasSDCardExist();
    }

    /**
     * Whether there is room for a snapshot or a recording.
     */
    public static boolean checkSDCard() {
        return com.mm.android.mobilecommon.utils.SDCardUtil.hasEnoughFreeSpace();
    }

    /** Free bytes */
    public static long SDCardLeft() {
        return com.mm.android.mobilecommon.utils.SDCardUtil.getSDCardRemainSize();
    }

    /**
     * A new recording in videoDir: [0] the .dav file, [1] its still frame, the .jpg of the same name
     * beside it, as the local file pages list them; their thumbnails go to the .thumb folder beside
     * videoDir.
     */
    public static String[] createRecordPath(String videoDir) {
        return createPath(videoDir, ".dav");
    }

    public static String[] createRecordPathMP4(String videoDir) {
        return createPath(videoDir, ".mp4");
    }

    private static String[] createPath(String videoDir, String suffix) {
        File dir = new File(videoDir);
        File thumbDir = new File(dir.getParentFile(), ".thumb");
        dir.mkdirs();
        thumbDir.mkdirs();
        String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return new String[]{new File(dir, name + suffix).getPath(), new File(dir, name + ".jpg").getPath()};
    }
}
