package com.mm.android.mobilecommon.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image loader options shared by the account screens
 */
public class ImageLoadConfig {

    private static DisplayImageOptions sHeadImgOptions;

    /**
     * The user's head picture: cached in memory and on disk, turned by its EXIF data
     */
    public static synchronized DisplayImageOptions getfHeadImgOptions() {
        if (sHeadImgOptions == null) {
            sHeadImgOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true).build();
        }
        return sHeadImgOptions;
    }
}
