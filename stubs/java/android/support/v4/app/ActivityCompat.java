/*
 * Stand-in for the support library's ActivityCompat: hands the permission request on to the
 * framework's Activity.requestPermissions (API 23 and later).
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	public interface OnRequestPermissionsResultCallback {
		void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
	}

	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		activity.requestPermissions(permissions, requestCode);
	}
}
