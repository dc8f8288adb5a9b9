/*
 * Runs the landscape bottom control bar of the live preview. It inflates its layout, binds the
 * buttons and sends each click to a PreviewPresenter or to a play event. The update methods let
 * the presenter side push back selected flags, icons and enabled states. Two containers, the
 * normal menu and the PTZ menu, are swapped by changeMode. The siren countdown keeps its seconds
 * in this view and ticks through the caller's Handler with messages 3001 and 3002. initPresenter
 * must run before any click, resetUI or refreshCommonBtnState, since mPresenter is used without a
 * null check.
 */
package com.mm.android.playphone.preview.camera.controlviews.land;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseAutoHideView;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.rudder.Rudder;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PlayBottomControlViewHor extends BaseAutoHideView {


    private ImageView mPlayBtn;
    private ImageView mSoundBtn;
    private ImageView mFavBtn;
    private ImageView mSplitBtn;
    private ImageView mStreamBtn;
    private ImageView mRecordBtn;
    private ImageView mCaptureBtn;
    private ImageView mTalkBtn;
    private ImageView mSmoothBtn;//流畅

    private ImageView mNetAdaptBtn;//网络自适应
    private ImageView mPicFlipBtn;//画面翻转
    private ImageView mImgAdjustBtn;//画面调节
    private ImageView mPtzBtn;
    private ImageView mAlarmOutBtn;
    private ImageView mZoomImg;
    private ImageView mPresetImg;
    private ImageView mApertureImg;

    private ImageView mMenuLight;
    private ImageView mSirenImg;
    private TextView mSirenCountTimeTxt;
    /**
     * Seconds left on the siren countdown; set to -1 by stopSirenCountdown and lowered by one per
     * onSirenCountDown tick.
     */
    private int mCountdownTime;
    /**
     * Clickable siren entry that holds both mSirenImg and mSirenCountTimeTxt; the two swap
     * visibility while a countdown runs.
     */
    private View mMenuSiren;

    /**
     * Only one of these two containers is shown at a time; see changeMode.
     */
    private View mPTZContainer;
    private View mNormalContainer;

    private Rudder mRudder;
    /**
     * Null until initPresenter is called.
     */
    private PreviewPresenter mPresenter;

    /**
     * Cached scroll edge in pixels; 0 means not measured yet, so getHorScrollWith recomputes it.
     */
    private int mScrollRightEdg = 0;

    /**
     * Feature string from the provider, read once at inflation; only the substring "PTZ" is
     * checked.
     */
    private String functionIcons;

    /**
     * Every constructor inflates right after super, so all child views exist before any update
     * method can run.
     */
    public PlayBottomControlViewHor(Context context) {
        super(context);
        addView(context);
    }

    public PlayBottomControlViewHor(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayBottomControlViewHor(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }

    private void addView(Context context) {
        // Inflating with this as root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.play_preview_bottom_control_land,this);
        initViews();
    }

    private void initViews() {
        functionIcons = ProviderManager.getDMSSMainProvider().getLiveFunctions();
        mPlayBtn = findViewById(R.id.play_btn);
        mStreamBtn = findViewById(R.id.stream_btn);
        mSoundBtn = findViewById(R.id.sound_btn);
        mSplitBtn = findViewById(R.id.split_btn);
        mFavBtn = findViewById(R.id.favorite_btn);

        mRecordBtn = findViewById(R.id.menu_h_record);
        mCaptureBtn = findViewById(R.id.menu_h_camera);
        mTalkBtn = findViewById(R.id.menu_h_talk);
        mPtzBtn = findViewById(R.id.ptz_btn);

        mAlarmOutBtn = findViewById(R.id.alarmout_btn);
        mSmoothBtn = findViewById(R.id.smooth_btn);
        mPicFlipBtn = findViewById(R.id.picture_flip_btn);
        mImgAdjustBtn = findViewById(R.id.imageadjustment_btn);
        mNetAdaptBtn = findViewById(R.id.adaptive_btn);

        // PTZ button visibility is fixed here at inflation and is not reconsidered when the
        // feature string changes later.
        if (functionIcons.contains("PTZ")) {
            mPtzBtn.setVisibility(VISIBLE);
        } else {
            mPtzBtn.setVisibility(GONE);
        }

        // All these buttons share the onClick below, which tells them apart by view id.
        mPlayBtn.setOnClickListener(this);
        mStreamBtn.setOnClickListener(this);
        mSoundBtn.setOnClickListener(this);
        mSplitBtn.setOnClickListener(this);
        mFavBtn.setOnClickListener(this);
        mRecordBtn.setOnClickListener(this);
        mCaptureBtn.setOnClickListener(this);
        mTalkBtn.setOnClickListener(this);
        mPtzBtn.setOnClickListener(this);
        mAlarmOutBtn.setOnClickListener(this);
        mSmoothBtn.setOnClickListener(this);
        mImgAdjustBtn.setOnClickListener(this);
        mPicFlipBtn.setOnClickListener(this);
        mNetAdaptBtn.setOnClickListener(this);

        mMenuSiren = findViewById(R.id.menu_siren);
        mMenuSiren.setOnClickListener(this);
        mSirenImg = (ImageView) findViewById(R.id.siren_img);
        mSirenCountTimeTxt = (TextView) findViewById(R.id.siren_count_txt);
        mMenuLight = (ImageView) findViewById(R.id.menu_light);
        mMenuLight.setOnClickListener(this);
        mNormalContainer = findViewById(R.id.normal_right_menu);

        initPtzView();
    }

    private void initPtzView() {
        mPTZContainer = findViewById(R.id.menu_hor_layout_ptz);
        mRudder = findViewById(R.id.hor_rudder);
        mZoomImg = findViewById(R.id.menu_hor_ptz_zoom);
        mPresetImg = findViewById(R.id.menu_hor_ptz_locate);
        mApertureImg = findViewById(R.id.menu_hor_ptz_aperture);
        mZoomImg.setOnClickListener(this);
        mPresetImg.setOnClickListener(this);
        mApertureImg.setOnClickListener(this);
        // The rudder reports each steering change straight to the presenter, so mPresenter must be
        // set before the user can drag it.
        mRudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onSteeringWheelChanged(int angle, PTZDispatcher.PtzOperationType controlMethod) {
                // The unknow operation type is passed with 1 and every other type with 0, both
                // with false as the last argument.
                if(controlMethod == PTZDispatcher.PtzOperationType.unknow) {
                    mPresenter.ptzControl(controlMethod, 1, false);
                } else {
                    mPresenter.ptzControl(controlMethod, 0, false);
                }
            }
        });
    }

    public void initPresenter(PreviewPresenter presenter) {
        mPresenter = presenter;
    }


    /**
     * Returns the first child's width minus half of 82dp in pixels. For example, a 1000px child at
     * density 2 gives 82dp = 164px, half is 82, so the result is 918. The value is cached only
     * once it is positive, so a child not yet laid out (width 0, result -82) is measured again on
     * the next call.
     */
    private int getHorScrollWith(HorizontalScrollView hScroll) {
        if(mScrollRightEdg > 0) {
            return mScrollRightEdg;
        }
        LinearLayout linearLayout = (LinearLayout) hScroll.getChildAt(0);
        mScrollRightEdg = linearLayout.getWidth();
        mScrollRightEdg -= UIUtils.dip2px(getContext(),82)/2;
        return mScrollRightEdg;
    }

    public void updatePTZState(boolean isOpening) {
        mPtzBtn.setSelected(isOpening);
    }

    public void updatePlayState(boolean isPlaying) {
        mPlayBtn.setSelected(isPlaying);
    }

    /**
     * Sets both the selected flag and the icon, so the icon follows the audio state even where the
     * drawable has no selected variant.
     */
    public void updateSoundState(boolean soundState) {
        mSoundBtn.setSelected(soundState);
        int resId = soundState ? R.drawable.livepreview_window_audioon_n : R.drawable.livepreview_window_audiooff_n;
        mSoundBtn.setImageResource(resId);
    }

    public void updateTalkState(boolean isOpening) {
        mTalkBtn.setSelected(isOpening);
    }

    public void updateRecordState(boolean isOpening) {
        mRecordBtn.setSelected(isOpening);
    }
    public void updatePtzState(boolean isOpening) {
        mPtzBtn.setSelected(isOpening);
    }


    /**
     * Only four, nine and sixteen change the icon; any other split mode keeps the icon already
     * shown. The selected flag is left as it is.
     */
    public void updateSplitBtnState(PlayHelper.SpliteMode spliteMode) {
        switch (spliteMode) {
            case four:
                mSplitBtn.setImageResource(R.drawable.livepreview_window_foursplit);
                break;
            case nine:
                mSplitBtn.setImageResource(R.drawable.livepreview_window_ninesplit);
                break;
            case sixteen:
                mSplitBtn.setImageResource(R.drawable.livepreview_window_sixteensplit);
                break;
            default:
                break;

        }
    }

    public void updateAlarmOutState(boolean isOpening) {
        mAlarmOutBtn.setSelected(isOpening);
    }

    public void updateColorConfigState(boolean isOpening) {
        mImgAdjustBtn.setSelected(isOpening);
    }



    /**
     * Returns the bar to the normal menu and clears the toggle buttons. Play, sound, talk and
     * record state, and enabled or alpha values, are not touched here.
     */
    public void resetUI() {
        changeMode(Mode.normal);
        // The stream icon is taken from the presenter's current stream rather than reset to a
        // fixed default.
        updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);
        mSplitBtn.setSelected(false);

        mFavBtn.setSelected(false);

        mPtzBtn.setSelected(false);

        mAlarmOutBtn.setSelected(false);


        mImgAdjustBtn.setSelected(false);
        mSmoothBtn.setSelected(false);
        mNetAdaptBtn.setSelected(false);
        mPicFlipBtn.setSelected(false);
    }


    public void updateStreamBtn(boolean isHD) {
        int iconResource = isHD ? R.drawable.livepreview_window_clear_n : R.drawable.livepreview_window_smooth_n;
        mStreamBtn.setImageResource(iconResource);
    }

    /**
     * Applies one flag to the favorite, split, adaptive, smooth, image adjust and flip buttons
     * together, and refreshes the stream icon from the presenter.
     */
    public void refreshCommonBtnState(boolean isOpen) {
        updateStreamBtn(mPresenter.getCurStreamType() == StreamDispatcher.HD_STREAM);

        mFavBtn.setSelected(isOpen);

        mSplitBtn.setSelected(isOpen);

        mNetAdaptBtn.setSelected(isOpen);
        mSmoothBtn.setSelected(isOpen);
        mImgAdjustBtn.setSelected(isOpen);
        mPicFlipBtn.setSelected(isOpen);
    }


    /**
     * Hiding both containers first means at most one is visible afterwards. Entering ptz also
     * calls showControlView from the base class.
     */
    public void changeMode(Mode mode) {
        mNormalContainer.setVisibility(GONE);
        mPTZContainer.setVisibility(GONE);
        switch(mode) {
            case normal:
                mNormalContainer.setVisibility(VISIBLE);
                break;
            case ptz:
                mPTZContainer.setVisibility(VISIBLE);
                showControlView();
                break;
            default:
                break;
        }
    }

    /**
     * Fills x at index 0 and y at index 1 in absolute screen pixels.
     */
    public int[] getStreamBtnLoction() {
        int[] location = new int[2];
        mStreamBtn.getLocationOnScreen(location);
        return location;
    }

    public View getStreamBtn() {
        return mStreamBtn;
    }

    /**
     * Dims to half alpha and disables play, split and favorite only; the other buttons stay
     * usable.
     */
    public void change2RestrictMode() {
        mPlayBtn.setEnabled(false);
        mPlayBtn.setAlpha(0.5f);
        mSplitBtn.setEnabled(false);
        mSplitBtn.setAlpha(0.5f);
        mFavBtn.setEnabled(false);
        mFavBtn.setAlpha(0.5f);
    }

    /**
     * A positive count shows the text, for example 10 becomes "10S", hides the siren icon and
     * schedules one 3001 tick after 1000 ms. Zero or a negative count stops the countdown instead.
     */
    public void updateSirenCountTime(int countTime, Handler sirenCountdownHandler) {
        mCountdownTime = countTime;
        if (mCountdownTime > 0) {
            mSirenCountTimeTxt.setVisibility(View.VISIBLE);
            mSirenCountTimeTxt.setText(mCountdownTime + "S");
            mSirenImg.setVisibility(View.GONE);

            // Removing first keeps at most one pending 3001 message, so repeated calls do not
            // speed up the ticks.
            sirenCountdownHandler.removeMessages(3001);
            sirenCountdownHandler.sendEmptyMessageDelayed(3001, 1000);
        } else {
            stopSirenCountdown(sirenCountdownHandler);
        }
    }

    /**
     * Clears every pending message and callback on the given handler, including 3002 and anything
     * else queued on it, and shows the siren icon again.
     */
    public void stopSirenCountdown(Handler sirenCountdownHandler) {
        mCountdownTime = -1;
        mSirenCountTimeTxt.setText("");
        mSirenCountTimeTxt.setVisibility(View.GONE);
        mSirenImg.setVisibility(View.VISIBLE);
        sirenCountdownHandler.removeCallbacksAndMessages(null);
    }

    /**
     * sourceNum is not read; only the selected state of the light button changes.
     */
    public void updateWhiteLightState(String sourceNum, boolean isOpening) {
        mMenuLight.setSelected(isOpening);
    }

    /**
     * Each tick lowers the count by one. From 3, the count becomes 2, "2S" is shown and the next
     * 3001 is queued. From 1, the count becomes 0, the text still reads "1S" and a single 3002 is
     * queued after 1000 ms instead.
     */
    public void onSirenCountDown(Handler sirenCountdownHandler) {
        mCountdownTime--;
        if (mCountdownTime <= 0) {
            sirenCountdownHandler.removeMessages(3002);
            sirenCountdownHandler.sendEmptyMessageDelayed(3002, 1000);
        } else {
            // updateSirenCountTime already re-posts 3001; the remove and send that follow replace
            // it, so one tick stays pending.
            updateSirenCountTime(mCountdownTime, sirenCountdownHandler);
            sirenCountdownHandler.removeMessages(3001);
            sirenCountdownHandler.sendEmptyMessageDelayed(3001, 1000);
        }
    }

    /**
     * Turning the mode on shows siren and light, resets any countdown and disables PTZ, alarm out,
     * image adjust, flip, smooth and adaptive at half alpha. Turning it off hides siren and light
     * and re-enables those buttons, but leaves the countdown and handler as they are.
     */
    public void change2SirenLightMode(boolean sirenLightMode, Handler sirenCountdownHandler){
        if (sirenLightMode) {
            //可支持警笛功能
            mMenuSiren.setVisibility(VISIBLE);
            mMenuSiren.setSelected(false);
            //可支持警灯功能
            mMenuLight.setVisibility(VISIBLE);
            stopSirenCountdown(sirenCountdownHandler);

            mPtzBtn.setAlpha(0.5f);
            mPtzBtn.setEnabled(false);
            mAlarmOutBtn.setAlpha(0.5f);
            mAlarmOutBtn.setEnabled(false);

            mImgAdjustBtn.setAlpha(0.5f);
            mImgAdjustBtn.setEnabled(false);
            mPicFlipBtn.setAlpha(0.5f);
            mPicFlipBtn.setEnabled(false);
            mSmoothBtn.setAlpha(0.5f);
            mSmoothBtn.setEnabled(false);
            mNetAdaptBtn.setAlpha(0.5f);
            mNetAdaptBtn.setEnabled(false);
        } else {
            mMenuSiren.setVisibility(GONE);
            mMenuLight.setVisibility(GONE);
            mPtzBtn.setAlpha(1f);
            mPtzBtn.setEnabled(true);
            mAlarmOutBtn.setAlpha(1f);
            mAlarmOutBtn.setEnabled(true);
            mImgAdjustBtn.setAlpha(1f);
            mImgAdjustBtn.setEnabled(true);
            mPicFlipBtn.setAlpha(1f);
            mPicFlipBtn.setEnabled(true);
            mSmoothBtn.setAlpha(1f);
            mSmoothBtn.setEnabled(true);
            mNetAdaptBtn.setAlpha(1f);
            mNetAdaptBtn.setEnabled(true);
        }
    }

    /**
     * Affects only the siren and light entries; the rest of the bar keeps its enabled state.
     */
    public void change2OfflineMode(boolean isOffline){
        if (isOffline) {
            mMenuSiren.setAlpha(0.5f);
            mMenuSiren.setEnabled(false);
            mMenuLight.setAlpha(0.5f);
            mMenuLight.setEnabled(false);
        } else {
            mMenuSiren.setAlpha(1F);
            mMenuSiren.setEnabled(true);
            mMenuLight.setAlpha(1F);
            mMenuLight.setEnabled(true);
        }
    }

    /**
     * The icon comes from the mode the presenter reports after switching, not from the mode that
     * was requested.
     */
    private void splitChangeAction() {
        mPresenter.switchSpiltMode(mPresenter.getNextSplitMode());
        PlayHelper.SpliteMode spliteMode = mPresenter.getCurSpliteMode();
        updateSplitBtnState(spliteMode);
    }

    /**
     * When the presenter reports the selected window as not supported, nothing happens. Otherwise
     * it posts the event, toggles the selection and hides the whole bar.
     */
    private void smoothAction() {
        if (mPresenter.paasNotSupport(mPresenter.getSelectedIndex(), true)) {
            return;
        }
        PlayHelper.notifyPlayEvent(PlayEvent.CONTROL_LAND_SMOOTH_ACTION);
        mSmoothBtn.setSelected(mSmoothBtn.isSelected() ? false : true);
        setVisibility(GONE);
    }

    private void picFlipAction() {
        if (mPresenter.paasNotSupport(mPresenter.getSelectedIndex(), true)) {
            return;
        }
        PlayHelper.notifyPlayEvent(PlayEvent.CONTROL_LAND_PICFLIP_ACTION);
        mPicFlipBtn.setSelected(mPicFlipBtn.isSelected() ? false : true);
        setVisibility(GONE);
    }

    /**
     * Toggles and hides the bar with no support check and no event.
     */
    private void imgAdjustAction() {
        mImgAdjustBtn.setSelected(!mImgAdjustBtn.isSelected());
        setVisibility(GONE);
    }

    private void netAdaptAction() {
        if (mPresenter.paasNotSupport(mPresenter.getSelectedIndex(), true)) {
            return;
        }
        PlayHelper.notifyPlayEvent(PlayEvent.CONTROL_LAND_NETADAPT_ACTION);
        mNetAdaptBtn.setSelected(mNetAdaptBtn.isSelected() ? false : true);
        setVisibility(GONE);
    }

    private void favShowAction() {
        PlayHelper.notifyPlayEvent(PlayEvent.CONTROL_FAV_ACTION);
    }

    /**
     * Audio acts on the default window index, then the icon is set from the presenter's state
     * rather than by flipping the current one.
     */
    private void audioChangeAction() {
        mPresenter.audioAction(PlayConstantHelper.DEFAULT_INDEX);
        updateSoundState(mPresenter.isAudioOn());
    }

    /**
     * The first chain dispatches by id. Every click that does not return early then posts
     * ADD_PREVIEW_CHILD_CONTROL_ACTION; for buttons other than the three PTZ child buttons, the
     * bundle is empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.play_btn) {
            mPresenter.playOrStopAction();
        } else if (id == R.id.stream_btn) {
            // A stream switch while not playing returns here, so no event is posted either.
            if(!mPresenter.isPlaying()) {
                return;
            }
            int curStream = mPresenter.getCurStreamType();
            // SD switches to HD; any other current stream type switches to SD.
            int newStream = curStream == StreamDispatcher.SD_STREAM ?
                    StreamDispatcher.HD_STREAM : StreamDispatcher.SD_STREAM;
            mPresenter.streamChangeAction(newStream);
        } else if (id == R.id.sound_btn) {
            audioChangeAction();
        } else if (id == R.id.split_btn) {
            splitChangeAction();
        } else if (id == R.id.favorite_btn) {
            mPresenter.favAction();
        } else if (id == R.id.alarmout_btn) {
            mPresenter.alarmOutAction();
        } else if (R.id.menu_h_record == id) {
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.menu_h_camera == id) {
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.menu_h_talk == id) {
            mPresenter.talkAction();
        } else if (R.id.ptz_btn == id) {
            mPresenter.ptzAction();
        } else if (R.id.smooth_btn == id) {
            smoothAction();
        } else if (R.id.picture_flip_btn == id) {
            picFlipAction();
        } else if (R.id.imageadjustment_btn == id) {
            mPresenter.getColorConfigAction();
        } else if (R.id.adaptive_btn == id) {
            netAdaptAction();
        } else if (v.getId() == R.id.menu_siren) {
            // The second argument is true when the siren icon is visible, which happens when no
            // countdown is showing.
            mPresenter.pirControlWithTip(1,
                    mSirenImg.getVisibility() == View.VISIBLE);
        } else if(v.getId() == R.id.menu_light) {
            // Requests the opposite of the light button's current selection; the button changes
            // only when updateWhiteLightState is called.
            mPresenter.pirControl(0, !mMenuLight.isSelected());
        }
        Bundle bundle = new Bundle();
        String action = PlayEvent.ADD_PREVIEW_CHILD_CONTROL_ACTION;
        if (id == R.id.menu_hor_ptz_zoom) {
            // Zoom sends 1, aperture 3 and locate 17 under the key integer_param.
            bundle.putInt("integer_param", 1);
        } else if (id == R.id.menu_hor_ptz_aperture) {
            bundle.putInt("integer_param", 3);
        } else if (id == R.id.menu_hor_ptz_locate) {
            bundle.putInt("integer_param", 17);
            // For locate, an unsupported default window returns before the event is posted.
            boolean paasNotSupport = mPresenter.paasNotSupport(PlayConstantHelper.DEFAULT_INDEX, true);
            if (paasNotSupport) {
                return;
            }
        }
        PlayHelper.notifyPlayEvent(action, bundle);
    }

    /**
     * Selects which container changeMode shows.
     */
    public enum Mode {
        ptz,
        normal
    }
}
