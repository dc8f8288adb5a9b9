package com.mm.android.mobilecommon.dmss.permission;

/**
 * Also told when the request is closed, finished or denied
 */
public interface PermissionExCallback extends PermissionBaseCallback {

    void onClose();

    void onFinish();

    void onDeny(String permission, int position);
}
