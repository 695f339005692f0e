/*
 * Lists saved images by their file paths in a grid, loading each thumbnail with Picasso. Tapping
 * an image opens SavingActivity with that path in "editedImage" and "from" set to "gallery". The
 * "gallery" tag makes that screen's home button delete the file.
 */
package com.allania.kanneer_anjali_photo_editor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.activity.SavingActivity;
import com.allania.kanneer_anjali_photo_editor.utils.Model_images;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.GalleryHolder> {
    /**
     * Keeps the caller's list itself, so later changes to it show up only after the adapter is
     * notified.
     */
    ArrayList<Model_images> model_images;
    Context context;

    public GalleryAdapter(Context context, ArrayList<Model_images> model_images) {
        this.context = context;
        this.model_images = model_images;
    }

    @NonNull
    @Override
    public GalleryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        return new GalleryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GalleryHolder holder, int position) {
        String imagePath = model_images.get(position).getImagepath();
        // The "file:" prefix turns the plain path into a file URI for Picasso, e.g.
        // "/sdcard/a.jpg" becomes "file:/sdcard/a.jpg".
        Picasso.get().load("file:" + imagePath).into(holder.imageView);
        holder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent(context, SavingActivity.class);
            intent.putExtra("editedImage", imagePath);
            // This tag makes SavingActivity show a delete button instead of a home button.
            intent.putExtra("from", "gallery");
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return model_images.size();
    }

    public static class GalleryHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public GalleryHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_gallery);
        }
    }
}
