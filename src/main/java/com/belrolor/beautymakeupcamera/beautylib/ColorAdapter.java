/*
 * Shows an int array of ARGB colours as a RecyclerView of fixed-size coloured squares. The array
 * reference is kept as passed and read on each bind, so its length sets the item count and its
 * order sets the positions reported back.
 */
package com.belrolor.beautymakeupcamera.beautylib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The colour gallery: one square swatch per colour. The screens' RecyclerItemClickListener reports
 * the tapped position. The flag the screens pass changes nothing here.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] colors;

    public ColorAdapter(Context context, int[] colors, boolean isSticker) {
        this.context = context;
        this.colors = colors;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The swatch side is 48 dp in pixels. At density 2.0 that is 96 px and each margin is 96 /
        // 8 = 12 px, so one swatch takes 120 px along the list.
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(size, size);
        params.setMargins(size / 8, size / 8, size / 8, size / 8);
        View swatch = new View(context);
        swatch.setLayoutParams(params);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the plain
        // view; it has no child views to hold.
        return new RecyclerView.ViewHolder(swatch) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Positions run from 0 to colors.length - 1, matching getItemCount.
        holder.itemView.setBackgroundColor(colors[position]);
    }

    @Override
    public int getItemCount() {
        return colors.length;
    }
}
