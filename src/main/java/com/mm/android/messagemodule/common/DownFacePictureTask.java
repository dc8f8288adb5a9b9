/*
 * Downloads one face-detection picture from a device channel in the background. For the small
 * size, it also writes a 64×64 JPEG thumbnail. doInBackground logs in and queries face records in
 * a three-second window from the start time. It then downloads the last match and blocks on a
 * shared Event until the SDK callback invoke signals completion or ten seconds pass. onPostExecute
 * releases the login on the UI thread, reports the result code and both paths to the listener, and
 * updates the ImageView when its tag still matches.
 */
package com.mm.android.messagemodule.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.ImageView;

import com.company.NetSDK.CB_fDownLoadPosCallBack;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_INFO;
import com.company.NetSDK.MEDIAFILE_FACE_DETECTION_PARAM;
import com.company.NetSDK.NET_RECORDFILE_INFO;
import com.company.NetSDK.NET_TIME;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The String params passed to execute are never read, and the Integer result is one of the
 * DOWNLOAD_* codes.
 */
public class DownFacePictureTask extends AsyncTask<String, Integer, Integer> implements CB_fDownLoadPosCallBack {

    private static final String TAG = "DownFacePictureTask";

    /**
     * PICTURE_SMALL also triggers thumbnail generation, and any value other than these two leaves
     * emPicType at its default.
     */
    public static final int PICTURE_SMALL = 10;
    public static final int PICTURE_BIG = 11;

    //文件已存在
    public static final int DOWNLOAD_EXSITS = -1;
    //下载失败
    public static final int DOWNLOAD_FAILED = -2;
    //没有记录
    public static final int DOWNLOAD_NORECORD = -3;


    // 下载成功
    public static final int DOWNLOAD_SUCCESS = 0;

    /**
     * The 5 s timeout is used for the find calls and the 10 s timeout for waiting on download
     * completion.
     */
    public static final int TIME_OUT_5SEC = 5000;
    public static final int TIME_OUT_10SEC = 10000;

    /**
     * Shared between the worker thread, which waits on it, and the SDK callback, which sets bSet
     * and notifies.
     */
    private Event mEvent = new Event(false);

    private int mPictureSize;//人脸大小图
    /**
     * Handle from DownloadByRecordFile; it is stopped after the wait whether or not the download
     * finished.
     */
    private long mPlayHandle;

    private Device mDevice;

    private int mChannelNum;
    /**
     * Compared with the ImageView's tag in onPostExecute, so only a view still carrying this tag
     * is updated.
     */
    private String mTag;
    private String mBasePath;
    /**
     * If this file exists the task skips all work, and it is only written for PICTURE_SMALL.
     */
    private String mFacePicThumbPath;
    private String mFacePicPath;
    private String mStartTime;

    private Bitmap mBitmap;
    private ImageView mImageView;
    /**
     * Reused for a measuring pass and a decoding pass, with inSampleSize starting at 1.
     */
    private BitmapFactory.Options mOptions;

    public interface OnDownLoadFacePicListener{
        public void OnDownLoadFacePic(int mResult, String mFacePicPath, String mFacePicThumbPath);
    }
    private OnDownLoadFacePicListener mListener;

    public DownFacePictureTask(int mPictureSize, ImageView imageView, Device mDevice, int mChannelNum, String mTag,
                               String mBasePath, String mFacePicPath, String mFacePicThumbPath, String mStartTime,OnDownLoadFacePicListener listener) {
        this.mPictureSize = mPictureSize;
        this.mImageView = imageView;
        this.mDevice = mDevice;
        this.mChannelNum = mChannelNum;
        this.mTag = mTag;
        this.mBasePath = mBasePath;
        this.mFacePicThumbPath = mFacePicThumbPath;
        this.mFacePicPath = mFacePicPath;
        this.mStartTime = mStartTime;
        this.mListener  = listener;
        mOptions = new BitmapFactory.Options();
        mOptions.inSampleSize = 1;
        // The base directory tree is created eagerly here, and the outcome is only logged.
        LogHelper.d(TAG, createFilePath(null, mBasePath) ? "创建路径成功：" + mBasePath : "创建路径失败", null);
    }

