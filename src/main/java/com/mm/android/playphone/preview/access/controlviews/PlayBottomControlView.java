/*
 * Drives the bottom control bar of an access-control live preview by inflating its layout on
 * construction, binding each button and forwarding clicks to the AccessPreviewPresenter given
 * through initPresenter. Presenter state comes back through the update and set methods, which only
 * change icons, selected state or enabled state. setMode switches between common and call modes by
 * hiding or showing the call container, and it broadcasts a DOOR_DEV_LIST_STATE_ACTION event
 * saying whether the device list should show. initPresenter must run before resetUI or any click,
 * because both read mPresenter without a null check.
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

public class PlayBottomControlView extends BaseView implements View.OnClickListener {
    private ImageView mLockBtn;
    private ImageView mSpeedSound;
    private ImageView mStreamBtn;
    private ImageView mRecordBtn;
    private AccessPreviewPresenter mPresenter;
    private ImageView mCaptureBtn;
    private ImageView mAnswerBtn;
    private ImageView mHungupBtn;
    /**
     * Null until the first setMode call; it is read only to skip repeated calls with the same
     * mode.
     */
    Mode mMode;

    /**
     * Visible only in call mode; setMode is the only place that changes its visibility.
     */
    private View mCallContainer;


    public PlayBottomControlView(Context context) {
        super(context);
        addView(context);
    }

    public PlayBottomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayBottomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    /**
     * Every constructor calls this, so each inflation path inflates the same layout into this
     * view. initViews must come after inflate because findViewById searches the children that
     * inflate just added.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_access_bottom_control, this);
        initViews();
    }

    private void initViews() {
        mLockBtn = (ImageView) findViewById(R.id.lock_btn);
        mSpeedSound = (ImageView) findViewById(R.id.sound_switch);
        mStreamBtn = (ImageView) findViewById(R.id.stream_btn);
        mRecordBtn = (ImageView) findViewById(R.id.record_btn);
        mCaptureBtn = (ImageView) findViewById(R.id.capture_btn);
        mAnswerBtn = (ImageView) findViewById(R.id.call_answer_btn);
        mHungupBtn = (ImageView) findViewById(R.id.call_hungup_btn);
        mLockBtn.setOnClickListener(this);
        mSpeedSound.setOnClickListener(this);
        mStreamBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mCaptureBtn.setOnClickListener(this);
        mAnswerBtn.setOnClickListener(this);
        mHungupBtn.setOnClickListener(this);

        mCallContainer = findViewById(R.id.call_container);
    }


    public void initPresenter(AccessPreviewPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Returning early on an unchanged mode means a repeated mode does not post the device-list
     * event again. Since mMode starts null, the first non-null mode always applies. Example:
     * setMode(call) shows the call container and posts false, and a later setMode(common) hides it
     * and posts true.
     */
    public void setMode(Mode mode) {
        if (mode == mMode) {
            return;
        }
        mMode = mode;
        boolean showDevList = true;
        switch (mode) {
            case common:
                mCallContainer.setVisibility(GONE);
                showDevList = true;
                break;
            case call:
                mCallContainer.setVisibility(VISIBLE);
                showDevList = false;
                break;
        }

        Bundle param = new Bundle();
        // The key bool_param carries showDevList to whatever handles the event, so the event tells
        // it whether to show or hide the device list.
        param.putBoolean("bool_param", showDevList);
        PlayHelper.notifyPlayEvent(PlayEvent.DOOR_DEV_LIST_STATE_ACTION, param);
    }


    public void updatePlayBtnState(boolean isPlayed) {

    }


    public void updateTalkBtn(boolean enable) {
        mSpeedSound.setSelected(enable);
    }

    /**
     * Picks the open or closed icon from isOpen and sets the enabled state with matching alpha. In
     * this class it is the method that can re-enable the lock button after a tap has disabled it.
     */
    public void updateLockState(boolean isOpen, boolean enable) {
        mLockBtn.setImageDrawable(isOpen ? getResources().getDrawable(R.drawable.access_livepreview_body_opendoor_n)
                : getResources().getDrawable(R.drawable.access_livepreview_body_closedoor_n));
        UIUtils.setEnabledWithAlpha(enable, mLockBtn);
    }

    public void setMuteBtnSelected(boolean isSelected) {

    }

    /**
     * 门禁开关状态
     */
    public void setAccessIsOpen(boolean bool) {
        if (bool) {
            mLockBtn.setImageResource(R.drawable.access_livepreview_body_opendoor_n);
        } else {
            mLockBtn.setImageResource(R.drawable.access_livepreview_body_closedoor_n);
        }

    }

    public void updateAnswerBtn(boolean isSelected) {
        mAnswerBtn.setSelected(isSelected);
    }

    public void updateRecordBtn(boolean isRecord) {
        mRecordBtn.setSelected(isRecord);
    }

    public void updateStreamBtn(boolean isHd) {
        if (isHd) {
            mStreamBtn.setImageResource(R.drawable.vto_livepreview_body_clear_n);
        } else {
            mStreamBtn.setImageResource(R.drawable.vto_livepreview_body_smooth_n);
        }
    }


    /**
     * Brings the stream and sound icons in line with the presenter. Only HD_STREAM shows the clear
     * icon, and any other stream type shows the smooth icon.
     */
    public void resetUI() {
        updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        updateSoundBtnState(mPresenter.isAudioOn());
    }


    private void playOrStopAction() {
        mPresenter.playOrStopAction();
    }

    private void audioChangeAction() {
        mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
        // Reads isAudioOn after audioAction instead of flipping the icon locally, so the icon
        // follows whatever state the presenter ended up in.
        updateSoundBtnState(mPresenter.isAudioOn());
    }

    public void updateSoundBtnState(boolean isSoundOn) {
        int res = isSoundOn ? R.drawable.access_livepreview_body_audioon_n : R.drawable.access_livepreview_body_audiooff_n;
        mSpeedSound.setImageResource(res);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.lock_btn) {//解锁门禁
            mPresenter.unLockAction();
            // The lock button stays disabled, and further taps do nothing, until updateLockState
            // is called with enable true.
            UIUtils.setEnabledWithAlpha(false, mLockBtn);
        } else if (R.id.sound_switch == id) {//声音
            // Taps that isFastDoubleClick reports as too quick are dropped, so a burst of taps
            // does not toggle audio several times.
            if (!UIUtils.isFastDoubleClick()) {
                audioChangeAction();//语音
            }
        } else if (R.id.call_answer_btn == id) {
            mPresenter.talkFromCall(true);
        } else if (id == R.id.mute_btn) {//关闭播放
            playOrStopAction();
        } else if (id == R.id.stream_btn) {//码流
            // Stream switching is ignored unless the presenter reports playback in progress.
            if (mPresenter.isPlaying()) {

                // SD_STREAM becomes HD_STREAM and any other type becomes SD_STREAM, so HD_STREAM
                // turns into SD_STREAM. The icon is not changed here; updateStreamBtn or resetUI
                // sets it.
                int newType = mPresenter.getCurStreamType() == StreamDispatcher.SD_STREAM ? StreamDispatcher.HD_STREAM : StreamDispatcher.SD_STREAM;
                mPresenter.streamChangeAction(newType);

            }
        } else if (R.id.record_btn == id) {//录像
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.capture_btn == id) {//截图
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.call_hungup_btn == id) {
            // setMode(common) runs first, which hides the call container and posts the event to
            // show the device list, and only then is the ring stopped.
            setMode(Mode.common);

            mPresenter.stopRing();
        }
    }


    public enum Mode {
        common, call;

    }
}
