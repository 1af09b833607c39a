/*
 * Drives LoginActivity under Robolectric: each test resolves it as the launcher entry, builds it
 * and drains the main looper before asserting. The tests cover the screen's fonts and button
 * toasts, a Google sign-in whose result ends in a Firestore user document and a start of
 * MainActivity, and the failure paths, which must hide the loading dialog and show a toast. A last
 * test covers a user who is already signed in at launch. The controller field lets the @After hook
 * pause and stop whichever activity a test built.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.auth.api.signin.internal.zzp;
import com.google.android.gms.common.api.Status;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** The launcher's sign-in screen, with the real Google sign-in client and the Firebase stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set by launch() and used by stop() and by the lifecycle steps in the success test. It stays
     * null when a test never launches.
     */
    private ActivityController<LoginActivity> controller;

    @Before
    public void reset() {
        // Signing out before each test stops a user from an earlier test from sending the screen
        // straight to MainActivity. The idle then lets the reset's posted work finish before the
        // test starts.
        FirebaseAuth.getInstance().signOut();
        zzp.zzd(RuntimeEnvironment.getApplication()).clear();
        idle();
    }

    @After
    public void stop() {
        // The null check covers a test that fails before launch() assigns the controller.
        if (controller != null) controller.pause().stop();
    }

    @Test
    public void googleSignInStoresProfileAndOpensMain() throws Exception {
        LoginActivity activity = launch();
        Typeface bold = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface regular = Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Regular.ttf");
        // The title and slider text must use the bold asset. The four button and terms labels must
        // use the regular one.
        for (int id : new int[]{R.id.login_loginTxt, R.id.login_sliderTxt}) assertEquals(bold, font(activity, id));
        for (int id : new int[]{R.id.facebook_txt, R.id.twitter_txt, R.id.google_txt, R.id.login_terms})
            assertEquals(regular, font(activity, id));
        assertToast("Use Google-SignIn", activity, R.id.login_fbImgId);
        assertToast("Use Google-SignIn", activity, R.id.login_twitterImgId);
        assertToast("Terms aren't updated yet!", activity, R.id.login_terms);

        // The click starts the sign-in intent for a result. The checks pin request code 2 and the
        // hub component, and the result below is delivered against this same intent.
        ShadowActivity.IntentForResult signIn = clickGoogle(activity);
        assertEquals(2, signIn.requestCode);
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.intent.getAction());
        assertEquals("com.google.android.gms.auth.api.signin.internal.SignInHubActivity",
                signIn.intent.getComponent().getClassName());
        // Stop, then restart, then deliver the result, then resume, in that order, so that
        // onActivityResult runs between restart and resume.
        controller.pause().stop(); // the sign-in screen covers this one, then hands its result back
        controller.restart();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
                signedIn(account("\"tokenId\":\"token-1\",")));
        controller.resume();
        idle();

        // After idle there is a Firebase user. Its uid names the users/ document, which must hold
        // the Google profile's name, email and photo URL under these keys.
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        Map<String, Object> user = FirebaseFirestore.getInstance().document("users/" + uid).get().getResult().getData();
        assertEquals("Ada Lovelace", user.get("name"));
        assertEquals("ada@example.com", user.get("email"));
        assertEquals("https://example.com/ada.png", user.get("profile_pic"));
        assertFalse(activity.loadDialog.isShowing());
        // Success must both start MainActivity and finish this screen.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedSignInsCloseTheDialogAndToast() throws Exception {
        // setup() in launch() has already produced the client's error dialog, so it exists before
        // any click.
        LoginActivity activity = launch();
        // No Play services here: the client's own error dialog, then the screen's toast once it is cancelled.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        idle();
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ShadowActivity.IntentForResult signIn = clickGoogle(activity);
        // The status extra carries SIGN_IN_CANCELLED, code 12501, which the toast shows as the
        // ApiException text.
        Intent cancelled = new Intent().putExtra("googleSignInStatus", new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED));
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, cancelled);
        idle();
        assertFalse(activity.loadDialog.isShowing());
        assertEquals("com.google.android.gms.common.api.ApiException: 12501: ", ShadowToast.getTextOfLatestToast());

        clickGoogle(activity);
        // No started intent carries request code 7, so the callback is called directly with null
        // data. The dialog must still close, with the generic failure toast.
        activity.onActivityResult(7, Activity.RESULT_OK, null);
        assertFalse(activity.loadDialog.isShowing());
        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());

        signIn = clickGoogle(activity);
        // account("") leaves out the tokenId field, so the Firebase step fails: the dialog closes,
        // the toast reads Authentication Failed and no user is signed in.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signedIn(account("")));
        idle();
        assertFalse(activity.loadDialog.isShowing());
        assertEquals("Authentication Failed", ShadowToast.getTextOfLatestToast());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(signIn.intent, shadowOf(activity).getNextStartedActivity()); // the latest: no MainActivity
    }

    @Test
    public void signedInUserGoesStraightToMain() {
        // A user signed in before launch lets setup find a current user and forward to
        // MainActivity without any click.
        FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential("token-2", null));
        LoginActivity activity = launch();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    private LoginActivity launch() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The manifest must still map the launcher intent to LoginActivity, so these tests run on
        // the screen users actually start on.
        assertEquals(LoginActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(launch, 0).activityInfo.name);
        controller = Robolectric.buildActivity(LoginActivity.class, launch).setup();
        idle();
        return controller.get();
    }

    private static ShadowActivity.IntentForResult clickGoogle(LoginActivity activity) {
        activity.findViewById(R.id.login_googleImgId).performClick();
        // The loading dialog must show as soon as a click starts sign-in. Each failure path is
        // then checked to hide it again.
        assertTrue(activity.loadDialog.isShowing());
        // Returns the intent the click started for a result, which the tests hand back through
        // receiveResult.
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    // As the library's sign-in screen does on success: keeps the account as the last signed-in
    // one, and returns it under "googleSignInAccount".
    private static Intent signedIn(GoogleSignInAccount account) {
        zzp.zzd(RuntimeEnvironment.getApplication()).zzc(GoogleSignInOptions.DEFAULT_SIGN_IN, account);
        return new Intent().putExtra("googleSignInAccount", account);
    }

    // The library's own factory from its stored JSON form.
    private static GoogleSignInAccount account(String token) throws Exception {
        // token is spliced between id and email, so a non-empty value must end with a comma, as in
        // "tokenId":"token-1",. The expiry is the current time in seconds plus 3600, one hour
        // ahead.
        return GoogleSignInAccount.zaa("{\"id\":\"1\"," + token + "\"email\":\"ada@example.com\",\"displayName\":"
                + "\"Ada Lovelace\",\"photoUrl\":\"https://example.com/ada.png\",\"expirationTime\":\""
                + (System.currentTimeMillis() / 1000 + 3600) + "\",\"grantedScopes\":[],\"obfuscatedIdentifier\":\"o1\"}");
    }

    private static void assertToast(String text, Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Only the most recent toast is read. A click that shows no toast would leave the previous
        // text and fail the comparison.
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    private static Typeface font(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getTypeface();
    }

    private static void idle() {
        // Runs every task queued on the main looper so far. Work the activity or its listeners
        // post there runs only when a test calls this.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
