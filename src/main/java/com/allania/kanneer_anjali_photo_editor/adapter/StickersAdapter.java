/*
 * Shows the sticker drawables from FramesData.stickers in a grid using the shared gallery_item
 * cell. Tapping a sticker sets the result code PhotoActivity.SELECT_STICKER with the sticker's
 * resource id attached, then finishes the hosting activity. That finish hands the choice back to
 * the screen that opened it.
 */
package com.allania.kanneer_anjali_photo_editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.FramesData;
import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;

import java.util.List;

public class StickersAdapter extends RecyclerView.Adapter<StickersAdapter.StickerHolder> {
    Activity context;
    List<Integer> stickerImages;


    public StickersAdapter(Activity context) {
        this.context = context;
        // Holds the same list object as FramesData.stickers, so the item count follows that list's
        // current size.
        this.stickerImages = FramesData.stickers;
    }

    @NonNull
    @Override
    public StickerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        return new StickerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StickerHolder holder, int position) {
        int image = stickerImages.get(position);
        // CENTER_INSIDE scales a sticker down to fit its cell, keeping its shape, and never scales
        // it up.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        holder.imageView.setImageResource(image);
        // The listener is replaced on every bind, so a recycled cell returns the sticker it
        // currently shows.
        holder.imageView.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.putExtra("sticker", image);
            // The caller must check result code SELECT_STICKER and read the sticker's resource id
            // from the "sticker" extra.
            context.setResult(PhotoActivity.SELECT_STICKER, intent);
            // Finishing the hosting activity delivers the result set above to the caller.
            context.finish();
        });
    }

    @Override
    public int getItemCount() {
        return stickerImages.size();
    }

    public static class StickerHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public StickerHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_gallery);
        }
    }
}
