/*
 * A small screen with two image buttons that both end it. The tick calls setResult with RESULT_OK
 * before finish(). Close only calls finish(), so the caller gets the default RESULT_CANCELED and
 * no data.
 */
package com.syvavex.sameer.stllr;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

/**
 * Takes the link of the story's music; the tick returns it to EditStoryActivity as the String
 * "musicLink" in a Bundle extra "BUNDLE", close returns nothing.
 */
public class MusicActivity extends AppCompatActivity {

    EditText musicLink;
    ImageView tick, close;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_music);

        musicLink = findViewById(R.id.music_linkEditTxt);
        tick = findViewById(R.id.music_tickImg);
        close = findViewById(R.id.music_closeImg);

        tick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                // The field's text is read when the tick is tapped, so an empty field is sent back
                // as an empty string.
                b.putString("musicLink", musicLink.getText().toString());
                Intent result = new Intent();
                result.putExtra("BUNDLE", b);
                // The result has to be set before finish(), or the caller does not receive it.
                setResult(RESULT_OK, result);
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
