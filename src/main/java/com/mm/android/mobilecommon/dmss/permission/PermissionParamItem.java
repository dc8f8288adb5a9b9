/*
 * Serializable holder of a permission string, its display name and an icon resource id, read by
 * Permissionser when it builds library permission items.
 */
package com.mm.android.mobilecommon.dmss.permission;

import java.io.Serializable;

public class PermissionParamItem implements Serializable {
    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    public PermissionParamItem(String Permission, String PermissionName, int PermissionIconRes) {
        this.Permission = Permission;
        this.PermissionName = PermissionName;
        this.PermissionIconRes = PermissionIconRes;
    }

    /**
     * Leaves the name null and the icon id 0.
     */
    public PermissionParamItem(String Permission) {
        this.Permission = Permission;
    }
}
