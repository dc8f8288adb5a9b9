/*
 * Opens the add-device screen for callers outside this module by routing to AddDeviceActivity with
 * the requested add way as the "addWay" extra. Only add way 100 is gated. Without camera
 * permission, an explanation dialog carrying the app name from manifest meta-data appears first,
 * and its positive button requests the permission. Whether the user grants or refuses, the same
 * route is opened, so the outcome only decides whether a refusal toast appears first. Other add
 * ways, and 100 when the permission is already held, route straight away. init and uninit do
 * nothing.
 */
package com.mm.android.deviceaddbase.provider;

import android.Manifest;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.mm.android.deviceaddmoudle.R;
import com.mm.android.mobilecommon.dialog.CommonAlertDialog;
import com.mm.android.unifiedapimodule.commonApi.IDMSSDeviceAdd;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;

/**
 *
 * @Description: 提供给外部开启添加设备界面入口
 */

@Route(path = "/deviceaddmodule/provider/DeviceAddProvider")
public class DeviceAddProvider implements IDMSSDeviceAdd {

    @Override
    public void init(Context context) {
    }

    @Override
    public void uninit() {
    }


    @Override
    public void goAddDeviceActivity(Context context, int addWay) {
        /**
         * 扫码添加需要先申请相机权限
         */
        if (addWay == 100) {
            // If the permission is already held, the dialog is skipped and the direct route in the
            // else branch is used.
            if (!HiPermission.checkPermission(context, Manifest.permission.CAMERA)) {
                String appName = "";
                try {
                    // The name comes from the "app_name" meta-data entry of this package. If the
                    // lookup throws, the exception is only printed and the message is still built.
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                    appName = info.metaData.getString("app_name");
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                // The tips string takes the app name through its format placeholder.
                String msgStr = String.format(context.getString(R.string.permission_camera_tips), appName);
                final CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder(context);
                builder.setMessage(msgStr)
                        .setPositiveButton(R.string.smartconfig_next, new CommonAlertDialog.OnClickListener() {
                            @Override
                            public void onClick(CommonAlertDialog dialog, int which) {
                                // Within this dialog, only the positive button starts the request
                                // and any later navigation; onClose and onFinish below do nothing.
                                HiPermission.create(context)
                                        .checkSinglePermission(Manifest.permission.CAMERA, new PermissionCallback() {

                                            @Override
                                            public void onClose() {
                                            }

                                            @Override
                                            public void onFinish() {
                                            }

                                            @Override
                                            public void onDeny(String permission, int position) {
                                                // A refusal still opens the same route, after a long
                                                // toast.
                                                Toast.makeText(context, R.string.permission_refused_tips, Toast.LENGTH_LONG).show();
                                                ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity").withInt("addWay", addWay).navigation();
                                            }

                                            @Override
                                            public void onGuarantee(String permission, int position) {
                                                ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity").withInt("addWay", addWay).navigation();
                                            }
                                        });
                            }
                        }).show();
            } else {
                ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity").withInt("addWay", addWay).navigation();
            }
        } else {
            ARouter.getInstance().build("/deviceaddmodule/activity/AddDeviceActivity").withInt("addWay", addWay).navigation();
        }
    }


}
