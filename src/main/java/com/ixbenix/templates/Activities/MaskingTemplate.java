package com.ixbenix.templates.Activities;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.InputFilter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.MaterialDialog;
import com.agilie.RotatableAutofitEditText;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixbenix.templates.ApiTemplates.RetrofitTemplate;
import com.ixbenix.templates.MaskingPojo.Item;
import com.ixbenix.templates.MaskingPojo.MaskingList;
import com.evnonex.newpicframe.Vector2D;
import com.ixbenix.templates.R;
import com.ixbenix.templates.Utils_Classes.MaskableFrameLayout;
import com.ixbenix.templates.Utils_Classes.Preference;
import com.belrolor.beautymakeupcamera.utils.ScanFile;
import com.ixbenix.templates.Utils_Classes.SquareLayout;
import com.ixbenix.templates.Utils_Classes.SymmetricProgressBar;
import com.ixbenix.templates.Utils_Classes.TouchManager;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.ixvatro.AppOpenAdImp;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;
import com.bramerel.sharekit.Photoshare;
import com.squareup.picasso.Picasso;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The activity itself is the touch and click listener for every "user" placeholder frame and the
 * picker callback, so picked images come back here through onImagesChosen or onError. All template
 * views are created at runtime inside Inflatelayout.
 */
public class MaskingTemplate extends AppCompatActivity implements View.OnTouchListener, View.OnClickListener, ImagePickerCallback {
    public AdView bannerAdView;
    public CommonMethods commonMethods;
    public ShimmerFrameLayout bannerShimmer, nativeAdShimmer;
    /**
     * These four flags are read from default shared preferences in onCreate, defaulting to "1";
     * only the exact string "1" switches the matching ad behaviour on.
     */
    public String bannerDoneButton;
    /**
     * Path of the last picked image, saved under "picker_path" in onSaveInstanceState and
     * processed again by onRestoreInstanceState.
     */
    public String pickerImagePath;
    public String interTemplateShare;
    public String interMaskBackpress;
    public String nativeTemplateMasking;
    public Uri pickedImageUri = null;
    public SharedPreferences sharedPreferences;
    private Context context;
    private LinearLayout MainLinearLayout;
    /**
     * Inflatelayout receives every generated template view; fullimageview is the frame snapshotted
     * on save and moved to the top while the keyboard is open.
     */
    private FrameLayout Inflatelayout, fullimageview, mWatermark;
    /**
     * Target decode size set by getAspectRatio: the longer side equals maxResolution and the other
     * side keeps the image aspect ratio.
     */
    private int imageheight;
    private int imagwidth;
    /**
     * Longest side in pixels for a decoded pick, set by getScaledBitmap; AsynTaskAfterOnActivity
     * passes displaywidth / 1.5, for example 720 on a 1080 px wide screen.
     */
    private int maxResolution;
    /**
     * Request code used when starting the share screen from FinalTask.
     */
    private int SHAREACTIVITYREQUESTCODE = 1010;
    /**
     * Clockwise rotation in degrees (0, 90, 180 or 270) read from EXIF for the image being
     * decoded, applied after scaling.
     */
    private float orientation;
    //bitmap
    private Bitmap imageurlbmp = null;
    /**
     * Only one sub-image mask is kept: if several items carry one, each download overwrites this
     * field and the last one wins.
     */
    private Bitmap subimagemaskurlbmp = null;
    /**
     * One entry per top-level mask download attempt, in item order, possibly null where a download
     * returned nothing; prepareMaskLayout takes them in the same order, so both loops must walk
     * items identically.
     */
    private List<Bitmap> imagemaskurlbmp;
    /**
     * Ids of "user" placeholder frames; onClick runs its gray-pixel test only for views whose id
     * is in this list.
     */
    private List<Integer> NormalViewIds = new ArrayList<Integer>();
    /**
     * Ids of every SandboxView, both gray mask placeholders and placed photos; SandboxView.onTouch
     * checks membership before reacting to taps.
     */
    private List<Integer> SandboxViewIds = new ArrayList<Integer>();
    private RelativeLayout mContentView;
    /**
     * Scratch geometry shared by every coordinates loop in prepareMaskLayout; a coordinates list
     * shorter than four entries leaves the previous item's values in place.
     */
    private int newX, newY, newImgWidth, newImgHeight = 0;
    /**
     * Pixels per design unit, set in onCreate to displaywidth / 1200; on a 1080 px screen it is
     * 0.9, so a design x of 600 becomes 540 px.
     */
    private float scale = 0;
    private Gson gson;
    /**
     * Screen width in pixels from onCreate; drives both the template scale and the decode size of
     * picked images.
     */
    private int displaywidth;
    private int displayheight;
    /**
     * Last touch-down point in the touched view's own coordinates, written by onTouch and
     * SandboxView.onTouch and read by onClick for the pixel test.
     */
    private int positionX;
    private int positionY;
    private Preference preference;
    private ImagePicker imagePicker;
    /**
     * Id of the placeholder or SandboxView tapped before the picker opened;
     * AsynTaskAfterOnActivity finds that view again to place the picked photo. Zero until the
     * first tap.
     */
    private int ClickedViewId = 0;
    /**
     * elapsedRealtime of the last accepted save tap; a second tap within 2000 ms is ignored.
     */
    private long mLastClickTime = 0;
    /**
     * Template items from the API or the cache; LoadAsync, getBitmap and prepareMaskLayout read
     * this field, and picked-photo effects read item 0.
     */
    private List<Item> item;
    /**
     * Drives the loading screen; created and started in initView, cancelled on every early exit so
     * onFinish cannot act on a closed screen.
     */
    private CountDownTimer mCountDownTimer;
    private RelativeLayout nativeAdRootLayout;
    private TextView txtNativeAdApplyNow, nativeAdLoadingProgressBar, txtNativeAdDone;
    public Uri savedImageUri;
    public SymmetricProgressBar fakeActionBarProgressBar;
    /**
     * Written by FinalTask in the background and read in its onPostExecute to build the share
     * intent.
     */
    private Uri shareImageUri = null;
    private LinearLayout nativeAdContainer;
    public Dialog loadingAdDialog;
    private MaterialDialog dialog;
    /**
     * Loading status shared by LoadAsync and the timer: null while images download, "error" after
     * a failed download, "completed" once LoadAsync finishes, and "timercomplete" when the timer
     * ends before that.
     */
    private String jsonDownloadDone = null;
    /**
     * Count of timer callbacks; onTick uses it to change the loading text once.
     */
    private int tickCount = 0;

    //Storage Permissions variables
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Write first, then read; openImagePicker checks them by index 0 and 1.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * mInterstitialAd is shown after saving and mInterstitialAd2 on back press; each is set to
     * null once dismissed or failed, so a loaded ad shows at most once.
     */
    private InterstitialAd mInterstitialAd, mInterstitialAd2;

    /**
     * Fetches the template named by the TEMPLATE_FILE_PATH extra, caches its item list as JSON and
     * starts LoadAsync; the editor stays hidden until the layout is built.
     */
    private void LoadMaskingTemplate() {
        MainLinearLayout.setVisibility(View.INVISIBLE);
        RetrofitTemplate.getApiService().getEachCategory(getIntent().getStringExtra("TEMPLATE_FILE_PATH")).enqueue(new Callback<MaskingList>() {
            @Override
            public void onResponse(@NonNull Call<MaskingList> call, @NonNull final Response<MaskingList> response) {
                // item must be assigned before LoadAsync starts, because its background step reads
                // the field rather than a parameter.
                item = response.body().getLayout().getItems();
                String previewurl = response.body().getLayout().getPreviewurl();
                //json to save
                String jsonObject = new Gson().toJson(item);
                // The cache key is the preview URL from the response; getJsonCategory looks it up
                // with the "checkPreview" extra, so a cache hit needs that extra to equal this
                // URL.
                preference.putString(response.body().getLayout().getPreviewurl(), jsonObject);
                // Bitmap downloads block, so they run in LoadAsync and the view building follows
                // in its onPostExecute on the main thread.
                new LoadAsync().execute();
            }

            @Override
            public void onFailure(@NonNull Call<MaskingList> call, @NonNull Throwable t) {
                // A failed request closes the screen after freeing any bitmaps already held.
                Toast.makeText(context, "Problem while loading Image,please try again", Toast.LENGTH_SHORT).show();
                releaseBitmaps();
                finish();
            }
        });
    }

