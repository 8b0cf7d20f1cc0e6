/*
 * Fills a list of square image cells, each showing a drawable resource named by a Template. The
 * width passed to the constructor sizes every cell to half of it. Each bind turns the Template's
 * drawable name into a resource id and loads it with Picasso, using placeholder and error images.
 */
package com.ixbenix.templates.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.ixbenix.templates.Activities.TemplateMainActivity;
import com.ixbenix.templates.Changes.Template;
import com.ixbenix.templates.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.ViewHolder> {

    private List<Template> mCategoryModel;
    private Context context;


    public CustomAdapter(List<Template> item, int width, String mBaseUrl, Context context) {
        mCategoryModel = item;
        this.width = width;
        this.baseUrl = mBaseUrl;
        this.context=context;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.template_fragment_tab, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Starts at 0 so that the count falls back to zero when anything below throws. With a null
        // list the hosting TemplateMainActivity is finished, and the size() call that follows
        // throws; the catch prints that and 0 is returned. If the Context is not that activity,
        // the cast fails and is caught the same way.
        int c = 0;
        try {
            if (mCategoryModel == null)
                ((TemplateMainActivity) context).finish();
            c = mCategoryModel.size();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return c;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // getIdentifier searches this package's drawables by name and returns 0 when none
            // matches. Any exception from the lookup or the load is printed, not rethrown.
            int drawableResourceId = context.getResources().getIdentifier(mCategoryModel.get(position).getDrawable(), "drawable", context.getPackageName());
            Picasso.get()
                    .load(drawableResourceId)
                    .placeholder(R.drawable.place_holder)
                    .error(R.drawable.error)
                    .into(holder.getImageView());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mImageView;
        private final LinearLayout lLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            lLayout = (LinearLayout) itemView.findViewById(R.id.llayout);
            // Each cell is made square at half the given width; for a width of 1080, each cell is
            // 540 by 540.
            lLayout.setLayoutParams(new LinearLayout.LayoutParams(width / 2, width / 2));
            mImageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public ImageView getImageView() {
            return mImageView;
        }
    }

    /**
     * Read by the ViewHolder constructor. The adapter constructor sets it before any holder can be
     * created.
     */
    private int width;
    private String baseUrl;
}
