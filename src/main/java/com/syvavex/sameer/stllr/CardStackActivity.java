/*
 * Shows a story as a swipeable stack of cards, with optional background music. onCreate reads its
 * extras, then fills pages either from the editor's parcelable list or from JSON saved in shared
 * preferences under uniqueKey, and takes the music link from the matching source. When a link is
 * present, MediaPlayer prepares it asynchronously while the loading dialog covers the wait. The
 * filled list goes to a CardStackAdapter, and a progress bar follows the selected card. onStop
 * stops playback; onDestroy dismisses the dialog, stops the player and releases it.
 */
package com.syvavex.sameer.stllr;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CardStackActivity extends AppCompatActivity {

    private ViewPager mPager;
    private CardStackAdapter mAdapter;

    /**
     * The list the adapter holds by reference, and that each CardStackFragment reads back through
     * this activity in onCreateView, so its contents must be in place before the pager builds
     * cards.
     */
    List<RecyclerData> pages = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * line is handed to the adapter, and fragments read it to choose online or offline image
     * loading; fromWhere picks the page source; uniqueKey names the saved story in shared
     * preferences.
     */
    String line, fromWhere, uniqueKey;
    /**
     * Empty means no music, so the play step is skipped when neither source branch sets a link.
     */
    String musicLink = "";
    MediaPlayer player = new MediaPlayer();
    /**
     * Set true only once the data source is set and preparation is requested without an exception;
     * onStop and onDestroy call stop only when it is true.
     */
    boolean mediaBoo = false;
    Dialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_stack);

        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {

            try {
                line = bundle.getString("line");
                fromWhere = bundle.getString("fromWhere");
                uniqueKey = bundle.getString("uniqueKey");
            } catch (Exception e) {
                Toast.makeText(CardStackActivity.this, "" + e, Toast.LENGTH_SHORT).show();
                Log.v("CardStackActivity", "" + e);
            }
        }

        // loading dialog shown while the music is being prepared
        loadDialog = new Dialog(this);
        loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setContentView(R.layout.loading_one);
        loadDialog.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent
        );
        // Back while the loading dialog is up closes the whole activity, whose onDestroy dismisses
        // it. Returning true consumes every key, so no key dismisses the dialog by itself.
        loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                return true;
            } });

        LottieAnimationView animationView = loadDialog.findViewById(R.id.loading_one);
        animationView.setAnimation("blueline.json");
        animationView.playAnimation();
        animationView.loop(true);

        Window window = loadDialog.getWindow();
        // Not-touch-modal lets touches outside the dialog reach the activity behind it, and
        // clearing the dim keeps the cards visible around the animation.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);


        progressBar = findViewById(R.id.cardstack_progressBar);


        if (fromWhere.equals(getString(R.string.editStoryActivity))) {
            // means we are coming from editStoryActivity

            try {

                // Pages come from the editor as a parcelable list, and each is copied into a
                // RecyclerData with the same eight display fields.
                List<RecyclerData> editS = getIntent().getParcelableArrayListExtra(RecyclerData.TYPE);

                // In this path the music link travels with the intent instead of shared
                // preferences.
                musicLink = getIntent().getStringExtra("editMusicLink");


                for (int i = 0; i < editS.size(); i++) {

                    pages.add(new RecyclerData(editS.get(i).getTitle(), editS.get(i).getTextAlign(), editS.get(i).getTextFont(), editS.get(i).getTextBackground(), editS.get(i).getValueBackground(), editS.get(i).getOfflineImgValue(), editS.get(i).getTextColor(), editS.get(i).getTextSize()));

                }

            } catch (Exception e) {

                Toast.makeText(CardStackActivity.this, "" + e, Toast.LENGTH_SHORT).show();

            }


        } else if (fromWhere.equals(getString(R.string.viewOfflineStory))) {
            // means we are coming from home from offline stories


            try {

                SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
                // The music entry's key is uniqueKey plus a fixed suffix resource, so each saved
                // story has its own link beside its pages, which are stored under uniqueKey alone;
                // a missing entry gives "" and so no music.
                musicLink = sharedPreferences.getString(uniqueKey + getString(R.string.storeStoryMusicLink_shared), "");

                ArrayList<RecyclerData> editS = retrieveShared(uniqueKey);


                for (int i = 0; i < editS.size(); i++) {

                    Log.v("List postion " + i, editS.get(i).getTitle());

                    pages.add(new RecyclerData(editS.get(i).getTitle(), editS.get(i).getTextAlign(), editS.get(i).getTextFont(), editS.get(i).getTextBackground(), editS.get(i).getValueBackground(), editS.get(i).getOfflineImgValue(), editS.get(i).getTextColor(), editS.get(i).getTextSize()));

                }

            } catch (Exception e) {

                Toast.makeText(CardStackActivity.this, "" + e, Toast.LENGTH_SHORT).show();

            }

        }


        // PLAY SONG
        if (!musicLink.equals("") && !musicLink.isEmpty()) {

            try {

                // The dialog is shown before preparing and dismissed in onPrepared, so it stays up
                // for the whole buffering time; a source that fails to set or prepare dismisses it.
                loadDialog.show();

                // The stream type is set before setDataSource, while the player is still idle.
                player.setAudioStreamType(AudioManager.STREAM_MUSIC);

                player.setDataSource(musicLink);

                // prepareAsync returns at once, and its callbacks arrive through this thread's
                // looper after onCreate returns, so listeners attached just below are in place in
                // time.
                player.prepareAsync();

                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                        loadDialog.dismiss();
                    }
                });

                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        loadDialog.dismiss();
                        // Returning false marks the error as unhandled, which makes MediaPlayer go
                        // on to its completion listener; none is set here.
                        return false;
                    }
                });

                mediaBoo = true;

            } catch (Exception e) {

                loadDialog.dismiss();
                Toast.makeText(CardStackActivity.this, "" + e, Toast.LENGTH_SHORT).show();

            }
        }


        mPager = findViewById(R.id.viewstory_viewPager);
        // The adapter keeps the same pages list and line, not copies of them.
        mAdapter = new CardStackAdapter(getSupportFragmentManager(), pages, line);

        // True reverses the drawing order, so lower positions are drawn last and the current card
        // sits on top of the ones stacked behind it.
        mPager.setPageTransformer(true, new CardStackTransformer());
        // Keeps up to three cards on each side attached, so several cards behind the current one
        // stay visible in the stack.
        mPager.setOffscreenPageLimit(3);

        setupViewPager(mPager);


        // Max is the page count and progress is position + 1, so the last card fills the bar; with
        // 5 pages, index 2 shows 3 of 5.
        progressBar.setMax(pages.size());

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // During a drag, position is the leftmost visible page, so the bar keeps the
                // outgoing card's number until the swipe settles.
                progressBar.setProgress(position + 1);

            }

            @Override
            public void onPageSelected(int position) {
                progressBar.setProgress(position + 1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ImageView cardstack_close = findViewById(R.id.cardstack_closeImg);
        cardstack_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

    }


    /**
     * Reads the JSON under key and lets Gson build a collection of RecyclerData; Gson makes an
     * ArrayList for a Collection type, which the cast depends on. A missing key gives "", from
     * which Gson returns null.
     */
    public ArrayList<RecyclerData> retrieveShared(String key) {

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.shared_preference), Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedPreferences.getString(key, "");
        Type type = new TypeToken<Collection<RecyclerData>>() {
        }.getType();
        Collection<RecyclerData> storedPages = gson.fromJson(json, type);

        Log.v("enum", "" + storedPages);

        return (ArrayList<RecyclerData>) storedPages;

    }


    /**
     * Adds one placeholder fragment per page only so that the adapter's getCount matches
     * pages.size(); the cards shown are made fresh in getItem. The last setAdapter call sees the
     * full count, and with zero pages no adapter is set.
     */
    private void setupViewPager(ViewPager viewPager) {
        for (int i = 0; i < pages.size(); i++) {
            mAdapter.addFragment(new CardStackFragment());
            viewPager.setAdapter(mAdapter);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        loadDialog.dismiss();
        if (mediaBoo == true) {
            // stop is skipped unless setup succeeded, while release runs in every case so the
            // player's resources are freed.
            player.stop();
        }
        player.release();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Stop rather than pause, so the player would need a fresh prepare before it could play
        // again.
        if (mediaBoo == true) {
            player.stop();
        }
    }


    /**
     * Cards at position 0 or above are pulled left by their own width times position, so they pile
     * up under the current card instead of lying beside it. Each step back is 0.02 narrower and 30
     * px lower: at position 1, scaleX is 0.78, scaleY 0.8, translationY 30. Cards swiped away have
     * negative positions and are left untouched, so they slide off normally.
     */
    private class CardStackTransformer implements ViewPager.PageTransformer {

        @Override
        public void transformPage(View page, float position) {

            if (position >= 0) {

                float scaleFactor = 0.8f;
                float translateFactorY = 30f;
                float translateFactorX = -1f * page.getWidth() * position;

                page.setScaleX(scaleFactor - 0.02F * position);
                page.setScaleY(scaleFactor);

                page.setTranslationX(translateFactorX);
                page.setTranslationY(translateFactorY * position);

            }

        }
    }


}
