/*
 * Runs a neon sticker editor. onCreate scales the image named by the "imagePath" extra to the
 * screen width and shows it inside a frame sized to that bitmap. A horizontal gallery lists the
 * stickers of one category at a time, and the category buttons swap both the gallery and the
 * stickers array. Tapping a sticker replaces the current StickerView2 overlay with a new one that
 * starts from the previous overlay's matrix, so only one sticker is being edited at any moment.
 * Save flattens the frame into resultBitmap, while Done also writes it to storage and opens the
 * share screen. Preference flags decide whether a banner, an interstitial after sharing and an
 * interstitial on back press are loaded and shown.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ixvatro.AppOpenAdImp;
import com.evnonex.nativead.AdUtils;
import com.evnonex.newpicframe.PicFramesUtils;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.Photoshare;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.adapter.StickerView2;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.beautylib.RecyclerItemClickListener;
import com.belrolor.beautymakeupcamera.beautylib.StickersAdapter;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

/**
 * Also acts as the click listener for the buttons wired in init, so onClick dispatches on the view
 * id.
 */
public class AccessoriesActivity2 extends Activity implements View.OnClickListener {

    private FrameLayout stickersView;
    private LinearLayout crownLayout, earringsLayout, headpieceLayout, necklaceLayout, saveSticker, closeSticker, accessoriesDone, facestickerneon, animalStickerLayout, rainbowLayout, rimLayout, hornLayout, loveLayout, stickersLayout;
    private TextView crownTextView, necklaceTextView, headpieceTextView, earringsTextView, bindiTextView, titleTextView;
    private ImageView crownImageView, necklaceImageView, headpieceImageView, bindiImageView, neonglasses, bindiImageView2;
    private RelativeLayout accessoriesRelative, bottomLayout;
    private int activeColor, deactiveColor;
    /**
     * The sticker overlay being edited. The gallery handler reads its matrix before replacing it,
     * so it must be non-null from onCreate onward.
     */
    public StickerView2 stickerView;
    private RecyclerView stickersGallery;
    private HorizontalScrollView stickersScrollView;
    /**
     * Drawable ids of the full-size stickers in the current category. A gallery position indexes
     * this array, while the adapter may show a separate thumbnail array, so the two must have the
     * same order and length.
     */
    private int[] stickers;
    /**
     * Blocks a second tap on Done; a Runnable posted on the tapped view clears it one second
     * later.
     */
    private boolean isClicked = false;
    /**
     * resultBitmap starts as the scaled source and is replaced by each flattened capture. bmp is
     * the latest sticker bitmap and is recycled after Save, Close or Done.
     */
    private Bitmap resultBitmap = null, bmp = null;
    public boolean stickerSelectable = true;
    private Context context;
    public CommonMethods commonMethods;
    /**
     * Placement handed from one overlay to the next. It starts as the quarter-scale, centred
     * matrix from setSizeMatrix.
     */
    private Matrix sizeMatrix = new Matrix();
    private Bitmap sourceBitmap;
    private Display display;
    private ImageView srcImageView;
    private Toast toast;
    public SharedPreferences prefs;
    /**
     * Preference strings; only the value "1" turns on the banner, the after-share interstitial and
     * the back-press interstitial, in that order.
     */
    public String bannerFlag, interFlag , backPressInterFlag;
    private StickersAdapter stickersAdapter;
    public int sdkVersion;
    /**
     * Request code for the share screen. onActivityResult also accepts it when it arrives as the
     * result code.
     */
    private int INTERSTITIAL_AD_RESULT = 700;
    public String savedImagePath;
    private boolean IsEarSelected = false;
    public Dialog loadingDialog;
    /**
     * interstitial is shown after returning from sharing, and interstitialBack on back press. Each
     * is set to null once dismissed or failed, so each loaded ad is shown at most once.
     */
    private InterstitialAd interstitial ,interstitialBack;
    /**
     * While true, gallery taps and every branch of onClick do nothing.
     */
    private boolean IsNativeAdVisible = false;
    public ShimmerFrameLayout bannerShimmer;
    public AdView bannerAdView;

