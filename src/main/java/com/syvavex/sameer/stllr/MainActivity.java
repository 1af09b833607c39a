/*
 * Lists the user's saved stories and lets them add, edit or delete one. Story keys are kept as one
 * comma-separated string in SharedPreferences, and each key is also a prefix for that story's
 * other preference entries. MineListAdapter draws the rows and calls back into
 * deleteStoryInAdapter and editStoryInAdapter through its delegate field. fetchData re-reads the
 * key string and rebinds the list on resume, on pause and after each delete.
 */
package com.syvavex.sameer.stllr;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentReference;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ListView listView;
    MineListAdapter mineListAdapter;
    /**
     * Static field set to the most recently created instance in onCreate.
     */
    public static MainActivity mInstance;
    SharedPreferences prefs;
    private DocumentReference mDocRef;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Typeface typeface = Typeface.createFromAsset(this.getAssets(), "fonts/Montserrat-Bold.ttf");

        TextView toolbarTxt = findViewById(R.id.main_toolbarTxt);

        toolbarTxt.setTypeface(typeface);

        mInstance = this;

        ImageView addButton = findViewById(R.id.main_add);

        RelativeLayout emptyView = findViewById(R.id.main_emptyRela);

        listView = findViewById(R.id.main_listview);

        listView.setEmptyView(emptyView);

        prefs = getSharedPreferences(
                getString(R.string.shared_preference), MODE_PRIVATE);

        // With nothing stored, splitting "" yields one empty key, which fetchData treats as no
        // stories.
        List<String> storyKeys = Arrays.asList(prefs.getString(getString(R.string.myStoryKeysList),"").split(","));

        mineListAdapter = new MineListAdapter(this,storyKeys,this);

        // The constructor does not set delegate, so it must be assigned here before any row's edit
        // or delete is tapped.
        mineListAdapter.delegate = this;

        listView.setAdapter(mineListAdapter);

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    startActivity(new Intent(MainActivity.this,EditStoryActivity.class));
            }
        });

    }

    @Override
    public void onBackPressed() {
        AlertDialog myQuittingDialogBox = new AlertDialog.Builder(this)
                // set message, title, and icon
                .setIcon(R.drawable.logout)
                .setTitle(getString(R.string.app_name))
                .setMessage("Are you sure you want to exit?")

                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Sending the user to the home screen, then finishing and calling
                        // System.exit(0), ends the whole process rather than just this screen.
                        Intent startMain = new Intent(Intent.ACTION_MAIN);
                        startMain.addCategory(Intent.CATEGORY_HOME);
                        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(startMain);

                        finish();
                        System.exit(0);
                    }
                }).setNegativeButton("No", null)
                .create();

        myQuittingDialogBox.setOnShowListener(new DialogInterface.OnShowListener() {

            public void onShow(DialogInterface arg0) {
                // Context.getColor(int) exists only from API 23 (M), so older devices keep the
                // default button colours.
                if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M) {
                    myQuittingDialogBox.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getColor(R.color.colorAccent));
                    myQuittingDialogBox.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getColor(R.color.colorAccent));
                }
            }
        });

        myQuittingDialogBox.show();

    }

    // Take care if data is all deleted from preferences.
    private void fetchData(){

        // split drops trailing empty strings, so "a,b," gives [a, b], while "" gives [""].
        List<String> storyKeys = Arrays.asList(prefs.getString(getString(R.string.myStoryKeysList),"").split(","));

        if(storyKeys.size() == 1 && storyKeys.get(0).isEmpty()){

            // With a null adapter, the ListView shows the empty view set in onCreate.
            listView.setAdapter(null);
        }
        else {
            // The adapter's list is swapped directly, then the adapter is re-attached so the rows
            // rebind from the new keys.
            mineListAdapter.storyKeys = storyKeys;

            mineListAdapter.notifyDataSetChanged();
            listView.setAdapter(mineListAdapter);
            listView.invalidate();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        fetchData();
    }

    @Override
    public void onPause() {
        super.onPause();
        fetchData();
    }

    public void deleteStoryInAdapter(String uniqueKey) {

        SharedPreferences prefsStories = getSharedPreferences(getString(R.string.shared_preference),MODE_PRIVATE);

        SharedPreferences.Editor prefEditor = getSharedPreferences(
                getString(R.string.shared_preference), MODE_PRIVATE).edit();

        String previousKeys = prefsStories.getString(getString(R.string.myStoryKeysList),"");

        // Removes the key together with its trailing comma. For example, "a,b," with key "a"
        // becomes "b,".
        String newKeys = previousKeys.replaceAll(uniqueKey + ",", "");

        // The story's other entries are stored under the key plus a suffix string, and each is
        // removed here.
        prefEditor.remove(uniqueKey);

        prefEditor.remove(uniqueKey+getString(R.string.storeStoryName_shared));

        prefEditor.putString(getString(R.string.myStoryKeysList),newKeys);

        prefEditor.remove(uniqueKey + getString(R.string.storePicOfflineValue_shared));
        prefEditor.remove(uniqueKey + getString(R.string.storePicValue_shared));
        prefEditor.remove(uniqueKey + getString(R.string.storePicType_shared));
        prefEditor.remove(uniqueKey + getString(R.string.storeStoryMusicLink_shared));

        // commit writes synchronously, so the fetchData call below reads the updated key list.
        prefEditor.commit();

        fetchData();

    }

    public void editStoryInAdapter(String uniqueKey) {

        Intent editStoryIntent = new Intent(MainActivity.this,EditStoryActivity.class);
        // EditStoryActivity receives the story to edit as the "uniqueKey" extra; the add button
        // passes no key.
        editStoryIntent.putExtra("uniqueKey",uniqueKey);
        startActivity(editStoryIntent);
    }
}
