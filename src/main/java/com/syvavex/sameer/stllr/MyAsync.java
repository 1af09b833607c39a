package com.syvavex.sameer.stllr;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the image at the given URL in the background; the result is the decoded Bitmap, or
 * null when the download or decoding fails.
 */
public class MyAsync extends AsyncTask<Void, Void, Bitmap> {

    String url;

    public MyAsync(String url) {
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... voids) {
        try {
            // A malformed URL, refused connection or timeout all end in the catch and yield null.
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Both timeouts are in milliseconds: 10 s to connect and 10 s of silence while
            // reading.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            InputStream input = connection.getInputStream();
            // decodeStream gives null for data it cannot decode, so null can also mean a reachable
            // non-image.
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            input.close();
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
