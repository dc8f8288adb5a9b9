package com.mm.android.direct.cctv.preview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import com.mm.Api.DirectBaseCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.direct.cctv.color.Color_module;
import com.mm.android.direct.cctv.preview.controller.LivePreviewPAASController;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.direct.cctv.remoteconfig.alarmout.AlarmPopWindow;
import com.mm.android.direct.cctv.remoteconfig.flashlight.FlashPopWindow;
import com.mm.android.direct.commonmodule.widget.wheel.PTZWheel;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.direct.gdmssphone.baseclass.BaseFragment;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.commonconfig.ConfigManager;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.alarmpir.SetCoaxialControlIOTask;
import com.mm.buss.cctv.color.ColorModule;
import com.mm.buss.cctv.remotedevice.GetRainBrushConfigTask;
import com.mm.buss.cctv.remotedevice.SetRainBrushControlTask;
import com.mm.buss.commonmodule.talk.TalkModule;
import com.mm.logic.R;
import com.mm.uc.PlayWindow;

import java.util.ArrayList;
import java.util.List;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LivePreviewFragment extends BaseFragment implements View.OnClickListener, PreviewCallback,
        ColorModule.ColorCallBack, TalkModule.TalkCallBack, CCTVMainActivity.OnExitListener,
        CCTVMainActivity.OnKeyDownListener, FavoriteListAdapter.PlayGroupCallBack, ConfigManager.ConfigCallback,
        GetRainBrushConfigTask.OnGetRainBrushConfigListener, SetRainBrushControlTask.OnSetRainBrushControlListener,
        ILivePreviewPAASView, SetCoaxialControlIOTask.SetCoaxialControlIOResult {


    private Activity mActivity;
    public static LivePreviewFragment instance = null;

    private FavoriteListAdapter mFavHorAdapter;
    private AlarmPopWindow mAlarmPopwindow;
    private FlashPopWindow mFlashPopWindow;

    private List<Group> mGroupList = new ArrayList<Group>();

    private View mContralView;
    private LivePreviewManager mPreviewManager;

    private View mImageadjustment;
    private View mImageadjustmentLayout;
    private View mAdaptive;
    private View mAdaptiveLayout;
    private View mSmooth;
    private View mSmoothLayout;
    private View mPictureFlip;
    private View mPictureFlipLayout;

    // 图像调整
    private View mColorControlView;
    private Color_module[] mColors = new Color_module[256];
    private View mMenuSecondColor;
    private ImageView mColorBri;
    private ImageView mColorCon;
    private ImageView mColorHue;
    private ImageView mColorSat;

    private ImageView mMenuAlarm;
    private ImageView mMenuHorAlarm;

    private ImageView mPirLight;
    private ImageView mPirSound;
    private LivePreviewPAASController mLivePreviewPAASController;

    private ImageView mMenuPtzZoomS;
    private ImageView mMenuFocusS;

    private View mMenuSecondFav;
    private View mMenuSecondPir;
    private View mMenuSecondFlashlight;
    private View mMenuSecondSmooth;
    private View mMenuSecondPictureFlip;
    private View mMenuSecondImageadjustment;
    private View mMenuSecondAdaptive;
    private View mMenuSecondLocation;

    private View mCurrentColorItem;
    private MenuSecondColorClicker clicker = new MenuSecondColorClicker();
    private PlayWindow mPlayWindow;

    private boolean mIsOpenDialog = false;

    private void initColorPanel(View live_ptzmenu) {
        // Inflated without a parent, so the panel is not attached to any view yet.
        mColorControlView = View.inflate(mActivity, com.Clearview.Direct.R.layout.ptz_control_menu, null);// 颜色控制面板所在的layout
        mColorControlView.setTag(false);

        // Fills all 256 slots so no entry in mColors is null when it is later read.
        for (int i = 0; i < 256; i++) {
            Color_module c = new Color_module();
            mColors[i] = c;
        }

        mMenuSecondColor = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_layout);

        mSmooth = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_smooth);
        mPictureFlip = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_picture_flip);
        mImageadjustment = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_imageadjustment);
        mAdaptive = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_body_adaptive);

        mSmooth.setOnClickListener(clicker);
        mPictureFlip.setOnClickListener(clicker);
        mImageadjustment.setOnClickListener(clicker);
        mAdaptive.setOnClickListener(clicker);
        
        mSmoothLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.smooth_layout);
        mPictureFlipLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.flip_layout);
        mImageadjustmentLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.imageadjustment_layout);
        mAdaptiveLayout = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.adaptive_layout);
        
        mColorBri = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_bri);
        // Each colour button starts with the tag value 50.
        mColorBri.setTag(50);
        // Each colour control is tagged by a code: 4 brightness, 5 contrast, 6 hue, 7 saturation,
        // with 8 for reset. The horizontal buttons in initImageadjustmentPanel reuse the same
        // codes, so the two sets must stay in step.
        mColorBri.setOnClickListener(new ShowColorControlListener(mColorControlView, 4));
        mColorCon = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_con);
        mColorCon.setTag(50);
        mColorCon.setOnClickListener(new ShowColorControlListener(mColorControlView, 5));
        mColorSat = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_sat);
        mColorSat.setTag(50);
        mColorSat.setOnClickListener(new ShowColorControlListener(mColorControlView, 7));
        mColorHue = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_hue);
        mColorHue.setTag(50);
        mColorHue.setOnClickListener(new ShowColorControlListener(mColorControlView, 6));
        ImageView mColorResert = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.color_resert);
        mColorResert.setOnClickListener(new ColorClickListener(8, false));

        LinearLayout ll_rotate_mirror = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_mirror);
        LinearLayout ll_rotate_flip = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_flip);
        LinearLayout ll_rotate_clockwise = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_clockwise);
        LinearLayout ll_rotate_anit_clockwise = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_anit_clockwise);
        LinearLayout ll_rotate_180 = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_180);
        LinearLayout ll_rotate_reset = (LinearLayout) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.rotate_reset);

        ll_rotate_reset.setOnClickListener(this);
        ll_rotate_mirror.setOnClickListener(this);
        ll_rotate_flip.setOnClickListener(this);
        ll_rotate_clockwise.setOnClickListener(this);
        ll_rotate_anit_clockwise.setOnClickListener(this);
        ll_rotate_180.setOnClickListener(this);
        
        mMenuPtzZoomS = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_ptz_zoom_s);
        mMenuFocusS = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_focus_s);

        mMenuPtzZoomS.setOnClickListener(this);
        mMenuFocusS.setOnClickListener(this);
        
        // The selected item, mCurrentColorItem, and the visible layout must agree. Smooth is the
        // default for all three.
        mSmooth.setSelected(true);
        mCurrentColorItem = mSmooth;
        mSmoothLayout.setVisibility(View.VISIBLE);
    }

    private void initPirPanel(View live_ptzmenu) {
        mMenuSecondPir = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_pir);
        mPirLight = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_light);
        mPirSound = (ImageView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.livepreview_sound);
        mPirLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both PIR buttons do nothing until the PAAS controller has been assigned.
                if (null == mLivePreviewPAASController)
                    return;
                showProgressDialog(R.string.common_msg_wait, false);

                Device device = null;
                Channel channel = null;
                // RTSP cameras are resolved through the account DAOs by serial and channel number.
                // All other cameras are resolved from the preview manager's current window.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                            .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                    .getUsername(3));
                    ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(rtspCamera.getSn(),
                            rtspCamera.getChannelNum());
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager
                            .getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
                    if (null != deviceEntity) {
                        device = deviceEntity.toDevice();
                    }
                    if (null != channelEntity) {
                        channel = channelEntity.toChannel();
                    }
                } else {
                    device = mPreviewManager.getDevcieByCurWindow();
                    channel = mPreviewManager.getChannelByCurWindow();
                }
                // No task is started when no channel was found. device is passed exactly as looked
                // up, so it is null when no DeviceEntity matched the serial.
                if (null != channel) {
                    // This handler and the sound handler differ only in the fourth argument: 0
                    // here, 1 for sound.
                    SetCoaxialControlIOTask task = new SetCoaxialControlIOTask(device,
                            mLivePreviewPAASController.isPAASDeviceByCurrentWindow(), channel.getNum(), 0, true,
                            LivePreviewFragment.this);
                    task.execute();
                }
            }
        });
        mPirSound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == mLivePreviewPAASController)
                    return;
                showProgressDialog(R.string.common_msg_wait, false);
                Device device = null;
                Channel channel = null;
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());
                    ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                            .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                    .getUsername(3));
                    ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(rtspCamera.getSn(),
                            rtspCamera.getChannelNum());
                    DeviceDao deviceDao = DeviceDao.getInstance(mActivity, ProviderManager
                            .getAccountCustomProvider().getUsername(3));
                    DeviceEntity deviceEntity = deviceDao.getDeviceBySN(rtspCamera.getSn());
                    if (null != deviceEntity) {
                        device = deviceEntity.toDevice();
                    }
                    if (null != channelEntity) {
                        channel = channelEntity.toChannel();
                    }
                } else {
                    device = mPreviewManager.getDevcieByCurWindow();
                    channel = mPreviewManager.getChannelByCurWindow();
                }
                if (null != channel) {
                    // Same as the light handler except for the fourth argument, 1. Changes to the
                    // lookup above must be made in both handlers.
                    SetCoaxialControlIOTask task = new SetCoaxialControlIOTask(device,
                            mLivePreviewPAASController.isPAASDeviceByCurrentWindow(), channel.getNum(), 1, true,
                            LivePreviewFragment.this);
                    task.execute();
                }
            }
        });

    }

    /**
     * The alarm window is created without a view, and its callbacks close the progress dialog and
     * reset the alarm menu state.
     */
    private void initAlarmOutPanel() {
        mAlarmPopwindow = new AlarmPopWindow(mActivity);
        mAlarmPopwindow.setDismissListener(new AlarmPopWindow.AlarmOutCallBack() {
            @Override
            public void onResult() {
                hindProgressDialog();
            }

            @Override
            public void onDismiss() {
                // Dismissing the alarm window clears the dialog flag and deselects both alarm
                // icons before the horizontal menu is hidden.
                mIsOpenDialog = false;
                mMenuAlarm.setSelected(false);
                mMenuHorAlarm.setSelected(false);
                startHideHorMenu();
            }
        });
    }

    private void initFlashLightPanel(View live_ptzmenu) {
        mMenuSecondFlashlight = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_flashlight);
        // mMenuSecondFlashlight, mPlayWindow and mContralView are handed over at construction.
        // mPlayWindow and mContralView must already be assigned when this method runs.
        mFlashPopWindow = new FlashPopWindow(mActivity, mMenuSecondFlashlight, mPlayWindow, mContralView);
        mFlashPopWindow.setOnDismissLinstener(new FlashPopWindow.CallBack() {
            @Override
            public void OnDismiss() {
                // On dismiss, the previous menu icon is cleared and the flashlight panel hands
                // back to the second-level home panel.
                clearPreMenuIcon();
                showSecondHomePanel();
            }

            @Override
            public void onResult() {
                hindProgressDialog();
            }
        });
    }

    private void initSmoothPanel(View live_ptzmenu) {
        mMenuSecondSmooth = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_smooth);
        mMenuSecondSmooth.setOnClickListener(this);

        View mHorizontalZoom = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_zoom);
        View mHorizontalFocusing = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_focusing);

        mHorizontalZoom.setOnClickListener(this);
        mHorizontalFocusing.setOnClickListener(this);
    }

    private void initPictureFlipPanel(View live_ptzmenu) {
        mMenuSecondPictureFlip = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_picture_flip);
        mMenuSecondPictureFlip.setOnClickListener(this);

        View mHorizontalMirror = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_mirror);
        View v180 = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_180degress);
        View vLeft = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_90left);
        View vRight = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_90right);
        View v180Right = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_rotate_180right);
        mHorizontalMirror.setOnClickListener(this);
        v180.setOnClickListener(this);
        vLeft.setOnClickListener(this);
        vRight.setOnClickListener(this);
        v180Right.setOnClickListener(this);
    }

    private void initImageadjustmentPanel(View live_ptzmenu) {
        mMenuSecondImageadjustment = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_imageadjustment);
        mMenuSecondImageadjustment.setOnClickListener(this);

        View mHorizontalBrightness = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_brightness);
        View mHorizontalDefault = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_default);
        View mHorizontalContrast = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_contrast);
        View mHorizontalImageadjustment = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_imageadjustment);
        View mHorizontalSaturation = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_saturation);

        // These listeners need mColorControlView, which initColorPanel creates, so that method
        // must run first.
        mHorizontalBrightness.setOnClickListener(new ShowColorControlListener(mColorControlView, 4));
        mHorizontalContrast.setOnClickListener(new ShowColorControlListener(mColorControlView, 5));
        // The image adjustment button sends code 6, the same code as the hue button in
        // initColorPanel.
        mHorizontalImageadjustment.setOnClickListener(new ShowColorControlListener(mColorControlView, 6));
        mHorizontalSaturation.setOnClickListener(new ShowColorControlListener(mColorControlView, 7));
        mHorizontalDefault.setOnClickListener(new ColorClickListener(8, false));
    }

    private void initAdaptivePanel(View live_ptzmenu) {
        mMenuSecondAdaptive = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_adaptive);
        mMenuSecondAdaptive.setOnClickListener(this);

        View mHorizontalAuto = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_auto);
        View mHorizontalHd = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_hd);
        View mHorizontalSd = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.horizontal_sd);

        mHorizontalAuto.setOnClickListener(new NetAdaptClickListener());
        mHorizontalHd.setOnClickListener(new NetAdaptClickListener());
        mHorizontalSd.setOnClickListener(new NetAdaptClickListener());
    }

    private void initLocationPanel(View live_ptzmenu) {
        mMenuSecondLocation = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_location);
        mMenuSecondLocation.setOnClickListener(this);

        (live_ptzmenu.findViewById(com.Clearview.Direct.R.id.back_cloud_hor)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Back hides only the location panel and leaves the rest of the menu as it is.
                mMenuSecondLocation.setVisibility(View.GONE);
            }
        });

        final View mPTZView = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.ptz_view_id_hor);
        final PTZWheel ptzWheel = new PTZWheel(mActivity, mPTZView);
        View conformButton = mPTZView.findViewById(com.Clearview.Direct.R.id.conform_hor);
        conformButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pageIndex = mPlayWindow.getSelectedWindowIndex();
                // PTZ commands are sent only while a stream is playing in the selected window. The
                // wheel number is cast to byte, which keeps only its low 8 bits, so 130 would be
                // sent as -126.
                if (mPlayWindow.isStreamPlayed(pageIndex)) {
                    // go to the preset selected on the wheel
                    mPreviewManager.onPTZControl(pageIndex, 10, (byte) 0, (byte) ptzWheel.getCurrentNum());
                }
            }
        });
    }

    private void initFavPanel(View live_ptzmenu) {
        mMenuSecondFav = live_ptzmenu.findViewById(com.Clearview.Direct.R.id.menu_second_fav);
        mMenuSecondFav.setOnClickListener(this);
        live_ptzmenu.findViewById(R.id.add).setOnClickListener(this);
        ListView fav_list = (ListView) live_ptzmenu.findViewById(com.Clearview.Direct.R.id.fav_list);
        mFavHorAdapter = new FavoriteListAdapter(mActivity, mGroupList, 1);
        mFavHorAdapter.setCallBack(this);
        fav_list.setAdapter(mFavHorAdapter);
        fav_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                // Returns when the selected window has no camera, before any lookups run.
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) == null) {
                    return;
                }
                List<Integer> ids = new ArrayList<Integer>();
                ProviderManager.getAccountProvider().getLoginPassword();
                if (mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera) {
                    RTSPCamera rtspCamera = (RTSPCamera) mPlayWindow.getCamera(mPlayWindow.getSelectedWindowIndex());


                    ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                            .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                    .getUsername(3));
                    ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(rtspCamera.getSn(),
                            rtspCamera.getChannelNum());
                    if(channelEntity != null){
                        ids.add(channelEntity.getId()+ 1000000);
                    }

                } else {
                    // Every camera that is not an RTSPCamera is cast to DirectBaseCamera. Any
                    // other camera type would throw ClassCastException here.
                    DirectBaseCamera dCamera = (DirectBaseCamera) mPlayWindow.getCamera(mPlayWindow
                            .getSelectedWindowIndex());
                    // Cloud and local channels share one numeric space. Any deviceID of 1000000 or
                    // more marks a channel that has to be looked up again in ChannelDao by serial
                    // and channel number. deviceID must be a decimal integer string, or
                    // Integer.parseInt throws NumberFormatException.
                    if(Integer.parseInt(dCamera.loginParam.deviceID) >= 1000000){

                        ChannelDao ChannelDao = com.mm.android.mobilecommon.cloud.db.dao.ChannelDao
                                .getInstance(mActivity, ProviderManager.getAccountCustomProvider()
                                        .getUsername(3));
                        ChannelEntity channelEntity = ChannelDao.getChannelBySNAndNum(dCamera.loginParam.deviceSequence,
                                dCamera.channel);
                        if(channelEntity != null){
                            // Uses the same 1000000 offset as the RTSP branch, so one channel gets
                            // the same group id whichever camera type is playing it.
                            ids.add(channelEntity.getId()+ 1000000);
                        }
                    }else {
                        Channel c = mPreviewManager.cameraToChannel(dCamera);
                        // Returns when the camera cannot be mapped to a channel. Nothing is added
                        // to the group and no toast is shown.
                        if (c == null) {
                            return;
                        }
                        // Local channels go into the group with their own id, unshifted.
                        ids.add(c.getId());
                    }
                }
                // The position indexes mGroupList, the same list the adapter was built with. Items
                // and positions only stay in step if that list is changed in place and never
                // replaced.
                Group fromGroup = mGroupList.get(position);
                GroupManager.instance().addChannelsToGroup(fromGroup, ids, mActivity, 
                		ProviderManager.getAccountCustomProvider().getUsername(3));
                showToast(R.string.fav_channel_success, 20000);
                // Refreshes the list only while the favourites panel is showing.
                if (mFavHorAdapter != null && mMenuSecondFav != null
                        && mMenuSecondFav.getVisibility() == View.VISIBLE) {
                    mFavHorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

}
