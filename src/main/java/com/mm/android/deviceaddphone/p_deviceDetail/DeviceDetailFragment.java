/*
 * Drives the phone screen where a device being added is reviewed and saved, and forwards every
 * decision to a DeviceDetailPresenter that it creates itself. The presenter calls back through the
 * update methods to set which rows show, the add-mode label and the room-number loading state. It
 * reads the user's entries through the get...ByUI methods, and on success calls one of the go...
 * methods, which open the next screen and finish the activity. Clicks and event-bus messages
 * become presenter calls such as savePreview and backClick, and activity results go to the
 * presenter before the superclass.
 */
package com.mm.android.deviceaddphone.p_deviceDetail;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.deviceaddbase.constract.DeviceDetailConstract;
import com.mm.android.deviceaddbase.event.AddDeviceEvent;
import com.mm.android.deviceaddbase.helper.ErrorHelper;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.DeviceDetailPresenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.p_timezone.TimeZoneConfigActivity;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.dmss.AppDefine;
import com.mm.android.mobilecommon.dmss.devicemanager.DeviceManagerCommonEvent;
import com.mm.android.mobilecommon.dmss.event.DMSSCommonEvent;
import com.mm.android.mobilecommon.entity.cloud.DeviceEntity;
import com.mm.android.mobilecommon.eventbus.event.BaseEvent;
import com.mm.android.mobilecommon.eventbus.event.LoginSuccessEvent;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;
import com.mm.android.mobilecommon.utils.CommonHelper;
import com.mm.android.mobilecommon.utils.WordInputFilter;
import com.mm.android.mobilecommon.widget.ClearPasswordEditText;
import com.mm.android.unifiedapimodule.ProviderManager;

/**
 * The unchecked cast in initPresenter means that, in practice, T can only be a type that
 * DeviceDetailPresenter is assignable to; any other T fails with ClassCastException where
 * mPresenter is used as T.
 */
public class DeviceDetailFragment<T extends DeviceDetailConstract.Presenter> extends BaseMvpFragment<T> implements DeviceDetailConstract.View, View.OnClickListener {
    private TextView mAddModeText;
    private TextView mSNText;
    private ClearPasswordEditText mIPEdit;
    private ClearPasswordEditText mPortEdit;
    private ClearPasswordEditText mUserNameView;
    private ClearPasswordEditText mPassWordView;
    private ClearPasswordEditText mNameView;
    private ImageView mRoomNumLoading;
    private TextView mRoomNumReload;
    private TextView mRoomNumShow;

    private View mAddModeView;
    private ImageView mAddModeRow;
    private View mSNView;
    private View mAddressView;
    private View mPortView;
    private View mRoomView;
    private View mUserNameRow;
    private View mPassWordRow;
    private View mCheckReasonRow;

    /**
     * Caches the inflated root across onCreateView calls, so the form, its listeners and any text
     * already typed survive the fragment's view being recreated.
     */
    private View mView;
    /**
     * Uses the raw type, so T is unchecked here and initPresenter supplies the actual presenter.
     */
    public static Fragment newInstance() {
        Fragment fragment = new DeviceDetailFragment();
        return fragment;
    }

    /**
     * The event code picks the presenter call: the add-mode action re-runs handleInfo with true
     * (initData passes false), and the detail-back code goes to backClick. LoginSuccessEvent
     * retries the save only while this fragment's view is active and visible.
     */
    @Override
    public void onMessageEvent(BaseEvent event) {
        super.onMessageEvent(event);
        if (event instanceof AddDeviceEvent) {
            if (AddDeviceEvent.DEVICE_ADD_MODE_ACTION.equals(event.getCode())) {
                mPresenter.handleInfo(true);
            }else if(AddDeviceEvent.DEVICE_DETAIL_BACK.equals(event.getCode())){
                mPresenter.backClick();
            }
        } else if(event instanceof LoginSuccessEvent) {
            if(isViewActive() && isVisible() ) {
                // The Handler binds to the calling thread's Looper, which that thread must have.
                // The 500 ms delayed save does not re-check visibility when it fires.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.savePreview();
                    }
                },500);
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Cleared on every call, the reuse path included, before either branch runs.
        isDestoryView = false;
        // When reusing the cached view, it is detached from its previous parent first, because
        // Android throws IllegalStateException when a view that still has a parent is added to
        // another container.
        if( mView != null) {
            ViewGroup parent = (ViewGroup)mView.getParent();
            if(parent != null) {
                parent.removeView(mView);
            }
        }else {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            mView = inflater.inflate(R.layout.device_edit_phone, container, false);
            // The order matters: initView calls nothing on the presenter, but initData does, and
            // the presenter calls back into views that initView must already have bound.
            initPresenter();
            initView(mView);
            initData();
        }

