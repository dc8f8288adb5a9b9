/*
 * Drives the add-device flow around one static AddDeviceInfo that holds the entry being built and
 * that the other methods read. The methods check serials and names against the local device store
 * and the cloud, build an unsaved Device from that entry, then save it with its channels and push
 * password and daylight-saving settings. Cloud and device calls run as BaseRxOnSubscribe tasks on
 * an RxThread and report back by posting Messages to the caller's Handler. Local store calls run
 * on the caller's thread. Each add method reads the new device's id back from the "devices"
 * sequence right after the insert, so a save must not interleave with another device insert.
 */
package com.mm.android.deviceaddbase.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.bean.AddDeviceInfo;
import com.mm.android.deviceaddbase.helper.BaseAddDeviceHelper;
import com.mm.android.deviceaddbase.helper.CityHelper;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.cloud.commonmodule.LoginSAASModule;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.SummerTimeInfo;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.entity.deviceadd.DeviceAddInfo;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.AlarmChannelManager;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.cctv.chennelname.ChannelNameModule;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class AddDeviceModel implements IAddDeviceModel {
    /**
     * Add-mode codes compared with AddDeviceInfo.getAddMode() in createTempDevice; any mode other
     * than the first three, such as P2PMODE, falls to the P2P branch there.
     */
    public static int IPMODE = 0;
    public static int DAHUADDNSMODE = 1;
    public static int QUICKDDNSMODE = 2;
    public static int P2PMODE = 3;
    public static int IPNODDNS = 4;
    public static int NETCONFIGWELESS = 10;
    public static int NETCONFIGWIRED = 11;
    public static int NETCONFIGAP = 12;
    /**
     * Category markers matched as substrings in clearAddDeviceInfoByReturnEdit: a device type
     * containing any of these, from WIRELESSCAMERA through IVSS, is not kept when the entry is
     * reset.
     */
    public static String WIRELESSCAMERA = "wirelesscamera";
    public static String WIREDCAMERA = "wiredcamera";
    public static String NVRDEVICES = "nvrdevices";
    public static String DVRXVRDEVICES = "dvrxvrdevices";
    public static String DOORDEVICES = "doordevices";
    public static String DOORBELL = "doorbell";
    public static String ALARMHOST = "alarmhost";
    public static String ALARMBOX = "alarmbox";
    public static String L26 = "L26";
    public static String C26 = "C26";
    public static String IVSS = "ivss";
    public static String DOORACCESS = "doorAccess";
    public static String IPC = "IPC";
    public static String DB = "DB11";
    public static String DS = "DS11";
    public static String ZL = "ZL";
    public static String ARC2000B = "ARC2000B";
    public static String ARC2000E = "ARC2000E";
    public static String ARC3000 = "ARC3000";
    public static String CODE_ADC2W = "ADC2W";
    public static String CODE_IPC_C26E = "IPC-C26E";
    public static String CODE_IPC_L26 = "IPC-L26";
    public static String ARC5402 = "ARC5402";
    public static String VTO2101E = "VTO2101E";
    public static String VTO3211D = "VTO3211D";
    public static String VTO3221E = "VTO3221E";
    public static String VTO = "VTO";
    public static String ASI = "ASI";
    public static String ASC = "ASC";
    /**
     * Shared by every instance and by the static helpers; it lives until clearAddDeviceInfo or
     * clearAddDeviceInfoByReturnEdit drops it.
     */
    private static AddDeviceInfo addDeviceInfo;
    /**
     * Runs the background tasks of checkSNBind, checkIsOnline and updateDevPwdSync; setTimeZone
     * creates its own RxThread on each call instead.
     */
    RxThread mRxThread = new RxThread();
    Context mContext;

    public AddDeviceModel() {
        this.mContext = ProviderManager.getAppProvider().getAppContext();
    }

    /**
     * Creates the entry lazily, so callers get a fresh object rather than null even right after a
     * clear.
     */
    public static AddDeviceInfo getAddDeviceInfo() {
        if (addDeviceInfo == null) {
            addDeviceInfo = new AddDeviceInfo();
        }
        return addDeviceInfo;
    }

    public static void clearAddDeviceInfo() {
        addDeviceInfo = null;
    }

    /**
     * Resets the entry but carries over the serial number, the add way and the typed-in-SN flag.
     * The device type is kept only when it is non-empty and contains none of the category markers,
     * so "IPC-L26x" contains L26 and is dropped, while a type with no marker survives.
     */
    public static void clearAddDeviceInfoByReturnEdit() {
        String sn = getAddDeviceInfo().getSn();
        int addWay = getAddDeviceInfo().getAddWay();
        boolean isInputSN = getAddDeviceInfo().isInputSN();


        String deviceType = getAddDeviceInfo().getDeviceType();
        boolean needDeviceType = false;
        if (!TextUtils.isEmpty(deviceType) && !deviceType.contains(WIRELESSCAMERA)
                && !deviceType.contains(WIREDCAMERA)
                && !deviceType.contains(NVRDEVICES)
                && !deviceType.contains(DVRXVRDEVICES)
                && !deviceType.contains(DOORDEVICES)
                && !deviceType.contains(DOORBELL)
                && !deviceType.contains(ALARMBOX)
                && !deviceType.contains(ALARMHOST)
                && !deviceType.contains(L26)
                && !deviceType.contains(C26)
                && !deviceType.contains(IVSS)) {
            needDeviceType = true;
        }
        // The fields were copied into locals above because nulling here discards the old object;
        // the next getAddDeviceInfo call builds an empty one.
        addDeviceInfo = null;
        getAddDeviceInfo().setSn(sn);
        getAddDeviceInfo().setAddWay(addWay);
        getAddDeviceInfo().setInputSN(isInputSN);
        if (needDeviceType) {
            getAddDeviceInfo().setDeviceType(deviceType);
        }
    }

    @Override
    public void checkSNBind(final String sn, final Handler handler) {
        // Asks the cloud for the serial's bind state with a 15000 timeout. When info comes back it
        // posts message 20000, whose Bundle holds BindStatus and BindAcount; a null result posts
        // nothing from this task.
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                DeviceAddInfo deviceAddInfo = ProviderManager.getSassProvider().userDeviceInfoToBindGet(sn,
                        "", "", "", "", 15000);
                if (deviceAddInfo != null) {
                    int resultCode = 20000;
                    if (handler != null) {
                        Bundle bundle = new Bundle();
                        bundle.putString("BindStatus", deviceAddInfo.getBindStatus());
                        bundle.putString("BindAcount", deviceAddInfo.getBindAcount());
                        Message msg = Message.obtain();
                        msg.what = resultCode;
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);

    }

    @Override
    public boolean checkSNExist(String sn) {
        // Checks the local store only, by serial alone, with no type filter.
        return DeviceManager.instance().isDevExistBySN(sn);
    }

    @Override
    public boolean checkSNExistWithType(String sn, int type) {
        // Counts the serial as present if it is stored for the given type with either "0" or
        // "37777" as the second key.
        return DeviceManager.instance().isDevExist(sn, "0", type) || DeviceManager.instance().isDevExist(sn, "37777", type);
    }

    @Override
    public void checkIsOnline(final Handler handler) {
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
            @Override
            public void doTask() throws BusinessException {
                // The online check fills this 1024-byte buffer; String.trim later strips the zero
                // padding, because it removes every char up to U+0020.
                byte[] serverInfoOut = new byte[1024];
                int state = LoginSAASModule.instance().isDeviceOnline(getAddDeviceInfo().getSn(),
                        serverInfoOut);
                if (handler != null) {
                    // The online state becomes msg.what and the server text becomes msg.obj.
                    handler.obtainMessage(state, new String(serverInfoOut).trim()).sendToTarget();
                }
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
    }

    @Override
    public boolean checkDeviceNameExist(String name, int DeviceType) {
        // The name check is scoped to the given device type, so the same name under another type
        // does not count.
        return DeviceManager.instance().isNameExist(name, DeviceType);
    }

    @Override
    public Device createTempDevice(String deviceName, String ip, String port, String userName, String pwd, String showRoomNum) {
        UUID uid = UUID.randomUUID();
        Device device = new Device();
        // Module 1 builds a DoorDevice and modules 2 and 3 build an AlarmBoxDevice; the later cast
        // to DoorDevice relies on this choice.
        if (getAddDeviceInfo().getDeviceModule() == 1) {
            device = new DoorDevice();
        } else if (getAddDeviceInfo().getDeviceModule() == 3 || getAddDeviceInfo().getDeviceModule() == 2) {
            device = new AlarmBoxDevice();
        }

        // A module of -1 means none was set, and it is stored as type 0.
        if (getAddDeviceInfo().getDeviceModule() == -1) {
            device.setType(0);
        } else {
            device.setType(getAddDeviceInfo().getDeviceModule());
        }
        int did = DBHelper.instance().getSequence("devices");
        // Predicts the id the insert will get, as the current "devices" sequence plus one (-1 when
        // no device was ever saved: the first id is 1).
        device.setId(Math.max(did, 0) + 1);
        device.setDeviceName(deviceName);
        device.setIp(ip);
        device.setPort(port);
        device.setUserName(userName);
        device.setPassWord(pwd);
        device.setChannelCount(1);
        device.setUid(uid.toString().trim());
        device.setPreviewType(1);
        device.setPlaybackType(1);

        // Maps the add mode to the stored device type: the two DDNS modes give 2 and 1, IPMODE
        // gives 3, and any other mode gives 4 for the China P2P server or 0 otherwise.
        if (getAddDeviceInfo().getAddMode() == DAHUADDNSMODE) {
            device.setDeviceType(2);
        } else if (getAddDeviceInfo().getAddMode() == QUICKDDNSMODE) {
            device.setDeviceType(1);
        } else if (getAddDeviceInfo().getAddMode() == IPMODE) {
            device.setDeviceType(3);
        } else {
            if (LoginModule.P2P_SERVER_CHINA.equals(getAddDeviceInfo().getP2pType())) {
                device.setDeviceType(4);
            } else {
                device.setDeviceType(0);
            }
        }
        //判断是否保存门口机信息
        if (getAddDeviceInfo().getDeviceModule() == 1) {
            // The cast holds because module 1 built a DoorDevice above; a null room number is
            // stored as an empty string.
            DoorDevice temp = (DoorDevice) device;
            device = temp;
            temp.setSubscribe(0);
            temp.setSoundOnly(0);
            temp.setmRoomNo(getAddDeviceInfo().getRoomNum() == null ? "" : getAddDeviceInfo().getRoomNum());
            temp.setmShowRoomNo(showRoomNum);
        } else if (getAddDeviceInfo().getDeviceModule() == 3) {
            // For module 3 the user name becomes "admin" followed by the password, so pwd "1234"
            // gives "admin1234".
            device.setUserName("admin" + pwd);
        }
        return device;
    }

    @Override
    public int addNewCCTVDevice(Device device, Context context, LoginHandle loginHandle) {
        // The new row's id is read back from the "devices" sequence; when it is -1, no default
        // channels are created.
        DeviceManager.instance().addDevice(device);
        int deviceId = DBHelper.instance().getSequence("devices");
        if (deviceId != -1) {

            // One video channel and 20 alarm-output channels get default names from string
            // resources.
            ChannelManager.instance().insertChannelsByDid(deviceId, 1, context.getString(R.string.remote_chn_num));
            AlarmChannelManager.instance().insertAlarmChannelByDev(deviceId, 20, context.getString(R.string.fun_alarm_out));
        }
        //将默认的通道名称，更新为设备自己返回的通道名称
        List<String> names = new ArrayList<>();
        // Asks the logged-in device for its channel names; only code 0 replaces the defaults, and
        // any other code leaves them in place.
        int code = ChannelNameModule.instance().getChannelNames(loginHandle, -1, names);
        if (code == 0) {
            ChannelManager.instance().updateChannelNames(deviceId, names.toArray(new String[names.size()]));
        }
        return deviceId;
    }

    @Override
    public int addNewDoorDevice(Device device) {
        DeviceManager.instance().addDevice(device);
        int mDeviceId = DBHelper.instance().getSequence("devices");
        // Renames the channel of the new id to "Channel 01"; this method inserts no channel
        // itself.
        ChannelManager.instance().updateChannelNames(mDeviceId, new String[]{"Channel 01"});
        return mDeviceId;
    }

    @Override
    public int addNewAlarmDevice(Device device) {
        // Saves without touching channels; the id comes from the "devices" sequence right after
        // the insert.
        DeviceManager.instance().addDevice(device);
        int mDeviceId = DBHelper.instance().getSequence("devices");
        return mDeviceId;
    }

    @Override
    public int addNewDoorAccessDevice(Device device, Context context, LoginHandle loginHandle) {
        DeviceManager.instance().addDevice(device);
        int deviceId = DBHelper.instance().getSequence("devices");
        if (deviceId != -1) {
            // Unlike the CCTV path, the passed Device gets its stored id written back, so the
            // caller sees it.
            device.setId(deviceId);
            LogHelper.d("blue", "deviceId != -1 , insertchannel", null);
            ChannelManager.instance().insertChannelsByDid(deviceId, 1, context.getString(R.string.remote_chn_num));
        } else {
            LogHelper.d("blue", "deviceId == -1 , insertchannel", null);
        }
        //将默认的通道名称，更新为设备自己返回的通道名称
        List<String> names = new ArrayList<>();
        // As in the CCTV path, device-reported names replace the defaults only on code 0, and both
        // outcomes are logged.
        int code = ChannelNameModule.instance().getChannelNames(loginHandle, -1, names);
        if (code == 0) {
            LogHelper.d("blue", "getChannelNames success ", null);
            ChannelManager.instance().updateChannelNames(deviceId, names.toArray(new String[names.size()]));
        } else {
            LogHelper.d("blue", "getChannelNames failed ", null);
        }
        return deviceId;
    }

    @Override
    public ArrayList<Integer> getPreviewChannels(int deviceId) {
        ArrayList<Integer> channelId = new ArrayList<Integer>();
        // Ids come in the order getNormalChannelsByDid returns them; a device with no normal
        // channels yields an empty list.
        List<Channel> channels = ChannelManager.instance().getNormalChannelsByDid(deviceId);
        for (Channel channel : channels) {
            channelId.add(channel.getId());
        }
        return channelId;
    }

    @Override
    public void updateDevPwd(String deviceSn, String pwd) {
        // The DAO is scoped to the account user name returned by getUsername(3).
        DeviceDao deviceDao = DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        // The stored value is the AesEncrypt256 result of the login password and the new password.
        String encyptDevPwd = Easy4IpComponentApi.instance().AesEncrypt256(ProviderManager.getAccountProvider().
                getLoginPassword(), pwd);
        deviceDao.updateDevicePwd(deviceSn, encyptDevPwd);
        Bundle bundle = new Bundle();
        // The event's deviceId is the stored id plus 1000000, so stored id 5 is sent as 1000005,
        // with the plain password beside it.
        int deviceId = (deviceDao.getDidByDeviceSn(deviceSn)) + 1000000;
        bundle.putInt("deviceId", deviceId);
        bundle.putString("devPassword", pwd);
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_PWD_MODIFY, bundle);
    }

    @Override
    public void updateDevPwdSync(final String deviceSn, final String pwd) {
        // The cloud copy is built with AesEncrypt, while updateDevPwd stores the AesEncrypt256
        // result.
        JSONObject deviceInfo = BaseAddDeviceHelper.devPwdToJSON(Easy4IpComponentApi.instance().AesEncrypt(ProviderManager.getAccountProvider().
                getLoginPassword(), pwd));
        // Passing no handler means the cloud update reports nothing back.
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() throws BusinessException {
                Easy4IpComponentApi.instance().ModifyDeviceInfo(deviceSn, deviceInfo.toString());
            }
        };
        mRxThread.createThread(baseRxOnSubscribe);
        // Runs at once on the caller's thread, without waiting for the cloud task to finish.
        updateDevPwd(deviceSn, pwd);
    }

    /**
     * Builds a SummerTimeInfo and sends it to the cloud either by day rule (type 1) or by week
     * rule (type 2); any other type does nothing and posts no message. With the switch on, a span
     * the checks find too short posts message 99 with false and sends nothing; otherwise the
     * server's boolean result arrives as message 1.
     */
    @Override
    public void setTimeZone(final Handler handler, final String beginTime, final String endTime, final int areaIndex, int summerTimeType, final String deviceSN, boolean isSumSwitch) {
        final SummerTimeInfo timeInfo = new SummerTimeInfo();
        // Drops the first three characters of the city's time zone and takes the first zone whose
        // name contains the rest; if none matches, timeInfo keeps its default zone and area index.
        String str = CityHelper.getHelper().getCityByIndex(mContext, areaIndex).getTimeZone().substring(3);
        for (CityHelper.Zone zone : CityHelper.getHelper().getZoneList(mContext)) {
            if (zone.getName().contains(str)) {
                timeInfo.setTimeZone(zone.getId());
                timeInfo.setAreaIndex(areaIndex + "");
                break;
            }
        }
        if (summerTimeType == 1) {
            if (isSumSwitch) {
                // Day-rule times get ":00" seconds appended; with the switch off, both times are
                // sent empty.
                setCurrentInfoTime(timeInfo, beginTime + ":00", endTime + ":00");
                long beginDate = TimeUtils.changeDateToUnix(beginTime);
                long endDate = TimeUtils.changeDateToUnix(endTime);
                // Rejects spans whose absolute difference is at most 60*60*1000, the bound itself
                // included, whichever time comes first.
                if (Math.abs(endDate - beginDate) <= 60 * 60 * 1000) {
                    if (handler != null) {
                        handler.obtainMessage(99, false).sendToTarget();
                    }
                    return;
                }
            } else {
                setCurrentInfoTime(timeInfo, "", "");
            }
            BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
                @Override
                public void doTask() throws BusinessException {
                    boolean result = ProviderManager.getSassProvider().timeZoneConfigByDay(deviceSN, timeInfo.getAreaIndex(),
                            timeInfo.getTimeZone() + "", timeInfo.getBeginSumTime(), timeInfo.getEndSumTime(), 15000);
                    Handler hander = getHander();
                    if (hander != null) {
                        hander.obtainMessage(1, result).sendToTarget();
                    }
                }
            };
            RxThread thread = new RxThread();
            thread.createThread(baseRxOnSubscribe);
        } else if (summerTimeType == 2) {
            if (isSumSwitch) {
                // Week-rule times are converted from English names to numeric form before the span
                // check.
                setCurrentInfoTime(timeInfo, TimeUtils.changeEngStrToNumStr(beginTime), TimeUtils.changeEngStrToNumStr(endTime));
                if (isWeekTimeOffSetLessOneHour(timeInfo.getBeginSumTime(), timeInfo.getEndSumTime())) {
                    if (handler != null) {
                        handler.obtainMessage(99, false).sendToTarget();
                    }
                    return;
                }
            } else {
                setCurrentInfoTime(timeInfo, "", "");
            }
            BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(handler) {
                @Override
                public void doTask() throws BusinessException {
                    boolean result = ProviderManager.getSassProvider().timeZoneConfigByWeek(deviceSN, timeInfo.getAreaIndex(),
                            timeInfo.getTimeZone() + "", timeInfo.getBeginSumTime(), timeInfo.getEndSumTime(), 15000);
                    Handler hander = getHander();
                    if (hander != null) {
                        hander.obtainMessage(1, result).sendToTarget();
                    }

                }
            };
            RxThread thread = new RxThread();
            thread.createThread(baseRxOnSubscribe);
        }
    }

    public void setCurrentInfoTime(SummerTimeInfo info, String beginSumTime, String endSumTime) {
        info.setBeginSumTime(beginSumTime);
        info.setEndSumTime(endSumTime);
    }

    /**
     * Returns true when the week-rule span is under about one hour, which makes setTimeZone reject
     * it. Each time must hold a date part and an H:M:S part separated by a space, else the result
     * is false. On the same day, "02:00:00" to "02:59:00" gives 3540 - 1 = 3539, hour 0, so true;
     * "02:00:00" to "03:00:01" gives 3600, hour 1, so false.
     */
    public boolean isWeekTimeOffSetLessOneHour(String beginTime, String endTIme) {
        boolean isOk = true;
        if (beginTime.contains(" ") && endTIme.contains(" ")) {
            String[] beginTimeArray = beginTime.split(" ");
            String[] endTimeArray = endTIme.split(" ");
            String beginTimeMMWWDD = beginTimeArray[0];
            String beginTimeHHMMSS = beginTimeArray[1];
            String endTimeMMWWDD = endTimeArray[0];
            String endTIMHHMMSS = endTimeArray[1];
            if (beginTimeMMWWDD.equals(endTimeMMWWDD)) {
                int beginSecondTime = getSecondFromTime(beginTimeHHMMSS);
                int endRecondTime = getSecondFromTime(endTIMHHMMSS);
                // Subtracting one second lets exactly one hour count as under: 3600 - 1 = 3599
                // gives hour 0.
                int deltaTime = endRecondTime - beginSecondTime - 1;
                int deltaHour = deltaTime / 3600;
                if (deltaHour >= 1) {
                    isOk = false;
                }
            } else {
                // Different date parts yield true only when they are consecutive days with a gap
                // under an hour.
                if (!isCrossOneDayLessOneHour(beginTimeMMWWDD, endTimeMMWWDD, beginTimeHHMMSS, endTIMHHMMSS)) {
                    isOk = false;
                }
            }
        } else {
            isOk = false;
        }
        return isOk;
    }

    /**
     * 获取当前时间在一天的那秒
     */
    private int getSecondFromTime(String time) {
        // Needs three colon-separated fields, so "01:02:03" gives 3 + 120 + 3600 = 3723; a string
        // without a colon gives 0.
        int second = 0;
        if (time.contains(":")) {
            String[] timeArray = time.split(":");
            int hourInt = Integer.valueOf(timeArray[0]);
            int minInt = Integer.valueOf(timeArray[1]);
            int secondInt = Integer.valueOf(timeArray[2]);
            second = secondInt + (minInt * 60) + (hourInt * 60 * 60);
        }
        return second;
    }

    /**
     * True only when the end date part is the day after the begin date part and the span across
     * midnight is under an hour; malformed parts give false.
     */
    private boolean isCrossOneDayLessOneHour(String beginTimeMMWWDD, String endTimeMMWWDD, String beginTimeHHMMSS, String endTimeHHmmSS) {
        boolean isCam = true;
        boolean isTrue = false;
        if (beginTimeMMWWDD.contains("-") && endTimeMMWWDD.contains("-") && beginTimeHHMMSS.contains(":") && endTimeHHmmSS.contains(":")) {
            // A trailing "0" is turned into "7". For example, "3-2-0" becomes
            // "3-2-7", which then follows "3-2-6" by one.
            if (endTimeMMWWDD.endsWith("0")) {
                endTimeMMWWDD = endTimeMMWWDD.substring(0, endTimeMMWWDD.length() - 1) + "7";
            }
            // Date parts are compared as the number left after removing dashes, so "3-2-6" is 326
            // and "3-2-7" is 327; only a difference of exactly 1 counts as the next day.
            int beginDayTime = Integer.valueOf(beginTimeMMWWDD.replace("-", ""));
            int endDayTime = Integer.valueOf(endTimeMMWWDD.replace("-", ""));
            if (endDayTime - beginDayTime == 1) {
                int beginSecondTime = getSecondFromTime(beginTimeHHMMSS);
                int endRecondTime = getSecondFromTime(endTimeHHmmSS);
                //一天的秒数加上结束时间的秒数，减去开始时间的秒数
                int deltaTime = ((24 * 60 * 60) + endRecondTime) - beginSecondTime - 1;
                int deltaHour = deltaTime / 3600;
                if (deltaHour >= 1) {
                    isTrue = false;
                } else {
                    isTrue = isCam;
                }
            }
        }
        return isTrue;

    }

}
