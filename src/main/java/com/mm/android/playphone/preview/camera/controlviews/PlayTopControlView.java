/*
 * Top toolbar for the preview screen. It inflates its layout into itself on construction and
 * routes clicks on its five image buttons through onClick to the PreviewPresenter. After each
 * action it redraws icons and selection from what the presenter reports. initPresenter must be
 * called before any click or resetUI, since those paths dereference mPresenter. The split and
 * favorite buttons share a selection rule: updating one clears the other's highlight, and a sound
 * change clears both.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;

public class PlayTopControlView extends BaseView implements View.OnClickListener {

    private ImageView mSpeedStart;
    private ImageView mSpeedStream;
    private ImageView mSpeedSound;
    private ImageView mSpeedSpilt;
    private ImageView mSpeedFavorite;
    PreviewPresenter mPresenter;

    public PlayTopControlView(Context context) {
        super(context);
        addView(context);
    }

    public PlayTopControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayTopControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Called from every constructor, so the child views exist before any update method can run.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_top_control, this);
        initViews();
    }

    public void initPresenter(PreviewPresenter presenter) {
        this.mPresenter = presenter;
    }

    private void initViews() {
        mSpeedStart = (ImageView) findViewById(R.id.start_switch);
        mSpeedStream = (ImageView) findViewById(R.id.stream_switch);
        mSpeedSound = (ImageView) findViewById(R.id.sound_switch);
        mSpeedSpilt = (ImageView) findViewById(R.id.spilt_switch);
        mSpeedFavorite = (ImageView) findViewById(R.id.favorite_switch);

        mSpeedStart.setOnClickListener(this);
        mSpeedStream.setOnClickListener(this);
        mSpeedSound.setOnClickListener(this);
        mSpeedSpilt.setOnClickListener(this);
        mSpeedFavorite.setOnClickListener(this);

    }

    public void updatePlayBtnState(boolean isPlaying) {
        mSpeedStart.setSelected(isPlaying);
    }

    /**
     * The icon switches between the clear and smooth images; this does not change the stream
     * itself.
     */
    public void updateStreamBtn(boolean hdMode) {
        int resId = hdMode ? R.drawable.livepreview_window_clear_n : R.drawable.livepreview_window_smooth_n;
        mSpeedStream.setImageResource(resId);
    }

    public void updateSoundBtnState(boolean audioOn) {
        int resId = audioOn ? R.drawable.livepreview_window_audioon_n : R.drawable.livepreview_window_audiooff_n;
        mSpeedSound.setImageResource(resId);
        refreshCommonBtnState(false);
    }

    /**
     * A mode other than four, nine or sixteen leaves the icon unchanged but still clears the
     * favorite highlight.
     */
    public void updateSplitBtnState(PlayHelper.SpliteMode mode) {
        switch (mode) {
            case four:
                mSpeedSpilt.setImageResource(R.drawable.livepreview_window_foursplit);
                break;
            case nine:
                mSpeedSpilt.setImageResource(R.drawable.livepreview_window_ninesplit);
                break;
            case sixteen:
                mSpeedSpilt.setImageResource(R.drawable.livepreview_window_sixteensplit);
                break;
            default:
                break;
        }
        mSpeedFavorite.setSelected(false);
    }

    public void updateFavoriteBtnState() {
        mSpeedSpilt.setSelected(false);
    }

    /**
     * Only the deselect half is handled here. A selected play button is cleared right away, while
     * selecting it again is left to callers of updatePlayBtnState.
     */
    private void playOrStopAction() {
        mPresenter.playOrStopAction();
        if (mSpeedStart.isSelected()) {
            updatePlayBtnState(false);
        }
    }

    private void splitChangeAction() {
        // The mode is read back from the presenter after switching, rather than taken from
        // getNextSplitMode, so the icon shows the mode actually in effect.
        mPresenter.switchSpiltMode(mPresenter.getNextSplitMode());
        PlayHelper.SpliteMode mode = mPresenter.getCurSpliteMode();
        updateSplitBtnState(mode);
    }

    private void favShowAction() {
        mPresenter.favAction();
        updateFavoriteBtnState();
    }

    private void audioChangeAction() {
        mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
        // As with the split action, the icon follows the presenter's state after the change, not
        // an assumed toggle.
        updateSoundBtnState(mPresenter.isAudioOn());
    }

    /**
     * Disables the play, favorite and split buttons and dims them to half opacity; the stream and
     * sound buttons stay usable.
     */
    public void change2RestrictMode() {
        mSpeedStart.setEnabled(false);
        mSpeedStart.setAlpha(0.5f);
        mSpeedFavorite.setEnabled(false);
        mSpeedFavorite.setAlpha(0.5f);
        mSpeedSpilt.setEnabled(false);
        mSpeedSpilt.setAlpha(0.5f);
    }

    public void resetUI() {
        updatePlayBtnState(mPresenter.isPlaying());
        // Any stream type other than HD_STREAM is drawn with the smooth icon.
        updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.start_switch) {
            playOrStopAction();
            // Only the play button raises CONTROL_OPERATE_ACTION; the other buttons send no event.
            PlayHelper.notifyPlayEvent(PlayEvent.CONTROL_OPERATE_ACTION);
        } else if (id == R.id.stream_switch) {
            // Stream changes are ignored while not playing. The target toggles: SD_STREAM goes to
            // HD_STREAM, and HD_STREAM or any other value goes to SD_STREAM.
            if (mPresenter.isPlaying()) {
                int streamType = mPresenter.getCurStreamType();
                int targetStream = streamType == StreamDispatcher.SD_STREAM ? StreamDispatcher.HD_STREAM
                        : StreamDispatcher.SD_STREAM;
                mPresenter.streamChangeAction(targetStream);
            }
        } else if (id == R.id.sound_switch) {
            audioChangeAction();
        } else if (id == R.id.spilt_switch) {
            splitChangeAction();
        } else if (id == R.id.favorite_switch) {
            favShowAction();
        }
    }

    public void refreshCommonBtnState(boolean selected) {
        mSpeedFavorite.setSelected(selected);
        mSpeedSpilt.setSelected(selected);
    }

    /**
     * The stream button is the one button whose selection this never touches.
     */
    public void refreshAllBtnState(boolean selected) {
        refreshCommonBtnState(selected);
        mSpeedStart.setSelected(selected);
        mSpeedSound.setSelected(selected);
    }

}
