/*
 * Backs the device list screen: it loads devices from a model into mDevData, gives that list to
 * the view, and handles search, display mode, preview launch and deletion. Loads are asynchronous:
 * the model posts a Message to a DHBaseHandler, which empties mDevData on any reply and refills it
 * only when what is 1. A cloud refresh runs DeviceListTask, whose callback deviceListResult
 * reloads every device type when the result is 20000. Deletion has two steps: deleteDeviceAction
 * records mCurDeleteDev and then either asks the view to confirm or unshares a shared cloud
 * device. Each successful delete path ends in deviceDelAction, which reads that recorded device.
 */
package com.mm.android.devicemodule.devicemanager_base.mvp.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.cloud.buss.task.DeviceListTask;
import com.cloud.buss.task.UnBindDeviceTask;
import com.cloud.buss.task.UnShareConfigTask;
import com.mm.android.devicemodule.R;
import com.mm.android.devicemodule.devicebase.helper.DeviceConstantHelper;
import com.mm.android.devicemodule.devicemanager_base.mvp.constract.DeviceListConstract;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.DeviceListModel;
import com.mm.android.devicemodule.devicemanager_base.mvp.model.IDeviceListModel;
import com.mm.android.mobilecommon.base.handler.DHBaseHandler;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.entity.db.Channel;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.login.LoginHandle;
import com.mm.android.mobilecommon.login.LoginModule;
import com.mm.android.mobilecommon.mm.db.AlarmBoxDevice;
import com.mm.android.mobilecommon.mm.db.ChannelManager;
import com.mm.android.mobilecommon.mm.db.PushManager;
import com.mm.android.mobilecommon.mm.params.IN_PushAlarmStop;
import com.mm.android.mobilecommon.mvp.BasePresenter;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.LogUtil;
import com.mm.android.mobilecommon.utils.UIUtils;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.buss.commonmodule.push.PushConfigServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

/**
 * @brief   设备列表的行为
 */
