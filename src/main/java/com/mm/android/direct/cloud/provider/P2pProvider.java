/*
 * Supplies P2P connection settings. getP2PServerInfo converts the OEM module's P2P info.
 * getServerInfos returns the server list kept in preferences under "ServerConfig" and fills it
 * with OEM defaults when it is missing or empty. setServerInfos writes the list back under the
 * same key.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.cloud.utils.EnitiyChangeUtil;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.nosaas.oem.P2PInfo;
import com.mm.android.mobilecommon.utils.PreferencesHelper;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.commonApi.IP2p;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/P2PProvider")
public class P2pProvider implements IP2p {
    @Override
    public void init(Context application) {

    }

    @Override
    public void uninit() {

    }

    @Override
    public P2pServerInfo getP2PServerInfo() {
        P2PInfo ip2PInfo = OEMMoudle.instance().getP2pInfo();
        return EnitiyChangeUtil.p2pInfo2P2pServerInfo(ip2PInfo);
    }

    @Override
    public List<ServerInfo> getServerInfos() {
        ArrayList<ServerInfo> serverInfoArray = null;
        Context context = ProviderManager.getAppProvider().getAppContext();
        PreferencesHelper ph = PreferencesHelper.getInstance(context);
        // If no preferences helper is returned, the list stays null and the defaults below are
        // built.
        if (ph != null) {
            // The empty ArrayList is the default when nothing is stored, and the result is cast
            // unchecked to ArrayList.
            serverInfoArray = (ArrayList) ph.getData("ServerConfig", new ArrayList<ServerInfo>());
        }
        // nothing stored yet: build the defaults from the OEM configuration and persist them
        if (serverInfoArray == null || serverInfoArray.isEmpty()) {
            P2PInfo ip2PInfo =  OEMMoudle.instance().getP2pInfo();
            serverInfoArray = new ArrayList<ServerInfo>();
            ServerInfo serverInfo = new ServerInfo();
            serverInfo.setIp(ip2PInfo.getP2PServer());
            serverInfo.setPort(ip2PInfo.getPort());
            serverInfo.setType("p2p");
            serverInfo.setP2pKey(ip2PInfo.getPassword());
            serverInfoArray.add(serverInfo);

            ServerInfo serverInfopss = new ServerInfo();
            // The pss entry gets an empty address and port 0 but shares the P2P password.
            serverInfopss.setIp("");
            serverInfopss.setPort(0);
            serverInfopss.setType("pss");
            serverInfopss.setP2pKey(ip2PInfo.getPassword());
            serverInfoArray.add(serverInfopss);
            // Both push entries are built inside one try. If an OEM push port is not a decimal
            // number, Integer.valueOf throws, the remaining entries are skipped, and the shorter
            // list of 2 or 3 entries is still saved. For example, a non-numeric iOS port leaves
            // only the p2p and pss entries.
            try {
                ServerInfo serverInfoAlarmIOS = new ServerInfo();
                serverInfoAlarmIOS.setIp(OEMMoudle.instance().getIOSPushServer());
                serverInfoAlarmIOS.setPort(Integer.valueOf(OEMMoudle.instance().getIOSPushPort()));
                serverInfoAlarmIOS.setType("p2p-ios-alarm");
                serverInfoAlarmIOS.setP2pKey(ip2PInfo.getPassword());
                serverInfoArray.add(serverInfoAlarmIOS);

                ServerInfo serverInfoAlarmAndroid = new ServerInfo();
                serverInfoAlarmAndroid.setIp(OEMMoudle.instance().getAndroidPushServer());
                serverInfoAlarmAndroid.setPort(Integer.valueOf(OEMMoudle.instance().getAndroidPushPort()));
                serverInfoAlarmAndroid.setType("p2p-android-alarm");
                serverInfoAlarmAndroid.setP2pKey(ip2PInfo.getPassword());
                serverInfoArray.add(serverInfoAlarmAndroid);
            }catch (Exception e){
                e.printStackTrace();
            }
            // The list is persisted through the P2P provider registered in ProviderManager rather
            // than by calling setServerInfos on this instance directly.
            ProviderManager.getP2PProvider().setServerInfos(serverInfoArray);
        }
        return serverInfoArray;
    }

    @Override
    public void setServerInfos(List<ServerInfo> serverInfos) {
        Context context = ProviderManager.getAppProvider().getAppContext();
        PreferencesHelper ph = PreferencesHelper.getInstance(context);
        if (ph != null) {
            // The list is written only when a preferences helper is available; otherwise it is
            // dropped with no error.
            ph.setData("ServerConfig",serverInfos);
        }
    }
}
