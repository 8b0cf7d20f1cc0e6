/*
 * Shows one photo on a preview screen with delete, rotate and edit actions, taking it either from
 * the capture path passed in the starting intent or, when there is none, from the gallery through
 * an image picker. For a capture, myTask decodes the file off the main thread, rotates it by the
 * intent's rotation and camera id, can crop it square, mirrors front-camera shots, applies the
 * chosen GPUImage filter and saves the result. For a picked image, onActivityResult hands the
 * result to the picker, onImagesChosen resolves a readable path, verifyImagePath checks its size,
 * and ShowAd(String) scales, shows and saves it. Both paths and all three actions share
 * currentBitmap, uuid, capturePath and tempFilePath. The actions delete files under uuid and in
 * app storage, then either finish or open the editor.
 */
package com.belrolor.beautymakeupcamera.selficam;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Preview2 extends Activity implements OnClickListener, ImagePickerCallback {
    private ImageView deleteImageView;

    private ImageView editImageView;

    private LinearLayout deleteLayout;

    private LinearLayout editLayout;
    public String imagePath;


    private ImageView rotateImageView;

    private LinearLayout rotateLayout;

    private TextView deleteTextView;

    private TextView editTextView;

    private TextView rotateTextView;
    /**
     * Read from resources in both init and onCreate; the highlighted action gets activeColor and
     * the other two get deactiveColor.
     */
    public int activeColor;
    public int deactiveColor;
    public LinearLayout shareLayout;
    public ImageView capImageView;
    public String selectedImagePath;
    private Context context;
    private Toast toast;
    /**
     * Debounce flag for edit and delete taps: set on the first tap and cleared by a runnable
     * posted 2000 ms later, so taps within that window are ignored. Rotate taps do not check it.
     */
    private boolean isClicked = false;
    private AdRequest adRequest;
    /**
     * flag 1 crops the capture to a centred square and 0 keeps the full frame; rotation is in
     * degrees; cameraId 1 selects the mirrored, front-facing handling in myTask; filterPos picks
     * the GPUImage effect; rotateImage sets rotated to 1.
     */
    public int rotated = 0,flag = 0,rotation=0,cameraId=0,filterPos =0;
    /**
     * Random per activity instance; it names the saved picture AppUtils.FOLDER_NAME + uuid +
     * ".jpg", which deleteImage removes and launchFaceEnhancer prefers.
     */
    public String uuid = UUID.randomUUID().toString();

    /**
     * The bitmap on screen, replaced by every rotation and recycled in onDestroy. Delete and
     * rotate taps treat a null or recycled value as nothing to act on and just finish.
     */
    public Bitmap currentBitmap = null;
    public ResizeImage resizeImage;

    public ScanFile scanFile;

    public DisplayMetrics displayMetrics;
    public ProgressDialog progressDialog;
    private ImagePicker imagePicker;
    /**
     * capturePath comes from the "file_cap" extra. On API 29 and up myTask parses it as a content
     * Uri; below that it is decoded as a plain file path. Each of these paths is deleted only when
     * non-null.
     */
    public String capturePath = null,tempFilePath=null;

    /**
     * Tints the delete icon and label with activeColor and the other two with deactiveColor;
     * activeEdit and activeRotate do the same for their own action, so one action is highlighted
     * at a time.
     */
    public void activeDelete(){
        deleteImageView.setColorFilter(activeColor);
        rotateImageView.setColorFilter(deactiveColor);
        editImageView.setColorFilter(deactiveColor);
        deleteTextView.setTextColor(activeColor);
        rotateTextView.setTextColor(deactiveColor);
        editTextView.setTextColor(deactiveColor);
    }

    private void activeEdit(){
        deleteImageView.setColorFilter(deactiveColor);
        rotateImageView.setColorFilter(deactiveColor);
        editImageView.setColorFilter(activeColor);
        deleteTextView.setTextColor(deactiveColor);
        rotateTextView.setTextColor(deactiveColor);
        editTextView.setTextColor(activeColor);
    }

    private void activeRotate(){
        deleteImageView.setColorFilter(deactiveColor);
        rotateImageView.setColorFilter(activeColor);
        editImageView.setColorFilter(deactiveColor);
        deleteTextView.setTextColor(deactiveColor);
        rotateTextView.setTextColor(activeColor);
        editTextView.setTextColor(deactiveColor);
    }

    /**
     * Decodes only the bounds, so no pixel memory is allocated. It returns true when both
     * dimensions are non-zero. A file BitmapFactory cannot read reports 0 × 0 and gives false, and
     * so does a file that cannot be opened.
     */
    private boolean verifyImageHeightAndWidth(String path) {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true; // obtain the size of the image, without loading it in memory
        try (InputStream inputStream = new FileInputStream(path)) {
            BitmapFactory.decodeStream(inputStream, null, bitmapOptions);
            if(bitmapOptions.outWidth == 0 || bitmapOptions.outHeight== 0){
                return false;
            }else {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * A valid path goes to ShowAd(path); a null path or one with no decodable size shows a toast
     * and closes the screen. Each branch posts to the UI thread because it touches views or calls
     * finish.
     */
    private void verifyImagePath(final String path) {
        if(path != null) {
            if(verifyImageHeightAndWidth(path)){
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd(path);
                    }
                });
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                        Preview2.this.finish();
                    }
                });

            }
        }else{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, "Image format not supported..", Toast.LENGTH_SHORT).show();
                    Preview2.this.finish();
                }
            });
        }
    }

    /**
     * Only the exact ".GIF" and ".gif" suffixes match, so a name ending in ".Gif" returns false.
     */
    public boolean dontaccept(String filename) {
        return filename.endsWith(".GIF") || filename.endsWith(".gif");
    }

    /**
     * Copies the content behind the Uri into app-private storage and returns the copy's path. The
     * file name is always temps.jpg, so each call overwrites the previous copy. An empty directory
     * name writes directly under the files directory. On any failure the error is logged, the
     * partial copy deleted and null returned.
     */
    private String copyFileToInternalStorage(Uri uri, String newDirName) {
        File output;
        if (!newDirName.equals("")) {
            File dir = new File(getFilesDir() + "/" + newDirName);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The subdirectory is created with mkdir, which makes just the last level; getFilesDir
            // itself already exists.
            output = new File(getFilesDir() + "/" + newDirName + "/" + "temps.jpg");
        } else {
            output = new File(getFilesDir() + "/" + "temps.jpg");
        }
        try (InputStream inputStream = getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(output)) {
            int read = 0;
            int bufferSize = 1024;
            final byte[] buffers = new byte[bufferSize];
            // Writes only the read bytes of each 1024-byte chunk, so a short last chunk is not
            // padded. For example, a 2500-byte source gives writes of 1024, 1024 and 452.
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

        } catch (Exception e) {

            Log.e("Exception", e.getMessage());
            // Removes the half-written temps.jpg so no caller is handed a truncated picture.
            output.delete();
            return null;
        }

        return output.getPath();
    }

    private void deleteImage() {//deleting captured and temp images if there are any, then finishing the activity

        try {
            if (capturePath != null) {
                File deleteFileCrooped = new File(capturePath);
                scanFile.deleteRecursiveFile(deleteFileCrooped);

            }
            if (tempFilePath != null) {
                File deleteTempFile = new File(tempFilePath);
                scanFile.deleteRecursiveFile(deleteTempFile);
            }
            String filepath = AppUtils.FOLDER_NAME + uuid+ ".jpg";
            File file = new File(filepath);
            scanFile.deleteRecursiveFile(file);

            // Recursive delete of the files directory, which also clears the
            // ImagePicScope/temps.jpg copy made by copyFileToInternalStorage.
            File fileSave = new File(context.getFilesDir().getPath());
            scanFile.deleteRecursiveFile(fileSave);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
        finish();
    }

    private void editImage() {//deleting temp images if there are any, then launching face
        // enhancer activity for the current image
        try {

            File fileSave = new File(context.getFilesDir().getPath());
            scanFile.deleteRecursiveFile(fileSave);
            if (capturePath != null) {
                File deleteFileCrooped = new File(capturePath);
                scanFile.deleteRecursiveFile(deleteFileCrooped);

            }
            if (tempFilePath != null) {
                File deleteTempFile = new File(tempFilePath);
                scanFile.deleteRecursiveFile(deleteTempFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        launchFaceEnhancer();
    }

    /**
     * Queries only the MediaStore DATA column and returns its value from the first row. The
     * finally block closes the cursor even when the query or the column lookup throws.
     */
    public static String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up the three action layouts, icons and labels, applies the asset font to the labels
     * and registers this activity as their click listener. The findViewById calls need
     * setContentView to have run first.
     */
    private void init() {
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);

        Typeface typeface = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);
        deleteLayout = (LinearLayout) findViewById(R.id.layoutDelete);
        rotateLayout = (LinearLayout) findViewById(R.id.layoutRotate);
        editLayout = (LinearLayout) findViewById(R.id.layoutEdit);
        deleteImageView = (ImageView) findViewById(R.id.img_delete);
        rotateImageView = (ImageView) findViewById(R.id.img_rotate);
        editImageView = (ImageView) findViewById(R.id.img_edit);
        deleteTextView = (TextView) findViewById(R.id.txt_delete);
        rotateTextView = (TextView) findViewById(R.id.txt_rotate);
        editTextView = (TextView) findViewById(R.id.txt_edit);

        deleteTextView.setTypeface(typeface);
        rotateTextView.setTypeface(typeface);
        editTextView.setTypeface(typeface);
        deleteLayout.setOnClickListener(this);
        rotateLayout.setOnClickListener(this);
        editLayout.setOnClickListener(this);
    }

    /**
     * The editor gets the picture as shown and saved under uuid, else the gallery item that
     * myTask.onPostExecute saves on API 29 and up.
     */
    private void launchFaceEnhancer() {//passing the saved image path along with activity start
        String filepath = AppUtils.FOLDER_NAME;
        Intent intent = new Intent(this, FaceTuneEditor.class);
        File saved = new File(filepath + uuid + ".jpg");
        intent.putExtra("imagePath", saved.exists() ? saved.getPath() : imagePath);
        startActivity(intent);
        System.gc();
    }

    private void rotateImage() {

        // Each tap adds another 90 degrees to the current bitmap, so four taps bring it back to
        // the original orientation. Re-saving under uuid keeps the file the editor opens in step
        // with the screen.
        rotated = 1;

        currentBitmap = resizeImage.rotateImage(currentBitmap,90);
        capImageView.setImageBitmap(currentBitmap);
        resizeImage.saveImage(currentBitmap,uuid);
        if (tempFilePath != null) {
            File deleteTempFile = new File(tempFilePath);
            scanFile.deleteRecursiveFile(deleteTempFile);
        }
    }

    /**
     * dismissing dialog
     */
    private void dismissDialog() {
        // Any exception is swallowed, which also covers onError arriving before showDialog ever
        // created progressDialog.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {}
    }

    /**
     * The no-argument form only closes the activity; the picker flow uses ShowAd(String).
     */
    public void ShowAd() {
        finish();
    }

    /**
     * applying filters
     * @param image
     * @param filterPos: position of the selected filter(thumb effect)
     */
    private void setModifiedFilter(final GPUImage image, int filterPos) {
        // GPUImageFilterTools delivers the filter for filterPos through the listener, which sets
        // it on the image and requests a render. onPostExecute reads the filtered bitmap right
        // after this call.
        new GPUImageFilterTools().Applyeffects(filterPos, getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

            @Override
            public void onGpuImageFilterChosenListener(final GPUImageFilter filter) {
                switchFilterTo(image, filter);
                image.requestRender();
            }
        });
    }

    /**
     * no_flip makes flip return its source unchanged; HORIZONTAL mirrors it left to right.
     */
    public enum Direction {
        no_flip, HORIZONTAL;
    }

    private void showToast(String message) {
        // Cancels any toast still on screen so the new message replaces it instead of queuing
        // behind it.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * flips the bitmap, depending on camera facing direction
     * @param source: source bitmap
     * @param d: direction of image
     * @return: flipped bitmap
     */
    public Bitmap flip(Bitmap source, Direction d) {
        // no_flip returns the same bitmap object, not a copy. HORIZONTAL uses preScale(-1, 1) to
        // mirror about the vertical axis and builds a new filtered bitmap of the same size.
        Matrix matrix = new Matrix();
        if (d == Direction.no_flip) {
            return source;
        } else if (d == Direction.HORIZONTAL) {
            matrix.preScale(-1, 1);
        }
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {//receiving result from the image picker
        super.onActivityResult(requestCode, resultCode, intent);

        // Only an OK result for PICK_IMAGE_DEVICE is processed; a cancelled pick closes the screen
        // because there is nothing to preview. The picker is rebuilt with this callback if the
        // field is null. The dialog shown first is dismissed by onImagesChosen or onError.
        if (resultCode == RESULT_OK) {
            if (requestCode == Picker.PICK_IMAGE_DEVICE) {
                showDialog();
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);
                }
                imagePicker.submit(intent);
            }
        } else if (resultCode == RESULT_CANCELED) {
            Preview2.this.finish();
        }

    }

    @Override
    public void onBackPressed() {
        // After the default back handling, deleteImage removes the working files and calls finish
        // itself.
        super.onBackPressed();
        deleteImage();
    }

    @Override
    public void onClick(View v) {
        // A delete tap when no live bitmap is shown closes the screen without removing any files.
        switch (v.getId()) {
            case R.id.layoutEdit:
                if (isClicked)
                    return;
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
            case R.id.layoutDelete:
                if (isClicked)
                    return;
                isClicked = true;
                v.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        isClicked = false;
                    }
                }, 2000);
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    activeDelete();
                    deleteImage();
                }else{
                    finish();
                }

                break;
            case R.id.layoutRotate:
                if (currentBitmap != null && !currentBitmap.isRecycled()) {
                    activeRotate();
                    rotateImage();
                }else{
                    finish();
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before init and the other findViewById calls, and context must
        // be set before ScanFile is built from it.
        setContentView(R.layout.preview2);
        context = this;
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        resizeImage = new ResizeImage();
        scanFile = new ScanFile(context);
        init();
        imagePicker = new ImagePicker(this);
        imagePicker.shouldGenerateMetadata(false);
        imagePicker.shouldGenerateThumbnails(false);
        imagePicker.setImagePickerCallback(this);
        adRequest = new AdRequest.Builder().build();
        activeColor = getResources().getColor(R.color.drawable_active);
        deactiveColor = getResources().getColor(R.color.drawable_deactive);
        capImageView = (ImageView) findViewById(R.id.cap_image);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        shareLayout.setVisibility(View.INVISIBLE);
        Intent intent = getIntent();
        // A missing extra and an explicit 0 both leave the field at its default 0. For example, a
        // "rotation" extra of 270 is stored, while no extra keeps rotation at 0.
        if(!(intent.getIntExtra("flag",0)==0)){
            flag=intent.getIntExtra("flag", 0);
        }
        if(!(intent.getIntExtra("rotation",0)==0)){
            rotation=intent.getIntExtra("rotation", 0);
        }
        if(!(intent.getIntExtra("cameraId",0)==0)){
            cameraId=intent.getIntExtra("cameraId", 0);
        }
        if (intent.getStringExtra("file_cap") != null) {
            capturePath = intent.getStringExtra("file_cap");
        }
        filterPos = intent.getIntExtra("filterPos",0);


        // With a capture path the action bar is shown at once and the background decode starts;
        // without one the gallery picker opens and the rest of the flow continues in
        // onActivityResult.
        if(capturePath!=null) {
            shareLayout.setVisibility(View.VISIBLE);
            try {
                new myTask(context).execute();
            }catch (OutOfMemoryError error){
                error.printStackTrace();
            }
        }else {
            imagePicker.pickImage();
        }


    }

        /**
         * A null filter leaves the image's current filter in place.
         */
        private void switchFilterTo(final GPUImage image, final GPUImageFilter filter) {
        if (filter != null) {
            image.setFilter(filter);
        }
    }

    public void ShowAd(String imgpath) {
        // The first decodeFile call fills outWidth and outHeight. A side under 10 px is rejected.
        // A picture wider than the screen is scaled to the screen width, so 4000 px wide on a 1080
        // px display calls getScaledBitmap(path, 1080). An 800 px picture is decoded at full size.
        // Both branches save the result under uuid.
        if(imgpath!=null){
            Log.i("picked image path",""+imgpath);
            final BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeFile(imgpath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            if(imageWidth <10 || imageHeight <10){
                showToast("Unsupported image file..");
                finish();
                return;
            }else{
                int panWidth = displayMetrics.widthPixels;
                if(imageWidth > panWidth){
                    currentBitmap = resizeImage.getScaledBitmap(imgpath, panWidth);
                    shareLayout.setVisibility(View.VISIBLE);
                    capImageView.setImageBitmap(currentBitmap);
                    resizeImage.saveImage(currentBitmap, uuid);
                }else{
                    shareLayout.setVisibility(View.VISIBLE);
                    options.inJustDecodeBounds = false;
                    currentBitmap = BitmapFactory.decodeFile(imgpath, options);
                    capImageView.setImageBitmap(currentBitmap);
                    resizeImage.saveImage(currentBitmap, uuid);
                }
            }


        }else{
            showToast("Unsupported image file..");
            finish();
        }
    }

    /**
     * Background decode of the camera capture. The loading dialog opened in onPreExecute keeps the
     * screen blocked until onPostExecute finishes or fails.
     */
    public class myTask extends AsyncTask<Void, Void, Bitmap> {

        public Bitmap decodedBitmap,croppedBitmap,flippedBitmap,rotatedBitmap;
        public ProgressDialog loadingDialog;
        public Context context;


        public myTask(Context context){
            this.context = context;
            }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            loadingDialog = new ProgressDialog(Preview2.this);
            loadingDialog.setMessage("Please wait..");
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setIndeterminate(false);
            loadingDialog.setCancelable(false);
            loadingDialog.show();
        }

        @Override
        public Bitmap doInBackground(Void... param) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            // On API 29 and up the stream opened through the content resolver replaces any result
            // of decodeFile. If opening fails, the stream stays null and no bitmap is decoded. The
            // options with ARGB_8888 are used only on the older branch.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                decodedBitmap = BitmapFactory.decodeFile(capturePath);
                ContentResolver cr = Preview2.this.context.getContentResolver();
                InputStream in = null;
                try {
                    in = cr.openInputStream(Uri.parse(capturePath));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                decodedBitmap = BitmapFactory.decodeStream(in);
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                decodedBitmap = BitmapFactory.decodeFile(capturePath,options);
            }
            // A capture that cannot be opened or decoded gives no bitmap; onPostExecute then
            // closes the screen.
            if (decodedBitmap == null) {
                return null;
            }
            // Rotation in (45, 135] turns the picture 180 degrees, (135, 225] turns it 270 and
            // (225, 315] turns it 0. Anything else turns it 270 for cameraId 1 and 90 otherwise.
            // For example, rotation 100 gives 180, and rotation 0 on camera 0 gives 90.
            if(rotation<=315&&rotation>45){
                if(rotation > 45 && rotation <= 135){
                    rotatedBitmap = resizeImage.rotateImage(decodedBitmap,180);
                }else if(rotation>135&&rotation<=225){
                    rotatedBitmap = resizeImage.rotateImage(decodedBitmap,270);
                }else if(rotation >225&& rotation <=315){
                    rotatedBitmap = resizeImage.rotateImage(decodedBitmap,0);
                }
            }else if(cameraId==1){
                rotatedBitmap = resizeImage.rotateImage(decodedBitmap,270);
            }else{
                rotatedBitmap = resizeImage.rotateImage(decodedBitmap,90);
            }
            // DENSITY_NONE marks the bitmap as having no pixel density, so it is not scaled by
            // density when drawn.
            rotatedBitmap.setDensity(Bitmap.DENSITY_NONE);
            // Crops a centred square whose side is the shorter edge. A 4000 × 3000 bitmap starts
            // at x = 500 and keeps 3000 × 3000; a 3000 × 4000 one starts at y = 500.
            if(flag==1)   {
                if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {
                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap, (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()) / 2, 0, rotatedBitmap.getWidth() - (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()), rotatedBitmap.getHeight());
                }
                else {
                    croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()) / 2, rotatedBitmap.getWidth(), rotatedBitmap.getHeight() - (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()));
                }
            }else if(flag==0){
                croppedBitmap = Bitmap.createBitmap(rotatedBitmap,  0,0,rotatedBitmap.getWidth(),rotatedBitmap.getHeight());
            }
            // Front-camera captures (cameraId 1) are mirrored; all others pass through as they
            // are.
            if (cameraId==1){
                flippedBitmap = flip(croppedBitmap,Direction.HORIZONTAL);
            }else {
                flippedBitmap = flip(croppedBitmap,Direction.no_flip);

            }

            return ResizeImage.convertToMutable(flippedBitmap);
        }

        @Override
        public void onPostExecute(Bitmap result)  {
            // Any exception or OutOfMemoryError while filtering or saving, a null result among
            // them, dismisses the loading dialog and closes the activity.
            try {
                // Filtering runs on the main thread through GPUImage. On API 29 and up the picture
                // goes to the gallery through ScanFile and the string form of the returned value
                // is kept in imagePath; below that it is saved under uuid.
                final GPUImage image = new GPUImage(Preview2.this);
                image.setImage(result);
                setModifiedFilter(image, filterPos);
                currentBitmap=image.getBitmapWithFilterApplied();
                capImageView.setImageBitmap(currentBitmap);
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.Q){
                    imagePath =String.valueOf(scanFile.saveImagetoGallery2(PicFramesUtils.APP_NAME,currentBitmap,uuid));
                }else{
                    resizeImage.saveImage(currentBitmap, uuid);
                }

                if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
                    this.loadingDialog.dismiss();
                }
            }catch (Exception | OutOfMemoryError ex){
                this.loadingDialog.dismiss();
                Preview2.this.finish();
            }
        }
        }

    /**
     * The dialog cannot be cancelled by touching outside or pressing back, so the screen stays
     * blocked until onImagesChosen or onError dismisses it.
     */
    private void showDialog() {//showing dialog while the picked image is being processed
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("Downloading file");
        progressDialog.setMessage("please wait.");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
        progressDialog.show();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Recycling releases the pixel memory, and clearing the field makes later null checks see
        // that no picture remains.
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            currentBitmap.recycle();
            currentBitmap = null;
            System.gc();
        }
    }

    @Override
    public void onError(String message) {
        // A picker failure closes the progress dialog, shows the picker's message and closes the
        // screen.
        dismissDialog();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public void onImagesChosen(List<ChosenImage> list) {
        // Only the first chosen image is used. On API 29 and up its content is copied through the
        // content resolver into ImagePicScope/temps.jpg; below that the picker's original path is
        // used. A null copy result reaches verifyImagePath, which closes the screen. An exception
        // here shows a toast but leaves the activity open.
        dismissDialog();
        Uri uri = Uri.parse(list.get(0).getQueryUri());
        try{

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                selectedImagePath = copyFileToInternalStorage(uri, "ImagePicScope");

            } else {
                selectedImagePath = list.get(0).getOriginalPath();

            }
            verifyImagePath(selectedImagePath);
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(this, "image format not supported..", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the picked path saved below; when the key is absent, getString returns null and
        // the field is cleared.
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            selectedImagePath = savedInstanceState.getString("selectedImagePath");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null path is stored, so the key is missing whenever nothing has been picked
        // yet.
        if (selectedImagePath != null) {
            outState.putString("selectedImagePath", selectedImagePath);
        }
    }
}
