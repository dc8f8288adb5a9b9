/*
 * Runs the live-preview screen's device work on background tasks and reports outcomes to the
 * caller's Handler, mostly as message what 1 carrying the result and, for device SDK failures,
 * what 2 carrying INetSDK.GetLastError(). Devices are split by numeric id: ids at or above 1000000
 * are cloud devices handled through the Sass provider or cloud entities, and lower ids are local
 * devices reached through a LoginModule handle and direct INetSDK calls. The saved preview layout
 * is written by saveMemoryChannelSync and read back by getMemoryChannelSync, which rebuilds cloud
 * channel ids with the same 1000000 offset. Instance state is shared between calls: mGroupList
 * backs getGroup, and the auto-track rule buffer and flags are filled by getAutoTrackInfo before
 * setAutoTrackInfo edits them and writes them back.
 */
package com.mm.android.playmodule.mvp.model;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.company.NetSDK.CFG_ANALYSEGLOBAL_INFO;
import com.company.NetSDK.CFG_ANALYSERULES_INFO;
import com.company.NetSDK.CFG_CAP_ACCESSCONTROL;
import com.company.NetSDK.CFG_IVS_LETRACK_INFO;
import com.company.NetSDK.CFG_PTZ_PROTOCOL_CAPS_INFO;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_CTRL_ACCESS_OPEN;
import com.company.NetSDK.NET_IN_GETLENSINFO;
import com.company.NetSDK.NET_IN_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.NET_OUT_GETLENSINFO;
import com.company.NetSDK.NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS;
import com.company.NetSDK.SDK_PRODUCTION_DEFNITION;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.entity.MemoryPreviewEntity;
import com.mm.android.mobilecommon.entity.ResponseMapInfo;
import com.mm.android.mobilecommon.entity.SoundCameraStatusInfo;
import com.mm.android.mobilecommon.entity.WhiteLightModeInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.things.MotionRegionInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.commonconfig.CommonConfigServer;
import com.mm.android.mobilecommon.mm.db.Group;
import com.mm.android.mobilecommon.mm.db.GroupManager;
import com.mm.android.mobilecommon.mm.params.IN_QueryRights;
import com.mm.android.mobilecommon.mm.params.OUT_QueryRights;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.playmodule.base.BaseRxOnSubscribeWithLogin;
import com.mm.android.playmodule.dipatcher.NetSDKDispatcher;
import com.mm.android.playmodule.dipatcher.PTZDispatcher;
import com.mm.android.playmodule.helper.PlayHelper;
import com.mm.android.playmodule.helper.WindowInfo;
import com.mm.android.playmodule.manager.DMSSPlayManager;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.db.MemoryChannel;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/**
 * @Description 预览界面逻辑处理
 */

public class PreviewModel extends BasePlayModel implements IPreviewModel {

    /**
     * Cache of groups for the current account; it is only refreshed by getGroupList, so getGroup
     * and addGroup work on whatever that last load left plus any additions.
     */
    private List<Group>         mGroupList      = new ArrayList<>();
    /**
     * Rule buffer shared by the auto-track helpers: getAutoTrackInfo loads the device's
     * VideoAnalyseRule config into it and setAutoTrackInfo edits those same rule objects and
     * writes the whole buffer back, so the read must come first, on the same channel.
     */
    private CFG_ANALYSERULES_INFO FollowEnableInfo = new CFG_ANALYSERULES_INFO(100);
    /**
     * Application context taken from the app provider when the model is built; used for loading
     * groups and for the siren and light ability checks.
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();
    /**
     * Enable state of the auto-track rule as last read from, or written to, the device;
     * setAutoTrackInfo flips it after a successful write and picks its return code from the old
     * value.
     */
    private boolean AutoTrackState = false;
    /**
     * Set by autoTrackControl before each read so that setAutoTrackInfo toggles the rule's enable
     * flag; cleared only after both config writes succeed.
     */
    private boolean isAutoTrackTrigger = false;
    /**
     * Becomes true once a type 366 rule has been found and is not reset anywhere in this class, so
     * on this instance a later failed lookup is reported as 4003 rather than 4002.
     */
    private boolean hasAutoTrackType = false;

    @Override
    public List<Group> getGroupList() {
        // Clearing first keeps the positions used by getGroup aligned with the fresh load instead
        // of appending duplicates; the account username is looked up with argument 3.
        mGroupList.clear();
        mGroupList.addAll(GroupManager.instance().getAllGroups(mContext, ProviderManager.getAccountCustomProvider().getUsername(3)));
        return mGroupList;
    }

    @Override
    public Group getGroup(int pos) {
        // Returns null only for an empty list; with a non-empty list pos must be in range,
        // otherwise get throws.
        return mGroupList.size() > 0 ? mGroupList.get(pos) : null;
    }

    @Override
    public void addGroup(Group group) {
        mGroupList.add(group);
    }

