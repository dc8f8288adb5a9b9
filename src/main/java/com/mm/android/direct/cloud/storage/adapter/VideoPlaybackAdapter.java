/*
 * Backs a sticky-header grid of video recordings for one device, where each row wraps a recording
 * with a source type (public cloud, private cloud or local). Callers append batches through
 * addRecordItems and remove them with the clear methods; the three per-type counters are kept in
 * step with those calls and drive the emptiness checks reported to the OnAdapterDataChanged
 * listener. getView binds a recycled cell, loads its thumbnail asynchronously and applies
 * edit-mode selection state, which lives in a uuid map that only public cloud rows can enter.
 * Headers group rows by the clock hour of their start time.
 */
package com.mm.android.direct.cloud.storage.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.mm.android.direct.cloud.storage.bean.AdapterRecordDataInfo;
import com.mm.android.direct.cloud.storage.bean.AdapterRecordDataInfo.AdapterRecordDataType;
import com.mm.android.direct.cloud.storage.utils.DHFileImageDecode;
import com.mm.android.direct.cloud.storage.utils.LocalFileManager;
import com.mm.android.direct.commonmodule.widget.CornerRectImageView;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.sticky.stickygridheaders.StickyGridHeadersSimpleAdapter;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class VideoPlaybackAdapter extends BaseAdapter implements StickyGridHeadersSimpleAdapter {
    /**
     * View-tag keys on the thumbnail view: they record which URL and password the recycled view
     * last loaded, so getView can skip reloading an unchanged image.
     */
    private final int IMAGE_URL_TAG = R.id.play_module_image_url;
    private final int IMAGE_PASSWORD_TAG = R.id.play_module_password;
    private Context context;
    private List<AdapterRecordDataInfo> mAdapterRecordDataInfo;
    private boolean isEditMode = false;
    private boolean isSelectAll = false;
    private boolean isCanBePullupToRefresh = true;
    /**
     * Selection state keyed by recording uuid; only public cloud rows are put here, and a key is
     * present only while that row is selected.
     */
    private HashMap<String, Boolean> mSelectedHashMap = new HashMap<>();

    // 倒序封装的过程中计数
    private int mPublicCloudRecordCount = 0;
    /**
     * Each counter grows only through setRecordCount and is zeroed by the matching clear method,
     * so it counts rows added since the last clear of that type.
     */
    private int mPrivateCloudRecordCount = 0;
    private int mLocalRecordCount = 0;
    /**
     * Optional listener told about emptiness, edit mode and selection changes; every call site
     * checks it for null first.
     */
    private OnAdapterDataChanged mOnAdapterDataChanged;
    private LayoutInflater mInflater;
    /**
     * Password used both to decode public cloud thumbnails and as a cache-check tag; loaded from
     * the device cache in the constructor and again by setPassword.
     */
    private String mPassword;
    /**
     * Built lazily by getLocalVideoOptions and then reused.
     */
    private DisplayImageOptions mLocalVideoImageOptions;
    private DisplayImageOptions mDisplayOptions;
    private String deviceCode;

    /**
     * Options for public cloud thumbnails: RGB_565 uses two bytes per pixel, the lock background
     * is shown while loading, for an empty URI and on failure, and results are cached in memory
     * and on disk.
     */
    private DisplayImageOptions getOptions() {
        DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(com.mm.logic.R.drawable.cloudstorage_body_lock_bg)
                .showImageForEmptyUri(com.mm.logic.R.drawable.cloudstorage_body_lock_bg)
                .showImageOnFail(com.mm.logic.R.drawable.cloudstorage_body_lock_bg)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        return mDisplayImageOptions;
    }

    /**
     * Only one listener is held; a later call replaces the earlier one, and passing null turns
     * notifications off.
     */
    public void setOnAdapterDataChangedListener(OnAdapterDataChanged onAdapterDataChanged) {
        mOnAdapterDataChanged = onAdapterDataChanged;
    }

    /**
     * Holds the cell's child views so a recycled convertView skips the findViewById lookups.
     */
    static class RecordViewHolder { // 录像列表适配器控件缓存器
        RelativeLayout mParentRl;
        View frameView;
        TextView txt_videoDuration;
        TextView txt_videoStartTime;
        ImageView check;
        ImageView downloaded;
        CornerRectImageView img_bg;

    }

    static class HeaderViewHolder { // 头部列表适配器控件缓存器
        TextView text;
    }

    /**
     * 将摄像机录像数据添加到列表
     *
     * @param recordInfoList
     */
    public void addRecordItems(List<RecordInfo> recordInfoList, AdapterRecordDataType adapterRecordDataType) {
        // A null or empty batch leaves rows, counters and listener untouched and triggers no
        // refresh.
        if (recordInfoList == null || recordInfoList.isEmpty()) { // 无录像无需添加到数
            return;
        }
        if (mAdapterRecordDataInfo == null) {
            mAdapterRecordDataInfo = new ArrayList<AdapterRecordDataInfo>();
        }
        AdapterRecordDataInfo adapterRecordDataInfo = null;
        List<AdapterRecordDataInfo> tmpRecordDataList = new ArrayList<AdapterRecordDataInfo>();
        int addCount = 0;
        // Sorts the caller's list in place, newest start time first; the batch is then appended
        // after existing rows, so order is newest-first only within each batch.
        Collections.sort(recordInfoList, new Comparator<RecordInfo>() {
            @Override
            public int compare(RecordInfo lhs, RecordInfo rhs) {
                return lhs.getStartTime() > rhs.getStartTime() ? -1 : (lhs.getStartTime() < rhs.getStartTime() ? 1 : 0);
            }
        });
        for (RecordInfo recordInfo : recordInfoList) {
            adapterRecordDataInfo = new AdapterRecordDataInfo();
            adapterRecordDataInfo.setDataType(adapterRecordDataType);
            adapterRecordDataInfo.setRecordInfo(recordInfo);
            tmpRecordDataList.add(adapterRecordDataInfo);
            addCount++;
        }
        // All rows of the batch share the single type passed in, so one setRecordCount call covers
        // the whole batch.
        mAdapterRecordDataInfo.addAll(tmpRecordDataList);

        setRecordCount(adapterRecordDataType, addCount);

        if (mOnAdapterDataChanged != null) {
            // The first flag reflects only public cloud rows, the second all three types together.
            mOnAdapterDataChanged.isDataEmpty(getPublicCloudRecordCount() == 0);
            mOnAdapterDataChanged.isAllRecordDataEmpty(isRecordEmpty());
        }

        // Titles of the .mp4 files in the user's video folder, used to spot public cloud
        // recordings that are already downloaded.
        ArrayList<String> fileExistTitle = LocalFileManager.getTitleListFromVideoFilePaths(
                ProviderManager.getAppProvider().getUserVideoPath(), ".mp4");
        String fileName = null;
        // Scans every row, not just the new batch; a public cloud row is marked downloaded when
        // the title of the local video path built from its serial code, "C" and start time is
        // among the existing titles. The flag is only ever set here, never cleared.
        for (AdapterRecordDataInfo info : mAdapterRecordDataInfo) {
            if (info.getDataType() == AdapterRecordDataType.PublicCloudRecord) {
                fileName = LocalFileManager.getTitleFromVideoFilePath(
                        LocalFileManager.getVideoAndCoverPath(info.getRecordInfo().getDeviceSnCode(),
                                "C", info.getRecordInfo().getStartTime())[0]);
                if ((fileExistTitle != null) && (fileExistTitle.contains(fileName))) {
                    info.setPublicRecordDownLoaded(true);
                }
            }
        }

        notifyDataSetChanged();
    }


    /**
     * 清除录像列表的数据项
     */
    public void clearItems() {
        // Nothing happens when the list is already null, so the listener is not notified twice for
        // repeated clears.
        if (mAdapterRecordDataInfo != null) {
            mAdapterRecordDataInfo.clear();
            // Setting the list to null makes getCount return 0 and lets addRecordItems create a
            // fresh list on the next batch.
            mAdapterRecordDataInfo = null;
            if (mSelectedHashMap != null) {
                mSelectedHashMap.clear();
            }
            clearPublicCloudRecordCount();
            clearPrivateCloudRecordCount();
            clearLocalRecordCount();
            if (mOnAdapterDataChanged != null && mSelectedHashMap != null) {
                mOnAdapterDataChanged.isDataEmpty(getPublicCloudRecordCount() == 0);
                mOnAdapterDataChanged.isAllRecordDataEmpty(isRecordEmpty());
                mOnAdapterDataChanged.selectedItemsCount(mSelectedHashMap.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 清除录像列表数据项，但不刷新列表
     */
    public void clearItemsData() {
        // Same reset as clearItems, but without notifyDataSetChanged and without the
        // isAllRecordDataEmpty callback; the caller must refresh the view itself.
        if (mAdapterRecordDataInfo != null) {
            mAdapterRecordDataInfo.clear();
            mAdapterRecordDataInfo = null;
            if (mSelectedHashMap != null) {
                mSelectedHashMap.clear();
            }
            clearPublicCloudRecordCount();
            clearPrivateCloudRecordCount();
            clearLocalRecordCount();
            if (mOnAdapterDataChanged != null) {
                mOnAdapterDataChanged.isDataEmpty(getPublicCloudRecordCount() == 0);// 公有云录像为空时通知到activity，以做提示
                if (mSelectedHashMap != null) {
                    mOnAdapterDataChanged.selectedItemsCount(mSelectedHashMap.size());
                }
            }
        }
    }

    /**
     * 清除录像列表的本地录像数据
     */
    public void clearLocalRecordItems() {
        if (mAdapterRecordDataInfo != null) {
            // Matching rows are gathered first and removed afterwards, because removing from the
            // list inside the for-each loop would throw ConcurrentModificationException.
            List<AdapterRecordDataInfo> tmpRecordDataList = new ArrayList<AdapterRecordDataInfo>();
            for (AdapterRecordDataInfo adapterRecordDataInfo : mAdapterRecordDataInfo) {
                if (adapterRecordDataInfo.getDataType() == AdapterRecordDataType.LocalRecord) {
                    tmpRecordDataList.add(adapterRecordDataInfo);
                }
            }
            mAdapterRecordDataInfo.removeAll(tmpRecordDataList);
            // The listener is not told about the change here; notifyDataSetChangedAndIsEmpty
            // reports the new emptiness state.
            clearLocalRecordCount();
            notifyDataSetChanged();
        }
    }

    /**
     * 清除录像列表的私有云录像数据
     */
    public void clearPrivateCloudRecordItems() {
        if (mAdapterRecordDataInfo != null) {
            List<AdapterRecordDataInfo> tmpRecordDataList = new ArrayList<AdapterRecordDataInfo>();
            for (AdapterRecordDataInfo adapterRecordDataInfo : mAdapterRecordDataInfo) {
                if (adapterRecordDataInfo.getDataType() == AdapterRecordDataType.PrivateCloudRecord) {
                    tmpRecordDataList.add(adapterRecordDataInfo);
                }
            }
            mAdapterRecordDataInfo.removeAll(tmpRecordDataList);
            clearPrivateCloudRecordCount();
            notifyDataSetChanged();
        }
    }

    /**
     * 清除空格用的按钮数据项
     */
    @Deprecated
    public void clearButtonItems() {
        // Empties the list but keeps the object and leaves the three counters unchanged.
        if (mAdapterRecordDataInfo != null) {
            mAdapterRecordDataInfo.clear();
            if (mSelectedHashMap != null) {
                mSelectedHashMap.clear();
            }
            if (mOnAdapterDataChanged != null && mSelectedHashMap != null) {
                mOnAdapterDataChanged.isDataEmpty(getPublicCloudRecordCount() == 0);
                mOnAdapterDataChanged.isAllRecordDataEmpty(isRecordEmpty());
                mOnAdapterDataChanged.selectedItemsCount(mSelectedHashMap.size());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 设置录像数量
     *
     * @param adapterRecordDataType
     * @param addCount
     */
    private void setRecordCount(AdapterRecordDataType adapterRecordDataType, int addCount) {
        // A type matching none of the three branches adds nothing to any counter.
        if (adapterRecordDataType == AdapterRecordDataType.PublicCloudRecord) {
            mPublicCloudRecordCount += addCount;
        } else if (adapterRecordDataType == AdapterRecordDataType.PrivateCloudRecord) {
            mPrivateCloudRecordCount += addCount;
        } else if (adapterRecordDataType == AdapterRecordDataType.LocalRecord) {
            mLocalRecordCount += addCount;
        }
    }

    private void clearPublicCloudRecordCount() {
        mPublicCloudRecordCount = 0;
    }

    private void clearPrivateCloudRecordCount() {
        mPrivateCloudRecordCount = 0;
    }

    private void clearLocalRecordCount() {
        mLocalRecordCount = 0;
    }

    /**
     * Tag key read from the parent view in getView.
     */
    final static private int PLAY_MODULE_FILE_SELECTED_ITEM = 12345;

    @Override
    public int getCount() {
        // Counts every row of every type, unlike the per-type counters.
        return mAdapterRecordDataInfo == null ? 0 : mAdapterRecordDataInfo.size();
    }

    public int getPublicCloudRecordCount() {
        return mPublicCloudRecordCount;
    }

    public int getPrivateCloudRecordCount() {
        return mPrivateCloudRecordCount;
    }

    public int getLocalRecordCount() {
        return mLocalRecordCount;
    }

    @Override
    public RecordInfo getItem(int position) {
        // Returns null only when the list is null; a position outside a non-null list throws
        // IndexOutOfBoundsException from ArrayList.get.
        return mAdapterRecordDataInfo == null ? null : mAdapterRecordDataInfo.get(position).getRecordInfo();
    }

    /**
     * 获取AdapterRecordDataInfo的数据
     *
     * @param position
     * @return
     */
    private AdapterRecordDataInfo getItemDate(int position) {
        // Returns the wrapper rather than the RecordInfo, giving access to its type and its
        // downloaded and thumbnail flags.
        return mAdapterRecordDataInfo == null ? null :  mAdapterRecordDataInfo.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they change whenever rows are added or removed in front of an
        // item.
        return position;
    }

    public boolean isPublicCloudRecordEmpty() {
        return mPublicCloudRecordCount == 0;
    }

    public boolean isPrivateCloudRecordEmpty() {
        return mPrivateCloudRecordCount == 0;
    }

    public boolean isLocalRecordEmpty() {
        return mLocalRecordCount == 0;
    }

    public boolean isSDCardRecordEmpty() {
        // Private cloud and local recordings together form this group; for example 0 private and 2
        // local rows gives false.
        return (mPrivateCloudRecordCount + mLocalRecordCount) == 0;
    }

    public boolean isRecordEmpty() {
        return (mPublicCloudRecordCount + mPrivateCloudRecordCount + mLocalRecordCount) == 0;
    }

    /**
     * 录像适配器数据源是三个计数
     * - 三个计数就是三个viewType
     */
    @Override
    public int getViewTypeCount() {
        // One view type is reported for each of the three counters.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the ordinal of the row's data type; a null list or an out-of-range
        // position yields -1.
        return (mAdapterRecordDataInfo != null &&
                // 防止数组越界
                position < (mAdapterRecordDataInfo == null ? 0 : mAdapterRecordDataInfo.size()) &&
                position >= 0)
                ? mAdapterRecordDataInfo.get(position).getDataType().ordinal() : -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        RecordViewHolder recordViewHolder;
        // Only a new cell inflates the layout and looks up its children; a recycled one reuses the
        // holder stored in its tag.
        if (convertView == null) {
            recordViewHolder = new RecordViewHolder();
            convertView = mInflater.inflate(R.layout.play_module_item_video_playback_grid, null);
            recordViewHolder.mParentRl = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
            recordViewHolder.txt_videoDuration = (TextView) convertView.findViewById(R.id.txt_video_duration);
            recordViewHolder.txt_videoStartTime = (TextView) convertView.findViewById(R.id.txt_video_start_time);
            recordViewHolder.check = (ImageView) convertView.findViewById(R.id.photo_checked);
            recordViewHolder.downloaded = (ImageView) convertView.findViewById(R.id.downloaded_icon);

            recordViewHolder.img_bg = (CornerRectImageView) convertView.findViewById(R.id.img_pic);
            convertView.setTag(recordViewHolder);
        } else {
            recordViewHolder = (RecordViewHolder) convertView.getTag();
        }
        LogUtil.debugLog("VideoPlaybackAdapter getView()", "position:" + position + "========type:" + type);
        // Both lookups return null when the list is null; the two text helpers then return empty
        // strings, so the early return below is reached safely.
        RecordInfo recordInfo = getItem(position);
        //将当前的子项信息设置给AdapterRecordDataInfo之后返回，用于AdapterRecordDataInfo的其它设置
        AdapterRecordDataInfo recordDataInfo = getItemDate(position);
        recordViewHolder.txt_videoDuration.setText(getVideoDuration(recordInfo));
        recordViewHolder.txt_videoStartTime.setText(getVideoStartTimeStr(recordInfo));


        if (recordDataInfo == null || recordInfo == null) {
            return convertView;
        }

        String imgUrl = recordInfo.getBackgroudThumbUrl();
        // A thumbnail is requested only for a non-empty URL and only when the view's stored
        // password or URL differs from the current one, so scrolling back to an unchanged cell
        // does not reload it.
        if (!TextUtils.isEmpty(imgUrl) && (isPasswordTagNotEqual(recordViewHolder, mPassword) || isImageUrlTagNotEqual(recordViewHolder, imgUrl))) {
            recordViewHolder.img_bg.setTag(IMAGE_URL_TAG, imgUrl);

            // The password tag is written only for public cloud rows, because only their decoder
            // depends on the password.
            if (recordInfo.getType().equals(RecordInfo.RecordType.PublicCloud)) {
                recordViewHolder.img_bg.setTag(IMAGE_PASSWORD_TAG, mPassword);

                // 加载背景图
                ImageLoaderConfiguration c = ImageLoaderConfiguration.createDefault(context);
                ImageLoader.getInstance().init(c);
                // Loading is asynchronous; the listener records on the row that its thumbnail
                // finished, which isSelectedThumbBackgroundLoaded reads later.
                ImageLoader.getInstance().displayImage(imgUrl, recordViewHolder.img_bg, mDisplayOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // 防止mAdapterRecordDataInfo数据已经清空，但viewHolder还来setThumbImageBackgroundLoaded(true),从而导致空指针
                        if(mAdapterRecordDataInfo!= null
                                && mAdapterRecordDataInfo.size() != 0
                                && position < mAdapterRecordDataInfo.size()
                                && position >= 0){
                            // The captured position is rechecked against the current list because
                            // rows may have been cleared or removed before the load completed.
                            mAdapterRecordDataInfo.get(position).setThumbImageBackgroundLoaded(true);
                        }

                        super.onLoadingComplete(imageUri, view, loadedImage);
                    }
                }, new DHFileImageDecode(DHFileImageDecode.encodeKey(mPassword), deviceCode));
            } else { // 本地录像
                // Non-public-cloud recordings are decoded with the device code only and use the
                // lazily built local options.
                ImageLoader.getInstance().displayImage(imgUrl, recordViewHolder.img_bg,
                        getLocalVideoOptions(), new DHFileImageDecode(deviceCode));
            }
        }


        // In edit mode only public cloud rows can be selected; all other rows hide their whole
        // parent layout.
        if (getEditMode()) {
            if (type == AdapterRecordDataType.PublicCloudRecord.ordinal()) { // 是公有云录像通过编辑模式
                recordViewHolder.check.setAlpha(1);
                // While select-all is on, binding a public cloud row also records its uuid in the
                // selection map, so rows shown later join the selection.
                if (isSelectAll) {
                    mSelectedHashMap.put(recordInfo.getUuid(), true);
                    recordViewHolder.check.setVisibility(View.VISIBLE);
                    // Selected cells are dimmed to 0.66 alpha with the check mark shown;
                    // unselected cells stay at full alpha.
                    recordViewHolder.img_bg.setAlpha(0.66f);
                } else {
                    recordViewHolder.check.setVisibility(isItemSelected(recordInfo.getUuid()) ? View.VISIBLE : View.GONE);
                    recordViewHolder.img_bg.setAlpha(isItemSelected(recordInfo.getUuid()) ? 0.66f : 1f);
                }
            } else {
                recordViewHolder.mParentRl.setVisibility(View.GONE);
            }
        } else {
            // This undoes the GONE set in edit mode for non-public rows; public cloud rows never
            // had their parent hidden.
            if (type != AdapterRecordDataType.PublicCloudRecord.ordinal()) { // 不是公有云录像，全部都显示
                recordViewHolder.mParentRl.setVisibility(View.VISIBLE);
            }
            recordViewHolder.check.setVisibility(View.GONE);
            recordViewHolder.img_bg.setAlpha(1f);
        }

        // The download icon follows the flag set by addRecordItems or updateDownloadedItem.
        recordViewHolder.downloaded.setVisibility(recordDataInfo.isPublicRecordDownLoaded() ? View.VISIBLE : View.GONE);
        String posForSelected = (String) parent.getTag(PLAY_MODULE_FILE_SELECTED_ITEM);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final HeaderViewHolder holder;
        if (convertView == null) {
            // Pad mode uses a separate header layout; the choice is made only when a header view
            // is first inflated.
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                convertView = LayoutInflater.from(context).inflate(R.layout.play_module_query_record_list_header_item_pad, null);
            } else {
                convertView = LayoutInflater.from(context).inflate(R.layout.play_module_query_record_list_header_item, null);
            }
            holder = new HeaderViewHolder();
            holder.text = (TextView) convertView.findViewById(com.mm.logic.R.id.text);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.text.setText(getHeaderTitle(position));

        return convertView;
    }

    /**
     * Truncates the start time to the hour and formats it as HH:mm in the default locale; for
     * example 14:37:22 gives "14:00".
     */
    private String getHeaderTitle(int position) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getItem(position).getStartTime());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        SimpleDateFormat df = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return df.format(calendar.getTime());
    }

    @Override
    public long getHeaderId(int position) {
        // Rows whose start times fall in the same local clock hour get the same id, the epoch
        // millisecond of that hour's start, and so share one header; for example 14:05 and 14:55
        // on the same day both map to 14:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(getItem(position).getStartTime());
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar.getTime().getTime();
    }

    /**
     * 判断URL是否改变
     *
     * @param recordViewHolder
     */
    private boolean isImageUrlTagNotEqual(RecordViewHolder recordViewHolder, String imgUrl) {
        // A view that has never loaded anything has a null tag and counts as changed.
        return recordViewHolder.img_bg.getTag(IMAGE_URL_TAG) == null || !imgUrl.equals(recordViewHolder.img_bg.getTag(IMAGE_URL_TAG));
    }

    /**
     * 判断密码是否发生更改
     *
     * @param recordViewHolder
     * @param password
     * @return
     */
    private boolean isPasswordTagNotEqual(RecordViewHolder recordViewHolder, String password) {
        // Calls equals on the password argument, so it relies on mPassword being non-null whenever
        // the stored tag is non-null.
        return recordViewHolder.img_bg.getTag(IMAGE_PASSWORD_TAG) == null || !password.equals(recordViewHolder.img_bg.getTag(IMAGE_PASSWORD_TAG));
    }

    /**
     * 从缓存区获取密码
     *
     * @param snCode
     * @return
     */
    private String getPasswordFromCache(String snCode) {
        // Looks the device up by serial code in the device table for the current account; when its
        // cloud password is empty, the serial code itself is used as the password.
        DeviceDao dao = DeviceDao.getInstance(context, ProviderManager.getAccountCustomLogicProvider().getUsername(3));
        DeviceEntity deviceEntity = dao.getDeviceBySN(snCode);
        String password = deviceEntity.getCloudFreePwd();
        if (TextUtils.isEmpty(password)) {
            password = snCode;
        }
        return password;
    }

    public void setPassword() {
        // Reloads the password for this adapter's device; later getView calls see the new value
        // through the password tag check and reload affected thumbnails.
        mPassword = getPasswordFromCache(deviceCode);
    }

    /**
     * 获取开始时间
     *
     * @param
     * @return
     */
    private String getVideoStartTimeStr(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return "";
        }
        // Start time is in epoch milliseconds and is shown as local 24-hour HH:mm:ss.
        Date date = new Date(recordInfo.getStartTime());
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return dateFormat.format(date);
    }

    /**
     * 获取视频时长
     *
     * @param recordInfo
     * @return
     */
    private String getVideoDuration(RecordInfo recordInfo) {
        if (recordInfo == null) {
            return "";
        }

        String min = "'";
        String second = "\"";
        // Duration is truncated to whole seconds; for example start 0 and end 125000 ms gives 125
        // s, so 2 minutes and 5 seconds, rendered as 02'05".
        long totalSecond = (recordInfo.getEndTime() - recordInfo.getStartTime()) / 1000;
        long minus = totalSecond / 60;
        long seconds = totalSecond % 60;
        String ret;

        if (minus > 0) {
            ret = String.format("%02d" + min + "%02d" + second, minus, seconds);
        } else {
            // Under a minute only seconds are shown; for example 45 s renders as 45".
            ret = String.format("%02d" + second, seconds);
        }

        return ret;
    }

    @SuppressLint("SimpleDateFormat")
    public VideoPlaybackAdapter(Context context, String deviceCode) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.deviceCode = deviceCode;
        mDisplayOptions = getOptions();
        mPassword = getPasswordFromCache(deviceCode);
    }

    public void changeEditMode(boolean isEdit) { // 切换选择模式
        // Acts only when the requested mode differs from the current one, so repeated calls
        // neither notify nor refresh.
        if (!(isEdit && isEditMode || !isEdit && !isEditMode)) {
            // Leaving edit mode discards the selection and the select-all flag; entering it keeps
            // whatever the map holds.
            if (!isEdit) {
                mSelectedHashMap.clear();
                isSelectAll = false;
            }
            isEditMode = isEdit;

            if(mOnAdapterDataChanged != null){
                mOnAdapterDataChanged.isEditMode(isEditMode);
            }

            notifyDataSetChanged();
        }
    }

    public boolean hasItemSelected() {
        return mSelectedHashMap.size() > 0;
    }

    /**
     * Always returns a new list, empty when there is no data.
     */
    public ArrayList<RecordInfo> getSelectedItem() {

        ArrayList<RecordInfo> selectedItemList;
        if (mAdapterRecordDataInfo == null || mSelectedHashMap == null) {
            selectedItemList = new ArrayList<RecordInfo>();
        } else {
            selectedItemList = new ArrayList<RecordInfo>();
            Set<String> selKeys = mSelectedHashMap.keySet();
            Iterator<String> iterator = selKeys.iterator();
            String uuid;
            // For each selected uuid, the first public cloud row with that uuid is added; the
            // output follows the HashMap's key order, not list order, and uuids with no matching
            // row are skipped.
            while (iterator.hasNext()) {
                uuid = iterator.next();
                for (AdapterRecordDataInfo temp : mAdapterRecordDataInfo) {
                    if (temp.getDataType() == AdapterRecordDataType.PublicCloudRecord && uuid.equals(temp.getRecordInfo().getUuid())) {
                        selectedItemList.add(temp.getRecordInfo());
                        break;
                    }
                }
            }
        }
        return selectedItemList;
    }

    public boolean getEditMode() {
        return isEditMode;
    }

    public void changeItemSelect(int position) {
        RecordInfo recordInfo = getItem(position);
        if (mAdapterRecordDataInfo != null && mSelectedHashMap != null) {
            // Toggles the uuid only for public cloud rows; other rows still refresh the listener
            // and the view but leave the selection unchanged.
            if (recordInfo != null && mAdapterRecordDataInfo.get(position).getDataType() == AdapterRecordDataType.PublicCloudRecord) {
                if (mSelectedHashMap.containsKey(recordInfo.getUuid())) {
                    mSelectedHashMap.remove(recordInfo.getUuid());
                } else {
                    mSelectedHashMap.put(recordInfo.getUuid(), true);
                }
            }
            // Select-all turns on once the selection size reaches the public cloud count; for
            // example with 3 public rows, selecting the third gives 3 >= 3, so true.
            isSelectAll = mSelectedHashMap.size() >= getPublicCloudRecordCount() ? true : false;

            if (mOnAdapterDataChanged != null) {
                mOnAdapterDataChanged.selectedItemsCount(mSelectedHashMap.size());
                mOnAdapterDataChanged.isDataAllSelected(isSelectAll);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isItemSelected(String uuid) {
        // A uuid absent from the map reads as false, and so does a null map.
        return mSelectedHashMap != null && mSelectedHashMap.containsKey(uuid) ? mSelectedHashMap.get(uuid) : false;
    }

    public void changeAllSelect(boolean isCheck) {
        if (mAdapterRecordDataInfo == null || mSelectedHashMap == null) {
            return;
        }
        // With isCheck true every public cloud uuid is added; with false the map is emptied, and
        // rows of other types are skipped either way.
        for (AdapterRecordDataInfo recordInfo : mAdapterRecordDataInfo) {
            if (recordInfo == null || recordInfo.getDataType() != AdapterRecordDataType.PublicCloudRecord) {
                continue;
            }
            if (isCheck) {
                mSelectedHashMap.put(recordInfo.getRecordInfo().getUuid(), true);
            } else {
                mSelectedHashMap.clear();
            }
        }
        // The flag is set straight from the argument rather than recomputed from the map size.
        isSelectAll = isCheck;
        if (mOnAdapterDataChanged != null) {
            mOnAdapterDataChanged.selectedItemsCount(mSelectedHashMap.size());
            mOnAdapterDataChanged.isDataAllSelected(isSelectAll);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        return isSelectAll;
    }

    public boolean isCanBePullupToRefresh() {
        return isCanBePullupToRefresh;
    }

    public void setCanBePullupToRefresh(boolean isCanBePullupToRefresh) {
        this.isCanBePullupToRefresh = isCanBePullupToRefresh;
    }

    public void notifyDataSetChangedAndIsEmpty() {
        if (mOnAdapterDataChanged != null) {
            // Reports only the all-types emptiness, then refreshes the grid; this is the refresh
            // point after updateDownloadedItem or a clear that skips notification.
            mOnAdapterDataChanged.isAllRecordDataEmpty(isRecordEmpty());
        }
        notifyDataSetChanged();
    }

    /**
     * 判断对应的缩略图是否已经加载完成
     *
     * @param selectedRecordInfo
     * @return
     */
    public boolean isSelectedThumbBackgroundLoaded(RecordInfo selectedRecordInfo) {
        // 空数据时直接返回，防止闪退
        if (null == mAdapterRecordDataInfo
                || null == mSelectedHashMap
                || mAdapterRecordDataInfo.size() == 0) {
            return false;
        }
        // Rows are matched by record id with ==, and the first match's thumbnail flag is returned;
        // an unknown id gives false.
        for (AdapterRecordDataInfo info : mAdapterRecordDataInfo) {
            if (info.getRecordInfo().getId() == selectedRecordInfo.getId()) {
                return info.isThumbImageBackgroundLoaded();
            }
        }
        return false;
    }

    /**
     * Same settings as getOptions, but built once and reused for every local thumbnail request.
     */
    public DisplayImageOptions getLocalVideoOptions() {
        if (mLocalVideoImageOptions == null) {
            mLocalVideoImageOptions = new DisplayImageOptions.Builder()
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .showImageOnLoading(com.mm.logic.R.drawable.cloudstorage_body_lock_bg)
                    .showImageForEmptyUri(com.mm.logic.R.drawable.cloudstorage_body_lock_bg)
                    .showImageOnFail(com.mm.logic.R.drawable.cloudstorage_body_lock_bg)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();
        }

        return mLocalVideoImageOptions;
    }


    /**
     * 更新被下载的item在列表中的视图
     *
     * @param id
     */
    public void updateDownloadedItem(long id) {
        if (null == mAdapterRecordDataInfo || mAdapterRecordDataInfo.size() == 0) {
            return;
        }
        // Marks every row whose record id matches, regardless of type, but does not refresh the
        // view; a later notifyDataSetChanged is needed before the download icon appears.
        for (AdapterRecordDataInfo info : mAdapterRecordDataInfo) {
            if (info == null) {
                continue;
            }
            if (info.getRecordInfo().getId() == id) {
                info.setPublicRecordDownLoaded(true);
            }
        }
    }

}
