/*
 * Displays local image files through a Universal Image Loader singleton that is created lazily.
 * The first display call initializes it from the view's context with a 3 MB memory cache, FIFO
 * task order and MD5-named disc cache files.
 */
package com.mm.android.mobilecommon.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

public class BaseImageLoader {

    /**
     * Stays null until the first display call; clearMemoryCache, pause and resume do nothing
     * before then.
     */
    private static ImageLoader sImageLoader;

    /**
     * The field is set before configuring, and display checks it to skip this setup on later
     * calls.
     */
    private static void init(Context mContext) {
        sImageLoader = ImageLoader.getInstance();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext)
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.threadPriority(Thread.NORM_PRIORITY)
				.memoryCacheSize(3 * 1024 * 1024) // 3M
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
    }


    public static void display(ImageView imageView, String path) {
        if (sImageLoader == null) {
            init(imageView.getContext());
        }
        sImageLoader.displayImage("file://" + path, imageView);
    }

    public static void display(ImageView imageView, String path, DisplayImageOptions options) {
        if (sImageLoader == null) {
            init(imageView.getContext());
        }
        sImageLoader.displayImage("file://" + path, imageView, options);
    }

	public static void clearMemoryCache() {
		if (sImageLoader != null && sImageLoader.isInited()) {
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
