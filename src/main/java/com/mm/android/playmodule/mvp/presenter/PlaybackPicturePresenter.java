/*
 * Drives playback of recorded pictures for one channel over a time window, between a view and a
 * model. openPlaybackPic reads a bundle with a channel id and either Date objects or separate date
 * and time fields. It resolves the device and channel through the model, builds a fresh
 * PlaybackPictureManager with this presenter as its callback, and asks the model to start. The
 * manager reports back through the callback methods, which update the view and the flags
 * mIsOpened, mIsRefresh, mIsPlayFinished and mIsPlaying. Those flags gate snapshot, seek and
 * play/pause, while stop and close tear the session down.
 */
package com.mm.android.playmodule.mvp.presenter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Pair;

import com.company.NetSDK.NET_TIME;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.utils.FileUtils;
import com.mm.android.mobilecommon.utils.SDCardUtil;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.constract.PlaybackPictureConstract;
import com.mm.android.playmodule.mvp.model.IPlaybackPictureModle;
import com.mm.android.playmodule.mvp.model.PlaybackPictureModel;
import com.mm.android.playmodule.playback.image.PlaybackPictureCallBack;
import com.mm.android.playmodule.playback.image.PlaybackPictureManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Date;

/**
 * The constructor always builds a PlaybackPictureModel and casts it to M, so M must be a type that
 * model implements.
 */
public class PlaybackPicturePresenter<T extends PlaybackPictureConstract.View, M extends IPlaybackPictureModle> extends BasePresenter<T> implements PlaybackPictureConstract.Presenter, PlaybackPictureCallBack {

    protected M mModel;
    /**
     * close(false) empties both directories whatever the device type, so files kept here last only
     * until the next close or open.
     */
    private static final String TEMP_PATH = SDCardUtil.getSDCardPath().getPath() + "/snapshot/playback/";//存放下载图片的原始文件路径
    private static final String ALARMBOX_PATH = SDCardUtil.getSDCardPath().getPath() + "/snapshot/alarmboxplayback/";//存放下载图片的原始文件路径
    /**
     * Set only once the device and channel resolve, and nulled by close(false); onFinish moves the
     * progress display back to mStarTime.
     */
    private NET_TIME mStarTime;
    private NET_TIME mEndTime;
    /**
     * Kept so replay can reopen the same picture; close(false) nulls it, so replay after a full
     * close passes null and openPlaybackPic returns at once.
     */
    private Bundle mBundle;

    /**
     * Replaced on each open that resolves a channel; the old one has its callback detached first,
     * so its late events never reach this presenter.
     */
    PlaybackPictureManager mPicManager;
    private Bitmap mCurrentBitmap;
    protected PlayHelper.PlayDeviceType mPlayDeviceType = PlayHelper.PlayDeviceType.common;//播放设备类型 <pre>{@link PlayHelper.PlayDeviceType}</pre>
    boolean mIsFullScreen = true;//是否全屏模式
    /**
     * Set by startShowPicture and cleared by close(false); snapShot, seekAction and playOrPause do
     * nothing while it is false.
     */
    private boolean mIsOpened = false;//已打开
    /**
     * Set by stop, cleared by close(false) and by startShowPicture.
     */
    private boolean mIsRefresh = false;//已停止，等待刷新
    /**
     * Set by onFinish or an error of type 6, cleared by playOrPause and startShowPicture.
     */
    private boolean mIsPlayFinished = false;//播放结束
    private boolean mIsPlaying = false;//正在播放
    /**
     * zoomAction treats 0 as no selection and passes mChooseId - 1 to the view, so an id of 3
     * zooms view index 2.
     */
    private int mChooseId = 0;//选中的index

    Context mContext = null;


    public PlaybackPicturePresenter(T view) {
        super(view);
        mContext = ProviderManager.getAppProvider().getAppContext();
        mModel = (M) new PlaybackPictureModel();
    }

    public void setPlayDeviceType(PlayHelper.PlayDeviceType playDeviceType) {
        mPlayDeviceType = playDeviceType;
    }

    public PlayHelper.PlayDeviceType getPlayDeviceType() {
        return mPlayDeviceType;
    }

    @Override
    public void dispatchIntentData(Intent intent) {

    }

    @Override
    public void dispatchBundleData(Bundle bundle) {
        openPlaybackPic(bundle);
    }

