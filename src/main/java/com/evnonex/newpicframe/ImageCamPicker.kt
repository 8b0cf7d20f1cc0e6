/*
 * Builds intents that let an Activity get images, either a camera capture written to a temporary
 * file through a FileProvider or a pick from the gallery, and queries MediaStore for image content
 * URIs. Both chooser builders expand one intent into a copy per app with addIntentsToList. After a
 * multi-image result, the handle methods compress each image using its EXIF rotation and pass the
 * resulting file URI strings to the registered ImageCamPickCallback. Results are kept in public
 * mutable lists on the instance, and some of these lists grow across calls because they are never
 * cleared.
 */
package com.evnonex.newpicframe

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import android.util.Log
import android.widget.Toast

import androidx.annotation.RequiresApi
import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.imagepicking.compressImageFile

import java.io.File
import java.io.IOException

import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class ImageCamPicker(val context: Context, val activity: Activity) {

    /**
     * Set by setImageUri to the FileProvider URI of the capture file, which is then passed to the
     * camera as EXTRA_OUTPUT.
     */
    private var imageUri: Uri? = null
    private var queryImageUrl: String = ""
    /**
     * Absolute path of the capture file that imageUri points to.
     */
    private var imgPath: String = ""

    /**
     * Must be set before either handle method finishes its loop, because both dereference it with
     * !!; a null value throws inside the coroutine and ends up as a toast.
     */
    var callback: ImageCamPickCallback? = null

     var imageUrlmultiple= arrayListOf<String>()

    var imageUrlmultiple1= arrayListOf<String>()


    /**
     * Grows with each call to getSubStringMultipleImages and is never cleared here.
     */
    var subimageUris : MutableList<Uri> = ArrayList()

    var listOfImagePath= arrayListOf<String>()

    /**
     * Shared by addImagesFromCursor and getMultipleImages, so rows from both build up in the same
     * list across calls.
     */
    var imageUris: MutableList<Uri> = ArrayList()


    /**
     * Appends to imageUris and returns that same list, not only this cursor's rows. The caller
     * keeps ownership of the cursor and must close it.
     */
    private fun addImagesFromCursor(cursor: Cursor): List<Uri> {
        // Each row's display name is parsed as a Uri
        while (cursor.moveToNext()) {
            val filename = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME))
            val uri: Uri = Uri.parse(filename)
            imageUris.add(uri)
        }
        return imageUris
    }


    @RequiresApi(Build.VERSION_CODES.N)
    fun calculateBitmapRotateDegrees(uri: Uri): Int {
        var ei: ExifInterface?

        var originalBitmapRotateDegrees = 0

        try {
            val inputStream =
                context.applicationContext.contentResolver.openInputStream(uri)

            ei = if (inputStream != null) {
                // use closes the stream once the EXIF header has been read.
                inputStream.use { ExifInterface(it) }
            } else {
                null
            }

        } catch (e: IOException) {
            e.printStackTrace()
            ei = null
        }

        if (ei != null) {
            when (ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                ExifInterface.ORIENTATION_ROTATE_90 -> originalBitmapRotateDegrees = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> originalBitmapRotateDegrees = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> originalBitmapRotateDegrees = 270

            }
        }

        return originalBitmapRotateDegrees
    }


  /**
   * Decodes the whole image at full size into memory. It returns null when the descriptor cannot
   * be opened or BitmapFactory cannot decode the data, and use closes the descriptor even on the
   * early return.
   */
  fun getBitmapFromContentUri(contentUri: Uri) : Bitmap? {

        val parcelFileDescriptor = context.contentResolver.openFileDescriptor(contentUri, "r")
        parcelFileDescriptor?.use {
            return BitmapFactory.decodeFileDescriptor(it.fileDescriptor)
        }
        return null
    }


    /**
     * Adds one copy of intent for each activity that resolves it, each pinned with setPackage, so
     * the chooser lists those apps explicitly. It appends to the given list and returns that same
     * list.
     */
    private fun addIntentsToList(
        context: Context, list: MutableList<Intent>,
        intent: Intent
    ): MutableList<Intent> {

        val resInfo = context.getPackageManager().queryIntentActivities(intent, 0)

        for (resolveInfo in resInfo) {

            val packageName = resolveInfo.activityInfo.packageName
            val targetedIntent = Intent(intent)
            targetedIntent.setPackage(packageName)
            list.add(targetedIntent)

        }
        return list
    }


