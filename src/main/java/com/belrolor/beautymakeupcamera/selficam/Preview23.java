/*
 * Shows one photo for review and lets the user rotate it, delete it or open it in the editor. The
 * photo is either a camera capture passed in the intent or an image chosen through the device
 * picker. A capture goes through myTask: rotation by the capture orientation, an optional square
 * crop and front-camera mirroring run off the UI thread, then GPUImage applies the filter at
 * filterPosition, and the result is shown and saved with sessionId. A picked image flows from
 * onActivityResult through the picker library, onImagesChosen and verifyImagePath to
 * ShowAd(String), which scales it to the screen width when it is wider and saves it the same way.
 * currentBitmap holds the shown image for rotate, and capturedImagePath, editedImagePath and
 * sessionId name the files that delete and edit remove.
 */
package com.belrolor.beautymakeupcamera.selficam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.evnonex.newpicframe.PicFramesUtils;
import com.belrolor.beautymakeupcamera.R;
import com.belrolor.beautymakeupcamera.beautyeditor.FaceTuneEditor;
import com.belrolor.beautymakeupcamera.beautylib.AppUtils;
import com.belrolor.beautymakeupcamera.utils.ResizeImage;
import com.belrolor.beautymakeupcamera.utils.ScanFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

/**
 * Preview screen for a captured or picked photo. It shows the filtered image and offers delete,
 * rotate and edit. If the intent carries "file_cap", that image is used. A missing "file_cap"
 * opens the device image picker instead.
 */
public class Preview23 extends Activity implements View.OnClickListener, ImagePickerCallback {

    private AdRequest adRequest;
    private Context context;
    public DisplayMetrics displayMetrics;

    private ImagePicker imagePicker;


    private ImageView rotateImageView;

    private LinearLayout editLayout;
    private ImageView editImageView;
    private TextView editTextView;
    private LinearLayout deleteLayout;
    private ImageView deleteImageView;
    private TextView deleteTextView;
    private LinearLayout rotateLayout;
    private TextView rotateTextView;

    public int activeColor;
    public int inactiveColor;

    /**
     * Set to 1 by rotateImage.
     */
    public int rotated = 0;
    public ImageView capImageView;
    /**
     * Taken from the "flag" extra: 1 crops the capture to a centred square, 0 keeps the full
     * frame.
     */
    public int cropMode = 0;
    public int rotationDegrees = 0;
    /**
     * A value of 1 mirrors the capture horizontally and selects the 270 degree turn in the default
     * rotation branch.
     */
    public int cameraId = 0;
    /**
     * Random for each activity instance. It is passed to every save call and makes up the file
     * name that deleteImage removes and launchFaceEnhancer looks up.
     */
    public String sessionId = UUID.randomUUID().toString();

    /**
     * Index handed to GPUImageFilterTools.Applyeffects to pick the filter for a capture.
     */
    public int filterPosition = 0;
    public ResizeImage resizeImage;
    public ScanFile scanFile;
    /**
     * The bitmap on screen. Rotate replaces it, onDestroy recycles it, and onClick finishes the
     * activity when it is null or recycled.
     */
    public Bitmap currentBitmap = null;

