/*
 * Lets the user pick a sticker and returns it to the calling activity as PNG bytes. On create it
 * asks the server for the master category list, or reads the categories stored in the local
 * database if that request fails, drops the first four entries, and shows the banner and stickers
 * of the first remaining one. Tapping a category icon reloads the banner and grid, using stored
 * stickers where it can and calling the sticker endpoint otherwise. Tapping a sticker checks the
 * category's lock, and a locked category offers an interstitial ad that marks it unlocked in the
 * database. The fields currentCatId and currentCatPosition are set by icon taps and read by the
 * grid click handler and the ad callbacks.
 */
package com.evnonex.global.stickers.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.evnonex.global.stickers.R;
import com.evnonex.global.stickers.adapter.CatagoryIconsAdapter;
import com.evnonex.global.stickers.adapter.StickerAdapter;
import com.evnonex.global.stickers.api.ApiClient;
import com.evnonex.global.stickers.api.ApiInterface;
import com.evnonex.global.stickers.api.GetBitmapAsyncTask;
import com.evnonex.global.stickers.app_util.AppUtils;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.Constants;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.MasterJson;
import com.evnonex.global.stickers.model.StickerItem;
import com.evnonex.global.stickers.model.StickerMain;
import com.evnonex.global.stickers.syncdb.StoreIconBannerService;
import com.evnonex.global.stickers.syncdb.StoreMasterJSONAsynTask;
import com.evnonex.global.stickers.syncdb.StoreStickersService;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayOutputStream;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The category icon adapter reports taps back through catagoryIconClicked because this activity
 * registers itself as the adapter's listener.
 */
public class MainStickerActivity extends Activity implements CatagoryIconsAdapter.CatagoryIconsClickListner {

    private GridView gridView;
    /**
     * Categories shown in the icon strip, with the first four source entries skipped, so an index
     * here equals the icon's adapter position.
     */
    private MasterCategory[] arrayCategory;
    private ImageView imgViewBanner;
    private RecyclerView recyclerViewIcons;
    /**
     * Starts at 5 and keeps that value for lock checks and unlocks until an icon is tapped.
     * Position 0 matches the first category, which is shown at start.
     */
    private int currentCatId = 5;
    private int currentCatPosition = 0;
    private TextView tvHint;
    private ProgressDialog progressDialog;

    private AlertDialog alertDialog;

    private ApiInterface apiInterface;
    /**
     * Holds the latest sticker request. Each category load replaces it with a new call.
     */
    private Call<StickerMain> callMainSticker;

    private DbDataSource dataSource;

    private RewardedAd mRewardedVideoAd;
    public Dialog loadingdialog;
    private String rewardSticker;
    private String stickerInterstitial;

    /**
     * Non-null only between a successful load and the ad's dismissal or failure to show.
     * showAccessDialog reads it to decide whether an ad can be offered.
     */
    private InterstitialAd stickerInterstitialAd;

