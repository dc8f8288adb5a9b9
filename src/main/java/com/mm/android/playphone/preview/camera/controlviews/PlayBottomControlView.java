/*
 * Runs the scrolling toolbar of live-preview function buttons. initViews reads a feature string
 * once into functionIcons, and substring checks on it decide whether the cloud, fisheye and PIR
 * buttons are shown. Several other buttons start hidden. Clicks go to the PreviewPresenter
 * supplied through initPresenter, and the update methods copy outside state into the buttons'
 * selected, alpha and enabled flags. The siren countdown is kept in mCountdownTime and driven
 * through a Handler the caller passes in: this view posts message 3001 each second and 3002 once
 * the count reaches zero, and how those messages are handled is up to that Handler.
 */
package com.mm.android.playphone.preview.camera.controlviews;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseView;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.scrollview.CustomHorizontalScrollView;
import com.mm.android.unifiedapimodule.ProviderManager;

public class PlayBottomControlView extends BaseView {

    private PreviewPresenter mPresenter;

    private String functionIcons;
    private ImageView mMenuLight;
    private View mMenuSiren;
    private TextView mSirenCountTimeTxt;
    private ImageView mSirenImg;
    /**
     * Seconds left on the siren countdown. stopSirenCountdown sets it to -1.
     */
    private int mCountdownTime;
    /**
     * Cached width for getHorScrollWith. Only a value above 0 counts as cached.
     */
    private int mScrollRightEdg = 0;
    private ImageView mMenuAutoTrack, mMenuCloud, mMenuFishEye, mMenuCanvas, mMenuRotate, mMenuAlarm, mMenuNetAdapt, mMenuColor,
            mMenuWiper, mMenuPir;
    /**
     * Created together with the view and handed to the scroll view in initViews.
     */
    Handler mHandler = new Handler();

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

