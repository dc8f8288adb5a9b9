// Stand-in for the HiPermission library: checks grants, asks the platform for the missing ones through a
// headless fragment of the asking activity and reports each result to the PermissionCallback.
package me.weyye.hipermission;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private final Context mContext;
    private List<PermissionItem> mItems = new ArrayList<>();

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission permissions(List<PermissionItem> items) {
        mItems = items;
        return this;
    }

    public void checkSinglePermission(String permission, PermissionCallback callback) {
        if (checkPermission(mContext, permission)) {
            callback.onGuarantee(permission, 0);
        } else {
            request(new String[]{permission}, callback, false);
        }
    }

    /**
     * HiPermission first shows its dialog with the items' names and icons, and calls onClose when
     * the user closes that dialog. This stub shows no dialog, goes straight to the system request
     * for the missing permissions and never calls onClose.
     */
    public void checkMutiPermission(PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (PermissionItem item : mItems) {
            if (!checkPermission(mContext, item.Permission)) {
                missing.add(item.Permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
        } else {
            request(missing.toArray(new String[0]), callback, true);
        }
    }

    /** Asks the platform; without an activity to ask from, the missing permissions count as denied. */
    private void request(String[] permissions, PermissionCallback callback, boolean multi) {
        if (!(mContext instanceof Activity)) {
            deliver(permissions, null, callback, multi);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        fragment.multi = multi;
        ((Activity) mContext).getFragmentManager().beginTransaction().add(fragment, "hipermission").commitNowAllowingStateLoss();
        fragment.requestPermissions(permissions, 1);
    }

    static void deliver(String[] permissions, int[] results, PermissionCallback callback, boolean multi) {
        boolean all = true;
        for (int i = 0; i < permissions.length; i++) {
            if (results != null && i < results.length && results[i] == PackageManager.PERMISSION_GRANTED) {
                callback.onGuarantee(permissions[i], i);
            } else {
                all = false;
                callback.onDeny(permissions[i], i);
            }
        }
        if (multi && all) {
            callback.onFinish();
        }
    }

    public static class RequestFragment extends Fragment {
        String[] permissions;
        PermissionCallback callback;
        boolean multi;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] perms, @NonNull int[] grantResults) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback != null) {
                deliver(permissions, grantResults, callback, multi);
            }
        }
    }
}
