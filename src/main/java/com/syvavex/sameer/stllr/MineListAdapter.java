/*
 * Binds each story key to a list row showing its name, its cover and play, edit and delete
 * buttons. Each row's values come from SharedPreferences entries named by the key plus a suffix
 * string. The cover is either a stored colour or an image file read from the app's private files,
 * depending on a stored type. Delete and edit are passed back to MainActivity through delegate,
 * and play opens CardStackActivity for that key. MainActivity replaces storyKeys directly and
 * notifies the adapter.
 */
package com.syvavex.sameer.stllr;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MineListAdapter extends BaseAdapter {

    /**
     * Story keys in stored order; with no stories it can hold a single empty string.
     */
    List<String> storyKeys;
    Context c;
    /**
     * Not set by the constructor; the owner must assign it before edit or delete is tapped.
     */
    MainActivity delegate;
    /**
     * Used for its Application to open cover files from app-private storage.
     */
    FragmentActivity activity;

    public MineListAdapter(Context c, List<String> storyKeys, FragmentActivity activity) {

        this.c = c;
        this.storyKeys = storyKeys;
        this.activity = activity;
    }

    @Override
    public int getCount() {

        return storyKeys.size();
    }

    @Override
    public Object getItem(int i) {

        return storyKeys.get(storyKeys.size() - i - 1);

    }

    @Override
    public long getItemId(int i) {

        // The row position itself serves as the id.
        return i;

    }

    @Override
    public View getView(int i, View v, ViewGroup vg) {


        // A recycled row is reused as is; only a null view is inflated fresh.
        if (v == null) {

            v = LayoutInflater.from(c).inflate(R.layout.mine_list_model, vg, false);
        }

        TextView storyNameTxt = v.findViewById(R.id.minelist_model_textview);
        ImageView storyPic = v.findViewById(R.id.minelist_model_imageView);
        ImageView playImage = v.findViewById(R.id.minelist_model_play);
        ImageView editImage = v.findViewById(R.id.minelist_model_edit);
        ImageView deleteImage = v.findViewById(R.id.minelist_model_delete);
        // The cover starts empty on the layout's grey, so no picture or colour of the previous
        // bind stays.
        storyPic.setImageDrawable(null);
        storyPic.setBackgroundResource(R.color.minelist_cover);

        SharedPreferences prefs = c.getSharedPreferences(
                c.getString(R.string.shared_preference), Context.MODE_PRIVATE);

        // Final so the click listeners below capture this row's key.
        final String finalKey = storyKeys.get(i);

        storyNameTxt.setText(prefs.getString(finalKey + c.getString(R.string.storeStoryName_shared), ""));

        // The stored type chooses how the cover is drawn; an unmatched or missing type keeps the
        // grey set above.
        String storyBgType = prefs.getString(finalKey + c.getString(R.string.storePicType_shared), "");

        if (storyBgType.equals(c.getString(R.string.value_colorBackground))) {
            // The colour is stored as the decimal text of an ARGB int, for example "-65536" for
            // opaque red. A missing value parses "" and throws NumberFormatException.
            storyPic.setBackgroundColor(Integer.parseInt(prefs.getString(finalKey + c.getString(R.string.storePicValue_shared), "")));
        } else if (storyBgType.equals(c.getString(R.string.value_uploadBackground))) {
            // openFileInput opens the file name stored for this key in app-private storage, and
            // try-with-resources closes it. A missing file is only logged and leaves the cover
            // empty. The stock and GIF branches below read their files the same way.
            try (InputStream in = activity.getApplication().openFileInput(prefs.getString(finalKey + c.getString(R.string.storePicOfflineValue_shared), ""))) {
                storyPic.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (storyBgType.equals(c.getString(R.string.value_stockBackground))) {
            try (InputStream in = activity.getApplication().openFileInput(prefs.getString(finalKey + c.getString(R.string.storePicOfflineValue_shared), ""))) {
                storyPic.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (storyBgType.equals(c.getString(R.string.value_gifBackground))) {
            try (InputStream in = activity.getApplication().openFileInput(prefs.getString(finalKey + c.getString(R.string.storePicOfflineValue_shared), ""))) {
                storyPic.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AlertDialog deleteDialogBox = new AlertDialog.Builder(c)
                        // set message, title, and icon
                        .setIcon(R.drawable.menulist_delete)
                        .setTitle("Delete Story")
                        .setMessage("Story will be deleted permanently!")

                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                // MainActivity removes the story's preference entries and then
                                // reloads the list.
                                delegate.deleteStoryInAdapter(finalKey);
                            }
                        })

                        .setNegativeButton("No", null)
                        .create();
                deleteDialogBox.setOnShowListener(new DialogInterface.OnShowListener() {

                    public void onShow(DialogInterface arg0) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            deleteDialogBox.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(c.getColor(R.color.colorAccent));
                            deleteDialogBox.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(c.getColor(R.color.colorAccent));
                        }
                    }
                });

                deleteDialogBox.show();

            }
        });

        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent playIntent = new Intent(c, CardStackActivity.class);
                // These extras tell CardStackActivity to play the stored offline story for this
                // key.
                playIntent.putExtra("line", c.getString(R.string.offline_story));

                playIntent.putExtra("fromWhere", c.getString(R.string.viewOfflineStory));

                playIntent.putExtra("uniqueKey", finalKey);
                c.startActivity(playIntent);
            }
        });

        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                delegate.editStoryInAdapter(finalKey);
            }
        });

        return v;
    }
}
