/*
 * First step of smart Wi-Fi configuration. Its Next button asks a SmartConfigStep0Presenter to
 * check the state through next(getActivity()). The presenter answers through goStep0Error, which
 * opens the error step, or goStep1. On API 27 and above, goStep1 first makes sure location
 * permission has been asked for before opening step 1. The back button's target depends on the add
 * way stored in the shared AddDeviceModel.
 */
package com.mm.android.deviceaddphone.p_smartconfig;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.deviceaddbase.constract.SmartConfigStep0Constract;
import com.mm.android.deviceaddbase.model.AddDeviceModel;
import com.mm.android.deviceaddbase.presenter.SmartConfigStep0Presenter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.deviceaddphone.helper.AddDeviceHelper;
import com.mm.android.deviceaddphone.views.popwindow.PopWindowFactory;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.mobilecommon.mvp.BaseMvpFragment;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

public class SmartConfigStep0Fragment<T extends SmartConfigStep0Constract.Presenter> extends BaseMvpFragment<T> implements SmartConfigStep0Constract.View, View.OnClickListener{

    public static Fragment newInstance(){
        Fragment fragment=new SmartConfigStep0Fragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.smartconfig_step0_phone, container, false);
    }

    @Override
    protected void initView(View view) {
        ImageView titleLeft = (ImageView) view.findViewById(R.id.title_left_image);
        titleLeft.setBackgroundResource(R.drawable.title_btn_back);
        titleLeft.setOnClickListener(this);

        ImageView titRight = (ImageView) view.findViewById(R.id.title_right_image);
        titRight.setBackgroundResource(R.drawable.common_nav_more_selector);
        titRight.setVisibility(View.VISIBLE);
        titRight.setOnClickListener(this);

        TextView titleCenter = (TextView) view.findViewById(R.id.title_center);
        titleCenter.setText(R.string.device_add_title);

        view.findViewById(R.id.wifi_step0_next).setOnClickListener(this);
    }

    @Override
    protected void initPresenter() {
        // Unlike the error step, this presenter gets no Context at construction. next receives the
        // Activity instead.
        mPresenter=(T) new SmartConfigStep0Presenter<>(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.title_left_image) {
            // With add way 104 the whole Activity is finished. Any other value, such as the 100
            // set by the scan screen, pops back to the edit fragment through AddDeviceHelper.
            if(AddDeviceModel.getAddDeviceInfo().getAddWay()== 104){
                getActivity().finish();
            }else{
                AddDeviceHelper.popAddSEditFragment(getFragmentManager());
            }
        } else if (id == R.id.title_right_image) {
            // Same OPTION1 popup as on the error step.
            new PopWindowFactory().createPopWindow(getActivity(), null, PopWindowFactory.PopWindowType.OPTION1);
        } else if (id == R.id.wifi_step0_next) {
            // The presenter decides the outcome and calls either goStep0Error or goStep1 on this
            // view.
            mPresenter.next(getActivity());
        }
    }

    @Override
    public void goStep0Error() {
        // Navigates to SmartConfigStep0ErrorFragment through AddDeviceHelper.
        AddDeviceHelper.goSmartConfigStep0ErrorFragment(this);
    }

    @Override
    public void goStep1() {
        // From API 27 on, location permission is asked for before the next step
        if (Build.VERSION.SDK_INT >= 27) {
            // If location permission is already held, step 1 opens at once with no dialog.
            if (HiPermission.checkPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION")) {
                AddDeviceHelper.goSmartConfigStep1Fragment(this);
            } else {
                // The app name comes from the manifest meta-data key "app_name". If the package
                // lookup throws, it stays empty and the location tip is formatted with "".
                String appName = "";
                try {
                    ApplicationInfo appInfo = getActivity().getPackageManager().getApplicationInfo(getActivity().getPackageName(), PackageManager.GET_META_DATA);
                    appName = appInfo.metaData.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                String msgStr = String.format(getString(R.string.permission_gps_tips), appName);
                new CommonAlertDialog.Builder(getActivity())
                        .setMessage(msgStr)
                        .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                // The permission request starts only after the positive button is
                                // tapped. Step 1 opens on both denial and grant, so the flow goes
                                // on either way. onClose and onFinish do nothing, so if only they
                                // fire, the user stays on step 0.
                                HiPermission.create(getActivity()).checkSinglePermission("android.permission.ACCESS_FINE_LOCATION", new PermissionCallback() {
                                    @Override
                                    public void onClose() {
                                    }

                                    @Override
                                    public void onFinish() {
                                    }

                                    @Override
                                    public void onDeny(String permission, int position) {
                                        // Inside the anonymous callback, "this" is the
                                        // PermissionCallback, so the outer fragment is named
                                        // explicitly.
                                        AddDeviceHelper.goSmartConfigStep1Fragment(SmartConfigStep0Fragment.this);
                                    }

                                    @Override
                                    public void onGuarantee(String permission, int position) {
                                        AddDeviceHelper.goSmartConfigStep1Fragment(SmartConfigStep0Fragment.this);
                                    }
                                });
                            }
                        }).show();
            }
        } else {
            // Below API 27, step 1 opens with no permission check.
            AddDeviceHelper.goSmartConfigStep1Fragment(this);
        }
    }
}
