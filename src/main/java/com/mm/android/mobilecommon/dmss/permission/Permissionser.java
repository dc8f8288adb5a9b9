/*
 * Wraps the HiPermission library behind one lazily created singleton. checkPermission reads the
 * current grant state directly, while the two check methods start the library's flow and relay its
 * four callback events to the caller. Only onGuarantee reaches a plain PermissionBaseCallback;
 * onClose, onFinish and onDeny are delivered only when the callback is a PermissionExCallback. A
 * null callback is allowed and makes every relay do nothing.
 */
package com.mm.android.mobilecommon.dmss.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

/**
 * 权限相关操作单例
 * 对项目中使用开源权限处理开源进行了一次封装
 */

public class Permissionser {
    private Permissionser() {
    }

    public static Permissionser getInstance() {
        return PermissionserInstance.INSTANCE;
    }

    /**
     * 获取指定权限的状态
     *
     * @param context    上下文环境
     * @param permission 指定的权限
     * @return true获取到该权限 false未获取到该权限
     */
    public boolean checkPermission(Context context, String permission) {
        // Asks the platform through ContextCompat, so the answer reflects the grant state at this
        // moment and no request is made.
        int permitPermission = ContextCompat.checkSelfPermission(context, permission);
        // Any result other than PERMISSION_GRANTED, such as PERMISSION_DENIED, yields false.
        return permitPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 检查单个权限获取状态
     *
     * @param context    上下文环境
     * @param permission 权限
     * @param callback   权限回调
     */
    public void checkSinglePermission(Context context, String permission, PermissionBaseCallback callback) {
        // Each call creates a new HiPermission for this context. The anonymous callback captures
        // the caller's callback so events can be relayed when the library reports them.
        HiPermission.create(context).checkSinglePermission(permission, new PermissionCallback() {
            @Override
            public void onClose() {
                if (callback != null && callback instanceof PermissionExCallback) {
                    ((PermissionExCallback) callback).onClose();
                }
            }

            @Override
            public void onFinish() {
                if (callback != null && callback instanceof PermissionExCallback) {
                    ((PermissionExCallback) callback).onFinish();
                }
            }

            @Override
            public void onDeny(String permission, int position) {
                if (callback != null && callback instanceof PermissionExCallback) {
                    ((PermissionExCallback) callback).onDeny(permission, position);
                }
            }

            @Override
            public void onGuarantee(String permission, int position) {
                // This is forwarded to any callback, without the type check the other three use.
                if (callback != null) {
                    callback.onGuarantee(permission, position);
                }
            }
        });
    }

    /**
     * 检查多个权限
     *
     * @param context             上下文环境
     * @param permissionParamList 权限列表
     * @param callback            权限回调
     */
    public void checkMutiPermission(Context context, List<PermissionParamItem> permissionParamList, PermissionBaseCallback callback) {
        // A null list does nothing at all: no check starts and the callback never fires. An empty
        // list is still passed on to the library.
        if (permissionParamList != null) {
            List<PermissionItem> permissionItemList = new ArrayList<>();
            for (PermissionParamItem permissionParamItem : permissionParamList) {
                // Copies each entry field by field, so an item made with the one-argument
                // PermissionParamItem constructor arrives with a null name and icon id 0.
                PermissionItem permission = new PermissionItem(permissionParamItem.Permission, permissionParamItem.PermissionName, permissionParamItem.PermissionIconRes);
                permissionItemList.add(permission);
            }
            // The converted list is handed over through permissions, then checkMutiPermission
            // starts the flow. Its callbacks relay events the same way as in
            // checkSinglePermission.
            HiPermission.create(context).permissions(permissionItemList).checkMutiPermission(new PermissionCallback() {
                @Override
                public void onClose() {
                    if (callback != null && callback instanceof PermissionExCallback) {
                        ((PermissionExCallback) callback).onClose();
                    }
                }

                @Override
                public void onFinish() {
                    if (callback != null && callback instanceof PermissionExCallback) {
                        ((PermissionExCallback) callback).onFinish();
                    }
                }

                @Override
                public void onDeny(String permission, int position) {
                    if (callback != null && callback instanceof PermissionExCallback) {
                        ((PermissionExCallback) callback).onDeny(permission, position);
                    }
                }

                @Override
                public void onGuarantee(String permission, int position) {
                    if (callback != null) {
                        callback.onGuarantee(permission, position);
                    }
                }
            });
        }
    }

    /**
     * Holder class: the JVM creates INSTANCE only when getInstance first touches this class, so
     * creation is lazy and happens once, without explicit locking.
     */
    private static class PermissionserInstance {
        private static final Permissionser INSTANCE = new Permissionser();
    }
}
