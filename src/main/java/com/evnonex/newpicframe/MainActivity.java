/*
 * Shows two swipeable grids, one of frame pages and one of shape pages, each a ViewFlipper sized
 * to half the screen height left below the title. Tapping a page reads its tag as a frame number,
 * runs a storage or photo permission check chosen by API level, and then opens FramesActivity with
 * that number. A gesture detector fed from the touch handlers picks the grid where a fling started
 * and pages it, and pageLeft/pageRight move the active background across that grid's six indicator
 * views. Preference flags read in onCreate decide whether a banner and two interstitials load: one
 * interstitial is shown when a frame opens, the other on back press, which also deletes temporary
 * images. mInterstitial, mInterstitial1 and loadingDialog are shared between the ad load
 * callbacks, the launch path and the back path.
 */
package com.evnonex.newpicframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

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
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.ixvatro.AppOpenAdImp;
import com.belrolor.beautymakeupcamera.utils.ScanFile;
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;

import java.io.File;
import java.util.ArrayList;

public class MainActivity extends Activity {

    /**
     * Request code for the combined write and read storage request made below Android 10;
     * onRequestPermissionsResult routes on it.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the single READ_MEDIA_IMAGES request made on Android 13 and up.
     */
    private static final int REQUEST_EXTERNAL_STORAGE_13 = 2;
    /**
     * Read is index 0 and write is index 1; clickFrame checks both by index before it asks.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Photo permission checked and requested on Android 13 and up in place of the storage pair.
     */
    private static String READ_MEDIA_IMAGES = Manifest.permission.READ_MEDIA_IMAGES;
    public CommonMethods commonMethods;
    private AdRequest adRequest;
    private Context context;
    public Dialog loadingDialog;
    /**
     * Content URIs deleted on back press on Android 10 and up; onCreate resets it to an empty list
     * each time the activity is created.
     */
    public static ArrayList<Uri> alluripaths;
    /**
     * Temp folder under the external storage root; below Android 10 the back press deletes it
     * recursively if it exists.
     */
    public static String TEMP_FOLDER_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()+ File.separator + "Selfie Beauty Camera" + File.separator+"temp";

    /**
     * Ad switches read from preferences in onCreate; the string "1" means on.
     */
    public String interGridBackPressFlag, bannerAdGridFlag, interGridFlag;
    public ShimmerFrameLayout bannerShimmer;
    public SharedPreferences preferences;
    private AdRequest mAdRequest;

    /**
     * A fling pages only if it moves more than 80 px horizontally at a horizontal speed above 200
     * px/s, and it is ignored if it drifts more than 250 px vertically.
     */
    private final int SWIPE_MIN_DISTANCE = 80;
    private final int SWIPE_MAX_OFF_PATH = 250;
    private final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Length in milliseconds of each slide-in and slide-out animation.
     */
    private final int DURATION = 500;
    /**
     * Intent extra key under which the tapped frame number is passed to FramesActivity.
     */
    private final String EXTRA_FRAME_NO = "frame_number";
    private GestureDetector mGestureDetector = null;
    /**
     * Stays -1 until a page is tapped; clickFrame sets it from the view's tag.
     */
    private int mFrameNo = -1;
    /**
     * Screen size in pixels; onCreate reduces mHeight by the title height before it sizes the
     * grids.
     */
    private int mWidth, mHeight;
    /**
     * Cached screen positions of the two flippers, where index 1 is the top edge; onFling fills
     * them on the first fling and reuses them afterwards.
     */
    private int[] frameLocations = new int[2];
    private int[] shapeLocations = new int[2];
    private LinearLayout mInflateLayout, mInflateLayout2;
    private ViewFlipper mFlipper = null;
    private ViewFlipper mFlipper2 = null;
    /**
     * Index of the child that was displayed before paging, passed to pageLeft or pageRight.
     */
    private int mLeftPage, mRightPage;
    private View mView1, mView2, mView3, mView4, mView5, mView6, mShapeView1, mShapeView2, mShapeView3, mShapeView4, mShapeView5, mShapeView6;
    /**
     * 1 means the frame grid and 2 means the shape grid; onFling sets it from where the fling
     * started.
     */
    private int mSelectionFrame = 1;
    public AdView oneFrameBannerAd;
    private InterstitialAd mInterstitial, mInterstitial1;
    private ScanFile scanFile;

