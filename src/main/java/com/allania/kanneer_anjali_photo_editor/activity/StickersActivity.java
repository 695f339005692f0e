/*
 * Shows the sticker catalogue as a three-column grid backed by StickersAdapter; picking a sticker
 * returns it to the calling screen, and that result is set inside the adapter. The toolbar's
 * navigation icon goes through onBackPressed. A banner ad is requested again on every onResume and
 * is made visible only once an ad has loaded.
 */
package com.allania.kanneer_anjali_photo_editor.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.adapter.StickersAdapter;

public class StickersActivity extends AppCompatActivity {
    RecyclerView recyclerView;
    Toolbar toolbar;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stickers_list);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The up arrow is enabled only when the layout actually has a toolbar.
        if (toolbar != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        recyclerView = findViewById(R.id.frame_rv);
        // Three sticker cells per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        StickersAdapter stickersAdapter = new StickersAdapter(StickersActivity.this);
        recyclerView.setAdapter(stickersAdapter);
    }

    @Override
    protected void onResume() {
        // Called on each resume, so every return to this screen sends a new ad request.
        setAdMob();
        super.onResume();
    }

    private void setAdMob() {
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is shown only after an ad arrives, so an empty ad slot stays in whatever
        // visibility the layout gives it.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onBackPressed() {
        // Leaving this way sets no result, so the caller receives RESULT_CANCELED and no sticker.
        super.onBackPressed();
    }
}
