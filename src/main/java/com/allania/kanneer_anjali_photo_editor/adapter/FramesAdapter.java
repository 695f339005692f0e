/*
 * Shows the frame drawables from FramesData.frames in a grid and reacts to a tap in one of two
 * ways. When sender is true, the chosen resource id is returned to the calling activity with
 * result code PhotoActivity.SELECT_FRAME and the hosting activity finishes. When sender is false,
 * PhotoActivity is started with the id in the "frame" extra. Each cell uses the shared
 * gallery_item layout.
 */
package com.allania.kanneer_anjali_photo_editor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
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

public class FramesAdapter extends RecyclerView.Adapter<FramesAdapter.FramesHolder> {
    Activity context;
    List<Integer> framesImages;
    /**
     * Chooses the tap behaviour: true returns the frame as a result, false opens the editor with
     * it.
     */
    boolean sender;

    public FramesAdapter(Activity context, boolean sender) {
        this.context = context;
        this.sender = sender;
        // Holds the same list object as FramesData.frames, so the item count follows that list's
        // current size.
        this.framesImages = FramesData.frames;
    }

    @NonNull
    @Override
    public FramesHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gallery_item, parent, false);
        return new FramesHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FramesHolder holder, int position) {
        // Each entry is a drawable resource id, used both for the thumbnail and as the value sent
        // on tap.
        Integer frame = framesImages.get(position);
        holder.imageView.setImageResource(frame);
        Log.e("sender", sender + "");
        // The listener is replaced on every bind and captures this position's frame id, so a
        // recycled cell sends the frame it currently shows.
        holder.imageView.setOnClickListener(view -> {
            if (sender) {
                Intent intent = new Intent();
                intent.putExtra("selectedFrame", frame);
                // The caller must check result code SELECT_FRAME and read the "selectedFrame"
                // extra.
                context.setResult(PhotoActivity.SELECT_FRAME, intent);
                // Closing the picker is what delivers the result set above to the waiting caller.
                context.finish();
            } else {
                Intent intent = new Intent(context, PhotoActivity.class);
                // The editor reads the chosen frame's resource id from the "frame" extra.
                intent.putExtra("frame", frame);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return framesImages.size();
    }

    public static class FramesHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public FramesHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_gallery);
        }
    }
}
