/*
 * A per-window overlay drawn over a video render view, showing the toolbar caption, play speed,
 * record timer, bitrate, loading progress, lock and help prompts. Two java.util.Timer instances
 * tick once a second on background threads and post messages to a Handler. The record clock and
 * bitrate display are therefore updated only on the Handler's thread. Several methods call into
 * the DMSSPlayManager to set the window's icon mode or read the layout. setPlayManager must run
 * before showLockImg(true), showHelpTxt(true) or startLoading.
 */
package com.mm.android.playmodule.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.dahua.dhplaycomponent.windowcomponent.utils.CustomBaseView;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * BaseCustomView类：自定义渲染控件父类
 *
 */
public class BaseCustomView extends CustomBaseView implements View.OnClickListener {

    /**
     * Handler message codes. Each record-timer tick sends START_RECORD, which advances the clock
     * rather than starting it.
     */
    public static final int START_RECORD = 0x01;
    public static final int STOP_RECROD = 0x02;
    public static final int UPDATE_BITRATE = 0x03;


    /**
     * Set by the two-argument showLockImg. onClick reads it to choose between the device-password
     * and cloud-password dialog events.
     */
    public boolean isDevPwdErrorLock = false;

    TextView mToolBarTxt;
    TextView mPlaySpeedTxt;
    TextView mBitrateTxt;
    TextView mRecordTimeTxt;
    TextView mHelpTxt;
    LinearLayout mRecordView;
    LinearLayout mLockView;
    ImageView mLockImg;
    TextView mLockTipTxt;
    LinearLayout mLoadingView;
    TextView mLoadingTxt;
    ImageView mLoadingImg;
    AnimationDrawable mAnimationDrawable;
    private int hours;
    private int minutes;
    private int seconds;
    private DMSSPlayManager mPlayManager;

    private Timer m_timer;

    Timer m_StaticsTimer;
    long nLastBytes;
    long nTotalBytes;
    /**
     * Sliding window of bytes received in each of the last STATICS_SECONDS seconds, oldest first.
     * Its length must equal STATICS_SECONDS.
     */
    long[] nLastBytesPerSecond = new long[4];

    private final int STATICS_SECONDS = 4;

    private int mWinIndex = PlayConstantHelper.DEFAULT_INDEX;
    /**
     * Caption without speed text; resetToolBar restores it when the speed suffix is cleared.
     */
    private String mOriginalToolInfo = "";
    private boolean isNeedShowHelp = true;
    private String mSpeedToolInfo = "";

    /**
     * Fake loading percentage, advanced by mLoadingProgressRunnable and capped at 99.
     */
    private int mLoadingCount = 0;

