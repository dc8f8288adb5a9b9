/*
 * Stand-in for the phone's screen and touch: boots the app under Robolectric through its
 * manifest (MyApplication, then the launcher activity) and lets a person drive it, one command
 * a line on standard input:
 *   screen | tap <id-name or text> | longtap <id-name or text> | type <id-name> <text>
 *   back | wait <ms> | shot <file.png> | quit
 */
package phone;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Phone {

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            String missing = missingClass(failure.getException());
            if (missing != null) {
                System.out.println("phone: the launch chain stops at a missing class: " + missing);
            } else {
                failure.getException().printStackTrace(System.out);
            }
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The class that a ClassNotFoundException or NoClassDefFoundError in the chain names, or null. */
    static String missingClass(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof ClassNotFoundException || t instanceof NoClassDefFoundError) {
                return t.getMessage().replace('/', '.');
            }
        }
        return null;
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
        /** For each activity on the stack: the request code it was started for, or -1. */
        private final List<Integer> requests = new ArrayList<>();

        @Test
        public void drive() throws Exception {
            Application app = RuntimeEnvironment.getApplication();
            System.out.println("phone: application " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            start(launch, -1);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                String[] cmd = line.split("\\s+", 3);
                try {
                    if (!run(cmd)) {
                        break;
                    }
                } catch (Exception | LinkageError e) {
                    System.out.println("phone: " + line + ": " + e);
                }
                settle();
            }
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
                    } else if (cmd[0].equals("tap")) {
                        v.performClick();
                    } else {
                        v.performLongClick();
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
                case "back":
                    top().onBackPressed();
                    break;
                case "wait":
                    // the app's own threads sleep in real time, the main looper's clock is Robolectric's
                    Thread.sleep(Long.parseLong(cmd[1]));
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(cmd[1])));
                    break;
                case "shot":
                    shot(cmd[1]);
                    break;
                default:
                    System.out.println("phone: unknown command " + cmd[0]);
            }
            return true;
        }

        private static String rest(String[] cmd) {
            return cmd.length == 3 ? cmd[1] + " " + cmd[2] : cmd.length == 2 ? cmd[1] : "";
        }

        private void start(Intent intent, int requestCode) throws ClassNotFoundException {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("phone: start " + cls.getName());
            requests.add(requestCode);
            stack.add(Robolectric.buildActivity(cls, intent).setup());
            settle();
        }

        /** Runs the main looper, starts what the app started, drops what it finished. */
        private void settle() throws ClassNotFoundException {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                ShadowActivity.IntentForResult forResult =
                        stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
                if (next.getComponent() == null) {
                    System.out.println("phone: intent for another app: " + next);
                } else {
                    start(next, forResult == null ? -1 : forResult.requestCode);
                }
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity finishing = stack.get(i).get();
                if (finishing.isFinishing()) {
                    ActivityController<? extends Activity> c = stack.remove(i);
                    int requestCode = requests.remove(i);
                    System.out.println("phone: finish " + finishing.getClass().getName());
                    c.pause().stop().destroy();
                    if (i == stack.size() && i > 0) {
                        if (requestCode >= 0) {
                            ShadowActivity shadow = shadowOf(finishing);
                            shadowOf(stack.get(i - 1).get()).receiveResult(finishing.getIntent(),
                                    shadow.getResultCode(), shadow.getResultIntent());
                        }
                        stack.get(i - 1).restart().resume();
                    }
                }
            }
            if (stack.isEmpty()) {
                System.out.println("phone: no activity left");
            }
            shadowOf(Looper.getMainLooper()).idle();
        }

        private Activity top() {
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

        private static String idName(View v) {
            try {
                return v.getId() == View.NO_ID ? null : v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                return null;
            }
        }

        /** The first visible view with that id name or text, top window first. */
        private View find(String key) throws Exception {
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
                        return found.isClickable() || found.isLongClickable() || !v.isClickable() ? found : v;
                    }
                }
            }
            return null;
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
}
