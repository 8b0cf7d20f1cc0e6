/*
 * Builds a two-column, category-headed template gallery from a JSON catalogue, with a horizontal
 * category strip that stays in step with it. onCreate takes the catalogue from preferences, or on
 * first run from a bundled asset, parses it with Gson into MasterTemplate and flattens it into
 * dataList (a header row per category followed by its template rows) and categoryList. It then
 * writes the base URL and re-serialised JSON back to preferences and calls setAdapter. Tapping a
 * category scrolls the grid to that category's header, dragging the grid reselects the matching
 * category, and tapping a template opens MaskingTemplate. Two preference flags decide whether an
 * interstitial is loaded for back press and whether a banner is shown.
 */
package com.ixbenix.templates.Activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.ixbenix.templates.Adapters.CategoryAdapter;
import com.ixbenix.templates.Adapters.DataAdapter;
import com.ixbenix.templates.Adapters.RecyclerViewClickListener;
import com.ixbenix.templates.Changes.Category;
import com.ixbenix.templates.Changes.MasterTemplate;
import com.ixbenix.templates.R;
import com.ixbenix.templates.Utils_Classes.Preference;
import com.ixbenix.templates.databinding.TemplateActivityMainBinding;
import com.ixbenix.templates.model.CatModel;
import com.ixbenix.templates.model.MyModel;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvatro.AppOpenAdImp;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class TemplateMainActivity extends AppCompatActivity {
    public CommonMethods commonMethods;
    public String mBaseUrl = null;
    public Dialog loadingDialog;
    public AdView adView;
    /**
     * Both hold "1" to enable the feature; onCreate reads them with "1" as the default, so a
     * missing key means enabled.
     */
    public String interGreetBackPress, bannerAdGreeting;
    /**
     * Set to true whenever a category chip is tapped.
     */
    public boolean isCategoryClicked = false;
    public SharedPreferences sharedPreferences;
    /**
     * First visible grid position, captured when the user starts dragging the grid.
     */
    private int visibleItemPosition;
    /**
     * Null until an interstitial finishes loading, and set back to null after it is dismissed or
     * fails; onBackPressed checks it to decide between showing the ad and finishing.
     */
    private InterstitialAd mInterstitialAd;
    private Context context;
    private Preference preference;
    /**
     * Flat row list for the grid: view type 1 is a category header, type 2 is a template, and each
     * row carries its category name for matching against categoryList.
     */
    private ArrayList<MyModel> dataList = new ArrayList<>();
    private DataAdapter adapter;
    private LinearLayoutManager cLayoutManager;
    private CategoryAdapter catadapter;
    private ArrayList<CatModel> categoryList = new ArrayList<>();
    private List<Category> categories;
    private MasterTemplate master = null;
    private GridLayoutManager mLayoutManager;
    private MaterialDialog dialog;
    /**
     * Debounce flag for template taps, set on a tap and cleared 1000 ms later.
     */
    private Boolean isClicked = false;
    private TemplateActivityMainBinding binding;

    /**
     * Sizes the buffer from available(), reads the asset in one call and caches the text under
     * "MasterGreetings"; returns null on IOException.
     */
    private String readJSONFromAssetgreet() {
        String json;
        try {
            InputStream is = getAssets().open("mastergreetings.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            preference.putString("MasterGreetings", json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    private void setAdapter() {
        // Snaps the target row to the top of the list. This one instance is shared by the
        // category-tap listener (scrolling the grid) and the scroll listener (scrolling the
        // category strip).
        final LinearSmoothScroller smoothScroller = new LinearSmoothScroller(this.context) {
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        RecyclerViewClickListener categoryClickListener = new RecyclerViewClickListener() {
            @Override
            public void onclick(View view, int position) {
                isCategoryClicked = true;
                // Finds the first row whose header name contains the tapped category name.
                // Template rows have an empty header name, so a non-empty name can only match
                // header rows. With categories A, B, C, tapping position 1 scrolls to the header
                // row of B.
                for (int i = 0; i < getDataList().size(); i++) {
                    if (getDataList().get(i).getHeaderName().contains(getCategoryList().get(position).getName())) {
                        smoothScroller.setTargetPosition(i);
                        getGridLayoutManager().startSmoothScroll(smoothScroller);
                        break;
                    }
                }
                // Leaves exactly one category selected, the tapped one, then redraws the strip.
                for (int i = 0; i < getCategoryList().size(); i++) {
                    if (i == position)
                        getCategoryList().get(i).setSelected(true);
                    else
                        getCategoryList().get(i).setSelected(false);
                }
                getCategoryAdapter().notifyDataSetChanged();
            }
        };
        RecyclerViewClickListener itemclickListener = new RecyclerViewClickListener() {
            @Override
            public void onclick(View view, final int position) {
                try {
                    // Read on each tap so it reflects the value onCreate stored under "BASEURL".
                    mBaseUrl = getPreference().getString("BASEURL", "");
                    // Any tap arriving within 1000 ms of an accepted one is ignored, which keeps
                    // MaskingTemplate from being launched twice.
                    if (getClicked()) {
                        return;
                    }
                    setClicked(true);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setClicked(false);
                        }
                    }, 1000);
                    Intent intent = new Intent(getApplicationContext(), MaskingTemplate.class);
                    // The path is a plain concatenation of the base URL and the item's metafile,
                    // so any separator must already be present in one of them.
                    intent.putExtra("TEMPLATE_FILE_PATH", mBaseUrl + getDataList().get(position).getMetafile());
                    intent.putExtra("checkPreview", getDataList().get(position).getPreview());
                    intent.putExtra("subscrptnscreen", "free");

                    startActivity(intent);
                } catch (Exception e) {
                    // Any exception while building or starting the intent shows a toast and closes
                    // this activity.
                    Toast.makeText(getApplicationContext(), "problem while loading data", Toast.LENGTH_SHORT).show();
                    finish();
                    e.printStackTrace();
                }
            }
        };
        catadapter = new CategoryAdapter(categoryList, this, categoryClickListener);
        cLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        binding.rvCategories.setLayoutManager(cLayoutManager);
        binding.rvCategories.setAdapter(catadapter);
        // Preselects the first category. With an empty catalogue this get throws, and the
        // exception is caught in onCreate, leaving the grid without adapters.
        categoryList.get(0).setSelected(true);
        catadapter.notifyDataSetChanged();

        adapter = new DataAdapter(dataList, this, itemclickListener);
        // Two columns; the span lookup below makes header rows fill a whole line while templates
        // sit two per line.
        mLayoutManager = new GridLayoutManager(this, 2, RecyclerView.VERTICAL, false);
        mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows (view type 1) span both columns
                if (getAdapter().getItemViewType(position) != 1) {
                    return 1;
                }
                return 2;
            }
        });
        binding.rvData.setLayoutManager(mLayoutManager);
        binding.rvData.setAdapter(adapter);
        binding.rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when the user starts a drag. The smooth scrolls started by category
                // taps never enter the dragging state, so they do not feed back into the selection
                // here.
                if (getBinding().rvData.isEnabled() && (newState == RecyclerView.SCROLL_STATE_DRAGGING)) {
                    setVisibleItemPosition(getGridLayoutManager().findFirstVisibleItemPosition());
                    int pos;
                    // Looks one row past the first visible row, so a header at the top resolves to
                    // its first template. On the last row it uses the previous row instead; for
                    // example, with 5 rows and row 4 first visible, pos becomes 3.
                    if (getVisibleItemPosition() < (getDataList().size() - 1))
                        pos = getVisibleItemPosition() + 1;
                    else {
                        pos = getVisibleItemPosition() - 1;
                    }
                    // Clears every selection and reselects each category whose name is contained
                    // in the row's category name. Names that contain one another can therefore
                    // select more than one chip, and the strip scrolls to the last match.
                    for (int i = 0; i < getCategoryList().size(); i++) {
                        getCategoryList().get(i).setSelected(false);
                        if ((getDataList().get(pos).getCategoryname()).contains(getCategoryList().get(i).getName())) {
                            getCategoryList().get(i).setSelected(true);
                            smoothScroller.setTargetPosition(i);
                            getCatLayoutManager().startSmoothScroll(smoothScroller);
                            getCategoryAdapter().notifyDataSetChanged();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Logs each scroll delta under the "TAGS" tag.
                Log.e("TAGS", "dx:: " + dx + " dy: " + dy);
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Loads one interstitial per call; the callbacks below store it, report paid events and finish
     * the activity once the ad closes.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID7, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                // On load failure the stored ad is cleared, the shared INTER_SHOWN flag is reset
                // and any loading overlay is dismissed, so a later back press simply finishes.
                setInterstitialAd(null);
                AppOpenAdImp.INTER_SHOWN = false;
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                setInterstitialAd(interstitialAd);
                Log.e("TAG", "template onAdLoaded");
                // Each paid impression is reported to both revenue helpers, tagged with the ad
                // unit used for loading.
                getInterstitialAd().setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID7);
                    }
                });

                getInterstitialAd().setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dismissing the ad finishes the activity, which completes the back
                        // navigation that showed it.
                        setInterstitialAd(null);
                        AppOpenAdImp.INTER_SHOWN = false;
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when fullscreen content failed to show.
                        setInterstitialAd(null);
                        // A failed show also finishes the activity, so back press still leaves the
                        // screen.
                        AppOpenAdImp.INTER_SHOWN = false;
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Static flag on AppOpenAdImp, set while this interstitial is on screen
                        // and reset when it closes or fails.
                        AppOpenAdImp.INTER_SHOWN = true;
                    }
                });
            }
        });
    }

    /**
     * Returns true only when an active network exists and reports itself connected; a missing
     * service or any exception yields false.
     */
    public boolean isConnectedToInternet() {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnected()) {
                isConnected = true;
            }
            return isConnected;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }

    /**
     * Modal progress dialog that cannot be dismissed by touch or the back key; only dismissDialog
     * closes it.
     */
    private void showDialog() {
        dialog = new MaterialDialog.Builder(context)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .title(R.string.fetching)
                .titleColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .content(R.string.please_wait)
                .contentColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .canceledOnTouchOutside(false)
                .cancelable(false)
                .show();
    }

    @Override
    public void onBackPressed() {
        // When the flag is "1", a loading overlay is shown if an ad is ready, and after 1000 ms
        // the ad is shown or, if none is loaded, the activity finishes. Otherwise the default back
        // behaviour runs.
        if (interGreetBackPress.equalsIgnoreCase("1")) {
            if (mInterstitialAd != null) {
                showLoadingAdDialog();
            }
            // Created on the UI thread, so the runnable also runs on the main thread, where
            // showing the ad and finishing are allowed.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (getInterstitialAd() != null) {
                        getInterstitialAd().show(TemplateMainActivity.this);

                    } else
                        finish();
                }
            }, 1000);
        } else
            super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.template_activity_main);
        context = this;
        commonMethods = new CommonMethods(this);
        preference = new Preference(context);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Both flags default to "1", so both ads are enabled when the keys are absent.
        interGreetBackPress = sharedPreferences.getString("inter_greet_backpress", "1");
        bannerAdGreeting = sharedPreferences.getString("banner_ad_greeting", "1");

        // The interstitial is loaded only when the back-press flag is "1"; onBackPressed then
        // finds it ready or finishes after its delay.
        if (interGreetBackPress.equals("1")) {
            setAdmodAds();
        }
        try {
            // The cached catalogue takes priority. On first run the asset is read, which also
            // fills the cache. Any failure in this block is caught below, leaving the lists empty
            // and the grid without adapters.
            String jsonData = preference.getString("MasterTemplate", "");
            if (jsonData.isEmpty()) jsonData = readJSONFromAsset();
            Gson gson = new Gson();
            Type type = new TypeToken<MasterTemplate>() {
            }.getType();
            master = gson.fromJson(jsonData, type);
            categories = master.getCategories();
            Category category = null;
            // Flattening example: category A with two templates and B with one gives rows [header
            // A, A1, A2, header B, B1] and chips [A, B]. A category with no templates still gets a
            // chip but no header row.
            for (int i = 0; i < categories.size(); i++) {
                category = new Category();
                category.setCategoryname(categories.get(i).getCategoryname());
                category.setTemplates(categories.get(i).getTemplates());
                categoryList.add(new CatModel(false, categories.get(i).getCategoryname().trim()));
                for (int j = 0; j < categories.get(i).getTemplates().size(); j++) {
                    if (j == 0) {
                        dataList.add(new MyModel(1, categories.get(i).getCategoryname().trim(), categories.get(i).getCategoryname().trim(), " ", "", "", false));
                        dataList.add(new MyModel(2, "", categories.get(i).getCategoryname().trim(), categories.get(i).getTemplates().get(j).getDrawable(), categories.get(i).getTemplates().get(j).getPreview(), categories.get(i).getTemplates().get(j).getMetafile(), false));
                    } else
                        dataList.add(new MyModel(2, "", categories.get(i).getCategoryname().trim(), categories.get(i).getTemplates().get(j).getDrawable(), categories.get(i).getTemplates().get(j).getPreview(), categories.get(i).getTemplates().get(j).getMetafile(), false));
                }
            }

            // Stored under "collageTemplate" and "masterTemplate", which are separate keys from
            // the "MasterTemplate" cache read above. "BASEURL" is the prefix that template taps
            // put in front of each metafile path.
            String collageTemplate = gson.toJson(categories);
            String masterTemplate = gson.toJson(master);
            preference.putString("BASEURL", master.getBaseurl());
            preference.putString("collageTemplate", collageTemplate);
            preference.putString("masterTemplate", masterTemplate);
            // Runs only after both lists are filled, because setAdapter selects the first category
            // and the scroll listener indexes into dataList.
            setAdapter();
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The banner is set up even when catalogue parsing failed, since it sits outside the try
        // block.
        adView = findViewById(R.id.ad_oneframe);
        if (bannerAdGreeting.equals("1")) {
            adView.setVisibility(View.VISIBLE);
            final AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    commonMethods.Daily_Ads_Revenue(adValue);
                    // Paid impressions from the banner are reported with a fixed ad unit string
                    // rather than the AdUtils constant used for the interstitial.
                    commonMethods.Paid_Ad_Impression(adValue,"ca-app-pub-0000000000000000/0000000000");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a still-visible loading overlay so it does not outlive the activity's window,
        // then releases the banner.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Same approach as the greetings reader, but for masterTemplate.json; it caches the text under
     * "MasterTemplate", the key onCreate checks first.
     */
    public String readJSONFromAsset() {
        String json;
        try {
            InputStream is = getAssets().open("masterTemplate.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            preference.putString("MasterTemplate", json);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Full-screen overlay with a transparent window background, kept in loadingDialog so that
     * ad-load failure and onDestroy can dismiss it. It stays cancelable, so the user can close it
     * with back.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingDialog.setContentView(R.layout.loading_openad);
        TextView load = loadingDialog.findViewById(R.id.textloading);
        load.setText("Loading ad");
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();

    }

    /**
     * Requires showDialog to have run first, since dialog is null until then.
     */
    private void dismissDialog() {
        dialog.dismiss();
    }

    private InterstitialAd getInterstitialAd() {
        return mInterstitialAd;
    }

    /**
     * Returns the value it assigns, like the other setters below.
     */
    private InterstitialAd setInterstitialAd(InterstitialAd mInterstitialAd) {
        return this.mInterstitialAd = mInterstitialAd;
    }

    private ArrayList<MyModel> getDataList() {
        return dataList;
    }

    private LinearLayoutManager getCatLayoutManager() {
        return cLayoutManager;
    }

    private ArrayList<CatModel> getCategoryList() {
        return categoryList;
    }

    private GridLayoutManager getGridLayoutManager() {
        return mLayoutManager;
    }

    private CategoryAdapter getCategoryAdapter() {
        return catadapter;
    }

    private Preference getPreference() {
        return preference;
    }

    private Boolean getClicked() {
        return isClicked;
    }

    private Boolean setClicked(Boolean isClicked) {
        return this.isClicked = isClicked;
    }

    private DataAdapter getAdapter() {
        return adapter;
    }

    private TemplateActivityMainBinding getBinding() {
        return binding;
    }

    private int getVisibleItemPosition() {
        return visibleItemPosition;
    }

    private int setVisibleItemPosition(int visibleItemPosition) {
        return this.visibleItemPosition = visibleItemPosition;
    }

}