        return mView;
    }

    /**
     * The empty override skips super, so nothing runs after attachment; all setup happens in
     * onCreateView's first-inflation branch.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    }

    @Override
    protected void initView(View view) {
        initTitle(view);
        mNameView = (ClearPasswordEditText) view.findViewById(R.id.device_edit_name);
        mSNText = (TextView) view.findViewById(R.id.device_edit_sn);
        mSNView = view.findViewById(R.id.sn_row);
        mUserNameView = (ClearPasswordEditText) view.findViewById(R.id.device_edit_user_name);
        mUserNameRow = view.findViewById(R.id.username_row);
        mPassWordView = (ClearPasswordEditText) view.findViewById(R.id.device_edit_password);
        mPassWordView.setNeedEye(true);
        mPassWordRow = view.findViewById(R.id.password_row);
        mAddModeView = view.findViewById(R.id.register_mode_row);
        mAddModeView.setOnClickListener(this);
        mAddModeText = (TextView) view.findViewById(R.id.register_mode_text);
        mAddModeRow = (ImageView) view.findViewById(R.id.device_addway_arrow);
        mAddressView = view.findViewById(R.id.address_row);
        mPortView = view.findViewById(R.id.port_row);
        mIPEdit = (ClearPasswordEditText) view.findViewById(R.id.device_edit_address);
        mPortEdit = (ClearPasswordEditText) view.findViewById(R.id.device_edit_port);
        // The filter is built from a pattern that matches every character other than 0-9, which
        // limits what the port field accepts.
        mPortEdit.setFilters(new InputFilter[]{
                new WordInputFilter("[^0-9]")
        });
        // The room-number row has three widgets, loading, reload and show, and
        // updateShowRoomNumState keeps exactly one of them visible.
        mRoomView = view.findViewById(R.id.roomnum_row);
        mRoomNumShow = (TextView)view.findViewById(R.id.device_roomnum_show);
        mRoomNumLoading = (ImageView)view.findViewById(R.id.detail_roomnum_loading);
        mRoomNumReload = (TextView)view.findViewById(R.id.detail_roomnum_reload);
        // A reload tap re-runs queryRealShowNum, the same query initData starts.
        mRoomNumReload.setOnClickListener(this);

        mCheckReasonRow = view.findViewById(R.id.check_reason_row);
        view.findViewById(R.id.check_reason).setOnClickListener(this);

        view.findViewById(R.id.preview_btn).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Passes both the view and the activity, so the presenter can call back into this fragment
        // and reach the host context.
        mPresenter = (T)new DeviceDetailPresenter(this,getActivity());
    }

    @Override
    protected void initData() {
        // The three calls run in this order on first inflation only; a reused view does not reload
        // its data.
        mPresenter.handleInitData();
        mPresenter.handleInfo(false);
        mPresenter.queryRealShowNum();
    }

    /**
     * Both title buttons share this fragment's onClick: the left image goes back and the right
     * image saves.
     */
    private void initTitle(View view) {
        ImageView title_left = (ImageView) view.findViewById(R.id.title_left_image);
        title_left.setBackgroundResource(R.drawable.title_manage_back_btn);
        title_left.setOnClickListener(this);
        TextView mTitleCenter = (TextView) view.findViewById(R.id.title_center);
        mTitleCenter.setText(R.string.device_add_title);
        ImageView title_right = (ImageView) view.findViewById(R.id.title_right_image);
        title_right.setBackgroundResource(R.drawable.title_save_btn);
        title_right.setVisibility(View.VISIBLE);
        title_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on view id; ids without a branch do nothing.
        int id = view.getId();
        if (id == R.id.title_left_image) {
            mPresenter.backClick();
        } else if (id == R.id.title_right_image || id == R.id.title_right_text) {
            mPresenter.savePreview();
        } else if (id == R.id.register_mode_row) {
            AddDeviceHelper.goDeviceAddModeDialogFragment(this);
        } else if (id == R.id.detail_roomnum_reload) {
            mPresenter.queryRealShowNum();
        }else if(id == R.id.check_reason) {
            AddDeviceHelper.goVTOAbnormalFragment(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter sees the result before super, including results for the request codes used
        // by goTimeZoneConfig and goUniDefaultActivity.
        mPresenter.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean fragmentIsVisible() {
        return isVisible();
    }

    @Override
    public void updateAddModeArrow(boolean showArrow) {
        // Visibility and enabled state change together, so when the arrow is hidden, tapping the
        // mode row cannot open the add-mode dialog.
        if (showArrow) {
            mAddModeRow.setVisibility(View.VISIBLE);
            mAddModeView.setEnabled(true);
        } else {
            mAddModeRow.setVisibility(View.GONE);
            mAddModeView.setEnabled(false);
        }
    }

    @Override
    public void updateDefaultAddMode(int addMode) {
        // An addMode that matches none of the five constants leaves the label text unchanged.
        if (addMode == AddDeviceModel.IPMODE) {
            mAddModeText.setText(R.string.ip_domian);
        } else if (addMode == AddDeviceModel.P2PMODE) {
            mAddModeText.setText(R.string.p_to_p);
        } else if (addMode == AddDeviceModel.DAHUADDNSMODE) {
            mAddModeText.setText(R.string.dahua_ddns);
        } else if (addMode == AddDeviceModel.QUICKDDNSMODE) {
            mAddModeText.setText(R.string.quick_ddns);
        }else if(addMode == AddDeviceModel.IPNODDNS) {
            mAddModeText.setText(R.string.device_add_detail_mode_ip);
        }
    }

    // mode 0: serial number, 1: address and port, 2: address only
    @Override
    public void updateIPOrSNOrDDNS(int mode,String defaultInfo) {
        // Any mode other than 0, 1 or 2 changes nothing. For example, mode 2 shows only the
        // address row and writes defaultInfo into the address field while keeping the port row
        // hidden.
        if(mode == 0) {
            mSNView.setVisibility(View.VISIBLE);
            mAddressView.setVisibility(View.GONE);
            mPortView.setVisibility(View.GONE);
            mSNText.setText(defaultInfo);
        }else if(mode == 1) {
            mSNView.setVisibility(View.GONE);
            mAddressView.setVisibility(View.VISIBLE);
            mPortView.setVisibility(View.VISIBLE);
            mIPEdit.setText(defaultInfo);
        }else if(mode == 2) {
            mSNView.setVisibility(View.GONE);
            mAddressView.setVisibility(View.VISIBLE);
            mPortView.setVisibility(View.GONE);
            mIPEdit.setText(defaultInfo);
        }
    }

    @Override
    public void updateDeviceInfo(String userName,String pwd) {
        // Fills both credential fields; the getters later read them back trimmed.
        mUserNameView.setText(userName);
        mPassWordView.setText(pwd);
    }

    @Override
    public void updateSpecialRoomInfo(int visible) {
        // visible is a View visibility constant passed straight through. VISIBLE also hides the
        // username and password rows, but GONE does not bring them back.
        mRoomView.setVisibility(visible);
        if(visible == View.VISIBLE) {
            mUserNameRow.setVisibility(View.GONE);
            mPassWordRow.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateKeyValueRoomInfo(boolean visible) {
        // Only shows the row; false leaves it as it was. The text comes from the presenter, not
        // from a parameter.
        if(visible) {
            mRoomView.setVisibility(View.VISIBLE);
            mRoomNumShow.setText(mPresenter.getRealShowNum());
        }
    }

    // state 2: loading, 1: loaded, -1: failed
    @Override
    public void updateShowRoomNumState(int state) {
        // The background must be an AnimationDrawable or the cast fails. stop before start
        // restarts the animation from its first frame even if it is already running.
        if(state == 2) {
            mRoomNumLoading.setVisibility(View.VISIBLE);
            mRoomNumReload.setVisibility(View.GONE);
            mRoomNumShow.setVisibility(View.GONE);
            AnimationDrawable mAnimationDrawable = (AnimationDrawable) mRoomNumLoading.getBackground();
            mAnimationDrawable.stop();
            mAnimationDrawable.start();
        }else if(state == 1) {
            mRoomNumLoading.setVisibility(View.GONE);
            mRoomNumReload.setVisibility(View.GONE);
            mRoomNumShow.setVisibility(View.VISIBLE);
            // The loaded value is fetched from the presenter rather than passed in, so
            // getShowRoomNum later returns this text.
            mRoomNumShow.setText(mPresenter.getRealShowNum());
        }else if(state == -1) {
            mRoomNumLoading.setVisibility(View.GONE);
            mRoomNumReload.setVisibility(View.VISIBLE);
            mRoomNumShow.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateUserNameRow(int state) {
        // state is a View visibility constant passed through unchanged.
        mUserNameRow.setVisibility(state);
    }

    @Override
    public void updateVTOAbnormalRow(int state) {
        // Controls the row holding the check-reason link, whose tap opens the abnormal-state
        // screen through AddDeviceHelper.
        mCheckReasonRow.setVisibility(state);
    }

    @Override
    public void updateInitOnlyName(boolean isInit) {
        // When isInit is true, only the name field remains among the fields this method touches;
        // the room and check-reason rows keep their current visibility. false changes nothing.
        if(isInit) {
            mAddModeView.setVisibility(View.GONE);
            mSNView.setVisibility(View.GONE);
            mAddressView.setVisibility(View.GONE);
            mPortView.setVisibility(View.GONE);
            mUserNameRow.setVisibility(View.GONE);
            mPassWordRow.setVisibility(View.GONE);
        }
    }

    @Override
    public String getSNByUI() {
        // Each getter returns trimmed text, so surrounding whitespace never reaches the presenter,
        // and that includes the password.
        return mSNText.getText().toString().trim();
    }

    @Override
    public String getIPByUI(){
        return mIPEdit.getText().toString().trim();
    }

    @Override
    public String getPortByUI(){
        return mPortEdit.getText().toString().trim();
    }

    @Override
    public String getUserNameByUI(){
        return mUserNameView.getText().toString().trim();
    }

    @Override
    public String getPWdByUI(){
        return mPassWordView.getText().toString().trim();
    }

    @Override
    public String getDeviceNameByUI(){
        return mNameView.getText().toString().trim();
    }

    @Override
    public String getShowRoomNum() {
        // Reads the displayed room number, which updateShowRoomNumState and updateKeyValueRoomInfo
        // set from the presenter.
        return mRoomNumShow.getText().toString().trim();
    }

    /**
     * Each go...Preview method follows the same sequence: start playback with a play type, post
     * the return-home event, then finish the activity. The local and cloud variants use the same
     * call; the door variants differ only in using the door play type.
     */
    @Override
    public void goLocalPreview(Bundle bundle) {
        LogHelper.d("blue","goLocalPreview",null);
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle ,AppDefine.PlayType.preview.ordinal());
        // Posted before finish so listeners receive it while this activity is still alive.
        new DeviceManagerCommonEvent("device_manager_add_over_return_home_action").notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goCloudPreview(Bundle bundle) {
        LogHelper.d("blue","goCloudPreview",null);
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle ,AppDefine.PlayType.preview.ordinal());
        new DeviceManagerCommonEvent("device_manager_add_over_return_home_action").notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goDoorLocalPreview(Bundle bundle) {
        LogHelper.d("blue","goDoorLocalPreview",null);
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle ,AppDefine.PlayType.door.ordinal());
        new DeviceManagerCommonEvent("device_manager_add_over_return_home_action").notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goDoorCloudPreview(Bundle bundle) {
        LogHelper.d("blue","goDoorCloudPreview",null);
        ProviderManager.getDMSSPlayCompatibleProvider().startPlay(bundle ,AppDefine.PlayType.door.ordinal());
        new DeviceManagerCommonEvent("device_manager_add_over_return_home_action").notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goAlarmbox(Bundle bundle) {
        LogHelper.d("blue","goAlarmbox",null);
        // Posts the alarm-box start event, then opens the function page selected by the numeric
        // argument with the caller's bundle.
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.OTHER_ALARMBOX_PAGE_START);
        ProviderManager.getDMSSMainProvider().goFunctionPage(getActivity(),bundle,4);
        new DeviceManagerCommonEvent("device_manager_add_over_return_home_action").notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goDoorAccessPreview(Bundle bundle) {
        LogHelper.d("blue","goDoorAccessPreview",null);
        CommonHelper.notifyDMSSCommonEvent(DMSSCommonEvent.OTHER_DOORACCESS_PAGE_START);
        // Writes into the caller's bundle, so the flag stays set in that object after the call.
        bundle.putBoolean("play_show_settings", false);
        ProviderManager.getDMSSMainProvider().goFunctionPage(getActivity(),bundle,14);
        new DeviceManagerCommonEvent("device_manager_add_over_return_home_action").notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goDeviceList() {
        LogHelper.d("blue","goDeviceList",null);
        // Unlike the preview paths, this posts the device-manager start event instead of the
        // return-home event before finishing.
        new DMSSCommonEvent(DMSSCommonEvent.OTHER_GO_DEVICE_MANAGER_START).notifyEvent();
        getActivity().finish();
    }

    @Override
    public void goTimeZoneConfig(DeviceEntity deviceEntity) {
        // The entity travels under the extra key "deviceEntity", and the result comes back through
        // onActivityResult to the presenter under request code 156.
        Intent intent = new Intent();
        intent.putExtra("deviceEntity", deviceEntity);
        intent.setClass(getActivity(), TimeZoneConfigActivity.class);
        startActivityForResult(intent, 156);
    }

    @Override
    public void handleLoginResult(final int result,final int leftLogTimes) {
        // Runs on the main thread whichever thread calls in. getActivity must be non-null at call
        // time, because it is dereferenced outside the runnable.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // result is a device login error code
                switch (result) {
                    case -2147483548:
                    case -2147483547:
                    case -2147483531:
                    case 201:
                    case 202:
                    case 217:
                        // A remaining count from 1 to 5 selects the count message, formatted with
                        // leftLogTimes in both slots; for example, 3 fills both placeholders with
                        // 3. A count of 0 or less, or above 5, falls back to the text ErrorHelper
                        // maps from result.
                        if(leftLogTimes > 0 && leftLogTimes <= 5) {
                            String tag = String.format(getActivity().getResources().getString(R.string.device_add_login_error_count), leftLogTimes, leftLogTimes);
                            new CommonAlertDialog.Builder(getActivity()).setMessage(tag)
                                    .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }else {
                            new CommonAlertDialog.Builder(getActivity()).setMessage(ErrorHelper.getError(result, getActivity()))
                                    .setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                                        @Override
                                        public void onClick(CommonAlertDialog dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                    // These two codes share a dialog whose only button is Cancel, and no retry
                    // count is shown.
                    case -2147483544:
                    case 205:
                        new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.device_add_lock_tag).setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                    // This code and 220 below each get their own fixed message, shown through
                    // show(true) rather than show().
                    case 199:
                        new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.gx_login_with_safe_mode_fail).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show(true);
                        break;
                    case 220:
                        new CommonAlertDialog.Builder(getActivity()).setMessage(R.string.gx_login_with_compatible_mode_fail).setNegativeButton(R.string.device_add_kown_tag, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show(true);
                        break;
                    default:
                        // Codes with no case of their own get a short toast with ErrorHelper's
                        // text.
                        showToastInfo(ErrorHelper.getError(result, getActivity()), Toast.LENGTH_SHORT);
                        break;
                }
            }
        });
    }

    @Override
    public void backWithAlert(int mode) {
        // mode 1 asks first and pops back to the scan fragment only on confirm; mode 2 pops there
        // at once; any other value pops a single back-stack entry.
        if(mode == 1) {
            CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
            builder.setMessage(R.string.device_add_exit_tips);
            builder.setPositiveButton(R.string.device_add_exit_confirm, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                    AddDeviceHelper.popAddScanFragment(getFragmentManager());
                }
            });
            builder.setNegativeButton(R.string.common_cancel, new CommonAlertDialog.OnClickListener() {
                @Override
                public void onClick(CommonAlertDialog dialog, int which) {
                }
            });
            builder.show();
        }else if(mode == 2){
            AddDeviceHelper.popAddScanFragment(getFragmentManager());
        } else {
            getFragmentManager().popBackStack();
        }
    }

    @Override
    public void showToastWithLong(final int strid) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast mToast = Toast.makeText(getActivity(), strid, Toast.LENGTH_LONG);
                LayoutInflater factory = getActivity().getLayoutInflater();
                View toastView = factory.inflate(com.mm.android.mobilecommon.R.layout.toast_layout, null);
                TextView toastText = (TextView) toastView.findViewById(com.mm.android.mobilecommon.R.id.toast_text);
                toastText.setText(strid);
                mToast.setView(toastView);
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        });
    }

    @Override
    public void goUniDefaultActivity(int devModule) {
        // The target activity class comes from the main provider, and its result returns under
        // request code 306 to the presenter.
        Intent intent = new Intent();
        intent.setClass(getActivity(), ProviderManager.getDMSSMainProvider().getUniDefaultPreviewActivity());
        intent.putExtra("isSaveMode", true);
        intent.putExtra("devModule", devModule);
        startActivityForResult(intent, 306);

    }

    @Override
    public void handleMustLoginAccountResult(final int tipType) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(getActivity());
                // tipType picks the message; values other than 0, 1 and 2 leave it unset, but the
                // dialog is still shown.
                switch (tipType){
                    case 0:
                        builder.setMessage(R.string.add_device_only_p2p_way_unlogined_tips);
                        break;
                    case 1:
                        builder.setMessage(R.string.add_device_only_account_unlogined_tips);
                        break;
                    case 2:
                        builder.setMessage(R.string.add_device_type_error_unlogined_tips);
                        break;
                }
                // Not cancelable, so the dialog closes only through one of its two buttons.
                builder.setCancelable(false)
                        .setPositiveButton(R.string.door_db_tip_go_login,
                                new CommonAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int id) {
                                        // Before navigating, the client is initialized with the
                                        // platform address, "phone", password login as 1, and the
                                        // app's versionName. The literal version is used only if
                                        // the package lookup throws.
                                        String host = ProviderManager.getAppProvider().getPlatformAddress();
                                        String clientType = "phone";
                                        boolean bPasswdLogin = true;
                                        String appVer = "2.60";
                                        try {
                                            appVer = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
                                        } catch (PackageManager.NameNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                        ProviderManager.getSassProvider().initTelberenClient(host, clientType, "", "", "", appVer, (bPasswdLogin ? 1 : 0));
                                        // The array must have at least two elements, since index 0
                                        // and index 1 become the request client's pair.
                                        String aksdinfo[] = ProviderManager.getAccountProvider().getAkSkInfo();
                                        ProviderManager.getAppProvider().setRequestClient(aksdinfo[0], aksdinfo[1]);
                                        // Opens the login route through ARouter with the int extra
                                        // from set to 11; greenChannel skips ARouter's
                                        // interceptors.
                                        String path = "/UserModule/activity/UserLoginActivity";
                                        ARouter.getInstance().build(path)
                                                .withInt("from", 11)
                                                .greenChannel().navigation(getActivity());
                                    }
                                })
                        .setNegativeButton(R.string.common_cancel,
                                new CommonAlertDialog.OnClickListener() {
                                    @Override
                                    public void onClick(CommonAlertDialog dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
            }
        });
    }
}
