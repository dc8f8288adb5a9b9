/*
 * Imports devices carried in a scanned QR payload into the local device and channel database. The
 * payload is Base64 text of compressed JSON, optionally wrapped as "DMSS:<hash>:<data>" when a
 * password protects it. parseQRResultWithExists handles plain codes and only flags protected ones,
 * while parseQRResultWithPwd checks the password hash and then imports. For each device not
 * already stored, both methods insert the device row, its channels, an optional zero channel and
 * the channel stream type. Results come back as a map from integer keys to id lists, where 0 and
 * -1 hold successes and failures and other keys act as status flags.
 */
package com.mm.android.deviceaddbase.helper;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.DBHelper;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.MD5Utility;
import com.mm.logic.utility.Base64;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImportQRCaredHelper {
    /**
     * Created lazily on the first instance() call and then shared.
     */
    private static ImportQRCaredHelper mModule;

    public static ImportQRCaredHelper instance() {
        if (mModule == null) {
            mModule = new ImportQRCaredHelper();
        }
        return mModule;
    }

    private ImportQRCaredHelper() {
    }

    //**** 加载二维码 *********

    //解析父类二维码并添加设备 无密码
    public HashMap<Integer, List<Integer>> parseQRResultWithExists(String scanResult) {
        //记录 0:成功设备列表 ,-1 :失败设备列表
        HashMap<Integer, List<Integer>> argsReturn = new HashMap<Integer, List<Integer>>();
        // Keys 0 and -1 are always present, and extra keys tell the outcome. -99 means a
        // password-protected code that was not imported, and 99 means a plain code. 100 is set
        // once every entry has been processed, and -100 is set when decoding, decompressing or
        // parsing threw. Both 100 and -100 map to the same fail list as -1.
        List<Integer> success = new ArrayList<Integer>();
        List<Integer> fail = new ArrayList<Integer>();
        argsReturn.put(0, success);
        argsReturn.put(-1, fail);

        try {
            LogHelper.d("blue", "解压缩前的数据:" + scanResult + ",长度：" + scanResult.getBytes("UTF-8").length, null);
            // A "DMSS:" code returns at once with the -99 flag and nothing imported; such codes
            // are imported only by parseQRResultWithPwd.
            if (scanResult.contains("DMSS:")) { // 加载有密码二维码
                LogHelper.d("blue", "before split result = " + scanResult, null);
                String[] mEnStr = scanResult.split(":");
                String mEnCode = mEnStr[1]; // 密码
                LogHelper.d("blue", "before split result = " + mEnCode, null);
                String mCodeStr = mEnStr[2]; // 编码内容
                LogHelper.d("blue", "after split result = " + mCodeStr, null);
                argsReturn.put(-99, new ArrayList<Integer>());
                return argsReturn;
            } else {
                argsReturn.put(99, new ArrayList<Integer>());
            }

            // The chain is Base64 decoding, then decompression, then UTF-8 text that must form a
            // JSON array. A failure at any step lands in the catch blocks, and devices added
            // before it stay in the success list.
            byte[] input = Base64.decode(scanResult);

            String mResultStr = new String(StringUtility.decompress(input), "utf-8");

            LogHelper.d("blue", "解压缩后的数据长度：" + mResultStr.getBytes("UTF-8").length, null);
            JSONArray mJsonArray = new JSONArray(mResultStr);

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                // Entries that do not convert to a Device are skipped and counted in neither list.
                Device mDevice = StringUtility.jsonToDevice(mJsonObject);
                if (mDevice != null) {
                    // Duplicate checks depend on device type. Types 1 and 2 are compared with an
                    // upper-cased IP, and types 0 and 4 through isDevExistBySN with name and IP.
                    // Any device not caught there still gets the generic check with the IP as
                    // given. Duplicates are recorded by the id read from the QR data, not by a
                    // database id.
                    if ((mDevice.getDeviceType() == 1
                            || mDevice.getDeviceType() == 2)
                            && DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp().toUpperCase(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                        fail.add(mDevice.getId());
                    } else if ((mDevice.getDeviceType() == 4 || mDevice.getDeviceType() == 0) && DeviceManager.instance().isDevExistBySN(mDevice.getDeviceName(), mDevice.getIp())) {
                        fail.add(mDevice.getId());
                    } else if (DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                        fail.add(mDevice.getId());
                    } else {
                        // Channel counts of zero or less are raised to 1, so at least one channel
                        // row is created.
                        if (mDevice.getChannelCount() <= 1) {
                            mDevice.setChannelCount(1);
                        }
                        DeviceManager.instance().addDevice(mDevice);
                        // A type 1 device is read back by uid after insertion, cast to DoorDevice
                        // and saved with subscribe set to 0.
                        if (mDevice.getType() == 1) {
                            DoorDevice mDoorDevice = (DoorDevice) DeviceManager.instance().getDeviceByUID(mDevice.getUid());
                            if (mDoorDevice != null) {
                                mDoorDevice.setSubscribe(0);
                                DeviceManager.instance().updateDevice(mDoorDevice);
                            }
                        }
                        // The "devices" sequence supplies the id used as the new device's database
                        // id. When it returns -1, no channels are created and the device appears
                        // in neither success nor fail.
                        int did = DBHelper.instance().getSequence("devices");
                        if (did != -1) {
                            ChannelManager.instance().insertChannelsByDid(did, mDevice.getChannelCount(), OEMMoudle.instance().getDefaultChnName());
                            if (mDevice.isSupportPreview()) {
                                // The new row id is set before insertZeroChannel so that the zero
                                // channel is attached to that row.
                                mDevice.setId(did);
                                ChannelManager.instance().insertZeroChannel(mDevice, mDevice.getChannelCount());
                            }
                            //更新通道的码流
                            ChannelManager.instance().updateChannelsStreamType(did, mDevice.getPreviewType());
                            success.add(did);
                        }
                    }
                }
            }

            // Reached only when the whole array was processed without an exception.
            argsReturn.put(100, fail);
        } catch (JSONException e) {
            e.printStackTrace();
            argsReturn.put(-100, fail);
        } catch (Exception e) {
            e.printStackTrace();
            argsReturn.put(-100, fail);
        }

        return argsReturn;
    }

    //解析父类二维码并添加设备 有密码
    public HashMap<Integer, List<Integer>> parseQRResultWithPwd(String scanResult, String pwd) {
        //记录 0:成功设备列表 ,-1 :失败设备列表
        HashMap<Integer, List<Integer>> argsReturn = new HashMap<Integer, List<Integer>>();
        // Uses the same result keys as parseQRResultWithExists, except that -66 signals a wrong
        // password and the 99, -99 and 100 flags are never set. A completed run is recognised by
        // the absence of -66 and -100.
        List<Integer> success = new ArrayList<Integer>();
        List<Integer> fail = new ArrayList<Integer>();
        argsReturn.put(0, success);
        argsReturn.put(-1, fail);

        try {
            LogHelper.d("zip", "解压缩前的数据:" + scanResult + ",长度：" + scanResult.getBytes("UTF-8").length, null);
            if (scanResult.contains("DMSS:")) { // 加载有密码二维码
                LogHelper.d("blue", "before split result = " + scanResult, null);
                String[] mEnStr = scanResult.split(":");
                String mEnCode = mEnStr[1]; // 密码
                LogHelper.d("blue", "before split result = " + mEnCode, null);
                // The password is accepted only when its MD5 string equals the second
                // colon-separated field under case-sensitive String.equals.
                String mPwdCode = MD5Utility.getMD5(pwd);
                if (!mPwdCode.equals(mEnCode)) {
                    argsReturn.put(-66, new ArrayList<Integer>());
                    return argsReturn;
                }
                String mCodeStr = mEnStr[2]; // 编码内容
                // Only the third field is the encoded device list, and from here on the steps
                // match parseQRResultWithExists. A code without "DMSS:" is decoded as-is, and pwd
                // is ignored.
                scanResult = mCodeStr;
                LogHelper.d("blue", "after split result = " + mCodeStr, null);
            }
            byte[] input = Base64.decode(scanResult);

            String mResultStr = new String(StringUtility.decompress(input), "utf-8");

            LogHelper.d("zip", "解压缩后的数据长度：" + mResultStr.getBytes("UTF-8").length, null);
            JSONArray mJsonArray = new JSONArray(mResultStr);

            for (int i = 0; i < mJsonArray.length(); i++) {
                JSONObject mJsonObject = mJsonArray.getJSONObject(i);
                Device mDevice = StringUtility.jsonToDevice(mJsonObject);
                if (mDevice != null) {
                    if ((mDevice.getDeviceType() == 1
                            || mDevice.getDeviceType() == 2)
                            && DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp().toUpperCase(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                        fail.add(mDevice.getId());
                    } else if ((mDevice.getDeviceType() == 4 || mDevice.getDeviceType() == 0) && DeviceManager.instance().isDevExistBySN(mDevice.getDeviceName(), mDevice.getIp())) {
                        fail.add(mDevice.getId());
                    } else if (DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                        fail.add(mDevice.getId());
                    } else {
                        if (mDevice.getChannelCount() <= 1) {
                            mDevice.setChannelCount(1);
                        }
                        DeviceManager.instance().addDevice(mDevice);
                        if (mDevice.getType() == 1) {
                            DoorDevice itemDevice = (DoorDevice) DeviceManager.instance().getDeviceByUID(mDevice.getUid());
                            if (itemDevice != null) {
                                itemDevice.setSubscribe(0);
                                DeviceManager.instance().updateDevice(itemDevice);
                            }
                        }
                        int did = DBHelper.instance().getSequence("devices");
                        if (did != -1) {
                            ChannelManager.instance().insertChannelsByDid(did, mDevice.getChannelCount(), OEMMoudle.instance().getDefaultChnName());
                            if (mDevice.isSupportPreview()) {
                                mDevice.setId(did);
                                ChannelManager.instance().insertZeroChannel(mDevice, mDevice.getChannelCount());
                            }
                            //更新通道的码流
                            ChannelManager.instance().updateChannelsStreamType(did, mDevice.getPreviewType());
                            success.add(did);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            argsReturn.put(-100, fail);
        } catch (Exception e) {
            e.printStackTrace();
            argsReturn.put(-100, fail);
        }

        return argsReturn;
    }
    //**** 加载二维码 *********
}
