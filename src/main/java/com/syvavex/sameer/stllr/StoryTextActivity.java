/*
 * Screen for editing a story's text, font and colour. It reads the starting values from the launch
 * intent, shows them in a live preview and hosts three pager pages that report changes back
 * through StoryTextInterface. Each interface setter updates both a field and the preview, so the
 * fields match what is on screen. Pressing the tick returns the text, the position and the current
 * style to the caller with RESULT_OK, while the close button finishes without a result.
 */
package com.syvavex.sameer.stllr;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class StoryTextActivity extends AppCompatActivity implements StoryTextInterface {

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    TextView storyText, actionBarTxt;
    ImageView tickFloat, close;
    /**
     * oldText and the pre* fields keep the values passed in at launch. The matching unprefixed
     * fields (textSize, align, font, color) track the current choice and are what the tick
     * returns.
     */
    String oldText;
    /**
     * The 30 here is replaced in onCreate by the launch value.
     */
    private int textSize = 30;
    private int preTextSize;
    private String align;
    String preAlign;
    private String font;
    String preFont;
    private String message;
    int preColor, color;
    String pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_text);

        // Every extra is read from getExtras(), so the intent must carry a Bundle. A missing int
        // key gives 0, and the caller must supply textFont and textAlign strings for the
        // comparisons below.
        pos = getIntent().getExtras().getString("position");
        oldText = getIntent().getExtras().getString("oldText");
        preTextSize = getIntent().getExtras().getInt("textSize");
        preAlign = getIntent().getExtras().getString("textAlign");
        preFont = getIntent().getExtras().getString("textFont");
        preColor = getIntent().getExtras().getInt("textColor");
        // Seeds the current values from the launch values, so pressing the tick without any change
        // returns them unchanged.
        align = preAlign;
        textSize = preTextSize;
        font = preFont;
        color = preColor;

        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container_storyText);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        tickFloat = findViewById(R.id.floating_tick_storyText);
        close = findViewById(R.id.storytext_close);
        actionBarTxt = findViewById(R.id.storytext_actionBarText);
        storyText = findViewById(R.id.storytext_textView);
        storyText.setText(oldText);

        storyText.setTextColor(preColor);
        // Goes through the setters, which write textSize and align again with the same values.
        setStoryTextSize(preTextSize);
        setStoryTextAlign(preAlign);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // There is no setResult call, so the caller gets the default RESULT_CANCELED.
                finish();
            }
        });

        // The launch font is matched against string resource names, and the first match wins. An
        // unmatched name leaves the TextView's default typeface. The same twelve-way table appears
        // in setStoryTextFont, so adding a font means editing both.
        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "fonts/Futura-Medium.ttf");
        Typeface custom_font2 = Typeface.createFromAsset(this.getAssets(), "fonts/Heiti SC Light.ttf");
        Typeface custom_font3 = Typeface.createFromAsset(this.getAssets(), "fonts/hero.ttf");
        Typeface custom_font4 = Typeface.createFromAsset(this.getAssets(), "fonts/Masto.ttf");
        Typeface custom_font5 = Typeface.createFromAsset(this.getAssets(), "fonts/INKFERNO.ttf");
        Typeface custom_font6 = Typeface.createFromAsset(this.getAssets(), "fonts/Streamster.ttf");
        Typeface custom_font7 = Typeface.createFromAsset(this.getAssets(), "fonts/HP-Impact.ttf");
        Typeface custom_font8 = Typeface.createFromAsset(this.getAssets(), "fonts/Boysen-Light.ttf");
        Typeface custom_font9 = Typeface.createFromAsset(this.getAssets(), "fonts/Hero_Light.ttf");
        Typeface custom_font10 = Typeface.createFromAsset(this.getAssets(), "fonts/Hovel.ttf");
        Typeface custom_font11 = Typeface.createFromAsset(this.getAssets(), "fonts/Bodoni.ttf");
        Typeface custom_font12 = Typeface.createFromAsset(this.getAssets(), "fonts/Bankay.ttf");

        if (preFont.equals(getString(R.string.futura_font))) {
            storyText.setTypeface(custom_font);
        } else if (preFont.equals(getString(R.string.heiti))) {
            storyText.setTypeface(custom_font2);
        } else if (preFont.equals(getString(R.string.heroMed))) {
            storyText.setTypeface(custom_font3);
        } else if (preFont.equals(getString(R.string.masto))) {
            storyText.setTypeface(custom_font4);
        } else if (preFont.equals(getString(R.string.inkferno))) {
            storyText.setTypeface(custom_font5);
        } else if (preFont.equals(getString(R.string.streamster))) {
            storyText.setTypeface(custom_font6);
        } else if (preFont.equals(getString(R.string.impact))) {
            storyText.setTypeface(custom_font7);
        } else if (preFont.equals(getString(R.string.boysen))) {
            storyText.setTypeface(custom_font8);
        } else if (preFont.equals(getString(R.string.heroLight))) {
            storyText.setTypeface(custom_font9);
        } else if (preFont.equals(getString(R.string.hovel))) {
            storyText.setTypeface(custom_font10);
        } else if (preFont.equals(getString(R.string.badoni))) {
            storyText.setTypeface(custom_font11);
        } else if (preFont.equals(getString(R.string.bankay))) {
            storyText.setTypeface(custom_font12);
        }

        final TabLayout tabLayout = findViewById(R.id.tabsStoryText);
        // Roboto is used for the action bar title only.
        Typeface custom_font_new = Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Regular.ttf");
        actionBarTxt.setTypeface(custom_font_new);

        tickFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent();
                // Text is read from the preview, so it includes any setStoryTextMessage change.
                // Position is passed back untouched so the caller knows which entry to update.
                returnIntent.putExtra("text", storyText.getText().toString());
                returnIntent.putExtra("position", pos);
                returnIntent.putExtra("textFont", font);
                returnIntent.putExtra("textSize", textSize);
                returnIntent.putExtra("textAlign", align);
                returnIntent.putExtra("textColor", color);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });

        // These two listeners keep the tab strip and the pager in step in both directions: swiping
        // selects the tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Opens on the page the caller asked for; with no fragNum extra, getInt gives 0, which is
        // the text page.
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("fragNum"));


    }

    @Override
    public void setStoryTextMessage(String text) {
        // message is stored, but the tick reads the TextView directly.
        this.message = text;
        storyText.setText(message);
    }

    @Override
    public void setStoryTextColor(int color) {
        this.color = color;
        storyText.setTextColor(color);
    }

    @Override
    public void setStoryTextFont(String font) {
        this.font = font;

        Typeface custom_font = Typeface.createFromAsset(this.getAssets(), "fonts/Futura-Medium.ttf");
        Typeface custom_font2 = Typeface.createFromAsset(this.getAssets(), "fonts/Heiti SC Light.ttf");
        Typeface custom_font3 = Typeface.createFromAsset(this.getAssets(), "fonts/hero.ttf");
        Typeface custom_font4 = Typeface.createFromAsset(this.getAssets(), "fonts/Masto.ttf");
        Typeface custom_font5 = Typeface.createFromAsset(this.getAssets(), "fonts/INKFERNO.ttf");
        Typeface custom_font6 = Typeface.createFromAsset(this.getAssets(), "fonts/Streamster.ttf");
        Typeface custom_font7 = Typeface.createFromAsset(this.getAssets(), "fonts/HP-Impact.ttf");
        Typeface custom_font8 = Typeface.createFromAsset(this.getAssets(), "fonts/Boysen-Light.ttf");
        Typeface custom_font9 = Typeface.createFromAsset(this.getAssets(), "fonts/Hero_Light.ttf");
        Typeface custom_font10 = Typeface.createFromAsset(this.getAssets(), "fonts/Hovel.ttf");
        Typeface custom_font11 = Typeface.createFromAsset(this.getAssets(), "fonts/Bodoni.ttf");
        Typeface custom_font12 = Typeface.createFromAsset(this.getAssets(), "fonts/Bankay.ttf");

        if (font.equals(getString(R.string.futura_font))) {
            storyText.setTypeface(custom_font);
        } else if (font.equals(getString(R.string.heiti))) {
            storyText.setTypeface(custom_font2);
        } else if (font.equals(getString(R.string.heroMed))) {
            storyText.setTypeface(custom_font3);
        } else if (font.equals(getString(R.string.masto))) {
            storyText.setTypeface(custom_font4);
        } else if (font.equals(getString(R.string.inkferno))) {
            storyText.setTypeface(custom_font5);
        } else if (font.equals(getString(R.string.streamster))) {
            storyText.setTypeface(custom_font6);
        } else if (font.equals(getString(R.string.impact))) {
            storyText.setTypeface(custom_font7);
        } else if (font.equals(getString(R.string.boysen))) {
            storyText.setTypeface(custom_font8);
        } else if (font.equals(getString(R.string.heroLight))) {
            storyText.setTypeface(custom_font9);
        } else if (font.equals(getString(R.string.hovel))) {
            storyText.setTypeface(custom_font10);
        } else if (font.equals(getString(R.string.badoni))) {
            storyText.setTypeface(custom_font11);
        } else if (font.equals(getString(R.string.bankay))) {
            storyText.setTypeface(custom_font12);
        }


    }

    @Override
    public void setStoryTextSize(int size) {
        this.textSize = size;
        storyText.setTextSize(size);
    }

    @Override
    public void setStoryTextAlign(String align) {
        this.align= align;
        if (align.equals("centrAlign")) {
            storyText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if (align.equals("leftAlign")) {
            storyText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else if (align.equals("rightAlign")) {
            storyText.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }
    }

    /**
     * Builds the three editing pages. Each page gets the launch values, not the current ones, so a
     * page created later still starts from the original state.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return StoryTextStringFragment.newInstance(StoryTextActivity.this, oldText, preTextSize, preAlign);
                case 1:
                    return StoryTextFontFragment.newInstance(StoryTextActivity.this, preFont);
                case 2:
                    return StoryTextColorFragment.newInstance(StoryTextActivity.this, preColor);
                default:
                    // Unreachable while getCount returns 3 and positions stay between 0 and 2.
                    return null;
            }
        }

        @Override
        public int getCount() {
            return 3;
        }
    }


}
