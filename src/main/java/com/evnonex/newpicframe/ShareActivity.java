/*
 * Shows the image passed as the intent's data URI and lets the user lay movable text and sticker
 * ClipArt views over it inside mFrameLayout. It then exports that layout's drawing cache to
 * storage and hands the resulting URI to Photoshare. onCreate must run first: it reads screen
 * metrics and the API level, decodes the input image (deleting its source entry), and sizes the
 * frame to the displayed image. Ad state runs alongside. An interstitial loads when the
 * inter_grid_share preference is "1" and is shown after returning from Photoshare, and a native ad
 * sits behind an animated popup button. isClicked debounces the toolbar for one second, and
 * IsNativeAdVisible blocks it while the ad panel is open.
 */
package com.evnonex.newpicframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixvatro.AppOpenAdImp;
import com.veldevia.multitouch.ClipArt;
import com.evnonex.global.stickers.ui.MainStickerActivity;
import com.evnonex.global.stickers.ui.TextActivity;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.Photoshare;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Objects;
import java.util.UUID;

/**
 * Implements OnTouchListener only so that stickertextLay can consume every touch through onTouch.
 */
@SuppressWarnings({"deprecation", "WeakerAccess"})
public class ShareActivity extends Activity implements View.OnTouchListener {

    private static final int REQUEST_PERM_DELETE = 112;
    public SharedPreferences preferences;
    public boolean isNativeAdLoaded;
    // shreStkrTxtClick parses the clicked view's tag as an int and switches on these three values
    // (600, 601, 602).
    private final int ADD_TEXT = 600;
    private final int ADD_STICKER = 601;
    private final int SHARE_FRAME = 602;
    // Next id given to each ClipArt added to mFrameLayout; post-incremented, so ids run 0, 1, 2
    // and so on.
    private int count = 0;
    private TextView mAddTextView, mStickerTextView, mShareTextView, mTopTextView;
    // Request code for the Photoshare screen; on its return onActivityResult may show the
    // interstitial whatever the result code.
    private final int REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT = 30;
    // Request codes for results from TextActivity and MainStickerActivity, dispatched in
    // onActivityResult.
    private final int REQUEST_FOR_TEXT = 1;
    private final int REQUEST_FOR_STICKER = 8;
    private final int BASELINE_HEIGHT = 600;
    // Holds the loaded interstitial, or null when none is ready; the load callback sets it, and
    // the dismissal and failure callbacks clear it again.
    private InterstitialAd mInterstitial1;
    private AdRequest mAdRequest1;
    // mBitmap is the decoded input image, and mTextImage is the bitmap most recently built by
    // textAsBitmap; onDestroy recycles each of them if it is still live.
    private Bitmap mFinalBitmap = null, mBitmap = null, mTextImage = null;
    // Screen size in pixels, read in onCreate; getText uses it to pad the box of each text
    // ClipArt.
    private int mHeight, mWidth;
    private int mCurrentApiVersion;
    private Dialog loadingDialog;
    private ImageCamPicker imageCamPickerObj;
    private RelativeLayout stickertextLay;
    private ImageView mImageView;
    private FrameLayout mFrameLayout;
    private Context mContext;
    private DisplayMetrics mDisplayMetrics;
    // Debounce flag: set on a toolbar tap and cleared by a runnable posted one second later, so a
    // second tap within that second is ignored.
    private boolean isClicked = false;
    // Preference value; "1" (also the default) enables both loading and showing the interstitial.
    public String interGridShare;
    // True while the native ad panel is open; shreStkrTxtClick ignores taps while it is set.
    private boolean IsNativeAdVisible = false;
    private NativeAd adviewNative;
    public LinearLayout adPopupContainer;
    public ImageView popupImageView;
    private LinearLayout requestPopup;
    public Animation scaleAnimation;
    public CommonMethods commonMethods;

    // Drops the reference to mFinalBitmap, clears the frame's disappearing children and drawing
    // cache, and hints a collection; when mFinalBitmap is already null it does nothing.
    private void callGc() {
        if (mFinalBitmap != null) {
            mFinalBitmap = null;
            mFrameLayout.clearDisappearingChildren();
            mFrameLayout.destroyDrawingCache();
            System.gc();
        }
    }

