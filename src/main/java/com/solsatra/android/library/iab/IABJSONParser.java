/*
 * Parses a JSON document holding an "items" array into a ShopProfile. Each item object becomes a
 * cItem, its "billing_methods" entries become cBilling objects attached to it, and each finished
 * item is added to the profile that getShopProfile returns. Parsing runs through the String
 * constructor or a later call to parse, and repeated calls keep adding to the same profile.
 */
package com.solsatra.android.library.iab;

import android.text.TextUtils;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class IABJSONParser {

	boolean currentElement = false;
	boolean readingLanguages = false;
	String currentValue = null;

	String tmpValue = null;

	public cItem mItem = null;

	public cBilling mBilling = null;

	private ShopProfile mSInfo = null;

	public IABJSONParser() {
		mSInfo = null;
		mSInfo = new ShopProfile();
	}

	public ShopProfile getShopProfile() {
		return mSInfo;
	}

	public IABJSONParser(String jsonData) {
		this();
		this.parse(jsonData);
	}
 
	public void parse(String jsonData) {
		// Any exception, such as a missing "items" key, silently stops parsing. Items added before
		// the failure stay in the profile, while the item being built is dropped.
		try {
			if (!TextUtils.isEmpty(jsonData)) {
				JSONObject jObject = new JSONObject(jsonData);
				JSONArray jAItems = jObject.getJSONArray("items");  //  array of items
				for (int i = 0; i < jAItems.length(); i++) {
					JSONObject jOItem = jAItems.getJSONObject(i);
					Iterator iteri = jOItem.keys();
					mItem = new cItem();
					while (iteri.hasNext()) {
						String key = iteri.next().toString();
						if (key.equals("billing_methods")) {
							JSONArray jABills = jOItem.getJSONArray("billing_methods");
							for (int j = 0; j < jABills.length(); j++) {
								JSONObject jOBill = jABills.getJSONObject(j);
								Iterator iterb = jOBill.keys();
								mBilling = new cBilling();
								while (iterb.hasNext()) {
									String keyb = iterb.next().toString();
									String valueb = jOBill.getString(keyb);
									if (keyb.equals("type")) {
										mBilling.setBillingType(valueb);
										// Every billing method's type overwrites the item's
										// preferred type, so the last one processed wins.
										mItem.setType_pref(valueb);
									} else {
										mBilling.addAttribute(keyb, valueb);
									}
								}
								mItem.addBilling(mBilling);
							}
						} else {
							String value = jOItem.getString(key);
							if (key.equals("entry_id")) {
								mItem.setId(value);
							} else if (key.equals("item")) {
								mItem.setType(value);
							} else {
								mItem.addAttribute(key, value);
							}
						}
					}
					// The item is added only after all its keys have been read.
					mSInfo.addItem(mItem);
				}
			}
		} catch (Exception e) {
		} 
	}
}
