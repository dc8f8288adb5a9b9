/*
 * Looks up cached channels of type T: the whole list, one channel by uuid, by device and channel
 * ids, or by device serial and channel group, plus a device's latest-message parameters; three of
 * these lookups declare BusinessException.
 */
package com.mm.android.unifiedapimodule.channel;

import com.mm.android.mobilecommon.base.IBaseProvider;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.exception.BusinessException;

import java.util.List;

/**
 * The channels of the account's devices, as kept in the local cache.
 */
public interface IChannelCache<T extends UniChannelInfo> extends IBaseProvider {

    List<T> getAllChannelInfoList() throws BusinessException;

    T getChannelInfo(String channelUuid) throws BusinessException;

    T getChannelInfo(String deviceId, String channelId) throws BusinessException;

    T getChannelInfoByIndex(String deviceSn, int channelGroup);

    UniChannelLatestMessageParams getChannelLatestMsgParamsBySn(String deviceSn, boolean isGateWay);
}
