// Stand-in for Flutter's MethodCall: a method name sent over a MethodChannel.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;

    public MethodCall(String method) {
        this.method = method;
    }
}
