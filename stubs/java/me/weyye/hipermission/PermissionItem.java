// Stand-in for HiPermission's PermissionItem: one permission with its display name and icon (no dialog shows them here).
package me.weyye.hipermission;

public class PermissionItem {
    public String Permission;

    public PermissionItem(String permission, String permissionName, int permissionIconRes) {
        Permission = permission;
    }
}
