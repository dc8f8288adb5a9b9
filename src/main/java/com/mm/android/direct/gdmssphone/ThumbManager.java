/*
 * Builds a combined group thumbnail from up to four cached channel snapshots and also keeps
 * per-group bitmaps behind soft references. init must run first, because makeThumb does nothing
 * while the context or pool is missing, and unInit shuts the pool down so later makeThumb calls
 * return at once. makeThumb reads and decodes files on the pool thread, then posts the bitmap
 * array to the caller's Handler, where the shared combine builder lays them out into the
 * ImageView. The group bitmap map is read and written only through getFavBitmap, putFavBitmap and
 * clear, which makeThumb does not use.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.widget.ImageView;

import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.utils.BitmapHelper;
import com.mm.android.mobilecommon.widget.combinebitmap.CombineBitmap;
import com.mm.android.mobilecommon.widget.combinebitmap.helper.Builder;
import com.mm.android.mobilecommon.widget.combinebitmap.layout.WechatLayoutManager;
import com.mm.android.mobilecommon.widget.combinebitmap.listener.OnProgressListener;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThumbManager {
    /**
     * Soft references let the collector reclaim cached bitmaps under memory pressure, so a stored
     * bitmap may later read back as null.
     */
    ConcurrentHashMap<Integer,  SoftReference<Bitmap>> mThumbMaps = new ConcurrentHashMap<Integer, SoftReference<Bitmap>>();
    private Context mContext;
    private Builder mBuilder;
    private ExecutorService mThreadPool;

    private ThumbManager() { }

    /**
     * Holder idiom: the instance is created the first time getInstace runs, and class loading
     * makes that creation thread-safe.
     */
    private static class Holder {
        private static final ThumbManager mInstance = new ThumbManager();
    }

    public static ThumbManager getInstace() {
        return Holder.mInstance;
    }

    public void init(Context context) {
        mContext = context;
        mBuilder = CombineBitmap.init(context);
        int processors = Runtime.getRuntime().availableProcessors();
        // Pool size is processors minus one, clamped to 2..4: 8 cores give min(7,4)=4, and 2 cores
        // give min(1,4)=1, raised to 2.
        mThreadPool = Executors.newFixedThreadPool(Math.max(2, Math.min(processors - 1, 4)));
    }

    public void unInit() {
        if (mThreadPool != null) {
            mThreadPool.shutdown();
            // shutdown lets tasks already queued finish, and nulling the field makes makeThumb
            // return early from now on.
            mThreadPool = null;
        }
    }

    public void makeThumb(final Handler handler, final ImageView imageView, final Group group, final OnProgressListener thumbListner) {
        // Returns without posting anything, so the ImageView keeps whatever image it already
        // shows.
        if (mContext == null || mThreadPool == null) {
            return;
        }
        final File cacheDir = mContext.getExternalCacheDir();
        // Falls back to the internal cache directory when external storage is unavailable.
        final String dir = (cacheDir != null ? cacheDir : mContext.getCacheDir()).getPath();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        mThreadPool.execute(new Runnable(){
            @Override
            public void run() {
                List<Integer> cids = group.getChannelIds();
                // An empty group shows the fixed placeholder on the handler thread, and the
                // builder and listener are never called.
                if (cids.size() == 0) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (imageView != null){
                                imageView.setImageResource(R.drawable.menu_list_favorite_noimage_bg);
                            }
                        }
                    });
                    return;
                }
                // inSampleSize only affects the placeholder decode below. With five or more
                // channels it stays at its default, which BitmapFactory treats as 1.
                if (cids.size() == 1) {
                    options.inSampleSize = 1;
                } else if (cids.size() < 5) {
                    options.inSampleSize = 2;
                }
                List<Bitmap> bitmaps = new ArrayList<Bitmap>();
                // At most four images are used, for indexes 0 to 3.
                for (int i = 0; i < cids.size() && i <= 3; i++) {
                    // cloud channels (id above 1000000) are cached per account
                    String imgPath = dir + File.separator + "thumbs" + File.separator + (cids.get(i) > 1000000 ? ProviderManager.getAccountCustomProvider().getUsername(3) + "###" + String.valueOf(cids.get(i)) : cids.get(i));
                    File file = new File(imgPath);
                    // A missing file yields the placeholder, but an existing file that fails to
                    // decode is skipped, so the array may be shorter than the channel count.
                    if(file.exists()){
                        Bitmap bitmap = BitmapHelper.getImage(file.getPath(), 100, 100);
                        if (bitmap != null) {
                            bitmaps.add(bitmap);
                        }
                    }else{
                        bitmaps.add(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.menu_list_favorite_channel_noimage_bg, options));
                    }

                }
                final Bitmap[] bs = bitmaps.toArray(new Bitmap[bitmaps.size()]);
                // The build runs on the handler thread because it sets the ImageView. mBuilder is
                // one shared instance that is reconfigured on every call.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        mBuilder.setLayoutManager(new WechatLayoutManager())
                                .setSize(180)
                                .setGap(3)
                                .setGapColor(Color.parseColor("#353E49"))
                                .setBitmaps(bs)
                                .setGroupId(group.getGroupId())
                                .setImageView(imageView)
                                .setOnProgressListener(thumbListner)
                                .build();
                    }
                });

            }
        });
    }

    /**
     * Returns null both when nothing was stored and when the bitmap was reclaimed.
     */
    public Bitmap getFavBitmap(int groupId){
        SoftReference<Bitmap> softReference = mThumbMaps.get(groupId);
        return softReference == null ? null : softReference.get();
    }

    public void putFavBitmap(int groupId, Bitmap bitmap){
        SoftReference<Bitmap> bitmapSoftReference = new SoftReference<Bitmap>(bitmap);
        mThumbMaps.put(groupId, bitmapSoftReference);
    }

    public void clear(){
        mThumbMaps.clear();
    }
}
