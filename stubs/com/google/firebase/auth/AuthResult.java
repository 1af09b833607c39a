// Stand-in for the Firebase Auth sign-in result, which is not served by any public registry:
// what a successful FirebaseAuth.signInWithCredential task holds.
package com.google.firebase.auth;

public interface AuthResult {

    FirebaseUser getUser();
}
