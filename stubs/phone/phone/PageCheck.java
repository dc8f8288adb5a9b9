/*
 * Developer's check (a tool, not a test): after the first-run way to the main screen, opens each
 * activity of src/main/AndroidManifest.xml under Robolectric and prints, per activity, the exception
 * it opens with, and each list, button or text that shows with zero size or outside the 320x470 dp
 * window. A DVR is added by IP first, as a user adds one, and each intent carries it as the device
 * pages' callers hand it on: its id as "deviceId" and "id", "edit" as "type", no open channels
 * ("openChannels"), and the Device itself as "device" unless the page's source reads that extra as
 * another type. Arguments: parts of class names to check only those.
 */
package phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.mm.android.mobilecommon.cloud.db.DeviceManager;
import com.mm.android.mobilecommon.entity.db.Device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PageCheck {
    public static void main(String[] args) {
        // the sandbox loads this class anew: the arguments go in through a property
        System.setProperty("pagecheck.only", String.join(" ", args));
        org.junit.runner.Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(f -> f.getException().printStackTrace(System.out));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(org.robolectric.RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void pages() throws Exception {
            CloudServer.start();
            Driver driver = Driver.toMainScreen();
            for (String line : new String[] {"tap title#0", "wait 500", "tap Devices", "wait 1000", "tap title_right_image",
                    "wait 500", "tap device_manager_add_device_type_ip", "wait 1000", "tap DVR", "type device_edit_name DVR1",
                    "type device_edit_address 127.0.0.1", "type device_edit_port 37777", "type device_edit_password admin123",
                    "tap title_right_image", "wait 3000", "back"}) {
                driver.run(line);
            }
            List<Device> devices = DeviceManager.instance().getAllDevice(0);
            device = devices.isEmpty() ? null : devices.get(0);
            String manifest = new String(Files.readAllBytes(Paths.get("src/main/AndroidManifest.xml")), "UTF-8");
            Matcher m = Pattern.compile("<activity[^>]*?android:name=\"([^\"]+)\"").matcher(manifest);
            while (m.find()) {
                String name = m.group(1);
                if (wanted(name)) {
                    check(name);
                }
            }
        }
    }

    /** The device that the pages are opened for (null if adding it failed). */
    static Device device;

    static boolean wanted(String name) {
        String only = System.getProperty("pagecheck.only", "").trim();
        for (String part : only.split(" ")) {
            if (!part.isEmpty() && name.contains(part)) {
                return true;
            }
        }
        return only.isEmpty();
    }

    static void check(String name) {
        StringBuilder out = new StringBuilder();
        ActivityController<? extends Activity> c = null;
        try {
            Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
            if (device != null) {
                intent.putExtra("deviceId", device.getId()).putExtra("id", device.getId()).putExtra("type", "edit")
                        .putIntegerArrayListExtra("openChannels", new ArrayList<Integer>());
                Path source = Paths.get("src/main/java/" + name.replace('.', '/') + ".java");
                Matcher other = Pattern.compile("\\((\\w+)\\)[^;]*?get\\w*\\(\"device\"\\)")
                        .matcher(Files.exists(source) ? new String(Files.readAllBytes(source), "UTF-8") : "");
                boolean asDevice = true;
                while (other.find()) {
                    asDevice &= other.group(1).equals("Device");
                }
                if (asDevice) {
                    intent.putExtra("device", device);
                }
            }
            c = Robolectric.buildActivity(cls, intent);
            c.setup();
            settle();
            View decor = c.get().getWindow().getDecorView();
            float density = decor.getResources().getDisplayMetrics().density;
            walk(decor, (int) (320 * density), (int) (470 * density), false, out);
        } catch (Throwable t) {
            Throwable root = t;
            while (root.getCause() != null) {
                root = root.getCause();
            }
            StackTraceElement[] at = root.getStackTrace();
            out.append("  opens with ").append(root).append(at.length > 0 ? " at " + at[0] : "").append('\n');
        }
        System.out.print((out.length() == 0 ? "ok   " : "BAD  ") + name + "\n" + out);
        try {
            if (c != null) {
                c.pause().stop().destroy();
            }
            settle();
        } catch (Throwable ignored) {
            // a page that fails to close is not what this check looks at; what it left is run here
        }
    }

    /** Runs what the page posted, also the answers of its worker threads, so they land on this page. */
    static void settle() throws InterruptedException {
        ShadowLooper.idleMainLooper();
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
    }

    static void walk(View v, int w, int h, boolean scrolls, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean looked = v instanceof AbsListView || v instanceof TextView
                || v.getClass().getName().endsWith("RecyclerView") || v.getClass().getName().endsWith("ViewPager");
        if (looked && (!(v instanceof TextView) || ((TextView) v).getText().length() > 0 || v.isClickable())) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            String why = v.getWidth() == 0 || v.getHeight() == 0 ? "zero size"
                    : !scrolls && (at[0] + v.getWidth() <= 0 || at[1] + v.getHeight() <= 0 || at[0] >= w || at[1] >= h) ? "outside" : null;
            if (why != null) {
                out.append("  ").append(why).append(": ").append(Driver.idName(v)).append(' ')
                        .append(v.getClass().getSimpleName()).append(' ').append(v.getWidth()).append('x')
                        .append(v.getHeight()).append(" at ").append(at[0]).append(',').append(at[1]).append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                walk(((ViewGroup) v).getChildAt(i), w, h, scrolls || v.canScrollVertically(1) || v.canScrollVertically(-1)
                        || v.canScrollHorizontally(1) || v.canScrollHorizontally(-1)
                        || v instanceof android.widget.ScrollView || v instanceof AbsListView, out);
            }
        }
    }
}
