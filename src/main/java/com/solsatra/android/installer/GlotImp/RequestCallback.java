/*
 * Receives the finished HttpRequest and whether it was sent without an I/O error.
 */
package com.solsatra.android.installer.GlotImp;

public interface RequestCallback {
    public void onComplete(HttpRequest request, boolean success);
}
