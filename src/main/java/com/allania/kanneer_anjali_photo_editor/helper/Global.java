package com.allania.kanneer_anjali_photo_editor.helper;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * The application: holds the picked image and the text panel's colour and font position.
 */
public class Global extends Application {
    private Bitmap image;
    private int color = Color.BLACK;
    private int position;

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
