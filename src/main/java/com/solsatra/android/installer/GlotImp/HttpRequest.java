/*
 * Runs one HTTP or HTTPS request on a shared pool of five threads. start2 submits the instance and
 * call runs execute. execute builds the URL or form body from params, opens the connection through
 * the carrier proxy when one is configured, applies timeouts and headers, writes any body,
 * connects, and reports the outcome to the stored callback. The response is not read here: the
 * callback reads it through getResponseCode and then calls close, which disconnects on a helper
 * thread and waits for the disconnected flag.
 */
package com.solsatra.android.installer.GlotImp;

import com.solsatra.android.GLUtils.Carrier;
import com.solsatra.android.GLUtils.Device;

import java.io.Closeable;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import javax.net.ssl.HttpsURLConnection;

public class HttpRequest implements Closeable, Callable {

    /**
     * Set by execute and used by getResponseCode and the disconnect thread; close clears it.
     */
    private HttpURLConnection connection;
    /**
     * volatile because the disconnect thread writes it while close polls it from another thread.
     */
    private volatile boolean disconnected;

    private static Device device;
    static {
        device = new Device();
    }
    /**
     * Shared by all instances, so at most five requests run at once and further submissions wait
     * in the pool's queue.
     */
    private static ExecutorService executor;
    static {
        executor = Executors.newFixedThreadPool(5);
    }

    /**
     * Milliseconds. Instance initializers set these defaults before the constructor body runs.
     */
    private int connectTimeout;
    {connectTimeout = 15000;}

    private int readTimeout;
    {readTimeout = 10000;}

    /**
     * Redirect responses are returned as they are, not followed.
     */
    private boolean followRedirects;
    {followRedirects = false;}

    private final String url;
    private final Type type;
    private final Parameters params;
    private final Parameters headers;
    private final String body;
    private final String contentType;

    private RequestCallback callback;
    private Future<Boolean> future;

    @Override
    public Object call() throws Exception {
        return execute();
    }

    /**
     * Null params or headers become empty lists from Parameters.create() with no arguments, so
     * later code can iterate them without null checks.
     */
    private HttpRequest(String url, Type type, Parameters params, Parameters headers, String body, String contentType) {
        this.url = url;
        this.type = type;
        this.params = (params != null) ? params : Parameters.create();
        this.headers = (headers != null) ? headers : Parameters.create();
        this.body = body;
        this.contentType = contentType;
    }

    /**
     * Builds a POST with no query parameters. execute therefore takes the raw-body branch and
     * sends json with the given content type whenever json is non-null.
     */
    public HttpRequest(String url, String json, String contentType, Parameters headers) {
        this(url, Type.POST, null, headers, json, contentType);
    }

    /**
     * Submits only when no run is pending; a second call while a run is active does nothing and
     * its callback is dropped. The callback is stored before submission so the worker thread sees
     * it.
     */
    public void start2(RequestCallback callback) throws InterruptedException, ExecutionException {
        if(future == null || future.isDone()) {
            this.callback = callback;
            future = executor.submit(this);
        }
    }

    /**
     * Blocks the caller, sleeping 50 ms between checks, until the disconnect thread has run;
     * exceptions from sleep are ignored.
     */
    @Override
    public void close() {
        disconnectAsync();
        while(!disconnected)
        {
            try {
                Thread.sleep(50);
            }
            catch(Exception e) { }
        }
        connection = null;
    }

    /**
     * On the first call this sends the request if needed and waits for the status line, so it can
     * block for up to the read timeout.
     */
    public int getResponseCode() throws IOException {
        if(connection == null)
            throw new IOException("Connection is null");
        int respCode = connection.getResponseCode();
        return respCode;
    }

