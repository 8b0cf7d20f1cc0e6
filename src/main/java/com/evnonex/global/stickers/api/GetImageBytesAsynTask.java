/*
 * Downloads the resource at the first URL argument on the background thread and returns its whole
 * body as a byte array, or null if opening or reading fails.
 */
package com.evnonex.global.stickers.api;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class GetImageBytesAsynTask extends AsyncTask<String, Void, byte[]> {

	@Override
	public byte[] doInBackground(String... url) {

		try {
			URL imageUrl = new URL(url[0]);
			try (InputStream is = imageUrl.openConnection().getInputStream();
					BufferedInputStream bis = new BufferedInputStream(is)) {

				ByteArrayOutputStream bos = new ByteArrayOutputStream();

				// Reads one byte at a time until read returns -1 at end of stream.
				for (int i; (i = bis.read()) != -1;) {
					bos.write(i);
				}

				return bos.toByteArray();
			}

		} catch (Exception e) {
			Log.d("ImageManager", "Error: " + e.toString());
		}

		return null;

	}

}
