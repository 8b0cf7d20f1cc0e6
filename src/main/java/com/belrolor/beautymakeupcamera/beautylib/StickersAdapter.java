/*
 * Shows an array of drawable resource ids in a RecyclerView, one image tile per id. The array
 * reference is kept as passed, so its length sets the item count and its order sets the positions
 * reported back.
 */
package com.belrolor.beautymakeupcamera.beautylib;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The sticker gallery: one square tile per drawable id. The screens' RecyclerItemClickListener
 * reports the tapped position. The flag the screens pass changes nothing here.
 */
public class StickersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final int[] stickers;

    public StickersAdapter(Context context, int[] stickers, boolean isSticker) {
        this.context = context;
        this.stickers = stickers;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Tiles are 64 dp square. At density 3.0 that is 192 px with 24 px of padding on each
        // side, which leaves a 144 px area that FIT_CENTER fits the drawable into, keeping its
        // aspect ratio.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView tile = new ImageView(context);
        tile.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        tile.setPadding(size / 8, size / 8, size / 8, size / 8);
        tile.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the tile.
        return new RecyclerView.ViewHolder(tile) {
        };
    }

    /**
     * A recycled tile gets the id at its new position, replacing the drawable it showed before.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(stickers[position]);
    }

    @Override
    public int getItemCount() {
        return stickers.length;
    }
}
