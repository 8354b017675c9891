/*
 * Stand-in for the framework's removed AndroidHttpClient: it hands each request on to Apache
 * HttpClient, with the given user agent. HTTPS goes through the platform's own TLS sockets and
 * host name check (the framework's legacy org.apache.http.conn.ssl classes would clash with
 * HttpClient's).
 */
package android.net.http;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.LayeredConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public final class AndroidHttpClient {
	private static final LayeredConnectionSocketFactory TLS = new LayeredConnectionSocketFactory() {
		public Socket createSocket(HttpContext context) throws IOException {
			return new Socket();
		}

		public Socket connectSocket(int timeout, Socket socket, HttpHost host, InetSocketAddress remote, InetSocketAddress local,
				HttpContext context) throws IOException {
			socket.connect(remote, timeout);
			return createLayeredSocket(socket, host.getHostName(), remote.getPort(), context);
		}

		public Socket createLayeredSocket(Socket socket, String target, int port, HttpContext context) throws IOException {
			SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, target, port, true);
			tls.startHandshake();
			if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(target, tls.getSession()))
				throw new SSLPeerUnverifiedException("Host name " + target + " does not match the certificate");
			return tls;
		}
	};

	private final CloseableHttpClient client;

	private AndroidHttpClient(CloseableHttpClient client) {
		this.client = client;
	}

	/**
	 * The framework client follows no redirects and times connects and reads out after 60 seconds;
	 * this one keeps HttpClient's defaults instead. Its basic connection manager also holds a
	 * single connection, so unlike the framework client it cannot serve several threads at once.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(HttpClients.custom().setUserAgent(userAgent)
				.setConnectionManager(new BasicHttpClientConnectionManager(RegistryBuilder.<ConnectionSocketFactory>create()
						.register("http", PlainConnectionSocketFactory.getSocketFactory()).register("https", TLS).build()))
				.build());
	}

	public HttpResponse execute(HttpUriRequest request) throws IOException {
		return client.execute(request);
	}

	public void close() {
		try {
			client.close();
		} catch (IOException e) {
		}
	}
}
