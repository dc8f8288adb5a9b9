/*
 * Landscape playback control bar that puts the portrait toolbar buttons and the transport buttons
 * into one BaseAutoHideView, and also holds the DateSeekBar timeline. Every tap is routed through
 * a single onClick to the PlaybackPresenter for window PlayConstantHelper.DEFAULT_INDEX, so
 * initPresenter must run before the first tap or updatePlayBtn call. Updates come back through the
 * update and change2 methods, which only swap icons, selected flags, enabled state and alpha.
 */
package com.mm.android.playphone.playback.camera.controlviews.land;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseAutoHideView;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;
import com.mm.android.playmodule.views.timebar.DateSeekBar;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PBBottomControlViewHor extends BaseAutoHideView implements View.OnClickListener {
    PlaybackPresenter mPresenter;
    private DateSeekBar mDateSeekBar;
    private ImageView mPlayImg;
    private ImageView mPlayFastImg;
    private ImageView mPlaySlowImg;
    private ImageView mPlayFrameImg;
    private ImageView mCameraBtn;
    private ImageView mRecordBtn;
    private ImageView mSoundBtn;
    private ImageView mCloseBtn;
    private ImageView mFishEyeBtn;

    public PBBottomControlViewHor(Context context) {
        super(context);
        addView(context);
    }

    public PBBottomControlViewHor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PBBottomControlViewHor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * The layout is attached to this view before initViews looks up each control by its _hor id;
     * in the other order the first setOnClickListener call would hit a null view.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_playback_bottom_control_land, this);

        initViews();

    }

    private void initViews() {
        mDateSeekBar = (DateSeekBar) findViewById(R.id.playBackSeekBar_hor);
        mPlaySlowImg = (ImageView) findViewById(R.id.playBackslow_hor);
        mPlayFastImg = (ImageView) findViewById(R.id.playBackfast_hor);
        mPlayImg = (ImageView) findViewById(R.id.playBackPlay_hor);
        mPlayFrameImg = (ImageView) findViewById(R.id.playBackframe_hor);
        mPlayImg.setOnClickListener(this);
        mPlayFastImg.setOnClickListener(this);
        mPlayFrameImg.setOnClickListener(this);
        mPlaySlowImg.setOnClickListener(this);

        mCloseBtn = (ImageView) findViewById(R.id.playback_menuclose_hor);
        mCloseBtn.setOnClickListener(this);
        mCameraBtn = (ImageView) findViewById(R.id.playback_menucamera_hor);
        mCameraBtn.setOnClickListener(this);
        mRecordBtn = (ImageView) findViewById(R.id.playback_menurecord_hor);
        mRecordBtn.setOnClickListener(this);
        mSoundBtn = (ImageView) findViewById(R.id.playback_menusound_hor);
        mSoundBtn.setOnClickListener(this);
        mFishEyeBtn = (ImageView) findViewById(R.id.playback_menufisheye_hor);
        mFishEyeBtn.setOnClickListener(this);
        // Same rule as the portrait bar: the fisheye button is visible only if the live function
        // list contains "FishEye".
        if (ProviderManager.getDMSSMainProvider().getLiveFunctions().contains("FishEye")) {
            mFishEyeBtn.setVisibility(VISIBLE);
        } else {
            mFishEyeBtn.setVisibility(GONE);
        }
    }

    public void initPresenter(PlaybackPresenter presenter) {
        this.mPresenter = presenter;
        // Push device types get a disabled close button with image alpha 76 of 255, about 30%
        // opacity.
        if (mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.alarmbox_push || mPresenter.getPlayDeviceType() == PlayHelper.PlayDeviceType.common_push) {
            mCloseBtn.setEnabled(false);
            // image alpha on a 0-255 scale
            mCloseBtn.setAlpha(76);
        }
    }

    /**
     * This view never calls the seek bar itself; any timeline behaviour is set up by the caller
     * through this reference.
     */
    public DateSeekBar getLandDateSeekBar() {
        return mDateSeekBar;
    }

    /**
     * In frame-step mode the play image is shown whatever play is; otherwise true shows pause and
     * false shows play. The selected flag follows play in both modes.
     */
    public void updatePlayBtn(boolean play) {
        mPlayImg.setSelected(play);
        boolean isFrameStepMode = mPresenter.isFrameMode(PlayConstantHelper.DEFAULT_INDEX);

        if (isFrameStepMode) {
            mPlayImg.setImageResource(play ? R.drawable.playback_play_s : R.drawable.playback_play_s);
        } else {
            mPlayImg.setImageResource(play ? R.drawable.playback_pause_s : R.drawable.playback_play_s);
        }
    }

    /**
     * Uses the livepreview audio drawables, not the playback_body ones of the portrait bar.
     */
    public void updateSoundState(boolean isSoundOn) {
        if (isSoundOn) {
            mSoundBtn.setImageResource(R.drawable.livepreview_window_audioon_n);
        } else {
            mSoundBtn.setImageResource(R.drawable.livepreview_window_audiooff_n);
        }
    }

    public void updateRecordState(boolean isRecord) {
        mRecordBtn.setSelected(isRecord);
    }

    public void updateFishEyeState(boolean isFishEye) {
        mFishEyeBtn.setSelected(isFishEye);
    }

    public void change2RestrictMode() {
        mCloseBtn.setAlpha(0.5f);
        mCloseBtn.setEnabled(false);
    }

    /**
     * Only the slow, fast and frame-step buttons are affected, since this layout has no cut
     * button; true disables and half-fades them, false makes them enabled and fully opaque again,
     * and play stays usable either way.
     */
    public void change2PassMode(boolean isIFramePlay) {
        if (isIFramePlay) {
            mPlaySlowImg.setEnabled(false);
            mPlaySlowImg.setAlpha(0.5f);
            mPlayFastImg.setEnabled(false);
            mPlayFastImg.setAlpha(0.5f);
            mPlayFrameImg.setEnabled(false);
            mPlayFrameImg.setAlpha(0.5f);
        } else {
            mPlaySlowImg.setEnabled(true);
            mPlaySlowImg.setAlpha(1f);
            mPlayFastImg.setEnabled(true);
            mPlayFastImg.setAlpha(1f);
            mPlayFrameImg.setEnabled(true);
            mPlayFrameImg.setAlpha(1f);
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.playback_menucamera_hor) {
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (vId == R.id.playback_menurecord_hor) {
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (vId == R.id.playback_menusound_hor) {
            // Toggle first, then read isAudioOn, so the icon matches the presenter's reported
            // state.
            mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
            updateSoundState(mPresenter.isAudioOn());
        } else if (vId == R.id.playback_menufisheye_hor) {
            // Passes true to enter fisheye when the window mode isn't fisheye yet and false to
            // leave it; the selected state is refreshed through updateFishEyeState, not here.
            mPresenter.fishEyeAction(PlayConstantHelper.DEFAULT_INDEX, !(mPresenter.getWindowMode() == PlayHelper.WindowMode.fisheye));
        } else if (vId == R.id.playback_menuclose_hor) {
            mPresenter.reset();
        } else if (vId == R.id.playBackPlay_hor) {
            mPresenter.playAction();
        } else if (vId == R.id.playBackslow_hor) {
            mPresenter.setPlaySpeed(false);
        } else if (vId == R.id.playBackfast_hor) {
            mPresenter.setPlaySpeed(true);
        } else if (vId == R.id.playBackframe_hor) {
            mPresenter.playOneFrameAction();
        }
    }

}
