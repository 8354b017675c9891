/*
 * Stand-in for Fabric: it starts the kits it is given in this process and tells the caller when
 * they are ready; nothing is sent anywhere.
 */
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

public class Fabric {
	private static Fabric singleton = null;

	private final Kit[] kits;
	private final InitializationCallback<Fabric> callback;

	private Fabric(Kit[] kits, InitializationCallback<Fabric> callback) {
		this.kits = kits;
		this.callback = callback;
	}

	public static class Builder {
		private Kit[] kits = new Kit[0];
		private InitializationCallback<Fabric> callback = null;

		public Builder(Context context) {
			if (context == null)
				throw new IllegalArgumentException("Context must not be null.");
		}

		public Builder kits(Kit... kits) {
			this.kits = kits;
			return this;
		}

		public Builder initializationCallback(InitializationCallback<Fabric> callback) {
			this.callback = callback;
			return this;
		}

		public Fabric build() {
			return new Fabric(kits, callback);
		}
	}

	public static Fabric with(Context context, Kit... kits) {
		return with(new Builder(context).kits(kits).build());
	}

	/** Starts the kits once per process; the callback hears of it before this returns. */
	public static synchronized Fabric with(Fabric fabric) {
		if (singleton == null) {
			singleton = fabric;
			Log.i("Fabric", "initialized kits " + Arrays.toString(fabric.kits));
		}
		if (fabric.callback != null)
			fabric.callback.success(singleton);
		return singleton;
	}

	public static boolean isInitialized() {
		return singleton != null;
	}
}
