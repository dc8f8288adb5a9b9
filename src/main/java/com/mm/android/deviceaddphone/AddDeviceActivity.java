/*
 * Hosts the whole add-device flow as fragments swapped inside one container, steered by the add
 * way in the intent and by posted events. initData resets the shared add-device info, records the
 * add way and opens the first page for it, then starts a dispatcher that watches Wi-Fi changes
 * until onDestroy. Back presses go through goBack, which inspects the fragment in the container
 * and then finishes the activity, pops to an earlier step, asks for confirmation, posts an event
 * or suppresses the press. Event codes switch between the wired, wireless and hotspot
 * configuration pages and record the chosen way in the shared info, which the navigation methods
 * read back.
 */
package com.mm.android.deviceaddphone;

import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.company.NetSDK.INetSDK;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.AddDeviceActivityConstract;
import com.mm.android.deviceaddbase.dispatcher.BindWifiDispatcher;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.helper.WifiHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.AddDeviceActivityPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.p_cloudImport.CloudDeviceImportFragment;
import com.mm.android.deviceaddphone.p_deivceType.AddDeviceTypeSelectFragment;
import com.mm.android.deviceaddphone.p_deviceDetail.DeviceDetailFragment;
import com.mm.android.deviceaddphone.p_init.InitCloudAccessFragment;
import com.mm.android.deviceaddphone.p_init.InitPwdFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchFragment;
import com.mm.android.deviceaddphone.p_onlinesearch.OnlineSearchNoWifiFragment;
import com.mm.android.deviceaddphone.p_scan.AddEditFragment;
import com.mm.android.deviceaddphone.p_scan.AddScanFragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep0Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep1Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep2Fragment;
import com.mm.android.deviceaddphone.p_smartconfig.SmartConfigStep3Fragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep1GuideFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2AutoWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep2ManualWifiErrorFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep3EditInfoFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep4WifiConfigFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep5ShowWifiListFragment;
import com.mm.android.deviceaddphone.p_softap.SoftAPStep7ConfirmNetFragment;
import com.mm.android.deviceaddphone.p_wired.WiredStep1PowerTipFragment;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragmentActivity;

/**
 *
 * @Description: 添加设备入口Activity
 */
@Route(path = "/deviceaddmodule/activity/AddDeviceActivity")
public class AddDeviceActivity<T extends AddDeviceActivityConstract.Presenter> extends BaseMvpFragmentActivity<T> implements AddDeviceActivityConstract.View {

    /**
     * Created and started in initData and stopped in onDestroy, so onDestroy relies on initData
     * having run.
     */
    private BindWifiDispatcher mBindWifiDispatcher;

