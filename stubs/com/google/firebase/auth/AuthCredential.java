// Stand-in for the Firebase Auth credential class, which is not served by any public registry:
// holds the tokens a sign-in provider handed over, for FirebaseAuth.signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;
    final String accessToken;

    AuthCredential(String idToken, String accessToken) {
        this.idToken = idToken;
        this.accessToken = accessToken;
    }
}
