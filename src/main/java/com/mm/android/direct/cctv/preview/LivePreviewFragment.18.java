package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.company.NetSDK.CFG_CAP_VIDEOINPUT_INFO_EX;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements
        View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack,
        CCTVMainActivity.OnExitListener,CCTVMainActivity.OnKeyDownListener,
        FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,
        GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener,
        ILivePreviewPAASView,SetCoaxialControlIOTask.SetCoaxialControlIOResult {

    private View mAdaptiveLayout;

    private CFG_CAP_VIDEOINPUT_INFO_EX mColorOutData;

    private PlayWindow mPlayWindow;

    private boolean mIsPortrait = true;
    /**
     * Window index passed to notifyPTZEvent.
     */
    private int mCurrentIndex = 0;

    /**
     * Direction currently being driven, or Unkown_Value when the PTZ is idle.
     */
    private IWindowListener.Direction mPTZPreDirection = IWindowListener.Direction.Unkown_Value;
    private LivePreviewPAASController mLivePreviewPAASController;

    private ImageView mCurrentMenuView;
    private View mCurrentColorItem;
    private View mImageadjustmentLayout;
    private View mMenuSecondImageadjustment;
    private LinearLayout mWidthMenu;
    private View mColorControlView;
    private View mPictureFlipLayout;
    private View mSmoothLayout;

    private class MenuSecondColorClicker implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The clicked item takes the selection, and any open colour bar is hidden before the
            // panel changes.
            if(v!=mCurrentMenuView){
                v.setSelected(true);
                mCurrentColorItem.setSelected(false);
                mCurrentColorItem = v;
                removeControlView();
                if (mColorControlView != null) {
                    mColorControlView.setVisibility(View.GONE);
                }
                // Exactly one of the four setting panels is left visible. An unknown id leaves
                // visibility as it was.
                switch (v.getId()) {
                    case com.Clearview.Direct.R.id.livepreview_body_smooth:
                        mSmoothLayout.setVisibility(View.VISIBLE);
                        mPictureFlipLayout.setVisibility(View.GONE);
                        mImageadjustmentLayout.setVisibility(View.GONE);
                        mAdaptiveLayout.setVisibility(View.GONE);
                        break;
                    case com.Clearview.Direct.R.id.livepreview_body_picture_flip:
                        mSmoothLayout.setVisibility(View.GONE);
                        mPictureFlipLayout.setVisibility(View.VISIBLE);
                        mImageadjustmentLayout.setVisibility(View.GONE);
                        mAdaptiveLayout.setVisibility(View.GONE);
                        break;
                    case com.Clearview.Direct.R.id.livepreview_body_imageadjustment:
                        mSmoothLayout.setVisibility(View.GONE);
                        mPictureFlipLayout.setVisibility(View.GONE);
                        mImageadjustmentLayout.setVisibility(View.VISIBLE);
                        mAdaptiveLayout.setVisibility(View.GONE);
                        break;
                    case com.Clearview.Direct.R.id.livepreview_body_adaptive:
                        mSmoothLayout.setVisibility(View.GONE);
                        mPictureFlipLayout.setVisibility(View.GONE);
                        mImageadjustmentLayout.setVisibility(View.GONE);
                        mAdaptiveLayout.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }

    }


    /** 点亮色彩控制条 */
    private class ShowColorControlListener implements View.OnClickListener {

        private ImageView child_plus;
        private ImageView child_minus;

        private int upResource;
        private int downResource;

        private View colorContralView;

        private int controlType;

        private RelativeLayout.LayoutParams params;

        /**
         * Adds one colour bar (brightness, contrast, hue or saturation) in the play window's
         * bottom right corner. Its layout params are kept per bar and reused.
         */
        public ShowColorControlListener(View view, int i) {
            colorContralView = view;
            controlType = i;
            child_plus = (ImageView) colorContralView.findViewById(com.Clearview.Direct.R.id.child_plus);
            child_minus = (ImageView) colorContralView.findViewById(com.Clearview.Direct.R.id.child_minus);
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            colorContralView.bringToFront();
            // 4: brightness, 5: contrast, 6: hue, 7: saturation
            switch (i) {
                // Any other control type leaves both resources at 0.
                case 4:
                    upResource = R.drawable.contrast_brightness_big;
                    downResource = R.drawable.contrast_brightness_reduce;
                    break;
                case 5:
                    upResource = R.drawable.contrast_contrast_big;
                    downResource = R.drawable.contrast_contrast_reduce;
                    break;
                case 6:
                    upResource = R.drawable.contrast_chroma_big;
                    downResource = R.drawable.contrast_chroma_reduce;
                    break;
                case 7:
                    upResource = R.drawable.contrast_saturation_big;
                    downResource = R.drawable.contrast_saturation_reduce;
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // && binds tighter than ||, so each control type is checked against its own support
            // flag, and types outside 4 to 7 pass. mColorOutData must be set before any click.
            if (controlType == 4
                    && !mColorOutData.bSupportBrightness
                    || controlType == 5
                    && !mColorOutData.bSupportContrast
                    || controlType == 6
                    && !mColorOutData.bSupportHue
                    || controlType == 7
                    && !mColorOutData.bSupportSaturation) {
                showToast(
                        R.string.livepreview_function_paas_not_support, 0);
                return;
            }
            // The tag marks whether the bar is already attached to the play window's parent. It
            // must hold a Boolean before the first click, and the view is added only once, since
            // adding a view that already has a parent throws.
            if (!(Boolean) colorContralView.getTag()) {
                int offset = LivePreviewFragment.this.getResources()
                        .getDimensionPixelOffset(R.dimen.control_view_padding);
                if (LivePreviewFragment.this.mIsPortrait) {
                    // In portrait the bar sits above the text strip of height
                    // LivePreviewManager.TEXTHEIGHT. In landscape it sits above mWidthMenu, whose
                    // height is read at click time.
                    int bottomOffset = offset + LivePreviewManager.TEXTHEIGHT;
                    // -1 is RelativeLayout.TRUE, which turns the rule on.
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin,
                            offset, bottomOffset);
                } else {
                    int bottomOffset = offset + mWidthMenu.getHeight();
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
                    params.setMargins(params.leftMargin, params.topMargin,
                            offset, bottomOffset);
                }
                // The play window's parent must be a RelativeLayout for this cast and for params
                // to apply.
                RelativeLayout parent = (RelativeLayout) mPlayWindow.getParent();
                parent.addView(colorContralView, params);
                colorContralView.setTag(true);
            }
            colorContralView.setVisibility(View.VISIBLE);
            // The plus and minus buttons are rebound on every click, so they always act on this
            // bar's control type.
            child_plus.setOnClickListener(new ColorClickListener(controlType, true));
            child_plus.setBackgroundResource(upResource);
            child_minus.setOnClickListener(new ColorClickListener(controlType, false));
            child_minus.setBackgroundResource(downResource);
            if (mMenuSecondImageadjustment != null) {
                mMenuSecondImageadjustment.setVisibility(View.GONE);
            }
        }
    }

    public enum WindowMode {
        CLOUDMODE, ONE, Four, Nine, SixTeen, NONE;
    }

    /** 菜单状态{正常模式，预览回放播放回放窗口，预览上墙窗口} */
    private enum MenuMode {
        NORMAL, PLAYBACK_WINDOW, PLAYBACK_OTHER_WINDOW, PUSH_WINDOW;
    }

    /**
     * Press starts PTZ movement in the arrow's direction, and release stops whatever direction is
     * running.
     */
    class PtzBtnControl implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                // 按下
                IWindowListener.Direction direction = IWindowListener.Direction.Unkown_Value;
                switch (v.getId()) {
                    case com.Clearview.Direct.R.id.ptz_up:
                        direction = IWindowListener.Direction.Up;
                        break;

                    case com.Clearview.Direct.R.id.ptz_down:
                        direction = IWindowListener.Direction.Down;
                        break;
                    case com.Clearview.Direct.R.id.ptz_left:
                        direction = IWindowListener.Direction.Left;
                        break;
                    case com.Clearview.Direct.R.id.ptz_right:
                        direction = IWindowListener.Direction.Right;
                        break;
                }
                // Commands go out only when the pressed direction differs from the one already
                // running, so a repeated press on the same arrow sends nothing.
                if (direction != mPTZPreDirection) {

                    mPlayWindow.notifyPTZEvent(mCurrentIndex, direction);

                    // 1.在停止，云台响应停止命令
                    // 2.发信令
                    if (mLivePreviewPAASController
                            .isPAASDeviceByCurrentWindow()) {
                        mLivePreviewPAASController.onPAASCloudPTZControl(
                                mPTZPreDirection, false);
                    } else {
                        controlPTZ(mPTZPreDirection, true);
                    }
                    mPTZPreDirection = direction;

                    // 不使用云台视频才能发
                    if (!mLivePreviewPAASController
                            .isPAASDeviceByCurrentWindow()) {
                        controlPTZ(direction, false);
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                // 抬起
                IWindowListener.Direction direction = IWindowListener.Direction.Unkown_Value;
                if (direction == IWindowListener.Direction.Unkown_Value) {
                    // 1.在停止，云台响应停止命令
                    // 2.发信令
                    if (mLivePreviewPAASController
                            .isPAASDeviceByCurrentWindow()) {
                        mLivePreviewPAASController.onPAASCloudPTZControl(
                                mPTZPreDirection, false);
                    } else {
                        controlPTZ(mPTZPreDirection, true);
                    }
                    // Resetting to Unkown_Value means the next press of any arrow, even the same
                    // one, counts as a change and starts movement again.
                    mPTZPreDirection = IWindowListener.Direction.Unkown_Value;
                }
            }
            // Every event is consumed so that the later ACTION_UP still reaches this listener and
            // the stop is sent.
            return true;
        }

    }
}
