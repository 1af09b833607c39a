// Stand-in for the Fast Android Networking string listener, which is not served by any public
// registry: told, on the main thread, the body of a successful request or the error.
package com.androidnetworking.interfaces;

import com.androidnetworking.error.ANError;

public interface StringRequestListener {
    void onResponse(String response);

    void onError(ANError anError);
}
