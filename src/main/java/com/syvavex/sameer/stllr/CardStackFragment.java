/*
 * Draws one story page as a card: the title with its size, color, alignment and font, over a
 * background that is either a color, an image loaded by Glide, or a bitmap decoded from the app's
 * private files. The adapter creates it through newInstance, and onCreateView then takes the list
 * and line from the host activity, which must therefore be a CardStackActivity. The background is
 * chosen by comparing the page's background type with string resources, and for images also by
 * whether line names an online or an offline story.
 */
package com.syvavex.sameer.stllr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CardStackFragment extends Fragment {


    TextView cardstackTextview;
    ImageView cardstackImageview;

    List<RecyclerData> pages = new ArrayList<>();
    /**
     * Index of this card's page in pages, read back from the arguments in onCreateView.
     */
    int position;
    String line;


    /**
     * Stores a reference to the shared list and the index, which is kept in the arguments too.
     * onCreateView reads the index back and takes the list and line from the viewer, which holds
     * the same ones, so a card the system rebuilt finds its page too.
     */
    public static Fragment newInstance(List<RecyclerData> data, int position, String line) {

        CardStackFragment fragment = new CardStackFragment();
        fragment.pages = data;
        fragment.position = position;
        fragment.line = line;
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the pager adds the returned view to the container itself.
        View view = inflater.inflate(R.layout.cardstack_model, container, false);

        cardstackTextview = view.findViewById(R.id.cardstack_design_textview);
        cardstackImageview = view.findViewById(R.id.cardstack_design_imageview);

        // A card recreated from saved state has only its arguments; the list and line are the
        // viewer's, which has rebuilt them by now.
        pages = ((CardStackActivity) getActivity()).pages;
        line = ((CardStackActivity) getActivity()).line;
        position = getArguments().getInt("position");

        // position must be a valid index into pages, or this throws before anything is
        // shown.
        cardstackTextview.setText(pages.get(position).getTitle());

        // Without a unit argument the stored size is taken in sp.
        cardstackTextview.setTextSize(pages.get(position).getTextSize());
        cardstackTextview.setTextColor(pages.get(position).getTextColor()); // setting color to top text

        // 1.Aligning Text
        // 2.Background of the card
        // 3.Font of text

        if (pages.get(position).getTextAlign().equals("centrAlign")) {
            // Any value other than the three checked leaves the alignment from the layout.
            cardstackTextview.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if (pages.get(position).getTextAlign().equals("leftAlign")) {
            cardstackTextview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else if (pages.get(position).getTextAlign().equals("rightAlign")) {
            cardstackTextview.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }


        // SETTING IMAGEVIEW ACCORDINGLY

        try {


            if (pages.get(position).getTextBackground().equals(getContext().getString(R.string.back_color) + "")) {

                // The background value is stored as a decimal color int, such as "-65536" for
                // opaque red; text that does not parse throws, and the catch below reports it.
                cardstackImageview.setBackgroundColor(Integer.parseInt(pages.get(position).getValueBackground()));


            } else if (pages.get(position).getTextBackground().equals(getContext().getString(R.string.back_gif))) {


                if (line.equals(getString(R.string.online_story))) {

                    // For GIFs both lines load the value through Glide with disk caching off, so
                    // the image is fetched again every time the card is built.
                    Glide.with(getContext()).load(pages.get(position).getValueBackground()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(cardstackImageview);

                } else if (line.equals(getString(R.string.offline_story))) {

                    Glide.with(getContext()).load(pages.get(position).getValueBackground()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(cardstackImageview);

                }


            } else if (pages.get(position).getTextBackground().equals(getContext().getString(R.string.back_stock))) {

                if (line.equals(getString(R.string.online_story))) {

                    // Online stock images load through Glide with its default caching.
                    Glide.with(getContext()).load(pages.get(position).getValueBackground()).into(cardstackImageview);

                } else if (line.equals(getString(R.string.offline_story))) {

                    // Offline images are read from the app's internal files by the name in
                    // getOfflineImgValue; a missing file throws into the catch, and data that
                    // cannot be decoded gives a null bitmap, which leaves the view empty.
                    InputStream in = getActivity().getApplication().openFileInput(pages.get(position).getOfflineImgValue());
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    cardstackImageview.setImageBitmap(bitmap);

                }

            } else if (pages.get(position).getTextBackground().equals(getContext().getString(R.string.back_upload))) {


                if (line.equals(getString(R.string.online_story))) {

                    // uploaded backgrounds are not shown for online stories

                } else if (line.equals(getString(R.string.offline_story))) {

                    InputStream in = getActivity().getApplication().openFileInput(pages.get(position).getOfflineImgValue());
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    cardstackImageview.setImageBitmap(bitmap);

                }

            }

        } catch (Exception e) {

            // Every failure in background setup is logged and shown as a toast, and the card is
            // still returned with its text.
            Log.v("CardStackActivity", "" + e);
            Toast.makeText(getContext(), "" + e, Toast.LENGTH_SHORT).show();

        }


        // All twelve typefaces are loaded from assets each time a card view is built, before one
        // is picked; this is outside the try, so a failure here is not caught in this method.
        Typeface ALL_FUTURA_MEDIUM = Typeface.createFromAsset(getContext().getAssets(), "fonts/Futura-Medium.ttf");
        Typeface ALL_HEITI= Typeface.createFromAsset(getContext().getAssets(), "fonts/Heiti SC Light.ttf");
        Typeface ALL_HEROMED = Typeface.createFromAsset(getContext().getAssets(), "fonts/hero.ttf");
        Typeface ALL_MASTO = Typeface.createFromAsset(getContext().getAssets(), "fonts/Masto.ttf");
        Typeface ALL_INKFERNO = Typeface.createFromAsset(getContext().getAssets(), "fonts/INKFERNO.ttf");
        Typeface ALL_STREAMSTER = Typeface.createFromAsset(getContext().getAssets(), "fonts/Streamster.ttf");
        Typeface ALL_IMPACT = Typeface.createFromAsset(getContext().getAssets(), "fonts/HP-Impact.ttf");
        Typeface ALL_BOYSEN = Typeface.createFromAsset(getContext(). getAssets(), "fonts/Boysen-Light.ttf");
        Typeface ALL_HERO_LIGHT = Typeface.createFromAsset(getContext(). getAssets(), "fonts/Hero_Light.ttf");
        Typeface ALL_HOVEL = Typeface.createFromAsset(getContext(). getAssets(), "fonts/Hovel.ttf");
        Typeface ALL_BADONI = Typeface.createFromAsset(getContext(). getAssets(), "fonts/Bodoni.ttf");
        Typeface ALL_BANKEY = Typeface.createFromAsset(getContext(). getAssets(), "fonts/Bankay.ttf");

        // The stored font name is compared with string resources; a name that matches none leaves
        // the layout's typeface.
        if (pages.get(position).getTextFont().equals(getContext().getString(R.string.futura_font))) {

            cardstackTextview.setTypeface(ALL_FUTURA_MEDIUM);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.heiti))) {

            cardstackTextview.setTypeface(ALL_HEITI);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.heroMed))) {

            cardstackTextview.setTypeface(ALL_HEROMED);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.masto))) {

            cardstackTextview.setTypeface(ALL_MASTO);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.inkferno))) {

            cardstackTextview.setTypeface(ALL_INKFERNO);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.streamster))) {

            cardstackTextview.setTypeface(ALL_STREAMSTER);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.impact))) {

            cardstackTextview.setTypeface(ALL_IMPACT);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.boysen))) {

            cardstackTextview.setTypeface(ALL_BOYSEN);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.heroLight))) {

            cardstackTextview.setTypeface(ALL_HERO_LIGHT);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.hovel))) {

            cardstackTextview.setTypeface(ALL_HOVEL);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.badoni))) {

            cardstackTextview.setTypeface(ALL_BADONI);

        }
        else if (pages.get(position).getTextFont().equals(getContext().getString(R.string.bankay))) {

            cardstackTextview.setTypeface(ALL_BANKEY);

        }


        return view;
    }

}
