/*
 * Declares native input, connect and disconnect callbacks, and forwards listener registration
 * (with its key count) and unregistration to StandardHIDController.
 */
package com.solsatra.android.GLUtils.controller;

public class NativeBridgeHIDControllers {
    public static native void NativeHandleInputEvents(int keycode, double data);

    public static native void NativeControllerDisconnected();

    public static native void NativeControllerConnected(String deviceName);

    public static void NativeListenerRegistered(final int nKeys)
    {
        StandardHIDController.StartControllerListener(nKeys);
    }

    public static void NativeListenerUnRegistered()
    {
        StandardHIDController.StopControllerListener();
    }
}
