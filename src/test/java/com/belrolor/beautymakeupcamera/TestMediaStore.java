/*
 * Backs the MediaStore authority in tests with an in-memory SQLite table named images, whose _data
 * column holds each row's real file path. Inserts fill in a path when none is given, and queries
 * and updates go straight to the table. Deletes remove the files before the rows, and openFile
 * opens the file behind a row. A Uri ending in a numeric id narrows every operation to that row
 * through where().
 */
package com.belrolor.beautymakeupcamera;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * The device's MediaStore for tests: an images table whose rows point at real files under the
 * external storage folder, so inserts, queries, deletes and opened streams behave as on a device.
 */
public class TestMediaStore extends ContentProvider {

    /**
     * The columns carry no types, so SQLite stores whatever value each put supplies.
     */
    private static final String[] COLUMNS = {"_data", "_display_name", "mime_type", "relative_path",
            "bucket_id", "bucket_display_name", "date_added", "date_modified", "datetaken", "orientation",
            "width", "height", "_size", "is_pending"};
    private SQLiteDatabase db;

    public static void install() {
        // Registers this provider under the media authority, so content resolver calls on
        // MediaStore Uris reach this table.
        Robolectric.setupContentProvider(TestMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Puts a picture file into the gallery as a camera app would; returns its content Uri. */
    public static Uri add(android.content.Context context, File file) {
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", file.getName());
        values.put("bucket_display_name", file.getParentFile().getName());
        // The mime type follows the extension: .png gives image/png, and any other name gives
        // image/jpeg.
        values.put("mime_type", file.getName().endsWith(".png") ? "image/png" : "image/jpeg");
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    @Override
    public boolean onCreate() {
        // A null path gives a database that lives only in memory, so the table starts empty each
        // time the provider is created.
        db = SQLiteDatabase.create(null);
        StringBuilder sql = new StringBuilder("CREATE TABLE images (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String c : COLUMNS) {
            sql.append(", ").append(c);
        }
        db.execSQL(sql.append(")").toString());
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        if (!row.containsKey("_data")) {
            // Without a path, the file goes under external storage in relative_path, or in
            // Pictures when that is absent: relative_path "DCIM/Shots" and name "a.jpg" give
            // <external>/DCIM/Shots/a.jpg with bucket Shots.
            String rel = row.containsKey("relative_path") ? row.getAsString("relative_path") : Environment.DIRECTORY_PICTURES;
            File dir = new File(Environment.getExternalStorageDirectory(), rel);
            dir.mkdirs();
            row.put("_data", new File(dir, row.getAsString("_display_name")).getAbsolutePath());
            row.put("bucket_display_name", dir.getName());
        }
        // date_added is stored in seconds.
        row.put("date_added", System.currentTimeMillis() / 1000);
        long id = db.insert("images", null, row);
        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        return db.query("images", projection, where(uri, selection), args, null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return db.update("images", values, where(uri, selection), args);
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        try (Cursor c = query(uri, new String[]{"_data"}, selection, args, null)) {
            while (c.moveToNext()) {
                // The files go first, while the rows that name them can still be read.
                new File(c.getString(0)).delete();
            }
        }
        return db.delete("images", where(uri, selection), args);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor c = query(uri, new String[]{"_data"}, null, null, null)) {
            if (!c.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
            File file = new File(c.getString(0));
            // Write modes create the file and its folders, since a row inserted without data has a
            // path but no file yet.
            if (mode.contains("w")) {
                file.getParentFile().mkdirs();
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    throw new FileNotFoundException(e.getMessage());
                }
            }
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        }
    }

    @Override
    public String getType(Uri uri) {
        // Every Uri reports image/jpeg, whatever mime_type its row holds.
        return "image/jpeg";
    }

    private static String where(Uri uri, String selection) {
        String id = uri.getLastPathSegment();
        // The collection Uri ends in "media", not digits, so it keeps the caller's selection
        // unchanged.
        if (id == null || !id.matches("\\d+")) {
            return selection;
        }
        // For .../media/7 with selection "mime_type=?" this gives "_id = 7 AND (mime_type=?)"; the
        // parentheses stop an OR in the caller's selection from escaping the id test.
        return "_id = " + id + (selection == null ? "" : " AND (" + selection + ")");
    }
}
