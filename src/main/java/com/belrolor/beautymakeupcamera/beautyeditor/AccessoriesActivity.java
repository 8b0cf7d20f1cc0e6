/*
 * Places accessory stickers (goggles, hair, hairbands, crowns, necklaces and earrings) on the
 * picture named by the "imagePath" extra, then saves and shares the result. onCreate scales the
 * picture to the display width and wires the views. When a network is connected and the preference
 * flags allow, it loads a banner and two interstitials, then starts FaceDetectTask, which runs
 * dlib landmark detection off the main thread and fills the landmark and face-box fields. A
 * category tap picks a sticker array and computes sticker size and position from those fields, and
 * a gallery tap adds StickerImageView children to the sticker frame. saveSticker flattens the
 * frame into resultBitmap; the done button writes that bitmap to storage and opens the share
 * screen, whose return may show an interstitial.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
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
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ixvatro.AppOpenAdImp;
import com.belrolor.beautymakeupcamera.utils.ScanFile;
import com.evnonex.nativead.AdUtils;
import com.evnonex.newpicframe.PicFramesUtils;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.Photoshare;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.beautylib.BeautyHelper;
import com.belrolor.beautymakeupcamera.beautylib.ColorAdapter;
import com.belrolor.beautymakeupcamera.beautylib.Face;
import com.belrolor.beautymakeupcamera.beautylib.Landmark;
import com.belrolor.beautymakeupcamera.beautylib.RecyclerItemClickListener;
import com.belrolor.beautymakeupcamera.beautylib.StickerImageView;
import com.belrolor.beautymakeupcamera.beautylib.StickersAdapter;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;
import com.tzutalin.dlib.FaceDet;
import com.tzutalin.dlib.VisionDetRet;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * Registered as the click listener for the sticker frame, all six category tabs, the hair color
 * and pattern tabs, the done button and the close and save buttons; onClick dispatches on the view
 * id.
 */
public class AccessoriesActivity extends Activity implements View.OnClickListener {
    private LinearLayout glassesLayout;
    private LinearLayout hairLayout;
    private LinearLayout crownLayout;
    private LinearLayout necklaceLayout;
    private LinearLayout hairbandLayout;
    private LinearLayout accessoriesDone;
    /**
     * The row holding the hair color and hair pattern tabs is shown only while the hair category
     * is active.
     */
    public LinearLayout hairColorLayout;
    public LinearLayout hairPatternLayout;
    public LinearLayout colorPatternLayout;


    private LinearLayout earRingsLayout;
    /**
     * Padding handed to each new StickerImageView: 0 for hair and 120 for every other category,
     * set by the location methods.
     */
    private int extraPaddingForStickers;
    /**
     * Top-left position, in sourceBitmap pixels, of a single sticker of any non-earring category;
     * each location method overwrites it, not only the goggles one.
     */
    private int eyePosX;
    private int eyePosY;
    private TextView titleTextView;
    /**
     * Tints for the selected and unselected tab icons and labels, read from color resources in
     * init.
     */
    private int activeColor;
    private int deactiveColor;
    /**
     * Frame resized in init to sourceBitmap's exact size; sticker views are added to it, and
     * saveSticker captures everything it draws.
     */
    private FrameLayout layoutContainer1;
    /**
     * Size the next sticker bitmap is drawn at; the location methods set it together with the
     * positions.
     */
    private int stickerWidth;
    private int stickerHeight;
    /**
     * Face box taken from Face after detection; it is null until then, so the hair and hairband
     * placements cannot run before detection completes.
     */
    private Rect faceRect;
    private ImageView glassesImageView;
    private ImageView necklaceImageView;
    private ImageView crownImageView;
    private ImageView earRingsImageView;
    private TextView earRingsTextView;
    private TextView glassesTextView;
    private TextView necklaceTextView;
    private TextView crownTextView;
    private TextView hairColorTextView;
    private TextView hairPatternTextView;
    /**
     * Top-left positions of the left and right earring stickers, set by getEarLocation.
     */
    private int leftEarPosX;
    private int leftEarPosY;
    private int rightEarPosX;
    private int rightEarPosY;
    /**
     * Resource ids of the full-size stickers for the current category. A gallery tap's position
     * indexes this array while the adapter shows a thumbnail array, so the two must line up entry
     * by entry.
     */
    private int[] stickers;
    /**
     * Landmark groups from Face, replaced by FaceDetectTask; they start empty, so the get calls in
     * the location methods throw IndexOutOfBoundsException until detection fills them.
     */
    private List<Landmark> leftEyeLandmarks = new ArrayList<Landmark>();
    private List<Landmark> rightEyeLandmarks = new ArrayList<Landmark>();
    private List<Landmark> leftSlimLandmarks = new ArrayList<Landmark>();
    private List<Landmark> rightSlimLandmarks = new ArrayList<Landmark>();
    private LinearLayout saveSticker;
    private LinearLayout closeSticker;
    private RelativeLayout bottomLayout;
    private HorizontalScrollView stickersScrollView;
    private RecyclerView stickersGallery;
    private StickersAdapter stickersAdapter;
    private RelativeLayout accessoriesRelative;
    private ScanFile scanFile;
    private Context context;
    /**
     * Starts as sourceBitmap and is replaced by each saveSticker capture; both save methods write
     * this bitmap out.
     */
    private Bitmap resultBitmap = null;
    /**
     * Latest non-earring sticker view; the hair color branch of the gallery tap sets a tinted
     * bitmap on it.
     */
    public StickerImageView stickerImageView;
    private ImageView patternimage;
    private ImageView haircolorimageview;
    private ImageView srcImageView;
    private String resultPath;
    /**
     * Path of the landmark model inside the app's files directory, set in doInBackground.
     */
    private String datFilePath;
    private Bitmap sourceBitmap;
    /**
     * Box of the last detected face as left, top, right and bottom; the static rect holds the same
     * four values.
     */
    public static int[] faceRects;
    /**
     * True while the earrings category is active, which makes a gallery tap place a pair of
     * stickers.
     */
    private boolean IsEarSelected=false;
    /**
     * Copied from isHairSelected when a new sticker is added; the hair color tab accepts taps only
     * when it is true.
     */
    public Boolean hairPatternChosen = false;
    private NativeAd adviewNative;
    private TextView hairTextView;
    private TextView hairbandTextView;

