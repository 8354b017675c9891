/*
 * Runs an HTTP or HTTPS server on the loopback address, at a port the system picks, so tests can
 * point code at url() and check what arrived. Tests register canned answers by path prefix with
 * answer. Each incoming exchange then goes through handle, which records it in requests and
 * replies with the longest matching answer, or an empty 404 when none matches. HTTPS mode and
 * trustTestCertificate build their TLS context from the same PKCS12 resource, so a client set up
 * by the latter accepts the server's certificate.
 */
package com.solsatra.car.tycoon.game;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/** A web server on this machine for the tests: it answers set paths and keeps what it was sent. */
public class LocalServer implements AutoCloseable {
	/**
	 * One received request as handle recorded it. The body is decoded as UTF-8, and headers is the
	 * exchange's own header map.
	 */
	public static class Request {
		public final String method;
		public final String uri;
		public final Map<String, List<String>> headers;
		public final String body;

		Request(String method, String uri, Map<String, List<String>> headers, String body) {
			this.method = method;
			this.uri = uri;
			this.headers = headers;
			this.body = body;
		}
	}

	/**
	 * A canned reply whose headers alternate name and value. A trailing name with no value is
	 * skipped by handle's loop.
	 */
	private static class Answer {
		final int status;
		final byte[] body;
		final String[] headers;

		Answer(int status, byte[] body, String[] headers) {
			this.status = status;
			this.body = body;
			this.headers = headers;
		}
	}

	/**
	 * Handler threads add to this list while tests read it, so a copy-on-write list is used; each
	 * iteration works on a snapshot.
	 */
	public final List<Request> requests = new CopyOnWriteArrayList<Request>();
	/**
	 * Keyed by prefix, so registering the same prefix twice keeps only the later answer.
	 */
	private final Map<String, Answer> answers = new LinkedHashMap<String, Answer>();
	private final HttpServer server;
	private final boolean https;

	public LocalServer(boolean https) throws Exception {
		this.https = https;
		// Port 0 lets the system choose a free port, and host() reads back the one it chose.
		InetSocketAddress address = new InetSocketAddress("127.0.0.1", 0);
		if (https) {
			HttpsServer secure = HttpsServer.create(address, 0);
			secure.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			server = secure;
		} else {
			server = HttpServer.create(address, 0);
		}
		// The root context receives every path, so all routing by prefix happens in handle.
		server.createContext("/", this::handle);
		server.start();
	}

	/**
	 * Answers requests whose path and query start with prefix, the longest prefix first; headers
	 * are name, value pairs.
	 */
	public LocalServer answer(String prefix, int status, byte[] body, String... headers) {
		answers.put(prefix, new Answer(status, body, headers));
		return this;
	}

	public LocalServer answer(String prefix, int status, String body, String... headers) {
		return answer(prefix, status, body.getBytes(StandardCharsets.UTF_8), headers);
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public String url() {
		return (https ? "https://" : "http://") + host();
	}

	/**
	 * The whole request body is read before the request is recorded, so each Request is complete
	 * when it appears in requests. Suppose answers exist for "/api" and "/api/score": a request
	 * for "/api/score?x=1" starts with both, and the longer key replaces the shorter as the
	 * choice, so "/api/score" answers.
	 */
	private void handle(HttpExchange exchange) throws java.io.IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try (InputStream in = exchange.getRequestBody()) {
			in.transferTo(body);
		}
		String uri = exchange.getRequestURI().toString();
		requests.add(new Request(exchange.getRequestMethod(), uri, exchange.getRequestHeaders(), body.toString(StandardCharsets.UTF_8)));
		Answer answer = new Answer(404, new byte[0], new String[0]);
		String matched = "";
		for (Map.Entry<String, Answer> entry : answers.entrySet())
			if (uri.startsWith(entry.getKey()) && entry.getKey().length() >= matched.length()) {
				matched = entry.getKey();
				answer = entry.getValue();
			}
		for (int i = 0; i + 1 < answer.headers.length; i += 2)
			exchange.getResponseHeaders().add(answer.headers[i], answer.headers[i + 1]);
		// A length of -1 tells the server there is no body; 0 would instead announce a chunked
		// body.
		exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(answer.body);
		}
	}

	@Override
	public void close() {
		// A delay of 0 stops the server at once, without waiting for exchanges still in progress.
		server.stop(0);
	}

	/**
	 * One key store serves two roles: it supplies the server's key and it is the set of trusted
	 * certificates. That lets the same context back both the server and test clients.
	 */
	private static SSLContext sslContext() throws Exception {
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = LocalServer.class.getResourceAsStream("/localhost.p12")) {
			store.load(in, "localhost".toCharArray());
		}
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(store, "localhost".toCharArray());
		TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trust.init(store);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
		return context;
	}

	/** Makes HTTPS connections of this process trust the test server's certificate. */
	public static void trustTestCertificate() throws Exception {
		// This replaces the process-wide default for later HttpsURLConnection instances, not just
		// those opened to this server.
		HttpsURLConnection.setDefaultSSLSocketFactory(sslContext().getSocketFactory());
	}
}
