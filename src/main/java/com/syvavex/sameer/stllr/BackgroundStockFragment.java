/*
 * Searches photos through the Unsplash search endpoint and fills a grid with up to 30 results,
 * keeping a thumbnail URL and a regular-size URL for each. A search click shows a loading dialog,
 * clears both lists and sends the request asynchronously. The response callback fills the lists in
 * step, hands both to StockCustomAdapter, refreshes the grid and dismisses the dialog. The adapter
 * holds this fragment as its delegate, and the methods at the end pass a chosen URL and an armed
 * tick on to the host through TextBackgroundInterface.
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

public class BackgroundStockFragment extends Fragment {
    Button searchBtn;
    GridView gv;
    private int selectedPosition=-1;
    StockCustomAdapter adapter;
    TextBackgroundInterface context;



    public BackgroundStockFragment() { }


    public static BackgroundStockFragment newInstance(TextBackgroundInterface context) {
        BackgroundStockFragment fragment = new BackgroundStockFragment();
        fragment.context=context;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (TextBackgroundInterface) getActivity();
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_background_stock, container, false);
        // Initialization runs again on every view creation, always with the application context.
        AndroidNetworking.initialize(rootView.getContext().getApplicationContext());

        searchBtn=rootView.findViewById(R.id.background_stock_searchBtn);
        final EditText searchEdit=rootView.findViewById(R.id.background_stock_edittext);
        Typeface myFont = Typeface.createFromAsset(rootView.getContext().getAssets(), "fonts/Futura-Medium.ttf");
        searchEdit.setTypeface(myFont);
        gv=rootView.findViewById(R.id.background_stock_gridView);
        adapter = new StockCustomAdapter(rootView.getContext());
        // Gives the adapter a reference back to this fragment for the methods at the end of the
        // class.
        adapter.delegate=this;
        gv.setAdapter(adapter);


        //Initialize loading dialog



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
            // Parallel lists owned by the click listener and reused by every search: index i in
            // both belongs to the same photo.
            ArrayList<String> thumbUrls = new ArrayList<>();
            ArrayList<String> regularUrls = new ArrayList<>();
            @Override
            public void onClick(android.view.View v) {
                // Only an empty query is refused; whitespace-only text is sent as typed.
                if(!searchEdit.getText().toString().equals("") && !searchEdit.getText().toString().isEmpty()){

                    loadDialog.show();

                    //Emptying the ArrayLists so they can hold the new search results
                    thumbUrls.clear();
                    regularUrls.clear();




                    // Asks for 31 results per page; the loop below reads only the first 30.
                    AndroidNetworking.get("https://api.unsplash.com/search/photos/")
                            .addQueryParameter("client_id","YOUR_UNSPLASH_CLIENT_ID")
                            .addQueryParameter("query",searchEdit.getText().toString())
                            .addQueryParameter("per_page","31")
                            .build()
                            .getAsString(new StringRequestListener() {
                                @Override
                                public void onResponse(String response) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(response);
                                        JSONArray jsonArray = jsonObject.getJSONArray("results");

                                        // Reads indices 0 to 29. With fewer results, get(i) throws
                                        // JSONException at the first missing index, the toast
                                        // shows, and pairs read before it are kept; e.g. 12
                                        // results give 12 pairs. Both URLs are read before either
                                        // is added, so a missing key never leaves the lists with
                                        // different lengths.
                                        for(int i=0;i<30;i++){
                                            JSONObject jsonObject2 = new JSONObject(jsonArray.get(i).toString());
                                            jsonObject2 = jsonObject2.getJSONObject("urls");
                                            String url = jsonObject2.getString("thumb");
                                            String urlReal = jsonObject2.getString("regular");
                                            // Both lists were cleared before the request, so
                                            // inserting at i appends and indices stay matched.
                                            thumbUrls.add(i,url);
                                            regularUrls.add(i,urlReal);
                                        }
                                    }catch (JSONException e){
                                        Toast.makeText(rootView.getContext(),"We don't have much images in this category!",Toast.LENGTH_SHORT).show();
                                    }
                                    finally{
                                        // Runs after success and after a parse failure alike. The
                                        // adapter receives these same list objects, so the next
                                        // search's clear() also empties the adapter's lists.
                                        adapter.thumbUrls=thumbUrls;
                                        adapter.regularUrls=regularUrls;
                                        adapter.notifyDataSetChanged();
                                        gv.invalidate();
                                        loadDialog.dismiss();
                                    }
                                }
                                @Override
                                public void onError(ANError anError) {
                                    // handle error
                                    loadDialog.dismiss();
                                    // A failed request shows only a toast; the adapter is not
                                    // notified.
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
    public void saveBackgroundStockUrl(String url) { context.setTextBackgroundValue(url); }
    /**
     * Lets the adapter's delegate side trigger a grid refresh.
     */
    public void updateListAdapter() { adapter.notifyDataSetChanged();}
    /**
     * Arms the host's tick button so the current value can be returned.
     */
    public void setTickBoo() { context.setTickBoo(true); }

}
