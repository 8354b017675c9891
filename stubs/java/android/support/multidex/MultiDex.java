/*
 * Stand-in for the support library's MultiDex. Android 5.0 (API 21) and later load every dex
 * file of the package themselves, so there is nothing left to install.
 */
package android.support.multidex;

import android.content.Context;

public final class MultiDex {
	public static void install(Context context) {
	}
}