    /**
     * Returns true once connect finishes without an IOException. That means the request was sent,
     * not that the server accepted it. Timeouts, proxy lookup failures and write errors all report
     * false to both the callback and the caller.
     */
    public Boolean execute() throws SocketTimeoutException {
        try {
            final StringBuilder query = buildQueryString();
            String url = this.url;
            // For GET the encoded parameters go into the URL, so a query of "a=1&b=x+y" is
            // appended as "?a=1&b=x+y".
            if(this.type == Type.GET && query != null)
                url += "?" + query.toString();
            openConnection(url);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setRequestMethod(type.value);
            connection.setInstanceFollowRedirects(followRedirects);
            addHeaders();
            // A POST with parameters sends them form-encoded and ignores body. body is used only
            // when there are no parameters to send.
            if(this.type == Type.POST && query != null) {
                final byte[] bytes = query.toString().getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                connection.setDoOutput(true);
                connection.getOutputStream().write(bytes);
            } else if(this.body != null) {
                byte[] bytes = body.getBytes("UTF-8");
                connection.setRequestProperty("Content-Type", this.contentType);
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));
                connection.setDoOutput(true);
                connection.getOutputStream().write(bytes);
            }
            // Writing to the output stream has already opened the connection, so connect matters
            // here only when no body was written.
            connection.connect();
            disconnected = false;
        }
        catch (IOException e) {
            notifyCallback(false);
            return false;
        }
        notifyCallback(true);
        return true;
    }

    /**
     * Runs on the worker thread, so the callback runs there too.
     */
    private void notifyCallback(boolean complete) {
        if(callback != null)
            callback.onComplete(this, complete);
    }

    private void openConnection(String url) throws MalformedURLException, IOException {
        // Only spaces are escaped; the caller must already have encoded any other unsafe
        // characters. The https check looks for "https:" anywhere in the string.
        final URL formattedUrl = new URL(url.replace(" ", "%20"));
        final Proxy proxy = getProxy();
        if(url.contains("https:")) {
            connection = (proxy != null) ?
                    (HttpsURLConnection)formattedUrl.openConnection(proxy) :
                    (HttpsURLConnection)formattedUrl.openConnection();
        } else {
            connection = (proxy != null) ?
                    (HttpURLConnection)formattedUrl.openConnection(proxy) :
                    (HttpURLConnection)formattedUrl.openConnection();
        }
    }

    /**
     * Resolves the carrier's proxy host with a DNS lookup, so an unknown host throws and makes
     * execute report failure. Null means a direct connection.
     */
    private Proxy getProxy() throws UnknownHostException {
        Proxy proxy = null;
        final Carrier carrier = device.getCarrier();
        if(carrier.hasProxy()) {
            final InetAddress inetAddress = InetAddress.getByName(carrier.getProxyHost());
            final InetSocketAddress socketAddr = new InetSocketAddress(inetAddress, carrier.getProxyPort());
            proxy = new Proxy(Proxy.Type.HTTP, socketAddr);
        }
        return proxy;
    }

    /**
     * Headers with empty values are skipped. addRequestProperty keeps duplicates, so a repeated
     * key sends several values.
     */
    private void addHeaders() throws UnsupportedEncodingException {
        if (headers != null && !headers.isEmpty2()) {
            for (Map.Entry<String, String> header : headers.asEntries()) {
                if(!header.getValue().isEmpty())
                    connection.addRequestProperty(header.getKey(), header.getValue());
            }
        }
    }

    /**
     * Joins URL-encoded pairs with '&'. URLEncoder turns a space into '+', so ("a","1","b","x y")
     * becomes "a=1&b=x+y". Returns null when there are no pairs, and execute uses that null to
     * skip the query.
     */
    private StringBuilder buildQueryString() throws UnsupportedEncodingException {
        StringBuilder sb = null;
        if (params != null && !params.isEmpty2()) {
            sb = new StringBuilder();
            for (Map.Entry<String, String> param : params.asEntries()) {
                if (sb.length() != 0)
                    sb.append('&');
                sb.append(URLEncoder.encode(param.getKey(), "UTF-8"));
                sb.append('=');
                sb.append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
        }
        return sb;
    }

    /**
     * The disconnect runs on its own thread, not the caller's. The flag is set even when there was
     * no connection.
     */
    private void disconnectAsync() {
        new Thread() {
            @Override
            public void run()  {
                if (connection != null){
                    connection.disconnect();
                }
                disconnected = true;
            }
        }.start();
    }

    public enum Type {
        POST("POST"), GET("GET");

        private final String value;

        private Type(String value) {
            this.value = value;
        }
    }

    public static class Parameters {
        /**
         * Takes alternating keys and values. An odd count returns null, while zero arguments gives
         * an empty list; create("k", "v") holds one pair.
         */
        public static Parameters create(Object ... args) {
            Parameters p = null;
            if (args.length % 2 != 1) {
                p = new Parameters(args.length);
                p.addAll(args);
            }
            return p;
        }

        /**
         * A null key or value drops the whole pair, so the list only grows by two and keys stay
         * aligned with values.
         */
        public void add(Object key, Object value) {
            if (key == null || value == null)
                return;
            values.add(String.valueOf(key));
            values.add(String.valueOf(value));
        }

        /**
         * Fewer than two stored strings means there is no complete pair.
         */
        public boolean isEmpty2() {
            final int size = values.size();
            return (size == 0 || size == 1);
        }

        /**
         * Pairs each even index with the next string, in insertion order, repeated keys included.
         */
        public List<Map.Entry<String, String>> asEntries() {
            final List<Map.Entry<String, String>> entries = new ArrayList<Map.Entry<String, String>>(values.size() / 2);
            for (int i = 0; i < values.size(); i += 2) {
                entries.add(new AbstractMap.SimpleEntry<String, String>(values.get(i), values.get(i + 1)));
            }
            return entries;
        }

        /**
         * Flat list of alternating key and value strings.
         */
        private final List<String> values;

        private Parameters(int capacity) {
            values = new ArrayList<String>(capacity);
        }

        private void addAll(Object[] args) {
            for (int i = 0; i < args.length; i += 2) {
                add(args[i], args[i + 1]);
            }
        }

        @Override
        public String toString() {
            final StringBuilder result = new StringBuilder();
            // Stops before the last index, so an unpaired trailing string is skipped.
            for(int i = 0; i < values.size() - 1; i += 2) {
                result.append(values.get(i)).append(" : ").append(values.get(i + 1)).append("\n");
            }
            return result.toString();
        }



    }

}
