/*
 * Sets up a device's mobile push subscriptions through the NetSDK on a handle that is already
 * logged in (hLoginID). Most methods copy register-ID, app and server fields into SDK structs or
 * serialized request bytes, make one blocking SDK call with a fixed timeout, and report the result
 * as a boolean or, on the web-transmit paths, as 0 or the SDK's last error code. The protocol
 * version in the input chooses which struct or serializer is used. The event map (event key to
 * channel list) becomes one subscription slot per entry. The only shared state is the lazily
 * created singleton; the two P2P variants also read server addresses from the provider and OEM
 * settings.
 */
package com.mm.buss.commonmodule.push;

import android.annotation.SuppressLint;

import com.company.NetSDK.INetSDK;
import com.company.NetSDK.NET_IN_ADD_MOBILE_PUSHER_NOTIFICATION;
import com.company.NetSDK.NET_IN_DEL_MOBILE_PUSHER_NOTIFICATION;
import com.company.NetSDK.NET_IN_ENABLE_PUSH_MOBILE_PUSHER;
import com.company.NetSDK.NET_IN_GET_MOBILE_PUSHER_CAPS;
import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY;
import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY_CFG;
import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY_CFG_DEL;
import com.company.NetSDK.NET_MOBILE_PUSH_NOTIFY_DEL;
import com.company.NetSDK.NET_OUT_ADD_MOBILE_PUSHER_NOTIFICATION;
import com.company.NetSDK.NET_OUT_DELETECFG;
import com.company.NetSDK.NET_OUT_DEL_MOBILE_PUSHER_NOTIFICATION;
import com.company.NetSDK.NET_OUT_ENABLE_PUSH_MOBILE_PUSHER;
import com.company.NetSDK.NET_OUT_GET_MOBILE_PUSHER_CAPS;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.mm.params.F6CommonResponse;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarm;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarmStop;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.utility.StringUtility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class holds no per-call state, so the single shared instance can be reused for any login
 * handle.
 */
@SuppressLint("UseValueOf")
public class PushConfigServer {

    /**
     * Holds the singleton; it stays null until the first instance() call.
     */
    private static PushConfigServer pushConfigServer;

    /**
     * Creates the instance on first use and returns that same object on every later call.
     */
    public static PushConfigServer instance() {
        if (pushConfigServer == null) {
            pushConfigServer = new PushConfigServer();
        }
        return pushConfigServer;
    }

    /**
     * Returns four flags in a fixed order: enable push, add notification, delete notification and
     * priority support. Callers index the array by position, so the order must not change.
     */
    public boolean[] getCaps(long hLoginID){
        NET_IN_GET_MOBILE_PUSHER_CAPS stIn = new NET_IN_GET_MOBILE_PUSHER_CAPS();
        NET_OUT_GET_MOBILE_PUSHER_CAPS stOut = new NET_OUT_GET_MOBILE_PUSHER_CAPS();
        // The last argument is the wait timeout. The struct-based calls in this class pass 5000;
        // the web-transmit calls pass 10000.
        boolean ret = INetSDK.GetMobilePusherCaps(hLoginID, stIn, stOut, 5000);
        // On failure it still returns a four-element array of false, so callers can index it
        // without a null or length check.
        return (ret)?(new boolean[]{stOut.bEnablePush,stOut.bAddNotification,stOut.bDelNotification,stOut.bSupportPriority}):new boolean[]{false,false,false,false};
    }

    /**
     * Sends a single flag that turns push on or off and returns the SDK's success value as is.
     */
    public boolean enablePush(long hLoginID,boolean enable){
        NET_IN_ENABLE_PUSH_MOBILE_PUSHER stIn = new NET_IN_ENABLE_PUSH_MOBILE_PUSHER();
        stIn.bEnablePush = enable;
        NET_OUT_ENABLE_PUSH_MOBILE_PUSHER stOut = new NET_OUT_ENABLE_PUSH_MOBILE_PUSHER();
        return INetSDK.EnablePushMobilePusher(hLoginID, stIn, stOut, 5000);
    }

