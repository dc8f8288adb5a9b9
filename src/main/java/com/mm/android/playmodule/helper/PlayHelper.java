/*
 * Builds the camera and talker parameter objects the play component needs for live preview, device
 * playback, cloud playback, local file playback and two-way talk, and reads per-window device
 * facts back out of those objects. Channel and device ids of 1000000 and above are resolved
 * through DeviceDao and ChannelDao after subtracting 1000000, while smaller ids go through
 * ChannelManager and DeviceManager. For each channel, the device record's platform value, device
 * type and ability strings decide whether an HTTP, RTSP or direct camera is built. The builders
 * store each window's device id, serial, sharing flags and Device/Channel objects in a Hashtable
 * under WinExtandKey names, and getWindowInfoByWindow reads the same keys back, so writers and
 * reader must agree on keys and value types. Alarm-push helpers turn a message into a Bundle that
 * describes a playback search window, and the nested enums name the modes, states and link-sharing
 * choices used across the play module.
 */
package com.mm.android.playmodule.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.CloudPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.DirectPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.FileCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.HttpPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCamera;
import com.android.dahua.dhplaycomponent.camera.PBCamera.RTSPPBCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.DirectRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.HttpRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCamera;
import com.android.dahua.dhplaycomponent.camera.RTCamera.RTSPRTCameraParam;
import com.android.dahua.dhplaycomponent.camera.inner.Camera;
import com.android.dahua.dhplaycomponent.camera.inner.HttpExtInfo;
import com.android.dahua.dhplaycomponent.camera.inner.M3uExtInfo;
import com.android.dahua.dhplaycomponent.common.LoginExtInfo;
import com.android.dahua.dhplaycomponent.common.RtspExtInfo;
import com.android.dahua.dhplaycomponent.playManagerInner.WindowChannelInfo;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.RecordInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.TcpRelayCache;
import com.mm.android.mobilecommon.utils.MD5Helper;
import com.mm.android.playmodule.dipatcher.StreamDispatcher;
import com.mm.android.playmodule.event.PlayEvent;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.playmodule.mvp.model.IBasePlayModel;
import com.mm.android.playmodule.talker.BaseTalker;
import com.mm.android.playmodule.talker.DHHttpTalker;
import com.mm.android.playmodule.talker.DHHttpTalkerParam;
import com.mm.android.playmodule.talker.DirectTalker;
import com.mm.android.playmodule.talker.DirectTalkerParam;
import com.mm.android.playmodule.talker.RTSPExtInfo;
import com.mm.android.playmodule.talker.RTSPTalker;
import com.mm.android.playmodule.talker.RTSPTalkerParam;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.Messages;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.TimeUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

/**
 * Only static helpers and nested types, with no fields, so every call reads the DAOs, managers and
 * providers afresh instead of using state kept between calls.
 */
public class PlayHelper {

    /**
     * Returns true only for a direct live camera whose window records a device id below 1000000
     * and whose Channel has a preview number other than -1. A null window, a missing camera param,
     * any non-direct camera or a missing channel gives false. The window must carry the DEVICE_ID
     * extra, because the id string is parsed as an integer.
     */
    public static boolean isZeroWindow(WindowChannelInfo info) {
        if (info == null || (info != null && info.cameraParam == null)) {
            return false;
        }

        Camera cameraParam = info.cameraParam;
        if (!(cameraParam instanceof DirectRTCamera)) {
            return false;
        }

        // Cannot be null here, because the window and its camera param were both checked above.
        WindowInfo windowInfo = getWindowInfoByWindow(info);
        // Ids of 1000000 and above are rejected before the channel lookup, so only the local
        // branch of windowInfoToChannel is reached from here.
        if (Integer.valueOf(windowInfo.getDeviceId()) >= 1000000) {
            return false;
        }
        Channel channel = windowInfoToChannel(windowInfo);
        if (channel == null) {
            return false;
        }
        // Only the exact value -1 gives false, so a preview number of 0 or 4 both count as true.
        return channel.getPreviewNo() != -1;
    }

    /**
     * Returns the Channel stored on the window, but for ids of 1000000 and above only when the
     * account provider reports a non-empty login password; otherwise the result is null. The id
     * string must parse as an int, or parseInt throws NumberFormatException.
     */
    public static Channel windowInfoToChannel(WindowInfo windowInfo) {
        Channel channelInfo = null;
        if (Integer.parseInt(windowInfo.getDeviceId()) >= 1000000) {
            String loginPwd = ProviderManager.getAccountProvider().getLoginPassword();
            if (!TextUtils.isEmpty(loginPwd)) {
                channelInfo = windowInfo.getChannel();
            }
        } else {
            channelInfo = windowInfo.getChannel();
        }
        return channelInfo;
    }

    /**
     * Same rule as windowInfoToChannel, applied to the stored Device: for ids of 1000000 and above
     * it returns null unless a login password is present, and for smaller ids it returns the
     * stored Device as is.
     */
    public static Device windowInfoToDevice(WindowInfo windowInfo) {
        Device deviceInfo = null;
        if (Integer.parseInt(windowInfo.getDeviceId()) >= 1000000) {
            String loginPwd = ProviderManager.getAccountProvider().getLoginPassword();
            if (!TextUtils.isEmpty(loginPwd)) {
                deviceInfo = windowInfo.getDevice();
            }
        } else {
            deviceInfo = windowInfo.getDevice();
        }
        return deviceInfo;
    }


