/*
 * Shows a help screen for when alarm messages do not arrive, with two toggle icons and shortcuts
 * into the matching system settings pages. One icon reflects whether the app is exempt from
 * battery optimization, the other whether its notifications are enabled. onCreate sets the layout
 * and calls setup, which may rewrite the tip text and wires every click handler. onClick flips an
 * icon at once and opens a settings page. onResume then re-reads both system states on API 23 and
 * later, so the icons match the real state after the user comes back.
 */
package com.mm.android.messagemodule.phone;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mm.android.messagemodule.R;
import com.mm.android.mobilecommon.mvp.BaseMvpActivity;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MsgNotReceiverTipActivity extends BaseMvpActivity implements View.OnClickListener {

    /**
     * Selected state mirrors whether the package is exempt from battery optimization; refreshed in
     * onResume.
     */
    private ImageView mBatteryBetter;
    /**
     * Selected state mirrors whether notifications are enabled for this app; refreshed in
     * onResume.
     */
    private ImageView mNotification;

    /**
     * Left empty; the layout and views are set up in onCreate through setup instead.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initPresenter() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setup looks views up by id, so the layout must be set before it runs.
        setContentView(R.layout.message_module_activity_msg_not_receiver_tip);
        setup();
    }

    private void setup() {
        String flavor = ProviderManager.getDMSSLocalDataProvider().getFlavor();
        // Only custom OEM builds and the two named flavors rewrite the tip; every other build
        // shows the string resource unchanged.
        if (OEMMoudle.instance().isCustomVersion() || ((flavor != null && "EasyViewerPlus".equals(flavor)) || (flavor != null && "EasyViewerLite".equals(flavor)))) {
            String des = getString(R.string.msg_not_receive_tip);
            // The tip string holds a fixed placeholder token, which is replaced by the app name
            // read from the manifest meta-data key app_name, so one string resource serves several
            // branded builds.
            if (des.contains("DMSS")) {
                PackageManager packageManager = getPackageManager();
                try {
                    ApplicationInfo appInfo = packageManager.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
                    String appName = appInfo.metaData.getString("app_name");
                    TextView tip = (TextView) findViewById(R.id.not_receive_tip);
                    tip.setText(des.replace("DMSS", appName));

                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                    if ("EasyViewerPlus".equals("")) {
                        TextView tip = (TextView) findViewById(R.id.not_receive_tip);
                        tip.setText(des.replace("DMSS", "EasyViewer Pro"));
                    } else {

                        // Generic label used when this package's own info cannot be read.
                        TextView tip = (TextView) findViewById(R.id.not_receive_tip);
                        tip.setText(des.replace("DMSS", "APP"));
                    }
                }
            }
        }
        mBatteryBetter = (ImageView) findViewById(R.id.battery_better);
        mNotification = (ImageView) findViewById(R.id.msg_notification);
        findViewById(R.id.msg_more_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MsgNotReceiverTipActivity.this, MsgNotReceiverMoreHelpActivity.class);
                startActivity(intent);
            }
        });
        // Both toggles share this activity's onClick, which tells them apart by view id.
        mBatteryBetter.setOnClickListener(this);
        mNotification.setOnClickListener(this);

        // Title bar back button: given a back drawable, made visible, and closes this screen.
        View back = findViewById(R.id.title_left_image);
        back.setBackgroundResource(R.drawable.title_back_btn_s);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs on every return to the screen, including after a settings page opened by a toggle, so
     * the provisional flip made in onClick is replaced by the real system state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        String packageName = getPackageName();
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // Below API 23 there is no battery-optimization query, so both icons keep whatever state
        // they last had.
        if (Build.VERSION.SDK_INT >= 23) {

            if (pm.isIgnoringBatteryOptimizations(packageName)) {
                mBatteryBetter.setSelected(true);
            } else {
                mBatteryBetter.setSelected(false);
            }

            // isNotificationEnabled requires API 19, which this API 23 branch always satisfies.
            if (isNotificationEnabled()) {
                mNotification.setSelected(true);
            } else {
                mNotification.setSelected(false);
            }
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.battery_better) {
            batterybetter();
        } else if (id == R.id.msg_notification) {
            notification();
        }
    }

    private void notification() {
        // Only a provisional visual; onResume overwrites it with the real state once settings
        // closes.
        mNotification.setSelected(!mNotification.isSelected());
        // On releases below API 19 only the icon flips and no settings page opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            gotoSet();
        }
    }

    private void batterybetter() {
        mBatteryBetter.setSelected(!mBatteryBetter.isSelected());
        if (Build.VERSION.SDK_INT >= 23) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // Opens the general battery-optimization list; no package is passed, so the user must
            // find this app there.
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivity(intent);
        }
    }

    /**
     * Returns whether this app may post notifications. From API 24 it asks
     * NotificationManagerCompat. On 19 to 23 it reaches the hidden int-based checkOpNoThrow and
     * the OP_POST_NOTIFICATION constant of AppOpsManager by reflection, then compares the result
     * with MODE_ALLOWED. Any reflection failure is logged and reported as disabled, so the icon
     * shows unselected.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isNotificationEnabled() {
        boolean isOpened;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Android 7.0的判断方法
            NotificationManagerCompat notificationCompat = NotificationManagerCompat.from(this);
            isOpened = notificationCompat.areNotificationsEnabled();
        } else {
            // 4.4 -- 6.0的状态判断
            String CHECK_OP_NO_THROW = "checkOpNoThrow";
            String OP_POST_NOTIFICATION = "OP_POST_NOTIFICATION";
            AppOpsManager mAppOps = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = getApplicationInfo();
            String pkg = getApplicationContext().getPackageName();
            int uid = appInfo.uid;
            Class appOpsClass;
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod(CHECK_OP_NO_THROW, Integer.TYPE, Integer.TYPE, String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField(OP_POST_NOTIFICATION);
                // The field is static, so the object passed to get is ignored; the value is the op
                // code used as the first argument below.
                int value = (int) opPostNotificationValue.get(Integer.class);
                // Arguments follow the hidden signature: op code, the app's uid, then its package
                // name.
                isOpened = ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
            } catch (Exception e) {
                e.printStackTrace();
                isOpened = false;
            }
        }
        return isOpened;
    }

    /**
     * Opens this app's notification settings, choosing the intent form by API level. From 26 the
     * package goes in the public package extra. From 21 to 25 the app_package and app_uid extras
     * are used. Earlier releases fall back to the app details page, addressed by a package URI.
     */
    private void gotoSet() {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= 26) {
            // android 8.0引导
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
        } else if (Build.VERSION.SDK_INT >= 21) {
            // android 5.0-7.0
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            // 其他
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }

        // The settings screen is launched as a new task; setFlags here is the only flag set on
        // this intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
