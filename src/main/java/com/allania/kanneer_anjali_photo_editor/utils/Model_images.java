package com.allania.kanneer_anjali_photo_editor.utils;

/**
 * One saved picture in the gallery list.
 */
public class Model_images {
    private final String imagepath;

    public Model_images(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getImagepath() {
        return imagepath;
    }
}