    @Override
    public void saveMemoryChannelSync(final int split, final List<WindowInfo> windowInfos, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                // All cloud entries from the previous save are removed before the loop adds new
                // ones, so a shorter layout leaves no stale windows behind; the local
                // MemoryChannel is replaced as a whole by updateOrAddMemoryChannel.
                MemoryChannel memoryChannel = new MemoryChannel();

                // 删除已存储的piss
                deleteAllMemoryPreview();

                memoryChannel.setSplite(split);
                // 单独存一份分屏数到本地
                saveSplit(split);
                List<Integer> temChannelIds = new ArrayList<Integer>();
                List<MemoryPreviewEntity> memoryPreviewEntities = new ArrayList<>();
                // Each window goes one of two ways by its numeric device id: at or above 1000000
                // it is stored by serial and channel number, because its ids are rebuilt on
                // restore; below that its local Channel id is kept. A non-numeric device id makes
                // parseInt throw out of doTask before the layout is stored.
                for (WindowInfo windowInfo : windowInfos) {
                    //拼接的id

                    if(Integer.parseInt(windowInfo.getDeviceId()) >= 1000000) {
                        //如果是云存储则存本地
                        MemoryPreviewEntity memoryPreviewEntity = new MemoryPreviewEntity();
                        memoryPreviewEntity.setSplit(split);
                        memoryPreviewEntity.setSn(windowInfo.getDeviceSn());
                        memoryPreviewEntity.setChannelNum(windowInfo.getChannelNum());
                        
                        memoryPreviewEntities.add(memoryPreviewEntity);
                        
                        addMemoryPreviewEntity(memoryPreviewEntity);

                    } else {
                        Channel channel = PlayHelper.windowInfoToChannel(windowInfo);
                        // Windows that map to no local Channel are dropped silently, so the
                        // restored layout can hold fewer windows than were on screen.
                        if (channel != null) {
                            temChannelIds.add(channel.getId());
                        }
                    }
                }

                memoryChannel.setChannelIds(temChannelIds);

                updateOrAddMemoryChannel(memoryChannel);
                // Success is posted only after both the cloud entries and the local MemoryChannel
                // have been written.
                handler.obtainMessage(1, Boolean.valueOf(true)).sendToTarget();


            }

        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    @Override
    public void getMemoryChannelSync(final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                List<Integer> channelIds = new ArrayList<Integer>();
                // Split defaults to 1 when nothing is stored.
                int split = 1;
                // Cloud entries are read only when an account login password is present; with an
                // empty password only the local layout is restored.
                if (!TextUtils.isEmpty(ProviderManager.getAccountProvider().getLoginPassword())) {
                    List<MemoryPreviewEntity> memoryPreviewEntityList = getMemoryPreviewList();


                    if(memoryPreviewEntityList != null && memoryPreviewEntityList.size() > 0) {
                        // The split stored on the first cloud entry is used, since every entry
                        // written by one save carries the same value.
                        split = memoryPreviewEntityList.get(0).getSplit();
                        for(int i = 0; i < memoryPreviewEntityList.size(); i++) {
                            //如果是云存储
                            {

                                // Each stored serial and channel number is looked up again and its
                                // entity id gets the 1000000 offset, so entity id 42 becomes
                                // 1000042, matching the cloud test in saveMemoryChannelSync;
                                // entries whose channel can no longer be found are skipped.
                                ChannelEntity channelEntity = getChanneEntity(memoryPreviewEntityList.get(i).getSn(), memoryPreviewEntityList.get(i).getChannelNum());
                                if(channelEntity != null) {
                                    channelIds.add(channelEntity.getId() + 1000000);
                                }
                            }
                        }
                    }


                }
                MemoryChannel memoryChannel = getMemoryChannel();
                if (memoryChannel != null) {
                    // A stored local layout overrides the split taken from the cloud entries, and
                    // its ids are appended after the cloud ids, so cloud windows come first in the
                    // result.
                    split = memoryChannel.getSplite();
                    for(int i = 0; i < memoryChannel.getChannelIds().size(); i++) {
                        channelIds.add(memoryChannel.getChannelIds().get(i));
                    }
                }

                MemoryChannel memoryChannel1 = new MemoryChannel();
                memoryChannel1.setChannelIds(channelIds);
                memoryChannel1.setSplite(split);
                // The caller gets a MemoryChannel with what 1 even when nothing was saved, in
                // which case it has no ids and split 1.
                handler.obtainMessage(1, memoryChannel1).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * 是否有通道对讲权限
     *
     * @param windowInfo
     * @param handler
     */
    @Override
    public void hasChannelTalkPermission(final WindowInfo windowInfo, boolean isCloudDev, final Handler handler) {
        if (isCloudDev) {
            // Cloud devices are answered at once on the calling thread, without a background task,
            // and report false.
            boolean isSupportChannel = false;//暂先置为 false
            handler.obtainMessage(1, Boolean.valueOf(isSupportChannel)).sendToTarget();
        } else {
            BaseRxOnSubscribeWithLogin baseRxOnSubscribeWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
                @Override
                public void doTask(int errorCode, long handle) {
                    SDK_PRODUCTION_DEFNITION out = new SDK_PRODUCTION_DEFNITION();
                    LogHelper.i("talkopt", "PreviewModel.hasChannelTalkPermission, before call QueryProductionDefinition...", null);
                    // The talk-transfer flag is taken from the device's production definition; if
                    // the query fails the answer is false rather than an error message.
                    boolean isQueryOk = INetSDK.QueryProductionDefinition(handle, out, 5000);
                    LogHelper.i("talkopt", "PreviewModel.hasChannelTalkPermission, after call QueryProductionDefinition...", null);
                    boolean isSupportChannel = false;
                    if (isQueryOk) {
                        isSupportChannel = out.bTalkTransfer;
                    }
                    handler.obtainMessage(1, Boolean.valueOf(isSupportChannel)).sendToTarget();
                }
            };
            mRxThread.createThread(baseRxOnSubscribeWithLogin);
        }
    }

