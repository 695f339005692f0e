package com.allania.kanneer_anjali_photo_editor.helper;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/** A TextView that shrinks its text size until the text fits the view's own box. */
public class AutoResizeTextView extends TextView {
    private final float maxSize;

    public AutoResizeTextView(Context context) {
        super(context);
        maxSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        fit();
    }

    private void fit() {
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        if (w <= 0 || h <= 0) return;
        TextPaint p = new TextPaint(getPaint());
        float size = maxSize;
        for (; size > 1; size--) {
            p.setTextSize(size);
            if (new StaticLayout(getText(), p, w, Layout.Alignment.ALIGN_NORMAL, 1, 0, true).getHeight() <= h) break;
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
