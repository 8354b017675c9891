/*
 * Static entry points that native code calls to drive the controller cursor. Axis codes 3 and 4
 * become stick values for ControllerPointer, and code 14 becomes an A-button press or release. The
 * other calls show, hide or recenter the cursor or report its screen edge.
 */
package com.solsatra.android.GLUtils.controller;

import android.view.KeyEvent;

public class NativeBridgeControllerPointer {
    // 3: horizontal stick axis, 4: vertical stick axis, 14: click button
    public static void NativeUpdateControllerPointerPosition (int keyCode, double data)
    {
        // The axis not being reported stays 0.0, which setCursorPosition treats as keeping its
        // last value. Any code other than 3 puts data in value_y.
        double value_x = 0.0;
        double value_y = 0.0;

        if (keyCode == 3) {
            value_x = data;
        } else {
            value_y = data;
        }

        if (keyCode == 3 ||
                keyCode == 4)
        {
            ControllerPointer.setCursorPosition(value_x, value_y);
        }
        if (keyCode == 14)
        {
            // Only exactly 1.0 counts as a press; any other value is sent as a release.
            if (data == 1.0) {
                ControllerPointer.updateKeyState(KeyEvent.KEYCODE_BUTTON_A, true);
            } else {
                ControllerPointer.updateKeyState(KeyEvent.KEYCODE_BUTTON_A, false);
            }
        }
    }

    public static int NativeInScreenEdge() {
        return ControllerPointer.inScreenEdge();
    }


    public static void NativeHideControllerPointer() {
        ControllerPointer.hidePointer();
    }

    public static void NativeShowControllerPointer(int ScreenWidth, int ScreenHeight) {
        ControllerPointer.showPointer(ScreenWidth, ScreenHeight);
    }
    public static void NativeResetControllerPointerPosition()
    {
        ControllerPointer.resetCursorPosition();
    }
}
