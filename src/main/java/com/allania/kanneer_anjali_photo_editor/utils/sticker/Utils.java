package com.allania.kanneer_anjali_photo_editor.utils.sticker;

import android.content.Context;

/** Holds the canvas size that text art sizes itself by. */
public class Utils {
    final int width;

    private Utils(int[] canvas) {
        width = canvas[0];
    }

    public static Utils getInstance(Context context, int[] screen, int[] canvas) {
        return new Utils(canvas);
    }
}
