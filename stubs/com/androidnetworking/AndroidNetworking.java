// Stand-in for the Fast Android Networking entry point, which is not served by any public
// registry: AndroidNetworking.get(url) builds a real HTTP GET (see ANRequest), sent with
// java.net.HttpURLConnection on a background thread, its answer delivered on the main thread.
//
// Host setting: when the System property "stubs.networking.host" is set (e.g.
// "http://127.0.0.1:8080"), it replaces the scheme, host and port of every requested URL, keeping
// the path and query; it is read each time a request is sent. Unset, URLs are used as given.
package com.androidnetworking;

import android.content.Context;

public class AndroidNetworking {

    public static final String HOST_PROPERTY = "stubs.networking.host";

    private AndroidNetworking() {
    }

    // Nothing to set up: requests need no shared cache or connection pool here.
    public static void initialize(Context context) {
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }
}
