/*
 * Shows one row per language name, with the flag at the same index of the TypedArray. A tap passes
 * the code at that index to CommonMethods.updateLocale, records the row as selected and rebinds
 * every row so that only that one shows the selected state. The names, flags and codes are matched
 * by position only, so they must share one order, and there must be at least as many flags and
 * codes as names.
 */
package com.belrolor.beautymakeupcamera.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrolor.beautymakeupcamera.R;
import com.bramerel.sharekit.CommonMethods;

/**
 * The first-launch language list: a flag and a name per row. A tap switches the app's locale to
 * that language (codes in R.array.languagecodes, in the same order as the names) and marks the row.
 */
public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private final String[] names;
    private final TypedArray flags;
    private final String[] codes;
    private final CommonMethods commonMethods;
    /**
     * -1 matches no position, so no row starts out selected.
     */
    private int selected = -1;

    public LanguageAdapter(String[] names, TypedArray flags, Context context) {
        this.names = names;
        this.flags = flags;
        // Loaded once here; index i of this array belongs to names[i].
        this.codes = context.getResources().getStringArray(R.array.languagecodes);
        this.commonMethods = new CommonMethods(context);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // When the TypedArray has no resource at this index, the default id 0 is passed.
        holder.flag.setImageResource(flags.getResourceId(position, 0));
        holder.name.setText(names[position]);
        holder.itemView.setSelected(position == selected);
        holder.itemView.setOnClickListener(v -> {
            // Read at tap time rather than taken from the bound position, since the row may have
            // moved after it was bound.
            int pos = holder.getAdapterPosition();
            commonMethods.updateLocale(codes[pos]);
            selected = pos;
            // A full refresh, so the previously selected row is rebound and loses its selected
            // state too.
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView flag;
        final TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            flag = itemView.findViewById(R.id.language_flag);
            name = itemView.findViewById(R.id.language_name);
        }
    }
}
