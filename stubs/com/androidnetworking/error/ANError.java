// Stand-in for the Fast Android Networking error, which is not served by any public registry:
// a request that failed to connect or was answered with a status outside 2xx.
package com.androidnetworking.error;

public class ANError extends Exception {

    private static final long serialVersionUID = 1L;

    public ANError(String message) {
        super(message);
    }

    public ANError(Throwable cause) {
        super(cause);
    }
}
