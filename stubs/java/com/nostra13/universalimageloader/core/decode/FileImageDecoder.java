/*
 * Stand-in for the file decoder of the maker's fork of Universal Image Loader, which no registry
 * serves. The fork takes a per-call decoder that turns a cached file into a plain image file; the
 * served loader takes none, so here the decoder rides in the listener arguments of the served
 * displayImage overloads and the served loader decodes the file as it is.
 */
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public interface FileImageDecoder extends ImageLoadingListener, ImageLoadingProgressListener {

    /** The plain image file for a cached file. */
    File fileImageDecode(File file);

    @Override
    default void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    default void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    }

    @Override
    default void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    default void onProgressUpdate(String imageUri, View view, int current, int total) {
    }
}