    @Override
    protected Integer doInBackground(String... params) {

        // Returns the literal -2, the same value as DOWNLOAD_FAILED.
        if(null == mDevice){
            return -2;
        }

        File file = new File(mFacePicThumbPath);

        // The thumbnail, not the full picture, decides whether the download is skipped.
        if(file.exists()){
            LogHelper.d(TAG, "已有缩略图，不重复下载，任务结束", null);
            return DOWNLOAD_EXSITS;
        }else{

            // 登录设备
            LoginHandle handle = LoginModule.instance().getLoginHandle(mDevice);

            // A zero login handle means login failed, and the same handle is used later for the
            // download.
            long mFindHandle = handle.handle;
            if (mFindHandle == 0) {
                LogHelper.d(TAG, "登录设备失败", null);
                return DOWNLOAD_FAILED;
            } else {
                LogHelper.d(TAG, "登录设备成功", null);
            }

            MEDIAFILE_FACE_DETECTION_PARAM param = new MEDIAFILE_FACE_DETECTION_PARAM();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date date = null;
            try {
                // On a parse failure date stays null and the Calendar keeps the current time,
                // while startNetTime is still built from the raw string.
                date = format.parse(mStartTime);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }
            Calendar start = Calendar.getInstance();
            if(null != date){
                start.setTime(date);
            }

            // The window spans three seconds, e.g. a start of 12:00:00 gives an end of 12:00:03.
            start.add(Calendar.SECOND, 3);

            NET_TIME startNetTime = TimeUtils.String2NetTime(mStartTime, "yyyy-MM-dd HH:mm:ss");
            NET_TIME endNetTime = TimeUtils.Calendar2NetTime(start);

            param.stuStartTime = startNetTime;
            param.stuEndTime = endNetTime;
            param.nChannelID = mChannelNum;
            // 图片类型：小图=2，大图=1
            if (mPictureSize == PICTURE_SMALL) {
                param.emPicType = 2;
            } else if (mPictureSize == PICTURE_BIG) {
                param.emPicType = 1;
            }
            // 不获取详细信息
            param.bDetailEnable = false;

            //开始查询
            long mFindFileHandle = INetSDK.FindFileEx(mFindHandle, 6, param, TIME_OUT_5SEC);

            if (0 != mFindFileHandle) {

                // At most five records are fetched in one call, and each slot is allocated before
                // the call.
                MEDIAFILE_FACE_DETECTION_INFO[] infos = new MEDIAFILE_FACE_DETECTION_INFO[5];

                for (int i = 0; i < infos.length; i++) {
                    infos[i] = new MEDIAFILE_FACE_DETECTION_INFO();
                }

                // ret is the number of filled entries, and the find handle is closed right after,
                // before ret is checked.
                int ret = INetSDK.FindNextFileEx(mFindFileHandle, 6, infos, TIME_OUT_5SEC);

                LogHelper.d(TAG, "查询成功，查询到图片数量为" + ret, null);

                LogHelper.d(TAG, "关闭查询句柄", null);

                INetSDK.FindCloseEx(mFindFileHandle);

                if (ret > 0) {

                    // The last returned entry is downloaded, e.g. with ret 3 that is infos[2].
                    MEDIAFILE_FACE_DETECTION_INFO info = infos[ret - 1];

                    NET_RECORDFILE_INFO recordFile = new NET_RECORDFILE_INFO();

                    recordFile.ch = info.ch;
                    recordFile.nRecordFileType = 4;
                    recordFile.starttime = info.starttime;
                    recordFile.endtime = info.endtime;
                    recordFile.size = info.size;
                    // nPicIndex is split across two bytes, high byte into bImportantRecID and low
                    // byte into bHint, so 0x0102 gives 1 and 2.
                    recordFile.bImportantRecID = (byte) (info.nPicIndex >> 8);
                    recordFile.bHint = (byte) info.nPicIndex;
                    // Copies the path bytes into filename one by one, and the loop runs over
                    // szFilePath's length, so filename must be at least that long.
                    for (int i = 0; i < info.szFilePath.length; i++) {
                        recordFile.filename[i] = (char) info.szFilePath[i];
                    }
                    recordFile.starttime = info.starttime;
                    recordFile.driveno = info.bDriveNo;
                    recordFile.startcluster = info.nCluster;
                    LogHelper.d(TAG, "开始下载图片，路径为：" + mFacePicPath, null);

                    // 通过文件信息下载图片
                    mPlayHandle = INetSDK.DownloadByRecordFile(mFindHandle, recordFile, mFacePicPath, this);

                    // A zero handle means the download never started, and any file at mFacePicPath
                    // is deleted before failing.
                    if (0 == mPlayHandle) {
                        LogHelper.d(TAG, "Download picture failed:" + (INetSDK.GetLastError() & 0xffff), null);
                        File deleteFile = new File(mFacePicPath);
                        if (deleteFile.exists()) {
                            if (!deleteFile.delete()) {

                            }
                        }
                        return DOWNLOAD_FAILED;

                    } else {
                        // 等待10秒超时
                        try {
                            // wait releases the monitor, so the callback can enter its
                            // synchronized block and notify within the ten seconds.
                            synchronized (mEvent) {
                                mEvent.wait(TIME_OUT_10SEC);
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        INetSDK.StopDownload(mPlayHandle);

                        // bSet, not wait, tells completion from timeout, because wait returns the
                        // same way in both cases.
                        if (mEvent.bSet) {
                            LogHelper.d(TAG, "下载图片成功", null);
                        } else {
                            LogHelper.d(TAG, "等待超时，删除残缺图片：", null);
                            File deleteFile = new File(mFacePicPath);
                            if (deleteFile.exists()) {
                                if (!deleteFile.delete()) {

                                }
                            }
                            return DOWNLOAD_FAILED;
                        }

                        mEvent.resetEvent();

                        LogHelper.d(TAG, "生成缩略图", null);

                        if (mPictureSize == PICTURE_SMALL) {
                            try {
                                // The first pass only measures: with inJustDecodeBounds set,
                                // decodeFile fills outWidth and returns no bitmap.
                                mOptions.inJustDecodeBounds = true;
                                mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                                if (mOptions.outWidth > 64) {
                                    // The sample size is derived from width, e.g. 640 px gives
                                    // 640/64 = 10, and widths up to 64 keep 1.
                                    mOptions.inSampleSize = mOptions.outWidth / 64;
                                }
                                mOptions.inJustDecodeBounds = false;
                                mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                                if (null != mBitmap) {
                                    LogHelper.d(TAG, "生成缩略图成功", null);
                                    // Scaled to exactly 64×64 regardless of aspect ratio, then
                                    // saved as the thumbnail.
                                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 64, 64, false);
                                    saveBitmapToSDCard(mBitmap, mFacePicThumbPath);
                                }

                            } catch (OutOfMemoryError error) {
                                mOptions.inSampleSize = 10;
                                mBitmap = BitmapFactory.decodeFile(mFacePicPath, mOptions);
                                if (null != mBitmap) {
                                    mBitmap = Bitmap.createScaledBitmap(mBitmap, 50, 50, false);
                                    saveBitmapToSDCard(mBitmap, mFacePicThumbPath);
                                }
                            }
                        }
                    }

                } else {
                    // The query succeeded but matched no picture.
                    return DOWNLOAD_NORECORD;
                }
            } else {
                LogHelper.d(TAG, "查询图片失败 " + (INetSDK.GetLastError() & 0xffff), null);
                return DOWNLOAD_FAILED;
            }
        }

        // Reached only after a completed download, and thumbnail decode or save failures do not
        // change this result.
        return DOWNLOAD_SUCCESS;
    }

    @Override
    protected void onPostExecute(Integer result) {

        // Releases the device login, keyed by the device id as a string, once the background work
        // has ended.
        if (mDevice != null) {
            LoginManager.instance().release(String.valueOf(mDevice.getId()));
        }

        if(mListener != null){
            mListener.OnDownLoadFacePic(result,mFacePicPath,mFacePicThumbPath);
        }
        // When the tag matches, success shows mBitmap, DOWNLOAD_EXSITS leaves the view untouched,
        // and every other code shows the default face drawable.
        if (mImageView.getTag().equals(mTag)) {
            if (result == DOWNLOAD_SUCCESS) {
                mImageView.setImageBitmap(mBitmap);
            } else if (result != DOWNLOAD_EXSITS) {
                mImageView.setImageResource(R.drawable.message_eventlist_face);
            }
        }

    }


    /**
     * 下载图回调函数
     */
    @Override
    public void invoke(long lPlayHandle, int dwTotalSize, int dwDownLoadSize) {
        // A dwDownLoadSize of -1 is taken as the end-of-download signal, and other progress calls
        // are ignored.
        if (dwDownLoadSize == -1) {
            LogHelper.d(TAG, "下载图片完成，通知下载完成", null);
            synchronized (mEvent) {
                // The flag is set before notify, under the lock, so the woken waiter reads bSet as
                // true.
                mEvent.setEvent();
                mEvent.notify();
            }
        }

    }


    /**
     * 创建文件路径
     *
     * @param filePathCur 根目录
     * @param filePath    目标目录
     * @return true 创建目录成功，false创建目录失败
     */
    public static boolean createFilePath(File filePathCur, String filePath) {
        boolean bReturn = false;
        // Builds the tree one segment per call: a leading slash is dropped, the first segment is
        // made under filePathCur (or the working directory when it is null), and the rest
        // recurses. For example, "a/b/" makes a, then a/b, and returns true.
        int nPos = filePath.indexOf("/");
        if (nPos != -1) {
            if (nPos == 0) {
                filePath = filePath.substring(nPos + 1, filePath.length());
                nPos = filePath.indexOf("/");
            }
            String strPath = filePath.substring(0, nPos);
            File filePathNew;
            if (filePathCur == null) {
                filePathNew = new File(strPath);
            } else {
                filePathNew = new File(filePathCur.getPath() + "/" + strPath);
            }
            if (filePathNew.exists() || filePathNew.mkdir()) {
                // 逐级创建剩余目录，结果不影响返回值
                if (nPos < filePath.length() - 1) {
                    String strNext = filePath.substring(nPos + 1, filePath.length());
                    createFilePath(filePathNew, strNext);
                }
                bReturn = true;
            }
        }

        return bReturn;
    }

    /**
     * 保存图片
     *
     * @param bitmap      要保存的图片
     * @param strFileName 图片路径
     * @return true保存成功，false保存失败
     */
    public static boolean saveBitmapToSDCard(Bitmap bitmap, String strFileName) {
        boolean bReturn = false;
        // Returns false without writing unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File fCacheBitmap = null;
            FileOutputStream fileOutputStream = null;

            try {
                // The directory part keeps its trailing slash, e.g. "x/y/t.jpg" gives "x/y/", so
                // every segment is created, and the result is ignored.
                String strDir = strFileName.substring(0, strFileName.lastIndexOf('/') + 1);
                if (!createFilePath(null, strDir)) {

                }
                fCacheBitmap = new File(strFileName);
                fileOutputStream = new FileOutputStream(fCacheBitmap);
                // A null bitmap or a failed quality-100 JPEG compress deletes the file just opened
                // and returns false.
                if (bitmap == null || bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream) == false) {
                    bReturn = false;
                    if (fCacheBitmap != null) {
                        fCacheBitmap.delete();
                    }
                } else {
                    bReturn = true;
                }
            } catch (FileNotFoundException e) {
                if (fCacheBitmap != null) {
                    if (!fCacheBitmap.delete()) {

                    }
                }
                bReturn = false;
                e.printStackTrace();
            } catch (Exception e) {
                if (fCacheBitmap != null) {
                    if (!fCacheBitmap.delete()) {

                    }
                }
                bReturn = false;
                e.printStackTrace();
            } finally {
                // The stream is closed on every path, including after a failed write.
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        return bReturn;
    }
}
