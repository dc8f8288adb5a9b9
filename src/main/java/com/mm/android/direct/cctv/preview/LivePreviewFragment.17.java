package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.company.NetSDK.AV_CFG_VideoColor;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.color.Color_module;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.commonmodule.widget.FreamSettingView;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment  extends BaseFragment implements
        View.OnClickListener, PreviewCallback, ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
        CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,
        GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener,ILivePreviewPAASView,
        SetCoaxialControlIOTask.SetCoaxialControlIOResult
{

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                       Variable Declaration                                            //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    // ui related variables
    private Activity mActivity;
    private PlayWindow mPlayWindow;
    private RelativeLayout mWidthScreenMenu;
    private View mMenuSecondImageadjustment, mMenuSecondAdaptive;
    private PopupWindow mStreamSettingView;
    private Animation mHideHorMenuAnimation;
    // module related variables
    private LivePreviewManager mPreviewManager;
    /**
     * Used instead of mPreviewManager whenever the window holds an RTSP (PAAS) camera.
     */
    private LivePreviewPAASController mLivePreviewPAASController;// PAAS device (like IPC) live preview controllor

    /**
     * One color module slot per play window index, 0 to 255.
     */
    private Color_module mColors[] = new Color_module[256];

    // state related variables
    private boolean mIsPortrait = true;
    private boolean mbHideHorMenu = false;

    // PTZ related variables
    private int mPTZStep = 5;// PTZ step value
    // others
    private LinearLayout mWidthMenu;
    public static LivePreviewFragment instance = null;
    private int mShowSecond = 0;

    ///////////////////////////////////////////////////////////////////////////////////////////////////////////
    //                                         Nested Class Declaration                                      //
    ///////////////////////////////////////////////////////////////////////////////////////////////////////////

    private class CloudClickListener implements View.OnTouchListener {
        private int mCommand;
        private Thread mPTZThread;

        public CloudClickListener(final int command) {
            this.mCommand = command;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int position = mPlayWindow.getSelectedWindowIndex();
            if (mPlayWindow.getCamera(position) instanceof RTSPCamera) {
                // PAAS devices only support the zoom commands (4 and 5)
                if (this.mCommand != 4 && this.mCommand != 5) {
                    showToast(R.string.livepreview_function_paas_not_support, 0);
                } else {
                    // Command 4 maps to ZOOM_OUT and 5 to ZOOM_IN. ZOOM_IN is only the starting
                    // value, since only 4 and 5 reach here.
                    IWindowListener.ZoomType zoom = IWindowListener.ZoomType.ZOOM_IN;
                    if (mCommand == 4) {
                        zoom = IWindowListener.ZoomType.ZOOM_OUT;
                    } else if (mCommand == 5) {
                        zoom = IWindowListener.ZoomType.ZOOM_IN;
                    }

                    // Masking strips the pointer index bits from the action, so the comparisons
                    // match whichever pointer raised the event.
                    switch (event.getAction() & MotionEvent.ACTION_MASK)
                    {
                        case MotionEvent.ACTION_DOWN:
                            mLivePreviewPAASController.onPAASCloudPTZZoomControl(zoom, false, true);
                            break;

                        case MotionEvent.ACTION_CANCEL:
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_OUTSIDE:
                            // Up, cancel and outside all send the stop (second argument true).
                            // Each down must be paired with one of them, or the zoom keeps running
                            // after the finger leaves. Cancel is included so that an intercepted
                            // gesture still stops.
                            mLivePreviewPAASController.onPAASCloudPTZZoomControl(zoom, true, true);
                            break;
                    }
                }
            }
            else {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    case MotionEvent.ACTION_DOWN:
                        LogHelper.d("cloud", "ACTION_DOWN",null);
                        // Start command (last argument false). The step is cast to byte, so values
                        // above 127 would wrap to negative.
                        mPreviewManager.onPTZControl(position, mCommand, (byte) 0, (byte) mPTZStep, false);
                        break;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_OUTSIDE:
                        LogHelper.d("cloud", "ACTION_UP",null);
                        // Stop command (last argument true), sent for up, cancel and outside
                        // alike. Without it the PTZ movement started on down would not end.
                        mPreviewManager.onPTZControl(position, mCommand, (byte) 0, (byte) mPTZStep, true);
                        break;

                    case MotionEvent.ACTION_MOVE:
                        LogHelper.d("cloud", "ACTION_MOVE",null);
                        break;

                    default:
                        break;
                }
            }
            // Returning false leaves the touch to the view's own handling. The up, cancel and
            // outside events only reach this listener if something in the view consumes the down
            // event. Without them the stop command is never sent.
            return false;
        }
    }

    private class ShowCloudControlListener implements View.OnClickListener {
        private ImageView plus;
        private ImageView minus;
        private View cloudContralView;
        private int mControlType;
        private int upType;
        private int downType;
        private int upResource;
        private int downResource;
        private RelativeLayout.LayoutParams params;
        public ShowCloudControlListener(View v, int controlType) {
            this.cloudContralView = v;
            this.plus = (ImageView) cloudContralView.findViewById(com.Clearview.Direct.R.id.child_plus);
            this.minus = (ImageView) cloudContralView.findViewById(com.Clearview.Direct.R.id.child_minus);
            // Created once per listener and reused on every show. Adding the same rules again
            // leaves them unchanged.
            this.params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            v.bringToFront();
            mControlType = controlType;
            // 1: zoom, 2: focus, 3: aperture
            switch (controlType) {
                case 1:
                    this.upType = 4;
                    this.downType = 5;
                    this.upResource = R.drawable.ptz_enlarge_big;
                    this.downResource = R.drawable.ptz_enlarge_narrow;
                    break;

                case 2:
                    // For focus the up button sends 7 and the down button 6, the reverse of the
                    // order used for zoom and aperture.
                    this.upType = 7;
                    this.downType = 6;
                    this.upResource = R.drawable.ptz_focus_big;
                    this.downResource = R.drawable.ptz_focus_narrow;
                    break;

                case 3:
                    this.upType = 8;
                    this.downType = 9;
                    this.upResource = R.drawable.ptz_aperture_big;
                    this.downResource = R.drawable.ptz_aperture_narrow;
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onClick(View v) {
            // Aperture has no PAAS equivalent, so it is refused before the panel is shown.
            if(mLivePreviewPAASController.isPAASDeviceByCurrentWindow() && mControlType == 3) {
                showToast(R.string.livepreview_function_paas_not_support, 0);
            } else {
                // The tag must already hold a Boolean before the first click, or the unboxing
                // fails. True means the panel is already attached to the play window's parent.
                // Adding it a second time would throw, because a view cannot have two parents.
                if (!(Boolean) cloudContralView.getTag()) {
                    int divider = getResources().getDimensionPixelOffset(R.dimen.control_view_padding);
                    if (mIsPortrait) {
                        int bottomMargin = divider + LivePreviewManager.TEXTHEIGHT;
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.setMargins(params.leftMargin, params.topMargin, divider, bottomMargin);
                    } else {
                        // In landscape the panel sits above the horizontal menu, so its height is
                        // added to the bottom margin. Portrait uses the fixed text height instead.
                        int bottomMargin = divider + mWidthMenu.getHeight();
                        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        params.setMargins(params.leftMargin, params.topMargin, divider, bottomMargin);
                    }

                    ((RelativeLayout) mPlayWindow.getParent()).addView(cloudContralView, params);
                    cloudContralView.setTag(true);
                }
                // New listeners replace the previous ones on every click, so the buttons always
                // send the commands of the last type chosen.
                plus.setOnTouchListener(new CloudClickListener(upType));
                plus.setBackgroundResource(upResource);
                minus.setOnTouchListener(new CloudClickListener(downType));
                minus.setBackgroundResource(downResource);

            }
        }
    }

    class ChangeStreamRateListener implements View.OnClickListener {
        private int subType;

        public ChangeStreamRateListener(final int subType) {
            this.subType = subType;
        }

        @Override
        public void onClick(View v) {
            // The index is captured when the click happens, so the dialog's confirm acts on the
            // window selected at that moment, not at confirm time.
            final int index = mPlayWindow.getSelectedWindowIndex();
            if (mPreviewManager.isPlaying()) {
                if (mPreviewManager.isRecording()) {
                    if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {
                        RTSPCamera ssCamera = (RTSPCamera) mPlayWindow.getCamera(index);
                        PreviewWinCell cell = (PreviewWinCell) mPlayWindow.getFlag(
                                index, "winCell");
                        // Tapping the stream type already in use, or a window with no camera, does
                        // nothing and shows no dialog.
                        if (ssCamera == null || cell.getPreviewType() == subType) {
                            return;
                        }
                    } else {
                        DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(index);
                        if (camera == null || camera.getStreamType() == subType) {
                            return;
                        }
                    }
                    // While recording, switching stream needs confirmation because confirming
                    // stops the recording first.
                    new CommonAlertDialog.Builder(mActivity)
                            .setMessage(R.string.preview_recoding).setCancelable(false)
                            .setPositiveButton(R.string.common_confirm,
                                    new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog dialog, int id) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Recording is stopped before the stream type
                                                    // changes, and both run on the UI thread in this
                                                    // order.
                                                    mPreviewManager.stopRecord(index, 2);
                                                    changeStreamType(index, subType, v);
                                                }
                                            });
                                        }
                                    }).setNegativeButton(R.string.common_cancel,
                            new CommonAlertDialog.OnClickListener() {
                                @Override
                                public void onClick(CommonAlertDialog dialog, int id) {
                                    dialog.dismiss();
                                }
                            }).show();
                } else {
                    changeStreamType(index, subType, v);
                }
            }
        }
    }

    class NetAdaptClickListener implements View.OnClickListener {
        @Override
        public void onClick(View arg0) {
            // Any adaptive choice closes the second-level menu first, even when the selected
            // window is not playing.
            if (mMenuSecondAdaptive.getVisibility() == View.VISIBLE) {
                mMenuSecondAdaptive.setVisibility(View.GONE);
            }
            if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                switch (arg0.getId()) {
                    case com.Clearview.Direct.R.id.livepreview_time_btn:
                    case com.Clearview.Direct.R.id.horizontal_hd:
                        showProgressDialog(getActivity().getResources().getString(
                                R.string.preview_netadapt_setting), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The three branches differ only in the third argument: 2 for the
                                // HD buttons, 0 for normal/auto, 1 for smooth/SD. The call runs on
                                // a worker thread, and its result comes back to mHandler as what
                                // 1004 with the boxed long in obj.
                                long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(
                                        mPlayWindow.getSelectedWindowIndex(), 255, 2, 3000, 0L);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1004;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;
                    case com.Clearview.Direct.R.id.livepreview_normal_btn:
                    case com.Clearview.Direct.R.id.horizontal_auto:
                        showProgressDialog(getActivity().getResources().getString(
                                R.string.preview_netadapt_setting), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(
                                        mPlayWindow.getSelectedWindowIndex(), 255, 0, 3000, 0L);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1004;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;
                    case com.Clearview.Direct.R.id.livepreview_smooth_btn:
                    case com.Clearview.Direct.R.id.horizontal_sd:
                        showProgressDialog(getActivity().getResources().getString(
                                R.string.preview_netadapt_setting), false);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                long result = mPlayWindow.getPlayerComponent().setRealPlayPolicy(
                                        mPlayWindow.getSelectedWindowIndex(), 255, 1, 3000, 0L);
                                Message msg = mHandler.obtainMessage();
                                msg.what = 1004;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        }).start();
                        break;

                    default:
                        break;
                }
            }
        }

    }

    class GetStreamCnfigListener implements View.OnClickListener {
        private int subType;

        public GetStreamCnfigListener(int type) {
            subType = type;
        }

        @Override
        public void onClick(View arg0) {
            // PAAS devices return here before any camera cast. The casts below assume a
            // DirectBaseCamera.
            if (mLivePreviewPAASController.isPAASDeviceByCurrentWindow()) {/*IPC不能设置*/
                showToast( R.string.livepreview_function_paas_not_support, 0);
                return;
            }

            if (mPlayWindow.isStreamPlayed(mPlayWindow.getSelectedWindowIndex())) {
                View contentView = mStreamSettingView.getContentView();
                final DirectBaseCamera camera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                // The login param's deviceID is a decimal string. A non-numeric value throws here.
                int devideId = Integer.valueOf(camera.getLoginParam().deviceID);
                int channelNum = camera.getChannel();
                Device dev;
                // Device ids of 1000000 and above are offset ids into the account's device table,
                // e.g. 1000042 looks up entity 42. For these the stored password is decrypted with
                // the login password before building the Device.
                if (devideId >= 1000000) {
                    // ids from 1000000 up are looked up in the account's device table
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager.getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceById(devideId - 1000000);
                    String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
                    dev= deviceEntity.toDevice();
                    dev.setPassWord(pwd);
                }
                else {
                    dev= DeviceManager.instance().getDeviceByID(devideId);
                }

                // A missing device or a negative channel shows no popup.
                if (dev != null && channelNum >= 0) {
                    final FreamSettingView mFreamSettingView = new FreamSettingView(mActivity, dev, channelNum, subType, contentView);
                    mFreamSettingView.setCallback(new FreamSettingView.FrameSettingCallback(){

                        @Override
                        public void onSetConfigResult(int ret) {
                            // 0 is success and -2147483623 is shown as missing permission. Any
                            // other value is a failure.
                            if(ret == 0){
                                showToast(R.string.common_msg_save_cfg_success, 20000);
                            }else if(ret == -2147483623){
                                showToast(R.string.common_msg_no_permission, 0);
                            }else{
                                showToast(R.string.common_msg_save_cfg_failed, 0);
                            }
                        }

                        @Override
                        public void onGetConfigResult(int ret) {
                            // Any value but the permission code, including 0, shows the get-failed
                            // message.
                            if(ret == -2147483623)
                            {
                                showToast(R.string.common_msg_no_permission, 0);
                            }else{
                                showToast(R.string.common_msg_get_cfg_failed, 0);
                            }
                        }});
                    mFreamSettingView.getEncodeInfo();
                    if (subType == 2) {

                    }
                    // Centered on the play window and raised 100dp above center.
                    mStreamSettingView.showAtLocation(mPlayWindow, Gravity.CENTER, 0, -UIUtility.dip2px(getContext(), 100.0F));
                    mStreamSettingView.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            // Clearing the callback on dismiss stops results that arrive after
                            // closing from showing toasts.
                            mFreamSettingView.setCallback(null);
                        }
                    });
                }

            }

        }

    }

    private class ColorClickListener implements View.OnClickListener {
        int controlType;
        boolean add;

        public ColorClickListener(final int controlType, final boolean add){
            this.controlType = controlType;
            this.add = add;
        }
        @Override
        public void onClick(View v) {
            final int index = mPlayWindow.getSelectedWindowIndex();
            // mColors is indexed by window index, so the index must be below 256. A null entry
            // means no color module for that window, and the click is ignored.
            if(mColors[index] != null){
                if(mPlayWindow.isStreamPlayed(index)){
                    showProgressDialog(R.string.common_msg_wait, false);
                    AV_CFG_VideoColor color = mColors[index].getVideoColor();
                    // 4: brightness, 5: contrast, 6: hue, 7: saturation, 8: restore
                    switch (controlType){
                        case 4:
                            color.nBrightness = getProgress(color.nBrightness, add);
                            break;
                        case 5:
                            color.nContrast= getProgress(color.nContrast, add);
                            break;
                        case 6:
                            color.nHue = getProgress(color.nHue, add);
                            break;
                        case 7:
                            color.nSaturation = getProgress(color.nSaturation, add);
                            break;
                        case 8:
                            // Restore returns early, so setColorConfig is not called and the
                            // adjustment menu stays visible.
                            mColors[index].resert();
                            return;
                        // An unknown type still calls setColorConfig with the values unchanged.
                        default:
                            break;
                    }
                    mColors[index].setColorConfig();
                    if(mMenuSecondImageadjustment != null){
                        mMenuSecondImageadjustment.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private class HideHorMenuThread extends Thread{
        @Override
        public void run() {
            while(mbHideHorMenu){
                mShowSecond++;
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // The menu is hidden only when the counter equals 5, so it hides once per count.
                // The counter has to be brought back below 5 for another hide. Interruption does
                // not end the loop; only clearing mbHideHorMenu does.
                if(mShowSecond == 5){
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The check runs on the handler's thread when the post executes, so a
                            // switch to portrait during the countdown skips the hide.
                            if(!mIsPortrait){
                                mWidthScreenMenu.setVisibility(View.GONE);
                                mWidthScreenMenu.startAnimation(mHideHorMenuAnimation);
                            }

                        }
                    });
                }
            }
        }
    }
}
