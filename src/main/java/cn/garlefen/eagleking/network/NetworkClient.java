/*
 * Runs HTTP requests for the api classes. request queues send on a two-thread pool, and send
 * builds a form-encoded query from the params map, opens the connection and reads the body of a
 * 200 answer. The result is posted back to the main looper, where the listener gets onSuccess with
 * the body, or onFailure when send returned null or threw. One instance and one process-wide
 * cookie store are shared by every caller, so a session cookie set by one answer goes out with
 * later requests.
 */
package cn.garlefen.eagleking.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求: form-encoded POST and GET over HttpURLConnection, answered on the main thread.
 * The system property "eagleking.server" replaces the host "https://api.example".
 */
public class NetworkClient {
    private static final String HOST = "https://api.example";
    private static NetworkClient instance;
    /**
     * Two workers, so at most two requests run at once; further ones wait in the pool's queue.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler handler = new Handler(Looper.getMainLooper());

    public interface ResponseListener {
        void onSuccess(String body);

        void onFailure();
    }

    /**
     * A CookieManager already installed elsewhere is kept; one that accepts all cookies is set as
     * the default only when none exists.
     */
    private NetworkClient() {
        if (CookieHandler.getDefault() == null) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
    }

    public static synchronized NetworkClient getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkClient();
        }
        return instance;
    }

    public void post(String url, Map<String, Object> params, ResponseListener listener) {
        request("POST", url, null, params, listener);
    }

    public void post(String url, String token, Map<String, Object> params, ResponseListener listener) {
        request("POST", url, token, params, listener);
    }

    public void get(String url, Map<String, Object> params, ResponseListener listener) {
        request("GET", url, null, params, listener);
    }

    private void request(final String method, final String url, final String token, final Map<String, Object> params, final ResponseListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                try {
                    body = send(method, url, token, params);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final String result = body;
                // The listener always runs on the main thread, so it may touch views; a null
                // result covers both an IOException and a non-200 answer.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            listener.onFailure();
                        } else {
                            listener.onSuccess(result);
                        }
                    }
                });
            }
        });
    }

    private String send(String method, String url, String token, Map<String, Object> params) throws IOException {
        String server = System.getProperty("eagleking.server");
        // The host is swapped only for urls that start with HOST, and only while the property is
        // set, which is read again on each request: HOST + "/a" becomes server + "/a".
        if (server != null && url.startsWith(HOST)) {
            url = server + url.substring(HOST.length());
        }
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Keys and values are URL-encoded as UTF-8 and joined with &, in the map's
                // iteration order; values pass through String.valueOf, so {a=1, b="x y"} gives
                // a=1&b=x+y.
                query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
        }
        boolean post = "POST".equals(method);
        // POST keeps the url and sends the query as the body; GET appends ?query only when there
        // is at least one parameter.
        HttpURLConnection connection = (HttpURLConnection) new URL(post || query.length() == 0 ? url : url + "?" + query).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (token != null) {
                connection.setRequestProperty("token", token);
            }
            if (post) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(query.toString().getBytes("UTF-8"));
                out.close();
            }
            // Any status but 200, including other 2xx codes, yields null and so onFailure; the
            // error body is not read.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // Runs on every path, including the early null return and exceptions.
            connection.disconnect();
        }
    }
}