    private ImageView hairImageView;
    private ImageView hairbandImageView;

    private LinearLayout requestPopup;

    /**
     * Makeup-page interstitial from setAdmodAds, shown after returning from the share screen.
     */
    private InterstitialAd interstitial;
    public AdView bannerAdView;
    public ShimmerFrameLayout bannerShimmer;

    public LinearLayout adContainerLayout;
    public Animation scaleAnimation;

    public CommonMethods commonMethods;

    /**
     * Preference strings. "1" enables the banner, the makeup-page interstitial or the back-press
     * interstitial, and each one reads as "1" when the key is missing.
     */
    public SharedPreferences preferences;
    public String bannerAdEnabled, interMakeupPageEnabled, interBackPressEnabled;

    public static Rect rect;
    /**
     * Back-press interstitial from setAdmodAds1; when it is loaded and enabled, onBackPressed
     * shows it and its callbacks finish the activity.
     */
    private InterstitialAd interstitialBack4;

    /**
     * True means a gallery tap creates a new sticker from stickers. False means the gallery shows
     * hair colors and a tap tints stickerImageView instead.
     */
    public boolean isNewSticker = true;
    private ColorAdapter mAdapter;
    /**
     * Untinted bitmap of the last chosen sticker, which tints are made from; close, save and done
     * recycle it and set it to null.
     */
    public Bitmap stickerBitmap = null;
    /**
     * Request code for the share screen; onActivityResult also accepts the same number as a result
     * code.
     */
    private int INTERSTITIAL_AD_RESULT = 700;
    /**
     * Whether the hair category is active; copied into hairPatternChosen when a sticker is added,
     * and cleared by the other categories, close, save and done.
     */
    public Boolean isHairSelected;
    public Dialog loadingDialog;
    /**
     * Static list that FaceDetectTask appends detected points to, recreated in each onCreate.
     */
    public static List<Landmark> faceLandmarks;
    /**
     * Debounce flag for the done button, cleared one second after a tap.
     */
    private boolean isClicked = false;
    private Toast toast;
    /**
     * While true, gallery taps are ignored.
     */
    private boolean IsNativeAdVisible = false;
    /**
     * Screen height in pixels, stored in onCreate.
     */
    private int height;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The display width sets the scaled picture size, so the picture, the frame and the
        // sticker coordinates all share one pixel space.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;

        commonMethods = new CommonMethods(this);
        ResizeImage resizeImage = new ResizeImage();
        String imagePath = getIntent().getStringExtra("imagePath");
        // A fresh list for each visit; on Android Q and later, onBackPressed deletes each Uri
        // collected in it.
        AppUtils.alluripaths = new ArrayList<>();
        try {
            // Scaled to the display width. Any exception here, or a picture that cannot be read,
            // ends the activity before setContentView runs.
            sourceBitmap = resizeImage.getScaledBitmap(imagePath, displayMetrics.widthPixels);
            resultBitmap = sourceBitmap;
            Objects.requireNonNull(sourceBitmap);
        } catch (Exception e) {
            showToast("unsupported image file");
            finish();
            return;
        }
        setContentView(R.layout.activity_accessories);
        // Clears the shared flag that the interstitial callbacks set while an ad is on screen.
        AppOpenAdImp.INTER_SHOWN = false;
        context = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        bannerAdEnabled = preferences.getString("banner_makeuppage","1");
        interMakeupPageEnabled = preferences.getString("inter_makeup_page","1");
        interBackPressEnabled = preferences.getString("inter_makeuppage_backpress","1");




        bannerShimmer = (ShimmerFrameLayout)findViewById(R.id.adplaceforbanner);
        bannerAdView = (AdView)findViewById(R.id.ad_oneframe);

        init();