public class DeviceListPresenter<T extends DeviceListConstract.View,M extends IDeviceListModel>
        extends BasePresenter<T>
        implements DeviceListConstract.Presenter, DeviceListTask.DeviceListCallBack,UnShareConfigTask.OnShareConfigResultListener {

    /**
     * Display-mode flag written by updateDeviceCardMode and returned by isDeviceCardMode; this
     * presenter does not act on it otherwise.
     */
    private boolean isDevCardMode = false;

    /**
     * Declared as M but always built as a DeviceListModel and cast without a check, so M must be a
     * type that DeviceListModel satisfies.
     */
    private M mModel;
    /**
     * A single list instance that is cleared and refilled in place, never replaced, so loads,
     * searches and online-state updates all work on the same object passed to the view.
     */
    private List<Device> mDevData;
    /**
     * Set only in deleteDeviceAction and read by onShareConfigResult and deviceDelAction, so
     * deleteDeviceAction must run before any delete completes.
     */
    private Device mCurDeleteDev;       // 待删除的设备

    public DeviceListPresenter(T view) {
        super(view);
        this.mModel = (M) new DeviceListModel();
        mDevData = new ArrayList<>();

    }

    @Override
    public void getDeviceDataByType(DeviceConstantHelper.DeviceType type) {
        mView.get().showLoadingProgress(true);

        // The handler calls showLoadingProgress(false) for every reply, success or not, and then
        // empties mDevData even when the load failed.
        DHBaseHandler handler = new DHBaseHandler(mView) {
            @Override
            protected void handleBussiness(Message msg) {
                mView.get().showLoadingProgress(false);
                mDevData.clear();

                if (msg.what == 1) {
                    // 获取数据成功
                    List<Device> devices = (List<Device>) msg.obj;

                    mDevData.addAll(devices);
                    mView.get().showDeviceData(mDevData, false);
                }
            }
        };

        // 异步获取列表
        mModel.getDevicesByTypeSync(type,false,false,"",handler);
    }



    /**
     * Same load as getDeviceDataByType, but always for every device type. It runs after a
     * successful cloud refresh and also asks the view to update its title.
     */
    private void getDeviceDataByTypeAfterRefresh(final boolean isManualRefresh) {

    mView.get().showLoadingProgress(true);


        DHBaseHandler handler = new DHBaseHandler(mView) {

            @Override
            protected void handleBussiness(Message msg) {
                mView.get().showLoadingProgress(false);
                mDevData.clear();

                if (msg.what == 1) {
                    // 获取数据成功
                    List<Device> devices = (List<Device>) msg.obj;

                    mDevData.addAll(devices);
                    mView.get().showDeviceData(mDevData, false);
                    mView.get().updateTitleMode();

                    // Only a manual refresh shows the success tip; otherwise the list reloads
                    // without it.
                    if(isManualRefresh)
                    mView.get().showRefreshTip(true);
                }
            }
        };

        // 异步获取列表
        mModel.getDevicesByTypeSync(DeviceConstantHelper.DeviceType.all,false,false,"",handler);
    }

    /**
     * @brief 获取最新云端设备列表数据
     */
    @Override
    public void fetchCloudDeviceData() {
        // The username and the stored login password are passed to the task as credentials. This
        // presenter is the task's callback, so the result returns through deviceListResult.
        String userAddress = ProviderManager.getAccountCustomProvider().getUsername(3);
        String userLoginToken = ProviderManager.getAccountProvider().getLoginPassword();
        DeviceListTask task = new DeviceListTask(ProviderManager.getAppProvider().getAppContext(),userAddress,userLoginToken,this);
        task.setIsManualRefresh(true);
        task.executeOnExecutor(Executors.newCachedThreadPool());
    }

    @Override
    public void updateDeviceOnlineOfflineState(String sn, String isOnlineStr) {
        // A null serial or state is ignored, so equalsIgnoreCase below never receives null.
        if(sn == null || isOnlineStr == null) {
            return;
        }

        LogUtil.debugLog("lyw","updateDeviceOnlineOfflineState sn:" + sn + "--isOnlineStr:" + isOnlineStr);
        if(mDevData != null) {
            // 更新线上或线下状态
            for (int i = 0; i < mDevData.size(); i++) {
                if (mDevData.get(i).getCloudDevice() != null
                        && sn.equalsIgnoreCase(mDevData.get(i).getCloudDevice().getSN())) {
                    mDevData.get(i).getCloudDevice().setIsOnline(isOnlineStr);
                    break;
                }
            }
        }
    }

    /**
     * @brief   获取当前列表的状态：精简还是详细
     * @return
     */
    @Override
    public boolean isDeviceCardMode() {
        return isDevCardMode;
    }

    @Override
    public void updateDeviceCardMode(boolean isDeviceCardMode) {
        this.isDevCardMode = isDeviceCardMode;
    }


    /**
     * @brief   根据过滤信息，进行搜索
     */
    @Override
    public void searchDevice(String searchInfo) {
        // The shared list is emptied first. Both branches then refill it from the model's
        // synchronous query and pass true to showDeviceData, while the handler-based loads pass
        // false.
        mDevData.clear();

        // 重构设备列表数据
        boolean isNeedTitleTag = false;
        // Null, empty or whitespace-only input, such as "  ", shows every device unfiltered.
        if (searchInfo == null || "".equals(searchInfo.trim())) {
            // 为空显示全部列表
            if(isNeedTitleTag) {
                // 添加全局的 title 项
                Device cloudTitle = new Device();
                cloudTitle.setId(-1);
                mDevData.add(cloudTitle);

                if(OEMMoudle.instance().isNeedCloudAccount()) {
                    Device localTitle = new Device();
                    localTitle.setId(-2);
                    mDevData.add(localTitle);
                }
            }

            mDevData.addAll(mModel.getDevicesByType(DeviceConstantHelper.DeviceType.all, isNeedTitleTag, false, ""));
            mView.get().showDeviceData(mDevData, true);

        } else {
            // 有值，准备进行program+channe 模糊查询排序
            List<Device> devices = mModel.getDevicesByType(DeviceConstantHelper.DeviceType.all, isNeedTitleTag, true, searchInfo);

            // 将查询数据列表加入了设备列表中
            mDevData.addAll(devices);
            mView.get().showDeviceData(mDevData, true);
        }
    }

    @Override
    public void addLocalDevice() {

    }

    @Override
    public void syncDevices() {
        mView.get().goSyncDevicePage();
    }


    /**
     * @brief 跳转到播放界面，根据传递播放类型，进行不同的页面跳转
     * @param bundle
     * @param type
     */
    @Override
    public void startPlay(Bundle bundle, int type) {
        // Both flags are written into the caller's bundle, overwriting any values it already held,
        // before it is handed to the play provider.
        bundle.putBoolean("play_show_settings", false);
        bundle.putBoolean("play_show_none", true);
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle, type);
    }


    /**
     * @brief 开始进行预览，根据设备信息，进行不同的跳转
     * @param device
     */
    @Override
    public void startPlay(Device device) {

        // Branches are tried in order, and the id threshold comes first, so a device at or above
        // 1000000 never reaches the type checks. Cloud type 5 opens the door player; other cloud
        // devices open preview, in a single window when getChannelCount is 0 or 1. The bundle's
        // "deviceSN" is filled from the device's getIp value.
        if (device.getId() >= 1000000) {
            Bundle bundle = new Bundle();
            bundle.putString("previewType", "cloud");
            bundle.putString("deviceSN", device.getIp());
            if (device.getCloudDevice().getDeviceType() == 5) {
                startPlay(bundle, AppDefine.PlayType.door.ordinal()); // 云门禁设备预览
            } else {
                if (device.getChannelCount() <= 1) {
                    bundle.putBoolean("play_with_single_window", true);
                }
                startPlay(bundle, AppDefine.PlayType.preview.ordinal());
            }
        } else if (device.getType() == 2 && device instanceof AlarmBoxDevice) {
            Bundle extras = new Bundle();
            extras.putSerializable("alarmBoxInfo", device);
            extras.putBoolean("play_show_settings", false);
            extras.putBoolean("play_show_none", true);

            mView.get().goAlarmBoxPage(extras);

        } else if (device.getType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putInt("gIds", device.getId());
            startPlay(bundle, AppDefine.PlayType.door.ordinal());
        } else if (device.getType() == 0) {
            // Collects the ids of the device's normal channels from ChannelManager; with zero or
            // one id the player gets the single-window flag.
            ArrayList<Integer> channelId = new ArrayList<>();
            List<com.mm.android.mobilecommon.entity.db.Channel> channels = ChannelManager.instance().getNormalChannelsByDid(device.getId());
            for (Channel channel : channels) {
                channelId.add(channel.getId());
            }
            Bundle extras = new Bundle();
            if (channelId.size() <= 1) {
                extras.putBoolean("play_with_single_window", true);
            }
            extras.putIntegerArrayList("gIds", channelId);
            startPlay(extras, AppDefine.PlayType.preview.ordinal());
        } else if (device.getType() == 3) {
            Bundle extras = new Bundle();
            extras.putSerializable("alarmBoxInfo", device);
            extras.putBoolean("play_show_settings", false);
            extras.putBoolean("play_show_none", true);
            mView.get().goAlarmBoxPage(extras);
        }
    }



    /**
     * @brief 获取本地设备分界线位置
     * @return
     */
    @Override
    public int getLocalDevStartPos() {
        return mModel.getLocalDevStartPos();
    }

    /**
     * @brief 删除实体设备动作
     */
    @Override
    public void realDelDevice(final Device device) {
        // 是否为云设备

        // 在云端删除设备,同时在本地删除云设备
        if (device.getId() >= 1000000) {

            // 等待动画
            mView.get().showProgressDialog(R.string.common_msg_wait,false);

            // Unbinds on the server first. Local cloud records, stored messages and the push
            // subscription are removed only after a 20000 reply, so a failed unbind leaves
            // everything in place and shows an error toast.
            new UnBindDeviceTask(device.getCloudDevice().getSN(), new UnBindDeviceTask.OnUnBindDeviceResultListener() {
                @Override
                public void onUnBindDeviceResult(int result) {
                    if (result != 20000) {
                        // 设备列表界面提示
                        mView.get().hideProgressDialog();
                        mView.get().showToastInfo(R.string.cloud_delete_device_error, Toast.LENGTH_SHORT);
                    } else {

                        String token = ProviderManager.getAccountProvider().getLoginPassword();
                        // With no stored login token the local cleanup is skipped, but the flow
                        // still hides the dialog and continues to deviceDelAction.
                        if(!TextUtils.isEmpty(token)) {
                            mModel.delCloudDeviceById(device.getCloudDevice().getId());
                            mModel.delCloudChannelBySn(device.getCloudDevice().getSN());
                            ProviderManager.getDMSSLocalDataProvider().deleteMsgById(device.getId(),0);

                            if (PushManager.instance().isDeviceSubscribed(device.getId())) //real time cancel subscription
                            {
                                // The local subscription record is dropped first. The server-side
                                // push stop and the logout then run on a new thread, using the
                                // register id and the device's login handle.
                                PushManager.instance().delPushByDeviceId(device.getId());
                                new Thread(){
                                    @Override
                                    public void run() {
                                        String REGISITERID = ProviderManager.getDMSSMainProvider().getRegisterId();
                                        LoginHandle loginHandle = LoginModule.instance().getLoginHandle(device);
                                        IN_PushAlarmStop st =new IN_PushAlarmStop();
                                        st.strRegisterID =REGISITERID;
                                        PushConfigServer.instance().stopPushAlarm(loginHandle.handle, st);
                                        LoginModule.instance().logOut(device.getId());
                                    }
                                }.start();

                            }
                        }


                        mView.get().hideProgressDialog();
                        deviceDelAction();
                    }
                }
            }).executeOnExecutor(Executors.newCachedThreadPool());

        } else {
            // 删除本地设备，不通知服务器
            DHBaseHandler dhBaseHandler = new DHBaseHandler(mView) {
                @Override
                protected void handleBussiness(Message msg) {
                    // Local devices are deleted through the model: what 1 finishes the delete,
                    // what 2 shows a failure toast, and the progress dialog is hidden for any
                    // reply.
                    mView.get().hideProgressDialog();

                    if (msg.what == 1) {
                        deviceDelAction();

                    } else if (msg.what == 2) {
                        mView.get().showToastInfo(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
                    }
                }
            };

            mModel.delLocalDevSync(device, dhBaseHandler);
        }
    }

    @Override
    public void deleteDeviceAction(Device device, Context context) {
        // Recorded before branching, because the later callbacks read this field rather than the
        // device argument.
        mCurDeleteDev = device;
        // 是否为云设备
        if (device.getId() >= 1000000) {
            // A cloud device whose getIsShared() is 1 is removed by unsharing through the cloud.
            // Other cloud devices, and local ones, get the view's delete tip dialog instead.
            if (device.getCloudDevice().getIsShared() == 1) {
                deleteSharedByCloud(device,context);
            }else{
                mView.get().showDeleteTipDialog(device);
            }
        } else {
            mView.get().showDeleteTipDialog(device);
        }
    }

    /**
     * 通过云删除设备，主要用于取消共享
     */
    protected void deleteSharedByCloud(final Device device, Context context) {

        com.mm.android.mobilecommon.dialog.CommonAlertDialog.Builder builder = new com.mm.android.mobilecommon.dialog.CommonAlertDialog.Builder(context); // 先得到构造器
        builder.setMessage(R.string.dev_msg_delete).setCancelable(false).setNegativeButton(R.string.common_cancel, null).setPositiveButton(R.string.common_title_del,
                new com.mm.android.mobilecommon.dialog.CommonAlertDialog.OnClickListener() {
                    @Override
                    public void onClick(com.mm.android.mobilecommon.dialog.CommonAlertDialog dialog, int which) {
                        mView.get().showProgressDialog(R.string.common_msg_wait,false);
                        List<DeviceEntity> devices = new ArrayList<>();
                        devices.add(device.getCloudDevice());
                        // The task gets the current user id as a string and a one-item list
                        // holding this device's cloud entity. Its result comes back to
                        // onShareConfigResult.
                        UnShareConfigTask shareTask = new UnShareConfigTask(String.valueOf(ProviderManager.getAccountProvider().getUserId()),devices, DeviceListPresenter.this);
                        shareTask.executeOnExecutor(Executors.newCachedThreadPool());

                    }
                }).show();
    }

    @Override
    public void deviceListResult(int result, final boolean isManualRefresh) {
        // The refresh indicator is reset before the active check, so it is cleared even when the
        // view is inactive and everything below is skipped.
        mView.get().updateRefreshState(false);

        if(!mView.get().isViewActive()) {
            return;
        }

        if (result == 20000) {
            // 获取设备列表成功，界面清空查找信息，并更新设备列表数据
            mView.get().clearSearchEdit();
            getDeviceDataByTypeAfterRefresh(isManualRefresh);

        } else {
            // Codes 40004 and 40005 fail without a toast, while any other failure shows one. For a
            // manual refresh the failure tip is shown in every case.
            if (result != 40004 && result != 40005) {
                mView.get().showToastInfo(R.string.cloud_device_list_refresh_fail_toast, Toast.LENGTH_SHORT);
            }

            if(isManualRefresh) {
                mView.get().showRefreshTip(false);
            }
        }
    }

    @Override
    public void deviceListResult(int result) {
        // The single-argument callback treats every result as a manual refresh.
        deviceListResult(result,true);
    }


    @Override
    public void onShareConfigResult(int result) {
        mView.get().hideProgressDialog();

        // Only the cloud device record is removed here; realDelDevice also clears channels,
        // messages and push state. This line relies on mCurDeleteDev set by deleteDeviceAction.
        if (result == 20000) {
            mModel.delCloudDeviceById(mCurDeleteDev.getCloudDevice().getId());
            deviceDelAction();

        } else {
            mView.get().showToastInfo(R.string.play_module_delete_failed, Toast.LENGTH_SHORT);
        }
    }



    // 设备删除后一些动作
    private void deviceDelAction() {
        // 通知设备已删除
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.DEVICE_DELETED);

        // 通知列表数据更新刷新当前列表
        mView.get().notifyListDataChange(mCurDeleteDev);
    }


}
