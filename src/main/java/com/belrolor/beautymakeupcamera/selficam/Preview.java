/*
 * Shows one picture, either a fresh camera capture named by the "file_cap" extra or an image
 * picked through ImagePicker, and offers rotate, delete and edit actions on it. For a capture,
 * myTask decodes the file off the UI thread. It then rotates by the reported angle and camera id,
 * optionally crops to a centered square, and mirrors front-camera shots. Finally it applies the
 * GPUImage filter chosen by filterPos and saves the result. For a pick, the image is copied into
 * internal storage (from Q) or read from its original path, checked for real dimensions and scaled
 * to the screen. Both routes leave the shown bitmap in filterBitmap, which the three actions read,
 * while imagePath holds the location that editing hands to FaceTuneEditor.
 */
package com.belrolor.beautymakeupcamera.selficam;

import android.app.Activity;
import android.app.ProgressDialog;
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
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.ixvatro.AppOpenAdImp;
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
import java.net.URL;
import java.util.List;
import java.util.UUID;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class Preview extends Activity implements View.OnClickListener, ImagePickerCallback {

	private Context context;

	private int deactiveColor;

	private int activeColor;

	/**
	 * Debounce for the delete and edit buttons; set on an accepted tap and cleared by a Runnable
	 * posted 2 seconds later.
	 */
	private boolean isClicked = false;

	private int count=0;

	/**
	 * From the "flag" extra: 1 makes myTask crop to a centered square, 0 keeps the full frame.
	 */
	private int flag = 0;

	/**
	 * Angle in degrees from the "rotation" extra; myTask maps its range to a quarter-turn amount.
	 */
	private int rotation = 0;

	/**
	 * Camera id from the "cameraId" extra; 1 selects a 270° rotation (outside the 45–315 range)
	 * and a horizontal mirror.
	 */
	private int id = 0;

	/**
	 * Filter index handed to GPUImageFilterTools.Applyeffects when the capture is filtered.
	 */
	private int filterPos = 0;

	/**
	 * Random name shared by the saved filtered picture and the share copy that deleteImage
	 * removes.
	 */
	private String file = UUID.randomUUID().toString();

	/**
	 * Location of the current picture: the saved or picked file path, or from Q a MediaStore Uri
	 * string; sent to the editor as "imagePath".
	 */
	public String imagePath;

	private DisplayMetrics displaymetrics;

	private Bitmap filterBitmap = null; // Bitmap for apply Filter

	/**
	 * Capture location from the "file_cap" extra; null means the screen starts the picker instead.
	 */
	private String file_camera = null;

	/**
	 * "preview" for captures, "catagory" for picks on Q and later; editImage and
	 * launchFaceEnhancer branch on it.
	 */
	public String sourceType;

	private String editedImagePath = null;

	private ImagePicker imagePicker;

	private LinearLayout share_layout;

	private LinearLayout rotateLayout;

	private LinearLayout deleteLayout;

	private LinearLayout editLayout;

	private ImageView rotateImageView;

	private ImageView deleteImageView;

	private ImageView editImageView;

	private TextView rotateTextView;

	private TextView deleteTextView;

	private TextView editTextView;

	private ResizeImage resizeImage;

	public ImageView captureImageView;

	private ScanFile scanFile;

	/**
	 * Dialog shown while the picker result is processed; closed through dismissDialog.
	 */
	public ProgressDialog progressDialog;

	private Toast toast;

	/**
	 * Quarter turns applied by rotateImage, kept in 1..4 once rotated; sent to the editor as
	 * "rotateClick".
	 */
	public int rotateCount= 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preview2);

		AppOpenAdImp.INTER_SHOWN=false;

		context = this;

		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		resizeImage = new ResizeImage();
		scanFile = new ScanFile(context);

		// init looks views up, so it has to run after setContentView.
		init();

		imagePicker = new ImagePicker(this);
		// The picker skips metadata and thumbnails; results come back to onImagesChosen or onError
		// on this activity.
		imagePicker.shouldGenerateMetadata(false);
		imagePicker.shouldGenerateThumbnails(false);
		imagePicker.setImagePickerCallback(this);

		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		captureImageView = (ImageView) findViewById(R.id.cap_image);

		share_layout = (LinearLayout) findViewById(R.id.share_layout);
		// Hidden until a picture is ready; myTask's route and ShowAd make it visible.
		share_layout.setVisibility(View.INVISIBLE);

		Intent intent = getIntent();

		// A missing extra reads as 0, so each field keeps its initial 0 unless a nonzero value was
		// sent.
		if (intent.getIntExtra("flag", 0) != 0) {
			flag = intent.getIntExtra("flag", 0);
		}

		if (intent.getIntExtra("rotation", 0) != 0) {
			rotation = intent.getIntExtra("rotation", 0);
		}

		if (intent.getIntExtra("cameraId", 0) != 0) {
			id = intent.getIntExtra("cameraId", 0);
		}

		// A capture path marks the source as "preview", which launchFaceEnhancer uses to copy the
		// saved Uri.
		if (intent.getStringExtra("file_cap") != null) {
			file_camera = intent.getStringExtra("file_cap");
			sourceType = "preview";
		}

		filterPos = intent.getIntExtra("filterPos", 0);

		// With a capture, processing happens in myTask; without one the picker opens at once and
		// its result arrives through onActivityResult.
		if (file_camera != null) {
			share_layout.setVisibility(View.VISIBLE);

			try {
				new myTask(context).execute();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		} else {
			imagePicker.pickImage();
		}
	}

	/**
	 * Shows delete as the active action: its icon and label take activeColor and the other two
	 * take deactiveColor. activeRotate and activeEdit do the same for their own button.
	 */
	public void activeDelete() {
		deleteImageView.setColorFilter(activeColor);
		rotateImageView.setColorFilter(deactiveColor);
		editImageView.setColorFilter(deactiveColor);
		deleteTextView.setTextColor(activeColor);
		rotateTextView.setTextColor(deactiveColor);
		editTextView.setTextColor(deactiveColor);
	}

	private void activeRotate() {
		deleteImageView.setColorFilter(deactiveColor);
		rotateImageView.setColorFilter(activeColor);
		editImageView.setColorFilter(deactiveColor);
		deleteTextView.setTextColor(deactiveColor);
		rotateTextView.setTextColor(activeColor);
		editTextView.setTextColor(deactiveColor);
	}

	private void activeEdit() {
		deleteImageView.setColorFilter(deactiveColor);
		rotateImageView.setColorFilter(deactiveColor);
		editImageView.setColorFilter(activeColor);
		deleteTextView.setTextColor(deactiveColor);
		rotateTextView.setTextColor(deactiveColor);
		editTextView.setTextColor(activeColor);
	}

	/**
	 * Finds the three action layouts with their icons and labels, gives the labels the asset font
	 * named by AppUtils.FONT_STYLE, and routes their clicks to onClick.
	 */
	private void init() {
		activeColor = getResources().getColor(R.color.drawable_active);
		deactiveColor = getResources().getColor(R.color.drawable_deactive);

		Typeface font = Typeface.createFromAsset(getAssets(), AppUtils.FONT_STYLE);

		deleteLayout = (LinearLayout) findViewById(R.id.layoutDelete);
		rotateLayout = (LinearLayout) findViewById(R.id.layoutRotate);
		editLayout = (LinearLayout) findViewById(R.id.layoutEdit);

		deleteImageView = (ImageView) findViewById(R.id.img_delete);
		rotateImageView = (ImageView) findViewById(R.id.img_rotate);
		editImageView = (ImageView) findViewById(R.id.img_edit);

		deleteTextView = (TextView) findViewById(R.id.txt_delete);
		rotateTextView = (TextView) findViewById(R.id.txt_rotate);
		editTextView = (TextView) findViewById(R.id.txt_edit);

		deleteTextView.setTypeface(font);
		rotateTextView.setTypeface(font);
		editTextView.setTypeface(font);

		deleteLayout.setOnClickListener(this);
		rotateLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
			case R.id.layoutRotate:
				// Rotate works on filterBitmap, so with no bitmap, or a recycled one, the screen
				// closes instead.
				if (filterBitmap == null || filterBitmap.isRecycled()) {
					finish();
				} else {
					activeRotate();
					rotateImage();
				}
				break;
			case R.id.layoutDelete:
				// A second tap within 2 seconds of an accepted one is ignored.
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

				// Like rotate, delete closes the screen when there is no usable bitmap.
				if (filterBitmap == null || filterBitmap.isRecycled()) {
					finish();
				} else {
					activeDelete();
					deleteImage();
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
	 * Processes a camera capture in the background behind a dialog that cannot be cancelled. The
	 * pixel work happens in doInBackground; filtering, display and saving run in onPostExecute on
	 * the UI thread.
	 */
	public class myTask extends AsyncTask<Void, Void, Bitmap> {

		public ProgressDialog progressDialog;

		public Context context;

		public Bitmap decodedBitmap;

		public Bitmap rotatedBitmap;

		public Bitmap croppedBitmap;

		public Bitmap flippedBitmap;

		public myTask(Context context) {
			this.context = context;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(Preview.this);
			progressDialog.setMessage("Please wait..");
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(false);
			progressDialog.setCancelable(false);
			progressDialog.show();

		}

		@Override
		public Bitmap doInBackground(Void... params) {

			BitmapFactory.Options bfo = new BitmapFactory.Options();
			bfo.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// From Q the capture string is parsed as a content Uri and decoded from the resolver's
			// stream. Before Q it is a file path decoded as ARGB_8888.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				decodedBitmap = BitmapFactory.decodeFile(getFileCamera(Preview.this));
				InputStream in = null;

				try {
					in = getContext(Preview.this).getContentResolver().openInputStream(Uri.parse(getFileCamera(Preview.this)));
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

			} else {
				decodedBitmap = BitmapFactory.decodeFile(getFileCamera(Preview.this), bfo);
			}

			// A failed decode shows a toast through runOnUiThread, because doInBackground runs off
			// the UI thread, and returns null.
			if (getResizeImage(Preview.this) != null && decodedBitmap != null) {

				// Angle ranges pick the turn: (45,135] gives 180°, (135,225] gives 270°, (225,315]
				// gives 0°. Any other angle uses the camera: 270° for id 1, otherwise 90°. For
				// example, rotation 90 gives 180°, and rotation 0 with camera 0 gives 90°.
				if (getRotation(Preview.this) <= 315 && getRotation(Preview.this) > 45) {
					if (getRotation(Preview.this) > 45 && getRotation(Preview.this) <= 135) {
						rotatedBitmap = getResizeImage(Preview.this).rotateImage(decodedBitmap, 180f);
					} else if (getRotation(Preview.this) > 135 && getRotation(Preview.this) <= 225) {
						rotatedBitmap = getResizeImage(Preview.this).rotateImage(decodedBitmap, 270f);
					} else if (getRotation(Preview.this) > 225 && getRotation(Preview.this) <= 315) {
						rotatedBitmap = getResizeImage(Preview.this).rotateImage(decodedBitmap, 0f);
					}

				} else if (getCameraId(Preview.this) == 1) {
					rotatedBitmap = getResizeImage(Preview.this).rotateImage(decodedBitmap, 270f);
				} else {
					rotatedBitmap = getResizeImage(Preview.this).rotateImage(decodedBitmap, 90f);
				}

				// DENSITY_NONE stops the bitmap from being scaled by screen density when drawn.
				rotatedBitmap.setDensity(Bitmap.DENSITY_NONE);

				// Crops a centered square whose side is the shorter edge. For example, 4000x3000
				// starts at x (4000-3000)/2 = 500 and takes 3000x3000; 3000x4000 starts at y 500
				// and takes 3000x3000.
				if (getFlag(Preview.this) == 1) {

					if (rotatedBitmap.getWidth() > rotatedBitmap.getHeight()) {

						croppedBitmap = Bitmap.createBitmap(rotatedBitmap,
								(rotatedBitmap.getWidth() - rotatedBitmap.getHeight()) / 2, 0,
								rotatedBitmap.getWidth()
										- (rotatedBitmap.getWidth() - rotatedBitmap.getHeight()),
								rotatedBitmap.getHeight());
					} else {

						croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0,
								(rotatedBitmap.getHeight() - rotatedBitmap.getWidth()) / 2,
								rotatedBitmap.getWidth(), rotatedBitmap.getHeight()
										- (rotatedBitmap.getHeight() - rotatedBitmap.getWidth()));
					}
				} else if (getFlag(Preview.this) == 0) {
					croppedBitmap = Bitmap.createBitmap(rotatedBitmap, 0, 0,
							rotatedBitmap.getWidth(), rotatedBitmap.getHeight());
				}

				// Front-camera shots (id 1) are mirrored horizontally; other cameras keep the
				// cropped bitmap as is.
				if (getCameraId(Preview.this) == 1) {
					flippedBitmap = flip(croppedBitmap, Direction.HORIZONTAL);
				} else {
					flippedBitmap = flip(croppedBitmap, Direction.no_flip);
				}

				getResizeImage(Preview.this);
				flippedBitmap = ResizeImage.convertToMutable(flippedBitmap);


			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Problem while loading image,please try again", Toast.LENGTH_SHORT).show();
					}
				});

				return null;
			}

			return flippedBitmap;
		}

		@Override
		public void onPostExecute(Bitmap result) {
			try {
				GPUImage mGPUImage = new GPUImage(Preview.this);
				mGPUImage.setImage(result);

				applyFilter(Preview.this, mGPUImage, getFilterPos(Preview.this));

				setFilterBitmap(Preview.this, mGPUImage.getBitmapWithFilterApplied()); // keep the filtered bitmap

				captureImageView.setImageBitmap(getFilterBitmap(Preview.this));

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

					imagePath = String.valueOf(getScanFile(Preview.this).saveImagetoGallery2(PicFramesUtils.APP_NAME,
							getFilterBitmap(Preview.this), getFile(Preview.this)));

				} else {
					imagePath = getResizeImage(Preview.this).saveImage(
							getFilterBitmap(Preview.this), getFile(Preview.this));
				}

				// The dialog is closed here only after a successful save; the catch below closes
				// it on failure.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception | OutOfMemoryError e) {
				// Any exception or OutOfMemoryError ends the activity, its dialog dismissed first.
				progressDialog.dismiss();
				finish();
			}

		}
	}

	/**
	 * no_flip returns the same instance. HORIZONTAL builds a new bitmap mirrored about the
	 * vertical axis by an x scale of -1, with filtering enabled.
	 */
	public Bitmap flip(Bitmap d, Direction direction) {
		Matrix m = new Matrix();
		if (direction == Direction.no_flip) {
			return d;
		}
		if (direction == Direction.HORIZONTAL) {
			m.preScale(-1, 1);
		}
		return Bitmap.createBitmap(d, 0, 0, d.getWidth(), d.getHeight(), m, true);
	}

	/**
	 * Removes the captured file, any edited file, the share copy and internal storage, then always
	 * finishes the activity, even after an exception. From Q the capture and the filtered picture
	 * are MediaStore entries, removed through their content Uris.
	 */
	private void deleteImage() {

		try {
			// Strings beginning with "content:" are MediaStore entries and are removed through the
			// resolver; plain paths go through the file deletions below.
			for (String saved : new String[]{file_camera, imagePath}) {
				if (saved != null && saved.startsWith("content:")) {
					getContentResolver().delete(Uri.parse(saved), null, null);
				}
			}
			if (file_camera != null) {
				File file = new File(file_camera);
				scanFile.deleteRecursiveFile(file);
			}

			if (editedImagePath != null) {
				File editedPic = new File(editedImagePath);
				scanFile.deleteRecursiveFile(editedPic);
			}
			// The share copy carries the same UUID name as the saved picture, under
			// AppUtils.FOLDER_NAME.
			String Share_Image = AppUtils.FOLDER_NAME + file + ".jpg";
			File share_image = new File(Share_Image);
			scanFile.deleteRecursiveFile(share_image);
			// The app's internal files directory, which holds the ImagePicScope copies made for
			// editing.
			File cache_image = new File(context.getFilesDir().getPath());
			scanFile.deleteRecursiveFile(cache_image);

		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

		finish();
	}

	/**
	 * Mirror choice for flip.
	 */
	public enum Direction {
		no_flip, HORIZONTAL
	}

	/**
	 * super already finishes the activity; deleteImage then discards the picture and its copies,
	 * so leaving by back keeps nothing.
	 */
	@Override
	public void onBackPressed() {

		super.onBackPressed();
		deleteImage();
	}

	/**
	 * Case-sensitive suffix test: ".GIF" and ".gif" match, ".Gif" does not.
	 */
	public boolean dontaccept(String s) {
		return s.endsWith(".GIF") || s.endsWith(".gif");
	}

	/**
	 * OnActivity result of Image Picker
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == Picker.PICK_IMAGE_DEVICE) {
				showDialog();
				if (imagePicker == null) {
					imagePicker = new ImagePicker(this);
					imagePicker.setImagePickerCallback(this);
				}

				imagePicker.submit(data);
			}
		} else if (resultCode == RESULT_CANCELED) {
			finish();
		}
	}

	private void showDialog() {
		// Replaces the progressDialog field with a new blocking dialog bound to this activity.
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("Downloading file");
		progressDialog.setMessage("please wait.");
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	@Override
	public void onImagesChosen(List<ChosenImage> list) {
		dismissDialog();
		Uri imageUri = Uri.parse(list.get(0).getQueryUri());
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				sourceType = "catagory";
				DownloadFilesTask downloadFilesTask = new DownloadFilesTask(imageUri);
				downloadFilesTask.execute();
			} else {
				String path = list.get(0).getOriginalPath();
				imagePath = path;
				verifyImagePath(path);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(Preview.this,"image format not supported..",Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onError(String s) {
		dismissDialog();
		Toast.makeText(Preview.this,s,Toast.LENGTH_LONG).show();
		finish();
	}

	/**
	 * Cancels the previous toast so a new message replaces it instead of queueing behind it.
	 */
	private void showToast(String mess) {

		if (toast != null) {
			toast.cancel();
		}

		toast = Toast.makeText(getApplicationContext(), mess, Toast.LENGTH_SHORT);

		toast.show();
	}

	/**
	 * A null path, or one whose bounds decode to a zero size, shows a toast and closes the screen;
	 * otherwise ShowAd displays it. All outcomes go through runOnUiThread, which runs at once when
	 * already on the UI thread.
	 */
	private void verifyImagePath(final String path) {
		if (path != null) {
			if (verifyImageHeightAndWidth(path)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ShowAd(path);
					}
				});
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getContext(Preview.this), "Image format not supported..", Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(getContext(Preview.this), "Image format not supported..", Toast.LENGTH_SHORT).show();
					finish();
				}
			});
		}
	}

	/**
	 * Reads only the bounds, not the pixels. The result is true when both reported dimensions are
	 * nonzero; a missing file leaves inputStream null.
	 */
	private boolean verifyImageHeightAndWidth(String path) {
		boolean verifyImage;
		int imageWidth = 1, imageHeight = 1;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(path);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BitmapFactory.decodeStream(inputStream, null, options);
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		imageWidth = options.outWidth;
		imageHeight = options.outHeight;

		if (imageWidth == 0 || imageHeight == 0) {
			verifyImage = false;
		} else {
			verifyImage = true;
		}

		return verifyImage;
	}

	/**
	 * Shows the picked image after checking its size.
	 *
	 * @param path
	 */
	public void ShowAd(final String path) {
		if (path != null) {
			Log.e("picked image path", "" + path);

			final BitmapFactory.Options options = new BitmapFactory.Options();
			BitmapFactory.decodeFile(path, options);
			if ((options.outWidth < 10) || (options.outHeight < 10)) {
				showToast("Unsupported image file..");
				finish();

			} else {
				filterBitmap = resizeImage.getScaledBitmap(path, (int) (displaymetrics.widthPixels / 1.1f));
				share_layout.setVisibility(View.VISIBLE);
				captureImageView.setImageBitmap(filterBitmap);
			}
		} else {
			showToast("Unsupported image file..");
			finish();
		}
	}

	/**
	 * Copies a picked content Uri into ImagePicScope/temps.jpg off the UI thread, then verifies
	 * and shows the copy on the UI thread. A failed copy returns null, shows an error toast and
	 * leaves the screen open.
	 */
	public class DownloadFilesTask extends AsyncTask<URL, Integer, String> {

		public Uri imageUri;

		public DownloadFilesTask(Uri imageUri) {
			this.imageUri = imageUri;
		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		public String doInBackground(URL... params) {
			imagePath = copyFile(Preview.this, imageUri, "ImagePicScope");
			return imagePath;
		}

		@Override
		public void onPostExecute(String result) {
			super.onPostExecute(result);
			// dismissDialog tolerates a dialog that onImagesChosen already closed.
			dismissProgressDialog(Preview.this);

			if (result != null) {
				imagePath = result;
				verifyPath(Preview.this, imagePath);

			} else {
				Toast.makeText(getApplicationContext(), "Error Unsupported file", Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Each tap turns the shown bitmap a quarter turn. rotateCount wraps 4 back to 0 before adding
	 * one, so it runs 1, 2, 3, 4, 1; after 5 taps it is 1.
	 */
	private void rotateImage() {

		count=1;
		filterBitmap = resizeImage.rotateImage(filterBitmap, 90f);

		if (rotateCount == 4) {
			rotateCount = 0;
		}
		rotateCount = rotateCount + 1;

		captureImageView.setImageBitmap(filterBitmap);
		
		if(editedImagePath != null){
			File editedPic = new File(editedImagePath);
			scanFile.deleteRecursiveFile(editedPic);
		}
	}

	/**
	 * Internal storage and the capture files are cleared before launchFaceEnhancer. For the
	 * "preview" source, the copy made there is written after the cleanup, so it survives; a
	 * picked picture's copy ("catagory") is already there and is kept for the editor.
	 */
	private void editImage() {
		try {
			File cache = new File(context.getFilesDir().getPath());
			if (!"catagory".equals(sourceType)) {
				scanFile.deleteRecursiveFile(cache);
			}

			if (file_camera != null) {
				File file = new File(file_camera);
				scanFile.deleteRecursiveFile(file);
			}

			if(editedImagePath != null){
				File editedPic = new File(editedImagePath);
				scanFile.deleteRecursiveFile(editedPic);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		launchFaceEnhancer();
	}

	/**
	 * Reads the "_data" column of the first row. getColumnIndexOrThrow throws when the provider
	 * lacks that column, and the finally block closes a non-null cursor on every path.
	 */
	public static String getRealPathFromUri(Context context, Uri uri) {
		Cursor cursor = null;
		try {
			String[] projection = {"_data"};
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow("_data");
			cursor.moveToFirst();
			return cursor.getString(columnIndex);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Recycling frees the pixel memory at once; nulling the field makes later bitmap checks
		// see no picture.
		if (filterBitmap != null && !filterBitmap.isRecycled()) {
			filterBitmap.recycle();
			filterBitmap = null;
			System.gc();
		}
	}

	/**
	 * From Q a capture's imagePath is the MediaStore Uri string from the gallery save, so it is
	 * first copied to ImagePicScope/temps.jpg and the editor receives that file path. Both
	 * branches pass imagePath and rotateCount.
	 */
	private void launchFaceEnhancer() {
		Intent intent = new Intent(this, FaceTuneEditor.class);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

			if (sourceType.equals("preview")) {
				imagePath = copyFile(Preview.this, Uri.parse(imagePath), "ImagePicScope");
			}

			intent.putExtra("imagePath", imagePath);
			intent.putExtra("rotateClick", rotateCount);

		} else {

			intent.putExtra("imagePath", imagePath);
			intent.putExtra("rotateClick", rotateCount);
		}

		startActivity(intent);
		System.gc();
	}

	/**
	 * Every copy goes to the same temps.jpg and overwrites the previous one. An empty directory
	 * name writes it directly under the files directory. mkdir creates only one level. A failed
	 * copy is deleted and gives null.
	 */
	private String copyFileToInternalStorage(Uri uri, String newDirName) {
		File output;
		if (!newDirName.equals("")) {
			File dir = new File(getFilesDir() + "/" + newDirName);
			if (!dir.exists()) {
				dir.mkdir();
			}
			output = new File(getFilesDir() + "/" + newDirName + "/" + "temps.jpg");
		} else {
			output = new File(getFilesDir() + "/" + "temps.jpg");
		}
		try (InputStream inputStream = getContentResolver().openInputStream(uri);
			 FileOutputStream outputStream = new FileOutputStream(output)) {
			int read = 0;
			// Copies in 1024-byte chunks until read returns -1; try-with-resources closes both
			// streams, including when an exception leads to the delete below.
			int bufferSize = 1024;
			final byte[] buffers = new byte[bufferSize];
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
	 * Any exception is swallowed, including a NullPointerException when no dialog was ever
	 * created, so callers may call it unconditionally.
	 */
	private void dismissDialog() {
		try {
			progressDialog.dismiss();
		} catch (Exception e) {

		}
	}

	/**
	 * Static accessors and forwarders give the inner task classes read and write access to a given
	 * Preview's private fields and methods.
	 */
	public static Bitmap setFilterBitmap(Preview preview, Bitmap bitmap) {
		preview.filterBitmap = bitmap;
		return preview.filterBitmap;
	}

	public static void verifyPath(Preview preview, String path) {
		preview.verifyImagePath(path);
	}

	public static String copyFile(Preview preview, Uri uri, String newDirName) {
		return preview.copyFileToInternalStorage(uri, newDirName);
	}

	public static void applyFilter(Preview preview, GPUImage gpuImage, int pos) {
		preview.setModifiedFilter(gpuImage, pos);
	}

	public static ScanFile getScanFile(Preview preview) {
		return preview.scanFile;
	}

	public static int getFilterPos(Preview preview) {
		return preview.filterPos;
	}

	public static String getFileCamera(Preview preview) {
		return preview.file_camera;
	}

	public static ResizeImage getResizeImage(Preview preview) {
		return preview.resizeImage;
	}

	public static int getFlag(Preview preview) {
		return preview.flag;
	}

	public static int getCameraId(Preview preview) {
		return preview.id;
	}

	public static int getRotation(Preview preview) {
		return preview.rotation;
	}

	public static String getFile(Preview preview) {
		return preview.file;
	}

	public static Bitmap getFilterBitmap(Preview preview) {
		return preview.filterBitmap;
	}

	public static void dismissProgressDialog(Preview preview) {
		preview.dismissDialog();
	}

	public static Context getContext(Preview preview) {
		return preview.context;
	}

	/**
	 * Sets the debounce flag and returns the new value.
	 */
	public static boolean setClicked(Preview preview, boolean isClick) {
		preview.isClicked = isClick;
		return preview.isClicked;
	}

	public static void switchFilter(Preview preview, GPUImage gpuImage, GPUImageFilter gpufilter) {
		preview.switchFilterTo(gpuImage, gpufilter);
	}

	/**
	 * Asks GPUImageFilterTools.Applyeffects for the filter at index choice; the listener installs
	 * it on gpuImage and requests a render.
	 */
	private void setModifiedFilter(final GPUImage gpuImage, int choice) {
		new GPUImageFilterTools().Applyeffects(choice,getApplicationContext(), new GPUImageFilterTools.OnGpuImageFilterChosenListener() {
			@Override
			public void onGpuImageFilterChosenListener(GPUImageFilter filter) {
				switchFilter(Preview.this, gpuImage, filter);
				gpuImage.requestRender();
			}
		});
	}

	/**
	 * A null filter leaves the filter already set on gpuImage in place.
	 */
	private void switchFilterTo(GPUImage gpuImage, GPUImageFilter gpuImageFilter) {
		if (gpuImageFilter != null) {
			gpuImage.setFilter(gpuImageFilter);
		}
	}

}
