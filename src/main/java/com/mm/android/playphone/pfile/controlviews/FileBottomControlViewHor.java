/*
 * Bottom playback bar for a recorded file, inflated from play_file_bottom_control_hor, with the
 * same buttons, seek bar and time labels as FileBottomControlView. Clicks go to a
 * FilePlayPresenter, which must be set through initPresenter before initSeekPop and before any
 * posted update runs. initPlayControl fixes the begin time and bar range, and updatePlayTime then
 * advances the bar and start label, both through a Handler. A drag shows a time pop-up above the
 * bar and a release asks the presenter to seek. setControlViewVisible lets the caller show or
 * remove the whole bar.
 */
package com.mm.android.playphone.pfile.controlviews;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dahua.dhplaycomponent.windowcomponent.utils.Time;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.FilePlayPresenter;
import com.mm.android.playmodule.views.DVRSeekBar;
import com.mm.android.playmodule.views.popwindow.PlaybackTimePopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playmodule.views.timebar.ClipRect;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;

/**
 * file play functions for land
 */
public class FileBottomControlViewHor extends BaseView implements DVRSeekBar.OnDVRSeekBarChangeListener {

    FilePlayPresenter mPresenter;
    PopWindowFactory mPopFactory;
    View mRootView;

    /**
     * Built by initSeekPop and used unchecked by all three drag callbacks, so the bar must not be
     * touched before that call.
     */
    PlaybackTimePopWindow mSeekTimePopWindow;

    private DVRSeekBar mDVRSeekBar;
    Activity mActivity;
    private ImageView mCameraBtn;
    private ImageView mSoundBtn;
    private ImageView mFishEyeBtn;
    private ImageView mPlayBtn;
    private ImageView mSlowBtn;
    private ImageView mFastBtn;
    private ImageView mFrameBtn;
    private TextView mStartTimeTxt;
    private TextView mEndTimeTxt;

    private long mBeginTime;
    private long mEndTime;

    /**
     * mPopWidth of 0 marks the drawables as not yet measured, and mThumbWidth is 40 until that
     * measurement. mLocation receives the bar's screen position at each drag start.
     */
    private int mPopWindowY = 0;
    private int mPopWidth = 0;
    private int mThumbWidth = 40;
    private int[] mLocation = new int[2];

    /**
     * Bound to the Looper of the constructing thread, which is where every posted update below
     * runs.
     */
    Handler mHandler = new Handler();

    public FileBottomControlViewHor(Context context) {
        super(context);
        addView(context);
    }

