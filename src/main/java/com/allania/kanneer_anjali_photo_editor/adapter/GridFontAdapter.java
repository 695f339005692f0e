/*
 * Shows each font asset path as a row drawn in that font. A tap stores the chosen position in the
 * Global object and applies the same font to PhotoActivity.edt_addText. FontViewHolder listens for
 * clicks on the whole row and forwards them, with the holder's current adapter position, to the
 * ItemClickListener set during binding.
 */
package com.allania.kanneer_anjali_photo_editor.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.allania.kanneer_anjali_photo_editor.R;
import com.allania.kanneer_anjali_photo_editor.activity.PhotoActivity;
import com.allania.kanneer_anjali_photo_editor.helper.Global;

public class GridFontAdapter extends RecyclerView.Adapter<GridFontAdapter.FontViewHolder> {

    private final Context context;
    /**
     * Font file paths relative to the app's assets folder, one per row.
     */
    private final String[] fontList;
    private Global mGlobal;

    public GridFontAdapter(String[] fontList, Context context) {
        this.fontList = fontList;
        this.context = context;
    }

    @NonNull
    @Override
    public FontViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_row_font, parent, false);
        return new FontViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FontViewHolder holder, int position) {
        // The context passed in must be a Global instance, or this cast throws ClassCastException
        // on the first bind.
        mGlobal =(Global) context;
        // Loads the typeface from assets on every bind, with no caching.
        Typeface tf = Typeface.createFromAsset(context.getAssets(), fontList[position]);
        holder.tv_fontStyle.setTypeface(tf);
        // Uses the position passed at click time, not the bound one, so the font chosen matches
        // the row's current place in the list.
        holder.setClickListener((view, pos, isLongClick) -> {
            mGlobal.setPosition(pos);
            Typeface tff = Typeface.createFromAsset(context.getAssets(), fontList[pos]);
            // Writes straight into PhotoActivity's static text field, which must already be set
            // before any font is tapped.
            PhotoActivity.edt_addText.setTypeface(tff);
            Log.e("Text Font","Position - "+mGlobal.getPosition());
        });
    }

    @Override
    public int getItemCount() {
        return fontList.length;
    }

    public static class FontViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        protected TextView tv_fontStyle;
        private ItemClickListener clickListener;
        public FontViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_fontStyle = itemView.findViewById(R.id.tv_fontStyle);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View view) {
            // The holder itself only ever reports plain clicks, so isLongClick is false here.
            clickListener.onClick(view, getAdapterPosition(), false);
        }
    }

    /**
     * Callback that receives the tapped row and its adapter position.
     */
    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }
}