    private void addView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.play_preview_bottom_control, this);
        initViews();
    }

    private void initViews() {
        // Read only once, so later feature changes are not seen until the view is rebuilt. A null
        // result would throw at the first contains call.
        functionIcons = ProviderManager.getDMSSMainProvider().getLiveFunctions();

        mMenuAutoTrack = (ImageView) findViewById(R.id.menu_autotrack);
        mMenuAutoTrack.setOnClickListener(this);
        mMenuAutoTrack.setVisibility(View.GONE);

        mMenuCloud = (ImageView) findViewById(R.id.menu_cloud);
        mMenuCloud.setOnClickListener(this);

        // This is a substring test, so any feature string that contains "PTZ" anywhere shows the
        // cloud button.
        if (functionIcons.contains("PTZ")) {
            mMenuCloud.setVisibility(View.VISIBLE);
        } else {
            mMenuCloud.setVisibility(View.GONE);
        }

        mMenuFishEye = (ImageView) findViewById(R.id.menu_fisheye);
        mMenuFishEye.setOnClickListener(this);
        if (functionIcons.contains("FishEye")) {
            mMenuFishEye.setVisibility(View.VISIBLE);
        } else {
            mMenuFishEye.setVisibility(View.GONE);
        }
        mMenuCanvas = (ImageView) findViewById(R.id.menu_canvas_change);
        mMenuCanvas.setOnClickListener(this);
        mMenuCanvas.setVisibility(View.GONE);

        mMenuRotate = (ImageView) findViewById(R.id.menu_rotate);
        mMenuRotate.setOnClickListener(this);

        mMenuAlarm = (ImageView) findViewById(R.id.menu_alarm);
        mMenuAlarm.setOnClickListener(this);
        mMenuAlarm.setVisibility(View.GONE);

        mMenuNetAdapt = (ImageView) findViewById(R.id.menu_netadapt);
        mMenuNetAdapt.setOnClickListener(this);
        mMenuColor = (ImageView) findViewById(R.id.menu_color);
        mMenuColor.setOnClickListener(this);

        mMenuWiper = (ImageView) findViewById(R.id.menu_wiper);
        mMenuWiper.setOnClickListener(this);
        mMenuWiper.setVisibility(View.GONE);
        mMenuPir = (ImageView) findViewById(R.id.menu_pir);
        mMenuPir.setOnClickListener(this);
        if (functionIcons.contains("LightSound")) {
            mMenuPir.setVisibility(View.VISIBLE);
        } else {
            mMenuPir.setVisibility(View.GONE);
        }
        mMenuSiren = findViewById(R.id.menu_siren);
        mMenuSiren.setOnClickListener(this);
        mSirenImg = (ImageView) findViewById(R.id.siren_img);
        mSirenCountTimeTxt = (TextView) findViewById(R.id.siren_count_txt);
        mMenuLight = (ImageView) findViewById(R.id.menu_light);
        mMenuLight.setOnClickListener(this);

        // Every touch-scroll or idle event calls getHorScrollWith, so the first such event after
        // layout fills the width cache.
        final CustomHorizontalScrollView hScroll = (CustomHorizontalScrollView) findViewById(R.id.hscroll_layout);
        final ImageView leftPull = (ImageView) findViewById(R.id.leftpull);
        final ImageView rightPull = (ImageView) findViewById(R.id.rightpull);

        hScroll.setSmoothScrollingEnabled(true);
        hScroll.setHandler(mHandler);
        hScroll.setOnScrollStateChangedListener(new CustomHorizontalScrollView.ScrollViewListener() {

            @Override
            public void onScrollChanged(CustomHorizontalScrollView.ScrollType scrollType) {
                switch (scrollType) {
                    case TOUCH_SCROLL:
                    case IDLE:
                        Rect outRect = new Rect();
                         hScroll.getDrawingRect(outRect);
                        int scrollRightEdg =  outRect.right;
                        int scrollEdg = getHorScrollWith(hScroll);
                        int scrollX = hScroll.getScrollX();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Must be called before any button is clicked, because onClick dereferences mPresenter without
     * a null check.
     */
    public void initPresenter(PreviewPresenter presenter) {
        mPresenter = presenter;
    }

    /**
     * The result is the content row's width minus half of 82dp converted to pixels, using integer
     * division. For example, a width of 1000 with a dip2px result of 246 gives 1000 − 123 = 877. A
     * result of 0 or less, for instance before layout when the width is 0, is not treated as
     * cached and is recomputed on the next call.
     */
    private int getHorScrollWith(HorizontalScrollView hScroll) {
        if(mScrollRightEdg > 0){
            return mScrollRightEdg;
        }
        LinearLayout linearLayout = (LinearLayout) hScroll.getChildAt(0);
        mScrollRightEdg = linearLayout.getWidth();
        mScrollRightEdg -= UIUtils.dip2px(getContext(), 82.0F) / 2;
        return mScrollRightEdg;
    }

    public void updatePTZState(boolean isPTZ) {
        mMenuCloud.setSelected(isPTZ);
    }

    /**
     * Every selection is cleared first, so at most one button ends up selected. The config mode
     * selects the canvas button, and any mode not listed leaves all of them cleared.
     */
    public void updateBtnState(PlayCenterControlView.CenterMode mode) {
        resetUI();
        switch (mode) {
            case ptz:
                mMenuCloud.setSelected(true);
                break;
            case config:
                mMenuCanvas.setSelected(true);
                break;
            case rainbrush:
                mMenuWiper.setSelected(true);
                break;
            case pir:
                mMenuPir.setSelected(true);
                break;
            default:
                break;
        }
    }

    public void change2RestrictMode() {

    }

    // 重置界面
    public void resetUI() {
        // The fisheye, siren and light selections are not cleared here. They are driven only by
        // their own update methods.
        mMenuAutoTrack.setSelected(false);
        mMenuCloud.setSelected(false);
        mMenuAlarm.setSelected(false);
        mMenuCanvas.setSelected(false);
        mMenuColor.setSelected(false);
        mMenuNetAdapt.setSelected(false);
        mMenuWiper.setSelected(false);
        mMenuPir.setSelected(false);
        mMenuRotate.setSelected(false);
    }

    public void updateFishEyeState(boolean isFishEye) {
        mMenuFishEye.setSelected(isFishEye);
    }

    // 设置报警按钮状态
    public void updateAlarmOutState(boolean isSelect) {
        mMenuAlarm.setSelected(isSelect);
    }

    public void updateColorConfigState(boolean isColorConfig) {
        mMenuCanvas.setSelected(isColorConfig);
    }

    /**
     * A positive count shows text such as "30S" in place of the siren icon. Removing 3001 before
     * posting it keeps one tick pending at a time. A count of zero or less ends the countdown.
     */
    public void updateSirenCountTime(int countTime, Handler sirenCountDownHandler) {
        mCountdownTime = countTime;
        if (mCountdownTime > 0) {
            mSirenCountTimeTxt.setVisibility(View.VISIBLE);
            mSirenCountTimeTxt.setText(mCountdownTime + "S");
            mSirenImg.setVisibility(View.GONE);
            sirenCountDownHandler.removeMessages(3001);
            sirenCountDownHandler.sendEmptyMessageDelayed(3001, 1000L);
        } else {
            stopSirenCountdown(sirenCountDownHandler);
        }
    }

    /**
     * removeCallbacksAndMessages(null) clears every pending message and callback on the given
     * Handler, not only 3001 and 3002.
     */
    public void stopSirenCountdown(Handler sirenCountDownHandler) {
        mCountdownTime = -1;
        mSirenCountTimeTxt.setText("");
        mSirenCountTimeTxt.setVisibility(View.GONE);
        mSirenImg.setVisibility(View.VISIBLE);
        sirenCountDownHandler.removeCallbacksAndMessages(null);
    }

    public void updateWhiteLightState(String taskKey, boolean showState) {
        mMenuLight.setSelected(showState);
    }

    /**
     * Called once per tick and decrements before testing. For example, a count of 3 becomes 2 and
     * shows "2S". A count of 1 becomes 0 and schedules 3002 one second later. updateSirenCountTime
     * has already re-posted 3001, and the repeated remove-then-send here still leaves only one
     * 3001 pending.
     */
    public void onSirenCountDown(Handler sirenCountDownHandler) {
        mCountdownTime--;
        if (mCountdownTime <= 0) {
            sirenCountDownHandler.removeMessages(3002);
            sirenCountDownHandler.sendEmptyMessageDelayed(3002, 1000L);
        } else {
            updateSirenCountTime(mCountdownTime, sirenCountDownHandler);
            sirenCountDownHandler.removeMessages(3001);
            sirenCountDownHandler.sendEmptyMessageDelayed(3001, 1000L);
        }
    }

    /**
     * Entering the siren-light mode shows the siren and light buttons, hides PIR and stops any
     * countdown. It also dims and disables six buttons. Leaving reverses this and shows PIR
     * only when the LightSound feature is present. Rotate, color and net-adapt are not affected.
     */
    public void change2SirenLightMode(boolean is2SirenLightMode, Handler sirenCountDownHandler) {
        if (is2SirenLightMode) {
            mMenuSiren.setVisibility(View.VISIBLE);
            mMenuSiren.setSelected(false);
            mMenuLight.setVisibility(View.VISIBLE);
            stopSirenCountdown(sirenCountDownHandler);
            mMenuPir.setVisibility(View.GONE);

            mMenuCloud.setAlpha(0.5f);
            mMenuCloud.setEnabled(false);

            mMenuFishEye.setAlpha(0.5f);
            mMenuFishEye.setEnabled(false);

            mMenuCanvas.setAlpha(0.5f);
            mMenuCanvas.setEnabled(false);

            mMenuAutoTrack.setAlpha(0.5f);
            mMenuAutoTrack.setEnabled(false);

            mMenuWiper.setAlpha(0.5f);
            mMenuWiper.setEnabled(false);

            mMenuAlarm.setAlpha(0.5f);
            mMenuAlarm.setEnabled(false);
        } else {
            mMenuSiren.setVisibility(View.GONE);
            mMenuLight.setVisibility(View.GONE);
            // PIR visibility is recomputed from the same feature string as in initViews, so
            // leaving the mode restores the startup rule. Siren and light are only hidden here;
            // change2OfflineMode owns their enabled state.
            mMenuPir.setVisibility(functionIcons.contains("LightSound") ? View.VISIBLE : View.GONE);

            mMenuCloud.setAlpha(1f);
            mMenuCloud.setEnabled(true);

            mMenuFishEye.setAlpha(1f);
            mMenuFishEye.setEnabled(true);

            mMenuCanvas.setAlpha(1f);
            mMenuCanvas.setEnabled(true);

            mMenuAutoTrack.setAlpha(1f);
            mMenuAutoTrack.setEnabled(true);

            mMenuWiper.setAlpha(1f);
            mMenuWiper.setEnabled(true);

            mMenuAlarm.setAlpha(1f);
            mMenuAlarm.setEnabled(true);
        }
    }

    /**
     * Only the siren and light buttons are affected, and this is independent of the siren-light
     * mode, so both dimming sources can apply together.
     */
    public void change2OfflineMode(boolean isOffline) {
        if (isOffline) {
            mMenuSiren.setAlpha(0.5f);
            mMenuSiren.setEnabled(false);

            mMenuLight.setAlpha(0.5f);
            mMenuLight.setEnabled(false);
        } else {
            mMenuSiren.setAlpha(1f);
            mMenuSiren.setEnabled(true);

            mMenuLight.setAlpha(1f);
            mMenuLight.setEnabled(true);
        }
    }

    @Override
    public void onClick(View view) {
        LogHelper.d("PTZOPT", "enter PlayBottomControlView.onClick...", null);
        int viewId = view.getId();
        if (viewId == R.id.menu_cloud) {
            mPresenter.ptzAction();
        } else if (viewId == R.id.menu_fisheye) {
            // Works as a toggle: in fisheye window mode the click passes false, and in any other
            // mode it passes true. Either way, a restore-default-view event follows.
            boolean isFishEye = mPresenter.getWindowMode() == PlayHelper.WindowMode.fisheye ? false : true;
            mPresenter.fishEyeAction(PlayConstantHelper.DEFAULT_INDEX, isFishEye);
            PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
        } else if (viewId == R.id.menu_canvas_change) {
            mPresenter.getColorConfigAction();
        } else if (viewId == R.id.menu_autotrack) {
            mPresenter.autoTrackAction();
        } else if (viewId == R.id.menu_wiper) {
            // The selected flag set by updateBtnState decides the action: an unselected button
            // starts the presenter action, and a selected one asks for the default view instead.
            if (!view.isSelected()) {
                mPresenter.rainBrushAction();
            } else {
                PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
            }
        } else if (viewId == R.id.menu_pir) {
            if (!view.isSelected()) {
                mPresenter.pirAction();
            } else {
                PlayHelper.notifyPlayEvent(PlayEvent.RESTORE_DEFAULT_VIEW_ACTION);
            }
        } else if (viewId == R.id.menu_alarm) {
            mPresenter.alarmOutAction();
        } else if (viewId == R.id.menu_siren) {
            // The siren counts as openable only while its icon is visible. During a countdown the
            // text replaces the icon, so the click passes false.
            boolean isOpen = mSirenImg.getVisibility() == View.VISIBLE;
            mPresenter.pirControlWithTip(1,  isOpen);
        } else if (viewId == R.id.menu_light) {
            // The light requests the opposite of its current selected state, which
            // updateWhiteLightState keeps in step with the device.
            boolean isOpen = !mMenuLight.isSelected();
            mPresenter.pirControl(0, isOpen);
        }
    }

}
