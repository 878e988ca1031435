/*
 * Each call gets one new background thread. That thread builds the query from the params map,
 * reads the whole body as UTF-8 text and posts the result to the main looper. A bad URL, a timeout
 * or an error status is logged and becomes an empty string, so the listener is called exactly once
 * either way.
 */
package com.gm88.gmutils.http;

import android.os.Handler;
import android.os.Looper;

import com.gm88.gmutils.SDKLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 异步GET请求：在后台线程请求，结果在主线程回调，失败时回调空字符串
 */
public class HttpInvoker {

    private static final String TAG = HttpInvoker.class.getName();

    public interface OnResponsetListener {
        void OnResponse(String result);
    }

    /**
     * The listener must not be null; it always runs on the main thread, never on the worker.
     */
    public void getAsync(final String url, final Map<String, String> params, final OnResponsetListener listener) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                final String result = get(url, params);
                new Handler(Looper.getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        listener.OnResponse(result);
                    }
                });
            }
        }).start();
    }

    private String get(String url, Map<String, String> params) {
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    // Keys and values are form-encoded and joined with & in the map's iteration
                    // order, so {a=1, b=x y} gives a=1&b=x+y. A null key or value throws and ends
                    // in the catch.
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                            .append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
                }
            }
            // A URL that already has a query gets & instead of ?, so path?x=1 with a=1 becomes
            // path?x=1&a=1.
            String fullUrl = query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query;
            HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            // For an error status HttpURLConnection throws here, so the body of an error response
            // is never read.
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            conn.disconnect();
            return out.toString("UTF-8");
        } catch (Exception e) {
            SDKLog.e(TAG, "http get error, url:" + url, e);
            return "";
        }
    }
}
