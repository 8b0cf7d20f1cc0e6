/*
 * BaseAdapter for a grid of StickerItem cells, one per array element. Each cell decodes the bytes
 * the item already carries, or has Picasso load the item's URL with a progress placeholder and an
 * error image. Inflated cells are reused through a GridViewHolder kept as the view's tag.
 */
package com.evnonex.global.stickers.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.model.StickerItem;
import com.squareup.picasso.Picasso;

public class StickerAdapter extends BaseAdapter {

	private StickerItem[] listOfStickers;
	private Context context;

	public StickerAdapter(StickerItem[] listOfStickers, Context context) {
		this.listOfStickers = listOfStickers;
		this.context = context;
	}

	@Override
	public int getCount() {
		return listOfStickers.length;
	}

	@Override
	public Object getItem(int position) {
		return listOfStickers[position];
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they follow array order rather than identifying a sticker.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View grid;
		GridViewHolder gridViewHolder;
		// A fresh cell stores its holder with setTag, so a recycled convertView skips the
		// findViewById lookup.
		if (convertView == null) {
			gridViewHolder = new GridViewHolder();
			grid = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.global_sticker_item, parent, false);
			gridViewHolder.itemView = (ImageView) grid
					.findViewById(R.id.stickerItem);
			grid.setTag(gridViewHolder);
		} else {
			grid = convertView;
			gridViewHolder = (GridViewHolder) grid.getTag();
		}

		StickerItem item = listOfStickers[position];

		try {
			// Bytes held by the item take priority over the network.
			if (item.getImageBytes() != null) {
				// A load still pending for this recycled cell would replace the image set here.
				Picasso.get().cancelRequest(gridViewHolder.itemView);
				Bitmap bmp = BitmapFactory.decodeByteArray(
						item.getImageBytes(), 0, item.getImageBytes().length);
				gridViewHolder.itemView.setImageBitmap(bmp);
			} else {

				// Unlike the category icons, these loads use Picasso's default memory caching.
				Picasso.get().load(item.getActualitem_url()).placeholder(R.drawable.progress_animation)
				.error(R.drawable.error)
				.into(gridViewHolder.itemView);
			}
		}catch (OutOfMemoryError e) {
			// Failures are only logged; the cell is still returned and keeps whatever image the
			// recycled view showed last.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return grid;
	}

	public class GridViewHolder {
		public ImageView itemView;
	}
}
