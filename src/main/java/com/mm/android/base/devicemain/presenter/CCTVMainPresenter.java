/*
 * Builds the main screen's menu from the app's menu resource list, filters it, applies the saved
 * order and hands it to the view; it then turns menu positions and launch intents into function
 * modes for the view to open. Intents are routed by their extras: a mainPageData bundle, a VIP
 * channel, a source code, a push flag or a system-notice flag. Push messages are parsed and stored
 * in the pushMessage preferences before the message page opens. The menu list is shared state: the
 * constructor fills it before any position lookup, and swapItem changes it only in memory until
 * updateMenuList saves it.
 */
package com.mm.android.base.devicemain.presenter;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.base.devicemain.MainNativationHelper;
import com.mm.android.base.devicemain.constract.CCTVMainConstract;
import com.mm.android.direct.commonmodule.event.SettingEvent;
import com.mm.android.direct.commonmodule.utility.SharedPreferUtility;
import com.mm.android.direct.commonmodule.utility.UIUtility;
import com.mm.android.direct.dataProvider.PreferencesProvider.DssConfigPreferencesProvider;
import com.mm.android.direct.gdmssphone.model.MenuItem;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * @see 主页面
 */

public class CCTVMainPresenter <T extends CCTVMainConstract.View> extends BasePresenter<T> implements CCTVMainConstract.Presenter {
    /**
     * Ordered menu entries as shown; positions index into this list, and each entry's id is the
     * menu id that the switch blocks map to modes.
     */
    private List<MenuItem> menuItemList;
    /**
     * Set only by goSpecialPage(int), so it stays null until a menu click, even if an intent
     * already opened a page.
     */
    private MainNativationHelper.FunctionMode mCurFunctionMode;
    private Context mContext;
    private int mCurSlecetedPos;

    public CCTVMainPresenter(T mView) {
        super(mView);
        mContext = ProviderManager.getAppProvider().getAppContext();
        // Loading here sends showMenuData to the view during construction, so the view must
        // already accept it, and the list is non-null for every later lookup.
        loadMenuData();
    }

    @Override
    public void loadMenuData() {
        List<Map<String, Object>> mDataList = com.mm.android.direct.commonmodule.utility.UIUtility.getMenuList(mContext);
        MenuItem menuItem;
        menuItemList = new ArrayList<MenuItem>();

        for (int i = 0; i < mDataList.size(); i++) {
            menuItem = new MenuItem();
            // Each map must hold Integer id and image values and a non-null title; a null title
            // throws and stops the whole load.
            menuItem.id = (Integer) (mDataList.get(i).get("id"));
            menuItem.imageID = (Integer) (mDataList.get(i).get("image"));
            menuItem.title = (String) (mDataList.get(i).get("title")).toString();

            // selectedimg is optional; without it the entry keeps its default selected image id.
            Object selecedImg = mDataList.get(i).get("selectedimg");
            if (null != selecedImg) {
                menuItem.selectedImageId = (Integer) selecedImg;
            }
            // Id 9 maps to the cloud mode below; it is kept only when the OEM setup needs cloud
            // storage, while every other id is always kept.
            if (OEMMoudle.instance().isNeedCloudStorage() || menuItem.id != 9) {
                menuItemList.add(menuItem);
            }
        }
        // The contents are copied back into the same list object, and that object is what the view
        // receives.
        List<MenuItem> newMenuItemList = DssConfigPreferencesProvider.getProvider(mContext).getMenuItemList(menuItemList);
        menuItemList.clear();
        menuItemList.addAll(newMenuItemList);
        mView.get().showMenuData(menuItemList);
    }

