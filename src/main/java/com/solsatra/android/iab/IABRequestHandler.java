package com.solsatra.android.iab;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * The billing's requests to its server, and the hashing they use.
 */
public class IABRequestHandler {
	private static final IABRequestHandler instance = new IABRequestHandler();

	public static IABRequestHandler getInstance() {
		return instance;
	}

	/** The SHA-256 of the text, in lower-case hex. */
	public String SHA256(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			return null;
		}
	}

	/** Posts the JSON body on a thread of its own, and gives the answer to the callback. */
	public <T> void postRequest(final String url, T headers, final String body, final RequestCallback callback) {
		new Thread(new Runnable() {
			public void run() {
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);
					connection.setRequestProperty("Content-Type", "application/json");
					try (OutputStream out = connection.getOutputStream()) {
						out.write(body.getBytes("UTF-8"));
					}
					ByteArrayOutputStream answer = new ByteArrayOutputStream();
					try (InputStream in = connection.getInputStream()) {
						byte[] buffer = new byte[4096];
						for (int n; (n = in.read(buffer)) > 0;)
							answer.write(buffer, 0, n);
					}
					callback.onResponse(connection.getResponseCode(), answer.toString("UTF-8"));
				} catch (Exception e) {
					callback.onResponse(-1, null);
				}
			}
		}).start();
	}
}
