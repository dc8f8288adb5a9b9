/*
 * Fetches the account's locally added devices that were saved to the cloud and converts each
 * record into a Device, or a DoorDevice for door modules. Each converted device is written to the
 * local database: the existing row is updated when one with the same IP, port and type exists, and
 * a new row is inserted otherwise. Decryption works per record in two stages. The record's did is
 * decrypted with the shown username, and that plain did then decrypts the user, password, IP and
 * DDNS fields. After the loop ends, or after a caught BusinessException, a SynchronizeDeviceEvent
 * is posted so listeners can refresh.
 */
package com.cloud.buss.task;

import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.LocalDeviceToCloudEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.eventbus.event.SynchronizeDeviceEvent;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.utils.SynchronizeLocalDeviceHelper;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class LocalDeviceListTask extends AsyncTask<String, String, Integer> {

    /**
     * Ignores its params and always returns null, so callers learn that the sync finished from the
     * posted SynchronizeDeviceEvent, not from the task result.
     */
    @Override
    protected Integer doInBackground(String... params) {
        try {
            // Uses a 15000 timeout; a null or empty list skips the loop and goes straight to the
            // event post.
            List<LocalDeviceToCloudEntity> localDeviceToCloudEntities = ProviderManager.getSassProvider().getLocalDeviceFromCloud(15000);
            if (localDeviceToCloudEntities != null && localDeviceToCloudEntities.size() > 0) {
                for (int i = 0; i < localDeviceToCloudEntities.size(); i++) {
                    LogHelper.d("blue", "local did = " + localDeviceToCloudEntities.get(i).getDid(), null);

                    // The did has to be decrypted first because the plain did is the key that
                    // getDecryptStrByDid uses for the credentials, IP and DDNS domain below.
                    String decryptDid = SynchronizeLocalDeviceHelper.getDecryptStr(ProviderManager.getAccountProvider().getShowUsername(), localDeviceToCloudEntities.get(i).getDid());
                    LogHelper.d("blue", "decrypt did = " + decryptDid, null);

                    // Starts as a plain Device and is replaced by a DoorDevice only for "DOOR"
                    // records, so that the room numbers can be set on it later.
                    Device device = new Device();
                    //设备类型
                    if ("DOOR".equals(localDeviceToCloudEntities.get(i).getModuleType())) {
                        device = new DoorDevice();
                        device.setType(1);//可视对讲设备
                    } else if ("ALARM".equals(localDeviceToCloudEntities.get(i).getModuleType())) {
                        device.setType(2);//报警主机
                    } else {
                        device.setType(0);//IPC和DVR\NVR
                    }
                    //设备名称
                    device.setDeviceName(localDeviceToCloudEntities.get(i).getDeviceName());
                    //设备端口
                    if (localDeviceToCloudEntities.get(i).getDevicePort() != null && !"".equals(localDeviceToCloudEntities.get(i).getDevicePort())) {
                        // A null or empty port falls back to "37777", so every synced device gets
                        // a non-empty port, which checkDeviceExistAndUpdate uses as part of its
                        // match key.
                        device.setPort(localDeviceToCloudEntities.get(i).getDevicePort());
                    } else {
                        device.setPort("37777");
                    }
                    //设备用户名
                    device.setUserName(SynchronizeLocalDeviceHelper.getDecryptStrByDid(decryptDid, localDeviceToCloudEntities.get(i).getDeviceUser()));
                    //设备密码
                    device.setPassWord(SynchronizeLocalDeviceHelper.getDecryptStrByDid(decryptDid, localDeviceToCloudEntities.get(i).getDevicePassword()));
                    //预览码流类型
                    if ("StreamMain".equals(localDeviceToCloudEntities.get(i).getPreviewType())) {
                        //主码流
                        device.setPreviewType(0);
                    } else {
                        //辅码流
                        device.setPreviewType(1);
                    }
                    //回放码流类型
                    if ("StreamMain".equals(localDeviceToCloudEntities.get(i).getPlaybackType())) {
                        //主码流
                        device.setPlaybackType(1);
                    } else {
                        //辅码流
                        device.setPlaybackType(2);
                    }
                    //设备通道数
                    device.setChannelCount(1);
                    // Uses contains rather than equals, so any add type containing "IP" takes the
                    // local-IP branch, and it is tested before the exact P2P and DDNS matches.
                    if (localDeviceToCloudEntities.get(i).getDeviceAddType().contains("IP")) {
                        //本地连接方式
                        device.setIp(SynchronizeLocalDeviceHelper.getDecryptStrByDid(decryptDid, localDeviceToCloudEntities.get(i).getDeviceIp()));
                        device.setDeviceType(3);
                    } else if ("P2P".equals(localDeviceToCloudEntities.get(i).getDeviceAddType())) {
                        //P2P
                        device.setIp(localDeviceToCloudEntities.get(i).getDeviceSN());
                        // Both P2P kinds store the serial number as the IP without decrypting it,
                        // and that value becomes part of the match key in
                        // checkDeviceExistAndUpdate; an add type that matches no branch leaves the
                        // IP and device type unset.
                        device.setDeviceType(4);
                    } else if ("P2POverSea".equals(localDeviceToCloudEntities.get(i).getDeviceAddType())) {
                        //海外P2P
                        device.setIp(localDeviceToCloudEntities.get(i).getDeviceSN());
                        device.setDeviceType(0);
                    } else if ("DahuaDDNS".equals(localDeviceToCloudEntities.get(i).getDeviceAddType())) {
                        //DDNS
                        device.setIp(SynchronizeLocalDeviceHelper.getDecryptStrByDid(decryptDid, localDeviceToCloudEntities.get(i).getDeviceDdnsDomain()));
                        device.setDeviceType(2);
                    } else if ("QuickDDNS".equals(localDeviceToCloudEntities.get(i).getDeviceAddType())) {
                        //Quick DDNS
                        device.setIp(SynchronizeLocalDeviceHelper.getDecryptStrByDid(decryptDid, localDeviceToCloudEntities.get(i).getDeviceDdnsDomain()));
                        device.setDeviceType(1);
                    }
                    //同步设备标识位
                    device.setFromCloudLocal(1);
                    // The module type is checked again because only a DoorDevice carries room
                    // numbers; the cast is sound because the same "DOOR" test created a DoorDevice
                    // above.
                    if ("DOOR".equals(localDeviceToCloudEntities.get(i).getModuleType())) {
                        //门禁设备的特有属性：房间的展示号码和真实号码
                        DoorDevice doorDevice=(DoorDevice) device;
                        doorDevice.setmRoomNo(localDeviceToCloudEntities.get(i).getRoomName());
                        doorDevice.setmShowRoomNo(localDeviceToCloudEntities.get(i).getShowRoomName());
                        //判断相同IP、端口和type设备是否存在，存在的话更新
                        checkDeviceExistAndUpdate(doorDevice);
                    }else {
                        checkDeviceExistAndUpdate(device);
                    }
                }
            }
        } catch (BusinessException e) {
            e.printStackTrace();
        }
        // Posted with an empty string both after a full sync and after a caught BusinessException.
        EventBus.getDefault().post(new SynchronizeDeviceEvent(""));
        return null;
    }


    /**
     * Matches on IP, port and type, so a cloud record whose IP or port has changed is inserted as
     * a new row instead of updating the old one; a random UUID is generated only on the insert
     * path.
     */
    private void checkDeviceExistAndUpdate(Device device) {

      if (DeviceManager.instance().isDevExist(device.getIp(), device.getPort(), device.getType())) {
          //存在则修改这条设备记录
          DeviceManager.instance().updateDevice(device);
      }else {
          device.setUid(UUID.randomUUID().toString().trim());
          //不存在则添加
          DeviceManager.instance().addDevice(device);
      }
    }

}
