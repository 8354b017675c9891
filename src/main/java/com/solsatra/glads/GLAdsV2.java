/*
 * Static entry point that hands activity results to WebViewFileChooser and returns whether it
 * handled them.
 */
package com.solsatra.glads;

import android.content.Intent;

public class GLAdsV2 {
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return WebViewFileChooser.onActivityResult(requestCode, resultCode, data);
    }
}
