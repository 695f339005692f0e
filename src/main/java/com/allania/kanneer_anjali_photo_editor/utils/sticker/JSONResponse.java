package com.allania.kanneer_anjali_photo_editor.utils.sticker;

public class JSONResponse {

    /** How a text art looks: sizes are fractions of the canvas width, the shadow of the text size. */
    public static class TextArtEntity {
        float textSize = 0.1f, padding = 0.02f, shadowRadius = 0.08f;
        int shadowColor = 0x80000000;
    }

    public static TextArtEntity getDefaultTextArt(String name) {
        return new TextArtEntity();
    }
}
