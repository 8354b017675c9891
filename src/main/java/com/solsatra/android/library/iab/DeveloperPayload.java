package com.solsatra.android.library.iab;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DeveloperPayload {

	// SKU to be replaced by the current one
	private String mReplacedSku;
	// is managed item
	private String mManaged;
	// is subscription item
	private String mSubscription;
	// SKU of the current item
	private String mSku;
	/**
	 * Cached value of developer payload JSON String. Used only for structured
	 * payloads
	 */
	private String mOriginalJson;

	/**
	 * Empty or null arguments become "", so the getters never return null.
	 */
	public DeveloperPayload(String rSku, String managed, String Subs) {
		mReplacedSku = getValidValue(rSku);
		mManaged = getValidValue(managed);
		mSubscription = getValidValue(Subs);
	}

	/**
	 * Constructs DeveloperPayload from structured format Used instead of simple
	 * string format for more structured developer payload
	 */
	public DeveloperPayload(String jsonDP) {
		JSONObject o = null;
		try {
			o = new JSONObject(jsonDP);
			// Only input that parses as a JSON object is cached; toString then returns it
			// unchanged.
			mOriginalJson = jsonDP;
		} catch (JSONException e) {
			mOriginalJson = null;
			// payload simple string format
			try {
				// A plain string is kept under "I", so R, M and S all read as empty.
				o = new JSONObject();
				o.put("I", jsonDP);
			} catch (JSONException je) {}
		}

		mReplacedSku = getValidValue(o.optString("R"));
		mManaged = getValidValue(o.optString("M"));
		mSubscription = getValidValue(o.optString("S"));
	}

	private String getValidValue(String value) {
		if (TextUtils.isEmpty(value)) {
			return "";
		} else {
			return value;
		}
	}

	public String getReplacedSku() {
		return mReplacedSku;
	}

	public String getManaged() {
		return mManaged;
	}

	public String getSubscription() {
		return mSubscription;
	}

	@Override
	public String toString() {
		// Without a cached JSON this rebuilds from R, M and S only, so a plain-string payload
		// serializes to {"R":"","M":"","S":""}.
		if (!TextUtils.isEmpty(mOriginalJson)) {
			return mOriginalJson;
		} else {
			String text = "";
			try {
				JSONObject o = new JSONObject();
				o.put("R", mReplacedSku);
				o.put("M", mManaged);
				o.put("S", mSubscription);
				text = o.toString();
			} catch (JSONException ex) {}

			return text;
		}
	}
}
