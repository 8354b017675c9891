package com.solsatra.android.iab;

import org.json.JSONArray;

/**
 * Takes the server's answer to the request of one session: the known hashes, a JSON array.
 */
public class RequestCallback {
	private final InAppBilling billing;
	private final String sessionId;

	public RequestCallback(InAppBilling billing, String sessionId) {
		this.billing = billing;
		this.sessionId = sessionId;
	}

	void onResponse(int status, String body) {
		if (status != 200 || body == null)
			return;
		try {
			JSONArray hashes = new JSONArray(body);
			for (int i = 0; i < hashes.length(); i++)
				billing.knownHashes.add(hashes.getString(i));
		} catch (Exception e) {
		}
	}
}
