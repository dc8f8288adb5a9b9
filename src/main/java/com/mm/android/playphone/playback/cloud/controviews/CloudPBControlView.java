/*
 * Compound view for cloud playback controls: a DVRSeekBar, elapsed and total time labels, and play
 * and sound buttons, all inflated into itself at construction. The host must call initPresenter
 * before initSeekPop and before any update or click, because nearly every method reads mPresenter.
 * initPlayControl sets the seek range from the record's start and end. updateSeekBar then moves
 * the bar as play time arrives. Dragging the bar shows a time popup that follows the finger, and
 * releasing it seeks the presenter.
 */
package com.mm.android.playphone.playback.cloud.controviews;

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
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.CloudPlaybackPresenter;
import com.mm.android.playmodule.views.DVRSeekBar;
import com.mm.android.playmodule.views.popwindow.PlaybackTimePopWindow;
import com.mm.android.playmodule.views.popwindow.PopWindowFactory;
import com.mm.android.playmodule.views.timebar.ClipRect;

import java.util.ArrayList;

public class CloudPBControlView extends BaseView implements
        View.OnClickListener, DVRSeekBar.OnDVRSeekBarChangeListener{
    CloudPlaybackPresenter mPresenter;
    View mRootView;
    Activity mActivity;
    PopWindowFactory mPopFactory;
    PlaybackTimePopWindow mSeekTimePopWindow;
    private DVRSeekBar mDVRSeekBar;
    private TextView mCloudCountTime;
    private TextView mCloudAllTime;
    private ImageView mSound;
    private ImageView mPlayOrStop;
    private long mStartTime;
    /**
     * mPopWidth stays 0 until the first drag, which measures the drawables once and fills it in
     * together with mThumbWidth.
     */
    private int mPopWindowY = 0;
    private int mPopWidth = 0;
    private int mThumbWidth = 40;
    /**
     * Screen position of the seek bar (x, y), refreshed at each drag start and reused while
     * dragging.
     */
    private int[] mLocation = new int[2];
    /**
     * Bound to the constructing thread's looper, so updateSeekBar can be called from any thread
     * and still touch the views there.
     */
    Handler mHandler = new Handler();

    public CloudPBControlView(Context context) {
        super(context);
        addView(context);
    }

    public CloudPBControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public CloudPBControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    private void addView(Context context){
        LayoutInflater.from(context).inflate(R.layout.play_cloud_playback_control,this);
        initViews();
    }

    public void initPresenter(CloudPlaybackPresenter presenter){
        this.mPresenter = presenter;
    }

    private void initViews(){
        mDVRSeekBar = (DVRSeekBar) findViewById(R.id.playback_cloud_seekbar);
        mDVRSeekBar.setOnSeekBarChangeListener(this);


        mCloudCountTime = (TextView)findViewById(R.id.playback_cloud_time);
        mCloudAllTime = (TextView)findViewById(R.id.playback_cloud_all_time);

        mPlayOrStop = (ImageView)findViewById(R.id.playback_cloud_menu_start);
        mPlayOrStop.setOnClickListener(this);

        mSound = (ImageView)findViewById(R.id.playback_cloud_menu_sound);
        mSound.setOnClickListener(this);
    }

    public void initSeekPop(Activity context, PopWindowFactory popWindowFactory, View rootView){
        mRootView = rootView;
        mActivity = context;
        mPopFactory = popWindowFactory;
        // Reads mPresenter, so initPresenter must run first. The popup layout is chosen once, from
        // the screen mode at this moment.
        mSeekTimePopWindow = (PlaybackTimePopWindow) mPopFactory.createPopWindow(mActivity,
                PopWindowFactory.PopWindowType.playback_time, mPresenter.getScreenMode() == PlayHelper.ScreenMode.port,mPresenter);
    }

    public void initPlayControl(long startTime,long endTime){
        mStartTime = startTime;
        // Times are divided by 1000 before formatting, and the seek range is in whole seconds.
        // E.g. start 0 and end 600000 give a max of 600, with progress reset to 0.
        mCloudCountTime.setText(new Time(startTime / 1000).toShortString());
        mCloudAllTime.setText(new Time(endTime / 1000).toShortString());
        int mMax = (int) ((endTime - startTime) / 1000);
        mDVRSeekBar.clear();
        mDVRSeekBar.setMax(mMax);
        mDVRSeekBar.setProgress(0);
        mDVRSeekBar.setDVR(false);
        mDVRSeekBar.invalidate();
    }

    public void updateSeekBar(final long time){
        // Progress is the offset from the presenter's begin time. The single clip from 0 to that
        // offset marks the played span.
        final int progress = (int) (time-mPresenter.getBeginTime());
        final ArrayList<ClipRect> clips = new ArrayList<>();
        ClipRect clip = new ClipRect(0, progress);
        clips.add(clip);

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // While the user holds the bar, the clip and progress are not overwritten, so the
                // thumb stays under the finger. The time label is updated either way.
                if (!mDVRSeekBar.isPressed()) {
                    mDVRSeekBar.setClipRects(clips);
                    mDVRSeekBar.setProgress(progress);
                }
                mCloudCountTime.setText(new Time(time).toShortString());
            }
        });

    }

    public void resetUI() {
        mDVRSeekBar.setProgress(0);
        mDVRSeekBar.clear();
        updatePlayState();
    }

    /**
     * Clears the clips but leaves progress, and shows the record start time again.
     */
    public void resetSeekBar() {
        mDVRSeekBar.clear();
        mCloudCountTime.setText(new Time(mStartTime/1000).toShortString());
    }

    public void updatePlayState(){
        mPlayOrStop.setSelected(mPresenter.isPlaying());
    }

    public void updateSoundState(){
        if (mPresenter.isAudioOn()){
            mSound.setImageResource(R.drawable.menu_first_soundon);
        }else{
            mSound.setImageResource(R.drawable.menu_first_soundoff);
        }
    }

    public void setSeekbarCanTouch(boolean canTouch) {
        mDVRSeekBar.setCanTouch(canTouch);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.playback_cloud_menu_start){
            mPresenter.playAction();
        } else if (id == R.id.playback_cloud_menu_sound) {
            mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
            updateSoundState();
        }
    }

    @Override
    public void onProgressChanged(final DVRSeekBar seekBar, float x, float y) {
        // The popup x is the touch x plus the bar's screen x, minus the thumb width, then shifted
        // by half the popup width. E.g. x 100, bar at 20, thumb 40, popup 60 gives 80, then 110.
        int positionX = (int) x + mLocation[0] - mThumbWidth;
        long curProgress = (long) seekBar.getProgress();
        Time time = new Time(mPresenter.getBeginTime() + curProgress);
        String timeString = time.toShortString();
        mSeekTimePopWindow.updateView(timeString , positionX + mPopWidth / 2, mPopWindowY);
    }

    @Override
    public void onStartTrackingTouch(DVRSeekBar seekBar, float x, float y) {
        // Measured on the first drag only: the thumb offset is half the time-background width, and
        // the popup width is the slider drawable's width.
        if (mPopWidth==0){
            Drawable bgBackResource = getResources().getDrawable(R.drawable.playback_body_timebg_n);
            mThumbWidth = bgBackResource.getIntrinsicWidth() / 2;
            Drawable sliderBgResource = getResources().getDrawable(R.drawable.playback_body_slider_n);
            mPopWidth = sliderBgResource.getIntrinsicWidth();
        }
        seekBar.getLocationOnScreen(mLocation);
        int positionX = (int) x + mLocation[0] - mThumbWidth;
        // Places the popup above the bar by the popup width plus a fixed 26 px margin.
        mPopWindowY = mLocation[1] - 26 - mPopWidth;
        mSeekTimePopWindow.showAtLocation(mRootView, Gravity.LEFT | Gravity.TOP, positionX + mPopWidth / 2, mPopWindowY);
        mSeekTimePopWindow.drawContent(null);
    }

    @Override
    public void onStopTrackingTouch(DVRSeekBar seekBar) {
        mSeekTimePopWindow.dismiss();
        int seekTime = (int)seekBar.getProgress();
        // A release at the very end is pulled back by one, e.g. max 600 seeks to 599 on window 0.
        if(seekTime==seekBar.getMax())
            seekTime -= 1;
        mPresenter.seek(0,seekTime);
    }


}