    /**
     * Asks the package manager about this package by name, not the activity. Returns true only for
     * PERMISSION_GRANTED.
     */
    private boolean hasPermission(String permission) {
        int result = this.getApplicationContext().getPackageManager().checkPermission(permission, this.getApplicationContext().getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Slides a view in from one parent width to the left to its own place over DURATION, speeding
     * up; paired with outToRightAnimation when paging back.
     */
    private Animation inFromLeftAnimation() {
        Animation inFromLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inFromLeft.setDuration(DURATION);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    /**
     * Mirror of inFromLeftAnimation, starting one parent width to the right; paired with
     * outToLeftAnimation when paging forward.
     */
    private Animation inFromRightAnimation() {
        Animation inFromRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        inFromRight.setDuration(DURATION);
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    /**
     * Inflates the frame grid and the shape grid into their host layouts and keeps each grid's
     * flipper and six indicator views. Existing children are removed first, so a repeated call
     * does not stack copies. It must run after onCreate finds the host layouts and before any
     * fling, because onFling and pageLeft/pageRight use these fields.
     */
    private void loadFrameShapeLayout() {

        mInflateLayout.removeAllViews();
        View child = getLayoutInflater().inflate(R.layout.gridview1, null);
        mInflateLayout.addView(child);
        mFlipper = (ViewFlipper) child.findViewById(R.id.flipper);

        mView1 = child.findViewById(R.id.framepage_1);
        mView2 = child.findViewById(R.id.framepage_2);
        mView3 = child.findViewById(R.id.framepage_3);
        mView4 = child.findViewById(R.id.framepage_4);
        mView5 = child.findViewById(R.id.framepage_5);
        mView6 = child.findViewById(R.id.framepage_6);

        mInflateLayout2.removeAllViews();
        View child2 = getLayoutInflater().inflate(R.layout.gridview2, null);
        mInflateLayout2.addView(child2);
        mFlipper2 = (ViewFlipper) child2.findViewById(R.id.flipper2);


        mShapeView1 = child2.findViewById(R.id.shapepage_1);
        mShapeView2 = child2.findViewById(R.id.shapepage_2);
        mShapeView3 = child2.findViewById(R.id.shapepage_3);
        mShapeView4 = child2.findViewById(R.id.shapepage_4);
        mShapeView5 = child2.findViewById(R.id.shapepage_5);
        mShapeView6 = child2.findViewById(R.id.shapepage_6);

    }

    /**
     * Click handler for a grid page. If the view's tag does not parse as an integer, the exception
     * is caught and printed and nothing opens. On Android 13 and up it goes through
     * requestRuntimePermission, and on 10 to 12 through the Dexter check for read storage. Below
     * 10 it asks for both storage permissions unless both are already held, in which case it opens
     * the frame directly.
     */
    public void clickFrame(final View v) {
        // Debounce: any tap is ignored until the runnable below clears the flag 1000 ms later, so
        // a double tap opens a single frame.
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


        try {
            // Kept in a field because the frame may open later from a permission callback, which
            // reads mFrameNo at that time.
            mFrameNo = Integer.parseInt(v.getTag().toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestRuntimePermission();
                Log.d("permflow", "onRequestPermissionsResult:6 ");

            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissionGranted(this, Manifest.permission.READ_EXTERNAL_STORAGE);

                } else {
                    if (!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1])) {
                        // Write is listed first, so grantResults[0] in onRequestPermissionsResult
                        // is the write result.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                    } else {
                        moveTosecondAct();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When the preference dialog_flag is false, a loading dialog stays up for 1 s before
     * FramesActivity starts with the tapped frame number. The grid interstitial is shown at that
     * point if it has loaded. Its dismiss and failure callbacks only dismiss the loading dialog,
     * so this screen stays for the return from the frame.
     */
    private void moveTosecondAct() {
        // dialog_flag defaults to false, so the delayed ad path runs unless the preference has
        // been set to true.
        if (!preferences.getBoolean("dialog_flag", false)) {
            showLoadingAdDialog();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Whether an ad shows depends only on mInterstitial being loaded when the 1 s
                    // delay ends, not when the tap happened.
                    if (mInterstitial != null) {
                        Intent grid = new Intent(MainActivity.this, FramesActivity.class);
                        grid.putExtra(EXTRA_FRAME_NO, mFrameNo);
                        startActivity(grid);
                        mInterstitial.show(MainActivity.this);
                    } else {
                        Intent grid = new Intent(MainActivity.this, FramesActivity.class);
                        grid.putExtra(EXTRA_FRAME_NO, mFrameNo);
                        startActivity(grid);

                        // With no ad there is no ad callback to close the dialog, so it is closed
                        // here.
                        dismissLoadingDialog();

                    }

                }
            }, 1000);

        } else {
            // Opens the frame at once, with no dialog and no ad.
            Intent grid = new Intent(this, FramesActivity.class);
            grid.putExtra(EXTRA_FRAME_NO, mFrameNo);
            startActivity(grid);
        }
    }

    // Dismisses the loading dialog if it is showing.
    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();

            }
        }
    }

