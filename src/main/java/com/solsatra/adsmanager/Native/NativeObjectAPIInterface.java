/*
 * Calls made on a provider's native ad: show it in a screen rectangle with a render size, layout
 * and font, move it, close it or destroy it.
 */
package com.solsatra.adsmanager.Native;

/**
 * What a native ad's provider does for it.
 */
public interface NativeObjectAPIInterface {
    void Show(String adsLocation, int x, int y, int width, int height, int renderWidth, int renderHeight, String layoutName, String fontLocation, String UUID);
    void Close();
    void ChangeBounds(int x, int y, int width, int height, int renderWidth, int renderHeight);
    boolean IsValid();
    void Destroy();
}
