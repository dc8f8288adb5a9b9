// Stand-in for Flutter's engine loader: there is no Flutter engine here, so nothing is loaded.
package io.flutter.view;

import android.content.Context;

public final class FlutterMain {
    private FlutterMain() {
    }

    public static void startInitialization(Context applicationContext) {
    }
}