    /**
     * Each touch goes to the normal view tree first, so page clicks still work, and is then fed to
     * the gesture detector, whose result is returned. Flings that start over child views are seen
     * here even when a child consumes the touch.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        super.dispatchTouchEvent(ev);
        return mGestureDetector.onTouchEvent(ev);
    }

    /**
     * Returns true if any network reported by getAllNetworkInfo is CONNECTED. Returns false when
     * the service or the list is null, or when any exception is thrown. Uses the context field, so
     * it must be called after onCreate sets it.
     */
    public boolean isConnectedToInternet() {

        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo[] info = cm.getAllNetworkInfo();
                if (info != null) {
                    for (NetworkInfo ni : info) {
                        if (ni.getState() == NetworkInfo.State.CONNECTED) {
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
     * Deletes temporary images first, then either leaves at once or, when inter_grid_backpress is
     * "1", waits 1 s and shows the back-press interstitial.
     */
    @Override
    public void onBackPressed() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Each delete goes through the content resolver; a thrown exception ends the
                    // loop at the catch, so the remaining URIs are not deleted.
                    if (alluripaths != null) {
                        for (Uri uri : alluripaths) {
                            this.getApplicationContext().getContentResolver().delete(uri, null, null);

                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        } else {
            // Below Android 10 temporary files are removed by path through ScanFile.
            File dir = new File(TEMP_FOLDER_NAME);
            if (dir.exists()) {
                scanFile.deleteRecursiveFile(dir);
            }
        }
        // The flag is read once in onCreate, so a later preference change takes effect only when
        // the activity is created again.
        if (interGridBackPressFlag.equals("1")) {
            // The dialog shows only when an ad is ready, covering the 1 s before the ad appears.
            if (mInterstitial1 != null) {
                showLoadingAdDialog();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mInterstitial1 != null) {
                        mInterstitial1.show(MainActivity.this);
                    } else {
                        // If no ad is ready after the delay, the activity finishes directly, and
                        // super.onBackPressed is not called on this branch.
                        finish();
                    }

                }
            }, 1000);


        } else {
            // With the flag off, the back press gets the default handling with no delay.
            super.onBackPressed();
        }
    }

    /**
     * Receives touches that no view consumed and passes them to the gesture detector.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * Sets up preferences, helpers and screen metrics, sizes the two grid hosts, and decides from
     * preference flags whether the banner and the interstitials load. It then creates the gesture
     * detector and inflates the grids. Both touch handlers call the detector without a null check,
     * so it has to exist before any touch can arrive.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        bannerShimmer = findViewById(R.id.adplaceforbanner);
        context = MainActivity.this;
        commonMethods = new CommonMethods(this);
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        scanFile = new ScanFile(context);
        // Screen size in pixels from the default display; mHeight is reduced by the title height
        // further down.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        mHeight = displayMetrics.heightPixels;
        mWidth = displayMetrics.widthPixels;

        TextView title = ((TextView) findViewById(R.id.txt_tapGrid));
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        title.setTypeface(typeface);
        // Before the first layout pass the title has no height yet, so it is measured here.
        title.measure(0, 0);
        mHeight = mHeight - title.getMeasuredHeight();
        mInflateLayout = (LinearLayout) findViewById(R.id.inflate_layout);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mInflateLayout.getLayoutParams();
        // Each grid gets half the height minus 15 px, using integer division. For example, 1920 px
        // below the title gives 945 px per grid.
        layoutParams.height = mHeight / 2 - 15;
        layoutParams.width = mWidth;


        mInflateLayout2 = (LinearLayout) findViewById(R.id.inflate_layoutShape);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) mInflateLayout2.getLayoutParams();
        layoutParams2.height = mHeight / 2 - 15;
        layoutParams2.width = mWidth;

        // Each flag defaults to "1" when the preference is absent, so ads are on by default.
        interGridBackPressFlag = preferences.getString("inter_grid_backpress", "1");
        interGridFlag = preferences.getString("inter_grid", "1");
        bannerAdGridFlag = preferences.getString("banner_ad_grid", "1");
        // A fresh empty list on each creation, so URIs from an earlier instance are not deleted by
        // this one's back press.
        alluripaths = new ArrayList<>();

        // The shimmer placeholder shows only while online. It is hidden when offline or when the
        // banner flag is off. On the banner path, only onAdLoaded hides it.
        if (isConnectedToInternet()) {
            bannerShimmer.setVisibility(View.VISIBLE);
            bannerShimmer.startShimmer();
            if (bannerAdGridFlag.equals("1")) {
                oneFrameBannerAd = (AdView) findViewById(R.id.ad_oneframe);
                oneFrameBannerAd.setVisibility(View.VISIBLE);
                AdRequest adRequest = new AdRequest.Builder().build();
                oneFrameBannerAd.loadAd(adRequest);
                oneFrameBannerAd.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        // Passes each paid banner event, with the banner's unit id, to the two
                        // CommonMethods reporting calls.
                        commonMethods.Paid_Ad_Impression(adValue, "ca-app-pub-0000000000000000/0000000000");
                        commonMethods.Daily_Ads_Revenue(adValue);

                    }
                });
                oneFrameBannerAd.setAdListener(new AdListener() {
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
        } else {
            bannerShimmer.setVisibility(View.GONE);
            bannerShimmer.stopShimmer();
        }

        // Created before loadFrameShapeLayout; its listener reads the flippers, which exist once
        // that call returns.
        mGestureDetector = new GestureDetector(new MyGestureDetector());
        loadFrameShapeLayout();
        // Each interstitial loads only when its flag is "1". moveTosecondAct uses only
        // mInterstitial, so with inter_grid off, opening a frame shows no ad.
        if (interGridFlag.equals("1")) {

            setAdmodAds();
        }
        if (interGridBackPressFlag.equals("1")) {

            setAdmodAds2();
        }


    }


    /**
     * Slides the current view out one parent width to the left; used with inFromRightAnimation for
     * showNext.
     */
    private Animation outToLeftAnimation() {
        Animation outtoLeft = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        outtoLeft.setDuration(DURATION);
        outtoLeft.setInterpolator(new AccelerateInterpolator());
        return outtoLeft;
    }

    /**
     * Slides the current view out one parent width to the right; used with inFromLeftAnimation for
     * showPrevious.
     */
    private Animation outToRightAnimation() {
        Animation outtoRight = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT,
                0.0f);
        outtoRight.setDuration(DURATION);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    /**
     * Closes a loading dialog that is still showing, so its window does not outlive the activity.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
    /**
     * Request code used when opening the app details settings screen.
     */
    private static final int REQUEST_CODE = 101;

    /**
     * Routes the results of the two direct requests, checking only the first grant result: write
     * storage for code 1 and photos for code 2. On refusal it falls back to a Dexter check of the
     * same permission. That check can show the rationale or settings dialog, or open the frame if
     * the permission turns out to be granted.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    moveTosecondAct();
                } else {
                    permissionGranted(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                return;
            }
            case REQUEST_EXTERNAL_STORAGE_13: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.e("permission", "granted");
                    moveTosecondAct();

                } else {
                    permissionGranted(this, Manifest.permission.READ_MEDIA_IMAGES);
                }

                return;
            }
        }
    }

    /**
     * Called after showNext with the index that was shown before the swipe. It moves the active
     * background from that indicator to the next one, wrapping from the sixth back to the first.
     * For example, leaving page 5 of the frame grid marks mView6 inactive and mView1 active.
     * selectionFrame 1 selects the frame indicators and 2 the shape indicators; any other value,
     * or a page outside 0 to 5, changes nothing.
     */
    public void pageLeft(int fromPageMain, int selectionFrame) {
        if (fromPageMain == 0 && selectionFrame == 1) {
            mView2.setBackgroundResource(R.drawable.active);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 1 && selectionFrame == 1) {
            mView3.setBackgroundResource(R.drawable.active);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 2 && selectionFrame == 1) {
            mView4.setBackgroundResource(R.drawable.active);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 3 && selectionFrame == 1) {
            mView4.setBackgroundResource(R.drawable.inactive);
            mView5.setBackgroundResource(R.drawable.active);
        } else if (fromPageMain == 4 && selectionFrame == 1) {
            mView5.setBackgroundResource(R.drawable.inactive);
            mView6.setBackgroundResource(R.drawable.active);
        } else if (fromPageMain == 5 && selectionFrame == 1) {
            mView6.setBackgroundResource(R.drawable.inactive);
            mView1.setBackgroundResource(R.drawable.active);
        }


        if (fromPageMain == 0 && selectionFrame == 2) {
            mShapeView2.setBackgroundResource(R.drawable.active);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 1 && selectionFrame == 2) {
            mShapeView3.setBackgroundResource(R.drawable.active);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 2 && selectionFrame == 2) {
            mShapeView4.setBackgroundResource(R.drawable.active);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 3 && selectionFrame == 2) {
            mShapeView5.setBackgroundResource(R.drawable.active);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 4 && selectionFrame == 2) {
            mShapeView6.setBackgroundResource(R.drawable.active);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 5 && selectionFrame == 2) {
            mShapeView1.setBackgroundResource(R.drawable.active);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }

    }

    /**
     * Counterpart of pageLeft for showPrevious: the indicator before the old page becomes active.
     * For example, leaving page 0 makes mView6 active and mView1 inactive, matching the flipper's
     * wrap to its last child.
     */
    public void pageRight(int fromPageMain, int selectionFrame) {
        if (fromPageMain == 0 && selectionFrame == 1) {
            mView6.setBackgroundResource(R.drawable.active);
            mView1.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 1 && selectionFrame == 1) {
            mView1.setBackgroundResource(R.drawable.active);
            mView2.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 2 && selectionFrame == 1) {
            mView2.setBackgroundResource(R.drawable.active);
            mView3.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 3 && selectionFrame == 1) {
            mView3.setBackgroundResource(R.drawable.active);
            mView4.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 4 && selectionFrame == 1) {
            mView4.setBackgroundResource(R.drawable.active);
            mView5.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 5 && selectionFrame == 1) {
            mView5.setBackgroundResource(R.drawable.active);
            mView6.setBackgroundResource(R.drawable.inactive);
        }


        if (fromPageMain == 0 && selectionFrame == 2) {
            mShapeView6.setBackgroundResource(R.drawable.active);
            mShapeView1.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 1 && selectionFrame == 2) {
            mShapeView1.setBackgroundResource(R.drawable.active);
            mShapeView2.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 2 && selectionFrame == 2) {
            mShapeView2.setBackgroundResource(R.drawable.active);
            mShapeView3.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 3 && selectionFrame == 2) {
            mShapeView3.setBackgroundResource(R.drawable.active);
            mShapeView4.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 4 && selectionFrame == 2) {
            mShapeView4.setBackgroundResource(R.drawable.active);
            mShapeView5.setBackgroundResource(R.drawable.inactive);
        } else if (fromPageMain == 5 && selectionFrame == 2) {
            mShapeView5.setBackgroundResource(R.drawable.active);
            mShapeView6.setBackgroundResource(R.drawable.inactive);
        }

    }

    /**
     * Debounce flag for clickFrame; it is set on a tap and cleared by a runnable posted to the
     * tapped view.
     */
    private Boolean isClicked = false;

    /**
     * Pages whichever grid the fling started in. It returns false on every path, so it never
     * reports a fling as consumed.
     */
    public class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // A fling that drifts more than 250 px vertically is treated as a vertical gesture
                // and ignored.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                ViewFlipper mainFlipper = null;
                int[] location = new int[2];
                // Positions are read on the first fling, after layout, because the views have no
                // screen position during onCreate. A zero top edge for the shape grid is taken to
                // mean the positions have not been read yet.
                if (shapeLocations[1] == 0) {
                    mFlipper.getLocationOnScreen(frameLocations);
                    mFlipper2.getLocationOnScreen(shapeLocations);
                }
                mFlipper2.getLocationOnScreen(location);
                // Compares the fling's raw screen Y with each flipper's top edge plus its host's
                // height; for example, a top of 200 and a height of 945 accept 200 to 1145. The
                // shape test runs second, so the shape grid wins if both ranges match.
                if (e1.getRawY() >= frameLocations[1] && e1.getRawY() <= frameLocations[1] + mInflateLayout.getHeight()) {
                    mainFlipper = mFlipper;
                    mSelectionFrame = 1;
                }
                if (e1.getRawY() >= shapeLocations[1] && e1.getRawY() <= shapeLocations[1] + mInflateLayout2.getHeight()) {
                    mainFlipper = mFlipper2;
                    mSelectionFrame = 2;
                }
                if (mainFlipper == null) {
                    return false;
                }
                // A leftward fling of more than 80 px above the speed threshold shows the next
                // page, sliding in from the right.
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    mLeftPage = mainFlipper.getDisplayedChild();
                    mainFlipper.setInAnimation(inFromRightAnimation());
                    mainFlipper.setOutAnimation(outToLeftAnimation());
                    mainFlipper.showNext();
                    pageLeft(mLeftPage, mSelectionFrame);
                } else {
                    // A rightward fling that meets the same thresholds shows the previous page,
                    // sliding in from the left.
                    if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                        mRightPage = mainFlipper.getDisplayedChild();
                        mainFlipper.setInAnimation(inFromLeftAnimation());
                        mainFlipper.setOutAnimation(outToRightAnimation());
                        mainFlipper.showPrevious();
                        pageRight(mRightPage, mSelectionFrame);
                    }
                }
            } catch (Exception e) {
            }
            return false;
        }

    }

    /**
     * Dexter rationale dialog: OK continues the pending request so the system prompt appears, and
     * Cancel cancels it. Both buttons dismiss the dialog, so the dismiss listener also runs after
     * either one.
     */
    @SuppressLint("ResourceType")
    private void showPermissionDialog(Activity activity, final PermissionToken token) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                token.cancelPermissionRequest();
                            }
                        })
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                                token.continuePermissionRequest();
                            }
                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        token.cancelPermissionRequest();
                    }
                }).show();
    }
    /**
     * Runs a Dexter check of one permission. A grant opens the frame through moveTosecondAct, a
     * permanent denial shows the settings dialog, and a denial that is not permanent does nothing
     * more. When a rationale is needed it shows showPermissionDialog. The callers in this class
     * ignore the returned value.
     */
    public boolean permissionGranted(Activity activity, String permission) {
        final boolean[] granted = {false};

        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        granted[0] = true;
                        moveTosecondAct();
                        Log.d("permflow", "onRequestPermissionsResult:4 ");
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            showSettingsDialog(activity);
                            Log.d("permflow", "onRequestPermissionsResult:3");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionDialog(activity, token);
                        Log.d("permflow", "onRequestPermissionsResult:2 ");
                    }
                }).check();
        return granted[0];
    }
    /**
     * Explains how to turn the permission on in system settings, with photo wording on Android 13
     * and up and storage wording below. Go To Settings opens the app details screen, and Cancel
     * only closes the dialog.
     */
    private void showSettingsDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View customTitle = inflater.inflate(R.layout.show_setting_dialog, null);
        TextView titleView = customTitle.findViewById(R.id.dialog_title);
        titleView.setText("Allow Selfie Beauty Camera to access photos  on your device.");
        builder.setCustomTitle(customTitle);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            builder.setMessage( "1. Open Settings\n2. Tap permissions\n3. Turn on Photos and Videos.");

        }else {
            builder.setMessage( "1. Open Settings\n2. Tap permissions\n3. Turn on Storage.");

        }

        builder.setPositiveButton("Go To Settings", (dialog, which) -> {
            dialog.cancel();
            openSettings(activity);

        });

        builder.setNegativeButton("Cancel", (dialog, which) -> {
            dialog.cancel();
        });

        builder.show();
    }

    /**
     * Opens this package's app details page through a package: URI built from the activity's
     * package name.
     */
    private void openSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
    /**
     * Creates a new full-screen, transparent dialog on each call and stores it in loadingDialog,
     * replacing any earlier reference. It is cancelable, so the user can close it with back.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingDialog = new Dialog(context, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadingDialog.setContentView(R.layout.loading_openad);
        TextView textView = (TextView) loadingDialog.findViewById(R.id.textloading);
        textView.setText("Loading ad");
        loadingDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadingDialog.setCancelable(true);

        loadingDialog.show();
    }

    /**
     * Path for Android 13 and up. If photo access is already held, the frame opens at once. If the
     * system says a rationale should be shown, a non-cancelable dialog asks first; its OK sends
     * the request and its Cancel stops there. Otherwise the request is made directly, and results
     * arrive in onRequestPermissionsResult under REQUEST_EXTERNAL_STORAGE_13.
     */
    private void requestRuntimePermission() {
        Log.e("TAG", "permission: " + ContextCompat.checkSelfPermission(MainActivity.this, READ_MEDIA_IMAGES));
        if (ContextCompat.checkSelfPermission(this, READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
            moveTosecondAct();
            Log.d("permflow", "onRequestPermissionsResult:5");

        } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, READ_MEDIA_IMAGES)) {
            Log.d("permflow", "onRequestPermissionsResult:8");

            new AlertDialog.Builder(this)
                    .setMessage("The App requires Photos and Videos " + " permission for particular features to work as expected.")
                    .setTitle("Permission Required")
                    .setCancelable(false)
                    .setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions(MainActivity.this, new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE_13);
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton("Cancel", (dialog, i) -> {
                        dialog.dismiss();
                    })
                    .show();

        } else {
            ActivityCompat.requestPermissions(this, new String[]{READ_MEDIA_IMAGES}, REQUEST_EXTERNAL_STORAGE_13);
        }
    }

    /**
     * Loads the frame-open interstitial into mInterstitial. After dismissal or a show failure the
     * field is cleared, and this method runs only from onCreate, so later frame opens in the same
     * activity instance show no ad.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID4, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                // A load failure also closes any open loading dialog, in case moveTosecondAct is
                // waiting with one.
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                mInterstitial = null;
                AppOpenAdImp.INTER_SHOWN = false;
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitial = interstitialAd;
                // Passes each paid interstitial event, with this ad's unit id, to the
                // CommonMethods reporting calls.
                mInterstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID4);
                    }
                });
                mInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitial = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitial = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // The shared flag stays true while this interstitial is on screen; the
                        // dismiss and failure callbacks reset it to false.
                        AppOpenAdImp.INTER_SHOWN = true;

                    }
                });

            }
        });
    }

    /**
     * Loads the ID5 interstitial into mInterstitial1. Closing the ad or failing to show it clears
     * the field and finishes this activity, which ends the back-press path.
     */
    private void setAdmodAds2() {

        // Runs only when inter_grid_backpress is "1". A load failure leaves mInterstitial1 null,
        // so onBackPressed finishes after its delay without an ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID5, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());
                mInterstitial1 = null;
                AppOpenAdImp.INTER_SHOWN = false;
                if (loadingDialog != null) {
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                }
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);
                mInterstitial1 = interstitialAd;
                mInterstitial1.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID5);
                    }
                });
                mInterstitial1.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Called when fullscreen content is dismissed.
                        mInterstitial1 = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        // Finishing here completes the back press that showed the ad.
                        finish();


                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        // Called when fullscreen content failed to show.
                        mInterstitial1 = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        finish();


                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Set while the back-press ad is on screen; it is reset to false when the
                        // ad closes or fails to show.
                        AppOpenAdImp.INTER_SHOWN = true;

                    }
                });
            }
        });
    }
}
