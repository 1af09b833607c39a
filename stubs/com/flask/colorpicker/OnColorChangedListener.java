// Stand-in for the colour picker library's change listener, which is not served by any public
// registry: told the colour under the finger while ColorPickerView is touched.
package com.flask.colorpicker;

public interface OnColorChangedListener {
    void onColorChanged(int selectedColor);
}
