/*
 * Serves as the app's category home screen, with six image tiles that either open another screen
 * directly (collage, greetings, selfie camera) or first pick a photo and then open the beauty,
 * makeup or sticker editor. A photo pick runs from onClick, through the storage permission step
 * that matches the API level, into ImagePicker, then onImagesChosen, an optional background copy
 * in DownloadFilesTask, and finally verifyImagePath, which checks the image and starts the editor.
 * The fields opengallery and pendingAction carry the chosen tile across these asynchronous steps,
 * and IsClicked ignores repeat taps for a second. Interstitial and native ads load only when their
 * preference flags are "1", and a cross-promotion list is fetched when the stored version is
 * missing or older.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import com.ixbenix.templates.Activities.TemplateMainActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.ixvatro.AppOpenAdImp;
import com.evnonex.nativead.AdUtils;
import com.evnonex.newpicframe.MainActivity;
import com.bramerel.sharekit.AppsListHealthApp;
import com.bramerel.sharekit.CommonMethods;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.api.RetroClient;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.crosspromotion.CrossPromotionListHealthApp;
import com.belrolor.beautymakeupcamera.selficam.SelfiCamera;
import com.belrolor.beautymakeupcamera.utils.ScanFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registered as the click listener of all six tiles in onCreate, and as the ImagePicker callback
 * so that the picker's results arrive in onImagesChosen or onError.
 */
public class CategoryActivity extends Activity implements View.OnClickListener, ImagePickerCallback {
    /**
     * Request code passed to ActivityCompat.requestPermissions below API 29 and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Index 0 is the read permission and index 1 the write permission; below API 29 both must be
     * granted before the picker opens.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Context context;
    /**
     * Holds "1" when the native ad is enabled; read from the default preferences in onCreate, with
     * "1" used when the key is absent.
     */
    public String nativeCategory;
    /**
     * Holds "1" when interstitials are enabled; it decides whether ads load in onCreate and after
     * an editor returns, and whether verifyImagePath waits for an ad.
     */
    public String interCategory;
    public SharedPreferences preferences;
    private ImageView loagocategory;
    public ShimmerFrameLayout shimmerAdLayout;
    private ImageView Gridoption, selficameraoption, greetingoption, beautyoption, makeupoption, moreoptions, bannerlogo;
    private RelativeLayout rlCategory;
    private LinearLayout llCatg;
    private NestedScrollView nScroll;
    private Toast toast;
    /**
     * Debounce flag: a tap sets it and posts a reset 1000 ms later on the tapped view, and any tap
     * arriving while it is true returns early.
     */
    private boolean IsClicked = false;
    private ImagePicker imagePicker;
    /**
     * Either "camera" or "imageclick", written by onClick and read after a permission grant to
     * decide whether to resume the selfie camera or the image picker.
     */
    public String pendingAction = "";
    public String imagePath;
    /**
     * One of "Beauty", "makeup" or "stiicker", written only when a gallery tile's tap passes the
     * debounce, and matched case-insensitively in verifyImagePath to choose the editor; it is null
     * until the first such tap.
     */
    private String opengallery;
    public CommonMethods commonMethods;
    private List<AppsListHealthApp> appsListsHealthApp;
    /**
     * Read from the "user" preferences in onCreate and compared there with the stored server
     * version to decide whether to refetch the cross-promotion list.
     */
    private int fbhealthVersion;
    /**
     * Progress dialog created by showDialog when a result comes back with RESULT_OK, and dismissed
     * through dismissDialog on every picker outcome.
     */
    private ProgressDialog dialog;
    private ScanFile scanFile;
    /**
     * Ready interstitial, or null when none is loaded or after one has been shown or failed;
     * verifyImagePath checks it twice to choose the ad or no-ad route.
     */
    private InterstitialAd interstitial;
    /**
     * Full-screen "Loading ad" overlay; showLoadingAdDialog replaces it on each call and
     * dismissLoadingDialog closes whichever one it currently holds.
     */
    public Dialog loadingAdDialog;

    /**
     * Set by the selfie and gallery taps to record which source was chosen last; each of these
     * taps writes both flags before the debounce check.
     */
    private boolean choosenCamera = false;
    private boolean choosenGallery = false;

