/*
 * Loads one image, passed as a file path or (from Android Q) a content URI string, and lets the
 * user switch between an edit mode that renders overlay effects through GPUImage and a shapes mode
 * that shows the image in a SandboxView over a shape drawable, which can be tinted with a picked
 * color. The tab handlers in onClick set shared flags (isShapesEnabled, galleryshow,
 * isEffectApplied), and those flags decide whether later results go to previewImage or into
 * image_view and what sharing captures. Sharing writes either the shape screen's drawing cache or
 * applyEffects to storage and starts Photoshare for a result. When that result returns, the
 * interstitial preloaded in onCreate is shown behind a loading dialog. A native-ad popup button is
 * loaded on its own, and while its panel is open every click routed through onClick is ignored.
 */
package com.belrolor.beautymakeupcamera.beautyeditor;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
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
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.Photoshare;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.beautylib.SandboxView;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the click listener for the popup button, the color button and the three tab buttons
 * registered with setOnClickListener(this); onClick picks the action by view id.
 */
public class ShapesActivity extends Activity implements View.OnClickListener {
    /**
     * Request code checked in onActivityResult: a RESULT_OK result under this code replaces
     * originalBmp with the file named by the returned "imagePath" extra.
     */
    private final int REQUEST_CODE_TEXT_EDITOR = 15;
    /**
     * Built anew by each showLoadingAdDialog call; dismissLoadingDialog closes it when the
     * interstitial is dismissed or fails to show, and in onDestroy.
     */
    public Dialog loadingDialog;

    /**
     * Thumbnails for the shapes gallery: setIcon_facetune stores each index as the thumbnail's
     * view id and uses it to read shapeIcons, so both arrays must keep the same length (20 each)
     * and matching order.
     */
    public int[] facetuneIcons = {R.drawable.facetune2, R.drawable.facetune1,
            R.drawable.facetune3, R.drawable.facetune4, R.drawable.facetune5, R.drawable.facetune6, R.drawable.facetune7,
            R.drawable.facetune8, R.drawable.faceutne9, R.drawable.facetune10,
            R.drawable.facetune11, R.drawable.facetune12, R.drawable.facetune13, R.drawable.facetune14,
            R.drawable.facetune15, R.drawable.facetune16, R.drawable.facetune17, R.drawable.faceutne18, R.drawable.facetune19, R.drawable.facetune20};

    /**
     * True once the Shapes tab has been opened; share then captures the shape screen through
     * save() instead of writing applyEffects, and it is cleared only by the Edit tab while shapes
     * mode was never entered.
     */
    private boolean galleryshow = false;
    private FrameLayout image_view;
    private RelativeLayout facetune_parent;
    /**
     * Set by the color picker's OK and never cleared, so from then on every shape choice is tinted
     * with fillcolor instead of showing its plain drawable.
     */
    private boolean iscolorfill = false;
    private RelativeLayout facetune_imagescrn;
    private int fillcolor;
    private int height;
    private ImageView color_btn;
    private LinearLayout effects_gallery;
    /**
     * Starts as the "imagePath" extra and is overwritten with the saved file path on each pre-Q
     * share through saveBitmap.
     */
    public String imagePathshape = null;
    private LinearLayout shapes_gallery;
    public Context context;
    /**
     * originalBmp is the unedited decoded image; applyEffects is the working bitmap that
     * SandboxView, previewImage and share read, reset to originalBmp before every overlay so
     * effects never stack.
     */
    private Bitmap originalBmp, applyEffects;
    private Toast toast;
    private GPUImage mGPUImage;
    private GPUImageFilter mFilter;
    private ImageView previewImage;
    private LinearLayout scrollLayout;
    /**
     * The shape screen whose drawing cache save() enabled, kept so the next save can drop the
     * stale cache before capturing again.
     */
    private View shapeView = null;
    /**
     * Overlay thumbnails; index i selects vintageIcons[i], so both arrays must keep the same
     * length (13 each) and matching order.
     */
    public int[] vintageSmallIcons = {R.drawable.vintage_pic_small1, R.drawable.vintage_pic_small2, R.drawable.vintage_pic_small3, R.drawable.vintage_pic_small4, R.drawable.vintage_pic_small5, R.drawable.vintage_pic_small6, R.drawable.vintage_pic_small7, R.drawable.vintage_pic_small8, R.drawable.vintage_pic_small9, R.drawable.vintage_pic_small10, R.drawable.vintage_pic_small11, R.drawable.vintage_pic_small12, R.drawable.vintage_pic_small13};
    public int[] vintageIcons = {R.drawable.vintage_pic1, R.drawable.vintage_pic2, R.drawable.vintage_pic3, R.drawable.vintage_pic4, R.drawable.vintage_pic5, R.drawable.vintage_pic6, R.drawable.vintage_pic7, R.drawable.vintage_pic8, R.drawable.vintage_pic9, R.drawable.vintage_pic10, R.drawable.vintage_pic11, R.drawable.vintage_pic12, R.drawable.vintage_pic13,};
    /**
     * "1", which is also the default when the preference is missing, enables both preloading and
     * showing the interstitial; any other stored string turns both off.
     */
    public String interShapesPage;
    /**
     * Drawable id of the current shape, starting at shapeIcons[0]; a thumbnail tap that resolves
     * to this same id changes nothing.
     */
    private int apply_differentshape_id = 0;
    /**
     * Share debounce: true for one second after a share tap.
     */
    private boolean isClicked;

