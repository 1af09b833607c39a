/*
 * Signs the user in with a Google account, turns that account into a Firebase credential, writes
 * the profile to Firestore and then opens MainActivity. Pressing the Google button shows a loading
 * dialog and calls googleSignIn, which launches the Google sign-in screen under RC_SIGN_IN.
 * onActivityResult reads the chosen account from the result and hands it to
 * firebaseAuthWithGoogle, which signs in to Firebase and writes the user's document. Every failure
 * path in these two methods dismisses the shared loadDialog and shows a toast. Separately, an auth
 * state listener, registered only between onStart and onStop, opens MainActivity whenever Firebase
 * reports a current user.
 */
package com.syvavex.sameer.stllr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    FirebaseAuth mAuth;
    /**
     * Registered in onStart and removed in onStop, so it only reacts while the activity is
     * visible.
     */
    FirebaseAuth.AuthStateListener mAuthListener;
    TextView loginTxt, sliderTxt, fbTxt, twitterTxt, googleTxt, loginTerms;
    LinearLayout fbBtn, twitterBtn, googleBtn;
    GoogleApiClient mGoogleApiClient;
    /**
     * A new dialog is made on each Google button press, and the sign-in result handlers dismiss
     * it.
     */
    Dialog loadDialog;

    /**
     * Request code that onActivityResult compares against to recognise the Google sign-in result.
     */
    private static final int RC_SIGN_IN = 2;
    /**
     * Only assigned after a successful Firebase sign-in, when the profile document is written.
     */
    private DocumentReference mDocRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mAuth = FirebaseAuth.getInstance();

        // Firebase calls this on registration as well as on each sign-in or sign-out, so a user
        // already signed in goes straight to MainActivity when onStart adds the listener.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();

                if (user != null)
                {
                    Intent goLoggedIn = new Intent(LoginActivity.this,MainActivity.class);
                    startActivity(goLoggedIn);
                }
            }
        };

        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");

        // Textview Variables
        loginTxt = findViewById(R.id.login_loginTxt);
        sliderTxt = findViewById(R.id.login_sliderTxt);
        fbTxt = findViewById(R.id.facebook_txt);
        twitterTxt = findViewById(R.id.twitter_txt);
        googleTxt = findViewById(R.id.google_txt);
        loginTerms = findViewById(R.id.login_terms);

        loginTxt.setTypeface(boldTypeface);
        sliderTxt.setTypeface(boldTypeface);
        fbTxt.setTypeface(regularTypeface);
        twitterTxt.setTypeface(regularTypeface);
        googleTxt.setTypeface(regularTypeface);
        // Html.fromHtml turns the <b> tags into bold spans, so only those words appear bold.
        loginTerms.setText(Html.fromHtml("By Signing up, you agree to our <b>Terms</b>"));
        loginTerms.setTypeface(regularTypeface);
        fbTxt.setText(Html.fromHtml("<b>Login</b>" + " with " + "<b>Facebook</b>"));
        fbTxt.setTypeface(regularTypeface);
        twitterTxt.setText(Html.fromHtml("<b>Login</b>" + " with " + "<b>Twitter</b>"));
        twitterTxt.setTypeface(regularTypeface);
        googleTxt.setText(Html.fromHtml("<b>Login</b>" + " with " + "<b>Google</b>"));
        googleTxt.setTypeface(regularTypeface);
        loginTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Toast.makeText(LoginActivity.this, "Terms aren't updated yet!", Toast.LENGTH_SHORT).show();
            }
        });

        fbBtn = findViewById(R.id.login_fbImgId);
        twitterBtn = findViewById(R.id.login_twitterImgId);
        googleBtn = findViewById(R.id.login_googleImgId);

        // requestIdToken is needed so the account carries the ID token that firebaseAuthWithGoogle
        // turns into a credential. requestEmail makes getEmail return the address stored in
        // Firestore.
        GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle,
        // and a connection failure only shows a toast.
        mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, new GoogleApiClient.OnConnectionFailedListener() {
            @Override
            public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

                Toast.makeText(LoginActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

            }
        })
                .addApi(Auth.GOOGLE_SIGN_IN_API, googleSignInOptions)
                .build();

        // The Facebook and Twitter buttons only show a toast, leaving Google as the one sign-in
        // path.
        fbBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LoginActivity.this, "Use Google-SignIn", Toast.LENGTH_SHORT).show();
            }
        });

        twitterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(LoginActivity.this, "Use Google-SignIn", Toast.LENGTH_SHORT).show();
            }
        });

        googleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                loadDialog = new Dialog(LoginActivity.this);
                loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loadDialog.setContentView(R.layout.loading_one);
                loadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

                // Returning true consumes every key while the dialog is up. Back only closes the
                // dialog and does not stop a sign-in that is already running.
                loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            loadDialog.dismiss();
                        }
                        return true;
                    }
                });

                // The looping animation runs until one of the result handlers dismisses the
                // dialog.
                LottieAnimationView lottieAnimationView = loadDialog.findViewById(R.id.loading_one);
                lottieAnimationView.setAnimation("blueline.json");
                lottieAnimationView.playAnimation();
                lottieAnimationView.loop(true);

                Window window = loadDialog.getWindow();
                // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity, and
                // clearing FLAG_DIM_BEHIND keeps the screen behind it undimmed.
                window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

                loadDialog.show();

                // The dialog is shown before the sign-in screen starts, so it is already on screen
                // when onActivityResult dismisses it.
                googleSignIn();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mAuth.addAuthStateListener(mAuthListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mAuth.removeAuthStateListener(mAuthListener);
    }

    private void googleSignIn() {
        // The intent comes from the auto-managed GoogleApiClient, and its result comes back to
        // onActivityResult tagged with RC_SIGN_IN.
        Intent i = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(i, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code reaching this activity dismisses the dialog and reports a
        // failure.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);

            try {
                // getResult throws ApiException when sign-in did not produce an account, including
                // when the user backs out. The exception's text is then shown in the toast.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // Google Sign In failed
                loadDialog.dismiss();
                Toast.makeText(this, "" + e, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            loadDialog.dismiss();
            Toast.makeText(this, "Authentication Failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("TAG", "firebaseAuthWithGoogle:" + acct.getId());

        // Only the Google ID token goes into the credential; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Passing the activity makes the listener activity-scoped, so it is dropped when the
        // activity stops.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, store the signed-in user's information
                            Log.d("TAG", "signInWithCredential:success");
                            // The profile is read back from the last signed-in Google account.
                            // When that is null, no document is written.
                            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(LoginActivity.this);

                            if (account != null) {

                                String userPersonName = account.getDisplayName();
                                String userEmailId = account.getEmail();
                                Uri userProfilePicUrl = account.getPhotoUrl();


                                //Store name, email and profile picture under the user's uid in firestore database
                                Map<String, Object> map = new HashMap<>();
                                map.put("name", userPersonName);
                                map.put("email", userEmailId);
                                // Concatenating with "" stores the URI's string form, so an
                                // account without a photo stores the text "null".
                                map.put("profile_pic", userProfilePicUrl + "");

                                // The path is users/<uid> of the new Firebase user, and set
                                // replaces the whole document with this map.
                                mDocRef = FirebaseFirestore.getInstance().document("users/" + FirebaseAuth.getInstance().getCurrentUser().getUid());
                                mDocRef.set(map).addOnSuccessListener(new OnSuccessListener<Void>() {
                                    @Override
                                    public void onSuccess(Void aVoid) {

                                        loadDialog.dismiss();

                                        // finish removes the login screen from the back stack, so
                                        // Back from MainActivity does not return here.
                                        startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                        finish();
                                    }
                                }).addOnFailureListener(new OnFailureListener() {
                                    @Override
                                    public void onFailure(@NonNull Exception e) {
                                        // Firebase sign-in has already succeeded at this point;
                                        // only the Firestore write failed, and the user stays on
                                        // this screen.
                                        loadDialog.dismiss();
                                        Toast.makeText(LoginActivity.this, "Failed to store data", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } else {
                            // If sign in fails, display a message to the user.
                            loadDialog.dismiss();
                            Log.w("TAG", "signInWithCredential:failure", task.getException());
                            Toast.makeText(LoginActivity.this, "Authentication Failed", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }
}
