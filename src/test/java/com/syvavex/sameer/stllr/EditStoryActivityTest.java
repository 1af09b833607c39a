/*
 * Exercises the story editor: starting and playing a new story, editing a saved one, deleting
 * pages, and routing the page menu's editors and their results. Saved stories live in the
 * "stories_prefs" SharedPreferences. Each one is Gson JSON of RecyclerData pages under a key
 * listed in "my_story_keys_list", with its other fields under that key plus suffixes such as
 * "_story_name". Helpers build the editor with or without a "uniqueKey" extra, read its
 * RecyclerView rows and idle the main looper after each click. Play saves off the main thread, so
 * played polls until the editor finishes before prefs are read.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.*;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import com.syvavex.sameer.stllr.RecyclerAdapter.RecyclerItemViewHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditStoryActivityTest {
    /**
     * A comma-terminated list of story keys; each entry is also the prefs key of that story's
     * pages.
     */
    static final String KEYS = "my_story_keys_list";

    @Test
    public void newStoryAddPageMusicNameAndPlay() throws Exception {
        EditStoryActivity a = open(null);
        // A new story starts with one page reading "Tap to edit".
        assertEquals("Tap to edit", row(a, 0).mainStoryTV.getText().toString());
        // The first page gets one of seven colours, so any of them is accepted.
        assertTrue(Arrays.asList(0xFFFF972E, 0xFFFF458B, 0xFF5D86FF, 0xFFA974FF, 0xFFFF455D, 0xFFFF5D5D, 0xFFEE74FF).contains(bg(a)));
        click(a, R.id.edit_addImg);
        // Adding a page toasts "Page Added!" and brings the count to two.
        assertEquals("Page Added! 2", toast() + " " + rv(a).getAdapter().getItemCount());
        click(a, R.id.edit_musicImg);
        IntentForResult m = shadowOf(a).getNextStartedActivityForResult();
        // The music screen is built from the editor's intent, and its result is handed back by
        // hand.
        Activity music = Robolectric.buildActivity(MusicActivity.class, m.intent).setup().get();
        ((TextView) music.findViewById(R.id.music_linkEditTxt)).setText("song.mp3");
        click(music, R.id.music_tickImg);
        shadowOf(a).receiveResult(m.intent, shadowOf(music).getResultCode(), shadowOf(music).getResultIntent());
        ((TextView) a.findViewById(R.id.edit_storyNameEditTxt)).setText("My story");
        click(a, R.id.edit_playImg);
        played(a);

        SharedPreferences p = prefs();
        // Stripping the trailing comma leaves the single new key, which is expected to be 18
        // characters long.
        String k = p.getString(KEYS, "").replace(",", "");
        assertEquals(18, k.length());
        // colour pages only: the cover is the fixed photo, whose download fails here
        assertEquals("My story song.mp3 2 stockBackground null", p.getString(k + "_story_name", null) + " " + p.getString(k + "_music_link", null)
                + " " + pages(p, k).length + " " + p.getString(k + "_pic_type", null) + " " + p.getString(k + "_pic_offline_value", null));
        // After saving, Play starts the viewer with the pages and the music link and finishes the
        // editor.
        Intent v = shadowOf(a).getNextStartedActivity();
        assertEquals(".CardStackActivity song.mp3 2", v.getComponent().getShortClassName() + " " + v.getStringExtra("editMusicLink")
                + " " + v.getParcelableArrayListExtra(RecyclerData.TYPE).size());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editSavedStoryCopiesImagesAndKeepsOneKey() throws Exception {
        // A real PNG from the app's resources is served so the save has an image to download.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable-nodpi/edit_add.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Holds the response until the test has checked the loading state.
        CountDownLatch serve = new CountDownLatch(1);
        // The handler blocks on the latch, then sends the whole file with its exact length.
        server.createContext("/p.png", x -> { try { serve.await(); } catch (InterruptedException e) { }
            x.sendResponseHeaders(200, png.length); x.getResponseBody().write(png); x.close(); });
        server.start();
        // Pages with a colour, a stock image on the local server, and an uploaded content URI.
        String json = new Gson().toJson(Arrays.asList(page("colorBackground", "-16777216"),
                page("stockBackground", "http://127.0.0.1:" + server.getAddress().getPort() + "/p.png"), page("uploadBackground", "content://media/7")));
        // The key list, pages, name and music link must all exist before the editor opens key K1.
        prefs().edit().putString(KEYS, "K1,").putString("K1", json).putString("K1_story_name", "Trip").putString("K1_music_link", "m.mp3").commit();
        try {
            EditStoryActivity a = open("K1");
            // The stored name, music link, page count and page text "P" load back.
            assertEquals("Trip m.mp3 3 P", a.storyName.getText() + " " + a.musicLink + " "
                    + rv(a).getAdapter().getItemCount() + " " + row(a, 0).mainStoryTV.getText());
            click(a, R.id.edit_playImg);
            // the save waits for the download off the main thread, which keeps showing the loader
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertFalse(a.isFinishing());
            // Releasing the response lets the download and then the save finish.
            serve.countDown();
            played(a);
        } finally {
            // Counting down an exhausted latch does nothing, and this frees the handler if an
            // assertion failed first.
            serve.countDown();
            server.stop(0);
        }
        SharedPreferences p = prefs();
        // Editing a saved story keeps its key and adds no second entry.
        assertEquals("K1,", p.getString(KEYS, ""));
        RecyclerData[] saved = pages(p, "K1");
        // Pages 1 and 2 carry images, so each now has an offline file named by getOfflineImgValue.
        for (int i = 1; i < 3; i++) {
            byte[] f = Files.readAllBytes(app().getFileStreamPath(saved[i].getOfflineImgValue()).toPath());
            // the served 96px image; Robolectric's MediaStore.getBitmap gives a 100px stand-in
            assertEquals(i == 1 ? 96 : 100, BitmapFactory.decodeByteArray(f, 0, f.length).getWidth());
        }
        // The stock page's offline file also becomes the story's cover value.
        assertEquals(saved[1].getOfflineImgValue(), p.getString("K1_pic_offline_value", null));
    }

    @Test
    public void savedImagePageShowsItsOfflineCopyWhenItsLinkIsGone() throws Exception {
        // The files directory must exist before anything is copied into it.
        app().getFilesDir().mkdirs();
        Files.copy(Paths.get("src/main/res/drawable-nodpi/edit_add.png"), app().getFileStreamPath("F1").toPath());
        // The link names a missing file, so only the offline copy "F1" can produce the 96px image.
        RecyclerData p = new RecyclerData("P", "centrAlign", "Masto", "stockBackground", "file:///gone.png", "F1", -1, 30);
        prefs().edit().putString(KEYS, "K1,").putString("K1", new Gson().toJson(Arrays.asList(p))).putString("K1_story_name", "Trip").commit();
        Drawable d = row(open("K1"), 0).mainBackgroundImg.getDrawable();
        assertEquals(96, ((BitmapDrawable) d).getBitmap().getWidth());
    }

    @Test
    public void deleteRemovesSnappedPageButNeverTheLast() {
        EditStoryActivity a = open(null);
        // With a single page, delete only toasts and opens no dialog.
        click(a, R.id.edit_deleteImg);
        assertEquals("At least one page required", toast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < 3; i++) click(a, R.id.edit_addImg);
        for (int at : new int[] {1, 2, 1}) { // the middle page, the last, then the new last unscrolled
            // The last pass, with two pages, deletes position 1 without scrolling.
            if (a.myList.size() > 2) rv(a).smoothScrollToPosition(at);
            idle();
            // Captured before the delete so its removal can be checked afterwards.
            RecyclerData gone = a.myList.get(at);
            click(a, R.id.edit_deleteImg);
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Remove Page", shadowOf(d).getTitle().toString());
            // The positive button confirms the removal.
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            idle();
            assertFalse(a.myList.contains(gone));
            // The toast numbers pages from one, e.g. position 1 gives "Page 2 Removed".
            assertEquals("Page " + (at + 1) + " Removed", toast());
        }
        assertEquals(1, a.myList.size());
    }

    @Test
    public void playWithoutNameSavesNothingAndCloseLeaves() {
        EditStoryActivity a = open(null);
        click(a, R.id.edit_playImg);
        assertEquals("Enter story name", toast());
        assertFalse(a.isFinishing());
        click(a, R.id.edit_closeImg);
        assertTrue(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void pageMenuOpensEditorsAndTakesTheirResults() {
        EditStoryActivity a = open(null);
        click(a, R.id.edit_addImg);
        RecyclerItemViewHolder h = row(a, 0);
        // Index 0 is the page text, and 1 to 7 are the menu buttons, hidden until the rotate
        // button opens the menu.
        View[] all = {h.mainStoryTV, h.write, h.font, h.dot, h.cam, h.docs, h.gif, h.youtube};
        for (int i = 1; i < 8; i++) assertEquals(View.INVISIBLE, all[i].getVisibility());
        h.rotate.performClick();
        // Opening makes the seven buttons clickable with the fabOpen animation; closing reverses
        // both.
        for (int i = 1; i < 8; i++) assertTrue(all[i].isClickable() && all[i].getAnimation() == h.fabOpen);
        h.rotate.performClick();
        for (int i = 1; i < 8; i++) assertTrue(!all[i].isClickable() && all[i].getAnimation() == h.fabClose);
        IntentForResult r = null, t = null;
        // The menu is reopened before each click. The first four start StoryTextActivity with
        // request 1234 and the last four start BackgroundActivity with request 5678.
        for (int i = 0; i < 8; i++) {
            h.rotate.performClick();
            all[i].performClick();
            r = shadowOf(a).getNextStartedActivityForResult();
            t = i == 0 ? r : t;
            Bundle b = r.intent.getExtras();
            // For text editors fragNum is max(0, i - 1), so the page text and the write button
            // both give 0; for background editors it is i - 4, e.g. youtube at i = 7 gives 3.
            assertEquals((i < 4 ? ".StoryTextActivity 1234 " : ".BackgroundActivity 5678 ") + (i < 4 ? Math.max(0, i - 1) : i - 4) + " 0",
                    r.intent.getComponent().getShortClassName() + " " + r.requestCode + " " + b.getInt("fragNum") + " " + b.getString("position"));
            // Text editors receive the page's current style: size 30, centred, Masto, colour -1,
            // and its text.
            if (i < 4) assertEquals("30 centrAlign Masto -1 Tap to edit", b.getInt("textSize") + " " + b.getString("textAlign")
                    + " " + b.getString("textFont") + " " + b.getInt("textColor") + " " + b.getString("oldText"));
        }
        // The last request (youtube) is answered with a colour background and the first (page
        // text) with new text. -1 is RESULT_OK.
        shadowOf(a).receiveResult(r.intent, -1, new Intent().putExtra("position", "0")
                .putExtra("background", "colorBackground").putExtra("value", "" + Color.BLACK));
        shadowOf(a).receiveResult(t.intent, -1, new Intent().putExtra("position", "0").putExtra("text", "Hi")
                .putExtra("textSize", 40).putExtra("textAlign", "leftAlign").putExtra("textFont", "Hovel").putExtra("textColor", Color.RED));
        idle();
        assertEquals("Hi " + Color.RED + " " + Color.BLACK, row(a, 0).mainStoryTV.getText() + " " + row(a, 0).mainStoryTV.getCurrentTextColor() + " " + bg(a));
        // The swap screen's bundle comes back with the first two pages reversed, which puts the
        // untouched second page first.
        click(a, R.id.edit_swapImg);
        r = shadowOf(a).getNextStartedActivityForResult();
        Bundle swap = r.intent.getBundleExtra("BUNDLE");
        swap.putSerializable("SWAPOBJECTS", new ArrayList<>(Arrays.asList(a.myList.get(1), a.myList.get(0))));
        shadowOf(a).receiveResult(r.intent, -1, new Intent().putExtra("BUNDLE", swap));
        idle();
        // 4532 is the swap request code, and row 0 now shows the second page's default text.
        assertEquals("4532 Tap to edit", r.requestCode + " " + row(a, 0).mainStoryTV.getText());
    }

    /**
     * A page with default text and style and the given background type and value.
     */
    static RecyclerData page(String type, String value) { return new RecyclerData("P", "centrAlign", "Masto", type, value, "", -1, 30); }

    static RecyclerData[] pages(SharedPreferences p, String k) { return new Gson().fromJson(p.getString(k, ""), RecyclerData[].class); }

    /**
     * Without a key the editor opens a new story; with one it loads that saved story.
     */
    static EditStoryActivity open(String key) {
        Intent i = new Intent(app(), EditStoryActivity.class);
        if (key != null) i.putExtra("uniqueKey", key);
        EditStoryActivity a = Robolectric.buildActivity(EditStoryActivity.class, i).setup().get();
        idle();
        return a;
    }

    static RecyclerView rv(Activity a) { return a.findViewById(R.id.edit_story_recycler_view); }

    static RecyclerItemViewHolder row(Activity a, int pos) {
        // Returns null when that position has no bound view holder.
        return (RecyclerItemViewHolder) rv(a).findViewHolderForAdapterPosition(pos);
    }

    /**
     * Reads the first page's colour from its image view's ColorDrawable background.
     */
    static int bg(Activity a) { return ((ColorDrawable) row(a, 0).mainBackgroundImg.getBackground()).getColor(); }

    /**
     * Idling after each click lets posted work such as toasts and dialogs appear.
     */
    static void click(Activity a, int id) { a.findViewById(id).performClick(); idle(); }

    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /** Waits for Play's save, which runs off the main thread, to finish the editor. */
    static void played(Activity a) throws InterruptedException {
        // Polls up to 200 times, 50 ms apart. It returns quietly on timeout and leaves any failure
        // to the caller's assertions.
        for (int i = 0; i < 200 && !a.isFinishing(); i++) { Thread.sleep(50); idle(); }
    }

    static Application app() { return RuntimeEnvironment.getApplication(); }

    /**
     * Mode 0 is private mode.
     */
    static SharedPreferences prefs() { return app().getSharedPreferences("stories_prefs", 0); }
}