    /**
     * Returns a new blurred bitmap and recycles sentBitmap, so callers must only use the returned
     * value; null input gives null. 25 is the largest radius ScriptIntrinsicBlur accepts.
     */
    private Bitmap blur(Bitmap sentBitmap) {
        if (sentBitmap == null) {
            return null;
        }
        // A mutable copy of its own: createBitmap would return an immutable input itself, which
        // the recycle below would then recycle.
        final Bitmap[] bitmap = {sentBitmap.copy(sentBitmap.getConfig(), true)};
        // A RenderScript context per call, destroyed below together with its allocations.
        final RenderScript rs = RenderScript.create(this);
        // The input allocation reads the original pixels and the output wraps the copy, so forEach
        // writes the blur into the copy and copyTo syncs it back into the bitmap.
        final Allocation input = Allocation.createFromBitmap(rs, sentBitmap);
        final Allocation output = Allocation.createFromBitmap(rs, bitmap[0]);

        // U8_4 is the four-bytes-per-pixel element that matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        script.setRadius(25f);
        script.setInput(input);
        script.forEach(output);
        output.copyTo(bitmap[0]);
        // Cleanup sits in its own try so a failure while destroying RenderScript objects still
        // returns the blurred copy.
        try {
            clearBitmap(sentBitmap);
            rs.destroy();
            input.destroy();
            output.destroy();
            script.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap[0];
    }

    /**
     * Recycles the bitmap unless it is null or already recycled, so a second call on the same
     * bitmap does nothing.
     */
    private void clearBitmap(Bitmap bitmap) {
        if (bitmap != null) {    // release bitmap memory
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    /**
     * Copies the bytes behind a content URI into the app's private files as temps.jpg, inside a
     * subfolder when newDirName is non-empty, for example <files>/ImagePicScope/temps.jpg. Every
     * call overwrites the same file, so only the latest pick is kept; the path is returned
     * whatever the copy did, and verifyImagePath checks the file afterwards.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        File mFile = null;

        // An empty name writes straight into the files directory.
        if (!newDirName.equals("")) {
            File direct = new File(getFilesDir() + "/" + newDirName);
            if (!direct.exists()) {
                // mkdir creates one level only, which is enough because the files directory
                // already exists.
                direct.mkdir();
            }
            mFile = new File(getFilesDir() + "/" + newDirName + "/temps.jpg");
        } else {
            mFile = new File(getFilesDir() + "/temps.jpg");
        }

        try {
            InputStream is = this.getContentResolver()
                    .openInputStream(uri);
            FileOutputStream fileOutput = new FileOutputStream(mFile);
            // Copies in 1 KB chunks; read returns -1 at end of stream, and a short last read
            // writes only dataSize bytes.
            byte[] dataBuffer = new byte[1024];
            int dataSize = 0;
            while ((dataSize = is.read(dataBuffer)) != -1) {
                fileOutput.write(dataBuffer, 0, dataSize);
            }
            is.close();
            fileOutput.close();
        } catch (Exception e) {
            Log.e("Exception", e.getMessage());
        }

        // Returned even when the copy threw, since mFile is set before the try.
        return mFile.getPath();

    }

    /**
     * Removes an image by absolute path: if MediaStore has a row whose DATA column equals the
     * path, deleting that row through its content URI removes it; otherwise the file is deleted
     * directly and ScanFile refreshes the gallery for that path.
     */
    private void deleteFromGallery(String filePath) {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        // A parameterised selection, so the path is passed as an argument rather than pasted into
        // the query.
        String selection = MediaStore.Images.Media.DATA + " = ?";
        String[] selectionArgs = new String[]{filePath};

        Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        ContentResolver contentResolver = getContentResolver();
        Cursor c = contentResolver.query(queryUri, projection, selection, selectionArgs, null);

        // Only the first matching row is deleted.
        if (c.moveToFirst()) {
            long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
            Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
            contentResolver.delete(deleteUri, null, null);
        } else {
            final File file = new File(filePath);
            file.delete();
            new ScanFile(context).refreshGallery(filePath, currentapiVersion);
        }
        c.close();
    }

    /**
     * Closes the progress dialog opened by showDialog; exceptions from dismissing are swallowed.
     */
    private void dismissDialog() {

        try {
            if (null != dialog) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects a view and its descendants for invalidation before a snapshot. A plain view gives a
     * one-element list; for a group, the group is added before each child's subtree, so it appears
     * once per child, and a group with no children gives an empty list.
     */
    private ArrayList<View> getAllChildren(View v) {

        // Recursion ends at views that cannot hold children.
        if (!(v instanceof ViewGroup)) {
            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            return viewArrayList;
        }

        ArrayList<View> result = new ArrayList<View>();

        ViewGroup vg = (ViewGroup) v;
        for (int i = 0; i < vg.getChildCount(); i++) {

            View child = vg.getChildAt(i);

            ArrayList<View> viewArrayList = new ArrayList<View>();
            viewArrayList.add(v);
            viewArrayList.addAll(getAllChildren(child));

            result.addAll(viewArrayList);
        }
        return result;
    }

    /**
     * Computes the decode target from the file's bounds only. Example with maxResolution 720:
     * 3000x2000 gives ratio 1.5, so 720x480; 2000x3000 gives ratio 0.667, so 480x720; a square
     * image takes the else branch and becomes 720x720. maxResolution must be set first, which
     * getScaledBitmap does.
     */
    private void getAspectRatio(String filePath) {
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating pixel memory.
        mOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, mOptions);

        int orgImgWdth = mOptions.outWidth;
        int orgImgHt = mOptions.outHeight;

        // An unreadable file leaves both bounds at zero or below, giving a NaN or meaningless
        // ratio here; callers run verifyImagePath first, which rejects zero bounds.
        float aspectRatio = (float) orgImgWdth / (float) orgImgHt;

        int reqImgWdth;
        int reqImgHt;

        // Landscape fixes the width; portrait and square fix the height, and the other side is
        // truncated by the int cast.
        if (aspectRatio > 1) {
            reqImgWdth = maxResolution;
            reqImgHt = (int) (reqImgWdth / aspectRatio);
        } else {
            reqImgHt = maxResolution;
            reqImgWdth = (int) (aspectRatio * reqImgHt);
        }

        imagwidth = reqImgWdth;
        imageheight = reqImgHt;
    }

    /**
     * Runs on LoadAsync's background thread and blocks on each download. Masked or sub-image items
     * add their top-level mask to imagemaskurlbmp and may set subimagemaskurlbmp; "server" items
     * set imageurlbmp, the last one winning; "user" items download nothing. Each URL is the
     * BASEURL preference followed by the item's relative path.
     */
    private void getBitmap(List<Item> item) {
        Uri uri;

        // Walks items in the same order as prepareMaskLayout so that mask list indexes line up.
        for (int s = 0; s < item.size(); s++) {
            if (item.get(s).getType().equalsIgnoreCase("image")) {
                // Same test prepareMaskLayout uses for masked frames; keep the two in step.
                if (item.get(s).getMask() != null || item.get(s).getSubimage() != null) {
                    // An item with its own image URL only downloads its top-level mask here.
                    if (item.get(s).getImageurl() != null) {
                        uri = Uri.parse(preference.getString("BASEURL", "") + item.get(s).getMask().getMaskurl());
                        try {
                            imagemaskurlbmp.add(getBitmapFromPicasso(uri));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Without an image URL, the sub-image mask is downloaded first and then
                        // the top-level mask, each only when its URL is present.
                        if (item.get(s).getSubimage() != null) {

                            if (item.get(s).getSubimage().getMask() != null && item.get(s).getSubimage().getMask().getMaskurl() != null) {
                                uri = Uri.parse(preference.getString("BASEURL", "") + item.get(s).getSubimage().getMask().getMaskurl());

                                try {
                                    subimagemaskurlbmp = getBitmapFromPicasso(uri);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // A null result is still added, which keeps one list entry per attempted
                        // mask.
                        if (item.get(s).getMask() != null && item.get(s).getMask().getMaskurl() != null) {
                            uri = Uri.parse(preference.getString("BASEURL", "") + item.get(s).getMask().getMaskurl());

                            try {
                                imagemaskurlbmp.add(getBitmapFromPicasso(uri));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (String.valueOf(item.get(s).getImagesource()).equalsIgnoreCase("user")) {
                } else if (String.valueOf(item.get(s).getImagesource()).equalsIgnoreCase("server")) {
                    // The background image for a "server" item; a later "server" item replaces it.
                    if (item.get(s).getImageurl() != null) {
                        uri = Uri.parse(preference.getString("BASEURL", "") + item.get(s).getImageurl());
                        try {
                            imageurlbmp = getBitmapFromPicasso(uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (item.get(s).getImagesource() != null) {
                        item.get(s).getImagesource();
                    }
                }
            }
        }
    }

    /**
     * Tries several image loaders in turn and returns the first bitmap obtained, or null. The
     * synchronous calls block, so it must run off the main thread. The asynchronous loadImage
     * callbacks only write to the local array, so a result arriving after the method returned is
     * not used.
     */
    private Bitmap getBitmapFromPicasso(Uri uri) {
        final Bitmap[] temp = {null};
        try {
            // First attempt: Universal Image Loader's blocking load, which returns null on failure
            // instead of throwing.
            temp[0] = ImageLoader.getInstance().loadImageSync(uri.toString());
            Log.w("Templates loadImageSync", "imageurlbmp: " + temp[0]);
            // An asynchronous request started here only helps if its callback runs before the
            // checks below.
            if (temp[0] == null) {
                ImageLoader.getInstance().loadImage(uri.toString(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        temp[0] = loadedImage;
                        Log.w("Templates loadImage", "imageurlbmp: " + temp[0]);
                    }
                });
            }
            // Second attempt: Glide decodes the URL synchronously through get() and caches both
            // source and result on disk.
            if (temp[0] == null) {
                try {
                    temp[0] = Glide.with(this)
                            .load(uri)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(-1, -1)
                            .get();
                    Log.w("Templates Glide", "imageurlbmp: " + temp[0]);
                } catch (ExecutionException e) {
                    e.printStackTrace();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Last attempt: Picasso's blocking get, which throws IOException on failure and lands
            // in the catch below.
            if (temp[0] == null) {
                temp[0] = Picasso.get().load(uri).get();
                Log.w("Templates Picasso", "imageurlbmp: " + temp[0]);
            }
        } catch (SocketTimeoutException e) {
            Log.w("Templates", "Socket Time Out");
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            if (temp[0] == null) {
                try {
                    temp[0] = Glide.with(this)
                            .load(uri)
                            .asBitmap()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(-1, -1)
                            .get();
                    Log.w("Templates Glide Excn", "imageurlbmp: " + temp[0]);
                } catch (ExecutionException e1) {
                    e1.printStackTrace();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }
            }
            if (temp[0] == null) {
                ImageLoader.getInstance().loadImage(uri.toString(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        temp[0] = loadedImage;
                        Log.w("TemplatesExcUNI", "imageurlbmp: " + temp[0]);
                    }
                });
            }
            Log.w("Templates EXcepn", "imageurlbmp: " + temp[0]);
        }
        // Null when every loader failed; getBitmap stores that null as it is.
        return temp[0];
    }

    /**
     * PNG is lossless, so the quality value of 100 has no effect.
     */
    private byte[] getByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        return byteArray;
    }

    /**
     * Returns a desaturated copy and recycles the input. The RGB_565 target has no alpha channel,
     * so transparent pixels come out black.
     */
    private Bitmap getGrayscale_ColorMatrixColorFilter(Bitmap bmp) {
        // A fresh bitmap starts zero-filled, which in RGB_565 is black.
        Bitmap bmpGrayscale = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmpGrayscale);
        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 maps each colour to its luminance.
        cm.setSaturation(0);
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(bmp, 0, 0, paint);
        bmp.recycle();
        return bmpGrayscale;
    }

    /**
     * Returns a left-right mirror and recycles the source, so the caller must switch to the
     * returned bitmap.
     */
    private Bitmap getHorizontalFlippedBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        // createBitmap with a matrix shifts the mirrored pixels back into positive coordinates, so
        // the result has the same size as the source.
        matrix.preScale(-1.0f, 1.0f);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        src.recycle();
        return dst;
    }

    /**
     * Uses the cached JSON for this template when present and fetches it from the network only on
     * a cache miss.
     */
    private void getJsonCategory() {
        String jsonpreview = getIntent().getStringExtra("checkPreview");
        // An empty string means nothing was cached under the "checkPreview" key.
        String jsonPreviewGetBitmap = preference.getString(jsonpreview, "");
        gson = new Gson();
        if (jsonPreviewGetBitmap.isEmpty()) {
            LoadMaskingTemplate();
        } else {
            // The anonymous TypeToken subclass keeps the List<Item> type at runtime, so Gson
            // builds Item objects instead of generic maps.
            Type listType = new TypeToken<List<Item>>() {
            }.getType();
            item = gson.fromJson(jsonPreviewGetBitmap, listType);
            MainLinearLayout.setVisibility(View.INVISIBLE);
            new LoadAsync().execute();
        }
    }

    /**
     * Decodes a picked file in two passes: bounds first, then pixels at a power-of-two sample
     * size, then an exact scale to imagwidth x imageheight followed by the EXIF rotation. Example
     * with a 4000 px wide photo and a 720 px target: sample size 4, a decode about 1000 px wide,
     * then a 0.72 scale. Returns null if the file is missing.
     */
    private Bitmap getResizedOriginalBitmap(String imagePath) {
        Bitmap original_bitmap, rescaled_bitmap;

        try {
            BitmapFactory.Options bounds_options = new BitmapFactory.Options();
            bounds_options.inJustDecodeBounds = true;

            // Two streams are opened because the bounds pass consumes the first one.
            FileInputStream original_bitmap_fis = new FileInputStream(imagePath);
            BitmapFactory.decodeStream(original_bitmap_fis, null, bounds_options);

            int width = bounds_options.outWidth;
            int height = bounds_options.outHeight;

            int requiredWidth = imagwidth;
            int requiredHeight = imageheight;

            int sample_size = 1;

            // Halves while half the width is still above the target; for 4000 and 720 the loop
            // runs twice (2000, then 1000) and stops because 500 is below 720.
            while ((width / 2) > requiredWidth) {
                width /= 2;
                height /= 2;
                sample_size *= 2;
            }

            // Switches from bounds-only to a real decode at the chosen sample size.
            bounds_options.inJustDecodeBounds = false;
            bounds_options.inDither = false;
            bounds_options.inSampleSize = sample_size;
            // inScaled false stops density scaling, so only the sample size shrinks the image.
            bounds_options.inScaled = false;
            bounds_options.inPreferredConfig = Bitmap.Config.ARGB_8888;

            FileInputStream original_bitmap_fis_for_real = new FileInputStream(imagePath);
            original_bitmap = BitmapFactory.decodeStream(original_bitmap_fis_for_real, null, bounds_options);

            Matrix m = new Matrix();

            // Separate x and y factors hit the exact target size even if sampling rounded the
            // decoded size.
            m.postScale((float) requiredWidth / (float) width, (float) requiredHeight / (float) height);
            // Rotation comes after scaling, so a 90 degree EXIF value turns a 720x480 target into
            // a 480x720 bitmap.
            m.postRotate(orientation);
            rescaled_bitmap = Bitmap.createBitmap(original_bitmap, 0, 0, original_bitmap.getWidth(), original_bitmap.getHeight(), m, true);
            return rescaled_bitmap;

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        return null;
    }

    /**
     * Order matters: maxResolution and orientation must be set before getAspectRatio and
     * getResizedOriginalBitmap read them. These are shared fields, so two decodes must not run at
     * the same time.
     */
    private Bitmap getScaledBitmap(String imagePath, int size) {

        // A 1080 px wide screen passes 720 here through AsynTaskAfterOnActivity.
        this.maxResolution = size;

        orientation = getImageOrientation(imagePath);
        getAspectRatio(imagePath);

        Bitmap scaledBitmap = getResizedOriginalBitmap(imagePath);

        return scaledBitmap;
    }

    /**
     * Returns a top-bottom mirror of the same size and recycles the source.
     */
    private Bitmap getVerticalFlippedBitmap(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.preScale(1.0f, -1.0f);
        Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
        src.recycle();
        return dst;
    }

    /**
     * Asks the package manager whether the permission is granted to this app.
     */
    private boolean hasPermission(String perm) {
        return PackageManager.PERMISSION_GRANTED == getApplicationContext().getPackageManager().checkPermission(perm, getApplicationContext().getPackageName());
    }

    /**
     * Binds views and listeners, shows the loading panel state, starts the 15 second loading timer
     * and installs the keyboard layout listener; onCreate calls it before any loading starts.
     */
    private void initView() {
        //linear layout
        mContentView = findViewById(R.id.contentView);
        MainLinearLayout = (LinearLayout) findViewById(R.id.mainlinearlayout);
        Inflatelayout = (SquareLayout) findViewById(R.id.Inflatelayout);
        fullimageview = (SquareLayout) findViewById(R.id.fullimageview);
        mWatermark = findViewById(R.id.watermark);
        mWatermark.setVisibility(View.GONE);
        ImageView shareButton = (ImageView) findViewById(R.id.btnshare);
        LinearLayout layout_share = findViewById(R.id.layout_share);
        layout_share.setOnClickListener(this);

        shareButton.setOnClickListener(this);
        nativeAdRootLayout = (RelativeLayout) findViewById(R.id.native_ad_root_layout);
        nativeAdLoadingProgressBar = (TextView) findViewById(R.id.native_ad_loading_progress);
        txtNativeAdDone = (TextView) findViewById(R.id.native_ad_done);
        // Done stays visible and Apply Now hidden until loading finishes.
        txtNativeAdDone.setVisibility(View.VISIBLE);
        txtNativeAdApplyNow = (TextView) findViewById(R.id.native_ad_apply_now);
        txtNativeAdApplyNow.setOnClickListener(this);
        txtNativeAdApplyNow.setVisibility(View.INVISIBLE);

        fakeActionBarProgressBar = findViewById(R.id.fake_action_bar_progress_bar);

        // 15 seconds in total with a tick every 500 ms.
        mCountDownTimer = new CountDownTimer(15000, 500) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Counts every tick; with the first tick at start, the twentieth comes about ten
                // seconds in.
                tickCount++;
                // The loading text changes once, at the twentieth tick.
                if (tickCount == 20) {
                    if (jsonDownloadDone != null) {
                        // After a failed download the timer is stopped so onFinish never runs.
                        if (jsonDownloadDone.equals("error")) {
                            if (null != mCountDownTimer) {
                                mCountDownTimer.cancel();
                            }
                        } else {
                            nativeAdLoadingProgressBar.setText("Almost Done 👍");
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                tickCount++;
                // "completed" reveals Apply Now; any other non-null status becomes
                // "timercomplete".
                if (jsonDownloadDone != null) {
                    if (jsonDownloadDone.equals("completed")) {
                        Log.e("timer if", "completed");
                        fakeActionBarProgressBar.setVisibility(View.INVISIBLE);
                        nativeAdLoadingProgressBar.setVisibility(View.INVISIBLE);
                        txtNativeAdApplyNow.setVisibility(View.VISIBLE);
                        txtNativeAdDone.setVisibility(View.VISIBLE);
                        txtNativeAdDone.setText("Done");
                    } else {
                        // Any non-null status other than "completed" reaches here.
                        Log.e("timer else", "timercomplete");
                        // Records that the timer ended before loading completed.
                        jsonDownloadDone = "timercomplete";
                    }
                } else {
                    // A null status after the full 15 seconds means LoadAsync never finished; the
                    // screen reports no connection and closes.
                    if (null != mCountDownTimer) {
                        mCountDownTimer.cancel();
                    }
                    Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    releaseBitmaps();
                    finish();
                }
            }
        };
        mCountDownTimer.start();

        // Runs after every layout pass to tell whether the soft keyboard is open.
        mContentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mContentView.getWindowVisibleDisplayFrame(r);
                // The root view height serves as the full screen height.
                int screenHeight = mContentView.getRootView().getHeight();
                // r.bottom is the position above soft keypad or device button.
                // if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
                // Example: root height 2000 and visible bottom 1200 give 800, above 300 (15% of
                // 2000), so the keyboard counts as open and the image frame moves to the top to
                // stay visible.
                if (keypadHeight > screenHeight * 0.15) { // 0.15 ratio is perhaps enough to determine keypad height.
                    // keyboard is opened
                    LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    layPar.gravity = Gravity.TOP;
                    // Set only on a change: new params lay the screen out again, which calls
                    // this listener again, without end.
                    if (((LinearLayout.LayoutParams) fullimageview.getLayoutParams()).gravity != layPar.gravity)
                        fullimageview.setLayoutParams(layPar);
                } else {
                    // keyboard is closed
                    LinearLayout.LayoutParams layPar = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
                    );
                    layPar.gravity = Gravity.CENTER;
                    if (((LinearLayout.LayoutParams) fullimageview.getLayoutParams()).gravity != layPar.gravity)
                        fullimageview.setLayoutParams(layPar);
                }
            }
        });


    }

    /**
     * Treats a press as a click when it moved at most 5 px on each axis: down at (100,100), up at
     * (104,103) is a click; up at (106,100) is not.
     */
    private boolean isAClick(float startX, float endX, float startY, float endY) {
        float differenceX = Math.abs(startX - endX);
        float differenceY = Math.abs(startY - endY);
        // The 5 px threshold applies to each axis separately.
        if (differenceX > 5 || differenceY > 5) {
            return false;
        }
        return true;
    }

    /**
     * Only dismisses the ad loading overlay while it is showing.
     */
    private void dismissLoadingDialog() {
        if (loadingAdDialog != null && loadingAdDialog.isShowing()) {
            // Dismiss the dialog
            loadingAdDialog.dismiss();
        }
    }

    /**
     * Opens this app's system settings page. The result returns to onActivityResult, which only
     * acts on picker results.
     */
    private void openSettings(Activity activity) {
        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package" URI naming this app selects its details page.
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, 101);
    }

    /**
     * Runs on the main thread because it creates views. Items are added to Inflatelayout in list
     * order, so later items draw above earlier ones. Any exception not caught inside abandons the
     * whole template and closes the screen.
     */
    private void prepareMaskLayout(List<Item> item) {
        // Position in imagemaskurlbmp; it advances once per item with a mask, matching the order
        // getBitmap added them.
        int imageUrlBmpArraylistIndex = 0;

        try {

            // Text items are handled in the outer else branch; other types add nothing.
            for (int s = 0; s < item.size(); s++) {
                if (item.get(s).getType().equalsIgnoreCase("image")) {
                    // Masked or sub-image items become a square frame holding their mask layers.
                    if (item.get(s).getMask() != null || item.get(s).getSubimage() != null) {

                        // The frame's background is the shared imageurlbmp.
                        FrameLayout relativeLayout = new SquareLayout(context);
                        if (item.get(s).getImageurl() != "null") {
                            try {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    relativeLayout.setBackground(new BitmapDrawable(imageurlbmp));
                                } else {
                                    relativeLayout.setBackgroundDrawable(new BitmapDrawable(imageurlbmp));
                                }
                            } catch (Exception e) {
                                Log.i("TAG", "onPostExecute: 3 is null");

                            }
                        }
                        // Colours come without '#', which is added here: "FF0000" gives red, and
                        // 8-digit values carry alpha. A colour replaces any image background set
                        // above.
                        if (item.get(s).getBackgroundcolor() != null) {
                            // parseColor throws on a malformed value, which aborts the whole
                            // layout through the outer catch.
                            relativeLayout.setBackgroundColor(Color.parseColor("#" + item.get(s).getBackgroundcolor()));
                        } else {
                            if (item.get(s).getImageurl() == null)
                                relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        }

                        // Coordinates are x, y, width and height in design units, each multiplied
                        // by scale and rounded; entries past the fourth are ignored.
                        for (int i = 0; i < item.get(s).getCoordinates().size(); i++) {

                            if (i == 0) {
                                newX = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            } else if (i == 1) {
                                newY = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            } else if (i == 2) {
                                newImgWidth = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            } else if (i == 3) {
                                newImgHeight = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            }
                        }

                        // Position is expressed as left and top margins inside Inflatelayout.
                        FrameLayout.LayoutParams mainlayoutParam = new FrameLayout.LayoutParams(newImgWidth, newImgHeight);
                        mainlayoutParam.leftMargin = newX;
                        mainlayoutParam.topMargin = newY;
                        relativeLayout.setLayoutParams(mainlayoutParam);

                        // A sub-image becomes a nested square frame with its own mask and gray
                        // placeholder, added beneath the main mask layer.
                        if (item.get(s).getSubimage() != null) {
                            // A sub-image without coordinates is skipped.
                            if (item.get(s).getSubimage().getCoordinates() != null && item.get(s).getSubimage().getCoordinates().size() > 0) {
                                try {

                                    for (int i = 0; i < item.get(s).getSubimage().getCoordinates().size(); i++) {
                                        if (i == 0) {
                                            newX = Math.round(item.get(s).getSubimage().getCoordinates().get(i) * scale);
                                        } else if (i == 1) {
                                            newY = Math.round(item.get(s).getSubimage().getCoordinates().get(i) * scale);
                                        } else if (i == 2) {
                                            newImgWidth = Math.round(item.get(s).getSubimage().getCoordinates().get(i) * scale);
                                        } else if (i == 3) {
                                            newImgHeight = Math.round(item.get(s).getSubimage().getCoordinates().get(i) * scale);
                                        }
                                    }

                                    FrameLayout.LayoutParams subLayoutParam = new FrameLayout.LayoutParams(newImgWidth, newImgHeight);


                                    subLayoutParam.leftMargin = newX;
                                    subLayoutParam.topMargin = newY;
                                    // The sub-frame shares the item's background colour.
                                    FrameLayout subMaskableRelativeLayout = new SquareLayout(context);
                                    subMaskableRelativeLayout.setLayoutParams(subLayoutParam);
                                    if (item.get(s).getBackgroundcolor() != null) {
                                        subMaskableRelativeLayout.setBackgroundColor(Color.parseColor("#" + item.get(s).getBackgroundcolor()));
                                    }
                                    if (item.get(s).getSubimage().getMask() != null && item.get(s).getSubimage().getMask().getCoordinates() != null && item.get(s).getSubimage().getMask().getCoordinates().size() > 0) {
                                        try {

                                            for (int i = 0; i < item.get(s).getSubimage().getMask().getCoordinates().size(); i++) {
                                                if (i == 0) {

                                                    newX = Math.round(item.get(s).getSubimage().getMask().getCoordinates().get(i) * scale);
                                                } else if (i == 1) {

                                                    newY = Math.round(item.get(s).getSubimage().getMask().getCoordinates().get(i) * scale);
                                                } else if (i == 2) {

                                                    newImgWidth = Math.round(item.get(s).getSubimage().getMask().getCoordinates().get(i) * scale);
                                                } else if (i == 3) {

                                                    newImgHeight = Math.round(item.get(s).getSubimage().getMask().getCoordinates().get(i) * scale);
                                                }
                                            }

                                            // Mask coordinates are relative to the sub-frame that
                                            // holds them.
                                            final FrameLayout.LayoutParams subMaskLayoutParams = new FrameLayout.LayoutParams(newImgWidth, newImgHeight);
                                            subMaskLayoutParams.leftMargin = newX;
                                            subMaskLayoutParams.topMargin = newY;

                                            String subMaskUrl = item.get(s).getSubimage().getMask().getMaskurl();


                                            LayoutInflater factory = LayoutInflater.from(this);
                                            // Inflating with a parent attaches the result and
                                            // returns the parent, so the mask frame is then found
                                            // by id.
                                            final View subMaskMaskableLayoutView = factory.inflate(R.layout.template_maskableframelayout, subMaskableRelativeLayout);
                                            MaskableFrameLayout subMaskMaskableFrameLayout =
                                                    (MaskableFrameLayout) subMaskMaskableLayoutView.findViewById(R.id.mask);
                                            subMaskMaskableFrameLayout.setLayoutParams(subMaskLayoutParams);


                                            // The mask is applied only when the bitmap has a size.
                                            if (subimagemaskurlbmp.getWidth() > 0 || subimagemaskurlbmp.getHeight() > 0) {
                                                subMaskMaskableFrameLayout.setMask(new BitmapDrawable(subimagemaskurlbmp));
                                            } else {
                                                Log.i("TAG", "onPostExecute: 4 is null");
                                            }
                                            // A solid gray placeholder the size of the mask area;
                                            // it is what SandboxView draws until a photo is
                                            // picked.
                                            Bitmap autobitmap = Bitmap.createBitmap(newImgWidth, newImgHeight, Bitmap.Config.ARGB_8888);

                                            Canvas canvas = new Canvas(autobitmap);
                                            Paint paint = new Paint();
                                            paint.setColor(Color.GRAY);
                                            paint.setStyle(Paint.Style.FILL);
                                            canvas.drawPaint(paint);

                                            // The placeholder is itself a SandboxView, so taps on
                                            // it go to SandboxView.onTouch and the mask test
                                            // there.
                                            final ImageView subMaskMaskableImageView = new SandboxView(context, autobitmap);
                                            // generateViewId gives an id unused by other views;
                                            // recording it lets SandboxView.onTouch recognise this
                                            // view.
                                            int i = View.generateViewId();
                                            subMaskMaskableImageView.setId(i);
                                            SandboxViewIds.add(i);
                                            // The blink draws attention to areas that can be
                                            // filled.
                                            makeMeBlink(subMaskMaskableImageView);
                                            // Leaves the placeholder as the mask frame's only
                                            // child.
                                            subMaskMaskableFrameLayout.removeAllViews();
                                            subMaskMaskableFrameLayout.addView(subMaskMaskableImageView);
                                            // Leaves the mask frame as the sub-frame's only child,
                                            // replacing the tree attached by the inflate above.
                                            subMaskableRelativeLayout.removeAllViews();
                                            subMaskableRelativeLayout.addView(subMaskMaskableFrameLayout);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i("TAG", "onPostExecute: 5 is null");
                                        }
                                    }

                                    // Added before the main mask layer below, so the sub-image
                                    // draws underneath it.
                                    relativeLayout.addView(subMaskableRelativeLayout);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.i("TAG", "onPostExecute: 6 is null");
                                }
                            }
                        }

                        //mask image
                        if (item.get(s).getMask() != null && item.get(s).getMask().getCoordinates() != null && item.get(s).getMask().getCoordinates().size() > 0) {
                            // Main mask layer: a gray SandboxView placeholder clipped by the
                            // item's mask bitmap.
                            try {

                                for (int i = 0; i < item.get(s).getMask().getCoordinates().size(); i++) {
                                    if (i == 0) {
                                        newX = Math.round(item.get(s).getMask().getCoordinates().get(i) * scale);
                                    } else if (i == 1) {
                                        newY = Math.round(item.get(s).getMask().getCoordinates().get(i) * scale);
                                    } else if (i == 2) {
                                        newImgWidth = Math.round(item.get(s).getMask().getCoordinates().get(i) * scale);
                                    } else if (i == 3) {
                                        newImgHeight = Math.round(item.get(s).getMask().getCoordinates().get(i) * scale);
                                    }
                                }

                                // Mask coordinates are relative to the item's frame.
                                final FrameLayout.LayoutParams maskLayoutParams = new FrameLayout.LayoutParams(newImgWidth, newImgHeight);
                                maskLayoutParams.leftMargin = newX;
                                maskLayoutParams.topMargin = newY;

                                LayoutInflater factory = LayoutInflater.from(this);
                                // Inflated unattached, so the MaskableFrameLayout is the returned
                                // view itself; it is added to the frame after any sub-image.
                                final View maskableLayoutView = factory.inflate(R.layout.template_maskableframelayout, relativeLayout, false);
                                // Unattached inflation returns the view itself, so this search
                                // also finds it when it is the root.
                                MaskableFrameLayout maskableFrameLayout =
                                        (MaskableFrameLayout) maskableLayoutView.findViewById(R.id.mask);
                                maskableFrameLayout.setLayoutParams(maskLayoutParams);

                                // A gray fill matching the mask size, like the sub-image
                                // placeholder.
                                Bitmap autobitmap = Bitmap.createBitmap(newImgWidth, newImgHeight, Bitmap.Config.ARGB_8888);

                                Canvas canvas = new Canvas(autobitmap);
                                Paint paint = new Paint();
                                paint.setColor(Color.GRAY);
                                paint.setStyle(Paint.Style.FILL);
                                canvas.drawPaint(paint);

                                // Taps on this placeholder are handled by SandboxView.onTouch
                                // against the mask bitmap.
                                final ImageView maskableImageView = new SandboxView(context, autobitmap);
                                int i = View.generateViewId();
                                maskableImageView.setId(i);
                                SandboxViewIds.add(i);
                                makeMeBlink(maskableImageView);

                                String strMaskUrl = item.get(s).getMask().getMaskurl();
                                strMaskUrl.equals("null");

                                // Each masked item takes the next mask, so one that failed to
                                // download does not shift later items onto the wrong mask.
                                Bitmap maskBitmap = imagemaskurlbmp.get(imageUrlBmpArraylistIndex++);
                                // The mask is applied only when the bitmap has a size.
                                if (maskBitmap.getWidth() > 0 || maskBitmap.getHeight() > 0) {
                                    maskableFrameLayout.setMask(new BitmapDrawable(maskBitmap));
                                } else {
                                    Log.i("TAG", "onPostExecute: 7 is null");

                                }

                                // Keeps the placeholder as the mask frame's only child.
                                maskableFrameLayout.removeAllViews();
                                maskableFrameLayout.addView(maskableImageView);
                                relativeLayout.addView(maskableFrameLayout);

                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.i("TAG", "onPostExecute: 8 is null");

                            }
                        }

                        // The frame is added only after all its layers are in place.
                        Inflatelayout.addView(relativeLayout);

                    } else if (String.valueOf(item.get(s).getImagesource()).equalsIgnoreCase("user")) {
                        // A "user" frame is a plain FrameLayout that the activity handles itself
                        // through onTouch and onClick.
                        FrameLayout relativeLayout = new FrameLayout(context);
                        if (item.get(s).getImageurl() != null) {
                            try {
                                relativeLayout.setBackground(new BitmapDrawable(imageurlbmp));
                            } catch (Exception e) {
                                Log.i("TAG", "onPostExecute: 1 is null");
                            }
                        }
                        if (item.get(s).getBackgroundcolor() != null) {
                            relativeLayout.setBackgroundColor(Color.parseColor("#" + item.get(s).getBackgroundcolor()));
                        } else {
                            if (item.get(s).getImageurl() == null)
                                relativeLayout.setBackgroundColor(Color.TRANSPARENT);
                        }

                        for (int i = 0; i < item.get(s).getCoordinates().size(); i++) {
                            if (i == 0) {

                                newX = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            } else if (i == 1) {

                                newY = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            } else if (i == 2) {

                                newImgWidth = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            } else if (i == 3) {

                                newImgHeight = Math.round(item.get(s).getCoordinates().get(i) * scale);
                            }
                        }

                        FrameLayout.LayoutParams mainlayoutParam = new FrameLayout.LayoutParams(newImgWidth, newImgHeight);
                        mainlayoutParam.leftMargin = newX;
                        mainlayoutParam.topMargin = newY;
                        relativeLayout.setLayoutParams(mainlayoutParam);
                        // onTouch records the touch-down point and calls performClick for small
                        // movements, which leads to onClick.
                        relativeLayout.setOnTouchListener(this);
                        relativeLayout.setOnClickListener(this);
                        // The id is stored in NormalViewIds so onClick runs the gray-pixel test
                        // for this frame.
                        int i = View.generateViewId();
                        relativeLayout.setId(i);
                        NormalViewIds.add(i);
                        // Set last so it overrides any image or colour background; onClick opens
                        // the picker only where the pixel is exactly Color.GRAY.
                        relativeLayout.setBackgroundColor(Color.GRAY);
                        // Placeholders blink once when the template appears.
                        makeMeBlink(relativeLayout);
                        Inflatelayout.addView(relativeLayout);

                    } else if (String.valueOf(item.get(s).getImagesource()).equalsIgnoreCase("server")) {
                        // A "server" frame shows the downloaded background and is added only when
                        // the item has an image URL; no coordinates are applied to it.
                        FrameLayout relativeLayout = new SquareLayout(context);
                        if (item.get(s).getImageurl() != null) {
                            try {

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    relativeLayout.setBackground(new BitmapDrawable(imageurlbmp));
                                } else {
                                    relativeLayout.setBackgroundDrawable(new BitmapDrawable(imageurlbmp));
                                }
                            } catch (Exception e) {
                                Log.i("TAG", "onPostExecute: 2 is null");
                            }
                            // Added inside the URL check, so a "server" item without a URL adds
                            // nothing.
                            Inflatelayout.addView(relativeLayout);

                        }

                    } else if (String.valueOf(item.get(s).getImagesource()).equalsIgnoreCase("none") || item.get(s).getImagesource() == null) {

                        // Items with source "none", or no source, become a colour-only frame.
                        FrameLayout relativeLayout = new SquareLayout(context);

                        if (item.get(s).getBackgroundcolor() != null) {
                            relativeLayout.setBackgroundColor(Color.parseColor("#" + item.get(s).getBackgroundcolor()));
                        }
                        Inflatelayout.addView(relativeLayout);
                    }

                } else if (item.get(s).getType().equalsIgnoreCase("text")) {

                    // Text items become rotatable, auto-fitting edit fields.
                    final RotatableAutofitEditText textView = new RotatableAutofitEditText(this);
                    textView.setTextColor(Color.parseColor("#" + item.get(s).getTextcolor()));
                    // Unknown alignment values leave the default gravity.
                    if (item.get(s).getAlignment().equalsIgnoreCase("center")) {
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);
                    } else if (item.get(s).getAlignment().equalsIgnoreCase("right")) {
                        textView.setGravity(Gravity.RIGHT);
                    } else if (item.get(s).getAlignment().equalsIgnoreCase("left")) {
                        textView.setGravity(Gravity.LEFT);
                    } else if (item.get(s).getAlignment().equalsIgnoreCase("top")) {
                        textView.setGravity(Gravity.TOP);
                    } else if (item.get(s).getAlignment().equalsIgnoreCase("bottom")) {
                        textView.setGravity(Gravity.BOTTOM);
                    }

                    // Without coordinates the field keeps its default size and position.
                    if (item.get(s).getCoordinates() != null) {
                        if (item.get(s).getCoordinates().size() > 0) {
                            for (int i = 0; i < item.get(s).getCoordinates().size(); i++) {
                                if (i == 0) {
                                    newX = Math.round(item.get(s).getCoordinates().get(i) * scale);
                                } else if (i == 1) {
                                    newY = Math.round(item.get(s).getCoordinates().get(i) * scale);
                                } else if (i == 2) {
                                    newImgWidth = Math.round(item.get(s).getCoordinates().get(i) * scale);
                                } else if (i == 3) {
                                    newImgHeight = Math.round(item.get(s).getCoordinates().get(i) * scale);
                                }
                            }

                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                                    newImgWidth, newImgHeight
                            );
                            // Text fields are placed with setX and setY rather than margins.
                            textView.setX(newX);
                            textView.setY(newY);
                            textView.setLayoutParams(layoutParams);
                        }
                    }

                    // The AllCaps filter upper-cases typed text and the default text set below.
                    if (item.get(s).getCapson()) {
                        textView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
                    }
                    // The largest text size scales with the screen: a font size of 60 becomes 54
                    // at scale 0.9.
                    textView.setMaxTextSize(Math.round(item.get(s).getFontsize() * scale));
                    textView.setText(item.get(s).getDefaulttext());
                    textView.setCursorVisible(true);

                    // On any focus change the keyboard request is posted to run after the focus
                    // change is handled.
                    textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // Posting runs the request on a later pass of the main thread.
                            textView.post(new Runnable() {
                                @Override
                                public void run() {
                                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                    imm.showSoftInput(textView, InputMethodManager.SHOW_IMPLICIT);
                                }
                            });
                        }
                    });

                    // Only the file name of the font URL is used; the font is loaded from the
                    // app's assets.
                    final String fontPath = item.get(s).getFonturl();
                    // Everything after the last '/', so "a/b/f.ttf" becomes "f.ttf" and the asset
                    // path "fonts/f.ttf".
                    String fontName = fontPath.substring(fontPath.lastIndexOf('/') + 1);
                    Typeface typeface;
                    try {
                        typeface = Typeface.createFromAsset(
                                context.getAssets(),
                                "fonts/" + fontName);
                        // Bold is applied straight away; the style block below may then change the
                        // style.
                        textView.setTypeface(typeface, Typeface.BOLD);
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        Log.i("TAG", "native typeface cannot be made");
                        // A missing asset falls back to a normal sans-serif face for the style
                        // block.
                        typeface = Typeface.create(Typeface.SANS_SERIF,
                                Typeface.NORMAL);
                    }

                    // An unknown style leaves whatever typeface was set above.
                    if (item.get(s).getStyle().equalsIgnoreCase("bold")) {
                        textView.setTypeface(typeface, Typeface.BOLD);
                    } else if (item.get(s).getStyle().equalsIgnoreCase("italic")) {
                        textView.setTypeface(typeface, Typeface.ITALIC);
                    } else if (item.get(s).getStyle().equalsIgnoreCase("bold_italic")) {
                        textView.setTypeface(typeface, Typeface.BOLD_ITALIC);
                    } else if (item.get(s).getStyle().equalsIgnoreCase("regular")) {
                        textView.setTypeface(typeface, Typeface.NORMAL);
                    }

                    boolean inputeditable = false;

                    // Only "free" items have translation enabled.
                    if (item.get(s).getPositioninparent().equalsIgnoreCase("free")) {
                        textView.setShouldTranslate(true);
                    } else {
                        textView.setShouldTranslate(false);
                    }

                    // Non-editable fields are disabled so they cannot take input.
                    if (item.get(s).getEditable()) {
                        inputeditable = true;
                    } else {
                        inputeditable = false;
                    }

                    if (inputeditable) {
                        textView.setEnabled(true);
                    } else {
                        textView.setEnabled(false);
                    }

                    // The item's angle in degrees, as View.setRotation expects.
                    textView.setRotation(item.get(s).getAngle());
                    Inflatelayout.addView(textView);
                }
            }

        } catch (Exception e) {
            // Any failure above abandons the template: the timer stops so onFinish cannot act
            // later, bitmaps are freed and the screen closes.
            if (null != mCountDownTimer) {
                mCountDownTimer.cancel();
            }
            Toast.makeText(this, "Problem occurred while saving template, please try again.", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
            releaseBitmaps();
            finish();
        }

    }

    /**
     * Writes the bitmap as a JPEG into a public folder on external storage, used by FinalTask
     * below Android 10. The bitmap is recycled in finally, so callers must not use it afterwards.
     * Returns the file path, which is set before writing starts.
     */
    private String saveImage(int quality, Bitmap bitmap) {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        String imagePath = null;
        // A folder at the root of external storage, created on first use.
        String mPath = Environment.getExternalStorageDirectory() +
                File.separator +
                "Selfie Beauty Camera" + File.separator;
        File dir = new File(mPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 5;
            // A random UUID name, so each save gets a new file.
            String bmURI = mPath + UUID.randomUUID().toString() + ".jpeg";
            imagePath = bmURI;
            File mFile = new File(bmURI);
            // Any existing file of that name is replaced with an empty one before writing.
            if (mFile.exists()) {    // check if file exist
                mFile.delete();     // delete file
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }  // create new file
            } else {
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            fos = new FileOutputStream(mFile);
            bos = new BufferedOutputStream(fos);
            try {
                // quality is 0 to 100 for JPEG; FinalTask passes 100.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bos);
                bos.flush();
            } catch (NullPointerException e) {

            }
            // Closing the buffered stream also closes the file stream under it.
            bos.close();

            // Scanning makes the new file appear in the gallery.
            MediaScannerConnection.scanFile(context, new String[]{mFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {

                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
            // Frees the pixels even when writing failed.
            if (bitmap != null) {    // release bitmap memory
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                    bitmap = null;
                }
            }
        }
        // Path returned to FinalTask, which wraps it in a file URI for sharing.
        return imagePath;
    }

    /**
     * On Android 10 and later, inserts a MediaStore row under Pictures and writes the JPEG through
     * its URI, which needs no storage permission for the app's own files. Below Android 10 the
     * body is skipped and the current value of savedImageUri is returned unchanged. Exceptions are
     * swallowed, so the result may be a URI whose write did not finish.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private Uri saveImagetoGallery(Bitmap bitmap) {
        try {
            // FinalTask calls this only on Android 10 and later.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                String fileName = UUID.randomUUID().toString() + ".jpg";

                ContentResolver resolver = getContentResolver();
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, fileName);
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/*");
                // RELATIVE_PATH places the image in a subfolder of Pictures.
                contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + "Selfie Beauty Camera");
                // The insert returns the content URI that the share screen later receives.
                savedImageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                // Saves image to PICTURES directory
                Objects.requireNonNull(savedImageUri);
                // Opens the output stream for the new row through the content resolver.
                FileOutputStream fos = (FileOutputStream) resolver.openOutputStream(savedImageUri);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                Objects.requireNonNull(fos);
            }
        } catch (Exception e) {
        }
        return savedImageUri;
    }

    /**
     * Loads the interstitial shown after saving; onCreate calls this only when interTemplateShare
     * is "1", which is the only place mInterstitialAd gets a value.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID3, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        mInterstitialAd = null;
                        // The app-open ad flag is cleared on failure so it is not left set.
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // FinalTask checks this field to choose between showing the ad and sharing
                        // directly.
                        mInterstitialAd = interstitialAd;

                        // Each paid impression is reported through commonMethods with its ad unit
                        // id.
                        mInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                commonMethods.Daily_Ads_Revenue(adValue);
                                commonMethods.Paid_Ad_Impression(adValue,AdUtils.INTERSTITIAL_AD_ID3);

                            }
                        });


                        // Dismissal and show failure both clear the ad and close the loading
                        // overlay; the share screen was already started before the ad was shown.
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                mInterstitialAd = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                dismissLoadingDialog();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Set while the interstitial is on screen and cleared when it
                                // closes or fails.
                                AppOpenAdImp.INTER_SHOWN = true;
                            }
                        });

                    }
                });
    }
    /**
     * Loads the back-press interstitial, called from onCreate only when the template loads online
     * and interMaskBackpress is "1".
     */
    private void setAdmodAds1() {

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID6, adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        super.onAdFailedToLoad(loadAdError);
                        Log.e("TAG", loadAdError.getMessage());
                        mInterstitialAd2 = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                    }

                    @Override
                    public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                        super.onAdLoaded(interstitialAd);

                        // onBackPressed shows this ad when set and otherwise finishes directly.
                        mInterstitialAd2 = interstitialAd;

                        mInterstitialAd2.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                commonMethods.Daily_Ads_Revenue(adValue);
                                commonMethods.Paid_Ad_Impression(adValue,AdUtils.INTERSTITIAL_AD_ID6);

                            }
                        });


                        // The back press leaves the screen only when the ad closes or fails to
                        // show.
                        mInterstitialAd2.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                mInterstitialAd2 = null;
                                AppOpenAdImp.INTER_SHOWN = false;
                                // Finishing here completes the back press that was deferred for
                                // the ad.
                                finish();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {

                                mInterstitialAd2 = null;
                                AppOpenAdImp.INTER_SHOWN = false;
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
     * A non-cancelable progress dialog shown from onActivityResult while the picked image is
     * processed; dismissDialog closes it.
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

    /**
     * Shown by Dexter when a rationale is needed: OK continues the system request and Cancel
     * cancels it, so the token always gets an answer.
     */
    @SuppressLint("ResourceType")
    private static void showPermissionDialog(final Activity activity, final PermissionToken token) {
        Log.d("PermissionDialog", "showPermissionDialog called");
        // Dismissal by any means also cancels the request through the dismiss listener.
        new AlertDialog.Builder(activity).setMessage(R.string.MSG_ASK_PERMISSION)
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

                        // Continuing lets Dexter show the system permission prompt.
                        token.continuePermissionRequest();

                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                        // Runs after either button, since both dismiss the dialog.
                        token.cancelPermissionRequest();
                    }
                }).show();
    }

