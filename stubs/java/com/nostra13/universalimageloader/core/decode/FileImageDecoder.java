// Stand-in for FileImageDecoder of the maker's build of Universal Image Loader, which the served 1.9.5
// lacks: a decoder that turns a downloaded picture file into a readable one. The served loader takes it
// as its loading (and progress) listener; when a picture cannot be decoded, the file in the disk cache
// goes through fileImageDecode and the result is shown.
package com.nostra13.universalimageloader.core.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

public interface FileImageDecoder extends ImageLoadingListener, ImageLoadingProgressListener {

    /** The file to load in place of the downloaded one (the same file when it needs no change). */
    File fileImageDecode(File file);

    @Override
    default void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        File cached = ImageLoader.getInstance().getDiskCache().get(imageUri);
        if (cached == null || !cached.exists() || !(view instanceof ImageView)) {
            return;
        }
        File decoded = fileImageDecode(cached);
        Bitmap bitmap = decoded == null ? null : BitmapFactory.decodeFile(decoded.getAbsolutePath());
        if (bitmap != null) {
            ((ImageView) view).setImageBitmap(bitmap);
        }
    }

    @Override
    default void onLoadingStarted(String imageUri, View view) {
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
