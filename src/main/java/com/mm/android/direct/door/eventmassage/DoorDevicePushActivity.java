/*
 * Shows a switchable list of door devices and turns alarm push subscriptions on or off for each
 * one. The list holds optional "cloud" and "local" section header rows, marked by ids -1 and -2,
 * followed by the devices of each open section. Cloud devices go through a chain that runs in
 * order: get a Firebase token, register it with the push service, then set the channel ability on
 * the device server, with results returned through listener callbacks. Local door devices are
 * subscribed directly on a background thread through a device login handle. Both paths refresh the
 * list or the tapped switch once they succeed.
 */
package com.mm.android.direct.door.eventmassage;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Clearview.Direct.R;
import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.SendPushIdTask;
import com.google.firebase.iid.FirebaseInstanceId;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.cloud.utils.SharedPreferAccountUtility;
import com.mm.android.direct.commonmodule.utility.ErrorHelper;
import com.mm.android.direct.commonmodule.widget.PullToRefreshListView;
import com.mm.android.direct.gdmssphone.baseclass.BaseActivity;
import com.mm.android.messagemodule.common.PushHelper;
import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginManager;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.DoorDevice;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for the title back button, the push-id registration result and the
 * channel-ability result, so these callbacks all share the device held in mCurrentDevice.
 */
