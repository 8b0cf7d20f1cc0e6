package com.imagepicking

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import com.belrolor.beautymakeupcamera.utils.ResizeImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/** Longest side, in pixels, of a compressed copy. */
private const val MAX_SIDE = 1280

/**
 * Reads the picture at [uri], samples it down to at most MAX_SIDE pixels a side, turns it upright
 * by [orientation] degrees and writes it as a JPEG: over [imagePath] when [shouldOverride], else
 * to a new file in the cache folder. Returns the written file's path.
 */
fun compressImageFile(activity: Activity, imagePath: String, shouldOverride: Boolean = true, uri: Uri, orientation: Int): String {
    val resolver = activity.contentResolver
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / sample > MAX_SIDE) {
        sample *= 2
    }
    val options = BitmapFactory.Options().apply { inSampleSize = sample }
    val bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        ?: throw IOException("Cannot read $uri")
    val upright = if (orientation == 0) bitmap else
        ResizeImage().rotateImage(bitmap, orientation.toFloat())
    val file = if (shouldOverride) File(imagePath) else File.createTempFile("IMG_", ".jpg", activity.cacheDir)
    FileOutputStream(file).use { upright.compress(Bitmap.CompressFormat.JPEG, 90, it) }
    return file.absolutePath
}
