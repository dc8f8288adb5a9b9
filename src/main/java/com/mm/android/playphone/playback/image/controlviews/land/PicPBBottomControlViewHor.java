/*
 * Landscape counterpart of the picture playback bottom bar. It inflates the land layout, binds the
 * _hor controls to itself, and forwards button presses and seek gestures to a
 * PlaybackPicturePresenter. Its base class is BaseAutoHideView, and the mHandler used to post UI
 * work comes from that base rather than from a field here. Seek-bar range, clips and progress are
 * all offsets from the presenter's start time, and a finished drag is turned back into an absolute
 * time for seekAction. Call initPresenter and then initSeekPop before the view receives input.
 */
package com.mm.android.playphone.playback.image.controlviews.land;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.company.NetSDK.NET_TIME;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseAutoHideView;
import com.mm.android.playmodule.mvp.presenter.PlaybackPicturePresenter;
import com.mm.android.playmodule.views.DVRSeekBar;
import com.mm.android.playmodule.views.popwindow.PlaybackTimePopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playmodule.views.timebar.ClipRect;
import com.mm.logic.utility.TimeUtils;

import java.util.ArrayList;
import java.util.Locale;

public class PicPBBottomControlViewHor extends BaseAutoHideView implements View.OnClickListener,
        DVRSeekBar.OnDVRSeekBarChangeListener {
    /**
     * Non-null only after initSeekPop; every drag callback uses it.
     */
    PlaybackTimePopWindow mSeekTimePopWindow;
    PopWindowFactory mPopFactory;
    View mRootView;
    Activity mActivity;
    private DVRSeekBar mDVRSeekBar;
    private ImageView mCaptureBtn;
    private ImageView mZoomInBtn;
    private ImageView mZoomOutBtn;
    private ImageView mSwitchBtn;
    private ImageView mCloseBtn;
    PlaybackPicturePresenter mPresenter;
    private ImageView mPlayOrStop;
    private TextView mStartTimeTxt;
    private TextView mEndTimeTxt;
    /**
     * Set when a drag begins; later move events keep this y and only shift x.
     */
    private int mPopWindowY = 0;
    /**
     * Stays 0 until the first drag reads the drawable widths, which is what the lazy check tests.
     */
    private int mPopWidth = 0;
    /**
     * Replaced on the first drag with half the intrinsic width of the time background drawable.
     */
    private int mThumbWidth = 40;
    /**
     * Filled by getLocationOnScreen when a drag starts; onProgressChanged assumes it already holds
     * the bar's position.
     */
    private int[] mLocation = new int[2];


    public PicPBBottomControlViewHor(Context context) {
        super(context);
        addView(context);
    }

    public PicPBBottomControlViewHor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PicPBBottomControlViewHor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Every constructor inflates the layout, so the child fields exist before any public method
     * can be called.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_playback_pic_control_land, this);
        initViews();
    }

    public void initPresenter(PlaybackPicturePresenter presenter) {
        mPresenter = presenter;
    }

    private void initViews() {
        mDVRSeekBar = (DVRSeekBar) findViewById(R.id.playBackSeekBar_hor);
        mDVRSeekBar.setOnSeekBarChangeListener(this);

        mCaptureBtn = (ImageView) findViewById(R.id.menucapture_hor);
        mCaptureBtn.setOnClickListener(this);

        mStartTimeTxt = (TextView) findViewById(R.id.playBackStartTime_hor);
        mEndTimeTxt = (TextView) findViewById(R.id.playBackEndTime_hor);

        mPlayOrStop = (ImageView) findViewById(R.id.playBackPlay_hor);
        mPlayOrStop.setOnClickListener(this);

        mZoomInBtn = (ImageView) findViewById(R.id.zoomin_hor);
        mZoomInBtn.setOnClickListener(this);

        mZoomOutBtn = (ImageView) findViewById(R.id.zoomout_hor);
        mZoomOutBtn.setOnClickListener(this);

        mSwitchBtn = (ImageView) findViewById(R.id.menuswitch_hor);
        mSwitchBtn.setOnClickListener(this);

        mCloseBtn = (ImageView) findViewById(R.id.playback_menuclose_hor);
        mCloseBtn.setOnClickListener(this);
    }

    /**
     * The factory receives mPresenter as it is at this moment, which is why the presenter must
     * already be set.
     */
    public void initSeekPop(Activity activity, PopWindowFactory popWindowFactory, View rootView) {
        mRootView = rootView;
        mActivity = activity;
        mPopFactory = popWindowFactory;
        mSeekTimePopWindow = (PlaybackTimePopWindow) mPopFactory.createPopWindow(mActivity,
                PopWindowFactory.PopWindowType.playback_time, true, mPresenter);
    }

    /**
     * Worked range: start and end converting to 7200 and 10800 give a max of 3600, and a recording
     * pair converting to 9000 and 9600 yields ClipRect(1800, 2400). A null startTime posts a clear
     * instead.
     */
    public void updataSeekBar(NET_TIME startTime, NET_TIME endTime, ArrayList<Pair<NET_TIME, NET_TIME>> timeArray) {
        if (startTime == null) {
            clearSeekBar();
        } else {
            long mStartTime = TimeUtils.NetTimeToSecode(startTime);
            long mEndTime = TimeUtils.NetTimeToSecode(endTime);
            final long maxPro = mEndTime - mStartTime;
            final String sTime =
                    String.format(Locale.US, "%02d:%02d:%02d", startTime.dwHour, startTime.dwMinute, startTime.dwSecond);
            final String eTime = String.format(Locale.US, "%02d:%02d:%02d", endTime.dwHour, endTime.dwMinute, endTime.dwSecond);
            // Range and clips change immediately on the calling thread; the text labels and
            // invalidate wait for the handler.
            mDVRSeekBar.setMax(maxPro);
            ArrayList<ClipRect> clips = new ArrayList<ClipRect>();
            ClipRect lastClip = new ClipRect(0, 0);
            for (Pair<NET_TIME, NET_TIME> pair : timeArray) {
                // Offsets are narrowed to int before the clip is built.
                int start = (int) (TimeUtils.NetTimeToSecode(pair.first) - mStartTime);
                int end = (int) (TimeUtils.NetTimeToSecode(pair.second) - mStartTime);
                lastClip = new ClipRect(start, end);
                clips.add(lastClip);
            }
            mDVRSeekBar.setClipRects(clips);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mStartTimeTxt.setText(sTime);
                    mEndTimeTxt.setText(eTime);
                    mDVRSeekBar.invalidate();
                }
            });
        }
    }


    /**
     * Progress equals the given time minus the presenter's start time; nothing is set if the start
     * time is null.
     */
    public void updateProgress(final NET_TIME time) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // Checked inside the runnable when it runs, so a drag that began after the post
                // still blocks the update.
                if (mDVRSeekBar.isPressed()) {
                    return;
                }
                if (mPresenter.getStartTime() != null)
                    mDVRSeekBar.setProgress(TimeUtils.NetTimeToSecode(time)
                            - TimeUtils.NetTimeToSecode(mPresenter.getStartTime()));
            }
        });
    }

    /**
     * Resets both labels to 00:00:00 and empties the bar on the handler's thread.
     */
    private void clearSeekBar() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mDVRSeekBar.clear();
                mStartTimeTxt.setText("00:00:00");
                mEndTimeTxt.setText("00:00:00");
                mDVRSeekBar.invalidate();
            }
        });
    }

    /**
     * Unlike clearSeekBar this acts immediately: progress always returns to 0, and data is cleared
     * only when isClearData is true.
     */
    public void resetUI(boolean isClearData, boolean isPlaying) {
        mDVRSeekBar.setProgress(0);
        if (isClearData) {
            mDVRSeekBar.clear();
            mStartTimeTxt.setText("00:00:00");
            mEndTimeTxt.setText("00:00:00");
        }
        updatePlayState(isPlaying);
    }

    public void updatePlayState(boolean isPlaying) {
        if (isPlaying) {
            mPlayOrStop.setImageResource(R.drawable.playback_pause_s);
        } else {
            mPlayOrStop.setImageResource(R.drawable.playback_play_s);
        }
    }

    /**
     * Only disables and dims the close button; nothing in this class restores it.
     */
    public void change2RestrictMode() {
        mCloseBtn.setEnabled(false);
        mCloseBtn.setAlpha(0.5f);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Dispatches by view id, with one presenter action per control.
        if (id == R.id.playback_menuclose_hor) {
            mPresenter.close(false);
        } else if (id == R.id.menuswitch_hor) {
            mPresenter.switchWinModeAction();
        } else if (id == R.id.playBackPlay_hor) {
            mPresenter.playOrPause();
        } else if (id == R.id.zoomin_hor) {
            mPresenter.zoomAction(false);
        } else if (id == R.id.zoomout_hor) {
            mPresenter.zoomAction(true);
        } else if (id == R.id.menucapture_hor) {
            mPresenter.snapShot();
        }
    }

    /**
     * Reuses mLocation, mThumbWidth and mPopWindowY from onStartTrackingTouch, so the label tracks
     * the finger horizontally at a fixed height. The text is the start time plus the progress.
     */
    @Override
    public void onProgressChanged(DVRSeekBar seekBar, float xPosition, float yPosition) {
        if (mPresenter.getStartTime() != null) {
            int x = (int) xPosition + mLocation[0] - mThumbWidth;
            long nPassTime = (long) seekBar.getProgress();
            long nStartTime = TimeUtils.NetTimeToSecode(mPresenter.getStartTime());
            long nCurTime = nStartTime + nPassTime;
            Time time = new Time(nCurTime);
            mSeekTimePopWindow.updateView(time.toShortString(), x + mPopWidth / 2, mPopWindowY);
        }
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // Without a start time the bar refuses touch, so no pop window opens.
        if (mPresenter.getStartTime() == null) {
            mDVRSeekBar.setCanTouch(false);
        } else {
            mDVRSeekBar.setCanTouch(true);
            // One-time measurement guarded by the zero pop width.
            if (mPopWidth == 0) {
                Drawable d =
                        getResources().getDrawable(R.drawable.playback_body_timebg_n);
                mThumbWidth = d.getIntrinsicWidth() / 2;
                d = getResources().getDrawable(R.drawable.playback_body_slider_n);
                mPopWidth = d.getIntrinsicWidth();
            }
            seekBar.getLocationOnScreen(mLocation);
            // Finger x plus the bar's screen left minus the thumb offset, then half the pop width
            // added. For example, 250 + 0 - 40 + 25 gives 235 for a pop width of 50.
            int x = (int) xPosition + mLocation[0] - mThumbWidth;
            // For example, a bar top of 300 and a pop width of 50 give 224, placing the window
            // above the bar.
            mPopWindowY = mLocation[1] - 26 - mPopWidth;
            mSeekTimePopWindow.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, x + mPopWidth / 2,
                    mPopWindowY);
            mSeekTimePopWindow.drawContent(null);
        }
    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        // Dismiss comes first and runs whether or not a seek follows.
        mSeekTimePopWindow.dismiss();
        if (mPresenter.getStartTime() != null) {
            long nPassTime = (long) seekBar.getProgress();
            // The seek target is the presenter's start time plus the current progress, cast to int
            // when passed on.
            long seekTime = TimeUtils.NetTimeToSecode(mPresenter.getStartTime()) + nPassTime;
            mPresenter.seekAction((int) seekTime);
        }
    }
}
