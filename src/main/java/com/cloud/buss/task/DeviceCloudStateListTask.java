/*
 * Refreshes the cloud-storage state of the channels of every device stored locally for the user.
 * doInBackground posts a query-in-progress event, then asks Easy4IpComponentApi for each device's
 * package JSON. Each listed channel is classified into one of the four state constants and written
 * back through ChannelDao. The task returns null, so results reach callers only through the
 * channel table and the query-over event that onPostExecute posts.
 */
package com.cloud.buss.task;

import android.content.Context;
import android.os.AsyncTask;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.eventbus.event.QueryDeviceCloudStateEvent;
import com.mm.easy4IpApi.Easy4IpComponentApi;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 云存储状态拉取任务
 */
public class DeviceCloudStateListTask extends AsyncTask<String, String, Integer> {
    private Context mContext;
    private String mUserName;

    /**
     * State codes stored on each ChannelEntity: 1 not opened, 2 active, 3 expired, 4 bought but
     * not yet in effect.
     */
    public static int CLOUD_NOT_OPEN = 1;
    public static int CLOUD_NORMAL = 2;
    public static int CLOUD_EXPIRED = 3;
    public static int CLOUD_NOT_USED = 4;

    public DeviceCloudStateListTask(Context context, String userName) {

        mContext = context;
        mUserName = userName;
    }

    @Override
    protected Integer doInBackground(String... params) {
        EventBus.getDefault().post(new QueryDeviceCloudStateEvent("CODE_QUERY_ING"));
        onGetAllDeviceCloudPackage();
        return null;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);
        EventBus.getDefault().post(new QueryDeviceCloudStateEvent("CODE_QUERY_OVER"));
    }

    private void onGetAllDeviceCloudPackage() {
        ChannelDao channelDao = ChannelDao.getInstance(mContext,mUserName);
        JSONObject obj;
        String result;
        int channelID;
        int cloudState;
        DeviceDao deviceDao = DeviceDao.getInstance(mContext,mUserName);
        List<DeviceEntity> deviceEntityList = deviceDao.getALLDeviceList();

        for (DeviceEntity deviceEntity : deviceEntityList) {
            // Always queried with channel 0 and an empty string; the per-channel results come back
            // in the "Channels" array.
            result = Easy4IpComponentApi.instance().GetCloudPackage(deviceEntity.getSN(), 0, "");
            LogHelper.d ("blue",deviceEntity.getSN() + "-channelNum" + 0 + "-result:" + result,null);
            try {
                obj = new JSONObject(result);
                // A missing "Result" reads as 404, so only an explicit 20000 updates anything;
                // other responses leave this device's channels untouched.
                if (obj.optInt("Result", 404) == 20000) {
                    if (obj.has("Channels")) {
                        JSONArray array = obj.getJSONArray("Channels");

                        for (int i = 0; i < array.length(); i++) {
                            // Each channel starts as not opened and stays so when it has no
                            // "Package" entry.
                            cloudState = CLOUD_NOT_OPEN;
                            JSONObject object = array.getJSONObject(i);
                            channelID = object.optInt("ChannelID");
                            if (object.optJSONObject("Package") != null) {
                                // optString returns "" for a missing field, so only an exact "0"
                                // means expired; "12" or a missing value both give CLOUD_NORMAL.
                                String remainDay = object.optJSONObject("Package").optString("RemainingDays");
                                if (!"0".equals(remainDay)) {
                                    cloudState = CLOUD_NORMAL;
                                } else {
                                    cloudState = CLOUD_EXPIRED;
                                }
                            } else if (object.optJSONArray("Package") != null) {
                                //多套餐
                                JSONArray packageArray = object.getJSONArray("Package");
                                boolean hasNotUsedPackage = false;
                                for (int j = 0; j < packageArray.length(); j++) {
                                    JSONObject packageObject = packageArray.getJSONObject(j);
                                    if (packageObject.optInt("Condition") == 1) {
                                        //套餐生效
                                        cloudState = CLOUD_NORMAL;
                                        hasNotUsedPackage = false;
                                        break;
                                    } else if (packageObject.optInt("Condition") == 2) {
                                        //套餐未生效
                                        hasNotUsedPackage = true;
                                    }
                                }
                                if (cloudState != CLOUD_NORMAL) {
                                    if (hasNotUsedPackage) {
                                        cloudState = CLOUD_NOT_USED;
                                    } else {
                                        cloudState = CLOUD_EXPIRED;
                                    }
                                }
                            }


                            // optInt returns 0 for a missing ChannelID, so such entries update
                            // channel 0; negative IDs and channels not stored locally are skipped.
                            if (channelID >= 0) {
                                ChannelEntity channelEntity = channelDao.getChannelBySNAndNum(deviceEntity.getSN(), channelID);
                                if (channelEntity != null) {
                                    channelEntity.setCloudState(cloudState);
                                    channelDao.updateChannel(channelEntity);
                                }
                            }
                        }

                    } else {
                        // A successful reply with no "Channels" array marks every local channel of
                        // the device as not opened.
                        List<ChannelEntity> channelEntityList = channelDao.getChannelListBySN(deviceEntity.getSN());
                        if (channelEntityList != null) {
                            for (ChannelEntity channelEntity : channelEntityList) {
                                channelEntity.setCloudState(CLOUD_NOT_OPEN);
                                channelDao.updateChannel(channelEntity);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse failure only skips this device; the loop continues with the next one.
                e.printStackTrace();
            }
        }

    }
}
