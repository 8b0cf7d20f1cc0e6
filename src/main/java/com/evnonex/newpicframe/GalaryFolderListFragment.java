/*
 * Loads every image on external storage from the MediaStore on a background task, groups those
 * whose file still exists into Folder objects by bucket name, and lists one row per folder with a
 * thumbnail and an image count. The loader fills the fragment's folders and allImages fields off
 * the UI thread, and onPostExecute then passes control to getListViewItems, which installs
 * MyGalaryAdapter. onCreateView must store mContext before it starts the task, because the task
 * and the adapter reach the context through getHostContext. Tapping a row opens a GalleryFragment
 * for that folder's images in fragHolder, on the back stack.
 */
package com.evnonex.newpicframe;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.evnonex.model.Folder;
import com.evnonex.model.Image;

import java.io.File;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Objects;

public class GalaryFolderListFragment extends Fragment {

    /**
     * Every image whose file exists on disk, newest first; it stays null until the loader runs,
     * and a failed query can leave it null.
     */
    public ArrayList<Image> allImages = null;
    private ListView mListView;
    private Context mContext;
    /**
     * One Folder per distinct bucket name, ordered by each folder's newest image; written by the
     * loader and read by the adapter and the row click listener.
     */
    private List<Folder> folders;
    /**
     * First image of each distinct folder name, rebuilt on every call to getListViewItems.
     */
    private List<Image> uris;
    /**
     * Shown by onPreExecute and dismissed by onPostExecute; it cannot be cancelled, so the screen
     * is blocked until loading ends.
     */
    private ProgressDialog dialog;

    /**
     * Walks folders, counting each non-null name and keeping the first image of each new name,
     * then sets the adapter on the list. The loader makes at most one Folder per name, so each
     * name normally ends with a count of 1. A Folder with a null name is left out of the counts
     * but still gets a row, because the adapter is given the whole folders list.
     */
    private void getListViewItems(List<Image> images) {
        MyGalaryAdapter mGalaryAdapter = null;
        List<String> lstFolderNames = new ArrayList<String>();
        uris = new ArrayList<Image>();
        Hashtable<String, Integer> folderCount = new Hashtable<String, Integer>();
        int i = 0;
        while (i < folders.size()) {
            String name = folders.get(i).getFolderName();
            if (name != null) {
                if (lstFolderNames.contains(name)) {
                    // The name is already in lstFolderNames here, so folderCount holds it and the
                    // unboxing get cannot meet null.
                    int iTemp = folderCount.get(name);
                    folderCount.remove(name);
                    folderCount.put(name, iTemp + 1);
                } else {
                    lstFolderNames.add(name);
                    // The loader adds an image right after creating each Folder, so for its
                    // folders get(0) has an entry to read.
                    uris.add(folders.get(i).getImages().get(0));
                    folderCount.put(name, 1);
                }
            }
            i++;
        }
        mGalaryAdapter = new MyGalaryAdapter(folders, uris, folderCount);
        mListView.setAdapter(mGalaryAdapter);
    }

    /**
     * Linear search by name. A null name finds the Folder of null name, so in the loader all images
     * whose bucket name is null share one Folder.
     */
    public Folder getFolder(String name) {
        // Returns the first match, so if several Folders share a name only the earliest is found.
        for (Folder folder : folders) {
            if (Objects.equals(folder.getFolderName(), name)) {
                return folder;
            }
        }
        return null;
    }