    @Override
    public void dispatchIntentData(Intent intent) {
        super.dispatchIntentData(intent);
        if (intent != null) {
            Bundle data = intent.getBundleExtra("mainPageData");
            if (data != null) {
                // Position holds a FunctionMode ordinal as text; unparsable text leaves pos at 0,
                // and "-1" opens nothing. Example: "1" opens the mode with ordinal 1, while "99"
                // falls back to preview.
                String posStr = data.getString("Position", "0");
                int pos = 0;
                if(!TextUtils.isEmpty(posStr)) {
                    try {
                        pos = Integer.parseInt(posStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (pos != -1) {
                    mView.get().goSpecialPage(getFunctionModeByModeOrigin(pos), data);
                }
            } else {
                boolean vip = intent.getBooleanExtra("VIP", false);
                if (vip) {
                    int localChannelId = intent.getIntExtra("channelId", -1);
                    int channelNum = intent.getIntExtra("channelNum", 0);
                    // A missing deviceName or channelName appears as the text null, e.g. "Cam -
                    // null".
                    String textName = intent.getStringExtra("deviceName") + " - " + intent.getStringExtra("channelName");
                    Bundle bundle = new Bundle();
                    bundle.putInt("channelId", localChannelId);
                    bundle.putInt("channelNum", channelNum);
                    bundle.putString("textName", textName);
                    bundle.putBoolean("VIP", true);
                    mView.get().goSpecialPage(MainNativationHelper.FunctionMode.preivew, bundle);
                } else {
                    int source = intent.getIntExtra("source", 0);
                    // Source 9 always opens the door page; NoAnswerCall is then set false on the
                    // intent so a later read of this intent sees false.
                    if (source == 9) {
                        boolean isVto = intent.getBooleanExtra("NoAnswerCall",true);
                        Bundle bundle = intent.getExtras();
                        if(isVto){
                            intent.putExtra("NoAnswerCall",false);
                        }
                        mView.get().goSpecialPage(MainNativationHelper.FunctionMode.door,bundle);
                    } else if (source == 8) {
                        // For source 8 a missing NoAnswerCall counts as true, which sends the push
                        // down the call branch.
                        boolean isVto = intent.getBooleanExtra("NoAnswerCall",true);
                        Bundle bundle = intent.getExtras();
                        if(isVto){
                            long msgNotifyTime = intent.getLongExtra("msg_notify_time", -1);
                            // The calling screen opens only when msg_notify_time is present and at
                            // most 30,000 ms old; a push stamped 45 s ago opens the door page
                            // instead.
                            if(msgNotifyTime!=-1 && (System.currentTimeMillis() - msgNotifyTime) <= 30*1000){
                                String pushMsg = intent.getStringExtra("msg");
                                // 30秒内的呼叫推送：打开呼叫页面
                                ARouter.getInstance().build("/DMSSPlayModule/activity/ DoorCallingActivity")
                                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                        .withInt("source",8)
                                        .withBoolean("type", true)
                                        .withString("msg", pushMsg)
                                        .withBoolean("NoAnswerCall", true)
                                        .navigation();
                            }else{
                                mView.get().goSpecialPage(MainNativationHelper.FunctionMode.door,bundle);
                            }
                        }else{
                            mView.get().goSpecialPage(MainNativationHelper.FunctionMode.message,bundle);
                        }
                    } else if (source == 11) {
                        // box_id defaults to -1; the Device found for it is passed as a
                        // Serializable under alarmBoxInfo.
                        int deviceId= intent.getIntExtra("box_id", -1);
                        Device device = DeviceManager.instance().getDeviceByID(deviceId);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("alarmBoxInfo",device);
                        mView.get().goSpecialPage(MainNativationHelper.FunctionMode.alarmbox,bundle);

                    } else if (source == 10) {
                        mView.get().goSpecialPage(MainNativationHelper.FunctionMode.message,intent.getExtras());
                    } else {
                        boolean bPush = intent.getBooleanExtra("type", false);
                        if (bPush) {
                            // Before the push is handled, the notification whose id is the app
                            // name id is cancelled.
                            NotificationManager notificationManager = (NotificationManager) mView.get().getContextInfo().getSystemService(Context.NOTIFICATION_SERVICE);
                            notificationManager.cancel(UIUtility.getAppNameId(mView.get().getContextInfo()));
                            String msg = intent.getStringExtra("msg");
                            // pushType defaults to 2, and an unanswered call overrides it with 3;
                            // checkPushEvent uses this value to decide whether the push tab opens.
                            int type = intent.getIntExtra("pushType", 2);
                            boolean isNoAnswerCall = intent.getBooleanExtra("NoAnswerCall",false);
                            if(isNoAnswerCall){
                                type = 3;
                            }
                            dispatchPushData(msg, type);
                        } else {
                            boolean sysPush = intent.getBooleanExtra("sys_push", false);
                            if (sysPush) {
                                mView.get().goSpecialPage(MainNativationHelper.FunctionMode.user, null);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        new SettingEvent("display_sysnotify_config").notifyEvent();
                                    }
                                }, 300);
                                // Removing sys_push here, and type below, means a second dispatch
                                // of the same intent does not take these branches again.
                                intent.removeExtra("sys_push");
                            } else{
                                mView.get().goSpecialPage(MainNativationHelper.FunctionMode.preivew, null);
                            }
                        }
                        intent.removeExtra("type");
                    }
                }
            }
        }
    }

