/*
 * Builds and reads the compact string used to share a device list as QR code or file data. Devices
 * are turned into JSON, compressed and Base64-encoded, optionally prefixed with "DMSS:" and the
 * MD5 of a password. The two import methods reverse this, skip devices DeviceManager already
 * holds, add the rest through DeviceManager, and create their channel rows through ChannelManager
 * using the latest id from the devices sequence. parseQRListResult only decodes to Device objects
 * and stores nothing. The class is a lazily created singleton with no state of its own.
 */
package com.mm.buss.commonmodule.device;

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

/**
 * 摄像机、门禁、报警设备添加功能模块
 */
public class DeviceModule {

    private static DeviceModule mModule = null;

    private DeviceModule() {
    }

    public static DeviceModule instance() {
        if (mModule == null) {
            mModule = new DeviceModule();
        }
        return mModule;
    }

    /**
     * 根据传入的设备列表生成数据字符串
     *
     * @param devicelist 当前设备列表
     * @return 返回生成字符串
     */
    public String creatQRCodeString(ArrayList<Device> devicelist, String pwd) {
        JSONArray jobj = null;
        String result = null;
        // An empty list yields null instead of an encoded empty array.
        if (devicelist.isEmpty()) {
            return null;
        }
        /**
         * 将设备列表生成JSONArray数组
         */
        jobj = new JSONArray();
        try {
            for (int i = 0; i < devicelist.size(); i++) {
                Device dev = devicelist.get(i);
                // A device that cannot be converted is skipped, but the next element still goes to
                // position i. The skipped slot is therefore left as JSON null in the array.
                JSONObject json = StringUtility.deviceToJsonObject(dev);
                if (json != null)
                    jobj.put(i, json);
            }
        } catch (JSONException e1) {
            // A JSON error ends the loop early, but the partly filled array is still encoded
            // below.
            e1.printStackTrace();
        }

        /**
         * 生成处理后的字符串数据
         */
        String deviceList = jobj.toString();
        try {
            // 压缩后进行Base64编码
            LogHelper.d("zip", "压缩前的数据长度：" + deviceList.getBytes("UTF-8").length, null);
            // The payload is the UTF-8 JSON, compressed, then Base64-encoded; the import methods
            // undo these steps in reverse order.
            byte[] ret = StringUtility.compress(deviceList.getBytes("utf-8"));
            String basedata = Base64.encode(ret);
            LogHelper.d("zip", "压缩后的数据：" + basedata + ",长度：" + basedata.getBytes("UTF-8").length, null);
            double a = basedata.getBytes("UTF-8").length;
            double b = deviceList.getBytes("UTF-8").length;
            // Logged ratio is encoded size over JSON size, e.g. 300 Base64 bytes from 1000 JSON
            // bytes logs 30.0%.
            LogHelper.d("zip", "压缩率：" + a / b * 100 + "%", null);
            result = basedata;
            // Any non-empty password gives "DMSS:<md5>:<base64>", and an empty one gives the bare
            // Base64 text. A null pwd also enters this branch, since "".equals(null) is false.
            if (!"".equals(pwd)) {
                String md5Result = MD5Utility.getMD5(pwd);
                result = "DMSS:" + md5Result + ":" + basedata;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any encoding or compression failure returns null, not partial data.
            return null;
        }

        return result;
    }

    /**
     * 解析扫码或从文件导入的数据，用于添加设备
     */
    public HashMap<Integer, List<Integer>> parseQRResultWithExists(String data, int type) {
        // Key 0 collects database ids of added devices, and key -1 collects the JSON ids of
        // devices already present. Key -99 is added only for password-protected data, which this
        // method does not import.
        HashMap<Integer, List<Integer>> result = new HashMap<>();
        List<Integer> success = new ArrayList<Integer>();
        List<Integer> exitsids = new ArrayList<Integer>();
        result.put(0, success);
        result.put(-1, exitsids);
        JSONArray jobj = null;
        Device mDevice = null;
        try {
            /**
             * 首先将输入的设备数据进行解密
             */
            LogHelper.d("zip", "解压缩前的数据:" + data + ",长度：" + data.getBytes("UTF-8").length, null);
            // Password-protected data returns at once with an empty -99 entry; nothing is decoded
            // or stored.
            if (data.contains("DMSS:")) {
                LogHelper.d("blue", "before split result = " + data, null);
                // Splitting on ':' gives ["DMSS", md5, payload]; Base64 text contains no ':', so
                // index 2 holds the whole payload.
                String splitData[] = data.split(":");
                LogHelper.d("blue", "before split result = " + splitData[1], null);
                data = splitData[2];
                LogHelper.d("blue", "after split result = " + data, null);
                // 带密码的数据不在此解析，以-99标记
                result.put(-99, new ArrayList<Integer>());
                return result;
            }
            // Reverses creatQRCodeString: Base64-decode, decompress, then read the bytes as UTF-8
            // JSON.
            byte[] base64data = Base64.decode(data);
            byte[] ret = StringUtility.decompress(base64data);
            String deviceList = new String(ret, "utf-8");

            LogHelper.d("zip", "解压缩后的数据:" + deviceList + ",长度：" + deviceList.getBytes("UTF-8").length, null);

            /**
             * 转换为JSON数组
             */
            jobj = new JSONArray(deviceList);

            /**
             * 逐个处理JSON数表元素
             */
            for (int i = 0; i < jobj.length(); i++) {
                JSONObject json = jobj.getJSONObject(i);
                mDevice = StringUtility.jsonToDevice(json);
                if (mDevice == null)
                    continue;
                /**
                 * 拒绝列表增加设备，跳过后面执行
                 */
                boolean isExist = false;
                // Each branch pairs a device-type test with a lookup, so a failed lookup falls
                // through to the next branch. A type 1 or 2 device is thus tested with the
                // upper-cased IP and then with the IP as given. Type 4 or 0 is tested by
                // isDevExistBySN and then by isDevExist.
                if ((mDevice.getDeviceType() == 1 || mDevice.getDeviceType() == 2)
                        && DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp().toUpperCase(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                    isExist = true;
                } else if ((mDevice.getDeviceType() == 4 || mDevice.getDeviceType() == 0)
                        && DeviceManager.instance().isDevExistBySN(mDevice.getDeviceName(), mDevice.getIp())) {
                    isExist = true;
                } else if (DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                    isExist = true;
                }
                if (isExist) {
                    //如果有重复的设备，则不予重复添加
                    exitsids.add(mDevice.getId());
                    continue;
                }

                /**
                 * 如果通道数为0，则设为1
                 */
                if (mDevice.getChannelCount() <= 1) {
                    mDevice.setChannelCount(1);
                }

                /**
                 * 添加设备信息
                 */
                DeviceManager.instance().addDevice(mDevice);

                //导入门禁设备相关信息
                if (mDevice.getType() == 1) {
                    // A type 1 device is read back as a DoorDevice after insertion, and its
                    // subscribe flag is reset to 0 and saved.
                    DoorDevice tmpdev = (DoorDevice) DeviceManager.instance().getDeviceByUID(mDevice.getUid());
                    if (tmpdev != null) {
                        tmpdev.setSubscribe(0);
                        DeviceManager.instance().updateDevice(tmpdev);
                    }
                }
                // Takes the latest value of the devices sequence as the id addDevice just
                // assigned. On -1 no channels are created, but -1 is still added to the success
                // list.
                int did = DBHelper.instance().getSequence("devices");
                if (did != -1) {
                    /**
                     * 新增全部有用通道
                     */
                    ChannelManager.instance().insertChannelsByDid(did, mDevice.getChannelCount(), OEMMoudle.instance().getDefaultChnName());

                    /**
                     * 支持预览时同时新增第零通道
                     */
                    if (mDevice.isSupportPreview()) {
                        // The zero channel is keyed by the database id, so the id must be replaced
                        // before insertZeroChannel.
                        mDevice.setId(did);
                        ChannelManager.instance().insertZeroChannel(mDevice, mDevice.getChannelCount());
                    }
                }

                success.add(did);
            }

        } catch (JSONException e) {
            // Any failure stops the loop. Devices already added stay in the database and are
            // listed in the returned map.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析扫码或从文件导入的数据，用于添加设备，带密码校验
     */
    public HashMap<Integer, List<Integer>> parseQRResultWithPwd(String data, String pwd) {
        // Same import as parseQRResultWithExists, except a "DMSS:" payload is accepted when its
        // stored hash matches the MD5 of pwd. Data without the prefix is imported whatever pwd is.
        HashMap<Integer, List<Integer>> result = new HashMap<>();
        List<Integer> success = new ArrayList<Integer>();
        List<Integer> exitsids = new ArrayList<Integer>();
        result.put(0, success);
        result.put(-1, exitsids);
        JSONArray jobj = null;
        Device mDevice = null;
        try {
            /**
             * 首先将输入的设备数据进行解密
             */
            LogHelper.d("zip", "解压缩前的数据:" + data + ",长度：" + data.getBytes("UTF-8").length, null);

            if (data.contains("DMSS:")) {
                LogHelper.d("blue", "before split result = " + data, null);
                String splitData[] = data.split(":");
                LogHelper.d("blue", "before split result = " + splitData[1], null);
                String pw = MD5Utility.getMD5(pwd);
                // On a mismatch the method returns an empty -66 entry and stores nothing.
                if (!pw.equals(splitData[1])) {
                    result.put(-66, new ArrayList<Integer>());
                    return result;
                }
                // Only the Base64 payload after the second ':' goes on to decoding.
                data = splitData[2];
                LogHelper.d("blue", "after split result = " + data, null);
            }
            byte[] base64data = Base64.decode(data);
            byte[] ret = StringUtility.decompress(base64data);
            String deviceList = new String(ret, "utf-8");

            LogHelper.d("zip", "解压缩后的数据:" + deviceList + ",长度：" + deviceList.getBytes("UTF-8").length, null);

            /**
             * 转换为JSON数组
             */
            jobj = new JSONArray(deviceList);

            /**
             * 逐个处理JSON数表元素
             */
            for (int i = 0; i < jobj.length(); i++) {
                JSONObject json = jobj.getJSONObject(i);
                mDevice = StringUtility.jsonToDevice(json);
                if (mDevice == null)
                    continue;
                /**
                 * 拒绝列表增加设备，跳过后面执行
                 */
                boolean isExist = false;
                // Same duplicate rules as the other import: types 1 and 2 fall through from the
                // upper-cased IP check to the plain one, and types 4 and 0 from the serial check.
                if ((mDevice.getDeviceType() == 1 || mDevice.getDeviceType() == 2)
                        && DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp().toUpperCase(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                    isExist = true;
                } else if ((mDevice.getDeviceType() == 4 || mDevice.getDeviceType() == 0)
                        && DeviceManager.instance().isDevExistBySN(mDevice.getDeviceName(), mDevice.getIp())) {
                    isExist = true;
                } else if (DeviceManager.instance().isDevExist(mDevice.getDeviceName(), mDevice.getIp(), String.valueOf(mDevice.getPort()), mDevice.getType())) {
                    isExist = true;
                }
                if (isExist) {
                    //如果有重复的设备，则不予重复添加
                    exitsids.add(mDevice.getId());
                    continue;
                }

                /**
                 * 如果通道数为0，则设为1
                 */
                if (mDevice.getChannelCount() <= 1) {
                    // At least one channel row is always created per imported device.
                    mDevice.setChannelCount(1);
                }

                /**
                 * 添加设备信息
                 */
                DeviceManager.instance().addDevice(mDevice);

                //导入门禁设备相关信息
                if (mDevice.getType() == 1) {
                    DoorDevice tmpdev = (DoorDevice) DeviceManager.instance().getDeviceByUID(mDevice.getUid());
                    if (tmpdev != null) {
                        tmpdev.setSubscribe(0);
                        DeviceManager.instance().updateDevice(tmpdev);
                    }
                }
                // If the sequence read fails (-1), channel rows are skipped, yet -1 still lands in
                // the success list.
                int did = DBHelper.instance().getSequence("devices");
                if (did != -1) {
                    /**
                     * 新增全部有用通道
                     */
                    ChannelManager.instance().insertChannelsByDid(did, mDevice.getChannelCount(), OEMMoudle.instance().getDefaultChnName());

                    /**
                     * 支持预览时同时新增第零通道
                     */
                    if (mDevice.isSupportPreview()) {
                        // Overwriting the JSON id with the database id ties the zero channel to
                        // the stored device.
                        mDevice.setId(did);
                        ChannelManager.instance().insertZeroChannel(mDevice, mDevice.getChannelCount());
                    }
                }

                success.add(did);
            }

        } catch (JSONException e) {
            // An error mid-list keeps earlier imports and returns the lists gathered so far.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解析扫码数据为设备列表
     *
     * @param data 待解码的字符串
     * @return 解析出的设备列表
     */
    public List<Device> parseQRListResult(String data, int type) {
        // Decodes only; nothing is checked against or written to the database. A "DMSS:" prefix is
        // not stripped here and goes straight to Base64.decode.
        List<Device> mDevice = new ArrayList<Device>();
        try {

            /**
             * 首先将输入的设备数据进行解密
             */
            LogHelper.d("zip", "解压缩前的数据:" + data + ",长度：" + data.getBytes().length, null);
            byte[] base64data = Base64.decode(data);
            byte[] ret = StringUtility.decompress(base64data);
            String deviceList = new String(ret, "utf-8");

            LogHelper.d("zip", "解压缩后的数据:" + deviceList + ",长度：" + deviceList.getBytes().length, null);

            /**
             * 转换为JSON数组
             */
            JSONArray jobj = new JSONArray(deviceList);

            /**
             * 逐个处理JSON数表元素
             */
            for (int i = 0; i < jobj.length(); i++) {
                JSONObject json = jobj.getJSONObject(i);

                Device tmpdev = StringUtility.jsonToDevice(json);
                if (tmpdev == null)
                    continue;

                /**
                 * 通道数统一设为1
                 */
                tmpdev.setChannelCount(1);
                mDevice.add(tmpdev);
            }
        } catch (JSONException e) {
            // On any failure the devices decoded before it are still returned.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDevice;
    }

}
