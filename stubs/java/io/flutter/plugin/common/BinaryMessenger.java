// Stand-in for Flutter's BinaryMessenger: the channel carrier between the host and the Flutter side.
package io.flutter.plugin.common;

public interface BinaryMessenger {
}
