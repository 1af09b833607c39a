/*
 * Binds a list of RecyclerData story pages to rows inflated from edit_story_model. Each row shows
 * the page text with its stored size, colour, alignment and font over a background that is a
 * colour, a Glide-loaded gif, a stock image or an uploaded image. Each row also has a rotate
 * button that fans out edit buttons; these launch StoryTextActivity or BackgroundActivity with the
 * row position, using one request code for text edits and another for background edits. The flag
 * once is set in onCreateViewHolder and consumed by the next bind. The list-mutating methods
 * change the shared list and then redraw every row.
 */
package com.syvavex.sameer.stllr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Each row's view holder is an inner class, so its click handlers read myList directly, and always
 * see the list's current contents.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerItemViewHolder>  {
    /**
     * The constructor stores the caller's list reference, so adds, removes and sets made here also
     * change the caller's list, until replace swaps in another one.
     */
    private ArrayList<RecyclerData> myList;
    private RemoveClickListner mListner;
    /**
     * When true, the next bind after each holder creation tries the saved offline image files
     * before the stored background values.
     */
    boolean editReq;
    Context context;
    /**
     * Records the position of the most recent bind.
     */
    int mLastPosition=0;

    /**
     * Copied from editReq on every holder creation and cleared at the end of the next bind, so the
     * offline path runs at most once per creation.
     */
    boolean once=false;
    /**
     * Reassigned by every new holder's constructor, so the adapter keeps only the cache built by
     * the last holder created.
     */
    LruCache<String, Bitmap> mMemoryCache;

    public RecyclerAdapter(ArrayList<RecyclerData> myList, RemoveClickListner listner, boolean editReq, Context context) {
        this.myList = myList;
        this.editReq = editReq;
        this.context=context;
        mListner = listner;
    }

    @Override
    public RecyclerItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_story_model, parent, false);
        RecyclerItemViewHolder pvh = new RecyclerItemViewHolder(view);
        pvh.mainBackgroundImg.setImageDrawable(null);


        // The new holder's first bind will see once set to editReq and take the offline-file
        // branch when it is true.
        once= editReq;
        return pvh;
    }

    @Override
    public void onBindViewHolder(RecyclerItemViewHolder holder, int position) {
        // Position is logged as a string on every bind, including rebinds after
        // notifyDataSetChanged.
        Log.v("POS",""+position);

        holder.mainStoryTV.setText(myList.get(position).getTitle());
        // The stored text size is passed in the TextView's default unit, scaled pixels, which
        // matches the sp value the click handlers compute and send to the editor.
        holder.mainStoryTV.setTextSize(myList.get(position).getTextSize());
        holder.mainStoryTV.setTextColor(myList.get(position).getTextColor());

        // Holders are reused across positions, so the previous row's bitmap is cleared before this
        // row's background is chosen.
        holder.mainBackgroundImg.setImageBitmap(null);

        // Alignment is matched against fixed literal keys. A value matching none of the three
        // keeps whatever alignment the reused TextView last had.
        if(myList.get(position).getTextAlign().equals("centrAlign"))
        {
            holder.mainStoryTV.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

        }else if(myList.get(position).getTextAlign().equals("leftAlign"))
        {
            holder.mainStoryTV.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
        }else if(myList.get(position).getTextAlign().equals("rightAlign"))
        {
            holder.mainStoryTV.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_END);

        }

        // First bind after an edit request: stock and uploaded backgrounds come from saved offline
        // files, and the stored values below are loaded only if that fails
        boolean offlineShown = false;
        if(once==true)
        {
            try
            {

                // Background types are compared with string resources. For a colour, the value
                // must be a decimal int string; non-numeric text throws NumberFormatException,
                // which the catch turns into a Toast.
                if(myList.get(position).getTextBackground().equals(""+context.getString(R.string.back_color)))
                {
                    holder.mainBackgroundImg.setBackgroundColor(Integer.parseInt(myList.get(position).getValueBackground()));
                }else if(myList.get(position).getTextBackground().equals(context.getString(R.string.back_gif)))
                {

                    // DiskCacheStrategy.NONE makes Glide fetch the gif again on every bind instead
                    // of reading it from its disk cache.
                    Glide.with(context).load(myList.get(position).getValueBackground()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.mainBackgroundImg);

                }else if(myList.get(position).getTextBackground().equals(context.getString(R.string.back_stock)))
                {

                    // Opens a file by name in the app's private storage. A missing file throws,
                    // and the catch shows the exception text in a Toast instead of crashing the
                    // bind; the stored value is then loaded below.
                    InputStream offlineImg = context.openFileInput(myList.get(position).getOfflineImgValue());
                    // The stream is closed only after decoding succeeds. If decodeStream throws,
                    // the catch below runs and the stream stays open.
                    Bitmap bitmap = BitmapFactory.decodeStream(offlineImg);
                    offlineImg.close();
                    holder.mainBackgroundImg.setImageBitmap(bitmap);
                }
                else if(myList.get(position).getTextBackground().equals(context.getString(R.string.back_upload)))
                {

                    // Uploaded backgrounds are read the same way as stock ones, from a private
                    // file named by getOfflineImgValue, not from the stored URI.
                    InputStream offlineImg = context.openFileInput(myList.get(position).getOfflineImgValue());
                    Bitmap bitmap = BitmapFactory.decodeStream(offlineImg);
                    offlineImg.close();
                    holder.mainBackgroundImg.setImageBitmap(bitmap);


                }
                // This runs only if no branch above threw. It is also reached by the colour and
                // gif branches and by a type that matches none, so all of these skip the second
                // chain.
                offlineShown = true;
            }
            catch (Exception e)
            {
                Toast.makeText(context, ""+e, Toast.LENGTH_SHORT).show();
            }
            // This is cleared whether or not the offline load succeeded, so binds caused by
            // scrolling or by notifyDataSetChanged use the stored values below.
            once=false;

        }

        // This is the normal path. Stock images are loaded by Glide from the stored value, and
        // uploaded images are set straight from the stored URI string.
        if(!offlineShown) try
        {

            if(myList.get(position).getTextBackground().equals(""+holder.itemView.getContext().getString(R.string.back_color)))
            {
                holder.mainBackgroundImg.setBackgroundColor(Integer.parseInt(myList.get(position).getValueBackground()));
            }else if(myList.get(position).getTextBackground().equals(holder.itemView.getContext().getString(R.string.back_gif)))
            {

                Glide.with(holder.itemView.getContext()).load(myList.get(position).getValueBackground()).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(holder.mainBackgroundImg);

            }else if(myList.get(position).getTextBackground().equals(holder.itemView.getContext().getString(R.string.back_stock)))
            {

                // Unlike the gif branch, this load keeps Glide's default disk caching.
                Glide.with(holder.itemView.getContext()).load(myList.get(position).getValueBackground()).into(holder.mainBackgroundImg);

            }
            else if(myList.get(position).getTextBackground().equals(holder.itemView.getContext().getString(R.string.back_upload)))
            {

                // setImageURI decodes on the calling thread. A URI that cannot be read does not
                // throw here, so no Toast appears for it.
                holder.mainBackgroundImg.setImageURI(Uri.parse(myList.get(position).getValueBackground()));
                Log.v("POS","setting");
            }

        }catch (Exception e)
        {
            Toast.makeText(holder.itemView.getContext(), ""+e, Toast.LENGTH_SHORT).show();
        }

        //TextFontSetting
        Typeface typeface1 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Futura-Medium.ttf" );
        // All twelve typefaces are created from assets on every bind, although at most one is
        // applied. The file names must match files under assets/fonts exactly, including the space
        // in the Heiti name.
        Typeface typeface2 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Heiti SC Light.ttf" );
        Typeface typeface3 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/hero.ttf" );
        Typeface typeface4 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Masto.ttf" );
        Typeface typeface5 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/INKFERNO.ttf" );
        Typeface typeface6 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Streamster.ttf" );
        Typeface typeface7 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/HP-Impact.ttf" );
        Typeface typeface8 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Boysen-Light.ttf" );
        Typeface typeface9 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Hero_Light.ttf" );
        Typeface typeface10 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Hovel.ttf" );
        Typeface typeface11 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Bodoni.ttf" );
        Typeface typeface12 =  Typeface.createFromAsset( holder.itemView.getContext().getAssets(), "fonts/Bankay.ttf" );

        // Each stored font name is compared with a string resource. If no name matches, the
        // TextView keeps the typeface from the last bind, or Masto from the holder constructor.
        if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.futura_font)))
        {
            holder.mainStoryTV.setTypeface(typeface1);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.heiti)))
        {
            holder.mainStoryTV.setTypeface(typeface2);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.heroMed)))
        {
            holder.mainStoryTV.setTypeface(typeface3);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.masto)))
        {
            holder.mainStoryTV.setTypeface(typeface4);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.inkferno)))
        {
            holder.mainStoryTV.setTypeface(typeface5);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.streamster)))
        {
            holder.mainStoryTV.setTypeface(typeface6);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.impact)))
        {
            holder.mainStoryTV.setTypeface(typeface7);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.boysen)))
        {
            holder.mainStoryTV.setTypeface(typeface8);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.heroLight)))
        {
            holder.mainStoryTV.setTypeface(typeface9);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.hovel)))
        {
            holder.mainStoryTV.setTypeface(typeface10);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.badoni)))
        {
            holder.mainStoryTV.setTypeface(typeface11);
        }else if(myList.get(position).getTextFont().equals(holder.itemView.getContext().getString(R.string.bankay)))
        {
            holder.mainStoryTV.setTypeface(typeface12);
        }


        // The value is written after the background and font are set, so it holds the position of
        // the last bind that finished without an uncaught exception.
        mLastPosition=position;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, but binding would still fail if RecyclerView asked for a
        // row.
        return myList != null ? myList.size() : 0;
    }

    /**
     * Appends the item to the end of the list and redraws every row, not only the new one.
     */
    public void notifyData(RecyclerData data) {
        myList.add(data);
        notifyDataSetChanged();
    }

    public void removeIndex(int i)
    {
        // An index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList before any
        // redraw. With remove(int), later items shift down one position.
        myList.remove(i);
        notifyDataSetChanged();
    }
    public void update(int i,RecyclerData data)
    {
        // set replaces the item in place, so the positions of the other rows do not change.
        myList.set(i,data);
        notifyDataSetChanged();
    }
    public void replace(ArrayList<RecyclerData> newData)
    {
        // The adapter keeps the new reference, so later changes through this adapter go to
        // newData, not to the list given to the constructor.
        myList=newData;
        notifyDataSetChanged();
    }

    public class RecyclerItemViewHolder extends RecyclerView.ViewHolder    {

        // load the main animations
        Animation fabOpen = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.fab_open);
        /**
         * These field initializers run after super(itemView), so itemView is already set when the
         * animations load. Each holder loads its own copies.
         */
        Animation fabClose = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.fab_close);
        Animation fabRClock = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate_clockwise);
        Animation fabRAntiClock = AnimationUtils.loadAnimation(itemView.getContext(), R.anim.rotate_anticlockwise);



        TextView mainStoryTV;
        ImageView mainBackgroundImg;
        boolean isOpen = false;

        /**
         * The rotate button toggles the menu. The other seven buttons are the menu items that
         * closeMenu and openMenu animate and enable or disable.
         */
        ImageView rotate, cam,gif,youtube,docs,write,font,dot;

        public RecyclerItemViewHolder(View itemView) {
            super(itemView);

            rotate = itemView.findViewById(R.id.edit_rotate);
            cam = itemView.findViewById(R.id.edit_camera);
            gif = itemView.findViewById(R.id.edit_gif);
            youtube = itemView.findViewById(R.id.edit_youtube);
            docs = itemView.findViewById(R.id.edit_docs);
            write = itemView.findViewById(R.id.edit_write);
            font = itemView.findViewById(R.id.edit_font);
            dot = itemView.findViewById(R.id.edit_dot);

            // bitmap cache sized to an eighth of the maximum heap
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Worked example: a 256 MB heap gives maxMemory = 262144 KB, so cacheSize = 32768 KB.
            final int cacheSize = maxMemory / 8;
            // A 1080x1920 ARGB_8888 bitmap has 8294400 bytes and so counts as 8100 KB. About four
            // of them fit before the least recently used one is evicted.
            mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
                @Override
                protected int sizeOf(String key, Bitmap bitmap) {
                    // The cache size will be measured in kilobytes rather than
                    // number of items.
                    return bitmap.getByteCount() / 1024;
                }
            };

            mainBackgroundImg = itemView.findViewById(R.id.main_story_backgroundImg);
            mainStoryTV = itemView.findViewById(R.id.main_story_textView);

            Typeface typeface =  Typeface.createFromAsset( itemView.getContext().getAssets(), "fonts/Masto.ttf" );
            // Masto is the starting typeface, before onBindViewHolder applies the page's stored
            // font.
            mainStoryTV.setTypeface(typeface);


            mainStoryTV.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // getTextSize returns pixels, and dividing by scaledDensity turns it back into
                    // sp. For example, 48 px at scaledDensity 3.0 gives 16 sp. The int cast later
                    // truncates, so 16.9 sp is sent as 16.
                    float px = mainStoryTV.getTextSize();
                    float scaledDensity = itemView.getContext().getResources().getDisplayMetrics().scaledDensity;
                    final float textsp = px/scaledDensity;


                    Intent intent = new Intent(itemView.getContext(),StoryTextActivity.class);
                    Bundle b=new Bundle();
                    // The position is read when the click happens and sent as a string. The same
                    // index is used to read myList just below, so it must still be inside the
                    // list.
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",0);
                    b.putInt("textSize",(int)textsp);
                    b.putString("textAlign", myList.get(getPosition()).textAlign);

                    b.putString("textFont", myList.get(getPosition()).textFont);
                    b.putInt("textColor", myList.get(getPosition()).textColor);
                    // The editor gets the text currently shown, not a field of the RecyclerData
                    // item.
                    b.putString("oldText", mainStoryTV.getText().toString());

                    intent.putExtras(b);
                    // The menu is collapsed before leaving, so isOpen is false when the user comes
                    // back. The cast below requires the row to have been inflated with an Activity
                    // context, otherwise it throws ClassCastException.
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,1234);

                }
            });

            //for Animated buttons

            rotate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isOpen is the only record of the menu state. Each tap switches it, and the
                    // matching animation plays.
                    if (isOpen)
                    {
                        closeMenu();

                    } else {

                        openMenu();
                    }
                }
            });
            // Sends the same extras and fragNum 0 as tapping the text itself, so both open the
            // editor on the same first page.
            write.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    float px = mainStoryTV.getTextSize();
                    float scaledDensity = itemView.getContext().getResources().getDisplayMetrics().scaledDensity;
                    final float textsp = px/scaledDensity;


                    Intent intent = new Intent(itemView.getContext(),StoryTextActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",0);
                    b.putInt("textSize",(int)textsp);
                    b.putString("textAlign", myList.get(getPosition()).textAlign);

                    b.putString("textFont", myList.get(getPosition()).textFont);
                    b.putInt("textColor", myList.get(getPosition()).textColor);
                    b.putString("oldText", mainStoryTV.getText().toString());
                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,1234);

                }
            });
            font.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    float px = mainStoryTV.getTextSize();
                    float scaledDensity = itemView.getContext().getResources().getDisplayMetrics().scaledDensity;
                    final float textsp = px/scaledDensity;


                    Intent intent = new Intent(itemView.getContext(),StoryTextActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    // fragNum picks the editor page: 0 for text, 1 for font, 2 for the dot button.
                    // All three use request code 1234.
                    b.putInt("fragNum",1);
                    b.putInt("textSize",(int) textsp);
                    b.putString("textAlign", myList.get(getPosition()).textAlign);

                    b.putString("textFont", myList.get(getPosition()).textFont);
                    b.putInt("textColor", myList.get(getPosition()).textColor);
                    b.putString("oldText", mainStoryTV.getText().toString());

                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,1234);
                }
            });
            dot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    float px = mainStoryTV.getTextSize();
                    float scaledDensity = itemView.getContext().getResources().getDisplayMetrics().scaledDensity;
                    final float textsp = px/scaledDensity;


                    Intent intent = new Intent(itemView.getContext(),StoryTextActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",2);
                    b.putInt("textSize",(int) textsp);
                    b.putString("textAlign", myList.get(getPosition()).textAlign);

                    b.putString("textFont", myList.get(getPosition()).textFont);
                    b.putInt("textColor", myList.get(getPosition()).textColor);
                    b.putString("oldText", mainStoryTV.getText().toString());

                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,1234);

                }

            });
            cam.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Background edits carry only the position and fragNum: 0 for camera, 1 for
                    // docs, 2 for gif, 3 for youtube. All four use request code 5678, which keeps
                    // their results apart from the text edits' 1234.
                    Intent intent = new Intent(itemView.getContext(),BackgroundActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",0);

                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,5678);
                }
            });
            docs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(itemView.getContext(),BackgroundActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",1);

                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,5678);
                }
            });
            gif.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(itemView.getContext(),BackgroundActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",2);

                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,5678);
                }
            });
            youtube.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(itemView.getContext(),BackgroundActivity.class);
                    Bundle b=new Bundle();
                    b.putString("position",""+getPosition());
                    b.putInt("fragNum",3);

                    intent.putExtras(b);
                    closeMenu();
                    ((Activity)itemView.getContext()).startActivityForResult(intent,5678);
                }
            });

        }

        /**
         * Tween animations change only how the buttons are drawn, not their real state, so each
         * button's clickability is switched off here as well. Otherwise a button hidden by
         * fab_close would still respond to touches.
         */
        public void closeMenu()
        {
            cam.startAnimation(fabClose);
            gif.startAnimation(fabClose);
            youtube.startAnimation(fabClose);
            docs.startAnimation(fabClose);
            write.startAnimation(fabClose);
            font.startAnimation(fabClose);
            dot.startAnimation(fabClose);

            // The rotate button turns anticlockwise when the menu closes and clockwise in
            // openMenu, so its turn shows the menu state.
            rotate.startAnimation(fabRAntiClock);
            cam.setClickable(false);
            gif.setClickable(false);
            youtube.setClickable(false);
            docs.setClickable(false);
            write.setClickable(false);
            font.setClickable(false);
            dot.setClickable(false);
            isOpen = false;
        }
        /**
         * This mirrors closeMenu: it plays fab_open on the seven menu buttons, makes them
         * clickable and sets isOpen, which the rotate handler reads on its next tap.
         */
        public void openMenu()
        {
            cam.startAnimation(fabOpen);
            gif.startAnimation(fabOpen);
            youtube.startAnimation(fabOpen);
            docs.startAnimation(fabOpen);
            write.startAnimation(fabOpen);
            font.startAnimation(fabOpen);
            dot.startAnimation(fabOpen);

            rotate.startAnimation(fabRClock);
            cam.setClickable(true);
            gif.setClickable(true);
            youtube.setClickable(true);
            docs.setClickable(true);
            write.setClickable(true);
            font.setClickable(true);
            dot.setClickable(true);
            isOpen = true;
        }
    }


}
