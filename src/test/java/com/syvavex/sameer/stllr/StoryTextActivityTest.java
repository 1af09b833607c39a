/*
 * Tests StoryTextActivity as opened from the first page of EditStoryActivity. open() builds the
 * editor, clicks the page's rotate control and then a menu button, and starts the text screen with
 * the intent the editor issued for request code 1234. Each test edits text, size, alignment, font
 * or colour across the three tabs. tick() then presses confirm, checks the result extras, feeds
 * them back into the editor and reads the page's text view. The editor, the started intent and the
 * screen's controller are kept in fields so that tick(), page() and the recreate test can reach
 * them.
 */
package com.syvavex.sameer.stllr;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class StoryTextActivityTest {
    /**
     * FONTS and FACES are parallel arrays. Index i gives a font button's id fragment and the asset
     * it must show; e.g. index 6, impact, maps to fonts/HP-Impact.ttf.
     */
    private static final String[] FONTS =
            "futura heiti heroMedium masto inkferno stream impact boysen heroLight hovel badoni bankay".split(" ");
    private static final String[] FACES = {"Futura-Medium", "Heiti SC Light", "hero", "Masto", "INKFERNO",
            "Streamster", "HP-Impact", "Boysen-Light", "Hero_Light", "Hovel", "Bodoni", "Bankay"};

    private EditStoryActivity editor;
    private ShadowActivity.IntentForResult started;
    private ActivityController<StoryTextActivity> screen;

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View page() {
        // The RecyclerView gets a 480 by 800 measure and layout pass on every call, so that its
        // first page child exists before it is read.
        RecyclerView rv = editor.findViewById(R.id.edit_story_recycler_view);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 800);
        return rv.getChildAt(0);
    }

    /** Opens the text screen from the editor's first page with a menu button. */
    private StoryTextActivity open(int button) {
        editor = Robolectric.buildActivity(EditStoryActivity.class, new Intent()).setup().get();
        idle();
        page().findViewById(R.id.edit_rotate).performClick();
        // Both clicks go to the first page. The second must start the text screen for a result.
        page().findViewById(button).performClick();
        started = shadowOf(editor).getNextStartedActivityForResult();
        // The editor uses 1234 for this screen. tick() and the close test hand the result back
        // against this same started intent.
        assertEquals(1234, started.requestCode);
        assertEquals(StoryTextActivity.class.getName(), started.intent.getComponent().getClassName());
        screen = Robolectric.buildActivity(StoryTextActivity.class, started.intent).setup();
        StoryTextActivity a = screen.get();
        idle();
        TextView preview = a.findViewById(R.id.storytext_textView);
        // The screen opens with the placeholder text, white colour and the Masto face. These are
        // the defaults the later result checks expect when nothing is changed.
        assertEquals("Tap to edit", preview.getText().toString());
        assertEquals(Color.WHITE, preview.getCurrentTextColor());
        assertEquals("fonts/Masto.ttf", face(preview));
        return a;
    }

    private void assertTab(Activity a, int tab) {
        assertEquals(tab, ((ViewPager) a.findViewById(R.id.container_storyText)).getCurrentItem());
        assertEquals(tab, ((TabLayout) a.findViewById(R.id.tabsStoryText)).getSelectedTabPosition());
    }

    /** Tick, check the result, hand it to the editor, return the page's text view. */
    private TextView tick(Activity a, String text, String font, int size, String align, int color) {
        a.findViewById(R.id.floating_tick_storyText).performClick();
        // The screen must set RESULT_OK, with position "0" as a string for the first page, before
        // the editor receives the data.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        Intent data = shadowOf(a).getResultIntent();
        assertEquals(text, data.getStringExtra("text"));
        assertEquals("0", data.getStringExtra("position"));
        assertEquals(font, data.getStringExtra("textFont"));
        assertEquals(size, data.getIntExtra("textSize", -1));
        assertEquals(align, data.getStringExtra("textAlign"));
        assertEquals(color, data.getIntExtra("textColor", -1));
        // receiveResult delivers the data to the editor's onActivityResult, which must apply it to
        // page 0.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, data);
        idle();
        TextView tv = page().findViewById(R.id.main_story_textView);
        assertEquals(text, tv.getText().toString());
        assertEquals(color, tv.getCurrentTextColor());
        // getTextSize is in pixels, so dividing by scaledDensity gives back the sp size. E.g. 42
        // sp at a scaledDensity of 1.5 reads 63 px, and 63 / 1.5 = 42.
        assertEquals(size, tv.getTextSize() / editor.getResources().getDisplayMetrics().scaledDensity, 0.01);
        // The page's face must come from the same asset as the screen's preview.
        assertEquals(face((TextView) a.findViewById(R.id.storytext_textView)), face(tv));
        return tv;
    }

    private static TextView font(Activity a, int i) {
        // Button ids are looked up by name as storytextFont_<fragment>_font, so FONTS must match
        // the layout's ids. An unknown name gives id 0 and no button to click.
        return a.findViewById(a.getResources().getIdentifier("storytextFont_" + FONTS[i] + "_font", "id", a.getPackageName()));
    }

    /** The asset a view's face was loaded from (stable in the legacy graphics mode pinned above). */
    private static String face(TextView v) {
        return shadowOf(v.getTypeface()).getFontDescription().getFamilyName();
    }

    private static void assertHighlights(Activity a, boolean... on) {
        // Indexes 0 to 2 are the left, centre and right highlight views, so the flags must be
        // passed in that order.
        int[] ids = {R.id.storytext_alignleft_back, R.id.storytext_aligncentr_back, R.id.storytext_alignright_back};
        for (int i = 0; i < 3; i++) assertEquals(on[i], a.findViewById(ids[i]).getVisibility() == View.VISIBLE);
    }

    @Test
    public void textTabEditIsReturnedAndShownOnThePage() {
        StoryTextActivity a = open(R.id.edit_write);
        assertTab(a, 0);
        ((TabLayout) a.findViewById(R.id.tabsStoryText)).getTabAt(2).select();
        assertTab(a, 2);
        ((ViewPager) a.findViewById(R.id.container_storyText)).setCurrentItem(0);
        idle();
        assertTab(a, 0);

        EditText edit = a.findViewById(R.id.storytext_edit_text);
        assertEquals("Tap to edit", edit.getText().toString());
        edit.setText("Hello there");
        // Typing updates the preview at once, without a tick.
        assertEquals("Hello there", ((TextView) a.findViewById(R.id.storytext_textView)).getText().toString());
        TextView sizeLabel = a.findViewById(R.id.storytext_textsize_tv);
        // The size label starts at 30 and then shows the seek bar's progress directly.
        assertEquals("30", sizeLabel.getText().toString());
        ((SeekBar) a.findViewById(R.id.storytext_seekBar)).setProgress(42);
        assertEquals("42", sizeLabel.getText().toString());
        // Centre starts highlighted. Each alignment click moves the highlight to its own view and
        // hides the other two.
        assertHighlights(a, false, true, false);
        a.findViewById(R.id.storytext_alignleft).performClick();
        assertHighlights(a, true, false, false);
        a.findViewById(R.id.storytext_alignright).performClick();
        assertHighlights(a, false, false, true);

        TextView tv = tick(a, "Hello there", "Masto", 42, "rightAlign", Color.WHITE);
        // The page shows rightAlign as TEXT_ALIGNMENT_TEXT_END.
        assertEquals(View.TEXT_ALIGNMENT_TEXT_END, tv.getTextAlignment());
    }

    @Test
    public void fontTabEditIsReturnedAndShownOnThePage() {
        StoryTextActivity a = open(R.id.edit_font);
        // The font button opens the screen on tab 1. Write opens it on tab 0 and the dot on tab 2.
        assertTab(a, 1);
        TextView preview = a.findViewById(R.id.storytext_textView);
        a.findViewById(R.id.storytextFont_impact_font).performClick();
        assertEquals("fonts/HP-Impact.ttf", face(preview));
        // The result names the font Impact, while its face comes from fonts/HP-Impact.ttf.
        tick(a, "Tap to edit", "Impact", 30, "centrAlign", Color.WHITE);
    }

    @Test
    public void fontTabHighlightsOnlyTheChosenFont() {
        StoryTextActivity a = open(R.id.edit_font);
        TextView preview = a.findViewById(R.id.storytext_textView);
        // chosen starts at -1 to check the state before any click. Then each font is clicked in
        // turn, and exactly the chosen button must have a background.
        for (int chosen = -1; chosen < FONTS.length; chosen++) {
            if (chosen >= 0) font(a, chosen).performClick();
            int want = chosen < 0 ? 3 : chosen; // Masto, the page's font, at the start
            assertEquals("fonts/" + FACES[want] + ".ttf", face(preview));
            for (int i = 0; i < FONTS.length; i++) {
                // Each button is drawn in its own face, whichever one is selected.
                assertEquals("fonts/" + FACES[i] + ".ttf", face(font(a, i)));
                assertEquals(i == want, font(a, i).getBackground() != null);
            }
        }
    }

    @Test
    public void colourTabTouchIsReturnedAndShownOnThePage() {
        StoryTextActivity a = open(R.id.edit_dot);
        assertTab(a, 2);
        View picker = a.findViewById(R.id.storytext_colorPickerView);
        TextView preview = a.findViewById(R.id.storytext_textView);
        // The picker must already have a height, because the touches below are placed at 0, half
        // and the full height.
        assertTrue(picker.getHeight() > 0);
        // Down at the middle gives red, a move to the top gives white and up at the bottom gives
        // black, so each of the three actions applies a colour.
        touch(picker, MotionEvent.ACTION_DOWN, picker.getHeight() / 2f);
        assertEquals(Color.RED, preview.getCurrentTextColor());
        touch(picker, MotionEvent.ACTION_MOVE, 0);
        assertEquals(Color.WHITE, preview.getCurrentTextColor());
        touch(picker, MotionEvent.ACTION_UP, picker.getHeight());
        assertEquals(Color.BLACK, preview.getCurrentTextColor());
        // Only the last colour touched, black, is returned.
        tick(a, "Tap to edit", "Masto", 30, "centrAlign", Color.BLACK);
    }

    @Test
    public void everyTabStillWorksAfterTheSystemRebuildsTheScreen() {
        StoryTextActivity a = open(R.id.edit_dot);
        ((TabLayout) a.findViewById(R.id.tabsStoryText)).getTabAt(0).select(); // all three tabs built
        idle();
        // recreate() destroys the activity and builds a new instance. The steps below use that new
        // instance on every tab to show each tab's controls still update the result.
        a = screen.recreate().get();
        idle();
        ((EditText) a.findViewById(R.id.storytext_edit_text)).setText("Kept");
        // Index 6 is impact, so the result must carry Impact.
        font(a, 6).performClick();
        ((TabLayout) a.findViewById(R.id.tabsStoryText)).getTabAt(2).select();
        idle();
        View picker = a.findViewById(R.id.storytext_colorPickerView);
        touch(picker, MotionEvent.ACTION_UP, picker.getHeight());
        tick(a, "Kept", "Impact", 30, "centrAlign", Color.BLACK);
    }

    @Test
    public void closeReturnsNothingAndThePageStays() {
        StoryTextActivity a = open(R.id.edit_write);
        ((EditText) a.findViewById(R.id.storytext_edit_text)).setText("Thrown away");
        // Close must finish with RESULT_CANCELED and no result intent, even though the text was
        // edited.
        a.findViewById(R.id.storytext_close).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(shadowOf(a).getResultIntent());
        // The editor receives the cancel with null data, and its page must keep the placeholder.
        shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("Tap to edit",
                ((TextView) page().findViewById(R.id.main_story_textView)).getText().toString());
    }

    private static void touch(View v, int action, float y) {
        long t = SystemClock.uptimeMillis();
        // x stays 0 and only y varies. The event is recycled after dispatch because obtain takes
        // it from a shared pool.
        MotionEvent e = MotionEvent.obtain(t, t, action, 0f, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
