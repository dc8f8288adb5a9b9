/*
 * Builds the centre control area of a live-preview screen by inflating one layout and wiring its
 * buttons into six panels (main, PTZ, flash light, config, rain brush, PIR), of which
 * showCenterView keeps only one visible. User actions go two ways. Some are direct calls on the
 * PreviewPresenter with fixed numeric codes. Others are PlayEvents sent through
 * PlayHelper.notifyPlayEvent, often with an "integer_param" bundle that tells the listener which
 * sub-control to open. The presenter pushes state back through the update and show methods. Every
 * handler depends on mPresenter, which initPresenter sets after construction.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.scrollview.HorizontalselectedView;
import com.mm.android.playmodule.views.wheel.PTZWheel;

import java.util.ArrayList;
import java.util.List;

/**
 * Each constructor inflates and wires every panel, so all view fields are assigned once
 * construction ends; only mPresenter is still null at that point.
 */
public class PlayCenterControlView extends BaseView implements View.OnClickListener {
    /**
     * Each constant has exactly one container and one case in showCenterView, so a new constant
     * needs a new container field, a GONE line and a case there.
     */
    public enum CenterMode {main, ptz, flash, config, rainbrush, pir}
    /**
     * Holds whichever of the four config tabs (smooth, flip, image adjustment, adaptive) is
     * selected. It starts as mSmooth in initConfigControl and is swapped in onClick, so only one
     * tab is selected at a time.
     */
    private View mCurrentControlItem;
    /**
     * The config sub-init methods find their views inside this container, so it must be assigned
     * before they run.
     */
    private View mConfigControl;
    private ImageView mPlaybackBtn;
    private ImageView mMemorySwitch;
    private ImageView mPrivacySwitch;
    private ImageView mHomeRecord;
    private ImageView mHomeCapture;
    private ImageView mMenuTalk;
    private ImageView mPirLight;
    private ImageView mPirSound;
    private ImageView mColorBri;
    private ImageView mColorCon;
    private ImageView mColorSat;
    private ImageView mColorHue;
    private ImageView mMenuPtzZoomS;
    private ImageView mMenuFocusS;
    /**
     * Tab button paired with mSmoothLayout; the layout it reveals holds the zoom and focus buttons
     * wired in initConfigFocusControl.
     */
    private View mSmooth; // 流畅，默认
    private View mSmoothLayout;
    private View mPictureFlip; // 画面翻转
    private View mPictureFlipLayout;
    private View mImageadjustment; // 图像调节
    private View mImageadjustmentLayout;
    private View mAdaptive; // 自适应
    private View mAdaptiveLayout;
    /**
     * These five containers, together with mConfigControl, are the panels that showCenterView
     * switches between.
     */
    private View mMainControl;
    private View mPTZControl;
    private View mFlashLightControl;
    private View mRainbrushControl;
    private View mPIRControl;

    /**
     * Assigned only in initPresenter, and every listener in this class calls it, so initPresenter
     * has to run before any click or touch can be handled.
     */
    private PreviewPresenter mPresenter;
    /**
     * Picker filled with the entries "0s" to "255s"; the three rain brush buttons read its
     * selected entry as the interval.
     */
    private HorizontalselectedView mRainBrushIntervalView;

    /**
     * The arrows get touch listeners instead of click listeners, so a command is sent on press and
     * another on release.
     */
    private View mPtzUp; // ptz 上下左右
    private View mPtzDown;
    private View mPtzLeft;
    private View mPtzRight;

    public PlayCenterControlView(Context context) {
        super(context);
        addView(context);
    }

