// Stand-in for Flutter's BinaryMessenger, which no registry here serves. Calls pass as MethodCall
// objects rather than encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call);
}
