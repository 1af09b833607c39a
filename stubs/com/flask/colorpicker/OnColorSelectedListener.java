// Stand-in for the colour picker library's selection listener, which is not served by any public
// registry: told the colour where the finger leaves ColorPickerView.
package com.flask.colorpicker;

public interface OnColorSelectedListener {
    void onColorSelected(int selectedColor);
}
