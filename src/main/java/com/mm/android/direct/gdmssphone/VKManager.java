/*
 * Fetches video keys from devices through INetSDK for single channels and for whole devices,
 * publishes each result as a VKEvent on EventBus, and subscribes to later key changes. Channel ids
 * go into a FIFO that a polling thread started by init drains one at a time. Device ids run the
 * same steps directly on the RxThread pool. Both paths resolve the device, log in, check key-frame
 * encryption, call GetVK, post the key, and then AttachVK with this object as callback, storing
 * "loginHandle,attachHandle" so that invoke can map SDK callbacks back to an id. The task list and
 * all maps are guarded by the VKManager.class lock, and the public mutators hand their work to a
 * cached pool. unInit stops the loop, detaches every stored handle and cleans up the SDK.
 */
package com.mm.android.direct.gdmssphone;

import android.content.Context;

import com.company.NetSDK.CB_fAttachVK;
import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ATTACH_VK;
import com.company.NetSDK.NET_IN_GET_VKINFO;
import com.company.NetSDK.NET_MEDIA_ENCRYPT_INFO;
import com.company.NetSDK.NET_OUT_ATTACH_VK;
import com.company.NetSDK.NET_OUT_GET_VKINFO;
import com.company.NetSDK.NET_VKINFO;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.dmss.event.VKEvent;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.thread.BaseRxOnSubscribe;
import com.mm.android.mobilecommon.thread.RxThread;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.easy4IpApi.Easy4IpComponentApi;
import com.mm.logic.utility.StringUtility;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

public class VKManager implements CB_fAttachVK {
   /**
    * Pending channel ids in arrival order. The worker reads the head and removes it only after
    * finishing, and duplicates are processed once per entry.
    */
   private LinkedList<Integer> tasks = new LinkedList<Integer>();
   /**
    * Last key fetched per channel id, written by the worker loop and dropped by removeCahce.
    */
   private HashMap<Integer, String> vkCache = new HashMap<>();
/**
 * Channel id to "loginHandle,attachHandle". invoke uses it to map callbacks back, and detach uses
 * it to release them.
 */
private HashMap<Integer, String> attackCahce = new HashMap<>();
/**
 * The same for device ids from addTask(String), kept apart so that a device id equal to a channel
 * id does not replace that channel's entry.
 */
private HashMap<Integer, String> deviceAttachCache = new HashMap<>();
    /**
     * Used only to apply task and map changes off the caller's thread.
     */
    private ExecutorService pool;
    /**
     * volatile so that the polling thread sees the write made by unInit.
     */
    private volatile boolean stop = false;
    /**
     * Runs the device-level tasks from addTask(String).
     */
    RxThread mRxThread = null;
    private VKManager(){
        pool = Executors.newCachedThreadPool();
        mRxThread = new RxThread();
    }

    private static class Holder {
        private static final VKManager mInstance = new VKManager();
    }

    public static VKManager getInstace() {
        return Holder.mInstance;
    }