    @Override
    public Bitmap getCurBitmap() {
        return mCurrentBitmap;
    }

    @Override
    public boolean isPlaying() {
        return mIsPlaying;
    }

    @Override
    public void openPlaybackPic(Bundle bundle) {
        // Returning here comes before close, so a null or empty bundle leaves the current playback
        // running.
        if (null == bundle || bundle.isEmpty()) {
            return;
        }
        /**
         * 先停止上一个画面的拉流操作
         */
        close(false);

        // Unlike the alarm box type below, a common_push type set by an earlier bundle stays when
        // this flag is absent.
        boolean isPushEvent = bundle.getBoolean("isPushEvent", false);
        if (isPushEvent) {
            setPlayDeviceType(PlayHelper.PlayDeviceType.common_push);
        }

        // Checked after the push flag, so the alarm box type wins when both are set. An alarm box
        // type left by an earlier bundle is dropped when this bundle lacks the alarm box flag.
        boolean isAlarmBoxPush = bundle.getBoolean("isAlarmBoxPushEvent", false);
        if (isAlarmBoxPush) {
            setPlayDeviceType(PlayHelper.PlayDeviceType.alarmbox_push);
        } else if (mPlayDeviceType == PlayHelper.PlayDeviceType.alarmbox_push) {
            setPlayDeviceType(PlayHelper.PlayDeviceType.common);
        }

        // Stored before the device lookup, so replay retries even a bundle whose channel was not
        // found.
        mBundle = bundle;
        //如果已经显示bitmap了,就清除掉
        if (mCurrentBitmap != null) {
            // The view is cleared before the bitmap is recycled so it never draws a recycled
            // bitmap.
            mView.get().updatePicView(null);
            mCurrentBitmap.recycle();
            mCurrentBitmap = null;
        }

        // Without a channelId nothing opens, but close has already reset the view, so the window
        // ends up empty.
        int channelId = bundle.getInt("channelId", -1);
        NET_TIME startTimeSt;
        NET_TIME endTimeSt;
        if (channelId != -1) {
            Date startTime = (Date) bundle.getSerializable("startTime");
            Date endTime = (Date) bundle.getSerializable("endTime");
            // Both times share the same year, month and day, so the window lies within one day;
            // missing fields count as 0, e.g. startHour 9 and endHour 10 alone give a one-hour
            // window from 9:00:00.
            if (startTime == null) {
                int year = bundle.getInt("year", 0);
                int month = bundle.getInt("month", 0);
                int day = bundle.getInt("day", 0);
                int startHour = bundle.getInt("startHour", 0);
                int startMinute = bundle.getInt("startMinute", 0);
                int startSecond = bundle.getInt("startSecond", 0);
                int endHour = bundle.getInt("endHour", 0);
                int endMinute = bundle.getInt("endMinute", 0);
                int endSecond = bundle.getInt("endSecond", 0);
                startTimeSt = new NET_TIME();
                startTimeSt.dwYear = year;
                startTimeSt.dwMonth = month;
                startTimeSt.dwDay = day;
                startTimeSt.dwHour = startHour;
                startTimeSt.dwMinute = startMinute;
                startTimeSt.dwSecond = startSecond;

                endTimeSt = new NET_TIME();
                endTimeSt.dwYear = year;
                endTimeSt.dwMonth = month;
                endTimeSt.dwDay = day;
                endTimeSt.dwHour = endHour;
                endTimeSt.dwMinute = endMinute;
                endTimeSt.dwSecond = endSecond;
            } else {
                startTimeSt = TimeUtils.Date2NetTime(startTime);
                endTimeSt = TimeUtils.Date2NetTime(endTime);
            }

            Device device;
            // Ids of 1000000 or more name ChannelEntity records by id minus 1000000, e.g. 1000042
            // looks up entity 42; smaller ids are looked up as local channels.
            if (channelId >= 1000000) {
                ChannelEntity channelEntity = mModel.getChannelEntityById(channelId - 1000000);
                device = channelEntity == null ? null : mModel.getDeviceEntity(channelEntity.getDeviceSN()).toDevice();
            } else {
                device = mModel.getDeviceByChannelId(channelId);
            }
            // On a missing device or channel the toast is shown and no manager is created, so
            // mPicManager and the times keep their earlier values.
            if (device == null) {
                mView.get().showToastInfo(R.string.push_chn_not_exist, 0);
                return;
            }

            final Channel channel;
            // The entity is fetched a second time here and converted to a Channel.
            if (channelId >= 1000000) {
                ChannelEntity channelEntity = mModel.getChannelEntityById(channelId - 1000000);
                channel = channelEntity.toChannel();
            } else {
                channel = mModel.getChannelById(channelId);
            }
            if (channel == null) {
                mView.get().showToastInfo(R.string.push_chn_not_exist, 0);
                return;
            }
            // The model receives the channel's number within the device, not its id.
            int channelNum = channel.getNum();
            mStarTime = startTimeSt;
            mEndTime = endTimeSt;
            if (mPicManager != null) {
                mPicManager.setCallback(null);
                mPicManager.unInit();
            }
            mPicManager = new PlaybackPictureManager();
            mPicManager.setCallback(this);

            // The alarm box type gets its own directory and a key path; other types set only the
            // base directory.
            if (mPlayDeviceType == PlayHelper.PlayDeviceType.alarmbox_push) {
                mPicManager.setBaseFilePath(ALARMBOX_PATH); //原始文件路径
                mPicManager.setKeyPath(ProviderManager.getDMSSMainProvider().getAlarmboxFileKeyPath()); //密钥路径
            } else {
                mPicManager.setBaseFilePath(TEMP_PATH); //原始文件路径
            }
            // The dialog stays up until startShowPicture, stop or close hides it.
            mView.get().showProgressDialog(R.string.common_msg_connecting, false);//连接中

            // Results come back asynchronously through the callback methods of this class.
            mModel.playPictures(mPicManager, device, channelNum, startTimeSt, endTimeSt);
        }
    }

