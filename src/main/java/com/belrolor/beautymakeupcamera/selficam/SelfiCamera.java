/*
 * Runs a selfie camera screen that shows the live camera feed through a GPUImage filter on a
 * GLSurfaceView, with controls for a countdown timer, filter choice, framing strips, camera
 * switching and the gallery. A shutter press runs startCaptureImage, which starts a visible
 * countdown and posts mMyRunnable; that runnable focuses if needed and calls takePicture, whose
 * callback decodes the JPEG, saves it through ScanFile and hands the saved location to ShowAd,
 * which opens Preview with the capture settings as extras. The inner CameraLoader owns the Camera:
 * onStart opens it once the camera permission is held, onStop releases it, and the static count
 * decides which side reopens. The static rotation is kept current by an orientation listener, and
 * on Android 10 and later every saved URI is collected in AppUtils.alluripaths2. Two interstitials
 * are loaded in onCreate when their preference flags are "1": one is shown after a capture and one
 * on back press.
 */
package com.belrolor.beautymakeupcamera.selficam;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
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
import com.evnonex.nativead.AdUtils;
import com.bramerel.sharekit.CommonMethods;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.utils.ScanFile;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class SelfiCamera extends Activity implements View.OnClickListener {
    /**
     * Cap on the captured picture width: pickPictureSize rejects every supported size wider than
     * this constant.
     */
    private static final int PICTURE_SIZE_MAX_WIDTH = 1280;

    /**
     * Request codes matched in onRequestPermissionsResult: 110 saves the pending bitmap and opens
     * Preview, 100 opens Preview with no capture, and 111 opens the camera.
     */
    private static final int REQUEST_PERMISSION_STORAGE1 = 100;
    private static final int REQUEST_PERMISSION_STORAGE = 110;
    private static final int REQUEST_PERMISSION_CAMERA = 111;

    /**
     * Last device orientation in degrees from the OrientationEventListener, sent to Preview as the
     * "rotation" extra. Being static, it is shared by every instance of this activity.
     */
    private static int rotation;

    public GLSurfaceView glSurfaceView;
    /**
     * Preference strings read in onCreate with a default of "1"; "1" in frontFlag loads and shows
     * the capture interstitial, and "1" in backFlag loads and shows the back-press interstitial.
     */
    public String frontFlag, backFlag;
    public SharedPreferences prefs;
    public CommonMethods commonMethods;
    public Dialog loadingDialog;
    /**
     * Location string ScanFile returned for the last saved photo; on Android 10 and later it is
     * also parsed as a Uri and added to AppUtils.alluripaths2.
     */
    public String path;
    public int sdk;
    public ImageView overlay_img;
    /**
     * Index of the last random filter; it is 0 when onCreate calls setIcon_Overlay3 with it, so
     * the first thumbnail is marked at start.
     */
    public int overlay_flag;
    private int height;
    /**
     * Only index 0, the camera permission, is read, by onStart below Android 10.
     */
    public String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Parallel to image_effects by index, 17 entries each; loops run to image_effects.length and
     * index this array, so both must keep the same length.
     */
    public String[] filterNames = {"CAMERA", "EARLYBIRD", "BRANNAN", "AMARO", "HEFE", "HUDSON", "INKWELL", "LOMO", "LORD KELVIN",
            "NASHVILLE", "RISE", "SIERRA", "SUTRO", "TOASTER", "VALENCIAL", "XPROLL", "1977"};
            /**
             * Colour ints loaded in onCreate and applied as tints with setColorFilter by the
             * active* methods.
             */
            public int active_drawable, deactive_drawable;
    public ImageView img_switch_camera;
    /**
     * Static camera side choice: 0 makes CameraLoader.onResume open the front camera on a
     * two-camera device, any other value the back. switchCamera updates it, so the choice survives
     * an onStop and onStart.
     */
    private static int count;
    public ImageView btn_capture, overlay, gallery, filter;
    private LinearLayout timer_layout, bar3, bar2;
    public ImageView bt_line;
    private LinearLayout effectsGallery;
    private Animation animation;
    private Context mContext;
    /**
     * flag is 0 for square and 1 for rectangle. timerSeconds holds the timer seconds. shownSeconds is the last
     * countdown value shown, and pausedSeconds is that value saved in onPause. fil_position is the
     * index of the last applied filter.
     */
    public int flag = 0, timerSeconds = 0, pausedSeconds = 0, shownSeconds = 0, fil_position = 0;
    private SeekBar time_bar;
    private TextView seekBarValue;
    private LinearLayout fil_layout;
    private TextView fil_name;
    private InterstitialAd interstitial;
    private InterstitialAd interstitialBack2;
    private CameraHelper mCameraHelper;
    private GPUImage mGPUImage;
    private GPUImageFilter mFilter;
    private OrientationEventListener orientationEventListener;
    private RelativeLayout camera_layout;
    private View strip1, strip2, background;
    /**
     * Thumbnail drawables for the filter strip; the position of each is the view id given to its
     * thumbnail and the index passed to applyEffect.
     */
    private Integer[] image_effects = {R.drawable.hudson, R.drawable.earlybird, R.drawable.brannan, R.drawable.amaro, R.drawable.hefe,
            R.drawable.hudson, R.drawable.inkwell, R.drawable.lomo, R.drawable.lordkelvin, R.drawable.nashville, R.drawable.rise,
            R.drawable.sierra, R.drawable.sutro, R.drawable.toaster, R.drawable.valencial, R.drawable.xproll, R.drawable.first};
    private TextView text_animation = null;
    private View overlay_view;
    /**
     * Debounce for openGallery: set on a tap and cleared 2000 ms later, so taps inside that window
     * do nothing past the tinting and disabling.
     */
    private boolean isClicked = false;
    private Dialog picmaker_dialog = null;
    /**
     * While true, onClick ignores every control tap.
     */
    private boolean IsNativeAdVisible = false;
    private ImageButton hide;
    private boolean activityFinished = false;
    /**
     * Created anew on each shutter press in startCaptureImage; onPause and onResume only touch it
     * while capture is true, which is always after that creation.
     */
    public Handler handler;
    /**
     * Fires when the countdown ends. If the open camera is in continuous-picture focus mode it
     * shoots at once; otherwise it runs one autofocus pass and shoots in the callback whether
     * focus succeeded or not. A RuntimeException from the shot shows a toast, releases the camera
     * and restarts this activity with its own intent.
     */
    private Runnable mMyRunnable = new Runnable() {
        @Override
        public void run() {
            // With no open camera, nothing is shot.
            if (CameraLoader.getCameraObject(mCamera) != null) {
                // setUpCamera sets this mode whenever the camera supports it, so on such cameras
                // the autofocus branch is skipped.
                if (CameraLoader.getCameraObject(mCamera).getParameters().getFocusMode().equals("continuous-picture")) {
                    try {
                        triggerTakePicture(SelfiCamera.this);
                    } catch (RuntimeException e) {
                        Toast.makeText(getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
                        resetCapture(SelfiCamera.this);
                        // finish followed by startActivity with the same intent rebuilds the
                        // screen from onCreate, reopening the camera and resetting the controls.
                        finish();
                        startActivity(getIntent());
                    }
                } else {
                    CameraLoader.getCameraObject(mCamera).autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            try {
                                triggerTakePicture(SelfiCamera.this);
                            } catch (RuntimeException e) {
                                Toast.makeText(getApplicationContext(), "There is some problem in capturing the image, try again", Toast.LENGTH_SHORT).show();
                                resetCapture(SelfiCamera.this);
                                finish();
                                startActivity(getIntent());
                            }

                        }
                    });

                }
            }
        }
    };
    private LinearLayout layoutContainer;
    /**
     * The single CameraLoader made in onCreate; every camera open, switch and release goes through
     * it.
     */
    private CameraLoader mCamera;
    /**
     * Writes bitmaps to storage: saveImagetoGallery2 is used on Android 10 and later, saveImage
     * below that.
     */
    private ScanFile scanFile;
    /**
     * Time of the last accepted camera switch, in elapsedRealtime milliseconds; it starts at 0, so
     * the first switch always passes the 2500 ms check.
     */
    private long mLastClickTime=0;
    /**
     * True from a shutter press until ShowAd has started Preview; onPause and onResume use it to
     * pause and resume a running countdown.
     */
    public boolean capture = false;
    /**
     * Full-size decoded photo from the last capture; clearBitmap recycles it but the field keeps
     * pointing at the recycled object.
     */
    public Bitmap bitmap = null;

    /**
     * Opens the URL only when some network reports CONNECTED; any exception from starting the
     * activity is swallowed, and offline a toast is shown instead.
     */
    private void actionView(String url) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {

            }
        } else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each active* method tints one group of toolbar icons with the active colour and the rest
     * with the inactive one; this one and activeFilters tint all five inactive.
     */
    private void activeCapture() {
        random.setColorFilter(deactive_drawable);
        gallery.setColorFilter(deactive_drawable);
        bt_rectangle.setColorFilter(deactive_drawable);
        bt_square.setColorFilter(deactive_drawable);
        timer.setColorFilter(deactive_drawable);
    }

    private void activeFilters() {
        random.setColorFilter(deactive_drawable);
        gallery.setColorFilter(deactive_drawable);
        bt_rectangle.setColorFilter(deactive_drawable);
        bt_square.setColorFilter(deactive_drawable);
        timer.setColorFilter(deactive_drawable);
    }

    private void activeGallery() {
        random.setColorFilter(deactive_drawable);
        gallery.setColorFilter(active_drawable);
        bt_rectangle.setColorFilter(deactive_drawable);
        bt_square.setColorFilter(deactive_drawable);
        timer.setColorFilter(deactive_drawable);
    }

    private void activeRandomFilter() {
        random.setColorFilter(active_drawable);
        gallery.setColorFilter(deactive_drawable);
        bt_rectangle.setColorFilter(deactive_drawable);
        bt_square.setColorFilter(deactive_drawable);
        timer.setColorFilter(deactive_drawable);
    }

    /**
     * Tints both aspect buttons active; only one of them is visible at a time, since
     * setPreviewRectangle and setPreviewSquare swap their visibility.
     */
    private void activeRectangle() {
        random.setColorFilter(deactive_drawable);
        gallery.setColorFilter(deactive_drawable);
        bt_rectangle.setColorFilter(active_drawable);
        bt_square.setColorFilter(active_drawable);
        timer.setColorFilter(deactive_drawable);
    }

    private void activeSquare() {
        random.setColorFilter(deactive_drawable);
        gallery.setColorFilter(deactive_drawable);
        bt_rectangle.setColorFilter(active_drawable);
        bt_square.setColorFilter(active_drawable);
        timer.setColorFilter(deactive_drawable);
    }

    private void activeTimer() {
        random.setColorFilter(deactive_drawable);
        gallery.setColorFilter(deactive_drawable);
        bt_rectangle.setColorFilter(deactive_drawable);
        bt_square.setColorFilter(deactive_drawable);
        timer.setColorFilter(active_drawable);
    }

    /**
     * Recycles only a live bitmap, so calling it with null or an already recycled bitmap is a
     * no-op.
     */
    private void clearBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Returns the timer to zero so the next shutter press shoots with no delay, and hides the
     * slider.
     */
    private void clearTimer() {
        timerSeconds = 0;
        time_bar.setProgress(0);
        seekBarValue.setText("");
        timer_layout.setVisibility(View.GONE);
    }

    /**
     * Recursive countdown. Each step fades the number out over 1000 ms and then calls itself with
     * seconds - 1. At 0 it clears the text. For example, 3 shows 3, 2, 1 over about 3 s, which
     * matches the timerSeconds * 1000 delay posted in startCaptureImage.
     */
    private void countDown(final TextView text_anim, final int seconds) {
        // Kept in a field so onPause can clear the running animation and resetchanges can blank
        // the text.
        text_animation = text_anim;
        if (seconds == 0) {
            // At zero the slider goes back to 0; once setTimer has attached its listener this also
            // sets timerSeconds to 0, so after a 5 s countdown the next shot has no delay unless
            // the slider is moved again. The text is blanked right after the listener writes "0".
            time_bar.setProgress(seconds);
            text_animation.setText("");
        } else {
            text_animation.setText(String.valueOf(seconds));
            Animation a = new AlphaAnimation(1f, 0.0f);
            a.setDuration(1000);
            // Remembered so onPause can save how many seconds were still showing.
            shownSeconds = seconds;
            a.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The chain continues from each animation's end, so the number of steps equals
                    // the starting seconds.
                    countDown(text_animation, seconds - 1);
                }
            });
            text_animation.startAnimation(a);
        }
    }

    /**
     * Chooses from every picture size the camera supports, using pickPictureSize's rules.
     */
    private Camera.Size determineBestPictureSize(Camera.Parameters parameters) {
        return pickPictureSize(parameters.getSupportedPictureSizes(),
                PICTURE_SIZE_MAX_WIDTH);
    }

    // Closest height among sizes matching the requested aspect ratio, else closest height overall
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {
        Camera.Size optimalSize = null;
        // Example: 640 by 480 gives a target ratio of about 1.333.
        double targetRatio = (double) width / height;
        if (sizes == null)
            return null;
        double minDiff = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratio = (double) size.width / size.height;
            // Sizes within 0.1 of the target ratio compete on height: with a 640x480 target,
            // 1280x720 (1.778) is skipped, 800x600 differs by 120 in height and 640x480 by 0, so
            // 640x480 wins.
            if (Math.abs(ratio - targetRatio) <= 0.1D) {
                double diff = Math.abs(size.height - height);
                if (diff < minDiff) {
                    minDiff = diff;
                    optimalSize = size;
                }

            }
        }

        // If no size is close enough in ratio, the nearest height wins regardless of shape; an
        // empty list leaves the result null.
        if (optimalSize == null) {
            double minHeightDiff = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                double heightDiff = Math.abs(size.height - height);
                if (heightDiff < minHeightDiff) {
                    minHeightDiff = heightDiff;
                    optimalSize = size;
                }
            }


        }
        return optimalSize;
    }

    /**
     * Uniform index from 0 to length - 1, made with a new Random each call; it may repeat the
     * filter already applied.
     */
    public static int getRandom(Integer[] items) {
        return new Random().nextInt(items.length);
    }

    /**
     * Runtime permissions exist only from API 23, so below that the permission counts as held from
     * install.
     */
    private boolean hasPermission(String permission) {
        if (isAboveLollipop())
            return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;

        return true;
    }

    /**
     * Reverses setFilters' layout changes and re-enables the shutter; the other controls' enabled
     * state is left as it is.
     */
    private void hideFilters() {
        fil_layout.setVisibility(View.INVISIBLE);
        bar2.setVisibility(View.VISIBLE);
        bar3.setVisibility(View.VISIBLE);
        bt_line.setVisibility(View.VISIBLE);
        btn_capture.setEnabled(true);
    }

    /**
     * Returns true if any network reports CONNECTED; a missing service, a null list or any
     * exception gives false.
     */
    private boolean isConnectedToInternet() {
        try {
            ConnectivityManager connectionManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

            if (connectionManager != null) {
                final NetworkInfo[] netInfos = connectionManager.getAllNetworkInfo();

                if (netInfos != null) {
                    for (int i = 0; i < netInfos.length; i++) {
                        if (netInfos[i].getState() == NetworkInfo.State.CONNECTED) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception ex) {

        }
        return false;
    }

    private void dismissLoadingDialog() {
        if ((loadingDialog != null) && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Tinting and disabling run before the debounce check, so even an ignored tap leaves the
     * controls disabled until onResume re-enables them.
     */
    private void openGallery(View v) {
        activeGallery();
        disableall();

        if (isClicked)
            return;

        isClicked = true;

        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                isClicked = false;
            }
        }, 2000l);

        // Preview is started here without capture extras, so the pending bitmap and timer are
        // cleared first.
        clearBitmap(bitmap);

        clearTimer();

        Intent gallery = new Intent(this, Preview.class);
        startActivity(gallery);
    }

    /**
     * Opens this app's system details page, from which the user can grant permissions.
     */
    private static void openSettings(Activity act) {
        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", act.getPackageName(), null));
        act.startActivityForResult(i, 101);
    }

    /**
     * Cancels a pending shot and countdown, zeroes the timer and releases the camera. handler and
     * text_animation are null until the first shutter press, and any exception stops the remaining
     * steps silently.
     */
    private void resetchanges() {
        try {
            handler.removeCallbacks(mMyRunnable);
            handler.removeMessages(0);
            text_animation.setAnimation(null);
            text_animation.setText("");
            seekBarValue.setText("");
            time_bar.setProgress(0);
            // countDown with 0 then blanks this text and sets the slider back to 0.
            seekBarValue.setText(String.valueOf(0));
            countDown(seekBarValue, 0);
            CameraLoader.releaseLoaderCamera(mCamera);
        } catch (Exception e) {

        }
    }

    /**
     * Loads the capture interstitial once per onCreate into the interstitial field, which ShowAd
     * reads. Both the dismissal and the show failure null the field, so each loaded ad is shown at
     * most once.
     */
    private void setAdmodAds() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID1, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());

                interstitial = null;
                // Shared static flag: set true while an interstitial is on screen, false once it
                // is gone or could not load or show.
                AppOpenAdImp.INTER_SHOWN = false;
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                interstitial = interstitialAd;

                // Each paid event is passed to both CommonMethods reporting calls, the second
                // tagged with this ad unit's id.
                interstitial.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID1);
                    }
                });

                interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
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
        });
    }


    /**
     * Loads the back-press interstitial into interstitialBack2, which onBackPressed reads. After
     * the ad is dismissed the screen either closes the filter panel and stays, or finishes; if the
     * ad fails to show, the activity finishes even with the panel open.
     */
    private void setAdmodAds1() {
        AdRequest adRequest = new AdRequest.Builder().build();

        InterstitialAd.load(getApplicationContext(), AdUtils.INTERSTITIAL_AD_ID6, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                super.onAdFailedToLoad(loadAdError);
                Log.e("TAG", loadAdError.getMessage());

                interstitialBack2 = null;
                AppOpenAdImp.INTER_SHOWN = false;

                // Closes the loading dialog if one is showing; the dialog is only opened while an
                // ad is held.
                dismissLoadingDialog();
            }

            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                super.onAdLoaded(interstitialAd);

                interstitialBack2 = interstitialAd;

                interstitialBack2.setOnPaidEventListener(new OnPaidEventListener() {
                    @Override
                    public void onPaidEvent(@NonNull AdValue adValue) {
                        commonMethods.Daily_Ads_Revenue(adValue);
                        commonMethods.Paid_Ad_Impression(adValue, AdUtils.INTERSTITIAL_AD_ID6);
                    }
                });

                interstitialBack2.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialBack2 = null;
                        AppOpenAdImp.INTER_SHOWN = false;
                        dismissLoadingDialog();

                        if (fil_layout.getVisibility() == View.VISIBLE) {
                            bar2.setVisibility(View.VISIBLE);
                            bar3.setVisibility(View.VISIBLE);
                            bt_line.setVisibility(View.VISIBLE);
                            fil_layout.setVisibility(View.INVISIBLE);
                            btn_capture.setEnabled(true);
                        } else {
                            finish();
                        }
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        interstitialBack2 = null;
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
     * Every toolbar control reports to this activity's onClick, which dispatches by view id; the
     * filter thumbnails get their own listeners in setIcon_Overlay1.
     */
    private void setEventListeners() {
        timer.setOnClickListener(this);
        random.setOnClickListener(this);
        bt_square.setOnClickListener(this);
        bt_rectangle.setOnClickListener(this);
        img_switch_camera.setOnClickListener(this);
        btn_capture.setOnClickListener(this);
        hide.setOnClickListener(this);
        gallery.setOnClickListener(this);
        filter.setOnClickListener(this);
    }

    /**
     * Opens the filter panel and hides the bars, with the shutter disabled while it is open.
     * Thumbnail listeners are attached on every opening, each replacing the one before.
     */
    private void setFilters() {

        activeFilters();
        bar2.setVisibility(View.GONE);
        bar3.setVisibility(View.INVISIBLE);
        bt_line.setVisibility(View.GONE);
        timer_layout.setVisibility(View.GONE);
        fil_layout.setVisibility(View.VISIBLE);
        btn_capture.setEnabled(false);

        setIcon_Overlay1();

    }

    /**
     * Inflates one cell per effect into effectsGallery and gives each thumbnail the view id equal
     * to its index, 0 to 16. The findViewById(i) lookups in setIcon_Overlay1, 2 and 3 depend on
     * these ids, so this must run first, as onCreate does before setIcon_Overlay3.
     */
    private void setIcon_Overlay() {
        for (int i = 0; i < image_effects.length; i++) {
            overlay_view = getLayoutInflater().inflate(R.layout.overlay_layout, null);
            overlay_img = overlay_view.findViewById(R.id.overlay_img);
            // A local label under each thumbnail, drawn at size 8; it shadows the fil_name field,
            // which is the large name shown over the preview.
            final TextView fil_name = overlay_view.findViewById(R.id.fil_name);
            fil_name.setText(filterNames[i]);
            fil_name.setTextSize(8);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            fil_name.setLayoutParams(params);

            overlay_img.setId(i);
            overlay_img.setImageResource(image_effects[i]);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            overlay_img.setLayoutParams(params1);
            overlay_img.setPadding(5, 5, 5, 5);
            effectsGallery.addView(overlay_view);

        }
    }

    private void setIcon_Overlay1() {

        for (int i = 0; i < image_effects.length; i++) {
            // Found through the id given in setIcon_Overlay; a missing id would return null and
            // throw here.
            final ImageView effectView = (ImageView) this.findViewById(i);
            effectView.setOnClickListener(new View.OnClickListener() {
                public int effects;

                {
                    // The instance initializer copies the thumbnail's id when the listener is
                    // made, so effects is the filter index this thumbnail stands for.
                    this.effects = effectView.getId();
                }

                @Override
                public void onClick(View v) {
                    for (int id = 0; id < image_effects.length; id++) {
                        ImageView item = (ImageView) findViewById(id);
                        if (id == v.getId()) {
                            item.setBackgroundColor(Color.BLACK);
                        } else {
                            item.setBackgroundColor(Color.BLACK);
                        }
                    }
                    // Each tap posts its own hide after 5000 ms, so an earlier post can hide the
                    // name sooner: taps at 0 s and 3 s leave the second name up for only 2 s.
                    fil_name.setVisibility(View.VISIBLE);
                    fil_name.setText(filterNames[effects]);
                    fil_name.setTextSize(30);
                    fil_name.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fil_name.setVisibility(View.INVISIBLE);
                        }
                    }, 5000);
                    applyEffect(effects);
                    System.gc();
                }
            });
        }
    }

    /**
     * Repaints every thumbnail's background; all 17 thumbnails must already exist.
     */
    private void setIcon_Overlay2(int nb) {

        for (int i = 0; i < image_effects.length; i++) {
            overlay = (ImageView) this.findViewById(i);
            if (nb == i) {
                overlay.setBackgroundColor(Color.BLACK);
            } else {
                overlay.setBackgroundColor(Color.BLACK);
            }
        }
    }

    /**
     * Repaints the background of the one thumbnail whose id is nb.
     */
    private void setIcon_Overlay3(int nb) {
        overlay = (ImageView) this.findViewById(nb);
        overlay.setBackgroundColor(Color.BLACK);
    }

    /**
     * Sets flag to 1, which is sent to Preview, and sizes the two strips from the measured layout.
     * Each strip is (height - width) / 2 tall: a 1080 by 1920 layout gives two 420 px strips,
     * leaving 1080 px of height between them.
     */
    private void setPreviewRectangle() {
        activeRectangle();
        flag = 1;
        int r_width = camera_layout.getWidth();
        int r_height = camera_layout.getHeight();

        ViewGroup.LayoutParams p = strip1.getLayoutParams();
        p.height = (r_height - r_width) / 2;
        p.width = r_width;
        strip1.setLayoutParams(p);

        ViewGroup.LayoutParams q = strip2.getLayoutParams();
        q.height = (r_height - r_width) / 2;
        q.width = r_width;
        strip2.setLayoutParams(q);
        // The buttons swap, so the visible one always leads to the other mode.
        bt_square.setVisibility(View.VISIBLE);
        bt_rectangle.setVisibility(View.INVISIBLE);

        strip1.setVisibility(View.VISIBLE);
        strip2.setVisibility(View.VISIBLE);

    }

    /**
     * Sets flag to 0 for Preview and hides the strips; their sizes from the last rectangle switch
     * are kept.
     */
    private void setPreviewSquare() {
        activeSquare();
        flag = 0;
        bt_square.setVisibility(View.INVISIBLE);
        bt_rectangle.setVisibility(View.VISIBLE);
        strip1.setVisibility(View.INVISIBLE);
        strip2.setVisibility(View.INVISIBLE);

    }

    /**
     * Picks a random index from 0 to 16, applies that filter, shows its name for 5 s and repaints
     * the thumbnails.
     */
    private void setRandomFilter() {
        activeRandomFilter();
        overlay_flag = getRandom(image_effects);
        applyEffect(overlay_flag);
        fil_name.setVisibility(View.VISIBLE);
        fil_name.setText(filterNames[overlay_flag]);
        fil_name.setTextSize(30);
        fil_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                fil_name.setVisibility(View.INVISIBLE);
            }
        }, 5000);
        setIcon_Overlay2(overlay_flag);
    }

    /**
     * Shows the slider and attaches the listener that turns its position into timerSeconds; until
     * the slider moves, timerSeconds keeps its earlier value.
     */
    private void setTimer() {
        activeTimer();

        timer_layout.setVisibility(View.VISIBLE);
        time_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Equals progress. The seek bar position is taken as whole seconds: 5 gives timerSeconds
                // = 5, and the photo is taken 5000 ms after the shutter press.
                int min = (progress / 1) * 1;
                // timerSeconds is parsed back from this text, so it equals progress.
                seekBarValue.setText(String.valueOf(min));
                timerSeconds = Integer.parseInt(seekBarValue.getText().toString());
            }
        });
    }

    /**
     * Builds the dialog that sends the user to this app's settings page. The steps name Photos and
     * Videos from API 33 (TIRAMISU) on and Storage below that.
     */
    private static void showSettingsDialog(final Activity act) {
        AlertDialog.Builder builder = new AlertDialog.Builder(act);
        LayoutInflater li = LayoutInflater.from(act);
        View titleView = li.inflate(R.layout.show_setting_dialog, null);

        builder.setTitle("Allow Selfie Beauty Camera app to access photos, music and media on your device.");
        ((TextView) titleView.findViewById(R.id.dialog_title)).setText("Allow  app to access media  on your device.");
        builder.setCustomTitle(titleView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            builder.setMessage("1. Open Settings" +
                    "\n" +
                    "2. Tap permissions\n" +
                    "3. Turn on Photos and Videos.");
        } else {
            builder.setMessage("1. Open Settings\n2. Tap permissions\n3. Turn on Storage.");
        }

        builder.setPositiveButton("Go To Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openAppSettings(act);
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Locks the controls, starts the visible countdown and posts the shot for the same number of
     * seconds. With timerSeconds = 0 the shot is posted with no delay and the countdown only clears its
     * text.
     */
    private void startCaptureImage() {

        // Set before anything else so an onPause during the countdown cancels the shot and saves
        // the remaining seconds.
        capture = true;
        activeCapture();
        disableall();
        timer_layout.setVisibility(View.GONE);
        gallery.setEnabled(false);

        // The on-screen countdown and the posted shot both use timerSeconds, so the shot fires as
        // the last number fades.
        countDown(seekBarValue, timerSeconds);
        // disableall above stops a second press from posting a second shot while this one is
        // pending.
        handler = new Handler();
        handler.postDelayed(mMyRunnable, timerSeconds * 1000);
    }

    /**
     * Debounced to 2500 ms: taps at 0 s and 1.2 s switch only once, while a tap at 2.6 s switches
     * again.
     */
    private void switchCamera() {

        if (SystemClock.elapsedRealtime() - mLastClickTime < 2500) {
            return;
        }
        mLastClickTime = SystemClock.elapsedRealtime();

        mCamera.switchCamera();
    }

    /**
     * Replaces the filter only if none is set yet or the new one is of a different class; a filter
     * of the same class as the current one is ignored even if its settings differ, and null is
     * ignored once a filter is set.
     */
    private void switchFilterTo(final GPUImageFilter filter) {

        if (mFilter == null
                || (filter != null && !mFilter.getClass().equals(
                filter.getClass()))) {
            mFilter = filter;
            mGPUImage.setFilter(mFilter);
        }
    }

    // Widest 4:3 size not wider than PICTURE_SIZE_MAX_WIDTH, else the first supported size
    public Camera.Size pickPictureSize(List<Camera.Size> list, int maxWidth) {
        Camera.Size bestSize = null;

        for (Camera.Size size : list) {

            boolean isFourByThree;
            boolean isBetter;
            // Integer division makes this a loose 4:3 test: 1280x960 gives 320 and 320 and passes,
            // 1280x720 gives 320 and 240 and fails, and 1281x960 also passes since 1281 / 4 is
            // 320.
            int i = size.width / 4;
            int j = size.height / 3;

            if (i == j)
                isFourByThree = true;
            else
                isFourByThree = false;

            // Only a strictly wider size can replace the current best, so among equal widths the
            // first in the list stays.
            if ((bestSize != null) && (size.width <= bestSize.width)) {

                isBetter = false;

            } else {

                isBetter = true;

            }

            if (size.width > PICTURE_SIZE_MAX_WIDTH)
                isBetter = false;

            if ((!isFourByThree) || (!isBetter)
                    || (!isBetter))
                continue;

            bestSize = size;

        }

        // With no 4:3 size up to the cap, the first supported size is used whatever its shape; an
        // empty list makes get(0) throw.
        if (bestSize == null)
            return list.get(0);

        return bestSize;

    }

    /**
     * Called after the photo is already saved, so the bitmap can be recycled here. Preview gets
     * the saved location, framing flag, rotation, camera id and filter index. With the capture ad
     * enabled and loaded, a loading dialog shows for 1000 ms, then Preview starts and the ad is
     * shown; otherwise Preview starts at once.
     */
    public void ShowAd(final String path) {
        if ((this.picmaker_dialog != null) && (this.picmaker_dialog.isShowing())) {
            this.picmaker_dialog.dismiss();
        }

        clearBitmap(this.bitmap);
        if (frontFlag.equalsIgnoreCase("1")) {
            if (interstitial != null) {
                if (interstitial != null) {
                    showLoadingAdDialog();
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            Intent i = new Intent(SelfiCamera.this, Preview.class);
                            i.putExtra("file_cap", path);
                            i.putExtra("flag", flag);
                            // Read when the delayed runnable runs, so this is the orientation 1000
                            // ms after the shot; the other branches read it at once.
                            i.putExtra("rotation", getRotation());
                            i.putExtra("cameraId", CameraLoader.getCameraId(mCamera));
                            i.putExtra("filterPos", fil_position);
                            startActivity(i);

                            interstitial.show(SelfiCamera.this);
                        }
                    }, 1000);
                }
            } else {
                Intent i = new Intent(this, Preview.class);
                i.putExtra("file_cap", path);
                i.putExtra("flag", flag);
                i.putExtra("rotation", rotation);
                i.putExtra("cameraId", CameraLoader.getCameraId(mCamera));
                i.putExtra("filterPos", fil_position);
                startActivity(i);
            }
        } else {
            Intent i = new Intent(this, Preview.class);
            i.putExtra("file_cap", path);
            i.putExtra("flag", flag);
            i.putExtra("rotation", rotation);
            i.putExtra("cameraId", CameraLoader.getCameraId(mCamera));
            i.putExtra("filterPos", fil_position);
            startActivity(i);
        }
        // Cleared as soon as Preview is started, so onResume on return re-enables the controls
        // instead of resuming a countdown.
        capture = false;
    }

    /**
     * Disables all eight toolbar controls; enableall re-enables the same eight.
     */
    public void disableall() {

        img_switch_camera.setEnabled(false);
        btn_capture.setEnabled(false);
        timer.setEnabled(false);
        bt_rectangle.setEnabled(false);
        bt_square.setEnabled(false);
        random.setEnabled(false);
        filter.setEnabled(false);
        gallery.setEnabled(false);
    }

    public void enableall() {
        img_switch_camera.setEnabled(true);
        btn_capture.setEnabled(true);
        timer.setEnabled(true);
        bt_rectangle.setEnabled(true);
        bt_square.setEnabled(true);
        random.setEnabled(true);
        filter.setEnabled(true);
        gallery.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // From Android 10 (Q), every photo saved by this instance is deleted from the media store.
        // This runs on every back press, including one that only closes the filter panel. A
        // SecurityException is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // The list is made fresh in each onCreate, so only photos saved by this instance
                // are removed.
                if (AppUtils.alluripaths2 != null) {
                    for (Uri uris : AppUtils.alluripaths2) {
                        ContentResolver contentResolver = getContentResolver();
                        contentResolver.delete(uris, null, null);
                    }
                }
            } catch (SecurityException securityException) {
                securityException.printStackTrace();
            }
        }

        // With the back ad enabled, the ad or finish runs after 1000 ms. The filter-panel case is
        // then handled in the ad's dismissal callback, or here if no ad was loaded.
        if (backFlag.equals("1")) {
            if (interstitialBack2 != null) {
                // The loading dialog covers the 1000 ms wait before the ad.
                showLoadingAdDialog();
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                if (interstitialBack2 != null) {
                    interstitialBack2.show(SelfiCamera.this);
                } else if (fil_layout.getVisibility() == View.VISIBLE) {
                    hideFilters();
                } else {
                    finish();
                }
                }
            }, 1000);
        } else {
            // Without the back ad, a first back press only closes an open filter panel; a second
            // one finishes the activity and resets the toolbar icons.
            if (fil_layout.getVisibility() == View.VISIBLE) {
                bar2.setVisibility(View.VISIBLE);
                bar3.setVisibility(View.VISIBLE);
                bt_line.setVisibility(View.VISIBLE);
                fil_layout.setVisibility(View.INVISIBLE);
                btn_capture.setEnabled(true);
            } else {
                super.onBackPressed();
                bt_square.setImageResource(R.drawable.square);
                bt_rectangle.setImageResource(R.drawable.rect);
                gallery.setImageResource(R.drawable.selfie_gallery1);
                random.setImageResource(R.drawable.shuffle1);
                timer.setImageResource(R.drawable.timer);
            }
        }
    }

    /**
     * Routes each toolbar tap by view id to its action.
     */
    @Override
    public void onClick(View view) {
        if (IsNativeAdVisible) return;
        switch (view.getId()) {
            case R.id.button_capture:
                startCaptureImage();
                break;

            case R.id.timer:
                setTimer();
                break;

            case R.id.random:
                setRandomFilter();
                break;

            case R.id.square:
                setPreviewSquare();
                break;

            case R.id.rectangle:
                setPreviewRectangle();
                break;

            case R.id.img_switch_camera:
                switchCamera();
                break;

            case R.id.gallery:
                openGallery(view);
                break;
            case R.id.hide:
                hideFilters();
                break;

            case R.id.filter:
                setFilters();
                break;
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selficam2);
        // Set true at creation; the ad callbacks above set it false once an ad is dismissed or
        // fails.
        AppOpenAdImp.INTER_SHOWN = true;
        this.mContext = this;


        commonMethods = new CommonMethods(this);

        // Replaces the shared list, dropping URIs recorded by an earlier instance.
        AppUtils.alluripaths2 = new ArrayList<>();

        prefs = PreferenceManager.getDefaultSharedPreferences(this.mContext);

        final DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;

        sdk = android.os.Build.VERSION.SDK_INT;

        this.scanFile = new ScanFile(this.mContext);

        // Both flags must be read before the ad loads below, which depend on them.
        frontFlag = this.prefs.getString("inter_selfiecampage", "1");
        backFlag = this.prefs.getString("inter_selfiepage_back", "1");

        if (frontFlag.equals("1")) {
            setAdmodAds();
        }

        if (backFlag.equals("1")) {
            setAdmodAds1();
        }

        active_drawable = getResources().getColor(R.color.drawable_active);
        deactive_drawable = getResources().getColor(R.color.drawable_deactive);

        timer = (ImageView) findViewById(R.id.timer);
        filter = (ImageView) findViewById(R.id.filter);
        img_switch_camera = (ImageView) findViewById(R.id.img_switch_camera);
        btn_capture = (ImageView) findViewById(R.id.button_capture);
        random = (ImageView) findViewById(R.id.random);
        bt_square = (ImageView) findViewById(R.id.square);
        bt_rectangle = (ImageView) findViewById(R.id.rectangle);
        gallery = (ImageView) findViewById(R.id.gallery);
        effectsGallery = (LinearLayout) findViewById(R.id.effects_gallery);
        fil_layout = (LinearLayout) findViewById(R.id.fil_layout);
        hide = (ImageButton) findViewById(R.id.hide);

        mCameraHelper = new CameraHelper(this.mContext);
        this.mCamera = new CameraLoader();

        glSurfaceView = (GLSurfaceView) findViewById(R.id.surfaceView);
        camera_layout = (RelativeLayout) findViewById(R.id.rl);
        fil_name = (TextView) findViewById(R.id.filter_name);
        seekBarValue = (TextView) findViewById(R.id.time_set);
        strip1 = findViewById(R.id.strip1);
        strip2 = findViewById(R.id.strip2);
        background = findViewById(R.id.background);
        time_bar = (SeekBar) findViewById(R.id.seekBar);
        timer_layout = (LinearLayout) findViewById(R.id.bar1);
        bar2 = (LinearLayout) findViewById(R.id.bar2);
        bar3 = (LinearLayout) findViewById(R.id.bar3);
        bt_line = (ImageView) findViewById(R.id.line);

        mGPUImage = new GPUImage(this.mContext);
        mGPUImage.setGLSurfaceView(glSurfaceView);

        // Keeps the static rotation current for as long as the activity lives; onDestroy disables
        // it.
        orientationEventListener = new OrientationEventListener(
                this.mContext, SensorManager.SENSOR_DELAY_NORMAL) {
            @Override
            public void onOrientationChanged(final int orientation) {
                setRotation(orientation);
            }
        };
        orientationEventListener.enable();

        // The switch button is hidden unless both a front and a back camera exist.
        if (!this.mCameraHelper.hasFrontCamera()
                || !this.mCameraHelper.hasBackCamera()) {
            img_switch_camera.setVisibility(View.GONE);
        }

        // Starts with filter 0 and shows its name for 5 s.
        applyEffect(0);
        fil_name.setVisibility(View.VISIBLE);
        fil_name.setText(filterNames[0]);
        fil_name.setTextSize(30);
        fil_name.postDelayed(new Runnable() {
            @Override
            public void run() {
                fil_name.setVisibility(View.INVISIBLE);
            }
        }, 5000);
        // Hides the background view 1000 ms after creation.
        background.postDelayed(new Runnable() {
            @Override
            public void run() {
                background.setVisibility(View.INVISIBLE);
            }
        }, 1000);
        setEventListeners();
        setIcon_Overlay();
        // Runs after setIcon_Overlay, which creates the thumbnail ids this looks up.
        setIcon_Overlay3(overlay_flag);
    }

    /**
     * The camera is normally already released by onStop; releaseCamera does nothing when no camera
     * is held.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        orientationEventListener.disable();
        if ((loadingDialog != null) && loadingDialog.isShowing())
            loadingDialog.dismiss();

        try {
            CameraLoader.releaseLoaderCamera(mCamera);
        } catch (Exception ex) {

        }
    }

    /**
     * With a capture pending, cancels the shot and saves the seconds still showing: paused while
     * "3" shows, pausedSeconds becomes 3. The handler exists whenever capture is true, since
     * startCaptureImage creates it.
     */
    @Override
    public void onPause() {
        if (capture) {
            handler.removeCallbacks(mMyRunnable);
            handler.removeMessages(0);
            text_animation.clearAnimation();
            pausedSeconds = shownSeconds;
        }
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions1, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_STORAGE:

                // Granted storage saves the held bitmap and opens Preview, as takePicture does; a
                // denial resets the capture and closes the screen.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        String uniqueFileName = UUID.randomUUID().toString();
                        path = String.valueOf(scanFile.saveImagetoGallery2("Selfie Beauty Camera", bitmap, uniqueFileName));
                        ShowAd(path);
                        AppUtils.alluripaths2.add(Uri.parse(path));
                    } else {
                        ShowAd(scanFile.saveImage(bitmap));
                    }

                } else {
                    resetchanges();
                    finish();
                }

                break;
            case REQUEST_PERMISSION_CAMERA:
                // Granted camera opens it; a denial resets and offers the settings dialog.
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    mCamera.onResume();
                } else {
                    resetchanges();
                    showSettingsDialog(this);
                }
                break;

            case REQUEST_PERMISSION_STORAGE1:
                // Granted storage opens Preview without capture extras, as openGallery does.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clearBitmap(bitmap);
                    clearTimer();

                    Intent gallery = new Intent(this,
                            Preview.class);
                    startActivity(gallery);
                }
                break;

        }
    }

    /**
     * Resumes a paused countdown from pausedSeconds when a timed capture was pending; in every
     * other case all controls are re-enabled.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (timerSeconds > 0) {
            if (capture) {
                disableall();
                seekBarValue.setText(String.valueOf(pausedSeconds));
                countDown(seekBarValue, pausedSeconds);
                // pausedSeconds of 3 posts the shot 3000 ms later, matching the restarted
                // countdown.
                handler.postDelayed(mMyRunnable, pausedSeconds * 1000);
            } else {
                enableall();
            }
        } else {
            enableall();
        }
    }

    /**
     * The camera opens here and is released in onStop, so each return to the foreground reopens
     * it, with count choosing the side. From Android 10 the check goes through Dexter, below that
     * through ActivityCompat and request code 111.
     */
    @Override
    public void onStart() {
        super.onStart();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            permissionGranted(this, Manifest.permission.CAMERA);
        } else {
            if (hasPermission(permissions[0])) {
                mCamera.onResume();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mCamera.onPause();
    }

    /**
     * Opens the camera when the permission is granted. A permanent denial shows the settings
     * dialog, a plain one closes the activity, and a rationale goes to showPermissionDialog.
     * Returns b[0] as it stands when check() returns; onStart ignores it.
     */
    public boolean permissionGranted(Activity activity, String permission) {
        boolean[] b = {false};
        Dexter.withActivity(activity)
                .withPermission(permission)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        b[0] = true;
                        mCamera.onResume();
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            // permission is denied permanently, navigate user to app settings
                            showPermissionSettings(activity);
                        } else {
                            activity.finish();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, PermissionToken token) {
                        showPermissionDialog(activity, token);
                    }
                }).check();

        return b[0];
    }

    /**
     * Shows a full-screen dialog with a transparent background while an ad is pending. Each call
     * makes a new Dialog in loadingDialog; ad callbacks and onDestroy dismiss the current one.
     */
    public void showLoadingAdDialog() {
        Log.e("TAG", "showLoadingAdDialog");
        loadingDialog = new Dialog(mContext, R.style.AppTheme);
        try {
            loadingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
     * OK continues the pending Dexter request; Cancel cancels it, shows a toast and closes the
     * activity.
     */
    @SuppressLint("ResourceType")
    public void showPermissionDialog(Activity activity, PermissionToken token) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.MSG_ASK_PERMISSION)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        token.cancelPermissionRequest();
                        Toast.makeText(getApplicationContext(), "Please allow Camera Permission..", Toast.LENGTH_SHORT).show();
                        activity.finish();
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
     * True from API 23 on, where runtime permissions apply.
     */
    private boolean isAboveLollipop() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1)
            return true;

        return false;
    }

    public static void showPermissionSettings(Activity activity) {
        showSettingsDialog(activity);
    }

    public static void openAppSettings(Activity activity) {
        openSettings(activity);
    }

    /**
     * Static entry points taking the activity, used by CameraLoader and the runnables to reach its
     * private members.
     */
    public static void applyFilter(SelfiCamera camera, GPUImageFilter filter) {
        camera.switchFilterTo(filter);
    }

    public static void triggerTakePicture(SelfiCamera camera) {
        camera.takePicture();
    }

    public static GPUImage getGPUImage(SelfiCamera camera) {
        return camera.mGPUImage;
    }

    public static int getCount() {
        return count;
    }

    /**
     * Stores the camera side for the next CameraLoader.onResume and returns the stored value.
     */
    public static int setCount(int count) {
        SelfiCamera.count = count;
        return count;
    }

    public static Camera.Size findOptimalPreviewSize(SelfiCamera camera, List<Camera.Size> sizes, int width, int height) {
        return camera.getOptimalPreviewSize(sizes, width, height);
    }

    public static Camera.Size findBestPictureSize(SelfiCamera camera, Camera.Parameters parameters) {
        return camera.determineBestPictureSize(parameters);
    }

    public static void resetCapture(SelfiCamera camera) {
        camera.resetchanges();
    }

    public static int getRotation() {
        return rotation;
    }

    /**
     * Called with each orientation reading; the new value is returned.
     */
    public static int setRotation(int rotation) {
        SelfiCamera.rotation = rotation;
        return rotation;
    }

    /**
     * Only the JPEG callback is set. The bytes are decoded at full size into ARGB_8888, and the
     * preview switches to on-demand rendering. The photo is saved before ShowAd, which recycles
     * the bitmap; on Android 10 and later its URI is recorded for removal on back press.
     */
    private void takePicture() {
        CameraLoader.getCameraObject(mCamera).takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = 1;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
                options.inPurgeable = true;
                options.inInputShareable = true;
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
                glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    String uniqueFileName = UUID.randomUUID().toString();
                    path = String.valueOf(scanFile.saveImagetoGallery2("Selfie Beauty Camera", bitmap, uniqueFileName));
                    ShowAd(path);
                    AppUtils.alluripaths2.add(Uri.parse(path));
                } else {
                    String savedPath = scanFile.saveImage(bitmap);
                    ShowAd(savedPath);
                }
            }
        });
    }

    /**
     * Toolbar icons found in onCreate, tinted by the active* methods and enabled or disabled in
     * groups.
     */
    public ImageView bt_rectangle, bt_square, timer, random;

    /**
     * Holds the open Camera and its id, using the activity's CameraHelper to open and describe
     * cameras and its GPUImage to show the feed. mCameraInstance is null while no camera is held;
     * releaseCamera resets it, and setUpCamera opens one if needed.
     */
    public class CameraLoader {
        private Camera mCameraInstance;
        /**
         * Camera index; the facing constants are used as ids, back being 0 and front 1.
         */
        private int mCurrentCameraId = 0;

        private CameraLoader() {
        }

        /**
         * Returns null if opening fails, after printing the stack trace.
         */
        private Camera getCameraInstance(final int id) {
            Camera c = null;
            try {
                c = SelfiCamera.this.mCameraHelper.openCamera(id);
            } catch (final Exception e) {
                e.printStackTrace();
            }
            return c;
        }

        /**
         * Clears the preview callback, stops the preview and releases, then sets the field to null
         * so the next setUpCamera opens the camera again.
         */
        private void releaseCamera() {
            try {
                if (mCameraInstance != null) {
                    mCamera.mCameraInstance.setPreviewCallback(null);
                    mCameraInstance.stopPreview();
                    mCameraInstance.release();
                    mCameraInstance = null;
                }
            } catch (NullPointerException e) {

            }
        }

        /**
         * Opens the camera if needed, then sets the preview size nearest 640x480, the widest 4:3
         * picture size up to 1280 wide and continuous-picture focus where supported. It then hands
         * the camera to GPUImage with the display orientation, mirroring the front camera. Any
         * failure, such as a camera that did not open, is swallowed and leaves no preview.
         */
        private void setUpCamera(final int id) {
            try {
                if (mCameraInstance == null)
                    mCameraInstance = getCameraInstance(id);

                final Camera.Parameters parameters = mCameraInstance.getParameters();
                final List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();

                final Camera.Size previewSize = findOptimalPreviewSize(
                        SelfiCamera.this, sizes, 640, 480);

                final Camera.Size bestPictureSize = findBestPictureSize(
                        SelfiCamera.this, parameters);

                parameters.setPreviewSize(previewSize.width, previewSize.height);
                parameters.setPictureSize(bestPictureSize.width,
                        bestPictureSize.height);
                if (parameters.getSupportedFocusModes().contains(
                        Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters
                            .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                mCameraInstance.setParameters(parameters);

                final int orientation = SelfiCamera.this.mCameraHelper
                        .getCameraDisplayOrientation(SelfiCamera.this,
                                this.mCurrentCameraId);
                final CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
                SelfiCamera.this.mCameraHelper.getCameraInfo(
                        this.mCurrentCameraId, cameraInfo);
                final boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;

                if (mCameraInstance != null) {
                    SelfiCamera.this.mGPUImage.setUpCamera(mCameraInstance,
                            orientation, flipHorizontal, false);
                }
            } catch (Exception e) {

            }
        }

        public void onPause() {
            releaseCamera();
        }

        /**
         * On a two-camera device, count 0 picks the front camera and anything else the back; with
         * one camera, id 0 is used. count starts at 0, so the first open on such a device is the
         * front camera.
         */
        public void onResume() {
            if (SelfiCamera.this.mCameraHelper.getNumberOfCameras() == 2) {
                if (getCount() == 0) {
                    mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
                } else {
                    mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
                }
            } else {
                mCurrentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
            }
            setUpCamera(mCurrentCameraId);
        }

        /**
         * Cycles through the cameras: with two, id 1 (front) becomes (1 + 1) % 2 = 0 (back) and
         * count becomes 1. That makes the next onResume reopen the same side.
         */
        public void switchCamera() {
            releaseCamera();
            mCurrentCameraId = (mCurrentCameraId + 1) % SelfiCamera.this.mCameraHelper.getNumberOfCameras();
            if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                setCount(0);
            } else {
                setCount(1);
            }
            setUpCamera(mCurrentCameraId);
        }

        public static Camera getCameraObject(CameraLoader cameraLoader) {
            return cameraLoader.mCameraInstance;
        }

        public static int getCameraId(CameraLoader camera) {
            return camera.mCurrentCameraId;
        }

        public static void releaseLoaderCamera(CameraLoader loaderCamera) {
            loaderCamera.releaseCamera();
        }
    }

    /**
     * Asks GPUImageFilterTools for the filter at this index. The callback records the index for
     * Preview's filterPos, swaps the filter and requests a render so the change shows even when
     * the surface renders on demand.
     */
    public void applyEffect(final int index) {
        new GPUImageFilterTools().Applyeffects(index, getApplicationContext(),
                new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

                    @Override
                    public void onGpuImageFilterChosenListener(
                            GPUImageFilter filter) {

                        SelfiCamera.this.fil_position = index;
                        SelfiCamera.applyFilter(SelfiCamera.this, filter);
                        SelfiCamera.getGPUImage(SelfiCamera.this).requestRender();

                    }
                });
    }

}
