/*
 * Landscape counterpart of the door-preview bottom bar: it inflates the horizontal layout, wires
 * six buttons to this click handler, forwards clicks to the DoorPreviewPresenter, and exposes
 * update methods for the talk, mute, record and stream icons. Its Mode only drives the device-list
 * visibility broadcast, because this class shows or hides no call container. initPresenter must
 * run before any click or resetUI, since mPresenter is used unchecked.
 */
package com.mm.android.playphone.preview.door.controlviews;

import android.content.Context;
import android.os.Bundle;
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
import com.mm.android.playmodule.mvp.presenter.DoorPreviewPresenter;

public class PlayBottomControlViewHor extends BaseView implements View.OnClickListener{
    private ImageView mLockBtn;
    private ImageView mTalkBtn;
    private ImageView mMuteBtn;
    private ImageView mStreamBtn;
    private ImageView mRecordBtn;
    private ImageView mCaptureBtn;
    private DoorPreviewPresenter mPresenter;

    /**
     * Null until the first setMode, so the first non-null mode always broadcasts.
     */
    Mode mMode;

    public enum Mode{
        common,
        call
    }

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
     * Called from every constructor; it inflates into this view and binds the buttons, so the
     * fields are ready once construction ends.
     */
    private void addView(Context context){
        LayoutInflater.from(context).inflate(R.layout.play_door_bottom_control_hor, this);
        initViews();
    }

    private void initViews(){
        mLockBtn = (ImageView)findViewById(R.id.lock_btn);
        mTalkBtn = (ImageView)findViewById(R.id.talk_btn);
        mMuteBtn = (ImageView)findViewById(R.id.mute_btn);
        mStreamBtn = (ImageView)findViewById(R.id.stream_btn);
        mRecordBtn = (ImageView)findViewById(R.id.record_btn);
        mCaptureBtn = (ImageView)findViewById(R.id.capture_btn);

        mLockBtn.setOnClickListener(this);
        mTalkBtn.setOnClickListener(this);
        mMuteBtn.setOnClickListener(this);
        mStreamBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mCaptureBtn.setOnClickListener(this);

        // The mute button starts disabled and unselected until enableMuteBtn(true) is called.
        enableMuteBtn(false);
    }


    public void initPresenter(DoorPreviewPresenter presenter){
        mPresenter = presenter;
    }

    /**
     * An unchanged mode returns without broadcasting. Call mode sends bool_param false and common
     * mode sends true, telling the device list to hide or show.
     */
    public void setMode(Mode mode){
        if(mode == mMode){
            return;
        }else{
            mMode = mode;
        }

        boolean showDevListFlag = true;
        switch (mMode){
            case call:
                showDevListFlag = false;
                break;
            case common:
                showDevListFlag = true;
                break;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("bool_param", showDevListFlag);
        PlayHelper.notifyPlayEvent(PlayEvent.DOOR_DEV_LIST_STATE_ACTION, bundle);
    }

    public void updateTalkBtn(boolean showTalking){
        mTalkBtn.setSelected(showTalking);
    }

    /**
     * Disabling also clears selection so the dimmed button never looks active; alpha is 1 when
     * enabled and 0.5 when disabled.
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

    public void updateRecordBtn(boolean showRecording){
        mRecordBtn.setSelected(showRecording);
    }

    /**
     * Uses the horizontal drawables: true picks the clear icon and false the smooth icon.
     */
    public void updateStreamBtn(boolean showHD){
        if(showHD){
            mStreamBtn.setImageResource(R.drawable.horizontal_livepreview_body_clear_n);
        }else{
            mStreamBtn.setImageResource(R.drawable.horizontal_livepreview_body_smooth_n);
        }
    }

    /**
     * Restores only the stream icon; any type other than HD_STREAM shows smooth.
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
            mPresenter.talkAction();
        } else if (R.id.call_answer_btn == viewId) {
            mPresenter.talkFromCall(true);
        } else if (viewId == R.id.mute_btn) {
            mPresenter.doorMuteAction();
        } else if (viewId == R.id.stream_btn) {
            // Acts only while playing; SD requests HD, and any other type requests SD.
            if(mPresenter.isPlaying()){
                int curStreamType = (mPresenter.getCurStreamType() == StreamDispatcher.SD_STREAM) ? StreamDispatcher.HD_STREAM : StreamDispatcher.SD_STREAM;
                mPresenter.streamChangeAction(curStreamType);
            }
        } else if (R.id.record_btn == viewId) {
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.capture_btn == viewId) {
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.call_hungup_btn == viewId) {
            // For the hang-up id, returning to common mode broadcasts the device list as visible
            // before the presenter stops the ring.
            this.setMode(Mode.common);
            mPresenter.stopRing();
        }

    }
}
