/*
 * Background worker that reads the categories carried in an intent's "listCategory" extra and, for
 * each category, downloads its banner image and its icon image and inserts both as image rows
 * tagged with the category id. onHandleIntent opens the database into the shared dataSource field
 * and then calls storeStickerItem twice per category. onDestroy closes that same connection.
 * Failures are printed and swallowed, so one bad URL does not stop the remaining downloads.
 */
package com.evnonex.global.stickers.syncdb;

import android.app.IntentService;
import android.content.Intent;

import com.evnonex.global.stickers.api.GetImageBytesAsynTask;
import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.Constants;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.MasterJson;

public class StoreIconBannerService extends IntentService {

    private DbDataSource dataSource;
    /**
     * Downloads one image and stores it with its type, URL and category. It must run after
     * onHandleIntent has opened dataSource. Null image data is skipped, and any exception is only
     * logged, so the caller's loop continues.
     */
    private synchronized void storeStickerItem(int img_type,final String url,int cat_id){
        try {
            // get() blocks this worker thread until the download task finishes, so images are
            // fetched one at a time in loop order.
            byte[] imageData = new GetImageBytesAsynTask().execute(url).get();
            if(imageData!=null) {
                ImageModel imageModel = new ImageModel();
                imageModel.setImageBytes(imageData);
                imageModel.setType(img_type);
                imageModel.setUrl(url);
                imageModel.setCat_id(cat_id);
                dataSource.insertImage(imageModel);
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

    public StoreIconBannerService() {
        super("ImagesService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        try {
            // An intent without this extra does nothing.
            if (intent.hasExtra("listCategory")) {
                dataSource = new DbDataSource(getApplicationContext());
                dataSource.openDatabase();
                if(dataSource!=null) {
                    MasterJson masterJson = (MasterJson) intent.getSerializableExtra("listCategory");
                    if (masterJson != null) {
                        MasterCategory[] categoryArray = masterJson.getCategories();
                        if (categoryArray != null && categoryArray.length > 0) {
                            for (int i = 0; i < categoryArray.length; i++) {
                                // The banner is stored before the icon. For example, a category
                                // with id 4 yields a type-1 row and then a type-2 row, both with
                                // cat_id 4.
                                storeStickerItem(Constants.IMAGE_TYPE_BANNER_IMAGE, categoryArray[i].getBanner_Image(), categoryArray[i].getCat_Id());
                                storeStickerItem(Constants.IMAGE_TYPE_ICON_IMAGE, categoryArray[i].getIcon_Image(), categoryArray[i].getCat_Id());
                            }
                        }
                    }
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
