/*
 * Grid adapter that shows one drawable per cell from an array of resource ids, reusing recycled
 * cells through a ViewHolder kept in each cell's tag.
 */
package com.evnonex.newpicframe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class GridAdapter extends BaseAdapter {

    /**
     * Each entry is a drawable resource id; position indexes it directly, so the grid has exactly
     * as many cells as the array has entries.
     */
    private int[] listResources;
    private Context con;

    public GridAdapter(int[] listResources, Context con) {
        super();
        this.listResources = listResources;
        this.con = con;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;

        if (convertView == null) {
            mViewHolder = new ViewHolder();

            convertView = LayoutInflater.from(con).inflate(
                    R.layout.gird_item, null);

            mViewHolder.image = (ImageView) convertView
                    .findViewById(R.id.imgTile);
            convertView.setTag(mViewHolder);
        } else {

            mViewHolder = (ViewHolder) convertView.getTag();
        }


        // Set on every call, because a recycled cell still shows the image of its previous
        // position.
        mViewHolder.image.setImageResource(listResources[position]);


        return convertView;

    }

    @Override
    public int getCount() {
        return listResources.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the resource id.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {

        public ImageView image;

    }

}
