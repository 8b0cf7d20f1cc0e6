package com.evnonex;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.evnonex.newpicframe.PicFramesUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Deletes image files while keeping the MediaStore gallery in step, and writes a temporary JPEG
 * for sharing between screens.
 */
public class ScanFile {
	private Context mContext;

	public ScanFile(Context context) {
		this.mContext = context;
	}

	/**
	 * Case-sensitive suffix test: only all-lower or all-upper extensions match, so "photo.Jpg" is
	 * not accepted.
	 */
	private boolean accept(String path) {
		return path.endsWith(".jpeg") || path.endsWith(".jpg")
				|| path.endsWith(".JPEG") || path.endsWith(".JPG")
				|| path.endsWith(".BMP") || path.endsWith(".bmp")
				|| path.endsWith(".png") || path.endsWith(".PNG");
	}

	/* Remove the bichooser source image file */
	public void deleteBichooserRecursiveFile(File fileOrDirectory) {

		// Children go through deleteRecursiveFile, which removes accepted image files, and then
		// deleteFromGallery, which deletes any other child that has no gallery row; so the
		// directory itself is deleted at the end once that left it empty.
		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {
				deleteRecursiveFile(child);
				deleteFromGallery(child.getPath());
			}
			fileOrDirectory.delete();

		} else {
			fileOrDirectory.delete();
			deleteFromGallery(fileOrDirectory.getPath());
		}
	}

	/* Remove file and image from the Gallery */
	public void deleteFromGallery(String path) {
		String[] projection = new String[] { "_id" };
		String[] selectionArgs = new String[] { path };
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver contentResolver = mContext.getContentResolver();
		Cursor cursor = contentResolver.query(imagesUri, projection,
				"_data = ?", selectionArgs, null);
		// When MediaStore has a row with exactly this _data path, deleting through the resolver
		// removes the entry. Otherwise a rescan is requested while the file still exists (the scan
		// runs later and finds it gone) and the file is deleted directly.
		if (cursor.moveToFirst()) {
			long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
			Uri deleteUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
			contentResolver.delete(deleteUri, null, null);
		} else {

			File file = new File(path);
			this.refreshGallery(path, Build.VERSION.SDK_INT);
			file.delete();
		}
		cursor.close();
	}

	/* Delete recursively, removing image files from the gallery */
	public void deleteRecursiveFile(File fileOrDirectory) {
		if (fileOrDirectory.isDirectory()) {
			File[] files = fileOrDirectory.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteRecursiveFile(child);
					deleteFromGallery(child.getPath());
				}
			}
		}
		// Directories don't end in an image extension, so they are only emptied of images here,
		// never removed themselves.
		if (this.accept(fileOrDirectory.getAbsolutePath())) {
			fileOrDirectory.delete();
			deleteFromGallery(fileOrDirectory.getPath());
		}
	}

	/* Refresh gallery */
	public void refreshGallery(String path, int versionCode) {
		File file = new File(path);
		// Nothing is sent when the path no longer exists.
		if (file.exists()) {
			// Above API 18 the single file is scanned. At 18 and below, MEDIA_MOUNTED is broadcast
			// for the whole external storage root. Both tests use the same value, so exactly one
			// branch runs.
			if (versionCode > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				MediaScannerConnection.scanFile(this.mContext,
						new String[] { file.toString() }, null,
						new MediaScannerConnection.OnScanCompletedListener() {

							@Override
							public void onScanCompleted(String path,
									Uri uri) {
							}
						});

				Intent intent = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				Uri uri = Uri.fromFile(file);
				intent.setData(uri);
				this.mContext.sendBroadcast(intent);
			}
			if (versionCode <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				StringBuilder stringBuilder = new StringBuilder().append(
						"file://").append(
						Environment.getExternalStorageDirectory()
								.getAbsolutePath());
				this.mContext.sendBroadcast(new Intent(
						"android.intent.action.MEDIA_MOUNTED", Uri
								.parse(stringBuilder.toString())));
			}
		}
	}

	/* Method to save image to the temp folder */
	public String saveImage(Bitmap bitmap) {
		String path = null;
		String folderPath = PicFramesUtils.TEMP;

		new File(folderPath).mkdirs();
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 5;
			// The TEMP string is joined to "temp.jpg" with no separator added. The fixed name
			// means each call overwrites the previous image.
			path = folderPath + "temp.jpg";
			File file = new File(path);
			FileOutputStream fileOutputStream = new FileOutputStream(file);
			BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(
					fileOutputStream);

			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100,
						bufferedOutputStream);
				bufferedOutputStream.flush();
			} catch (NullPointerException nullPointerException) {
				/*
				 * empty catch block
				 */
			}
			bufferedOutputStream.close();
			MediaScannerConnection.scanFile(this.mContext, new String[] { file
					.toString() }, null,
					new MediaScannerConnection.OnScanCompletedListener() {

						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (IOException iOException) {

			/*
			 * empty catch block
			 */
		}

		// The path is set before any write, so it is returned even if writing failed. A null
		// bitmap leaves an empty file.
		return path;
	}
}