    /**
     * Works out the effective lock type of the current category and acts on it. Type 0 sends the
     * sticker at once, type 3 sends it, and type 1 sends it only if the database marks the
     * category unlocked, otherwise it offers the ad. Any other value does nothing. Example: the
     * database gives 11, the server lock is 1 and no unlock is stored, so the ad dialog opens.
     */
    private AdapterView.OnItemClickListener adapterListner = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The grid adapter holds StickerItem objects, so the cast matches what StickerAdapter
            // was built with.
            StickerItem item = (StickerItem) parent.getItemAtPosition(position);
            int lockType = dataSource.getCategoryLockType(currentCatId);
            // Lock type 11 (category not in the database yet) defers to the lock the server gave
            // the category shown.
            if (lockType == 11) {
                lockType = arrayCategory[currentCatPosition].getLock();
            }
            if (lockType == 0) {
                sendBitmap(item);
            } else if (lockType == 3) {
                if (dataSource.isCategoryLockStatusUnlocked(currentCatId)) {
                    sendBitmap(item);
                } else {
                    sendBitmap(item);
                }

            } else if (lockType == 1) {
                if (dataSource.isCategoryLockStatusUnlocked(currentCatId)) {
                    sendBitmap(item);
                } else {
                    showAccessDialog();
                }
            }
        }
    };

    /**
     * Shared by every sticker request. A failure hides the grid and shows the hint text, and a
     * success fills the grid and hands the data to a service to store.
     */
    private Callback<StickerMain> callbackStickers = new Callback<StickerMain>() {
        @Override
        public void onFailure(Call<StickerMain> call, Throwable throwable) {
            gridView.setVisibility(View.INVISIBLE);
            tvHint.setVisibility(View.VISIBLE);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        public void onResponse(Call<StickerMain> call, Response<StickerMain> response) {
            // Both paths dismiss the progress dialog, since icon taps and startup show it before
            // the request.
            if (response != null) {
                StickerMain main = response.body();
                // An HTTP error status gives no body and is taken as a failed request.
                if (main == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                StickerAdapter adapter = new StickerAdapter(main.getItems(), MainStickerActivity.this);
                gridView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                gridView.setAdapter(adapter);
                // The whole StickerMain goes to StoreStickersService as an intent extra, so later
                // taps on this category can read the stickers from the database.
                Intent intent = new Intent(MainStickerActivity.this, StoreStickersService.class);
                intent.putExtra("sticker_main", main);
                startService(intent);

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        }
    };

    /**
     * Handles the master category list. A failure falls back to stored categories, and a success
     * also syncs the local version, ads and category tables.
     */
    private Callback<MasterJson> callBackMaster = new Callback<MasterJson>() {

        @Override
        public void onFailure(Call<MasterJson> call, Throwable throwable) {

            // Falls back to the categories saved by an earlier successful run.
            MasterCategory[] categories = dataSource.getAllCategories();
            if (categories != null && categories.length > 0) {

                // Keeps entries from index 4 on. Example: 10 stored categories give an array of 6,
                // holding source entries 4 to 9 at indexes 0 to 5.
                arrayCategory = new MasterCategory[categories.length - 4];

                for (int i = 4, j = 0; i < categories.length; i++, j++) {
                    arrayCategory[j] = categories[i];
                }

                showFirstCategoryItems();
            } else {
                // With nothing stored and no server reply, the activity closes with
                // RESULT_CANCELED, so the caller gets no sticker.
                Toast.makeText(MainStickerActivity.this, "No internet Connection", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }

            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        }

        @Override
        public void onResponse(Call<MasterJson> call, Response<MasterJson> response) {

            MasterJson json = response.body();
            // An HTTP error status gives no body and is taken as a failed request.
            if (json == null) {
                onFailure(call, new HttpException(response));
                return;
            }
            // Same skip of the first four categories as in the stored-data path, so icon positions
            // line up whichever source is used.
            int length = json.getCategories().length;

            arrayCategory = new MasterCategory[length - 4];

            for (int i = 4, j = 0; i < length; i++, j++) {
                arrayCategory[j] = json.getCategories()[i];
            }

            if (arrayCategory != null && arrayCategory.length > 0) {

                showFirstCategoryItems();

                // The version string carries both a category number and an ads number, which
                // isCategoryChanged and isAdsChanged parse. Each part is compared on its own.
                String localVersionName = dataSource.getVersionNameFromInfo();
                String serverVersionName = json.getVersion();

                // A null local version means nothing has been stored yet, so the else branch saves
                // the full category list and its images.
                if (localVersionName != null) {
                    if (localVersionName.contentEquals(serverVersionName)) {
                        // Versions match, nothing to update
                    } else {
                        // The ads table is rewritten only when the ads number at the end of the
                        // server version is higher than the local one.
                        boolean isAdsChanged = isAdsChanged(localVersionName, serverVersionName);
                        if (isAdsChanged) {
                            dataSource.updateAdsTable(json.getAds());
                        }

                        boolean isCategoryChanged = isCategoryChanged(localVersionName, serverVersionName);
                        if (isCategoryChanged) {
                            // The old category and image tables are cleared before the new data is
                            // written. The store task and the icon and banner service run only if
                            // that delete reports success.
                            boolean isCatImagesDeleted = dataSource.deleteImagesAndCategoryTable();
                            if (isCatImagesDeleted) {
                                new StoreMasterJSONAsynTask(MainStickerActivity.this).execute(response.body());
                                Intent intent = new Intent(MainStickerActivity.this, StoreIconBannerService.class);
                                intent.putExtra("listCategory", json);
                                startService(intent);
                            }
                        }
                        // The info table takes the server version whether or not category data was
                        // rewritten, so the next launch compares against it.
                        dataSource.updateInfoTable(json.getCategory_count(), json.getType(), serverVersionName);
                    }
                } else {
                    // First run: the master JSON is stored by an async task, and category icons
                    // and banners are stored by a background service.
                    new StoreMasterJSONAsynTask(MainStickerActivity.this).execute(response.body());

                    Intent intent = new Intent(MainStickerActivity.this, StoreIconBannerService.class);
                    intent.putExtra("listCategory", json);
                    startService(intent);
                }

            } else {
                Toast.makeText(MainStickerActivity.this, "No response from server.", Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    };

    /**
     * Not cancelable, so the user cannot dismiss it while a request is still running. Built in
     * onCreate, and again in sendBitmap if it is missing.
     */
    private void initProgressBar() {
        progressDialog = new ProgressDialog(this);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
    }

    private void initUi() {
        imgViewBanner = (ImageView) findViewById(R.id.bannerImageView);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setOnItemClickListener(adapterListner);
        tvHint = (TextView) findViewById(R.id.tvStickerHint);
        recyclerViewIcons = (RecyclerView) findViewById(R.id.recyclerViewIcons);
        recyclerViewIcons.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recyclerViewIcons.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Public and static so it can be called with any Context. It asks for a TLSv1.2 SSLContext and
     * has Google Play services install or update the security provider. Every failure is only
     * printed, so startup goes on either way.
     */
    public static void initializeSSLContext(Context mContext) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            ProviderInstaller.installIfNeeded(mContext.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the digits after the last underscore of each version. Example: local "ab3_4" and
     * server "ab3_5" give 5 > 4, so true. If either value cannot be parsed, the default true
     * stands and the ads are refreshed.
     */
    private boolean isAdsChanged(String localVersion, String serverVersion) {
        boolean isChanged = true;

        try {
            int localAdsVer = Integer.parseInt(localVersion.substring(localVersion.lastIndexOf("_") + 1));
            int serverAdsVer = Integer.parseInt(serverVersion.substring(serverVersion.lastIndexOf("_") + 1));

            if (serverAdsVer > localAdsVer) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        } catch (Exception e) {

        }
        return isChanged;
    }

    /**
     * Compares the digits from index 2 up to the first underscore at or after index 2. Example:
     * local "ab3_4" and server "ab5_4" give 3 < 5, so true. A parse failure leaves the default
     * true, which rebuilds the category data.
     */
    private boolean isCategoryChanged(String localCatData, String serverCatData) {
        boolean isChanged = true;

        try {
            int localCatVer = Integer.parseInt(localCatData.substring(2, localCatData.indexOf("_", 2)));
            int serverCatVer = Integer.parseInt(serverCatData.substring(2, serverCatData.indexOf("_", 2)));

            if (localCatVer < serverCatVer) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        } catch (Exception e) {
        }
        return isChanged;
    }

    /**
     * Called from the ad callbacks to close the full-screen loading dialog that
     * showLoadingAdDialog opened.
     */
    private void dismissLoadingDialog() {
        if (loadingdialog != null && loadingdialog.isShowing()) {
            loadingdialog.dismiss();
        }
    }

    /**
     * Uses image bytes already stored under the sticker's URL when there are any. Otherwise it
     * downloads the image with GetBitmapAsyncTask and shows the progress dialog during the
     * download.
     */
    private void sendBitmap(final StickerItem item) {

        byte[] imageInBytes = dataSource.getImageByUrl(item.getActualitem_url());

        if (imageInBytes != null) {
            Bitmap imageBitmap = BitmapFactory.decodeByteArray(imageInBytes, 0, imageInBytes.length);
            sendingIntent(imageBitmap);
        } else {
            new GetBitmapAsyncTask() {
                @Override
                public void onPreExecute() {
                    super.onPreExecute();
                    // progressDialog is normally set in onCreate. The check only rebuilds it when
                    // it is missing.
                    if (progressDialog == null) {
                        initProgressBar();
                    }
                    progressDialog.show();
                }

                @Override
                public void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);

                    // The bitmap is sent, and the activity finished, only while the progress
                    // dialog is still showing.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        sendingIntent(bitmap);
                    }

                }
            }.execute(item.getActualitem_url());
        }

    }

    /**
     * Encodes the bitmap as PNG, where the quality argument has no effect, and returns it as the
     * "stickerImage" extra with RESULT_OK, then closes. If encoding throws, the activity stays
     * open and sets no result.
     */
    private void sendingIntent(Bitmap imageBitmap) {
        byte stickerImage[] = null;

        try {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            stickerImage = stream.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("stickerImage", stickerImage);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    /**
     * Loads one interstitial with the ad unit id from the launch intent. A load failure clears the
     * ad and closes any loading dialog, and dismissing a shown ad clears it and unlocks the
     * current category.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), stickerInterstitial, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError e) {
                super.onAdFailedToLoad(e);
                Log.e("TAG", e.getMessage());
                stickerInterstitialAd = null;
                if (loadingdialog != null && loadingdialog.isShowing()) {
                    loadingdialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd ad) {
                super.onAdLoaded(ad);
                stickerInterstitialAd = ad;
                stickerInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Clearing the reference makes a second "Proceed" tap report that no video
                        // is available, because no other load is started here.
                        stickerInterstitialAd = null;
                        dismissLoadingDialog();
                        dataSource.unLockCategory(currentCatId, "");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        stickerInterstitialAd = null;
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                    }
                });
            }
        });
    }

    /**
     * The adapter gets this activity as its listener, so icon taps reach catagoryIconClicked with
     * the tapped position.
     */
    private void setUpCategoryIconsRecyclerView(MasterCategory[] stickerCategory) {
        CatagoryIconsAdapter catagoryIconsAdapter = new CatagoryIconsAdapter(stickerCategory, this);
        catagoryIconsAdapter.setOnClickListner(this);
        recyclerViewIcons.setAdapter(catagoryIconsAdapter);
    }

    /**
     * Asks the user to watch an ad. "Proceed" first checks network access and then whether an
     * interstitial is loaded, and shows a toast when either is missing.
     */
    private void showAccessDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainStickerActivity.this,
                R.style.MyDialogTheme);
        builder.setMessage("Watch this ad to unlock this sticker category.")
                .setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        try {
                            if (!AppUtils.isNetworkAvailable(MainStickerActivity.this)) {
                                Toast.makeText(MainStickerActivity.this, "Check your internet connection", Toast.LENGTH_SHORT).show();
                                dialog.dismiss();
                                return;
                            }
                            if (stickerInterstitialAd != null) {
                                showLoadingAdDialog();
                                // The ad opens one second after the loading dialog appears, and
                                // dismissLoadingDialog closes that dialog when the ad ends.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        stickerInterstitialAd.show(MainStickerActivity.this);
                                    }
                                }, 1000);
                                dataSource.unLockCategory(currentCatId, "");
                            } else {
                                Toast.makeText(MainStickerActivity.this, "No video to watch, try after sometime.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);


        // A new dialog is built on every call, so the isShowing check only guards the instance
        // just created.
        alertDialog = builder.create();
        if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * Shows the banner from stored bytes when there are any, otherwise loads it with Picasso while
     * skipping its memory cache. Errors, including OutOfMemoryError from decoding, are printed and
     * leave the previous image in place.
     */
    private void showBannerImage(String imageUrl) {

        try {
            byte[] imageInByte = dataSource.getImageByUrl(imageUrl);

            if (imageInByte != null) {
                Bitmap bitmap = BitmapFactory.decodeByteArray(imageInByte, 0, imageInByte.length);
                imgViewBanner.setImageBitmap(bitmap);
            } else {
                Picasso.get().load(imageUrl)
                        .placeholder(R.drawable.place_holder)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                        .error(R.drawable.error)
                        .into(imgViewBanner);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the first category's banner, its icon strip and its stickers. Stored stickers fill the
     * grid at once, and otherwise the sticker endpoint is called and callbackStickers fills it.
     */
    private void showFirstCategoryItems() {
        if (arrayCategory != null && arrayCategory.length > 0) {
            MasterCategory category = arrayCategory[0];

            //Showing Banner image
            showBannerImage(category.getBanner_Image());

            //Setting up the recyclerview
            if (arrayCategory != null && arrayCategory.length > 0)
                setUpCategoryIconsRecyclerView(arrayCategory);

            // Starts as an empty array, so a database error falls through to the network request
            // below instead of leaving a null.
            StickerItem[] stickerArray = new StickerItem[0];

            try {
                stickerArray = dataSource.getImagesByCatId(category.getCat_Id(), Constants.IMAGE_TYPE_STICKER_IMAGE);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (stickerArray != null && stickerArray.length > 0) {
                StickerAdapter adapter = new StickerAdapter(stickerArray, MainStickerActivity.this);
                gridView.setVisibility(View.VISIBLE);
                tvHint.setVisibility(View.GONE);
                gridView.setAdapter(adapter);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } else {
                // The response fills the grid through callbackStickers, which also stores the
                // stickers for later launches.
                callMainSticker = apiInterface.getStickerMain(category.getCat_Id());
                callMainSticker.enqueue(callbackStickers);
            }
        }
    }

    /**
     * Shows the stickers of the tapped category. When online, a stored count that differs from the
     * server's count makes it fetch again. Example: 12 stored and a count of 15 trigger a request,
     * while 15 stored show at once.
     */
    private void showStickerOnCategoryClicked(int categoryId, int position) {
        //Showing Banner image
        showBannerImage(arrayCategory[position].getBanner_Image());

        StickerItem[] itemsArray = dataSource.getImagesByCatId(categoryId, Constants.IMAGE_TYPE_STICKER_IMAGE);
        int countSticker = arrayCategory[position].getCount();

        // A null result from the database skips the online refresh and goes to the else branch,
        // which then requests from the server.
        if (AppUtils.isNetworkAvailable(MainStickerActivity.this) &&
                itemsArray != null && itemsArray.length != countSticker) {
            callMainSticker = apiInterface.getStickerMain(categoryId);
            callMainSticker.enqueue(callbackStickers);
        } else {
            // Offline with stored stickers, the stored set is shown even if its count differs from
            // the server's.
            if (itemsArray != null && itemsArray.length > 0) {
                StickerAdapter adapter = new StickerAdapter(itemsArray, MainStickerActivity.this);
                tvHint.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
                gridView.setAdapter(adapter);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            } else {
                callMainSticker = apiInterface.getStickerMain(categoryId);
                callMainSticker.enqueue(callbackStickers);
            }
        }
    }

    /**
     * Position -1 is ignored. Any other position updates the current category before loading it,
     * so later lock checks and unlocks use the new id.
     */
    @Override
    public void catagoryIconClicked(int position) {
        Log.i("position :", "" + position);
        if (position != -1) {
            // The progress dialog is dismissed by whichever path fills the grid or by the request
            // failure.
            if (progressDialog != null)
                progressDialog.show();

            currentCatId = arrayCategory[position].getCat_Id();
            currentCatPosition = position;
            showStickerOnCategoryClicked(currentCatId, position);
        }
    }

    /**
     * The launch intent's extras give the ad unit ids. The security provider is installed before
     * any request, and the views and progress dialog are set up before callbacks can touch them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_sticker);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            stickerInterstitial = extras.getString("stickerInterstitialadid");
            rewardSticker = extras.getString("rewardStickeradid");
        }

        initializeSSLContext(this);
        initUi();
        initProgressBar();
        // Loads the interstitial now, so one may be ready by the time the user taps a locked
        // sticker.
        setAdmodAds();

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        progressDialog.show();
        // Retrofit delivers this callback on the main thread after onCreate returns, so dataSource
        // is already opened by the time callBackMaster reads it.
        apiInterface.getMasterJson().enqueue(callBackMaster);

        dataSource = new DbDataSource(this);
        dataSource.openDatabase();

    }

    /**
     * Closes the database that onCreate opened. The null check covers an activity that is
     * destroyed before dataSource is set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dataSource != null)
            dataSource.closeDatabase();
    }

    /**
     * Shows a full-screen dialog with a transparent background and a "Loading ad" text while the
     * interstitial opens. It can be cancelled with back, and the ad callbacks close it through
     * dismissLoadingDialog.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");

        loadingdialog = new Dialog(MainStickerActivity.this, R.style.AppTheme);
        try {
            loadingdialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingdialog.setContentView(R.layout.loading_openad);

        TextView text = (TextView) loadingdialog.findViewById(R.id.textloading);
        text.setText("Loading ad");

        loadingdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingdialog.setCancelable(true);
        loadingdialog.show();
    }

    /**
     * This and the two lifecycle overrides below only call the superclass.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