public class DoorDevicePushActivity extends BaseActivity implements
        View.OnClickListener, SendPushIdTask.SendPushIdListener,
        SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener {
    /**
     * Flat list that backs the adapter, holding header placeholder rows and real devices in
     * display order; initData rebuilds it in place.
     */
    private List<Device> mDevices;
    private ArrayAdapter mDoorDevicePushAdapter;
    /**
     * Whether the cloud section is expanded; it starts false, so cloud devices load only after the
     * cloud header is tapped.
     */
    private boolean mOpenCloud;
    private boolean mOpenLocal;
    /**
     * Firebase registration token; it stays null or empty until a token is available, and
     * getRegisterId retries the fetch.
     */
    private String REGISITERID = null;
    /**
     * Cloud device picked by the last switch tap; goSubscribe and the ability callback act on it.
     */
    private DeviceEntity mCurrentDevice;
    /**
     * Created on the main thread, so posts from worker threads run there.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.door_device_push);
        // The token is read before any subscription is attempted; it may still be null here, which
        // subscribePre handles by fetching it again.
        REGISITERID = FirebaseInstanceId.getInstance().getToken();
        initData();
        initUI();
    }

    /**
     * Clears and refills mDevices in place, so the adapter, which reads mDevices directly, sees
     * the new rows after notifyDataSetChanged. Example with cloud accounts enabled, cloud closed
     * and local open: [-1 header, -2 header, local devices...].
     */
    private void initData() {
        if (mDevices == null) {
            mDevices = new ArrayList<Device>();
        } else {
            mDevices.clear();
        }
        // Placeholder row with id -1 becomes the cloud section header in getView.
        if (OEMMoudle.instance().isNeedCloudAccount()) {
            Device cloudTitle = new Device();
            cloudTitle.setId(-1);
            mDevices.add(cloudTitle);
        }
        String token = ProviderManager.getAccountProvider().getLoginPassword();
        // Cloud devices are listed only when a login password exists and the section is open; only
        // entries with platform value 2 are kept.
        if (!TextUtils.isEmpty(token) && mOpenCloud) {
            String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
            DeviceDao deviceDao = DeviceDao.getInstance(this,
                    userAddress);
            List<DeviceEntity> deviceEntities = deviceDao
                    .getDoorDeviceList();
            for (DeviceEntity deviceEntity : deviceEntities) {
                if (deviceEntity.getDevPlatform() == 2) {
                    mDevices.add(deviceEntity.toDevice());
                }
            }
        }

        if (OEMMoudle.instance().isNeedCloudAccount()) {
            Device localTitle = new Device();
            localTitle.setId(-2);
            mDevices.add(localTitle);
        } else {
            mOpenLocal = true;
        }

        if (mOpenLocal) {
            List<Device> devices = DeviceManager.instance().getAllDevice(1);
            for (Device device : devices) {
                mDevices.add(device);
            }
        }
    }

    private void initUI() {
        ImageView left = (ImageView) findViewById(R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        left.setBackgroundResource(com.mm.logic.R.drawable.title_btn_back);
        left.setOnClickListener(this);

        TextView title = (TextView) findViewById(R.id.title_center);
        title.setText(com.mm.logic.R.string.alarmbox_alarm_check);

        // The adapter is built without an item array; it overrides getCount and reads mDevices
        // itself.
        mDoorDevicePushAdapter = new doorDevicePushAdapter(this, R.layout.door_device_push_item);
        PullToRefreshListView listView = (PullToRefreshListView) findViewById(R.id.device_listview);
        listView.setAdapter(mDoorDevicePushAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = (TextView) view.findViewById(R.id.device_push_desc);
                // The row's hint holds its device id as text, set in getView, so header rows can
                // be told apart from device rows here.
                int i = Integer.parseInt(textView.getHint().toString());
                // Only header rows react to a row tap; device rows change only through their
                // switch icon.
                if (i < 0) {
                    if (i == -1) {
                        mOpenCloud = !mOpenCloud;
                    } else if (i == -2) {
                        mOpenLocal = !mOpenLocal;
                    }
                    // The list has to be rebuilt because opening or closing a section adds or
                    // removes device rows, not just this row.
                    initData();
                    mDoorDevicePushAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            //标题左边
            case R.id.title_left_image:
                this.finish();
                break;
            default:
                break;
        }
    }

    /**
     * Callback from SendPushIdTask; result 1 means the token was registered, which is remembered
     * so later taps skip straight to the subscription step.
     */
    @Override
    public void onSendPushIdResult(int result) {
        if (result == 1) {
            SharedPreferAccountUtility.setIsSendService(true);
            goSubscribe();
        } else {
            hindProgressDialog();
            showToast(com.mm.logic.R.string.push_push_failed, 0);
        }
    }

    /**
     * Asks the server to flip motion-detect alarms on channel 0: if the stored subscription is "1"
     * it sends false, otherwise true. Does nothing for devices whose platform is not 2.
     */
    private void goSubscribe() {
        if (mCurrentDevice != null) {
            if (mCurrentDevice.getDevPlatform() == 2) {
                HashMap<Integer, HashMap<String, Boolean>> abilityStatusMap = new HashMap<Integer, HashMap<String, Boolean>>();
                HashMap<String, Boolean> map = new HashMap<String, Boolean>();
                map.put("motionDetect", !mCurrentDevice.getAlarmSunscription().equals("1"));
                abilityStatusMap.put(0, map);
                DeviceAbilityTaskServer.instance().setChannelListAblityStatus(DoorDevicePushActivity.this, mCurrentDevice.getSN(), abilityStatusMap);
            }
        }
    }

    @Override
    public void setChannelAbilityStatusResult(int result, String deviceSN, final HashMap<Integer, HashMap<String, Boolean>> map) {
        hindProgressDialog();
        if (result == 20000) {
            showToast(com.mm.logic.R.string.push_push_success, 20000);
            // Holds the current device in a local so the worker thread updates this device even if
            // another tap replaces mCurrentDevice.
            final DeviceEntity currentDevice = mCurrentDevice;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Set to true if any channel has any ability enabled, which marks the whole
                    // device as subscribed ("1").
                    boolean checkAlarmState = false;
                    Iterator channelIterator = map.entrySet().iterator();
                    while (channelIterator.hasNext()) {
                        Map.Entry<Integer, HashMap<String, Boolean>> channelEntry = (Map.Entry<Integer, HashMap<String, Boolean>>) channelIterator.next();
                        // Collects, per channel, the names of abilities set to true; for {0:
                        // {motionDetect: true}} channel 0 gets ["motionDetect"].
                        List<String> alarmTypes = new ArrayList<String>();
                        Iterator abilityIterator = channelEntry.getValue().entrySet().iterator();
                        while (abilityIterator.hasNext()) {
                            Map.Entry<String, Boolean> abilityEntry = (Map.Entry<String, Boolean>) abilityIterator.next();
                            if (abilityEntry.getValue()) {
                                alarmTypes.add(abilityEntry.getKey());
                                checkAlarmState = true;
                            }
                        }
                        String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
                        ChannelDao.getInstance(DoorDevicePushActivity.this,userAddress).updateChannelAlarm(currentDevice.getSN(), channelEntry.getKey(), alarmTypes);
                    }
                    currentDevice.setAlarmSunscription(checkAlarmState ? "1" : "0");
                    // The device record is saved before the list is rebuilt, so initData reads the
                    // new subscription state from the database.
                    DeviceDao.getInstance(DoorDevicePushActivity.this,ProviderManager.getAccountCustomProvider().getUsername(3)).updateDevice(currentDevice);
                    // Database work stays on this worker thread, but the adapter refresh is posted
                    // back to the main thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                            mDoorDevicePushAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }).start();
        } else {
            showToast(com.mm.logic.R.string.push_push_failed, 0);
        }
    }

    /**
     * Renders header rows as section titles and device rows as a name with a toggle icon; the
     * icon's selected state shows the subscription.
     */
    private class doorDevicePushAdapter extends ArrayAdapter<Object> implements View.OnClickListener {
        private LayoutInflater mInflater;
        private int mResouce;

        public doorDevicePushAdapter(Context context, int textViewResourceId) {
            super(context, textViewResourceId);
            mInflater = LayoutInflater.from(context);
            mResouce = textViewResourceId;
        }

        @Override
        public int getCount() {
            // Counts mDevices instead of the adapter's own empty array, so positions line up with
            // mDevices.get in getView.
            return mDevices == null ? 0 : mDevices.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Uses the view-holder pattern: new views are inflated once and tagged with their
            // holder, and recycled views reuse it.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(mResouce, null);
                holder.deviceIcon = (ImageView) convertView.findViewById(R.id.device_push_icon);
                holder.deviceName = (TextView) convertView.findViewById(R.id.device_push_desc);
                holder.line = convertView.findViewById(com.mm.logic.R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Device device = mDevices.get(position);
            int key = device.getId();
            // Header rows get the section title and smaller muted text; their hint still carries
            // the negative id for the row tap handler.
            if (key == -1) {
                holder.deviceName.setHint(String.valueOf(key));
                holder.deviceName.setText(com.mm.logic.R.string.cloud_device);
                holder.deviceName.setTextSize(14);
                holder.deviceName.setTextColor(getResources().getColor(com.mm.logic.R.color.color_common_level2_text));
            } else if (key == -2) {
                holder.deviceName.setHint(String.valueOf(key));
                holder.deviceName.setText(com.mm.logic.R.string.local_device);
                holder.deviceName.setTextSize(14);
                holder.deviceName.setTextColor(getResources().getColor(com.mm.logic.R.color.color_common_level2_text));
            } else {
                holder.deviceName.setText(device.getDeviceName());
                holder.deviceName.setHint(String.valueOf(key));
                holder.deviceName.setTextSize(18);
                holder.deviceName.setTextColor(Color.WHITE);
                holder.deviceIcon.setImageResource(com.mm.logic.R.drawable.common_body_switch);

                // Local door devices show their stored subscribe flag (1 means on); other devices
                // show isAlarm instead.
                if (device instanceof DoorDevice) {
                    if (((DoorDevice) device).getSubscribe() == 1) {
                        holder.deviceIcon.setSelected(true);
                    } else {
                        holder.deviceIcon.setSelected(false);
                    }
                } else {
                    if (device.isAlarm()) {
                        holder.deviceIcon.setSelected(true);
                    } else {
                        holder.deviceIcon.setSelected(false);
                    }
                }
            }
            // Both header and device icons share this listener; the tag gives it the row id
            // without a position lookup.
            holder.deviceIcon.setOnClickListener(this);
            holder.deviceIcon.setTag(key);
            return convertView;
        }

        @Override
        public void onClick(View v) {
            // A negative tag means a header icon, which toggles its section like a row tap; any
            // other value is a device id passed on with the wanted new state.
            int i = (Integer) v.getTag();
            if (i < 0) {
                if (i == -1) {
                    mOpenCloud = !mOpenCloud;
                } else if (i == -2) {
                    mOpenLocal = !mOpenLocal;
                }
                initData();
                mDoorDevicePushAdapter.notifyDataSetChanged();
            } else {
                // The new state is the opposite of what the icon shows now, so a selected icon
                // requests unsubscribe.
                subscribePre(!v.isSelected(), (Integer) v.getTag(), v);
            }
        }

        class ViewHolder {
            ImageView deviceIcon;
            TextView deviceName;
            View line;
        }
    }

    /**
     * Registers the current token, app language and time offset with the push service; the result
     * returns through onSendPushIdResult.
     */
    private void snedPushId() {
        new SendPushIdTask(OEMMoudle.instance().getSenderID(),
                REGISITERID,
                ProviderManager.getAppProvider().getAppLanguage(),
                TimeUtils.getTimeOffset(),
                this).execute("");
    }

    /**
     * Fetches the token off the main thread and continues the chain only when a non-empty token
     * arrives; if the token is already set, it does nothing.
     */
    private void getRegisterId() {
        (new Thread(new Runnable() {
            @Override
            public void run() {
                if (REGISITERID == null || REGISITERID.equals("")) {
                    REGISITERID = FirebaseInstanceId.getInstance().getToken();
                    if (REGISITERID != null && !REGISITERID.equals("")) {
                        snedPushId();
                    } else {
                        showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
                        hindProgressDialog();
                    }
                }
            }
        })).start();
    }

    /**
     * Despite its name, position is the device id from the icon tag. Ids above 1000000 are treated
     * as cloud devices: 1000042 looks up cloud id 42. Lower ids are loaded as local door devices.
     */
    private void subscribePre(final boolean subscribeState, int position, final View view) {
        if (position > 1000000) {
            String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
            mCurrentDevice = DeviceDao.getInstance(DoorDevicePushActivity.this, userAddress).getDeviceById(position - 1000000);
            if (mCurrentDevice != null) {

                showProgressDialog(getString(com.mm.logic.R.string.common_msg_wait), false);
                // Chooses where to enter the cloud chain: fetch a token, register it, or go
                // straight to subscribing when both are already done.
                if (REGISITERID == null || REGISITERID.equals("")) {
                    getRegisterId();
                } else {
                    if (!SharedPreferAccountUtility.isSendService()) {
                        snedPushId();
                    } else {
                        goSubscribe();
                    }
                }
            }
        } else {
            // The cast assumes that every local id reaching here belongs to a DoorDevice.
            final DoorDevice doorDevice = (DoorDevice) DeviceManager.instance().getDeviceByID(position);
            if (subscribeState) {
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on a worker thread because it logs in to the device and sends the
                        // push configuration, which blocks.
                        boolean subscribeResult = subscribeDetail(doorDevice);
                        hindProgressDialog();
                        if (subscribeResult) {
                            // The flag is stored only on success, so a failed attempt leaves both
                            // the database and the icon as they were.
                            doorDevice.setSubscribe(1);
                            DeviceManager.instance().updateDevice(doorDevice);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only the tapped icon is updated instead of rebuilding the
                                    // whole list.
                                    ImageView imageView = (ImageView) view.findViewById(R.id.device_push_icon);
                                    imageView.setSelected(true);
                                    showToast(com.mm.logic.R.string.push_push_success, 20000);
                                }
                            });
                        }
                    }
                }).start();
            } else {
                showProgressDialog(com.mm.logic.R.string.common_msg_wait, false);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Same flow as subscribing, but it stores 0 and clears the icon on
                        // success.
                        boolean cancelSubscribeResult = cancelSubscribeDetail(doorDevice);
                        hindProgressDialog();
                        if (cancelSubscribeResult) {
                            doorDevice.setSubscribe(0);
                            DeviceManager.instance().updateDevice(doorDevice);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageView imageView = (ImageView) view.findViewById(R.id.device_push_icon);
                                    imageView.setSelected(false);
                                    showToast(com.mm.logic.R.string.push_cancel_push, 20000);
                                }
                            });
                        }
                    }
                }).start();
            }
        }

    }

    /**
     * 订阅设备报警信息
     */
    private boolean subscribeDetail(Device device) {
        // Returns true only if the login handle is valid, a push registration id exists, and the
        // alarm configuration call succeeds; every failure shows a toast.
        boolean bRet = true;
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        // A handle of 0 means the login failed; errorCode is turned into a readable message.
        if (loginHandle.handle == 0) {
            showToast(ErrorHelper.getError(loginHandle.errorCode, this), 0);
            bRet = false;
        } else {
            // Register id from PushHelper, separate from the Firebase token field used for cloud
            // devices.
            String id = PushHelper.instance().getRegisterID(this);
            if (id == null) {
                LogHelper.d("push", "获取RegisterID失败", null);
                showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
                // The login is released on this path and after the configuration call; the caller
                // never releases it.
                LoginManager.instance().release(String.valueOf(device.getId()));
                bRet = false;
            } else {
                // A door device with a room number uses a push map built from that room; otherwise
                // the default door push map is used.
                if (((DoorDevice) device).getmRoomNo() != null && !"".equals(((DoorDevice) device).getmRoomNo()))
                    bRet = PushHelper.instance().startPushAlarmCfg(loginHandle.handle,
                            id,
                            getPackageName(),
                            500654080L,
                            PushHelper.instance().getDoorPushMap(((DoorDevice) device).getmRoomNo()),
                            device.getUid(),
                            device.getDeviceName(),
                            1);
                else
                    bRet = PushHelper.instance().startPushAlarmCfg(loginHandle.handle,
                            id,
                            getPackageName(),
                            500654080L,
                            PushHelper.instance().getDoorPushMap(), device.getUid(),
                            device.getDeviceName(),
                            1);
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (!bRet) {
                    showToast(com.mm.logic.R.string.push_push_failed, 0);
                    bRet = false;
                }
            }
        }
        return bRet;
    }

    /**
     * 取消报警订阅
     */
    private boolean cancelSubscribeDetail(Device device) {
        // Mirror of subscribeDetail that sends an empty alarm map with a different type value, and
        // returns true only when that call succeeds.
        boolean bRet = true;
        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
        if (loginHandle.handle == 0) {
            showToast(ErrorHelper.getError(loginHandle.errorCode, this), 0);
            bRet = false;
        } else {
            String id = PushHelper.instance().getRegisterID(this);
            if (id == null) {
                LogHelper.d("push", "获取RegisterID失败", null);
                showToast(com.mm.logic.R.string.push_subscribe_failed, 0);
                LoginManager.instance().release(String.valueOf(device.getId()));
                bRet = false;
            } else {
                // The empty HashMap means no alarm kinds are configured for this device.
                bRet = PushHelper.instance().startPushAlarmCfg(loginHandle.handle,
                        id, getPackageName(),
                        1000,
                        new HashMap<>(),
                        device.getUid(),
                        device.getDeviceName(),
                        1);
                // Released after the configuration call whatever its result, matching
                // subscribeDetail.
                LoginManager.instance().release(String.valueOf(device.getId()));
                if (!bRet) {
                    showToast(com.mm.logic.R.string.push_cancel_push_failed, 0);
                    bRet = false;
                }
            }
        }
        return bRet;
    }
}
