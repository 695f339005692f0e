/*
 * Shows every frame in a two-column grid and passes the adapter one flag from the starting intent,
 * which decides whether a tap returns the frame to the editor or opens the editor on it.
 */
package com.allania.kanneer_anjali_photo_editor.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.adapter.FramesAdapter;

/**
 * Grid of frames; with "selectFrame" the pick goes back to the editor, otherwise it opens one.
 */
public class DesignsListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The toolbar's up arrow behaves like the back key, so it finishes this screen.
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        RecyclerView recyclerView = findViewById(R.id.frame_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // The flag is false when the extra is absent, as when the home screen starts this
        // activity.
        recyclerView.setAdapter(new FramesAdapter(this, getIntent().getBooleanExtra("selectFrame", false)));
    }
}
