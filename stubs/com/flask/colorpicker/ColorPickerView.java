// Stand-in for the colour picker library's view, which is not served by any public registry: a
// plain hue/brightness field. Hue runs left to right (0 to 360 degrees); from the top to the middle
// the colour goes from white to full saturation, from the middle to the bottom from full brightness
// to black. A touch turns its position into that colour (Color.HSVToColor): down and move tell the
// colour-changed listeners, up tells the changed and then the selected listeners.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {

    private final List<OnColorChangedListener> changedListeners = new ArrayList<>();
    private final List<OnColorSelectedListener> selectedListeners = new ArrayList<>();
    private final Paint huePaint = new Paint();
    private final Paint whitePaint = new Paint();
    private final Paint blackPaint = new Paint();
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float markerX = -1, markerY = -1;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(3f);
        markerPaint.setColor(Color.GRAY);
    }

    public void addOnColorChangedListener(OnColorChangedListener listener) {
        changedListeners.add(listener);
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        selectedListeners.add(listener);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Straight lines between these six hues are exactly the HSV hues in between.
        int[] hues = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
        huePaint.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
        whitePaint.setShader(new LinearGradient(0, 0, 0, h / 2f, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP));
        blackPaint.setShader(new LinearGradient(0, h / 2f, 0, h, 0x00000000, Color.BLACK, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth(), h = getHeight();
        canvas.drawRect(0, 0, w, h, huePaint);
        canvas.drawRect(0, 0, w, h / 2f, whitePaint);
        canvas.drawRect(0, h / 2f, w, h, blackPaint);
        if (markerX >= 0) {
            canvas.drawCircle(markerX, markerY, 12f, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE
                && action != MotionEvent.ACTION_UP) {
            return super.onTouchEvent(event);
        }
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Keeps a surrounding pager or list from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        markerX = Math.max(0f, Math.min(event.getX(), getWidth()));
        markerY = Math.max(0f, Math.min(event.getY(), getHeight()));
        int color = colorAt(markerX, markerY);
        for (OnColorChangedListener listener : new ArrayList<>(changedListeners)) {
            listener.onColorChanged(color);
        }
        if (action == MotionEvent.ACTION_UP) {
            for (OnColorSelectedListener listener : new ArrayList<>(selectedListeners)) {
                listener.onColorSelected(color);
            }
        }
        invalidate();
        return true;
    }

    private int colorAt(float x, float y) {
        float w = Math.max(1, getWidth()), half = Math.max(1, getHeight()) / 2f;
        float hue = (360f * x / w) % 360f;
        float saturation = y < half ? y / half : 1f;
        float value = y < half ? 1f : Math.max(0f, 1f - (y - half) / half);
        return Color.HSVToColor(new float[]{hue, saturation, value});
    }
}
