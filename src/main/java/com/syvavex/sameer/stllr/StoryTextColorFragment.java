/*
 * Colour picker page of the story text editor. Every colour change, both while dragging and on
 * final selection, is forwarded at once to the host through StoryTextInterface, so the preview
 * updates live. The starting colour travels in the fragment arguments.
 */
package com.syvavex.sameer.stllr;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorChangedListener;
import com.flask.colorpicker.OnColorSelectedListener;

public class StoryTextColorFragment extends Fragment {
    StoryTextInterface context;
    int preColor;

    /**
     * preColor goes into the arguments, which the system keeps when it rebuilds the fragment.
     */
    public static StoryTextColorFragment newInstance(StoryTextInterface context,int preColor) {
        StoryTextColorFragment fragment = new StoryTextColorFragment();
        fragment.context = context;
        Bundle args = new Bundle();
        args.putInt("preColor", preColor);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (StoryTextInterface) getActivity();
        preColor = getArguments().getInt("preColor");
        View view = inflater.inflate(R.layout.fragment_storytext_color, container, false);
        ColorPickerView colorPickerView = view.findViewById(R.id.storytext_colorPickerView);
        // Fires repeatedly as the user drags, so the preview follows the picker continuously.
        colorPickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int newColor) {
                saveStoryColor(newColor);
            }
        });

        // Fires once the pick is committed and sends the colour through the same path as the
        // change listener.
        colorPickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                saveStoryColor(selectedColor);
            }
        });

        return view;
    }

    /**
     * Needs context to be set, which onCreateView does before any listener can fire. The host's
     * setStoryTextColor stores the colour for the tick's result.
     */
    public void saveStoryColor(int color){
        context.setStoryTextColor(color);
    }
}
