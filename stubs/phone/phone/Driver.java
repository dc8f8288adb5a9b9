/*
 * Stand-in for the phone's screen and touch, shared by the start harness and the tests: starts the
 * app from its launcher under Robolectric, keeps the activities that the app starts on a stack,
 * delivers their results, and runs the harness's commands on them.
 */
package phone;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.HashSet;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class Driver {
    private static final long FRAME_MS = 16;
    /** How long a finger presses and holds: past the long-press time, counted from the tap time. */
    private static final long HOLD_MS = ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + FRAME_MS;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Bitmap frameBitmap;
    /** For each activity on the stack: the request code it was started for, or -1. */
    private final List<Integer> requests = new ArrayList<>();
    /** The gallery pick that waits for its picture, the activity that asked, and the picture to answer with. */
    private Intent pickRequest;
    private ActivityController<? extends Activity> pickFrom;
    private File pickFile;
    /** The activities on the stack that are stopped (covered by another). */
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The permission requests that the permission dialog has answered. */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Starts the app's launcher activity, as a phone's home screen does. */
    public static Driver launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("phone: application " + app.getClass().getName());
        // the phone is on a Wi-Fi network (this machine's)
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        wifi("home");
        // external storage is mounted, with 2 GB of 4 GB free
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
        // a view's animation runs as the screen draws it, and ends there (View.onAnimationEnd), as on a phone
        ShadowView.setUseRealViewAnimations(true);
        // the phone plays any sound file that the app hands its media player (a second long)
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // the router keeps the context of the first start in this JVM: this start's application routes
        Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, app);
        Driver driver = new Driver();
        driver.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
        return driver;
    }

    /** Starts the app and goes the first-run way to its main screen: storage allowed, region chosen. */
    public static Driver toMainScreen() throws Exception {
        Driver driver = launch();
        for (String line : new String[] {"wait 2500", "tap Next", "wait 500", "tap OK", "tap city_recommend_layout",
                "tap splash_country_select_complete", "wait 1000"}) {
            driver.run(line);
        }
        return driver;
    }

    /** Runs one command line; false for quit. */
    public boolean run(String line) throws Exception {
        boolean more = run(line.trim(), line.trim().split("\\s+", 3));
        settle();
        return more;
    }

    private boolean run(String line, String[] cmd) throws Exception {
        switch (cmd[0]) {
            case "quit":
                return false;
            case "screen":
                System.out.print(screen());
                break;
            case "tap":
            case "longtap":
                View v = reachable(rest(cmd));
                if (v != null && takesTaps(v, rest(cmd))) {
                    finger(v, cmd[0].equals("tap") ? 0 : HOLD_MS, null);
                }
                break;
            case "drag":
                View d = cmd.length == 3 ? reachable(cmd[1]) : null;
                if (d != null) {
                    drag(d, cmd[2]);
                }
                break;
            case "restart":
                restart();
                break;
            case "touch":
                View w = reachable(rest(cmd));
                if (w != null) {
                    touch(w);
                }
                break;
            case "swipe":
                View s = cmd.length == 3 ? reachable(cmd[1]) : null;
                if (s != null) {
                    swipe(s, cmd[2]);
                }
                break;
            case "rotate":
                boolean land = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation
                        == Configuration.ORIENTATION_LANDSCAPE;
                RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
                ActivityController<? extends Activity> turned = stack.get(stack.size() - 1);
                Activity before = turned.get();
                turned.configurationChange();
                if (turned.get() != before) {
                    turned.visible(); // recreated for the new orientation: its window shows again
                }
                System.out.println("phone: " + (land ? "portrait" : "landscape"));
                break;
            case "pick":
                pickFile = Gallery.named(cmd[1]);
                answerPick(Activity.RESULT_OK);
                break;
            case "wifi":
                wifi(cmd[1]);
                break;
            case "push":
                push(line.substring(cmd[0].length()).trim());
                break;
            case "type":
                View e = find(cmd[1]);
                if (e instanceof NumberPicker) {
                    // a wheel's field: focused, typed into, and left (its keyboard's Next or Done), which sets the wheel
                    e = e.findViewById(e.getResources().getIdentifier("numberpicker_input", "id", "android"));
                    e.requestFocus();
                    ((EditText) e).setText(cmd.length > 2 ? cmd[2] : "");
                    e.clearFocus();
                } else if (e instanceof EditText) {
                    ((EditText) e).setText(cmd.length > 2 ? cmd[2] : "");
                } else {
                    System.out.println("phone: no text field " + cmd[1]);
                }
                break;
            case "home":
                // the user leaves the app for the home screen and comes back to it
                stack.get(stack.size() - 1).pause().stop().restart().resume();
                break;
            case "back":
                if (pickRequest != null) {
                    answerPick(Activity.RESULT_CANCELED); // leaves the gallery without a picture
                } else {
                    back();
                }
                break;
            case "wait":
                // the app's own threads sleep in real time, the main looper's clock is Robolectric's
                long ms = Long.parseLong(cmd[1]);
                Thread.sleep(ms);
                for (long t = 0; t < ms; t += FRAME_MS) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - t)));
                    frame();
                    if (pending()) {
                        settle(); // what the app started in this frame comes up at once, as on a phone
                    }
                }
                break;
            case "shot":
                shot(cmd[1]);
                break;
            default:
                System.out.println("phone: unknown command " + cmd[0]);
        }
        return true;
    }

    /** Touches the middle of the view with a finger, down then up, as a tap on the screen does. */
    public static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
    }

    private static String rest(String[] cmd) {
        return cmd.length == 3 ? cmd[1] + " " + cmd[2] : cmd.length == 2 ? cmd[1] : "";
    }

    private void start(Intent intent, int requestCode) throws ClassNotFoundException {
        Class<? extends Activity> cls =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("phone: start " + cls.getName());
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            // a new task in place of the app's: the activities on the stack are closed
            closeAbove(-1);
        }
        intent = copy(intent, cls);
        int at = singleTask(intent) ? stack.size() - 1 : -1;
        while (at >= 0 && stack.get(at).get().getClass() != cls) {
            at--;
        }
        if (at >= 0) {
            // a single-task activity already on the stack: those above it close, it takes the new intent
            closeAbove(at);
            ActivityController<? extends Activity> c = stack.get(at);
            if (stopped.remove(c.get())) {
                c.restart();
            }
            c.newIntent(intent).resume();
            settle();
            return;
        }
        // as on a phone: the one below pauses, the new one comes up, then the one below stops
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        boolean stopBelow = below != null && stopped.add(below.get());
        if (stopBelow) {
            below.pause();
        }
        requests.add(requestCode);
        stack.add(Robolectric.buildActivity(cls, intent).setup());
        if (stopBelow) {
            below.stop();
        }
        settle();
    }

    /** Closes the activities on the stack above the one at index keep (all for -1), the top first. */
    private void closeAbove(int keep) {
        for (int i = stack.size() - 1; i > keep; i--) {
            ActivityController<? extends Activity> c = stack.remove(i);
            requests.remove(i);
            System.out.println("phone: finish " + c.get().getClass().getName());
            if (!stopped.remove(c.get())) {
                c.pause().stop();
            }
            destroy(c);
        }
    }

    /** Whether the manifest starts the intent's activity as the single one of its task. */
    private static boolean singleTask(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager()
                    .getActivityInfo(intent.getComponent(), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The intent as the started activity gets it on a phone: a copy through a parcel, its extras read with the app's classes. */
    private static Intent copy(Intent intent, Class<?> cls) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(cls.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /**
     * Runs the main looper, starts what the app started, answers its permission requests, drops what it
     * finished: the one below a finished top gets its result, then restarts and resumes.
     */
    private void settle() throws ClassNotFoundException {
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            ShadowActivity.IntentForResult forResult =
                    stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next.getComponent() != null) {
                start(next, forResult == null ? -1 : forResult.requestCode);
            } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) {
                // a fragment's request: the permission dialog answers it as a user who taps Allow
                String[] names = next.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, allow(names));
                shadowOf(top()).receiveResult(next, Activity.RESULT_OK, answer);
            } else if (forResult != null && isGalleryPick(next)) {
                // the gallery opens over the app, which pauses and stops until a picture is picked
                System.out.println("phone: the gallery is open (pick <picture file>):" + gallery());
                pickRequest = next;
                pickFrom = stack.get(stack.size() - 1);
                if (stopped.add(pickFrom.get())) {
                    pickFrom.pause().stop();
                }
                answerPick(Activity.RESULT_OK);
            } else {
                System.out.println("phone: intent for another app: " + next);
            }
        }
        for (ActivityController<? extends Activity> c : new ArrayList<>(stack)) {
            ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
            if (asked != null && answered.add(asked)) {
                c.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        allow(asked.requestedPermissions));
            }
        }
        boolean topFinished = false;
        List<ActivityController<? extends Activity>> leaving = new ArrayList<>();
        // those that finished before this pass: one that finishes while it takes a result starts what it
        // started first, in the next pass, as on a phone
        Set<Activity> finished = Collections.newSetFromMap(new IdentityHashMap<>());
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get().isFinishing()) {
                finished.add(c.get());
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity finishing = stack.get(i).get();
            if (finished.contains(finishing)) {
                ActivityController<? extends Activity> c = stack.remove(i);
                int requestCode = requests.remove(i);
                System.out.println("phone: finish " + finishing.getClass().getName());
                // a covered one that finished is gone; one that finished as the top, also in its
                // onActivityResult, hands its result down as the top does
                boolean covered = stopped.remove(finishing);
                if (covered && i < stack.size()) {
                    destroy(c);
                    continue;
                }
                if (!covered) {
                    c.pause();
                }
                if (i == stack.size() && i > 0) {
                    topFinished = true;
                    if (requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(finishing);
                        Intent result = shadow.getResultIntent();
                        shadowOf(stack.get(i - 1).get()).receiveResult(finishing.getIntent(), shadow.getResultCode(),
                                result == null ? null : copy(result, finishing.getClass()));
                    }
                }
                if (covered) {
                    destroy(c);
                } else {
                    leaving.add(c);
                }
            }
        }
        if (topFinished && !stack.isEmpty() && stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().resume();
        }
        // as on a phone: a finished activity stops once the one below it is back on the screen
        for (ActivityController<? extends Activity> c : leaving) {
            destroy(c.stop());
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (pending()) {
            settle();
        } else if (stack.isEmpty()) {
            System.out.println("phone: no activity left");
        }
    }

    /** Destroys the activity and, as a phone does, closes the windows (dialogs) that it left open. */
    private static void destroy(ActivityController<? extends Activity> c) {
        android.os.IBinder token = c.get().getWindow().getAttributes().token;
        c.destroy();
        if (token != null) {
            WindowManagerGlobal.getInstance().closeAll(token, c.get().getClass().getName(), "Activity");
        }
    }

    /** Whether the app has started, finished or asked for something that the phone has not handled yet. */
    private boolean pending() {
        if (shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null) {
            return true;
        }
        for (ActivityController<? extends Activity> c : stack) {
            ShadowActivity.PermissionsRequest asked = shadowOf(c.get()).getLastRequestedPermission();
            if (c.get().isFinishing() || asked != null && !answered.contains(asked)) {
                return true;
            }
        }
        return false;
    }

    /** The permission dialog's Allow: grants the permissions and gives their results. */
    private static int[] allow(String[] permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        System.out.println("phone: allowed " + String.join(", ", permissions));
        return new int[permissions.length]; // PERMISSION_GRANTED is 0
    }

    private static boolean isGalleryPick(Intent intent) {
        if (Intent.ACTION_CHOOSER.equals(intent.getAction())) {
            intent = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        }
        return intent != null && (Intent.ACTION_PICK.equals(intent.getAction())
                || Intent.ACTION_GET_CONTENT.equals(intent.getAction()));
    }

    /** The pictures saved on the phone that the gallery shows, by name. */
    private static String gallery() {
        StringBuilder names = new StringBuilder();
        for (File f : Gallery.saved()) {
            names.append(' ').append(f.getName());
        }
        return names.toString();
    }

    /** The user picks the picture in the open gallery (or leaves it): the app gets it and comes back. */
    private void answerPick(int resultCode) {
        if (pickRequest == null || resultCode == Activity.RESULT_OK && pickFile == null) {
            return;
        }
        Intent answer = null;
        if (resultCode == Activity.RESULT_OK) {
            answer = new Intent().setData(Gallery.add(pickFile));
            System.out.println("phone: picked " + pickFile + " as " + answer.getData());
            pickFile = null;
        }
        shadowOf(pickFrom.get()).receiveResult(pickRequest, resultCode, answer);
        pickRequest = null;
        if (stopped.remove(pickFrom.get())) {
            pickFrom.restart().resume();
        }
    }

    /** The phone joins the Wi-Fi network as its Wi-Fi settings do: the network is seen, connected and announced. */
    private static void wifi(String ssid) throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        String bssid = "02:00:00:00:00:01";
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setNetworkId(1);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifi).setConnectionInfo(info);
        // the network's router hands out the addresses; here the router is this machine (127.0.0.1, in the
        // byte order that the phone gives)
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = dhcp.serverAddress = 0x0100007f;
        shadowOf(wifi).setDhcpInfo(dhcp);
        shadowOf(wifi).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(ssid, bssid, "[WPA2-PSK-CCMP][ESS]", -50, 2437)));
        NetworkInfo network = wifiNetwork(info.getSSID());
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NETWORK_INFO, network).putExtra(WifiManager.EXTRA_BSSID, bssid)
                .putExtra(WifiManager.EXTRA_WIFI_INFO, info));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, network));
        System.out.println("phone: joined Wi-Fi " + ssid);
    }

    /** A connected Wi-Fi network as the phone's connectivity service describes it. */
    private static NetworkInfo wifiNetwork(String ssid) throws ReflectiveOperationException {
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(network, "WIFI");
        shadowOf(network).setExtraInfo(ssid);
        return network;
    }

    /**
     * The push service hands a message with that data (key=value ..., a word without '=' belongs to the value
     * before it) to the app's messaging service, named in its manifest, on a worker thread of that service.
     */
    private static void push(String pairs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        if (services.isEmpty()) {
            System.out.println("phone: the app has no messaging service");
            return;
        }
        RemoteMessage.Builder message = new RemoteMessage.Builder(app.getPackageName() + "@fcm.googleapis.com");
        String key = null;
        StringBuilder value = new StringBuilder();
        for (String word : (pairs + " =").split("\\s+")) {
            int eq = word.indexOf('=');
            if (eq < 0) {
                value.append(' ').append(word);
                continue;
            }
            if ("collapse_key".equals(key)) {
                message.setCollapseKey(value.toString());
            } else if (key != null) {
                message.addData(key, value.toString());
            }
            key = word.substring(0, eq);
            value.setLength(0);
            value.append(word.substring(eq + 1));
        }
        Class<? extends FirebaseMessagingService> cls = Class.forName(services.get(0).serviceInfo.name)
                .asSubclass(FirebaseMessagingService.class);
        FirebaseMessagingService service = Robolectric.setupService(cls);
        RemoteMessage received = message.build();
        Thread worker = new Thread(() -> service.onMessageReceived(received));
        worker.start();
        worker.join();
        System.out.println("phone: pushed " + received.getData()
                + (received.getCollapseKey() == null ? "" : " with collapse key " + received.getCollapseKey()) + " to " + cls.getName());
    }

    /** The back key, down and up, to the topmost window that takes keys: the page or dialog there handles it. */
    private void back() throws Exception {
        List<View> roots = roots();
        View to = roots.get(0);
        for (int i = roots.size() - 1; i > 0; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            if (lp instanceof WindowManager.LayoutParams
                    && (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                to = roots.get(i);
                break;
            }
        }
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        to.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /**
     * The window roots that show: the top activity's, then the dialogs and pop-ups above it, but for
     * those of the activities below it (they stay under the top page, as on a phone).
     */
    private List<View> roots() throws Exception {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> shown = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        shown.add(decor);
        Set<Object> below = new HashSet<>();
        for (ActivityController<? extends Activity> c : stack) {
            View d = c.get().getWindow().getDecorView();
            if (d != decor && d.getLayoutParams() instanceof WindowManager.LayoutParams) {
                below.add(((WindowManager.LayoutParams) d.getLayoutParams()).token);
                below.add(d.getWindowToken());
            }
        }
        below.remove(null);
        // the top page's own windows: a dialog that it showed in its onCreate, before its own window was
        // added, shows above it all the same
        Set<Object> own = new HashSet<>();
        if (decor.getLayoutParams() instanceof WindowManager.LayoutParams) {
            own.add(((WindowManager.LayoutParams) decor.getLayoutParams()).token);
        }
        own.removeAll(below);
        own.remove(null);
        List<View> early = new ArrayList<>();
        boolean above = false;
        for (Object o : (List<?>) f.get(WindowManagerGlobal.getInstance())) {
            View root = (View) o;
            Object token = root.getLayoutParams() instanceof WindowManager.LayoutParams
                    ? ((WindowManager.LayoutParams) root.getLayoutParams()).token : null;
            if (root == decor) {
                above = true;
                shown.addAll(early);
            } else if (below.contains(token)) {
                below.add(root.getWindowToken());
            } else if (!above && own.contains(token) && root.isShown()) {
                early.add(root);
            } else if (above && root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    /** What `screen` prints: the top activity, the views of its window and the windows above, the last toast shown. */
    public String screen() throws Exception {
        StringBuilder out = new StringBuilder("activity " + top().getClass().getName() + "\n");
        for (View root : roots()) {
            print(root, 0, out);
        }
        if (pickRequest != null) {
            out.append("gallery").append(gallery()).append('\n');
        }
        Toast toast = ShadowToast.getLatestToast();
        if (toast != null) {
            String text = ShadowToast.getTextOfLatestToast();
            if (text == null && toast.getView() != null) {
                text = texts(toast.getView(), new StringBuilder()).toString().trim();
            }
            out.append("toast \"").append(text).append("\"\n");
        }
        // the notifications in the phone's status bar
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        for (Notification n : shadowOf(notifications).getAllNotifications()) {
            out.append("notification \"").append(n.extras.getCharSequence(Notification.EXTRA_TITLE)).append("\" \"")
                    .append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append("\"\n");
        }
        return out.toString();
    }

    private static StringBuilder texts(View v, StringBuilder sb) {
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append(' ');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
        return sb;
    }

    private void print(View v, int depth, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        String id = idName(v);
        sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName())
                .append(' ').append(v.getWidth()).append('x').append(v.getHeight());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(oneLine(((TextView) v).getText())).append('"');
        }
        if (v instanceof Checkable) {
            sb.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        }
        if (v.isSelected()) {
            sb.append(" selected");
        }
        if (!v.isEnabled()) {
            sb.append(" disabled");
        }
        if (id != null || v instanceof TextView || !(v instanceof ViewGroup)) {
            out.append(sb).append('\n');
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth, out);
            }
        }
    }

    /** A text as `screen` prints it and commands name it: a line break is written as backslash n. */
    private static String oneLine(CharSequence text) {
        return text.toString().replace("\n", "\\n");
    }

    /** The view's id name; a view without one is named <parent's id name>#<index in the parent>. */
    static String idName(View v) {
        String name = resName(v);
        if (name == null && v.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) v.getParent();
            String parentName = resName(parent);
            return parentName == null ? null : parentName + "#" + parent.indexOfChild(v);
        }
        return name;
    }

    private static String resName(View v) {
        try {
            return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The first visible view with that id name or text, top window first. */
    public View find(String key) throws Exception {
        List<View> found = findAll(key);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The visible views with that id name or text (or their clickable parents), top window first. */
    private List<View> findAll(String key) throws Exception {
        // <name>@<n>: the n-th of the views with that name, in the order that `screen` lists them
        int at = key.lastIndexOf('@');
        int nth = at > 0 && key.substring(at + 1).matches("[1-9][0-9]*") ? Integer.parseInt(key.substring(at + 1)) : 0;
        List<View> roots = roots();
        List<View> found = new ArrayList<>();
        for (int i = roots.size() - 1; i >= 0; i--) {
            find(roots.get(i), nth > 0 ? key.substring(0, at) : key, found);
        }
        if (nth > 0) {
            return found.size() < nth ? new ArrayList<>() : new ArrayList<>(found.subList(nth - 1, nth));
        }
        return found;
    }

    private static void find(View v, String key, List<View> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (key.equals(idName(v))
                || v instanceof TextView && key.equals(oneLine(((TextView) v).getText()))) {
            out.add(v);
            return;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                int from = out.size();
                find(g.getChildAt(i), key, out);
                for (int k = from; k < out.size(); k++) {
                    View found = out.get(k);
                    if (!(found.isClickable() || found.isLongClickable() || !v.isClickable() || v instanceof AdapterView)) {
                        out.set(k, v);
                    }
                }
            }
        }
    }

    /** The view with that id name or text that a finger can reach, or null after a line that says why not. */
    private View reachable(String key) throws Exception {
        String why = null;
        for (View v : findAll(key)) {
            String not = unreachable(v);
            if (not == null) {
                return v;
            }
            why = why == null ? not : why;
        }
        System.out.println("phone: can't touch " + key + ": " + (why == null ? "no visible view" : why));
        return null;
    }

    /** Why a finger can't use the view (disabled, no area in the window, under another page or window), or null. */
    private String unreachable(View v) throws Exception {
        if (!v.isEnabled()) {
            return "it is disabled";
        }
        // a finger scrolls a scrolling page until the view shows
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        Rect shown = new Rect();
        if (!v.getGlobalVisibleRect(shown) || shown.isEmpty()) {
            return "it has no area inside the window (" + v.getWidth() + "x" + v.getHeight() + ")";
        }
        int x = shown.centerX(), y = shown.centerY();
        View root = v.getRootView();
        int[] window = new int[2];
        root.getLocationOnScreen(window);
        List<View> roots = roots();
        for (int i = roots.indexOf(root) + 1; i > 0 && i < roots.size(); i++) {
            View above = roots.get(i);
            int[] at = new int[2];
            above.getLocationOnScreen(at);
            ViewGroup.LayoutParams lp = above.getLayoutParams();
            boolean touchable = !(lp instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) lp).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) == 0;
            if (touchable && new Rect(at[0], at[1], at[0] + above.getWidth(), at[1] + above.getHeight())
                    .contains(window[0] + x, window[1] + y)) {
                return "it lies under another window (" + describe(above) + ")";
            }
        }
        // another page (a layout drawn over the view's own, as a fragment added over another) takes the touch
        View taker = taker(root, x, y);
        List<View> line = new ArrayList<>();
        for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) {
            line.add(a);
        }
        View page = null;
        for (View t = taker; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
            if (line.contains(t)) {
                return t == taker || line.indexOf(t) == 0 || !(page instanceof ViewGroup)
                        ? null : "it lies under another page (" + describe(page) + ")";
            }
            page = t;
        }
        return null;
    }

    /** The view that takes a finger's touch at that point of its window: the topmost one there that handles touches. */
    private static View taker(View v, int x, int y) {
        Rect r = new Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View t = taker(g.getChildAt(i), x, y);
                if (t != null) {
                    return t;
                }
            }
        }
        // clickable views and the lists and scrolling pages, which take a touch to scroll
        return v.isClickable() || v.isLongClickable() || v instanceof AdapterView || v instanceof RecyclerView
                || v instanceof ScrollView ? v : null;
    }

    private static String describe(View v) {
        String id = idName(v);
        return (id == null ? "" : id + " ") + v.getClass().getSimpleName();
    }

    /** A finger's fling across the view: from the edge it moves away from, over three quarters of the view. */
    private void swipe(View v, String direction) {
        int dx = direction.equals("right") ? 1 : direction.equals("left") ? -1 : 0;
        int dy = direction.equals("down") ? 1 : direction.equals("up") ? -1 : 0;
        if (dx == 0 && dy == 0) {
            System.out.println("phone: swipe left, right, up or down");
            return;
        }
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float x = dx > 0 ? shown.left + 1 : dx < 0 ? shown.right - 2 : shown.exactCenterX();
        float y = dy > 0 ? shown.top + 1 : dy < 0 ? shown.bottom - 2 : shown.exactCenterY();
        float step = (dx != 0 ? shown.width() : shown.height()) * 0.75f / 10;
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float at = Math.min(i, 10) * step;
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x + dx * at, y + dy * at, 0);
            root.dispatchTouchEvent(e);
            e.recycle();
            if (i < 10) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            }
        }
    }

    /**
     * A finger on the view, at the centre of its part inside the window: down, held for holdMs (a tap's
     * short press when 0), moved in steps to the window's point `to` when one is given, and lifted. The
     * window's views take it as on a phone: the view under the finger, a list's row, a button in a row.
     */
    private static void finger(View v, long holdMs, float[] to) {
        Rect shown = new Rect();
        v.getGlobalVisibleRect(shown);
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        View root = v.getRootView();
        long down = SystemClock.uptimeMillis();
        fingerEvent(root, down, MotionEvent.ACTION_DOWN, x, y);
        idle(holdMs > 0 ? holdMs : 3 * FRAME_MS);
        if (to != null) {
            for (int i = 1; i <= 10; i++) {
                fingerEvent(root, down, MotionEvent.ACTION_MOVE, x + (to[0] - x) * i / 10, y + (to[1] - y) * i / 10);
                idle(FRAME_MS);
            }
            x = to[0];
            y = to[1];
        }
        fingerEvent(root, down, MotionEvent.ACTION_UP, x, y);
        // a list's click and the view's pressed state follow the lift a moment later
        idle(ViewConfiguration.getPressedStateDuration() + FRAME_MS);
    }

    private static void fingerEvent(View root, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Whether a finger's tap on the view reaches a view that takes it (it or a parent clickable, or a list's row); else a line says why not. */
    private static boolean takesTaps(View v, String key) {
        for (View a = v; a != null; a = a.getParent() instanceof View ? (View) a.getParent() : null) {
            if (a.isClickable() || a.isLongClickable() || a.getParent() instanceof AdapterView
                    || a.getParent() instanceof RecyclerView) {
                return true;
            }
        }
        System.out.println("phone: can't tap " + key + ": it takes no taps");
        return false;
    }

    /** A finger pressed and held on the view, moved to the target view's centre (or half the view's size that way), lifted. */
    private void drag(View v, String target) throws Exception {
        Rect from = new Rect();
        v.getGlobalVisibleRect(from);
        int dx = target.equals("right") ? 1 : target.equals("left") ? -1 : 0;
        int dy = target.equals("down") ? 1 : target.equals("up") ? -1 : 0;
        float[] to = {from.exactCenterX() + dx * from.width() / 2f, from.exactCenterY() + dy * from.height() / 2f};
        if (dx == 0 && dy == 0) {
            View t = reachable(target);
            if (t == null) {
                return;
            }
            Rect r = new Rect();
            t.getGlobalVisibleRect(r);
            to = new float[] {r.exactCenterX(), r.exactCenterY()};
        }
        finger(v, HOLD_MS, to);
    }

    /** The user closes the app (swipes it away) and opens it again from the launcher; the install's data stays. */
    private void restart() throws Exception {
        pickRequest = null;
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // what the closed app started goes with it
        }
        System.out.println("phone: the app is closed and opened again");
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK), -1);
    }

    /** Draws the windows once, as the phone's screen does every frame: running animations move on. */
    private void frame() throws Exception {
        if (stack.isEmpty()) {
            return;
        }
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) {
            return;
        }
        if (frameBitmap == null || frameBitmap.getWidth() != decor.getWidth()
                || frameBitmap.getHeight() != decor.getHeight()) {
            frameBitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(frameBitmap);
        for (View root : roots()) {
            // the frame's time, which the views' animations read while they are drawn
            Object attachInfo = field(View.class, "mAttachInfo").get(root);
            if (attachInfo != null) {
                field(attachInfo.getClass(), "mDrawingTime").setLong(attachInfo, SystemClock.uptimeMillis());
            }
            root.draw(canvas);
        }
    }

    private static Field field(Class<?> cls, String name) throws NoSuchFieldException {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /**
     * A file that the user names: the phone runs in the folder that it has on a phone ("/"), so a relative
     * name is taken from the folder that the harness was started in (phone.dir).
     */
    static File userFile(String name) {
        File f = new File(name);
        return f.isAbsolute() ? f : new File(System.getProperty("phone.dir", System.getProperty("user.dir")), name);
    }

    private void shot(String name) throws Exception {
        File file = userFile(name);
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(decor.getWidth(), 1), Math.max(decor.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : roots()) {
            root.draw(canvas);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("phone: wrote " + file);
    }
}
