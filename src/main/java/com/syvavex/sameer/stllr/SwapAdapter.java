/*
 * Binds each RecyclerData in a list to a card with one text view and one image view. For each
 * position the title is drawn in the item's color, alignment and font. The image view is filled by
 * matching a background type string against string resources: a parsed color, a GIF or stock image
 * loaded by Glide, or an uploaded image set from its URI. Font names are matched against twelve
 * string resources, each tied to a font file in the assets folder. The list is held by reference,
 * so reordering it from outside changes what later binds show.
 */
package com.syvavex.sameer.stllr;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class SwapAdapter extends RecyclerView.Adapter<SwapAdapter.SwapObjectViewHolder> {

    private Context mCtx;
    /**
     * The caller's list itself, not a copy; getItemCount and every bind read it directly.
     */
    private ArrayList<RecyclerData> swapList;

    public SwapAdapter(Context mCtx, ArrayList<RecyclerData> swapList) {
        this.mCtx = mCtx;
        this.swapList = swapList;
    }

    @Override
    public SwapObjectViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the card is not attached here; RecyclerView attaches it
        // later.
        View view = LayoutInflater.from(mCtx).inflate(R.layout.swap_model, null);
        return new SwapObjectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SwapObjectViewHolder swapObjectViewHolder, int i) {

        swapObjectViewHolder.swapModelTxt.setText(swapList.get(i).getTitle());
        swapObjectViewHolder.swapModelTxt.setTextColor(swapList.get(i).getTextColor());

        //To set Alignment

        if (swapList.get(i).getTextAlign().equals("centrAlign")) {
            swapObjectViewHolder.swapModelTxt.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        } else if (swapList.get(i).getTextAlign().equals("leftAlign")) {
            // Start and end follow the text direction, so leftAlign sits on the right in a
            // right-to-left layout.
            swapObjectViewHolder.swapModelTxt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        } else if (swapList.get(i).getTextAlign().equals("rightAlign")) {
            swapObjectViewHolder.swapModelTxt.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);
        }

        //Set Background on the image view
        try {
            // For a color background the value is a decimal int string; for example "-1" parses to
            // 0xFFFFFFFF, opaque white. A non-number throws NumberFormatException, caught below.
            if (swapList.get(i).getTextBackground().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.back_color))) {
                swapObjectViewHolder.swapModelImg.setBackgroundColor(Integer.parseInt(swapList.get(i).getValueBackground()));
                // A recycled holder may still show the image of the page it held before.
                swapObjectViewHolder.swapModelImg.setImageDrawable(null);
            } else if (swapList.get(i).getTextBackground().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.back_gif))) {
                // DiskCacheStrategy.NONE keeps Glide from writing this GIF to its disk cache, so a
                // reload not served from memory goes back to the source; stock images keep Glide's
                // default caching.
                Glide.with(swapObjectViewHolder.itemView.getContext()).load(swapList.get(i).getValueBackground())
                        .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                        .into(swapObjectViewHolder.swapModelImg);
            } else if (swapList.get(i).getTextBackground().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.back_stock))) {
                Glide.with(swapObjectViewHolder.itemView.getContext()).load(swapList.get(i).getValueBackground())
                        .into(swapObjectViewHolder.swapModelImg);
            } else if (swapList.get(i).getTextBackground().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.back_upload))) {
                // Uploaded backgrounds are stored as a URI string and set directly on the view
                // without Glide.
                swapObjectViewHolder.swapModelImg.setImageURI(Uri.parse(swapList.get(i).getValueBackground()));
            }
        } catch (Exception e) {
            // An exception thrown while choosing or setting the background shows as a short toast
            // with the exception text, and binding goes on to the font.
            Toast.makeText(swapObjectViewHolder.itemView.getContext(), "" + e, Toast.LENGTH_SHORT).show();
        }

        //Set fonts on text view
        //All fonts assigned
        Typeface futura = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Futura-Medium.ttf");
        Typeface heiti = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Heiti SC Light.ttf");
        Typeface heroMed = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/hero.ttf");
        Typeface masto = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Masto.ttf");
        Typeface inkferno = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/INKFERNO.ttf");
        Typeface streamster = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Streamster.ttf");
        Typeface impact = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/HP-Impact.ttf");
        Typeface boysen = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Boysen-Light.ttf");
        Typeface heroLight = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Hero_Light.ttf");
        Typeface hovel = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Hovel.ttf");
        Typeface bodoni = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Bodoni.ttf");
        Typeface bankay = Typeface.createFromAsset(swapObjectViewHolder.itemView.getContext().getAssets(), "fonts/Bankay.ttf");

        // Each branch compares the stored font name with a string resource; a name matching none
        // of them keeps the typeface the view already had.
        if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.futura_font))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(futura);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.heiti))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(heiti);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.heroMed))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(heroMed);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.masto))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(masto);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.inkferno))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(inkferno);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.streamster))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(streamster);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.impact))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(impact);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.boysen))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(boysen);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.heroLight))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(heroLight);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.hovel))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(hovel);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.badoni))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(bodoni);
        } else if (swapList.get(i).getTextFont().equals(swapObjectViewHolder.itemView.getContext().getString(R.string.bankay))) {
            swapObjectViewHolder.swapModelTxt.setTypeface(bankay);
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list, so it changes only if the list's size does.
        return swapList.size();
    }

    /**
     * Looks up the text and image views once per inflated card, so each bind reuses them.
     */
    class SwapObjectViewHolder extends RecyclerView.ViewHolder {

        TextView swapModelTxt;
        ImageView swapModelImg;

        public SwapObjectViewHolder(View itemView) {
            super(itemView);
            swapModelImg = itemView.findViewById(R.id.swap_model_imageview);
            swapModelTxt = itemView.findViewById(R.id.swap_model_textview);
        }
    }
}
