/*
 * Drives the background picker under Robolectric, starting from the story editor. Each test opens
 * the editor on a new story, taps one of its first page's buttons and builds BackgroundActivity
 * from the intent the editor started. It then works one tab and replays the tick's result into the
 * editor to check the page. Before each test a SearchServer starts on a free port and serves
 * search results and image files, and its address is published through the "stubs.networking.host"
 * system property. The fields carry state between helpers, so open must run first. It sets editor,
 * started, screen and bg, which search, tick, page and upload then read. Replies arrive from other
 * threads, so waitFor polls while idling the main looper.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import searchserver.SearchServer;

/** The background screen as the editor's page buttons open it, against the stand-in search server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundActivityTest {
    /**
     * Started on port 0 so the OS picks a free port; the real port is read back with port().
     */
    private SearchServer server;
    /**
     * Base URL of the served files. The stock and GIF tick values are compared against it, e.g.
     * files + "red-flower.jpg".
     */
    private String files;
    private EditStoryActivity editor;
    /**
     * The editor's startActivityForResult call. Its intent builds the picker and routes the
     * picker's result back to the editor.
     */
    private IntentForResult started;
    private BackgroundActivity bg;
    /**
     * Kept alongside bg so a test can recreate the activity the way the system does.
     */
    private ActivityController<BackgroundActivity> screen;

    @Before
    public void startServer() throws Exception {
        server = SearchServer.start(0);
        // Set before open builds any activity, so everything built later sees this server's
        // address.
        System.setProperty("stubs.networking.host", "http://127.0.0.1:" + server.port());
        files = "http://127.0.0.1:" + server.port() + "/files/";
    }

    @After
    public void stopServer() {
        // Clearing the property keeps one test's port from reaching the next test.
        server.stop();
        System.clearProperty("stubs.networking.host");
    }

    @Test
    public void stockPhotoChosenByTickShowsOnPage() throws Exception {
        // The camera button opens the picker on tab 0, the stock photo tab, and open checks that
        // tab.
        open(R.id.edit_camera, 0);
        search(R.id.background_stock_edittext, R.id.background_stock_searchBtn, "flower");
        chooseSecond(R.id.background_stock_gridView);
        // The search yields two results, and the screen reports so few results with this toast.
        assertEquals("We don't have much images in this category!", ShadowToast.getTextOfLatestToast());
        // The returned value is the chosen image's file URL on the local server.
        tick("stockBackground", files + "red-flower.jpg");
        // The page image loads asynchronously after the result arrives, so the test polls instead
        // of asserting at once.
        waitFor(() -> page().getDrawable() != null);
    }

    @Test
    public void colourChosenByTickShowsOnPage() throws Exception {
        open(R.id.edit_docs, 1);
        View picker = bg.findViewById(R.id.background_colorPickerView);
        // A tap on the picker's left edge at half its height picks the colour that the tick is
        // then expected to return.
        touch(picker, 0, picker.getHeight() / 2f);
        // The colour comes back as a signed decimal string, so "" + 0xFFFF0000 is "-65536",
        // because the literal sets the sign bit.
        tick("colorBackground", "" + 0xFFFF0000);
        // A colour page sets the view's background, not its drawable.
        assertEquals(0xFFFF0000, ((ColorDrawable) page().getBackground()).getColor());
    }

    @Test
    public void gifChosenByTickShowsOnPage() throws Exception {
        open(R.id.edit_gif, 2);
        search(R.id.background_gif_edittext, R.id.background_gif_searchBtn, "sea");
        chooseSecond(R.id.background_gif_gridView);
        // The GIF tab uses different wording from the stock tab, so each test checks its own
        // toast.
        assertEquals("We don't have much GIF in that category", ShadowToast.getTextOfLatestToast());
        tick("gifBackground", files + "blue-sea.gif");
        waitFor(() -> page().getDrawable() != null);
    }

    @Test
    public void uploadedImageChosenByTickShowsOnPage() throws Exception {
        // The youtube button opens the picker on the upload tab, index 3.
        open(R.id.edit_youtube, 3);
        upload();
    }

    @Test
    public void everyTabStillWorksAfterTheSystemRebuildsTheScreen() throws Exception {
        open(R.id.edit_camera, 0);
        selectTab(3); // all four tabs built
        selectTab(0);
        // recreate() destroys and rebuilds the activity as on a configuration change. bg must be
        // reassigned, and every tab is then driven on the new instance.
        bg = screen.recreate().get();
        idle();
        search(R.id.background_stock_edittext, R.id.background_stock_searchBtn, "flower");
        chooseSecond(R.id.background_stock_gridView);
        tick("stockBackground", files + "red-flower.jpg");
        selectTab(1);
        View picker = bg.findViewById(R.id.background_colorPickerView);
        touch(picker, 0, picker.getHeight() / 2f);
        tick("colorBackground", "" + 0xFFFF0000);
        selectTab(3);
        upload();
    }

    // Picks an image in the upload tab, ticks, and checks the page and the kept read permission.
    private void upload() throws Exception {
        // The add button starts a chooser that wraps an ACTION_OPEN_DOCUMENT intent; the next
        // assertions check both layers.
        bg.findViewById(R.id.background_upload_add).performClick();
        IntentForResult chooser = shadowOf(bg).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent pick = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The URI is arbitrary. Registering a stream supplier for it lets the shadow
        // ContentResolver serve the PNG bytes when the screen opens it.
        Uri uri = Uri.parse("content://picked/images/1");
        // The path is relative to the directory the tests run from.
        byte[] png = Files.readAllBytes(Paths.get("stubs/searchserver/images/yellow-flower.png"));
        shadowOf(bg.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png));
        // Delivers the URI as the chooser's result, the way the system returns a picked document.
        shadowOf(bg).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertNotNull(((ImageView) bg.findViewById(R.id.background_upload_imageView)).getDrawable());
        tick("uploadBackground", uri.toString());
        assertNotNull(page().getDrawable());
        // The screen must take a persistable read grant on the picked URI; the check reads the
        // first persisted permission.
        assertEquals(uri, bg.getContentResolver().getPersistedUriPermissions().get(0).getUri());
    }

    /**
     * Selecting a tab moves the pager. Idling lets the switch and any fragment creation finish
     * before views are read.
     */
    private void selectTab(int tab) {
        ((TabLayout) bg.findViewById(R.id.tabs_background)).getTabAt(tab).select();
        idle();
    }

    @Test
    public void emptySearchAndUnreachableServer() throws Exception {
        open(R.id.edit_camera, 0);
        search(R.id.background_stock_edittext, R.id.background_stock_searchBtn, "");
        assertEquals("Enter something to search!", ShadowToast.getTextOfLatestToast());
        server.stop();
        search(R.id.background_stock_edittext, R.id.background_stock_searchBtn, "flower");
        // The loading dialog shows while the request is outstanding; here the request fails
        // because the server has stopped.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The failure toast comes from the failed request, and once it is shown the dialog must be
        // gone.
        waitFor(() -> "anError".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void tickWithNothingChosenOrAfterScrollStays() throws Exception {
        open(R.id.edit_docs, 1);
        // Ticking on the colour tab before choosing anything gives the scroll warning and keeps
        // the screen open.
        bg.findViewById(R.id.floating_tick_backgroundMedia).performClick();
        assertEquals("Page scrolled! Select background again", ShadowToast.getTextOfLatestToast());
        // A colour is picked at (10, 10), but after switching to tab 3 the tick still warns and
        // the screen stays open.
        touch(bg.findViewById(R.id.background_colorPickerView), 10, 10);
        selectTab(3);
        assertEquals(3, ((ViewPager) bg.findViewById(R.id.container_backgroundMedia)).getCurrentItem());
        // Reset so the next assertion cannot pass on the earlier toast with the same text.
        ShadowToast.reset();
        bg.findViewById(R.id.floating_tick_backgroundMedia).performClick();
        assertEquals("Page scrolled! Select background again", ShadowToast.getTextOfLatestToast());
        assertFalse(bg.isFinishing());
    }

    // Opens the editor on a new story, taps its first page's button and opens what it starts.
    private void open(int button, int tab) {
        // No "uniqueKey" extra, so the editor starts a new story with a single page.
        editor = Robolectric.buildActivity(EditStoryActivity.class).setup().get();
        idle();
        ((RecyclerView) editor.findViewById(R.id.edit_story_recycler_view)).getChildAt(0).findViewById(button).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        // 5678 is the editor's request code for the background picker; its result later goes back
        // under the same intent.
        assertEquals(5678, started.requestCode);
        // Building from the editor's intent carries its extras, the page position and the tab
        // number, into the picker.
        screen = Robolectric.buildActivity(BackgroundActivity.class, started.intent).setup();
        bg = screen.get();
        idle();
        // The pager and the tab strip must both show the tab the button asked for.
        assertEquals(tab, ((ViewPager) bg.findViewById(R.id.container_backgroundMedia)).getCurrentItem());
        assertEquals(tab, ((TabLayout) bg.findViewById(R.id.tabs_background)).getSelectedTabPosition());
    }

    /**
     * Taps search without idling, so callers can assert on the dialog before the request
     * completes.
     */
    private void search(int edit, int button, String text) {
        ((EditText) bg.findViewById(edit)).setText(text);
        bg.findViewById(button).performClick();
    }

    // Waits for two thumbnails to arrive, taps the second and checks that it alone is marked.
    private void chooseSecond(int grid) throws Exception {
        GridView gv = bg.findViewById(grid);
        // Both grids use the GIF tab's cell ids. A cell counts as loaded once its image has a
        // drawable.
        waitFor(() -> gv.getChildCount() == 2 && cell(gv, 0, R.id.background_gif_modelImg).getDrawable() != null
                && cell(gv, 1, R.id.background_gif_modelImg).getDrawable() != null);
        cell(gv, 1, R.id.background_gif_modelImg).performClick();
        idle();
        // Selection shows as the overlay's visibility; the unselected cell is INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, cell(gv, 0, R.id.background_gif_selectedImg).getVisibility());
        assertEquals(View.VISIBLE, cell(gv, 1, R.id.background_gif_selectedImg).getVisibility());
    }

    private static ImageView cell(GridView gv, int i, int id) {
        return gv.getChildAt(i).findViewById(id);
    }

    // Taps the tick, checks the result and hands it back to the editor.
    private void tick(String background, String value) {
        bg.findViewById(R.id.floating_tick_backgroundMedia).performClick();
        // A valid choice finishes the picker.
        assertTrue(bg.isFinishing());
        Intent result = shadowOf(bg).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(bg).getResultCode());
        // The position comes back as the string "0", the first page.
        assertEquals("0", result.getStringExtra("position"));
        assertEquals(background, result.getStringExtra("background"));
        assertEquals(value, result.getStringExtra("value"));
        // Replays the result to the editor under its original request, which is how the page gets
        // its new background.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, result);
        idle();
    }

    /**
     * Looked up fresh on each call because the first row may be rebound after a result.
     */
    private ImageView page() {
        return ((RecyclerView) editor.findViewById(R.id.edit_story_recycler_view)).getChildAt(0)
                .findViewById(R.id.main_story_backgroundImg);
    }

    /**
     * Sends a raw down and up at the same point, 50 ms apart, through dispatchTouchEvent so the
     * view's own touch handling runs.
     */
    private static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void idle() {
        // Runs everything posted to the main looper. The tests call it after each step because
        // posted work does not run until then.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times, 50 ms apart, for about ten seconds. Each turn idles the main looper
     * so work posted from other threads is delivered, and the final assert fails if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 200 && !ok.getAsBoolean(); i++) {
            idle();
            Thread.sleep(50);
        }
        assertTrue(ok.getAsBoolean());
    }
}
