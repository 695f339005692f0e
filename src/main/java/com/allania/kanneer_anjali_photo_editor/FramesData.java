package com.allania.kanneer_anjali_photo_editor;

import java.util.Arrays;
import java.util.List;

/**
 * Drawable ids of the frames and stickers that the grids offer.
 */
public class FramesData {
    public static final List<Integer> frames = Arrays.asList(R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3);
    public static final List<Integer> stickers = Arrays.asList(R.drawable.sticker_1, R.drawable.sticker_2,
            R.drawable.sticker_3, R.drawable.sticker_4);
}
