/*
 * Runs an image-picking screen that puts a gallery folder fragment into fragHolder and shows a
 * strip of thumbnails for the images picked so far. The picks live in mSelectedImages as
 * content-URI strings, and each URI also sits as the tag of one child view in
 * mSelectedImagesContainer, so every change has to update the list and the strip together. Outside
 * code can change the picks through the public addImage, changeImage and removeImage methods. Once
 * the list holds exactly the target count, the tick or done button sends the list back as the
 * activity result and closes the screen.
 */
package com.evnonex.newpicframe;

import android.Manifest;
import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.evnonex.model.Image;

import java.util.ArrayList;

public class SelectImagesActivity extends Activity implements View.OnClickListener {
    /**
     * When above zero, thumbnails restored in onCreate get no close button. It comes from the
     * frame_count extra and is 0 when that extra or all extras are missing.
     */
    public int frameCount;
    private final String INTENT_SELECTED_IMAGES_LIST = "selected_images_list";
    private final String INTENT_FRAME_COUNT = "frame_count";
    private final String INTENT_PIC_FRAME_COUNT = "pic_frame_count";
    private final String INTENT_FRAME_NUMBER = "frame_number";
    private LinearLayout mSelectedImagesContainer;
    private TextView mTvSelectedImageCount;
    /**
     * Slot order matters: list index i corresponds to container child i, because every method
     * changes the two at the same position.
     */
    private ArrayList<String> mSelectedImages;
    /**
     * The target number of picks, taken from the frame_number extra, or 4 when the activity starts
     * without extras.
     */
    private int mNoOfSelectedImages;
    /**
     * Not used here beyond being handed back unchanged under the "framenumber" result key.
     */
    private int mPicFrameCount;

    /**
     * Created in onCreate and kept so onRequestPermissionsResult can commit the same transaction
     * after a grant; a transaction can be committed only once.
     */
    private FragmentTransaction fragmentTransaction;
    /**
     * Both request codes equal 1, so the single REQUEST_PERMISSION case in
     * onRequestPermissionsResult handles either permission request.
     */
    private final int REQUEST_EXTERNAL_STORAGE = 1;
    private static final int REQUEST_PERMISSION = 1;
    private LinearLayout mTickButtonLayout;
    private LinearLayout mDoneLayout;

    /**
     * Rebuilds a thumbnail for a URI that is already in mSelectedImages without adding it again;
     * onCreate calls it in list order, so the strip order matches the list.
     */
    private void addPreviousImages(final Uri uri) {
        View mSelectedThumbnailView = LayoutInflater.from(this).inflate(R.layout.list_item_selected_thumbnail, null);

        ImageView mSelectedImageView = (ImageView) mSelectedThumbnailView.findViewById(R.id.selected_photo);
        ImageView mIvClose = (ImageView) mSelectedThumbnailView.findViewById(R.id.iv_close);

        // The tag is the Uri object itself, which removeImage later compares with equals.
        mSelectedThumbnailView.setTag(uri);
        mSelectedImagesContainer.addView(mSelectedThumbnailView);

        // getDimension returns pixels as a float, and the cast truncates it, so 96.5 becomes 96.
        int px = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);

