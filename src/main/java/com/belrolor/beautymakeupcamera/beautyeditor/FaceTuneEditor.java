/*
 * Runs a face makeup editor on the image whose path arrives in the "imagePath" extra. The image is
 * loaded scaled to the screen, optionally rotated and saved as a working copy, and then dlib face
 * detection runs in the background while each menu entry opens its own editing screen. The
 * detected face box and landmarks go into public static fields that outlive any single instance,
 * and the working copy's path or content URI travels to each screen in the "imagePath" extra. Each
 * editing screen answers through onActivityResult, which reloads the bitmap from the returned URI
 * and updates imagePath so the next edit starts from that result. Interstitial ads for the done
 * and back actions and a banner ad are loaded in onCreate, each gated by a preference flag, with a
 * shimmer placeholder shown until the banner loads.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ixvatro.AppOpenAdImp;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.beautylib.Landmark;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;
import com.belrolor.beautymakeupcamera.utils.ScanFile;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class FaceTuneEditor extends Activity implements View.OnClickListener {
   private LinearLayout layoutContainer;
    private LinearLayout requestPopup;
    public Dialog loadingDialog;
    /**
     * Scaled working bitmap shown in editorImageview and scanned by FaceDetectTask; it is replaced
     * whenever an editing screen returns a new image.
     */
    private Bitmap originalBmp;
    /**
     * Absolute path of the landmark model copy in internal storage; FaceDetectTask sets it before
     * copyDatToSdcard writes to it and FaceDet reads it.
     */
    private String datFilePath;
    private Uri getimage_uri;
    /**
     * Path or content URI string of the current working image, passed under "imagePath" to every
     * editing screen and to ShapesActivity; onCreate points it at the saved copy and
     * GetImageImageRemaker2 at each returned image.
     */
    private String imagePath;
    private int height;
    /**
     * These values serve both as the request code when an editing screen is started and as the
     * result code onActivityResult expects back; lip color, blush and foundation all share
     * LIPS_RESULT_CODE.
     */
    private int BLEMISH_RESULT_CODE = 300;
    private int LIPS_RESULT_CODE = 200;
    private int EYE_RESULT_CODE = 100;
    private int BLUR_RESULT_CODE = 400;
    private int WHITTEN_RESULT_CODE = 500;
    public int currentapiVersion;
    private NativeAd adviewNative;
    private ScanFile scanFile;
    private Context context;
    public Uri imageuri = null;
    private InterstitialAd interstitialDone;
    private InterstitialAd interstitialBack3;
    public ShimmerFrameLayout shimmerPlaceholder;
    /**
     * Preference flags where the string "1" turns the banner or that interstitial on; any other
     * stored value turns it off, and a missing key counts as "1".
     */
    public String interDoneFlag, interBackPressFlag, bannerEditor;
    /**
     * While true, onClick ignores every tap; the native ad's close button sets it back to false.
     */
    private boolean IsNativeAdVisible = false;
    private boolean isNativeInstall;
    private Animation animation;
    public AdView bannerAdView;
    public SharedPreferences prefs;
    private ImageView popUpImageView;
    private Toast toast;
    /**
     * Rotation code from the "rotateClick" extra; onCreate maps 1, 2, 3 and 4 to 90, 180, 270 and
     * 360 degrees and leaves the image as it is for any other value, including the default 0.
     */
    public int rotation = 0;

    private ImageView imgBlemish, imgEye, imgLips, imgBlush, imgBlur, imgWhitten, imgFoundation;
    private TextView txtBlemish, txtLips, txtEye, txtBlush, txtBlur, txtFoundation, txtWhitten;
    private int activeColor, deactiveColor;
    private ImageView editorImageview;
    public CommonMethods commonMethods;

    /**
     * Passed under the "isBlushChecked" extra so the single LipColorActivity screen knows which of
     * the three modes to run.
     */
    public enum Options {
        LIPCOLOR, BLUSH, FOUNDATION,
    }

    /**
     * Shared face data filled by FaceDetectTask: rect and faceRects hold the same box as left,
     * top, right, bottom. Being public static, they can be reached without an instance of this
     * activity, and each onCreate replaces them.
     */
    public static Rect rect;
    public static List<Landmark> faceLandmarks;
    public static int[] faceRects;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Matches the request code the done button uses when it starts ShapesActivity.
        int REQUEST_ID_TEMPLATE_FRAGMENT_PAGE = 50;

        if (resultCode == BLEMISH_RESULT_CODE || resultCode == BLUR_RESULT_CODE || resultCode == LIPS_RESULT_CODE ||
                resultCode == EYE_RESULT_CODE || resultCode == WHITTEN_RESULT_CODE) {
            if (originalBmp != null && !originalBmp.isRecycled()) {
                originalBmp.recycle();
                originalBmp = null;
                System.gc();
            }
            // A null result, from missing intent data, a null URI or a failed decode, closes the
            // editor, since the old bitmap has already been recycled and there is nothing left to
            // show.
            originalBmp = GetImageImageRemaker2(data);
            if (originalBmp == null) {
                Toast.makeText(getApplicationContext(), "problem while loading image..", Toast.LENGTH_SHORT).show();
                finish();
                return;
            } else
                editorImageview.setImageBitmap(originalBmp);
        }
        // The done interstitial field is cleared once that ad is shown or fails, so returning from
        // ShapesActivity loads a fresh one for the next tap.
        if (requestCode == REQUEST_ID_TEMPLATE_FRAGMENT_PAGE) {
            if (interDoneFlag.equals("1")) {
                setAdmodAds();//set interstial ad on done click
            }

        }
        // RESULT_CANCELED is 0, so a child screen closed without a result keeps the current bitmap
        // on screen; with no bitmap left, the editor closes.
        if (resultCode == RESULT_CANCELED) {
            if (originalBmp != null) {
                editorImageview.setImageBitmap(originalBmp);
            } else {
                Toast.makeText(getApplicationContext(), "problem while loading image...", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // From Android 10 the working copies were saved into the shared media store, so each URI
        // recorded in AppUtils.alluripaths is deleted here; earlier versions rely on the temp
        // folder removed further down.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.Q) {
            try {
                if (AppUtils.alluripaths != null) {
                    for (Uri uri : AppUtils.alluripaths) {
                        getApplicationContext().getContentResolver().delete(uri, null, null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (faceLandmarks != null) {
                faceLandmarks.clear();
            }

            // With the flag on, the activity is finished by the ad's dismiss or show-failure
            // callback in setAdmodAds1, or by this runnable after one second when no ad was
            // loaded.
            if (interBackPressFlag.equals("1")) {
                if (interstitialBack3 != null) {
                    showLoadingAdDialog(); //loading dialog
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitialBack3 != null) {
                            interstitialBack3.show(FaceTuneEditor.this); //interstial on back click
                        } else {
                            finish();
                        }
                    }
                }, 1000);
            } else {
                super.onBackPressed();
            }
            // This cleanup runs straight away, before the delayed ad or finish, so originalBmp is
            // already null while the loading dialog is on screen.
            if (originalBmp != null) {

                originalBmp = null;
                System.gc();
            }

            // Removes the temp folder holding the working copies saved before Android 10.
            File dir = new File(AppUtils.TEMP_FOLDER_NAME);
            if (dir.exists()) {
                scanFile.deleteRecursiveFile(dir);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the menu icons and labels and applies the asset font to every label. It must run
     * after setContentView and before any active* method, because those methods use the fields set
     * here.
     */
    private void init() {
        // The font is created once and shared by all seven menu labels and the editor title.
        Typeface myfont = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        //color
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);

        //top menu images
        imgBlemish = findViewById(R.id.img_blemish);
        imgEye = findViewById(R.id.img_eyes);
        imgLips = findViewById(R.id.img_lips);
        imgBlush = findViewById(R.id.img_blush);
        imgBlur = findViewById(R.id.img_blur);
        imgWhitten = findViewById(R.id.img_whitten);
        imgFoundation = findViewById(R.id.img_foundation);

        txtBlemish = (TextView) findViewById(R.id.txt_blemish);
        txtBlemish.setTypeface(myfont);
        txtEye = (TextView) findViewById(R.id.txt_eyes);
        txtEye.setTypeface(myfont);
        txtLips = (TextView) findViewById(R.id.txt_lips);
        txtLips.setTypeface(myfont);
        txtBlush = (TextView) findViewById(R.id.txt_blush);
        txtBlush.setTypeface(myfont);
        txtBlur = (TextView) findViewById(R.id.txt_blur);
        txtBlur.setTypeface(myfont);
        txtWhitten = (TextView) findViewById(R.id.txt_whitten);
        txtWhitten.setTypeface(myfont);
        TextView txt_editor = (TextView) findViewById(R.id.txt_editor);
        txt_editor.setTypeface(myfont);
        txtFoundation = (TextView) findViewById(R.id.txt_foundation);
        txtFoundation.setTypeface(myfont);

    }

    /**
     * Each active* method paints one menu entry's icon and label with activeColor and the other
     * six with deactiveColor; this one marks teeth whitening.
     */
    private void activeWhitten() {
        //top
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(activeColor);
        imgEye.setColorFilter(deactiveColor);
        //top_text
        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(activeColor);
    }

    /**
     * Marks only the eyes entry; onClick calls it before opening the eye color screen.
     */
    private void activeEyes() {
        //top
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(activeColor);
        //top_text
        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(activeColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Marks only the blush entry, which opens LipColorActivity in BLUSH mode.
     */
    private void activeBlush() {
        //top
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(activeColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);
        //top_text
        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(activeColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Marks only the blur entry before BlurActivity opens.
     */
    private void activeBlur() {
        //top
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(activeColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);
        //top_text
        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(activeColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Marks only the foundation entry, which opens LipColorActivity in FOUNDATION mode.
     */
    private void activeFoundation() {
        //top
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(activeColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);
        //top_text
        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(activeColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Marks only the lips entry, which opens LipColorActivity in LIPCOLOR mode.
     */
    private void activeLips() {
        //top
        imgBlemish.setColorFilter(deactiveColor);
        imgLips.setColorFilter(activeColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);
        //top_text
        txtBlemish.setTextColor(deactiveColor);
        txtLips.setTextColor(activeColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    /**
     * Marks only the blemish entry before BlemishActivity opens.
     */
    private void activeBlemish() {
        //top
        imgBlemish.setColorFilter(activeColor);
        imgLips.setColorFilter(deactiveColor);
        imgBlush.setColorFilter(deactiveColor);
        imgBlur.setColorFilter(deactiveColor);
        imgFoundation.setColorFilter(deactiveColor);
        imgWhitten.setColorFilter(deactiveColor);
        imgEye.setColorFilter(deactiveColor);
        //top_text
        txtBlemish.setTextColor(activeColor);
        txtLips.setTextColor(deactiveColor);
        txtEye.setTextColor(deactiveColor);
        txtBlush.setTextColor(deactiveColor);
        txtBlur.setTextColor(deactiveColor);
        txtFoundation.setTextColor(deactiveColor);
        txtWhitten.setTextColor(deactiveColor);
    }

    @Override
    public void onClick(View v) {

        if (IsNativeAdVisible) {
            return;

        } else {
            switch (v.getId()) {

                case R.id.layoutBlemish:
                    activeBlemish();
                    Intent intentblemish = new Intent(FaceTuneEditor.this, BlemishActivity.class);
                    intentblemish.putExtra("imagePath", imagePath);
                    startActivityForResult(intentblemish, BLEMISH_RESULT_CODE);
                    break;

                // Lip color, blush and foundation all open LipColorActivity with the same request
                // code and differ only in the Options value under "isBlushChecked".
                case R.id.layoutLips:
                    activeLips();
                    Intent intentlips = new Intent(FaceTuneEditor.this, LipColorActivity.class);
                    intentlips.putExtra("imagePath", imagePath);
                    intentlips.putExtra("isBlushChecked", Options.LIPCOLOR);
                    startActivityForResult(intentlips, LIPS_RESULT_CODE);
                    break;

                case R.id.layoutEyes:
                    activeEyes();
                    Intent intenteyes = new Intent(FaceTuneEditor.this, EyeColorActivity.class);
                    intenteyes.putExtra("imagePath", imagePath);
                    startActivityForResult(intenteyes, EYE_RESULT_CODE);
                    break;

                case R.id.layoutBlush:
                    activeBlush();
                    Intent intentblush = new Intent(FaceTuneEditor.this, LipColorActivity.class);
                    intentblush.putExtra("imagePath", imagePath);
                    intentblush.putExtra("isBlushChecked", Options.BLUSH);
                    startActivityForResult(intentblush, LIPS_RESULT_CODE);
                    break;

                case R.id.layoutWhitten:
                    activeWhitten();
                    Intent intentwhitten = new Intent(FaceTuneEditor.this, WhittenTeethActivity.class);
                    intentwhitten.putExtra("imagePath", imagePath);
                    startActivityForResult(intentwhitten, WHITTEN_RESULT_CODE);
                    break;

                case R.id.layoutBlur:
                    activeBlur();
                    Intent intentblur = new Intent(FaceTuneEditor.this, BlurActivity.class);
                    intentblur.putExtra("imagePath", imagePath);
                    startActivityForResult(intentblur, BLUR_RESULT_CODE);
                    break;

                case R.id.layoutFoundation:
                    activeFoundation();
                    Intent intentfoundation = new Intent(FaceTuneEditor.this, LipColorActivity.class);
                    intentfoundation.putExtra("imagePath", imagePath);
                    intentfoundation.putExtra("isBlushChecked", Options.FOUNDATION);

                    startActivityForResult(intentfoundation, LIPS_RESULT_CODE);
                    break;

                // Request code 50 matches REQUEST_ID_TEMPLATE_FRAGMENT_PAGE in onActivityResult,
                // which reloads the done interstitial when the user comes back.
                case R.id.facetuneditor_done_btn:
                    final Intent intent = new Intent(FaceTuneEditor.this, ShapesActivity.class);
                    intent.putExtra("imagePath", imagePath);
                    if (interDoneFlag.equals("1")) {
                        // A second tap while the loading dialog shows starts nothing more.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            break;
                        }
                        showLoadingAdDialog();
                        // After a one-second wait the next screen starts and any loaded ad is
                        // shown over it. When an ad is shown, the callbacks in setAdmodAds close
                        // the loading dialog; without an ad it is closed here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (interstitialDone != null) {
                                    startActivityForResult(intent, 50);
                                    interstitialDone.show(FaceTuneEditor.this);

                                } else {
                                    dismissLoadingDialog();
                                    startActivityForResult(intent, 50);
                                }
                            }
                        }, 1000);
                    } else {
                        dismissLoadingDialog();
                        startActivityForResult(intent, 50);
                    }

                    break;
            }
        }


    }

    /**
     * Closes the loading dialog only when one exists and is showing, so it can be called from any
     * click path or ad callback whatever state the dialog is in.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Loads the done-button interstitial into interstitialDone. The field stays null until the
     * load succeeds, and the done handler checks it to decide whether to show an ad.
     */
    private void setAdmodAds() {
        String admod_interstitial_id = AdUtils.INTERSTITIAL_AD_ID7;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), admod_interstitial_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitialDone = interstitialAd;
                        Log.e("TAG", "facetune onAdLoaded");
                        // Each paid impression is reported twice through CommonMethods: once as
                        // daily revenue and once together with the ad unit id.
                        interstitialDone.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                commonMethods.Daily_Ads_Revenue(adValue);
                                commonMethods.Paid_Ad_Impression(adValue, admod_interstitial_id);

                            }
                        });
                        // AppOpenAdImp.INTER_SHOWN is true only while this interstitial is on
                        // screen. Clearing interstitialDone after the ad closes or fails means a
                        // shown ad is never shown again.
                        interstitialDone.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialDone = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialDone = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();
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
                        interstitialDone = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();

                    }
                });
    }

    /**
     * Loads the back-press interstitial into interstitialBack3. Unlike the done ad, closing it or
     * failing to show it finishes the activity, because onBackPressed leaves the finishing to
     * these callbacks.
     */
    private void setAdmodAds1() {
        String admod_interstitial_id = AdUtils.INTERSTITIAL_AD_ID4;
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), admod_interstitial_id, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitialBack3 = interstitialAd;

                        interstitialBack3.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                commonMethods.Daily_Ads_Revenue(adValue);
                                commonMethods.Paid_Ad_Impression(adValue, admod_interstitial_id);

                            }
                        });
                        interstitialBack3.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                interstitialBack3 = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitialBack3 = null;

                                AppOpenAdImp.INTER_SHOWN = false;
                                finish();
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
                        interstitialBack3 = null;
                        dismissLoadingDialog();
                        AppOpenAdImp.INTER_SHOWN = false;

                    }
                });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.facetune_editor2);
        // Resets the shared interstitial-shown flag each time this screen is created.
        AppOpenAdImp.INTER_SHOWN = false;

        context = FaceTuneEditor.this;
        commonMethods = new CommonMethods(this);
        shimmerPlaceholder = (ShimmerFrameLayout) findViewById(R.id.banner_placeholder);
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        bannerEditor = prefs.getString("banner_editor", "1"); //initialising banner flag from shared preferences
        interDoneFlag = prefs.getString("inter_facetune_donebtn", "1"); //initialising inter flag from shared preferences
        interBackPressFlag = prefs.getString("inter_facetune_backpress", "1"); //initialising inter flag from shared preferences


        if (commonMethods.isConnectedToInternet()) {
            shimmerPlaceholder.setVisibility(View.VISIBLE);
            shimmerPlaceholder.startShimmer();
        }

        // The shared face data and URI list are replaced on each creation, so anything left from
        // an earlier editor session is dropped before detection refills them.
        faceLandmarks = new ArrayList<>();
        AppUtils.alluripaths = new ArrayList<>();
        faceRects = new int[4];
        rect = new Rect();

        scanFile = new ScanFile(context);

        DisplayMetrics displayMetrics = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        int deviceWidth = displayMetrics.widthPixels;
        currentapiVersion = android.os.Build.VERSION.SDK_INT;
        ResizeImage resizeImage = new ResizeImage();
        // A missing "imagePath" extra ends the screen at once, before any view or task is set up.
        imagePath = getIntent().getStringExtra("imagePath");
        rotation = getIntent().getIntExtra("rotateClick", 0);

        if (imagePath == null) {
            Toast.makeText(getApplicationContext(), "unsupported image file", Toast.LENGTH_SHORT).show();
            finish();
            return;
        } else {
            // The size argument is the screen width divided by 1.1 and truncated: on a 1080 px
            // wide screen it is (int) 981.8 = 981.
            originalBmp = resizeImage.getScaledBitmap(imagePath, (int) (deviceWidth / 1.1f));
            // A failed decode ends the screen before the working copy is saved, the menu listeners
            // are attached and face detection starts.
            if (originalBmp == null) {
                Toast.makeText(getApplicationContext(), "problem while loading image.", Toast.LENGTH_SHORT).show();
                finish();
                return;
            }

            // originalBmp is reassigned to the rotated result before the copy is saved, so both
            // the saved file and face detection see the rotated image.
            switch (rotation) {
                case 1: {
                    originalBmp = resizeImage.rotateImage(originalBmp, 90);
                    break;
                }
                case 2: {
                    originalBmp = resizeImage.rotateImage(originalBmp, 180);
                    break;
                }
                case 3: {
                    originalBmp = resizeImage.rotateImage(originalBmp, 270);
                    break;
                }
                case 4: {
                    originalBmp = resizeImage.rotateImage(originalBmp, 360);
                    break;
                }
            }

            // From Android 10 the copy goes into the media store under a random UUID name, and
            // imagePath becomes its content URI string, recorded in alluripaths so onBackPressed
            // can delete it. Older versions save a file into the temp folder and use its path.
            if (currentapiVersion >= android.os.Build.VERSION_CODES.Q) {
                String name = UUID.randomUUID().toString();
                Uri uri = resizeImage.saveImagetoGallery2(context, "Selfie Beauty Camera", originalBmp, name);
                imagePath = uri + "";
                AppUtils.alluripaths.add(Uri.parse(uri + ""));
            } else {
                imagePath = resizeImage.saveBitmap(context, AppUtils.TEMP_FOLDER_NAME, originalBmp);

            }

            editorImageview = findViewById(R.id.editor_image_view);
            editorImageview.setImageBitmap(originalBmp);
        }

        init();//bottom menu

        findViewById(R.id.facetuneditor_done_btn).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutBlemish).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutLips).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutEyes).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutBlush).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutWhitten).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutBlur).setOnClickListener(FaceTuneEditor.this);
        findViewById(R.id.layoutFoundation).setOnClickListener(FaceTuneEditor.this);

        // Detection starts only after originalBmp is final, because the task reads that field from
        // a background thread.
        new FaceDetectTask().execute();


        // The placeholder shimmers only when online. It hides when the banner reports a load, or
        // right away when the banner flag is off.
        if (commonMethods.isConnectedToInternet()) {
            shimmerPlaceholder.setVisibility(View.VISIBLE);
            shimmerPlaceholder.startShimmer();
        } else {
            shimmerPlaceholder.setVisibility(View.GONE);
            shimmerPlaceholder.stopShimmer();
        }
        //banner ad setup
        bannerAdView = findViewById(R.id.adView);
        if (bannerEditor.equals("1")) {
            bannerAdView.setVisibility(View.VISIBLE);
            AdRequest adRequest = new AdRequest.Builder().build();
            bannerAdView.loadAd(adRequest);
            bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
                @Override
                public void onPaidEvent(@NonNull AdValue adValue) {
                    commonMethods.Daily_Ads_Revenue(adValue);
                    commonMethods.Paid_Ad_Impression(adValue, bannerAdView.getAdUnitId());
                }
            });

            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();

                    shimmerPlaceholder.setVisibility(View.GONE);
                    shimmerPlaceholder.stopShimmer();
                }
            });
        } else {

            shimmerPlaceholder.setVisibility(View.GONE);
            shimmerPlaceholder.stopShimmer();
        }

        // Both interstitials are preloaded here so they can be ready by the time the done or back
        // action happens.
        if (interDoneFlag.equals("1")) {
            setAdmodAds();//set interstial ad on done click
        }
        if (interBackPressFlag.equals("1")) {
            setAdmodAds1();//set interstial ad on back click
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Fills a native ad view. The media view gets a third of the screen height, the text assets go
     * into their views, the icon is hidden when the ad has none, and setNativeAd is called last,
     * after every asset view is registered.
     */
    public void populateUnifiedNativeAdView(@NonNull NativeAd nativeAd, @NonNull NativeAdView adView) {

        VideoController vc = nativeAd.getMediaContent().getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();

        int screenHeight = displayMetrics.heightPixels;


        MediaView mediaView = adView
                .findViewById(R.id.popup_appinstall_image);

        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // For a 2400 px tall screen the media height is 2400 / 3.0 = 800 px.
        params.height = (int) (screenHeight / 3.0f);


        mediaView.setLayoutParams(params);

        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        View close_ad_popup = adView.findViewById(R.id.close_ad_popup);
        // Removes the ad from layoutContainer and re-enables the menu taps that onClick blocks
        // while IsNativeAdVisible is true.
        close_ad_popup.setOnClickListener(v -> {
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;

        });
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        adView.setNativeAd(nativeAd);
    }

    /**
     * Decodes the image at the URI returned by an editing screen and makes it the new working
     * image. It returns null when the intent or its URI is null or decoding throws, since every
     * exception is caught, and imageuri and imagePath change only after a successful decode.
     */
    private Bitmap GetImageImageRemaker2(Intent data) {
        Bitmap bitmap = null;
        try {
            getimage_uri = data.getData();
            if (getimage_uri == null) {
            } else {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), getimage_uri);

                imageuri = getimage_uri;
                // Android 10 and later keep the full content URI string as imagePath, while
                // earlier versions keep only the URI's path part.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                    imagePath = getimage_uri.toString();
                } else {
                    imagePath = getimage_uri.getPath();
                }

            }
        } catch (Exception e) {
        }
        return bitmap;
    }


    /**
     * Cancels the previous toast so quick repeated messages replace each other instead of queueing
     * up.
     */
    private void showToast(String msg) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Returns true as soon as any network reported by getAllNetworkInfo is in the CONNECTED state;
     * a missing service, a null list or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Writes the raw landmark model to datFilePath, so datFilePath must already be set. The loop
     * stops when read returns 0 or -1. A failed copy deletes the partial file, so the next
     * detection copies it again.
     */
    private void copyDatToSdcard() {

        InputStream is = this.getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream fos = null;

        try {
            fos = new FileOutputStream(this.datFilePath);
            byte[] buffer = new byte[4096];
            int n;
            // Each write covers only the n bytes just read, because the last chunk is usually
            // shorter than the 4096-byte buffer.
            while ((n = is.read(buffer)) > 0) {
                fos.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(this.datFilePath).delete();
        } finally {
            // Make sure the resource is closed
            try {
                if (is != null) {
                    is.close();
                }

                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes the media store row whose DATA column equals the file's absolute path, and tries
     * once more if the file still exists afterwards. It returns true when the file is gone from
     * disk, which includes a file that never existed, and false otherwise.
     */
    public static boolean delete(final Context context, final File file) {
        final String where = MediaStore.MediaColumns.DATA + "=?";
        final String[] selectionArgs = new String[]{file.getAbsolutePath()};
        final ContentResolver contentResolver = context.getContentResolver();
        final Uri filesUri = MediaStore.Files.getContentUri("external");
        contentResolver.delete(filesUri, where, selectionArgs);
        if (file.exists()) {
            contentResolver.delete(filesUri, where, selectionArgs);
        }
        return !file.exists();
    }


    /**
     * Runs landmark detection off the UI thread behind a non-cancellable spinner dialog created
     * together with the task. Results are written into the static rect, faceRects and
     * faceLandmarks instead of being returned.
     */
    @SuppressLint("StaticFieldLeak")
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        public AlertDialog spotsDialog = new SpotsDialog(context, R.style.DetectFace);

        private FaceDetectTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            spotsDialog.setCanceledOnTouchOutside(false);
            spotsDialog.setCancelable(false);
            spotsDialog.show();
        }

        @Override
        public Void doInBackground(Void... voids) {
            try {
                // The model is copied out of the raw resources only when no copy exists yet in
                // internal storage, so later runs reuse the file already there.
                datFilePath = new File(FaceTuneEditor.this.getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                if (!new File(datFilePath).exists()) {
                    copyDatToSdcard();
                }
                FaceDet faceDet = new FaceDet(datFilePath);
                List<VisionDetRet> faceList = faceDet.detect(originalBmp);
                // Each face overwrites faceRects and rect, so both end up holding the last face in
                // the list, while landmarks from every face are appended with their index i
                // restarting at 0 for each face. With no face found, the list is empty, nothing is
                // stored and no message is shown.
                for (VisionDetRet ret : faceList) {
                    FaceTuneEditor.faceRects[0] = ret.getLeft();
                    FaceTuneEditor.faceRects[1] = ret.getTop();
                    FaceTuneEditor.faceRects[2] = ret.getRight();
                    FaceTuneEditor.faceRects[3] = ret.getBottom();

                    FaceTuneEditor.rect.left = FaceTuneEditor.faceRects[0]; //left
                    FaceTuneEditor.rect.top = FaceTuneEditor.faceRects[1];  //top
                    FaceTuneEditor.rect.right = FaceTuneEditor.faceRects[2];  //right
                    FaceTuneEditor.rect.bottom = FaceTuneEditor.faceRects[3]; //bottom


                    for (int i = 0; i != ret.getFaceLandmarks().size(); i++) {
                        PointF p = new PointF();
                        p.set((ret.getFaceLandmarks().get(i)).x, (ret.getFaceLandmarks().get(i)).y);
                        FaceTuneEditor.faceLandmarks.add(new Landmark(p, i));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure shows a message and closes the dialog on the UI thread, because
                // views cannot be touched from doInBackground; onPostExecute still runs afterwards
                // and dismisses it again behind its null check.
                FaceTuneEditor.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast("Could not find face...");
                        if (spotsDialog != null) {
                            spotsDialog.dismiss();
                        }
                    }
                });
            }

            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (spotsDialog != null) {
                spotsDialog.dismiss();
            }
        }
    }



    /**
     * A new full-screen, transparent dialog is created on each call. It can be cancelled with back
     * and is closed by dismissLoadingDialog or onDestroy.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // Each call replaces loadingDialog, so dismissLoadingDialog and onDestroy reach only the
        // most recent dialog.
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            // The transparent background lets only the loading layout show over the screen.
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView text = loadingDialog.findViewById(R.id.textloading);
        text.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();


    }
}