    public PlayCenterControlView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        addView(context);
    }

    public PlayCenterControlView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addView(context);
    }
    /**
     * Inflating with this view as the parent attaches the layout, so the findViewById calls in
     * initViews search this view's own subtree; inflation must come first.
     */
    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_center_control, this);
        initViews();
    }

    /**
     * Each init method assigns its container before it looks up children. initConfigControl also
     * relies on initConfigFocusControl having assigned mSmooth and mSmoothLayout inside it.
     */
    private void initViews() {
        initMainControl();
        initPtzControl();
        initFlashLightControl();
        initConfigControl();
        initRainbrushControl();
        iniPirControl();
    }

    private void initMainControl() {
        mMainControl = findViewById(R.id.center_main_container);
        // Playback is found from this view's root, while the other main-panel buttons are found
        // inside mMainControl.
        mPlaybackBtn = (ImageView) findViewById(R.id.home_menu_playback);
        mPlaybackBtn.setOnClickListener(this);
        mMemorySwitch = (ImageView) mMainControl.findViewById(R.id.home_memory_switch);
        mMemorySwitch.setOnClickListener(this);
        mPrivacySwitch = (ImageView) mMainControl.findViewById(R.id.home_privacy_switch);
        mPrivacySwitch.setOnClickListener(this);
        mHomeRecord = (ImageView) mMainControl.findViewById(R.id.home_menu_record);
        mHomeRecord.setOnClickListener(this);
        mHomeCapture = (ImageView) mMainControl.findViewById(R.id.home_menu_capture);
        mHomeCapture.setOnClickListener(this);
        mMenuTalk = (ImageView) mMainControl.findViewById(R.id.menu_talk);
        mMenuTalk.setOnClickListener(this);
        // The talk button gets the shared click listener plus a long-click listener.
        mMenuTalk = (ImageView) findViewById(R.id.menu_talk);
        mMenuTalk.setOnClickListener(this);
        mMenuTalk.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press opens the talk list except for the common_push and alarmbox_push
                // device types. Returning false leaves the long press unconsumed, so on release
                // Android still delivers the normal click, and onClick runs talkAction as well.
                if(mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.common_push
                        && mPresenter.getPlayDeviceType() != PlayHelper.PlayDeviceType.alarmbox_push){
                    PlayHelper.notifyPlayEvent(PlayEvent.OPEN_TALK_LIST_ACTION);
                }

                return false;
            }
        });
    }

    /**
     * true shows the close-all drawable and false the memory-open one. initPresenter passes true
     * when the presenter reports no memory channel.
     */
    public void updateMemoryIcon(boolean isShowClose) {
        int i = isShowClose ? R.drawable.livepreview_body_closeall_n : R.drawable.livepreview_body_memoryopen_n;
        mMemorySwitch.setImageResource(i);
    }

    public void updateTalkBtn(boolean isTalk) {
        if (isTalk) {
            mMenuTalk.setImageResource(R.drawable.menu_first_talkon);
        } else {
            mMenuTalk.setImageResource(R.drawable.menu_first_talkoff);
        }
    }

    /**
     * The record icon's look follows its selected drawable state, which is true while recording.
     */
    public void updateRecordBtn(boolean isRecording) {
        mHomeRecord.setSelected(isRecording);
    }
    private void initPtzControl() {
        mPTZControl = findViewById(R.id.center_ptz_container);

        View ptzView = mPTZControl.findViewById(R.id.ptz_view_id);
        // PTZWheel wraps the wheel view; its current number is read only when the confirm button
        // is pressed.
        final PTZWheel ptzWheel = new PTZWheel(getContext(), ptzView);
        View conform = ptzView.findViewById(R.id.conform);
        conform.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends command 10 with the wheel's current number cast to a byte, so only its low
                // eight bits reach the presenter.
                mPresenter.ptzControl(10, (byte) 0, (byte) ptzWheel.getCurrentNum());
            }
        });

        mPtzUp = (ImageView) mPTZControl.findViewById(R.id.ptz_up);
        mPtzDown = (ImageView) mPTZControl.findViewById(R.id.ptz_down);
        mPtzLeft = (ImageView) mPTZControl.findViewById(R.id.ptz_left);
        mPtzRight = (ImageView) mPTZControl.findViewById(R.id.ptz_right);
        // The direction is not stored in the listener. It is worked out from the touched view's id
        // at ACTION_DOWN.
        mPtzUp.setOnTouchListener(new PtzBtnControl());
        mPtzDown.setOnTouchListener(new PtzBtnControl());
        mPtzLeft.setOnTouchListener(new PtzBtnControl());
        mPtzRight.setOnTouchListener(new PtzBtnControl());

        // Zoom asks for the PTZ sub-control with integer_param 1, the same value that
        // mMenuPtzZoomS sends from the config panel.
        final Button btnZoom = (Button) mPTZControl.findViewById(R.id.cloud_ptz_zoom);
        btnZoom.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 1);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_PTZ_CONTROL_VIEW_ACTION, bundle);
            }
        });

        final Button btnAperture = (Button) mPTZControl.findViewById(R.id.cloud_ptz_aperture);
        btnAperture.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // paasNotSupport is checked with true first, and the aperture sub-control
                // (integer_param 3) is requested only when it returns false.
                boolean isPaas = mPresenter.paasNotSupport(PlayConstantHelper.DEFAULT_INDEX,true);
                if(!isPaas){
                    Bundle bundle = new Bundle();
                    bundle.putInt("integer_param", 3);
                    PlayHelper.notifyPlayEvent(PlayEvent.ADD_PTZ_CONTROL_VIEW_ACTION, bundle);
                }
            }
        });

        // ptz_layout is hidden by back_cloud and shown by the point button below.
        final View ptzLayout = mPTZControl.findViewById(R.id.ptz_layout);
        mPTZControl.findViewById(R.id.back_cloud).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ptzLayout.setVisibility(View.GONE);
            }
        });
        final Button btnPoint = (Button) mPTZControl.findViewById(R.id.cloud_ptz_ptz);
        btnPoint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isPaas = mPresenter.paasNotSupport(PlayConstantHelper.DEFAULT_INDEX,true);
                if(!isPaas){
                    // Any open sub-control view is removed first. ptzLayout is then shown only in
                    // portrait mode; in other screen modes the event still fires, but the layout
                    // keeps its current visibility.
                    PlayHelper.notifyPlayEvent(PlayEvent.REMOVE_CONTROL_VIEW_ACTION);
                    if (mPresenter.getScreenMode() == PlayHelper.ScreenMode.port) {
                        ptzLayout.setVisibility(View.VISIBLE);
                    }
                }

            }
        });
    }

    /**
     * One instance is attached to each arrow. Returning true consumes the whole gesture, so the
     * matching ACTION_UP comes back to the same listener. ACTION_CANCEL sends the same stop as
     * ACTION_UP, and other actions fall to default and send nothing.
     */
    class PtzBtnControl implements OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            LogHelper.d("PTZOPT", "enter PlayCenterControlView.PtzBtnControl.onTouch...", null);
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    // An id other than the four arrows stays unknow and is still sent to the
                    // presenter as a press.
                    PTZDispatcher.PtzOperationType ptzOperationType = PTZDispatcher.PtzOperationType.unknow;
                    int viewId = view.getId();
                    if (viewId == R.id.ptz_down) {
                        ptzOperationType = PTZDispatcher.PtzOperationType.down;
                    } else if (viewId == R.id.ptz_up) {
                        ptzOperationType = PTZDispatcher.PtzOperationType.up;
                    } else if (viewId == R.id.ptz_left) {
                        ptzOperationType = PTZDispatcher.PtzOperationType.left;
                    } else if (viewId == R.id.ptz_right) {
                        ptzOperationType = PTZDispatcher.PtzOperationType.right;
                    }
                    // The second argument is 0 on press and 1 on release or cancel; the third is
                    // false in both cases.
                    mPresenter.ptzControl(ptzOperationType, 0, false);
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // The stop command always carries the type unknow with argument 1, whichever
                    // arrow was held, so the release names no direction.
                    PTZDispatcher.PtzOperationType ptzOperationType = PTZDispatcher.PtzOperationType.unknow;
                    if (ptzOperationType == PTZDispatcher.PtzOperationType.unknow) {
                        mPresenter.ptzControl(ptzOperationType, 1, false);
                    }
                    break;
                }
                default:
                    break;
            }
            return true;
        }
    }

    /**
     * All six containers are hidden first and then the one for mode is shown. Because every
     * constant has a case, exactly one panel ends up visible; a null mode throws at the switch.
     */
    public void showCenterView(CenterMode mode) {

        mMainControl.setVisibility(GONE);
        mPTZControl.setVisibility(GONE);
        mFlashLightControl.setVisibility(GONE);
        mConfigControl.setVisibility(GONE);
        mRainbrushControl.setVisibility(GONE);
        mPIRControl.setVisibility(GONE);
        switch (mode) {
            case main:
                mMainControl.setVisibility(VISIBLE);
                break;
            case ptz:                                //PTZ控制
                mPTZControl.setVisibility(VISIBLE);
                break;
            case flash:                                //局部灯光
                mFlashLightControl.setVisibility(VISIBLE);
                break;
            case config:                            //配置界面，流畅、翻转、色彩、网络自适应
                mConfigControl.setVisibility(VISIBLE);
                break;
            case rainbrush:                            //雨刷
                mRainbrushControl.setVisibility(VISIBLE);
                break;
            case pir:
                mPIRControl.setVisibility(VISIBLE);
                break;
        }

    }

    /**
     * Only this panel's visibility is managed here; no listeners are attached to it.
     */
    private void initFlashLightControl() {
        mFlashLightControl = findViewById(R.id.center_flashlight_container);
    }

    /**
     * The four sub-inits must come before the last three lines, because mSmooth and mSmoothLayout
     * are assigned in initConfigFocusControl. The smooth tab starts selected with its layout
     * shown, and the other three layouts keep the visibility set in the layout XML.
     */
    private void initConfigControl() {
        mConfigControl = findViewById(R.id.center_config_container);
        initConfigColorControl();
        initConfigRotateControl();
        initConfigNetAdaptControl();
        initConfigFocusControl();
        mSmooth.setSelected(true);
        mCurrentControlItem = mSmooth;
        mSmoothLayout.setVisibility(VISIBLE);
    }

    private void initConfigColorControl() {
        mImageadjustmentLayout = mConfigControl.findViewById(R.id.imageadjustment_layout);
        mImageadjustment = mConfigControl.findViewById(R.id.livepreview_body_imageadjustment);
        mImageadjustment.setOnClickListener(this);
        mColorBri = (ImageView) mConfigControl.findViewById(R.id.color_bri);
        // Each colour button is tagged with 50, and its click only asks for the colour control
        // view. The params are 4, 5, 7 and 6 for bri, con, sat and hue in that order, so sat and
        // hue do not follow the button order.
        mColorBri.setTag(50);
        mColorBri.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 4);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_COLOR_CONTROL_VIEW_ACTION, bundle);
            }
        });
        mColorCon = (ImageView) mConfigControl.findViewById(R.id.color_con);
        mColorCon.setTag(50);
        mColorCon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 5);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_COLOR_CONTROL_VIEW_ACTION, bundle);
            }
        });
        mColorSat = (ImageView) mConfigControl.findViewById(R.id.color_sat);
        mColorSat.setTag(50);
        mColorSat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 7);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_COLOR_CONTROL_VIEW_ACTION, bundle);
            }
        });
        mColorHue = (ImageView) mConfigControl.findViewById(R.id.color_hue);
        mColorHue.setTag(50);
        mColorHue.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 6);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_COLOR_CONTROL_VIEW_ACTION, bundle);
            }
        });

        ImageView colorResert = (ImageView) mConfigControl.findViewById(R.id.color_resert);
        colorResert.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset does not open a sub-view; it calls colorControl with code 8 and true
                // directly.
                mPresenter.colorControl(8, true);
            }
        });
    }

    private void initConfigRotateControl() {
        mPictureFlipLayout = mConfigControl.findViewById(R.id.flip_layout);
        mPictureFlip = mConfigControl.findViewById(R.id.livepreview_body_picture_flip);
        mPictureFlip.setOnClickListener(this);

        LinearLayout rotateMirror = (LinearLayout) mConfigControl.findViewById(R.id.rotate_mirror);
        LinearLayout rotateFilp = (LinearLayout) mConfigControl.findViewById(R.id.rotate_flip);
        LinearLayout clockwise = (LinearLayout) mConfigControl.findViewById(R.id.rotate_clockwise);
        LinearLayout anticlockwise = (LinearLayout) mConfigControl.findViewById(R.id.rotate_anit_clockwise);
        LinearLayout rotate180 = (LinearLayout) mConfigControl.findViewById(R.id.rotate_180);

        // Each rotation option sends a fixed code: mirror 9, flip 10, clockwise 12, anticlockwise
        // 13 and 180 degrees 14.
        rotateMirror.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.videoRotateControl(9);
            }
        });
        rotateFilp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.videoRotateControl(10);
            }
        });
        clockwise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.videoRotateControl(12);
            }
        });
        anticlockwise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.videoRotateControl(13);
            }
        });
        rotate180.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.videoRotateControl(14);
            }
        });
    }

    private void initConfigNetAdaptControl() {
        mAdaptiveLayout = mConfigControl.findViewById(R.id.adaptive_layout);
        mAdaptive = mConfigControl.findViewById(R.id.livepreview_body_adaptive);
        mAdaptive.setOnClickListener(this);

        ImageView normal = (ImageView) mConfigControl.findViewById(R.id.livepreview_normal_btn);
        ImageView time = (ImageView) mConfigControl.findViewById(R.id.livepreview_time_btn);
        ImageView smooth = (ImageView) mConfigControl.findViewById(R.id.livepreview_smooth_btn);

        // The policy codes do not follow the button order: normal sends 0, smooth sends 1 and time
        // sends 2.
        normal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setRealPlayPolicy(0);
            }
        });
        time.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setRealPlayPolicy(2);
            }
        });
        smooth.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.setRealPlayPolicy(1);
            }
        });
    }

    private void initConfigFocusControl() {
        mSmoothLayout = mConfigControl.findViewById(R.id.smooth_layout);
        mSmooth = mConfigControl.findViewById(R.id.livepreview_body_smooth);
        // Tab that reveals mSmoothLayout; onClick handles it along with the other three config
        // tabs.
        mSmooth.setOnClickListener(this);

        mMenuPtzZoomS = (ImageView) mConfigControl.findViewById(R.id.menu_ptz_zoom_s);
        mMenuFocusS = (ImageView) mConfigControl.findViewById(R.id.menu_focus_s);

        // These send integer_param 1 and 2 to the same PTZ sub-control event that the PTZ panel
        // uses, where zoom is 1 and aperture is 3.
        mMenuPtzZoomS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 1);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_PTZ_CONTROL_VIEW_ACTION, bundle);
            }
        });
        mMenuFocusS.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("integer_param", 2);
                PlayHelper.notifyPlayEvent(PlayEvent.ADD_PTZ_CONTROL_VIEW_ACTION, bundle);
            }
        });
    }

    private void initRainbrushControl() {
        mRainbrushControl = findViewById(R.id.center_rainbrush_container);
        ImageView start = (ImageView) mRainbrushControl.findViewById(R.id.rainbrush_start);
        ImageView stop = (ImageView) mRainbrushControl.findViewById(R.id.rainbrush_stop);
        ImageView once = (ImageView) mRainbrushControl.findViewById(R.id.rainbrush_once);
        mRainBrushIntervalView = (HorizontalselectedView) mRainbrushControl.findViewById(R.id.horizontal_time_select);

        start.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The interval comes from stripping "s" from the picker text, so "15s" becomes 15.
                // It stays 0 when nothing is selected, and the list built below holds only numeric
                // entries.
                int intervalTime = 0;
                if (!TextUtils.isEmpty(mRainBrushIntervalView.getSelectedString())) {
                    intervalTime = Integer.valueOf(mRainBrushIntervalView.getSelectedString().replace("s", ""));
                }
                // Start sends 429, stop sends 430 and once sends 428, each with the same interval
                // read from the picker.
                mPresenter.rainBrushControl(429, intervalTime);
            }
        });
        stop.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int intervalTime = 0;
                if (!TextUtils.isEmpty(mRainBrushIntervalView.getSelectedString())) {
                    intervalTime = Integer.valueOf(mRainBrushIntervalView.getSelectedString().replace("s", ""));
                }
                mPresenter.rainBrushControl(430, intervalTime);
            }
        });
        once.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int intervalTime = 0;
                if (!TextUtils.isEmpty(mRainBrushIntervalView.getSelectedString())) {
                    intervalTime = Integer.valueOf(mRainBrushIntervalView.getSelectedString().replace("s", ""));
                }
                mPresenter.rainBrushControl(428, intervalTime);
            }
        });
        // Builds 256 entries from "0s" to "255s", so a parsed interval always falls in the range 0
        // to 255.
        List<String> timestr = new ArrayList<>();
        for (int i = 0; i < 256; i++) {
            timestr.add(i + "s");
        }
        mRainBrushIntervalView.setData(timestr);
    }

    private void iniPirControl() {
        mPIRControl = findViewById(R.id.center_pir_container);
        mPirLight = (ImageView) mPIRControl.findViewById(R.id.livepreview_light);
        mPirSound = (ImageView) mPIRControl.findViewById(R.id.livepreview_sound);
        mPirLight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Light sends pirControl with 0 and sound with 1, both with true. These clicks do
                // not change the icons; the presenter sets them through updateLightState and
                // updateSoundState.
                mPresenter.pirControl(0, true);
            }
        });
        mPirSound.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.pirControl(1, true);
            }
        });
    }

    /**
     * Selected state shows the light state that the presenter reports back.
     */
    public void updateLightState(boolean isOpen){
        mPirLight.setSelected(isOpen);
    }

    public void updateSoundState(boolean isOpen){
        mPirSound.setSelected(isOpen);
    }

    /**
     * Shows the main panel and hides the PTZ, flash and rain brush panels; the config and PIR
     * containers keep whatever visibility they had.
     */
    public void resetViews() {
        mMainControl.setVisibility(VISIBLE);
        mPTZControl.setVisibility(GONE);
        mFlashLightControl.setVisibility(GONE);
        mRainbrushControl.setVisibility(GONE);
    }

    /**
     * Disables the playback and memory buttons and dims them to half opacity. Nothing in this
     * class enables them again.
     */
    public void change2RestrictMode() {
        mPlaybackBtn.setEnabled(false);
        mPlaybackBtn.setAlpha(0.5f);

        mMemorySwitch.setEnabled(false);
        mMemorySwitch.setAlpha(0.5f);

    }

    public void resetUI() {
        resetViews();
    }

    /**
     * Also sets the memory icon straight away: with no memory channel, updateMemoryIcon gets true
     * and shows the close-all drawable.
     */
    public void initPresenter(PreviewPresenter presenter) {
        mPresenter = presenter;
        updateMemoryIcon(!mPresenter.hasMemoryChannel());
    }

    /**
     * Handles the main-panel buttons and the four config tabs; every other button has its own
     * anonymous listener.
     */
    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.home_menu_playback == viewId) {//回放
            mPresenter.realTimePlaybackAction();
        } else if (R.id.home_menu_capture == viewId) {//抓拍
            mPresenter.snapPic(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.home_menu_record == viewId) {//录像
            mPresenter.recordAction(PlayConstantHelper.DEFAULT_INDEX);
        } else if (R.id.menu_talk == viewId) {//对讲
            mPresenter.talkAction();
        } else if (R.id.home_memory_switch == viewId) {//记忆
            // Memory and privacy drop a click when UIUtils.isFastDoubleClick reports a rapid
            // repeat, so a quick double tap does not toggle them twice.
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            mPresenter.memorySwitchAction(false);
        } else if(R.id.home_privacy_switch == viewId){
            if (UIUtils.isFastDoubleClick()) {
                return;
            }
            mPresenter.switchPrivacy();
        }
        else if (R.id.livepreview_body_smooth == viewId || R.id.livepreview_body_picture_flip == viewId || R.id.livepreview_body_imageadjustment == viewId
                || R.id.livepreview_body_adaptive == viewId) {
            // Clicking the tab that is already selected does nothing. Switching tabs deselects the
            // old one, selects the new one, removes any open sub-control view through the event,
            // and then shows only the layout that matches the new tab.
            if (view != mCurrentControlItem) {
                mCurrentControlItem.setSelected(false);
                view.setSelected(true);
                mCurrentControlItem = view;
                PlayHelper.notifyPlayEvent(PlayEvent.REMOVE_CONTROL_VIEW_ACTION);
                if (R.id.livepreview_body_smooth == viewId) {
                    mSmoothLayout.setVisibility(VISIBLE);
                    mPictureFlipLayout.setVisibility(GONE);
                    mImageadjustmentLayout.setVisibility(GONE);
                    mAdaptiveLayout.setVisibility(GONE);
                } else if (R.id.livepreview_body_picture_flip == viewId) {
                    mSmoothLayout.setVisibility(GONE);
                    mPictureFlipLayout.setVisibility(VISIBLE);
                    mImageadjustmentLayout.setVisibility(GONE);
                    mAdaptiveLayout.setVisibility(GONE);
                } else if (R.id.livepreview_body_imageadjustment == viewId) {
                    mSmoothLayout.setVisibility(GONE);
                    mPictureFlipLayout.setVisibility(GONE);
                    mImageadjustmentLayout.setVisibility(VISIBLE);
                    mAdaptiveLayout.setVisibility(GONE);
                } else if (R.id.livepreview_body_adaptive == viewId) {
                    mSmoothLayout.setVisibility(GONE);
                    mPictureFlipLayout.setVisibility(GONE);
                    mImageadjustmentLayout.setVisibility(GONE);
                    mAdaptiveLayout.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * true shows the privacy-disable drawable and false the privacy-enable one.
     */
    public void showPrivacyImg(boolean privacyState){
        if (privacyState) {
            mPrivacySwitch.setImageResource(R.drawable.livepreview_body_privacy_disable);
        } else {
            mPrivacySwitch.setImageResource(R.drawable.livepreview_body_privacy_enable);
        }
    }
}
