/*
 * Stand-in for the phone's Google push service registering the app: the app's install gets one
 * push token, made at its first request and kept in the app's data, as the service keeps it per
 * install. Pushes to that token reach the app through the harness's push command.
 */
package phone;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

@Implements(FirebaseInstanceId.class)
public class ShadowFirebaseInstanceId {

    @Implementation
    public static FirebaseInstanceId getInstance() {
        return Shadow.newInstanceOf(FirebaseInstanceId.class);
    }

    @Implementation
    public String getToken() {
        SharedPreferences push = RuntimeEnvironment.getApplication().getSharedPreferences("phone_push", Context.MODE_PRIVATE);
        if (!push.contains("token")) {
            push.edit().putString("token", "fcm-" + UUID.randomUUID()).commit();
        }
        return push.getString("token", "");
    }
}