    /**
     * Shown after a permanent denial, when only the settings page can grant access; the positive
     * button opens it.
     */
    private void showSettingsDialog(final Activity activity) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // view for the custom title of dialog
        View customTitleView = LayoutInflater.from(activity).inflate(R.layout.show_setting_dialog, null);

        TextView dialog_title = customTitleView.findViewById(R.id.dialog_title);
        dialog_title.setText("Allow Selfie Beauty Camera to access photos  on your device.");

        builder.setCustomTitle(customTitleView);

        // Android 13 and later split media permissions, so the steps name Photos and Videos
        // instead of Storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.setMessage("1. Open Settings\n2. Tap permissions\n3. Turn on Photos and Videos.");
        } else {
            builder.setMessage("1. Open Settings\n2. Tap permissions\n3. Turn on Storage.");
        }
        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings(activity);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog dialog = builder.create();
        // Button colours are set in the show listener because the dialog's buttons exist only once
        // it is shown.
        dialog.setOnShowListener(dialogs -> {
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            Button negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
            positive.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
            negative.setTextColor(ContextCompat.getColor(activity, R.color.colorAccent));
        });
        dialog.show();
    }


    /**
     * True when the file's header can be decoded to a non-zero size; a missing or unreadable file
     * leaves both bounds zero and returns false.
     */
    private boolean verifyImageHeightAndWidth(String mCurrentPhotoPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            FileInputStream original_bitmap_fis = new FileInputStream(mCurrentPhotoPath);
            BitmapFactory.decodeStream(original_bitmap_fis, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Zero bounds mean the decoder could not read the image.
        if (options.outWidth == 0 || options.outHeight == 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Rejects a null path, undecodable files and GIFs with the same message, closing the progress
     * dialog; an accepted path starts the decode in AsynTaskAfterOnActivity, which closes the
     * dialog itself.
     */
    private void verifyImagePath(String mCurrentPhotoPath) {
        if (mCurrentPhotoPath != null) {
            boolean flag = false;
            flag = verifyImageHeightAndWidth(mCurrentPhotoPath);
            if (!flag) {
                dismissDialog();
                Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
            } else {
                // GIF paths are turned away even though their bounds decode.
                flag = dontaccept(mCurrentPhotoPath);

                if (flag) {
                    dismissDialog();
                    Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                } else {
                    // Decoding and scaling run off the main thread.
                    new AsynTaskAfterOnActivity(mCurrentPhotoPath).execute();
                }
            }
        } else {
            dismissDialog();
            Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Disables every text field so no cursor or enabled state shows in the saved snapshot;
     * enableall reverses it after saving. Only direct children of Inflatelayout are checked, which
     * is where text fields are added.
     */
    public void disableall() {

        for (int counter = 0; counter < Inflatelayout.getChildCount(); counter = counter + 1) {
            if (Inflatelayout.getChildAt(counter) instanceof RotatableAutofitEditText) {
                ((RotatableAutofitEditText) Inflatelayout.getChildAt(counter)).setCursorVisible(false);
                ((RotatableAutofitEditText) Inflatelayout.getChildAt(counter)).setEnabled(false);
            }
        }
    }

    /**
     * Recycles the shared background and sub-image mask bitmaps; clearBitmap skips null or already
     * recycled ones.
     */
    public void releaseBitmaps() {
        try {
            clearBitmap(imageurlbmp);

            clearBitmap(subimagemaskurlbmp);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-enables text fields and their cursors after FinalTask finishes saving.
     */
    public void enableall() {

        for (int counter = 0; counter < Inflatelayout.getChildCount(); counter = counter + 1) {
            if (Inflatelayout.getChildAt(counter) instanceof RotatableAutofitEditText) {
                ((RotatableAutofitEditText) Inflatelayout.getChildAt(counter)).setCursorVisible(true);
                ((RotatableAutofitEditText) Inflatelayout.getChildAt(counter)).setEnabled(true);
            }
        }


    }

    /**
     * Deletes a file or directory tree depth first, so each directory is empty when its own delete
     * runs, and removes every path from the gallery as well. Exceptions are logged and stop the
     * walk.
     */
    public void deleteRecursively(final File file) {
        try {
            // Children are handled before the parent because File.delete does not remove a
            // non-empty directory.
            if (file.isDirectory())
                for (File child : file.listFiles()) {
                    deleteRecursively(child);
                    deleteFromGallery(child.getPath());
                }
            // The delete result is not checked; deleteFromGallery then clears any gallery row for
            // the path.
            file.delete();
            deleteFromGallery(file.getPath());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the picker according to the API level: above Android 10 it opens directly, on Android
     * 10 Dexter requests read access first, and below that both storage permissions must already
     * be held or are requested, with the answer going to onRequestPermissionsResult.
     */
    public void openImagePicker() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;

        // Above Android 10 the picker opens without any permission request.
        if (currentapiVersion > Build.VERSION_CODES.Q) {
            imagePicker.pickImage();
        } else if (currentapiVersion >= Build.VERSION_CODES.Q) {
            // On Android 10, permissionGranted opens the picker once read access is granted.
            permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // Below Android 10 both write and read must be granted.
            if (hasPermission(PERMISSIONS_STORAGE[0]) && hasPermission(PERMISSIONS_STORAGE[1])) {
                Log.e("for13", "inside_elsifhaspermiss");
                imagePicker.pickImage();
            } else {
                Log.e("for13", "PERMISSIONS_STORAGE[]");
                // The request code brings the answer back through onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
            }

        }
    }

    /**
     * Maps the EXIF orientation to a clockwise rotation in degrees; normal, mirrored or missing
     * tags and unreadable files give 0.
     */
    public float getImageOrientation(String mCurrentPhotoPath) {
        float degree = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(mCurrentPhotoPath);
            // A missing tag defaults to normal, which gives 0.
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
// 0, 90, 180, 270
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * True only when an active network reports itself connected; any exception gives false.
     */
    public boolean isConnectedToInternet() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            // No active network gives a null info and so false.
            return (info != null && info.isConnected());
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (
                Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Fades the view out and back twice: each pass lasts 250 ms, and three repeats in reverse mode
     * give four passes (out, in, out, in), so the view ends fully visible.
     */
    public void makeMeBlink(View v) {
        Animation anim = new AlphaAnimation(1, 0);
        anim.setDuration(250); //You can manage  the blinking time with this parameter
        anim.setStartOffset(20);
        anim.setRepeatMode(Animation.REVERSE);
        // An odd repeat count makes the last pass fade in.
        anim.setRepeatCount(3);
        v.startAnimation(anim);
    }

    /**
     * Handles only successful picker results; the picker reports through onImagesChosen or
     * onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == Picker.PICK_IMAGE_DEVICE) {
            try {
                AppOpenAdImp.INTER_SHOWN = false;
                showDialog();
                // The picker is created again when the field is null, and its callback is set
                // again.
                if (null == imagePicker) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                // submit processes the returned data and then calls one of the picker callbacks.
                imagePicker.submit(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Back runs the optional leave interstitial first and then checks the state of the loading
     * panel.
     */
    @Override
    public void onBackPressed() {
        try {
            // With the flag on, leaving waits one second: a loaded ad is shown, and its close or
            // failure callback in setAdmodAds1 finishes the activity, while no ad finishes
            // directly.
            if (interMaskBackpress.equalsIgnoreCase("1")) {
                if (mInterstitialAd2 != null) {
                    showLoadingAdDialog();
                }
                // A one second delay gives the loading overlay time to appear before the ad.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mInterstitialAd2 != null) {
                            mInterstitialAd2.show(MaskingTemplate.this);
                        } else {
                            finish();
                        }
                    }
                }, 1000);
            } else {
                super.onBackPressed();
            }

            // Loading finished but not yet applied: back hides the loading panel and shows the
            // editor.
            if (nativeAdRootLayout.getVisibility() == View.VISIBLE && txtNativeAdApplyNow.getVisibility() == View.VISIBLE) {
                txtNativeAdApplyNow.setVisibility(View.INVISIBLE);
                txtNativeAdDone.setVisibility(View.INVISIBLE);
                nativeAdRootLayout.setVisibility(View.INVISIBLE);
                MainLinearLayout.setVisibility(View.VISIBLE);
                return;
            } else if (nativeAdRootLayout.getVisibility() == View.VISIBLE && txtNativeAdApplyNow.getVisibility() == View.INVISIBLE) {
                // Still loading: back stops the timer and frees the downloaded bitmaps.
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }
                releaseBitmaps();
                return;
            } else {
                super.onBackPressed();
                try {
                    // Otherwise the temporary picture folders on external storage are removed,
                    // gallery entries included, before finishing.
                    String path = Environment.getExternalStorageDirectory() + "/Templates/Templates Pictures/";
                    try {
                        releaseBitmaps();
                        deleteRecursively(new File(path));
                        path = Environment.getExternalStorageDirectory() + "/Templates/";
                        deleteRecursively(new File(path));
                        finish();

                    } catch (Exception e) {
                        e.printStackTrace();
                        finish();
                    }
                } catch (Exception e) {
                    super.onBackPressed();
                    e.printStackTrace();
                    finish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Handles three kinds of click: the Apply Now button, the save control tagged 402, and taps on
     * "user" placeholders that land on gray pixels.
     */
    @Override
    public void onClick(View view) {
        // Apply Now leaves the loading panel for the editor and, when enabled, loads the banner.
        if (view.getId() == R.id.native_ad_apply_now) {
            // The shimmer placeholder shows only while a banner can load; the listener hides it on
            // load or failure.
            if (bannerDoneButton.equals("1")) {
                if (isConnectedToInternet()) {
                    bannerShimmer.startShimmer();
                    bannerShimmer.setVisibility(View.VISIBLE);
                } else {
                    bannerShimmer.stopShimmer();
                    bannerShimmer.setVisibility(View.GONE);
                }

                // Loads a banner into the ad view and sets its listener.
                bannerAdView.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                bannerAdView.loadAd(adRequest);
                bannerAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                        super.onAdFailedToLoad(adError);
                        bannerShimmer.setVisibility(View.GONE);
                        bannerShimmer.stopShimmer();
                    }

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
            // Both paths end by revealing the editor.
            txtNativeAdApplyNow.setVisibility(View.INVISIBLE);
            txtNativeAdDone.setVisibility(View.INVISIBLE);
            nativeAdRootLayout.setVisibility(View.INVISIBLE);
            MainLinearLayout.setVisibility(View.VISIBLE);
        }

        // Any tag on a view routed here must be an integer string, because parseInt runs on it;
        // 402 marks the save control.
        if (view.getTag() != null) {
            if (Integer.parseInt(view.getTag().toString()) == 402) {
                // Taps within 2000 ms of the last accepted save are ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // Text cursors are hidden before the snapshot so they do not appear in the saved
                // image.
                disableall();

                List<View> allviews = new ArrayList<View>();
                // Invalidates every view in the frame so the drawing cache reflects current
                // content.
                ArrayList<View> allChildren = getAllChildren(fullimageview);
                for (int k = 0; k < allChildren.size(); k++) {
                    allChildren.get(k).invalidate();
                }
                fullimageview.postInvalidate();
                // Builds the frame's drawing cache to take the snapshot.
                fullimageview.setDrawingCacheEnabled(true);
                fullimageview.buildDrawingCache();
                // A copy is taken because the drawing cache is destroyed right after; FinalTask
                // owns and recycles the copy.
                Bitmap bm = Bitmap.createBitmap(fullimageview.getDrawingCache());

                // Saving and sharing run in FinalTask.
                new FinalTask().execute(bm);
                fullimageview.setDrawingCacheEnabled(false);
                fullimageview.destroyDrawingCache();
            }
        }

        // Only "user" placeholder frames, whose ids are in NormalViewIds, take part in the pixel
        // test.
        boolean check = false;
        for (Integer id : NormalViewIds) {
            if (id.equals(view.getId())) {
                check = true;
                break;
            }
        }

        // Snapshots the tapped frame to read the pixel under the last touch-down point.
        if (check) {
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache();
            Bitmap bmp = view.getDrawingCache();
            // The bounds check keeps getPixel, which throws outside the bitmap, within range.
            if (positionX > 0 && positionY > 0
                    && positionX < view.getWidth() && positionY < view.getHeight()) {
                // Only a pixel exactly equal to Color.GRAY opens the picker, the fill
                // prepareMaskLayout gives empty placeholders.
                if (bmp.getPixel(positionX, positionY) == Color.GRAY) {

                    ClickedViewId = view.getId();
                    // The app-open ad flag is set before leaving for the picker and cleared in
                    // onActivityResult.
                    AppOpenAdImp.INTER_SHOWN = true;
                    openImagePicker();
                }
            }
            // Frees the cache snapshot taken for the pixel test.
            view.destroyDrawingCache();
            if (null != bmp && !bmp.isRecycled()) {
                bmp.recycle();
                bmp = null;
            }
        }

    }

    /**
     * Reads ad flags, builds the views, sets scale and the picker, loads ads, then loads the
     * template online, or offline from the cache; a missing TEMPLATE_FILE_PATH extra closes the
     * screen at once.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on during loading and editing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.template_activity_masking);
        commonMethods = new CommonMethods(this);
        bannerAdView = findViewById(R.id.ad_oneframe);
        nativeAdShimmer = findViewById(R.id.ad_placenative);
        bannerShimmer = findViewById(R.id.adplaceforbanner);
        context = this;
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Ad flags from default shared preferences; a missing key counts as "1".
        interTemplateShare = sharedPreferences.getString("inter_template_share", "1");
        bannerDoneButton = sharedPreferences.getString("banner_donebtn_template", "1");
        interMaskBackpress = sharedPreferences.getString("inter_template_mask_backpress", "1");
        nativeTemplateMasking = sharedPreferences.getString("native_template_masking", "1");

        initView();
        preference = new Preference(context);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        displaywidth = displaymetrics.widthPixels;
        displayheight = displaymetrics.heightPixels;
        imagemaskurlbmp = new ArrayList<>();
        preference.setPreference();
        // Template coordinates are authored for a 1200 unit width, so this maps them onto the
        // screen: 1080 px gives 0.9.
        scale = (displaywidth / 1200.f);
        // The picker skips metadata and thumbnails; the code only needs the path or URI of the
        // chosen image.
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);
        // The share interstitial is preloaded only when its flag is on.
        if (interTemplateShare.equals("1")) {
            setAdmodAds();
        }

        // The extra names the template file; without it there is nothing to show.
        if (getIntent().getStringExtra("TEMPLATE_FILE_PATH") != null) {
            if (isConnectedToInternet()) {
                nativeAdShimmer.setVisibility(View.VISIBLE);
                nativeAdShimmer.startShimmer();
                getJsonCategory();
                // The back-press ad and the native ad are loaded only on the online path.
                if (interMaskBackpress.equals("1")) {
                    setAdmodAds1();
                }
                if (nativeTemplateMasking.equals("1")) {
                    refreshAd();
                } else {
                    nativeAdShimmer.setVisibility(View.GONE);
                    nativeAdShimmer.stopShimmer();
                }
            } else {
                // Offline, only a template already cached under the "checkPreview" key can be
                // shown.
                String jsonpreview = getIntent().getStringExtra("checkPreview");
                String jsonPreviewGetBitmap = preference.getString(jsonpreview, "");
                gson = new Gson();
                if (!jsonPreviewGetBitmap.isEmpty()) {
                    Type listType = new TypeToken<List<Item>>() {
                    }.getType();
                    item = gson.fromJson(jsonPreviewGetBitmap, listType);
                    MainLinearLayout.setVisibility(View.INVISIBLE);
                    new LoadAsync().execute();
                } else {
                    // No cache: the timer is stopped so onFinish cannot act after finishing.
                    if (null != mCountDownTimer) {
                        mCountDownTimer.cancel();
                    }
                    Toast.makeText(this, "Please check internet connection.", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        } else {
            // No template path: nothing to load, so the screen closes.
            releaseBitmaps();
            finish();
        }
    }

    /**
     * Picker errors close the progress dialog and show the picker's message.
     */
    @Override
    public void onError(String s) {
        try {
            dismissDialog();
            Toast.makeText(this, s, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only the first chosen image is used. On Android 10 and later it is copied into app storage
     * from its content URI; on older versions its file path is checked directly.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // The URI string is parsed before the version check even though only the Android 10 path
        // uses it.
        Uri imagePath = Uri.parse(list.get(0).getQueryUri());
        try {
            // From Android 10 the image is read through its content URI, so DownloadFilesTask
            // copies it to a private file.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                new DownloadFilesTask(imagePath).execute();
            } else {
                pickerImagePath = list.get(0).getOriginalPath();
                verifyImagePath(pickerImagePath);

            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "image format not supported..", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Handles the storage request from openImagePicker: the picker opens on grant, and a denial
     * hands over to Dexter, which may show the rationale or settings dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // Only the first result, the write permission, is checked.
                if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    Log.d("somath", "onRequestPermissionsResult:1 ");

                    permissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else {
                    imagePicker.pickImage();

                }
                break;
        }
    }

    /**
     * Restores the last picked path, switches to the editor and processes the image again.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            // The key is only present once onSaveInstanceState has stored it.
            if (savedInstanceState != null && savedInstanceState.containsKey("picker_path")) {

                pickerImagePath = savedInstanceState.getString("picker_path");
                txtNativeAdApplyNow.setVisibility(View.INVISIBLE);
                txtNativeAdDone.setVisibility(View.INVISIBLE);
                nativeAdRootLayout.setVisibility(View.INVISIBLE);
                MainLinearLayout.setVisibility(View.VISIBLE);
                // verifyImagePath treats a null path as unsupported and shows a message.
                verifyImagePath(pickerImagePath);
            }
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Stores the current picker path, possibly null, so a recreated activity can process it again.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        try {
            // Saved before calling super so the value goes into the same bundle.
            outState.putString("picker_path", pickerImagePath);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * Touch listener for "user" frames: remembers the touch-down point for onClick's pixel test
     * and turns a small press into a click.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Also passes the event to the activity's own touch handling.
        super.onTouchEvent(event);
        // Masking with ACTION_MASK turns pointer-indexed actions into their base action.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN:
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                break;

            case MotionEvent.ACTION_UP:
                final float x = event.getX();
                final float y = event.getY();

                // The touch-down point is int and the release point is float; the 5 px test in
                // isAClick compares them as floats.
                if (isAClick(positionX, x, positionY, y)) {
                    view.performClick();
                }
                break;

        }
        // Consuming every event keeps the up event coming to this frame after the down.
        return true;
    }

    /**
     * Asks Dexter for one permission and opens the picker from the granted callback. Dexter
     * answers through its listener, so the returned flag holds whatever value was set when this
     * method returns.
     */
    public boolean permissionGranted(final Activity activity, String permission) {
        final boolean[] isGranted = {false};
        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        isGranted[0] = true;
                        // The picker opens only from this callback.
                        imagePicker.pickImage();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        // A permanent denial sends the user to the settings dialog; an ordinary
                        // denial does nothing.
                        if (response.isPermanentlyDenied()) {
                            // open device settings when the permission is
                            // denied permanently
                            showSettingsDialog(activity);
                        }

                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                        // The token must be continued or cancelled, which showPermissionDialog
                        // does.
                        showPermissionDialog(activity, token);
                    }
                }).check();

        // Returns the flag as it stands when check() returns.
        return isGranted[0];


    }

    /**
     * Fills a custom native ad layout: the media view takes a third of the screen height,
     * headline, body and call to action get text, the icon shows only when the ad has one, and
     * setNativeAd binds the ad to the view.
     */
    public void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Some assets are guaranteed to be in every NativeAd.

        nativeAd.getMediaContent().getVideoController().setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {

                super.onVideoEnd();
            }
        });

        // Screen height sets the media height: 2400 px gives 800 px.
        int screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        MediaView view = adView.findViewById(R.id.popup_appinstall_image);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Only the height changes; the width keeps its layout value.
        params.height = (int) (screenHeight / 3.0f);
        view.setLayoutParams(params);

        adView.setMediaView(view);
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));
        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));

        // The close button of the ad popup is kept hidden.
        adView.findViewById(R.id.close_ad_popup).setVisibility(View.INVISIBLE);
        // The headline and mediaContent are guaranteed to be in every NativeAd.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        // These assets aren't guaranteed to be in every NativeAd, so it's important to
        // check before trying to display them.
        ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // Ads without an icon hide the icon view.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }

    /**
     * A full-screen transparent dialog shown while an interstitial is about to open.
     * dismissLoadingDialog dismisses it when the ad closes or fails. It can also be cancelled with
     * back.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        // A full-screen dialog with the app theme shown over the screen while an ad opens.
        loadingAdDialog = new Dialog(context, R.style.AppTheme);

        try {

            // A transparent window so only the loading text shows over the screen.
            loadingAdDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        loadingAdDialog.setContentView(R.layout.loading_openad);

        TextView text = loadingAdDialog.findViewById(R.id.textloading);
        text.setText("Loading ad");
        loadingAdDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Back dismisses the overlay as well.
        loadingAdDialog.setCancelable(true);
        loadingAdDialog.show();
    }

    /**
     * Writes the bytes to the file, replacing any existing content.
     */
    public void writeToFile(byte[] data, File fileSave) throws IOException {
        FileOutputStream fos = new FileOutputStream(fileSave);
        fos.write(data);
        fos.close();
    }

    /**
     * Initialises Mobile Ads and, once that completes, loads one native ad into the template view;
     * the shimmer placeholder is hidden when the ad loads or fails.
     */
    public void refreshAd() {

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                // The loader is built inside the initialization callback so it starts only after
                // initialization.
                AdLoader adLoader = new AdLoader.Builder(MaskingTemplate.this, "YOUR_NATIVE_AD_UNIT_ID")
                        .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {

                            @Override
                            public void onNativeAdLoaded(NativeAd nativeAd) {
                                // The shimmer stops and the template view is shown only when an ad
                                // arrives.
                                nativeAdShimmer.stopShimmer();
                                nativeAdShimmer.setVisibility(View.GONE);
                                NativeTemplateStyle styles = new NativeTemplateStyle.Builder().build();
                                TemplateView template = findViewById(R.id.nativeAdContainer);
                                template.setBackgroundResource(R.drawable.shape_roundedwhite);
                                template.setStyles(styles);
                                template.setVisibility(View.VISIBLE);
                                template.setNativeAd(nativeAd);
                                nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                                    @Override
                                    public void onPaidEvent(AdValue adValue) {
                                        commonMethods.Paid_Ad_Impression(adValue,"YOUR_NATIVE_AD_UNIT_ID");
                                        commonMethods.Daily_Ads_Revenue(adValue);
                                    }
                                });

                            }
                        })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdFailedToLoad(LoadAdError loadAdError) {
                                // On failure only the shimmer is hidden; the template view stays
                                // hidden.
                                nativeAdShimmer.stopShimmer();
                                nativeAdShimmer.setVisibility(View.GONE);
                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .build())
                        .build();

                // Load the Google Mobile Ads SDK request to load an ad
                adLoader.loadAd(new AdRequest.Builder().build());
            }
        });

    }

    private void initAdMobNativeAdvancedAd() {
    }

    private void setBackgroundV16Minus(View view, Bitmap nativeAdBorder) {

        view.setBackgroundDrawable(new BitmapDrawable(nativeAdBorder));

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void setBackgroundV16Plus(View view, Bitmap nativeAdBorder) {

        view.setBackground(new BitmapDrawable(context.getResources(), nativeAdBorder));
    }

    /**
     * True for paths ending in ".GIF" or ".gif"; other case mixes such as ".Gif" are not matched.
     */
    public boolean dontaccept(String imagePath) {
        // A suffix match on the path only; file content is not inspected.
        String[] dontaccepts = {".GIF", ".gif"};
        for (String dont : dontaccepts) {

            if (imagePath.endsWith(dont)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decodes a verified picked file to at most displaywidth / 1.5 on its longer side, then places
     * it in the tapped view as a new SandboxView. When the template's first item asks for blur,
     * greyscale or flips, modified copies become the frame's background. An undecodable file
     * closes the screen.
     */
    public class AsynTaskAfterOnActivity extends AsyncTask<Bitmap, Void, Bitmap> {

        public String imagePath;
        public Bitmap resultBitmap = null;

        public AsynTaskAfterOnActivity(String imagepath) {
            this.imagePath = imagepath;
        }

        @Override
        public Bitmap doInBackground(Bitmap... bitmaps) {

            try {
                // getScaledBitmap writes shared fields, so only one of these tasks may decode at a
                // time.
                resultBitmap = getScaledBitmap(imagePath, (int) (displaywidth / (float) 1.5));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return resultBitmap;
        }

        @Override
        public void onPostExecute(Bitmap bitmap) {
            // Closes the progress dialog shown since the picker returned.
            dismissDialog();
            if (bitmap != null) {
                // The photo gets its own SandboxView with a fresh id recorded in SandboxViewIds,
                // so it can be tapped to be replaced.
                final ImageView sandboxView = new SandboxView(context, bitmap);
                int i = View.generateViewId();
                sandboxView.setId(i);
                SandboxViewIds.add(i);

                // A FrameLayout id comes from a "user" placeholder through onClick.
                if (findViewById(ClickedViewId) instanceof FrameLayout) {

                    FrameLayout oldView = (FrameLayout) findViewById(ClickedViewId);


                    // A mask frame as first child receives the photo; otherwise the photo replaces
                    // all of the frame's children.
                    if (oldView.getChildAt(0) instanceof MaskableFrameLayout) {

                        MaskableFrameLayout oldImage = (MaskableFrameLayout) oldView.getChildAt(0);
                        if (oldImage != null) {
                            oldImage.removeAllViews();
                            oldImage.addView(sandboxView);

                            // The grandparent frame, cast to SquareLayout, receives the effect
                            // backgrounds.
                            SquareLayout backgroundLayout = ((SquareLayout) oldView.getParent());

                            // Effects work on a copy so their recycling never touches the bitmap
                            // shown in the SandboxView.
                            Bitmap bitmapcpy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
                            // Effects are read from the first template item whichever placeholder
                            // was tapped. They run in order blur, greyscale, vertical flip,
                            // horizontal flip; each recycles its input, so the background is
                            // replaced after every step.
                            if (item.get(0).getBlur()) {
                                bitmapcpy = blur(bitmapcpy);
                                if (backgroundLayout != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpy));
                                    } else {
                                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpy));
                                    }
                                }
                            }

                            // Greyscale takes the blurred copy when blur ran, so effects add up.
                            if (item.get(0).getGreyscale()) {
                                bitmapcpy = getGrayscale_ColorMatrixColorFilter(bitmapcpy);
                                if (backgroundLayout != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpy));
                                    } else {
                                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpy));
                                    }
                                }
                            }

                            // The vertical flip result becomes the input for any later step.
                            if ("vertical".equals(item.get(0).getFlip())) {
                                bitmapcpy = getVerticalFlippedBitmap(bitmapcpy);
                                if (backgroundLayout != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpy));
                                    } else {
                                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpy));
                                    }
                                }
                            }

                            // The horizontal flip result is used only as the background.
                            if ("horizontal".equals(item.get(0).getFlip())) {
                                Bitmap bitmapcpyy = getHorizontalFlippedBitmap(bitmapcpy);

                                if (backgroundLayout != null) {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                        backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpyy));
                                    } else {
                                        backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpyy));
                                    }
                                }
                            }


                        }
                    } else {
                        // Without a mask frame the photo becomes the frame's only child.
                        oldView.removeAllViews();
                        oldView.addView(sandboxView);
                    }

                } else if (findViewById(ClickedViewId) instanceof SandboxView) {
                    // A SandboxView id comes from tapping a placeholder or a placed photo inside a
                    // mask; its parent frame receives the new photo.
                    ImageView oldView = (SandboxView) findViewById(ClickedViewId);
                    if (oldView.getParent() instanceof FrameLayout) {
                        FrameLayout imageFrame = (FrameLayout) oldView.getParent();
                        imageFrame.removeAllViews();
                        imageFrame.addView(sandboxView);
                        // The grandparent is the square frame built in prepareMaskLayout and
                        // receives the effect backgrounds.
                        SquareLayout backgroundLayout = ((SquareLayout) imageFrame.getParent());
                        // Same copy and effect order as the branch above.
                        Bitmap bitmapcpy = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());

                        if (item.get(0).getBlur()) {
                            bitmapcpy = blur(bitmapcpy);
                            // Blur returns null for null input, so the result is checked before
                            // use.
                            if (backgroundLayout != null && bitmapcpy != null && !bitmapcpy.isRecycled()) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpy));
                                } else {
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpy));
                                }
                            }
                        }

                        if (item.get(0).getGreyscale()) {
                            bitmapcpy = getGrayscale_ColorMatrixColorFilter(bitmapcpy);
                            if (backgroundLayout != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpy));
                                } else {
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpy));
                                }
                            }
                        }

                        if ("vertical".equals(item.get(0).getFlip())) {
                            bitmapcpy = getVerticalFlippedBitmap(bitmapcpy);
                            if (backgroundLayout != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpy));
                                } else {
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpy));
                                }
                            }
                        }

                        if ("horizontal".equals(item.get(0).getFlip())) {
                            Bitmap bitmapcpyy = getHorizontalFlippedBitmap(bitmapcpy);

                            if (backgroundLayout != null) {
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                    backgroundLayout.setBackground(new BitmapDrawable(context.getResources(), bitmapcpyy));
                                } else {
                                    backgroundLayout.setBackgroundDrawable(new BitmapDrawable(context.getResources(), bitmapcpyy));
                                }
                            }
                        }


                    }

                }
            } else {
                // A null decode result closes the template screen.
                Toast.makeText(MaskingTemplate.this, "Image format not supported.", Toast.LENGTH_SHORT).show();
                releaseBitmaps();
                finish();
            }
        }
    }

    public static class Downloader {
    }

    /**
     * Copies a picked content URI into <files>/ImagePicScope/temps.jpg in the background, then
     * checks the copy like any picked path.
     */
    public class DownloadFilesTask extends AsyncTask<URL, Integer, String> {

        public Uri sourceUri;
        public String localPath;

        public DownloadFilesTask(Uri sourceUri) {
            this.sourceUri = sourceUri;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(URL... urls) {
            // The result is the local path; each pick overwrites the same file.
            return localPath = copyFileToInternalStorage(sourceUri, "ImagePicScope");
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            dismissDialog();
            // The copied path is checked before it is decoded.
            if (result != null) {
                verifyImagePath(result);
            }

        }
    }

    /**
     * Saves the snapshot behind a blocking progress dialog, frees it, re-enables text fields and
     * opens the share screen with the saved image URI, showing the share interstitial first when
     * one is loaded.
     */
    public class FinalTask extends AsyncTask<Bitmap, String, String> {

        public String savedPath;
        public Bitmap bitmapToSave = null;
        public ProgressDialog progressDialog;

        private FinalTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable dialog covers the screen until saving ends.
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait, saving image.");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(Bitmap... image) {

            // Kept so onPostExecute can recycle it if the save did not.
            bitmapToSave = image[0];

            // Android 10 and later save through MediaStore; older versions write a file and share
            // its file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                shareImageUri = saveImagetoGallery(image[0]);
            } else {
                savedPath = saveImage(100, image[0]);
                shareImageUri = Uri.fromFile(new File(savedPath));

            }
            // savedPath stays null on Android 10 and later; onPostExecute does not use it.
            return savedPath;
        }

        @Override
        public void onPostExecute(String path) {
            super.onPostExecute(path);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // saveImage already recycles its input; this check frees the bitmap on the MediaStore
            // path.
            if (null != bitmapToSave && !bitmapToSave.isRecycled()) {
                bitmapToSave.recycle();
                bitmapToSave = null;
            }

            // Undoes disableall now that the snapshot is stored.
            enableall();


            // mInterstitialAd is set only when interTemplateShare was "1" in onCreate, and it
            // returns to null after one showing, so later saves share directly.
            if (null != mInterstitialAd){
                if (interTemplateShare.equals("1")) {
                    showLoadingAdDialog();
                    // After one second the share screen starts and the ad shows on top of it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(MaskingTemplate.this, Photoshare.class);
                            intent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
                            intent.setData(shareImageUri);
                            startActivityForResult(intent, SHAREACTIVITYREQUESTCODE);
                            // The ad's close or failure callback dismisses the loading overlay.
                            mInterstitialAd.show(MaskingTemplate.this);
                        }
                    }, 1000);
                }
            } else{
                // With no ad loaded, the share screen starts at once.
                Intent intent = new Intent(MaskingTemplate.this, Photoshare.class);
                intent.putExtra("NativeAdId", AdUtils.ADMOB_AD_UNIT_ID_SHARE);
                intent.setData(shareImageUri);
                startActivityForResult(intent, SHAREACTIVITYREQUESTCODE);
            }
        }
    }

    /**
     * Downloads the template bitmaps in the background, then builds the layout on the main thread,
     * or closes the screen when every download attempt failed.
     */
    public class LoadAsync extends AsyncTask<String, String, Void> {

        private LoadAsync() {
        }

        @Override
        public Void doInBackground(String... strings) {
            try {
                // Exceptions from downloading are logged and the layout is still built from
                // whatever was obtained.
                getBitmap(item);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The list holds one entry per mask tried, null where it failed: every download
            // failed when no bitmap came and each mask tried is null. A template that downloads
            // nothing goes on.
            if (imageurlbmp == null && !imagemaskurlbmp.isEmpty() && Collections.frequency(imagemaskurlbmp, null) == imagemaskurlbmp.size() && subimagemaskurlbmp == null) {
                jsonDownloadDone = "error";
                if (null != mCountDownTimer) {
                    mCountDownTimer.cancel();
                }

                Toast.makeText(getApplicationContext(), " problem while Downloading image", Toast.LENGTH_SHORT).show();
                releaseBitmaps();
                finish();
            } else {
                jsonDownloadDone = "completed";
                if (jsonDownloadDone.equals("timercomplete")) {
                    nativeAdLoadingProgressBar.setVisibility(View.INVISIBLE);
                    txtNativeAdApplyNow.setVisibility(View.VISIBLE);
                    txtNativeAdDone.setVisibility(View.VISIBLE);
                    txtNativeAdDone.setText("Done");
                }
                try {
                    // prepareMaskLayout handles its own failures by closing the screen; anything
                    // it rethrows is ignored here.
                    prepareMaskLayout(item);
                } catch (Exception e) {

                }
            }
        }
    }

    /**
     * An image view that draws its bitmap centred on a movable point with its own scale and
     * rotation: one finger drags, two fingers pinch and rotate, and a single tap opens the picker
     * when it lands on a black mask pixel or, outside a mask, anywhere on the view.
     */
    public class SandboxView extends AppCompatImageView implements View.OnTouchListener, View.OnClickListener {

        /**
         * Pointer tracking used for drags and pinches.
         */
        public TouchManager touchManager = new TouchManager(2);
        public boolean isSandboxTouched = false;
        private final Bitmap bitmap;
        private final int width, height;
        public Paint bitmapPaint;
        /**
         * Rebuilt on every draw from position, scale and angle.
         */
        private Matrix transform = new Matrix();
        /**
         * Where the bitmap's centre is drawn, in view pixels; starts at the view centre.
         */
        private Vector2D position = new Vector2D();
        /**
         * Zoom factor multiplied by each pinch ratio.
         */
        private float scale = 1.f;
        /**
         * Rotation in radians, converted to degrees in onDraw.
         */
        private float angle = 0; //radians
        private boolean isInitialized = false;
        private GestureDetector gestureDetector;
        private Vector2D vca = null, vcb = null, vpa = null, vpb = null;
        /**
         * True only on the event that completed a single tap.
         */
        private Boolean shouldClick = false;

        public SandboxView(Context context, Bitmap bitmap) {
            super(context);

            this.bitmap = bitmap;
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            // Handles its own touches; the activity's onTouch is not involved.
            this.setOnTouchListener(this);

            bitmapPaint = new Paint();
            bitmapPaint.setFilterBitmap(true);
            bitmapPaint.setAntiAlias(true);
            bitmapPaint.setDither(true);
            // Detects single taps so that drags and pinches do not open the picker.
            gestureDetector = new GestureDetector(MaskingTemplate.this, new SingleTapConfirm());
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            // The view size is known only when drawing, so the centre position is set on the first
            // draw.
            if (isInitialized == false) {
                int canvasWidth = getWidth();
                int canvasHeight = getHeight();
                position.set(canvasWidth / 2, canvasHeight / 2);
                isInitialized = true;
            }

            // The transform starts from identity on every draw, so the steps below are not applied
            // twice.
            transform.reset();

            //scale, and rotate around the image center
            transform.postTranslate(-width / 2.f, -height / 2.f);
            // Centre the bitmap on the origin, rotate and scale about that centre, then move it to
            // position. Example: a 720x480 bitmap in a 600x400 view at scale 1 is drawn from
            // (-60,-40), centred with the overflow clipped.
            transform.postRotate(getDegreesFromRadians(angle));
            // Uniform scale keeps the aspect ratio.
            transform.postScale(scale, scale);
            // The final translation places the centre at the dragged position.
            transform.postTranslate(position.getX(), position.getY());

            canvas.drawBitmap(bitmap, transform, bitmapPaint);
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {

            // The detector reports true on the release of a single tap, because SingleTapConfirm
            // returns true from onSingleTapUp.
            if (gestureDetector.onTouchEvent(event)) {
                shouldClick = true;
            } else {
                shouldClick = false;
            }

            // Only views recorded in SandboxViewIds react to taps.
            for (Integer id : SandboxViewIds) {
                if (id.equals(view.getId())) {
                    isSandboxTouched = true;
                    break;
                }
            }
            // The touch point is shared through positionX and positionY.
            if (isSandboxTouched) {
                positionX = (int) event.getX();
                positionY = (int) event.getY();
                if (view.getParent() instanceof MaskableFrameLayout) {

                    MaskableFrameLayout image = (MaskableFrameLayout) view.getParent();
                    // Keeps getPixel within the bitmap's range.
                    if (positionX > 0 && positionY > 0
                            && positionX < view.getWidth() && positionY < view.getHeight()) {
                        // The mask pixel under the finger decides the tap: black opens the picker
                        // and transparent passes the event on.
                        int pix = image.getMaskBitmap().getPixel(positionX, positionY);
                        // Black marks the area of the mask that can be filled.
                        if (pix == Color.BLACK) {
                            if (shouldClick) {
                                ClickedViewId = view.getId();
                                openImagePicker();
                            }
                        }else if(pix == Color.TRANSPARENT){
                            // Returning false leaves the event unconsumed, so the parent can offer
                            // it to views below.
                            return false;
                        }
                    }
                } else if (view.getParent() instanceof FrameLayout) {
                    // Outside a mask, a tap anywhere on the view opens the picker.
                    if (event.getAction() == MotionEvent.ACTION_UP && shouldClick) {
                        ClickedViewId = view.getId();

                        openImagePicker();
                    }
                }
            }
            // Cleared on each event so values from a previous gesture are not reused.
            vca = null;
            vcb = null;
            vpa = null;
            vpb = null;

            try {
                // Errors from gesture tracking are swallowed so a touch cannot crash the editor.
                touchManager.update(event);

                // One finger moves the image by the pointer's movement since the last event.
                if (touchManager.getPressCount() == 1) {

                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);

                    //create a vector from the amount of movement at the center point:
                    Vector2D vMove = touchManager.moveDelta(0);
                    // The drag moves the draw position; the image is redrawn through invalidate
                    // below.
                    position.add(vMove);

                } else if (touchManager.getPressCount() == 2) {

                    vca = touchManager.getPoint(0);
                    vpa = touchManager.getPreviousPoint(0);
                    vcb = touchManager.getPoint(1);
                    vpb = touchManager.getPreviousPoint(1);

                    //get the two touch vectors
                    Vector2D va = touchManager.getVector(0, 1);
                    // The vector between the two fingers now and at the previous event.
                    Vector2D vp = touchManager.getPreviousVector(0, 1);


                    //scale - As fingers move towards or away from each other, va.getLength()
                    //changes - affecting the scale value
                    float length = va.getLength();
                    // Example: fingers 200 px apart and then 250 px apart multiply the scale by
                    // 1.25.
                    float previousLength = vp.getLength();
                    // Two pointers at the same spot would divide by zero, so the scale is left
                    // alone.
                    if (previousLength != 0) {
                        scale *= length / previousLength;
                    }
                    //angle
                    angle -= Vector2D.getSignedAngleBetween(va, vp);
                }

                // Redraws with the updated position, scale and angle.
                invalidate();
            } catch (Throwable t) {
            }
            // Every event not passed on above is consumed so the gesture keeps coming here.
            return true;
        }

        /**
         * Radians to degrees: pi / 2 gives 90.
         */
        private float getDegreesFromRadians(float angle) {
            return (float) (angle * 180.0 / Math.PI);
        }

        @Override
        public void onClick(View view) {

        }

        /**
         * Makes the gesture detector report a single tap on the up event.
         */
        public class SingleTapConfirm extends GestureDetector.SimpleOnGestureListener {

            private SingleTapConfirm() {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent event) {
                // Returning true makes GestureDetector.onTouchEvent return true for the tap's up
                // event.
                return true;
            }
        }
    }
}