    /**
     * One subscription slot is used per map entry, in the map's iteration order. The array is
     * sized before the loop to the entry count, plus one slot when the extra AlarmLocal entry is
     * needed.
     */
    public boolean addNotification(long hLoginID,IN_PushAlarm inParam){
        // Example: the keys "VideoMotion" with [0,1] and "CoaxialAlarmLocal&X" with [0,-1] give 2
        // entries plus 1 spare slot, so 3 slots in all.
        int nSubscribeCount = inParam.mapPushList.size();
        for (Map.Entry<String, ArrayList<Integer>> entry : inParam.mapPushList.entrySet()) {
            // Only the part of the key before the first '&' is compared. The break means that at
            // most one extra slot is reserved, even when several entries match.
            if ("CoaxialAlarmLocal".equals(entry.getKey().split("&")[0]) && entry.getValue().contains(-1)) {
                nSubscribeCount++;
                break;
            }
        }
        // The count passed here must cover every slot index written below, including the spare
        // AlarmLocal slot used after the loop.
        NET_IN_ADD_MOBILE_PUSHER_NOTIFICATION stIn = new NET_IN_ADD_MOBILE_PUSHER_NOTIFICATION(nSubscribeCount);
        // Fixed server and gateway type values for this path; startNewPushAlarm's version-2 branch
        // uses 3 and 4 instead.
        stIn.emServerType = 2;
        stIn.emPushGatewayType = 4;
        // The long validity period is cast to int, so values outside the int range wrap around.
        stIn.nPeriodOfValidity = (int) inParam.nPeriodOfValidity;
        // Each string is written as UTF-8 into a fixed byte field of the SDK struct.
        StringUtility.StringToByteArray(inParam.strRegisterId, "utf-8", stIn.szRegisterID);
        StringUtility.StringToByteArray(inParam.strAppID, "utf-8", stIn.szAppID);
        StringUtility.StringToByteArray(inParam.strAuthServerAddress, "utf-8", stIn.szAuthServerAddr);
        stIn.nAuthServerPort = inParam.nAuthServerPort;
        StringUtility.StringToByteArray(inParam.strPushServerAddressMain, "utf-8", stIn.stuPushServerMain.szAddress);
        stIn.stuPushServerMain.nPort = inParam.nPushServerPortMain;
        StringUtility.StringToByteArray(inParam.strPushServerAddress, "utf-8", stIn.szPushServerAddr);
        stIn.nPushServerPort = inParam.nPushServerPort;
        StringUtility.StringToByteArray(inParam.strDeveloperEmail, "utf-8", stIn.szUser);
        StringUtility.StringToByteArray(inParam.strDevName, "utf-8", stIn.szDevName);
        StringUtility.StringToByteArray(inParam.strDevID, "utf-8", stIn.szDevID);
        int i=0;
        boolean flag=false;
        // This second pass must visit entries in the same order as the sizing loop. Only the value
        // lists are changed, never the map itself, so the iteration order stays the same.
        for(Map.Entry<String, ArrayList<Integer>> entry: inParam.mapPushList.entrySet()) {
            String[] keys = entry.getKey().split("&");
            //CoaxialAlarmLocal 通道中的 -1 表示额外订阅 AlarmLocal
            if ("CoaxialAlarmLocal".equals(keys[0])&&entry.getValue().contains(-1)){
                // The boxed Integer makes remove() delete the value -1 rather than the element at
                // index -1. Only the first -1 is removed. The caller's list is changed in place,
                // so calling again with the same map no longer reserves the extra slot.
                entry.getValue().remove(new Integer(-1));
                flag=true;
            }
            // The key's first part becomes the event code and an optional second part the
            // sub-code. For example, "CoaxialAlarmLocal&X" gives code "CoaxialAlarmLocal" and
            // sub-code "X"; a key without '&' leaves the sub-code unset.
            StringUtility.StringToByteArray(keys[0], "utf-8", stIn.pstuSubscribes[i].szCode);
            if (keys.length>1){
                StringUtility.StringToByteArray(keys[1], "utf-8", stIn.pstuSubscribes[i].szSubCode);
            }
            // The count is taken after the -1 is removed. For example, [0,-1] becomes [0], so
            // nChnNum is 1 and nIndexs[0] is 0.
            stIn.pstuSubscribes[i].nChnNum = entry.getValue().size();
            // Every channel value is copied into the slot's index array, so a list longer than
            // that array's capacity would overflow it.
            for (int j=0;j<entry.getValue().size();j++){
                stIn.pstuSubscribes[i].nIndexs[j]=entry.getValue().get(j);
            }
            i++;
        }

        // Here i equals the number of map entries, which is exactly the spare slot the first loop
        // reserved. That slot gets code AlarmLocal with no channels.
        if (flag){
            StringUtility.StringToByteArray("AlarmLocal", "utf-8", stIn.pstuSubscribes[i].szCode);
            stIn.pstuSubscribes[i].nChnNum = 0;

        }

        NET_OUT_ADD_MOBILE_PUSHER_NOTIFICATION stOut = new NET_OUT_ADD_MOBILE_PUSHER_NOTIFICATION();
        return INetSDK.AddMobilePusherNotification(hLoginID, stIn, stOut, 5000);
    }
    
