/*
 * Shows twelve text samples, each drawn in its own font loaded from the app's assets, and reports
 * the font the user taps to the host through StoryTextInterface.setStoryTextFont. newInstance
 * stores the starting font name in the arguments, and onCreateView reads it back to put the oval
 * highlight on the matching sample. Each tap first sends the font's string resource through
 * saveStoryFont, then moves the highlight to the tapped sample and removes it from the other
 * eleven. The highlight lives only in the views, so a rebuilt view starts again from preFont, not
 * from the last tap.
 */
package com.syvavex.sameer.stllr;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class StoryTextFontFragment extends Fragment {
    /**
     * Receives every font choice: the host activity.
     */
    StoryTextInterface context;
    /**
     * One view per font sample, bound in onCreateView. Every click listener touches all twelve, so
     * adding or removing a font means editing the field list, the lookup, the typeface setup, the
     * preFont check and every listener.
     */
    TextView futura,heiti,heroMedium,masto,inkferno,stream,impact,boysen,heroLight,hovel,bankay,badoni;
    /**
     * Font name read from the arguments in onCreateView. It is compared with string resources to
     * choose the sample highlighted at start.
     */
    String preFont;
    /**
     * Create this fragment through this factory. preFont goes into the arguments, which the system
     * keeps when it rebuilds the fragment; onCreateView relies on it not being null.
     */
    public static StoryTextFontFragment newInstance(StoryTextInterface context,String preFont) {
        StoryTextFontFragment f = new StoryTextFontFragment();
        // Holds the receiver until onCreateView replaces it with the host activity. The cast there
        // throws ClassCastException if the activity does not implement StoryTextInterface.
        f.context = context;
        Bundle args = new Bundle();
        args.putString("preFont", preFont);
        // The key written here must match the one read in onCreateView.
        f.setArguments(args);
        return f;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (StoryTextInterface) getActivity();
        // getArguments() is null if the fragment was built without newInstance or setArguments,
        // and the lookup then throws.
        preFont = getArguments().getString("preFont");

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_storytext_font, container, false);
        // Each id must exist in fragment_storytext_font, or the field stays null and the
        // setTypeface call below throws.
        futura = view.findViewById(R.id.storytextFont_futura_font) ;
        heiti = view.findViewById(R.id.storytextFont_heiti_font);
        heroMedium = view.findViewById(R.id.storytextFont_heroMedium_font);
        masto = view.findViewById(R.id.storytextFont_masto_font);
        inkferno = view.findViewById(R.id.storytextFont_inkferno_font);
        stream = view.findViewById(R.id.storytextFont_stream_font);
        impact = view.findViewById(R.id.storytextFont_impact_font);
        boysen = view.findViewById(R.id.storytextFont_boysen_font);
        heroLight = view.findViewById(R.id.storytextFont_heroLight_font);
        hovel = view.findViewById(R.id.storytextFont_hovel_font);
        badoni = view.findViewById(R.id.storytextFont_badoni_font);
        bankay = view.findViewById(R.id.storytextFont_bankay_font);


        // Asset paths must match the files under assets/fonts exactly, including the space in the
        // Heiti name. A missing file makes createFromAsset throw, and all twelve faces are loaded
        // again every time the view is rebuilt.
        Typeface futuraTf = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Futura-Medium.ttf");
        Typeface heitiF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Heiti SC Light.ttf");
        Typeface heroMediumF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/hero.ttf");
        Typeface mastoF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Masto.ttf");
        Typeface inkfernoF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/INKFERNO.ttf");
        Typeface streamF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Streamster.ttf");
        Typeface impactF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/HP-Impact.ttf");
        Typeface boysenF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Boysen-Light.ttf");
        Typeface heroLightF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Hero_Light.ttf");
        Typeface hovelF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Hovel.ttf");
        Typeface badoniF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Bodoni.ttf");
        Typeface bankayF = Typeface.createFromAsset(view.getContext().getAssets(),"fonts/Bankay.ttf");

        // Each sample renders in its own face, so the list itself previews the fonts.
        futura.setTypeface(futuraTf);
        heiti.setTypeface(heitiF);
        heroMedium.setTypeface(heroMediumF);
        masto.setTypeface(mastoF);
        inkferno.setTypeface(inkfernoF);
        stream.setTypeface(streamF);
        impact.setTypeface(impactF);
        boysen.setTypeface(boysenF);
        heroLight.setTypeface(heroLightF);
        hovel.setTypeface(hovelF);
        badoni.setTypeface(badoniF);
        bankay.setTypeface(bankayF);

        // The first match wins, and at most one sample is highlighted. If preFont matches no
        // resource, none is highlighted until a tap. Example: when preFont equals
        // getString(R.string.masto), only masto gets the oval. The listeners pass these same
        // resources to saveStoryFont, so a value they sent, if given back as preFont, highlights
        // the same sample.
        if (preFont.equals(getString(R.string.futura_font))){

            // Context.getDrawable exists only from API level 21.
            futura.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.heiti))){
            heiti.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.heroMed))){
            heroMedium.setBackground(getContext().getDrawable(R.drawable.oval_font));

        }else if (preFont.equals(getString(R.string.masto))){
            masto.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.inkferno))){
            inkferno.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.streamster))){
            stream.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.impact))){
            impact.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.boysen))){
            boysen.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.heroLight))){
            heroLight.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.hovel))){
            hovel.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.badoni))){
            badoni.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }else if (preFont.equals(getString(R.string.bankay))){
            bankay.setBackground(getContext().getDrawable(R.drawable.oval_font));
        }
        // All twelve listeners follow one pattern: report the font, highlight the tapped sample,
        // then reset the other eleven. The set each one resets must name every other view, or two
        // ovals can show at once.
        futura.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host is told before the highlight changes. If setStoryTextFont throws, the
                // highlight stays on the previous sample.
                saveStoryFont(getContext().getString(R.string.futura_font));
                // A fresh drawable is fetched per tap, so no drawable instance is shared between
                // views.
                futura.setBackground(getContext().getDrawable(R.drawable.oval_font));
                // This reset and the ten after it clear the oval left by an earlier tap or by the
                // preFont check. Which sample had it is not tracked, so all the others are reset.
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for heiti: it reports R.string.heiti and resets everything else, including
        // futura.
        heiti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.heiti));
                heiti.setBackground(getContext().getDrawable(R.drawable.oval_font));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });

        // Same steps for heroMedium with R.string.heroMed, the resource the preFont check also
        // uses for this sample.
        heroMedium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.heroMed));
                heroMedium.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for masto with R.string.masto.
        masto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.masto));
                masto.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for inkferno with R.string.inkferno.
        inkferno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.inkferno));
                inkferno.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // The stream sample reports R.string.streamster, the same resource the preFont check
        // matches for it.
        stream.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.streamster));
                stream.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for impact with R.string.impact.
        impact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.impact));
                impact.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for boysen with R.string.boysen.
        boysen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.boysen));
                boysen.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for heroLight with R.string.heroLight.
        heroLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.heroLight));
                heroLight.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // Same steps for hovel with R.string.hovel.
        hovel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.hovel));
                hovel.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));
            }
        });
        // The badoni sample reports R.string.badoni and resets the other eleven, stream and bankay
        // included.
        badoni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.badoni));

                badoni.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));
                bankay.setBackground(Drawable.createFromPath("#00000000"));

            }
        });
        // Last of the twelve listeners. It reports R.string.bankay and resets the other eleven.
        bankay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryFont(getContext().getString(R.string.bankay));
                bankay.setBackground(getContext().getDrawable(R.drawable.oval_font));
                heiti.setBackground(Drawable.createFromPath("#00000000"));
                futura.setBackground(Drawable.createFromPath("#00000000"));
                masto.setBackground(Drawable.createFromPath("#00000000"));
                inkferno.setBackground(Drawable.createFromPath("#00000000"));
                heroMedium.setBackground(Drawable.createFromPath("#00000000"));
                impact.setBackground(Drawable.createFromPath("#00000000"));
                boysen.setBackground(Drawable.createFromPath("#00000000"));
                heroLight.setBackground(Drawable.createFromPath("#00000000"));
                hovel.setBackground(Drawable.createFromPath("#00000000"));
                badoni.setBackground(Drawable.createFromPath("#00000000"));
                stream.setBackground(Drawable.createFromPath("#00000000"));

            }
        });
        // Listeners capture the fields, so they act on the views of the latest onCreateView call.
        return view;
    }
    /**
     * The single path from the fragment to the host. It throws NullPointerException if context was
     * never set, for example when it is called on an instance made without newInstance and before
     * onCreateView.
     */
    public void saveStoryFont(String font){
        // The string passed is the resource value, not an asset path. Mapping it to a typeface is
        // left to the receiver.
        context.setStoryTextFont(font);

    }
}