    /**
     * On Q and later this is a content Uri string, which onPostExecute later replaces with the
     * gallery save result. On older versions it is a file path.
     */
    public String capturedImagePath = null;
    /**
     * Deleted by rotate, delete and edit when it is not null.
     */
    public String editedImagePath = null;
    private Toast toast;
    /**
     * The path of the picked image, kept across instance state save and restore.
     */
    public String selectedImagePath;
    /**
     * Shared debounce flag for the delete and edit buttons, reset 2000 ms after a tap.
     */
    private boolean isClicked = false;
    public LinearLayout shareLayout;
    /**
     * Dialog shown while the picker result is processed. myTask uses its own dialog field.
     */
    public ProgressDialog progressDialog;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.preview2);

        context = this;

        displayMetrics = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        resizeImage = new ResizeImage();
        scanFile = new ScanFile(context);
        init();

        imagePicker = new ImagePicker(Preview23.this);
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(Preview23.this);

        adRequest = new AdRequest.Builder().build();

        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);

        capImageView = findViewById(R.id.cap_image);
        shareLayout = findViewById(R.id.share_layout);
        // Hidden until a capture or picked image is about to be shown.
        shareLayout.setVisibility(View.INVISIBLE);

        Intent startingIntent = getIntent();

        // A zero extra leaves the field at its initial 0, so these guards give the same result as
        // reading the extra directly.
        if (startingIntent.getIntExtra("flag", 0) != 0) {

            cropMode = startingIntent.getIntExtra("flag", 0);

        }

        if (startingIntent.getIntExtra("rotation", 0) != 0) {

            rotationDegrees = startingIntent.getIntExtra("rotation", 0);

        }

        if (startingIntent.getIntExtra("cameraId", 0) != 0) {

            cameraId = startingIntent.getIntExtra("cameraId", 0);

        }

        // With no "file_cap" extra the path stays null, which sends control to the picker below.
        if (startingIntent.getStringExtra("file_cap") != null) {

            capturedImagePath = startingIntent.getStringExtra("file_cap");

        }

        filterPosition = startingIntent.getIntExtra("filterPos", 0);

        // On Q and later, capturedImagePath is parsed as a content Uri and opened through the
        // ContentResolver, not as a file path. This decode is at full size, while the older branch
        // scales to the screen width. Content that cannot be opened leaves the bitmap null.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q && capturedImagePath != null) {

            // The share row is made visible before decoding, so a failed decode still finishes the
            // activity through ShowAd().
            shareLayout.setVisibility(View.VISIBLE);

            Bitmap getImage = null;
            try (ParcelFileDescriptor parcelFileDescriptor =
                        context.getContentResolver().openFileDescriptor(Uri.parse(capturedImagePath), "r")) {

                getImage = BitmapFactory.decodeFileDescriptor(parcelFileDescriptor.getFileDescriptor(),
                        null, new BitmapFactory.Options());

            } catch (IOException e) {

                e.printStackTrace();

            }

            if (getImage != null) {

                // Only a bitmap with a positive width goes on to myTask. Every failure path shows
                // a toast and finishes.
                if (getImage.getWidth() > 0) {

                    new myTask(context, getImage).execute();

                } else {

                    Toast.makeText(context, "couldn't load captured image.", Toast.LENGTH_SHORT).show();

                    // ShowAd() with no argument only finishes the activity.
                    ShowAd();

                }

            } else {

                Toast.makeText(context, "couldn't load captured image.", Toast.LENGTH_SHORT).show();

                ShowAd();

            }

        } else {

            if (capturedImagePath != null) {

                shareLayout.setVisibility(View.VISIBLE);

                // Before Q the path is a file and is decoded scaled to the screen width.
                Bitmap getImage = resizeImage.getScaledBitmap(capturedImagePath, displayMetrics.widthPixels);

                if (getImage != null) {

                    if (getImage.getWidth() > 0) {

                        new myTask(context, getImage).execute();

                    } else {

                        Toast.makeText(context, "couldn't load captured image.", Toast.LENGTH_SHORT).show();
                        ShowAd();

                    }

                } else {

                    Toast.makeText(context, "couldn't load captured image.", Toast.LENGTH_SHORT).show();
                    ShowAd();

                }

            } else {

                // The picker's result comes back through onActivityResult and then onImagesChosen.
                imagePicker.pickImage();

            }

        }

    }


    /**
     * Binds the delete, rotate and edit buttons and sets their font and click listener. It must
     * run after setContentView, or findViewById returns null.
     */
    private void init() {
        activeColor = getResources().getColor(R.color.drawable_active);
        inactiveColor = getResources().getColor(R.color.drawable_deactive);

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);

        deleteLayout = findViewById(R.id.layoutDelete);
        rotateLayout = findViewById(R.id.layoutRotate);
        editLayout = findViewById(R.id.layoutEdit);

        deleteImageView = findViewById(R.id.img_delete);
        rotateImageView = findViewById(R.id.img_rotate);
        editImageView = findViewById(R.id.img_edit);

        deleteTextView = findViewById(R.id.txt_delete);
        rotateTextView = findViewById(R.id.txt_rotate);
        editTextView = findViewById(R.id.txt_edit);

        deleteTextView.setTypeface(typeface);
        rotateTextView.setTypeface(typeface);
        editTextView.setTypeface(typeface);

        deleteLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }


    /**
     * Rotation, crop and mirroring run off the UI thread. Filtering, display and saving run in
     * onPostExecute. The dialog from onPreExecute is dismissed after the save. Any exception or
     * OutOfMemoryError dismisses it too and closes the activity.
     */
    public class myTask extends AsyncTask<Void, Void, Bitmap> {

        public Bitmap sourceBitmap;
        public Bitmap rotatedBitmap;
        public Bitmap croppedBitmap;
        public Bitmap flippedBitmap;
        public Context context;
        public ProgressDialog progressDialog;

        /**
         * Keeps the decoded source bitmap. The transformations in doInBackground read it along
         * with the activity's rotationDegrees, cropMode and cameraId.
         */
        public myTask(Context context, Bitmap bitmap) {

            this.context = context;
            this.sourceBitmap = bitmap;
        }

        @Override
        public Bitmap doInBackground(Void... params) {

            // Rotate by the capture orientation, crop to a square if requested, mirror front-camera shots
            if (rotationDegrees <= 315 && rotationDegrees > 45) {

                // Within 46..315 each range maps to a fixed turn: 90 gives 180 degrees, 200 gives
                // 270 and 300 gives 0.
                if (rotationDegrees > 45 && rotationDegrees <= 135) {

                    rotatedBitmap = resizeImage.rotateImage(sourceBitmap, 180.0f);

                } else if (rotationDegrees > 135 && rotationDegrees <= 225) {

                    rotatedBitmap = resizeImage.rotateImage(sourceBitmap, 270.0f);

                } else if (rotationDegrees > 225 && rotationDegrees <= 315) {

                    rotatedBitmap = resizeImage.rotateImage(sourceBitmap, 0.0f);

                }

            } else {

                // Values of 45 or less, or above 315, land here. With 0, a back camera (cameraId
                // not 1) turns 90 degrees and cameraId 1 turns 270.
                if (cameraId != 1) {

                    rotatedBitmap = resizeImage.rotateImage(sourceBitmap, 90.0f);

                } else {

                    rotatedBitmap = resizeImage.rotateImage(sourceBitmap, 270.0f);

                }

            }

            // DENSITY_NONE stops the bitmap from being density-scaled when it is drawn.
            rotatedBitmap.setDensity(Bitmap.DENSITY_NONE);

            if (cropMode == 1) {

                // Landscape case: for 4000x3000 the x offset is (4000-3000)/2 = 500 and the crop
                // is 3000x3000, taken from the centre.
                if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {

                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap,
                            (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()) / 2, 0,
                            rotatedBitmap.getWidth() - (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()),
                            rotatedBitmap.getHeight());

                } else {

                    // Portrait case: for 3000x4000 the y offset is 500 and the crop is again
                    // 3000x3000.
                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0,
                            (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()) / 2, rotatedBitmap.getWidth(),
                            rotatedBitmap.getHeight() - (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()));

                }

            } else if (cropMode == 0) {

                // With no crop the whole rotated bitmap is copied at full size.
                croppedBitmap =
                        Bitmap.createBitmap(rotatedBitmap, 0, 0, rotatedBitmap.getWidth(), rotatedBitmap.getHeight());

            }

            // Front-camera shots (cameraId 1) are mirrored. With no_flip, flip returns the same
            // bitmap instance.
            if (cameraId == 1) {

                flippedBitmap = flip(croppedBitmap, Direction.HORIZONTAL);

            } else {

                flippedBitmap = flip(croppedBitmap, Direction.no_flip);

            }

            return ResizeImage.convertToMutable(flippedBitmap);

        }

        @Override
        public void onPostExecute(Bitmap result) {

            try {

                // This runs on the UI thread. GPUImage renders the result with the filter chosen
                // for filterPosition.
                GPUImage neededFilter = new GPUImage(Preview23.this);
                neededFilter.setImage(result);
                applyFilterAt(Preview23.this, neededFilter, filterPosition);
                // onPostExecute reads the filtered bitmap right after applyFilterAt returns, so it
                // gets whichever filter was set on the GPUImage by then.
                currentBitmap = neededFilter.getBitmapWithFilterApplied();

                capImageView.setImageBitmap(currentBitmap);

                // On Q and later, capturedImagePath becomes the string form of the gallery save
                // result, so deleteImage and editImage act on the saved copy. Older versions save
                // through resizeImage with sessionId.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {

                    capturedImagePath = String
                            .valueOf(scanFile.saveImagetoGallery2(PicFramesUtils.APP_NAME, currentBitmap, sessionId));

                } else {

                    resizeImage.saveImage(currentBitmap, sessionId);

                }
                // The dialog is dismissed only after the save. A save that throws takes the catch
                // path instead.
                if (progressDialog != null) {

                    if (progressDialog.isShowing()) {

                        progressDialog.dismiss();

                    }

                }

            } catch (Exception e) {

                // Any failure during filtering or saving, including running out of memory, closes
                // the dialog and the activity.
                progressDialog.dismiss();
                finish();

            } catch (OutOfMemoryError e) {

                progressDialog.dismiss();
                finish();

            }

        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // Created on the UI thread before doInBackground starts. It cannot be cancelled, so
            // the user waits for the whole pipeline.
            progressDialog = new ProgressDialog(Preview23.this);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.show();

        }

    }

    /**
     * Shows a picked image and saves it with sessionId. Any image below 10 pixels on either side,
     * or a null path, shows a toast and finishes the activity.
     */
    public void ShowAd(final String mediaPath) {
        if (mediaPath != null) {
            Log.i("picked image path", "" + mediaPath);

            // With default options decodeFile decodes the whole image, and it also fills outWidth
            // and outHeight, which the checks below read.
            BitmapFactory.Options opt = new BitmapFactory.Options();
            BitmapFactory.decodeFile(mediaPath, opt);
            if (opt.outWidth >= 10 && opt.outHeight >= 10) {
                // On a 1080 pixel wide screen a 4000 wide image is scaled down to the screen
                // width, while an 800 wide image is decoded at its own size.
                if (opt.outWidth > displayMetrics.widthPixels) {
                    currentBitmap = resizeImage.getScaledBitmap(mediaPath, displayMetrics.widthPixels);
                    shareLayout.setVisibility(View.VISIBLE);
                    capImageView.setImageBitmap(currentBitmap);
                    resizeImage.saveImage(currentBitmap, sessionId);
                } else {
                    shareLayout.setVisibility(View.VISIBLE);
                    opt.inJustDecodeBounds = false;
                    currentBitmap = BitmapFactory.decodeFile(mediaPath, opt);
                    capImageView.setImageBitmap(currentBitmap);
                    resizeImage.saveImage(currentBitmap, sessionId);
                }
            } else {
                showToast("Unsupported image file..");
                finish();
            }
        } else {
            showToast("Unsupported image file..");
            finish();
        }
    }

    /**
     * Cancels the previous toast so that repeated messages replace each other rather than queue
     * up.
     */
    private void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }


    public enum Direction {
        no_flip, HORIZONTAL
    }

    /**
     * HORIZONTAL mirrors through preScale(-1, 1) into a new filtered bitmap of the same size.
     * no_flip returns the input itself.
     */
    public Bitmap flip(Bitmap bitmap, Direction direction) {
        Matrix matrix = new Matrix();
        if (direction == Direction.no_flip) {
            return bitmap;
        } else if (direction == Direction.HORIZONTAL) {
            matrix.preScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Recycles the shown bitmap so that its pixel memory is released when the activity is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (currentBitmap != null) {
            if (!currentBitmap.isRecycled()) {
                currentBitmap.recycle();
                currentBitmap = null;
                System.gc();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutDelete:
                // A second tap within 2000 ms is ignored. The flag is shared, so an edit tap right
                // after a delete tap is ignored too.
                if (isClicked) {
                    return;
                }
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 2000);
                // Delete needs a live bitmap. If it is null or recycled, the activity finishes
                // without deleting anything.
                if (currentBitmap != null) {
                    if (!currentBitmap.isRecycled()) {
                        activeDelete();
                        deleteImage();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }

                break;

            // Rotate has no debounce, so each tap adds another turn.
            case R.id.layoutRotate:
                if (currentBitmap != null) {
                    if (!currentBitmap.isRecycled()) {
                        activeRotate();
                        rotateImage();
                    } else {
                        finish();
                    }
                } else {
                    finish();
                }
                break;

            case R.id.layoutEdit:
                if (isClicked) {
                    return;
                }
                isClicked = true;
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 2000);
                activeEdit();
                editImage();
                break;

        }
    }

    /**
     * Each call turns the current bitmap by 90 degrees and saves it with sessionId, so four taps
     * bring it back to the start. The file at editedImagePath is deleted.
     */
    private void rotateImage() {

        rotated = 1;

        currentBitmap = resizeImage.rotateImage(currentBitmap, 90);
        capImageView.setImageBitmap(currentBitmap);
        resizeImage.saveImage(currentBitmap, sessionId);

        if (editedImagePath != null) {
            File ef = new File(editedImagePath);
            scanFile.deleteRecursiveFile(ef);
        }

    }


    /**
     * Static helpers route the filter calls back through the given activity instance.
     */
    private static void applyFilterAt(Preview23 act, GPUImage image, int filterPosition) {
        act.setModifiedFilter(image, filterPosition);
    }


    /**
     * Applyeffects picks the filter for filterPosition and hands it to the listener, which sets it
     * on the GPUImage and requests a render.
     */
    private void setModifiedFilter(final GPUImage image, final int filterPosition) {
        new GPUImageFilterTools().Applyeffects(filterPosition, getApplicationContext(),
                new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
                    @Override
                    public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                        switchFilterFor(Preview23.this, image, filter);
                        image.requestRender();
                    }
                });

    }

    private static void switchFilterFor(Preview23 act, GPUImage image, GPUImageFilter filter) {
        act.switchFilterTo(image, filter);
    }

    /**
     * A null filter leaves the image's current filter in place.
     */
    private void switchFilterTo(GPUImage image, final GPUImageFilter filter) {
        if (filter != null) {
            image.setFilter(filter);
        }
    }


    /**
     * The match is case-sensitive on the whole suffix: "a.gif" and "a.GIF" return true, while
     * "a.Gif" returns false. A null path throws.
     */
    public boolean dontaccept(String mediaPath) {
        if (mediaPath.endsWith(".GIF")) {
            return true;
        } else if (mediaPath.endsWith(".gif")) {
            return true;
        }
        return false;
    }

    /**
     * Removes the capture, the edited copy, the file built from sessionId and the whole filesDir
     * directory, which includes the picker's ImagePicScope copy. Then it finishes the activity,
     * also after an exception.
     */
    private void deleteImage() {
        try {
            if (capturedImagePath != null) {
                File ef = new File(capturedImagePath);
                scanFile.deleteRecursiveFile(ef);
            }

            if (editedImagePath != null) {
                File ef = new File(editedImagePath);
                scanFile.deleteRecursiveFile(ef);
            }

            // The name is AppUtils.FOLDER_NAME, then sessionId, then ".jpg", matching the name
            // launchFaceEnhancer checks.
            File fd = new File(AppUtils.FOLDER_NAME + sessionId + ".jpg");
            scanFile.deleteRecursiveFile(fd);

            File df = new File(context.getFilesDir().getPath());

            scanFile.deleteRecursiveFile(df);

        } catch (Exception e) {

            e.printStackTrace();
            finish();

        }

        finish();
    }

    /**
     * Clears filesDir, the capture and the edited copy, then starts the editor. Failures while
     * deleting are only logged, so the editor starts either way.
     */
    private void editImage() {
        try {

            File df = new File(context.getFilesDir().getPath());

            scanFile.deleteRecursiveFile(df);

            if (capturedImagePath != null) {
                File ef = new File(capturedImagePath);
                scanFile.deleteRecursiveFile(ef);
            }

            if (editedImagePath != null) {
                File ef = new File(editedImagePath);
                scanFile.deleteRecursiveFile(ef);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        launchFaceEnhancer();

    }
    private void launchFaceEnhancer() {

        // "imagepathfrom" set to "preview" tells the editor where the path came from. The editor
        // reads the picture as it starts, after editImage has cleared the capture and the picker's
        // copy, so it gets the picture as shown and saved under sessionId, else the gallery item.
        Intent intent = new Intent(Preview23.this, FaceTuneEditor.class);
        File saved = new File(AppUtils.FOLDER_NAME + sessionId + ".jpg");
        intent.putExtra("imagePath", saved.exists() ? saved.getPath() : capturedImagePath);
        intent.putExtra("imagepathfrom", "preview");
        startActivity(intent);
        System.gc();

    }

    /**
     * Highlights the delete button and greys out the other two. activeRotate and activeEdit follow
     * the same pattern for their own button.
     */
    public void activeDelete() {
        deleteImageView.setColorFilter(activeColor);
        rotateImageView.setColorFilter(inactiveColor);
        editImageView.setColorFilter(inactiveColor);
        deleteTextView.setTextColor(activeColor);
        rotateTextView.setTextColor(inactiveColor);
        editTextView.setTextColor(inactiveColor);
    }


    private void activeRotate() {
        deleteImageView.setColorFilter(inactiveColor);
        rotateImageView.setColorFilter(activeColor);
        editImageView.setColorFilter(inactiveColor);
        deleteTextView.setTextColor(inactiveColor);
        rotateTextView.setTextColor(activeColor);
        editTextView.setTextColor(inactiveColor);
    }

    private void activeEdit() {
        deleteImageView.setColorFilter(inactiveColor);
        rotateImageView.setColorFilter(inactiveColor);
        editImageView.setColorFilter(activeColor);
        deleteTextView.setTextColor(inactiveColor);
        rotateTextView.setTextColor(inactiveColor);
        editTextView.setTextColor(activeColor);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK and RESULT_CANCELED are handled. Any other result code leaves the
        // activity open with nothing shown.
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                showDialog();
                // The picker is rebuilt when the field is null, since submit needs an instance
                // with the callback attached.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(Preview23.this);
                    imagePicker.setImagePickerCallback(Preview23.this);
                }
                imagePicker.submit(data);
            }
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * Dismissed in onImagesChosen or onError through dismissDialog.
     */
    private void showDialog() {
        progressDialog = new ProgressDialog(Preview23.this);
        progressDialog.setTitle("Downloading file");
        progressDialog.setMessage("please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }


    /**
     * Only the first chosen image is used. On Q and later the content is copied into app storage
     * and that copy is checked. On older versions the library's original path is used directly.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> images) {
        dismissDialog();
        Uri uri = Uri.parse(images.get(0).getQueryUri());
        String tempPath;
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                tempPath = copyFileToInternalStorage(uri, "ImagePicScope");
                selectedImagePath = tempPath;

            } else {
                tempPath = images.get(0).getOriginalPath();
                selectedImagePath = tempPath;
            }
            verifyImagePath(tempPath);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the copy or the checks shows a toast, and the activity stays
            // open.
            Toast.makeText(this, "image format not supported..", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Copies the Uri content into filesDir/<newDirName>/temps.jpg, or into filesDir/temps.jpg when
     * the name is empty. The fixed name means each call overwrites the last copy. A failed copy is
     * deleted and gives null, which verifyImagePath refuses.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {

        // For "ImagePicScope" the target is filesDir/ImagePicScope/temps.jpg. The directory is
        // created on first use.
        File output;
        if (!newDirName.equals("")) {
            File dir = new File(this.getFilesDir() + "/" + newDirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            output = new File(this.getFilesDir() + "/" + newDirName + "/" + "temps" + ".jpg");
        } else {
            output = new File(this.getFilesDir() + "/" + "temps" + ".jpg");
        }
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(output)) {
            int read = 0;
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            // Copies in 1024-byte chunks until read returns -1. Try-with-resources closes both
            // streams, including on failure.
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

        } catch (Exception e) {

            Log.e("Exception", e.getMessage());
            output.delete();
            return null;
        }

        return output.getPath();
    }


    /**
     * Every outcome is posted with runOnUiThread, so the toast, finish or ShowAd runs on the UI
     * thread whichever thread calls this. A null path, such as a failed copy, is refused.
     */
    private void verifyImagePath(final String mediaPath) {
        if (mediaPath != null) {
            if (verifyImageHeightAndWidth(mediaPath)) {
                Preview23.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd(mediaPath);
                    }
                });

            } else {
                Preview23.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                });
            }
        } else {
            Preview23.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    }

    /**
     * Reads only the image bounds. It returns true when outWidth and outHeight are both nonzero.
     * An IOException is logged and leaves both at their initial 0, which gives false.
     */
    private boolean verifyImageHeightAndWidth(String mediaPath) {

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;
        try (InputStream in = new FileInputStream(mediaPath)) {
            BitmapFactory.decodeStream(in, null, opt);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if ((opt.outWidth != 0 && opt.outHeight != 0)) {
            return true;
        }
        return false;
    }


    /**
     * A picker failure closes the dialog, shows the library's message and finishes the activity.
     */
    @Override
    public void onError(String message) {
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }


    /**
     * After the default back handling, deleteImage removes the session's files and calls finish.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        deleteImage();
    }

    /**
     * Only finishes the activity. It is used when a capture cannot be loaded.
     */
    public void ShowAd() {
        finish();
    }

    /**
     * Errors are swallowed, such as when no dialog was ever created and the field is still null.
     */
    private void dismissDialog() {
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }


    /**
     * Only selectedImagePath is saved. The bitmap, sessionId and the other paths are not kept
     * across recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (selectedImagePath != null) {
            outState.putString("selectedImagePath", selectedImagePath);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // A bundle saved without the key gives null here.
        if (savedInstanceState != null) {
            selectedImagePath = savedInstanceState.getString("selectedImagePath");
        }
    }
}
