package com.mm.android.direct.cloud.utils;

import java.io.File;

/**
 * File helpers of the cloud storage downloads.
 */
public class FileHelper {

    /**
     * Moves from to to, replacing a file already there.
     */
    public static void renameFile(File from, File to) {
        if (to.exists()) {
            to.delete();
        }
        from.renameTo(to);
    }
}