    /**
     * Deletion identifies the subscription by register ID and app ID only; no server or event
     * fields are sent.
     */
    public boolean delNotification(long hLoginID,IN_PushAlarm inParam){
        NET_IN_DEL_MOBILE_PUSHER_NOTIFICATION stIn = new NET_IN_DEL_MOBILE_PUSHER_NOTIFICATION();
        StringUtility.StringToByteArray(inParam.strRegisterId, "utf-8", stIn.szRegisterID);
        StringUtility.StringToByteArray(inParam.strAppID, "utf-8", stIn.szAppID);
        NET_OUT_DEL_MOBILE_PUSHER_NOTIFICATION stOut = new NET_OUT_DEL_MOBILE_PUSHER_NOTIFICATION();
        return INetSDK.DelMobilePusherNotification(hLoginID, stIn, stOut, 5000);
    }
    
    /**
     * Returns 0 on success, otherwise the SDK's last error code. A protocol version other than 1,
     * 2 or 3 sends nothing, leaves bRet false and so returns whatever last error the SDK holds.
     */
    public int startPushAlarm(long hLoginID, IN_PushAlarm inParam) {
        boolean bRet = false;
        F6CommonResponse pushSetRep = new F6CommonResponse();
        // A 10 KiB buffer receives the device's reply and is parsed after the call.
        byte[] szOutBuffer = new byte[10 * 1024];

        // Versions 1 and 3 both fill PushSetRequest but serialize it differently (Serialize versus
        // jpushSerialize). Version 2 uses PushSetRequestCfg, which also carries the config name,
        // app ID and no-answered numbers.
        if (inParam.nProtocolVersion == 1) {
            PushSetRequest pushSetReqPDU = new PushSetRequest();
            pushSetReqPDU.m_registerId = inParam.strRegisterId;
            pushSetReqPDU.m_periodOfValidity = inParam.nPeriodOfValidity;
            pushSetReqPDU.m_email = inParam.strDeveloperEmail;
            pushSetReqPDU.m_passWord = inParam.strDeveloperPassword;
            pushSetReqPDU.m_pushList = inParam.mapPushList;
            pushSetReqPDU.m_strAuthServerAddr = inParam.strAuthServerAddress;
            pushSetReqPDU.m_nAuthServerPort = inParam.nAuthServerPort;
            pushSetReqPDU.m_strPushServerAddr = inParam.strPushServerAddress;
            pushSetReqPDU.m_strPushServerAddrMain = inParam.strPushServerAddressMain;
            pushSetReqPDU.m_nPushServerPort = inParam.nPushServerPort;
            pushSetReqPDU.m_nPushServerPortMain = inParam.nPushServerPortMain;
            pushSetReqPDU.m_strDevName = inParam.strDevName;
            pushSetReqPDU.m_strDevID = inParam.strDevID;
            byte[] szInBuffer = pushSetReqPDU.Serialize();
            bRet = INetSDK.TransmitInfoForWeb(hLoginID, szInBuffer, szOutBuffer, 10000);

        } else if (inParam.nProtocolVersion == 2) {
            PushSetRequestCfg pushSetReqPDU = new PushSetRequestCfg();
            pushSetReqPDU.m_configNmae = inParam.strConfigName;
            pushSetReqPDU.m_registerId = inParam.strRegisterId;
            pushSetReqPDU.m_periodOfValidity = inParam.nPeriodOfValidity;
            pushSetReqPDU.m_email = inParam.strDeveloperEmail;
            pushSetReqPDU.m_passWord = inParam.strDeveloperPassword;
            pushSetReqPDU.m_pushList = inParam.mapPushList;
            pushSetReqPDU.m_strAuthServerAddr = inParam.strAuthServerAddress;
            pushSetReqPDU.m_nAuthServerPort = inParam.nAuthServerPort;
            pushSetReqPDU.m_strPushServerAddr = inParam.strPushServerAddress;
            pushSetReqPDU.m_strPushServerAddrMain = inParam.strPushServerAddressMain;
            pushSetReqPDU.m_nPushServerPort = inParam.nPushServerPort;
            pushSetReqPDU.m_nPushServerPortMain = inParam.nPushServerPortMain;
            pushSetReqPDU.m_strDevName = inParam.strDevName;
            pushSetReqPDU.m_strDevID = inParam.strDevID;
            pushSetReqPDU.m_strAPPID = inParam.strAppID;
            pushSetReqPDU.m_strNoAnsweredNumbers = inParam.strNoAnsweredNumbers;

            byte[] szInBuffer = pushSetReqPDU.Serialize();
            bRet = INetSDK.TransmitInfoForWeb(hLoginID, szInBuffer, szOutBuffer, 10000);

        } else if(inParam.nProtocolVersion == 3) {
            PushSetRequest pushSetReqPDU = new PushSetRequest();
            pushSetReqPDU.m_registerId = inParam.strRegisterId;
            pushSetReqPDU.m_periodOfValidity = inParam.nPeriodOfValidity;
            pushSetReqPDU.m_email = inParam.strDeveloperEmail;
            pushSetReqPDU.m_passWord = inParam.strDeveloperPassword;
            pushSetReqPDU.m_pushList = inParam.mapPushList;
            pushSetReqPDU.m_strAuthServerAddr = inParam.strAuthServerAddress;
            pushSetReqPDU.m_nAuthServerPort = inParam.nAuthServerPort;
            pushSetReqPDU.m_strPushServerAddr = inParam.strPushServerAddress;
            pushSetReqPDU.m_strPushServerAddrMain = inParam.strPushServerAddressMain;
            pushSetReqPDU.m_nPushServerPort = inParam.nPushServerPort;
            pushSetReqPDU.m_nPushServerPortMain = inParam.nPushServerPortMain;
            pushSetReqPDU.m_strDevName = inParam.strDevName;
            pushSetReqPDU.m_strDevID = inParam.strDevID;
            byte[] szInBuffer = pushSetReqPDU.jpushSerialize();
            bRet = INetSDK.TransmitInfoForWeb(hLoginID, szInBuffer, szOutBuffer, 10000);

        }
        pushSetRep.Deserialize(szOutBuffer);
        if (!bRet) {
            // Only the low 16 bits of the error go into the log line; the return below passes the
            // full unmasked value.
            int err = INetSDK.GetLastError()&0xffff;
            LogHelper.d("push", "\u7481\u3224\u69c4\u6fb6\u8fab\u89e6\u951b\u5c84\u654a\u7487\ue21c\u721c\u951b\ufffd" + err, null);
            return INetSDK.GetLastError();
        }
        return 0;
    }