    @Override
    public boolean isFullScreenMode() {
        return mIsFullScreen;
    }

    @Override
    public void playOrPause() {
        // The finished flag is cleared even when nothing is opened and the call is skipped.
        mIsPlayFinished = false;
        if (mPicManager != null && mIsOpened) {
            mPicManager.playOrPause();
        }
    }

    @Override
    public void stop() {
        if (null != mPicManager) {
            // Unlike close(false), stop keeps the bundle, the times, mIsOpened and the downloaded
            // files, so getCurState then reports refresh.
            mPicManager.stopDownLoadAndShowPictures();
        }
        mIsRefresh = true;
        mCurrentBitmap = null;
        mView.get().resetUI(false);
        mView.get().hideProgressDialog();
    }

    @Override
    public void close(boolean isRefresh) {
        // true only stops; false also clears the session, recycles the bitmap, resets the view in
        // its closed form and deletes files from both directories. The manager is stopped but
        // keeps its callback until unInit or the next open.
        if (isRefresh) {
            this.stop();
        } else {
            if (mPicManager != null) {
                mPicManager.stopDownLoadAndShowPictures();
            }
            mStarTime = null;
            mEndTime = null;

            mBundle = null;
            mIsOpened = false;
            mIsRefresh = false;
            recycleRes();
            mView.get().resetUI(true);
            mView.get().hideProgressDialog();

            FileUtils.deleteFilesOfDirectory(TEMP_PATH);
            FileUtils.deleteFilesOfDirectory(ALARMBOX_PATH);
        }
    }

    @Override
    public void replay() {
        // Goes through dispatchBundleData so a reopen follows the same path as the first open,
        // including close(false).
        this.dispatchBundleData(mBundle);
    }

    private void recycleRes() {
        if (mCurrentBitmap != null) {
            mView.get().updatePicView(null);
            mCurrentBitmap.recycle();
            mCurrentBitmap = null;
        }
    }

    @Override
    public void unInit() {
        // The manager reference is kept, so after this only a new open replaces it.
        if (mPicManager != null) {
            mPicManager.setCallback(null);
            mPicManager.unInit();
        }
    }

    @Override
    public void snapShot() {
        // Snapshots are taken only while opened, not finished and not stopped; in any other state
        // the call does nothing.
        if (mPicManager != null && mIsOpened && !mIsPlayFinished && !mIsRefresh) {
            if (!mPicManager.savePicture()) {
                mView.get().showToastInfo(R.string.preview_snapshot_failed, 0);
                return;
            }
            mView.get().showSnapShotView(mPicManager.getSnapPath());
        }
    }

