/*
 * RecyclerView adapter that shows one icon per MasterCategory in the given array and marks a
 * single selected position with an indicator view. When DbDataSource holds stored bytes for the
 * icon's URL, the icon is decoded from those bytes. Otherwise Picasso loads the URL without using
 * its memory cache. A tap first reports the adapter position to the listener, then moves the
 * indicator there and rebinds every row. Both constructors open the database before any bind reads
 * from it.
 */
package com.evnonex.global.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.MasterCategory;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

public class CatagoryIconsAdapter extends
		RecyclerView.Adapter<CatagoryIconsAdapter.MyViewHolder> {

	private MasterCategory[] categoryArrayList;
	private Context context;
	private DbDataSource dataSource;
	private CatagoryIconsClickListner catagoryClickListner;
	/**
	 * Row whose indicator is shown: 0 by default, or the value passed to the three-argument
	 * constructor, then replaced on each click.
	 */
	private int indicatorPosition = 0;

	public CatagoryIconsAdapter(MasterCategory[] catIcons_list, Context context) {
		this.categoryArrayList = catIcons_list;
		this.context = context;
		dataSource = new DbDataSource(context);
		dataSource.openDatabase();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.global_cat_icon_item, parent, false);
		return new MyViewHolder(itemView);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		try {
			final MasterCategory category = categoryArrayList[position];
			// Null means no bytes are stored for this URL, so the else branch fetches the icon
			// over the network.
			byte[] imageBytes = dataSource.getImageByUrl(category.getIcon_Image());

			if (imageBytes != null) {
				// A load still pending for this recycled row would replace the icon set here.
				Picasso.get().cancelRequest(holder.iconView);
				Bitmap bmp = BitmapFactory.decodeByteArray(imageBytes, 0,
						imageBytes.length);
				holder.iconView.setImageBitmap(bmp);
			} else {
				// NO_CACHE and NO_STORE make Picasso neither read nor write its memory cache, so
				// each bind that misses the database downloads the icon again.
				Picasso.get().load(category.getIcon_Image()).placeholder(R.drawable.progress_animation)
				.memoryPolicy(
						MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
				.error(R.drawable.error)
				.into(holder.iconView);
			}
			// Both branches set visibility because a recycled holder keeps whatever visibility its
			// previous row had.
			if (position == indicatorPosition) {
				holder.viewIndicator.setVisibility(View.VISIBLE);
			} else {
				holder.viewIndicator.setVisibility(View.INVISIBLE);
			}
		} catch (OutOfMemoryError e) {
			// The recycled row shows the error image and this row's indicator, not the old ones.
			holder.iconView.setImageResource(R.drawable.error);
			holder.viewIndicator.setVisibility(position == indicatorPosition ? View.VISIBLE : View.INVISIBLE);
		}
	}

	@Override
	public int getItemCount() {
		return categoryArrayList.length;
	}

	public class MyViewHolder extends RecyclerView.ViewHolder implements
			View.OnClickListener {
		private ImageView iconView;
		private View viewIndicator;

		public MyViewHolder(View view) {
			super(view);
			viewIndicator = view.findViewById(R.id.indicator);
			iconView = (ImageView) view.findViewById(R.id.catIcon);
			// The whole row reacts to taps, not just the icon.
			view.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {

			System.gc();
			if (catagoryClickListner != null) {
				// The listener runs before the indicator moves, so during the callback
				// indicatorPosition still holds the previous selection.
				catagoryClickListner.catagoryIconClicked(getAdapterPosition());
			}

			// If the row is being removed, getAdapterPosition returns NO_POSITION (-1), so no row
			// matches and every indicator ends up hidden.
			indicatorPosition = getAdapterPosition();
			// A full rebind refreshes both the previously marked row and the newly marked one.
			CatagoryIconsAdapter.this.notifyDataSetChanged();
		}
	}

	/**
	 * For example, passing 2 marks the third icon on the first bind.
	 */
	public CatagoryIconsAdapter(MasterCategory[] catIcons_list, Context context,
			int indicatorPosition) {
		this.categoryArrayList = catIcons_list;
		this.context = context;
		this.indicatorPosition = indicatorPosition;
		dataSource = new DbDataSource(context);
		dataSource.openDatabase();
	}

	/**
	 * Only one listener is held; a later call replaces it, and null stops the callbacks.
	 */
	public void setOnClickListner(CatagoryIconsClickListner listner) {
		this.catagoryClickListner = listner;

	}

	public interface CatagoryIconsClickListner {
		public void catagoryIconClicked(int position);
	}
}
