/*
 * Exposes P2P server details and a list of server records, which can be read and replaced through
 * a getter and setter pair.
 */
package com.mm.android.unifiedapimodule.commonApi;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.P2pServerInfo;
import com.mm.android.mobilecommon.entity.ServerInfo;

import java.util.List;

public interface IP2p extends IBaseProvider {
    P2pServerInfo getP2PServerInfo();

    List<ServerInfo> getServerInfos();

    void setServerInfos(List<ServerInfo> infos);
}
