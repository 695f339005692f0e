/*
 * Text item for the editor's canvas. It sizes its font, padding and shadow from a canvas width
 * given by Utils and follows a finger by shifting its translation. A gesture detector reports
 * single and double taps to a listener, and a single tap also brings back the border and close
 * control. A touch-down on the close control removes the view from its parent before the listener
 * is told.
 */
package com.allania.kanneer_anjali_photo_editor.utils.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Text placed on the canvas: wrap-sized, dragged by a finger, with a border and a close control
 * in the top-right corner until disableAll().
 */
public class TextArtView extends TextView {

    public interface TextArtListener {
        void onClosed(View view);

        /**
         * Carries the current text, shadow value and typeface so a listener can reopen them for
         * editing.
         */
        void onDoubleTapped(View view, String text, int shadow, Typeface typeface);

        void onSingleTapped(View view);
    }

    private final Utils utils;
    private final GestureDetector detector;
    private final Paint ui = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float r; // radius of the close control
    private TextArtListener listener;
    /**
     * Kept only to be handed back on a double tap; the drawing does not use it.
     */
    private int shadow;
    private boolean controls = true;
    private float lastX, lastY;

    public TextArtView(Context context, Utils utils) {
        super(context);
        this.utils = utils;
        // Twelve density-independent pixels, so the control keeps its size across screen
        // densities.
        r = 12 * getResources().getDisplayMetrics().density;
        ui.setStrokeWidth(r / 6);
        setGravity(Gravity.CENTER);
        // -2 is WRAP_CONTENT on both sides, so the view fits its text and stays centred until
        // dragged.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(-2, -2);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(lp);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A single tap shows the controls again after disableAll.
                controls = true;
                invalidate();
                if (listener != null) listener.onSingleTapped(TextArtView.this);
                performClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null)
                    listener.onDoubleTapped(TextArtView.this, getText().toString(), shadow, getTypeface());
                return true;
            }
        });
    }

    public void setTextArtEntity(JSONResponse.TextArtEntity entity, String text, int color, Typeface typeface, int shadow) {
        this.shadow = shadow;
        // Sizes follow the canvas width; before the canvas is measured the screen width stands in.
        int w = utils != null && utils.width > 0 ? utils.width : getResources().getDisplayMetrics().widthPixels;
        // With a width of 1080 and density 3, the text is 108 px and the padding is 21.6 + 36,
        // truncated to 57 px. The shadow radius is 8.64 px, offset 4.32 px down.
        float size = entity.textSize * w;
        // r is added so the text clears the close control in the top-right corner.
        int pad = (int) (entity.padding * w + r);
        setPadding(pad, pad, pad, pad);
        setMaxWidth(w);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        setShadowLayer(entity.shadowRadius * size, 0, entity.shadowRadius * size / 2, entity.shadowColor);
        setTypeface(typeface);
        setTextColor(color);
        setText(text);
    }

    public void setOnTextArtListener(TextArtListener listener) {
        this.listener = listener;
    }

    /** Hides the border and the close control, e.g. before the canvas is saved. */
    public void disableAll() {
        controls = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!controls) return;
        // x is the close control's centre, r in from the right edge. d, half the radius, is the
        // half-length of each arm of the white cross.
        float x = getWidth() - r, d = r / 2;
        ui.setStyle(Paint.Style.STROKE);
        ui.setColor(Color.GRAY);
        canvas.drawRect(r, r, x, getHeight() - r, ui);
        ui.setStyle(Paint.Style.FILL);
        ui.setColor(Color.RED);
        canvas.drawCircle(x, r, r, ui);
        ui.setColor(Color.WHITE);
        canvas.drawLine(x - d, r - d, x + d, r + d, ui);
        canvas.drawLine(x - d, r + d, x + d, r - d, ui);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        // The hit area is a circle of radius r around (width - r, r). It counts only on a
        // touch-down and only while the controls show.
        if (action == MotionEvent.ACTION_DOWN && controls && Math.hypot(e.getX() - getWidth() + r, e.getY() - r) <= r) {
            ((ViewGroup) getParent()).removeView(this);
            if (listener != null) listener.onClosed(this);
            // Returning here keeps the gesture detector from seeing this touch, so a close is not
            // also read as a tap.
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE) {
            // Raw screen coordinates are used because view-local ones shift as the translation
            // moves the view under the finger.
            setTranslationX(getTranslationX() + e.getRawX() - lastX);
            setTranslationY(getTranslationY() + e.getRawY() - lastY);
        }
        // Recorded on every event, including the down, so the first move's delta starts at the
        // touch point.
        lastX = e.getRawX();
        lastY = e.getRawY();
        detector.onTouchEvent(e);
        return true;
    }
}
