/*
 * Stand-in for Firebase Dynamic Links: it reads the link an app was opened with and builds long
 * links from their parameters, as the service documents them; short links need the service,
 * which is not here, so they fail.
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import java.util.List;

public interface ShortDynamicLink {
	interface Warning {
		String getMessage();
	}

	Uri getShortLink();

	Uri getPreviewLink();

	List<? extends Warning> getWarnings();
}