    @Override
    public int getSelectedIndex() {
        return mChooseId;
    }

    @Override
    public int updateSelectedIndex(int index) {
        mChooseId = index;
        return index;
    }

    public enum WinState {
        refresh, playFinish, notOpen;
    }

    @Override
    public WinState getCurState() {
        // Finished takes precedence over refresh; when neither flag is set the state is notOpen,
        // even during playback.
        WinState state = mIsPlayFinished ? WinState.playFinish : (mIsRefresh ? WinState.refresh : WinState.notOpen);
        return state;
    }

    @Override
    public boolean isOpened() {
        return mIsOpened;
    }

    @Override
    public void zoomAction(boolean isOut) {
        // 0 means no window is selected, so there is nothing to zoom.
        if (mChooseId == 0) {
            return;
        }

        mView.get().zoomView(isOut, mChooseId - 1);
    }

    @Override
    public void switchWinModeAction() {
        // Only flips the mode; showBitmap passes the new value with the next picture.
        mIsFullScreen = !mIsFullScreen;
        mView.get().resertViewSize(-1);
    }

    @Override
    public NET_TIME getStartTime() {
        return mStarTime;
    }

    @Override
    public void seekAction(int progress) {
        // Seeking needs an opened session; the manager maps the progress value itself.
        if (mIsOpened && null != mPicManager) {
            mPicManager.seekBar(progress);
        }
    }

    private void showBitmap(String path) {
        // The view is only updated when a bitmap could be built from the path.
        mCurrentBitmap = PlayHelper.createBitmap(path);
        if (mCurrentBitmap != null) {
            mView.get().showPic(mCurrentBitmap, mIsFullScreen);
        }
    }

    @Override
    public void setProgressTime(ArrayList<Pair<NET_TIME, NET_TIME>> timeArray) {
        // The seekbar spans the stored window and marks the time segments the manager reports.
        mView.get().updateSeekbar(mStarTime, mEndTime, timeArray);
    }


    @Override
    public void notifyError(int errorType, int errorCode) {
        // Type 6 is the same code onFinish reports, so the view handles both ends of playback
        // alike.
        if (6 == errorType) {
            mIsPlayFinished = true;
        }
        if (mView.get() != null) {
            mView.get().notifyPlayResult(errorType, errorCode, "");
        }
    }

    @Override
    public void startShowPicture(Device device, int channelNum) {
        // mIsOpened is set and the dialog hidden before the title lookup, so a failed lookup
        // returns with the session open but without notifying the view.
        mIsOpened = true;
        mView.get().hideProgressDialog();
        if (device != null) {
            String pic_title = null;
            // The same 1000000 split as in openPlaybackPic, but ChannelEntity records are found by
            // the device IP and the channel number.
            if (device.getId() >= 1000000) {
                ChannelEntity channelEntity = mModel.getChanneEntity(device.getIp(), channelNum);
                if (channelEntity == null) {
                    return;
                }
                pic_title = device.getDeviceName() + "-" + channelEntity.getName();
            } else {
                Channel channel = ChannelManager.instance().getChannelByDIDAndNum(device.getId(), channelNum);
                if (channel == null) {
                    return;
                }
                pic_title = device.getDeviceName() + "-" + channel.getName();
            }
            mIsPlayFinished = false;
            mIsRefresh = false;
            // Result 0 carries a title of the form device name, dash, channel name.
            mView.get().notifyPlayResult(0, 0, pic_title);
        }
    }

    @Override
    public void showPicture(String path) {
        showBitmap(path);
    }

    @Override
    public void changeProgress(int mode, NET_TIME progress) {

        // The mode argument is not used; only the time reaches the view.
        if (mView.get() != null) {
            mView.get().updateProgress(progress);
        }
    }

    @Override
    public void onFinish() {
        if (mView.get() != null) {
            // The progress display jumps back to the window start and the view gets result 6.
            mView.get().updateProgress(mStarTime);
            mView.get().notifyPlayResult(6, 0, "");
        }

        mIsPlayFinished = true;
    }

    @Override
    public void onplayStateChange(boolean isPlaying) {
        // Mirrors the manager's state for isPlaying and the play button.
        mIsPlaying = isPlaying;
        mView.get().updatePlayBtn(isPlaying);
    }
}
