/*
 * Bottom control bar of the door-station preview: it inflates a layout of image buttons, sends
 * each click to the DoorPreviewPresenter set by initPresenter, and offers update methods that set
 * the talk, mute, answer, record and stream button states. A Mode switch shows or hides the call
 * container that holds the answer and hang-up buttons, and broadcasts whether the device list
 * should be shown. initPresenter must be called before any click or resetUI, since both use
 * mPresenter with no null check.
 */
package com.mm.android.playphone.preview.door.controlviews;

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
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;

public class PlayBottomControlView extends BaseView implements View.OnClickListener{
    private ImageView mLockBtn;
    private ImageView mTalkBtn;
    private ImageView mMuteBtn;
    private ImageView mStreamBtn;
    private ImageView mRecordBtn;
    private ImageView mCaptureBtn;
    private ImageView mAnswerBtn;
    private ImageView mHungupBtn;
    private DoorPreviewPresenter mPresenter;

    /**
     * Starts null, so the first setMode call with a non-null mode always applies and broadcasts.
     */
    Mode mMode;

    public enum Mode{
        common,
        call
    }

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
     * Every constructor calls this, so all button fields are bound during construction; inflating
     * with this as root attaches the layout's children directly to this view.
     */
    private void addView(Context context){
        LayoutInflater.from(context).inflate(R.layout.play_door_bottom_control, this);
        initViews();
    }

    private void initViews(){
        mLockBtn = (ImageView)findViewById(R.id.lock_btn);
        mTalkBtn = (ImageView)findViewById(R.id.talk_btn);
        mMuteBtn = (ImageView)findViewById(R.id.mute_btn);
        mStreamBtn = (ImageView)findViewById(R.id.stream_btn);
        mRecordBtn = (ImageView)findViewById(R.id.record_btn);
        mCaptureBtn = (ImageView)findViewById(R.id.capture_btn);
        mAnswerBtn = (ImageView)findViewById(R.id.call_answer_btn);
        mHungupBtn = (ImageView)findViewById(R.id.call_hungup_btn);

        mLockBtn.setOnClickListener(this);
        mTalkBtn.setOnClickListener(this);
        mMuteBtn.setOnClickListener(this);
        mStreamBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mCaptureBtn.setOnClickListener(this);
        mAnswerBtn.setOnClickListener(this);
        mHungupBtn.setOnClickListener(this);

        // The mute button starts disabled, dimmed and unselected until a caller enables it.
        enableMuteBtn(false);

        mCallContainer = findViewById(R.id.call_container);
    }


    public void initPresenter(DoorPreviewPresenter presenter){
        mPresenter = presenter;
    }

    /**
     * An unchanged mode returns early, so the device-list event fires only on a real transition.
     * Example: common then call makes the call container VISIBLE and sends bool_param false; a
     * second call to call sends nothing.
     */
    public void setMode(Mode mode){
        if(mode == mMode){
            return;
        }else{
            mMode = mode;
        }

        boolean showDevListFlag = true;
        switch (mMode){
            case common:
                mCallContainer.setVisibility(GONE);
                showDevListFlag = true;
                break;
            case call:
                mCallContainer.setVisibility(VISIBLE);
                showDevListFlag = false;
                break;
        }

        // Listeners of DOOR_DEV_LIST_STATE_ACTION read "bool_param": it is true in common mode and
        // false in call mode.
        Bundle bundle = new Bundle();
        bundle.putBoolean("bool_param", showDevListFlag);
        PlayHelper.notifyPlayEvent(PlayEvent.DOOR_DEV_LIST_STATE_ACTION, bundle);
    }

    public void updateTalkBtn(boolean showTalking){
        mTalkBtn.setSelected(showTalking);
    }

    /**
     * Disabling also clears the selected state, so a disabled mute button never shows as selected;
     * enabling leaves the selection as it was, and alpha 0.5 marks the disabled look.
     */
    public void enableMuteBtn(boolean enable){
        mMuteBtn.setEnabled(enable);
        float alpha = enable ? 1f : 0.5f;
        mMuteBtn.setAlpha(alpha);

        if(!enable){
            mMuteBtn.setSelected(false);
        }
    }

    public void setMuteBtnSelected(boolean selected){
        mMuteBtn.setSelected(selected);
    }

    public void updateAnswerBtn(boolean showTalking){
        mAnswerBtn.setSelected(showTalking);
    }

    public void updateRecordBtn(boolean showRecording){
        mRecordBtn.setSelected(showRecording);
    }

    public void updateStreamBtn(boolean showHD){
        if(showHD){
            mStreamBtn.setImageResource(R.drawable.vto_livepreview_body_clear_n);
        }else{
            mStreamBtn.setImageResource(R.drawable.vto_livepreview_body_smooth_n);
        }
    }

    /**
     * Only the stream icon is rebuilt from the presenter; any stream type other than HD_STREAM
     * shows the smooth icon.
     */
    public void resetUI(){
        boolean showHD = mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM;
        updateStreamBtn(showHD);
    }


    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.lock_btn){
            mPresenter.unLockAction();
        } else if (R.id.talk_btn == viewId) {
            // Only the talk button is guarded here; a tap that UIUtils reports as a fast double
            // click is dropped before reaching the presenter.
            if(UIUtils.isFastDoubleClick()){
                return;
            }
            mPresenter.talkAction();
        } else if (R.id.call_answer_btn == viewId) {
            mPresenter.talkFromCall(true);
        } else if (viewId == R.id.mute_btn) {
            mPresenter.doorMuteAction();
        } else if (viewId == R.id.stream_btn) {
            // The toggle is ignored unless the presenter is playing. SD becomes HD, and any other
            // current type, HD included, requests SD, so HD → SD and SD → HD.
            if(mPresenter.isPlaying()){
                int curStreamType = (mPresenter.getCurStreamType() == StreamDispatcher.SD_STREAM) ? StreamDispatcher.HD_STREAM : StreamDispatcher.SD_STREAM;
                mPresenter.streamChangeAction(curStreamType);
            }
        } else if (R.id.record_btn == viewId) {
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.capture_btn == viewId) {
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.call_hungup_btn == viewId) {
            // Going back to common mode first hides the call container and broadcasts the device
            // list as shown, then the presenter stops the ring.
            this.setMode(Mode.common);
            mPresenter.stopRing();
        }

    }
}
