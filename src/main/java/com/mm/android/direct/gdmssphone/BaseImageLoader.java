package com.mm.android.direct.gdmssphone;

import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * Wrapper around UniversalImageLoader for displaying local files.
 */
public class BaseImageLoader {

    /**
     * Stays null until the first display call, which is what the other methods check.
     */
    private static ImageLoader sImageLoader;

    private static void init() {
        sImageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(MyApplication.getInstance())
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .threadPriority(Thread.NORM_PRIORITY)
                .memoryCacheSize(3 * 1024 * 1024)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }

    public static void display(ImageView container, String url) {
        if(sImageLoader == null) {
            init();
        }

        sImageLoader.displayImage("file://" + url, container);
    }

    public static void display(ImageView container, String url, DisplayImageOptions options) {
        if(sImageLoader == null) {
            init();
        }
        sImageLoader.displayImage("file://" + url, container, options);
    }

    public static void clearMemoryCache() {
        if (sImageLoader != null) {
            sImageLoader.clearMemoryCache();
        }
    }

    public static void pause() {
        if (sImageLoader != null && sImageLoader.isInited()) {
            sImageLoader.pause();
        }
    }

    public static void resume() {
        if (sImageLoader != null && sImageLoader.isInited()) {
            sImageLoader.resume();
        }
    }
}
