/*
 * Checks the story viewer, CardStackActivity, under Robolectric. It plays a saved story from the
 * main list's play button, shows pages handed over by the editor together with their music, and
 * handles an unknown story key. Saved stories are written straight into SharedPreferences as Gson
 * JSON of RecyclerData pages, and jpeg writes their offline images into the app's files directory.
 * Each card is checked for text, size, colour, alignment and font file, and each background for
 * its colour or the bitmap's width. Music runs through ShadowMediaPlayer, whose media info or
 * exception is registered for a data source before the viewer starts.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CardStackActivityTest {

    /**
     * The Robolectric application, used for prefs, files and string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savedStoryPlaysFromListRow() throws Exception {
        // Sizes 4x3 and 5x2 let each shown bitmap be traced to its file by width; the names match
        // the pages' offline values.
        jpeg("STOCKFILE", 4, 3);
        jpeg("OWNFILE", 5, 2);
        // One page per background type: a colour as a decimal string, a stock photo with its URL
        // and offline file, and an uploaded content URI with its offline file.
        ArrayList<RecyclerData> pages = new ArrayList<>(Arrays.asList(
                page("One", "centrAlign", R.string.masto, R.string.back_color, "-26834", "", Color.WHITE, 30),
                page("Two", "leftAlign", R.string.futura_font, R.string.back_stock, "http://stock.invalid/a.jpg", "STOCKFILE", 0xFF112233, 20),
                page("Three", "rightAlign", R.string.heiti, R.string.back_upload, "content://media/1", "OWNFILE", Color.RED, 40)));
        // The other fields of this story are stored under this key plus a suffix string resource.
        String key = "K1";
        // The keys list ends with a comma. This single entry is the story the test expects in row
        // 0 of the main list.
        app.getSharedPreferences(s(R.string.shared_preference), 0).edit()
                .putString(key, new Gson().toJson(pages))
                .putString(key + s(R.string.storeStoryName_shared), "Trip")
                .putString(key + s(R.string.storeStoryMusicLink_shared), "")
                .putString(key + s(R.string.storePicOfflineValue_shared), "STOCKFILE")
                .putString(key + s(R.string.storePicValue_shared), "http://stock.invalid/a.jpg")
                .putString(key + s(R.string.storePicType_shared), s(R.string.back_stock))
                .putString(s(R.string.myStoryKeysList), key + ",").commit();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = main.findViewById(R.id.main_listview);
        // The row's play button starts the viewer, and the test replays that intent into its own
        // controller.
        list.getChildAt(0).findViewById(R.id.minelist_model_play).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();

        ActivityController<CardStackActivity> c = start(play);
        CardStackActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.viewstory_viewPager);
        assertEquals(3, pager.getAdapter().getCount());
        // All three cards are laid out, and the test reads child i as page i.
        assertEquals(3, pager.getChildCount());
        // The stored music link is empty, and the player is left IDLE.
        assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(a.player).getState());

        // Each font resource string maps to a file under fonts/, which card compares against the
        // typeface's recorded family name.
        card(pager, 0, "One", 30, Color.WHITE, View.TEXT_ALIGNMENT_CENTER, "Masto.ttf");
        // A colour page's value string ends up as the card image's background colour.
        assertEquals(-26834, ((ColorDrawable) image(pager, 0).getBackground()).getColor());
        card(pager, 1, "Two", 20, 0xFF112233, View.TEXT_ALIGNMENT_TEXT_START, "Futura-Medium.ttf");
        Bitmap stock = ((BitmapDrawable) image(pager, 1).getDrawable()).getBitmap();
        // Width 4 means the card shows the offline file, since a host under .invalid never
        // resolves.
        assertEquals(4, stock.getWidth());
        card(pager, 2, "Three", 40, Color.RED, View.TEXT_ALIGNMENT_TEXT_END, "Heiti SC Light.ttf");
        Bitmap own = ((BitmapDrawable) image(pager, 2).getDrawable()).getBitmap();
        // Width 5 means the upload page also shows its offline copy.
        assertEquals(5, own.getWidth());

        ProgressBar bar = a.findViewById(R.id.cardstack_progressBar);
        // The bar counts pages: max is the page count and progress is the shown index plus one,
        // e.g. index 2 gives 3.
        assertEquals(3, bar.getMax());
        assertEquals(1, bar.getProgress());
        // No smooth scroll, so the page change reaches the bar before the next assertion.
        pager.setCurrentItem(2, false);
        assertEquals(3, bar.getProgress());
        pager.setCurrentItem(1, false);
        assertEquals(2, bar.getProgress());

        // Turning the device rebuilds the viewer; the cards it restores from saved state show their pages.
        a = c.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        pager = a.findViewById(R.id.viewstory_viewPager);
        // After recreation the pager again holds all three cards.
        assertEquals(3, pager.getChildCount());
        card(pager, 0, "One", 30, Color.WHITE, View.TEXT_ALIGNMENT_CENTER, "Masto.ttf");
        card(pager, 2, "Three", 40, Color.RED, View.TEXT_ALIGNMENT_TEXT_END, "Heiti SC Light.ttf");

        // Close finishes the viewer.
        a.findViewById(R.id.cardstack_closeImg).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void musicFromEditorPlaysUntilStopped() {
        String url = "http://music.invalid/song.mp3";
        // MediaInfo takes the duration and the preparation delay in ms, so preparing ends after
        // one second of looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 1000));
        // The loading animation repeats: with frames that advance the clock, setup would run it
        // until the player is prepared.
        ShadowChoreographer.setPaused(true);
        ArrayList<RecyclerData> pages = new ArrayList<>(Arrays.asList(
                page("Only", "centrAlign", R.string.masto, R.string.back_color, "-26834", "", Color.WHITE, 30)));
        // From the editor, pages travel in the intent under RecyclerData.TYPE and the music link
        // under "editMusicLink", not in prefs.
        Intent i = new Intent(app, CardStackActivity.class)
                .putExtra("line", s(R.string.offline_story))
                .putExtra("fromWhere", s(R.string.editStoryActivity))
                .putExtra("editMusicLink", url)
                .putParcelableArrayListExtra(RecyclerData.TYPE, pages);
        ActivityController<CardStackActivity> c = start(i);
        CardStackActivity a = c.get();
        ShadowMediaPlayer player = shadowOf(a.player);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewstory_viewPager)).getAdapter().getCount());
        // The loading dialog stays up while the player prepares.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Preparation has begun and is waiting out its one-second delay.
        assertEquals(ShadowMediaPlayer.State.PREPARING, player.getState());

        // Advancing the looper by one second completes preparation; the player is then started and
        // the dialog dismissed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Pausing and stopping the viewer stops playback.
        c.pause().stop();
        assertEquals(ShadowMediaPlayer.State.STOPPED, player.getState());
    }

    @Test
    public void loadingDialogGoesWhenMusicFails() throws Exception {
        ShadowChoreographer.setPaused(true);
        // A link the player refuses at once.
        ShadowMediaPlayer.addException(DataSource.toDataSource("no link"), new IOException("invalid"));
        // Setting this data source throws, and the viewer must not leave the dialog showing.
        start(withMusic("no link"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // An unreachable server: the player reports the failure while preparing.
        String url = "http://music.invalid/song.mp3";
        // A preparation delay of -1 means preparation never completes by itself, so the error can
        // be raised while the player is still preparing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, -1));
        // Raises an IO error through the player's error listener, as a failed stream would.
        shadowOf(start(withMusic(url)).get().player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds an editor-style intent with one colour page and the given music link.
     */
    private Intent withMusic(String link) {
        return new Intent(app, CardStackActivity.class).putExtra("line", s(R.string.offline_story))
                .putExtra("fromWhere", s(R.string.editStoryActivity)).putExtra("editMusicLink", link)
                .putParcelableArrayListExtra(RecyclerData.TYPE, new ArrayList<>(Arrays.asList(
                        page("Only", "centrAlign", R.string.masto, R.string.back_color, "-26834", "", Color.WHITE, 30))));
    }

    @Test
    public void unknownKeyToastsAndShowsNoCards() {
        // An offline story whose key has no stored pages.
        Intent i = new Intent(app, CardStackActivity.class)
                .putExtra("line", s(R.string.offline_story))
                .putExtra("fromWhere", s(R.string.viewOfflineStory))
                .putExtra("uniqueKey", "NOSUCHKEY");
        CardStackActivity a = start(i).get();
        // The failure is reported in a toast whose text contains "Exception".
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Exception"));
        ViewPager pager = a.findViewById(R.id.viewstory_viewPager);
        assertEquals(0, pager.getChildCount());
        // mediaBoo stays false when no story loads.
        assertFalse(a.mediaBoo);
    }

    private ActivityController<CardStackActivity> start(Intent i) {
        // setup() takes the activity through create, start and resume and makes it visible; the
        // idle then delivers any work they posted.
        ActivityController<CardStackActivity> c = Robolectric.buildActivity(CardStackActivity.class, i).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return c;
    }

    private void card(ViewPager pager, int i, String text, int size, int color, int align, String font) {
        TextView t = pager.getChildAt(i).findViewById(R.id.cardstack_design_textview);
        assertEquals(text, t.getText().toString());
        // getTextSize is expected to return the stored size unchanged.
        assertEquals(size, t.getTextSize(), 0.01);
        assertEquals(color, t.getCurrentTextColor());
        assertEquals(align, t.getTextAlignment());
        // ShadowLegacyTypeface records the asset path a typeface was created from, so the font
        // file can be compared.
        ShadowLegacyTypeface tf = Shadow.extract(t.getTypeface());
        assertEquals("fonts/" + font, tf.getFontDescription().getFamilyName());
    }

    private ImageView image(ViewPager pager, int i) {
        return pager.getChildAt(i).findViewById(R.id.cardstack_design_imageview);
    }

    /**
     * Resolves resource ids to strings because stored pages hold the strings themselves.
     */
    private RecyclerData page(String title, String align, int font, int back, String value, String offline, int color, int size) {
        return new RecyclerData(title, align, s(font), s(back), value, offline, color, size);
    }

    private void jpeg(String name, int w, int h) throws Exception {
        // Mode 0 is private; the file lands in the app's files directory under the given name.
        try (OutputStream out = app.openFileOutput(name, 0)) {
            // Only the width and height matter to the checks; the pixels stay blank.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
    }

    private String s(int id) {
        return app.getString(id);
    }
}
