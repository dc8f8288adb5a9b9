/*
 * Pop-up window for pan-tilt-zoom control of a preview. drawContent binds a rudder for direction,
 * a numeric preset wheel, and zoom, aperture and preset tabs, all of which call the
 * PreviewPresenter given through initPresenter. Zoom and aperture taps broadcast
 * ADD_PREVIEW_CHILD_CONTROL_ACTION with a panel number, while the preset tab swaps the rudder for
 * the preset view. Selecting any tab clears the other two, and resetUI returns every tab to
 * unselected with the rudder shown. initPresenter must be called before the user touches a
 * control, since the listeners use mPresenter directly.
 */
package com.mm.android.playphone.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayConstantHelper;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.mvp.presenter.PreviewPresenter;
import com.mm.android.playmodule.views.popwindow.BasePopWindow;
import com.mm.android.playmodule.views.rudder.Rudder;
import com.mm.android.playmodule.views.wheel.PTZWheel;

/**
 * ptz功能弹出窗口
 */
public class PTZPopWindow extends BasePopWindow implements View.OnClickListener {

    PreviewPresenter mPresenter;
    ImageView        mCloseImg;

    //进入更多功能数字预置点
    LinearLayout mPresetView;
    ImageView mZoomImg;
    ImageView mApertureImg;
    ImageView mPresetImg;
    Rudder    mRudder;

    public PTZPopWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // With outside touch and focus both off, touches outside the window pass to the views
        // beneath instead of closing it; the close button dismisses it explicitly.
        setOutsideTouchable(false);
        setFocusable(false);          // 设置可否响应其他触摸事件，目前关闭
    }

    /**
     * Must run before showPresetView, the update*State methods or resetUI, because those use the
     * fields it fills.
     */
    @Override
    public void drawContent(Activity activity) {
        View contentView = getContentView();

        initViews(contentView, activity);
    }

    @Override
    public void updateContent(Activity activity, boolean isPort) {

    }

    private void initViews(View contentView, Context context) {
        mCloseImg = (ImageView) contentView.findViewById(R.id.close_btn);
        mCloseImg.setOnClickListener(this);

        initRudderView(contentView, context);
        initPresetView(contentView, context);
        initPtzBottomView(contentView);
    }

    private void initRudderView(View contentView, Context context) {
        mRudder = (Rudder) contentView.findViewById(R.id.rudder_view);
        // Each rudder change goes to the presenter with false as the last argument; the numeric
        // argument is 1 only for the unknow operation type and 0 for every other type.
        mRudder.setRudderListener(new Rudder.RudderListener() {
            @Override
            public void onSteeringWheelChanged(int action, PTZDispatcher.PtzOperationType operationType) {
                //ptz 多次操作停止命令
                if (operationType == PTZDispatcher.PtzOperationType.unknow)
                    mPresenter.ptzControl(operationType, 1, false);
                else
                    mPresenter.ptzControl(operationType, 0, false);
            }
        });

        // 180 dp is converted to pixels for a square rudder; the cast requires the rudder's parent
        // to give FrameLayout params, or it throws ClassCastException.
        int ptzRudderSize = UIUtils.dip2px(context, 180);
        FrameLayout.LayoutParams params =(FrameLayout.LayoutParams) mRudder.getLayoutParams();
        params.height=ptzRudderSize;
        params.width=ptzRudderSize;
        mRudder.setLayoutParams(params);
    }

    private void initPresetView(View contentView, Context context) {
        mPresetView = (LinearLayout) contentView.findViewById(R.id.ptz_preset_view);
        // The wheel's current number is read when confirm is tapped, not at setup, so the latest
        // wheel position is sent.
        final PTZWheel ptzWheel = new PTZWheel(context, mPresetView);
        View confrmBtn = mPresetView.findViewById(R.id.conform);
        confrmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                mPresenter.ptzControl(10, (byte)0, (byte)ptzWheel.getCurrentNum());
            }
        });
    }

    private void initPtzBottomView(View contentView) {
        mZoomImg = (ImageView) contentView.findViewById(R.id.zoom_img);
        mApertureImg = (ImageView) contentView.findViewById(R.id.aperture_img);
        mPresetImg = (ImageView) contentView.findViewById(R.id.preset_img);

        mZoomImg.setOnClickListener(this);
        mApertureImg.setOnClickListener(this);
        mPresetImg.setOnClickListener(this);
    }

    public void initPresenter(PreviewPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (R.id.back == viewId) {
        } else if (R.id.close_btn == viewId) {
            dismiss();
        }else {
            // Zoom and aperture first select their own tab, which clears the others and restores
            // the rudder, then broadcast integer_param 1 for zoom or 3 for aperture so a listener
            // can add the matching child control.
            Bundle bundle = new Bundle();
            String action = PlayEvent.ADD_PREVIEW_CHILD_CONTROL_ACTION;
            if (viewId == R.id.zoom_img) {
                updateZoomState(true);
                bundle.putInt("integer_param", 1);
                PlayHelper.notifyPlayEvent(action, bundle);
            } else if (viewId == R.id.aperture_img) {
                updateApertureState(true);
                bundle.putInt("integer_param", 3);
                PlayHelper.notifyPlayEvent(action, bundle);
            } else if (viewId == R.id.preset_img) {
                // The preset tab toggles only when paasNotSupport returns false. Example: tapping
                // an unselected tab selects it, which makes the preset view VISIBLE and the rudder
                // GONE; tapping again reverses both.
                boolean isPaas = mPresenter.paasNotSupport(PlayConstantHelper.DEFAULT_INDEX, true);
                if(!isPaas){
                    updatePresetState(!mPresetImg.isSelected());
                    showPresetView(mPresetImg.isSelected());
                }
            }
        }
    }

    /**
     * The preset view and the rudder always take opposite visibility.
     */
    public void showPresetView(boolean isShow) {
        mPresetView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mRudder.setVisibility(isShow ? View.GONE : View.VISIBLE);
    }

    public void updateZoomState(boolean selected) {
        mZoomImg.setSelected(selected);
        if (selected) {
            mApertureImg.setSelected(false);
            mPresetImg.setSelected(false);
            showPresetView(false);
        }
    }

    public void updateApertureState(boolean selected) {
        mApertureImg.setSelected(selected);
        if (selected) {
            mZoomImg.setSelected(false);
            mPresetImg.setSelected(false);
            showPresetView(false);
        }
    }

    /**
     * Unlike the zoom and aperture methods, this does not change the panel; onClick calls
     * showPresetView itself right after.
     */
    public void updatePresetState(boolean selected) {
        mPresetImg.setSelected(selected);
        if (selected) {
            mApertureImg.setSelected(false);
            mZoomImg.setSelected(false);
        }
    }

    public void resetUI() {
        mZoomImg.setSelected(false);
        mPresetImg.setSelected(false);
        mApertureImg.setSelected(false);
        showPresetView(false);
    }
}
