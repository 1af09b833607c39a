/*
 * Exercises MainActivity's list of saved stories against the stories_prefs preferences, creating
 * each story by running EditStoryActivity end to end. save() serves a one-colour JPEG from a
 * loopback HTTP server as the page's stock cover, names the story and presses Play. That save
 * leaves entries whose names start with the story key, and the key followed by a comma in
 * my_story_keys_list. rows() drains the looper and lays the ListView out so its child rows exist
 * before they are read. The tests check row text, cover colour, the edit and play intents, the
 * exit dialog, deletion, and how a reused row view resets its cover.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;

/** The list of saved stories: rows, their actions, delete, back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * A new controller comes with each test instance. Each test calls setup() on it once, and the
     * first test also cycles it to reload the list.
     */
    private final ActivityController<MainActivity> ctl =
            Robolectric.buildActivity(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

    @Test
    public void listsSavedStoriesWithCoversAndActions() throws Exception {
        MainActivity main = ctl.setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_emptyRela).getVisibility());
        assertEquals(0, rows(main).getChildCount());

        // The add button opens the editor for a new story; saving there and coming back lists it.
        main.findViewById(R.id.main_add).performClick();
        Intent add = shadowOf(main).getNextStartedActivity();
        assertEquals(EditStoryActivity.class.getName(), add.getComponent().getClassName());
        // A new story is opened with no uniqueKey extra, unlike the edit action below, which
        // passes the row's key.
        assertNull(add.getStringExtra("uniqueKey"));
        // Both saves reuse the same add intent yet get different keys. The keys list records them
        // in save order, each followed by a comma, e.g. "k1,k2,".
        String k1 = save(add, "First", Color.RED), k2 = save(add, "Second", Color.BLUE);
        assertEquals(k1 + "," + k2 + ",", prefs().getString("my_story_keys_list", null));
        // Cycling from pause through restart back to resume makes the list read the keys saved
        // while the activity was built.
        ctl.pause().stop().restart().start().resume();

        ListView list = rows(main);
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, main.findViewById(R.id.main_emptyRela).getVisibility());
        String[] names = {"First", "Second"};
        int[] colors = {Color.RED, Color.BLUE};
        String[] keys = {k1, k2};
        for (int i = 0; i < 2; i++) {
            View row = list.getChildAt(i);
            assertEquals(names[i], ((TextView) row.findViewById(R.id.minelist_model_textview)).getText().toString());
            Bitmap cover = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.minelist_model_imageView)).getDrawable()).getBitmap();
            // The centre pixel is sampled. JPEG compression is lossy, so red and blue are compared
            // with a tolerance of 30 rather than exactly.
            int px = cover.getPixel(cover.getWidth() / 2, cover.getHeight() / 2);
            assertTrue(Math.abs(Color.red(px) - Color.red(colors[i])) < 30 && Math.abs(Color.blue(px) - Color.blue(colors[i])) < 30);

            row.findViewById(R.id.minelist_model_edit).performClick();
            Intent edit = shadowOf(main).getNextStartedActivity();
            assertEquals(EditStoryActivity.class.getName(), edit.getComponent().getClassName());
            assertEquals(keys[i], edit.getStringExtra("uniqueKey"));

            row.findViewById(R.id.minelist_model_play).performClick();
            Intent play = shadowOf(main).getNextStartedActivity();
            assertEquals(CardStackActivity.class.getName(), play.getComponent().getClassName());
            // Play opens the card stack as an offline story, with the same key the edit action
            // passed.
            assertEquals("offlineStory", play.getStringExtra("line"));
            assertEquals("fromViewOfflineStory", play.getStringExtra("fromWhere"));
            assertEquals(keys[i], play.getStringExtra("uniqueKey"));
        }

        // Back asks before leaving; "No" keeps the app open ("Exit" calls System.exit).
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", exit.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("No", exit.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing() || main.isFinishing());
    }

    @Test
    public void deleteAsksThenRemovesEveryEntryOfTheStory() throws Exception {
        Intent add = new Intent(RuntimeEnvironment.getApplication(), EditStoryActivity.class);
        // Both stories are saved before setup, so the first layout already shows two rows.
        String k1 = save(add, "First", Color.RED), k2 = save(add, "Second", Color.BLUE);
        MainActivity main = ctl.setup().get();

        // Row 0 is the first story. Choosing No must leave both rows and the keys list unchanged.
        delete(main, 0, AlertDialog.BUTTON_NEGATIVE);
        assertEquals(2, rows(main).getChildCount());
        assertEquals(k1 + "," + k2 + ",", prefs().getString("my_story_keys_list", null));

        delete(main, 0, AlertDialog.BUTTON_POSITIVE);
        assertEquals(k2 + ",", prefs().getString("my_story_keys_list", null));
        // Deletion must remove every preference whose name starts with the story key, not only its
        // entry in the list.
        for (String key : prefs().getAll().keySet()) assertFalse(key, key.startsWith(k1));
        assertEquals(1, rows(main).getChildCount());
        assertEquals("Second", ((TextView) rows(main).getChildAt(0).findViewById(R.id.minelist_model_textview)).getText().toString());

        delete(main, 0, AlertDialog.BUTTON_POSITIVE);
        // After both deletions only the keys-list preference remains, and the empty-state view
        // shows again.
        assertEquals("[my_story_keys_list]", prefs().getAll().keySet().toString());
        assertEquals(0, rows(main).getChildCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_emptyRela).getVisibility());
    }

    @Test
    public void recycledRowShowsOnlyItsOwnCover() throws Exception {
        String k1 = save(new Intent(RuntimeEnvironment.getApplication(), EditStoryActivity.class), "Photo", Color.RED);
        // K2 gets a colour cover through hand-written type and value entries; "" + Color.GREEN
        // stores the signed decimal -16711936. K3 is listed but has no entries at all.
        prefs().edit().putString("K2" + s(R.string.storePicType_shared), s(R.string.value_colorBackground))
                .putString("K2" + s(R.string.storePicValue_shared), "" + Color.GREEN)
                .putString("my_story_keys_list", k1 + ",K2,K3,").commit();
        // setup comes after the preferences are written, so the adapter sees three keys.
        ListView list = rows(ctl.setup().get());
        View row = list.getChildAt(0);
        ImageView cover = row.findViewById(R.id.minelist_model_imageView);
        assertTrue(cover.getDrawable() instanceof BitmapDrawable);

        // The photo story's row is reused for the colour story, then for one with no cover.
        assertEquals(row, list.getAdapter().getView(1, row, list));
        assertNull(cover.getDrawable());
        assertEquals(Color.GREEN, ((ColorDrawable) cover.getBackground()).getColor());
        list.getAdapter().getView(2, row, list);
        assertNull(cover.getDrawable());
        // With no cover entries, the row shows no image and a 0xFFE0E0E0 background instead of
        // K2's green.
        assertEquals(0xFFE0E0E0, ((ColorDrawable) cover.getBackground()).getColor());
    }

    private static String s(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private void delete(MainActivity main, int row, int button) {
        rows(main).getChildAt(row).findViewById(R.id.minelist_model_delete).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Every delete click must open a dialog with this title. The looper is drained after the
        // button so the list refresh has run before rows are counted.
        assertEquals("Delete Story", shadowOf(ask).getTitle().toString());
        ask.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a one-page story with a stock cover of one colour (served on loopback) through the editor's Play. */
    private String save(Intent add, String name, int color) throws Exception {
        // A 40 by 40 bitmap of a single colour, saved as JPEG at quality 100, gives a cover whose
        // centre pixel the list test can check.
        Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bmp.eraseColor(color);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, jpeg);
        // Port 0 lets the system pick a free port, which is read back from getAddress to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every request, whatever its path, gets the same JPEG bytes, with their exact count sent
        // as the response length.
        server.createContext("/", x -> { x.sendResponseHeaders(200, jpeg.size()); x.getResponseBody().write(jpeg.toByteArray()); x.close(); });
        server.start();
        try {
            EditStoryActivity edit = Robolectric.buildActivity(EditStoryActivity.class, add).setup().get();
            // Hands the editor a cover result as request code 5678: page position "0" as a string,
            // a stockBackground type and the loopback image URL.
            edit.onActivityResult(5678, Activity.RESULT_OK, new Intent().putExtra("position", "0").putExtra("background", "stockBackground")
                    .putExtra("value", "http://127.0.0.1:" + server.getAddress().getPort() + "/c.jpg"));
            edit.storyName.setText(name);
            edit.play.performClick();
            EditStoryActivityTest.played(edit);
            assertTrue(edit.isFinishing());
            // sharedSaltStore is the key the story was saved under. The tests match it against
            // my_story_keys_list and the preference names.
            return edit.sharedSaltStore;
        } finally {
            // stop(0) shuts the server down at once, including when an editor step throws.
            server.stop(0);
        }
    }

    private static SharedPreferences prefs() {
        // Mode 0 is MODE_PRIVATE. This is the preferences file the editor writes and the list
        // reads.
        return RuntimeEnvironment.getApplication().getSharedPreferences("stories_prefs", 0);
    }

    private static ListView rows(MainActivity main) {
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.main_listview);
        // Without a measure and layout pass the ListView has no child rows, so it is sized at 1080
        // by 1800 after pending looper work has run.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1800);
        return list;
    }
}
