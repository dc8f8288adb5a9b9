/*
 * Loads device lists for the device-list screens from the local DeviceManager tables and the
 * per-user cloud DeviceDao. It also removes devices together with their channels, push settings,
 * stored messages and wired-alarm zone settings. getDevicesByType does the loading: composite
 * types recurse into the single-source types and splice in title rows with ids -1 and -2, and the
 * all case records in mLocalDevStartPos how many cloud devices precede the local ones. The Sync
 * methods hand their work to mRxThread and report back by posting to the caller's Handler: what 1
 * on success, and what 2 when a cloud-side delete fails. getAllLinkedIPC reads the per-device zone
 * preferences that deleteWiredAlarmShared resets, where -1 marks an unlinked zone.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;

import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.devicemodule.devicebase.helper.DeviceRuntime;
import com.mm.android.mobilecommon.cloud.commonmodule.DeviceLoginParams;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mm.nameSolution.INameSolution;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarmStop;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.SynchronizeLocalDeviceHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.push.PushConfigServer;
import com.mm.db.AlarmPartManager;
import com.mm.db.MessagesManager;
import com.mm.db.PushMsgManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DeviceListModel implements IDeviceListModel {

    /**
     * Number of cloud device rows that come before the local ones. Only the all branch of
     * getDevicesByType writes it, and getLocalDevStartPos returns it; it stays 0 until that branch
     * runs and keeps its last value while other types are loaded.
     */
    int mLocalDevStartPos = 0;
    /**
     * Application context taken from the app provider, used to open the per-user DAOs and the zone
     * SharedPreferences files.
     */
    Context mContext = ProviderManager.getAppProvider().getAppContext();
    /**
     * One RxThread per model instance receives the tasks built by getDevicesByTypeSync and
     * delLocalDevSync.
     */
    RxThread mRxThread = new RxThread();

    @Override
    public void fetchCloudDeviceData(Handler handler) {

    }

    @Override
    public void getDevicesByTypeSync(DeviceConstantHelper.DeviceType type, boolean isNeedTitleTag, boolean isSearchMode, String searchInfo, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // Runs the same query as the direct getDevicesByType call inside the task and
                // posts the resulting list as the obj of what 1.
                List<Device> deviceList = getDevicesByType(type, isNeedTitleTag, isSearchMode, searchInfo);
                handler.obtainMessage(1, deviceList).sendToTarget();
            }
        };

        // The list reaches the caller only through the handler message, not as a return value.
        mRxThread.createThread(baseRxOnSubscribe);
    }


    @Override
    public List<Device> getDevicesByType(DeviceConstantHelper.DeviceType type, boolean isNeedTitleTag, boolean isSearchMode, String searchInfo) {
        // Starts empty, so an unhandled type, or a cloud branch whose conditions fail, returns an
        // empty list.
        List<Device> deviceList = new ArrayList<Device>();

        // local device types: 0 video, 1 door, 2 alarm box, 3 wired alarm, 4 door access
        switch (type) {
            case local_common:
                if (isSearchMode) {
                    // The second argument is the local type code from the table above; in search
                    // mode the raw searchInfo is passed to getDeviceByLike rather than filtered
                    // here.
                    deviceList = DeviceManager.instance().getDeviceByLike(searchInfo, 0);
                } else {
                    deviceList = DeviceManager.instance().getAllDevice(0);
                }
                break;
            case local_door:
                if (isSearchMode) {
                    deviceList = DeviceManager.instance().getDeviceByLike(searchInfo, 1);
                } else {
                    deviceList = DeviceManager.instance().getAllDevice(1);
                }
                break;
            case local_alarmbox:
                if (isSearchMode) {
                    deviceList = DeviceManager.instance().getDeviceByLike(searchInfo, 2);
                } else {
                    deviceList = DeviceManager.instance().getAllDevice(2);
                }
                break;
            case local_wired_alarm:
                if (isSearchMode) {
                    deviceList = DeviceManager.instance().getDeviceByLike(searchInfo, 3);
                } else {
                    deviceList = DeviceManager.instance().getAllDevice(3);
                }
                break;
            case local_door_access:
                if (isSearchMode) {
                    deviceList = DeviceManager.instance().getDeviceByLike(searchInfo, 4);
                } else {
                    deviceList = DeviceManager.instance().getAllDevice(4);
                }
                break;
            case cloud_common:
                // Cloud devices are read only while a login password is stored and
                // DeviceRuntime.isDeviceListRequest() is false; otherwise this branch adds
                // nothing.
                String loginToken = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(loginToken)) {
                    String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
                    if (!DeviceRuntime.getInstance().isDeviceListRequest()) {
                        DeviceDao deviceDao = DeviceDao.getInstance(mContext, userName);
                        List<DeviceEntity> cloudDeviceList = deviceDao.getDeviceList();
                        for (DeviceEntity cloudDevice : cloudDeviceList) {
                            Device dev = cloudDevice.toDevice();
                            // Search is done in memory by matchesSearch on each converted Device,
                            // e.g. a device named Front Door matches the search text door.
                            if (!isSearchMode || matchesSearch(dev, searchInfo)) {
                                deviceList.add(dev);
                            }
                        }
                    }
                }
                break;
            case cloud_door:
                loginToken = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(loginToken)) {
                    String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
                    if (!DeviceRuntime.getInstance().isDeviceListRequest()) {
                        DeviceDao deviceDao = DeviceDao.getInstance(mContext, userName);
                        // Same flow as cloud_common, but reads getDoorDeviceList from the DAO.
                        List<DeviceEntity> cloudDeviceList = deviceDao.getDoorDeviceList();
                        for (DeviceEntity cloudDevice : cloudDeviceList) {
                            Device dev = cloudDevice.toDevice();
                            if (!isSearchMode || matchesSearch(dev, searchInfo)) {
                                deviceList.add(dev);
                            }
                        }
                    }
                }
                break;
            case cloud:
                loginToken = ProviderManager.getAccountProvider().getLoginPassword();
                if (!TextUtils.isEmpty(loginToken)) {
                    String userName = ProviderManager.getAccountCustomProvider().getUsername(3);
                    if (!DeviceRuntime.getInstance().isDeviceListRequest()) {
                        DeviceDao deviceDao = DeviceDao.getInstance(mContext, userName);
                        List<DeviceEntity> cloudDeviceList = null;
                        if (isSearchMode) {
                            // This type filters by name inside the DAO and, unlike the non-search
                            // path, registers no P2P login parameters.
                            cloudDeviceList = DeviceDao.getInstance(mContext, userName).getAllDeviceListLikeName(searchInfo);
                        } else {
                            cloudDeviceList = deviceDao.getALLDeviceList();
                            // A plain (non-search) load turns every cloud device into login
                            // parameters with the account password and passes them to
                            // addP2PDevices, so loading this type also registers the devices for
                            // P2P.
                            List<DeviceLoginParams> loginParams = LoginSAASModule.instance().getDeviceLoginParams(cloudDeviceList, ProviderManager.getAccountProvider().getLoginPassword());
                            LoginSAASModule.instance().addP2PDevices(loginParams);
                        }

                        for (DeviceEntity cloudDevice : cloudDeviceList) {
                            deviceList.add(cloudDevice.toDevice());
                        }
                    }
                }
                break;
            case all_common:
                // id -1 and -2 mark the cloud and local section titles
                if (OEMMoudle.instance().isNeedCloudAccount() && isNeedTitleTag) {
                    Device cloudDevice = new Device();
                    cloudDevice.setId(-1);
                    deviceList.add(cloudDevice);
                }

                // The recursive calls pass the same search settings, so every section is filtered
                // the same way.
                List<Device> cloudDevices = getDevicesByType(DeviceConstantHelper.DeviceType.cloud_common, isNeedTitleTag, isSearchMode, searchInfo);
                deviceList.addAll(cloudDevices);

                if (OEMMoudle.instance().isNeedCloudAccount() && isNeedTitleTag) {
                    Device localDevice = new Device();
                    localDevice.setId(-2);
                    deviceList.add(localDevice);
                }

                deviceList.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_common, isNeedTitleTag, isSearchMode, searchInfo));
                break;
            case all_door:
                if (OEMMoudle.instance().isNeedCloudAccount() && isNeedTitleTag) {
                    Device cloudDevice = new Device();
                    cloudDevice.setId(-1);
                    deviceList.add(cloudDevice);
                }
                deviceList.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.cloud_door, isNeedTitleTag, isSearchMode, searchInfo));

                if (OEMMoudle.instance().isNeedCloudAccount() && isNeedTitleTag) {
                    Device localDevice = new Device();
                    localDevice.setId(-2);
                    deviceList.add(localDevice);
                }
                deviceList.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_door, isNeedTitleTag, isSearchMode, searchInfo));
                break;
            case all_alarm:
                // Alarm lists get no title rows: alarm boxes come first, then wired alarms.
                deviceList.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_alarmbox, isNeedTitleTag, isSearchMode, searchInfo));
                deviceList.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_wired_alarm, isNeedTitleTag, isSearchMode, searchInfo));
                break;
            case all:
                // Local devices are gathered first so they can be registered for P2P as one batch,
                // but they are appended after the cloud section.
                List<Device> devListLocal = new ArrayList<Device>();
                devListLocal.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_common, isNeedTitleTag, isSearchMode, searchInfo));
                devListLocal.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_door, isNeedTitleTag, isSearchMode, searchInfo));
                devListLocal.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_alarmbox, isNeedTitleTag, isSearchMode, searchInfo));
                devListLocal.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_wired_alarm, isNeedTitleTag, isSearchMode, searchInfo));
                devListLocal.addAll(getDevicesByType(DeviceConstantHelper.DeviceType.local_door_access, isNeedTitleTag, isSearchMode, searchInfo));
                // An empty local list skips P2P registration.
                if (devListLocal.size() > 0) {
                    List<DeviceLoginParams> loginParams = LoginSAASModule.instance().getDeviceLoginParamsForLocal(devListLocal);
                    LoginSAASModule.instance().addP2PDevices(loginParams);
                }

                if (OEMMoudle.instance().isNeedCloudAccount() && isNeedTitleTag) {
                    Device cloudDevice = new Device();
                    cloudDevice.setId(-1);
                    deviceList.add(cloudDevice);
                }
                // When not searching, the cloud sub-call registers the cloud devices for P2P on
                // its own.
                List<Device> devListCloud = getDevicesByType(DeviceConstantHelper.DeviceType.cloud, isNeedTitleTag, isSearchMode, searchInfo);
                deviceList.addAll(devListCloud);

                if (OEMMoudle.instance().isNeedCloudAccount() && isNeedTitleTag) {
                    Device localDevice = new Device();
                    localDevice.setId(-2);
                    deviceList.add(localDevice);
                }
                // Counts cloud devices only, not title rows. With titles on and three cloud
                // devices the list is [-1, c1, c2, c3, -2, locals...] and this stores 3.
                mLocalDevStartPos = devListCloud.size();

                deviceList.addAll(devListLocal);
                break;
            default:
                break;
        }
        return deviceList;
    }

    @Override
    public ArrayList<Integer> getAllLinkedIPC(Device defaultDevice) {
        Map<String, Integer> linkedDevMap = new TreeMap<String, Integer>();
        // Zone settings live in a private preferences file named after the device IP, with keys
        // numbered per zone.
        SharedPreferences linkSetPref = mContext.getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + defaultDevice.getIp(), 0);
        if (null == linkSetPref) {
            return null;
        }

        Map<String, ?> allDateLink = linkSetPref.getAll();
        if (allDateLink != null) {
            for (Map.Entry<String, ?> stringEntry : allDateLink.entrySet()) {
                // Only channel-id keys count; the SN and name keys stored in the same file fail
                // this substring check.
                if (stringEntry.getKey().contains("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_")) {
                    // The value is cast to Integer, so each channel-id key must have been written
                    // with putInt, as deleteWiredAlarmShared does.
                    int channelId = (Integer) stringEntry.getValue();
                    // -1 marks a zone without a linked IPC
                    if (channelId != -1) {
                        linkedDevMap.put(stringEntry.getKey(), channelId);
                    }
                }
            }
        }

        // Copies the entries, sorts them by key as strings and refills the map, leaving it in
        // ascending string order, in which _10 would sort before _2.
        List<Map.Entry<String, Integer>> mapList = new ArrayList<Map.Entry<String, Integer>>(linkedDevMap.entrySet());
        Collections.sort(mapList, new Comparator<Map.Entry<String, Integer>>() {
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o1.getKey().compareTo(o2.getKey());
            }
        });

        linkedDevMap.clear();

        for (Map.Entry<String, Integer> entry : mapList) {
            linkedDevMap.put(entry.getKey(), entry.getValue());
        }

        // at most 4 distinct channel ids
        ArrayList<Integer> linkedIdList = new ArrayList<Integer>();
        // Walks the zones in key order and keeps the first occurrence of each channel id. Example:
        // zones 1 to 5 holding 3, 3, 5, 7, 2 give [3, 5, 7, 2], and the method returns as soon as
        // the fourth id is added.
        if (linkedDevMap != null && linkedDevMap.entrySet().size() != 0) {
            for (Map.Entry<String, Integer> tmpDev : linkedDevMap.entrySet()) {
                if (!linkedIdList.contains(tmpDev.getValue())) {
                    linkedIdList.add(tmpDev.getValue());
                }

                if (linkedIdList.size() >= 4) {
                    return linkedIdList;
                }
            }
        }
        // When no zone holds a channel id other than -1, the result is an empty list rather than
        // null.
        return linkedIdList;
    }

    @Override
    public int getLocalDevStartPos() {
        return mLocalDevStartPos;
    }

    /**
     * Case-insensitive substring match on the device name. A null name or a null search text never
     * matches, so a null searchInfo in search mode drops every cloud_common and cloud_door device.
     */
    private boolean matchesSearch(Device device, String searchInfo) {
        String name = device.getDeviceName();
        return name != null && searchInfo != null && name.toLowerCase().contains(searchInfo.toLowerCase());
    }

    @Override
    public void delCloudDeviceById(int deviceId) {
        // Picks the DeviceDao for the user name from the account logic provider and deletes only
        // the device row there; channel rows are removed through delCloudChannelBySn.
        String userName = ProviderManager.getAccountCustomLogicProvider().getUsername(3);
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, userName);
        deviceDao.deleteById(deviceId);
    }

    @Override
    public void delCloudChannelBySn(String deviceSn) {
        String userName = ProviderManager.getAccountCustomLogicProvider().getUsername(3);
        ChannelDao channelDao = ChannelDao.getInstance(mContext, userName);
        // Removes the channel rows stored under that serial number in the per-user ChannelDao.
        channelDao.deleteBySn(deviceSn);
    }


    @Override
    public void delLocalDevSync(Device device, Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                String loginToken = ProviderManager.getAccountProvider().getLoginPassword();
                // A device whose getFromCloudLocal() is not 1, or any device when OEMMoudle
                // reports no synchronization is needed, is removed only locally.
                if (device.getFromCloudLocal() != 1 || !OEMMoudle.instance().isNeedSynchronize()) {
                    delLocalDevAndAlarm(device, handler);
                } else {
                    if (!TextUtils.isEmpty(loginToken)) {
                        // A synced device is first deleted from the cloud under the did from
                        // getDeviceDid, with a 15000 timeout. Local data is removed only if that
                        // call succeeds; on failure the device stays and what 2 is posted.
                        boolean bSuccess = ProviderManager.getSassProvider().deleteLocalDeviceFromCloud(getDeviceDid(device), 15000);
                        if (bSuccess) {
                            delLocalDevAndAlarm(device, handler);
                        } else {
                            handler.obtainMessage(2).sendToTarget();
                        }
                    } else {
                        // With no stored password the cloud call is skipped and only local data is
                        // removed.
                        delLocalDevAndAlarm(device, handler);
                    }
                }

            }
        };

        mRxThread.createThread(baseRxOnSubscribe);
    }

    private void delLocalDevAndAlarm(Device device, Handler handler) {
        // The subscription state chooses between two cleanup orders. A subscribed device needs its
        // login handle to change push settings, so logout comes last; an unsubscribed one is
        // logged out first.
        boolean isSubSystemBind = PushManager.instance().isDeviceSubscribed(device.getId());
        if (isSubSystemBind) {
            DeviceManager.instance().delDeviceById(device.getId());
            String REGISITERID = ProviderManager.getDMSSMainProvider().getRegisterId();
            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
            if (device.getType() == 2) {
                // A type 2 device gets a push configuration call instead of a stop, tagged with
                // the package name with dots turned to underscores plus _alarmbox; package a.b.c
                // gives the tag a_b_c_alarmbox.
                ProviderManager.getDMSSMainProvider().startPushAlarmCfg(loginHandle.handle, REGISITERID, ((mContext.getPackageName().replace(".", "_")) + "_alarmbox"), 1000L, 3, device.getUid(), device.getDeviceName(), "");
            } else {
                IN_PushAlarmStop inParam = new IN_PushAlarmStop();
                inParam.strRegisterID = REGISITERID;
                // Other types stop push alarms for this app's register ID using the device's login
                // handle.
                PushConfigServer.instance().stopPushAlarm(loginHandle.handle, inParam);
            }

            ChannelManager.instance().deleteChannelsByDid(device.getId());
            PushManager.instance().delPushByDeviceId(device.getId());
            // Stored messages are removed by device id for types 0 and 1, and by IP for type 2
            // alarm parts and messages; type 3 has its wired-zone preferences reset instead.
            if (device.getType() == 0) {
                ProviderManager.getDMSSLocalDataProvider().deleteMsgById(device.getId(), device.getType());
            } else if (device.getType() == 1) {
                ProviderManager.getDMSSLocalDataProvider().deleteMsgById(device.getId(), device.getType());
            } else if (device.getType() == 2) {
                AlarmPartManager.instance().delAllAlarmPart(device.getIp());
                MessagesManager.instance().deleteMessageByDeviceSN(device.getIp());
            } else if (device.getType() == 3) {
                deleteWiredAlarmShared(device);
            }

            // Push messages are removed by UID for types 2 and 3 and by database id for every
            // other type.
            if (device.getType() == 2 || device.getType() == 3) {
                PushMsgManager.instance().deleteMsgByUID(device.getUid());
            } else {
                PushMsgManager.instance().deleteMsgByDID(device.getId());
            }
            LoginModule.instance().logOut(device.getId());
        } else {
            LoginModule.instance().logOut(device.getId());
            // An unsubscribed device is also dropped from INameSolution's pre-login list, keyed by
            // its id as a string.
            INameSolution.instance().deletePreLoginDevice(String.valueOf(device.getId()));
            DeviceManager.instance().delDeviceById(device.getId());
            ChannelManager.instance().deleteChannelsByDid(device.getId());
            PushManager.instance().delPushByDeviceId(device.getId());

            if (device.getType() == 0) {
                ProviderManager.getDMSSLocalDataProvider().deleteMsgById(device.getId(), device.getType());
            } else if (device.getType() == 1) {
                ProviderManager.getDMSSLocalDataProvider().deleteMsgById(device.getId(), device.getType());
            } else if (device.getType() == 2) {
                AlarmPartManager.instance().delAllAlarmPart(device.getIp());
                MessagesManager.instance().deleteMessageByDeviceSN(device.getIp());
            } else if (device.getType() == 3) {
                deleteWiredAlarmShared(device);
            }

            if (device.getType() == 2 || device.getType() == 3) {
                PushMsgManager.instance().deleteMsgByUID(device.getUid());
            } else {
                PushMsgManager.instance().deleteMsgByDID(device.getId());
            }
        }
        // Both branches end by posting what 1; this method sends no failure message.
        handler.obtainMessage(1).sendToTarget();
    }

    protected String getDeviceDid(Device device) {
        String orignalDid = "";
        // did2 starts as CCTV, so a type outside 0 to 2 is named CCTV.
        String did2 = "CCTV";
        switch (device.getType()) {
            case 0:
                did2 = "CCTV";
                break;
            case 1:
                did2 = "DOOR";
                break;
            case 2:
                did2 = "ALARM";
                break;
            default:
                break;
        }
        switch (device.getDeviceType()) {
            case 0:
                orignalDid = device.getIp() + "_" + did2;
                break;
            case 1:
                orignalDid = device.getIp() + "_" + did2;
                break;
            case 2:
                orignalDid = device.getIp() + "_" + did2;
                break;
            case 3:
                // this device type also includes the port
                orignalDid = device.getIp() + "_" + device.getPort() + "_" + did2;
                break;
            case 4:
                orignalDid = device.getIp() + "_" + did2;

                break;
            case 5:
                orignalDid = device.getIp() + "_" + did2;
                break;
            default:
                break;

        }
        // The plain did and the account's shown user name go to getEncryptStr, and the cloud
        // delete receives its result.
        String encyptDid = SynchronizeLocalDeviceHelper.getEncryptStr(ProviderManager.getAccountProvider().getShowUsername(), orignalDid);
        return encyptDid;
    }

    /**
     * @param devcie
     * @despriction 删除有线防区共享里所有域的配置信息
     */
    private void deleteWiredAlarmShared(Device devcie) {
        // Zones 1 to 8 are reset: SN and name are cleared and the channel id is set to -1, the
        // unlinked marker that getAllLinkedIPC skips, so those zones no longer appear in its
        // result.
        SharedPreferences preferences = ProviderManager.getAppProvider().getAppContext().getSharedPreferences("WIRED_ALARM_DEVICE_ZONE_" + devcie.getIp(), 0);
        if (null == preferences) {
            return;
        }
        SharedPreferences.Editor indate = preferences.edit();
        for (int i = 1; i < 9; i++) {
            indate.putString("WIRED_ALARM_DEVICE_ZONE_IPC_SN_" + i, "");
            indate.putInt("WIRED_ALARM_DEVICE_ZONE_IPC_CHANNELID_" + i, -1);
            indate.putString("WIRED_ALARM_DEVICE_ZONE_IPC_NAME_" + i, "");
            indate.commit();
        }
    }

}
