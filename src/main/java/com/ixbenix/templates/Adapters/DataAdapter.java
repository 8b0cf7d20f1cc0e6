/*
 * Shows a mixed list of section headers and image tiles built from MyModel entries, choosing the
 * row kind from each model's type. getItemViewType returns 1 for type-1 models and 2 for all
 * others; onCreateViewHolder inflates a header layout for 1 and a tile layout otherwise;
 * onBindViewHolder tells the rows apart by holder class. Tiles load a named drawable through
 * Picasso, animate when pressed, and show or hide a purchase marker based on two stored preference
 * flags. Clicks pass the tile's view and position to the listener.
 */
package com.ixbenix.templates.Adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenix.templates.R;
import com.ixbenix.templates.databinding.DataItemBinding;
import com.ixbenix.templates.databinding.DataItemHeaderBinding;
import com.ixbenix.templates.model.MyModel;
import com.squareup.picasso.Picasso;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;

public class DataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<MyModel> items;
    /**
     * Overwritten on each getItemViewType call, so it only holds the type of the last position
     * asked about.
     */
    public int viewType = 0;
    public RecyclerViewClickListener listener;
    private SharedPreferences msharedPreferences;
    private SharedPreferences.Editor editor;
    private String mBaseUrl;

    public DataAdapter(ArrayList<MyModel> items, Context context, RecyclerViewClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        // The default shared preferences are read again on every tile bind for dialog_flag and
        // subscription, so a change to either flag shows once that tile is bound again.
        msharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = msharedPreferences.edit();
        // Read once here, with an empty default, so a later change to BASEURL is not seen by this
        // adapter.
        mBaseUrl = msharedPreferences.getString("BASEURL", "");

    }


    @Override
    public int getItemViewType(int position) {
        // Example: a model of type 1 gives view type 1 and a header row, while types 0, 2 or 5 all
        // give 2 and a tile.
        if (items.get(position).getType() == 1) {
            viewType = 1;
        } else {
            viewType = 2;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        // The row kind is taken from the holder class. This agrees with getItemViewType because
        // onCreateViewHolder builds exactly one holder class for each view type.
        if (holder instanceof MyHeaderViewHolder) {
            ((MyHeaderViewHolder) holder).binding.tvHeader.setText(items.get(position).getHeaderName());
        } else {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            // Reapplied on every bind because holders are recycled. Press and release each animate
            // for 50 milliseconds with the library's default interpolator.
            PushDownAnim.setPushDownAnimTo(viewHolder.binding.ivImage)
                    .setScale(1, 2f)
                    .setDurationPush(50L)
                    .setDurationRelease(50L)
                    .setInterpolatorPush(PushDownAnim.DEFAULT_INTERPOLATOR)
                    .setInterpolatorRelease(PushDownAnim.DEFAULT_INTERPOLATOR);

            // The marker shows only when dialog_flag and subscription are both false (each counts
            // as false when unset) and the model is marked for purchase. Every other combination
            // sets GONE, so a recycled tile never keeps an old marker.
            if (!msharedPreferences.getBoolean("dialog_flag", false)) {
                if(!msharedPreferences.getBoolean("subscription", false)) {
                    if (items.get(position).isPurchase()) {
                        viewHolder.binding.purchaseenableTmp.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.binding.purchaseenableTmp.setVisibility(View.GONE);
                    }
                }else{
                    viewHolder.binding.purchaseenableTmp.setVisibility(View.GONE);
                }
            } else {
                viewHolder.binding.purchaseenableTmp.setVisibility(View.GONE);
            }

            try {
                // A name with no matching drawable gives id 0. Any exception from the lookup or
                // from Picasso is caught and printed.
                int drawableResourceId = context.getResources().getIdentifier(items.get(position).getDrawable(), "drawable", context.getPackageName());
                Picasso.get()
                        .load(drawableResourceId)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .into(viewHolder.binding.ivImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            viewHolder.binding.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reports the position captured when this tile was bound, not one read at
                    // click time.
                    listener.onclick(viewHolder.binding.ivImage, position);

                }
            });

        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {

        LayoutInflater layoutinflator = LayoutInflater.from(viewGroup.getContext());
        // i is the value returned by getItemViewType: 1 gets a header, and every other value,
        // including the 2 used for tiles, gets a tile.
        if (i == 1) {
            DataItemHeaderBinding binding = DataBindingUtil.inflate(layoutinflator, R.layout.data_item_header, viewGroup, false);
            return new MyHeaderViewHolder(binding);
        } else {
            DataItemBinding binding = DataBindingUtil.inflate(layoutinflator, R.layout.data_item, viewGroup, false);
            return new MyViewHolder(binding);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class MyHeaderViewHolder extends RecyclerView.ViewHolder {

        public DataItemHeaderBinding binding;

        public MyHeaderViewHolder(DataItemHeaderBinding mbinding) {
            super(mbinding.getRoot());
            binding = mbinding;
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public DataItemBinding binding;

        public MyViewHolder(DataItemBinding mbinding) {
            super(mbinding.getRoot());
            binding = mbinding;
        }
    }
}