    /**
     * True only for paths ending in .GIF or .gif; a mixed-case suffix such as photo.Gif does not
     * match.
     */
    public boolean dontaccept(String path) {
        return (path.endsWith(".GIF") || path.endsWith(".gif"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.galary_folder_fragment, container,
                false);
        mListView = (ListView) v.findViewById(R.id.listViewImageFolders);
        // Must be stored before the task starts, because onPreExecute builds its dialog from this
        // context via getHostContext.
        mContext = getActivity();
        // Loads the light Roboto font from assets for the action-bar title, which is looked up
        // through getActivity because it lives in the activity layout rather than in this
        // fragment's view.
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "fonts/roboto_light.ttf");
        ((TextView) getActivity().findViewById(R.id.titleActionBar)).setText("Album");
        ((TextView) getActivity().findViewById(R.id.titleActionBar)).setTypeface(tf);
        // Loading fills folders asynchronously; the list shows nothing until onPostExecute sets
        // the adapter.
        new LoadImagesFromGalary().execute();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The row position indexes folders directly, because the adapter's rows are the
                // folders list in the same order.
                Fragment fFolder = new GalleryFragment(folders.get(position).getImages());

                Bundle bundle = new Bundle();
                // Appending an empty string turns a null folder name into the text null rather
                // than storing a null argument.
                bundle.putString("foldername", folders.get(position).getFolderName() + "");
                // The folder's first image, which is its newest under the loader's sort, goes
                // along as a Parcelable under the key uri.
                bundle.putParcelable("uri", folders.get(position).getImages().get(0));

                fFolder.setArguments(bundle);
                FragmentManager fmanager = getActivity()
                        .getFragmentManager();

                // replace swaps out the folder list, and addToBackStack lets the back key return
                // to it.
                fmanager.beginTransaction().replace(R.id.fragHolder, fFolder)
                        .addToBackStack("").commit();
            }
        });
        return v;
    }

    /**
     * Adapter with one row per entry of folders; each row shows the folder name, its image count
     * and a thumbnail of its first image.
     */
    public class MyGalaryAdapter extends BaseAdapter {

        public List<Folder> folders;
        public List<Image> images;
        public Hashtable<String, Integer> folderCounts;

        public MyGalaryAdapter(List<Folder> folders, List<Image> uris,
                               Hashtable<String, Integer> folderCount) {
            this.folders = folders;
            this.images = uris;
            this.folderCounts = folderCount;
        }

        @Override
        public int getCount() {
            return folders.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the boxed position, not the Folder; callers look the folder up in folders by
            // position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MyViewHolder viewHolder = null;
            // A recycled row carries its MyViewHolder in its tag, so the findViewById lookups
            // happen only when a row is first inflated.
            if (convertView == null) {
                convertView = LayoutInflater.from(getHostContext(GalaryFolderListFragment.this)).inflate(
                        R.layout.galary_list_items, null);
                viewHolder = new MyViewHolder();
                viewHolder.thumbnail = (ImageView) convertView
                        .findViewById(R.id.imageViewThumbnail);
                viewHolder.folderName = (TextView) convertView
                        .findViewById(R.id.textViewFolderName);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyViewHolder) convertView.getTag();
            }

            // The label is the name followed by the count in parentheses: a folder Camera with 12
            // images shows Camera(12), and a null name shows null(12).
            viewHolder.folderName.setText(folders.get(position).getFolderName() + "(" + folders.get(position).getImages().size() + ")");

            // The same dimension is used for both sides below, so Glide delivers a square,
            // center-cropped thumbnail.
            int width = (int) getResources().getDimension(
                    R.dimen.picmaker_topbg_height);
            // The content URI is built from the MediaStore id of the folder's first image, which
            // the newest-first query makes its most recently added one.
            Uri uri = ContentUris.withAppendedId(
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    folders.get(position).getImages().get(0).getId());

            // The application context ties the load to the app's lifecycle rather than this
            // fragment's; if loading fails, no_image is shown instead.
            Glide.with(getHostContext(GalaryFolderListFragment.this).getApplicationContext())
                    .load(uri)
                    .override(width, width)
                    .dontAnimate()
                    .centerCrop()
                    .error(R.drawable.no_image)
                    .into(viewHolder.thumbnail);


            return convertView;
        }

        public class MyViewHolder {
            public ImageView thumbnail;
            public TextView folderName;
        }

    }

    /**
     * Runs the MediaStore query on a worker thread and publishes the result on the UI thread,
     * after onPreExecute has shown a blocking progress dialog.
     */
    public class LoadImagesFromGalary extends
            AsyncTask<Void, Void, List<Image>> {

        @Override
        public List<Image> doInBackground(Void... args) {
            Cursor cursor = null;
            List<Uri> Urislist = new ArrayList<Uri>();
            List<Image> lstImages = new ArrayList<>();
            try {
                String[] projection = {MediaStore.Images.Media._ID,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.ImageColumns.ORIENTATION};
                // Sorted newest first, so each folder's first image is its latest one and folders
                // are created in order of their newest image.
                cursor = getHostContext(GalaryFolderListFragment.this).getApplicationContext()
                        .getContentResolver()
                        .query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null,
                                MediaStore.Images.Media.DATE_ADDED + " DESC");
                // The row count is only an upper bound on the list size, since rows without an
                // existing file are skipped.
                allImages = new ArrayList<>(cursor.getCount());
                // Recreated on each load, so folders from an earlier run are dropped.
                folders = new ArrayList<>();
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor
                            .getColumnIndex(projection[0]));
                    String name = cursor.getString(cursor
                            .getColumnIndex(projection[1]));
                    String path = cursor.getString(cursor
                            .getColumnIndex(projection[2]));
                    String folder = cursor.getString(cursor
                            .getColumnIndex(projection[3]));
                    // A row without a DATA path is skipped, so the scan goes on with the next.
                    if (path == null) {
                        continue;
                    }
                    File imgFile = new File(path);
                    // Rows whose file no longer exists on disk are left out of both allImages and
                    // folders.
                    if (imgFile.exists()) {
                        Image image = new Image(id, name, path, false);
                        allImages.add(image);
                        // getting folder and it's all images
                        Folder f = getFolder(folder);
                        if (f == null) {
                            f = new Folder(folder);
                            folders.add(f);
                        }
                        f.getImages().add(image);
                    }
                    if (!dontaccept(path)) {
                        Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                        Urislist.add(uri);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closes the cursor whether the loop finished or threw.
                if (cursor != null && !cursor.isClosed()) {
                    cursor.close();
                }
            }
            return allImages;
        }

        @Override
        public void onPostExecute(List<Image> result) {
            super.onPostExecute(result);
            // The dialog is dismissed even when loading failed or found nothing, so the screen is
            // not left blocked.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // With no images the adapter is never set and the list stays empty.
            if (result != null && result.size() > 0) {
                refreshListViewItems(GalaryFolderListFragment.this, result);
            }
        }

        @Override
        public void onPreExecute() {
            // Uses the stored mContext, so onCreateView must set it before execute is called.
            dialog = new ProgressDialog(getHostContext(GalaryFolderListFragment.this));
            dialog.setMessage("Loading Gallery Images...");
            dialog.show();
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }

    }

    /**
     * Replaces only the fragment's reference; an adapter already set keeps the list it was given
     * until getListViewItems runs again.
     */
    public static List setFolders(GalaryFolderListFragment fragment, List folders) {
        fragment.folders = folders;
        return folders;
    }

    public static Context getHostContext(GalaryFolderListFragment fragment) {
        return fragment.mContext;
    }

    public static ProgressDialog setDialog(GalaryFolderListFragment fragment, ProgressDialog dialog) {
        fragment.dialog = dialog;
        return dialog;
    }

    public static ProgressDialog getDialog(GalaryFolderListFragment fragment) {
        return fragment.dialog;
    }

    /**
     * Sets the ListView adapter from the fragment's current folders, so it must run on the UI
     * thread.
     */
    public static void refreshListViewItems(GalaryFolderListFragment fragment, List images) {
        fragment.getListViewItems(images);
    }

    public static List getFolders(GalaryFolderListFragment fragment) {
        return fragment.folders;
    }
}
