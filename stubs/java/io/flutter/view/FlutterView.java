// Stand-in for Flutter's view: an empty surface on the host activity; with no Flutter app behind it,
// popping the route leaves the Flutter side and so closes the host activity.
package io.flutter.view;

import android.app.Activity;
import android.view.SurfaceView;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterView extends SurfaceView implements BinaryMessenger {
    private final Activity mActivity;

    public FlutterView(Activity activity) {
        super(activity);
        mActivity = activity;
    }

    public void popRoute() {
        mActivity.finish();
    }
}
