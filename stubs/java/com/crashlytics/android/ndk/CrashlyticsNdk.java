/*
 * Stand-in for Crashlytics: it keeps the keys, user id and log of this run as the crash report
 * would carry them, and logs each non-fatal report it would send; nothing is sent.
 */
package com.crashlytics.android.ndk;

import io.fabric.sdk.android.Kit;

public class CrashlyticsNdk extends Kit {
}
