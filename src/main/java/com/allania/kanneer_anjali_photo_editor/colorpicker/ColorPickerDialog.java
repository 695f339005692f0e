/*
 * Alert dialog holding a custom square view. A touch in the view's upper field picks a hue from
 * the x position and a tint or shade from the y position. The OK button passes the last colour
 * picked to the listener, or the initial colour if the user touched nothing.
 */
package com.allania.kanneer_anjali_photo_editor.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

/** Lets the user touch a colour; OK hands it to the listener. */
public class ColorPickerDialog extends AlertDialog {

    public interface OnColorChangedListener {
        void colorChanged(int color);
    }

    public ColorPickerDialog(Context context, int initialColor, OnColorChangedListener listener) {
        super(context);
        ColorView view = new ColorView(context, initialColor);
        setView(view);
        // Only a positive button is set, so closing the dialog any other way never calls the
        // listener.
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok),
                (d, which) -> listener.colorChanged(view.color));
    }

    // Hue runs left to right; white at the top, the pure hue in the middle, black at the bottom of
    // the field. The strip under it shows the chosen colour.
    private static class ColorView extends View {
        int color;
        private final Paint hue = new Paint(), shade = new Paint(), swatch = new Paint();

        ColorView(Context context, int color) {
            super(context);
            this.color = color;
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // The height is forced to the width, so the field and the swatch strip share a square.
            int w = MeasureSpec.getSize(widthSpec);
            setMeasuredDimension(w, w);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            int[] hues = new int[7];
            // Seven stops at 0, 60, up to 300 and back to 0 degrees make the gradient start and
            // end on red across the width.
            for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{i * 60 % 360, 1, 1});
            hue.setShader(new LinearGradient(0, 0, w, 0, hues, null, Shader.TileMode.CLAMP));
            // The gradient covers only the field's height, so the swatch strip below it is left
            // alone.
            shade.setShader(new LinearGradient(0, 0, 0, field(),
                    new int[]{Color.WHITE, Color.TRANSPARENT, Color.BLACK}, null, Shader.TileMode.CLAMP));
        }

        private float field() {
            return getHeight() * 0.8f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), field(), hue);
            canvas.drawRect(0, 0, getWidth(), field(), shade);
            swatch.setColor(color);
            canvas.drawRect(0, field(), getWidth(), getHeight(), swatch);
        }

        @Override
        public boolean onTouchEvent(MotionEvent e) {
            if (e.getY() < field()) {
                // x is capped below 1 so the hue stays under 360.
                float x = Math.max(0, Math.min(e.getX() / getWidth(), 0.999f));
                // y runs from 0 at the field's top to 2 at its bottom. For a touch at mid-width a
                // quarter of the way down, x is 0.5, giving hue 180, and y is 0.5, giving
                // saturation 0.5 and value 1.
                float y = Math.max(0, e.getY() / field()) * 2;
                color = Color.HSVToColor(new float[]{360 * x, Math.min(1, y), Math.min(1, 2 - y)});
                invalidate();
            }
            // Returning true keeps the move events coming, so dragging updates the colour. Touches
            // in the strip change nothing.
            return true;
        }
    }
}