        Glide.with(getApplicationContext())
                .load(uri)
                .override(px, px)
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.no_image)
                .into(mSelectedImageView);

        if(frameCount>0) {
            mIvClose.setVisibility(View.GONE);
        }

        mIvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                removeImage(uri);
            }
        });

        // Called once per restored image, so the label is already final because the list was
        // complete before the loop began.
        updateImageCount();

        if (mSelectedImages.size() >= 1)
            mSelectedImagesContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Puts the list and mPicFrameCount into the result intent under keys that differ from the
     * input extras, marks the result RESULT_OK and closes the activity.
     */
    private void changeActivity(int value) {
        mTickButtonLayout.setEnabled(false);
        Intent i = new Intent(SelectImagesActivity.this, FramesActivity.class);
        i.putExtra("framenumber", mPicFrameCount);
        i.putStringArrayListExtra("imagePathList", mSelectedImages);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * For example, 2 picks with a target of 4 show "2/4", and 4 of 4 show "DONE".
     */
    private void updateImageCount() {

        if (mSelectedImages.size() == (mNoOfSelectedImages)) {
            mTvSelectedImageCount.setText("DONE");
        } else {
            mTvSelectedImageCount.setText(mSelectedImages.size() + "/" + mNoOfSelectedImages);
        }
    }

    /**
     * Returns true when the image was appended or replaced the last slot, and false only when the
     * list already holds more entries than the target, since ArrayList.add always returns true.
     */
    public boolean addImage(Image image) {
        // Content URI of the image.
        final Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());

        // A full list does not refuse a new pick: with a target of 4 and 4 picks, list index 3 and
        // container child 3 take the new image, and the label stays "DONE" because the size is
        // unchanged.
        if (mSelectedImages.size() == mNoOfSelectedImages) {
            // All slots are taken: the last one is replaced.
            View mSelectedThumbnailView = LayoutInflater.from(this).inflate(R.layout.list_item_selected_thumbnail, null);
            // This assumes the container holds exactly mNoOfSelectedImages children, matching the
            // list.
            View mSelectedImageView = mSelectedImagesContainer.getChildAt(mNoOfSelectedImages - 1);

            ImageView mIvSelectedImage = (ImageView) mSelectedImageView.findViewById(R.id.selected_photo);

            int px = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
            Glide.with(getApplicationContext())
                    .load(uri)
                    .override(px, px)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.no_image)
                    .into(mIvSelectedImage);

            // Removing the last entry and then appending keeps the new URI in the last slot.
            mSelectedImages.remove(mSelectedImages.size() - 1);
            mSelectedImages.add(uri.toString());

            mSelectedImageView.setTag(uri);
            ImageView mIvClose = (ImageView) mSelectedImageView.findViewById(R.id.iv_close);
            // The old listener captured the old URI, so a new one is bound or the close button
            // would try to remove an image that is no longer listed.
            mIvClose.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    removeImage(uri);
                }
            });

            return true;

        } else {
            // Below the target, the pick is appended as a new thumbnail at the end of the strip.
            if (mSelectedImages.size() < mNoOfSelectedImages) {
                if (mSelectedImages.add(uri.toString())) {

                    View mSelectedThumbnailView = LayoutInflater.from(this).inflate(R.layout.list_item_selected_thumbnail, null);

                    ImageView mSelectedImageView = (ImageView) mSelectedThumbnailView.findViewById(R.id.selected_photo);
                    ImageView mIvClose = (ImageView) mSelectedThumbnailView.findViewById(R.id.iv_close);

                    mSelectedThumbnailView.setTag(uri);
                    mSelectedImagesContainer.addView(mSelectedThumbnailView);

                    int px = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);
                    Glide.with(getApplicationContext())
                            .load(uri)
                            .override(px, px)
                            .dontAnimate()
                            .centerCrop()
                            .error(R.drawable.no_image)
                            .into(mSelectedImageView);

                    mIvClose.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            removeImage(uri);
                        }
                    });

                    updateImageCount();

                    if (mSelectedImages.size() >= 1)
                        mSelectedImagesContainer.setVisibility(View.VISIBLE);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * index_View is 1-based and must be in the range 1 to the list size; index_View 2 replaces
     * list index 1 and container child 1, and the count stays the same.
     */
    public void changeImage(Image image, int index_View) {
        final Uri uri;
        View mSelectedThumbnailView = LayoutInflater.from(this).inflate(R.layout.list_item_selected_thumbnail, null);
        View mSelectedImageView = mSelectedImagesContainer.getChildAt(index_View - 1);

        ImageView mIvSelectedImage = (ImageView) mSelectedImageView.findViewById(R.id.selected_photo);

        int px = (int) getResources().getDimension(R.dimen.ted_picker_selected_image_height);

        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image.getId());

        Glide.with(getApplicationContext())
                .load(uri)
                .override(px, px)
                .dontAnimate()
                .centerCrop()
                .error(R.drawable.no_image)
                .into(mIvSelectedImage);

        // Removing and then inserting at the same index keeps the image in its slot instead of
        // moving it to the end.
        mSelectedImages.remove(index_View - 1);
        mSelectedImages.add((index_View - 1), uri.toString());

        mSelectedImageView.setTag(uri);
        ImageView mIvClose = (ImageView) mSelectedImageView.findViewById(R.id.iv_close);

        // isShown is true only when the icon and all its ancestors are visible, so the icon is
        // hidden only if the strip is currently on screen.
        if (mIvClose.isShown()) {
            mIvClose.setVisibility(View.GONE);
        }

        mIvClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                removeImage(uri);
            }
        });
    }

    /**
     * While the folder list is visible, back sets RESULT_CANCELED with the current picks and
     * finishes; the super call runs in every case.
     */
    @Override
    public void onBackPressed() {

        GalaryFolderListFragment galaryFolderListFragment = (GalaryFolderListFragment) getFragmentManager().findFragmentByTag("FOLDER_FRAGMENT");
        if (galaryFolderListFragment != null && galaryFolderListFragment.isVisible()) {
            Intent i = new Intent(SelectImagesActivity.this, FramesActivity.class);
            i.putExtra("framenumber", mPicFrameCount);
            i.putStringArrayListExtra("imagePathList", mSelectedImages);
            setResult(RESULT_CANCELED, i);
            finish();
        }
        super.onBackPressed();
    }

    /**
     * Both buttons behave the same way: they go on only when the pick count equals the target, and
     * they disable the clicked view before finishing so repeated taps do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.doneLayout:
                if (mNoOfSelectedImages == mSelectedImages.size()) {
                    PicFramesUtils.enableDisableView(mDoneLayout, false);
                    changeActivity(mNoOfSelectedImages);
                } else {
                    Toast.makeText(SelectImagesActivity.this, "Please select " + mNoOfSelectedImages + " images", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.buttonTick:
                Log.i("NEXTBUTTONCLICK", "tick got clicked");
                if (mNoOfSelectedImages == mSelectedImages.size()) {
                    PicFramesUtils.enableDisableView(mTickButtonLayout, false);
                    changeActivity(mNoOfSelectedImages);
                } else {
                    Toast.makeText(SelectImagesActivity.this, "Please select " + mNoOfSelectedImages + " images", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_images_activity);
        Intent i = getIntent();
        // Without extras, the target defaults to 4 and no earlier picks are restored.
        if (getIntent().getExtras() != null) {
            mNoOfSelectedImages = i.getExtras().getInt(INTENT_FRAME_NUMBER);
            mPicFrameCount = i.getExtras().getInt(INTENT_PIC_FRAME_COUNT, 0);
            mSelectedImages = i.getStringArrayListExtra(INTENT_SELECTED_IMAGES_LIST);
            if (mSelectedImages == null)
                mSelectedImages = new ArrayList<>();
            frameCount = i.getExtras().getInt(INTENT_FRAME_COUNT);
        } else {
            mNoOfSelectedImages = 4;
            mSelectedImages = new ArrayList<>();
        }
        FragmentManager fm = getFragmentManager();
        fragmentTransaction = fm.beginTransaction();

        // Above S_V2, meaning API 33 and later, images need READ_MEDIA_IMAGES; from M through S_V2
        // they need READ_EXTERNAL_STORAGE; below M the permission is granted at install, so the
        // fragment is added directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED) {
                fragmentTransaction.replace(R.id.fragHolder, new GalaryFolderListFragment(), "FOLDER_FRAGMENT");
                fragmentTransaction.addToBackStack("");
                fragmentTransaction.commit();
            } else if (!shouldShowRequestPermissionRationale("112")) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_MEDIA_IMAGES}, REQUEST_PERMISSION);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SelectImagesActivity.this,
                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(SelectImagesActivity.this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_EXTERNAL_STORAGE);
            } else {
                fragmentTransaction.replace(R.id.fragHolder, new GalaryFolderListFragment(), "FOLDER_FRAGMENT");
                fragmentTransaction.addToBackStack("");
                fragmentTransaction.commit();
            }
        } else {
            fragmentTransaction.replace(R.id.fragHolder, new GalaryFolderListFragment(), "FOLDER_FRAGMENT");
            fragmentTransaction.addToBackStack("");
            fragmentTransaction.commit();
        }


        // These views must be found before the restore loop below, because addPreviousImages and
        // updateImageCount use them.
        mSelectedImagesContainer = findViewById(R.id.selected_photos_container);
        mTvSelectedImageCount = findViewById(R.id.tvImageCount);
        updateImageCount();

        mTickButtonLayout = findViewById(R.id.buttonTick);
        mTickButtonLayout.setOnClickListener(this);

        mDoneLayout = findViewById(R.id.doneLayout);
        mDoneLayout.setOnClickListener(this);

        // Rebuilds one thumbnail for each URI string that came in with the intent.
        if (mSelectedImages.size() > 0) {
            for (int j = 0; j < mSelectedImages.size(); j++) {
                addPreviousImages(Uri.parse(mSelectedImages.get(j)));
            }
        }
    }

    /**
     * A grant commits the transaction kept from onCreate; a denial, or an empty result array from
     * a cancelled request, closes the activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_PERMISSION: {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S_V2) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        fragmentTransaction.replace(R.id.fragHolder, new GalaryFolderListFragment(), "FOLDER_FRAGMENT");
                        fragmentTransaction.addToBackStack("");
                        fragmentTransaction.commit();
                    } else {
                        Log.e("TAG", "Permission is denied: ");
                        finish();
                    }
                } else {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        fragmentTransaction.replace(R.id.fragHolder, new GalaryFolderListFragment(), "FOLDER_FRAGMENT");
                        fragmentTransaction.addToBackStack("");
                        fragmentTransaction.commit();
                    } else {
                        finish();
                    }
                }

                return;
            }

            default:
                break;
        }
    }

    /**
     * Removes the first list entry equal to the URI string; when there is none, it changes nothing
     * and returns false.
     */
    public boolean removeImage(Uri uri) {
        boolean bRemoved = mSelectedImages.remove(uri.toString());
        if (bRemoved) {
            updateImageCount();
            // Tells the static gallery adapter to redraw, when one exists, so the grid can reflect
            // the removal.
            if (GalleryFragment.mGalleryAdapter != null) {
                GalleryFragment.mGalleryAdapter.notifyDataSetChanged();
            }
            // Removes only the first child whose tag equals the Uri.
            for (int i = 0; i < mSelectedImagesContainer.getChildCount(); i++) {
                if (mSelectedImagesContainer.getChildAt(i).getTag().equals(uri)) {
                    mSelectedImagesContainer.removeViewAt(i);
                    break;
                }
            }

            // Hides the strip once the last pick is gone, the reverse of the VISIBLE calls in the
            // add paths.
            if (mSelectedImages.size() == 0) {
                mSelectedImagesContainer.setVisibility(View.GONE);
            }

            return true;
        }

        return false;
    }
}
