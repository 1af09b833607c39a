// Stand-in for the Fast Android Networking request and its GET builder, which are not served by
// any public registry: query parameters are URL-encoded onto the URL; getAsString sends a real
// GET with java.net.HttpURLConnection on a background thread and tells the listener on the main
// thread (new Handler(Looper.getMainLooper())): the body on HTTP 2xx, otherwise an ANError, also
// for connection failures. The host setting is described in AndroidNetworking.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;

public class ANRequest {

    public static class GetRequestBuilder {
        private final StringBuilder url;
        private boolean hasQuery;

        GetRequestBuilder(String url) {
            this.url = new StringBuilder(url);
            this.hasQuery = url.indexOf('?') >= 0;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            url.append(hasQuery ? '&' : '?').append(encode(key)).append('=').append(encode(value));
            hasQuery = true;
            return this;
        }

        public ANRequest build() {
            return new ANRequest(url.toString());
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s == null ? "" : s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private final String url;

    ANRequest(String url) {
        this.url = url;
    }

    public void getAsString(final StringRequestListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                ANError error = null;
                try {
                    body = fetch(targetUrl());
                } catch (ANError e) {
                    error = e;
                } catch (Exception e) {
                    error = new ANError(e);
                }
                final String finalBody = body;
                final ANError finalError = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalError != null) {
                            listener.onError(finalError);
                        } else {
                            listener.onResponse(finalBody);
                        }
                    }
                });
            }
        }, "AndroidNetworking-GET");
        worker.setDaemon(true);
        worker.start();
    }

    // The URL with its scheme, host and port replaced by the host setting, when set.
    private String targetUrl() throws Exception {
        String host = System.getProperty(AndroidNetworking.HOST_PROPERTY);
        if (host == null || host.trim().isEmpty()) {
            return url;
        }
        host = host.trim();
        while (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        URI uri = new URI(url);
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        String query = uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery();
        return host + path + query;
    }

    private static String fetch(String target) throws IOException, ANError {
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new ANError("HTTP " + code + " from " + target);
            }
            return readAll(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