    /**
     * Expects msg to be fields joined by "::", with at least eight fields: 0 device name, 1 device
     * id, 3 alarm type, 7 push id. Any parse failure is caught and printed, and the flow still
     * goes on to checkPushEvent.
     */
    private void dispatchPushData(String msg, int type) {
        try {
            SharedPreferences shared = mView.get().getContextInfo().getSharedPreferences("pushMessage", Context.MODE_PRIVATE);
            String[] pushMsg = msg.split("::");
            String strPushId = pushMsg[7];
            // The second-to-last field becomes "1". The loop adds "::" after every field and the
            // delete trims the trailing pair, so [a, 0, z] is rebuilt as "a::1::z".
            pushMsg[pushMsg.length - 2] = "1";
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < pushMsg.length; i++) {
                sb.append(pushMsg[i] + "::");
            }
            sb.delete(sb.length() - 2, sb.length());
            String newMsg = sb.toString();
            SharedPreferences.Editor editor = shared.edit();
            // On an empty store the message goes under key "0" with first 0 and last 1, not under
            // its push id; later messages are keyed by push id and replace any earlier one with
            // the same id.
            if (shared.getInt("first", -1) == -1) {   //存第一条消息的下标
                editor.putString(String.valueOf(0), newMsg);
                editor.putInt("first", 0);
                editor.putInt("last", 1);
            } else if (shared.getString(strPushId, null) == null) {             //保存未读消息
                editor.putString(strPushId, newMsg);
            } else {
                editor.putString(strPushId, newMsg);
            }
            // A non-numeric device id throws here, which skips the alarm-type routing and goes
            // straight to checkPushEvent.
            if (Integer.parseInt(pushMsg[1]) < 1000000) {  // 设备ID不小于1000000的消息不保存到本地共享
                editor.commit();
            }

            //存储、电量及报警盒告警
            String alarmType = pushMsg[3];
            // These five alarm types open the message page through pushDisk and return early, so
            // checkPushEvent never runs for them.
            if (alarmType.equals("BatteryLowPower") || alarmType.equals("AlarmBoxAlarm") || alarmType.equals("StorageNotExist") ||
                    alarmType.equals("StorageLowSpace") || alarmType.equals("StorageFailure")) {

                int deviceId = Integer.parseInt(pushMsg[1]);
                String deviceName = pushMsg[0];
                pushDisk(deviceId, deviceName);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkPushEvent(msg, type);
    }
    /**
     * Opens the message page with only isPushEvent set, so the page gets neither isGoToPushTab nor
     * the message.
     */
    private void pushDisk(int deviceId, String name) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPushEvent", true);
        mView.get().goSpecialPage(MainNativationHelper.FunctionMode.message,bundle);
    }
    /**
     * Type 0 needs external storage that is mounted and passes UIUtility.checkSDCard, and type 1
     * needs only mounted storage. When a check fails, a toast gives the reason and the page opens
     * with isGoToPushTab false; all other types leave it true.
     */
    private void checkPushEvent(String msg, int type) {
        //是否跳转到推送tab
        boolean isGotoPushTab = true;
        switch (type) {
            case 0:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    if (UIUtility.checkSDCard()) {
                        isGotoPushTab = true;
                    } else {
                        isGotoPushTab = false;
                        mView.get().showToastInfo(R.string.common_msg_sdcard_full, Toast.LENGTH_SHORT);
                    }
                } else {
                    isGotoPushTab = false;
                    mView.get().showToastInfo(R.string.pb_sdcard_not_exist,Toast.LENGTH_SHORT);
                }
                break;

            case 1:
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    isGotoPushTab = true;
                } else {
                    isGotoPushTab = false;
                    mView.get().showToastInfo(R.string.pb_sdcard_not_exist,Toast.LENGTH_SHORT);
                }
                break;

