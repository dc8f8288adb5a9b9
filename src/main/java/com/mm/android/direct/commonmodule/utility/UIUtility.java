/*
 * Static helpers for an Android app: build-variant settings, click debouncing, dp conversion,
 * creating and deleting folders, saving JPEG snapshots, a text filter, view enabling and dimming,
 * opening menus on the host activity, and building the main menu. Each variant check compares two
 * string literals, so the result is fixed in the code; only comparisons whose two sides are both
 * "Plus" are true. Static fields hold state across calls: two click timestamps, the cached version
 * string and item array, and the demo device list. checkInit creates the snapshot folder and then
 * calls parseConfigXml, which pushes the demo device and feature flags into the OEMMoudle
 * singleton. getMenuList parses a raw XML resource and keeps only items whose id appears in
 * getFunctionItems.
 */
package com.mm.android.direct.commonmodule.utility;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.StatFs;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.support.v4.app.Fragment;
import android.util.Xml;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Toast;

import com.mm.android.dahua.utility.LogHelper;
import com.mm.android.direct.alarm.AlarmActivity;
import com.mm.android.direct.door.DoorActivity;
import com.mm.android.direct.gdmssphone.CCTVMainActivity;
import com.mm.android.mobilecommon.entity.db.Device;
import com.mm.android.mobilecommon.nosaas.oem.OEMMoudle;
import com.mm.android.unifiedapimodule.ProviderManager;
import com.mm.logic.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UIUtility {
    /**
     * Public and non-final, so any caller can replace the value that getMobsfUNameStr returns.
     */
    public static String mobsfUNameStr = "username=";

    /**
     * Used only by isFastClick; it starts at 0, so the first call never counts as fast.
     */
    private static long lastClickTime;

    /**
     * Only accepted clicks move the timestamp. Taps at 1000, 1400 and 1800 ms give false, true,
     * false, because the 1800 tap is measured against 1000. Compare isFastDoubleClick.
     */
    public static boolean isFastClick() {
        long time = System.currentTimeMillis();
        boolean result;
        if (time - lastClickTime < 500) {
            result = true;
        } else {
            lastClickTime = time;
            result = false;
        }
        return result;
    }

    public static String getMobsfUNameStr() {
        return mobsfUNameStr;
    }

    /**
     * Rounds to the nearest pixel for positive values. 10 dp at density 2.75 gives 27.5 + 0.5 =
     * 28.0, which truncates to 28. A null context yields 0.
     */
    public static int dip2px(Context context, float dpValue) {
        if (null == context) {
            return 0;
        } else {
            float scale = context.getResources().getDisplayMetrics().density;
            return (int) (dpValue * scale + 0.5f);
        }
    }

    /**
     * The two literals differ, so this always returns false.
     */
    public static boolean getIsPadLite() {
        if ("PadLite".equals("Plus")) {
            return true;
        }
        return false;
    }

    private static String mVersion = null;

    /**
     * The first condition is true, so each call stores and returns "plus". The context is not
     * read.
     */
    public static String getVersion(Context context) {
        if ("Plus".equals("Plus") ||
                "EasyViewerPlus".equals("Plus") ||
                "Pad".equals("Plus")) {
            mVersion = "plus";
        } else if ("Lite".equals("Plus") ||
                "EasyViewerLite".equals("Plus") ||
                "PadLite".equals("Plus")) {
            mVersion = "lite";
        }
        return mVersion;
    }

    /**
     * The second comparison is the only true one, so the result is R.string.gDMSSPlus. It stays 0
     * only if no branch matches.
     */
    public static int getAppNameId(Context context) {
        int appNameId = 0;
        if ("Lite".equals("Plus")) {
            appNameId = R.string.gDMSSLite;
        } else if ("Plus".equals("Plus")) {
            appNameId = R.string.gDMSSPlus;
        } else if ("EasyViewerLite".equals("Plus")) {
            appNameId = R.string.EasyviewerLite;
        } else if ("EasyViewerPlus".equals("Plus")) {
            appNameId = R.string.EasyViewerPro;
        } else if ("Pad".equals("Plus")) {
            appNameId = R.string.gDMSSHD;
        } else if ("PadLite".equals("Plus")) {
            appNameId = R.string.gDMSSHDLite;
        }
        return appNameId;
    }

    /**
     * Shared by all callers and rebuilt on each getFunctionItems call. If no branch matched, the
     * previous array or null would be returned.
     */
    private static String[] mItems = null;
    private static Toast mToast = null;

    /**
     * The ids are strings. getMenuList compares them with each XML item's id after it has been
     * turned into an Integer and back into text.
     */
    public static String[] getFunctionItems(Context context) {
        if ("Plus".equals("Plus") ||
                "EasyViewerPlus".equals("Plus") ||
                "Pad".equals("Plus") ||
                "PadLite".equals("Plus")) {
            // The two arrays differ only by "10", which is kept only when the OEM door-alarm flag
            // is off.
            if (OEMMoudle.instance().isEnableDoorAlarm()) {
                mItems = new String[]{
                        "1",
                        "2",
                        "3",
                        "4",
                        "5",
                        "6",
                        "7",
                        "8",
                        "9",
                        "101",
                        "102",
                        "103"};
            } else {
                mItems = new String[]{
                        "1",
                        "2",
                        "3",
                        "4",
                        "5",
                        "6",
                        "7",
                        "8",
                        "9",
                        "10",
                        "101",
                        "102",
                        "103"};
            }

        } else if ("Lite".equals("Plus") ||
                "EasyViewerLite".equals("Plus")) {
            if (OEMMoudle.instance().isEnableDoorAlarm()) {
                mItems = new String[]{
                        "1",
                        "2",
                        "3",
                        "4",
                        "6",
                        "8",
                        "9",
                        "101",
                        "102",
                        "103"};
            } else {
                mItems = new String[]{
                        "1",
                        "2",
                        "3",
                        "4",
                        "6",
                        "8",
                        "9",
                        "10",
                        "101",
                        "102",
                        "103"};
            }
        }
        return mItems;
    }

    /**
     * Both branches append the same twelve names. The result is comma-separated with no trailing
     * comma, and empty if neither branch matched.
     */
    public static String getLiveFunctionIcon() {
        StringBuilder functionIcons = new StringBuilder();
        if ("Plus".equals("Plus") ||
                "EasyViewerPlus".equals("Plus") ||
                "Pad".equals("Plus") ||
                "PadLite".equals("Plus")) {
            functionIcons = functionIcons
                    .append("SmartTrack,")
                    .append("PTZ,")
                    .append("Zoom,")
                    .append("Focus,")
                    .append("Rotate,")
                    .append("Playback,")
                    .append("FishEye,")
                    .append("ColorSetting,")
                    .append("AlarmOut,")
                    .append("NetAdapt,")
                    .append("Wiper,")
                    .append("LightSound");

        } else if ("Lite".equals("Plus") ||
                "EasyViewerLite".equals("Plus")) {
            functionIcons = functionIcons
                    .append("SmartTrack,")
                    .append("PTZ,")
                    .append("Zoom,")
                    .append("Focus,")
                    .append("Rotate,")
                    .append("Playback,")
                    .append("FishEye,")
                    .append("ColorSetting,")
                    .append("AlarmOut,")
                    .append("NetAdapt,")
                    .append("Wiper,")
                    .append("LightSound");
        }
        return functionIcons.toString();
    }

    /**
     * Unlike the lite list, the plus list includes "SolarAlarm". Both lists end with a trailing
     * comma, so splitting on commas can yield an empty last element.
     */
    public static String getPushTypes() {
        StringBuilder PushTypes = new StringBuilder();
        if ("Plus".equals("Plus") ||
                "EasyViewerPlus".equals("Plus") ||
                "Pad".equals("Plus") ||
                "PadLite".equals("Plus")) {
            PushTypes = PushTypes
                    .append("IVS,")
                    .append("ThermalImage,")
                    .append("CamMasking,")
                    .append("Defocus,")
                    .append("FaceDetect,")
                    .append("AudioDetect,")
                    .append("HddAlarm,")
                    .append("VoltageTest,")
                    .append("NetworkAlarm,")
                    .append("SensorAlarm,")
                    .append("LowPowerAlarm,")
                    .append("SolarAlarm,")
                    .append("SBA,");

        } else if ("Lite".equals("Plus") ||
                "EasyViewerLite".equals("Plus")) {
            PushTypes = PushTypes
                    .append("IVS,")
                    .append("ThermalImage,")
                    .append("CamMasking,")
                    .append("Defocus,")
                    .append("FaceDetect,")
                    .append("AudioDetect,")
                    .append("HddAlarm,")
                    .append("VoltageTest,")
                    .append("NetworkAlarm,")
                    .append("SensorAlarm,")
                    .append("LowPowerAlarm,")
                    .append("SBA,");
        }
        return PushTypes.toString();
    }

    /**
     * Creates one folder per slash-terminated segment, recursing with the new folder as parent.
     * With parent D and "x/y/", it creates D/x, then D/x/y. The recursion stops there because the
     * slash of "y/" is the last character. A final segment without a trailing slash is never
     * created, and a path containing no slash returns false.
     */
    public static boolean createFilePath(File sdcardDir, String fullPathName) {
        boolean blResult = false;

        int nFindPosition = fullPathName.indexOf("/");
        if (nFindPosition != -1) {
            // After a leading slash is stripped, another slash must remain; for "/a" indexOf gives
            // -1 and substring throws.
            if (nFindPosition == 0) {
                fullPathName = fullPathName.substring(nFindPosition + 1, fullPathName.length());
                nFindPosition = fullPathName.indexOf("/");
            }

            String filename = fullPathName.substring(0, nFindPosition);

            File fPath = null;
            // A null parent means the first segment is used as the path on its own.
            if (sdcardDir == null) {
                fPath = new File(filename);
            } else {
                fPath = new File(sdcardDir.getPath() + "/" + filename);
            }
            // An existing folder counts as success, so calling this again on the same path is
            // harmless.
            if (fPath.exists() || fPath.mkdir()) {
                blResult = true;
            } else {
                blResult = false;
            }

            // The result of the nested levels does not affect the return value
            if (blResult && nFindPosition < (fullPathName.length() - 1)) {
                // The return value reflects only this level's folder, so a deeper mkdir failure
                // still returns true.
                String exPath = fullPathName.substring(nFindPosition + 1, fullPathName.length());
                createFilePath(fPath, exPath);
            }
        }

        return blResult;
    }

    /**
     * Returns true only if storage is mounted and the bitmap compresses fully to JPEG at quality
     * 100. On any failure after the file is opened, the partial file is deleted. The stream is
     * always closed in finally.
     */
    public static boolean saveBitmapToSDCard(Bitmap bm, String filePath) {
        boolean b = false;

        FileOutputStream fos1 = null;
        File file = null;
        try {
            // If storage is not mounted, nothing is created and false is returned.
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {

                // Keeps everything up to and including the last slash, so createFilePath receives
                // a slash-terminated directory. For "a/b/c.jpg" that is "a/b/".
                String strDir = filePath.substring(0, filePath.lastIndexOf('/') + 1);
                // Directory creation failure does not stop the attempt; opening the stream then
                // throws and is handled below.
                if (!createFilePath(null, strDir)) {
                }

                file = new File(filePath);
                fos1 = new FileOutputStream(file);
                try {
                    if (bm != null) {
                        if (bm.compress(Bitmap.CompressFormat.JPEG, 100, fos1)) {
                            b = true;
                        } else {
                            b = false;
                            if (file != null) {
                                file.delete();
                            }
                        }
                    } else {
                        b = false;
                        if (file != null) {
                            file.delete();
                        }
                    }
                } catch (Exception e1) {
                    b = false;
                    if (file != null) {
                        file.delete();
                    }
                    e1.printStackTrace();
                }
            }
        } catch (FileNotFoundException e) {
            b = false;
            if (file != null) {
                file.delete();
            }
            e.printStackTrace();
        } catch (Exception ex) {
            b = false;
            if (file != null) {
                file.delete();
            }
            ex.printStackTrace();
        } finally {
            if (fos1 != null) {
                try {
                    fos1.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return b;
    }

    /**
     * Returns true when the text contains none of the listed ASCII and full-width punctuation
     * characters. An empty string returns true, and a null string makes matcher throw.
     */
    public static boolean stringFilter(String str) {
        String regEx = "[`~!@#$%^&*+=|{}':;',\\[\\]<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return !m.find();
    }

    /**
     * The folder is created before parseConfigXml sets the OEM demo and feature flags.
     */
    public static void checkInit(Context context) {
        String strDir = "";
        strDir = android.os.Environment.getExternalStorageDirectory().getPath() + "/snapshot/video/";
        createFilePath(null, strDir);
        parseConfigXml(context);
    }

    /**
     * A missing path returns false. A file goes to deleteFile, and a directory is removed
     * recursively through deleteDirectory.
     */
    public static boolean DeleteFolder(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (!file.exists()) {
            return flag;
        } else {
            if (file.isFile()) {
                return deleteFile(sPath);
            } else {
                return deleteDirectory(sPath);
            }
        }
    }

    /**
     * The flag reports only that a regular file existed; the result of delete() is ignored.
     */
    public static boolean deleteFile(String sPath) {
        boolean flag = false;
        File file = new File(sPath);
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    /**
     * Empties the directory but keeps it. Returns true for an empty directory or when listFiles
     * returns null.
     */
    public static boolean deleteFilesOfDirectory(String dirPath) {
        String sDirPath = dirPath;
        if (!dirPath.endsWith(File.separator)) {
            sDirPath = dirPath + File.separator;
        }
        File dirFile = new File(sDirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        if (files != null) {
            // Stops at the first entry that fails, leaving later entries in place.
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    flag = deleteFile(files[i].getAbsolutePath());
                    if (!flag) break;
                } else {
                    flag = deleteDirectory(files[i].getAbsolutePath());
                    if (!flag) break;
                }
            }
        }
        if (!flag) return false;

        return true;
    }

    /**
     * Mutually recursive with deleteFilesOfDirectory: the contents are removed first, because
     * delete() on a non-empty directory fails.
     */
    private static boolean deleteDirectory(String sPath) {
        String sTemPath = sPath;
        if (!sPath.endsWith(File.separator)) {
            sTemPath = sPath + File.separator;
        }

        File dirFile = new File(sTemPath);

        boolean flag = deleteFilesOfDirectory(sTemPath);
        if (!flag) return false;

        flag = dirFile.delete();

        return flag;
    }


    /**
     * True only when free space is strictly above 30 MiB. 4096-byte blocks × 7680 free blocks =
     * 31,457,280 bytes, which is exactly 30 MiB and returns false. The product is computed in
     * long, so large volumes do not overflow.
     */
    public static boolean checkSDCard() {
        File path = android.os.Environment.getExternalStorageDirectory();
        StatFs statFs = new StatFs(path.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        long ulSurplus = blockSize * availableBlocks;
        return !(ulSurplus <= 30 * 1024 * 1024);
    }

    /**
     * Shared list handed to OEMMoudle. demo is only a temporary holder and is reset to null after
     * being added.
     */
    private static List<Device> demos = null;
    private static Device demo = null;

    /**
     * Each call resets the shared static list to hold a single demo device, so repeated calls add
     * no duplicates.
     */
    public static void parseConfigXml(Context context) {
        if (demos == null) {
            demos = new ArrayList<Device>();
        }
        demos.clear();
        demo = new Device();
        if (demo != null) {
            demo.setIp("demo.example");
            demo.setPort("32791");
            demo.setUserName("demo_user");
            demo.setPassWord("YOUR_DEMO_PASSWORD");
            demo.setDeviceName("demo");
            demo.setChannelCount(Integer.valueOf(4));
            demo.setDeviceType(Integer.valueOf(3));
            demos.add(demo);
            demo = null;
        }

        // The same list instance is passed on every call, so its contents are replaced in place.
        OEMMoudle.instance().setDemoDevices(demos);
        // With the literal comparisons, the "Plus" branch runs and sets the OS-version flag to
        // "false".
        if ("Lite".equals("Plus")) {
            OEMMoudle.instance().setIsOSVersion("false");
        } else if ("Plus".equals("Plus")) {
            OEMMoudle.instance().setIsOSVersion("false");
        } else if ("Pad".equals("Plus")) {
            OEMMoudle.instance().setIsOSVersion("false");
        } else if ("PadLite".equals("Plus")) {
            OEMMoudle.instance().setIsOSVersion("false");
        } else if ("EasyViewerLite".equals("Plus")) {
            OEMMoudle.instance().setIsOSVersion("true");
        } else if ("EasyViewerPlus".equals("Plus")) {
            OEMMoudle.instance().setIsOSVersion("true");
        }
        // All three comparisons are false, so the cloud account is required. Cloud storage is
        // enabled unconditionally.
        if (("EasyViewerPlus".equals("Plus")) ||
                ("EasyViewerLite".equals("Plus")) ||
                ("Lite".equals("Plus"))) {
            OEMMoudle.instance().setNeedCloudAccount(false);
        } else {
            OEMMoudle.instance().setNeedCloudAccount(true);
        }
        OEMMoudle.instance().setNeedCloudStorage(true);
    }

    /**
     * Opens the side menu only for the two listed activity types. A detached fragment returns a
     * null activity, which fails instanceof, so nothing happens.
     */
    public static void showLeftMainMenu(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity instanceof CCTVMainActivity) {
            ((CCTVMainActivity) activity).openResideeMenu();
        } else if (activity instanceof DoorActivity) {
            ((DoorActivity) activity).openResideeMenu();
        }
    }

    /**
     * Returns false for any host other than DoorActivity.
     */
    public static boolean getDoorLeftMainMenuState(Fragment fragment) {
        Activity activity = fragment.getActivity();
        boolean state = false;
        if (activity instanceof DoorActivity) {
            state = ((DoorActivity) activity).getResideMenuState();
        }
        return state;
    }

    /**
     * The host must be a DoorActivity; any other activity makes the cast throw ClassCastException.
     */
    public static void setDoorLeftMainMenuState(Fragment fragment, boolean state) {
        Activity activity = fragment.getActivity();
        ((DoorActivity) activity).setResideMenuState(state);
    }

    /**
     * Fades from full to half opacity over 100 ms. Fill-after keeps the view dimmed once the
     * animation ends.
     */
    public static Animation changeAlpha() {
        Animation aniAlp = new AlphaAnimation(1f, 0.5f);
        aniAlp.setDuration(100);
        aniAlp.setInterpolator(new AccelerateDecelerateInterpolator());
        aniAlp.setFillEnabled(true);
        aniAlp.setFillAfter(true);
        return aniAlp;
    }

    /**
     * Disabling applies the same half-opacity fill at zero duration, so the view dims immediately.
     * Enabling clears the animation, which restores full opacity.
     */
    public static void setEnabled(View v, boolean enable) {
        if (enable) {
            v.setEnabled(enable);
            v.clearAnimation();
        } else {
            Animation aniAlp = new AlphaAnimation(1f, 0.5f);
            aniAlp.setDuration(0);
            aniAlp.setInterpolator(new AccelerateDecelerateInterpolator());
            aniAlp.setFillEnabled(true);
            aniAlp.setFillAfter(true);
            v.startAnimation(aniAlp);
            v.setEnabled(enable);
        }
    }

    /**
     * Each view receives the same state; an empty call does nothing.
     */
    public static void setSelected(boolean selected, View... views) {
        if (views.length >= 1) {
            for (View view : views) {
                view.setSelected(selected);
            }
        }
    }

    /**
     * Separate from lastClickTime, so the two debounce methods do not affect each other.
     */
    private static long mLastClickTime = 0L;

    /**
     * Every call moves the timestamp, so steady tapping stays blocked. Taps at 1000, 1400 and 1800
     * ms give false, true, true. The time is wall-clock, so a clock change can shift the result.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        boolean result;
        if (time - mLastClickTime < 500) {
            mLastClickTime = time;
            LogHelper.d("fast", "快速点击", null);
            result = true;
        } else {
            LogHelper.d("fast", "正常点击", null);
            mLastClickTime = time;
            result = false;
        }
        return result;
    }

    /**
     * Returns the first child of the content frame, which is the layout set with setContentView.
     */
    public static View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Hosts other than AlarmActivity are ignored.
     */
    public static void showAlarmBoxLeftMainMenu(Fragment fragment) {
        Activity activity = fragment.getActivity();
        if (activity instanceof AlarmActivity) {
            ((AlarmActivity) activity).openLeftMenu();
        }
    }

    /**
     * Reads the "app_name" meta-data entry from the manifest. Only NameNotFoundException is
     * caught, and an empty string is returned in that case.
     */
    public static String getAppName(Context context) {
        String appName = "";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // If the application has no meta-data bundle, metaData is null and this throws.
            appName = appInfo.metaData.getString("app_name");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * SAX listeners fill one shared map as each child element ends, and the item end listener
     * copies it into the list. The raw resource id comes from the DMSS provider. Any parse or
     * resource error is rethrown as a RuntimeException.
     */
    public static List<Map<String, Object>> getMenuList(final Context context) {
        final List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        // Never cleared between items, so a field missing from one item keeps the previous item's
        // value. An item with no id at all makes the filter throw.
        final Map<String, Object> currentItem = new HashMap<String, Object>();
        final String[] functionItems = getFunctionItems(context.getApplicationContext());
        RootElement root = new RootElement("items");
        Element item = root.getChild("item");
        //将item参数分组
        item.setEndElementListener(new EndElementListener() {
            public void end() {
                //检测当前项目在不在配置内，不在就不添加到展示Menu内
                if (functionItems != null) {
                    boolean checkResult = false;
                    for (int i = 0; i < functionItems.length; i++) {
                        // The id is stored as an Integer, so "3" in the XML matches the string "3"
                        // in functionItems.
                        if (functionItems[i].equals(currentItem.get("id").toString())) {
                            checkResult = true;
                            break;
                        }
                    }
                    if (!checkResult) {
                        return;
                    }
                }

                // A copy is stored because currentItem is overwritten by the next item.
                items.add(new HashMap<String, Object>(currentItem));
            }
        });

        Element image = item.getChild("image");
        image.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // With a null type, body must be a qualified name such as "drawable/name". An
                // unknown name yields 0.
                int i = context.getResources().getIdentifier(body, null, context.getPackageName());
                currentItem.put("image", i);
            }
        });

        Element title = item.getChild("title");
        title.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                int i = context.getResources().getIdentifier(body, null, context.getPackageName());
                // getString(0) throws, so every title must name an existing string resource.
                String titlestr = context.getString(i);
                currentItem.put("title", titlestr);
            }
        });

        Element id = item.getChild("id");
        id.setEndTextElementListener(new EndTextElementListener() {
            @Override
            public void end(String body) {
                // A non-numeric id throws NumberFormatException, which ends up in the
                // RuntimeException below.
                currentItem.put("id", Integer.parseInt(body));
            }
        });
        try {
            int i = ProviderManager.getDMSSCompatibleProvider().getMenuListResId();
            if (ProviderManager.getDMSSCompatibleProvider().isPadMode()) {
                // The listener has to be registered before Xml.parse runs, so selectedimg is only
                // recorded in pad mode.
                Element selectedimg = item.getChild("selectedimg");
                selectedimg.setEndTextElementListener(new EndTextElementListener() {
                    @Override
                    public void end(String body) {
                        int i = context.getResources().getIdentifier(body, null, context.getPackageName());
                        currentItem.put("selectedimg", i);
                    }
                });
            }
            // try-with-resources closes the stream even when parsing throws.
            try (InputStream is = context.getResources().openRawResource(i)) {
                Xml.parse(is, Xml.Encoding.UTF_8, root.getContentHandler());
            }
            return items;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The literal is returned only when the package lookup fails.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "2.60";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }
}
