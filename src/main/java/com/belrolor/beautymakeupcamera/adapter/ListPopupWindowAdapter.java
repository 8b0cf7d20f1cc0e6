/*
 * Adapts a list of Menuitems for a popup list, inflating item_popup_menu rows with the activity's
 * layout inflater and filling each row with its item's icon resource and title. Item ids are the
 * positions themselves.
 */
package com.belrolor.beautymakeupcamera.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautyeditor.Menuitems;

import java.util.List;

/**
 * Rows of the launcher's overflow menu: an icon and a title each.
 */
public class ListPopupWindowAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<Menuitems> items;

    public ListPopupWindowAdapter(Activity activity, List<Menuitems> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Menuitems getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is given; the icon and title are set on every call, so
        // nothing from an earlier item lingers.
        View row = convertView != null ? convertView
                : activity.getLayoutInflater().inflate(R.layout.item_popup_menu, parent, false);
        ((ImageView) row.findViewById(R.id.menu_icon)).setImageResource(items.get(position).getIcon());
        ((TextView) row.findViewById(R.id.menu_title)).setText(items.get(position).getTitle());
        return row;
    }
}
