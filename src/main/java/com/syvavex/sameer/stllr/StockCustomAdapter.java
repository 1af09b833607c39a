/*
 * Shows stock background thumbnails in a grid, loading each URL with Glide, and marks one of them
 * as chosen. A click hands the matching regular value to the delegate fragment, records the
 * clicked position and asks the delegate to refresh the list. The refresh redraws every cell, so
 * only the recorded position shows its tick.
 */
package com.syvavex.sameer.stllr;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Grid adapter for stock backgrounds: thumbUrls holds the image URLs to show, regularUrls
 * holds the values handed to delegate when one is picked. Both lists must stay the same length and
 * in the same order.
 */
public class StockCustomAdapter extends BaseAdapter {
    Context c;
    ArrayList<String> thumbUrls = new ArrayList<>();
    ArrayList<String> regularUrls = new ArrayList<>();
    BackgroundStockFragment delegate;
    /**
     * -1 means nothing is chosen yet, so no cell shows the tick until a click. It holds a
     * displayed position, not a list index.
     */
    private int selectedPosition = -1;



    public StockCustomAdapter(Context c) {
        this.c = c;

    }

    @Override
    public int getCount() {
        return thumbUrls.size();
    }

    // Items are listed in reverse order, last added first.
    @Override
    public Object getItem(int position) {
        return thumbUrls.get(thumbUrls.size() - position - 1);
    }

    public Object getItemReg(int position) {

        // Uses the same reversal as getItem so the two lists line up; with three entries, position
        // 0 reads index 2 of each.
        return regularUrls.get(regularUrls.size() - position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled cells skip inflation but still get a fresh image load, click listener and tick
        // state below, because they may have shown another position before.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(c);
            convertView = inflater.inflate(R.layout.background_gif_upload_model, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.background_gif_modelImg);
        ImageView selectedImg = convertView.findViewById(R.id.background_gif_selectedImg);

        final String url = (String) getItem(position);
        final String regData = (String) getItemReg(position);
        Glide.with(c).load(url).into(image);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delegate.saveBackgroundStockUrl(regData);
                delegate.setTickBoo();
                selectedPosition = position;
                delegate.updateListAdapter();
            }
        });


        if (position == selectedPosition) {
            selectedImg.setVisibility(View.VISIBLE);
        } else {
            selectedImg.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }


}