        scanFile = new ScanFile(context);
        // No ad is requested offline. Both interstitials then stay null, so the share return and
        // the back press take their no-ad paths.
        if (isConnectedToInternet()) {
            if (bannerAdEnabled.equals("1")){
                bannerShimmer.setVisibility(View.VISIBLE);
                bannerShimmer.startShimmer();
                bannerAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);

                // Each paid impression goes to CommonMethods for daily revenue and per-unit
                // impression tracking.
                bannerAdView.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, bannerAdView.getAdUnitId());
                    }
                });
            }
            // Set even when the banner is disabled; only a successful load removes the shimmer
            // placeholder.
            bannerAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    bannerShimmer.stopShimmer();
                    bannerShimmer.setVisibility(View.GONE);
                }
            });

            System.out.println("inter_select_img" + interMakeupPageEnabled);
            if (interMakeupPageEnabled.equals("1")) {
                setAdmodAds();
            }
            if (interBackPressEnabled.equals("1")) {
                setAdmodAds1();
            }
        }
        // Recreated before detection starts, so the task appends only this picture's points.
        faceLandmarks = new ArrayList<>();
        faceRects = new int[4];
        rect = new Rect();

        // AsyncTask.execute must be called on the main thread; the task's dialog blocks the screen
        // until detection ends.
        new FaceDetectTask().execute();


    }

    /**
     * Initializes the Mobile Ads SDK, finds the ad container and loads the scale animation,
     * leaving the container invisible.
     */
    private void admobNativeAdinit() {
        MobileAds.initialize(getApplicationContext(), new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        adContainerLayout = findViewById(R.id.layoutContainer);
        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.done1);
        // Both sides come from the bitmap's width, so the box is square: a 100-pixel-wide drawable
        // gives 120 by 120.
        lp.width = (int) (bitmap.getWidth() * 1.2f);
        lp.height = (int) (bitmap.getWidth() * 1.2f);
        adContainerLayout.setVisibility(View.INVISIBLE);
    }

    private void init() {
        patternimage = findViewById(R.id.patternimage);
        haircolorimageview = findViewById(R.id.haircolorimageview);

        // The frame is the sticker canvas; a tap on its background reaches onClick, which
        // deselects every sticker.
        layoutContainer1 = findViewById(R.id.stickersView);
        layoutContainer1.setOnClickListener(this);
        srcImageView = findViewById(R.id.sourceImageView);
        srcImageView.setImageBitmap(sourceBitmap);
        // Sizing the frame to the bitmap in pixels lets landmark coordinates measured on
        // sourceBitmap serve directly as sticker positions.
        ViewGroup.LayoutParams layoutparams = layoutContainer1.getLayoutParams();
        layoutparams.width = sourceBitmap.getWidth();
        layoutparams.height = sourceBitmap.getHeight();
        layoutContainer1.setLayoutParams(layoutparams);


        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);
        hairColorLayout = findViewById(R.id.HairColorLayout);
        hairPatternLayout = findViewById(R.id.HairPatternLayout);
        colorPatternLayout = findViewById(R.id.ColorPatternLayout);
        glassesLayout = findViewById(R.id.gogglesLayout);
        hairLayout = findViewById(R.id.hairLayout);
        crownLayout = findViewById(R.id.crownLayout);
        necklaceLayout = findViewById(R.id.necklaceLayout);
        hairbandLayout = findViewById(R.id.hairbandLayout);
        accessoriesDone = findViewById(R.id.accessoriesDone);
        earRingsLayout = findViewById(R.id.earLayout);
        glassesLayout.setOnClickListener(this);
        hairLayout.setOnClickListener(this);
        crownLayout.setOnClickListener(this);
        necklaceLayout.setOnClickListener(this);
        hairbandLayout.setOnClickListener(this);
        accessoriesDone.setOnClickListener(this);
        earRingsLayout.setOnClickListener(this);
        hairColorLayout.setOnClickListener(this);
        hairPatternLayout.setOnClickListener(this);
        glassesImageView = findViewById(R.id.img_goggles);
        hairImageView = findViewById(R.id.img_hair);
        hairbandImageView = findViewById(R.id.img_hairband);


        crownImageView = findViewById(R.id.img_crown);
        necklaceImageView = findViewById(R.id.img_necklace);
        earRingsImageView = findViewById(R.id.img_ear);
        glassesTextView = findViewById(R.id.txt_goggles);
        hairTextView = findViewById(R.id.txt_hair);
        hairbandTextView = findViewById(R.id.txt_hairband);


        crownTextView = findViewById(R.id.txt_crown);
        necklaceTextView = findViewById(R.id.txt_necklace);
        titleTextView = findViewById(R.id.txt_Accessories);
        earRingsTextView = findViewById(R.id.txt_ear);
        hairColorTextView = findViewById(R.id.haircolortext);
        hairPatternTextView = findViewById(R.id.patterntext);
        // AppUtils.FONT_STYLE names a font file in assets; createFromAsset throws if that file is
        // absent.
        Typeface tf = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        glassesTextView.setTypeface(tf);
        hairTextView.setTypeface(tf);
        crownTextView.setTypeface(tf);
        necklaceTextView.setTypeface(tf);
        titleTextView.setTypeface(tf);
        hairbandTextView.setTypeface(tf);
        earRingsTextView.setTypeface(tf);
        hairColorTextView.setTypeface(tf);
        hairPatternTextView.setTypeface(tf);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);

        stickersGallery = findViewById(R.id.stickersRecyclerView);
        stickersGallery.setLayoutManager(layoutManager);

        // The first adapter shows the full-size goggles array, while the category taps later show
        // thumbnail arrays.
        stickers = AppUtils.goggles;
        stickersAdapter = new StickersAdapter(context, stickers,true);
        stickersGallery.setAdapter(stickersAdapter);
        // One tap handler serves every category and the hair color palette; IsEarSelected picks
        // the earring branch, and otherwise isNewSticker chooses between adding a sticker and
        // tinting the current one.
        stickersGallery.addOnItemTouchListener(new RecyclerItemClickListener(context, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (IsNativeAdVisible)
                    return;
                if (IsEarSelected) {
                    // Earrings are placed as a pair, one on each ear
                    hairPatternChosen = false;
                    removeSticker();
                    removeSticker();
                    // One bitmap, sized by getEarLocation, backs both ear views.
                    stickerBitmap = convertToBitmap(getResources().getDrawable(stickers[position]), stickerWidth, stickerHeight);
                    StickerImageView leftEarStickerView = new StickerImageView(context, leftEarPosX, leftEarPosY, stickerBitmap, extraPaddingForStickers);
                    StickerImageView rightEarStickerView = new StickerImageView(context, rightEarPosX, rightEarPosY, stickerBitmap, extraPaddingForStickers);
                    leftEarStickerView.setImageBitmap(stickerBitmap);
                    rightEarStickerView.setImageBitmap(stickerBitmap);
                    layoutContainer1.addView(leftEarStickerView);
                    layoutContainer1.addView(rightEarStickerView);
                } else {
                    if (isNewSticker) {
                        // hairPatternChosen becomes true only when this sticker is a hair style,
                        // which enables the hair color tab.
                        hairPatternChosen = isHairSelected;
                        // The drawable is stretched to the stickerWidth by stickerHeight set by
                        // the last location method.
                        stickerBitmap = convertToBitmap(getResources().getDrawable(stickers[position]), stickerWidth, stickerHeight);
                        stickerImageView = new StickerImageView(context, eyePosX, eyePosY, stickerBitmap, extraPaddingForStickers);
                        stickerImageView.setImageBitmap(stickerBitmap);
                        // Existing stickers are deselected before the new one is added.
                        disableall();


                    } else {
                        // Tint the current hair sticker with the chosen palette color
                        Bitmap sourceBitmap = Bitmap.createBitmap(stickerBitmap, 0, 0, stickerImageView.getImageBitmap().getWidth() - 1, stickerImageView.getImageBitmap().getHeight() - 1);
                        Paint paint = new Paint();
                        // Built from stickerBitmap, the untinted sticker, so each color tap starts
                        // over rather than tinting the previous tint. The crop is the displayed
                        // bitmap's size minus one each way: a 400 by 400 bitmap gives 399 by 399.
                        // LightingColorFilter multiplies each channel by the palette color's
                        // channel over 255, then adds the color int 1, one unit of blue.
                        paint.setColorFilter(new LightingColorFilter(BeautyHelper.colorPaletteHairColor[position], 1));
                        stickerImageView.setImageBitmap(sourceBitmap);
                        Canvas canvas = new Canvas(sourceBitmap);
                        canvas.drawBitmap(sourceBitmap, 0, 0, paint);


                    }
                    // removeSticker runs on every sticker in the frame before the current view is
                    // added.
                    removeSticker();
                    layoutContainer1.addView(stickerImageView);

                }
            }

        }));

        closeSticker = findViewById(R.id.closeSticker);
        saveSticker = findViewById(R.id.saveSticker);
        closeSticker.setOnClickListener(this);

        saveSticker.setOnClickListener(this);
        bottomLayout = findViewById(R.id.bottomLayout);
        accessoriesRelative = findViewById(R.id.accessoriesrelative);
        // Taps on the surrounding layout also deselect all stickers.
        accessoriesRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                disableall();

            }
        });

        stickersScrollView = findViewById(R.id.horizontalStickerScrollView);


    }

    /**
     * Calls disableAll on each StickerImageView child of the frame; children of other types are
     * skipped.
     */
    public void disableall() {

        for (int i = 0; i < layoutContainer1.getChildCount(); i++) {
            if (layoutContainer1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) layoutContainer1.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * True when any network reported by getAllNetworkInfo is CONNECTED; a null service, a null
     * array or any exception gives false. It reads the context field, so it must not run before
     * onCreate assigns it.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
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
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * The hair sticker is a square twice the face width, centered on the face and raised by two
     * thirds of the face height. With a face box at left 100, top 150, 200 wide and 240 high: size
     * 400, x 100 + 100 − 200 = 0, y 150 − 160 = −10, so it may start above the picture.
     */
    private void gethairLocation() {

        extraPaddingForStickers = 0;
        stickerWidth = stickerHeight = faceRect.width() * 2;
        eyePosX = faceRect.left + (faceRect.width() / 2) - (stickerWidth / 2);
        eyePosY = (int) (faceRect.top - (faceRect.height()) / 1.5f);
    }

    /**
     * Also used for crowns. The band is 1.2 face widths wide, 17/40 of that high, shifted left by
     * an eighth of its width and set right above the box. With the box at left 100, top 150 and
     * 200 wide: width 240, height 102, x 100 − 30 = 70, y 150 − 102 = 48.
     */
    private void gethairbandLocation() {
        extraPaddingForStickers = 120;
        stickerWidth = (int) (faceRect.width() * 1.2f);
        stickerHeight = (stickerWidth * 17) / 40;
        eyePosX = (int) (faceRect.left - (stickerWidth / 8f));
        eyePosY = (faceRect.top - stickerHeight);
    }

    /**
     * The necklace spans the x distance between left and right slim landmark 1 and is 7/5 as high
     * as it is wide. With those landmarks at x 80 and 280 and the left one at y 400: width 200,
     * height 280, x 80, y 400 + 112 = 512. The y value is truncated to int before the offset is
     * added.
     */
    private void getNecklaceLocation() {
        extraPaddingForStickers = 120;
        stickerWidth = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        stickerHeight = (stickerWidth * 7) / 5;
        eyePosX = (int) (leftSlimLandmarks.get(1).getPosition().x);
        eyePosY = (int) ((int) leftSlimLandmarks.get(1).getPosition().y + (stickerHeight / 2.5f));

    }

    /**
     * Goggles span the distance between left and right slim landmark 1 and are half as high. They
     * are centered between left-eye landmark 3 and right-eye landmark 0, and vertically on
     * left-eye landmark 0. With slim x 80 and 280, eye x 150 and 210, and eye y 300: width 200,
     * height 100, x 180 − 100 = 80, y 300 − 50 = 250.
     */
    private void getEyeLocation() {
        extraPaddingForStickers = 120;
        float centerX = (leftEyeLandmarks.get(3).getPosition().x + rightEyeLandmarks.get(0).getPosition().x) / 2;
        stickerHeight = (int) (leftEyeLandmarks.get(5).getPosition().y - leftEyeLandmarks.get(1).getPosition().y);
        stickerWidth = (int) (rightSlimLandmarks.get(1).getPosition().x - leftSlimLandmarks.get(1).getPosition().x);
        stickerHeight = stickerWidth / 2;
        eyePosX = (int) (centerX - stickerWidth / 2);
        eyePosY = (int) (leftEyeLandmarks.get(0).getPosition().y - stickerHeight / 2);

    }

    /**
     * The earring height is the y-distance from left slim landmark 1 down to landmark 0, and the
     * width is 0.71428573 of that. For example, height 140 gives width 100. With landmark 1 at
     * (80, 400), the left sticker lands at (30, 360), since 140 / 3.5 = 40, and the right one as
     * high above its landmark. The height is positive only when landmark 0 lies lower in the image
     * than landmark 1.
     */
    private void getEarLocation() {
        extraPaddingForStickers = 120;
        stickerHeight = (int) (leftSlimLandmarks.get(0).getPosition().y - leftSlimLandmarks.get(1).getPosition().y);
        stickerWidth = (int) (stickerHeight * 0.71428573f);
        leftEarPosX = (int) (leftSlimLandmarks.get(1).getPosition().x - stickerWidth / 2);
        leftEarPosY = (int) ((int) leftSlimLandmarks.get(1).getPosition().y - stickerHeight / 3.5f);
        // The right ear reuses the size measured on the left side.
        rightEarPosX = (int) (rightSlimLandmarks.get(1).getPosition().x - stickerWidth / 2);
        rightEarPosY = (int) ((int) rightSlimLandmarks.get(1).getPosition().y - stickerHeight / 3.5f);


    }

    // Copies the dlib landmark model from raw resources to datFilePath
    private void copyDatToSdcard() {
        InputStream inputStream = getResources().openRawResource(R.raw.shape_predictor_68_face_landmarks);
        FileOutputStream outputStream = null;
        try {
            // FileOutputStream creates the file or truncates an existing one; doInBackground
            // copies only when the file is absent.
            outputStream = new FileOutputStream(datFilePath);
            // Copies in 4 KB chunks. read returns -1 at end of stream, which ends the loop. Both
            // streams are closed in finally whether or not the copy succeeded; a failed copy
            // deletes the partial file, so the next detection copies it again.
            byte[] buff = new byte[4 * 1024];
            int read = 0;
            while ((read = inputStream.read(buff)) > 0) {
                outputStream.write(buff, 0, read);
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(datFilePath).delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Highlights the earrings tab and dims the other five category tabs, icon and label alike;
     * each of the other category highlight methods does the same for its own tab.
     */
    private void activeEars() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);

        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);

        earRingsImageView.setColorFilter(activeColor);
        earRingsTextView.setTextColor(activeColor);
        hairbandTextView.setTextColor(deactiveColor);

        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);

        hairTextView.setTextColor(deactiveColor);
    }

    /**
     * Goggles counterpart of activeEars: only the goggles icon and label get the active color.
     */
    private void activeGlasses() {
        glassesImageView.setColorFilter(activeColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);

        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);
        earRingsTextView.setTextColor(deactiveColor);

        glassesTextView.setTextColor(activeColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);

        hairTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);

    }

    /**
     * Hair counterpart of activeEars; the hair color and pattern sub-tabs are handled separately.
     */
    private void activeHair() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(activeColor);
        hairbandImageView.setColorFilter(deactiveColor);

        earRingsImageView.setColorFilter(deactiveColor);
        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);

        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(activeColor);

    }

    /**
     * Hairband counterpart of activeEars.
     */
    private void activeHairband() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(activeColor);
        earRingsImageView.setColorFilter(deactiveColor);
        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(activeColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(deactiveColor);

    }

    /**
     * Switches the highlight between the two hair sub-tabs; activeHairPattern does the reverse.
     */
    private void activeHairColor() {
        hairColorTextView.setTextColor(activeColor);
        hairPatternTextView.setTextColor(deactiveColor);
        patternimage.setColorFilter(deactiveColor);
        haircolorimageview.setColorFilter(activeColor);

    }

    private void activeHairPattern() {
        patternimage.setColorFilter(activeColor);
        hairColorTextView.setTextColor(deactiveColor);
        hairPatternTextView.setTextColor(activeColor);
        haircolorimageview.setColorFilter(deactiveColor);

    }

    /**
     * Necklace counterpart of activeEars.
     */
    private void activenecklace() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(activeColor);
        crownImageView.setColorFilter(deactiveColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);

        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(activeColor);
        crownTextView.setTextColor(deactiveColor);
        hairTextView.setTextColor(deactiveColor);
    }

    /**
     * Crown counterpart of activeEars.
     */
    private void activeCrown() {
        glassesImageView.setColorFilter(deactiveColor);
        necklaceImageView.setColorFilter(deactiveColor);
        crownImageView.setColorFilter(activeColor);
        hairImageView.setColorFilter(deactiveColor);
        hairbandImageView.setColorFilter(deactiveColor);
        earRingsImageView.setColorFilter(deactiveColor);
        earRingsTextView.setTextColor(deactiveColor);
        hairbandTextView.setTextColor(deactiveColor);
        glassesTextView.setTextColor(deactiveColor);
        necklaceTextView.setTextColor(deactiveColor);
        crownTextView.setTextColor(activeColor);
        hairTextView.setTextColor(deactiveColor);
    }

    /**
     * Runs landmark detection on sourceBitmap off the main thread and stores the results in the
     * activity's fields; onPreExecute and onPostExecute run on the main thread on either side of
     * it.
     */
    public class FaceDetectTask extends AsyncTask<Void, Void, Void> {
        /**
         * Created together with the task, so the context field must already be set; onCreate
         * assigns it before starting the task.
         */
        public AlertDialog detectDialog = new SpotsDialog(context, R.style.DetectFace);

        private FaceDetectTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Neither an outside touch nor the back key closes the dialog, so no category can be
            // tapped before detection ends.
            detectDialog.setCanceledOnTouchOutside(false);
            detectDialog.setCancelable(false);
            detectDialog.show();

        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                datFilePath = new File(getFilesDir().getAbsolutePath() + "/shape_detector.dat").toString();
                // The model is copied once and reused on later runs; copyDatToSdcard deletes a
                // partial copy, so this check fails again next time.
                if (!(new File(datFilePath).exists())) {
                    copyDatToSdcard();
                }

                // FaceDet takes a file path, so the model is read from disk rather than from the
                // raw resource.
                FaceDet faceDet = new FaceDet(datFilePath);
                List<VisionDetRet> faceList = faceDet.detect(sourceBitmap);

                // Each face overwrites faceRects and rect, so the last face returned supplies the
                // box. Every face's points are appended to faceLandmarks, and each face is indexed
                // from 0 again.
                for (VisionDetRet face : faceList) {
                    faceRects[0] = face.getLeft();
                    faceRects[1] = face.getTop();
                    faceRects[2] = face.getRight();
                    faceRects[3] = face.getBottom();
                    rect.left = faceRects[0];
                    rect.top = faceRects[1];
                    rect.right = faceRects[2];
                    rect.bottom = faceRects[3];

                    ArrayList<Point> point = face.getFaceLandmarks();

                    for (int i = 0; i != point.size(); i++) {
                        PointF pointF = new PointF();
                        pointF.set(point.get(i).x, point.get(i).y);
                        faceLandmarks.add(new Landmark(pointF, i));
                    }
                }


                // Face receives the whole point list and the box; the landmark groups and faceRect
                // are read from it.
                Face face = new Face(faceLandmarks, faceRects);
                leftEyeLandmarks = face.getLeftEyeLandmarks();
                rightEyeLandmarks = face.getRightEyeLandmarks();
                leftSlimLandmarks = face.getLeftSlimLandmarks();
                rightSlimLandmarks = face.getRightSlimLandmarks();
                faceRect = face.getFaceRect();


            } catch (Exception e) {
                // On any failure, such as the model not loading, a toast is shown on the main
                // thread, and fields not yet assigned keep their earlier values.
                e.printStackTrace();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AccessoriesActivity.this.showToast("Could not find face...");
                        FaceDetectTask.this.detectDialog.dismiss();

                    }
                });
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Runs after the failure path too; dismissing a dialog that is no longer showing does
            // nothing.
            detectDialog.dismiss();
        }

    }

    /**
     * Draws the drawable stretched over a new ARGB_8888 bitmap of the given size.
     * Bitmap.createBitmap throws IllegalArgumentException for a width or height of zero or less.
     */
    public Bitmap convertToBitmap(Drawable drawable, int widthPixels, int heightPixels) {
        Bitmap mutableBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mutableBitmap);
        // setBounds changes the drawable object that was passed in.
        drawable.setBounds(0, 0, widthPixels, heightPixels);
        drawable.draw(canvas);

        return mutableBitmap;
    }

    /**
     * Flattens the frame: everything it draws, stickers included, becomes resultBitmap, which
     * srcImageView then shows before the stickers are cleared.
     */
    private void saveSticker() {
        // Stickers are deselected first, so the capture shows them in that state.
        disableall();
        layoutContainer1.refreshDrawableState();
        layoutContainer1.setDrawingCacheEnabled(true);
        // createBitmap copies the cache before destroyDrawingCache releases it.
        resultBitmap = Bitmap.createBitmap(layoutContainer1.getDrawingCache());
        srcImageView.setImageBitmap(resultBitmap);
        layoutContainer1.destroyDrawingCache();
        removeSticker();

        removeSticker();
    }

    /**
     * Opens the share screen for the saved image with request code 700, which onActivityResult
     * watches for.
     */
    private void shareImage(String resultPath) {
        Intent shareIntent = new Intent(AccessoriesActivity.this, Photoshare.class);
        shareIntent.setData(Uri.parse(resultPath));
        shareIntent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
        startActivityForResult(shareIntent, INTERSTITIAL_AD_RESULT);
    }

    /**
     * Cancelling the previous toast makes a new message replace it at once.
     */
    private void showToast(String message) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * When the share screen returns, shows the makeup-page interstitial after a one-second loading
     * dialog if it is enabled and loaded. Otherwise dismissLoadingDialog only dismisses the loading
     * dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either code matching 700 counts as a return from the share screen.
        if (requestCode == INTERSTITIAL_AD_RESULT || resultCode == INTERSTITIAL_AD_RESULT) {
            if (interMakeupPageEnabled.equals("1")) {
                showLoadingAdDialog();
                // The one-second delay keeps the loading dialog up before the ad appears; the ad's
                // callbacks then dismiss it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (interstitial != null) {
                            interstitial.show(AccessoriesActivity.this);
                        } else {
                            dismissLoadingDialog();
                        }
                    }
                }, 1000);
            } else {
                dismissLoadingDialog();
            }
        }
    }


    /**
     * Dispatches on the tapped view's id. Every case runs inside one try block, so an exception in
     * any of them ends as a toast.
     */
    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.stickersView:
                    disableall();
                    break;
                // Discards the stickers without saving and returns to the category strip.
                case R.id.closeSticker:
                    isHairSelected = hairPatternChosen = false;

                    removeSticker();
                    removeSticker();
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);

                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                        stickerBitmap = null;
                    }
                    break;
                // Bakes the stickers into resultBitmap, then returns to the category strip.
                case R.id.saveSticker:
                    isHairSelected = hairPatternChosen = false;
                    saveSticker();
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);

                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                        stickerBitmap = null;
                    }
                    break;
                // Each category case picks the full-size array and a thumbnail adapter, highlights
                // its tab, computes placement from the landmarks and opens the sticker panel.
                // Placement needs detection to have finished.
                case R.id.gogglesLayout:
                    isHairSelected = false;
                    colorPatternLayout.setVisibility(View.GONE);

                    isNewSticker = true;
                    stickers = AppUtils.goggles;
                    stickersAdapter = new StickersAdapter(context, AppUtils.goggleThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    activeGlasses();
                    getEyeLocation();
                    IsEarSelected = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                // Hair also shows the color and pattern row and starts on the pattern sub-tab.
                case R.id.hairLayout:
                    activeHairPattern();
                    isHairSelected = true;
                    colorPatternLayout.setVisibility(View.VISIBLE);
                    isNewSticker = true;
                    stickers = AppUtils.hairStyle;
                    stickersAdapter = new StickersAdapter(context, AppUtils.hairThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    activeHair();
                    gethairLocation();
                    IsEarSelected = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                // Switches the gallery to the hair palette, so taps tint the current sticker
                // rather than add one.
                case R.id.HairColorLayout:

                    if (hairPatternChosen == true) {
                        activeHairColor();
                        isNewSticker = false;
                        mAdapter = new ColorAdapter(context, BeautyHelper.colorPaletteHairColor,false);
                        stickersGallery.setAdapter(mAdapter);
                    } else {
                        showToast("select hair pattern first");
                    }

                    break;
                // Returns to the hair styles; the placement set by the hair tab's gethairLocation
                // call stays in force.
                case R.id.HairPatternLayout:
                    activeHairPattern();
                    isHairSelected = true;
                    isNewSticker = true;
                    stickers = AppUtils.hairStyle;
                    stickersAdapter = new StickersAdapter(context, AppUtils.hairThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    break;
                case R.id.hairbandLayout:
                    isHairSelected = false;
                    colorPatternLayout.setVisibility(View.GONE);

                    isNewSticker = true;
                    stickers = AppUtils.hairband;
                    stickersAdapter = new StickersAdapter(context, AppUtils.hairBandThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    activeHairband();
                    gethairbandLocation();
                    IsEarSelected = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                case R.id.necklaceLayout:
                    isHairSelected = false;
                    colorPatternLayout.setVisibility(View.GONE);

                    isNewSticker = true;
                    stickers = AppUtils.necklace;
                    stickersAdapter = new StickersAdapter(context, AppUtils.neckThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    activenecklace();
                    getNecklaceLocation();
                    IsEarSelected = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                // Crowns share the hairband placement.
                case R.id.crownLayout:
                    isHairSelected = false;
                    colorPatternLayout.setVisibility(View.GONE);

                    isNewSticker = true;
                    stickers = AppUtils.crown;
                    stickersAdapter = new StickersAdapter(context, AppUtils.crownThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    activeCrown();
                    gethairbandLocation();
                    IsEarSelected = false;
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;
                // IsEarSelected makes gallery taps place a left and a right earring.
                case R.id.earLayout:
                    isHairSelected = false;
                    colorPatternLayout.setVisibility(View.GONE);

                    isNewSticker = true;
                    stickers = AppUtils.rings;
                    stickersAdapter = new StickersAdapter(context, AppUtils.earThumb,true);
                    stickersGallery.setAdapter(stickersAdapter);
                    activeEars();
                    IsEarSelected = true;
                    getEarLocation();
                    bottomLayout.setVisibility(View.VISIBLE);
                    stickersScrollView.setVisibility(View.INVISIBLE);
                    break;

                case R.id.accessoriesDone:
                    if (isClicked) {
                        return;
                    }
                    // Ignore repeated taps for one second
                    isClicked = true;
                    v.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            isClicked = false;
                        }
                    }, 1000);
                    isHairSelected = hairPatternChosen = false;
                    saveSticker();
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    // From Android Q on, the image goes to MediaStore under Pictures/APP_NAME with
                    // a random UUID name, and resultPath holds the content Uri as text. Earlier
                    // versions write a file directly. A failed save leaves it null, and nothing is
                    // shared.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String name = UUID.randomUUID().toString();
                        Uri savedUri = saveImagetoGallery2(PicFramesUtils.APP_NAME, name);
                        resultPath = savedUri == null ? null : savedUri.toString();
                    } else {
                        resultPath = saveBitmap();
                    }
                    shareImage(Objects.requireNonNull(resultPath));
                    if (stickerBitmap != null) {
                        stickerBitmap.recycle();
                        stickerBitmap = null;
                    }
                    break;

                // Closes the sticker panel but leaves the stickers in the frame.
                case R.id.expandLayout:
                    isHairSelected = false;
                    bottomLayout.setVisibility(View.GONE);
                    stickersScrollView.setVisibility(View.VISIBLE);
                    break;

            }
        } catch (Exception e) {
            // Exceptions from any case, including landmark lookups on still-empty lists, end up as
            // this toast.
            showToast("Could not find face...");
        }
    }

    /**
     * Writes resultBitmap to a timestamped path under AppUtils.FOLDER_NAME, creating the folder
     * first. Returns null when the file could not be written, after deleting what was written of
     * it.
     */
    private String saveBitmap() {
        // FOLDER_NAME is joined without a separator, so it must end with one; the file name is the
        // current millisecond count plus ".jpg".
        String resultPath = AppUtils.FOLDER_NAME + String.valueOf(System.currentTimeMillis()) + ".jpg";
        // Creates the folder when needed; if it cannot be created, opening the stream throws and
        // the method returns null.
        new File(resultPath).getParentFile().mkdirs();
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(resultPath);
            // compress returns false when encoding fails; that result becomes an exception so the
            // partial file is deleted.
            boolean written = resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            if (!written) {
                throw new IOException("image not written");
            }
        } catch (Exception e) {
            e.printStackTrace();
            new File(resultPath).delete();
            return null;
        }
        return resultPath;
    }

    /**
     * Calls removeSticker on each StickerImageView child; children of other types are left alone.
     */
    public void removeSticker() {
        for (int i = 0; i < layoutContainer1.getChildCount(); i++) {
            if (layoutContainer1.getChildAt(i) instanceof StickerImageView) {
                ((StickerImageView) layoutContainer1.getChildAt(i)).removeSticker();
            }
        }
    }


    /**
     * Inserts a MediaStore row under Pictures/directoryName and writes resultBitmap as JPEG at
     * quality 100. Returns null below Android Q, or when the insert or the write fails, after
     * removing a row that was inserted.
     */
    public Uri saveImagetoGallery2(String directoryName, String fileName) {

        FileOutputStream fileOutputStream;
        Uri OurUri=null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            ContentResolver resolver = getContentResolver();
            ContentValues imagevalues = new ContentValues();
            // The ".jpg" extension is added here, so callers pass a bare name.
            imagevalues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName + ".jpg");
            imagevalues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
            imagevalues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + directoryName);

            try {
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, imagevalues);
                // Assigned before the null check, so a row inserted before a later step throws is
                // removed below.
                OurUri = uri;
                Objects.requireNonNull(uri);

                // The returned stream writes into the file behind the new MediaStore row.
                fileOutputStream = (FileOutputStream) resolver.openOutputStream(uri);

                boolean written = resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

                Objects.requireNonNull(fileOutputStream);
                fileOutputStream.close();
                if (!written) {
                    throw new IOException("image not written");
                }
            } catch (Exception e) {
                if (OurUri != null) {
                    resolver.delete(OurUri, null, null);
                }
                OurUri = null;
            }

        }

        return OurUri;
    }


    /**
     * Loads the makeup-page interstitial. It is used once: dismissal or a show failure nulls it
     * and nothing reloads it, so later returns from sharing go straight to dismissLoadingDialog.
     */
    private void setAdmodAds() {
        // The load is asynchronous; until its callback runs, interstitial stays null and a return
        // from sharing only dismisses the loading dialog.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // Stored only on a successful load; onActivityResult treats null as no ad.
                        interstitial = interstitialAd;

                        // Each paid impression goes to CommonMethods together with this unit's id.
                        interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {

                                commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID);
                                commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Code to be invoked when the ad dismissed full screen content.
                                interstitial = null;
                                // INTER_SHOWN is a shared static flag in AppOpenAdImp; it is set
                                // true when the ad shows and false when it is dismissed or fails.
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Code to be invoked when the ad failed to show full screen content.
                                interstitial = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();

                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Code to be invoked when the ad showed full screen content.
                                AppOpenAdImp.INTER_SHOWN = true;
                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        interstitial = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        // A loading dialog may already be open; closing it keeps the screen from
                        // staying covered.
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }
                });


    }

    /**
     * Loads the back-press interstitial. Its dismissal and show-failure callbacks call finish, so
     * a back press that shows the ad leaves through finish rather than the default back handling.
     */
    private void setAdmodAds1() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID1, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        interstitialBack4 = interstitialAd;

                        interstitialBack4.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {

                                commonMethods.Daily_Ads_Revenue(adValue);

                                commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID1);
                            }
                        });
                        interstitialBack4.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Code to be invoked when the ad dismissed full screen content.
                                interstitialBack4 = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();

                                finish();

                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                // Code to be invoked when the ad failed to show full screen content.
                                interstitialBack4 = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();

                                finish();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Code to be invoked when the ad showed full screen content.
                                AppOpenAdImp.INTER_SHOWN = true;
                                // For this ad, the loading dialog closes as soon as the ad
                                // appears.
                                dismissLoadingDialog();

                            }
                        });

                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        // A failed load leaves interstitialBack4 null, so onBackPressed takes the
                        // default path.
                        interstitialBack4 = null;
                        dismissLoadingDialog();

                        AppOpenAdImp.INTER_SHOWN = false;
                    }
                });


    }

    /**
     * Does nothing when no dialog exists or it is already closed, so several ad callbacks can each
     * call it.
     */
    private void dismissLoadingDialog() {


        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Deletes the temporary folder and, on Android Q and later, the Uris recorded in
     * AppUtils.alluripaths, then leaves through the back-press ad or the default handling.
     */
    @Override
    public void onBackPressed() {

        File folder = new File(AppUtils.TEMP_FOLDER_NAME);
        if (folder.exists()) {
            scanFile.deleteRecursiveFile(folder);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try {
                    if (AppUtils.alluripaths != null) {
                        // Deletes each Uri recorded during this visit; an exception stops the loop
                        // at that Uri and is only logged.
                        for (Uri singleuripath : AppUtils.alluripaths) {
                            getApplicationContext().getContentResolver().delete(singleuripath, null, null);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        File tempFolder = new File(AppUtils.TEMP_FOLDER_NAME);

        if (tempFolder.exists()) {
            scanFile.deleteRecursiveFile(tempFolder);
        }

        // With the back-press ad loaded and enabled, the activity stays open until the ad's
        // callbacks call finish; otherwise the default back handling closes it.
        if (interstitialBack4 != null) {
            if (interBackPressEnabled.equals("1")) {
                showLoadingAdDialog();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        interstitialBack4.show(AccessoriesActivity.this);
                    }
                }, 1000);
            } else {
                super.onBackPressed();

            }
        } else {
            super.onBackPressed();
        }

    }
    /**
     * Creates a new full-screen, transparent, cancelable dialog on each call. loadingDialog tracks
     * only the latest one, which dismissLoadingDialog dismisses.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // A dialog styled with AppTheme, stretched to full screen below and given a transparent
        // background.
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView textloading = loadingDialog.findViewById(R.id.textloading);
        textloading.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Cancelable, so the back key closes it even if no ad appears.
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }
}
