/*
 * Sends installer tracking events as JSON. The public track methods build a parameter map, and
 * sendEvent turns it into one event carrying a type, data, a sequence token, a timestamp and a
 * random id. That event becomes the only element of an events array on a copy of the shared common
 * parameters. The serialized payload is signed with a SHA-1 header and posted asynchronously
 * through HttpRequest. The token counter lives in the preferences file named by prefsName and
 * advances by one for each event built.
 */
package com.solsatra.android.installer.GlotImp;

import android.text.TextUtils;

import com.solsatra.android.GLUtils.SUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrackingManager {

	public static String prefsName = "MainActivityPrefs";
	/**
	 * Built once by the constructor. sendEvent refreshes its uuid and timestamps before copying it
	 * for each event.
	 */
	private JSONObject commonParams;

	private void sendEvent(int evType, Map<String, Object> evParams) {
		try {
			JSONObject evPayload = new JSONObject();

			// Twelve arguments form six pairs, so create returns a non-null list that can take the
			// signature header later.
			HttpRequest.Parameters headers = HttpRequest.Parameters.create(
					"Connection", "close",
					"User-Agent", "GLOTv3/Installer",
					"Accept-Charset", "UTF-8",
					"X-ETS-platform", "android",
					"X-ETS-ggi", "71057",
					"X-ETS-ver", "1.4.28"
			);

			switch (evType) {
				case 259824: {
					// For status 0 to 3 the extra entries are copied as numbers; other statuses
					// send only the fixed fields.
					int status = (Integer) evParams.get("installer_status");
					BigDecimal value = BigDecimal.ZERO;
					switch (status) {
					case 0:
					case 1:
					case 2:
					case 3:
						// This removes the key equal to the status text, such as "2" for status 2.
						// installer_status itself stays in the map, is copied by the loop, and is
						// then overwritten below.
						evParams.remove(evParams.get("installer_status").toString());
						if (evParams.size() > 0) {
							Iterator it = evParams.keySet().iterator();
							while (it.hasNext()) {
								Object propName = it.next();
								try {
									// Each value is parsed from its text and rounded up to two
									// decimals, so "1.231" becomes 1.24; text that is not a number
									// is sent as 0.
									value = new BigDecimal(evParams.get(propName).toString()).setScale(2, RoundingMode.CEILING);
									evPayload.put(propName.toString(), value);
								} catch (NumberFormatException e) {
									evPayload.put(propName.toString(), BigDecimal.ZERO);
								}
							}
						}
						break;
					}
					evPayload.put("installer_status", status);
					evPayload.put("ver", "1.4.28");
					evPayload.put("connectivity", GlotUtils.getConnectivityType());
					evPayload.put("gt", 0.0);
					evPayload.put("ses_id", 1);
					evPayload.put("ses_t", 1.078);
					break;
				}
				case 266493: {
					// Only types 266538 and 266539 copy the extra entries, such as
					// installer_error_id, as integers. A non-integer value throws
					// NumberFormatException, which the JSONException handler does not catch.
					int errorType = (Integer)evParams.get("installer_error_type");
					switch (errorType) {
					case 266538:
					case 266539:
						evParams.remove(evParams.get("installer_error_type").toString());
						if (evParams.size() > 0) {
							Iterator it = evParams.keySet().iterator();
							while (it.hasNext()) {
								Object propName = it.next();
								evPayload.put(propName.toString(), Integer.parseInt(evParams.get(propName).toString()));
							}
						}
						break;
					}
					evPayload.put("installer_error_type", errorType);
					evPayload.put("ver", "1.4.28");
					evPayload.put("connectivity", GlotUtils.getConnectivityType());
					evPayload.put("gt", 0.0);
					evPayload.put("ses_id", 1);
					evPayload.put("ses_t", 1.078);
					break;
				}
			}

			// The token defaults to 1, is sent as text, and is stored incremented before the
			// request is made. The first event therefore carries "1" and leaves 2 stored.
			int token = SUtils.getPreferenceInt("TrackingToken", 1, prefsName);

			JSONObject event = new JSONObject();
			event.put("type", evType);
			event.put("data", evPayload);
			event.put("token", token + "");
			event.put("ts", GlotUtils.getTS());
			event.put("uuid", UUID.randomUUID().toString());
			token += 1;
			SUtils.setPreference("TrackingToken", Integer.valueOf(token), prefsName);

			JSONArray events = new JSONArray();
			events.put(event);

			// Each event gets a new batch uuid and fresh UTC and local timestamps.
			if (commonParams != null) {
				commonParams.put("uuid", UUID.randomUUID().toString());
				commonParams.put("ts", GlotUtils.getTS());
				commonParams.put("ts_local", GlotUtils.getTSLocal());
			}
			// Copying through the serialized form keeps the events array out of the shared
			// commonParams.
			JSONObject commonParamsClone = new JSONObject(commonParams.toString());
			commonParamsClone.put("events", events);

			// The signature is the hex SHA-1 of the same serialized payload that is sent as the
			// body.
			headers.add("X-ETS-sha1", GlotUtils.getSHA1(commonParamsClone.toString()));

			HttpRequest httpRequest = new HttpRequest("https://events.example", commonParamsClone.toString(), "application/json", headers);
			try {
				// Failures to submit are ignored, so the event is lost without notice.
				httpRequest.start2(new TrackingCallback());
			} catch (Exception e) {
			}
		} catch (JSONException e) {

		}
	}


	/**
	 * Fills the fields sent with every event; if any put fails, commonParams is set to null.
	 */
	public TrackingManager() {
		try {
			commonParams = new JSONObject();
			commonParams.put("ggid", 71057);
			commonParams.put("proto_ver", "HTTP/956");
			commonParams.put("platform", "android");
			commonParams.put("client_id", "YOUR_CLIENT_ID");
			commonParams.put("glot_rev", "956");
			commonParams.put("ver", "1.4.28");
			commonParams.put("hdidfv", "00000000-0000-0000-0000-000000000000");
			commonParams.put("anon_id", "0");
			commonParams.put("fed_access_token", "N/A");
			String revision = "";
			// A null, empty or "0" revision is reported as "not versioned", so the empty string
			// here sends that value.
			commonParams.put("revision", (!(null == revision || "".equals(revision) || "0".equals(revision))) ? revision : "not versioned");
		} catch(JSONException e) {
			commonParams = null;
		}
	}

	/**
	 * Caller params are added after the status, so a caller key named installer_status replaces
	 * it.
	 */
	public void trackInstallerStatus(int installerStatus, Map<String, Object> params) {
		Map<String, Object> payload = new HashMap<String, Object>();
		payload.put("installer_status", installerStatus);
		if (params!=null) {
			payload.putAll(params);
		}
		sendEvent(259824, payload);
	}

	/**
	 * A code of -1 sends nothing.
	 */
	public void trackError(int type, int code) {
		if(code != -1) {
			final Map<String, Object> payload = new HashMap<String, Object>();
			payload.put("installer_error_type", type);
			payload.put("installer_error_id", code);
			sendEvent(266493, payload);
		}
	}

	/**
	 * Splits on single spaces and skips the empty pieces left by repeated spaces. Each remaining
	 * id is reported with error type 266539, and pieces that are not integers are dropped by the
	 * catch.
	 */
	public void trackErrorIds(int errorType, String errorIds) {
		final String[] parts = errorIds.split(" ");
		for (String part : parts) {
			if (!TextUtils.isEmpty(part)) {
				try {
					trackError(266539, Integer.parseInt(part));
				} catch (Exception e) {

				}
			}
		}
	}

	/**
	 * Runs on the pool thread after execute. Reading the response code completes the exchange, and
	 * try-with-resources then closes the request, which waits for the disconnect. All errors are
	 * ignored.
	 */
	class TrackingCallback implements RequestCallback {

		@Override
		public void onComplete(HttpRequest request, boolean success) {
			try (HttpRequest rq = request) {
				if(success) {
					rq.getResponseCode();
				}
			}
			catch(Exception e) {
			}
		}
	}
}