    /**
     * Looks up the device record by the serial carried in the RTSP or HTTP ext info of the camera,
     * and returns true only when that record's platform value is 2. Direct, file and cloud
     * cameras, a null camera and a serial with no stored record all give false. The Context and
     * the account user name select which DeviceDao instance is read.
     */
    public static boolean isPaasDevice(Camera camera, Context mContext) {
        if (camera == null) {
            return false;
        }
        if (camera != null && (camera instanceof RTSPRTCamera || camera instanceof RTSPPBCamera
                || camera instanceof HttpRTCamera || camera instanceof HttpPBCamera)) {
            DeviceEntity deviceData = null;
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            if (camera instanceof RTSPPBCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((RTSPPBCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            } else if (camera instanceof RTSPRTCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            } else if (camera instanceof HttpPBCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((HttpPBCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            } else if (camera instanceof HttpRTCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            }
            if (deviceData == null) {
                return false;
            }
            // Only the exact value 2 passes; 0, 1 or any other platform value returns false,
            // unlike isNewPlatformDevice, which accepts any nonzero value.
            if (deviceData.getDevPlatform() == 2) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Tests the window's numeric device id rather than a camera serial, and accepts any nonzero
     * platform value. Example: device id 1000007 reads record 7; platform 1 or 2 gives true, while
     * platform 0 or a missing record gives false. Any id below 1000000 is always false without a
     * lookup.
     */
    public static boolean isNewPlatformDevice(WindowInfo info, Context mContext) {
        if (info == null) {
            return false;
        }
        int deviceId = Integer.parseInt(info.getDeviceId());
        if (deviceId >= 1000000) {
            DeviceEntity deviceData = null;
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            deviceData = deviceDao.getDeviceById(deviceId - 1000000);
            if (deviceData != null && deviceData.getDevPlatform() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the device record from the camera serial for RTSP, HTTP and cloud cameras, or from
     * the window device id minus 1000000 for direct cameras. Returns true only when the record's
     * shared flag equals 1; a missing record, a null info or any other camera class gives false.
     */
    public static boolean isShareDevice(WindowInfo info, Context mContext) {
        if (info == null) {
            return false;
        }
        // The WindowInfo must carry a WindowChannelInfo; getWindowInfoByWindow sets one on every
        // WindowInfo it returns.
        Camera camera = info.getWindowChannelInfo().cameraParam;
        if (camera != null && (camera instanceof RTSPRTCamera || camera instanceof RTSPPBCamera
                || camera instanceof HttpRTCamera || camera instanceof HttpPBCamera
                || camera instanceof CloudPBCamera)) {
            DeviceEntity deviceData = null;
            DeviceDao deviceDao = DeviceDao.getInstance(mContext,
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            // Each RTSP or HTTP variant, live or playback, keeps its serial in a different
            // ext-info object, so each class needs its own cast.
            if (camera instanceof RTSPPBCamera) {
                deviceData = deviceDao.getDeviceBySN(((RTSPPBCamera) camera)
                        .getCameraParam()
                        .getRtspExtInfo()
                        .getDeviceSN());
            } else if (camera instanceof RTSPRTCamera) {
                deviceData = deviceDao.getDeviceBySN(((RTSPRTCamera) camera)
                        .getCameraParam()
                        .getRtspExtInfo()
                        .getDeviceSN());
            } else if (camera instanceof HttpPBCamera) {
                deviceData = deviceDao.getDeviceBySN(((HttpPBCamera) camera)
                        .getCameraParam()
                        .getHttpExtInfo()
                        .getDeviceSN());
            } else if (camera instanceof HttpRTCamera) {
                deviceData = deviceDao.getDeviceBySN(((HttpRTCamera) camera)
                        .getCameraParam()
                        .getHttpExtInfo()
                        .getDeviceSN());
            } else if (camera instanceof CloudPBCamera) {
                deviceData = deviceDao.getDeviceBySN(((CloudPBCamera) camera)
                        .getCameraParam()
                        .getM3uExtInfo()
                        .getDeviceSN());
            }
            if (deviceData != null) {
                return deviceData.getIsShared() == 1;
            }
            return false;
        } else if (camera instanceof DirectRTCamera || camera instanceof DirectPBCamera) {
            DeviceEntity deviceData = null;
            DeviceDao deviceDao = DeviceDao.getInstance(mContext,
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            deviceData = deviceDao.getDeviceById(Integer.parseInt(info.getDeviceId()) - 1000000);
            if (deviceData != null) {
                return deviceData.getIsShared() == 1;
            }
            return false;
        }
        return false;
    }


    /**
     * Uses the same record lookup as isShareDevice, except that cloud playback cameras are not
     * included and fall through to false. The record's online string is compared with "true"
     * ignoring case, so "TRUE" passes, while null or any other text gives false.
     */
    public static boolean isDeviceOnline(WindowInfo info, Context context) {
        if (info == null) {
            return false;
        }
        Camera camera = info.getWindowChannelInfo().cameraParam;
        if (camera != null && (camera instanceof RTSPRTCamera || camera instanceof RTSPPBCamera
                || camera instanceof HttpRTCamera || camera instanceof HttpPBCamera)) {
            DeviceEntity deviceData = null;
            DeviceDao deviceDao = DeviceDao.getInstance(context,
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            if (camera instanceof RTSPPBCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((RTSPPBCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            } else if (camera instanceof RTSPRTCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            } else if (camera instanceof HttpPBCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((HttpPBCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            } else if (camera instanceof HttpRTCamera) {
                deviceData = deviceDao.getDeviceBySN(
                        ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            }
            if (deviceData != null) {
                // equalsIgnoreCase is called on the literal, so a null online value simply yields
                // false.
                return "true".equalsIgnoreCase(deviceData.getIsOnline());
            }
            return false;
        } else if (camera instanceof DirectRTCamera || camera instanceof DirectPBCamera) {
            DeviceEntity deviceData = null;
            DeviceDao deviceDao = DeviceDao.getInstance(context,
                    ProviderManager.getAccountCustomProvider().getUsername(3));
            deviceData = deviceDao.getDeviceById(Integer.parseInt(info.getDeviceId()) - 1000000);
            if (deviceData != null) {
                return "true".equalsIgnoreCase(deviceData.getIsOnline());
            }
            return false;
        }
        return false;
    }

    /**
     * Always returns a new list, which is empty for null or empty input; otherwise it holds one
     * entry per window in the same order. An entry is null wherever that window or its camera
     * param is null.
     */
    public static List<WindowInfo> getAllWindowInfos(List<WindowChannelInfo> windowInfos) {
        List<WindowInfo> list = new ArrayList<>();
        if (windowInfos == null || windowInfos.size() <= 0) {
            return list;
        }
        for (WindowChannelInfo info : windowInfos) {
            WindowInfo windowInfo = getWindowInfoByWindow(info);
            list.add(windowInfo);
        }
        return list;
    }

    /**
     * Rebuilds a WindowInfo from the Hashtable extras that the param builders attach under
     * WinExtandKey, then fills the camera type, channel number and serial from the camera's own
     * param. Returns null when the window or its camera is null; an unknown camera class still
     * yields a WindowInfo, but with no camera type.
     */
    public static WindowInfo getWindowInfoByWindow(WindowChannelInfo window) {
        if (window == null || window.cameraParam == null) {
            return null;
        }
        Camera camera = window.cameraParam;
        WindowInfo windowInfo = new WindowInfo();
        // Extras are read only when DEVICE_ID is present. CAN_REUSE and CAN_OPT_TALK are then cast
        // to Boolean, so writers must store Boolean values under those keys, as both builders here
        // do.
        if (window.getExtandAttributeValue(WinExtandKey.DEVICE_ID) != null) {
            // String.valueOf turns a missing CHANNEL_ID into the text "null" rather than a null
            // reference.
            windowInfo.setDeviceId(String.valueOf(window.getExtandAttributeValue(WinExtandKey.DEVICE_ID)));
            windowInfo.setChannelId(String.valueOf(window.getExtandAttributeValue(WinExtandKey.CHANNEL_ID)));
            windowInfo.setCanReuse((Boolean) window.getExtandAttributeValue(WinExtandKey.CAN_REUSE));
            windowInfo.setCanOptTalk((Boolean) window.getExtandAttributeValue(WinExtandKey.CAN_OPT_TALK));

            // Device and Channel are copied only when present, so the WindowInfo keeps its
            // defaults for them otherwise.
            if (window.getExtandAttributeValue(WinExtandKey.DEVICEINFO) != null)
                windowInfo.setDevice((Device) window.getExtandAttributeValue(WinExtandKey.DEVICEINFO));
            if (window.getExtandAttributeValue(WinExtandKey.CHANNELINFO) != null)
                windowInfo.setChannel((Channel) window.getExtandAttributeValue(WinExtandKey.CHANNELINFO));
        }
        // Direct cameras take their serial from the DEVICE_SN extra. The live and playback
        // builders fill that extra with the device IP text for local devices and with the serial
        // for cloud devices.
        if (camera instanceof DirectRTCamera || camera instanceof DirectPBCamera) {
            windowInfo.setCameraType(WindowInfo.CameraType.direct);
            if (camera instanceof DirectRTCamera) {
                windowInfo.setChannelNum(((DirectRTCamera) camera).getCameraParam().getChannelId());
                windowInfo.setDeviceSn(String.valueOf(window.getExtandAttributeValue(WinExtandKey.DEVICE_SN)));
            } else {
                windowInfo.setChannelNum(((DirectPBCamera) camera).getCameraParam().getChannelId());
                windowInfo.setDeviceSn(String.valueOf(window.getExtandAttributeValue(WinExtandKey.DEVICE_SN)));
            }

        } else if (camera instanceof RTSPRTCamera || camera instanceof RTSPPBCamera) {
            windowInfo.setCameraType(WindowInfo.CameraType.rtsp);
            if (camera instanceof RTSPRTCamera) {
                windowInfo.setChannelNum(
                        ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getChannelId());
                windowInfo.setDeviceSn(
                        ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            } else {
                windowInfo.setChannelNum(
                        ((RTSPPBCamera) camera).getCameraParam().getRtspExtInfo().getChannelId());
                windowInfo.setDeviceSn(
                        ((RTSPPBCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            }

        } else if (camera instanceof HttpRTCamera || camera instanceof HttpPBCamera) {
            windowInfo.setCameraType(WindowInfo.CameraType.http);
            if (camera instanceof HttpRTCamera) {
                windowInfo.setChannelNum(
                        ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getChannelId());
                windowInfo.setDeviceSn(
                        ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            } else {
                windowInfo.setChannelNum(
                        ((HttpPBCamera) camera).getCameraParam().getHttpExtInfo().getChannelId());
                windowInfo.setDeviceSn(
                        ((HttpPBCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            }
        } else if (camera instanceof FileCamera) {
            windowInfo.setCameraType(WindowInfo.CameraType.file);
        } else if (camera instanceof CloudPBCamera) {
            windowInfo.setCameraType(WindowInfo.CameraType.cloud);
            windowInfo.setChannelNum(((CloudPBCamera) camera).getCameraParam().getM3uExtInfo().getChannelId());
            windowInfo.setDeviceSn(((CloudPBCamera) camera).getCameraParam().getM3uExtInfo().getDeviceSN());
        }
        // The window is attached in every non-null case; getTalkerByCamera, isShareDevice and
        // isDeviceOnline use it to reach the camera again.
        windowInfo.setWindowChannelInfo(window);
        return windowInfo;
    }

    /**
     * Reads the saved preview stream from the cloud ChannelEntity when the channel id is 1000000
     * or more, and from the Channel itself otherwise. The channel must be non-null and, for cloud
     * ids, must hold its entity.
     */
    public static int getStoreStreamType(Channel ch) {
        int type;
        if (ch.getId() >= 1000000) {
            type = ch.getChannelEntity().getPreviewStream();
        } else {
            type = ch.getPreviewStream();
        }
        return type;
    }

    /**
     * Queues one task on the main provider per id, in list order; the live builder removes
     * duplicate ids before calling this.
     */
    private static void dispatchVKByIds(List<String> deviceIds) {
        for (String id : deviceIds) {
            ProviderManager.getDMSSMainProvider().addVKTask(id);
        }
    }

    /**
     * Builds live-preview cameras for windows starting at layout position curPos: one camera per
     * channel that resolves, plus an extras table keyed by the window index that mPlayerManager
     * maps each position to. Returns null for a null or empty id list. A channel whose entity or
     * device cannot be found is skipped before the position counter moves, so the next channel
     * takes the skipped slot.
     */
    public static PlayParams getRTPlayParmsByChannelId(Context mContext, int curPos, DMSSPlayManager mPlayerManager, List<Integer> channelIds) {
        if (channelIds == null || channelIds != null && channelIds.size() == 0) {
            //非法
            return null;
        }
        PlayParams playerParams = new PlayParams();
        List<Camera> cameras = new ArrayList<Camera>();
        HashMap<Integer, Hashtable<String, Object>> extandAttributes = new HashMap<Integer, Hashtable<String, Object>>();
        List<String> vkDids = new ArrayList<>();
        // Counts layout positions, not list indexes; it advances only after a camera has been
        // added for a channel.
        int tmpPos = curPos;
        /*保存播放的device，避免反复存取cache*/
        HashMap<String, Device> deviceMap = new HashMap<String, Device>();
        // Declared outside the loop but reset to null before each cloud lookup, so a value from an
        // earlier channel is not carried into the next one.
        DeviceEntity deviceEntity = null;
        ChannelEntity channelEntity = null;
        for (int channelId : channelIds) {
            String deviceIdStr = "0";
            String deviceSnStr = "0";
            int winIndex = mPlayerManager.getWinIndexByPos(tmpPos);
            Device deviceInfo = null;
            Channel channelInfo = null;
            boolean canReuse = false;
            boolean canOptTalk = false;
            // Cloud channel ids are the entity id plus 1000000, so channel id 1000042 reads
            // channel entity 42.
            if (channelId >= 1000000) {
                channelEntity = null;
                ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
                if (channelEntity != null) {
                    channelInfo = channelEntity.toChannel();
                    // A device already resolved for an earlier channel with the same serial is
                    // reused together with its decrypted password, skipping a second DAO read and
                    // decrypt.
                    deviceInfo = deviceMap.get(channelEntity.getDeviceSN());
                    deviceEntity = null;
                    String pwd = "";
                    if (deviceInfo != null) {
                        deviceEntity = deviceInfo.getCloudDevice();
                        pwd = deviceInfo.getPassWord();
                    } else {
                        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                        deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                        // The stored password is decrypted with AesDecrypt256, keyed by the
                        // account login password; the decrypted value is put on the Device and
                        // cached for later channels.
                        pwd = deviceEntity.getPassWord();
                        pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), pwd);
                        deviceInfo = deviceEntity.toDevice();
                        deviceInfo.setPassWord(pwd);
                        deviceMap.put(deviceEntity.getSN(), deviceInfo);
                    }
                    // Platform value 2 selects an HTTP or RTSP camera; any other value takes the
                    // direct-login path further below.
                    if(deviceEntity.getDevPlatform() == 2){
                        // canReuse needs both a live-stream ability (RTSV1 or RTSV2) and a talk
                        // ability (TSV1 or TSV2). canOptTalk is stored separately, so that
                        // getTalkerByCamera can choose the HTTP talker later.
                        boolean canOptRT = hasRTSVAbility(deviceEntity);
                        canOptTalk = hasTSVAbility(deviceEntity);
                        canReuse = canOptRT && canOptTalk;
                        // The PSK is derived from the device serial, unless the record holds a
                        // non-empty cloud-free password, in which case that password is used
                        // instead.
                        String psk = MD5Helper.encryptPsk(channelEntity.getDeviceSN());
                        if (!TextUtils.isEmpty(deviceEntity.getCloudFreePwd())) {
                            psk = MD5Helper.encryptPsk(deviceEntity.getCloudFreePwd());
                        }
                        if (canOptRT) {
                            HttpRTCameraParam param = new HttpRTCameraParam();
                            param.setUserName(deviceEntity.getUserName());
                            param.setPwd(pwd);
                            param.setPsk(psk);
                            param.setEncrypt(true);
                            // Asks the play manager whether this window already has a working
                            // handle for the serial+channel key. If it does, the camera joins as a
                            // sub link; otherwise it opens a main link when reuse is possible, or
                            // an unshared link when it is not.
                            boolean isDHHandleOk = mPlayerManager.isOptHandleOk(winIndex, getHandleKey(deviceEntity.getSN(), channelEntity.getNum()));
                            if(isDHHandleOk){
                                param.setSharedLinkMode(ShareOptLinkMode.subLink.ordinal());
                            }else{
                                param.setSharedLinkMode(canReuse ? ShareOptLinkMode.mainLink.ordinal() : ShareOptLinkMode.noShared.ordinal());
                            }
                            param.setHandleKey(getHandleKey(deviceEntity.getSN(), channelEntity.getNum()));
                            param.setIsAuth(0);
                            param.setTls(false);
                            HttpExtInfo info = new HttpExtInfo();
                            info.setDeviceSN(deviceEntity.getSN());
                            info.setChannelId(channelEntity.getNum());
                            // Stream type is 1 when the saved preview stream equals
                            // StreamDispatcher.SD_STREAM and 0 for any other value.
                            info.setStreamType(getStoreStreamType(channelInfo) == StreamDispatcher.SD_STREAM ? 1 : 0);
                            info.setUseRep(false);
                            info.setIsForceMts(false);
                            param.setHttpExtInfo(info);
                            HttpRTCamera camera = new HttpRTCamera(param);
                            camera.setThrowP2PAuthErr(true);
                            cameras.add(camera);
                        } else {
                            RTSPRTCameraParam param = new RTSPRTCameraParam();
                            param.setEncrypt(true);
                            param.setPwd(pwd);
                            param.setUserName(deviceEntity.getUserName());
                            param.setPsk(psk);
                            RtspExtInfo info = new RtspExtInfo();
                            info.setChannelId(channelEntity.getNum());
                            info.setDeviceSN(channelEntity.getDeviceSN());
                            info.setForceMts(false);
                            info.setOpt(true);
                            info.setStreamType(getStoreStreamType(channelInfo) == StreamDispatcher.SD_STREAM ? 1 : 0);
                            info.setUseRep(false);
                            param.setRtspExtInfo(info);
                            RTSPRTCamera camera = new RTSPRTCamera(param);
                            camera.setThrowP2PAuthErr(true);
                            cameras.add(camera);
                        }
                    } else {//老平台
                        // Non-2 platform values log in directly by serial with an empty IP, always
                        // using the device type dahua_p2p.
                        DirectRTCameraParam param = new DirectRTCameraParam();
                        param.setChannelId(channelEntity.getNum());
                        LoginExtInfo info = new LoginExtInfo();
                        info.setDeviceType(LoginModule.LoginDevType.dahua_p2p.ordinal());
                        info.setIP("");
                        // The port falls back to LoginModule.DEFAULT_DEV_PORT when the stored port
                        // is empty or 0; a non-numeric port makes parseInt throw
                        // NumberFormatException.
                        int nPort = LoginModule.DEFAULT_DEV_PORT;
                        String port = deviceEntity.getPort() ;
                        if (!TextUtils.isEmpty(port)) {
                            nPort = Integer.parseInt(port);
                            if (nPort == 0)
                                nPort = LoginModule.DEFAULT_DEV_PORT;
                        }
                        int loginType = LoginModule.LOGIN_COMMON_TYPE;
                        // Device type 1 switches to LOGIN_VTO_TYPE; every other type logs in with
                        // LOGIN_COMMON_TYPE.
                        if(deviceInfo.getType() == 1){
                            loginType = LoginModule.LOGIN_VTO_TYPE;
                        }
                        info.setLoginType(loginType);
                        info.setPort(nPort);
                        info.setDeviceSN(deviceEntity.getSN());
                        info.setUserName(deviceEntity.getUserName());
                        info.setPwd(pwd);
                        param.setLoginExtInfo(info);
                        param.setStreamType(getStoreStreamType(channelInfo) == StreamDispatcher.SD_STREAM ? 1 : 0);
                        DirectRTCamera camera = new DirectRTCamera(param);
                        cameras.add(camera);
                    }
                    // The device id is offset again by 1000000, so readers can recognise cloud
                    // devices by the same threshold; for example, entity 7 is stored as "1000007".
                    deviceIdStr = String.valueOf(deviceEntity.getId() + 1000000);
                    deviceSnStr = deviceEntity.getSN();
                } else {
                    continue;
                }
            } else {
                // Local channel: a missing channel is only logged and the device is still played
                // on channel 0, while a missing device skips the channel.
                channelInfo = ChannelManager.instance().getChannelByID(channelId);
                String cId = channelInfo != null ? String.valueOf(channelInfo.getdId()) : "";
                if (channelInfo == null) {
                    LogHelper.i("waylen", "play channel is null", null);
                }
                // cId is empty when the channel is missing, so in that case the device is fetched
                // but not cached.
                deviceInfo = deviceMap.get(cId);
                if (deviceInfo == null) {
                    deviceInfo = DeviceManager.instance().getDeviceByChannelID(channelId);
                    if (!TextUtils.isEmpty(cId)) {
                        deviceMap.put(cId, deviceInfo);
                    }
                }
                if (deviceInfo == null) {
                    LogHelper.i("waylen", "play device is null", null);
                    continue;
                }
                DirectRTCameraParam param = new DirectRTCameraParam();
                LoginExtInfo info = new LoginExtInfo();

                int deviceType = LoginModule.LoginDevType.dahua_p2p.ordinal();
                int nPort = LoginModule.DEFAULT_DEV_PORT;
                String port = deviceInfo.getPort();
                if (!TextUtils.isEmpty(port)) {
                    nPort = Integer.parseInt(port);
                    if (nPort == 0)
                        nPort = LoginModule.DEFAULT_DEV_PORT;
                }

                // For IP-type devices the login sends the numeric id as the serial and the device
                // IP as the IP. For other devices the record's IP field is sent as the serial and
                // the IP stays empty.
                String sn = "";
                String ip = "";
                if (deviceInfo != null) {
                    sn = deviceInfo.getIp();
                    if (LoginModule.instance().isIPType(deviceInfo)) {
                        deviceType = LoginModule.LoginDevType.ip.ordinal();
                        sn = String.valueOf(deviceInfo.getId());
                        ip = deviceInfo.getIp();
                    }
                }
                int loginType = LoginModule.LOGIN_COMMON_TYPE;
                if(deviceInfo.getType() == 1){
                    loginType = LoginModule.LOGIN_VTO_TYPE;
                }
                info.setLoginType(loginType);
                info.setDeviceType(deviceType);
                info.setIP(ip);
                info.setDeviceSN(sn);
                info.setPort(nPort);
                info.setUserName(deviceInfo.getUserName());
                info.setPwd(deviceInfo.getPassWord());
                // Local devices also pass the TCP relay info that TcpRelayCache holds under their
                // id.
                info.setIsTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(String.valueOf(deviceInfo.getId())));
                param.setLoginExtInfo(info);
                if (channelInfo != null) {
                    // A negative channel number is mapped to a base channel. Preview number 4
                    // gives stream type 5 and channel (-num-1)*4, and any other preview number
                    // gives type 8 and channel (-num-1)*16; for example, num -2 with preview 4
                    // gives channel 4.
                    if (channelInfo.getNum() < 0) {
                        if (channelInfo.getPreviewNo() == 4) {
                            param.setStreamType(5);
                            param.setChannelId((-channelInfo.getNum() - 1) * 4);
                        } else {
                            param.setStreamType(8);
                            param.setChannelId((-channelInfo.getNum() - 1) * 16);
                        }
                    } else {
                        // Local channels compare the saved stream plus 2 against SD_STREAM,
                        // whereas the cloud branches compare the saved value directly.
                        param.setStreamType(getStoreStreamType(channelInfo) + 2 == StreamDispatcher.SD_STREAM ? 1 : 0);
                        param.setChannelId(channelInfo.getNum());
                    }
                } else {
                    // Without a channel, the device's preview type decides the stream and channel
                    // 0 is used.
                    param.setStreamType(deviceInfo.getPreviewType() + 2 == StreamDispatcher.SD_STREAM ? 1 : 0);
                    param.setChannelId(0);
                }
                DirectRTCamera camera = new DirectRTCamera(param);
                cameras.add(camera);
                deviceIdStr = String.valueOf(deviceInfo.getId());
                deviceSnStr = deviceInfo.getIp();
            }
            // These keys are read back by getWindowInfoByWindow. CAN_REUSE and CAN_OPT_TALK go in
            // as Boolean because the reader casts them, and CHANNEL_ID is boxed as an Integer.
            Hashtable<String, Object> tmpHash = new Hashtable<String, Object>();
            tmpHash.put(WinExtandKey.CHANNEL_ID, channelId);
            tmpHash.put(WinExtandKey.DEVICE_ID, deviceIdStr);
            tmpHash.put(WinExtandKey.DEVICE_SN, deviceSnStr);
            tmpHash.put(WinExtandKey.CAN_REUSE, canReuse);
            tmpHash.put(WinExtandKey.CAN_OPT_TALK, canOptTalk);
            tmpHash.put(WinExtandKey.DEVICEINFO, deviceInfo);
            tmpHash.put(WinExtandKey.CHANNELINFO, channelInfo);
            // Keyed by the window index from getWinIndexByPos, not by the list position or the
            // layout position.
            extandAttributes.put(winIndex, tmpHash);
            tmpPos++;

            // Each device id is queued only once, even when several of its channels play; for
            // example, channels 3 and 4 of device "12" add "12" a single time.
            if(!vkDids.contains(deviceIdStr))
                vkDids.add(deviceIdStr);
        }
        // All queued ids are dispatched after the loop has finished and before the params are
        // returned.
        dispatchVKByIds(vkDids);
        playerParams.setCameras(cameras);
        playerParams.setExpandAttribute(extandAttributes);
        return playerParams;
    }

    /**
     * Builds playback cameras for window numbers counting up from winId, one per channel that
     * resolves. The time range, file id, stream type, VK and offset apply to every channel.
     * Returns null for a null or empty list. Unlike the live builder, it keeps no device cache,
     * keys the extras by the running window number, and always stores false for the reuse and talk
     * flags.
     */
    public static PlayParams getPBPlayParmsByChannelId(Context mContext, int winId, List<Integer> channels, int startTime, int endTime, String fileId, int recordType, int streamType, String vk, int offsetTime) {
        LogHelper.i("pbopt", "PlayHelper.getPBPlayParmsByChannelId, " + String.format("winIndex:%d, startTime:%d, endTime:%d, fileName:%s, recordType:%d, streamType:%d, vk:%s", winId, startTime, endTime, fileId, recordType, streamType, vk), null);
        if (channels == null || channels != null && channels.size() == 0) {
            //非法
            return null;
        }
        PlayParams playerParams = new PlayParams();
        List<Camera> cameras = new ArrayList<Camera>();
        HashMap<Integer, Hashtable<String, Object>> extandAttributes = new HashMap<Integer, Hashtable<String, Object>>();
        DeviceEntity deviceEntity = null;
        ChannelEntity channelEntity = null;
        int tmpPos = winId;
        for (int channelId : channels) {
            String deviceIdStr = "0";
            String deviceSnStr = "0";
            Device deviceInfo = null;
            Channel channelInfo = null;
            if (channelId >= 1000000) {
                channelEntity = null;
                ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                channelEntity = channelDao.getChannelEntityById(channelId - 1000000);
                if (channelEntity != null) {
                    DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                    // The device record is read fresh for each channel, so two channels of one
                    // device cause two reads and two decrypts.
                    deviceEntity = deviceDao.getDeviceBySN(channelEntity.getDeviceSN());
                    deviceInfo = deviceEntity.toDevice();
                    channelInfo = channelEntity.toChannel();
                    String pwd = deviceEntity.getPassWord();
                    pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), pwd);
                    deviceInfo.setPassWord(pwd);

                    // Same PSK rule as in live preview: derived from the serial unless a non-empty
                    // cloud-free password exists.
                    String psk = MD5Helper.encryptPsk(channelEntity.getDeviceSN());
                    if (deviceEntity.getCloudFreePwd() != null) {
                        if (!"".equals(deviceEntity.getCloudFreePwd())) {
                            psk = MD5Helper.encryptPsk(deviceEntity.getCloudFreePwd());
                        }
                    }
                    // The choice here is made by device type (5, 8, 9, 11 or 12) rather than by
                    // platform value as in live preview; hasPBSVAbility then picks HTTP when PBSV1
                    // is present and RTSP otherwise.
                    if (needUsePaas(deviceEntity)) {
                        if(hasPBSVAbility(deviceEntity)) {
                            HttpPBCameraParam param = new HttpPBCameraParam();
                            param.setHttpURL("");
                            param.setEncrypt(true);
                            param.setPsk(psk);
                            param.setOffsetTime(offsetTime);
                            param.setSpeed(1);
                            param.setPwd(pwd);
                            param.setUserName(deviceEntity.getUserName());
                            // HTTP playback always requests an unshared link, even though a handle
                            // key is still set.
                            param.setSharedLinkMode(ShareOptLinkMode.noShared.ordinal());
                            param.setHandleKey(getHandleKey(deviceEntity.getSN(), channelEntity.getNum()));
                            param.setIsAuth(0);
                            param.setTls(false);
                            HttpExtInfo info = new HttpExtInfo();
                            info.setDeviceSN(deviceEntity.getSN());
                            info.setChannelId(channelEntity.getNum());
                            info.setStreamType(streamType);
                            info.setIsForceMts(false);
                            info.setUseRep(false);
                            // An empty file id means playback by time range; otherwise the file id
                            // alone selects the recording and the begin and end times are not set.
                            if (TextUtils.isEmpty(fileId)) {
                                info.setBeginTime(startTime);
                                info.setEndTime(endTime);
                            } else {
                                info.setFileId(fileId);
                            }
                            param.setHttpExtInfo(info);
                            HttpPBCamera camera = new HttpPBCamera(param);
                            camera.setThrowP2PAuthErr(true);
                            cameras.add(camera);
                        }else{
                            RTSPPBCameraParam param = new RTSPPBCameraParam();
                            param.setEncrypt(true);
                            param.setRtspURL("");
                            param.setOffsetTime(offsetTime);
                            param.setSpeed(1);
                            param.setPwd(pwd);
                            param.setUserName(deviceEntity.getUserName());
                            param.setPsk(psk);
                            RtspExtInfo info = new RtspExtInfo();
                            info.setChannelId(channelEntity.getNum());
                            info.setDeviceSN(channelEntity.getDeviceSN());
                            info.setForceMts(false);
                            info.setOpt(true);
                            info.setStreamType(streamType);
                            info.setUseRep(false);
                            if (TextUtils.isEmpty(fileId)) {
                                info.setBeginTime(startTime);
                                info.setEndTime(endTime);
                            } else {
                                info.setFileId(fileId);
                            }
                            param.setRtspExtInfo(info);
                            RTSPPBCamera camera = new RTSPPBCamera(param);
                            camera.setThrowP2PAuthErr(true);
                            cameras.add(camera);
                        }
                    } else {
                        // Direct playback always passes the start and end times, and switches to
                        // encrypted mode with the VK as PSK only when the VK is non-empty.
                        DirectPBCameraParam param = new DirectPBCameraParam();
                        param.setChannelId(channelEntity.getNum());
                        LoginExtInfo info = new LoginExtInfo();
                        info.setDeviceType(LoginModule.LoginDevType.dahua_p2p.ordinal());
                        int nPort = LoginModule.DEFAULT_DEV_PORT;
                        String port = deviceEntity.getPort();
                        if (!TextUtils.isEmpty(port)) {
                            nPort = Integer.parseInt(port);
                            if (nPort == 0)
                                nPort = LoginModule.DEFAULT_DEV_PORT;
                        }

                        int loginType = LoginModule.LOGIN_COMMON_TYPE;
                        if(deviceInfo.getType() == 1){
                            loginType = LoginModule.LOGIN_VTO_TYPE;
                        }
                        info.setLoginType(loginType);
                        info.setPort(nPort);
                        info.setIP("");
                        info.setDeviceSN(deviceEntity.getSN());
                        info.setUserName(deviceEntity.getUserName());
                        info.setPwd(pwd);
                        param.setLoginExtInfo(info);
                        param.setStreamType(streamType);
                        param.setStartTime(startTime);
                        param.setEndTime(endTime);
                        param.setRecordType(0);
                        if (!TextUtils.isEmpty(vk)) {
                            param.setEncrypt(true);
                            param.setPsk(vk);
                        }
                        DirectPBCamera camera = new DirectPBCamera(param);
                        cameras.add(camera);
                    }
                    deviceIdStr = String.valueOf(deviceEntity.getId() + 1000000);
                    deviceSnStr = deviceEntity.getSN();
                } else {
                    continue;
                }
            } else {
                // Local playback: a missing channel falls back to channel 0, and a missing device
                // skips the channel without advancing the window number.
                channelInfo = ChannelManager.instance().getChannelByID(channelId);
                deviceInfo = DeviceManager.instance().getDeviceByChannelID(channelId);
                if (deviceInfo == null) {
                    continue;
                }
                DirectPBCameraParam param = new DirectPBCameraParam();
                if (channelInfo == null) {
                    param.setChannelId(0);
                } else {
                    param.setChannelId(channelInfo.getNum());
                }
                LoginExtInfo info = new LoginExtInfo();

                int deviceType = LoginModule.LoginDevType.dahua_p2p.ordinal();
                int nPort = LoginModule.DEFAULT_DEV_PORT;
                String port = deviceInfo.getPort();
                if (!TextUtils.isEmpty(port)) {
                    nPort = Integer.parseInt(port);
                    if (nPort == 0)
                        nPort = LoginModule.DEFAULT_DEV_PORT;
                }

                String sn = "";
                String ip = "";
                // Same login identity rule as the live builder: IP-type devices send their id as
                // the serial and their IP as the IP.
                if(deviceInfo != null){
                    sn = deviceInfo.getIp();
                    if (LoginModule.instance().isIPType(deviceInfo)) {
                        deviceType = LoginModule.LoginDevType.ip.ordinal();
                        sn = String.valueOf(deviceInfo.getId());
                        ip = deviceInfo.getIp();
                    }
                }
                int loginType = LoginModule.LOGIN_COMMON_TYPE;
                if(deviceInfo.getType() == 1){
                    loginType = LoginModule.LOGIN_VTO_TYPE;
                }
                info.setLoginType(loginType);
                info.setDeviceType(deviceType);
                info.setIP(ip);
                info.setDeviceSN(sn);
                info.setPort(nPort);
                info.setUserName(deviceInfo.getUserName());
                info.setPwd(deviceInfo.getPassWord());
                param.setLoginExtInfo(info);
                param.setStreamType(streamType);
                param.setStartTime(startTime);
                param.setEndTime(endTime);
                param.setRecordType(0);
                if (!TextUtils.isEmpty(vk)) {
                    param.setEncrypt(true);
                    param.setPsk(vk);
                }
                DirectPBCamera camera = new DirectPBCamera(param);
                cameras.add(camera);
                deviceIdStr = String.valueOf(deviceInfo.getId());
                deviceSnStr = deviceInfo.getIp();
            }
            Hashtable<String, Object> tmpHash = new Hashtable<String, Object>();
            tmpHash.put(WinExtandKey.CHANNEL_ID, channelId);
            tmpHash.put(WinExtandKey.DEVICE_ID, deviceIdStr);
            tmpHash.put(WinExtandKey.DEVICE_SN, deviceSnStr);
            tmpHash.put(WinExtandKey.CAN_REUSE, false);
            tmpHash.put(WinExtandKey.CAN_OPT_TALK, false);
            tmpHash.put(WinExtandKey.DEVICEINFO, deviceInfo);
            tmpHash.put(WinExtandKey.CHANNELINFO, channelInfo);
            // The extras are keyed by the running window number, so channel k of the list lands on
            // winId+k when none are skipped.
            extandAttributes.put(tmpPos, tmpHash);
            tmpPos++;
        }
        playerParams.setCameras(cameras);
        playerParams.setExpandAttribute(extandAttributes);
        return playerParams;
    }

    /**
     * Wraps one cloud record in a single encrypted camera using PlayConstantHelper.CLOUD_HLS_TYPE,
     * with the given speed and the VK as PSK. No extras are set, so getWindowInfoByWindow takes
     * channel and serial from the M3u info. The record's channel index must be numeric text, or
     * parseInt throws.
     */
    public static PlayParams getCloudPlayParams(RecordInfo recordInfo, String vkInfo, int playSpeed) {
        PlayParams params = new PlayParams();
        List<Camera> cameras = new ArrayList<Camera>();
        CloudPBCameraParam param = new CloudPBCameraParam();
        param.setEncrypt(true);
        param.setIProtoType(PlayConstantHelper.CLOUD_HLS_TYPE);
        param.setStartTime(0);
        param.setTimeout(50);
        param.setPsk(vkInfo);
        param.setSpeed(playSpeed);
        M3uExtInfo info = new M3uExtInfo();
        info.setChannelId(Integer.parseInt(recordInfo.getChannelIndex()));
        info.setDeviceSN(recordInfo.getDeviceSnCode());
        info.setRecordId(String.valueOf(recordInfo.getId()));
        info.setRecordType(recordInfo.getRecordEventType());
        info.setRegion(recordInfo.region);
        info.setRecordPath(recordInfo.getCloudUrl());
        param.setM3uExtInfo(info);
        CloudPBCamera camera = new CloudPBCamera(param);
        cameras.add(camera);
        params.setCameras(cameras);
        return params;
    }

    /**
     * Builds a single unencrypted file camera with an empty PSK for the given path and file type;
     * no extras are attached, so the resulting window reports only the file camera type.
     */
    public static PlayParams getFilePlayParams(String filePath, int fileType) {
        PlayParams params = new PlayParams();
        List<Camera> cameras = new ArrayList<Camera>();
        FileCameraParam param = new FileCameraParam();
        param.setFilePath(filePath);
        param.setFileType(fileType);
        param.setEncrypt(false);
        param.setPsk("");
        FileCamera camera = new FileCamera(param);
        cameras.add(camera);
        params.setCameras(cameras);
        return params;
    }

    /**
     * Builds a talker that matches the window's camera. RTSP and HTTP live cameras reuse the user
     * name, password and PSK from their camera param. Direct live cameras reuse the login handle
     * and credentials from the direct param. Any other camera, including playback cameras, returns
     * null.
     */
    public static BaseTalker getTalkerByCamera(Context mContext, WindowInfo windowInfo, TalkMode talkMode, TalkType talkType, boolean isOptHandleOk) {
        BaseTalker talker = null;
        Camera camera = windowInfo.getWindowChannelInfo().cameraParam;
        if (camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera) {
            DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
            // The record is looked up by the window serial and may be null; in that case the
            // subtype stays 0 and the RTSP talker is chosen.
            DeviceEntity deviceData = deviceDao.getDeviceBySN(windowInfo.getDeviceSn());
            int channelId;
            String deviceSn;
            String userName;
            String pwd;
            String psk;
            if (camera instanceof RTSPRTCamera) {
                channelId = ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getChannelId();
                deviceSn = ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN();
                userName = ((RTSPRTCamera) camera).getCameraParam().getUserName();
                pwd = ((RTSPRTCamera) camera).getCameraParam().getPwd();
                psk = ((RTSPRTCamera) camera).getCameraParam().getPsk();
            } else {
                channelId = ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getChannelId();
                deviceSn = ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN();
                userName = ((HttpRTCamera) camera).getCameraParam().getUserName();
                pwd = ((HttpRTCamera) camera).getCameraParam().getPwd();
                psk = ((HttpRTCamera) camera).getCameraParam().getPsk();
            }
            RTSPExtInfo info = new RTSPExtInfo();
            // Talking to the device rather than to a channel forces channel 0 in the talker info.
            if (talkMode == TalkMode.device) {
                channelId = 0;
            }
            info.setChannelId(channelId);
            info.setForceMts(false);
            int subType = 0;
            // Devices with more than one channel get subtype 5; single-channel devices and unknown
            // records get 0.
            if (deviceData != null && deviceData.getChannelCount() > 1) {
                subType = 5;
            }
            info.setSubtype(subType);
            info.setDeviceSN(deviceSn);
            info.setDeviceType(talkMode.name());
            info.setTalkType(talkType.name());
            // The HTTP talker is used only for platform-2 devices whose window was built with
            // CAN_OPT_TALK true. It chooses its link mode by the same rule as live HTTP cameras,
            // with isOptHandleOk supplied by the caller.
            if (deviceData != null && deviceData.getDevPlatform() == 2 && windowInfo.isCanOptTalk()) {
                DHHttpTalkerParam param = new DHHttpTalkerParam();
                param.setUserName(userName);
                param.setPwd(pwd);
                param.setPsk(psk);
                param.setEncrypt(true);
                if (isOptHandleOk) {
                    param.setSharedLinkMode(ShareOptLinkMode.subLink.ordinal());
                } else {
                    param.setSharedLinkMode(windowInfo.isCanReuse() ? ShareOptLinkMode.mainLink.ordinal() : ShareOptLinkMode.noShared.ordinal());
                }
                // The handle key is built from the window serial and channel number, which equal
                // the serial and channel given to the live HttpRTCamera, so both keys match.
                param.setHandleKey(getHandleKey(windowInfo.getDeviceSn(), windowInfo.getChannelNum()));
                param.setIsAuth(0);
                param.setTls(false);
                param.setHttpExtInfo(info);
                talker = new DHHttpTalker(param);
            } else {
                RTSPTalkerParam param = new RTSPTalkerParam();
                param.setEncrypt(true);
                param.setPsk(psk);
                param.setPwd(pwd);
                param.setUserName(userName);
                param.setRtspExtInfo(info);
                talker = new RTSPTalker(param);
            }
        } else if (camera instanceof DirectRTCamera) {
            // The direct talker takes the login handle and channel id from the direct camera's
            // param and does not let the component decide these parameters itself.
            DirectTalkerParam param = new DirectTalkerParam();
            param.setTalkWithChannel(talkMode.equals(TalkMode.channel));
            param.setAutoDecideParam(false);
            param.setLoginHandle(((DirectRTCamera) camera).getCameraParam().getLoginHandle());
            param.setChannelId(((DirectRTCamera) camera).getCameraParam().getChannelId());
            com.mm.android.playmodule.talker.LoginExtInfo info = new com.mm.android.playmodule.talker.LoginExtInfo();
            // Local device ids are looked up with DeviceManager; cloud ids of 1000000 and above are
            // read from DeviceDao after subtracting 1000000.
            int windowDeviceId = Integer.parseInt(windowInfo.getDeviceId());
            Device deviceInfo;
            if (windowDeviceId >= 1000000) {
                DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
                deviceInfo = deviceDao.getDeviceById(windowDeviceId - 1000000).toDevice();
            } else {
                deviceInfo = DeviceManager.instance().getDeviceByID(windowDeviceId);
            }

            // Port, identity and login type follow the same rules as the live builder: default
            // port for empty or 0, numeric id as serial for IP-type devices, and LOGIN_VTO_TYPE
            // for device type 1.
            int deviceType = LoginModule.LoginDevType.dahua_p2p.ordinal();
            int nPort = LoginModule.DEFAULT_DEV_PORT;
            String port = deviceInfo.getPort();
            if (!TextUtils.isEmpty(port)) {
                nPort = Integer.parseInt(port);
                if (nPort == 0)
                    nPort = LoginModule.DEFAULT_DEV_PORT;
            }

            String sn = deviceInfo.getIp();
            String ip = "";
            if (LoginModule.instance().isIPType(deviceInfo)) {
                deviceType = LoginModule.LoginDevType.ip.ordinal();
                sn = String.valueOf(deviceInfo.getId());
                ip = deviceInfo.getIp();
            }
            int loginType = LoginModule.LOGIN_COMMON_TYPE;
            if(deviceInfo.getType() == 1){
                loginType = LoginModule.LOGIN_VTO_TYPE;
            }
            info.setLoginType(loginType);
            info.setDeviceType(deviceType);
            info.setIP(ip);
            info.setDeviceSN(sn);
            info.setPort(nPort);
            // Credentials come from the camera's login info rather than from the device record, so
            // the password used for the live login is reused as is.
            info.setPwd(((DirectRTCamera) camera).getCameraParam().getLoginExtInfo().getPwd());
            info.setUserName(((DirectRTCamera) camera).getCameraParam().getLoginExtInfo().getUserName());
            info.setIsTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(String.valueOf(deviceInfo.getId())));
            param.setLoginExtInfo(info);
            talker = new DirectTalker(param);
        }
        return talker;
    }

    /**
     * Builds a talker from a device id alone, always on channel 0, using the model's lookups. A
     * cloud id with no record returns null. Platform-2 records get an RTSP talker with a serial-
     * or cloud-free-password-derived PSK and a decrypted password. Every other device gets a
     * direct talker without a login handle.
     */
    public static BaseTalker getTalkerByCamera(int deviceId, TalkMode talkMode, TalkType talkType, IBasePlayModel mmBasePlayModel) {
        Device deviceInfo;
        if (deviceId >= 1000000) {
            DeviceEntity deviceData = mmBasePlayModel.getDeviceEntitybyId(deviceId - 1000000);
            if (deviceData == null) {
                return null;
            }
            if (deviceData.getDevPlatform() == 2) {
                RTSPTalkerParam param = new RTSPTalkerParam();
                param.setEncrypt(true);
                String psk = MD5Helper.encryptPsk(deviceData.getSN());
                if (deviceData.getCloudFreePwd() != null && !"".equals(deviceData.getCloudFreePwd())) {
                    psk = MD5Helper.encryptPsk(deviceData.getCloudFreePwd());
                }
                param.setPsk(psk);
                RTSPExtInfo info = new RTSPExtInfo();
                info.setChannelId(0);
                info.setForceMts(false);
                info.setDeviceSN(deviceData.getSN());
                info.setDeviceType(talkMode.name());
                // Same subtype rule as the window-based overload: 5 when the device has more than
                // one channel, otherwise 0.
                info.setSubtype(deviceData.getChannelCount() > 1 ? 5 : 0);
                info.setTalkType(talkType.name());
                param.setRtspExtInfo(info);
                String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceData.getPassWord());
                param.setPwd(pwd);
                param.setUserName(deviceData.getUserName());
                return new RTSPTalker(param);
            }
            // Cloud devices on other platforms have their stored password decrypted onto the
            // Device before the shared direct setup below.
            deviceInfo = deviceData.toDevice();
            String pwd = Easy4IpComponentApi.instance().AesDecrypt256(ProviderManager.getAccountProvider().getLoginPassword(), deviceInfo.getPassWord());
            deviceInfo.setPassWord(pwd);
        } else {
            // Local devices come from the model with their password as stored, without decryption.
            deviceInfo = mmBasePlayModel.getDeviceById(deviceId);
        }
        DirectTalkerParam param = new DirectTalkerParam();
        param.setTalkWithChannel(talkMode.equals(TalkMode.channel));
        param.setAutoDecideParam(false);
        param.setChannelId(0);
        com.mm.android.playmodule.talker.LoginExtInfo info = new com.mm.android.playmodule.talker.LoginExtInfo();

        int deviceType = LoginModule.LoginDevType.dahua_p2p.ordinal();
        int nPort = LoginModule.DEFAULT_DEV_PORT;
        String port = deviceInfo.getPort();
        if (!TextUtils.isEmpty(port)) {
            nPort = Integer.parseInt(port);
            if (nPort == 0)
                nPort = LoginModule.DEFAULT_DEV_PORT;
        }

        String sn = deviceInfo.getIp();
        String ip = "";
        if (LoginModule.instance().isIPType(deviceInfo)) {
            deviceType = LoginModule.LoginDevType.ip.ordinal();
            sn = String.valueOf(deviceInfo.getId());
            ip = deviceInfo.getIp();
        }
        int loginType = LoginModule.LOGIN_COMMON_TYPE;
        if(deviceInfo.getType() == 1){
            loginType = LoginModule.LOGIN_VTO_TYPE;
        }
        info.setLoginType(loginType);
        info.setDeviceType(deviceType);
        info.setIP(ip);
        info.setDeviceSN(sn);
        info.setPort(nPort);
        info.setPwd(deviceInfo.getPassWord());
        info.setUserName(deviceInfo.getUserName());
        info.setIsTcpRelay(TcpRelayCache.newInstance().getTcpRelayInfoByDeviceId(String.valueOf(deviceInfo.getId())));
        param.setLoginExtInfo(info);
        return new DirectTalker(param);
    }

    /**
     * Maps a window count to a layout: 1, 4, 9 and 16 map directly, and any other count, for
     * example 6, falls back to four.
     */
    public static SpliteMode getSpliteMode(int count) {
        SpliteMode mode = SpliteMode.four;
        switch (count) {
            case 1:
                mode = SpliteMode.one;
                break;
            case 4:
                mode = SpliteMode.four;
                break;
            case 9:
                mode = SpliteMode.nine;
                break;
            case 16:
                mode = SpliteMode.sixteen;
                break;
        }
        return mode;
    }

    /**
     * Deletes the file if it exists; a failed delete produces no error, log or return value.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            if (!file.delete()) {
            }
        }
    }

    /**
     * Decodes the image in two passes: first bounds only, then pixels, halving each side when
     * width times height exceeds 10*1024*1024. Returns null for a null name, an undecodable file
     * or any exception other than OutOfMemoryError, which triggers one retry at half size.
     */
    public static Bitmap createBitmap(String fileName) {
        Bitmap nBitmap = null;
        try {
            if (fileName != null) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                nBitmap = BitmapFactory.decodeFile(fileName, options);
                // BitmapFactory reports -1 for the size when it cannot read the image header, so
                // such files return null without a second decode.
                if (-1 == options.outWidth || -1 == options.outHeight) {
                    nBitmap = null;
                } else {
                    // Example: 4000 x 3000 is 12,000,000 pixels, which is above 10,485,760, so
                    // inSampleSize 2 decodes the image at 2000 x 1500.
                    if (options.outWidth * options.outHeight > 10 * 1024 * 1024) {
                        options.inSampleSize = 2;
                    }
                    // Bounds mode must be switched off, otherwise the second decode would again
                    // return only sizes and no bitmap.
                    options.inJustDecodeBounds = false;
                    nBitmap = BitmapFactory.decodeFile(fileName, options);
                }
            }
        } catch (OutOfMemoryError e) {
            // The retry uses fresh options, so bounds-only mode is off and the image is decoded at
            // half size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 2;
            nBitmap = BitmapFactory.decodeFile(fileName, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return nBitmap;
    }

    /*
     * 时间格式yyyy-MM-dd HH:mm:ss
     * */
    public static Bundle prasePushMsg(Context context, int[] linkChannelNumber, String msg) {
        // Splits the push text on "::" and reads the device name, device id, channel number, a
        // type field compared with "AlarmLocal", and the time from indexes 0 to 4. The message
        // needs at least five fields, or the indexing throws.
        Bundle bundle = new Bundle();
        String[] PushMsg = msg.split("::");
        String mAlarmTime = PushMsg[4];
        String mchannelName = null;
        int channelID = -1;
        String mDeviceName = PushMsg[0];
        String strDevID = PushMsg[1];
        String strChnNum = PushMsg[2];
        String strDateTime = mAlarmTime;
        int mDeviceId = Integer.parseInt(strDevID);

        List<Channel> channels = new ArrayList<>();

        // Cloud ids read the device by id minus 1000000 and then all of its channels by serial;
        // local ids take ChannelManager's normal channels for that device.
        if (mDeviceId >= 1000000) {
            ChannelDao channelDao = null;
            DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceEntity = deviceDao.getDeviceById(mDeviceId - 1000000);
            channelDao = ChannelDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
            List<ChannelEntity> clist = channelDao.getChannelListBySN(deviceEntity.getSN());

            for (ChannelEntity channelEntity : clist) {
                channels.add(channelEntity.toChannel());
            }

        } else {
            channels = ChannelManager.instance().getNormalChannelsByDid(mDeviceId);
        }

        // 处理服务器传过来通道号超过通道总数的情况
        if (PushMsg[3].equals("AlarmLocal") && (channels.size() - 1) < Integer.valueOf(strChnNum)) {
            strChnNum = "" + (channels.size() - 1);
        }
        // A non-empty linkChannelNumber overrides both the message channel and the clamp above,
        // using only its first entry.
        if (linkChannelNumber != null && linkChannelNumber.length > 0) { //兼容多通道告警
            strChnNum = String.valueOf(linkChannelNumber[0]);
        }

        // The channel number is used directly as the list index, so it must be within 0 and
        // size-1.
        Channel mChannel = channels.get(Integer.parseInt(strChnNum));
        if (mChannel != null) {
            channelID = mChannel.getId();
            mchannelName = mChannel.getName();
        }
        // channelId stays -1 only if the list holds null at that index.
        bundle.putInt("channelId", channelID);
        try {
            bundle.putInt("channelNum", Integer.parseInt(strChnNum));
        } catch (Exception e) {
            e.printStackTrace();
        }

        bundle.putString("channelName", mchannelName);
        bundle.putString("deviceName", mDeviceName);
        bundle.putBoolean("isPushEvent", true);

        // 推送消息到来的时间
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date mStartDate = null;
        try {
            mStartDate = format.parse(strDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // The search window runs from 15 seconds before the alarm to getPeriodTime seconds after
        // it. For example, push-time mode 1 (30 s) with an alarm at 10:00:00 gives 09:59:45 to
        // 10:00:30.
        int mVideoTime = PlayHelper.getPeriodTime();

        if (mStartDate != null) {
            Date mSearchStartDate = TimeUtils.addDate(mStartDate, Calendar.SECOND, -15);
            Date mSearchEndDate = TimeUtils.addDate(mStartDate, Calendar.SECOND, mVideoTime);
            Calendar mSearchStartCalenda = TimeUtils.Date2Calendar(mSearchStartDate);
            Calendar mSearchEndCalenda = TimeUtils.Date2Calendar(mSearchEndDate);
            // Year, month and day come from the start only, so a window that crosses midnight
            // keeps the start day while the end hour wraps; the month is shifted by 1 because
            // Calendar months start at 0.
            bundle.putInt("year", mSearchStartCalenda.get(Calendar.YEAR));
            bundle.putInt("month", mSearchStartCalenda.get(Calendar.MONTH) + 1);
            bundle.putInt("day", mSearchStartCalenda.get(Calendar.DAY_OF_MONTH));

            bundle.putInt("startHour", mSearchStartCalenda.get(Calendar.HOUR_OF_DAY));
            bundle.putInt("startMinute", mSearchStartCalenda.get(Calendar.MINUTE));
            bundle.putInt("startSecond", mSearchStartCalenda.get(Calendar.SECOND));

            bundle.putInt("endHour", mSearchEndCalenda.get(Calendar.HOUR_OF_DAY));
            bundle.putInt("endMinute", mSearchEndCalenda.get(Calendar.MINUTE));
            bundle.putInt("endSecond", mSearchEndCalenda.get(Calendar.SECOND));
            bundle.putInt("playbackType", -1);
        }

        return bundle;
    }

    // 接收报警盒子报警推送
    public static Bundle transferBundle(Bundle oldBundle) {

        // Adds fields to the incoming bundle in place and returns the same object. It expects a
        // serialized Messages under "Message" and an int "ChannelID", which Bundle reads as 0 when
        // absent. If the channel is not found locally, no fields are added.
        Messages mMessage = (Messages) oldBundle.getSerializable("Message");
        String mDeviceName = mMessage.getDeviceName();
        String strDateTime = mMessage.getAlarmTime(); // 推送消息到来的时间
        int channelID = oldBundle.getInt("ChannelID");
        Channel mChannel = ChannelManager.instance().getChannelByID(channelID);
        if (mChannel != null) {
            oldBundle.putInt("playbackType", -1);
            oldBundle.putInt("channelId", channelID);
            // Only local channels are looked up here, so the channel number comes from
            // ChannelManager and not from the cloud DAOs.
            oldBundle.putInt("channelNum", mChannel.getNum());
            oldBundle.putString("channelName", mChannel.getName());
            oldBundle.putString("deviceName", mDeviceName);
            oldBundle.putBoolean("isAlarmBoxPushEvent", true);

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            Date mStartDate = null;
            try {
                mStartDate = format.parse(strDateTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int mVideoTime = PlayHelper.getPeriodTime();
            // Same search window as prasePushMsg: 15 seconds before the alarm up to getPeriodTime
            // seconds after; a time that fails to parse leaves the date fields unset.
            if (mStartDate != null) {
                Date mSearchStartDate = TimeUtils.addDate(mStartDate, Calendar.SECOND, -15);
                Date mSearchEndDate = TimeUtils.addDate(mStartDate, Calendar.SECOND, + mVideoTime);
                Calendar mSearchStartCalenda = TimeUtils.Date2Calendar(mSearchStartDate);
                Calendar mSearchEndCalenda = TimeUtils.Date2Calendar(mSearchEndDate);
                oldBundle.putInt("year", mSearchStartCalenda.get(Calendar.YEAR));
                oldBundle.putInt("month", mSearchStartCalenda.get(Calendar.MONTH) + 1);
                oldBundle.putInt("day", mSearchStartCalenda.get(Calendar.DAY_OF_MONTH));

                oldBundle.putInt("startHour", mSearchStartCalenda.get(Calendar.HOUR_OF_DAY));
                oldBundle.putInt("startMinute", mSearchStartCalenda.get(Calendar.MINUTE));
                oldBundle.putInt("startSecond", mSearchStartCalenda.get(Calendar.SECOND));

                oldBundle.putInt("endHour", mSearchEndCalenda.get(Calendar.HOUR_OF_DAY));
                oldBundle.putInt("endMinute", mSearchEndCalenda.get(Calendar.MINUTE));
                oldBundle.putInt("endSecond", mSearchEndCalenda.get(Calendar.SECOND));
            }
        }
        return oldBundle;
    }

    /**
     * Maps the saved push-time mode to seconds: 0→15, 1→30, 2→60, 3→120, 4→300, and any other mode
     * to 15.
     */
    public static int getPeriodTime() {
        int mVideoTime;

        int timeMode = ProviderManager.getDMSSLocalDataProvider().getPushTime();
        switch (timeMode) {
            case 0:
                mVideoTime = 15;
                break;
            case 1:
                mVideoTime = 30;
                break;
            case 2:
                mVideoTime = 60;
                break;
            case 3:
                mVideoTime = 120;
                break;
            case 4:
                mVideoTime = 300;
                break;
            default:
                mVideoTime = 15;
                break;
        }
        return mVideoTime;
    }

    // lightMode 统一标准
    public static String transferLightModeStandard(String lightMode) {
        // Normalises the case of three known light modes, so "manual" becomes "Manual"; any other
        // value, including null, is returned unchanged.
        if ("Manual".equalsIgnoreCase(lightMode)) {
            lightMode = "Manual";
        } else if ("Dusk to Dawn".equalsIgnoreCase(lightMode)) {
            lightMode = "Dusk to Dawn";
        } else if ("Motion Activation".equalsIgnoreCase(lightMode)) {
            lightMode = "Motion Activation";
        }
        return lightMode;
    }

    /**
     * True when the camera's device or channel lists SearchLight, or lists both WhiteLight and
     * Siren. Because hasAbilityByCamera returns true for any camera that is not an RTSP or HTTP
     * live camera, every such camera gets true here.
     */
    public static boolean hasSirenLightAblity(Context context, Camera camera) {
        boolean isSearchLight = hasAbilityByCamera(context, camera, "SearchLight");
        boolean hasWhiteLightRight = hasAbilityByCamera(context, camera, "WhiteLight");
        boolean hasSirenRight = hasAbilityByCamera(context, camera, "Siren");
        return (hasWhiteLightRight && hasSirenRight) || isSearchLight;
    }

    /**
     * Applies the same rule to the device ability alone, without a channel fallback; a null entity
     * or null ability gives false.
     */
    public static boolean hasSirenLightAblity(DeviceEntity deviceEntity) {
        boolean hasWhiteLightRight = false;
        boolean hasSirenRight = false;
        boolean isSearchLight = false;
        if(deviceEntity != null && deviceEntity.getAbility() != null){
            isSearchLight = deviceEntity.getAbility().contains("SearchLight");
            hasWhiteLightRight = deviceEntity.getAbility().contains("WhiteLight");
            hasSirenRight = deviceEntity.getAbility().contains("Siren");
        }
        return (hasWhiteLightRight && hasSirenRight) || isSearchLight;
    }

    /**
     * True when the device has RTSV1 or RTSV2; a missing entity or ability string gives false
     * before hasAbility is called.
     */
    public static boolean hasRTSVAbility(DeviceEntity deviceEntity){
        boolean hasRTSVAbility = false;
        if(deviceEntity != null && deviceEntity.getAbility() != null){
            hasRTSVAbility = deviceEntity.hasAbility("RTSV1") || deviceEntity.hasAbility("RTSV2");
        }
        return hasRTSVAbility;
    }

    /**
     * True when the device has TSV1 or TSV2; a missing entity or ability string gives false. The
     * live builder combines this with hasRTSVAbility to decide reuse.
     */
    public static boolean hasTSVAbility(DeviceEntity deviceEntity){
        boolean hasTSVAbility = false;
        if(deviceEntity != null && deviceEntity.getAbility() != null){
            hasTSVAbility = deviceEntity.hasAbility("TSV1") || deviceEntity.hasAbility("TSV2");
        }
        return hasTSVAbility;
    }

    /**
     * Checks PBSV1 only; the playback builder uses it to pick HTTP over RTSP.
     */
    public static boolean hasPBSVAbility(DeviceEntity deviceEntity){
        boolean hasTSVAbility = false;
        if(deviceEntity != null && deviceEntity.getAbility() != null){
            hasTSVAbility = deviceEntity.hasAbility("PBSV1");
        }
        return hasTSVAbility;
    }

    /**
     * True only for device types 5, 8, 9, 11 and 12; the entity must be non-null, since no check
     * is made.
     */
    public static boolean needUsePaas(DeviceEntity deviceEntity) {
        return deviceEntity.getDeviceType() == 5 || deviceEntity.getDeviceType() == 8 || deviceEntity.getDeviceType() == 9 || deviceEntity.getDeviceType() == 11 || deviceEntity.getDeviceType() == 12;
    }

    /**
     * Classifies a camera by class only; live and playback variants count alike, and file and
     * cloud cameras match none of the three tests.
     */
    public static boolean isNetSdkPlayType(Camera camera) {
        return camera instanceof DirectRTCamera || camera instanceof DirectPBCamera;
    }

    public static boolean isRtspPlayType(Camera camera) {
        return camera instanceof RTSPRTCamera || camera instanceof RTSPPBCamera;
    }

    public static boolean isHttpPlayType(Camera camera) {
        return camera instanceof HttpRTCamera || camera instanceof HttpPBCamera;
    }


    /**
     * For RTSP and HTTP live cameras, checks the device's ability first and then the channel found
     * by serial and channel number; a missing device record gives false. Any other camera,
     * including playback and direct cameras, returns true without a lookup.
     */
    public static boolean hasAbilityByCamera(Context context, Camera camera, String ablity) {
        boolean isContains = false;
        if (camera instanceof RTSPRTCamera || camera instanceof HttpRTCamera) {
            DeviceDao deviceDao = DeviceDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
            DeviceEntity deviceData = null;
            String deviceSn = null;
            int channelNum = 0;
            if (camera instanceof RTSPRTCamera) {
                channelNum = ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getChannelId();
                deviceSn = ((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN();
                deviceData = deviceDao.getDeviceBySN(((RTSPRTCamera) camera).getCameraParam().getRtspExtInfo().getDeviceSN());
            } else {
                channelNum = ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getChannelId();
                deviceSn = ((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN();
                deviceData = deviceDao.getDeviceBySN(((HttpRTCamera) camera).getCameraParam().getHttpExtInfo().getDeviceSN());
            }
            if (deviceData != null) {
                if (deviceData.getAbility() != null && deviceData.getAbility().contains(ablity)) {
                    isContains = true;
                } else {
                    ChannelDao channelDao = ChannelDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3));
                    ChannelEntity channel = channelDao.getChannelBySNAndNum(deviceSn, channelNum);
                    if (channel != null && channel.getAbility() != null && channel.getAbility().contains(ablity)) {
                        isContains = true;
                    }
                }
            }
        } else {
            isContains = true;
        }
        return isContains;
    }

    /**
     * Only platform-2 cloud devices are checked against their ability string. Other cloud devices
     * and all local ids return true, while a cloud id with no record returns false.
     */
    public static boolean hasAbilityByDeviceId(int deviceId, String ablity, IBasePlayModel mmBasePlayModel) {
        boolean isContains = false;
        if (deviceId >= 1000000) {
            DeviceEntity deviceData = mmBasePlayModel.getDeviceEntitybyId(deviceId - 1000000);
            if(deviceData != null){
                if (deviceData.getDevPlatform() == 2) {
                    if (deviceData.getAbility() != null && deviceData.getAbility().contains(ablity)) {
                        isContains = true;
                    }
                } else {
                    isContains = true;
                }
            }
        } else {
            isContains = true;
        }
        return isContains;
    }

    /**
     * Joins serial and channel with "+", so ("ABC", 3) gives "ABC+3". Live HTTP cameras and the
     * HTTP talker must pass the same pair for their keys to match.
     */
    public static String getHandleKey(String deviceSn, int chlIndex){
        return deviceSn + "+" + chlIndex;
    }


    /**
     * Creates a PlayEvent for the action and fires it at once; the overload below attaches a
     * Bundle before firing.
     */
    public static void notifyPlayEvent(String action) {
        PlayEvent playEvent = new PlayEvent(action);
        playEvent.notifyEvent();
    }

    public static void notifyPlayEvent(String action, Bundle b) {
        PlayEvent playEvent = new PlayEvent(action);
        playEvent.setBundle(b);
        playEvent.notifyEvent();
    }

    /**
     * Keys of the per-window Hashtable that both builders write and getWindowInfoByWindow reads.
     * DEVICE_ID and DEVICE_SN hold Strings, CHANNEL_ID an Integer, CAN_REUSE and CAN_OPT_TALK
     * Booleans, DEVICEINFO a Device and CHANNELINFO a Channel.
     */
    public interface WinExtandKey {
        String DEVICE_ID = "device_id";
        String DEVICE_SN = "device_sn";
        String CHANNEL_ID = "channel_id";
        String CAN_REUSE = "can_reuse";
        String CAN_OPT_TALK = "can_opt_talk";
        String DEVICEINFO = "deviceInfo";
        String CHANNELINFO = "channelInfo";
    }

    public enum FunctionMode {
        camera, door, alarmbox
    }

    public enum PlayMode {
        preview, calling, playback, cloud_playback, file
    }

    public enum PlayDeviceType {
        door, door_cloud, alarmbox, common_push, alarmbox_push, door_push, common, common_cloud, preview_nav
    }

    public enum WinState {
        NORMAL, PROGRESS, PRIVACY, REFRESH, REPLAY, PLAYING, NONE, LOCK
    }

    public enum ScreenMode {
        port, land
    }

    /**
     * Produced by getSpliteMode, where one, four, nine and sixteen match window counts 1, 4, 9 and
     * 16 and four is also the fallback.
     */
    public enum SpliteMode {
        one, four, nine, sixteen
    }

    public enum PlayState {
        STATUS_PLAYING, STATUS_STOPED, STATUS_PAUSE, STATUS_REQUESTING, STATUS_FAILED, STATUS_SEEKING
    }

    /**
     * device forces channel 0 in RTSP and HTTP talkers and turns off channel talk in direct
     * talkers; the constant's name is also sent as the RTSP device type.
     */
    public enum TalkMode {
        device, channel
    }

    /**
     * The constant's name is sent as the talk type in the RTSP talker info.
     */
    public enum TalkType {
        talk, call
    }

    public enum PageChangeType {
        page_trun, page_max, page_resume
    }

    public enum VideoType {
        dav, mp4
    }

    public enum WindowMode {
        ptz, fisheye, focus, recordcut, common
    }

    public enum FlashBtn {
        eptz, talk, record
    }


    /**
     * The ordinal is what HTTP cameras and the HTTP talker receive (noShared 0, mainLink 1,
     * subLink 2), so reordering these constants changes the values sent.
     */
    public enum ShareOptLinkMode{
        noShared, mainLink, subLink
    }
}
