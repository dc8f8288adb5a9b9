/*
 * Centre transport bar for portrait playback: play/pause, single-frame step, faster, slower, and a
 * cut button that is hidden from the start. Each tap goes straight to the PlaybackPresenter given
 * in initPresenter, which has to be set before clicks or updatePlayBtn, since both read it.
 * change2PassMode and change2RestrictMode only enable, disable and fade buttons and never call
 * into the presenter.
 */
package com.mm.android.playphone.playback.camera.controlviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.mvp.presenter.PlaybackPresenter;

public class PBCenterControlView extends LinearLayout implements View.OnClickListener {
    PlaybackPresenter mPresenter;
    private ImageView mSeekSlow;
    private ImageView mPlayButton;
    private ImageView mSeekFrame;
    private ImageView mSeekFast;
    private ImageView mCutBtn;

    public PBCenterControlView(Context context) {
        super(context);
        addView(context);
    }

    public PBCenterControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PBCenterControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_playback_center_control, this);

        initViews();

    }

    private void initViews() {
        // the cut button is hidden
        mCutBtn = (ImageView) findViewById(R.id.playback_menucut);
        mCutBtn.setVisibility(GONE);
        mCutBtn.setOnClickListener(this);
        mPlayButton = (ImageView) findViewById(R.id.playBackPlay);
        mPlayButton.setOnClickListener(this);
        mSeekFrame = (ImageView) findViewById(R.id.playBackframe);
        mSeekFrame.setOnClickListener(this);
        mSeekFast = (ImageView) findViewById(R.id.playBackfast);
        mSeekFast.setOnClickListener(this);
        mSeekSlow = (ImageView) findViewById(R.id.playBackslow);
        mSeekSlow.setOnClickListener(this);
    }

    public void initPresenter(PlaybackPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Sets the selected flag from isPlay, then picks the icon: in frame-step mode the play image
     * is shown whatever isPlay is, so updatePlayBtn(true) while stepping still shows play;
     * otherwise true shows pause and false shows play.
     */
    public void updatePlayBtn(boolean isPlay) {
        mPlayButton.setSelected(isPlay);
        boolean isFrameStepMode = mPresenter.isFrameMode(PlayConstantHelper.DEFAULT_INDEX);

        if (isFrameStepMode) {
            mPlayButton.setImageResource(isPlay ? R.drawable.playback_play_s : R.drawable.playback_play_s);//帧模式应该开始的时候是播放键
        } else {
            mPlayButton.setImageResource(isPlay ? R.drawable.playback_pause_s : R.drawable.playback_play_s);
        }
    }

    /**
     * isIFramePlay true disables slow, fast, cut and frame step and fades them to half opacity;
     * false restores all four to enabled and full opacity. The play button is left as it is in
     * both cases.
     */
    public void change2PassMode(boolean isIFramePlay) {
        if (isIFramePlay) {
            mSeekSlow.setEnabled(false);
            mSeekSlow.setAlpha(0.5f);
            mSeekFast.setEnabled(false);
            mSeekFast.setAlpha(0.5f);
            mCutBtn.setEnabled(false);
            mCutBtn.setAlpha(0.5f);
            mSeekFrame.setEnabled(false);
            mSeekFrame.setAlpha(0.5f);
        } else {
            mSeekSlow.setEnabled(true);
            mSeekSlow.setAlpha(1f);
            mSeekFast.setEnabled(true);
            mSeekFast.setAlpha(1f);
            mCutBtn.setEnabled(true);
            mCutBtn.setAlpha(1f);
            mSeekFrame.setEnabled(true);
            mSeekFrame.setAlpha(1f);
        }
    }

    /**
     * Only the cut button is affected; the seek buttons keep whatever state change2PassMode last
     * gave them.
     */
    public void change2RestrictMode() {
        mCutBtn.setEnabled(false);
        mCutBtn.setAlpha(0.5f);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.playBackPlay) {
            mPresenter.playAction();
        } else if (vId == R.id.playBackframe) {
            mPresenter.playOneFrameAction();
        } else if (vId == R.id.playBackfast) {
            // true asks the presenter for a faster speed and false for a slower one; the size of
            // each step is up to the presenter.
            mPresenter.setPlaySpeed(true);
        } else if (vId == R.id.playBackslow) {
            mPresenter.setPlaySpeed(false);
        } else if (vId == R.id.playback_menucut) {
            mPresenter.cutRecordAction();
        }
    }
}
