/*
 * Turns pan-tilt-zoom gestures from the play component into device PTZ commands for a preview
 * window. The constructor installs the inner PTZListener on the play manager; its callbacks map
 * the component's PtzOperation to PtzOperationType and call ptzControl or ptzChildControl, which
 * forward to DeviceSpecialManager.notifyPtzControl. ptzAction enters PTZ mode: it needs a playing
 * stream, asks the model for permission, and on success enables PTZ, switches the window mode and
 * may maximize the window. mPTZPreDirection remembers the direction being driven, so repeats in
 * one direction are sent once and a release stops the right one.
 */
package com.mm.android.playmodule.dipatcher;

import android.os.Message;

import com.android.dahua.dhplaycomponent.IPTZListener;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.common.PtzOperation;
import com.android.dahua.dhplaycomponent.common.PtzZoomState;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.android.dahua.dhplaycomponent.windowcomponent.entity.Direction;
import com.company.NetSDK.INetSDK;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.playmodule.R;
import com.mm.android.playmodule.base.BaseDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.manager.DeviceSpecialManager;
import com.mm.android.playmodule.mvp.constract.BasePreviewConstract;
import com.mm.android.playmodule.mvp.model.IPreviewModel;
import com.mm.android.playmodule.mvp.presenter.BasePlayPresenter;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.ref.WeakReference;

public class PTZDispatcher<T extends BasePreviewConstract.View, F extends IPreviewModel> extends BaseDispatcher<T, F> {
    private PTZListener mListener = new PTZListener();
    /**
     * Idle value is unknow; ptzControl sets it on each direction change and resets it on release.
     */
    private PtzOperationType mPTZPreDirection =PtzOperationType.unknow;//当前预览界面的ptz方向
    private boolean isZoomOperating = false;
    /**
     * Reset to 1.0 at the end of each zoom gesture.
     */
    private float preScale = 1.0f;


    public PTZDispatcher(WeakReference<T> viewRef, F model, DMSSPlayManager playManager, DeviceSpecialManager specialManager, BasePlayPresenter presenter) {
        super(viewRef,model,playManager, specialManager,presenter);
        mPlayManager.setPTZListener(mListener);
        mPresenter = presenter;
    }

    /**
     * 将ptz操作，转换为自定义的ptz操作
     */
    private PtzOperationType ptzOp2PtzType(PtzOperation ptzOperation) {
        PtzOperationType ptzOperationType = PtzOperationType.unknow;
        switch (ptzOperation) {
            case up:
                ptzOperationType = PtzOperationType.up;
                break;
            case down:
                ptzOperationType = PtzOperationType.down;
                break;
            case left:
                ptzOperationType = PtzOperationType.left;
                break;
            case right:
                ptzOperationType = PtzOperationType.right;
                break;
            case leftUp:
                ptzOperationType = PtzOperationType.leftUp;
                break;
            case leftDown:
                ptzOperationType = PtzOperationType.leftDown;
                break;
            case rightUp:
                ptzOperationType = PtzOperationType.rightUp;
                break;
            case rightDown:
                ptzOperationType = PtzOperationType.rightDown;
                break;
            case zoomin:
                ptzOperationType = PtzOperationType.zoomin;
                break;
            case zoomout:
                ptzOperationType = PtzOperationType.zoomout;
                break;
            default: break;
        }

        return ptzOperationType;
    }

    /**
     * 将ptz方向转换为动画
     */
    private Direction ptzOp2Direction(PtzOperationType ptzOperation) {
        Direction direction = Direction.Unkown_Value;
        switch (ptzOperation) {
            case up:
                direction = Direction.Up;
                break;
            case down:
                direction = Direction.Down;
                break;
            case left:
                direction = Direction.Left;
                break;
            case right:
                direction = Direction.Right;
                break;
            case leftUp:
                direction = Direction.Left_up;
                break;
            case leftDown:
                direction = Direction.Left_down;
                break;
            case rightUp:
                direction = Direction.Right_up;
                break;
            case rightDown:
                direction = Direction.Right_down;
                break;
            default: break;
        }

        return direction;
    }

