/*
 * Stand-in for the phone's Google Play services: this phone has them installed and up to date,
 * so the app's check for them answers "available" as on a phone with Google's push service.
 */
package phone;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "com.google.android.gms.common.GoogleApiAvailability")
public class ShadowGooglePlayServices {

    @Implementation
    public int isGooglePlayServicesAvailable(Context context) {
        // the app asks this once as it starts, which on a phone is a new process: Firebase's apps of an
        // earlier start in this JVM are gone
        com.google.firebase.FirebaseApp.clearInstancesForTest();
        return 0; // ConnectionResult.SUCCESS
    }
}
