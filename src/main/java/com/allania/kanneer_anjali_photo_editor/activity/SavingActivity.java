/*
 * Shows one saved image file and offers ways to share, delete or leave it. The file path comes in
 * through the "editedImage" intent extra, and the image is decoded into the preview. The share
 * buttons all go through shareImage, which sends the file as a FileProvider content URI. The
 * "from" extra decides what the home button does: "gallery" makes it delete the file and close,
 * and any other value makes it close the PhotoActivity instance held in
 * PhotoActivity.selectedActivity and open MainActivity. onCreate also loads a banner ad and starts
 * an in-app review request.
 */
package com.allania.kanneer_anjali_photo_editor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.allania.kanneer_anjali_photo_editor.R;

import java.io.File;

public class SavingActivity extends AppCompatActivity {
    ImageView iv_more, iv_facebook, iv_messenger, iv_whatsapp, iv_cancel, iv_image, iv_home;
    String editedImage;
    File file;
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_edited_image);
        // Locks this screen to portrait, whatever the device rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        iv_more = findViewById(R.id.iv_more);
        iv_facebook = findViewById(R.id.iv_facebook);
        iv_messenger = findViewById(R.id.iv_messenger);
        iv_whatsapp = findViewById(R.id.iv_whatsapp);
        iv_cancel = findViewById(R.id.iv_cancel);
        iv_image = findViewById(R.id.iv_image);
        iv_home = findViewById(R.id.iv_home);

        setAdMob();

        // The path extra and the "from" tag are supplied by the launching screen; GalleryAdapter,
        // for example, passes "gallery".
        editedImage = getIntent().getStringExtra("editedImage");
        from = getIntent().getStringExtra("from");
        Log.e("EditedImage", editedImage);

        file = new File(editedImage);
        String imagePath = file.getPath();
        // A path is empty here when the extra was an empty string, because new File("") keeps that
        // empty path.
        if (!imagePath.isEmpty()) {
            Bitmap bitmap = null;
            // decodeFile returns null for a missing or undecodable file; an out-of-memory error is
            // caught too, so every failure reaches the null branch below.
            try {
                bitmap = BitmapFactory.decodeFile(imagePath);
            } catch (Exception | OutOfMemoryError e) {
            }
            if (bitmap != null) {
                iv_image.setImageBitmap(bitmap);
            } else {
                Toast.makeText(this, "Image format not valid.", Toast.LENGTH_LONG).show();
                // finish only schedules the close, so the rest of onCreate still runs and the
                // listeners below are still attached.
                finish();
            }

        } else {
            Toast.makeText(this, "Image format not valid!", Toast.LENGTH_LONG).show();
            finish();
        }


        iv_cancel.setOnClickListener(v -> finish());

        iv_whatsapp.setOnClickListener(view -> {
            if (file != null) {
                shareImage("com.whatsapp");
            }
        });
        iv_facebook.setOnClickListener(view -> {
            if (file != null) {
                shareImage("com.facebook.katana");
            }
        });
        iv_messenger.setOnClickListener(view -> {
            if (file != null) {
                shareImage("com.facebook.orca");
            }
        });

        // Coming from the gallery, the home button becomes a delete button for the shown file.
        if (from.equals("gallery")) {
            iv_home.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.ic_delete_button, null));
            iv_home.setOnClickListener(view -> {
                if (file.exists()) {
                    if (file.delete()) {
                        Log.e("File Delete", "Success");
                        // Reuses the cancel button's listener, which finishes this screen after a
                        // successful delete.
                        iv_cancel.performClick();
                    } else {
                        Log.e("File Delete", "Failure");
                    }
                }
            });
        } else {
            iv_home.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.mipmap.ic_home, null));
            iv_home.setOnClickListener(view -> {
                /**Destroy the PhotoActivity while moving back to MainActivity*/
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    if (PhotoActivity.selectedActivity != null && !PhotoActivity.selectedActivity.isDestroyed()) {
                        try {
                            PhotoActivity.selectedActivity.finish();
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                    }
                }
                try {
                    // If the start fails, the catch still finishes this screen so the user is not
                    // left on it.
                    startActivity(new Intent(SavingActivity.this, MainActivity.class));
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            });
        }

        iv_more.setOnClickListener(view -> {
            if (file != null) {
                // An empty package name leaves the intent unrestricted, so the system offers every
                // app that accepts an image send.
                shareImage("");
            }
        });

        //Requesting in-dialog review to rate apps
        requestReview();
    }

    /**
     * A non-empty packageName restricts the share to that one app; if it is not
     * installed, startActivity throws ActivityNotFoundException and a message is shown.
     */
    public void shareImage(String packageName) {
        if (file != null) {
            // The authority is the app package plus ".provider" and must match a FileProvider
            // declared for the app; getUriForFile throws for a file outside that provider's
            // configured paths.
            Uri bmpUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            if (!packageName.isEmpty()) {
                sharingIntent.setPackage(packageName);
            }
            sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
            sharingIntent.setType("image/*");
            // Without this flag the receiving app could not read the content URI it gets in
            // EXTRA_STREAM.
            sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(sharingIntent);
            } catch (ActivityNotFoundException ex) {
                Toast.makeText(this, getString(R.string.app_not_installed), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a default ad request and loads it into the layout's adView banner.
     */
    private void setAdMob() {
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    /**
     * Asks the Play review service for a ReviewInfo in the background, and only on success
     * launches the review dialog with it.
     */
    void requestReview() {
        ReviewManager manager = ReviewManagerFactory.create(this);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.launchReviewFlow(SavingActivity.this, reviewInfo);
                flow.addOnCompleteListener(flowTask -> {
                    // Runs when the review flow ends; the Play review API does not report whether
                    // the dialog was actually shown.
                    Log.e("Review1", "couldn't show" + task.getResult().toString());
                });
            } else {
                Log.e("Review", "couldn't show" + task.getException());
            }
        });
    }
}
