/*
 * Takes a "::"-separated alarm message string from the launching Intent and shows it on the view.
 * It fills in the device-channel title and time, then reads a JSON event detail for the
 * temperature and two picture paths. It shows the temperature and starts a download task, whose
 * callback hands the picture results back to the view. mDevice, found by the id in field 1, is
 * shared by the parser, the download task and getDevice().
 */
package com.mm.android.messagemodule.phone.presenter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.messagemodule.common.AnatomyTempDetectDownLoadTask;
import com.mm.android.messagemodule.phone.constract.AnatomyTempDetectConstract;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mvp.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

public class AnatomyTempDetectPresenter<T extends AnatomyTempDetectConstract.View> extends BasePresenter<T>
        implements AnatomyTempDetectConstract.Presenter, AnatomyTempDetectDownLoadTask.RemoteDownLoadResult {

    private Context mContext;
    private String msg;//传过来的字符串

    private Device mDevice;//根据传递来的字符串查询到的device

    public AnatomyTempDetectPresenter(T view, Context context) {
        super(view);
        this.mContext = context;

    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);

        if (intent != null) {
            // The "msg" extra must be present; parseEventDetail splits it without a null check.
            msg = intent.getStringExtra("msg");
            parseEventDetail(msg);
        }
    }


    /**
     * Uses fields 0 (device name), 1 (device id), 2 (channel number), 4 (time) and 10 (JSON
     * detail), so the string needs at least eleven fields, and fields 1 and 2 must parse as
     * integers.
     */
    private void parseEventDetail(String msg) {

        // 消息各字段以"::"分隔
        String[] message = msg.split("::");
        String deviceName = message[0];
        // Stays empty when the device or channel is not found, so the title becomes e.g. "Door-".
        String channelName = "";
        mDevice = DeviceManager.instance().getDeviceByID(Integer.valueOf(message[1]));//传递来的是int类型的id，所以使用通过id查找的方法
        if (mDevice != null) {
            Channel channel = ChannelManager.instance().getChannelByDIDAndNum(mDevice.getId(), Integer.valueOf(message[2]));
            if (channel != null) {
                channelName = channel.getName();
            }

        }

        String time = message[4];
        mView.get().updateNormalInfo(deviceName + "-" + channelName, time);

        LogHelper.d("blue", "eventDetail = " + message[10], (StackTraceElement) null);
        // Temperature and pictures are handled only when the JSON field is non-empty; otherwise
        // the view gets only the title and time.
        if (!TextUtils.isEmpty(message[10])) {
            String bigPicUrl = "";
            String smallPicUrl = "";
            // Each key missing from the JSON keeps its default: empty path, 0 temperature, type 0,
            // unit 0 (Celsius).
            double temperNum = 0;
            int temperType = 0;
            int temperUnit = 0;
            try {
                JSONObject eventDetail = new JSONObject(message[10]);

                if (eventDetail.has("VisSceneImagePath")) {
                    bigPicUrl = eventDetail.getString("VisSceneImagePath");
                }

                if (eventDetail.has("ObjPath")) {
                    smallPicUrl = eventDetail.getString("ObjPath");
                }

                if (eventDetail.has("HighTemp")) {
                    temperNum = eventDetail.getDouble("HighTemp");
                }

                if (eventDetail.has("TempType")) {
                    temperType = eventDetail.getInt("TempType");
                }

                /**
                 * 0：℃
                 * 1：℉
                 * 2：K
                 *
                 */
                if (eventDetail.has("TempUnit")) {
                    temperUnit = eventDetail.getInt("TempUnit");
                }

                // 保留一位小数
                String temperNumTemp = String.format("%.1f", temperNum);
                // A unit code other than 0, 1 or 2 leaves the number with no suffix.
                String unit = "";
                if (temperUnit == 0) {
                    unit = "℃";
                } else if (temperUnit == 1) {
                    unit = "℉";
                } else if (temperUnit == 2) {
                    unit = "K";
                }

                mView.get().updateTemperNum(temperNumTemp + unit, temperType);

                // Pictures are fetched only when the device was found; the task reports back
                // through OnRemoteDownLoadResult on this presenter.
                if (mDevice != null) {
                    AnatomyTempDetectDownLoadTask task = new AnatomyTempDetectDownLoadTask(mDevice, Integer.valueOf(message[1]), bigPicUrl, smallPicUrl, time, this);
                    task.execute();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A result code of 0 with a non-null path counts as success; any other case clears that
     * picture, so each of the two picture slots gets exactly one update.
     */
    @Override
    public void OnRemoteDownLoadResult(int resultOfDownLoadCapturePic, int resultOfDownLoadAlarmPic, String
            capturePicPath, String alarmPicPath) {
        if (resultOfDownLoadCapturePic == 0 && capturePicPath != null) {
            mView.get().updateBigPic(true, capturePicPath);
        } else {
            mView.get().updateBigPic(false, "");
        }

        if (resultOfDownLoadAlarmPic == 0 && alarmPicPath != null) {
            mView.get().updateSmallPic(true, alarmPicPath);
        } else {
            mView.get().updateSmallPic(false, "");
        }
    }

    /**
     * Null until dispatchIntentData has run, or when no device matches the id in the message.
     */
    @Override
    public Device getDevice() {
        return mDevice;
    }


}