    /**
     * Returns 0 on success or the SDK's last error code, like startPushAlarm. The protocol version
     * is passed inside the serialized delete request rather than choosing a branch here.
     */
    public int stopPushAlarm(long hLoginID,IN_PushAlarmStop inParam) {

        F6CommonResponse pushDelRes = new F6CommonResponse();
        PushDelRequest pushDelReq = new PushDelRequest();
        byte[] szBuffer = new byte[10 * 1024];

        try {
            // The register ID may arrive as a JSON object holding a "token" field. If parsing
            // fails or the field is missing, a JSONException is caught and the original string is
            // kept. On success the caller's field is overwritten with the token.
            JSONObject registId = new JSONObject(inParam.strRegisterID);
            inParam.strRegisterID = registId.getString("token");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushDelReq.m_strRegisterId = inParam.strRegisterID;
        pushDelReq.m_strAPPID = inParam.strAppID;
        pushDelReq.nProtocolVersion = inParam.nProtocolVersion;
        byte[] szInBuffer = pushDelReq.Serialize();
        // Uses the same 10000 timeout as startPushAlarm; the reply is parsed into pushDelRes
        // whether or not the call succeeded.
        boolean bRet = INetSDK.TransmitInfoForWeb(hLoginID, szInBuffer, szBuffer, 10000);
        pushDelRes.Deserialize(szBuffer);
        if (!bRet) {
            return INetSDK.GetLastError();
        }               
        return 0;
    }

    /**
     * Handles only protocol versions 1 and 2; any other version returns false without calling the
     * SDK.
     */
    public boolean startNewPushAlarm(long hLoginID, IN_PushAlarm inParam){
        int eventCount = inParam.mapPushList.size();

        boolean bRet = false;
        if (inParam.nProtocolVersion == 1){
            // Every map entry fills one slot with the same code, 344. The map keys are never read;
            // only the channel lists are copied.
            NET_MOBILE_PUSH_NOTIFY stNotifyCfg = new NET_MOBILE_PUSH_NOTIFY(eventCount);
            stNotifyCfg.emServerType = 2;
            stNotifyCfg.nPeriodOfValidity = (int) inParam.nPeriodOfValidity;
            StringUtility.StringToByteArray(inParam.strRegisterId, "utf-8", stNotifyCfg.szRegisterID);
            StringUtility.StringToByteArray(inParam.strAuthServerAddress, "utf-8", stNotifyCfg.szAuthServerAddr);
            stNotifyCfg.nAuthServerPort = inParam.nAuthServerPort;
            StringUtility.StringToByteArray(inParam.strPushServerAddressMain, "utf-8", stNotifyCfg.stuPushServerMain.szAddress);
            stNotifyCfg.stuPushServerMain.nPort = inParam.nPushServerPortMain;
            StringUtility.StringToByteArray(inParam.strPushServerAddress, "utf-8", stNotifyCfg.szPushServerAddr);
            stNotifyCfg.nPushServerPort = inParam.nPushServerPort;
            StringUtility.StringToByteArray(inParam.strDeveloperEmail, "utf-8", stNotifyCfg.szUser);
            StringUtility.StringToByteArray(inParam.strDevName, "utf-8", stNotifyCfg.szDevName);
            StringUtility.StringToByteArray(inParam.strDevID, "utf-8", stNotifyCfg.szDevID);

            Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = inParam.mapPushList.entrySet()
                  .iterator();
          int i = 0;
          while (iterator.hasNext()) {
              Map.Entry<String, ArrayList<Integer>> entry = iterator.next();
              stNotifyCfg.pstuSubscribes[i].nCode = 344;
              // The list is wrapped in a JSONArray and read back with getInt. An element that is
              // not a number makes getInt throw; the exception is logged and that index keeps its
              // default value, while still being counted in nChnNum.
              JSONArray jArray = new JSONArray(entry.getValue());
              stNotifyCfg.pstuSubscribes[i].nChnNum = jArray.length();
              for (int j = 0; j < jArray.length(); j++) {
                  try {
                      stNotifyCfg.pstuSubscribes[i].nIndexs[j] = jArray.getInt(j);
                  } catch (JSONException e) {
                      LogHelper.d("push", "\u7459\uff46\u703d\u7481\u3224\u69c4\u9428\u52ef\ufffd\u6c36\u4ebe\u9351\u6d2a\u654a", null);
                      e.printStackTrace();
                  }
              }
              i++; 
          }
          Integer stuErr = new Integer(0);
          Integer stuRes = new Integer(0);
          bRet = INetSDK.SetMobilePushNotify(hLoginID, stNotifyCfg, stuErr, stuRes, 5000);
          if (!bRet) {
              LogHelper.d("push", "SetMobilePushNotify failed", null);
          }
        } else if (inParam.nProtocolVersion == 2) {
            // Compared with version 1, this struct adds the app ID and the no-answered numbers,
            // and sets no backup push server and no user name.
            NET_MOBILE_PUSH_NOTIFY_CFG stNotifyCfg = new NET_MOBILE_PUSH_NOTIFY_CFG(eventCount);
            stNotifyCfg.emServerType = 3;
            stNotifyCfg.emPushGatewayType = 4;
            stNotifyCfg.nPeriodOfValidity = (int) inParam.nPeriodOfValidity;
            StringUtility.StringToByteArray(inParam.strRegisterId, "utf-8", stNotifyCfg.szRegisterID);
            StringUtility.StringToByteArray(inParam.strAppID, "utf-8", stNotifyCfg.szAppID); 
            StringUtility.StringToByteArray(inParam.strAuthServerAddress, "utf-8", stNotifyCfg.szAuthServerAddr);
            stNotifyCfg.nAuthServerPort = inParam.nAuthServerPort;
            StringUtility.StringToByteArray(inParam.strPushServerAddress, "utf-8", stNotifyCfg.szPushServerAddr);
            stNotifyCfg.nPushServerPort = inParam.nPushServerPort;
            StringUtility.StringToByteArray(inParam.strDevName, "utf-8", stNotifyCfg.szDevName);
            StringUtility.StringToByteArray(inParam.strDevID, "utf-8", stNotifyCfg.szDevID);
            // The no-answered numbers go only into the first slot and are written before the loop
            // fills that slot's code and channels, so at least one map entry is expected.
            StringUtility.StringToByteArray(inParam.strNoAnsweredNumbers, "utf-8", stNotifyCfg.pstuSubscribes[0].szNumber);

            Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = inParam.mapPushList.entrySet()
                  .iterator();
          int i = 0;
          while (iterator.hasNext()) {
              Map.Entry<String, ArrayList<Integer>> entry = iterator.next();
              stNotifyCfg.pstuSubscribes[i].nCode = 344;
              JSONArray jArray = new JSONArray(entry.getValue());
              stNotifyCfg.pstuSubscribes[i].nChnNum = jArray.length();
              for (int j = 0; j < jArray.length(); j++) {
                  try {
                      stNotifyCfg.pstuSubscribes[i].nIndexs[j] = jArray.getInt(j);
                  } catch (JSONException e) {
                      LogHelper.d("push", "\u7459\uff46\u703d\u7481\u3224\u69c4\u9428\u52ef\ufffd\u6c36\u4ebe\u9351\u6d2a\u654a", null);
                      e.printStackTrace();
                  }
              }
              i++;
          }
          Integer stuErr = new Integer(0);
          Integer stuRes = new Integer(0);
          bRet = INetSDK.SetMobilePushNotifyCfg(hLoginID, stNotifyCfg, stuErr, stuRes, 5000);
          if (!bRet) {
              LogHelper.d("push", "SetMobilePushNotifyCfg failed", null);
          }
      }
        return bRet;
    }

    /**
     * Version 1 deletes by register ID alone. Every other version uses the config delete, which
     * also sends the app ID. Failure is logged and returned as false.
     */
    public boolean stopNewPushAlarm(long hLoginID, IN_PushAlarmStop inParam){
        boolean bRet = false;
        if (inParam.nProtocolVersion == 1) {
            NET_MOBILE_PUSH_NOTIFY_DEL stInCfg = new NET_MOBILE_PUSH_NOTIFY_DEL();
            StringUtility.StringToByteArray(inParam.strRegisterID, "utf-8", stInCfg.szRegisterID);
            NET_OUT_DELETECFG stOutCfg = new NET_OUT_DELETECFG();
            bRet = INetSDK.DelMobilePushNotify(hLoginID, stInCfg, stOutCfg, 5000);
        }else{
            NET_MOBILE_PUSH_NOTIFY_CFG_DEL stInCfg = new NET_MOBILE_PUSH_NOTIFY_CFG_DEL();
            StringUtility.StringToByteArray(inParam.strRegisterID, "utf-8", stInCfg.szRegisterID);
            StringUtility.StringToByteArray(inParam.strAppID, "utf-8", stInCfg.szAppID); 
            NET_OUT_DELETECFG stOutCfg = new NET_OUT_DELETECFG();
            bRet = INetSDK.DelMobilePushNotifyCfg(hLoginID, stInCfg, stOutCfg, 5000);
        }
        if (!bRet) {
            LogHelper.d("push", "DeleteDevConfig failed", null);
        }
        return bRet;
    }


    /**
     * Android P2P variant: it works out the push host and port itself instead of reading them from
     * an IN_PushAlarm, and subscribes only the three event keys it recognizes.
     */
    public boolean startNewPushAlarm(long hLoginID, String registerID, long nPeriodOfValidity, Map<String, ArrayList<Integer>> pushList, String deviceUID, String deviceName) {

        List<ServerInfo> serverInfoList = ProviderManager.getP2PProvider().getServerInfos();
        // OEM settings supply the defaults. If the OEM port string is null or not a number,
        // Integer.valueOf throws, the exception is caught and the port stays 15900.
        String address = OEMMoudle.instance().getAndroidPushServer();
        int port = 15900;
        try {
            port = Integer.valueOf(OEMMoudle.instance().getAndroidPushPort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String typeName = "p2p-android-alarm";
        // The first ServerInfo whose type equals typeName replaces both the address and the port;
        // if none matches, the OEM defaults remain.
        if (serverInfoList != null && !serverInfoList.isEmpty()){
            Iterator<ServerInfo> iterator = serverInfoList.iterator();
            while (iterator.hasNext()) {
                ServerInfo serverInfo = iterator.next();
                if (serverInfo.getType().equals(typeName)){
                  address = serverInfo.getIp();
                  port = serverInfo.getPort();
                  break;
                }
            }
        }
        // The host is placed between the https scheme and fixed paths. The auth server, push
        // server and backup push server all use the same port.
        String strAuthServerAddress = "https://"+address+"/accounts/ClientLogin";
        String strPushServerAddress = "https://"+address+"/gcm/send";
        String strPushServerAddressMain = "https://"+address+"/gcm/send";

        int eventCount = pushList.size();
        // The array is sized to every map entry, but only recognized keys with non-empty lists use
        // a slot, so some slots may stay unfilled.
        NET_MOBILE_PUSH_NOTIFY stNotify = new NET_MOBILE_PUSH_NOTIFY(eventCount);
        StringUtility.StringToByteArray(registerID, "utf-8", stNotify.szRegisterID); //注册的唯一ID
        //推送服务器类型
        stNotify.emServerType = 2;
        //注册Id有效期
        stNotify.nPeriodOfValidity = (int) nPeriodOfValidity;
        //鉴权服务器地址
        StringUtility.StringToByteArray(strAuthServerAddress, "utf-8", stNotify.szAuthServerAddr);
        stNotify.nAuthServerPort = port;
        //推送服务器地址
        StringUtility.StringToByteArray(strPushServerAddress, "utf-8", stNotify.szPushServerAddr);
        stNotify.nPushServerPort = port;
        //备份推送服务器地址
        StringUtility.StringToByteArray(strPushServerAddressMain, "utf-8", stNotify.stuPushServerMain.szAddress);
        stNotify.stuPushServerMain.nPort = port;
        //设备的名称，便于后续识别
        StringUtility.StringToByteArray(deviceName, "utf-8", stNotify.szDevName);
        //设备唯一标识
        StringUtility.StringToByteArray(deviceUID, "utf-8", stNotify.szDevID);
        //开发者用户名
        StringUtility.StringToByteArray(OEMMoudle.instance().getApiKey(), "utf-8", stNotify.szUser);
        //开发者密码
        StringUtility.StringToByteArray("", "utf-8", stNotify.szPassword);


        // Keys other than VideoMotion, AlarmLocal and AlarmIPC are skipped. A null or empty
        // channel list is also skipped and does not advance i, so filled slots stay contiguous
        // from index 0.
        Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = pushList.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<Integer>> entry = iterator.next();
            if (entry.getKey().equals("VideoMotion")) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    stNotify.pstuSubscribes[i].nCode = 284;//动检
                    stNotify.pstuSubscribes[i].emSubCode = -1;
                    stNotify.pstuSubscribes[i].nChnNum = entry.getValue().size();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        stNotify.pstuSubscribes[i].nIndexs[j] = entry.getValue().get(j);
                        }
                    i++;
                }
            } else if (entry.getKey().equals("AlarmLocal")) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    stNotify.pstuSubscribes[i].nCode = 285;//报警
                    stNotify.pstuSubscribes[i].emSubCode = -1;
                    stNotify.pstuSubscribes[i].nChnNum = entry.getValue().size();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        stNotify.pstuSubscribes[i].nIndexs[j] = entry.getValue().get(j);
                        }
                    i++;
                }
            } else if (entry.getKey().equals("AlarmIPC")) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    stNotify.pstuSubscribes[i].nCode = 370;//IPC报警
                    stNotify.pstuSubscribes[i].emSubCode = -1;
                    stNotify.pstuSubscribes[i].nChnNum = entry.getValue().size();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        stNotify.pstuSubscribes[i].nIndexs[j] = entry.getValue().get(j);
                        }
                    i++;
                }
            }
        }
        // Tells the SDK how many slots are really filled. Example: {VideoMotion:[0,1], Other:[2],
        // AlarmLocal:[]} allocates 3 slots but fills only 1, so nSubScribeMax is 1.
        stNotify.nSubScribeMax = i;
        Integer stuErr = new Integer(0);
        Integer stuRes = new Integer(0);
        // The SDK result is returned without a log line, unlike the iOS variant.
        boolean bRet = INetSDK.SetMobileSubscribe(hLoginID, stNotify, stuErr, stuRes, 5000);
        return bRet;
    }
    
    /**
     * iOS counterpart of the P2P startNewPushAlarm. It differs in its defaults (port 15901, type
     * "p2p-ios-alarm"), in server type 1, and in using the bare address with no URL path. No auth
     * server is set, and the user field is the fixed string "ios".
     */
    public boolean startIOSNewPushAlarm(long hLoginID, String registerID, long nPeriodOfValidity, Map<String, ArrayList<Integer>> pushList, String deviceUID, String deviceName) {

        List<ServerInfo> serverInfoList = ProviderManager.getP2PProvider().getServerInfos();
        String address = OEMMoudle.instance().getIOSPushServerAddr();
        int port = 15901;
        // As in the Android variant, an OEM port that cannot be parsed leaves the default 15901 in
        // place.
        try {
            port = Integer.valueOf(OEMMoudle.instance().getIOSPushServerPort());
        } catch (Exception e) {
            e.printStackTrace();
        }
        String typeName = "p2p-ios-alarm";
        if (serverInfoList != null && !serverInfoList.isEmpty()){
            Iterator<ServerInfo> iterator = serverInfoList.iterator();
            while (iterator.hasNext()) {
                ServerInfo serverInfo = iterator.next();
                if (serverInfo.getType().equals(typeName)){
                  address = serverInfo.getIp();
                  port = serverInfo.getPort();
                  break;
                }
            }
        }
        int eventCount = pushList.size();
        NET_MOBILE_PUSH_NOTIFY stNotify = new NET_MOBILE_PUSH_NOTIFY(eventCount);
        stNotify.emServerType = 1;
        stNotify.nPeriodOfValidity = (int) nPeriodOfValidity;
        StringUtility.StringToByteArray(registerID, "utf-8", stNotify.szRegisterID); //注册的唯一ID
        // Only this variant sets the redirect server. The same address and port also go to the
        // main and regular push server fields below.
        StringUtility.StringToByteArray(address, "utf-8", stNotify.stuPushRedirectServer.szAddress);
        stNotify.stuPushRedirectServer.nPort = port;
        StringUtility.StringToByteArray(address, "utf-8", stNotify.stuPushServerMain.szAddress);
        stNotify.stuPushServerMain.nPort = port;
        StringUtility.StringToByteArray(address, "utf-8", stNotify.szPushServerAddr);
        stNotify.nPushServerPort = port;
        StringUtility.StringToByteArray("ios", "utf-8", stNotify.szUser);
        //设备的名称，便于后续识别
        StringUtility.StringToByteArray(deviceName, "utf-8", stNotify.szDevName);
        //设备唯一标识
        StringUtility.StringToByteArray(deviceUID, "utf-8", stNotify.szDevID);


        // Slot filling works as in the Android variant: three recognized keys, non-empty lists
        // only, with i counting the filled slots.
        Iterator<Map.Entry<String, ArrayList<Integer>>> iterator = pushList.entrySet().iterator();
        int i = 0;
        while (iterator.hasNext()) {
            Map.Entry<String, ArrayList<Integer>> entry = iterator.next();
            if (entry.getKey().equals("VideoMotion")) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    stNotify.pstuSubscribes[i].nCode = 284;//动检
                    stNotify.pstuSubscribes[i].emSubCode = -1;
                    stNotify.pstuSubscribes[i].nChnNum = entry.getValue().size();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        stNotify.pstuSubscribes[i].nIndexs[j] = entry.getValue().get(j);
                        }
                    i++;
                }
            } else if (entry.getKey().equals("AlarmLocal")) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    stNotify.pstuSubscribes[i].nCode = 285;//报警
                    stNotify.pstuSubscribes[i].emSubCode = -1;
                    stNotify.pstuSubscribes[i].nChnNum = entry.getValue().size();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        stNotify.pstuSubscribes[i].nIndexs[j] = entry.getValue().get(j);
                        }
                    i++;
                }
            } else if (entry.getKey().equals("AlarmIPC")) {
                if (entry.getValue() != null && entry.getValue().size() > 0) {
                    stNotify.pstuSubscribes[i].nCode = 370;//IPC报警
                    stNotify.pstuSubscribes[i].emSubCode = -1;
                    stNotify.pstuSubscribes[i].nChnNum = entry.getValue().size();
                    for (int j = 0; j < entry.getValue().size(); j++) {
                        stNotify.pstuSubscribes[i].nIndexs[j] = entry.getValue().get(j);
                        }
                    i++;
                }
            }
        }
        // As in the Android variant, only the first i slots are reported as filled.
        stNotify.nSubScribeMax = i;
        Integer stuErr = new Integer(0);
        Integer stuRes = new Integer(0);
        boolean bRet = INetSDK.SetMobileSubscribe(hLoginID, stNotify, stuErr, stuRes, 5000);
      // The failure log shares its text with the Android protocol-1 path, so the log line alone
      // does not show which method failed.
      if (!bRet) {
          LogHelper.d("push", "SetMobilePushNotify failed", null);
      }
        return bRet;
    }
}
