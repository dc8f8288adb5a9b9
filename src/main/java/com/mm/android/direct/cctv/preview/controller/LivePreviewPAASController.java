/*
 * Drives the PaaS and cloud-specific features of a live-preview screen for the camera in the
 * selected PlayWindow pane. It classifies that camera (PaaS, cloud, shared, has an ability) by
 * matching its serial or device id against the account's DeviceDao and ChannelDao records. It
 * sends PTZ and zoom commands through the SaaS provider on throwaway threads. Two-way talk runs as
 * a chain: onPAASStartTalk, then TalkUtils, then mHandler, then AudioTalker, then onTalkState.
 * Smart tracking is toggled by a get task followed by a set task, which share the channel held in
 * mSmartTrackChannelNum; every outcome is reported back through ILivePreviewPAASView.
 */
package com.mm.android.direct.cctv.preview.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.cloud.buss.ability.GetChannelAbilityStatusTask;
import com.cloud.buss.ability.SetChannelAbilityStatusTask;
import com.cloud.saas.utils.TalkUtils;
import com.cloud.saas.utils.Utils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.mm.Api.DirectRTCamera;
import com.mm.Api.RTSPCamera;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cctv.preview.minterface.ILivePreviewPAASView;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.audiotalk.AudioTalker;
import com.mm.audiotalk.ITalkerListerner;
import com.mm.audiotalk.target.RTSPTalkTarget;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.R;
import com.mm.uc.IWindowListener;
import com.mm.uc.PlayWindow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class LivePreviewPAASController
  implements GetChannelAbilityStatusTask.GetChannelAbilityStatusListener, SetChannelAbilityStatusTask.SetChannelAbilityStatusListener, ITalkerListerner
{
  /**
   * Non-null only while a talk session exists; onPAASStartTalk with isTalking true stops, destroys
   * and clears it, and onTalkState drives it once started.
   */
  private AudioTalker mAudioTalker;
  /**
   * PSK supplied by onSetCallPSK, consumed by the next talk start only while mNeedUseCallCloudPwd
   * is set.
   */
  private String mCallPsk;
  /**
   * Serial of the device being talked to, written before the asynchronous URL request so every
   * later talk result can report which device it concerns.
   */
  private String mCurTalkSN;
  // Receives the talk URL (or a numeric error code) from TalkUtils.getTalkUrl
  private Handler mHandler = new Handler()
  {
    // Runs on the looper of the thread that built this controller, since the no-argument Handler
    // constructor binds to the current thread's looper. A string made only of an optional minus
    // and digits (for example "-3") is passed straight to the view as the result. Anything else is
    // treated as the talk URL, and a null obj is reported as "-1".
    public void handleMessage(Message message)
    {
      String url = (String)message.obj;
      if (url != null) {
        if (url.matches("^-?\\d+$"))
        {
          LivePreviewPAASController.this.mLivePreviewPAASView.onStartTalkResult(url, 99, LivePreviewPAASController.this.mCurTalkSN);
        }
        else
        {
          LogHelper.i("blue", "talk url:" + url, null);
          // The encryption flag and PSK come from fields that onPAASStartTalk stored just before
          // requesting this URL. The audio is set to 8000 Hz and 16 bits.
          RTSPTalkTarget talkTarget = new RTSPTalkTarget();
          talkTarget.setEncrypt(LivePreviewPAASController.this.mIsEncrypt);
          talkTarget.setPsk(LivePreviewPAASController.this.mPSK);
          talkTarget.setUrl(url);
          talkTarget.setSampleRate(8000);
          talkTarget.setSampleDepth(16);
          talkTarget.setEncodeType(14);
          talkTarget.setPackType(0);
          LivePreviewPAASController.this.mAudioTalker = new AudioTalker(talkTarget);
          // Registering this controller routes the talker's state changes to onTalkState, which
          // begins audio sampling.
          LivePreviewPAASController.this.mAudioTalker.setListener(LivePreviewPAASController.this);
          int talkResult = LivePreviewPAASController.this.mAudioTalker.startTalk();
          // A return of 0 from startTalk is reported to the view as "-1" with 99; other returns
          // leave the outcome to onTalkState.
          if (talkResult == 0) {
            LivePreviewPAASController.this.mLivePreviewPAASView.onStartTalkResult("-1", 99, LivePreviewPAASController.this.mCurTalkSN);
          }
        }
      }
      else
      {
        LivePreviewPAASController.this.mLivePreviewPAASView.onStartTalkResult("-1", 99, LivePreviewPAASController.this.mCurTalkSN);
      }
    }
  };
  private boolean mIsEncrypt;
  private ILivePreviewPAASView mLivePreviewPAASView;
  private Context mContext;
  /**
   * Set by onSetCallPSK and cleared on the next talk start, so a call PSK overrides exactly one
   * session.
   */
  private boolean mNeedUseCallCloudPwd = false;
  private PlayWindow mPlayWindow;
  private String mPSK;
  /**
   * Pane index captured at talk start, reported with the state 4 success so the view can mark the
   * right pane even if selection changed.
   */
  private int mRTSPTalkWinIndex;
  /**
   * Channel whose smart-track state is being read; the get-status callback uses it to find the
   * entry and to address the set task.
   */
  private int mSmartTrackChannelNum;
  
  public LivePreviewPAASController(Context context, PlayWindow playWindow, ILivePreviewPAASView iLivePreviewPAASView)
  {
    this.mContext = context;
    this.mPlayWindow = playWindow;
    this.mLivePreviewPAASView = iLivePreviewPAASView;
  }
  
  /**
   * With a DeviceEntity, only its ability string is checked. Without one, an RTSP camera in the
   * selected pane is looked up by serial, first the device's abilities and then those of its
   * channel. A non-RTSP camera counts as having every ability. An RTSP serial missing from
   * DeviceDao yields false, and so does a null or absent ability string.
   */
  public boolean isContainsAbility(String ability, DeviceEntity deviceEntity)
  {
    boolean isContains = false;
    if (deviceEntity == null) {
      if ((this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera))
      {
        RTSPCamera rtspCamera = (RTSPCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex());
        DeviceDao deviceDao = DeviceDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceBySN = deviceDao.getDeviceBySN(rtspCamera.getSn());
        if (deviceBySN != null)
        {
          if ((deviceBySN.getAbility() != null) && (deviceBySN.getAbility().contains(ability)))
          {
            isContains = true;
          }
          else
          {
            // Fall back to the ability list of the current channel
            ChannelDao channelDao = ChannelDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(rtspCamera.getSn(), rtspCamera.getChannelNum());
            if ((channelEntity != null) && (channelEntity.getAbility() != null) && (channelEntity.getAbility().contains(ability))) {
              isContains = true;
            }
          }
        }
      }
      else
      {
        isContains = true;
      }
    }
    else if (deviceEntity.getAbility().contains(ability)) {
      isContains = true;
    }
    return isContains;
  }
  
  /**
   * An empty login password means no account session, so the answer is false. Only RTSP cameras
   * are looked up, and one whose serial is not in DeviceDao is not PaaS.
   */
  public boolean isPAASDeviceByCurrentWindow()
  {
    boolean isPAAS = false;
    String token = ProviderManager.getAccountProvider().getLoginPassword();
    if (TextUtils.isEmpty(token))
    {
      isPAAS = false;
    }
    else if ((this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera))
    {
      DeviceDao deviceDao = DeviceDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
      DeviceEntity deviceEntity = deviceDao.getDeviceBySN(((RTSPCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex())).getSn());
      if ((deviceEntity != null) && (deviceEntity.getDevPlatform() == 2)) {
        isPAAS = true;
      }
    }
    return isPAAS;
  }
  
  /**
   * Unlike isPAASDeviceByCurrentWindow, this also accepts DirectRTCamera panes. For those, a
   * device id strictly above 1000000 plus a DeviceDao entry for its deviceSequence is enough,
   * without any platform check; an id of exactly 1000000 is not counted.
   */
  public boolean isCloudDeviceByCurrentWindow()
  {
    boolean isCloud = false;
    String token = ProviderManager.getAccountProvider().getLoginPassword();
    if (TextUtils.isEmpty(token))
    {
      isCloud = false;
    }
    else if ((this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera))
    {
      DeviceDao deviceDao = DeviceDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
      DeviceEntity deviceEntity = deviceDao.getDeviceBySN(((RTSPCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex())).getSn());
      if ((deviceEntity != null) && (deviceEntity.getDevPlatform() == 2)) {
        isCloud = true;
      }
    }
    else if ((this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex()) instanceof DirectRTCamera))
    {
      DirectRTCamera camera = (DirectRTCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex());
      // Cloud devices use ids offset by 1000000
      if (Integer.parseInt(camera.getLoginParam().getDeviceID()) > 1000000)
      {
        DeviceDao deviceDao = DeviceDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(((DirectRTCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex())).getLoginParam().deviceSequence);
        if (deviceEntity != null) {
          isCloud = true;
        }
      }
    }
    return isCloud;
  }
  
  /**
   * Reads the shared flag (1 means shared) from the device record matching the selected camera.
   * There is no login check here, unlike the two methods above.
   */
  public boolean isShareDevice()
  {
    if ((this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex()) instanceof RTSPCamera))
    {
      DeviceDao deviceDao = DeviceDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
      DeviceEntity deviceEntity = deviceDao.getDeviceBySN(((RTSPCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex())).getSn());
      if (deviceEntity != null) {
        return deviceEntity.getIsShared() == 1;
      }
    }
    else if ((this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex()) instanceof DirectRTCamera))
    {
      DeviceDao deviceDao = DeviceDao.getInstance(this.mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
      int deviceId = Integer.parseInt(((DirectRTCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex())).getLoginParam().getDeviceID());
      // Removes the 1000000 offset to get the database id; for example, device id 1000005 looks up
      // record 5.
      DeviceEntity deviceEntity = deviceDao.getDeviceById(deviceId - 1000000);
      if (deviceEntity != null) {
        return deviceEntity.getIsShared() == 1;
      }
    }
    return false;
  }
  
  /**
   * The request runs on a new thread, so the provider call does not block the caller, and failures
   * are only logged. Each axis speed is plus or minus 0.625 (positive means right or up),
   * diagonals set both axes, and zoom stays 0. A stop request sends all zeros with the same
   * duration of 200.
   */
  public void onPAASCloudPTZControl(final IWindowListener.Direction direction, final boolean isStop)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        double vertical = 0.0;
        double horizontal = 0.0;
        double zoom = 0.0;

        long duration = 200L;
        if (isStop)
        {
          vertical = 0.0;
          horizontal = 0.0;
        }
        else
        {
          switch (direction)
          {
            case Left:
              horizontal = -0.625;
            break;
            case Right:
              horizontal = 0.625;
            break;
            case Up:
              vertical = 0.625;
            break;
            case Down:
              vertical = -0.625;
            break;
            case Left_up:
              vertical = 0.625;
              horizontal = -0.625;
            break;
            case Left_down:
              vertical = -0.625;
              horizontal = -0.625;
            break;
            case Right_up:
              vertical = 0.625;
              horizontal = 0.625;
            break;
            case Right_down:
              vertical = -0.625;
              horizontal = 0.625;
            break;
            default:
            break;
          }
        }
        try
        {
          // The selected pane is cast to RTSPCamera with no type check, so this is meant only for
          // panes already known to be PaaS RTSP cameras.
          RTSPCamera rtspCamera = (RTSPCamera)LivePreviewPAASController.this.mPlayWindow.getCamera(LivePreviewPAASController.this.mPlayWindow.getSelectedWindowIndex());
          ProviderManager.getSassProvider().ptzControl(rtspCamera.getSn(), "" + rtspCamera.getChannelNum(), horizontal, vertical, zoom, duration, 15000);
        }
        catch (BusinessException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }).start();
  }
  
  /**
   * A long press sends duration 10000 and a short one 200. Zooming in sends -0.5 and zooming out
   * 0.5. A stop request, or any other zoom type, sends all-zero values.
   */
  public void onPAASCloudPTZZoomControl(final IWindowListener.ZoomType zoomType, final boolean isStop, final boolean isLong)
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        double zoom;
        double vertical;
        double horizontal;
        long duration;
        if (isLong) {
          duration = 10000;
        }
        else {
          duration = 200;
        }
        vertical = 0.0;
        horizontal = 0.0;
        zoom = 0.0;
        if (isStop)
        {
          vertical = 0.0;
          horizontal = 0.0;
        }
        else if (zoomType == IWindowListener.ZoomType.ZOOM_IN)
        {
          zoom = -0.5;
        }
        else if (zoomType == IWindowListener.ZoomType.ZOOM_OUT)
        {
          zoom = 0.5;
        }
        try
        {
          RTSPCamera rtspCamera = (RTSPCamera)LivePreviewPAASController.this.mPlayWindow.getCamera(LivePreviewPAASController.this.mPlayWindow.getSelectedWindowIndex());
          ProviderManager.getSassProvider().ptzControl(rtspCamera.getSn(), "" + rtspCamera.getChannelNum(), horizontal, vertical, zoom, duration, 15000);
          return;
        }
        catch (BusinessException e)
        {
          ThrowableExtension.printStackTrace(e);
        }
      }
    }).start();
  }
  
  /**
   * Does nothing unless the selected pane is playing. The first step only reads the current
   * smart-track state for this channel; getChannelAbilityStatusResult then writes the opposite
   * value. The progress shown here is hidden in that callback.
   */
  public void onPAASSmartTrackControl()
  {
    if (this.mPlayWindow.isStreamPlayed(this.mPlayWindow.getSelectedWindowIndex()))
    {
      this.mLivePreviewPAASView.onShowProgress();
      RTSPCamera rtspCamera = (RTSPCamera)this.mPlayWindow.getCamera(this.mPlayWindow.getSelectedWindowIndex());
      this.mSmartTrackChannelNum = rtspCamera.getChannelNum();
      HashMap<Integer, String> map = new HashMap<>();
      map.put(Integer.valueOf(this.mSmartTrackChannelNum), "smartTrack");
      GetChannelAbilityStatusTask getChannelAbilityStatusTask = new GetChannelAbilityStatusTask(this, rtspCamera.getSn(), map);
      getChannelAbilityStatusTask.execute(new String[0]);
    }
  }
  
  /**
   * With isTalking true, the current session is torn down, if there is one. Otherwise it derives
   * credentials and a PSK and requests a talk URL, which arrives asynchronously in mHandler. No
   * talker is created here.
   */
  public void onPAASStartTalk(boolean isTalking, DeviceEntity deviceEntity)
  {
    String defaultPassword = "<DEFAULT_PASSWORD>";
    this.mLivePreviewPAASView.onShowProgress();
    String deviceSn;
    String userName;
    String password;
    boolean isEncrypt;
    String psk;
    boolean forceMts;
    int subType;
    long uuid;
    if (isTalking)
    {
      if (this.mAudioTalker != null)
      {
        this.mAudioTalker.stopTalk();
        this.mAudioTalker.destroy();
        this.mAudioTalker = null;
        this.mLivePreviewPAASView.onStopTalkResult();
      }
    }
    else
    {
      deviceSn = deviceEntity.getSN();
      userName = deviceEntity.getUserName();
      // The stored device password is decrypted with AES-256, keyed by the account's login
      // password.
      password = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceEntity.getPassWord());
      isEncrypt = true;
      // The PSK is chosen in increasing priority. It starts as the raw or MD5-lowercased password,
      // as MD5Helper decides from the password and serial. For platform 2 it becomes a PSK derived
      // from the serial, or from the cloud-free password when that is non-empty. Last, a pending
      // call PSK replaces all of these.
      if (MD5Helper.noNeedMd5(password, deviceEntity.getSN())) {
        psk = password;
      } else {
        psk = MD5Helper.encodeToLowerCase(password);
      }
      forceMts = false;
      if (deviceEntity.getDevPlatform() == 2)
      {
        psk = MD5Helper.encryptPsk(deviceSn);
        if ((deviceEntity.getCloudFreePwd() != null) && (!"".equals(deviceEntity.getCloudFreePwd()))) {
          psk = MD5Helper.encryptPsk(deviceEntity.getCloudFreePwd());
        }
      }
      // A PSK set by onSetCallPSK is used once
      if (this.mNeedUseCallCloudPwd)
      {
        this.mNeedUseCallCloudPwd = false;
        psk = this.mCallPsk;
      }
      // Devices with more than one channel request sub-type 5, and single-channel devices request
      // 0.
      if (deviceEntity.getChannelCount() > 1) {
        subType = 5;
      } else {
        subType = 0;
      }
      uuid = Utils.generateUUID();
      LogHelper.d("LOG_TALK_STEP", uuid + "_TalkBegin_" + System.currentTimeMillis(), null);
      // A null serial, user name or password aborts with "-1" and 99. Empty strings pass this
      // check and get the fallback credentials just below.
      if (Utils.checkNUll(new String[] { deviceSn, userName, password }))
      {
        LogHelper.d("LCSDK", "LCSDK_Talk error ! param is null or not set listener", null);
        this.mLivePreviewPAASView.onStartTalkResult("-1", 99, deviceSn);
      }
      else
      {
        if ((TextUtils.isEmpty(userName)) || (TextUtils.isEmpty(password))) {
          userName = "lechange";
          password = defaultPassword;
        }

        // These are stored before the request because mHandler and onTalkState read them when the
        // URL and talk states arrive later.
        this.mIsEncrypt = isEncrypt;
        this.mPSK = psk;
        this.mRTSPTalkWinIndex = this.mPlayWindow.getSelectedWindowIndex();
        this.mCurTalkSN = deviceSn;
        TalkUtils.getTalkUrl(deviceSn, 0, userName, password, subType, isEncrypt, forceMts, uuid, this.mHandler);
      }
    }
  }
  
  /**
   * Arms a one-time PSK override for the next onPAASStartTalk, which clears the flag as it uses
   * the value.
   */
  public void onSetCallPSK(String psk)
  {
    this.mNeedUseCallCloudPwd = true;
    this.mCallPsk = psk;
  }
  
  public void onTalkPlayReady()
  {
    LogHelper.i("blue", "onTalkPlayReady", null);
  }
  
  /**
   * Only state 4 counts as success: microphone sampling starts and "1" is reported along with the
   * pane index saved at talk start. State 7 stops playback sound and reports "-1" with 7, and
   * every other state reports "-1" with 99. All states after a failure still reach the view.
   */
  public void onTalkState(int state)
  {
    LogHelper.i("blue", "onTalkState :" + state, null);
    if (state == 4)
    {
      this.mAudioTalker.startSampleAudio();
      this.mLivePreviewPAASView.onStartTalkResult("1", this.mRTSPTalkWinIndex, this.mCurTalkSN);
    }
    else if (state == 7)
    {
      this.mAudioTalker.stopSound();
      this.mLivePreviewPAASView.onStartTalkResult("-1", 7, this.mCurTalkSN);
    }
    else
    {
      this.mLivePreviewPAASView.onStartTalkResult("-1", 99, this.mCurTalkSN);
    }
  }

  /**
   * Callback of the task started in onPAASSmartTrackControl. Only code 20000 with an entry for
   * mSmartTrackChannelNum goes on to the set task, and the opposite boolean is sent; for example,
   * channel 3 mapped to true sends smartTrack false. Code 40020, a null map or a missing channel
   * shows "not supported", and any other code shows "getting failed".
   */
  public void getChannelAbilityStatusResult(int resultCode, HashMap<Integer, Boolean> resultMap, String sn)
  {
    this.mLivePreviewPAASView.onHideProgress();
    if (resultCode == 20000) {
      if (resultMap != null) {
        boolean hasChannelSupport = false;
        Iterator<Map.Entry<Integer, Boolean>> iter = resultMap.entrySet().iterator();
        // Scans the keys for the stored channel, which is the same test as a containsKey lookup.
        while (iter.hasNext()) {
          Map.Entry<Integer, Boolean> entry = iter.next();
          int key = entry.getKey().intValue();
          if (key == this.mSmartTrackChannelNum) {
            hasChannelSupport = true;
          }
        }
        if (hasChannelSupport) {
          // Progress is shown again because the set task is a second round trip, and its callback
          // hides it.
          this.mLivePreviewPAASView.onShowProgress();
          boolean state = resultMap.get(Integer.valueOf(this.mSmartTrackChannelNum)).booleanValue();
          HashMap<String, Boolean> map = new HashMap<>();
          // Toggle the current smart track state
          map.put("smartTrack", Boolean.valueOf(state ? false : true));
          SetChannelAbilityStatusTask setChannelAbilityStatusTask = new SetChannelAbilityStatusTask(this, sn, this.mSmartTrackChannelNum, map);
          setChannelAbilityStatusTask.execute(new String[0]);
        } else {
          this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.auto_track_setting_not_support), 0);
        }
      } else {
        this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.auto_track_setting_not_support), 0);
      }
    } else if (resultCode == 40020) {
      this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.auto_track_setting_not_support), 0);
    } else {
      this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.auto_track_getting_failed), 0);
    }
  }

  /**
   * Callback of the set task. On 20000 it reads back the value that was sent in the map and toasts
   * on or off, passing 20000 as the toast code. Any other code toasts a generic control failure
   * with 0.
   */
  public void setChannelAbilityStatusResult(int resultCode, String sn, int channelId, HashMap<String, Boolean> map)
  {
    this.mLivePreviewPAASView.onHideProgress();
    if (resultCode == 20000) {
      if ((map.get("smartTrack")).booleanValue()) {
        this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.auto_track_detect_on), 20000);
      } else {
        this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.auto_track_detect_off), 20000);
      }
    } else {
      this.mLivePreviewPAASView.onShowToast(this.mContext.getResources().getString(R.string.device_function_control_failed), 0);
    }
  }
}