    public void ptzAction(final int winIndex, boolean isPaas, Camera camera) {
        final WindowChannelInfo windowChannelInfo = mPlayManager.getWindowChannelInfo(winIndex);
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(windowChannelInfo);
        // For PaaS devices the model is asked for the device entity first, and the zero-window
        // check below is skipped.
        if (isPaas) {
            ((IPreviewModel) mModel).getDeviceEntity(windowInfo.getDeviceSn());
        }
        //无云台数据直接过
        if(!isPaas && PlayHelper.isZeroWindow(windowChannelInfo)){
            return;
        }
        //未取流不让推动云台
        if (!mPlayManager.isStreamPlayed(winIndex)) {
            return;
        }

        mView.get().showProgressDialog(R.string.common_msg_get_cfg, false);
        // The dialog is hidden for every message, but only what == 1 is acted on: 3003 shows the
        // SDK's last error, 3002 a permission toast, 3004 nothing, and any other code opens PTZ
        // mode.
        final DHBaseHandler checkPermissonHandler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                mView.get().hideProgressDialog();
                if (msg.what == 1) {
                    int errorCode = (Integer) msg.obj;
                    if(errorCode == 3003){
                        mView.get().showToastInfo(ProviderManager.getDMSSMainProvider().getErrorStr(mView.get().getContextInfo(), INetSDK.GetLastError(), ""), 0);
                    }else if (errorCode == 3002) {
                        mView.get().showToastInfo(R.string.common_msg_no_permission, 0);
                    } else if (errorCode == 3004) {
                    } else {
                        mPlayManager.setIdentity(winIndex);
                        mPlayManager.setPtzEnable(winIndex, true);
                        mPresenter.setWindowMode(PlayHelper.WindowMode.ptz);
                        // With several cells per page the window is maximized and
                        // updatePreMaxState gets false; with one cell it gets true and the layout
                        // is left as is.
                        if (mPlayManager.getCellInPage() != 1) {
                            mPresenter.updatePreMaxState(false);
                            mPlayManager.maxWindow(winIndex);
                        } else {
                            mPresenter.updatePreMaxState(true);
                        }
                        PlayHelper.notifyPlayEvent(PlayEvent.PTZ_OPEN_ACTION);
                    }
                }
            }
        };
        ((IPreviewModel) mModel).hasPTZPermisson(windowInfo, isPaas, checkPermissonHandler);
    }

    /**
     * Acts only when the direction changes, so repeated calls for one direction send nothing.
     * Non-PaaS example: up sends (unknow, stop true) then (up, false); left then sends (up, true)
     * then (left, false); release sends (left, true) and resets to unknow. For PaaS each change
     * sends only the previous direction with stop false.
     */
    public void ptzControl(int winIndex, PtzOperationType ptzOperationType, boolean isPaas, int actionType, boolean isLongDown) {
        // actionType 1: PTZ control released, stop the previous direction
        if (actionType == 1) {
            // After the reset, the next press of the same direction counts as a change again.
            mSpecialManager.notifyPtzControl(winIndex, mPTZPreDirection, !isPaas, isLongDown);
            mPTZPreDirection = PtzOperationType.unknow;
            return;
        }

        if (ptzOperationType != mPTZPreDirection) {
            // The window animation is triggered before the device commands.
            mPlayManager.notifyPTZEvent(winIndex, ptzOp2Direction(ptzOperationType));
            mSpecialManager.notifyPtzControl(winIndex, mPTZPreDirection, !isPaas, isLongDown);
            mPTZPreDirection = ptzOperationType;
            if(!isPaas){
                mSpecialManager.notifyPtzControl(winIndex,mPTZPreDirection,false,isLongDown);
            }
        }
    }


    /**
     * Bypasses mPTZPreDirection and passes the control and step values with the window's info
     * straight to the model.
     */
    public void ptzControlAutoStop(int winIndex, int control, byte step1, byte step2){
        WindowChannelInfo windowChannelInfo = mPlayManager.getWindowChannelInfo(winIndex);
        WindowInfo windowInfo = PlayHelper.getWindowInfoByWindow(windowChannelInfo);
        ((IPreviewModel)mModel).ptzControlNetSdkAutoStop(control,step1,step2,windowInfo);
    }


    /**
     * Sends one command without touching mPTZPreDirection; used at the end of zoom gestures.
     */
    public void ptzChildControl(int winIndex, PtzOperationType oprType, boolean stop, boolean isLong) {
        mSpecialManager.notifyPtzControl(winIndex, oprType, stop, isLong);
    }


    public class PTZListener extends IPTZListener {
        @Override
        public void onPTZControl(int winIndex, PtzOperation oprType, boolean stop, boolean isLongPress) {
            // Ignores the callback's winIndex and acts on the selected window; windows without a
            // camera are skipped.
            int windowIndex = mPlayManager.getSelectedWinIndex();
            if (!mPresenter.hasCamera(windowIndex)) {
                return;
            }
            boolean isPaas = PlayHelper.isPaasDevice(mPlayManager.getWindowChannelInfo(windowIndex).cameraParam, mView.get().getContextInfo());
            // stop maps to actionType 1, which stops the current direction; isLongDown is always
            // false from here.
            PTZDispatcher.this.ptzControl(windowIndex, ptzOp2PtzType(oprType), isPaas, stop ? 1 : 0, false);
        }


        @Override
        public void onPTZZooming(int winIndex, float per, PtzOperation oprType, PtzZoomState state) {
            PtzOperationType zoomType = PtzOperationType.zoomout;
            if (state == PtzZoomState.zoomEnd) {
                isZoomOperating = false;
                if (oprType == PtzOperation.zoomout) {
                    zoomType = PtzOperationType.zoomout;
                } else if (oprType == PtzOperation.zoomin) {
                    zoomType = PtzOperationType.zoomin;
                }
                boolean isPaas = mPresenter.isPaas(winIndex);
                // Non-PaaS devices get the zoom with stop false and then true; PaaS devices get
                // only the false call.
                ptzChildControl(winIndex, zoomType, false, false);
                if (!isPaas) {
                    ptzChildControl(winIndex, zoomType, true, false);
                }
                preScale = 1.0f;
            }
        }
    }

    /**
     * ptzOp2PtzType never yields stop, aperture or focus values; those reach notifyPtzControl only
     * through direct callers.
     */
    public enum PtzOperationType
    {
        /**
         * 云台向上。
         */
        up,

        /**
         * 云台向下。
         */
        down,

        /**
         * 云台向左。
         */
        left,

        /**
         * 云台向右。
         */
        right,

        /**
         * 云台向左上。
         */
        leftUp,

        /**
         * 云台向右上。
         */
        rightUp,

        /**
         * 云台向左下。
         */
        leftDown,

        /**
         * 云台向右下。
         */
        rightDown,

        /**
         * 停止。
         */
        stop,
        /**
         * Idle value of mPTZPreDirection, meaning no direction is being driven.
         */
        unknow,
        zoomin,
        zoomout,
        /**
         * 光圈+。
         */
        aperture_add,

        /**
         * 光圈-。
         */
        aperture_dec,
        /**
         * 聚焦+。
         */
        focus_add,

        /**
         * 聚焦-。
         */
        focus_dec,
    }

}
