/*
 * Searches GIFs through the Giphy search endpoint and fills a grid with the original-size URLs of
 * up to 24 results. A search click shows a loading dialog, clears the URL list and sends the
 * request asynchronously. The response callback parses the URLs, hands the list to
 * GifCustomAdapter, refreshes the grid and dismisses the dialog. The adapter holds this fragment
 * as its delegate, and the methods at the end pass a chosen URL and an armed tick on to the host
 * through TextBackgroundInterface.
 */
package com.syvavex.sameer.stllr;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BackgroundGifFragment extends Fragment {
    Button searchBtn;
    GridView gv;
    GifCustomAdapter adapter;
    TextBackgroundInterface context;



    public BackgroundGifFragment() {
        // Required empty public constructor
    }

    public static BackgroundGifFragment newInstance(TextBackgroundInterface context) {
        BackgroundGifFragment fragment = new BackgroundGifFragment();
        fragment.context=context;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (TextBackgroundInterface) getActivity();
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_background_gif, container, false);
        // Initialization runs again on every view creation, always with the application context.
        AndroidNetworking.initialize(rootView.getContext().getApplicationContext());

        //Initilizing all the fields from the fragment
        searchBtn=rootView.findViewById(R.id.background_gif_searchBtn);
        final EditText searchEdit=rootView.findViewById(R.id.background_gif_edittext);
        Typeface myFont = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/Futura-Medium.ttf");
        searchEdit.setTypeface(myFont);
        gv=rootView.findViewById(R.id.background_gif_gridView);
        adapter = new GifCustomAdapter(rootView.getContext());
        // Gives the adapter a reference back to this fragment for the methods at the end of the
        // class.
        adapter.delegate=this;
        gv.setAdapter(adapter);



        //Creating a dialog for the the loading screen
        final Dialog loadDialog = new Dialog(rootView.getContext());
        loadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loadDialog.setContentView(R.layout.loading_one);
        loadDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Back dismisses the dialog; returning true consumes every key, so none reaches the
        // dialog's default key handling.
        loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) { loadDialog.dismiss(); }
                return true;
            }
        });
        LottieAnimationView animationView = loadDialog.findViewById(R.id.loading_one);
        animationView.setAnimation("blueline.json");
        animationView.playAnimation();
        animationView.loop(true);
        Window window = loadDialog.getWindow();
        // Not-touchable lets touches pass through to the screen behind, and dimming is cleared so
        // the grid stays visible while loading.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);





        searchBtn.setOnClickListener(new View.OnClickListener() {
            // Belongs to the click listener, so one list lives as long as the view and is reused
            // by every search.
            ArrayList<String> gifUrls = new ArrayList<>();
            @Override
            public void onClick(android.view.View v) {
                // Only an empty query is refused; whitespace-only text is sent as typed.
                if(!searchEdit.getText().toString().equals("") && !searchEdit.getText().toString().isEmpty()){
                    loadDialog.show();
                    // Emptied before the request so new results never mix with a previous search.
                    gifUrls.clear();

                    // Asks for 25 results; the loop below reads only the first 24.
                    AndroidNetworking.get("https://api.giphy.com/v1/gifs/search")
                            .addQueryParameter("api_key","YOUR_GIPHY_API_KEY")
                            .addQueryParameter("q",searchEdit.getText().toString())
                            .addQueryParameter("limit","25")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    try {

                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                                        // Reads indices 0 to 23. With fewer results, get(i) throws
                                        // JSONException at the first missing index (as does a
                                        // missing "images", "original" or "url" key), the toast
                                        // shows, and URLs read before it are kept; e.g. 10 results
                                        // give 10 URLs.
                                        for(int i=0;i<24;i++){
                                            JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                            jsonObject2=jsonObject2.getJSONObject("images");
                                            jsonObject2=jsonObject2.getJSONObject("original");
                                            String url = jsonObject2.getString("url");
                                            // The list was cleared before the request, so
                                            // inserting at i appends.
                                            gifUrls.add(i,url);
                                        }
                                    }
                                    catch (JSONException e) { Toast.makeText(rootView.getContext(),"We don't have much GIF in that category",Toast.LENGTH_SHORT).show(); }
                                    finally {
                                        // Runs after success and after a parse failure alike, so
                                        // the grid shows whatever was read. The adapter receives
                                        // this same list object, so the next search's clear() also
                                        // empties the adapter's list.
                                        adapter.gifUrls=gifUrls;
                                        adapter.notifyDataSetChanged();
                                        gv.invalidate();
                                        loadDialog.dismiss();
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    // A failed request shows only a toast; the adapter is not
                                    // notified.
                                    loadDialog.dismiss();
                                    Toast.makeText(rootView.getContext(),"anError",Toast.LENGTH_SHORT).show();
                                }
                            });
                }else{
                    Toast.makeText(getContext(),"Enter something to search!",Toast.LENGTH_SHORT).show();
                }

            }
        });

        return rootView;
    }


    //Interface Communications :  FRAGMENT -> ACTIVITY
    public void updateListAdapter() { adapter.notifyDataSetChanged();}
    /**
     * Passes the chosen GIF URL to the host as the background value.
     */
    public void saveBackgroundGifUrl(String url) { context.setTextBackgroundValue(url); }
    /**
     * Arms the host's tick button so the current value can be returned.
     */
    public void setTickBoo() { context.setTickBoo(true); }

}
