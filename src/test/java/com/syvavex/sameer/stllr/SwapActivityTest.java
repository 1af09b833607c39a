package com.syvavex.sameer.stllr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Intents are parcelled on the way in and out, as Android does between activities. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h640dp")
public class SwapActivityTest {

    @Test
    public void dragMovesPageAndEditorGetsAndSavesNewOrder() throws Exception {
        EditStoryActivity editor = Robolectric.buildActivity(EditStoryActivity.class).setup().get();
        editor.findViewById(R.id.edit_addImg).performClick();
        editor.findViewById(R.id.edit_addImg).performClick();
        RecyclerView pages = editor.findViewById(R.id.edit_story_recycler_view);
        String[][] pick = {{"One", "Futura", "leftAlign"}, {"Two", "Bankay", "rightAlign"},
                {"Three", "Heiti", "centrAlign"}};
        int[] colours = {Color.RED, Color.GREEN, Color.BLUE}, backs = new int[3];
        for (int i = 0; i < 3; i++) {
            holder(pages, i).itemView.findViewById(R.id.main_story_textView).performClick();
            Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
            shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent()
                    .putExtra("position", asked.getStringExtra("position")).putExtra("text", pick[i][0])
                    .putExtra("textFont", pick[i][1]).putExtra("textAlign", pick[i][2])
                    .putExtra("textColor", colours[i]));
            backs[i] = ((ColorDrawable) holder(pages, i).itemView
                    .findViewById(R.id.main_story_backgroundImg).getBackground()).getColor();
        }
        // Page Two gets an uploaded photo, so saving needs no download.
        File png = new File(editor.getCacheDir(), "up.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        holder(pages, 1).itemView.findViewById(R.id.edit_camera).performClick();
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        shadowOf(editor).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("position", "1")
                .putExtra("background", "uploadBackground").putExtra("value", Uri.fromFile(png).toString()));

        editor.findViewById(R.id.edit_swapImg).performClick();
        Intent toSwap = shadowOf(editor).getNextStartedActivityForResult().intent;
        SwapActivity swap = Robolectric.buildActivity(SwapActivity.class, parcelled(toSwap)).setup().get();
        RecyclerView rows = swap.findViewById(R.id.swap_recycler);
        assertEquals("One,Two,Three", texts(rows, R.id.swap_model_textview));
        String[] fonts = {"Futura-Medium", "Bankay", "Heiti SC Light"};
        int[] aligns = {View.TEXT_ALIGNMENT_TEXT_START, View.TEXT_ALIGNMENT_TEXT_END, View.TEXT_ALIGNMENT_CENTER};
        for (int i = 0; i < 3; i++) {
            TextView t = holder(rows, i).itemView.findViewById(R.id.swap_model_textview);
            ImageView img = holder(rows, i).itemView.findViewById(R.id.swap_model_imageview);
            assertEquals(colours[i], t.getCurrentTextColor());
            assertEquals(aligns[i], t.getTextAlignment());
            assertSame(Typeface.createFromAsset(swap.getAssets(), "fonts/" + fonts[i] + ".ttf"), t.getTypeface());
            if (i == 1) assertNotNull(img.getDrawable());
            else assertEquals(backs[i], ((ColorDrawable) img.getBackground()).getColor());
        }
        // A row that showed Two's photo and is bound again to a colour page drops the photo.
        RecyclerView.Adapter adapter = rows.getAdapter();
        RecyclerView.ViewHolder reused = adapter.createViewHolder(rows, 0);
        adapter.bindViewHolder(reused, 1);
        ImageView shown = reused.itemView.findViewById(R.id.swap_model_imageview);
        assertNotNull(shown.getDrawable());
        adapter.bindViewHolder(reused, 0);
        assertNull(shown.getDrawable());

        drag(rows, 0, 2);
        assertEquals("Two,Three,One", texts(rows, R.id.swap_model_textview));
        assertEquals("One,Two,Three", texts(pages, R.id.main_story_textView));

        swap.findViewById(R.id.floating_tick_swapCard).performClick();
        assertTrue(swap.isFinishing());
        shadowOf(editor).receiveResult(toSwap, shadowOf(swap).getResultCode(),
                parcelled(shadowOf(swap).getResultIntent()));
        assertEquals("Two,Three,One", texts(pages, R.id.main_story_textView));

        ((TextView) editor.findViewById(R.id.edit_storyNameEditTxt)).setText("Tale");
        editor.findViewById(R.id.edit_playImg).performClick();
        EditStoryActivityTest.played(editor);
        assertTrue(editor.isFinishing());
        SharedPreferences prefs = editor.getSharedPreferences(editor.getString(R.string.shared_preference), 0);
        String key = prefs.getString(editor.getString(R.string.myStoryKeysList), "").split(",")[0];
        RecyclerData[] saved = new Gson().fromJson(prefs.getString(key, ""), RecyclerData[].class);
        assertEquals("Two Three One", saved[0].getTitle() + " " + saved[1].getTitle() + " " + saved[2].getTitle());
    }

    private static Intent parcelled(Intent in) {
        Parcel p = Parcel.obtain();
        in.writeToParcel(p, 0);
        p.setDataPosition(0);
        Intent out = Intent.CREATOR.createFromParcel(p);
        p.recycle();
        return out;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static RecyclerView.ViewHolder holder(RecyclerView rv, int pos) {
        rv.scrollToPosition(pos);
        idle(50);
        return rv.findViewHolderForAdapterPosition(pos);
    }

    private static String texts(RecyclerView rv, int id) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            s.append(i > 0 ? "," : "").append(((TextView) holder(rv, i).itemView.findViewById(id)).getText());
        }
        return s.toString();
    }

    /** Long-press on row from, then move until its bottom passes row to's bottom, and lift. */
    private static void drag(RecyclerView rv, int from, int to) {
        View a = holder(rv, from).itemView, b = holder(rv, to).itemView;
        // Stays inside the list: past its edge the helper auto-scrolls on every frame, which never
        // ends under Robolectric's immediate frames.
        float x = a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f, end = y + b.getBottom() + 10 - a.getBottom();
        assertTrue(b.getBottom() + 10 < rv.getHeight());
        long down = SystemClock.uptimeMillis();
        touch(rv, down, MotionEvent.ACTION_DOWN, x, y);
        idle(ViewConfiguration.getLongPressTimeout() + 50);
        for (int s = 1; s <= 12; s++) {
            touch(rv, down, MotionEvent.ACTION_MOVE, x, y + (end - y) * s / 12);
            idle(20);
        }
        touch(rv, down, MotionEvent.ACTION_UP, x, end);
        idle(1000);
    }

    private static void touch(RecyclerView rv, long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rv.dispatchTouchEvent(e);
        e.recycle();
    }
}
