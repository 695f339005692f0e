/*
 * Home screen that starts the frames grid from a button and, on each resume, rebuilds a
 * three-column grid of the JPEG files in a folder named after the app on external storage. Every
 * resume sets a fresh adapter, so the grid keeps nothing from earlier visits.
 */
package com.allania.kanneer_anjali_photo_editor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.adapter.GalleryAdapter;
import com.allania.kanneer_anjali_photo_editor.utils.Model_images;

import java.io.File;
import java.util.ArrayList;

/**
 * Home screen: opens the frame choice and lists the saved pictures.
 */
public class MainActivity extends AppCompatActivity {
    RecyclerView rv_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.btn_frames).setOnClickListener(view ->
                startActivity(new Intent(MainActivity.this, DesignsListActivity.class)));
        rv_gallery = findViewById(R.id.rv_gallery);
        rv_gallery.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every resume, so a picture saved or deleted meanwhile shows up or goes.
        ArrayList<Model_images> images = new ArrayList<>();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // the grid empty instead of failing.
        File[] files = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        if (files != null) {
            for (File file : files) {
                // The suffix test is case-sensitive, so a.JPG or b.jpeg is skipped. The grid order
                // is whatever order listFiles returns.
                if (file.getName().endsWith(".jpg")) {
                    images.add(new Model_images(file.getAbsolutePath()));
                }
            }
        }
        rv_gallery.setAdapter(new GalleryAdapter(this, images));
    }
}
