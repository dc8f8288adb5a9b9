/*
 * Developer's check (a tool, not a test): after the first-run way to the main screen, opens each
 * activity of src/main/AndroidManifest.xml with a plain intent under Robolectric and prints, per
 * activity, the exception it opens with, and each list, button or text that shows with zero size
 * or outside the 320x470 dp window. Arguments: parts of class names to check only those.
 */
package phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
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
            Driver.toMainScreen();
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
            c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls)).setup();
            ShadowLooper.idleMainLooper();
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
        } catch (Throwable ignored) {
            // a page that fails to close is not what this check looks at
        }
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
                walk(((ViewGroup) v).getChildAt(i), w, h, scrolls || v.canScrollVertically(1) || v.canScrollHorizontally(1)
                        || v instanceof android.widget.ScrollView || v instanceof AbsListView, out);
            }
        }
    }
}
