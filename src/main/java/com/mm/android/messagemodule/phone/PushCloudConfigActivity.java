/*
 * Lets the user pick, for each alarm category, which channels of one device should push alarms to
 * the phone, then submits that choice and stores it. onCreate reads the device id and local-alarm
 * count from the extras, loads the device and its channels from the DAOs, and builds one child
 * node list per category under a list of parent nodes that TreeViewAdapter shows. Tapping a parent
 * opens CommonSpinnerActivity, and its result rewrites the checked flags of that parent's
 * children. The save button may first register the push token through SendPushIdTask, then
 * goSubscribe sends the selection by one of three routes chosen by the device's platform value. On
 * success, each route's callback writes the enabled types per channel and the device's
 * subscription flag back to the DAOs, then finishes with the device id as result.
 */
package com.mm.android.messagemodule.phone;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cloud.buss.ability.DeviceAbilityTaskServer;
import com.cloud.buss.ability.SetChannelListAbilityStatusTask;
import com.cloud.buss.task.AlarmCloudPushTask;
import com.cloud.buss.task.AlarmDevicePushTask;
import com.cloud.buss.task.SendPushIdTask;
import com.cloud.buss.task.SetAlarmServerConfigTask;
import com.mm.android.messagemodule.R;
import com.mm.android.messagemodule.common.IndexRecorder;
import com.mm.android.messagemodule.common.PushNode;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerActivity;
import com.mm.android.messagemodule.common.commonSpinner.CommonSpinnerItem;
import com.mm.android.mobilecommon.cloud.db.dao.ChannelDao;
import com.mm.android.mobilecommon.cloud.db.dao.DeviceDao;
import com.mm.android.mobilecommon.entity.cloud.ChannelEntity;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.JsonUtil;
import com.mm.android.mobilecommon.utils.MD5Utility;
import com.mm.android.mobilecommon.utils.TimeUtils;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;

/**
 * Implements the result callbacks of the four tasks that goSubscribe and snedPushId start, so
 * every network outcome comes back to this activity.
 */
public class PushCloudConfigActivity extends BaseMvpActivity implements SetChannelListAbilityStatusTask.SetChannelAbilityStatusListener, AlarmCloudPushTask.AlarmCloudPushListener, AlarmDevicePushTask.AlarmDevicePushListener, SendPushIdTask.SendPushIdListener {

    /**
     * Same values as the ids that initPushParent gives the video-motion, face/header and
     * local-alarm parent nodes (0, 1 and 2).
     */
    public final static int VEDIO_MOTION_ID = 0; //移动侦测
    public final static int VEDIO_FACE_ID = 1; //人脸识别
    public final static int ALARM_LOCAL_ID = 2;