    @Override
    public void hasPTZPermisson(final WindowInfo windowInfo, final boolean isPaas, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                Device device = null;
                // 3003 is the fallback code, sent when no Device can be built, no login handle
                // exists, or the rights query reports -7777.
                int result = 3003;
                int iDeviceID = Integer.parseInt(windowInfo.getDeviceId());

                if(iDeviceID >= 1000000) {
                    //云平台设备

                    DeviceEntity deviceEntity = getDeviceEntity(windowInfo.getDeviceSn());
                    // A cloud serial with no stored entity leaves device null, which ends in 3003
                    // at the final post.
                    if (deviceEntity != null) {
                        String accountPassword = ProviderManager.getAccountProvider().getLoginPassword();
                        // The entity's stored password is AES-256 decrypted with the account login
                        // password so the resulting Device can be used to get a login handle
                        // below.
                        String pass = Easy4IpComponentApi.instance().AesDecrypt256(accountPassword, deviceEntity.getPassWord());
                        device = deviceEntity.toDevice();
                        device.setPassWord(pass);

                        if(isPaas) {
                            int channelId = Integer.parseInt(windowInfo.getChannelId());
                            // Ids are turned back into entity ids by removing the 1000000 offset,
                            // e.g. device 1000042 becomes 42; the channel id is parsed from
                            // getChannelId, not the channel number. A PTZ or a PT ability gives
                            // 3001, neither gives 3004, and this path returns without any rights
                            // query.
                            boolean isHasAb = isPaasDevHasAbility(iDeviceID - 1000000, channelId - 1000000, "PTZ") || isPaasDevHasAbility(iDeviceID - 1000000, channelId - 1000000, "PT");
                            result = 3001;
                            if(!isHasAb) {
                                result = 3004;
                            }
                            handler.obtainMessage(1, result).sendToTarget();
                            return;
                        }
                    }
                }else {
                    device = PlayHelper.windowInfoToDevice(windowInfo);
                }
                // Cloud devices outside the PaaS path arrive here with the decrypted Device and
                // are checked like local ones, by querying the MPTZ right for the device's user
                // name on its login handle.
                if (device != null) {
                    IN_QueryRights inParam = new IN_QueryRights();
                    inParam.nUserName = device.getUserName();
                    inParam.right = new String("MPTZ");
                    OUT_QueryRights outParam = new OUT_QueryRights();
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                    if (loginHandle == null) {
                        handler.obtainMessage(1, result).sendToTarget();
                        return;
                    }
                    boolean isSuccess = CommonConfigServer.instance().queryPTZRights(loginHandle.handle, inParam, outParam);
                    if (outParam.nErrorCode == -7777) {//网络出错
                        handler.obtainMessage(1, result).sendToTarget();
                        return;
                    }
                    // 3001 when the rights query succeeds, 3002 when it fails with any error code
                    // other than -7777.
                    result = isSuccess ? 3001 : 3002;
                }
                handler.obtainMessage(1,result).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void ptzPaasControl(final PTZDispatcher.PtzOperationType operationType, final boolean isStop, final WindowInfo windowInfo, final boolean isLong) {
        // No handler is passed, so the caller gets no result; a BusinessException from the
        // provider call is only printed.
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() {

                double horizontal = 0.0;
                double verital = 0.0;
                double zoom = 0.0;
                long duration;

                // Long presses on zoom in or zoom out get a duration of 10000 so the zoom keeps
                // running; every other move, including a stop, uses 200.
                if(isLong && (operationType == PTZDispatcher.PtzOperationType.zoomin || operationType == PTZDispatcher.PtzOperationType.zoomout)) {
                    duration = 10000;
                } else {
                    duration = 200;
                }

                // A stop sends all-zero speeds, since zoom keeps its initial 0.0; the device is
                // asked to move at zero speed through the same ptzControl call rather than a
                // separate stop request.
                if (isStop) {
                    horizontal = 0.0;
                    verital = 0.0;
                } else {
                    // Pan and tilt use a fixed magnitude of 0.625 and zoom 0.5; negative
                    // horizontal is left, negative vertical is down, and zoom in sends a negative
                    // zoom value. Diagonals set both axes, e.g. leftUp gives -0.625 and 0.625.
                    // Operation types not listed here leave all three at zero.
                    switch (operationType) {
                        case left:
                            horizontal = -0.625;
                            break;
                        case leftDown:
                            horizontal = -0.625;
                            verital = -0.625;
                            break;
                        case leftUp:
                            horizontal = -0.625;
                            verital = 0.625;
                            break;
                        case right:
                            horizontal = 0.625;
                            break;
                        case rightDown:
                            horizontal = 0.625;
                            verital = -0.625;
                            break;
                        case rightUp:
                            horizontal = 0.625;
                            verital = 0.625;
                            break;
                        case up:
                            verital = 0.625;
                            break;
                        case down:
                            verital = -0.625;
                            break;
                        case zoomin:
                            zoom = -0.5;
                            break;
                        case zoomout:
                            zoom = 0.5;
                            break;
                    }
                }
                try {
                    // The channel number is sent as a decimal string built by concatenation.
                    ProviderManager.getSassProvider().ptzControl(windowInfo.getDeviceSn(), windowInfo.getChannelNum() + "", horizontal, verital, zoom, duration, 15000);
                } catch (BusinessException e) {
                    e.printStackTrace();
                }

            }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    @Override
    public void ptzControlNetSdk(final int control, final boolean isStop, final byte step1, final byte step2, final WindowInfo windowInfo) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() {

                // With no Device, or a login handle that is null or 0, the task returns silently;
                // these PTZ calls have no handler to report to.
                Device device = PlayHelper.windowInfoToDevice(windowInfo);
                if (device == null) {
                    return;
                }
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                if(loginHandle == null || loginHandle.handle == 0) {
                    return;
                }
                Log.e("zym", "ptzControlNetSdk control = " + control + ",isStop = " + isStop);
                // Both branches send the same SDKPTZControl call with the two step bytes and a
                // zero third parameter, passing isStop through, so a move started with isStop
                // false keeps going until the caller sends a matching call with isStop true.
                if(control == 7 || control == 6  || control == 5 || control == 4)
                {
                    NET_IN_GETLENSINFO stuIn = new NET_IN_GETLENSINFO();
                    NET_OUT_GETLENSINFO stuOut = new NET_OUT_GETLENSINFO();
                    stuIn.nChannel = windowInfo.getChannelNum();
                        LogHelper.d("waylen", "GetLensInfo Failed!",null);
                        LogHelper.d("PTZOPT", "before call INetSDK.SDKPTZControl...", null);
                        INetSDK.SDKPTZControl(loginHandle.handle, windowInfo.getChannelNum(), control,step1,step2,(byte) 0,isStop);
                        LogHelper.d("PTZOPT", "after call INetSDK.SDKPTZControl...", null);
                }
                else
                {
                    LogHelper.d("PTZOPT", "before call INetSDK.SDKPTZControl...389, control:" + control + ", step1:" + step1 + ", step2:" + step2 + ", isStop:" + isStop, null);
                    INetSDK.SDKPTZControl(loginHandle.handle, windowInfo.getChannelNum(), control,step1,step2,(byte) 0,isStop);
                    LogHelper.d("PTZOPT", "after call INetSDK.SDKPTZControl...389", null);
                }


            }
        };

        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);

    }

    @Override
    public void ptzControlNetSdkAutoStop(final int control, final byte step1, final byte step2, final WindowInfo windowInfo) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() {

                Device device = PlayHelper.windowInfoToDevice(windowInfo);
                if (device == null) {
                    return;
                }
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                if(loginHandle == null || loginHandle.handle == 0) {
                    return;
                }

                // Unlike ptzControlNetSdk, this sends its own start and stop, so one call produces
                // a short move of about 200 ms.
                ptzAutoStop(loginHandle.handle, windowInfo.getChannelNum(), control, step1, step2);
            }
        };

        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);

    }


    @Override
    public void setRealPolicy(final int winIndex, final DMSSPlayManager dmssPlayManager, final int type, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                // Runs the play manager's policy change on a worker thread and posts its long
                // return value unchanged with what 1.
                long ret = dmssPlayManager.setRealPlayPolicy(winIndex, type);

                handler.obtainMessage(1, Long.valueOf(ret)).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }


    /**
     * Start-then-stop pair run on one worker thread: the first call passes false to begin the
     * move, the sleep sets how long it runs, and the second passes true to end it. If the sleep is
     * interrupted the trace is printed and the stop is sent at once.
     */
    private void ptzAutoStop(long lLoginID, int nChannelID, int control, byte param1, byte param2) {
        INetSDK.SDKPTZControl(lLoginID, nChannelID, control, param1, param2, (byte) 0, false);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        INetSDK.SDKPTZControl(lLoginID, nChannelID, control, param1, param2, (byte) 0, true);
    }

    @Override
    public void autoTrackControl(final WindowInfo windowInfo, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                Device device = PlayHelper.windowInfoToDevice(windowInfo);
                // Codes posted with what 1: 4001 when no Device can be built, 4002 or 4003 when no
                // auto-track rule is read, otherwise the code returned by setAutoTrackInfo.
                int msg = 4001;
                if(device == null) {
                    handler.obtainMessage(1, msg).sendToTarget();
                } else {
                    LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                    if(loginHandle == null || loginHandle.handle == 0) {
                        msg = 5001;
                        // This uses the three-int form of obtainMessage, so 5001 is in arg1 and
                        // the error code in arg2 rather than in obj: the SDK's last error when
                        // there is no handle, or the handle's own errorCode when the handle is 0.
                        handler.obtainMessage(1, msg, loginHandle == null ? INetSDK.GetLastError() : loginHandle.errorCode).sendToTarget();
                    } else {
                        // The trigger must be set before the read so the following
                        // setAutoTrackInfo toggles the rule instead of only rewriting its
                        // schedule.
                        isAutoTrackTrigger = true;
                        boolean hasInfoAutoTrack = getAutoTrackInfo(loginHandle, windowInfo.getChannelNum());
                        if (!hasInfoAutoTrack) {
                            // A missing rule is reported as 4003 when a rule was seen earlier on
                            // this instance or the SDK reports an error, and as 4002 only when the
                            // read raised no error and no rule has ever been found.
                            if(hasAutoTrackType || INetSDK.GetLastError() != 0) {
                                msg = 4003;
                                handler.obtainMessage(1, msg).sendToTarget();
                            } else {
                                msg = 4002;
                                handler.obtainMessage(1, msg).sendToTarget();
                            }
                        } else {
                            // Only reached after getAutoTrackInfo has filled FollowEnableInfo,
                            // which setAutoTrackInfo edits and writes back.
                            msg = setAutoTrackInfo(loginHandle, windowInfo.getChannelNum());
                            handler.obtainMessage(1, msg).sendToTarget();
                        }
                    }
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    private boolean getAutoTrackInfo(LoginHandle loginHandle, int channelNum) {
        boolean ret = false;
        long hHandle = loginHandle.handle;
        int nChn = channelNum;
        int nBufferLen = 1024*1024;
        char[] lpOutBuffer = new char[nBufferLen];
        // Reads the channel's VideoAnalyseRule config into the shared FollowEnableInfo with a
        // buffer length of 1024*1024 (1048576); a failed read leaves the result false and the
        // flags untouched.
        if(NetSDKDispatcher.GetDevConfig("VideoAnalyseRule",FollowEnableInfo, hHandle, nChn, nBufferLen))
        {
            // Every matching rule overwrites AutoTrackState, so with several auto-track rules the
            // last one's enable flag wins.
            for(int i=0; i<FollowEnableInfo.nRuleCount; i++)
            {
                // 366: auto-track (follow) rule type
                if(FollowEnableInfo.pRuleBuf[i].dwRuleType==366)
                {
                    CFG_IVS_LETRACK_INFO ivsLretack = (CFG_IVS_LETRACK_INFO)FollowEnableInfo.pIvsRuleBuf[i];
                    AutoTrackState = ivsLretack.bRuleEnable;
                    hasAutoTrackType = true;
                    ret = true;
                }
            }
        }
        return ret;
    }

    private int setAutoTrackInfo(LoginHandle loginHandle, int channelNum) {
        long hHandle = loginHandle.handle;
        int nChn = channelNum;
        int nBufferLen = 1024*1024;
        int ret = -1;
        // Works on the rule objects left in FollowEnableInfo by the last getAutoTrackInfo; with
        // nRuleCount 0 nothing is edited and the unchanged buffer is still written back.
        for(int i=0; i<FollowEnableInfo.nRuleCount; i++)
        {
            if(FollowEnableInfo.pRuleBuf[i].dwRuleType==366)
            {
                CFG_IVS_LETRACK_INFO ivsLretack = (CFG_IVS_LETRACK_INFO)FollowEnableInfo.pIvsRuleBuf[i];
                // Toggles only when autoTrackControl has set the trigger; otherwise the rule keeps
                // its enable state and only its schedule is rewritten.
                if(isAutoTrackTrigger) {
                    ivsLretack.bRuleEnable =!ivsLretack.bRuleEnable;
                }

                // Fills all 7 by 10 time sections with the same span, 00:00:00 to 23:59:59, and
                // the same record mask, so every section covers the whole day.
                for(int m=0; m<7; m++)
                {
                    for(int n=0; n<10; n++)
                    {
                        ivsLretack.stuTimeSection[m][n].dwRecordMask = 0x16;
                        ivsLretack.stuTimeSection[m][n].nBeginHour = 0;
                        ivsLretack.stuTimeSection[m][n].nBeginMin = 0;
                        ivsLretack.stuTimeSection[m][n].nBeginSec = 0;
                        ivsLretack.stuTimeSection[m][n].nEndHour = 23;
                        ivsLretack.stuTimeSection[m][n].nEndMin = 59;
                        ivsLretack.stuTimeSection[m][n].nEndSec = 59;
                    }
                }
            }
        }

        // Returns -1 if the rule write fails, 4003 if it succeeds but the global scene write
        // fails, otherwise a code chosen from the state held before the toggle.
        if(NetSDKDispatcher.SetDevConfig("VideoAnalyseRule",FollowEnableInfo, hHandle, nChn, nBufferLen))
        {
            if(!setAnalyseGlobalInfo(loginHandle, channelNum)) {
                ret = 4003;
            } else {
                // Traced: a rule read as disabled sets AutoTrackState false, the toggle enables
                // it, both writes succeed, so AutoTrackState becomes true and 4004 is returned;
                // starting from an enabled rule the result is 4005. The trigger is cleared only on
                // this fully successful path.
                if(AutoTrackState) {
                    AutoTrackState = false;
                    ret = 4005;
                } else {
                    AutoTrackState = true;
                    ret = 4004;
                }
                isAutoTrackTrigger = false;
            }
        }
        return ret;
    }

    private boolean setAnalyseGlobalInfo(LoginHandle loginHandle, int channelNum) {
        // Uses a buffer length of 1024*4 (4096), far smaller than the one used for the rule
        // config.
        CFG_ANALYSEGLOBAL_INFO analyseglobal= new CFG_ANALYSEGLOBAL_INFO(10,10);
        boolean ret = false;
        long hHandle = loginHandle.handle;
        int nChn = channelNum;
        int nBufferLen = 1024*4;
        if(NetSDKDispatcher.GetDevConfig("VideoAnalyseGlobal",analyseglobal, hHandle, nChn, nBufferLen))
        {
            String scenetype = "LeTrack";
            // The scene type array is zeroed before copying so no bytes of a longer previous scene
            // name remain after "LeTrack"; the bytes come from the platform default charset.
            Arrays.fill(analyseglobal.szSceneType, (byte) 0);
            System.arraycopy(scenetype.getBytes(), 0, analyseglobal.szSceneType, 0, scenetype.getBytes().length);
            analyseglobal.szSceneTypeList[0] = "".getBytes();
            // Returns true only when both the read and the write of VideoAnalyseGlobal succeed.
            if (NetSDKDispatcher.SetDevConfig("VideoAnalyseGlobal", analyseglobal, hHandle, nChn, nBufferLen)) {
                ret = true;
            }
        }
        return ret;
    }
    /**
     * 获取设备能力集支持的雨刷控制情况
     *
     * @param windowInfo
     * @param handler
     */
    @Override
    public void getRainBrushConfig(final WindowInfo windowInfo, final Handler handler) {
        BaseRxOnSubscribeWithLogin baseRxOnSubscribeWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
            @Override
            public void doTask(int errorCode, long handle) {
                SDK_PRODUCTION_DEFNITION out = new SDK_PRODUCTION_DEFNITION();
                // Rain-brush support comes from the production definition's flag; a failed query
                // posts what 2 with the SDK's last error instead of false.
                boolean isQueryOk = INetSDK.QueryProductionDefinition(handle, out, 5000);
                if (isQueryOk) {
                    boolean isSupportRainBrushControl = out.bRainBrushControl;
                    handler.obtainMessage(1, Boolean.valueOf(isSupportRainBrushControl)).sendToTarget();
                } else {
                    int error = INetSDK.GetLastError();
                    handler.obtainMessage(2, Integer.valueOf(error)).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribeWithLogin);
    }

    /**
     * 查询ptz信息
     *
     * @param windowInfo
     * @param handler
     */
    @Override
    public void queryPTZInfo(final WindowInfo windowInfo, final Handler handler) {
        BaseRxOnSubscribeWithLogin baseRxOnSubscribeWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
            @Override
            public void doTask(int errorCode, long handle) {
                CFG_PTZ_PROTOCOL_CAPS_INFO msg = new CFG_PTZ_PROTOCOL_CAPS_INFO();
                char[] szOutBuffer = new char[10240];
                Integer stError = new Integer(0);
                // Asks the device for its current PTZ protocol caps as text and parses them into
                // msg; a failed query or parse falls back to getRainBrushConfig, which starts its
                // own logged-in task and posts to the same handler.
                boolean bQN = INetSDK.QueryNewSystemInfo(handle, "ptz.getCurrentProtocolCaps", 0, szOutBuffer, stError, 5000);

                if (bQN) {

                    if (!INetSDK.ParseData("ptz.getCurrentProtocolCaps", szOutBuffer, msg, null)) {

                        getRainBrushConfig(windowInfo, handler);
                        return;

                    }

                    // When the caps list auxiliary functions, a trimmed, case-insensitive "Wiper"
                    // entry posts true; if no entry matches, the handler gets no message at all
                    // and the production-definition fallback is not tried.
                    if (msg.bAux) {
                        for (int i = 0; i < msg.szAuxs.length; i++) {
                            String ability = new String(msg.szAuxs[i]).trim();
                            if ("Wiper".equalsIgnoreCase(ability)) {
                                handler.obtainMessage(1, Boolean.valueOf(true)).sendToTarget();
                                return;
                            }
                        }
                        //不支持雨刷
                        return;
                    }
                    // Caps without auxiliary functions fall back to the production-definition
                    // flag.
                    getRainBrushConfig(windowInfo, handler);
                } else {
                    getRainBrushConfig(windowInfo, handler);
                    LogHelper.d("gdmss", "INetSDK.QueryNewSystemInfo CFG_CAP_CMD_PTZ error", null);
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribeWithLogin);
    }

    /**
     * 是否有PIR权限
     *
     * @param handler
     */
    @Override
    public void hasPIRPermisson(final WindowInfo windowInfo, final boolean isPaas, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() {
                // 6002 is the default, so a local window with no Device also ends in 6002 through
                // the final post.
                int error = 6002;
                if(isPaas) {
                    DeviceEntity deviceEntity = getDeviceEntity(windowInfo.getDeviceSn());
                    ChannelEntity channelEntity = getChanneEntity(windowInfo.getDeviceSn(), windowInfo.getChannelNum());
                    // On the PaaS path both the device and the channel entity must exist,
                    // otherwise 6003 is posted at once.
                    if(channelEntity != null && deviceEntity != null) {
                        // A single-channel device whose device-level ability string holds both
                        // Siren and WhiteLight answers 6001 without looking at the channel; all
                        // these checks are substring matches on the ability text.
                        if(deviceEntity != null && deviceEntity.getChannelCount() == 1) {
                            String deviceAb = deviceEntity.getAbility();
                            if (deviceAb != null && deviceAb.contains("Siren") && deviceAb.contains("WhiteLight")) {
                                error = 6001;
                                handler.obtainMessage(1, Integer.valueOf(error)).sendToTarget();
                                return;
                            }
                        }
                        String ability = channelEntity.getAbility();
                        // A null or empty channel ability gives 6002; otherwise 6001 needs both
                        // words and anything else keeps 6002 for the final post.
                        if(ability == null || ability.isEmpty()) {
                            error = 6002;
                            handler.obtainMessage(1, Integer.valueOf(error)).sendToTarget();
                            return;
                        } else {
                            if (ability.contains("Siren") && ability.contains("WhiteLight")) {
                                error = 6001;
                            }
                        }
                    } else {
                        error = 6003;
                        handler.obtainMessage(1, Integer.valueOf(error)).sendToTarget();
                        return;
                    }
                }
                else {
                    Device device = PlayHelper.windowInfoToDevice(windowInfo);
                    if (device != null) {
                        NET_IN_GET_COAXIAL_CONTROL_IO_CAPS stIn = new NET_IN_GET_COAXIAL_CONTROL_IO_CAPS();
                        stIn.nChannel = windowInfo.getChannelNum();
                        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                        // Login and capability failures are posted as what 2 with the SDK's last
                        // error, not as a 600x code.
                        if (loginHandle == null || loginHandle.handle == 0) {
                            error = INetSDK.GetLastError();
                            handler.obtainMessage(2, Integer.valueOf(error)).sendToTarget();
                            return;
                        }
                        NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS stOut = new NET_OUT_GET_COAXIAL_CONTROL_IO_CAPS();
                        // 30: coaxial control IO capability type
                        boolean ret = INetSDK.GetDevCaps(loginHandle.handle, 30, stIn, stOut, 10000);
                        if (!ret) {
                            error = INetSDK.GetLastError();
                            handler.obtainMessage(2, Integer.valueOf(error)).sendToTarget();
                            return;
                        } else {
                            // Either light or speaker control is enough for 6001.
                            if (stOut.bSupportControlLight || stOut.bSupportControlSpeaker) {
                                error = 6001;
                            } else {
                                error = 6002;
                            }
                        }
                    }
                }
                handler.obtainMessage(1, Integer.valueOf(error)).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    /**
     * 查询锁状态
     *
     * @param windowInfo
     * @param handler
     */
    @Override
    public void queryLockState(final WindowInfo windowInfo, final Handler handler) {
        BaseRxOnSubscribeWithLogin baseRxOnSubscribeWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
            @Override
            public void doTask(int errorCode, long handle) {
                CFG_CAP_ACCESSCONTROL accessCtr = new CFG_CAP_ACCESSCONTROL();
                String szConmmand = "accessControlManager.getCaps";
                char[] szOutBuffer = new char[10240];
                Integer stError = new Integer(0);
                boolean bRet = INetSDK.QueryNewSystemInfo(handle, szConmmand, 0, szOutBuffer, stError, 5000);
                // A failed query or parse posts -1 with what 1, the same message type a success
                // uses.
                if (!bRet) {
                    handler.obtainMessage(1, Integer.valueOf(-1)).sendToTarget();
                    return;
                }
                // After a successful parse, a group count of exactly 2 posts 9001 and any other
                // count, including 0 or 1, posts 9002.
                if (!INetSDK.ParseData(szConmmand, szOutBuffer, accessCtr, null)) {
                    handler.obtainMessage(1, Integer.valueOf(-1)).sendToTarget();
                } else {
                    //设备支持锁
                    if (accessCtr.nAccessControlGroups == 2) {
                        handler.obtainMessage(1, Integer.valueOf(9001)).sendToTarget();
                    } else {
                        //锁
                        handler.obtainMessage(1, Integer.valueOf(9002)).sendToTarget();
                    }
                }

            }
        };
        mRxThread.createThread(baseRxOnSubscribeWithLogin);
    }

    /**
     * 单通道锁开锁
     *
     * @param windowInfo
     * @param type
     * @param handler
     */
    @Override
    public void unLock(final WindowInfo windowInfo, final int type, final Handler handler) {
        BaseRxOnSubscribeWithLogin baseRxOnSubscribeWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
            @Override
            public void doTask(int errorCode, long handle) {
                NET_CTRL_ACCESS_OPEN accessOpen = new NET_CTRL_ACCESS_OPEN();
                // The type argument is sent as the access channel with the target id left null;
                // success posts 0 with what 1 and failure posts the SDK's last error with what 2.
                accessOpen.nChannelID = type;
                accessOpen.szTargetID = null;
                // 254: access-open control type
                boolean ret = INetSDK.ControlDevice(handle, 254, accessOpen, 5000);
                if (ret) {
                    handler.obtainMessage(1, Integer.valueOf(0)).sendToTarget();
                } else {
                    handler.obtainMessage(2, Integer.valueOf(INetSDK.GetLastError())).sendToTarget();
                }
            }
        };

        mRxThread.createThread(baseRxOnSubscribeWithLogin);
    }

    /**
     * 常开或者常闭
     *
     * @param windowInfo
     * @param type
     * @param handler
     */
    @Override
    public void openOrCloseAccessDoor(final WindowInfo windowInfo, final int type, final Handler handler) {
        BaseRxOnSubscribeWithLogin baseRxOnSubscribeWithLogin = new BaseRxOnSubscribeWithLogin(handler, windowInfo) {
            @Override
            public void doTask(int errorCode, long handle) {
                NET_CTRL_ACCESS_OPEN stuIn = new NET_CTRL_ACCESS_OPEN();
                stuIn.nChannelID = 0;
                // Here type is the control command itself, sent against channel 0 with 10000 as
                // the last argument where unLock passes 5000; results use the same 0 or last-error
                // messages.
                boolean ret = INetSDK.ControlDevice(handle, type, stuIn, 10000);
                if (ret) {
                    //成功
                    handler.obtainMessage(1, Integer.valueOf(0)).sendToTarget();
                } else {
                    //失败
                    handler.obtainMessage(2, Integer.valueOf(INetSDK.GetLastError())).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribeWithLogin);
    }

    @Override
    public void startSirenAsync(final WindowInfo windowInfo,final String clientLocalTime, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                // Starts the siren on the device serial and posts the returned status object; a
                // BusinessException from the provider leaves doTask before this message is posted.
                SoundCameraStatusInfo info = ProviderManager.getSassProvider().startSiren(windowInfo.getDeviceSn(), clientLocalTime, 15000);
                handler.obtainMessage(1, info).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void stopSirenAsync(final String deviceSn, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                // Posts the provider's boolean result unchanged.
                boolean result = ProviderManager.getSassProvider().stopSiren(deviceSn, 15000);
                handler.obtainMessage(1, Boolean.valueOf(result)).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void querySirenAsync(final WindowInfo windowInfo, final String clientLocalTime, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                SoundCameraStatusInfo info = null;
                // Posts null when there is no window, when the channel lacks the siren-light
                // ability, or when the device is offline, so callers must accept a null status;
                // the provider is queried only when both checks pass.
                if (windowInfo != null) {
                    boolean hasSirenWhiteRight = PlayHelper.hasSirenLightAblity(mContext, windowInfo.getWindowChannelInfo().getCameraParam());
                    boolean isOnline = PlayHelper.isDeviceOnline(windowInfo, mContext);
                    if (hasSirenWhiteRight && isOnline) {
                        info = ProviderManager.getSassProvider().querySirenLightsStatus(windowInfo.getDeviceSn(), clientLocalTime, 15000);
                    }
                }
                handler.obtainMessage(1, info).sendToTarget();
            }
        };
        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);
    }

    @Override
    public void whiteLightControlAsync(final WindowInfo windowInfo, final boolean isOpen, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                boolean isSearchLight = PlayHelper.hasAbilityByCamera(mContext, windowInfo.getWindowChannelInfo().getCameraParam(), "SearchLight");
                String lightMode = "";
                // For a search light the current work mode is read first: the entry at the
                // reported index becomes the mode, and an index of -1, an empty or null map, or a
                // missing entry leaves it empty before transferLightModeStandard normalizes it. A
                // plain white light keeps an empty mode.
                if (isSearchLight) {
                    ResponseMapInfo info = ProviderManager.getSassProvider().getSearchLightWorkMode(windowInfo.getDeviceSn(), 15000);
                    TreeMap<Integer, String> lightModeInfoMap = info.getResponseMap();
                    if (info.getIndex() != -1 && lightModeInfoMap != null && !lightModeInfoMap.isEmpty()) {
                        if (lightModeInfoMap.get(info.getIndex()) != null) {
                            lightMode = lightModeInfoMap.get(info.getIndex());
                        }else {
                            lightMode = "";
                        }
                    }
                    lightMode = PlayHelper.transferLightModeStandard(lightMode);
                }
                // The ability name sent with the enable request follows the same search-light
                // test, and the result is posted with that test and the mode as one
                // WhiteLightModeInfo.
                String s = isSearchLight ? DeviceEntity.Ability.searchLight.name() : DeviceEntity.Ability.whiteLight.name();
                boolean result = ProviderManager.getSassProvider().transferSetEnable(windowInfo.getDeviceSn(),String.valueOf(windowInfo.getChannelNum()), s, isOpen, 15000);
                WhiteLightModeInfo whiteLightModeInfo = new WhiteLightModeInfo(isSearchLight, result, lightMode);
                handler.obtainMessage(1, whiteLightModeInfo).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void getMotionDetectConfigAsync(final String deviceSn, final String channelNum, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                // Reads the motion-detect region for the serial and channel and posts it unchanged
                // with what 1.
                MotionRegionInfo motionRegionInfo = ProviderManager.getSassProvider().getMotionDetectParamNew(deviceSn, channelNum, 15000);
                handler.obtainMessage(1, motionRegionInfo).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public void setMotionDetectConfigAsync(final String deviceSn, final String channelNum, final String region, final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException{
                // Posts the provider's boolean, autoboxed, with what 1; the region string is
                // passed through without any check.
                boolean result = ProviderManager.getSassProvider().setMotionDetectRegionNew(deviceSn, channelNum, region, 15000);
                handler.obtainMessage(1, result).sendToTarget();
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }
}
