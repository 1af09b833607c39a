/*
 * Lets the user build or edit a story made of pages shown in a horizontal, snapping RecyclerView,
 * then saves it to SharedPreferences and opens CardStackActivity to view it. When the launching
 * intent has a "uniqueKey" extra, the name, music link and page list stored under that key are
 * loaded and the story is edited in place. Otherwise a new random key is made and one default page
 * is added. Child screens send back edited text, backgrounds, a reordered list or a music link
 * through onActivityResult. Saving runs on a worker thread: it turns stock and uploaded
 * backgrounds into private image files, then writes the Gson JSON of myList plus the name, music
 * link and picture keys under the story key.
 */
package com.syvavex.sameer.stllr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Random;

/**
 * Implements RemoveClickListner so that OnRemoveClick can remove a page by its zero-based index.
 */
public class EditStoryActivity extends AppCompatActivity implements RemoveClickListner {
    private RecyclerView mRecyclerView;
    private RecyclerAdapter mRecyclerAdapter;
    EditText storyName;
    ImageView close,music,swap,add,delete,play;
    /**
     * Index of the page the snap helper last centred. It is updated only when scrolling stops, and
     * the delete button uses it as the page to remove.
     */
    int snapPosition = 0;
    Dialog loadDialog;
    /**
     * Cleared while a save is running so that repeated taps on play do not start a second save. It
     * is set back only when the story name check fails.
     */
    boolean playClickBoo = true;
    /**
     * Pages of the story. This list object is given to RecyclerAdapter, serialized by saveShared,
     * and passed to SwapActivity and CardStackActivity.
     */
    ArrayList<RecyclerData> myList = new ArrayList<>();
    String title= "", musicLink = "";
    /**
     * True when an existing story was loaded from the intent key. In that case saving does not
     * append the key to the story key list again, and no starter page is added.
     */
    boolean editReq;
    /**
     * Prefix for all of this story's SharedPreferences keys: the JSON page list is stored under
     * the prefix alone, and every other value under the prefix plus a suffix string.
     */
    String sharedSaltStore;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_story);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        storyName = findViewById(R.id.edit_storyNameEditTxt);
        close = findViewById(R.id.edit_closeImg);

        music = findViewById(R.id.edit_musicImg);
        swap = findViewById(R.id.edit_swapImg);
        add = findViewById(R.id.edit_addImg);
        delete = findViewById(R.id.edit_deleteImg);
        play = findViewById(R.id.edit_playImg);

        Bundle extras = getIntent().getExtras();
        if(extras != null){
            // The stored story's name and music link live under the key plus suffix strings, and
            // its pages live under the key itself.
            sharedSaltStore = extras.getString("uniqueKey");
            SharedPreferences shared = getSharedPreferences(getString(R.string.shared_preference), MODE_PRIVATE);
            storyName.setText(shared.getString(sharedSaltStore+getString(R.string.storeStoryName_shared),""));
            musicLink = shared.getString(sharedSaltStore+getString(R.string.storeStoryMusicLink_shared),"");
            myList = retrieveShared(sharedSaltStore);
            if(storyName.getText().toString().isEmpty() || storyName.getText().toString().equals("")){
                Toast.makeText(EditStoryActivity.this,"Enter story name",Toast.LENGTH_SHORT).show();
                return;
            }
            editReq = true;
        }else {
            // A new story gets a fresh 18-character random key, so its entries are kept apart from
            // those of earlier stories.
            sharedSaltStore = getSaltString();
            editReq = false;
        }

        mRecyclerView = findViewById(R.id.edit_story_recycler_view);
        mRecyclerAdapter = new RecyclerAdapter(myList, this, editReq, this);

        CenterZoomLayoutManager linearLayoutManager = new CenterZoomLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setNestedScrollingEnabled(false);

        // LinearSnapHelper settles each fling on the page nearest the centre, and the scroll
        // listener below reads that page.
        final SnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(mRecyclerView);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mRecyclerAdapter);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // The position is read only once scrolling is idle, when the snapped view is
                // final. For example, with pages 0 to 4 and page 2 centred, snapPosition becomes
                // 2.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centerView = snapHelper.findSnapView(linearLayoutManager);
                    snapPosition = linearLayoutManager.getPosition(centerView);
                }
            }
        });


        // Transparent, title-less loading dialog that plays a looping Lottie animation while a
        // save runs.
        loadDialog = new Dialog(this);
        loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setContentView(R.layout.loading_one);
        loadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        loadDialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key the dialog receives, and back only dismisses
                // the dialog.
                if(keyCode == KeyEvent.KEYCODE_BACK){
                    loadDialog.dismiss();
                }
                return true;
            }
        });

        final LottieAnimationView animateOne = loadDialog.findViewById(R.id.loading_one);
        animateOne.setAnimation("blueline.json");
        animateOne.playAnimation();
        animateOne.loop(true);

        // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the activity, and clearing
        // FLAG_DIM_BEHIND leaves the screen undimmed behind it.
        loadDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        loadDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A story must keep at least one page, so delete is refused when only one page
                // remains.
                if(myList.size()==1){
                    Toast.makeText(EditStoryActivity.this,"At least one page required",Toast.LENGTH_SHORT).show();
                    return;
                }
                new AlertDialog.Builder(EditStoryActivity.this)
                        .setIcon(R.drawable.delete_icon)
                        .setTitle("Remove Page")
                        .setMessage("Delete this page")
                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                OnRemoveClick(snapPosition);
                                // snapPosition is zero-based, so the toast adds one: removing
                                // index 2 reports "Page 3 Removed".
                                Toast.makeText(EditStoryActivity.this,"Page "+(snapPosition+1)+" Removed",Toast.LENGTH_SHORT).show();
                                // Removing the last page shows the one before it without any scroll.
                                if(snapPosition == myList.size()) snapPosition--;
                            }})
                        .setNegativeButton("No", null).show();
            }
        });

        // TextView Fonts
        Typeface storyAuthorFont = Typeface.createFromAsset(this.getAssets(), "fonts/Futura-Medium.ttf");
        storyName.setTypeface(storyAuthorFont);
        // Array of colors for random background
        final int[] colors = {0xFFFF972E, 0xFFFF458B, 0xFF5D86FF, 0xFFA974FF, 0xFFFF455D, 0xFFFF5D5D, 0xFFFF972E, 0xFFEE74FF};

        //random background for create post
        if(!editReq) {
            // A new story starts with one editable page: white text of size 30, centred, on a
            // random colour. An edited story already has its pages from storage.
            title = "Tap to edit";
            RecyclerData dataObject = new RecyclerData();
            dataObject.setTitle(title);
            dataObject.setTextSize(30);
            dataObject.setTextFont(getString(R.string.masto));
            dataObject.setTextAlign("centrAlign");
            dataObject.setTextColor(Color.WHITE);
            dataObject.setTextBackground(getString(R.string.back_color));
            // nextInt(colors.length) returns an index from 0 to 7, so any entry of the array can
            // be picked.
            dataObject.setValueBackground("" + colors[new Random().nextInt(colors.length)]);
            dataObject.setOfflineImgValue("");
            mRecyclerAdapter.notifyData(dataObject);
        }

        // Appends a page with the same defaults as the starter page, then smooth-scrolls to the
        // last index of myList.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //random background for create post
                title = "Tap to edit";
                RecyclerData dataObject1 = new RecyclerData();
                dataObject1.setTitle(title);
                dataObject1.setTextSize(30);
                dataObject1.setTextFont(getString(R.string.masto));
                dataObject1.setTextAlign("centrAlign");
                dataObject1.setTextColor(Color.WHITE);
                dataObject1.setTextBackground(getString(R.string.back_color));
                dataObject1.setValueBackground("" + colors[new Random().nextInt(colors.length)]);
                dataObject1.setOfflineImgValue("");
                mRecyclerAdapter.notifyData(dataObject1);
                Toast.makeText(EditStoryActivity.this, "Page Added!", Toast.LENGTH_SHORT).show();
                mRecyclerView.smoothScrollToPosition(myList.size()-1);
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves without saving, so nothing is written to SharedPreferences.
                finish();
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while an earlier save is still running.
                if(!playClickBoo) return;
                playClickBoo = false;
                loadDialog.show();
                // A story name is required. The loader is closed and the guard is reset so the
                // user can try again.
                if(storyName.getText().toString().isEmpty() || storyName.getText().toString().equals("")){
                    loadDialog.dismiss();
                    Toast.makeText(EditStoryActivity.this,"Enter story name",Toast.LENGTH_SHORT).show();
                    playClickBoo = true;
                }else{
                    // Saving also writes images to private files, so the list passed on below
                    // already carries the offline file names. It downloads stock images, so it
                    // runs off the main thread and the loader keeps drawing.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            final boolean saved = saveShared(sharedSaltStore);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Runs only after a successful save. The list, which now
                                    // carries offline file names, and the music link are handed to
                                    // CardStackActivity, and this screen finishes so it leaves the
                                    // back stack.
                                    if(saved){
                                        Intent viewShared = new Intent(EditStoryActivity.this, CardStackActivity.class);
                                        viewShared.putExtra("line", getString(R.string.offline_story));
                                        viewShared.putExtra("fromWhere", getString(R.string.editStoryActivity));
                                        viewShared.putExtra("editMusicLink",musicLink);
                                        viewShared.putParcelableArrayListExtra(RecyclerData.TYPE,myList);

                                        startActivity(viewShared);
                                        loadDialog.dismiss();
                                        finish();
                                    }
                                }
                            });
                        }
                    }).start();
                }
            }
        });

        swap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SwapActivity receives the list as a Serializable inside a Bundle. The reordered
                // list comes back under the same keys with request code 4532.
                Intent i = new Intent(EditStoryActivity.this,SwapActivity.class);

                Bundle b = new Bundle();
                b.putSerializable("SWAPOBJECTS",myList);

                i.putExtra("BUNDLE", b);
                startActivityForResult(i,4532);
            }
        });

        music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MusicActivity sends the chosen link back under request code 5465.
                Intent i = new Intent(EditStoryActivity.this, MusicActivity.class);
                startActivityForResult(i,5465);
            }
        });
    }

    /**
     * Prepares image files for the pages, then writes the whole story under the given key in one
     * commit and returns true.
     */
    public boolean saveShared(String sharedSaltStore){
        boolean saved = false;
        final String PREFS_NAME = getString(R.string.shared_preference);
        SharedPreferences preferences = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        //Store file name for multiple image same post
        for(int i=0; i<myList.size(); i++) {
            if (myList.get(i).getTextBackground().equals(getString(R.string.value_stockBackground))) {
                myList.get(i).setOfflineImgValue(getFileLocation(i));
            }else if(myList.get(i).getTextBackground().equals(getString(R.string.value_uploadBackground))){
                try {
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), Uri.parse(myList.get(i).getValueBackground()));
                    myList.get(i).setOfflineImgValue(SaveImageToStorage(bitmap,getSaltString()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        String json = gson.toJson(myList);
        SharedPreferences sharedNow = getSharedPreferences(getString(R.string.shared_preference), MODE_PRIVATE);
        // Comma-separated list of all story keys. A new key is appended with a trailing comma, so
        // "K1," becomes "K1,K2,".
        String existingList = sharedNow.getString(getString(R.string.myStoryKeysList),"");

        // The first page whose background is neither a colour nor a GIF supplies the story's
        // picture keys: its offline file, its source value and its type. The loop stops at that
        // page.
        for(int i=0; i<myList.size();i++){
            if(myList.get(i).getTextBackground().equals(getString(R.string.value_colorBackground))
                    || myList.get(i).getTextBackground().equals(getString(R.string.value_gifBackground))){

            }else{
                saved = true;
                editor.putString(sharedSaltStore+getString(R.string.storePicOfflineValue_shared), myList.get(i).getOfflineImgValue());
                editor.putString(sharedSaltStore+getString(R.string.storePicValue_shared), myList.get(i).getValueBackground());
                editor.putString(sharedSaltStore+getString(R.string.storePicType_shared), myList.get(i).getTextBackground());
                break;
            }
        }

        if(saved){
            editor.putString(sharedSaltStore, json);
            editor.putString(sharedSaltStore+getString(R.string.storeStoryName_shared), storyName.getText().toString());
            editor.putString(sharedSaltStore+getString(R.string.storeStoryMusicLink_shared), musicLink);
            if(!editReq){
                editor.putString(getString(R.string.myStoryKeysList),existingList+sharedSaltStore+",");
            }
            // commit writes synchronously on the save thread.
            editor.commit();
        }else{
            // No page has a picture background, so a fixed stock image URL fills the picture keys,
            // and a private copy of that image is saved for them.
            editor.putString(sharedSaltStore + getString(R.string.storePicOfflineValue_shared), getDefaultFileLocation("https://images.unsplash.com/photo-1530561569040-adfa59925dff?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=1051&q=80"));
            editor.putString(sharedSaltStore + getString(R.string.storePicValue_shared), "https://images.unsplash.com/photo-1530561569040-adfa59925dff?ixlib=rb-1.2.1&ixid=eyJhcHBfaWQiOjEyMDd9&auto=format&fit=crop&w=1051&q=80");
            editor.putString(sharedSaltStore + getString(R.string.storePicType_shared), getString(R.string.back_stock));
            editor.putString(sharedSaltStore, json);
            editor.putString(sharedSaltStore + getString(R.string.storeStoryName_shared), storyName.getText().toString());
            editor.putString(sharedSaltStore + getString(R.string.storeStoryMusicLink_shared), musicLink);
            if(!editReq){
                editor.putString(getString(R.string.myStoryKeysList),existingList+sharedSaltStore+",");
            }
            editor.commit();
            saved = true;
        }
        // Both branches set saved to true before this point.
        return saved;
    }

    /**
     * Turns the background of page i into a private JPEG file and returns the file's name, or null
     * on failure. It blocks the calling thread until the task returns its Bitmap.
     */
    public String getFileLocation(int i){
        String getLocationImage = "";
        final MyAsync myAsync = new MyAsync(myList.get(i).getValueBackground()) {
            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                LinearLayout ll = new LinearLayout(EditStoryActivity.this.getApplicationContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(250, 250);
                ll.setLayoutParams(params);
                ll.setGravity(Gravity.CENTER);

                ImageView photo = new ImageView(EditStoryActivity.this.getApplicationContext());
                photo.setLayoutParams(new AbsListView.LayoutParams(220, 220));
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setImageBitmap(result);
                ll.addView(photo);
            }
        };
        myAsync.execute();

        try {
            // get() waits for the task's Bitmap. A failed task, or a null Bitmap reaching
            // compress, throws and lands in the catch, so the method returns null.
            Bitmap bitmap = myAsync.get();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The image is JPEG-encoded at quality 100 and decoded again, and SaveImageToStorage
            // then encodes it once more.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            getLocationImage = SaveImageToStorage(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length), getSaltString());
            if(getLocationImage != null){ return getLocationImage; }
        } catch (Exception e) {
            toastOnMainThread(e);
        }
        return null;
    }

    /**
     * Same steps as getFileLocation, but for a given URL instead of a page's background.
     */
    public String getDefaultFileLocation(String url){
        String getLocationImage = "";
        final MyAsync myAsync = new MyAsync(url) {
            @Override
            protected void onPostExecute(Bitmap result) {
                super.onPostExecute(result);
                LinearLayout ll = new LinearLayout(EditStoryActivity.this.getApplicationContext());
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(250, 250);
                ll.setLayoutParams(params);
                ll.setGravity(Gravity.CENTER);

                ImageView photo = new ImageView(EditStoryActivity.this.getApplicationContext());
                photo.setLayoutParams(new AbsListView.LayoutParams(220, 220));
                photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                photo.setImageBitmap(result);
                ll.addView(photo);
            }
        };
        myAsync.execute();

        try {
            Bitmap bitmap = myAsync.get();
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            getLocationImage = SaveImageToStorage(BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length), getSaltString());
            if(getLocationImage != null){ return getLocationImage; }
        } catch (Exception e) {
            toastOnMainThread(e);
        }
        return null;
    }

    /**
     * Encodes the Bitmap as a JPEG at quality 100 into an app-private file named unique_key,
     * replacing any file with that name. Returns the name, or shows a toast and returns null if
     * encoding or writing fails, for example when the Bitmap is null.
     */
    public String SaveImageToStorage(Bitmap finalBitmap, String unique_key){
        String fileName = unique_key;
        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            byte[] byteArray = stream.toByteArray();

            // try-with-resources closes the file stream even when write throws.
            try (FileOutputStream fos = openFileOutput(fileName, Context.MODE_PRIVATE)) {
                fos.write(byteArray);
            }
        }catch (Exception e){
            toastOnMainThread(e);
            fileName = null;
        }
        return fileName;
    }

    /**
     * Shows the error in a Toast on the main thread, since saving runs on a thread of its own.
     */
    private void toastOnMainThread(final Exception e) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(EditStoryActivity.this, ""+e, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void OnRemoveClick(int position) {
        // Delegates to the adapter's removeIndex with the zero-based page index.
        mRecyclerAdapter.removeIndex(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Text edits: the returned extras set the title and style, while the background is copied
        // from the current page at "position", which is sent as a decimal index string. The
        // offline value is cleared so the next save sets it again for stock and uploaded
        // backgrounds.
        if (requestCode == 1234) {
            if(resultCode == RESULT_OK){

                RecyclerData dataObject1 = new RecyclerData();
                dataObject1.setTitle(data.getStringExtra("text"));
                // textSize falls back to 30 and textColor to white when the result does not
                // contain them.
                dataObject1.setTextSize(data.getIntExtra("textSize", 30));
                dataObject1.setTextAlign(data.getStringExtra("textAlign"));
                dataObject1.setTextFont(data.getStringExtra("textFont"));
                dataObject1.setTextColor(data.getIntExtra("textColor", Color.WHITE));
                dataObject1.setTextBackground(myList.get(Integer.parseInt(data.getStringExtra("position"))).getTextBackground());
                dataObject1.setValueBackground(myList.get(Integer.parseInt(data.getStringExtra("position"))).getValueBackground());
                dataObject1.setOfflineImgValue("");

                mRecyclerAdapter.update(Integer.parseInt(data.getStringExtra("position")),dataObject1);
            }
        }else if(requestCode == 5678){
            if(resultCode == RESULT_OK){

                // Background edits: the text and style are copied from the page at "position", and
                // the returned "value" and "background" replace its background.
                RecyclerData dataObject1 = new RecyclerData();
                dataObject1.setTitle(myList.get(Integer.parseInt(data.getStringExtra("position"))).getTitle());
                dataObject1.setTextSize(myList.get(Integer.parseInt(data.getStringExtra("position"))).getTextSize());
                dataObject1.setTextAlign(myList.get(Integer.parseInt(data.getStringExtra("position"))).getTextAlign());
                dataObject1.setTextFont(myList.get(Integer.parseInt(data.getStringExtra("position"))).getTextFont());
                dataObject1.setTextColor(myList.get(Integer.parseInt(data.getStringExtra("position"))).getTextColor());
                dataObject1.setValueBackground(data.getStringExtra("value"));
                dataObject1.setTextBackground(data.getStringExtra("background"));
                dataObject1.setOfflineImgValue("");

                mRecyclerAdapter.update(Integer.parseInt(data.getStringExtra("position")),dataObject1);
            }
        }else if(requestCode == 4532){
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getBundleExtra("BUNDLE");
                // The list from SwapActivity replaces myList, so later saves and deletes use the
                // new order, and the adapter receives the same list.
                myList = (ArrayList<RecyclerData>) b.getSerializable("SWAPOBJECTS");
                mRecyclerAdapter.replace(myList);
            }
        }else if(requestCode == 5465){
            if (resultCode == Activity.RESULT_OK) {
                Bundle b = data.getBundleExtra("BUNDLE");
                // The link is only kept in the field; the next save writes it and passes it to
                // CardStackActivity.
                musicLink = b.getString("musicLink");
            }
        }
    }

    /**
     * Builds an 18-character key from 36 uppercase letters and digits. nextFloat is in [0, 1), so
     * the index runs from 0 to 35; for example, 0.5 gives index 18, the letter S.
     */
    protected String getSaltString() {
        String SALTCHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuilder salt = new StringBuilder();
        Random rnd = new Random();
        while (salt.length() < 18) { // length of the random string.
            int index = (int) (rnd.nextFloat() * SALTCHARS.length());
            salt.append(SALTCHARS.charAt(index));
        }
        return salt.toString();
    }

    /**
     * Parses the Gson JSON stored under the given key back into the page list.
     */
    public ArrayList<RecyclerData> retrieveShared(String mysharedSaltStore) {
        SharedPreferences prefs = getSharedPreferences(getString(R.string.shared_preference), MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(mysharedSaltStore, "");
        Type type = new TypeToken<Collection<RecyclerData>>(){}.getType();
        Collection<RecyclerData> storedPages = gson.fromJson(json, type);
        Log.v("enum", storedPages+"");
        return (ArrayList<RecyclerData>) storedPages;
    }
}