            case 2:
                break;
            case 3:
                isGotoPushTab = true;
                break;
            default:
                isGotoPushTab = true;
                break;
        }
        openPushMessageFragment(isGotoPushTab, msg, type);
    }
    private void openPushMessageFragment(boolean isGotoPushTab, String msg, int type) {

        // These bundle keys are what the message page receives; usca is added only when the OEM
        // setup needs no cloud account.
        Bundle bundle = new Bundle();
        bundle.putBoolean("isPushEvent", true);
        bundle.putBoolean("isGoToPushTab", isGotoPushTab);
        bundle.putString("msg", msg);
        bundle.putInt("pushType", type);
        SharedPreferUtility.getIsFirstSelectCountry(mView.get().getContextInfo());
        if (!OEMMoudle.instance().isNeedCloudAccount()) {
            bundle.putBoolean("usca", true);
        }
        mView.get().goSpecialPage(MainNativationHelper.FunctionMode.message,bundle);
    }

    @Override
    public void goSpecialPage(int pos) {
        // Stores the position and mode before notifying the view, so getCurFunctionMode reports
        // the last menu click. pos must be a valid index, or get() throws.
        mCurSlecetedPos = pos;
        MainNativationHelper.FunctionMode mode = getFunctionModeByPostion(pos);
        mCurFunctionMode = mode;
        mView.get().goSpecialPage(mode,null);
    }

    @Override
    public MainNativationHelper.FunctionMode getFunctionModeByPostion(int pos) {
        // An id with no case, such as 5 or 8, falls back to preview. Example: an entry with id 101
        // at position 2 yields door.
        int xmlId = menuItemList.get(pos).getId();
        MainNativationHelper.FunctionMode  functionMode = MainNativationHelper.FunctionMode.preivew;
        switch (xmlId) {
            case 1:
                functionMode = MainNativationHelper.FunctionMode.preivew;
                break;
            case 2:
                functionMode = MainNativationHelper.FunctionMode.playback;
                break;
            case 3:
                functionMode = MainNativationHelper.FunctionMode.devicemanager;
                break;
            case 4:
                functionMode = MainNativationHelper.FunctionMode.localfile;
                break;
            case 6:
                functionMode = MainNativationHelper.FunctionMode.favorite;
                break;
            case 7:
                functionMode = MainNativationHelper.FunctionMode.message;
                break;
            case 9:
                functionMode = MainNativationHelper.FunctionMode.cloud;
                break;
            case 101:
                functionMode = MainNativationHelper.FunctionMode.door;
                break;
            case 102:
                functionMode = MainNativationHelper.FunctionMode.alarmbox;
                break;
        }
        return functionMode;
    }

    @Override
    public void swapItem(int fromPos, int toPos) {
        // Moves the item at fromPos to toPos by adjacent swaps, which shifts the items in between
        // by one. [A,B,C,D] from 0 to 2 gives [B,C,A,D]; from 3 to 1 gives [A,D,B,C]; equal
        // positions change nothing.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(menuItemList, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {
                Collections.swap(menuItemList, i, i - 1);
            }
        }
    }

    @Override
    public void updateMenuList() {
        // Persists the current order through the config preferences provider; a swapItem
        // reordering is kept across loads only after this call.
        DssConfigPreferencesProvider.getProvider(mView.get().getContextInfo()).setMenuItemList(menuItemList);
    }

    @Override
    public int getXmlIdByPos(int pos) {
        return menuItemList.get(pos).getId();
    }

    @Override
    public int getListPosition(MainNativationHelper.FunctionMode functionMode) {
        // Returns -1 when the mode has no menu id or its entry was filtered out, e.g. cloud when
        // cloud storage is off.
        int xmlItemId = getXmlIdByFunctionMode(functionMode);
        return getListPosition(xmlItemId);
    }

    @Override
    public MainNativationHelper.FunctionMode getCurFunctionMode() {
        return mCurFunctionMode;
    }

    /**
     * Returns the index of the first entry whose id matches, or -1.
     */
    private int getListPosition(int xmlItemId) {
        int listPos = -1;
        for(int i = 0; i< menuItemList.size(); i++) {

            int id = menuItemList.get(i).getId();
            if(id == xmlItemId) {
                listPos = i;
                break;
            }

        }
        return listPos;
    }

    /**
     * Reverses the id switch in getFunctionModeByPostion for the seven modes listed; any other
     * mode gives -1.
     */
    private int getXmlIdByFunctionMode(MainNativationHelper.FunctionMode functionMode) {
        int intId = -1;
        switch (functionMode) {
            case preivew:
                intId = 1;
                break;
            case playback:
                intId = 2;
                break;
            case cloud:
                intId = 9;
                break;
            case devicemanager:
                intId = 3;
                break;
            case message:
                intId = 7;
                break;
            case door:
                intId = 101;
                break;
            case alarmbox:
                intId = 102;
                break;
        }
        return intId;
    }
    /**
     * Turns a FunctionMode ordinal back into its constant, with preview for out-of-range values
     * such as -5 or 99. Because ordinals follow declaration order, reordering the enum changes
     * what each Position value opens.
     */
    public MainNativationHelper.FunctionMode getFunctionModeByModeOrigin(int mode) {
        MainNativationHelper.FunctionMode[] values = MainNativationHelper.FunctionMode.values();
        for (MainNativationHelper.FunctionMode value : values) {
            if(value.ordinal() == mode) {
                return value;
            }
        }
        return MainNativationHelper.FunctionMode.preivew;
    }
}