    public BaseCustomView(Context context) {
        super(context);
        addView(context);
    }

    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_win_ex_view, this);
        initViews();
    }

    private void initViews() {
        mToolBarTxt = (TextView) findViewById(R.id.tool_bar_txt);
        mPlaySpeedTxt = (TextView) findViewById(R.id.play_speed_txt);
        mToolBarTxt.setSelected(true);
        mBitrateTxt = (TextView) findViewById(R.id.bitrate_txt);
        mRecordTimeTxt = (TextView) findViewById(R.id.record_txt);
        mHelpTxt = (TextView) findViewById(R.id.help_txt);
        mRecordView = (LinearLayout) findViewById(R.id.record_view);
        mLockView = (LinearLayout) findViewById(R.id.lock_view);
        mLockImg = (ImageView) findViewById(R.id.lock_img);
        mLockTipTxt = (TextView) findViewById(R.id.dev_pwd_lock_tip_txt);
        mLoadingView = (LinearLayout) findViewById(R.id.loading_view);
        mLoadingTxt = (TextView) findViewById(R.id.loading_txt);
        mLoadingImg = (ImageView) findViewById(R.id.loading_img);
        if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
            mLoadingImg.setImageResource(R.drawable.play_loading_anim_hd);
        } else {
            mLoadingImg.setImageResource(R.drawable.play_loading_anim);
        }
        mAnimationDrawable = (AnimationDrawable) mLoadingImg.getDrawable();

        mLockImg.setOnClickListener(this);
        mHelpTxt.setOnClickListener(this);

    }

    /**
     * Splits info at SPLIT_FLAG. The first part becomes the caption and the second part is stored
     * as the toolbar tag, which the help click later parses as an integer code. Without the flag
     * the previous tag stays. The current speed text is then re-applied, because setting the
     * caption does not touch it.
     */
    public void updateToolbarTxt(String info) {
        if (!TextUtils.isEmpty(info) && info.contains(PlayConstantHelper.SPLIT_FLAG)) {
            String[] infos = info.split(PlayConstantHelper.SPLIT_FLAG);
            info = infos[0];
            mToolBarTxt.setTag(infos[1]);
        }
        mOriginalToolInfo = info;
        mToolBarTxt.setText(mOriginalToolInfo);
        addStr2ToolBar(mSpeedToolInfo);
    }

    /**
     * An empty addInfo clears the speed text and restores the stored caption.
     */
    public void addStr2ToolBar(final String addInfo) {
        mSpeedToolInfo = addInfo;

        if (TextUtils.isEmpty(addInfo)) {
            resetToolBar();
        } else {
            mPlaySpeedTxt.setText(addInfo);
        }
    }


    public void resetSpeedInfo() {
        mSpeedToolInfo = "";
        mPlaySpeedTxt.setText(mSpeedToolInfo);
    }

    public void resetToolBar() {
        mToolBarTxt.setText(mOriginalToolInfo);
        mPlaySpeedTxt.setText("");
    }

    public void startRecord() {
        mRecordView.setVisibility(View.VISIBLE);
        startTimeCount();
    }


    public void stopRecord() {
        mRecordView.setVisibility(View.GONE);
        resetRecordView();
        stopTimeCount();
    }

    /**
     * Recording state is read from the record view's visibility; no separate flag exists.
     */
    public boolean isRecording() {
        return mRecordView.getVisibility() == VISIBLE;
    }

    /**
     * The error code picks the lock image and whether the device-password tip appears; every other
     * code takes the cloud-password branch and clears isDevPwdErrorLock. The click listener is
     * only attached while the lock is visible. Showing it resets the window icon to NONE, and the
     * help text is always hidden.
     */
    public void showLockImg(boolean isShow, int errorCode) {
        // 1005: device password error
        if (errorCode == 1005) {
            mLockImg.setImageResource(R.drawable.livepreview_window_devicepassword_n);
            mLockTipTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
            isDevPwdErrorLock = true;
        } else {
            mLockImg.setImageResource(R.drawable.livepreview_window_cloudpassword_n);
            mLockTipTxt.setVisibility(View.GONE);
            isDevPwdErrorLock = false;
        }

        mLockView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        mLockImg.setOnClickListener(isShow ? this : null);
        if (isShow) {
            mPlayManager.setIconMode(PlayHelper.WinState.NONE, mWinIndex, "");
        }
        showHelpTxt(false);
    }


    /**
     * Shows or hides the lock image.
     *
     * @param isShow
     */
    public void showLockImg(boolean isShow) {
        mLockView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        mLockImg.setOnClickListener(isShow ? this : null);
        if (isShow) {
            mPlayManager.setIconMode(PlayHelper.WinState.NONE, mWinIndex, "");
        }
        showHelpTxt(false);
    }

    /**
     * Help appears only when both isShow and isNeedShowHelp are true. It then hides the lock and
     * switches the window icon to REFRESH. Calling showLockImg(false) here cannot loop back,
     * because showLockImg only calls this method with false.
     */
    public void showHelpTxt(boolean isShow) {

        if (isShow && isNeedShowHelp) {
            showLockImg(false);
            mPlayManager.setIconMode(PlayHelper.WinState.REFRESH, mWinIndex, "");
        }
        mHelpTxt.setVisibility(isShow && isNeedShowHelp ? View.VISIBLE : View.GONE);
    }

    public void showBitrateTxt(boolean isShow) {
        mBitrateTxt.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public int getWinIndex() {
        return mWinIndex;
    }

    public void setWinIndex(int winIndex) {
        mWinIndex = winIndex;
    }

    public void updateSeletcted(boolean isSelected) {
        mToolBarTxt.setSelected(isSelected);
    }

    @SuppressLint("HandlerLeak")
    final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case START_RECORD:
                    // Carries seconds into minutes and minutes into hours. For example, 00:59:59
                    // plus one tick gives seconds 60 → 0, then minutes 60 → 0, hours 1, shown as
                    // 01:00:00.
                    seconds++;
                    if (seconds == 60) {
                        minutes++;
                        seconds = 0;
                    }
                    if (minutes == 60) {
                        hours++;
                        minutes = 0;
                    }
                    String txtStr = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                    mRecordTimeTxt.setText(txtStr);
                    break;
                case STOP_RECROD:
                    resetRecordView();
                    break;
                case UPDATE_BITRATE:
                    updateSpeed();
                    break;
            }
        }
    };

    public void setPlayManager(DMSSPlayManager playManager) {
        mPlayManager = playManager;
    }

    /**
     * Replaces any running timer so only one clock ticks. With delay 0 the first tick fires at
     * once, so the display reads 00:00:01 almost immediately after startRecord.
     */
    private void startTimeCount() {
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }
        m_timer = new Timer();

        m_timer.schedule(new TimerTask() {
            public void run() {
                handler.sendEmptyMessage(START_RECORD);
            }
        }, 0, 1000);

    }

    private void stopTimeCount() {
        if (m_timer != null) {
            m_timer.cancel();
            m_timer = null;
        }

        // Goes through the handler, so ticks already queued ahead of it are processed first and
        // the clock still ends at 00:00:00.
        handler.obtainMessage(STOP_RECROD).sendToTarget();
    }

    /**
     * The addition is posted to the handler so nTotalBytes is only changed on the same thread that
     * reads it in updateSpeed.
     */
    public void updateTotlalBytes(final long totalBytes) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                nTotalBytes += totalBytes;
            }
        });
    }

    /**
     * Shifts the window left and stores this second's delta as the newest slot. The average is
     * then taken over all slots, in KB/s. For example, slots [2048, 4096, 4096, 6144] sum to 16384
     * bytes, /1024 = 16, /4 = 4 KB/s. The slots are only summed when the newest slot is positive,
     * so a second with no new bytes shows 0. A negative delta also shows 0; that happens when
     * nTotalBytes is reset while nLastBytes keeps its old value.
     */
    private void updateSpeed() {
        for (int i = 0; i < STATICS_SECONDS - 1; i++) {
            nLastBytesPerSecond[i] = nLastBytesPerSecond[i + 1];
        }
        nLastBytesPerSecond[STATICS_SECONDS - 1] = nTotalBytes - nLastBytes;

        int nLastTotal = 0;
        if (nLastBytesPerSecond[STATICS_SECONDS - 1] > 0) {
            for (int i = 0; i < STATICS_SECONDS; i++) {
                nLastTotal += nLastBytesPerSecond[i];
            }
        }

        nLastTotal = nLastTotal / 1024 / STATICS_SECONDS;
        if (nLastTotal < 0) {
            nLastTotal = 0;
        }
        String sText = String.format("%dKB/s", nLastTotal);
        mBitrateTxt.setText(sText);
        nLastBytes = nTotalBytes;
    }

    /**
     * The null check keeps repeated calls from starting a second statistics timer.
     */
    public void startCalculateStreamSpeed() {
        if (m_StaticsTimer == null) {
            m_StaticsTimer = new Timer();
            m_StaticsTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    Message msg = handler.obtainMessage();
                    msg.what = BaseCustomView.UPDATE_BITRATE;
                    handler.sendMessage(msg);
                }
            }, 0, 1000);
        }
    }

    /**
     * Only resets nTotalBytes when a timer was running, but always shows 0KB/s.
     */
    public void stopCalculateStreamSpeed() {
        if (m_StaticsTimer != null) {
            m_StaticsTimer.cancel();
            m_StaticsTimer = null;
            nTotalBytes = 0;
        }

        String sText = String.format("%dKB/s", 0);
        mBitrateTxt.setText(sText);
    }

    /**
     * Removes any pending progress Runnable first so two chains cannot advance the percentage at
     * once. It then restarts from 0% and hides the help and lock overlays.
     */
    public void startLoading() {
        mLoadingTxt.removeCallbacks(mLoadingProgressRunnable);
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.bringToFront();
        updateLoadingViewSize();
        mAnimationDrawable.start();
        mLoadingCount = 0;
        mLoadingTxt.setText(mLoadingCount + "%");
        mLoadingTxt.post(mLoadingProgressRunnable);
        showHelpTxt(false);
        showLockImg(false);
    }

    public void stopLoading() {

        mLoadingView.setVisibility(View.GONE);
        mLoadingTxt.removeCallbacks(mLoadingProgressRunnable);
        mAnimationDrawable.stop();
    }

    /**
     * The loading image is scaled down from its intrinsic size. A split mode of 16 divides by 3;
     * every other mode, and any maximized window, divides by 2. For example, a 300-pixel frame in
     * an un-maximized 16-split window becomes 100 pixels.
     */
    public void updateLoadingViewSize() {
        int realScale;
        switch (mPlayManager.getSplitMode()) {
            case 4:
            case 9:
                realScale = 2;
                break;
            case 16:
                realScale = 3;
                break;
            default:
                realScale = 2;
                break;
        }

        if (mPlayManager.isWindowMax(mWinIndex)) {
            realScale = 2;
        }

        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) mLoadingImg.getLayoutParams();
        param.width = mAnimationDrawable.getIntrinsicWidth() / realScale;
        param.height = mAnimationDrawable.getIntrinsicHeight() / realScale;

        mLoadingImg.setLayoutParams(param);
    }

    /**
     * Stops both timers and clears the overlays. The final removeCallbacksAndMessages drops any
     * tick or bitrate message still queued, so nothing updates the views afterwards.
     */
    public void uninit() {
        stopCalculateStreamSpeed();
        stopRecord();
        resetToolBar();
        resetSpeedInfo();
        stopLoading();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Also hides help and lock, and clears the caption; the tag set by an earlier updateToolbarTxt
     * is kept.
     */
    public void reset() {
        uninit();
        showHelpTxt(false);
        showLockImg(false);
        updateToolbarTxt("");
    }


    public void setNeedShowHelp(boolean needShowHelp) {
        isNeedShowHelp = needShowHelp;
    }

    public void resetRecordView() {
        seconds = 0;
        minutes = 0;
        hours = 0;
        String txtStr = "00:00:00";
        mRecordTimeTxt.setText(txtStr);
    }

    /**
     * Each run adds a random 0–9 and re-posts itself after that many hundred milliseconds, so a 0
     * step re-posts with no delay. At 99 it clamps and stops re-posting, so the display never
     * reaches 100%. For example, 95 plus 7 gives 102, which is clamped to 99.
     */
    private Runnable mLoadingProgressRunnable = new Runnable() {

        @Override
        public void run() {
            if (mLoadingCount >= 99) {
                mLoadingCount = 99;
                if (mLoadingTxt != null) {
                    mLoadingTxt.setText(mLoadingCount + "%");
                }
                return;
            }
            double rnd = Math.random();
            int times = (int) (10.0 * rnd);
            mLoadingCount += times;
            if (mLoadingCount >= 99) {
                mLoadingCount = 99;
                if (mLoadingTxt != null) {
                    mLoadingTxt.setText(mLoadingCount + "%");
                }
                return;
            }
            if (mLoadingTxt != null) {
                mLoadingTxt.setText(mLoadingCount + "%");
            }
            if (mLoadingTxt != null) {
                mLoadingTxt.postDelayed(mLoadingProgressRunnable,
                        times * 100);
            }

        }
    };

    /**
     * The lock click sends the window index to whichever password dialog event isDevPwdErrorLock
     * selects. The help click forwards the code stored in the toolbar tag, or -1 when no tag was
     * set.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.lock_img) {
            Bundle bundle = new Bundle();
            bundle.putInt("integer_param", mWinIndex);
            bundle.putBoolean("needDeleteForgetPwd", true);
            PlayHelper.notifyPlayEvent(isDevPwdErrorLock ? PlayEvent.SHOW_DEV_PWD_DIALOG_ACTION : PlayEvent.SHOW_CLOUD_PWD_DIALOG_ACTION, bundle);
        } else if (i == R.id.help_txt) {
            int code = -1;
            if (mToolBarTxt.getTag() != null) {
                code = Integer.parseInt((String) mToolBarTxt.getTag());
            }
            ARouter.getInstance().build("/MainModule/activity/ FagActivity").withInt("code", code).navigation();
        }
    }
}
