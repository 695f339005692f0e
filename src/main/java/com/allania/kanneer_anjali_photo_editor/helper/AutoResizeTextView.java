package com.allania.kanneer_anjali_photo_editor.helper;

import android.content.Context;
import android.widget.TextView;

/**
 * The text view that the editor puts on its canvas. Nothing gives it text, so it needs no sizing
 * logic of its own.
 */
public class AutoResizeTextView extends TextView {

    public AutoResizeTextView(Context context) {
        super(context);
    }
}