    @Override
    protected void initLayout() {
        setContentView(R.layout.adddevicelayout);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {
        mPresenter = (T) new AddDeviceActivityPresenter(this);
    }

    @Override
    protected void initData() {
        // Cleared first so that values left in the shared model by an earlier run of the flow do
        // not carry into this one.
        AddDeviceModel.clearAddDeviceInfo();
        // The default of -1 matches none of the branches below, so no first page is opened and
        // only the Wi-Fi dispatcher starts.
        int addWay = getIntent().getIntExtra("addWay", -1);
        // Only add ways 100, 101 and 102 store the add way in the shared info here. Add way 103
        // leaves it as clearAddDeviceInfo set it, and 104 hands the whole intent to the presenter.
        if (addWay == 100) {
            AddDeviceModel.getAddDeviceInfo().setAddWay(100);
            AddDeviceHelper.goAddScanFragment(getSupportFragmentManager());//扫码=======================

        } else if (addWay == 101) {
            AddDeviceModel.getAddDeviceInfo().setAddWay(101);
            AddDeviceHelper.goDeviceTypeSelectFragment(getSupportFragmentManager());//选择设备类型=======================

        } else if (addWay == 102) {
            AddDeviceModel.getAddDeviceInfo().setAddWay(102);
            // The presenter's Wi-Fi check chooses between the search page and the page for when no
            // Wi-Fi is available.
            if (mPresenter.checkWIFI(this)) {
                AddDeviceHelper.goOnlineSearchFragment(getSupportFragmentManager());//局域网内搜索=======================
            } else {
                AddDeviceHelper.goOnlineSearchNoWifiFragment(getSupportFragmentManager());//局域网内搜索=======================
            }
        } else if (addWay == 103) {
            AddDeviceHelper.goCloudDeviceImportFragment(getSupportFragmentManager());//批量导入=======================
        } else if (addWay == 104) {
            mPresenter.handleSettingNetConfigData(getIntent());

        }

        //监听wifi状态的变化
        mBindWifiDispatcher = new BindWifiDispatcher(this);
        mBindWifiDispatcher.init();
    }

    @Override
    protected void onDestroy() {
        // Stops the dispatcher started in initData before the base teardown runs.
        mBindWifiDispatcher.unInit();
        super.onDestroy();
    }


    @Override
    public void onBackPressed() {
        // A true result from goBack lets the default back handling run as well; false consumes the
        // press.
        if (!goBack()) {
            super.onBackPressed();
        }
    }

    protected boolean goBack() {
        // Only the branches that set this to false stop the default back handling. Every other
        // branch returns true, including those that call finish, only show a dialog or post an
        // event.
        boolean canGoBack = true;
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.adddevice_framelayout);
        // Branch order matters here. The type-selection page finishes the activity only when the
        // add way is 101; for any other add way it falls to the branch below, which clears the
        // chosen device type. For example, add way 100 with type selection showing clears the type
        // and returns false.
        if (currentFragment instanceof AddScanFragment || currentFragment instanceof OnlineSearchFragment ||
                (currentFragment instanceof AddDeviceTypeSelectFragment && 101 == AddDeviceModel.getAddDeviceInfo().getAddWay()) || currentFragment instanceof OnlineSearchNoWifiFragment ||
                currentFragment instanceof CloudDeviceImportFragment) {
            finish();
        } else if (currentFragment instanceof AddEditFragment) {
            // On the edit page the shared info is reset and the press is consumed.
            AddDeviceModel.clearAddDeviceInfo();
            canGoBack = false;
        } else if (currentFragment instanceof AddDeviceTypeSelectFragment) {
            AddDeviceModel.getAddDeviceInfo().setDeviceType("");
            canGoBack = false;
        } else if (currentFragment instanceof SoftAPStep5ShowWifiListFragment) {
            // Whether the hotspot flow has been initialised decides between asking for
            // confirmation and leaving at once. Add way 104 then decides whether confirming
            // finishes the activity or returns to the scan page.
            if (AddDeviceModel.getAddDeviceInfo().getSoftap_init()) {
                if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){

                    //返回键提示是否退出配网
                    final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    // The 104 path uses the exit-network-configuration message; the other path
                    // uses the general exit tips.
                    builder.setMessage(R.string.device_add_exit_net_config);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            // -1 marks that no device login is held. A real handle is logged out
                            // through the SDK and reset to -1, so every logout site in this class,
                            // each of which checks for -1, skips it afterwards.
                            long handle = AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle();
                            LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + handle, null);
                            if (handle != -1) {
                                INetSDK.Logout(handle);
                                LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                                AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(-1);
                            }
                            finish();
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                        }
                    });
                    builder.show();
                }else {
                    //返回键提示是否退出配网
                    final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                    builder.setMessage(R.string.device_add_exit_tips);
                    builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                            long handle = AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle();
                            LogHelper.d("blue", "Softap5 getSoftap_loginhandle = " + handle, null);
                            if (handle != -1) {
                                INetSDK.Logout(handle);
                                LogHelper.d("blue", "Softap5 setSoftap_loginhandle = -1", null);
                                AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(-1);
                            }
                            // Unlike the add-way-104 prompt, confirming here keeps the activity
                            // open and pops back to the scan page.
                            AddDeviceHelper.popAddScanFragment(AddDeviceActivity.this.getSupportFragmentManager());
                        }
                    });
                    builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                        @Override
                        public void onClick(CommonAlertDialog dialog, int which) {
                        }
                    });
                    builder.show();
                }

            } else {
                // Without hotspot initialisation there is no prompt: the login handle is released
                // at once and the stack pops back to the hotspot edit-info step.
                long handle = AddDeviceModel.getAddDeviceInfo().getSoftap_loginhandle();
                LogHelper.d("blue", "AddDeviceActivity getSoftap_loginhandle = " + handle, null);
                if (handle != -1) {
                    INetSDK.Logout(handle);
                    LogHelper.d("blue", "AddDeviceActivity setSoftap_loginhandle = -1", null);
                    AddDeviceModel.getAddDeviceInfo().setSoftap_loginhandle(-1);
                }
                AddDeviceHelper.popSoftAPStep3Fragment(getSupportFragmentManager());
            }
        } else if (currentFragment instanceof SmartConfigStep1Fragment) {
            // From smart-config step 1, back returns to step 0 without a prompt.
            AddDeviceHelper.popSmartConfigStep0Fragment(getSupportFragmentManager());
        } else if (currentFragment instanceof InitPwdFragment || currentFragment instanceof SoftAPStep3EditInfoFragment ||
                currentFragment instanceof SoftAPStep7ConfirmNetFragment || (currentFragment instanceof SoftAPStep4WifiConfigFragment && AddDeviceModel.getAddDeviceInfo().getSoftap_init()) || currentFragment instanceof SmartConfigStep3Fragment) {
            // The Wi-Fi config step joins this confirm-to-leave group only when the hotspot flow
            // is initialised; otherwise it matches no branch and the press is consumed. With add
            // way 104, confirming finishes the activity; otherwise it pops to the scan page.
            // Cancel does nothing either way, and neither choice touches the login handle.
            if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){
                //返回键提示是否退出配网
                final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.device_add_exit_net_config);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        finish();
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            }else {
                //返回键提示是否退出配网
                final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(this);
                builder.setMessage(R.string.device_add_exit_tips);
                builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                        AddDeviceHelper.popAddScanFragment(AddDeviceActivity.this.getSupportFragmentManager());
                    }
                });
                builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {

                    @Override
                    public void onClick(CommonAlertDialog dialog, int which) {
                    }
                });
                builder.show();
            }

        } else if (currentFragment instanceof InitCloudAccessFragment) {
            //此界面屏蔽返回键
        } else if (currentFragment instanceof SmartConfigStep2Fragment) {
            // For smart-config step 2 and the detail page, this method posts an event instead of
            // navigating and leaves the move to whatever receives it.
            new AddDeviceEvent(AddDeviceEvent.SMARTCONFIG_STEP2_BACK).notifyEvent();
        } else if (currentFragment instanceof DeviceDetailFragment) {
            new AddDeviceEvent(AddDeviceEvent.DEVICE_DETAIL_BACK).notifyEvent();
        } else if (currentFragment instanceof SoftAPStep2AutoWifiErrorFragment || currentFragment instanceof SoftAPStep2ManualWifiErrorFragment) {
            // Both Wi-Fi error pages return to the hotspot guide step.
            AddDeviceHelper.popSoftAPStep1Fragment(getSupportFragmentManager());
        } else if (currentFragment instanceof SoftAPStep1GuideFragment || currentFragment instanceof SmartConfigStep0Fragment || currentFragment instanceof WiredStep1PowerTipFragment) {
            // On the first page of any configuration way, the network binding is cleared before
            // leaving. With add way 104 the activity finishes; otherwise the stack pops to the
            // add-edit page.
            if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){
                WifiHelper.clearNetWork(this);
                finish();
            }else {
                WifiHelper.clearNetWork(this);
                AddDeviceHelper.popAddSEditFragment(getSupportFragmentManager());
            }

        } else {
            // Any fragment not listed above, or an empty container, consumes the press with no
            // action.
            canGoBack = false;
        }
        return canGoBack;
    }


    @Override
    public void onMessageEvent(BaseEvent event) {
        // The base class sees every event first; only AddDeviceEvent codes are handled here.
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent) {
            // A restart request goes to the presenter when the add way is 104, and otherwise pops
            // back to the scan page.
            if (AddDeviceEvent.CHANGE_TO_RESTART_ACTION.equals(event.getCode())) {
                if(AddDeviceModel.getAddDeviceInfo().getAddWay()==104){
                    mPresenter.handleSettingRestart();
                }else {
                    AddDeviceHelper.popAddScanFragment(getSupportFragmentManager());
                }
            } else if (AddDeviceEvent.CHANGE_TO_WIRELESS_ACTION.equals(event.getCode())) {
                // Each switch event replaces the page with the first page of the chosen way and
                // records that way in the shared info, so the active configuration method stays
                // current there.
                AddDeviceHelper.changeSmartConfigStep0Fragment(getSupportFragmentManager());
                AddDeviceModel.getAddDeviceInfo().setSettingNetConfigWay(AddDeviceModel.NETCONFIGWELESS);
            } else if (AddDeviceEvent.CHANGE_TO_WIRED_ACTION.equals(event.getCode())) {
                AddDeviceHelper.changeWiredStep1Fragment(getSupportFragmentManager());
                AddDeviceModel.getAddDeviceInfo().setSettingNetConfigWay(AddDeviceModel.NETCONFIGWIRED);
            } else if (AddDeviceEvent.CHANGE_TO_AP_ACTION.equals(event.getCode())) {
                AddDeviceHelper.changeSoftApStep1Fragment(getSupportFragmentManager());
                AddDeviceModel.getAddDeviceInfo().setSettingNetConfigWay(AddDeviceModel.NETCONFIGAP);
            }
        }
    }

    /**
     *  功能描述:根据配置的配网方式跳转页面
     * @param netConfigWay
     */
    @Override
    public void goNetConfigByType(int netConfigWay) {
        // Wireless and any unrecognised value both open the smart-config start page.
        if (netConfigWay == AddDeviceModel.NETCONFIGWIRED) {
            AddDeviceHelper.goWiredStep1Fragment(getSupportFragmentManager());
        } else if (netConfigWay == AddDeviceModel.NETCONFIGAP) {
            AddDeviceHelper.goSoftAPStep1Fragment(getSupportFragmentManager());
        } else if (netConfigWay == AddDeviceModel.NETCONFIGWELESS) {
            AddDeviceHelper.goSmartConfigStep0Fragment(getSupportFragmentManager());
        } else {
            AddDeviceHelper.goSmartConfigStep0Fragment(getSupportFragmentManager());
        }
    }

    /**
     *  功能描述:根据配网方式回退到对应的配网首页
     * @param netConfigWay
     */
    @Override
    public void popNetConfigByType(int netConfigWay) {
        // The smart-config start page is popped only when the value is -1. A value matching none
        // of the three branches pops nothing.
        if (netConfigWay == AddDeviceModel.NETCONFIGWIRED) {
            AddDeviceHelper.popWiredStep1Fragment(getSupportFragmentManager());
        } else if (netConfigWay == AddDeviceModel.NETCONFIGAP) {
            AddDeviceHelper.popSoftAPStep1Fragment(getSupportFragmentManager());
        } else if (netConfigWay == -1) {
            AddDeviceHelper.popSmartConfigStep0Fragment(getSupportFragmentManager());
        }
    }
}
