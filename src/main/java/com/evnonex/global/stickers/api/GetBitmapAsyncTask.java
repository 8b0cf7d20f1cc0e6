package com.evnonex.global.stickers.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

/**
 * Downloads the first URL argument like GetImageBytesAsynTask and decodes it. Any failure returns
 * null.
 */
public class GetBitmapAsyncTask extends AsyncTask<String, Void, Bitmap> {

	@Override
	public Bitmap doInBackground(String... url) {
		byte[] imageBytes = new GetImageBytesAsynTask().doInBackground(url);
		return imageBytes == null ? null : BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
	}
}
