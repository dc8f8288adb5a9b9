// Stand-in for Flutter's MethodChannel: keeps the handler for calls from the Flutter side (none come here).
package io.flutter.plugin.common;

public class MethodChannel {
    private MethodCallHandler handler;

    public MethodChannel(BinaryMessenger messenger, String name) {
    }

    public void setMethodCallHandler(MethodCallHandler handler) {
        this.handler = handler;
    }

    public interface MethodCallHandler {
        void onMethodCall(MethodCall call, Result result);
    }

    public interface Result {
    }
}
