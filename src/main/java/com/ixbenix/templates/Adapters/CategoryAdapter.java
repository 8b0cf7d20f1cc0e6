/*
 * Shows a list of category names as tappable text cells and colours each one by the selected flag
 * on its model. The caller supplies the list, a Context used for colour lookups, and a click
 * listener. Each bind reads the model at that position, sets its trimmed name and a colour, and
 * wires a click that hands the text view and the position back to the listener. Selection lives in
 * the models, so a changed flag only shows once that row is bound again.
 */
package com.ixbenix.templates.Adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.ixbenix.templates.R;
import com.ixbenix.templates.databinding.CategoryItemBinding;
import com.ixbenix.templates.model.CatModel;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CatViewHolder> {
    /**
     * Kept by reference, not copied, so this adapter shows whatever the caller has put in the list
     * by the time a row is bound.
     */
    private ArrayList<CatModel> categoryList;
    public RecyclerViewClickListener listener;
    public int viewTypeCat = 0;
    private Context ct;
    private int selected = -1;
    private boolean selectedCategory;

    public CategoryAdapter(ArrayList<CatModel> categoryList, Context ct, RecyclerViewClickListener listener) {
        this.ct = ct;
        this.categoryList = categoryList;
        this.listener = listener;
    }


    @NonNull
    @Override
    public CatViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutinflator = LayoutInflater.from(viewGroup.getContext());
        CategoryItemBinding binding = DataBindingUtil.inflate(layoutinflator, R.layout.category_item, viewGroup, false);
        return new CatViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull CatViewHolder holder, int position) {
        // trim() drops leading and trailing whitespace, so a name such as " Love " shows as
        // "Love".
        holder.binding.tvcatName.setText(categoryList.get(position).getName().trim());


        // Every path sets a colour. Recycled holders keep the colour of the row they last showed,
        // so the unselected branch must set one as well.
        if (categoryList.get(position).isSelected()) {

            Log.e("TAGS 1", categoryList.get(position).getName());
            holder.binding.tvcatName.setTextColor(ct.getResources().getColor(R.color.selectedcolour));
            if (categoryList.get(position).isSelected()) {
                Log.e("TAGS 2", categoryList.get(position).getName());
                holder.binding.tvcatName.setTextColor(ct.getResources().getColor(R.color.selectedcolour));
            } else {
                holder.binding.tvcatName.setTextColor(ct.getResources().getColor(R.color.unselectedcolour));
            }
        } else {
            holder.binding.tvcatName.setTextColor(ct.getResources().getColor(R.color.unselectedcolour));
        }


        // A new listener is made on each bind and captures this bind's position, so a row that
        // moves without being rebound still reports its old index.
        holder.binding.tvcatName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onclick(holder.binding.tvcatName, position);
                Log.e("TAGS 4", "" + holder.binding.tvcatName);


            }
        });

    }

    @Override
    public int getItemCount() {
        return categoryList.size();
    }

    /**
     * Keeps the generated binding so that a bind reaches tvcatName directly instead of searching
     * the view tree.
     */
    public class CatViewHolder extends RecyclerView.ViewHolder{

        public CategoryItemBinding binding;

        public CatViewHolder(CategoryItemBinding mbinding) {
            super(mbinding.getRoot());
            binding = mbinding;

        }

    }
}