    /**
     * Lights the headpiece icon and label with activeColor and dims the rest. Each of the active
     * helpers below follows this pattern and lights one icon and one label.
     */
    private void activeGlasses() {
        headpieceImageView.setColorFilter(activeColor);
        crownImageView.setColorFilter(deactiveColor);
        neonglasses.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(deactiveColor);

        headpieceTextView.setTextColor(activeColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(deactiveColor);
    }

    /**
     * Lights the bindi icon and label.
     */
    private void activeHairBand() {
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(activeColor);
        headpieceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        neonglasses.setColorFilter(deactiveColor);

        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(activeColor);
    }

    private void activeNecklace() {
        necklaceImageView.setColorFilter(activeColor);
        bindiImageView.setColorFilter(deactiveColor);
        headpieceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        neonglasses.setColorFilter(deactiveColor);

        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(activeColor);
        bindiTextView.setTextColor(deactiveColor);
    }

    /**
     * Lights the neonglasses icon together with the earrings label; the headpiece pair is dimmed
     * here.
     */
    private void activeglasses() {
        neonglasses.setColorFilter(activeColor);
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(deactiveColor);
        headpieceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);

        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        earringsTextView.setTextColor(activeColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(deactiveColor);

    }

    private void activeCrown() {
        headpieceImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        bindiImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(activeColor);
        neonglasses.setColorFilter(deactiveColor);

        headpieceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(activeColor);
        earringsTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        bindiTextView.setTextColor(deactiveColor);
    }

    /**
     * Finds the views, wires the listeners and fills the gallery. It needs prefs, context and
     * stickerView, which onCreate sets before calling it. When no source bitmap was decoded it
     * returns at once, so every view field stays null.
     */
    private void init() {
        if (sourceBitmap == null)
            return;

        stickersView = findViewById(R.id.stickersView);
        stickersView.setOnClickListener(this);

        srcImageView = findViewById(R.id.sourceImageView);
        srcImageView.setImageBitmap(sourceBitmap);

        // Sizes the sticker frame to the bitmap's pixel dimensions. This keeps stickers in the
        // image's coordinate space, so the frame capture in saveSticker comes out at the image
        // size.
        ViewGroup.LayoutParams params = stickersView.getLayoutParams();
        params.width = sourceBitmap.getWidth();
        params.height = sourceBitmap.getHeight();
        stickersView.setLayoutParams(params);

        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);
        // Defaults to "1", so the banner is on when the preference was never stored.
        bannerFlag = prefs.getString("banner_ad_neonpage", "1");

        headpieceLayout = findViewById(R.id.earningneon);
        earringsLayout = findViewById(R.id.neonglasseslayout);
        crownLayout = findViewById(R.id.crownLayout);
        accessoriesDone = findViewById(R.id.accessoriesDone);
        stickersLayout = findViewById(R.id.stickersLayout);
        necklaceLayout = findViewById(R.id.necklaceLayout);
        facestickerneon = findViewById(R.id.facestickerneon);
        animalStickerLayout = findViewById(R.id.animalsticker);
        rainbowLayout = findViewById(R.id.rainbow);
        hornLayout = findViewById(R.id.horn);
        loveLayout = findViewById(R.id.love);
        rimLayout = findViewById(R.id.rim);

        bannerShimmer = findViewById(R.id.adplaceforbanner);
        bannerAdView = findViewById(R.id.adView);

        // The shimmer placeholder runs only when online, but the banner request is sent either
        // way. The listener hides the placeholder once a banner arrives.
        if (bannerFlag.equals("1")) {
            if (isConnectedToInternet()) {
                bannerShimmer.setVisibility(View.VISIBLE);
                bannerShimmer.startShimmer();
            } else {
                bannerShimmer.setVisibility(View.GONE);
                bannerShimmer.stopShimmer();
            }

            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    bannerShimmer.setVisibility(View.GONE);
                    bannerShimmer.stopShimmer();
                }
            });

        } else {
            bannerShimmer.setVisibility(View.GONE);
            bannerShimmer.stopShimmer();
        }

        headpieceLayout.setOnClickListener(this);
        earringsLayout.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        accessoriesDone.setOnClickListener(this);
        necklaceLayout.setOnClickListener(this);
        facestickerneon.setOnClickListener(this);
        animalStickerLayout.setOnClickListener(this);
        rainbowLayout.setOnClickListener(this);
        hornLayout.setOnClickListener(this);
        loveLayout.setOnClickListener(this);
        rimLayout.setOnClickListener(this);

        headpieceImageView = findViewById(R.id.img_headpiece);
        neonglasses = findViewById(R.id.neonglasses);
        crownImageView = findViewById(R.id.img_crown);
        necklaceImageView = findViewById(R.id.img_necklace);
        bindiImageView = findViewById(R.id.img_bindi);
        bindiImageView2 = findViewById(R.id.img_bindi2);

        headpieceTextView = findViewById(R.id.txt_headpiece);
        earringsTextView = findViewById(R.id.txt_earrings);
        crownTextView = findViewById(R.id.txt_crown);
        necklaceTextView = findViewById(R.id.txt_necklace);
        bindiTextView = findViewById(R.id.txt_bindi);
        titleTextView = findViewById(R.id.txt_Accessories);

        Typeface tf = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        headpieceTextView.setTypeface(tf);
        earringsTextView.setTypeface(tf);
        crownTextView.setTypeface(tf);
        titleTextView.setTypeface(tf);
        necklaceTextView.setTypeface(tf);
        titleTextView.setText(getText(R.string.Neon));
        bindiTextView.setTypeface(tf);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        stickersGallery = findViewById(R.id.stickersRecyclerView);
        stickersGallery.setLayoutManager(layoutManager);
        // The gallery opens on the hairband set, using the same array for both thumbnails and
        // stickers until a category button replaces them.
        stickers = AppUtils.hairband;
        stickersAdapter = new StickersAdapter(context, stickers, true);
        stickersGallery.setAdapter(stickersAdapter);
        // For position p, this keeps the current overlay's matrix, detaches that overlay and
        // attaches a new StickerView2 built from the matrix and holding stickers[p] as a bitmap.
        // The new sticker therefore appears where the previous one was left.
        stickersGallery.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (IsNativeAdVisible) {
                    return;
                }
                // Must be read before removeView and reassignment, because afterwards the old
                // overlay is no longer referenced.
                sizeMatrix = stickerView.savedMatrix();
                stickersView.removeView(stickerView);
                stickerView = new StickerView2(context, sizeMatrix);
                bmp = convertToBitmap(getResources().getDrawable(stickers[position]));
                stickerView.addSticker(bmp);
                // Called on the new overlay before it is attached.
                disableall();

                stickersView.addView(stickerView);
            }
        }));

        closeSticker = findViewById(R.id.closeSticker);
        closeSticker.setOnClickListener(this);

        saveSticker = findViewById(R.id.saveSticker);
        saveSticker.setOnClickListener(this);

        bottomLayout = findViewById(R.id.bottomLayout);
        accessoriesRelative = findViewById(R.id.accessoriesrelative);
        // Tapping the surrounding area deselects the sticker in the current overlay.
        accessoriesRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });
        stickersScrollView = findViewById(R.id.edit_bottom_body_layout);


    }

    /**
     * Forwards to the current overlay; saveSticker and the empty-area taps call it.
     */
    public void disableall() {
        stickerView.disableAll();
    }

    /**
     * Closes the loading dialog only when one exists and is on screen, so it can be called from
     * any ad callback or path.
     */
    private void dismissLoadingDialog() {

        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Writes resultBitmap as a JPEG named by the current millis under AppUtils.FOLDER_NAME. Returns
     * null when the file could not be written, after deleting what was written of it.
     */
    private String saveBitmap() {
        // The file name is the current time in milliseconds, joined by plain concatenation, so
        // FOLDER_NAME must end with a separator for the file to land inside that folder.
        String path = AppUtils.FOLDER_NAME + String.valueOf(System.currentTimeMillis()) + ".jpg";
        File imageFile = new File(path);
        // The result of mkdirs is ignored; a folder that cannot be made shows up as an exception
        // from the stream and takes the null return.
        imageFile.getParentFile().mkdirs();

        try {
            FileOutputStream fos = new FileOutputStream(path);
            // compress returning false is turned into an exception, so the catch deletes the
            // partial file exactly as it does for a stream error.
            boolean written = resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            if (!written) {
                throw new IOException("image not written");
            }
        } catch (Exception e) {
            e.printStackTrace();
            imageFile.delete();
            return null;
        }

        return path;
    }

    /**
     * Flattens the frame: deselects, captures the frame's drawing cache into a new bitmap, shows
     * that as the base image and detaches the overlay. Repeated saves stack stickers onto the base
     * image, one at a time.
     */
    private void saveSticker() {
        disableall();
        stickersView.refreshDrawableState();
        // The cache must be enabled before getDrawingCache, and the bitmap is taken from it before
        // destroyDrawingCache runs below.
        stickersView.setDrawingCacheEnabled(true);
        resultBitmap = Bitmap.createBitmap(stickersView.getDrawingCache());
        srcImageView.setImageBitmap(resultBitmap);
        // After this the sticker exists only as pixels in resultBitmap. A later gallery tap builds
        // a fresh overlay from the matrix saved here.
        stickersView.removeView(stickerView);
        stickersView.destroyDrawingCache();

    }

    /**
     * Loads the interstitial shown after the share screen returns. On failure the slot stays null
     * and any loading dialog closes. Once loaded, paid events go to the revenue logger, and
     * dismissal or a show failure clears the slot and INTER_SHOWN. The ad is not reloaded here.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID2, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG", adError.getMessage());
                interstitial = null;
                if ((loadingDialog != null) && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitial = interstitialAd;

                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID2);
                    }
                });
                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitial = null;
                        dismissLoadingDialog();
                        // Shared static flag on AppOpenAdImp: set true while a full-screen ad is
                        // on screen and reset when it ends.
                        AppOpenAdImp.INTER_SHOWN = false;
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitial = null;
                        dismissLoadingDialog();
                        AppOpenAdImp.INTER_SHOWN = false;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppOpenAdImp.INTER_SHOWN = true;
                    }
                });
            }
        });
    }

    /**
     * Loads the back-press interstitial. Once it is loaded, closing it or failing to show it also
     * finishes the activity, completing the back navigation. If loading fails, the slot stays null
     * and onBackPressed finishes directly.
     */
    private void setAdmodAds1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID5, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Log.e("TAG", adError.getMessage());
                interstitialBack = null;
                dismissLoadingDialog();
                AppOpenAdImp.INTER_SHOWN = false;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                interstitialBack = interstitialAd;

                interstitialBack.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID5);
                    }
                });

                interstitialBack.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialBack = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialBack = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();
                        finish();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        AppOpenAdImp.INTER_SHOWN = true;
                    }
                });
            }
        });
    }

    /**
     * Translates to the bitmap centre and then scales by 0.25 about the origin. Because postScale
     * applies after the translation, the translation shrinks too. For a 1080x1440 bitmap the
     * translation is (540,720), and (0,0) ends at (135,180). Integer division drops the half pixel
     * of odd sizes.
     */
    private void setSizeMatrix() {
        sizeMatrix.reset();
        sizeMatrix.postTranslate(resultBitmap.getWidth() / 2,
                resultBitmap.getHeight() / 2);
        sizeMatrix.postScale((float) 0.25, (float) 0.25);
    }

    /**
     * The data is a file path before API 29 and a content Uri string from API 29 onward. The
     * result comes back to onActivityResult under INTERSTITIAL_AD_RESULT.
     */
    private void shareImage(String imagePath) {
        Intent aintent = new Intent(this, Photoshare.class);
        aintent.setData(Uri.parse(imagePath));
        aintent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
        startActivityForResult(aintent, INTERSTITIAL_AD_RESULT);

    }

    private void showToast(String msg) {
        // Cancels the previous toast so that fast repeats replace it instead of queuing.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Renders the drawable at its intrinsic size onto an ARGB_8888 bitmap. It needs a drawable
     * with a positive intrinsic size, as bitmap resources have, because createBitmap rejects zero
     * or negative dimensions.
     */
    public Bitmap convertToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight());

        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED. A missing service, a
     * null list or any exception counts as offline. It uses context, so it only works after
     * onCreate sets it.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networks = connectivityManager.getAllNetworkInfo();
                if (networks != null) {
                    for (NetworkInfo network : networks) {
                        if (network.getState() == NetworkInfo.State.CONNECTED) //connected to the internet
                        {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either a matching request code or a matching result code triggers this. With the flag on
        // and an ad loaded, the loading dialog appears and the ad is shown one second later,
        // unless the slot was cleared in the meantime. Every other path just closes any dialog.
        if (requestCode == INTERSTITIAL_AD_RESULT || resultCode == INTERSTITIAL_AD_RESULT) {

            if (interFlag.equalsIgnoreCase("1")) {
                if (interstitial != null) {
                    showLoadingAdDialog();
                    // The no-argument Handler posts to the main looper here, so the ad is shown on
                    // the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (interstitial != null) {
                                interstitial.show(AccessoriesActivity2.this);
                            } else {
                                dismissLoadingDialog();
                            }

                        }
                    }, 1000);
                } else {
                    dismissLoadingDialog();
                }
            } else {
                dismissLoadingDialog();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // With the flag on, the loading dialog is shown, and after one second the back ad is shown
        // if it loaded, otherwise the activity finishes. A dialog still open at that point is
        // closed in onDestroy.
        if (backPressInterFlag.equalsIgnoreCase("1")) {
            showLoadingAdDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (interstitialBack != null) {
                        interstitialBack.show(AccessoriesActivity2.this);
                    } else {
                        finish();
                    }

                }
            }, 1000);
        } else {
            // With the flag off, back behaves normally and no ad is shown.
            super.onBackPressed();
        }

    }

    @Override
    public void onClick(View v) {
        if (IsNativeAdVisible) {
            return;
        }
        // Any exception from a branch ends in this toast instead of a crash. That includes the
        // null check on the save path in Done.
        try {
            switch (v.getId()) {
                case R.id.stickersView:
                    disableall();
                    break;
                // Each category button loads its full-size set into stickers and gives the adapter
                // the matching thumbnail set. It then shows the editing bar and hides the category
                // strip, the Done button and the scroller.
                case R.id.crownLayout:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_crown;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_crownthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.neonglasseslayout:
                    // Only this category also tells the current overlay to deselect before
                    // switching.
                    stickerView.setStickerSelected(false);
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_google;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_googlethumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.earningneon:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_earring;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_earingthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.necklaceLayout:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_necklace;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_neckthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    break;
                case R.id.facestickerneon:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_face;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_facethumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.animalsticker:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_animal;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_animalthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rainbow:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_raibow;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_rainbowthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.horn:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_horn;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_hornthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.love:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_love;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_lovethumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.rim:
                    IsEarSelected = false;
                    stickerSelectable = true;
                    stickers = AppUtils.neon_rim;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neon_rimthumb, true);
                    stickersGallery.setAdapter(stickersAdapter);
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.INVISIBLE);
                    accessoriesDone.setVisibility(View.INVISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                // Hides the editing bar and brings the category strip and scroller back.
                case R.id.expandLayout:
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    break;

                // Drops the overlay without capturing it, so the unsaved sticker is discarded and
                // resultBitmap keeps the last saved state. It then restores the category view and
                // frees bmp.
                case R.id.closeSticker:
                    titleTextView.setText(getText(R.string.Neon));
                    stickersView.removeView(stickerView);
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    accessoriesDone.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    if (bmp != null) {
                        bmp.recycle();
                        bmp = null;
                    }
                    break;
                case R.id.accessoriesDone:
                    // Example: a tap at time 0 sets the flag, a second tap at 0.5 s returns here,
                    // and taps after 1 s proceed again.
                    if (isClicked) {
                        return;
                    }
                    isClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);

                    // Flattening first makes the written image include the sticker being edited.
                    saveSticker();

                    // From API 29 the image goes through MediaStore and savedImagePath holds the
                    // content Uri as text. Earlier versions write a file and keep its path. A
                    // failed save leaves it null, and nothing is shared.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        // A random UUID gives each gallery entry a unique display name.
                        String name = UUID.randomUUID().toString();
                        Uri saveuri = saveImagetoGallery2(PicFramesUtils.APP_NAME, name);
                        savedImagePath = saveuri == null ? null : saveuri.toString();
                    } else {
                        savedImagePath = saveBitmap();
                    }

                    shareImage(Objects.requireNonNull(savedImagePath));

                    if (bmp != null) {
                        bmp.recycle();
                        bmp = null;
                    }
                    // Returns to the category view, like Save, while the share screen is starting.
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    break;
                // Like Done without writing or sharing. It bakes the current sticker into the base
                // image so another sticker can be added on top.
                case R.id.saveSticker:
                    titleTextView.setText(getText(R.string.Neon));
                    saveSticker();
                    bottomLayout.setVisibility(View.GONE);
                    stickersLayout.setVisibility(View.VISIBLE);
                    accessoriesDone.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.VISIBLE);

                    if (bmp != null) {
                        bmp.recycle();
                        bmp = null;
                    }
                    break;
            }
        } catch (Exception e) {
            showToast("Could not find face...");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        context = this;
        commonMethods = new CommonMethods(this);
        sdkVersion = Build.VERSION.SDK_INT;

        // get metrics
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        display = getWindowManager().getDefaultDisplay();
        ResizeImage resizeImage = new ResizeImage();

        // get source bitmap
        String path = getIntent().getStringExtra("imagePath");
        try {
            // Both fields start as the same bitmap. If scaling throws, or returns null and
            // setSizeMatrix then throws, the catch shows the toast and finishes before any layout
            // is set.
            resultBitmap = sourceBitmap = resizeImage.getScaledBitmap(path, metrics.widthPixels);
            setSizeMatrix();
        } catch (Exception e) {
            showToast("unsupported image file");
            finish();
            return;
        }
        setContentView(R.layout.activity_accessories3);
        AppOpenAdImp.INTER_SHOWN = false;

        // This first overlay is built with the initial matrix but is not attached to the frame.
        stickerView = new StickerView2(context, sizeMatrix);

        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Both interstitial flags default to "0", so each ad stays off unless its preference holds
        // "1".
        interFlag = prefs.getString("inter_neonpage", "0");
        backPressInterFlag = prefs.getString("inter_neonpage_backpress", "0");

        System.out.println("inter_neonpage" + interFlag);
        System.out.println("inter_neonpage_backpress" + backPressInterFlag);

        // init runs after prefs is set, because it reads the banner flag from it.
        init();

        // Each interstitial is requested once per activity creation.
        if (interFlag.equals("1")) {
            setAdmodAds();
        }

        if (backPressInterFlag.equals("1")) {
            setAdmodAds1();
        }
        // Replaces the overlay built before init with one made from the context alone. It is not
        // attached either, and the first gallery tap takes its matrix from this one.
        stickerView = new StickerView2(context);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a dialog left open, for example by the back-press path that finishes without an
        // ad.
        if ((loadingDialog != null) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Ends the screen when no image was decoded, since init skipped all view setup.
        if (sourceBitmap == null) {
            finish();
        }
    }


    /**
     * Writes resultBitmap as a full-quality JPEG under Pictures/folderName through MediaStore.
     * Returns null if the insert or the write fails, after removing a row that was inserted. Does
     * nothing on versions below API 29.
     */
    public Uri saveImagetoGallery2(String folderName, String imageName) {
        // Stays null below API 29 and after any failure, so the caller treats null as "not saved".
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName + ".jpg");
                values.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderName);


                // insert can return null. requireNonNull then throws inside the try, and the
                // method returns null.
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // try-with-resources closes the stream before returning. If compress fails, the
                // catch deletes the inserted row so no empty gallery entry remains.
                try (OutputStream outputStream = resolver.openOutputStream(Objects.requireNonNull(imageUri))) {
                    if (!resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)) {
                        throw new IOException("image not written");
                    }
                }
            }
        } catch (Exception e) {
            if (imageUri != null) {
                getContentResolver().delete(imageUri, null, null);
            }
            imageUri = null;
        }
        return imageUri;
    }

    /**
     * Each call builds a new full-screen dialog into loadingDialog, which dismissLoadingDialog and
     * the ad callbacks later close. It is cancelable, so the user can close it while the delayed
     * ad call still runs.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            // A transparent window background leaves only the loading layout visible over the
            // screen.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView loadingtxt = loadingDialog.findViewById(R.id.textloading);
        loadingtxt.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
}