    /**
     * Polls every 200 ms until stop is set. Each item is handled entirely inside the class lock,
     * so SDK calls with up to 5 s timeouts each hold off other queue and map work.
     */
    public void init(final Context context){
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!stop){
                    synchronized(VKManager.class) {
                        if (tasks.size() > 0) {
                            // Peeks rather than pops. Every exit path below removes the head
                            // before continuing, so the queue always advances.
                            int channelId = tasks.getFirst();
                            Channel channel = null;
                            Device device = null;
                            boolean isPaas = false;
                            // Ids above 1000000 are looked up in the account's DAO after
                            // subtracting 1000000 (for example, 1000042 gives entity 42), and the
                            // device is then found by that channel's serial number.
                            if (channelId > 1000000) {
                                ChannelEntity ce = ChannelDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelEntityById(channelId - 1000000);
                                if (ce != null) channel = ce.toChannel();
                                if(channel != null) {
                                    DeviceEntity deviceEntity =  DeviceDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceBySN(channel.getChannelEntity().getDeviceSN());
                                    if (deviceEntity != null) {
                                        isPaas = deviceEntity.getDevPlatform() == 2;
                                        device = deviceEntity.toDevice();
                                    }
                                }
                            } else {
                                channel = ChannelManager.instance().getChannelByID(channelId);
                                device = DeviceManager.instance().getDeviceByChannelID(channelId);
                            }

                            // An unresolved channel or device, or a device with platform 2, ends
                            // the item with an empty key.
                            if (channel == null || device == null || isPaas) {
                                EventBus.getDefault().post(new VKEvent(channelId, ""));
                                tasks.removeFirst();
                                continue;
                            }
                            // For these devices the stored password is decrypted with the account
                            // login password before login, and the Device object is updated in
                            // place.
                            if(device.getId() >= 1000000){
                                String token = ProviderManager.getAccountProvider().getLoginPassword();
                                String devicePwd = Easy4IpComponentApi.instance()
                                        .AesDecrypt256(token, device.getPassWord());
                                device.setPassWord(devicePwd);
                            }
                            LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                            // A zero handle is treated as a failed login.
                            if(loginHandle.handle == 0){
                                LogHelper.d("dmssopt", "BasePreviewPresenter, login device failed...", null);
                                EventBus.getDefault().post(new VKEvent(channelId, ""));
                                tasks.removeFirst();
                                continue;
                            }

                            NET_MEDIA_ENCRYPT_INFO in = new NET_MEDIA_ENCRYPT_INFO();
                            int emCfgOpType = 9;
                            int nChannelID = -1;
                            LogHelper.d("dmssopt", "BasePreviewPresenter, before call GetConfig...", null);
                            // Reads the media encryption config for channel -1 with a 5 s timeout.
                            // An empty key is posted when key-frame encryption is off or on the
                            // one error code checked below, while other failures still go on to
                            // GetVK.
                            boolean bRet = INetSDK.GetConfig(loginHandle.handle, emCfgOpType, nChannelID, in, 5*1000, null);
                            LogHelper.d("dmssopt", "BasePreviewPresenter, after call GetConfig...", null);
                            // 检查返回值
                            if (bRet)
                            {
                                LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig output: " + in.toString(), null);
                                if(in.bKeyFrameEncryptEnable == false) {
                                    LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt DISABLE", null);
                                    EventBus.getDefault().post(new VKEvent(channelId, ""));
                                    tasks.removeFirst();
                                    continue;
                                } else {
                                    LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt ENABLE", null);
                                }
                            }
                            else //失败
                            {
                                String err = Integer.toHexString(INetSDK.GetLastError());
                                LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig return error:" + err, null);
                                if(err.equals("80000015")) {
                                    EventBus.getDefault().post(new VKEvent(channelId, ""));
                                    tasks.removeFirst();
                                    continue;
                                }
                            }

                            NET_IN_GET_VKINFO getIn = new NET_IN_GET_VKINFO();
                            getIn.nChannelID = channel.getNum();
                            NET_OUT_GET_VKINFO getOut = new NET_OUT_GET_VKINFO();
                            LogHelper.d("dmssopt", "VKManager, before call GetVK...", null);
                            bRet = INetSDK.GetVK(loginHandle.handle, getIn, getOut, 5 * 1000);
                            LogHelper.d("dmssopt", "VKManager, after call GetVK...", null);

                            // A GetVK failure posts the "getcapsbutclosed" marker instead of an
                            // empty key, so listeners can tell the two cases apart.
                            if (!bRet) {
                                EventBus.getDefault().post(new VKEvent(channelId, "getcapsbutclosed"));
                                tasks.removeFirst();
                                continue;
                            }
                            // The key string is built from both the VK id and the VK value that
                            // the SDK returned.
                            String vk = StringUtility.getVk(getOut.stuVKInfo.szVKID, getOut.stuVKInfo.szVK);
                            vkCache.put(channelId, vk);
                            EventBus.getDefault().post(new VKEvent(channelId, vk));

                            NET_IN_ATTACH_VK stAttachIn = new NET_IN_ATTACH_VK();
                            stAttachIn.nChannelID = channel.getNum();
                            stAttachIn.cbAttachVK = VKManager.this;
                            NET_OUT_ATTACH_VK stAttachOut = new NET_OUT_ATTACH_VK();
                            LogHelper.d("dmssopt", "VKManager, before call AttachVK...", null);
                            // Registers this object's invoke for later key changes on the channel.
                            // A zero handle means no subscription, so nothing is stored.
                            long lAttachHandle = INetSDK.AttachVK(loginHandle.handle, stAttachIn, stAttachOut, 5 * 1000);
                            LogHelper.d("dmssopt", "VKManager, after call AttachVK...", null);
                            if (lAttachHandle != 0) {
                                // put returns the previous pair for the same channel, and that
                                // older subscription is detached so each channel keeps only one.
                                String oldAttach = attackCahce.put(channelId, loginHandle.handle + "," + lAttachHandle);
                                if (oldAttach != null) {
                                    INetSDK.DetachVK(Long.parseLong(oldAttach.split(",")[1]), 5 * 1000);
                                }
                            }
                            // Success path: the head is popped only after the attach attempt,
                            // whether or not it succeeded.
                            tasks.removeFirst();
                        }
                    }
                    try {
                        // Sleeping outside the lock lets the queued mutators and invoke take it
                        // between items.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    @Override
    public void invoke(long loginHandle, long lAttachHandle, int nChannelID, NET_VKINFO vkinfo) {
        int vkid = -1;
        synchronized (VKManager.class) {
            for(Map.Entry entry : attackCahce.entrySet()){
                if(entry.getValue().equals(loginHandle + "," + lAttachHandle)){
                    vkid = (int) entry.getKey();
                    break;
                }
            }
            for(Map.Entry entry : deviceAttachCache.entrySet()){
                if(vkid == -1 && entry.getValue().equals(loginHandle + "," + lAttachHandle)){
                    vkid = (int) entry.getKey();
                }
            }
        }
        if(vkid != -1){
            String vk = StringUtility.getVk(vkinfo.szVKID, vkinfo.szVK);
            EventBus.getDefault().post(new VKEvent(vkid, vkid, vk));
        }
    }

    /**
     * The stop flag ends the polling loop after its current pass. A separate thread detaches the
     * handles of both maps and then calls Cleanup, leaving the map entries in place.
     */
    public void unInit() {
        stop = true;
        new Thread(new  Runnable (){
            public void run () {
                for (HashMap<Integer, String> cache : Arrays.asList(attackCahce, deviceAttachCache)) {
                    for (Map.Entry entry : cache.entrySet()) {
                        String[] arr = ((String)entry.getValue()).split(",");
                        // Only values of the form "login,attach" are detached, and the attach
                        // handle is the second part.
                        if(arr.length == 2) {
                            try {
                                INetSDK.DetachVK(Long.parseLong(arr[1]), 5 * 1000);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                INetSDK.Cleanup();
            }
        }).start();

    }

    /**
     * The add happens asynchronously on the cached pool, so an addTask followed at once by
     * removeTask for the same id may be applied in either order.
     */
    public void addTask(Integer channelid) {
        pool.execute(new Runnable(){
            @Override
            public void run() {
                synchronized (VKManager.class){
                    tasks.add(channelid);
                }
            }
        });
    }

    /**
     * Same steps as the channel loop, but for the whole device: GetVK and AttachVK use channel 0,
     * events take the (0, id, key) form, the key is not put into vkCache, and the attach pair goes
     * into deviceAttachCache, replacing any pair for that id.
     */
    public void addTask(final String deviceId){
        BaseRxOnSubscribe baseRxOnSubscribe = new BaseRxOnSubscribe(null) {
            @Override
            public void doTask() throws BusinessException {
                Context context = ProviderManager.getAppProvider().getAppContext();
                Device device = null;
                boolean isPaas = false;
                // A non-numeric deviceId throws NumberFormatException inside doTask.
                int id = Integer.valueOf(deviceId);
                // Unlike the channel path, ids of 1000000 and up are looked up directly by id,
                // with no offset subtracted.
                if(id >= 1000000){
                    DeviceEntity deviceEntity =  DeviceDao.getInstance(context, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(id);
                    if(deviceEntity != null) {
                        isPaas = deviceEntity.getDevPlatform() == 2;
                        device = deviceEntity.toDevice();
                    }
                }else{
                    device = DeviceManager.instance().getDeviceByID(id);
                }

                if (device == null || isPaas) {
                    EventBus.getDefault().post(new VKEvent(0, id, ""));
                    return;
                }
                if(device.getId() >= 1000000){
                    String token = ProviderManager.getAccountProvider().getLoginPassword();
                    String devicePwd = Easy4IpComponentApi.instance()
                            .AesDecrypt256(token, device.getPassWord());
                    device.setPassWord(devicePwd);
                }
                LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                if(loginHandle.handle == 0){
                    LogHelper.d("dmssopt", "BasePreviewPresenter, login device failed...", null);
                    EventBus.getDefault().post(new VKEvent(0, id, ""));
                    return;
                }
                NET_MEDIA_ENCRYPT_INFO in = new NET_MEDIA_ENCRYPT_INFO();
                int emCfgOpType = 9;
                int nChannelID = -1;
                LogHelper.d("dmssopt", "BasePreviewPresenter, before call GetConfig...", null);
                boolean bRet = INetSDK.GetConfig(loginHandle.handle, emCfgOpType, nChannelID, in, 5*1000, null);
                LogHelper.d("dmssopt", "BasePreviewPresenter, after call GetConfig...", null);
                // 检查返回值
                if (bRet)
                {
                    LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig output: " + in.toString(), null);
                    if(in.bKeyFrameEncryptEnable == false) {
                        LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt DISABLE", null);
                        EventBus.getDefault().post(new VKEvent(0, id, ""));
                        return;
                    } else {
                        LogHelper.d("dmssopt", "BasePreviewPresenter, frame encrypt ENABLE", null);
                    }
                }
                else //失败
                {
                    String err = Integer.toHexString(INetSDK.GetLastError());
                    LogHelper.d("dmssopt", "BasePreviewPresenter, GetConfig return error:" + err, null);
                    if(err.equals("80000015")) {
                        EventBus.getDefault().post(new VKEvent(0, id, ""));
                        return;
                    }
                }

                NET_IN_GET_VKINFO getIn = new NET_IN_GET_VKINFO();
                getIn.nChannelID = 0;
                NET_OUT_GET_VKINFO getOut = new NET_OUT_GET_VKINFO();
                LogHelper.d("dmssopt", "VKManager.addTask, before call GetVK...", null);
                bRet = INetSDK.GetVK(loginHandle.handle, getIn, getOut, 5*1000);
                LogHelper.d("dmssopt", "VKManager.addTask, after call GetVK...", null);

                if (!bRet) {
                    EventBus.getDefault().post(new VKEvent(0, id, "getcapsbutclosed"));
                    return;
                }
                String vk = StringUtility.getVk(getOut.stuVKInfo.szVKID, getOut.stuVKInfo.szVK);
                EventBus.getDefault().post(new VKEvent(0, id, vk));

                NET_IN_ATTACH_VK stAttachIn = new NET_IN_ATTACH_VK();
                stAttachIn.nChannelID = 0;
                stAttachIn.cbAttachVK = VKManager.this;
                NET_OUT_ATTACH_VK stAttachOut = new NET_OUT_ATTACH_VK();
                LogHelper.d("dmssopt", "VKManager, before call AttachVK...", null);
                long lAttachHandle = INetSDK.AttachVK(loginHandle.handle, stAttachIn, stAttachOut, 5*1000);
                LogHelper.d("dmssopt", "VKManager, after call AttachVK...", null);
                if(lAttachHandle != 0){
                    // Only this put takes the lock. The SDK calls above run unlocked on the Rx
                    // pool thread.
                    synchronized (VKManager.class) {
                        deviceAttachCache.put(id, loginHandle.handle + "," + lAttachHandle);
                    }
                }
            }
        };

        mRxThread.createThreadWithThreadPool(baseRxOnSubscribe);

    }

    /**
     * channelid is an Integer, so LinkedList.remove(Object) removes the first entry equal to that
     * id, not an index.
     */
    public void removeTask(Integer channelid) {
        pool.execute(new Runnable(){
            @Override
            public void run() {
                synchronized (VKManager.class){
                    tasks.remove(channelid);
                }
            }
        });
    }

    public void removeCahce(Integer channelid){
        pool.execute(new Runnable(){
            @Override
            public void run() {
                synchronized (VKManager.class){
                    vkCache.remove(channelid);
                }
            }
        });
    }

    /**
     * Only channel subscriptions are released here, and device entries are untouched. The entry is
     * removed and detached only when the stored value splits into exactly two parts.
     */
    public void detachVK(Integer channelid){
        pool.execute(new Runnable(){
            @Override
            public void run() {
                synchronized (VKManager.class){
                    String attach = attackCahce.get(channelid);
                    if (attach == null) {
                        return;
                    }
                    String[] arr = attach.split(",");
                    if(arr.length == 2) {
                        long attid = Long.parseLong(arr[1]);
                        attackCahce.remove(channelid);
                        INetSDK.DetachVK(attid, 5 * 1000);
                    }
                }
            }
        });
    }

}
