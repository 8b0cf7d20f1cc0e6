/*
 * Fills a three-column grid of other apps from a Retrofit call, with a JSON copy cached in the
 * "user" preferences as a fallback. crossPromotion compares two stored version numbers to choose
 * between a network fetch (LoadCross) and the cache (getSavedCrossPromotionList), and a failed
 * fetch also falls back to the cache. Both paths drop any entry whose package matches this app
 * before handing the list to FirstScreenCrossPromoAdapter. The caller must assign appBarLayout,
 * collapsingToolbarLayout and recycler_view_crosspromotion before crossPromotion runs, and the
 * context must be a LaunchActivity for the header listener's casts. An empty cache stretches the
 * collapsing toolbar to full screen height and locks the app bar instead of showing a list.
 */
package com.belrolor.beautymakeupcamera.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.adapter.FirstScreenCrossPromoAdapter;
import com.belrolor.beautymakeupcamera.api.RetroClient;
import com.belrolor.beautymakeupcamera.beautyeditor.LaunchActivity;
import com.belrolor.beautymakeupcamera.crosspromotion.AppsList;
import com.belrolor.beautymakeupcamera.crosspromotion.CrossPromotionList;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CrossPromotion {

    /**
     * These public view fields are set from outside this class and are dereferenced without null
     * checks by both load paths and the header code.
     */
    public AppBarLayout appBarLayout;
    public CollapsingToolbarLayout collapsingToolbarLayout;
    private Context context;
    public RecyclerView recycler_view_crosspromotion;
    private List<AppsList> appsLists;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Last value read from the "fbPhotVersion" preference; this class reads that key but never
     * writes it.
     */
    private int fbphotoVersion;

    public CrossPromotion(Context context) {
        this.context = context;
    }

    /**
     * The call is enqueued asynchronously and its callbacks run later, so layoutManager must
     * already be set, which crossPromotion does before calling here.
     */
    private void LoadCross() {

        Call<CrossPromotionList> crossPromotionListCall = RetroClient.getApiService().getMyJSON();
        crossPromotionListCall.enqueue(new Callback<CrossPromotionList>() {
            @Override
            public void onResponse(Call<CrossPromotionList> call, Response<CrossPromotionList> response) {

                // Only a successful response is handled; any other status leaves the views
                // untouched and, unlike onFailure, does not fall back to the cache.
                if (response.isSuccessful()) {
                    int version = response.body().getVersionPhoto();
                    String itemName = response.body().getItemName();
                    appsLists = response.body().getItemArray();

                    Gson gson = new Gson();
                    // The list is serialized before this app's own entry is removed below, so the
                    // cache holds the full server list and each reader filters it again.
                    String json = gson.toJson(appsLists);
                    SharedPreferences sharedpreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedpreferences.edit();
                    editor.putString("json_string", json);
                    editor.putString("item_name", itemName);

                    //VERSIONING
                    Log.w("AppVersion outside", "version: " + version + " fbphotoVersion: " + fbphotoVersion);
                    fbphotoVersion = sharedpreferences.getInt("fbPhotVersion", 0);

                    // Example: server version 3 with fbPhotVersion 5 stores 5 as
                    // server_version_photo, so the next crossPromotion sees a value that is
                    // neither 0 nor below 5 and reads the cache. With server version 6 and
                    // fbPhotVersion 5 nothing is stored, and a later run fetches again while
                    // server_version_photo is still 0 or below 5.
                    if (version <= fbphotoVersion) {
                        Log.w("AppVersion inside", "version: " + version + " fbphotoVersion: " + fbphotoVersion);
                        editor.putInt("server_version_photo", fbphotoVersion);
                    }

                    // commit writes synchronously and saves the list, the item name and any
                    // version update in one batch.
                    editor.commit();

                    recycler_view_crosspromotion.setVisibility(View.VISIBLE);
                    try {
                        // Inside the try, a bad entry, such as one with a null package, only skips
                        // the adapter setup and prints a stack trace.
                        RemoveExistingAppsListPkgName(appsLists);
                        FirstScreenCrossPromoAdapter firstScreenCrossAdapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                        recycler_view_crosspromotion.setLayoutManager(layoutManager);
                        recycler_view_crosspromotion.setAdapter(firstScreenCrossAdapter);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<CrossPromotionList> call, Throwable t) {
                Log.w("AppVersion", "Failure Photo");
                getSavedCrossPromotionList();
            }
        });
    }

    /**
     * Matches each entry against this app's package name, ignoring case, and changes the list
     * passed in. Decrementing i after a removal re-checks the same index, which now holds the next
     * element: for [a, self, self, b] both self entries are removed and a and b remain.
     */
    private void RemoveExistingAppsListPkgName(List<AppsList> appsLists) {
        for (int i = 0; i < appsLists.size(); i++) {
            if (appsLists.get(i).getAppPackage().equalsIgnoreCase(context.getPackageName())) {
                appsLists.remove(i--);
            }
        }
    }

    private void getSavedCrossPromotionList() {
        SharedPreferences sharedpreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = sharedpreferences.getString("json_string", "");
        try {
            if (json.isEmpty()) {
                // With no cache, the collapsing toolbar takes the full display height, and a
                // DragCallback that returns false stops the user from dragging the app bar.
                collapsingToolbarLayout.getLayoutParams().height = context.getResources().getDisplayMetrics().heightPixels;
                final CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
                params.setBehavior(new AppBarLayout.Behavior());
                ((AppBarLayout.Behavior) params.getBehavior()).setDragCallback(new AppBarLayout.Behavior.DragCallback() {
                    @Override
                    public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                        return false;
                    }
                });

            } else {
                viewWhenInternetConnected();
                // The TypeToken keeps the generic List<AppsList> type that erasure would otherwise
                // lose, so Gson builds AppsList objects rather than maps.
                Type type = new TypeToken<List<AppsList>>() {
                }.getType();
                appsLists = gson.fromJson(json, type);

                try {
                    RemoveExistingAppsListPkgName(appsLists);
                    FirstScreenCrossPromoAdapter firstScreenCrossAdapter = new FirstScreenCrossPromoAdapter(context, appsLists);
                    recycler_view_crosspromotion.setLayoutManager(layoutManager);
                    recycler_view_crosspromotion.setAdapter(firstScreenCrossAdapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void viewWhenInternetConnected() {
        recycler_view_crosspromotion.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams appBarParams = collapsingToolbarLayout.getLayoutParams();

        collapsingToolbarLayout.setBackgroundResource(R.drawable.half);
        collapsingToolbarLayout.setCollapsedTitleGravity(Gravity.CENTER);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean collapsed = true;
            // Read from the app bar on the first callback; -1 marks that it has not been read yet.
            int totalScrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (totalScrollRange == -1) {
                    totalScrollRange = appBarLayout.getTotalScrollRange();
                }

                // verticalOffset runs from 0 when expanded down to -totalScrollRange, so a sum of
                // 0 means fully collapsed: with a range of 300, an offset of -300 sets the
                // collapsed title. The collapsed flag makes the other title be set only once each
                // time the bar leaves the collapsed state.
                if (totalScrollRange + verticalOffset == 0) {
                    collapsingToolbarLayout.setTitle("  Try our new Apps");
                    collapsed = true;
                } else if (collapsed) {
                    collapsingToolbarLayout.setTitle("    Try our new Apps");
                    collapsed = false;
                }

                // Colors and typefaces are applied again on every offset change; the casts below
                // throw ClassCastException unless the context is a LaunchActivity.
                collapsingToolbarLayout.setExpandedTitleColor(context.getResources().getColor(R.color.drawable_active));
                collapsingToolbarLayout.setCollapsedTitleTextColor(context.getResources().getColor(R.color.drawable_active));

                collapsingToolbarLayout.setCollapsedTitleTypeface(((LaunchActivity) context).typeface);
                collapsingToolbarLayout.setExpandedTitleTypeface(((LaunchActivity) context).typeface);
            }

        });

    }

    public void crossPromotion() {
        // Created before either load path runs, because both paths set this manager on the
        // recycler.
        layoutManager = new GridLayoutManager(context, 3);

        SharedPreferences sharedpreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Both values default to 0 when the key has never been written.
        int server_version_photo = sharedpreferences.getInt("server_version_photo", 0);
        fbphotoVersion = sharedpreferences.getInt("fbPhotVersion", 0);

        // Treats 0 as "never saved". A missing or older list is fetched; otherwise the cached one
        // is shown.
        if (server_version_photo == 0 || server_version_photo < fbphotoVersion) {
            Log.w("AppVersion", "Load Cross");
            LoadCross();
        } else {
            Log.w("AppVersion", "Load Already Done");
            getSavedCrossPromotionList();
        }
    }


}