    public FileBottomControlViewHor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public FileBottomControlViewHor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Shared by all three constructors, so inflation and listener setup happen once however the
     * view is created.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_file_bottom_control_hor,this);
        initViews();
    }

    private void initViews() {
        mDVRSeekBar = (DVRSeekBar) findViewById(R.id.playback_cloud_seekbar);
        mDVRSeekBar.setOnSeekBarChangeListener(this);
        mCameraBtn = (ImageView) findViewById(R.id.capture_btn);
        mCameraBtn.setOnClickListener(this);
        mSoundBtn = (ImageView) findViewById(R.id.sound_btn);
        mSoundBtn.setOnClickListener(this);
        mFishEyeBtn = (ImageView) findViewById(R.id.fisheye_btn);
        mFishEyeBtn.setOnClickListener(this);
        // Visibility depends on whether the main provider's live functions include "FishEye",
        // checked only when the view is built.
        if (ProviderManager.getDMSSMainProvider().getLiveFunctions().contains("FishEye")) {
            mFishEyeBtn.setVisibility(VISIBLE);
        }else{
            mFishEyeBtn.setVisibility(GONE);
        }
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mPlayBtn.setOnClickListener(this);
        mSlowBtn = (ImageView) findViewById(R.id.play_slow_btn);
        mSlowBtn.setOnClickListener(this);
        mFastBtn = (ImageView) findViewById(R.id.play_fast_btn);
        mFastBtn.setOnClickListener(this);
        mFrameBtn = (ImageView) findViewById(R.id.play_frame_btn);
        mFrameBtn.setOnClickListener(this);
        mStartTimeTxt = (TextView) findViewById(R.id.start_time);
        mEndTimeTxt = (TextView) findViewById(R.id.end_time);
    }

    public void initSeekPop(Activity activity,PopWindowFactory popWindowFactory,View rootView){

        mRootView = rootView;
        mActivity = activity;
        mPopFactory = popWindowFactory;
        // Uses the presenter's screen mode to choose the pop-up's portrait form, which fails if
        // initPresenter has not run yet.
        mSeekTimePopWindow = (PlaybackTimePopWindow) mPopFactory.createPopWindow(mActivity, PopWindowFactory.PopWindowType.playback_time, mPresenter.getScreenMode() == PlayHelper.ScreenMode.port, mPresenter);
    }

    public void initPresenter(FilePlayPresenter presenter){
        mPresenter = presenter;
    }

    /**
     * Shows the stop image only when the status equals the STATUS_PLAYING ordinal. Every other
     * value shows the play image.
     */
    public void updatePlayBtn(int status){
        if(status == PlayHelper.PlayState.STATUS_PLAYING.ordinal()){
            mPlayBtn.setImageResource(R.drawable.livepreview_window_stop_n);
        }else{
            mPlayBtn.setImageResource(R.drawable.livepreview_window_play_n);
        }
    }


    public void updatePlayBtn(boolean isPlayed){
        if(isPlayed){
            mPlayBtn.setImageResource(R.drawable.livepreview_window_stop_n);
        }else{
            mPlayBtn.setImageResource(R.drawable.livepreview_window_play_n);
        }
    }

    public void updateSoundState(boolean enable){
        mSoundBtn.setSelected(enable);
    }

    public void updateFishEyeState(boolean isFishEye){
        mFishEyeBtn.setSelected(isFishEye);
    }

    /**
     * The branch is picked inside the runnable, so a file-type change made before the post runs
     * decides which update is used.
     */
    public void updatePlayTime(final long time,long timeStamp){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(mPresenter.getCurFileType() == PlayHelper.VideoType.mp4.ordinal()){
                    updateMp4Progress(time);
                }else{
                    updateDavProgress(time);
                }
            }
        });
    }

    /**
     * 设置时间起点和终点
     * @param startTime
     * @param endTime
     */
    public void initPlayControl(final long startTime, final long endTime) {
        // Set synchronously, so drag labels and progress offsets use these bounds even before the
        // posted redraw.
        mBeginTime = startTime;
        mEndTime = endTime;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mp4 gets a duration-based bar and end label, e.g. start 5000 and end 65000 give
                // 60000. Other types get clock times for both labels.
                if(mPresenter.getCurFileType() == PlayHelper.VideoType.mp4.ordinal()){
                    long time = endTime - startTime;
                    updateMp4Time(time);
                }else{
                    updateTime(startTime,endTime);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if(viewId == R.id.capture_btn){
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        }else if(viewId == R.id.sound_btn){
            // After toggling, the selection mirrors isAudioOn from the presenter instead of being
            // inverted here.
            mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
            updateSoundState(mPresenter.isAudioOn());
        }else if(viewId == R.id.fisheye_btn){
            // Passes true to turn fisheye on when the window mode is not fisheye, and false
            // otherwise. The button selection is left for updateFishEyeState.
            mPresenter.fishEyeAction(PlayConstantHelper.DEFAULT_INDEX,mPresenter.getWindowMode() == PlayHelper.WindowMode.fisheye?false:true);
        }else if(viewId == R.id.play_btn){
            mPresenter.playAction();
        }else if(viewId == R.id.play_slow_btn){
            mPresenter.setPlaySpeed(false);
        }else if(viewId == R.id.play_fast_btn){
            mPresenter.setPlaySpeed(true);
        }else if(viewId == R.id.play_frame_btn){
            mPresenter.playOneFrameAction();
        }
    }

    @Override
    public void onProgressChanged(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // Shifts the touch x to screen space and centres the pop-up: touch 150, bar x 30 and thumb
        // width 40 give x = 140, then half the pop-up width is added. It relies on mLocation from
        // the drag start.
        int x = (int) xPosition + mLocation[0] - mThumbWidth;
        long passTime = (long) seekBar.getProgress();
        String msg;
        // Shows begin time plus progress, as a duration for mp4 and as a clock time for other
        // types.
        if (mPresenter.getCurFileType() == PlayHelper.VideoType.mp4.ordinal()) {
            msg = TimeUtils.change2TotalTime(mBeginTime + passTime);
        } else {
            Time curTime = new Time(mBeginTime + passTime);
            msg = curTime.toShortString();
        }
        mSeekTimePopWindow.updateView(msg, mPopWidth / 2 + x, mPopWindowY);
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float xPosition, float yPosition) {
        // The sizes are read once from the drawables. A slider with zero intrinsic width keeps the
        // sentinel at 0, so the measuring runs again on each drag.
        if (mPopWidth == 0) {
            Drawable thumbDrawable = getResources().getDrawable(R.drawable.playback_body_timebg_n);
            mThumbWidth = thumbDrawable.getIntrinsicWidth() / 2;
            Drawable sliderDrawable = getResources().getDrawable(R.drawable.playback_body_slider_n);
            mPopWidth = sliderDrawable.getIntrinsicWidth();
        }

        seekBar.getLocationOnScreen(mLocation);
        int x = (int) xPosition + mLocation[0] - mThumbWidth;
        // Puts the pop-up above the bar by 26 plus the pop width: a bar top of 800 and a width of
        // 50 give 724. The value is cached for the progress callback.
        mPopWindowY = mLocation[1] - 26 - mPopWidth;
        mSeekTimePopWindow.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, mPopWidth / 2 + x, mPopWindowY);
        mSeekTimePopWindow.drawContent(null);
    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        mSeekTimePopWindow.dismiss();
        // A release at the maximum is pulled back one unit, e.g. max 30000 seeks to 29999. Other
        // positions seek as is, always on index 0.
        int seekTime = (int) seekBar.getProgress();
        if(seekTime == seekBar.getMax()){
            seekTime = seekTime -1;
        }
        mPresenter.seek(0,seekTime);
    }

    private void updateMp4Progress(long time) {

        // Offset of the reported time from the begin time, cast to int. It becomes a single played
        // clip from 0 to that offset.
        int progress = (int) (time - mBeginTime);
        ArrayList<ClipRect> clips = new ArrayList<>();
        ClipRect clip = new ClipRect(0, progress);
        clips.add(clip);
        // While pressed, the bar keeps showing the drag position rather than the playback
        // position.
        if (!mDVRSeekBar.isPressed()) {
            mDVRSeekBar.setClipRects(clips);
            mDVRSeekBar.setProgress(progress);
        }
        // Stores the offset in the tag regardless of the press state. The label shows the raw time
        // formatted as a duration.
        mStartTimeTxt.setTag(progress);
        mStartTimeTxt.setText(TimeUtils.change2TotalTime(time));
    }

    /**
     * 更新mp4播放时间
     *
     * @param totalTime
     */
    private void updateMp4Time(long totalTime) {

        // Sets up a fresh mp4 range: max is the total duration, progress is 0, the start label and
        // the tag are zero.
        mDVRSeekBar.setMax(totalTime);
        String eTime = TimeUtils.change2TotalTime(totalTime);
        mDVRSeekBar.setDVR(false);
        // 拖动条初始位置
        mDVRSeekBar.setProgress(0);
        // 当前时间
        mStartTimeTxt.setText("00:00:00");
        // 结束时间
        mEndTimeTxt.setText(eTime);

        mStartTimeTxt.setTag(0);
        mDVRSeekBar.invalidate();
    }

    private void updateDavProgress(long time) {
        // Playback updates skip the bar while the user presses it, as on the mp4 path.
        int progress = (int) (time - mBeginTime);
        ArrayList<ClipRect> clips = new ArrayList<>();
        ClipRect clip = new ClipRect(0, progress);
        clips.add(clip);
        if (!mDVRSeekBar.isPressed()) {
            mDVRSeekBar.setClipRects(clips);
            mDVRSeekBar.setProgress(progress);
        }
        // The non-mp4 start label is the absolute clock time of the current frame.
        mStartTimeTxt.setText(new Time(time).toShortString());
    }

    private void updateTime(final long startTime, final long endTime) {
        // The range is end minus begin, while the labels keep the absolute clock times.
        long maxPro = (endTime - startTime);
        String sTime = new Time(startTime).toShortString();
        String eTime = new Time(endTime).toShortString();
        mDVRSeekBar.setMax(maxPro);
        mDVRSeekBar.setDVR(false);
        // 拖动条初始位置
        mDVRSeekBar.setProgress(0);
        // 当前时间
        mStartTimeTxt.setText(sTime);
        // 结束时间
        mEndTimeTxt.setText(eTime);
        mDVRSeekBar.invalidate();
    }

    public void resetSeekBar(){
        // Empties the bar and restores the start label: zero for mp4, the stored begin time for
        // other types.
        mDVRSeekBar.clear();
        if(mPresenter.getCurFileType() == PlayHelper.VideoType.mp4.ordinal()){
            mStartTimeTxt.setText("00:00:00");
        }else{
            String sTime = new Time(mBeginTime).toShortString();
            mStartTimeTxt.setText(sTime);
        }
    }

    public void setControlViewVisible(boolean visible) {
        // Hides with GONE rather than INVISIBLE, so the bar also gives up its layout space when
        // hidden.
        if (visible) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }

}
