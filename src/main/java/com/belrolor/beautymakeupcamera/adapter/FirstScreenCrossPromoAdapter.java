package com.belrolor.beautymakeupcamera.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.crosspromotion.AppsList;

import java.util.List;

/**
 * The "Try our new Apps" grid: one promoted app per cell; a tap opens its store page.
 */
public class FirstScreenCrossPromoAdapter extends RecyclerView.Adapter<FirstScreenCrossPromoAdapter.ViewHolder> {
    private final Context context;
    private final List<AppsList> appsLists;

    public FirstScreenCrossPromoAdapter(Context context, List<AppsList> appsLists) {
        this.context = context;
        this.appsLists = appsLists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_cross_promo, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The listener captures this position's entry and is replaced on every bind, so a recycled
        // holder never opens the app it showed before.
        AppsList app = appsLists.get(position);
        holder.name.setText(app.getAppName());
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getAppPackage()))));
    }

    @Override
    public int getItemCount() {
        // Read on every call, so it reflects the held list's size at that moment.
        return appsLists.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.cross_promo_name);
        }
    }
}
