/*
 * Background worker that downloads the image for each item of a StickerMain carried in the
 * "sticker_main" extra. Each image is stored as a sticker-type row under the category id of that
 * StickerMain. onHandleIntent opens the shared dataSource and hands each item URL to
 * storeStickerItem. onDestroy closes the connection. URLs already present in the image table are
 * skipped, so running the service again for the same category fetches only new stickers.
 */
package com.evnonex.global.stickers.syncdb;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.evnonex.global.stickers.api.GetImageBytesAsynTask;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.Constants;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.StickerItem;
import com.evnonex.global.stickers.model.StickerMain;

public class StoreStickersService extends IntentService {

    private DbDataSource dataSource;
    /**
     * This must be called after dataSource is opened. The outer try catches a failing URL lookup,
     * and the inner one catches a failing download or insert. Both only log, so the item loop
     * keeps going.
     */
    private synchronized void storeStickerItem(int imgType,final String url,int catId){
        try {
            // only download images that are not stored yet
            if (dataSource.getImageByUrl(url) == null) {
                try {
                    // get() blocks the worker thread until the download returns, which keeps the
                    // downloads sequential.
                    byte[] imageData = new GetImageBytesAsynTask().execute(url).get();
                    if (imageData != null) {
                        ImageModel imageModel = new ImageModel();
                        imageModel.setImageBytes(imageData);
                        imageModel.setType(imgType);
                        imageModel.setUrl(url);
                        imageModel.setCat_id(catId);
                        long id = dataSource.insertImage(imageModel);
                        Log.i("image inserted :", "" + id);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (dataSource != null)
                dataSource.closeDatabase();
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    public StoreStickersService() {
        super("StoreStickersService");
    }

    @Override
    public void onHandleIntent(Intent intent) {

        // A null intent is ignored; IntentService can deliver one when the service is restarted.
        if (intent != null) {
            try {
                dataSource = new DbDataSource(getApplicationContext());
                dataSource.openDatabase();
                if (dataSource != null) {
                    StickerMain mStickerMain = (StickerMain) intent.getSerializableExtra("sticker_main");
                    if (mStickerMain != null) {
                        StickerItem[] stickerItems = mStickerMain.getItems();
                        if (stickerItems != null && stickerItems.length > 0) {
                            for (StickerItem stickerItem : stickerItems) {
                                // Every sticker is stored with image type 3 and the category id of
                                // the enclosing StickerMain, not a value taken from the item.
                                storeStickerItem(Constants.IMAGE_TYPE_STICKER_IMAGE, stickerItem.getActualitem_url(), mStickerMain.getCat_id());
                            }
                        }
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }

    }
}
