package com.solsatra.GLSocialLib.GameAPI;

/**
 * Hears how a REST request of RestManager ended.
 */
public interface RestManagerListener {
	void onRestResponse(String response);

	void onRestError(String error);
}
