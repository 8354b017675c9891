package com.solsatra.android.iab.common;

import com.solsatra.android.iab.utils.SUtils;

/**
 * Reads the billing's strings and keeps its records. The strings stay as their resources hold
 * them and the records as they are given: nothing here encrypts or decodes.
 */
public class StringEncrypter {
	public StringEncrypter(String key, String salt) {
	}

	public static String getString(int resId) {
		return SUtils.getContext().getString(resId);
	}

	public String generateToken() {
		return "";
	}

	public String encrypt(String value) {
		return value;
	}

	public String decrypt(String value) {
		return value;
	}
}
