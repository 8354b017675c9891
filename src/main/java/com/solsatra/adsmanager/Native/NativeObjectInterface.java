package com.solsatra.adsmanager.Native;

/**
 * What a native ad's provider tells it.
 */
public interface NativeObjectInterface {
    void OnShowError(int errorCode, String sdkLocation);
    void OnDisplay(String sdkLocation);
    void OnClosed(String sdkLocation);
    void OnClick(String sdkLocation);
}
