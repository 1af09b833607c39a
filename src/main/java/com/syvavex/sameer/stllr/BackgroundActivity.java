/*
 * Hosts a four-page tab pager where the user picks a text background by stock photo search, color,
 * GIF search or uploaded image, then returns the choice to the caller as an activity result. Each
 * page fragment reports back through TextBackgroundInterface: setTextBackgroundValue stores the
 * chosen value and setTickBoo(true) arms the tick button. Any page movement disarms the tick
 * again. So the tick returns a result only when the value was picked on the page now shown, and
 * the result's type label comes from that page's index.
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
import android.widget.Toast;

public class BackgroundActivity extends AppCompatActivity implements TextBackgroundInterface{
    TextView actionBarText;
    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;
    private ImageView tickFloat,closeImg;
    /**
     * Last value passed in by a page fragment through setTextBackgroundValue; stays null until one
     * does.
     */
    private String valueBack;
    /**
     * True only between a fragment reporting a selection and the next page movement; gates the
     * tick button.
     */
    boolean tickBoo=false;
    /**
     * Caller's "position" extra, echoed back unchanged in the result intent.
     */
    private String pos;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background);

        // The launching intent must carry extras with a "position" string and a "fragNum" int
        // (read further down); getExtras() is dereferenced directly.
        pos=getIntent().getExtras().getString("position");

        // Create the adapter that will return a fragment for each of the four
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container_backgroundMedia);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs_background);
        actionBarText = findViewById(R.id.background_actionBarText);
        closeImg=findViewById(R.id.background_close);
        tickFloat=findViewById(R.id.floating_tick_backgroundMedia);


        Typeface myFontActionbar = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        actionBarText.setTypeface(myFontActionbar);


        //Setting close touch Listener
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // These two listeners keep tabs and pages in step both ways: swiping selects the matching
        // tab, and tapping a tab moves the pager.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(mViewPager));
        // Opens on the page the caller asked for; e.g. fragNum 2 shows the GIF page, per the
        // adapter's order.
        mViewPager.setCurrentItem(getIntent().getExtras().getInt("fragNum"));


        // setOnPageChangeListener sets a separate single listener, so the tab-sync listener added
        // above still runs. Every callback clears tickBoo, so even a partial drag forces a new
        // pick, keeping valueBack and the current page's type label in agreement.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                tickBoo=false;
            }

            @Override
            public void onPageSelected(int position) {
                tickBoo=false;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                tickBoo=false;
            }
        });


        tickFloat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fresh selection the tick only shows a toast and the activity stays
                // open.
                if(tickBoo){
                    Intent returnIntent = new Intent();
                    returnIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    returnIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    returnIntent.putExtra("position",pos);

                    // The type label follows the page index in the adapter's order (0 stock, 1
                    // color, 2 gif, 3 upload); any other index leaves "background" unset.
                    switch (mViewPager.getCurrentItem()){
                        case 0:{returnIntent.putExtra("background",getString(R.string.back_stock));}break;
                        case 1:{returnIntent.putExtra("background",getString(R.string.back_color));}break;
                        case 2:{returnIntent.putExtra("background",getString(R.string.back_gif));}break;
                        case 3:{returnIntent.putExtra("background",getString(R.string.back_upload));}break;
                        default:{}break;
                    }
                    returnIntent.putExtra("value",valueBack);
                    setResult(RESULT_OK, returnIntent);
                    finish();
                }
                else{
                    Toast.makeText(BackgroundActivity.this,"Page scrolled! Select background again",Toast.LENGTH_SHORT).show();
                }
            }
        });

    }






    /**
     * Called by page fragments; overwrites any earlier value, whichever page sent it.
     */
    @Override public void setTextBackgroundValue(String textBackgroundValue) {valueBack=textBackgroundValue;}

    @Override
    public void setTickBoo(boolean boo) {
        tickBoo=boo;
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Calling super lets the support activity pass results on to its fragments, which is how
        // BackgroundUploadFragment receives the picked image.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment for the page exists yet in the
         * fragment manager; each new fragment gets this activity as its receiver.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position){
                case 0: return BackgroundStockFragment.newInstance(BackgroundActivity.this);
                case 1: return BackgroundColorFragment.newInstance(BackgroundActivity.this);
                case 2: return BackgroundGifFragment.newInstance(BackgroundActivity.this);
                case 3: return BackgroundUploadFragment.newInstance(BackgroundActivity.this);
            }
            // Not reached for positions 0 to 3, the only ones getCount allows.
            return null;
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }
    }
}