    /**
     * Decodes the intent's data URI and records that URI's path in imagePathshape; every exception
     * is swallowed, so it returns null when there is no data or decoding fails.
     */
    private Bitmap GetImageImageRemaker(Intent intent) {
        Bitmap bitmap = null;
        try {
            Uri uri = intent.getData();
            if (uri != null) {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                // Reached only after getBitmap returned without throwing, so a failed decode
                // leaves imagePathshape untouched.
                imagePathshape = uri.getPath();
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    private ImageView imgEdit, imgShare, imgShapes;
    private TextView txtEdit, txtShare, txtShapes;
    /**
     * Tab tints loaded in init(); the active* methods read them and the tab views, so none of them
     * may run before init().
     */
    private int activeColor, deactiveColor;

    /**
     * Tints the Edit tab with activeColor and the other two with deactiveColor; the active*
     * methods differ only in which tab, if any, is given activeColor.
     */
    private void activeEdit() {
        imgShapes.setColorFilter(deactiveColor);
        txtShapes.setTextColor(deactiveColor);
        imgEdit.setColorFilter(activeColor);
        txtEdit.setTextColor(activeColor);
        imgShare.setColorFilter(deactiveColor);
        txtShare.setTextColor(deactiveColor);
    }

    private void activeShapes() {
        imgShapes.setColorFilter(activeColor);
        txtShapes.setTextColor(activeColor);
        imgEdit.setColorFilter(deactiveColor);
        txtEdit.setTextColor(deactiveColor);
        imgShare.setColorFilter(deactiveColor);
        txtShare.setTextColor(deactiveColor);
    }

    private void activeShare() {
        imgShapes.setColorFilter(deactiveColor);
        txtShapes.setTextColor(deactiveColor);
        imgEdit.setColorFilter(deactiveColor);
        txtEdit.setTextColor(deactiveColor);
        imgShare.setColorFilter(activeColor);
        txtShare.setTextColor(activeColor);
    }

    /**
     * Gives all three tabs deactiveColor, leaving none highlighted.
     */
    private void activeText() {
        imgShapes.setColorFilter(deactiveColor);
        txtShapes.setTextColor(deactiveColor);
        imgEdit.setColorFilter(deactiveColor);
        txtEdit.setTextColor(deactiveColor);
        imgShare.setColorFilter(deactiveColor);
        txtShare.setTextColor(deactiveColor);
    }

    /**
     * Loads the tab colors, binds the three tab icons and labels, and applies the asset font to
     * the labels; onCreate calls it after setContentView so the views exist.
     */
    private void init() {
        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        activeColor = ContextCompat.getColor(this, R.color.drawable_active);
        deactiveColor = ContextCompat.getColor(this, R.color.drawable_deactive);
        imgEdit = findViewById(R.id.img_edit);
        imgShare = findViewById(R.id.img_share);
        imgShapes = findViewById(R.id.img_shapesEdit);
        txtEdit = findViewById(R.id.txt_edit);
        txtEdit.setTypeface(typeface);
        txtShare = findViewById(R.id.txt_share);
        txtShare.setTypeface(typeface);
        txtShapes = findViewById(R.id.txt_shapesEdit);
        txtShapes.setTypeface(typeface);
    }

    private FrameLayout facetuneBackgrndFram;

    /**
     * Reads the ad flag, decodes the passed image, wires the views and galleries and puts the
     * first SandboxView in place. finish() only schedules closing and does not return, so after a
     * failed decode the rest of this method still runs and the later originalBmp check guards the
     * SandboxView step.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shapes_activity);
        context = ShapesActivity.this;
        commonMethods = new CommonMethods(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Read once per creation; a changed preference takes effect only the next time the
        // activity is created.
        interShapesPage = preferences.getString("inter_shapes_page", "1");
        // Matches shapeIcons[0], so tapping the first shape thumbnail before any other does
        // nothing.
        apply_differentshape_id = R.drawable.genda23;
        // overlayid is static and outlives the previous instance; without this reset the overlay
        // chosen there would count as current here and its first tap would do nothing.
        overlayid = -1;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        // Needs the content view, since it looks up the popup views, and starts the first
        // native-ad request before the image is decoded.
        admobNativeAdinit();

        Intent intent = getIntent();
        imagePathshape = intent.getStringExtra("imagePath");
        if (imagePathshape != null) {
            // From Q the extra is parsed as a content URI and opened read-only through the
            // resolver, and the try-with-resources closes the descriptor after decoding; before Q
            // it is decoded as a plain file path. Any failure leaves originalBmp null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                try (ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(Uri.parse(imagePathshape), "r")) {
                    FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                    originalBmp = BitmapFactory.decodeFileDescriptor(fileDescriptor, null, new BitmapFactory.Options());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                originalBmp = BitmapFactory.decodeFile(imagePathshape);
            }
        } else {
            // With no path at all the user sees this toast, and the null originalBmp also triggers
            // the second toast below.
            Toast.makeText(context, "Image not supported", Toast.LENGTH_SHORT).show();
            finish();
        }

        mGPUImage = new GPUImage(this);
        // applyEffects starts as the same Bitmap object as originalBmp, not a copy.
        if (originalBmp != null) {
            applyEffects = originalBmp;
        } else {
            Toast.makeText(context, "Something went wrong please try again", Toast.LENGTH_SHORT).show();
            finish();
        }
        facetune_parent = findViewById(R.id.facetuneshapeparentLayout);
        facetuneBackgrndFram = findViewById(R.id.facetuneshapes_background);
        color_btn = findViewById(R.id.factune_shapes_color);
        facetune_imagescrn = findViewById(R.id.facetune_shape_screen);
        image_view = findViewById(R.id.facetuneimg_frame);
        shapes_gallery = findViewById(R.id.factuneshapeslayout);
        effects_gallery = findViewById(R.id.vintage_gallery);
        txt_shape = findViewById(R.id.txt_shapesEdit);
        txt_editShare = findViewById(R.id.txt_editShare);
        scrollLayout = findViewById(R.id.scrollLayout);
        // The gallery strip stays hidden until the Edit or Shapes tab is tapped.
        scrollLayout.setVisibility(View.GONE);

        findViewById(R.id.facetune_share).setOnClickListener(this);
        findViewById(R.id.facetune_edit).setOnClickListener(this);
        findViewById(R.id.shapesEdit).setOnClickListener(this);
        previewImage = findViewById(R.id.previewImage);

        // In edit mode before shapes are enabled, overlays are shown here; shapes mode hides this
        // view.
        previewImage.setImageBitmap(originalBmp);

        // The shape screen stays hidden until the Shapes tab is tapped.
        facetune_imagescrn.setVisibility(View.GONE);

        init();

        // The interstitial is loaded only here, so at most one can be shown per creation of the
        // activity.
        if (interShapesPage.equals("1"))
            setAdmodAds();

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        txt_shape.setTypeface(typeface);
        txt_editShare.setTypeface(typeface);
        color_btn.setOnClickListener(this);

        // Both galleries are built up front and only their visibility changes afterwards.
        setIcon_facetune();
        setIcon_Vintage();

        // Square shape screen: its height follows the display width
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) facetune_imagescrn.getLayoutParams();
        params.height = displayMetrics.widthPixels;
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        facetune_imagescrn.setLayoutParams(params);
        // The SandboxView is added while the shape screen is still hidden, so it is in place when
        // the Shapes tab first shows it.
        if (originalBmp != null) {
            SandboxView imageSticker = new SandboxView(ShapesActivity.this, applyEffects);
            image_view.addView(imageSticker);
        } else {
            showToast("unsupported image file");
            finish();
        }
    }

    /**
     * Inflates one gallery_images item per shape thumbnail into shapes_gallery, giving the
     * ImageView its index as view id. A tap maps that id to shapeIcons and, when the shape
     * changes, redraws facetuneBackgrndFram as the tinted shape or the plain drawable.
     */
    private void setIcon_facetune() {
        for (int i = 0; i < facetuneIcons.length; i++) {
            final ImageView iconImage;
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.gallery_images, null);
            iconImage = v.findViewById(R.id.gallery_img);
            iconImage.setId(i);
            iconImage.setImageResource(facetuneIcons[i]);
            iconImage.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            shapes_gallery.addView(v);
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: tapping thumbnail 3 sets apply_differentshape_id to shapeIcons[3];
                    // tapping it again finds the same id and skips the redraw.
                    if (apply_differentshape_id != shapeIcons[iconImage.getId()]) {
                        apply_differentshape_id = shapeIcons[iconImage.getId()];
                        if (iscolorfill) {
                            setbackgroundtoshapes(fillcolor);
                        } else {
                            facetuneBackgrndFram.setBackgroundResource(apply_differentshape_id);
                        }
                        // Forces a redraw of the shape frame after its background changed.
                        facetuneBackgrndFram.invalidate();
                    }
                }
            });
        }
    }


    /**
     * Inflates one pic_lookup_layout item per overlay thumbnail into effects_gallery. A tap
     * renders originalBmp through the filter built by applyFilter and shows the result in the
     * SandboxView when shapes mode is on, or in previewImage otherwise.
     */
    private void setIcon_Vintage() {
        for (int i = 0; i < vintageSmallIcons.length; i++) {
            final ImageView lookupImage;
            LayoutInflater inflater = getLayoutInflater();
            View v = inflater.inflate(R.layout.pic_lookup_layout, null);
            lookupImage = v.findViewById(R.id.lookup_img);
            lookupImage.setId(i);
            lookupImage.setImageResource(vintageSmallIcons[i]);
            lookupImage.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
            effects_gallery.addView(v);
            lookupImage.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // overlayid is static and reset to -1 in onCreate.
                                                   // Tapping the overlay that is already current does
                                                   // nothing.
                                                   if (overlayid == vintageIcons[lookupImage.getId()]) {
                                                       return;
                                                   }
                                                   // overlayid is updated before rendering, so if
                                                   // rendering then fails, tapping the same thumbnail
                                                   // again is still ignored until another overlay is
                                                   // chosen.
                                                   overlayid = vintageIcons[lookupImage.getId()];
                                                   // Restarting from the original keeps overlays from
                                                   // stacking: choosing overlay 3 and then overlay 5
                                                   // gives original plus overlay 5, not both.
                                                   applyEffects = originalBmp;
                                                   // Once an effect has been shown in shapes mode, the
                                                   // overlay bitmap held in GPUImageFilterTools is
                                                   // recycled and cleared before the next filter is
                                                   // built.
                                                   if (isEffectApplied) {

                                                       try {
                                                           if (GPUImageFilterTools.overlayBitmap != null && !GPUImageFilterTools.overlayBitmap.isRecycled()) {
                                                               GPUImageFilterTools.overlayBitmap.recycle();
                                                               GPUImageFilterTools.overlayBitmap = null;
                                                               System.gc();
                                                           }
                                                       } catch (Exception e) {
                                                           e.printStackTrace();
                                                       }

                                                   }

                                                   // Hands the index to GPUImageFilterTools, whose
                                                   // listener passes the chosen filter to
                                                   // switchFilterTo; the next line renders with
                                                   // whatever filter mGPUImage holds at that point.
                                                   applyFilter(24);
                                                   try {
                                                       applyEffects = mGPUImage.getBitmapWithFilterApplied(applyEffects);

                                                       // Shapes mode replaces the SandboxView with one
                                                       // built on the new bitmap and marks an effect as
                                                       // applied; edit mode only updates the preview.
                                                       if (isShapesEnabled) {
                                                           image_view.removeAllViews();
                                                           SandboxView imageSticker = new SandboxView(ShapesActivity.this, applyEffects);
                                                           image_view.addView(imageSticker);
                                                           isEffectApplied = true;
                                                       } else {
                                                           previewImage.setImageBitmap(applyEffects);
                                                       }
                                                   } catch (NullPointerException nullP) {
                                                       mGPUImage.setImage(originalBmp);
                                                   } catch (OutOfMemoryError e) {
                                                       mGPUImage.setImage(originalBmp);
                                                       System.gc();
                                                   } catch (Exception ignored) {
                                                   }
                                               }
                                           }

            );
        }
    }

    /**
     * Set when an overlay or a text-editor result is shown in shapes mode; gates recycling of the
     * previous overlay bitmap.
     */
    private Boolean isEffectApplied = false;
    /**
     * Set by the Shapes tab and never cleared, so once shapes mode is entered every later effect
     * goes into the SandboxView instead of previewImage.
     */
    private Boolean isShapesEnabled = false;
    /**
     * Full-size shape drawables, read by the index of the tapped facetuneIcons thumbnail.
     */
    public final int[] shapeIcons = {R.drawable.genda23, R.drawable.cloud2, R.drawable.tree, R.drawable.butterfly, R.drawable.flow234, R.drawable.rabbit, R.drawable.deer, R.drawable.zebra, R.drawable.lion, R.drawable.snale,
            R.drawable.crushedheart, R.drawable.heartcld, R.drawable.complte2hrt, R.drawable.heartbulb, R.drawable.bettlehert, R.drawable.bettle,
            R.drawable.ocatgon, R.drawable.shape_circle, R.drawable.star11, R.drawable.rhombous};


    /**
     * Redraws the current shape in a single color and makes it the frame's background.
     * LightingColorFilter computes each channel as source times mul plus add, clamped; mul is
     * TRANSPARENT (0), so every pixel's RGB becomes the color's RGB. Example: a pixel with red 200
     * under picked color 0xFF00FF00 becomes red 0, green 255, blue 0.
     */
    private void setbackgroundtoshapes(int color) {
        ColorFilter filter = new LightingColorFilter(Color.TRANSPARENT, color);
        Paint paint = new Paint();
        paint.setColorFilter(filter);
        try {
            // The resource is decoded again on every call; if decoding or drawing throws, the
            // error is logged and the previous background stays.
            Bitmap finalbitmap = BitmapFactory.decodeResource(getResources(), apply_differentshape_id);
            // The shape is drawn through the filter onto a new transparent bitmap, so every pixel
            // keeps its own alpha.
            Bitmap mutableBitmap = Bitmap.createBitmap(finalbitmap.getWidth(), finalbitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(mutableBitmap);
            canvas.drawBitmap(finalbitmap, 0, 0, paint);
            facetuneBackgrndFram.setBackgroundDrawable(new BitmapDrawable(mutableBitmap));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the color dialog preset to opaque green; OK stores the color, turns on color fill and
     * tints the current shape at once, while Cancel changes nothing.
     */
    private void colorpicker() {
        AmbilWarnaDialog dialog = new AmbilWarnaDialog(this, 0xff00ff00, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                iscolorfill = true;
                fillcolor = color;
                setbackgroundtoshapes(color);
            }

            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }
        });
        dialog.show();
    }

    /**
     * Static, so it is shared by every instance; -1 matches no entry in vintageIcons and so means
     * no overlay has been chosen.
     */
    public static int overlayid = -1;
    private TextView txt_shape;
    private TextView txt_editShare;


    /**
     * Captures the shape screen into final_image through the view's drawing cache.
     */
    private void save() {
        // Dropping the previous cache makes getDrawingCache build a fresh capture of the current
        // shape and image instead of returning the old one.
        if (shapeView != null) {
            shapeView.destroyDrawingCache();
        }

        // Releases the previous capture before the new one is taken.
        if (final_image != null && !final_image.isRecycled()) {
            final_image.recycle();
            final_image = null;
            System.gc();
        }
        shapeView = facetune_parent.findViewById(R.id.facetune_shape_screen);
        shapeView.setDrawingCacheEnabled(true);
        // final_image is the cache bitmap of the shape screen; it is what the shapes-mode branch
        // of share writes out.
        final_image = shapeView.getDrawingCache();
    }

    /**
     * Writes bmp as a PNG into folderName, creating the folder if needed, names it by the current
     * time in whole seconds, asks the media scanner to index it and returns the path. Two saves
     * within the same second get the same name, and the existing file is deleted and replaced.
     */
    public String saveBitmap(Bitmap bmp, String folderName) {
        File sk_path = new File(folderName);
        if (!sk_path.exists()) {
            sk_path.mkdirs();
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            // Epoch milliseconds divided by 1000, so for example t = 12345678 ms gives
            // "12345.png"; the path is stored in imagePathshape and returned even if writing fails
            // later.
            imagePathshape = sk_path + "/" + System.currentTimeMillis() / 1000 + ".png";
            File myFile = new File(imagePathshape);
            if (!myFile.exists()) {
                try {
                    myFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                myFile.delete();
                try {
                    myFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            FileOutputStream fOut = new FileOutputStream(myFile);

            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            try {
                // The quality argument has no effect on PNG output; a null bmp throws here, is
                // caught, and leaves an empty file that is still closed, scanned and returned.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);

                bos.flush();
            } catch (NullPointerException e) {
            }
            bos.close();
            // The scan result is not used; the call only gets the new file indexed by the media
            // store.
            MediaScannerConnection.scanFile(this,
                    new String[]{myFile.toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns the new path even when an exception was logged above, so callers like shareImage
        // check that the file exists before using it.
        return imagePathshape;
    }


    /**
     * Set when setAdmodAds finishes loading; cleared after the ad is dismissed, fails to show or
     * fails to load, and onActivityResult shows it only when non-null.
     */
    private InterstitialAd interstitial;

    /**
     * Cancels the previous toast so a new message replaces it instead of queueing behind it.
     */
    private void showToast(String string) {
        if (toast != null)
            toast.cancel();
        toast = Toast.makeText(getApplicationContext(), string, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Loads one interstitial and, once loaded, attaches paid-event reporting and full-screen
     * callbacks. AppOpenAdImp.INTER_SHOWN is set to true while the ad is on screen and back to
     * false when it closes, fails to show or fails to load.
     */
    private void setAdmodAds() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000", adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);
                        interstitial = interstitialAd;
                        interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                // Each paid impression is passed to both CommonMethods reporting
                                // calls with its ad value.
                                commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                                commonMethods.Daily_Ads_Revenue(adValue);
                            }
                        });
                        interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // The ad is not reloaded after being dismissed, so a later share
                                // in the same instance shows no interstitial.
                                interstitial = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                interstitial = null;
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
                        interstitial = null;
                        Log.e("TAG", loadAdError.getMessage());
                        AppOpenAdImp.INTER_SHOWN = false;
                    }
                });
    }

    /**
     * Request code for every Photoshare launch; its result triggers the interstitial.
     */
    private int INTERSTITIAL_AD_RESULT = 700;

    /**
     * After Photoshare returns, whatever its result code, shows the loaded interstitial when ads
     * are enabled. For the text-editor code, a RESULT_OK result replaces the working image and
     * shows it in the current mode.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INTERSTITIAL_AD_RESULT) {
            if (interstitial != null) {
                if (interShapesPage.equals("1")) {
                    showLoadingAdDialog();
                    // The loading dialog stays up for one second before the ad appears.
                    // dismissLoadingDialog dismisses it when the ad closes.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The field is read when the runnable runs, one second after the null
                            // check above.
                            interstitial.show(ShapesActivity.this);
                        }
                    }, 1000);
                }
            }
        } else if (requestCode == REQUEST_CODE_TEXT_EDITOR) {
            if (resultCode == Activity.RESULT_OK) {
                // applyEffects may refer to this same bitmap; it is reassigned right after the new
                // decode.
                if (originalBmp != null && !originalBmp.isRecycled()) {
                    originalBmp.recycle();
                    originalBmp = null;
                    System.gc();
                }
                // decodeFile gives null for a missing or unreadable file, and that null then flows
                // into applyEffects and the views.
                originalBmp = BitmapFactory.decodeFile(data.getStringExtra("imagePath"));
                applyEffects = originalBmp;
                // Shapes mode shows the shape screen and rebuilds the SandboxView with the new
                // image; otherwise only the preview changes.
                if (isShapesEnabled) {
                    facetune_imagescrn.setVisibility(View.VISIBLE);
                    image_view.removeAllViews();
                    SandboxView imageSticker = new SandboxView(ShapesActivity.this, applyEffects);
                    image_view.addView(imageSticker);
                    isEffectApplied = true;
                } else {
                    previewImage.setImageBitmap(applyEffects);
                }

            }
        }
    }

    private CommonMethods commonMethods;
    public String imagePathshape2;
    public String imagePathshape3;
    private Bitmap final_image = null;
    private SharedPreferences preferences;

    private ImageView popUpImageView;
    private LinearLayout requestPopup, layoutContainer;
    private boolean IsNativeAdVisible = false;

    /**
     * Starts the Mobile Ads SDK, binds the popup button, container and icon views, sizes the icon,
     * hides the container and requests the first native ad. The pulse animation is set to repeat
     * indefinitely, and refreshAdPopUp starts it once an ad loads.
     */
    private void admobNativeAdinit() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        requestPopup = findViewById(R.id.popupButton);
        layoutContainer = findViewById(R.id.layoutContainer);

        scaleAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scale);
        popUpImageView = findViewById(R.id.popUpImageView);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // share1 is decoded only to read its width; width and height both use it, so the icon is
        // square, for example 100 px wide gives 120 x 120.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.share1);
        layoutParams.width = (int) (bitmap.getWidth() * 1.2f);
        layoutParams.height = (int) (bitmap.getWidth() * 1.2f);
        popUpImageView.setLayoutParams(layoutParams);
        layoutContainer.setVisibility(View.INVISIBLE);
        requestPopup.setOnClickListener(this);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        refreshAdPopUp();
    }

    /**
     * adviewNative holds the latest loaded native ad; nativeAdLoaded becomes true on the first
     * successful load and is never cleared.
     */
    private NativeAd adviewNative;
    public boolean nativeAdLoaded;
    public Animation scaleAnimation;

    /**
     * Binds the native ad's headline, body, call-to-action, icon and media to the inflated
     * NativeAdView and wires its close button to hide the panel and request a new ad. setNativeAd
     * comes last, after the asset views are registered and filled.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        VideoController vc = nativeAd.getMediaContent().getVideoController();

        // The video end callback only calls the superclass method.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Set the media view to a third of the screen height.
        int heightPixels = getResources().getDisplayMetrics().heightPixels;
        MediaView mediaView = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = mediaView.getLayoutParams();
        // For example, a 2400 px tall display gives an 800 px tall media view.
        params.height = (int) (heightPixels / (3f));
        mediaView.setLayoutParams(params);

        adView.setMediaView(mediaView);
        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        adView.findViewById(R.id.close_ad_popup).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closing empties and hides the panel, re-enables clicks through onClick
                        // and starts loading a replacement ad.
                        layoutContainer.removeAllViews();
                        layoutContainer.setVisibility(View.GONE);
                        IsNativeAdVisible = false;
                        refreshAdPopUp();
                    }
                }
        );

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // An ad without an icon hides the icon view instead of leaving an empty slot.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);

        }

        // Registers the native ad with the populated view.
        adView.setNativeAd(nativeAd);

    }

    /**
     * Dispatches the registered buttons by view id. While the native-ad panel is open every click
     * here returns at once, including a second popup tap; only the panel's close button or Back
     * clears the flag.
     */
    @Override
    public void onClick(View view) {
        if (IsNativeAdVisible)
            return;
        int id = view.getId();
        switch (id) {

            default:
                break;
            // Stops the pulse and hides and disables the button before showing the panel. If no ad
            // has loaded yet the panel is shown empty and clicks stay blocked until Back is
            // pressed.
            case R.id.popupButton:
                requestPopup.clearAnimation();
                scaleAnimation.cancel();
                scaleAnimation.reset();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE && nativeAdLoaded) {
                    NativeAdView adView = (NativeAdView) getLayoutInflater()
                            .inflate(R.layout.ad_unified, null);
                    populateUnifiedNativeAdView(adviewNative, adView);
                    layoutContainer.removeAllViews();
                    layoutContainer.addView(adView);
                }
                break;
            case R.id.factune_shapes_color:
                colorpicker();
                break;

            // activeShare runs before the debounce check, so a second tap within one second only
            // re-tints the tab.
            case R.id.facetune_share:
                activeShare();
                if (isClicked)
                    return;

                isClicked = true;
                view.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 1000);

                // Shapes mode captures the shape screen via save(), edit mode uses applyEffects.
                // From Q the image goes through ResizeImage into the gallery and its returned
                // value is shared as a URI; earlier versions write a PNG under
                // AppUtils.FOLDER_NAME and share that file path.
                if (galleryshow) {
                    save();
                    ResizeImage resizeImage = new ResizeImage();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imagePathshape3 = String.valueOf(resizeImage.saveImagetoGallery2(context, "Selfie Beauty Camera", final_image, UUID.randomUUID().toString()));
                        shareImageQ(imagePathshape3);
                    } else
                        shareImage(imagePathshape = saveBitmap(final_image, AppUtils.FOLDER_NAME));
                } else {
                    ResizeImage resizeImage = new ResizeImage();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        imagePathshape2 = String.valueOf(resizeImage.saveImagetoGallery2(context, "Selfie Beauty Camera", applyEffects, UUID.randomUUID().toString()));
                        shareImageQ(imagePathshape2);
                    } else
                        shareImage(imagePathshape = saveBitmap(applyEffects, AppUtils.FOLDER_NAME));
                }

                break;

            // Rebuilds the SandboxView from the current applyEffects so an overlay chosen in edit
            // mode carries over, then shows the shape screen, shape gallery and color button and
            // hides the effects gallery and preview.
            case R.id.shapesEdit:
                activeShapes();
                if (applyEffects != null) {
                    image_view.removeAllViews();
                    SandboxView imageSticker = new SandboxView(ShapesActivity.this, applyEffects);
                    image_view.addView(imageSticker);
                }
                galleryshow = true;
                isShapesEnabled = true;
                color_btn.setVisibility(View.VISIBLE);
                facetune_imagescrn.setVisibility(View.VISIBLE);
                scrollLayout.setVisibility(View.VISIBLE);
                shapes_gallery.setVisibility(View.VISIBLE);
                effects_gallery.setVisibility(View.GONE);
                previewImage.setVisibility(View.GONE);
                break;

            // Once shapes mode has been entered, Edit keeps the shape screen visible so overlays
            // render into it; otherwise it shows the plain preview with the effects gallery.
            case R.id.facetune_edit:
                activeEdit();
                if (isShapesEnabled) {
                    galleryshow = true;
                    color_btn.setVisibility(View.GONE);
                    facetune_imagescrn.setVisibility(View.VISIBLE);
                    shapes_gallery.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    effects_gallery.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.GONE);
                } else {
                    galleryshow = false;
                    color_btn.setVisibility(View.GONE);
                    facetune_imagescrn.setVisibility(View.GONE);
                    shapes_gallery.setVisibility(View.GONE);
                    scrollLayout.setVisibility(View.VISIBLE);
                    effects_gallery.setVisibility(View.VISIBLE);
                    previewImage.setVisibility(View.VISIBLE);
                }
                break;



        }

    }


    /**
     * Shows a full-screen transparent dialog reading "Loading ad". It is cancelable, so Back can
     * close it early, but the scheduled interstitial still shows after the delay.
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
        ((TextView) loadingDialog.findViewById(R.id.textloading)).setText("Loading ad");
        loadingDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);
        loadingDialog.show();
    }


    /**
     * Sets a new filter on mGPUImage when none is set yet or the new one is non-null; a null
     * filter arriving while one is already set leaves it unchanged. The FilterAdjuster is created
     * locally and not kept.
     */
    public void switchFilterTo(final GPUImageFilter filter) {
        if (mFilter == null || filter != null) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
            GPUImageFilterTools.FilterAdjuster mFilterAdjuster = new GPUImageFilterTools.FilterAdjuster(mFilter);
        }
    }

    /**
     * Passes the effect index to GPUImageFilterTools.Applyeffects; its callback sets the chosen
     * filter and asks mGPUImage to render.
     */
    public void applyFilter(int index) {
        GPUImageFilterTools.Applyeffects(index, this, new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {

                switchFilterTo(filter);
                mGPUImage.requestRender();

            }
        });
    }

    /**
     * Works whether or not a dialog was ever created, which onDestroy and the ad callbacks rely
     * on.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }


    /**
     * Requests one native ad when a network is connected. On load it shows the ad icon (or
     * ic_action_ads when there is no icon or reading it throws) in the popup and shows, enables
     * and pulses the button. Each failure starts a new request at once, stopping only when a load
     * succeeds or the connectivity check returns false.
     */
    private void refreshAdPopUp() {
        if (isConnectedToInternet()) {
            AdLoader.Builder builder = new AdLoader.Builder(context, AdUtils.ADMOB_AD_UNIT1);
            builder.forNativeAd(
                    new NativeAd.OnNativeAdLoadedListener() {
                        // OnLoadedListener implementation.
                        @Override
                        public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                            nativeAdLoaded = true;
                            Bitmap bitmap = null;
                            try {
                                if (nativeAd.getIcon() != null) {
                                    if (nativeAd.getIcon().getDrawable() != null) {
                                        // An icon whose drawable is null leaves bitmap null, which
                                        // clears the popup image.
                                        bitmap = ((BitmapDrawable) nativeAd.getIcon().getDrawable()).getBitmap();
                                    }
                                } else {
                                    bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                                }
                            } catch (Exception e) {
                                bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                            }
                            popUpImageView.setImageBitmap(bitmap);
                            adviewNative = nativeAd;
                            requestPopup.setVisibility(View.VISIBLE);
                            requestPopup.setEnabled(true);
                            requestPopup.startAnimation(scaleAnimation);
                        }
                    });
            // Video ads start muted.
            VideoOptions videoOptions = new VideoOptions.Builder()
                    .setStartMuted(true)
                    .build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder()
                    .setVideoOptions(videoOptions)
                    .build();
            builder.withNativeAdOptions(adOptions);
            AdLoader adLoader = builder.withAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    refreshAdPopUp();
                }

            }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Returns true as soon as any network reported by the ConnectivityManager is in the CONNECTED
     * state; no networks, a null manager or any exception gives false.
     */
    public boolean isConnectedToInternet() {
        boolean isConnected = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (int i = 0; i < info.length; i++) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                            isConnected = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return isConnected;
    }

    /**
     * Back first closes an open native-ad panel and requests a new ad; only when the panel is not
     * visible does it leave the activity.
     */
    @Override
    public void onBackPressed() {
        if (layoutContainer.getVisibility() == View.VISIBLE) {
            refreshAdPopUp();
            layoutContainer.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible = false;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Recycles the captured image and the original bitmap and closes any loading dialog;
     * applyEffects may be the same object as originalBmp and is then recycled with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (final_image != null && !final_image.isRecycled()) {
            final_image.recycle();
            final_image = null;
            System.gc();
        }

        if (originalBmp != null && !originalBmp.isRecycled()) {
            originalBmp.recycle();
            originalBmp = null;
            System.gc();
        }

        dismissLoadingDialog();
    }

    /**
     * Starts Photoshare for a result with a file URI and the share ad unit id when the saved file
     * exists, otherwise shows a retry toast; the result then triggers the interstitial in
     * onActivityResult.
     */
    private void shareImage(String file) {
        File myFile = new File(file);
        if (myFile.exists()) {
            Uri uri = Uri.fromFile(myFile);
            Intent intent = new Intent(this, Photoshare.class);
            intent.setData(uri);
            intent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
            startActivityForResult(intent, INTERSTITIAL_AD_RESULT);
        } else {
            showToast("Please try again.");
        }
    }

    /**
     * Used from Android Q, where the value returned by ResizeImage is parsed as a URI and passed
     * on without an existence check.
     */
    private void shareImageQ(String file) {
        Uri uri = Uri.parse(file);
        Intent intent = new Intent(this, Photoshare.class);
        intent.setData(uri);
        intent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
        startActivityForResult(intent, INTERSTITIAL_AD_RESULT);
    }

}