@RequiresApi(Build.VERSION_CODES.N)
fun handleImageRequestTestMultiple1(imageUrls:ArrayList<String>) {



    // Any exception in the block, such as a null path or a failed compression, is printed and
    // shown as a short toast rather than crashing.
    GlobalScope.launch(Dispatchers.Main + object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            exception.printStackTrace()
            Toast.makeText(this@ImageCamPicker.context, exception.localizedMessage
                    ?: this@ImageCamPicker.context.getString(R.string.some_err), Toast.LENGTH_SHORT).show()
        }
    }) {

        if (imageUrls == null) return@launch

        // The 1-based range with index i-1 visits every element, and an empty list gives 1..0, so
        // the loop body never runs.
        for (i in 1..imageUrls.size) {

            Log.e("IMAGES 11_SIZE before ",imageUrls.size.toString())


            val selectedImageURI = Uri.parse(imageUrls.get(i-1))


            // A URI with no path component, such as an opaque URI, makes !! throw, and the
            // exception handler takes over.
            val imagePath: String = selectedImageURI?.getPath()!!


            val orientation = calculateBitmapRotateDegrees(selectedImageURI)


            val compressPath = compressImageFile(this@ImageCamPicker.activity, imagePath, false, selectedImageURI, orientation)


            listOfImagePath.add(Uri.fromFile(File(compressPath)).toString())


        }

        // The callback receives the listOfImagePath object itself, which is cleared right after,
        // so a receiver that keeps the reference instead of copying it sees an empty list.
        callback!!.multipleImageChosen(listOfImagePath)


        listOfImagePath.clear()




    }
}


    @RequiresApi(Build.VERSION_CODES.N)
    fun handleImageRequestTestMultiple(data: Intent?) {



        GlobalScope.launch(Dispatchers.Main + object : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
            override fun handleException(context: CoroutineContext, exception: Throwable) {
                exception.printStackTrace()
                Toast.makeText(this@ImageCamPicker.context, exception.localizedMessage
                        ?: this@ImageCamPicker.context.getString(R.string.some_err), Toast.LENGTH_SHORT).show()
            }
        }) {
            if (data == null) return@launch

            if (imageUrlmultiple != null) {
                imageUrlmultiple.clear()
            }

            // Requires the result intent to carry a string ArrayList under "imagePathList". If it
            // is missing, !! throws and the handler shows a toast.
            imageUrlmultiple = data.getStringArrayListExtra("imagePathList")!!


            // imageUrlmultiple1 is emptied here at the start rather than after the callback, so
            // the list handed out stays filled until the next call.
            if(imageUrlmultiple1 != null){
               imageUrlmultiple1.clear()
            }

            for (i in 1..imageUrlmultiple.size) {


                val selectedImageURI = Uri.parse(imageUrlmultiple.get(i-1))


                val imagePath: String = selectedImageURI?.getPath()!!


                val orientation = calculateBitmapRotateDegrees(selectedImageURI)


                val compressPath = compressImageFile(this@ImageCamPicker.activity, imagePath, false, selectedImageURI, orientation)


                imageUrlmultiple1.add(Uri.fromFile(File(compressPath)).toString())


            }

            callback!!.multipleImageChosen(imageUrlmultiple1)




        }
    }



    /**
     * Deletes and recreates a single Image_Tmp.jpg in app-specific external DCIM storage, so each
     * capture overwrites the previous one. The authority, built from the package string plus a
     * string resource, must match a provider declared for the app.
     */
    private fun setImageUri(): Uri {
        // Store image in dcim

        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM).toString())
        file.mkdirs()

        val newfile = File(file, "Image_Tmp.jpg")
        if(newfile.exists())
            newfile.delete()
        newfile.createNewFile()
        imageUri = FileProvider.getUriForFile(context, "com.evnonex.newpicframe" + context.getString(R.string.file_provider_name), newfile)

        imgPath = newfile.getAbsolutePath()
        return imageUri!!
    }

    fun getMultipleImages() : MutableList<Uri>{
        val cursor: Cursor?
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION)


        // Queries every external image, newest first by DATE_ADDED.
        cursor = context.applicationContext.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " DESC")

        cursor?.use {

            val columnIndex = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID);

            while (it.moveToNext()) {
                val id = it.getLong(columnIndex);
                // Each URI is EXTERNAL_CONTENT_URI with the row's _ID appended, for example
                // .../images/media/42.
                val contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                imageUris.add(contentUri);
            }
        }

        return imageUris
    }

    /**
     * The check is case-sensitive on the two listed forms only: "a.gif" and "a.GIF" return true,
     * while "a.Gif" returns false.
     */
    fun dontAccept(filename:String):Boolean{



            if (filename.endsWith(".GIF")|| filename.endsWith(".gif"))
            {
                return true
            } else {
                return false
            }
    }


    fun getSubStringMultipleImages(folderUri:String) :List<Uri>{
        val cursor: Cursor?
        val projection = arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.ORIENTATION, MediaStore.Images.Media.DISPLAY_NAME)

        val selection:String? =null


        cursor = context.applicationContext.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,selection, null, null )


        cursor?.use {

            val columnIndexID = it.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            val columnIndexName = it.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)


            while (it.moveToNext()) {
                val id = it.getLong(columnIndexID);
                val contentUri =  ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

                // If folderUri has no "/", lastIndexOf returns -1 and substring throws.
                val folderPrefix = folderUri.substring(0, folderUri.lastIndexOf("/"))


                // Keeps a row when its URI with the last segment removed equals folderUri with its
                // last segment removed. For example, folderUri ".../images/media/7" gives
                // ".../images/media", which matches every ID built on EXTERNAL_CONTENT_URI.
                if((contentUri.toString().subSequence(0,contentUri.toString().lastIndexOf("/")) as String).contentEquals(folderPrefix)){

                    // The content Uri has no extension, so the file name tells a GIF.
                    if(dontAccept(it.getString(columnIndexName) ?: ""))
                    {
                        continue
                    }
                   else
                    {

                        subimageUris.add(contentUri);
                    }
                }

            }
        }

        return subimageUris
    }


    fun getPickImageIntent(): Intent? {
        var chooserIntent: Intent? = null
        var intentList: MutableList<Intent> = mutableListOf()

        val pickIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // Calling setImageUri here recreates the empty temporary file before the chooser is shown.
        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, setImageUri())


        intentList = addIntentsToList(context, intentList, pickIntent)

        if (intentList.size > 0) {

            // With three camera apps, the last becomes the chooser's main target and the other two
            // are passed as EXTRA_INITIAL_INTENTS. With none, the method returns null.
            chooserIntent =
                Intent.createChooser(intentList.removeAt(intentList.size - 1), context.getString(R.string.select_capture_image))
            chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
        }


        return chooserIntent
    }


    fun getPickImageIntent1(): Intent ? {
        var chooserIntent: Intent? = null

        var intentList: MutableList<Intent> = ArrayList()
        // Same chooser layout as the camera version, but for ACTION_PICK over external images, and
        // it gives null when no app can pick.
        val pickIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intentList = addIntentsToList(context, intentList, pickIntent)

        if (intentList.size > 0) {
            chooserIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1), context.getString(R.string.select_capture_image))
            chooserIntent!!.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())

        }

         return chooserIntent
    }

    fun setImagePickerCallback(callback: ImageCamPickCallback) {
       this.callback = callback
    }


}