    /**
     * Fetches the cross-promotion list with Retrofit. On a successful response it keeps the list
     * in appsListsHealthApp, serialises it with Gson, and stores the JSON and the server's version
     * in the "user" preferences. onCreate later compares that stored version with
     * fbhealthwVersion. A network failure reaches an empty onFailure, so the values stored earlier
     * stay in place.
     */
    private void LoadCrossHealthApps() {
        RetroClient.getApiService().getMyJSONHealthApp().enqueue(new Callback<CrossPromotionListHealthApp>() {
            @Override
            public void onResponse(Call<CrossPromotionListHealthApp> call, Response<CrossPromotionListHealthApp> response) {
                // Only responses with a 2xx status are stored; the body is read twice here, for
                // the list and for the version.
                if (response.isSuccessful()) {
                    setAppsList(CategoryActivity.this, response.body().getAppsList());
                    String json = new Gson().toJson(getAppsList(CategoryActivity.this));
                    SharedPreferences prefs = getContext(CategoryActivity.this).getSharedPreferences("user", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edt = prefs.edit();
                    edt.putString("json_stringphotoapp", json);
                    edt.putInt("server_version_healthw", response.body().getHealthWVersion());
                    // commit writes the preferences synchronously, so the JSON and the version are
                    // saved together before the callback returns.
                    edt.commit();
                }
            }

            @Override
            public void onFailure(Call<CrossPromotionListHealthApp> call, Throwable t) {

            }
        });

    }

    /**
     * Opens the given URL with ACTION_VIEW only when isConnectedToInternet reports an active
     * network; otherwise it shows a toast. Any exception from startActivity, such as no app being
     * able to handle the URI, is printed and otherwise ignored.
     */
    private void actionView(String health_app_urlItem) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(health_app_urlItem));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            showToast("Please Check Internet Connection..");

        }
    }

    /**
     * Like each of the other active* methods, it sets all six tile images so that exactly one tile
     * shows its active drawable; deactivealloption instead sets all six to inactive.
     */
    private void activebeauty() {
        selficameraoption.setImageResource(R.drawable.selfie_inactive);
        Gridoption.setImageResource(R.drawable.collage_inactive);
        beautyoption.setImageResource(R.drawable.beauty_active);
        makeupoption.setImageResource(R.drawable.makeup_inactive);
        greetingoption.setImageResource(R.drawable.greetings_inactive);
        moreoptions.setImageResource(R.drawable.more_inactive);
    }

    private void activecollage() {
        selficameraoption.setImageResource(R.drawable.selfie_inactive);
        Gridoption.setImageResource(R.drawable.collage_active);
        beautyoption.setImageResource(R.drawable.beauty_inactive);
        makeupoption.setImageResource(R.drawable.makeup_inactive);
        greetingoption.setImageResource(R.drawable.greetings_inactive);
        moreoptions.setImageResource(R.drawable.more_inactive);
    }

    private void activegreetings() {
        selficameraoption.setImageResource(R.drawable.selfie_inactive);
        Gridoption.setImageResource(R.drawable.collage_inactive);
        beautyoption.setImageResource(R.drawable.beauty_inactive);
        makeupoption.setImageResource(R.drawable.makeup_inactive);
        greetingoption.setImageResource(R.drawable.greetings_active);
        moreoptions.setImageResource(R.drawable.more_inactive);
    }

    private void activemakeup() {
        selficameraoption.setImageResource(R.drawable.selfie_inactive);
        Gridoption.setImageResource(R.drawable.collage_inactive);
        beautyoption.setImageResource(R.drawable.beauty_inactive);
        makeupoption.setImageResource(R.drawable.makeup_active);
        greetingoption.setImageResource(R.drawable.greetings_inactive);
        moreoptions.setImageResource(R.drawable.more_inactive);

    }

    private void activemore() {
        selficameraoption.setImageResource(R.drawable.selfie_inactive);
        Gridoption.setImageResource(R.drawable.collage_inactive);
        beautyoption.setImageResource(R.drawable.beauty_inactive);
        makeupoption.setImageResource(R.drawable.makeup_inactive);
        greetingoption.setImageResource(R.drawable.greetings_inactive);
        moreoptions.setImageResource(R.drawable.more_active);
    }

    private void activeselfie() {
        selficameraoption.setImageResource(R.drawable.selfie_active);
        Gridoption.setImageResource(R.drawable.collage_inactive);
        beautyoption.setImageResource(R.drawable.beauty_inactive);
        makeupoption.setImageResource(R.drawable.makeup_inactive);
        greetingoption.setImageResource(R.drawable.greetings_inactive);
        moreoptions.setImageResource(R.drawable.more_inactive);
    }

    // Copies the content behind the uri into app storage and returns the copy's path
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        File output;
        if (!newDirName.equals("")) {
            File dir = new File(getFilesDir() + "/" + newDirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            output = new File(getFilesDir() + "/" + newDirName + "/temps.jpg");
        } else {
            output = new File(getFilesDir() + "/temps.jpg");
        }
        // try-with-resources closes both streams whether the loop finishes or throws. A null
        // stream from openInputStream fails at the first read and reaches the catch below.
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(output)) {
            int read = 0;
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            // read returns -1 at end of stream; only the count actually read is written, so a
            // final chunk shorter than 1024 bytes is not padded.
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
            // A failed copy gives no path, so an earlier pick's temps.jpg is not taken for this one.
            return null;
        }

        return output.getPath();
    }

    private void deactivealloption() {

        selficameraoption.setImageResource(R.drawable.selfie_inactive);
        Gridoption.setImageResource(R.drawable.collage_inactive);
        beautyoption.setImageResource(R.drawable.beauty_inactive);
        makeupoption.setImageResource(R.drawable.makeup_inactive);
        greetingoption.setImageResource(R.drawable.greetings_inactive);
        moreoptions.setImageResource(R.drawable.more_inactive);

    }

    /**
     * Any exception thrown by dismiss is swallowed, so callbacks can call this whether or not the
     * dialog was ever shown.
     */
    private void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception ex) {
        }

    }

    /**
     * getActiveNetworkInfo returns null when there is no default network, which counts as offline,
     * and so does any exception here.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Highlights the selfie tile before starting SelfiCamera, so the tile shows as active when the
     * user comes back.
     */
    private void launchSelfiCam() {
        activeselfie();
        Intent intent = new Intent(context, SelfiCamera.class);
        startActivity(intent);
    }

    /**
     * Dismisses only a dialog that is still showing, so the several ad callbacks that call this
     * are harmless when the overlay was never opened or is already closed.
     */
    private void dismissLoadingDialog() {

        if (loadingAdDialog != null && loadingAdDialog.isShowing()) {
            loadingAdDialog.dismiss();
        }
    }

    /**
     * Builds a "package:" URI from this app's package name so that the system settings open on
     * this app's details page, where its permissions can be changed.
     */
    private static void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Loads an interstitial for AdUtils.INTERSTITIAL_AD_ID3 and keeps it in interstitial. Paid
     * events are forwarded to CommonMethods for revenue logging. The content callback sets
     * INTER_SHOWN while the ad is on screen and clears the field once it closes or fails to show.
     * A failed load also clears the field and closes the loading overlay, so verifyImagePath takes
     * its no-ad route.
     */
    private void setAdmodAds() {
        final AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID3, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitial = interstitialAd;
                        Log.e("TAG", "category onAdLoaded");

                        interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                commonMethods.Daily_Ads_Revenue(adValue);
                                commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID3);
                            }
                        });

                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // A shown interstitial cannot be shown again, so the field is
                                // cleared; the next ad is loaded only when an editor started with
                                // request code 50 returns.
                                interstitial = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                closeLoadingAdDialog(CategoryActivity.this);
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitial = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                closeLoadingAdDialog(CategoryActivity.this);
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                AppOpenAdImp.INTER_SHOWN = true;
                            }


                        });
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // Clearing the field here also covers an older ad: a failed reload leaves
                        // no stale interstitial behind.
                        interstitial = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        closeLoadingAdDialog(CategoryActivity.this);


                    }
                });
    }

    /**
     * Creates a new ProgressDialog on each call and replaces the field. It cannot be cancelled by
     * touch or back, so it stays until dismissDialog runs.
     */
    private void showDialog() {
        dialog = new ProgressDialog(context);
        dialog.setTitle("Downloading file");
        dialog.setMessage("please wait.");
        dialog.setCanceledOnTouchOutside(false);
        dialog.setIndeterminate(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @SuppressLint("ResourceType")
    private static void showPermissionDialog(Activity activity, final PermissionToken token) {
        Log.d("PermissionDialog", "showPermissionDialog called");

        new AlertDialog.Builder(activity)
                .setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                        token.cancelPermissionRequest();
                    }
                })
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.continuePermissionRequest();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                })
                .show();
    }

    /**
     * Shown after a permanent denial, when the system will no longer prompt. From API 33 the steps
     * name Photos and Videos, and below that they name Storage. The positive button routes through
     * openAppSettings to the app's settings page.
     */
    private static void showSettingsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View customTitle = inflater.inflate(R.layout.show_setting_dialog, null);
        builder.setTitle("Allow " + "Selfie Beauty Camera app to access photos, music and media on your device.");
        ((TextView) customTitle.findViewById(R.id.dialog_title)).setText("Allow " + " app to access media " + " on your device.");
        // setCustomTitle takes the place of the plain title set above, so the inflated view's text
        // is the title that appears.
        builder.setCustomTitle(customTitle);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.setMessage("1. Open Settings" + "\n2. Tap permissions\n3. Turn on Photos and Videos.");
        } else {
            builder.setMessage("1. Open Settings\n2. Tap permissions\n3. Turn on Storage.");

        }
        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Cancels the previous toast first, so quick repeated messages replace each other instead of
     * queuing up.
     */
    private void showToast(String s) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), s, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * inJustDecodeBounds reads only the image header, so no bitmap is allocated. A missing file
     * leaves width and height at 0 and undecodable data sets them to -1; either returns false.
     */
    private boolean verifyImageHeightAndWidth(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (FileInputStream inputStream = new FileInputStream(imagePath)) {
            BitmapFactory.decodeStream(inputStream, null, options);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Example: a readable 1080x1920 JPEG header gives outWidth 1080 and outHeight 1920 and
        // passes; a text file renamed to .jpg leaves -1 and fails.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Runs either on the main thread, from onImagesChosen, or from
     * DownloadFilesTask.onPostExecute. It rejects a null path, a GIF, or an image whose size
     * cannot be read, each time with the same toast. Otherwise it opens the editor that matches
     * opengallery, always with request code 50, whose return in onActivityResult reloads the
     * interstitial. runOnUiThread runs at once when already on the main thread.
     */
    private void verifyImagePath(final String path) {
        if (path != null) {
            if (dontaccept(path)) {
                runOnUiThread(new Runnable() {
                    public void run() {
                        hideProgressDialog(CategoryActivity.this);
                        Toast.makeText(getContext(CategoryActivity.this), "Image format not supported..", Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                if (verifyImageHeightAndWidth(path)) {
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // If opengallery matches none of the three values, the image passes
                            // every check but no editor is started.
                            if (getOpenGallery(CategoryActivity.this).equalsIgnoreCase("makeup")) {
                                selectMakeupOption(CategoryActivity.this);
                                // With interstitials enabled, the overlay appears only when an ad
                                // is already loaded. After 1000 ms the ad is checked again,
                                // because a callback may have cleared it in the meantime. Example:
                                // with an ad ready, the overlay shows, AccessoriesActivity starts
                                // after one second, and the ad is shown; its dismissal then clears
                                // the field and closes the overlay.
                                if (interCategory.equalsIgnoreCase("1")) {
                                    if (getInterstitial(CategoryActivity.this) != null) {
                                        showLoadingAdDialog();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getInterstitial(CategoryActivity.this) != null) {
                                                Intent intent = new Intent(getContext(CategoryActivity.this), AccessoriesActivity.class);
                                                intent.putExtra("imagePath", path);
                                                startActivityForResult(intent, 50);
                                                // The editor is started first and the ad is shown
                                                // after it, with this activity as the host, so both
                                                // launch from this screen in that order.
                                                getInterstitial(CategoryActivity.this).show(CategoryActivity.this);
                                            } else {
                                                Log.e("else_part" + "inter", "elsepart");
                                                Intent intent = new Intent(getContext(CategoryActivity.this), AccessoriesActivity.class);
                                                intent.putExtra("imagePath", path);
                                                startActivityForResult(intent, 50);
                                                closeLoadingAdDialog(CategoryActivity.this);
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    Intent intent = new Intent(getContext(CategoryActivity.this), AccessoriesActivity.class);
                                    intent.putExtra("imagePath", path);
                                    startActivityForResult(intent, 50);
                                }
                            } else if (getOpenGallery(CategoryActivity.this).equalsIgnoreCase("Beauty")) {
                                selectBeautyOption(CategoryActivity.this);
                                if (interCategory.equalsIgnoreCase("1")) {
                                    if (getInterstitial(CategoryActivity.this) != null) {
                                        showLoadingAdDialog();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getInterstitial(CategoryActivity.this) != null) {
                                                Intent intent = new Intent(getContext(CategoryActivity.this), FaceTuneEditor.class);
                                                intent.putExtra("imagePath", path);
                                                // Only the Beauty route adds the imagepathfrom
                                                // extra; the makeup and sticker editors receive just
                                                // imagePath.
                                                intent.putExtra("imagepathfrom", "catagory");
                                                startActivityForResult(intent, 50);
                                                getInterstitial(CategoryActivity.this).show(CategoryActivity.this);
                                            } else {
                                                Intent intent = new Intent(getContext(CategoryActivity.this), FaceTuneEditor.class);
                                                intent.putExtra("imagePath", path);
                                                intent.putExtra("imagepathfrom", "catagory");
                                                startActivityForResult(intent, 50);
                                                closeLoadingAdDialog(CategoryActivity.this);
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    Intent intent = new Intent(getContext(CategoryActivity.this), FaceTuneEditor.class);
                                    intent.putExtra("imagePath", path);
                                    intent.putExtra("imagepathfrom", "catagory");
                                    startActivityForResult(intent, 50);
                                }
                            } else if (getOpenGallery(CategoryActivity.this).equalsIgnoreCase("stiicker")) {
                                selectStickerOption(CategoryActivity.this);
                                if (interCategory.equalsIgnoreCase("1")) {
                                    if (getInterstitial(CategoryActivity.this) != null) {
                                        showLoadingAdDialog();
                                    }
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (getInterstitial(CategoryActivity.this) != null) {
                                                Intent intent = new Intent(getContext(CategoryActivity.this), AccessoriesActivity2.class);
                                                intent.putExtra("imagePath", path);
                                                startActivityForResult(intent, 50);
                                                getInterstitial(CategoryActivity.this).show(CategoryActivity.this);
                                            } else {
                                                // In this branch the overlay is closed before the
                                                // editor starts, while the makeup and beauty
                                                // branches close it after startActivityForResult;
                                                // the outcome is the same.
                                                closeLoadingAdDialog(CategoryActivity.this);
                                                Intent intent = new Intent(getContext(CategoryActivity.this), AccessoriesActivity2.class);
                                                intent.putExtra("imagePath", path);
                                                startActivityForResult(intent, 50);
                                            }
                                        }
                                    }, 1000);
                                } else {
                                    Intent intent = new Intent(getContext(CategoryActivity.this), AccessoriesActivity2.class);
                                    intent.putExtra("imagePath", path);
                                    startActivityForResult(intent, 50);
                                }

                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            hideProgressDialog(CategoryActivity.this);
                            Toast.makeText(getContext(CategoryActivity.this), "Image format not supported..", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        } else {
            runOnUiThread(new Runnable() {
                public void run() {
                    hideProgressDialog(CategoryActivity.this);
                    Toast.makeText(getContext(CategoryActivity.this), "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            showDialog();
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                // The picker is rebuilt with this activity as its callback if the field is null,
                // so submit always has a receiver.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(CategoryActivity.this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(data);
            }
        }
        Log.e("TAG", "requestCode: " + requestCode);
        if (requestCode == 50) {
            if (interCategory.equalsIgnoreCase("1")) {
                setAdmodAds();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        try {
            File folder = new File(AppUtils.TEMP_FOLDER_NAME);
            if (folder.exists()) {
                scanFile.deleteBichooserRecursiveFile(folder);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.gridview_ooo:

                if (IsClicked) {
                    return;
                } else {
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    activecollage();
                    Intent intent = new Intent(this, MainActivity.class);

                    startActivity(intent);
                }
                break;

            case R.id.template_greeting:

                if (IsClicked) {
                    return;
                } else {
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    activegreetings();

                    Intent intent = new Intent(this, TemplateMainActivity.class);

                    startActivity(intent);
                }
                break;


            case R.id.selfieImageView:
                // The source flags are written before the debounce check, so a tap that is ignored
                // still records the camera as the chosen source.
                choosenCamera = true;
                choosenGallery = false;

                if (IsClicked) {
                    return;
                } else {
                    IsClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    pendingAction = "camera";
                    launchSelfiCam();

                }
                break;


            case R.id.editorImageView:
                // INTER_SHOWN and the tab highlight change before the guard check, so an ignored
                // tap still updates them; opengallery is set only by a tap that opens the picker.
                AppOpenAdImp.INTER_SHOWN = true;
                activebeauty();

                choosenCamera = false;
                choosenGallery = true;

                if (IsClicked) {
                    return;
                } else {
                    IsClicked = true;
                    opengallery = "Beauty";
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    pendingAction = "imageclick";

                    // Permission handling follows the API level. From API 30 the picker opens with
                    // no request at all. On API 29 exactly, Dexter asks for the read permission
                    // and resumes pickImage when it is granted. Below 29 both storage permissions
                    // must be held, and otherwise the system prompt's answer arrives in
                    // onRequestPermissionsResult, which resumes the "imageclick" action.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imagePicker.pickImage();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            imagePicker.pickImage();
                        }
                    }
                }
                break;

            case R.id.makeup:
                // Same flow as the Beauty tile: INTER_SHOWN and the tile highlight change before
                // the debounce check, and "makeup" routes the picked image to AccessoriesActivity.
                AppOpenAdImp.INTER_SHOWN = true;
                activemakeup();

                choosenCamera = false;
                choosenGallery = true;

                if (IsClicked) {
                    return;
                } else {

                    IsClicked = true;
                    opengallery = "makeup";
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);
                    pendingAction = "imageclick";

                    // Same API-level split as the Beauty tile, with pendingAction already set to
                    // "imageclick" for the resume after a grant.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imagePicker.pickImage();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            imagePicker.pickImage();
                        }
                    }
                }
                break;


            case R.id.moreImageView:
                // Same flow again; "stiicker" routes the picked image to AccessoriesActivity2, and
                // the more tile is the one highlighted.
                AppOpenAdImp.INTER_SHOWN = true;
                activemore();

                choosenCamera = false;
                choosenGallery = true;

                if (IsClicked) {
                    return;
                } else {

                    IsClicked = true;
                    opengallery = "stiicker";
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            IsClicked = false;
                        }
                    }, 1000);

                    pendingAction = "imageclick";
                    // Same API-level split as the Beauty and makeup tiles.
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        imagePicker.pickImage();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
                    } else {
                        if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
                            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                        } else {
                            imagePicker.pickImage();
                        }
                    }

                }
                break;

            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category22);
        commonMethods = new CommonMethods(this);
        context = CategoryActivity.this;

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        nativeCategory = preferences.getString("native_category", "1");

        interCategory = preferences.getString("inter_category", "1");
        scanFile = new ScanFile(context);

        loagocategory = findViewById(R.id.loagocategory);

        shimmerAdLayout = findViewById(R.id.ref_ad_shimmer);

        Gridoption = (ImageView) findViewById(R.id.gridview_ooo);
        selficameraoption = (ImageView) findViewById(R.id.selfieImageView);
        greetingoption = (ImageView) findViewById(R.id.template_greeting);
        beautyoption = (ImageView) findViewById(R.id.editorImageView);
        makeupoption = (ImageView) findViewById(R.id.makeup);
        moreoptions = (ImageView) findViewById(R.id.moreImageView);

        rlCategory = findViewById(R.id.rlCategory);
        llCatg = findViewById(R.id.llcatag);
        nScroll = findViewById(R.id.nScroll);

        findViewById(R.id.gridview_ooo).setOnClickListener(this);
        findViewById(R.id.template_greeting).setOnClickListener(this);
        findViewById(R.id.selfieImageView).setOnClickListener(this);
        findViewById(R.id.editorImageView).setOnClickListener(this);
        findViewById(R.id.makeup).setOnClickListener(this);
        findViewById(R.id.moreImageView).setOnClickListener(this);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        if (interCategory.equals("1")) {
            setAdmodAds();
        }

        if (commonMethods.isConnectedToInternet()) {
            shimmerAdLayout.startShimmer();
            shimmerAdLayout.setVisibility(View.VISIBLE);
            // The margin is set before the ad arrives, so the content does not jump on success;
            // the failure callback in displayNativeTemplate resets it to zero.
            if (nativeCategory.equals("1")) {
                displayNativeTemplate();

                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nScroll.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 410);
                nScroll.setLayoutParams(layoutParams);
            } else {

                shimmerAdLayout.stopShimmer();
                shimmerAdLayout.setVisibility(View.GONE);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nScroll.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                nScroll.setLayoutParams(layoutParams);
            }
        } else {

            shimmerAdLayout.stopShimmer();
            shimmerAdLayout.setVisibility(View.GONE);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) nScroll.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            nScroll.setLayoutParams(layoutParams);

        }

        imagePicker = new ImagePicker(this);
        // Metadata and thumbnail generation are turned off; the chosen image is used only by its
        // query URI and its original path.
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);
        SharedPreferences sh = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);
        int version = sh.getInt("server_version_healthw", 0);
        fbhealthVersion = sh.getInt("fbhealthwVersion", 0);
        // Example: a stored version of 0, meaning no successful fetch yet, triggers a fetch, and
        // so does 3 with fbhealthwVersion 5; 5 with 5 skips it. The fbhealthwVersion key is only
        // read here.
        if (version == 0 || version < fbhealthVersion) {

            LoadCrossHealthApps();
        }

    }

    @Override
    public void onError(String msg) {
        dismissDialog();
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {

        dismissDialog();
        Uri myUri = Uri.parse(list.get(0).getQueryUri());
        // From API 29 the image is copied off the main thread into app storage and the copy is
        // checked. Below 29, or for a GIF (the copy is always named temps.jpg), the original file
        // path is checked directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !dontaccept(list.get(0).getOriginalPath())) {
            // DownloadFilesTask copies the image and then hands the copy to verifyImagePath on the
            // main thread.
            new DownloadFilesTask(myUri).execute();
        } else {
            try {
                // The original path is kept in imagePath and checked as it is; a thrown exception
                // gives a long "not supported" toast.
                imagePath = list.get(0).getOriginalPath();
                verifyImagePath(imagePath);
            } catch (Exception e) {
                Toast.makeText(this, "image format not supported..", Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case REQUEST_EXTERNAL_STORAGE:

                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (pendingAction.equals("camera")) {
                        launchSelfiCam();
                    } else if (pendingAction.equals("imageclick")) {
                        imagePicker.pickImage();
                    }
                } else {
                    permissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                break;
        }

    }

    /**
     * Runtime permissions are checked only on API 23 and above; on API 22 and below permissions
     * are granted at install, so this returns true.
     */
    private boolean hasPermission(String permission) {
        if (isAboveLollipop()) {
            return (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED);
        }
        return true;
    }
    /**
     * Matches only the exact endings ".GIF" and ".gif"; for example "photo.Gif" is not rejected
     * here. A null path would throw, so callers check for null first or pass a picker path.
     */
    public boolean dontaccept(String path) {
        return path.endsWith(".GIF") || path.endsWith(".gif");
    }
    /**
     * Dexter's check reports through the listener: a grant resumes pendingAction, a permanent
     * denial opens the settings dialog, and a rationale request shows the permission dialog with
     * the token. A denial that is not permanent does nothing. The one-element array lets the
     * anonymous listener write the flag, and the method returns whatever it holds when check()
     * returns; callers shown here ignore that value.
     */
    public boolean permissionGranted(final Activity activity, String permission) {
        final boolean[] granted = {false};

        Dexter.withActivity(activity).withPermission(permission).withListener(new PermissionListener() {
            @Override
            public void onPermissionGranted(PermissionGrantedResponse response) {
                granted[0] = true;
                if (pendingAction.equals("camera")) {
                    launchSelfiCam();
                } else if (pendingAction.equals("imageclick")) {
                    imagePicker.pickImage();
                }
                Log.d("jdoe", "onRequestPermissionsResult:4 ");
            }

            @Override
            public void onPermissionDenied(PermissionDeniedResponse response) {
                if (response.isPermanentlyDenied()) {
                    openSettingsDialog(activity);
                    Log.d("jdoe", "onRequestPermissionsResult:3");
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                showPermissionRationale(activity, token);
                Log.d("jdoe", "onRequestPermissionsResult:2 ");
            }
        }).check();

        return granted[0];
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23, the first level with runtime
     * permissions.
     */
    private boolean isAboveLollipop() {
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Each call creates a new dialog and overwrites the field. dismissLoadingDialog closes only the
     * most recent one.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingAdDialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingAdDialog.setContentView(R.layout.loading_openad);
        TextView txtLoadingCat = loadingAdDialog.findViewById(R.id.textloading);
        txtLoadingCat.setText("Loading ad");

        loadingAdDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingAdDialog.setCancelable(true);
        loadingAdDialog.show();
    }

    /**
     * Initialises Mobile Ads, and only when that completes does it load a native ad for
     * AdUtils.Native_Category. On success the shimmer stops, the 410-pixel margin is kept, and the
     * ad is bound to the TemplateView with default styles, with paid events forwarded to
     * CommonMethods. On failure the shimmer is hidden and the margin goes to zero, so the content
     * fills the space.
     */
    private void displayNativeTemplate() {
        MobileAds.initialize(CategoryActivity.this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                AdLoader adLoader = new AdLoader.Builder(CategoryActivity.this, AdUtils.Native_Category)
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {

                                shimmerAdLayout.stopShimmer();
                                shimmerAdLayout.setVisibility(View.GONE);

                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getScrollView(CategoryActivity.this).getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 410);
                                getScrollView(CategoryActivity.this).setLayoutParams(layoutParams);

                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();

                                TemplateView template = findViewById(R.id.sharepage_id);
                                template.setStyles(styles);
                                template.setVisibility(View.VISIBLE);
                                template.setNativeAd(nativeAd);

                                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(@NonNull AdValue adValue) {
                                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.Native_Category);
                                        commonMethods.Daily_Ads_Revenue(adValue);
                                    }
                                });

                            }
                        }).withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {

                                shimmerAdLayout.stopShimmer();
                                shimmerAdLayout.setVisibility(View.GONE);

                                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getScrollView(CategoryActivity.this).getLayoutParams();
                                layoutParams.setMargins(0, 0, 0, 0);
                                getScrollView(CategoryActivity.this).setLayoutParams(layoutParams);

                            }
                        }).withNativeAdOptions(new NativeAdOptions.Builder().build()).build();

                adLoader.loadAd(new AdRequest.Builder().build());

            }
        });
    }
    /**
     * Copies the picked image off the main thread: doInBackground returns the copied path or null,
     * and onPostExecute runs on the main thread with that value. It is executed with no arguments,
     * and the source comes from the constructor.
     */
    public class DownloadFilesTask extends AsyncTask<URL, Integer, String> {
        public Uri sourceUri;
        public String downloadedPath;

        public DownloadFilesTask(Uri sourceUri) {
            this.sourceUri = sourceUri;

        }

        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(URL... urls) {
            // copyFileToInternalStorage returns null when the copy failed, which ends in the
            // "Unsupported file" toast below.
            downloadedPath = copyToInternal(CategoryActivity.this, sourceUri, "ImagePicScope");
            return downloadedPath;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // onImagesChosen has already dismissed the progress dialog before this task started;
            // calling dismissDialog again is harmless because it ignores errors.
            hideProgressDialog(CategoryActivity.this);
            if (result != null) {
                try {
                    // Passes the copy's path, not the original, so the checks and the editor work
                    // on the file in app storage.
                    checkImagePath(CategoryActivity.this, result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(getApplicationContext(), "Error Unsupported file", Toast.LENGTH_SHORT).show();
            }
        }


    }
    /**
     * The static helpers from here down forward to the activity's private members, so the
     * anonymous callbacks and DownloadFilesTask can reach them; each one only reads, writes or
     * calls the named member.
     */
    public static void openAppSettings(Activity activity) {
        openSettings(activity);
    }


    public static NestedScrollView getScrollView(CategoryActivity categoryActivity) {
        return categoryActivity.nScroll;
    }

    /**
     * Returns null when no interstitial is loaded, or after one has been shown or has failed;
     * verifyImagePath uses this to choose between the ad and no-ad routes.
     */
    public static InterstitialAd getInterstitial(CategoryActivity categoryActivity) {
        return categoryActivity.interstitial;
    }

    /**
     * Returns the same value it stores, so a caller can assign and use it in one expression.
     */
    public static InterstitialAd setInterstitial(CategoryActivity categoryActivity, InterstitialAd interstitial) {
        categoryActivity.interstitial = interstitial;
        return interstitial;
    }

    public static String copyToInternal(CategoryActivity categoryActivity, Uri sourceUri, String newDirName) {
        return categoryActivity.copyFileToInternalStorage(sourceUri, newDirName);
    }

    public static void hideProgressDialog(CategoryActivity categoryActivity) {
        categoryActivity.dismissDialog();
    }

    public static void checkImagePath(CategoryActivity categoryActivity, String result) {
        categoryActivity.verifyImagePath(result);
    }

    /**
     * Returns null until the first gallery tile tap has passed the debounce.
     */
    public static String getOpenGallery(CategoryActivity categoryActivity) {
        return categoryActivity.opengallery;
    }

    public static void selectMakeupOption(CategoryActivity categoryActivity) {
        categoryActivity.activemakeup();
    }

    public static void selectBeautyOption(CategoryActivity categoryActivity) {
        categoryActivity.activebeauty();
    }

    public static void selectStickerOption(CategoryActivity categoryActivity) {
        categoryActivity.activemore();
    }

    public static void closeLoadingAdDialog(CategoryActivity categoryActivity) {
        categoryActivity.dismissLoadingDialog();
    }

    public static List<AppsListHealthApp> getAppsList(CategoryActivity categoryActivity) {
        return categoryActivity.appsListsHealthApp;
    }

    public static List<AppsListHealthApp> setAppsList(CategoryActivity categoryActivity, List<AppsListHealthApp> appsList) {
        categoryActivity.appsListsHealthApp = appsList;
        return appsList;
    }

    public static Context getContext(CategoryActivity categoryActivity) {
        return categoryActivity.context;
    }

    /**
     * Sets the debounce flag from outside the activity; returns the value that was passed in.
     */
    public static boolean setIsClicked(CategoryActivity categoryActivity, boolean isClicked) {
        categoryActivity.IsClicked = isClicked;
        return isClicked;
    }

    public static void launchSelfieCamera(CategoryActivity categoryActivity) {
        categoryActivity.launchSelfiCam();
    }

    public static ImagePicker getImagePicker(CategoryActivity categoryActivity) {
        return categoryActivity.imagePicker;
    }

    public static void openSettingsDialog(Activity activity) {
        showSettingsDialog(activity);
    }

    public static void showPermissionRationale(Activity activity, PermissionToken token) {
        showPermissionDialog(activity, token);
    }

}
