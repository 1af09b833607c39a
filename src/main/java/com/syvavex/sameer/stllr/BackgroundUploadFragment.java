/*
 * Lets the user pick an image with the system document picker, shows it, and reports its content
 * URI to the host as the background value. The add button starts the picker with REQUEST_CODE, and
 * the result reaches onActivityResult through the host activity. That method keeps a persistable
 * read grant on the URI and then arms the host's tick, or disarms it on failure.
 */
package com.syvavex.sameer.stllr;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

public class BackgroundUploadFragment extends Fragment {
    /**
     * Tags the picker request so onActivityResult handles only its own result.
     */
    public static final int REQUEST_CODE = 3443;
    Uri imgUri;
    ImageView uploadImg,addImg;
    TextBackgroundInterface context;



    public BackgroundUploadFragment() { }


    public static BackgroundUploadFragment newInstance(TextBackgroundInterface context) {
        BackgroundUploadFragment fragment = new BackgroundUploadFragment();
        fragment.context=context;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (TextBackgroundInterface) getActivity();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_background_upload, container, false);

        uploadImg=rootView.findViewById(R.id.background_upload_imageView);
        addImg=rootView.findViewById(R.id.background_upload_add);

        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnBrowse_Click();
            }
        });



        return rootView;
    }


    public void btnBrowse_Click() {
        // ACTION_OPEN_DOCUMENT yields a document URI whose read permission can be made
        // persistable; createChooser wraps the intent with the "Select image" title.
        Intent intent= new Intent(Intent.ACTION_OPEN_DOCUMENT, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(Intent.createChooser(intent, "Select image"), REQUEST_CODE);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI changes nothing,
        // including the tick state.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {

                // Get the Uri of data
                imgUri = data.getData();
                try {
                    // Setting image on image view from the Uri
                    uploadImg.setImageURI(imgUri);
                    // Keeps the right to read the picked document after the app restarts.
                    getContext().getContentResolver().takePersistableUriPermission(imgUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // Sent as the URI's string form, the value the host later returns as "value".
                    saveBackgroundUploadUrl(imgUri+"");
                    setTickBoo();

                }
                catch (Exception e) {
                    // Any failure in the steps above, such as a refused permission grant, shows
                    // the exception text and disarms the tick; the image view may already show the
                    // picture.
                    Toast.makeText(getContext(),e+"",Toast.LENGTH_SHORT).show();
                    setTickBooFalse();
                }
            }
        }
    }




    //Interface Communications :  FRAGMENT -> ACTIVITY
    public void saveBackgroundUploadUrl(String url) { context.setTextBackgroundValue(url); }
    public void setTickBoo() { context.setTickBoo(true); }
    /**
     * Disarms the tick, so pressing it shows the "select again" toast instead of returning a
     * result.
     */
    public void setTickBooFalse() { context.setTickBoo(false); }

}
