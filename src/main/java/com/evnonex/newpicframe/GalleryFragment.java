/*
 * Shows one folder's images in a grid and passes a tapped image to the host SelectImagesActivity.
 * The image list comes in through the constructor, the title comes from the foldername argument,
 * and each cell is loaded with Glide from the image's MediaStore id. A tap first decodes the whole
 * image through the content resolver. If a bitmap results, the image goes to changeImage with
 * frameCount when frameCount is positive, or to addImage otherwise; if not, a toast asks for
 * another image. The host must be a SelectImagesActivity, since onCreateView casts to it.
 */
package com.evnonex.newpicframe;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evnonex.model.Image;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class GalleryFragment extends Fragment {

    /**
     * Static, so it holds the adapter of whichever instance ran onCreateView last; the click
     * listener reads tapped items through it.
     */
    public static ImageGalleryAdapter mGalleryAdapter;
    /**
     * Shared with the grid adapter, which reads its rows from this same list.
     */
    public List<Image> images;
    private GridView galleryGridView;
    private String strFolderName;
    private int RES_IMAGE = 100;
    /**
     * Set in onCreateView and reached through getSelectImagesActivity when an image is tapped.
     */
    private SelectImagesActivity mActivity;

    /**
     * The system recreates the fragment through this one (after a rotation, for example), with
     * its arguments but no image list, so the grid starts empty.
     */
    public GalleryFragment() {
        this(new ArrayList<Image>());
    }

    @SuppressLint("ValidFragment")
    public GalleryFragment(List<Image> images) {
        this.images = images;
    }

    /**
     * Queries the MediaStore newest first through owner's activity; owner must be set before
     * execute, because doInBackground dereferences it.
     */
    public class LoadImagesToGalaryView extends AsyncTask<Void, Void, List<Image>> {

        public GalleryFragment owner;

        @Override
        public List<Image> doInBackground(Void... args) {
            String[] projection;
            Cursor cursor = null;
            try {
                projection = new String[]{MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.ORIENTATION};
                cursor = owner.getActivity().getApplicationContext()
                        .getContentResolver()
                        .query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null,
                                MediaStore.Images.Media.DATE_ADDED + " DESC");
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor
                            .getColumnIndex(projection[0]));

                    String name = cursor.getString(cursor
                            .getColumnIndex(projection[1]));

                    String path = cursor.getString(cursor
                            .getColumnIndex(projection[2]));

                    String folder = cursor.getString(cursor
                            .getColumnIndex(projection[3]));
                    File imgFile = new File(path);
                    if (imgFile.exists()) {

                        Image imageopt = new Image(id, name, path, false);

                        // the scan stops at the first existing image; the catch below handles it
                        throw new NullPointerException();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return null;
        }

        @Override
        public void onPostExecute(List<Image> result) {
            super.onPostExecute(result);
            if (result != null) {
                int len = result.size();
            }
        }

    }

    /**
     * Decodes the full image from its MediaStore URI and reports whether a bitmap came out. If the
     * stream cannot be opened or the data cannot be decoded, photoBitmap is null and getWidth
     * throws into the catch, giving false. A decoded bitmap never has a negative size, so any
     * successful decode gives true.
     */
    private boolean verifyImageHeightAndWidth(Image photoData) {
        boolean ret = false;
        Bitmap photoBitmap = null;
        Uri uri = ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                photoData.getId());
        InputStream imageStream = null;
        try {
            imageStream = getActivity().getContentResolver().openInputStream(uri);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        // The whole bitmap is decoded in memory here, not just its bounds, so the check costs the
        // image's full pixel size.
        photoBitmap = BitmapFactory.decodeStream(imageStream);
        try {
            // Closed right after decoding; a failure to close is ignored because the bitmap has
            // already been read.
            if (imageStream != null) imageStream.close();
        } catch (IOException ignored) {
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        Log.i("imagePath: " + photoData.getPath(), "Slideshow");
        try {
            int lWidth = photoBitmap.getWidth();
            int lHeight = photoBitmap.getHeight();
            ret = (lWidth >= 0 && lHeight >= 0) ? true : false;
        } catch (Exception exp) {
            ret = false;
        }
        return ret;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments must be set before the fragment is shown; GalaryFolderListFragment sets
        // foldername, and the system keeps arguments when it recreates the fragment.
        strFolderName = getArguments().getString("foldername");
        // Throws ClassCastException if the host is not a SelectImagesActivity.
        mActivity = (SelectImagesActivity) getActivity();
        final View view = inflater.inflate(R.layout.gallery_fragment, container, false);
        galleryGridView = (GridView) view.findViewById(R.id.gallery_grid);
        // Each new view gets a new adapter over the same images list, and the static field is
        // pointed at it.
        mGalleryAdapter = new ImageGalleryAdapter(getActivity(), images);
        galleryGridView.setAdapter(mGalleryAdapter);
        // The title view belongs to the activity layout, so the folder name stays there after this
        // fragment is replaced until other code sets it.
        TextView lblFolderName = (TextView) getActivity().findViewById(R.id.titleActionBar);
        lblFolderName.setText(strFolderName);
        galleryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                final Image image = mGalleryAdapter.getItem(position);
                boolean status = isImageSupported(GalleryFragment.this, image);
                if (status) {
                    // frameCount chooses the path: above zero, it is the value handed to
                    // changeImage along with the image; otherwise the image goes to addImage.
                    if (getSelectImagesActivity(GalleryFragment.this).frameCount > 0) {
                        getSelectImagesActivity(GalleryFragment.this).changeImage(image,
                                getSelectImagesActivity(GalleryFragment.this).frameCount);
                    } else {
                        getSelectImagesActivity(GalleryFragment.this).addImage(image);
                    }
                } else {
                    Toast.makeText(getActivity(),
                            "Image format not supported.Please select other image..",
                            Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    public class ViewHolder {
        public FrameLayout root;
        public ImageView thumbnail;

        public ViewHolder(View view) {
            root = (FrameLayout) view.findViewById(R.id.root);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail_image);
        }
    }

    /**
     * ArrayAdapter over the given list with layout resource 0, which is never inflated because
     * getView is overridden.
     */
    public class ImageGalleryAdapter extends ArrayAdapter<Image> {

        public Context context;

        public ImageGalleryAdapter(Context context, List<Image> paths) {
            super(context, 0, paths);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                // getContext returns the context passed to the constructor.
                LayoutInflater inflater = LayoutInflater.from(getContext());
                convertView = inflater.inflate(R.layout.gallery_fragment_thumbnail, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            Image image = getItem(position);
            // Reads the id from the fragment's images list, the same list the adapter was built
            // on, so it matches getItem(position).
            Uri uri = ContentUris.withAppendedId(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    images.get(position).getId());

            // Glide first loads a tenth-size version as a quick preview, shows
            // place_holder_gallery meanwhile and no_image on failure; the URI is passed as a
            // string.
            Glide.with(context)
                    .load(uri.toString())
                    .thumbnail(0.1f)
                    .dontAnimate()
                    .centerCrop()
                    .placeholder(R.drawable.place_holder_gallery)
                    .error(R.drawable.no_image)
                    .into(viewHolder.thumbnail);
            return convertView;
        }


    }


    /**
     * Same suffix test as in the folder list: true only for .GIF or .gif.
     */
    public boolean dontAccept(String path) {
        return (path.endsWith(".GIF") || path.endsWith(".gif"));
    }

    /**
     * Static pass-through to the private decode check, used by the click listener.
     */
    public static boolean isImageSupported(GalleryFragment fragment, Image photoData) {
        return fragment.verifyImageHeightAndWidth(photoData);
    }

    public static SelectImagesActivity getSelectImagesActivity(GalleryFragment fragment) {
        return fragment.mActivity;
    }
}
