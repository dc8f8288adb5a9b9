/*
 * Serves channel lookups from the current account's local channel and device tables. It opens
 * ChannelDao and DeviceDao on each call with the context stored by init, so init must run before
 * any lookup. A lookup by device and channel number merges the device's ability list into the
 * channel's before converting the record with EnitiyChangeUtil. The latest-message query collects
 * the device's channel numbers as strings.
 */
package com.mm.android.direct.cloud.provider;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.mm.android.direct.cloud.utils.EnitiyChangeUtil;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.UniChannelInfo;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.message.UniChannelLatestMessageParams;
import com.mm.android.mobilecommon.exception.BusinessException;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.android.unifiedapimodule.channel.IChannelCache;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/apiModule/provider/ChannelCacheProvider")
public class ChannelCahceProvider implements IChannelCache<UniChannelInfo> {

    /**
     * Set only by init and null until then; every DAO lookup here passes it.
     */
    Context mContext;


    @Override
    public void uninit() {

    }

    @Override
    public UniChannelInfo getChannelInfoByIndex(String deviceSn, int channelGroup) {
        return null;
    }

    @Override
    public UniChannelLatestMessageParams getChannelLatestMsgParamsBySn(String deviceSn, boolean isGateWay) {
        // The list stays empty when the device has no channel rows or the DAO returns null, so
        // callers get a params object with an empty id list rather than null.
        List<String> channelIds = new ArrayList<>();
        UniChannelLatestMessageParams uniChannelLatestMessageParams = new UniChannelLatestMessageParams();
        uniChannelLatestMessageParams.setDeviceId(deviceSn);
        ChannelDao channelDao = ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        List<ChannelEntity> channelEntities = channelDao.getChannelListBySN(deviceSn);
        if(channelEntities != null){
            for (ChannelEntity info: channelEntities) {
                // Each channel number becomes its decimal string; for example, channel 3 yields
                // "3".
                channelIds.add(info.getNum() + "");
            }
        }
        uniChannelLatestMessageParams.setChannelIds(channelIds);
        return uniChannelLatestMessageParams;
    }

    @Override
    public List<UniChannelInfo> getAllChannelInfoList() throws BusinessException {
        return null;
    }

    @Override
    public UniChannelInfo getChannelInfo(String channelUuid) throws BusinessException {
        String[] data = null;
        UniChannelInfo channelInfo = null;
        if (channelUuid != null) {
            // channelUuid format: deviceSn$shareState$channelNo
            data = channelUuid.split("\\$");
            // Any other part count, such as a plain serial with no separators, leaves the result
            // null. A non-numeric second or third part makes valueOf or parseInt throw
            // NumberFormatException to the caller.
            if (data != null && data.length == 3) {
                channelInfo = getChannel(data[0], Integer.parseInt(data[2]), Integer.valueOf(data[1]));
            }
        }
        return channelInfo;
    }



    private UniChannelInfo getChannel(String deviceSn, int channelNo, int shareState){
        return null;
    }

    @Override
    public UniChannelInfo getChannelInfo(String deviceId, String channelId) throws BusinessException {
        ChannelDao channelDao =  ChannelDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        // channelId must be a decimal string, or Integer.valueOf throws NumberFormatException.
        ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceId, Integer.valueOf(channelId));
        DeviceDao deviceDao =  DeviceDao.getInstance(mContext, ProviderManager.getAccountCustomProvider().getUsername(3));
        DeviceEntity deviceEntity = deviceDao.getDeviceBySN(deviceId);
        // Both records are needed, so a missing channel or a missing device returns null without
        // conversion.
        if (channelEntity == null || null == deviceEntity){
            return null;
        }
        // merge the device abilities into the channel abilities
        if(deviceEntity.getAbility() != null){
            for (String ability : deviceEntity.getAbility().split(",")) {
                // With no channel ability string there is nothing to append to, so the merge stops
                // and the channel keeps null.
                if (channelEntity.getAbility() ==  null){
                    break;
                }
                // Wrapping both sides in commas matches whole tokens only, so "PT" is not found
                // inside "PTZ". For example, channel "A,B" with device "B,C" skips B and ends as
                // "A,B,C".
                if(!("," + channelEntity.getAbility() + ",").contains("," + ability + ",")){
                    channelEntity.setAbility(channelEntity.getAbility()+ ","+ability);
                }
            }
        }
        return EnitiyChangeUtil.channel2UniChannelInfo(channelEntity);
    }

    @Override
    public void init(Context context) {
        // The context is stored as given and reused for every later DAO call.
        mContext = context;
    }
}
