/*
 * Stand-in for the phone's screen and touch: boots the app under Robolectric through its
 * manifest (MyApplication, then the launcher activity) and lets a person drive it, one command
 * a line on standard input:
 *   screen | tap <id-name or text> | longtap <id-name or text> | touch <id-name or text>
 *   type <id-name> <text> | swipe <id-name or text> <left|right|up|down> | back | home | rotate
 *   pick <picture file> | wifi <ssid> | push <key>=<value> ... | wait <ms> | shot <file.png> | quit
 */
package phone;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.InputStreamReader;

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

        @Test
        public void drive() throws Exception {
            CloudServer.start();
            Driver driver = Driver.launch();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty()) {
                    continue;
                }
                try {
                    if (!driver.run(line)) {
                        break;
                    }
                } catch (Exception | LinkageError e) {
                    System.out.println("phone: " + line + ": " + e);
                }
            }
        }
    }
}