    // Deletes the external MediaStore Files row whose DATA column equals the file's canonical
    // path, using the absolute path instead if getCanonicalPath throws.
    private void deleteFileFromMediaStore(final ContentResolver contentResolver, final File file) {
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (final IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        final Uri uri = MediaStore.Files.getContentUri("external");
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        // delete returns the number of rows removed. Zero means no row stored the canonical form,
        // so a differing absolute path (for example one reached through a symbolic link) is tried
        // as well.
        if (result == 0) {
            final String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    // Same MediaStore Files lookup, keyed by the URI's path component and logging each step; the
    // second attempt compares two getPath() strings.
    private void deleteFileFromMediaStore(final ContentResolver contentResolver, Uri file) {
        String canonicalPath = file.getPath();
        Log.e("ANDROID 113_1", "" + canonicalPath);
        final Uri uri = MediaStore.Files.getContentUri("external");
        Log.e("ANDROID 113_2", "" + uri);
        final int result = contentResolver.delete(uri,
                MediaStore.Files.FileColumns.DATA + "=?", new String[]{canonicalPath});
        Log.e("ANDROID 113_3", "" + result);
        if (result == 0) {
            final String absolutePath = file.getPath();
            if (!absolutePath.equals(canonicalPath)) {
                Log.e("ANDROID 113_4", "" + absolutePath);
                contentResolver.delete(uri,
                        MediaStore.Files.FileColumns.DATA + "=?", new String[]{absolutePath});
            }
        }
    }

    // Copies the view's drawing cache and scales the copy to mBitmap's pixel size without
    // filtering; mBitmap must already be non-null.
    private Bitmap getBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap drawingCache = Bitmap.createBitmap(view.getDrawingCache());
        return Bitmap.createScaledBitmap(drawingCache, mBitmap.getWidth(), mBitmap.getHeight(), false);
    }

    // Loads mBitmap through imageCamPickerObj from the intent's data URI, then removes the source.
    // On Android 10 and later it deletes the URI itself through the ContentResolver. Below that it
    // treats the URI path as a file path and deletes its MediaStore row, or deletes the file
    // directly before Honeycomb. Any exception is swallowed; mBitmap then stays null, and onCreate
    // reports an unsupported file.
    private void getImage() {
        try {
            Uri data = getIntent().getData();
            if (data != null) {
                mBitmap = imageCamPickerObj.getBitmapFromContentUri(data);
                // A null bitmap only raises a toast here; the source is still deleted below.
                if (mBitmap == null) {
                    Toast.makeText(getApplicationContext(), "in sufficient Memory", Toast.LENGTH_SHORT).show();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    getContentResolver().delete(data, null, null);
                } else {
                    try {
                        File fileToExport = new File(data.getPath());
                        if (fileToExport.exists()) {
                            // mCurrentApiVersion is assigned in onCreate before getImage runs, so
                            // this comparison sees the real API level.
                            if (mCurrentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
                                deleteFileFromMediaStore(getApplicationContext().getContentResolver(), fileToExport);
                            } else {
                                fileToExport.delete();
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(getApplicationContext(), "error", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Builds a text ClipArt from TextActivity's extras. When data is non-null its extras must be
    // non-null too. A missing typeface extra selects Typeface.DEFAULT; otherwise the extra names
    // an asset font path. A color of 0 becomes opaque black.
    private void getText(Intent data) {
        String text = null;
        Typeface typeface = null;
        int size = 0;
        int color = 0;
        if (data != null) {
            text = data.getExtras().getString("text");
            if (data.getExtras().getString("typeface") == null) {
                typeface = Typeface.DEFAULT;
            } else {
                typeface = Typeface.createFromAsset(getAssets(), data.getExtras().getString("typeface"));
            }
            size = data.getExtras().getInt("textsize");
            color = data.getExtras().getInt("textcolor");
            if (color == 0) {
                color = Color.BLACK;
            }
        }
        Bitmap b = textAsBitmap(text, size, color, typeface);
        // empty text yields no bitmap
        if (b == null) {
            return;
        }
        // The text box is larger than the text by a fifth of the screen width and a sixth of the
        // screen height; for example, on a 1080x1920 screen a 300x60 text bitmap gets a 516x380
        // box.
        final ClipArt clipArt = new ClipArt(ShareActivity.this, b, (b.getWidth() + mWidth / 5), (b.getHeight() + mHeight / 6), true);
        mFrameLayout.addView(clipArt);
        // The new view takes the next id; clicking it clears the selection of every ClipArt.
        clipArt.setId(count++);
        clipArt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    // Draws bmp1 and then bmp2 at the origin into a new bitmap with bmp1's size and config, so any
    // part of bmp2 beyond bmp1's bounds is clipped.
    private Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bmp1, new Matrix(), null);
        canvas.drawBitmap(bmp2, new Matrix(), null);
        return bmOverlay;
    }

    // Static accessors let the anonymous ad and click callbacks read and write private fields
    // through an activity reference; each setter returns the value it stored.
    public static LinearLayout getRequestPopup(ShareActivity activity) {
        return activity.requestPopup;
    }

    public static boolean setNativeAdVisible(ShareActivity activity, boolean IsNativeAdVisible) {
        return activity.IsNativeAdVisible = IsNativeAdVisible;
    }

    public static NativeAd getNativeAd(ShareActivity activity) {
        return activity.adviewNative;
    }

    public static NativeAd setNativeAd(ShareActivity activity, NativeAd adviewNative) {
        return activity.adviewNative = adviewNative;
    }

    public static InterstitialAd getInterstitialAd(ShareActivity activity) {
        return activity.mInterstitial1;
    }

    public static InterstitialAd setInterstitialAd(ShareActivity activity, InterstitialAd interstitialAd) {
        return activity.mInterstitial1 = interstitialAd;
    }

    public static void dismissLoadingDialog(ShareActivity activity) {
        activity.dismissLoadingDialog();
    }

    public static boolean setClicked(ShareActivity activity, boolean isClicked) {
        return activity.isClicked = isClicked;
    }

    public static void reloadAdPopup(ShareActivity activity) {
        activity.refreshAdPopUp();
    }

    // Requests one native ad, but only when some network is connected. On success it records the
    // ad, shows its icon in popupImageView and reveals requestPopup running the scale animation. A
    // failed load issues another request through reloadAdPopup, which checks connectivity again
    // first.
    private void refreshAdPopUp() {
        if (isConnectedToInternet()) {
            AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd unifiedNativeAd) {
                            // Read by the requestPopup click handler to decide whether the panel
                            // can be filled with an ad view.
                            isNativeAdLoaded = true;
                            Bitmap bitmap;
                            try {
                                // An icon without a drawable leaves the bitmap null, which clears
                                // the image. A missing icon, or a drawable that is not a
                                // BitmapDrawable (the cast throws), falls back to
                                // R.drawable.ic_action_ads.
                                if (unifiedNativeAd.getIcon() != null) {
                                    if (unifiedNativeAd.getIcon().getDrawable() != null) {
                                        bitmap = ((BitmapDrawable) unifiedNativeAd.getIcon().getDrawable()).getBitmap();
                                    } else bitmap = null;
                                } else
                                    bitmap = BitmapFactory.decodeResource(ShareActivity.this.getResources(), R.drawable.ic_action_ads);
                            } catch (Exception e) {
                                bitmap = BitmapFactory.decodeResource(ShareActivity.this.getResources(), R.drawable.ic_action_ads);
                            }
                            popupImageView.setImageBitmap(bitmap);
                            setNativeAd(ShareActivity.this, unifiedNativeAd);
                            getRequestPopup(ShareActivity.this).setVisibility(View.VISIBLE);
                            getRequestPopup(ShareActivity.this).setEnabled(true);
                            getRequestPopup(ShareActivity.this).startAnimation(scaleAnimation);
                        }
                    });

            // Video ads in the popup start muted.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();

            builder.withNativeAdOptions(adOptions);

            AdLoader adLoader = builder.withAdListener(
                    new AdListener() {
                        @Override
                        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                            reloadAdPopup(ShareActivity.this);
                        }
                    }).build();
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    // Writes the bitmap as a PNG named by a random UUID and returns that path, or null on
    // IOException. folderPath is joined by plain string concatenation, so it must end with a
    // separator. Missing directories are created first.
    private String saveImage(String folderPath, int opacityPercent, Bitmap bitmap) {
        File dir = new File(folderPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file;
        String filepath = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            filepath = folderPath + UUID.randomUUID().toString() + ".png";
            file = new File(filepath);
            // A name that already exists is deleted and recreated empty; with a random UUID name
            // this branch is practically never taken.
            if (file.exists()) {
                file.delete();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
            try {
                // A null bitmap throws NullPointerException here, which is swallowed; the empty
                // file's path is still returned.
                bitmap.compress(Bitmap.CompressFormat.PNG, opacityPercent, bos);
                bos.flush();
            } catch (NullPointerException ignored) {
            }
            bos.close();
            // Asks the media scanner to index the new file so it shows up in galleries; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
            callGc();
        } catch (IOException e) {
            filepath = null;
        }
        return filepath;
    }

    // On Android 10 and later, inserts an Images row under Pictures/folderPath named imageName.jpg
    // and streams a JPEG at quality 100 into it, returning the row's content URI. Below Android 10
    // nothing is written and null is returned, so callers use saveImage there instead.
    private Uri saveImagetoGallery(String folderPath, Bitmap bitmap, String imageName) {
        Uri imageUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imageName + ".jpg");
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + folderPath);
                imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                // Turns a null insert result into an exception, so the catch below returns null.
                Objects.requireNonNull(imageUri);
                try (OutputStream fos = resolver.openOutputStream(imageUri)) {
                    Objects.requireNonNull(fos);
                    // compress returning false becomes an IOException, so the catch deletes the
                    // row that was just inserted.
                    if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos))
                        throw new IOException("JPEG not written");
                }
            }
        } catch (Exception e) {
            // A failed insert or write leaves no half-written entry and gives null.
            if (imageUri != null)
                getContentResolver().delete(imageUri, null, null);
            imageUri = null;
        }
        return imageUri;
    }

    // Starts loading one interstitial; mInterstitial1 stays null until onAdLoaded stores the ad. A
    // failure clears it, resets AppOpenAdImp.INTER_SHOWN and closes any loading dialog.
    private void setAdmodAds() {
        AdRequest mAdRequest1 = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(),
                AdUtils.INTERSTITIAL_AD_ID, mAdRequest1,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        setInterstitialAd(ShareActivity.this, null);
                        AppOpenAdImp.INTER_SHOWN = false;
                        if (loadingDialog != null)
                            if (loadingDialog.isShowing()) {
                                loadingDialog.dismiss();
                            }
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        setInterstitialAd(ShareActivity.this, interstitialAd);
                        // Every paid impression is reported twice through commonMethods: once as
                        // daily revenue and once tagged with the ad unit id.
                        getInterstitialAd(ShareActivity.this).setOnPaidEventListener(adValue -> {
                            commonMethods.Daily_Ads_Revenue(adValue);
                            commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID);
                        });
                        // Both the dismissal and the show-failure paths clear the stored ad, close
                        // the loading dialog and reset INTER_SHOWN, so an interstitial is shown at
                        // most once per load.
                        getInterstitialAd(ShareActivity.this).setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                setInterstitialAd(ShareActivity.this, null);
                                dismissLoadingDialog(ShareActivity.this);
                                AppOpenAdImp.INTER_SHOWN = false;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                setInterstitialAd(ShareActivity.this, null);
                                dismissLoadingDialog(ShareActivity.this);
                                AppOpenAdImp.INTER_SHOWN = false;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // INTER_SHOWN stays true from here until one of the two end
                                // callbacks above runs.
                                AppOpenAdImp.INTER_SHOWN = true;
                                if (loadingDialog != null)
                                    if (loadingDialog.isShowing()) {
                                        loadingDialog.dismiss();
                                    }
                            }
                        });
                    }
                });

    }

    // Clears ClipArt selection first so that selection state is not captured. Destroying the cache
    // right after enabling it makes getDrawingCache rebuild the snapshot from the current
    // children.
    private void shareImageToShareKit() {
        Uri mImageUri = null;
        disableall();
        mFrameLayout.setDrawingCacheEnabled(true);
        mFrameLayout.destroyDrawingCache();
        // Android 10 and later write through MediaStore under the app's Pictures folder; earlier
        // versions write a file under PicFramesUtils.FOLDER_PATH and share a file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String timeStamp = UUID.randomUUID().toString();
            mImageUri = saveImagetoGallery(PicFramesUtils.APP_NAME, mFrameLayout.getDrawingCache(), timeStamp);
        } else {
            String path = saveImage(PicFramesUtils.FOLDER_PATH, 100, mFrameLayout.getDrawingCache());
            // saveImage returns null when the file could not be opened or written.
            mImageUri = path == null ? null : Uri.fromFile(new File(path));
        }
        // If saving failed, nothing is launched and no message is shown.
        if (mImageUri == null)
            return;
        Intent shareFram = new Intent(this, Photoshare.class);
        shareFram.setData(mImageUri);
        // Photoshare receives the saved image URI plus a native ad unit id extra; its result
        // arrives under REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT.
        shareFram.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
        startActivityForResult(shareFram, REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT);
        System.gc();
    }

    // Calls disableAll on each ClipArt child of the frame; other children, such as non-ClipArt
    // views, are skipped.
    public void disableall() {
        for (int i = 0; i < mFrameLayout.getChildCount(); i++) {
            if (mFrameLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) mFrameLayout.getChildAt(i)).disableAll();
            }
        }
    }

    // Returns true if any network reported by the deprecated getAllNetworkInfo is in the CONNECTED
    // state. A missing service, a null array or any exception yields false.
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivity != null) {
                NetworkInfo[] info = connectivity.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_FOR_TEXT:
                    getText(data);
                    break;
                case REQUEST_FOR_STICKER:
                    if (data != null) {
                        // The sticker arrives as encoded image bytes; the extra must be present
                        // and decodable, otherwise byteArray or bitmap is null and the lines below
                        // throw.
                        byte[] byteArray = data.getByteArrayExtra("stickerImage");
                        Bitmap bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
                        // Unlike text, a sticker's box is exactly its bitmap's size.
                        final ClipArt mClipArt = new ClipArt(ShareActivity.this, bitmap, bitmap.getWidth(), bitmap.getHeight(), true);
                        mFrameLayout.addView(mClipArt);
                        mClipArt.setId(count++);
                        mClipArt.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                disableall();
                            }
                        });
                    }
                    break;
            }
        }
        // After Photoshare returns with an interstitial loaded, a full-screen loading dialog
        // appears and the ad is shown one second later; the ad callbacks close the dialog.
        if (requestCode == REQUEST_FULL_SCREEN_ADD_FROM_SHAREKIT && mInterstitial1 != null) {
            if (interGridShare.equals("1")) {
                showLoadingAdDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getInterstitialAd(ShareActivity.this).show(ShareActivity.this);
                    }
                }, 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (adPopupContainer.getVisibility() == View.VISIBLE) {
            refreshAdPopUp();
            adPopupContainer.removeAllViews();
            adPopupContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
            return;
        }
        super.onBackPressed();
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        mContext = ShareActivity.this;
        commonMethods = new CommonMethods(this);
        MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
        requestPopup = findViewById(R.id.popupButton);
        adPopupContainer = findViewById(R.id.layoutContainer);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popupImageView = (ImageView) findViewById(R.id.popUpImageView);
        mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        mHeight = mDisplayMetrics.heightPixels;
        mWidth = mDisplayMetrics.widthPixels;
        mImageView = findViewById(R.id.frameImageview);
        mFrameLayout = findViewById(R.id.finalImageLayout);
        mFrameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();
            }
        });
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        mCurrentApiVersion = android.os.Build.VERSION.SDK_INT;
        stickertextLay = findViewById(R.id.sticker_text_lay);
        stickertextLay.setOnTouchListener(this);
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        mAddTextView = (TextView) findViewById(R.id.text_txt_btn);
        mStickerTextView = (TextView) findViewById(R.id.text_stickertxt);
        mShareTextView = (TextView) findViewById(R.id.text_sharetxt);
        mTopTextView = (TextView) findViewById(R.id.txt_sharestikerpic);
        mAddTextView.setTypeface(type);
        mStickerTextView.setTypeface(type);
        mShareTextView.setTypeface(type);
        mTopTextView.setTypeface(type);
        // Read once here; a later change to the preference has no effect until the activity is
        // recreated.
        interGridShare = preferences.getString("inter_grid_share", "1");
        if (interGridShare.equals("1")) {
            setAdmodAds();
        }
        imageCamPickerObj = new ImageCamPicker(this, ShareActivity.this);
        getImage();
        if (mBitmap != null) {
            mImageView.setImageBitmap(mBitmap);
            mImageView.setScaleType(ImageView.ScaleType.MATRIX);
            // On each layout pass, maps the drawable's intrinsic bounds through the ImageView's
            // matrix and sizes the frame to match, so overlays and the captured snapshot cover
            // only the displayed image. For example, a 2000x1000 image under a 0.54 scale gives a
            // 1080x540 frame.
            mImageView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                try {
                    int _cur_draw_width = mImageView.getDrawable().getIntrinsicWidth();
                    int _cur_draw_height = mImageView.getDrawable().getIntrinsicHeight();
                    RectF mRect = new RectF(0, 0, _cur_draw_width, _cur_draw_height);
                    Matrix m = mImageView.getImageMatrix();
                    m.mapRect(mRect);
                    mFrameLayout.getLayoutParams().height = (int) mRect.height();
                    mFrameLayout.getLayoutParams().width = (int) mRect.width();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
        } else {
            Toast.makeText(ShareActivity.this, "Unsupported file...", Toast.LENGTH_SHORT).show();
            // finish does not return; the rest of onCreate still runs.
            finish();
        }

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.next_btn_insta);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Both dimensions use the drawable's width, giving a square box at 110 percent; a 100 px
        // wide drawable yields 110x110.
        params.width = (int) (bitmap.getWidth() * 1.1);
        params.height = (int) (bitmap.getWidth() * 1.1);
        popupImageView.setLayoutParams(params);

        adPopupContainer.setVisibility(View.GONE);
        // Tapping the popup stops its animation, disables it and opens the panel. The panel is
        // filled only if an ad has loaded; otherwise it opens empty, while the toolbar stays
        // blocked until back is pressed.
        requestPopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scaleAnimation.cancel();
                scaleAnimation.reset();
                getRequestPopup(ShareActivity.this).clearAnimation();
                getRequestPopup(ShareActivity.this).setVisibility(View.INVISIBLE);
                getRequestPopup(ShareActivity.this).setEnabled(false);
                adPopupContainer.setVisibility(View.VISIBLE);
                setNativeAdVisible(ShareActivity.this, true);
                if (adPopupContainer.getVisibility() == View.VISIBLE) {
                    if (isNativeAdLoaded) {
                        NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                        populateUnifiedNativeAdView(getNativeAd(ShareActivity.this), adView);
                        adPopupContainer.removeAllViews();
                        adPopupContainer.addView(adView);
                    }
                }
            }
        });
        // Repeat count is set before refreshAdPopUp, which starts the animation when an ad loads.
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        refreshAdPopUp();
    }

    @Override
    public void onDestroy() {
        // Each bitmap is recycled only if it is non-null and not yet recycled, so repeated calls
        // are harmless.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
        if (mFinalBitmap != null && !mFinalBitmap.isRecycled()) {
            mFinalBitmap.recycle();
            mFinalBitmap = null;
            System.gc();
        }
        if (mTextImage != null && !mTextImage.isRecycled()) {
            mTextImage.recycle();
            mTextImage = null;
            System.gc();
        }
        super.onDestroy();
    }

    // Binds the ad's assets into the inflated view using the sharekit layout ids, then registers
    // the ad with setNativeAd last, once every asset view is set. The media view is a third of the
    // screen height; on a 1920 px screen it is 640 px.
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The ad's media content must be non-null; the video callback only forwards to its
        // superclass.
        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });
        int mHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        MediaView mediaView = adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_image);
        ViewGroup.LayoutParams mediaViewLayoutParams = mediaView.getLayoutParams();
        mediaViewLayoutParams.height = (int) (mHeight / 3f);
        mediaView.setLayoutParams(mediaViewLayoutParams);
        adView.setMediaView(mediaView);

        adView.setHeadlineView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(com.bramerel.sharekit.R.id.popup_appinstall_app_icon));

        // Closing the panel hides it, unblocks the toolbar and requests the next popup ad.
        View close_ad_popup = adView.findViewById(com.bramerel.sharekit.R.id.close_ad_popup);
        close_ad_popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adPopupContainer.removeAllViews();
                adPopupContainer.setVisibility(View.GONE);
                setNativeAdVisible(ShareActivity.this, false);
                reloadAdPopup(ShareActivity.this);
            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // An ad without an icon hides the icon view rather than leaving an empty image.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        adView.setNativeAd(nativeAd);
    }

    // Each call builds a new full-screen, transparent, cancelable dialog and replaces the
    // loadingDialog reference; dismissLoadingDialog acts only on the latest one.
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingDialog = new Dialog(mContext, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView textloading = (TextView) loadingDialog.findViewById(R.id.textloading);
        textloading.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }

    // Ignored while the native ad panel is open. The view's tag must parse as an integer, or a
    // NumberFormatException is thrown. Every branch sets isClicked and posts a one-second reset on
    // the tapped view.
    public void shreStkrTxtClick(View v) {
        if (IsNativeAdVisible) {
            return;
        }
        int id = Integer.parseInt(v.getTag().toString());
        switch (id) {
            case ADD_TEXT:// ADD TEXT
                disableall();
                if (isClicked)
                    return;
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setClicked(ShareActivity.this, false);
                    }
                }, 1000);
                Intent addText = new Intent(this, TextActivity.class);
                startActivityForResult(addText, REQUEST_FOR_TEXT);
                break;
            case ADD_STICKER: // ADD STICKER
                disableall();
                if (isClicked)
                    return;
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setClicked(ShareActivity.this, false);
                    }
                }, 1000);
                // The debounce flag is set before this check, so after an offline toast further
                // taps stay blocked for the same second.
                if (!isConnectedToInternet()) {
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent stickerIntent = new Intent(this, MainStickerActivity.class);
                stickerIntent.putExtra("stickerInterstitialadid", AdUtils.INTERSTITIAL_AD_ID3);
                stickerIntent.putExtra("rewardStickeradid", AdUtils.INTERSTITIAL_AD_ID3);
                startActivityForResult(stickerIntent, REQUEST_FOR_STICKER);
                break;
            case SHARE_FRAME: // SHARE
                // No disableall here, because shareImageToShareKit calls it before capturing.
                if (isClicked)
                    return;
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setClicked(ShareActivity.this, false);
                    }
                }, 1000);
                shareImageToShareKit();
                break;
        }
    }

    // Width is the measured text advance, rounded. Height is the absolute ascent plus the descent,
    // rounded, and the baseline sits at the absolute ascent so ascenders reach the top. For
    // example, with an ascent of -37 and a descent of 10 the bitmap is 47 px tall and the text is
    // drawn at y=37. Empty text measures 0 and returns null.
    public Bitmap textAsBitmap(String text, float textSize, int textColor, Typeface font) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTypeface(font);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);
        float baseline = Math.abs(paint.ascent());
        int width = (int) (paint.measureText(text) + 0.5f);
        int height = (int) (baseline + paint.descent() + 0.5f);
        if (width == 0) {
            return null;
        }
        // mTextImage is overwritten on each call; earlier text bitmaps stay referenced only by
        // their ClipArt views.
        mTextImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mTextImage);
        canvas.drawText(text, 0f, baseline, paint);
        return mTextImage;
    }
}
