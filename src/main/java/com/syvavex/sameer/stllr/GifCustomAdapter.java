/*
 * Shows a list of GIF URLs in reverse order of gifUrls, loads each one with Glide without disk
 * caching, and marks the tapped item with a tick. A tap passes the URL to the delegate fragment,
 * records the tapped position, and then calls the delegate's setTickBoo and updateListAdapter.
 */
package com.syvavex.sameer.stllr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class GifCustomAdapter extends BaseAdapter {

    /**
     * URLs in the order they were added; getItem reads them from the end.
     */
    ArrayList<String> gifUrls = new ArrayList<String>();
    Context context;
    /**
     * Must be set before any tap, because the click handler calls it directly.
     */
    BackgroundGifFragment delegate;
    /**
     * Display position of the ticked item; -1 means no item is ticked.
     */
    private int selectedPosition = -1;

    public GifCustomAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return gifUrls.size();
    }  // size of list

    @Override
    public Object getItem(int position) {         // Get item according to position
        // Reverses the order: with 5 URLs, position 0 gives index 4 and position 4 gives index 0.
        return gifUrls.get(gifUrls.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the display position, not the index in gifUrls.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.background_gif_upload_model, parent, false);
        }

        final ImageView modelImage = convertView.findViewById(R.id.background_gif_modelImg);
        final ImageView selectedImage = convertView.findViewById(R.id.background_gif_selectedImg);

        final String url = (String) getItem(position);

        // DiskCacheStrategy.NONE keeps Glide from writing these images to its disk cache.
        Glide.with(context)
                .load(url)
                .apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE))
                .into(modelImage);

        modelImage.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                delegate.saveBackgroundGifUrl(url);
                delegate.setTickBoo();
                selectedPosition = position;
                delegate.updateListAdapter();
            }
        });

        // Both branches set the visibility because a recycled row may still show the tick of an
        // earlier position. INVISIBLE keeps the tick's space in the layout.
        if(position == selectedPosition){
            selectedImage.setVisibility(View.VISIBLE);
        }else{
            selectedImage.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