    /**
     * The MVP hooks stay empty; the screen is built in onCreate through initBundleData and
     * setupView instead.
     */
    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }



    private TreeViewAdapter mAdapter = null;
    /**
     * Raw id from the extras; the DAO lookup uses it minus 1000000, while the unchanged value is
     * put back in each result intent.
     */
    private int mDeviceId;
    private DeviceEntity mDevice;
    private List<ChannelEntity> mChannels;
    private TextView mDevcieNameText;
    /**
     * These three child lists hold one PushNode per channel (or per alarm input for local alarms),
     * and each parent node in mPushParents refers to one of them.
     */
    private ArrayList<PushNode> mVideoMotionList;  //通道的移动侦测列表
    private ArrayList<PushNode> mFaceDetechList;   //人脸检测列表

    private ArrayList<PushNode> mAlarmLocalList;  //本地告警列表

    /**
     * Parent categories shown as list rows, in the order built by initPushParent; a parent's type
     * string becomes the key under which its checked channel numbers are submitted.
     */
    private ArrayList<PushNode> mPushParents;  //列表父类



    private View mSwitchOpenView;
    private View mPushTypeLayout;

    private ImageView mSwitchBtn;
    /**
     * Number of local alarm inputs; it sets how many nodes initAlarmLocalItem creates, and zero
     * drops the local-alarm category.
     */
    private Integer mAlarmInCount;

    private ListView mListView;
    /**
     * Created only for platform value 2; holds each ability key of that platform mapped to false,
     * so goSubscribe can start every channel with all keys off before turning the chosen ones on.
     */
    private HashMap<String, Boolean> allOff;//订阅全关状态表
    /**
     * Holds the section and position of the tapped row, so onActivityResult knows which parent's
     * children the spinner result belongs to.
     */
    private IndexRecorder mIndexRecorder; //列表点击的记录
    private ImageView mRightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Bundle data must load before setupView, because the views read mDevice and the item
        // lists are built from mChannels.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_module_push_config_layout);
        initBundleData();
        setupView();
    }

    private void initBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDeviceId = bundle.getInt("deviceId", -1);
            mAlarmInCount = bundle.getInt("alarmInCount", 0);
            // Device and channel lookups are scoped to the account username; for example a
            // deviceId of 1000005 queries getDeviceById(5), and the channels are then fetched by
            // that device's SN.
            mDevice = DeviceDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getDeviceById(mDeviceId - 1000000);
            mChannels = ChannelDao.getInstance(this, ProviderManager.getAccountCustomProvider().getUsername(3)).getChannelListBySN(mDevice.getSN());
        }
        mIndexRecorder = new IndexRecorder(0, 0);
        // Other platforms leave allOff null, and initPushParent checks for null before writing to
        // it.
        if(mDevice.getDevPlatform() == 2){
            allOff = new HashMap<>();
        }
    }

    private void setupView() {
        initTitle();

        mSwitchOpenView = findViewById(R.id.switch_open_layout);

        mDevcieNameText = (TextView) findViewById(R.id.push_config_device_name);
        mDevcieNameText.setText(mDevice.getDeviceName());

        mPushTypeLayout = findViewById(R.id.push_config_pushtype_layout);
        mPushTypeLayout.setVisibility(View.GONE);

        mSwitchBtn = (ImageView) findViewById(R.id.push_config_enable_img);
        mSwitchOpenView = findViewById(R.id.switch_open_layout);
        // A subscription flag of "1" starts with the switch selected and the category list shown;
        // any other value hides it.
        if("1".equals(mDevice.getAlarmSunscription())){
            mSwitchBtn.setSelected(true);
            mSwitchOpenView.setVisibility(View.VISIBLE);
        }else{
            mSwitchBtn.setSelected(false);
            mSwitchOpenView.setVisibility(View.GONE);
        }
        // Toggling only changes the switch and the list's visibility; nothing is sent until save,
        // where goSubscribe reads the switch state.
        mSwitchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSwitchBtn.setSelected(!mSwitchBtn.isSelected());
                mSwitchOpenView.setVisibility(mSwitchBtn.isSelected()?View.VISIBLE :View.GONE);
            }
        });
        // The child lists must exist before initPushParent, which attaches them to parents and
        // marks stored selections checked.
        initVideoMotionItem();
        initFaceDetechItem();
        initAlarmLocalItem();
        initPushParent();

        mListView = (ListView) findViewById(R.id.common_list);
        mAdapter = new TreeViewAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Section 1 tells onActivityResult the result is for a parent row; the parent's
                // children become multi-select spinner items opened with event id 10.
                mIndexRecorder.setSectionAndIndex(1, position);
                gotoSpinnerFragment(transferSpinnerItems(mPushParents.get(position).getPushItems()), true, mPushParents.get(position).getTitle(), 10);
            }
        });

        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long l) {
                // Returning false leaves the long press unconsumed, so it falls back to normal
                // handling.
                return false;
            }
        });

    }

    private void initTitle() {
        View titleLayout = findViewById(R.id.title_layout);
        TextView titleText = (TextView) titleLayout.findViewById(R.id.title_center);
        titleText.setText(mDevice.getDeviceName());
        ImageView left = (ImageView) titleLayout.findViewById(R.id.title_left_image);
        left.setVisibility(View.VISIBLE);
        left.setBackgroundResource(R.drawable.title_btn_back);
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRightBtn = (ImageView) titleLayout.findViewById(R.id.title_right_image);
        mRightBtn.setVisibility(View.VISIBLE);
        mRightBtn.setBackgroundResource(R.drawable.title_save_btn);
        // Save shows a blocking progress dialog; each route below must hide it on success or
        // failure.
        mRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showProgressDialog(getString(R.string.common_msg_wait),false);
                String registerId = ProviderManager.getAppProvider().getPushToken(PushCloudConfigActivity.this);
                // Without a push token nothing is sent; the dialog is simply closed.
                if(registerId == null){//未获取订阅所需信息,跳过订阅流程
                    hideProgressDialog();
                }else {
                    // When the app has not yet registered its push service, registration runs
                    // first and onSendPushIdResult continues with goSubscribe only if it succeeds.
                    if(!ProviderManager.getAppProvider().isSendService()){
                        snedPushId();//初始化服务
                    }else {
                        goSubscribe();//开始订阅
                    }
                }
            }
        });
    }

    private void snedPushId() {
        // Sends the sender id, push token, app language and time offset; the outcome arrives in
        // onSendPushIdResult.
        new SendPushIdTask(OEMMoudle.instance().getSenderID(), ProviderManager.getAppProvider().getPushToken(this), ProviderManager.getAppProvider().getAppLanguage(), TimeUtils.getTimeOffset(), this).execute("");
    }

    private void goSubscribe() {
        // Keys are category types and values are channel numbers; with the switch off the map
        // stays empty yet is still submitted, so the request ends with no types enabled.
        HashMap<String, ArrayList<Integer>> pushMap = new HashMap<>();
        if(mSwitchBtn.isSelected()){
            pushMap.putAll(getPushMap()); //获取要订阅的通道列表
        }
         // Platform value 2 sends per-channel ability switches; value 1 sends a JSON request; any
         // other value uses AlarmDevicePushTask.
         if (mDevice.getDevPlatform() == 2) {
                // When the device or any channel has VideoMotionSMD, the motion selection (under
                // motionDetect or mobileDetect, whichever key initPushParent chose) is copied to
                // smdHuman and smdVehicle.
                if(checkDevcieAbility("VideoMotionSMD")){
                    if(pushMap.containsKey("motionDetect")){ //设备具备能力集，但是选中的列表为空，过滤为空的情况
                        ArrayList<Integer> indexes = pushMap.get("motionDetect");
                        // On multi-channel devices only selected channels whose own ability lists
                        // VideoMotionSMD are kept; e.g. selection [0,1,2] with only channel 1 able
                        // gives smdHuman=[1], and if none are able both keys are left out.
                        if(mDevice.getChannelCount() > 1){
                            ArrayList<Integer> newIndexes = new ArrayList<>();
                            for(ChannelEntity channelEntity : mChannels){
                                if(indexes.contains(channelEntity.getNum()) && channelEntity.getAbility() != null && channelEntity.getAbility().contains("VideoMotionSMD")){
                                    newIndexes.add(channelEntity.getNum());
                                }
                            }
                            if(newIndexes.size() != 0){
                                pushMap.put("smdHuman", newIndexes);
                                pushMap.put("smdVehicle", newIndexes);
                            }
                        }else{
                            pushMap.put("smdHuman", indexes);
                            pushMap.put("smdVehicle", indexes);
                        }
                    }else if(pushMap.containsKey("mobileDetect")) {
                        ArrayList<Integer> indexes = pushMap.get("mobileDetect");
                        if(mDevice.getChannelCount() > 1){
                            ArrayList<Integer> newIndexes = new ArrayList<>();
                            for(ChannelEntity channelEntity : mChannels){
                                if(indexes.contains(channelEntity.getNum()) && channelEntity.getAbility() != null && channelEntity.getAbility().contains("VideoMotionSMD")){
                                    newIndexes.add(channelEntity.getNum());
                                }
                            }
                            if(newIndexes.size() != 0){
                                pushMap.put("smdHuman", newIndexes);
                                pushMap.put("smdVehicle", newIndexes);
                            }
                        }else{
                            pushMap.put("smdHuman", indexes);
                            pushMap.put("smdVehicle", indexes);
                        }
                    }
                }
                // Each channel's status map is seeded from allOff so every known key is sent as
                // false unless selected; smdHuman and smdVehicle are not in allOff, so they appear
                // only on channels where they are set true.
                HashMap<Integer, HashMap<String, Boolean>> abilityStatusMap = new HashMap<>();
                for(ChannelEntity channel : mChannels){
                    HashMap<String, Boolean> map = new HashMap<>();
                    map.putAll(allOff);
                    abilityStatusMap.put(channel.getNum(), map);
                }

                //遍历设置选中的状态
                for(Map.Entry<String, ArrayList<Integer>> entry : pushMap.entrySet()){
                    for(Integer i : entry.getValue()){
                        abilityStatusMap.get(i).put(entry.getKey(), true);
                    }
                }
                // The outcome arrives in setChannelAbilityStatusResult with this same map.
                DeviceAbilityTaskServer.instance().setChannelListAblityStatus(this, mDevice.getSN(), abilityStatusMap);
        } else if (mDevice.getDevPlatform() == 1) {
             try {
                // Action 0 is passed both into the request body and to the task; a failure to
                // build or start it closes the dialog and shows the failure toast.
                String requestJson = JsonUtil.makeAlarmCloudPushRequest(mDevice, pushMap, 0);
                new AlarmCloudPushTask(this,0,pushMap).execute(new String[]{requestJson, mDevice.getSN()});
            } catch (Exception e) {
                hideProgressDialog();
                showToastInfo(R.string.push_push_failed,0);
            }
        } else {
            try {
                // The account username is uppercased and MD5-hashed, then sent with the device SN
                // and name; the outcome arrives in alarmDevicePushResult.
                String md5name = MD5Utility.getMD5(ProviderManager.getAccountCustomProvider().getUsername(3).toUpperCase());
                new AlarmDevicePushTask(mDevice.toDevice(),this,0,pushMap).execute(new String[]{md5name, mDevice.getSN(),mDevice.getDeviceName()});
            } catch (Exception e) {
                showToastInfo(R.string.push_push_failed,0);
            }
        }
    }

    private void initVideoMotionItem() {
        //通道的视频移动侦测项目。
        mVideoMotionList = new ArrayList<>();
        int num = mChannels.size();
        for (int i = 0; i < num; i++) {
            ChannelEntity channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(),"VideoMotion", channel.getNum());
            mVideoMotionList.add(item);
        }
    }

    private void initFaceDetechItem() {
        //通道的人脸检测项目
        mFaceDetechList = new ArrayList<>();
        int num = mChannels.size();
        for (int i = 0; i < num; i++) {
            ChannelEntity channel = mChannels.get(i);
            PushNode item = new PushNode(channel.getId(), channel.getName(), "FaceDetection", channel.getNum());
            mFaceDetechList.add(item);
        }
    }

    private void initAlarmLocalItem() {
        //通道的本地告警项目
        mAlarmLocalList = new ArrayList<>();
        int num = mAlarmInCount;
        for (int i = 0; i < num; i++) {
            ChannelEntity channel ;
            if(i < mChannels.size()){
                channel = mChannels.get(i);
            }else {
                channel = mChannels.get(mChannels.size() -1);
            }
            // Titles are numbered from one with two digits, so i=0 gives "01" and i=9 gives "10".
            String title = getString(R.string.remote_type_alarm_local) + " " + String.format(Locale.US, "%02d", i + 1);
            PushNode item = new PushNode(channel.getId(), title, "AlarmLocal", i);
            mAlarmLocalList.add(item);
        }
    }

    private void initPushParent() {
        // Parents are built in fixed order: motion every time, then header/human detection when
        // the ability exists, then local alarm when allowed; every key a platform-2 device may
        // send is also recorded in allOff as false.
        mPushParents = new ArrayList<>();
        PushNode videoMotion = new PushNode();
        videoMotion.setTitle(getString(R.string.push_type_vedio_motion));
        if(mDevice.getDevPlatform() != 2){
            videoMotion.setType("VideoMotion");
        }else {
            // On platform 2, device type 8 with the MobileDetect ability submits motion as
            // mobileDetect; otherwise it is motionDetect.
            if(mDevice.getDeviceType() == 8 && checkDevcieAbility("MobileDetect")){
                videoMotion.setType("mobileDetect");
                if(allOff != null){
                    allOff.put("mobileDetect", false);
                }
            }else{
                videoMotion.setType("motionDetect");
                if(allOff != null){
                    allOff.put("motionDetect", false);
                }
            }
        }
        videoMotion.setId(0);
        videoMotion.setPushItems(mVideoMotionList);
        mPushParents.add(videoMotion);
        // The face category appears only for platform 2 with HeaderDetect or platform 1 with
        // HumanDetect, and its key differs by platform.
        if (((mDevice.getDevPlatform() == 2) && checkDevcieAbility("HeaderDetect")) || (mDevice.getDevPlatform() == 1 && checkDevcieAbility("HumanDetect"))) {
            PushNode faceDetect = new PushNode();
            faceDetect.setTitle(getString(R.string.device_alarm_type_header_motion));
            if(mDevice.getDevPlatform() == 2){
                faceDetect.setType("headerDetect");
            }else{
                faceDetect.setType("humanDetect");
            }
            faceDetect.setId(1);
            faceDetect.setPushItems(mFaceDetechList);
            mPushParents.add(faceDetect);
            if(allOff != null){
                allOff.put("headerDetect", false);
            }
        }
        // motionDetect is added whichever key the motion parent uses, so on mobileDetect devices
        // both keys start false.
        if(allOff != null){ //秘钥平台全关开关
            allOff.put("motionDetect", false);
        }
        // Platform 2 never shows local alarms, and a zero input count skips them elsewhere too.
        if(mDevice.getDevPlatform() != 2 && mAlarmInCount != 0) {
            PushNode alarmlocal = new PushNode();
            alarmlocal.setTitle(getString(R.string.remote_type_alarm_local));
            alarmlocal.setType("alarmLocal");
            alarmlocal.setId(2);
            alarmlocal.setPushItems(mAlarmLocalList);
            mPushParents.add(alarmlocal);
        }
        // A stored alarm type string that contains a parent's type checks that channel's child;
        // the child is picked by channel number as list index, so a channel's number must equal
        // its position in the child list.
        for (ChannelEntity channel : mChannels) {
            for (PushNode node : mPushParents) {
                if (channel.getAlarmTypeString() != null && channel.getAlarmTypeString().contains(node.getType())) {
                    node.getPushItems().get(channel.getNum()).setChecked(true);
                }
            }
        }
    }

    /**
     * Matches by substring on the device's ability string first, then on each channel's; any one
     * match is enough.
     */
    private boolean checkDevcieAbility(String key){
        boolean result = false;
        if(mDevice.getAbility() != null && mDevice.getAbility().contains(key)){
            result = true;
        }else{
            for(ChannelEntity channel : mChannels){
                if(channel.getAbility() != null && channel.getAbility().contains(key)){
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    private Bundle getBundleByParams(ArrayList<CommonSpinnerItem> itemList,String title, boolean isMutSelect, int eventId) {
        // Keys are those read by CommonSpinnerActivity; "from" is fixed at 0.
        Bundle bundle = new Bundle();
        bundle.putSerializable("items", itemList);
        bundle.putBoolean("isMutSelect", isMutSelect);
        bundle.putInt("eventId", eventId);
        bundle.putInt("from", 0);
        bundle.putString("title", title);
        return bundle;
    }

    private void gotoSpinnerFragment(ArrayList<CommonSpinnerItem> itemList, boolean isMutSelect, String title, int eventId) {
        Bundle bundle = getBundleByParams(itemList, title, isMutSelect, eventId);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, CommonSpinnerActivity.class);
        // Request code 118 is the one onActivityResult matches to apply the selection.
        startActivityForResult(intent, 118);
    }

    private ArrayList<CommonSpinnerItem> transferSpinnerItems(ArrayList<PushNode> pushNodes) {
        ArrayList<CommonSpinnerItem> items = new ArrayList<CommonSpinnerItem>();
        for (PushNode pushItem : pushNodes) {
            // Each spinner item carries the node's title, id and current checked state, so the
            // picker opens with the present selection.
            CommonSpinnerItem item = new CommonSpinnerItem(pushItem.getTitle(), pushItem.getId());
            item.isChecked = pushItem.isChecked();
            items.add(item);
        }
        return items;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Parents are rebuilt if the list is missing or empty before a result is applied to them.
        if (mPushParents == null || mPushParents.size() == 0) {
            initPushParent();
        }
        if (requestCode == 118 && resultCode == RESULT_OK) {
            // The returned ids are applied to the parent at the recorded position only when the
            // recorded section is 1.
            ArrayList<Integer> indexList = data.getIntegerArrayListExtra("item_selected_ids");
            switch (mIndexRecorder.getSection()) {
                case 1:
                    handleSpinnerResult(mPushParents.get(mIndexRecorder.getIndex()).getPushItems(), indexList);
                    break;
                default:
                    break;
            }
        } else if (requestCode == 148 && resultCode == RESULT_OK) {
            // Request code 148 replaces the recorded parent's whole child list with the serialized
            // list from the result.
            ArrayList<PushNode> childPushNodes = (ArrayList<PushNode>) data.getSerializableExtra("data");
            PushNode pushNode = mPushParents.get(mIndexRecorder.getIndex());
            pushNode.setPushItems(childPushNodes);
        }
    }

    private void handleSpinnerResult(ArrayList<PushNode> list, ArrayList<Integer> indexList) {
        // All children are cleared first so that entries left out of the result end unchecked; an
        // empty result unchecks all.
        for (PushNode node : list) {
            node.setChecked(false);
        }
        for (Integer index : indexList) {
            // Each returned value is used as a position in the child list, then the adapter
            // refresh updates the row summaries.
            list.get(index).setChecked(true);
        }
        mAdapter.notifyDataSetChanged();
    }

    //遍历父item的type，可以看到选中的channel
    private HashMap<String, ArrayList<Integer>> getPushMap(){
        // Categories with nothing checked are left out; e.g. motion children with numbers 0 and 2
        // checked and nothing else gives {"motionDetect": [0, 2]}.
        HashMap<String, ArrayList<Integer>> pushMap = new HashMap<>();
        for(PushNode pushNode : mPushParents){
            ArrayList<PushNode> pushChildren = pushNode.getPushItems();
            ArrayList<Integer> channelList = new ArrayList<>();
            for(PushNode pushChild : pushChildren){
                if(pushChild.isChecked()){
                    channelList.add(pushChild.getNum());
                }
            }
            if(channelList.size() > 0){
                pushMap.put(pushNode.getType(), channelList);
            }
        }
        return pushMap;
    }

    @Override
    public void setChannelAbilityStatusResult(int result, String sn , final HashMap<Integer, HashMap<String,Boolean>> map) {
        hideProgressDialog();
        // 20000 is the success case; the database writes run on a background thread, and the
        // activity finishes from there.
        if(result == 20000){
            showToastInfo(R.string.push_push_success,20000);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each channel stores the keys that are true for it; the device is marked "1"
                    // if any channel has at least one true key, otherwise "0", and the original
                    // deviceId is returned with RESULT_OK.
                    boolean checkAlarmState = false;
                    for(Map.Entry<Integer, HashMap<String,Boolean>> entry : map.entrySet()){
                        List<String> alarmTypes = new ArrayList<>();
                        for(Map.Entry<String,Boolean> e : entry.getValue().entrySet()){
                            if(e.getValue()){
                                alarmTypes.add(e.getKey());
                                checkAlarmState = true;
                            }
                        }
                        ChannelDao.getInstance(PushCloudConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(mDevice.getSN(), entry.getKey(), alarmTypes);
                    }
                    mDevice.setAlarmSunscription(checkAlarmState? "1": "0");
                    DeviceDao.getInstance(PushCloudConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateDevice(mDevice);
                    Intent result = new Intent();
                    result.putExtra("deviceId", mDeviceId);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }).start();

        }else{
            showToastInfo(R.string.push_push_failed,0);
        }
    }


    /**
     * Shows one row per parent with its title and a summary of the checked children's titles.
     */
    private class TreeViewAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public TreeViewAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Reports no rows until initPushParent has built the parents.
            return (mPushParents == null) ? 0 : mPushParents.size();
        }

        @Override
        public PushNode getItem(int position) {
            return mPushParents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled, with the looked-up child views cached in a ViewHolder on the
            // row's tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.message_module_device_item, null);
                holder = new ViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.device_icon);
                holder.name = (TextView) convertView.findViewById(R.id.device_item_desc);
                holder.state = (TextView) convertView.findViewById(R.id.device_state);
                holder.arrowIcon = (ImageView) convertView.findViewById(R.id.device_arrow);
                holder.line = convertView.findViewById(R.id.line);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PushNode pushBean = getItem(position);
            // The divider is hidden only on the last row.
            if (position == getCount() - 1) {
                holder.line.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
            }
            // The state text is reset before filling because a recycled row would otherwise keep
            // an earlier row's summary.
            holder.icon.setVisibility(View.GONE);
            holder.state.setVisibility(View.VISIBLE);
            holder.state.setText("");
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(R.drawable.devicemanager_arrow_select);
            holder.name.setText(pushBean.getTitle());
            ArrayList<String> channelNames = new ArrayList<String>();
            for (PushNode item : pushBean.getPushItems()) {
                if (item.isChecked()) {
                    channelNames.add(item.getTitle());
                }
            }
            if (channelNames.size() > 0) {
                StringBuffer sb = new StringBuffer();
                // Names are joined with two spaces only between entries, so checked "CH1" and
                // "CH3" give "CH1  CH3".
                for (int i = 0; i < channelNames.size(); i++) {
                    sb.append(channelNames.get(i));
                    if (i == channelNames.size() - 1) {
                        break;
                    }
                    sb.append("  ");
                }
                holder.state.setText(sb.toString());
            }
            return convertView;
        }

        class ViewHolder {
            ImageView icon;
            TextView name;
            TextView state;
            ImageView arrowIcon;
            View line;
        }
    }




    @Override
    public void alarmCloudPushResult(int resultCode, int action, final HashMap<String, ArrayList<Integer>> map) {
        hideProgressDialog();
        // On success each channel's types are found by checking which submitted entries contain
        // its number; channels in none store an empty list, and the device is marked "1" if at
        // least one channel got a type.
        if (resultCode == 20000) {
                showToastInfo(R.string.push_push_success,20000);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean checkAlarmState = false;
                        for(ChannelEntity channel : mChannels){
                            List<String> alarmTypes = new ArrayList<String>();
                            for(Map.Entry<String, ArrayList<Integer>> entry : map.entrySet()){
                                if(entry.getValue().contains(channel.getNum())){
                                    alarmTypes.add(entry.getKey());
                                }
                            }
                            if(alarmTypes.size() != 0 && !checkAlarmState){
                                checkAlarmState = true;
                            }
                            ChannelDao.getInstance(PushCloudConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(mDevice.getSN(), channel.getNum(), alarmTypes);
                        }
                        mDevice.setAlarmSunscription(checkAlarmState? "1": "0");
                        DeviceDao.getInstance(PushCloudConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateDevice(mDevice);
                        Intent result = new Intent();
                        result.putExtra("deviceId", mDeviceId);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }).start();
        } else {
            showToastInfo(R.string.push_push_failed,0);
        }
    }

    @Override
    public void alarmDevicePushResult(int resultCode, int action, final HashMap<String, ArrayList<Integer>> map) {
        // On success the device's alarm server config is also set with "1" and a body built from
        // the submitted map before the same per-channel and device writes as the cloud route.
        if(resultCode == 20000){
            try {
                hideProgressDialog();
                showToastInfo(R.string.push_push_success,20000);
                //修改设备的订阅状态
                new SetAlarmServerConfigTask(null, 0).execute("1", JsonUtil.makeAlarmServerConfigBody(map, mDevice.getSN()));
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        boolean checkAlarmState = false;
                        for(ChannelEntity channel : mChannels){
                            List<String> alarmTypes = new ArrayList<String>();
                            for(Map.Entry<String, ArrayList<Integer>> entry : map.entrySet()){
                                if(entry.getValue().contains(channel.getNum())){
                                    alarmTypes.add(entry.getKey());
                                }
                            }

                            if(alarmTypes.size() != 0 && !checkAlarmState){
                                checkAlarmState = true;
                            }
                            ChannelDao.getInstance(PushCloudConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateChannelAlarm(mDevice.getSN(), channel.getNum(), alarmTypes);
                        }
                        mDevice.setAlarmSunscription(checkAlarmState? "1": "0");
                        DeviceDao.getInstance(PushCloudConfigActivity.this, ProviderManager.getAccountCustomProvider().getUsername(3)).updateDevice(mDevice);
                        Intent result = new Intent();
                        result.putExtra("deviceId", mDeviceId);
                        setResult(RESULT_OK, result);
                        finish();
                    }
                }).start();
            } catch (JSONException e) {
                hideProgressDialog();
                showToastInfo(R.string.push_push_failed,0);
            }
        }else{
            hideProgressDialog();
            showToastInfo(R.string.push_push_failed,0);
        }

    }

    @Override
    public void onSendPushIdResult(int result) {
        // Result 1 marks the push service as registered, so later saves go straight to
        // goSubscribe; any other value closes the dialog and reports failure.
        if (result == 1) {
            ProviderManager.getAppProvider().setIsSendService(true);
            goSubscribe();
        } else {
            hideProgressDialog();
            showToastInfo(R.string.push_push_failed, 0);
        }
    }
}
