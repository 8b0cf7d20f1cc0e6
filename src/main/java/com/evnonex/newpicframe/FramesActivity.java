package com.evnonex.newpicframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.belrolor.beautymakeupcamera.utils.ResizeImage;

import java.io.File;
import java.util.ArrayList;

/**
 * Lays the pictures picked for one frame or shape into its slots, where each can be moved, zoomed
 * and turned, and hands the composed picture to ShareActivity. Frames 1 to 6 use the frame layouts
 * as they are; shapes 7 to 12 use the same layouts with round slots.
 */
public class FramesActivity extends Activity implements ImageCamPickCallback {

    private static final String EXTRA_FRAME_NO = "frame_number";
    private static final int REQUEST_IMAGES = 1;
    private static final int[] FRAME_LAYOUTS = {R.layout.frame_1, R.layout.frame_2, R.layout.frame_3,
            R.layout.frame_4, R.layout.frame_5, R.layout.frame_6};
    private static final int[] SLOT_IDS = {R.id.slot1, R.id.slot2, R.id.slot3, R.id.slot4};
    private static final int[] BACKGROUNDS = {R.drawable.frame_bg_1, R.drawable.frame_bg_2,
            R.drawable.frame_bg_3, R.drawable.frame_bg_4};

    private final ArrayList<MaskFrameLayout> mSlots = new ArrayList<>();
    /** Content Uris of the picked pictures, in slot order. */
    private ArrayList<String> mImagePaths = new ArrayList<>();
    /** The 1-based slot whose picture is being replaced, or 0 while picking for every slot. */
    private int mReplaceSlot;
    private int mFrameNo;
    private ImageCamPicker mImageCamPicker;
    private FrameLayout mFrameLayout;
    private MyScrollView mScrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frames);
        mFrameNo = getIntent().getIntExtra(EXTRA_FRAME_NO, 1);
        mScrollView = findViewById(R.id.frame_scroll);
        mFrameLayout = findViewById(R.id.frame_layout);
        // The picture is square, as wide as the screen.
        View frame = getLayoutInflater().inflate(FRAME_LAYOUTS[(mFrameNo - 1) % FRAME_LAYOUTS.length], mFrameLayout, false);
        mFrameLayout.addView(frame, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels);
        boolean isShape = mFrameNo > FRAME_LAYOUTS.length;
        for (int id : SLOT_IDS) {
            MaskFrameLayout slot = mFrameLayout.findViewById(id);
            if (slot == null) {
                break;
            }
            if (isShape) {
                // DST_IN keeps the photo only where the mask is drawn.
                slot.setMode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                slot.setmDrawableMask(getResources().getDrawable(R.drawable.mask_circle));
            }
            final int slotNumber = mSlots.size() + 1;
            ImageView photo = new ImageView(this);
            photo.setScaleType(ImageView.ScaleType.MATRIX);
            photo.setOnTouchListener(new PhotoTouchListener());
            photo.setOnClickListener(v -> pickImages(slotNumber));
            slot.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mSlots.add(slot);
        }

        GridView backgrounds = findViewById(R.id.frame_backgrounds);
        backgrounds.setAdapter(new GridAdapter(BACKGROUNDS, this));
        backgrounds.setOnItemClickListener((parent, view, position, id) ->
                mFrameLayout.setBackgroundResource(BACKGROUNDS[position]));
        findViewById(R.id.frame_done).setOnClickListener(v -> shareFrame());

        mImageCamPicker = new ImageCamPicker(this, this);
        mImageCamPicker.setImagePickerCallback(this);
        pickImages(0);
    }

    /**
     * Asks SelectImagesActivity for a picture for every slot, or, with a slot number, for a new
     * picture in that slot only.
     */
    private void pickImages(int slotNumber) {
        mReplaceSlot = slotNumber;
        Intent intent = new Intent(this, SelectImagesActivity.class);
        intent.putExtra("frame_number", mSlots.size());
        intent.putExtra("pic_frame_count", mFrameNo);
        intent.putStringArrayListExtra("selected_images_list", mImagePaths);
        intent.putExtra("frame_count", slotNumber);
        startActivityForResult(intent, REQUEST_IMAGES);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_IMAGES) {
            return;
        }
        if (resultCode == RESULT_OK && data != null) {
            mImagePaths = data.getStringArrayListExtra("imagePathList");
            if (mReplaceSlot > 0) {
                ArrayList<String> replaced = new ArrayList<>();
                replaced.add(mImagePaths.get(mReplaceSlot - 1));
                mImageCamPicker.handleImageRequestTestMultiple1(replaced);
            } else {
                mImageCamPicker.handleImageRequestTestMultiple(data);
            }
        } else if (mImagePaths.isEmpty()) {
            // Nothing was picked, so there is nothing to lay out.
            finish();
        }
    }

    /**
     * Receives the upright, compressed copies: one per slot, or the one replacing mReplaceSlot.
     */
    @Override
    public void multipleImageChosen(ArrayList<String> imagePaths) {
        int first = mReplaceSlot > 0 ? mReplaceSlot - 1 : 0;
        for (int i = 0; i < imagePaths.size(); i++) {
            setPhoto(mSlots.get(first + i), Uri.parse(imagePaths.get(i)).getPath());
        }
    }

    /**
     * Shows the picture in the slot, scaled to cover it and centred.
     */
    private void setPhoto(MaskFrameLayout slot, String path) {
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        ImageView photo = (ImageView) slot.getChildAt(0);
        photo.setImageBitmap(bitmap);
        float scale = Math.max((float) slot.getWidth() / bitmap.getWidth(), (float) slot.getHeight() / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((slot.getWidth() - bitmap.getWidth() * scale) / 2,
                (slot.getHeight() - bitmap.getHeight() * scale) / 2);
        photo.setImageMatrix(matrix);
    }

    private void shareFrame() {
        Bitmap bitmap = Bitmap.createBitmap(mFrameLayout.getWidth(), mFrameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        mFrameLayout.draw(new Canvas(bitmap));
        Uri uri = saveTempImage(bitmap);
        if (uri == null) {
            Toast.makeText(this, R.string.some_err, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent share = new Intent(this, ShareActivity.class);
        share.setData(uri);
        startActivity(share);
    }

    /**
     * Saves the composed picture as a temporary copy where MainActivity's Back removes it: a
     * MediaStore entry kept in MainActivity.alluripaths from Android 10, a file in
     * MainActivity.TEMP_FOLDER_NAME below. Returns null when MediaStore refused the entry.
     */
    private Uri saveTempImage(Bitmap bitmap) {
        ResizeImage resizeImage = new ResizeImage();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Uri uri = resizeImage.saveImagetoGallery2(this, PicFramesUtils.APP_NAME + File.separator + "temp",
                    bitmap, "frame_" + System.currentTimeMillis());
            if (uri != null) {
                MainActivity.alluripaths.add(uri);
            }
            return uri;
        }
        return Uri.fromFile(new File(resizeImage.saveBitmap(this, MainActivity.TEMP_FOLDER_NAME, bitmap)));
    }

    /**
     * One finger moves the photo in its slot, two fingers zoom and turn it about their middle. A
     * tap that does not move picks another picture for the slot. The scroll view is held still
     * while a finger is down.
     */
    private class PhotoTouchListener implements View.OnTouchListener {
        /** The last finger position, or with two fingers the vector from the first to the second. */
        private final Vector2D mLast = new Vector2D();
        private final Vector2D mDown = new Vector2D();
        private boolean mMoved;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            ImageView photo = (ImageView) v;
            Matrix matrix = new Matrix(photo.getImageMatrix());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mScrollView.setScrolling(false);
                    mMoved = false;
                    mDown.set(event.getX(), event.getY());
                    mLast.set(mDown);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    mMoved = true;
                    mLast.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    int left = event.getActionIndex() == 0 ? 1 : 0;
                    mLast.set(event.getX(left), event.getY(left));
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (event.getPointerCount() > 1) {
                        Vector2D span = new Vector2D(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
                        float scale = span.getLength() / mLast.getLength();
                        float angle = (float) Math.toDegrees(Vector2D.getSignedAngleBetween(mLast, span));
                        float midX = (event.getX(0) + event.getX(1)) / 2;
                        float midY = (event.getY(0) + event.getY(1)) / 2;
                        matrix.postScale(scale, scale, midX, midY);
                        matrix.postRotate(angle, midX, midY);
                        mLast.set(span);
                    } else {
                        matrix.postTranslate(event.getX() - mLast.getX(), event.getY() - mLast.getY());
                        mLast.set(event.getX(), event.getY());
                        mMoved |= Vector2D.getDistance(mDown, mLast) > ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    mScrollView.setScrolling(true);
                    if (!mMoved) {
                        v.performClick();
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    mScrollView.setScrolling(true);
                    break;
            }
            photo.setImageMatrix(matrix);
            return true;
        }
    }
}
