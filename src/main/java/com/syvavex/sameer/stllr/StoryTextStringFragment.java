/*
 * Shows an editor page whose text box, size slider and three alignment buttons start from the
 * values given to newInstance and stored in the arguments. onCreateView reads those arguments and
 * fills the widgets before it attaches any listener, so the initial fill reports nothing back.
 * After that, each keystroke, slider move or alignment tap calls one of the three save helpers,
 * which pass the new value to the host activity. The alignment is one of the strings leftAlign,
 * centrAlign or rightAlign, and one backdrop image behind the matching button marks the current
 * choice.
 */
package com.syvavex.sameer.stllr;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Editor page for a story's text, size and alignment; every edit is pushed straight to the
 * StoryTextInterface of the host activity, nothing is kept here.
 */
public class StoryTextStringFragment extends Fragment {


    /**
     * Receiver of every edit; the value set in newInstance is replaced by the host activity in
     * onCreateView, so only the activity reaches the save helpers.
     */
    StoryTextInterface context;
    /**
     * Copies of the arguments, read in onCreateView and used only to fill the widgets.
     */
    String oldTxt;
    String preAlign;
    int preTextSize;

    /**
     * Values go into the arguments, which the system keeps when it recreates the fragment;
     * preAlign must be non-null or onCreateView throws.
     */
    public static StoryTextStringFragment newInstance(StoryTextInterface context, String oldText, int textSize, String textAlign) {
        StoryTextStringFragment storyTextStringFragment = new StoryTextStringFragment();
        // Not kept if the system recreates the fragment; only the arguments below survive that.
        storyTextStringFragment.context = context;
        Bundle args = new Bundle();
        args.putString("oldText", oldText);
        args.putInt("textSize", textSize);
        args.putString("textAlign", textAlign);
        storyTextStringFragment.setArguments(args);
        return storyTextStringFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (StoryTextInterface) getActivity();
        // getArguments is null if the fragment was built without setArguments, so this line needs
        // a fragment made through newInstance.
        oldTxt = getArguments().getString("oldText");
        preTextSize = getArguments().getInt("textSize");
        preAlign = getArguments().getString("textAlign");
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_storytext_text, container, false);
        EditText storyTextView = view.findViewById(R.id.storytext_edit_text);
        SeekBar storyTextSeekBar = view.findViewById(R.id.storytext_seekBar);
        TextView storyTextSizeTV = view.findViewById(R.id.storytext_textsize_tv);

        TextView storytextTextSizeFont = view.findViewById(R.id.storytext_textsize_font);
        TextView storytextAlignFont = view.findViewById(R.id.storytext_align_font);

        ImageView storytextLeftAlign = view.findViewById(R.id.storytext_alignleft);
        ImageView storytextCentrAlign = view.findViewById(R.id.storytext_aligncentr);
        ImageView storytextRightAlign = view.findViewById(R.id.storytext_alignright);

        ImageView leftBck = view.findViewById(R.id.storytext_alignleft_back);
        ImageView centrBck = view.findViewById(R.id.storytext_aligncentr_back);
        ImageView rightBck = view.findViewById(R.id.storytext_alignright_back);

        // Both widgets are filled before their listeners are added below, so these initial values
        // are not sent back to the activity.
        storyTextView.setText(oldTxt);
        // Concatenation with an empty string turns the int into text; passing the int alone would
        // pick the setText overload that takes a string resource id.
        storyTextSizeTV.setText("" + preTextSize);
        storyTextSeekBar.setProgress(preTextSize);

        // A value other than the three names leaves the backdrops as the layout inflated them.
        if (preAlign.equals("centrAlign")) {
            leftBck.setVisibility(View.INVISIBLE);
            rightBck.setVisibility(View.INVISIBLE);
            centrBck.setVisibility(View.VISIBLE);
        } else if (preAlign.equals("leftAlign")) {
            leftBck.setVisibility(View.VISIBLE);
            rightBck.setVisibility(View.INVISIBLE);
            centrBck.setVisibility(View.INVISIBLE);
        } else if (preAlign.equals("rightAlign")) {
            leftBck.setVisibility(View.INVISIBLE);
            rightBck.setVisibility(View.VISIBLE);
            centrBck.setVisibility(View.INVISIBLE);
        }


        //Fontypes
        Typeface futura = Typeface.createFromAsset(view.getContext().getAssets(), "fonts/Futura-Medium.ttf");

        storytextTextSizeFont.setTypeface(futura);
        storytextAlignFont.setTypeface(futura);
        storyTextSizeTV.setTypeface(futura);
        storyTextView.setTypeface(futura);

        // afterTextChanged passes the whole current text, not just the change, so each keystroke
        // sends the full message again.
        storyTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                saveStoryText(s.toString());
            }
        });

        //set on click listerners

        storytextLeftAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The value is sent before the backdrops change, and each button shows its own
                // backdrop and hides the other two, so exactly one stays visible.
                saveStoryTextAlign("leftAlign");
                leftBck.setVisibility(View.VISIBLE);
                rightBck.setVisibility(View.INVISIBLE);
                centrBck.setVisibility(View.INVISIBLE);
            }
        });

        storytextRightAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryTextAlign("rightAlign");
                leftBck.setVisibility(View.INVISIBLE);
                rightBck.setVisibility(View.VISIBLE);
                centrBck.setVisibility(View.INVISIBLE);
            }
        });

        storytextCentrAlign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveStoryTextAlign("centrAlign");
                leftBck.setVisibility(View.INVISIBLE);
                rightBck.setVisibility(View.INVISIBLE);
                centrBck.setVisibility(View.VISIBLE);
            }
        });

        storyTextSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The label and the activity get the same progress value; this also runs for
                // programmatic setProgress calls made after the listener is attached, because the
                // flag b is not checked.
                storyTextSizeTV.setText("" + i);
                saveStoryTextSize(i);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        return view;
    }

    /**
     * These three helpers forward to context, the host activity set in onCreateView.
     */
    public void saveStoryText(String sTxt) {
        context.setStoryTextMessage(sTxt);
    }

    public void saveStoryTextSize(int si) {
        context.setStoryTextSize(si);
    }

    public void saveStoryTextAlign(String tA) {
        context.setStoryTextAlign(tA);
    }

}
