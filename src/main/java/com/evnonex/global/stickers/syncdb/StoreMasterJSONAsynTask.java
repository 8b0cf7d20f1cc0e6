/*
 * Persists a parsed master JSON document off the main thread and reports success as a Boolean. It
 * first writes the category count, type and version into the info table, then inserts one row per
 * category and one row per ad. Only the first argument passed to execute is read.
 */
package com.evnonex.global.stickers.syncdb;

import android.content.Context;
import android.os.AsyncTask;

import com.evnonex.global.stickers.db.DbDataSource;
import com.evnonex.global.stickers.model.Ads_Model;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.MasterJson;

public class StoreMasterJSONAsynTask extends AsyncTask<MasterJson,Void,Boolean> {
    private DbDataSource dataSource;
    /**
     * The data source is created here, but it is opened only inside doInBackground, which closes
     * it after the last insert.
     */
    public StoreMasterJSONAsynTask(Context context){
        dataSource =new DbDataSource(context);
    }
    @Override
    public Boolean doInBackground(MasterJson... masterJsons) {
        try {
            MasterJson mMasterJson = masterJsons[0];
            if (dataSource != null) {
                dataSource.openDatabase();
                int cat_count = mMasterJson.getCategory_count();
                String type = mMasterJson.getType();
                String version = mMasterJson.getVersion();
                dataSource.insertIntoInfoTable(cat_count, type, version);
                MasterCategory[] categories = mMasterJson.getCategories();
                if (categories != null && categories.length > 0) {
                    for (MasterCategory category : categories) {
                        dataSource.insertIntoCategory(category);
                    }
                }
                Ads_Model[] ads_models = mMasterJson.getAds();
                for (Ads_Model ads_model : ads_models) {
                    dataSource.insertIntoAdsTable(ads_model);
                }
                dataSource.closeDatabase();
            }
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
        return true;
    }
}
