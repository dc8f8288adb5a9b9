/*
 * Stand-in for the phone's screen and touch, shared by the start harness and the tests: starts the
 * app from its launcher under Robolectric, keeps the activities that the app starts on a stack,
 * delivers their results, and runs the harness's commands on them.
 */
package phone;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class Driver {
    private static final long FRAME_MS = 16;
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private Bitmap frameBitmap;
    /** For each activity on the stack: the request code it was started for, or -1. */
    private final List<Integer> requests = new ArrayList<>();
    /** The activities on the stack that are stopped (covered by another). */
    private final Set<Activity> stopped = Collections.newSetFromMap(new IdentityHashMap<>());
    /** The permission requests that the permission dialog has answered. */
    private final Set<Object> answered = Collections.newSetFromMap(new IdentityHashMap<>());

    /** Starts the app's launcher activity, as a phone's home screen does. */
    public static Driver launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("phone: application " + app.getClass().getName());
        // the phone is on a Wi-Fi network (this machine's)
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(connectivity).setActiveNetworkInfo(wifi);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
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
        for (String line : new String[] {"wait 2500", "tap Next", "wait 500", "tap city_recommend_layout",
                "tap splash_country_select_complete", "wait 1000"}) {
            driver.run(line);
        }
        return driver;
    }

    /** Runs one command line; false for quit. */
    public boolean run(String line) throws Exception {
        boolean more = run(line.trim().split("\\s+", 3));
        settle();
        return more;
    }

    private boolean run(String[] cmd) throws Exception {
        switch (cmd[0]) {
            case "quit":
                return false;
            case "screen":
                screen();
                break;
            case "tap":
            case "longtap":
                View v = find(rest(cmd));
                if (v == null) {
                    System.out.println("phone: no visible view " + rest(cmd));
                } else {
                    touch(v, cmd[0].equals("tap") ? 0 : ViewConfiguration.getLongPressTimeout() + FRAME_MS);
                }
                break;
            case "touch":
                View w = find(rest(cmd));
                if (w == null) {
                    System.out.println("phone: no visible view " + rest(cmd));
                } else {
                    touch(w);
                }
                break;
            case "type":
                View e = find(cmd[1]);
                if (e instanceof EditText) {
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
                top().onBackPressed();
                break;
            case "wait":
                // the app's own threads sleep in real time, the main looper's clock is Robolectric's
                long ms = Long.parseLong(cmd[1]);
                Thread.sleep(ms);
                for (long t = 0; t < ms; t += FRAME_MS) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(FRAME_MS, ms - t)));
                    frame();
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
        for (int i = stack.size() - 1; i >= 0; i--) {
            Activity finishing = stack.get(i).get();
            if (finishing.isFinishing()) {
                ActivityController<? extends Activity> c = stack.remove(i);
                int requestCode = requests.remove(i);
                System.out.println("phone: finish " + finishing.getClass().getName());
                if (stopped.remove(finishing)) {
                    c.destroy();
                    continue;
                }
                c.pause();
                if (i == stack.size() && i > 0) {
                    topFinished = true;
                    if (requestCode >= 0) {
                        ShadowActivity shadow = shadowOf(finishing);
                        shadowOf(stack.get(i - 1).get()).receiveResult(finishing.getIntent(),
                                shadow.getResultCode(), shadow.getResultIntent());
                    }
                }
                c.stop().destroy();
            }
        }
        if (topFinished && !stack.isEmpty() && stopped.remove(top())) {
            stack.get(stack.size() - 1).restart().resume();
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (pending()) {
            settle();
        } else if (stack.isEmpty()) {
            System.out.println("phone: no activity left");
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

    public Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The window roots that show: the top activity's, then the dialogs and pop-ups above it. */
    private List<View> roots() throws Exception {
        Field f = WindowManagerGlobal.class.getDeclaredField("mViews");
        f.setAccessible(true);
        List<View> shown = new ArrayList<>();
        View decor = top().getWindow().getDecorView();
        shown.add(decor);
        boolean above = false;
        for (Object o : (List<?>) f.get(WindowManagerGlobal.getInstance())) {
            View root = (View) o;
            if (root == decor) {
                above = true;
            } else if (above && root.isShown()) {
                shown.add(root);
            }
        }
        return shown;
    }

    private void screen() throws Exception {
        System.out.println("activity " + top().getClass().getName());
        for (View root : roots()) {
            print(root, 0);
        }
    }

    private void print(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < depth; i++) {
            sb.append("  ");
        }
        String id = idName(v);
        sb.append(id == null ? "-" : id).append(' ').append(v.getClass().getSimpleName());
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v instanceof Checkable) {
            sb.append(((Checkable) v).isChecked() ? " checked" : " unchecked");
        }
        if (!v.isEnabled()) {
            sb.append(" disabled");
        }
        if (id != null || v instanceof TextView || !(v instanceof ViewGroup)) {
            System.out.println(sb);
            depth++;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                print(g.getChildAt(i), depth);
            }
        }
    }

    /** The view's id name; a view without one is named <parent's id name>#<index in the parent>. */
    private static String idName(View v) {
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
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View v = find(roots.get(i), key);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    private static View find(View v, String key) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (key.equals(idName(v))
                || v instanceof TextView && key.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), key);
                if (found != null) {
                    return found.isClickable() || found.isLongClickable() || !v.isClickable() || v instanceof AdapterView
                            ? found : v;
                }
            }
        }
        return null;
    }

    /**
     * Taps or long-presses a view. A row of a RecyclerView takes its taps as touches of the list, so
     * the list is touched where the row is, as a finger does; a row of another list is clicked as an item of
     * the list; any other view is clicked.
     */
    private void touch(View v, long holdMs) {
        View row = v;
        while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)
                && !(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        if (row.getParent() instanceof AdapterView && holdMs == 0) {
            AdapterView<?> items = (AdapterView<?>) row.getParent();
            int position = items.getPositionForView(row);
            items.performItemClick(row, position, items.getItemIdAtPosition(position));
            return;
        }
        if (!(row.getParent() instanceof RecyclerView) || row.getHeight() == 0) {
            if (holdMs == 0) {
                v.performClick();
            } else {
                v.performLongClick();
            }
            return;
        }
        RecyclerView list = (RecyclerView) row.getParent();
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (holdMs > 0) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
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
            root.draw(canvas);
        }
    }

    private void shot(String file) throws Exception {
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
