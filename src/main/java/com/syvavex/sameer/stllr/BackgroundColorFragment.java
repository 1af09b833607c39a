/*
 * Shows a color picker page and reports every color change or selection to the host as the picked
 * background. The color int is sent as decimal text through setTextBackgroundValue, and
 * setTickBoo(true) arms the host's tick so it can return the value.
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

public class BackgroundColorFragment extends Fragment {
    /**
     * Receiver for picked values; set by newInstance and set again from the host activity in
     * onCreateView.
     */
    TextBackgroundInterface context;



    public BackgroundColorFragment() { }


    public static BackgroundColorFragment newInstance(TextBackgroundInterface context) {
        BackgroundColorFragment fragment = new BackgroundColorFragment();
        fragment.context=context;
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The host activity is the receiver, also when the system rebuilds this fragment without newInstance.
        context = (TextBackgroundInterface) getActivity();
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_background_color, container, false);

        ColorPickerView pickerView=rootView.findViewById(R.id.background_colorPickerView);

        // Live changes report as well as final selections, so the tick is armed as soon as the
        // user drags the picker.
        pickerView.addOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int selectedColor) {
                saveBackgroundColor(selectedColor);
                setTickBoo();

            }
        });


        pickerView.addOnColorSelectedListener(new OnColorSelectedListener() {
            @Override
            public void onColorSelected(int selectedColor) {
                saveBackgroundColor(selectedColor);
                setTickBoo();
            }
        });

        return rootView;
    }


    public void saveBackgroundColor(int bcgCol) {
        // The int becomes signed decimal text; opaque red 0xFFFF0000, for example, is sent as
        // "-65536".
        context.setTextBackgroundValue(bcgCol+"");
    }


    public void setTickBoo() {
        context.setTickBoo(true);
    }
}
