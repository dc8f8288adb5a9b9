/*
 * Drives the access-preview bottom bar with its own layout and horizontal_ drawables, forwarding
 * button clicks to the AccessPreviewPresenter set through initPresenter. Its update methods only
 * swap icons or change selected or enabled state, based on values the caller passes in or reads
 * from the presenter. Unlike PlayBottomControlView it holds no call container, so setMode only
 * records the mode and broadcasts DOOR_DEV_LIST_STATE_ACTION with a flag for showing the device
 * list. initPresenter must be called before resetUI or any click, since both use mPresenter
 * without a null check.
 */
package com.mm.android.playphone.preview.access.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.AccessPreviewPresenter;

public class PlayBottomControlViewHor extends BaseView implements View.OnClickListener {
    private ImageView mLockBtn;
    private ImageView mSpeedSound;
    private ImageView mStreamBtn;
    private ImageView mRecordBtn;
    private ImageView mCaptureBtn;
    private AccessPreviewPresenter mPresenter;
    /**
     * Null until the first setMode call; it exists only to make repeated calls with the same mode
     * do nothing.
     */
    Mode mMode;

    public PlayBottomControlViewHor(Context context) {
        super(context);
        addView(context);
    }

    public PlayBottomControlViewHor(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayBottomControlViewHor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * All three constructors run this. The layout must be inflated before initViews, because
     * findViewById only finds the inflated children.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_access_bottom_control_hor, this);
        initViews();
    }

    private void initViews() {
        mLockBtn = (ImageView) findViewById(R.id.lock_btn);
        mSpeedSound = (ImageView) findViewById(R.id.sound_switch);
        mStreamBtn = (ImageView) findViewById(R.id.stream_btn);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mCaptureBtn = (ImageView) findViewById(R.id.capture_btn);
        mLockBtn.setOnClickListener(this);
        mSpeedSound.setOnClickListener(this);
        mStreamBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mCaptureBtn.setOnClickListener(this);

        enableMuteBtn(false);
    }

    public void updatePlayBtnState(boolean isPlayed) {

    }

    public void initPresenter(AccessPreviewPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * An unchanged mode returns at once, so the device-list event is posted only when the mode
     * actually changes. Example: setMode(call) posts false, and a second setMode(call) posts
     * nothing.
     */
    public void setMode(Mode mode) {
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        boolean showDevList = true;
        switch (mode) {
            case common:
                showDevList = true;
                break;
            case call:
                showDevList = false;
                break;
        }

        Bundle param = new Bundle();
        // showDevList travels under the key bool_param: true for common mode and false for call
        // mode.
        param.putBoolean("bool_param", showDevList);
        PlayHelper.notifyPlayEvent(PlayEvent.DOOR_DEV_LIST_STATE_ACTION, param);
    }

    public void updateTalkBtn(boolean enable) {
        mSpeedSound.setSelected(enable);
    }

    /**
     * Chooses the horizontal open or closed icon and applies enable with alpha. In this class it
     * is the way to re-enable the lock button after a tap disables it.
     */
    public void updateLockState(boolean isOpen, boolean enable) {
        mLockBtn.setImageDrawable(isOpen ? getResources().getDrawable(R.drawable.horizontal_livepreview_body_opendoor_n)
                : getResources().getDrawable(R.drawable.horizontal_livepreview_body_closedoor_n));
        UIUtils.setEnabledWithAlpha(enable, mLockBtn);
    }

    public void enableMuteBtn(boolean enable) {

    }

    public void setMuteBtnSelected(boolean isSelected) {

    }

    /**
     * 门禁开关状态
     */
    public void setAccessIsOpen(boolean bool) {
        if (bool) {
            mLockBtn.setImageResource(R.drawable.horizontal_livepreview_body_opendoor_n);
        } else {
            mLockBtn.setImageResource(R.drawable.horizontal_livepreview_body_closedoor_n);
        }

    }

    public void updateRecordBtn(boolean isRecord) {
        mRecordBtn.setSelected(isRecord);
    }

    public void updateStreamBtn(boolean isHd) {
        if (isHd) {
            mStreamBtn.setImageResource(R.drawable.horizontal_livepreview_body_clear_n);
        } else {
            mStreamBtn.setImageResource(R.drawable.horizontal_livepreview_body_smooth_n);
        }
    }


    /**
     * Refreshes the icons from the presenter: the clear icon only for HD_STREAM, the smooth icon
     * otherwise, and the audio icon from isAudioOn.
     */
    public void resetUI() {
        updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        updateSoundBtnState(mPresenter.isAudioOn());
    }


    private void audioChangeAction() {
        mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
        // The icon is taken from isAudioOn after audioAction returns, so it shows the presenter's
        // resulting state.
        updateSoundBtnState(mPresenter.isAudioOn());
    }

    public void updateSoundBtnState(boolean isSoundOn) {
        int res = isSoundOn ? R.drawable.horizontal_access_livepreview_body_audioon_n : R.drawable.horizontal_access_livepreview_body_audiooff_n;
        mSpeedSound.setImageResource(res);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lock_btn) {//解锁门禁
            mPresenter.unLockAction();
            // Disabled right after the unlock request, so later taps do nothing until
            // updateLockState passes enable true.
            UIUtils.setEnabledWithAlpha(false, mLockBtn);
        } else if (R.id.sound_switch == id) {//声音
            // Quick repeat taps that isFastDoubleClick flags are ignored.
            if (!UIUtils.isFastDoubleClick()) {
                audioChangeAction();//语音
            }
        } else if (R.id.call_answer_btn == id) {
            mPresenter.talkFromCall(true);
        } else if (id == R.id.mute_btn) {
            mPresenter.doorMuteAction();
        } else if (id == R.id.stream_btn) {//码流
            // A stream change is requested only while the presenter reports playing.
            if (mPresenter.isPlaying()) {

                // Toggles SD_STREAM to HD_STREAM and every other type to SD_STREAM. The stream
                // icon is left to updateStreamBtn or resetUI.
                int newType = mPresenter.getCurStreamType() == StreamDispatcher.SD_STREAM ? StreamDispatcher.HD_STREAM : StreamDispatcher.SD_STREAM;
                mPresenter.streamChangeAction(newType);

            }
        } else if (R.id.record_btn == id) {//录像
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.capture_btn == id) {//截图
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.call_hungup_btn == id) {
            // The mode goes back to common first, which posts the device-list event with true, and
            // then the ring is stopped.
            setMode(Mode.common);
            mPresenter.stopRing();
        }
    }

    public enum Mode {
        common, call;

    }

}
