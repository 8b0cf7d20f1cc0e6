package com.ixbenix.templates.Adapters;

import android.view.View;

/**
 * Click on a row of CategoryAdapter or DataAdapter: the clicked view and the row's position.
 */
public interface RecyclerViewClickListener {
    void onclick(View view, int position);
}
