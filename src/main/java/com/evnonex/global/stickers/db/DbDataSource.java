/*
 * Wraps the app's SQLite store behind one method per operation: storing and reading sticker
 * images, categories, ads and the info row, and tracking which categories are unlocked. Each
 * public method gets a connection from the MyDbHelper, runs its insert, delete or query, and
 * closes that connection before returning, so no connection stays open between calls. Read methods
 * turn each cursor row into a model object, and an empty result comes back as null rather than an
 * empty array or list. Insert methods pass on the row id from SQLiteDatabase.insert, which is -1
 * when the insert fails.
 */
package com.evnonex.global.stickers.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evnonex.global.stickers.model.Ads_Model;
import com.evnonex.global.stickers.model.ImageModel;
import com.evnonex.global.stickers.model.MasterCategory;
import com.evnonex.global.stickers.model.StickerItem;

import java.util.ArrayList;

public class DbDataSource {
    /**
     * Reassigned by every method to the connection it works on and closed at the end of that
     * method, so it carries nothing from one call to the next.
     */
    private SQLiteDatabase sqlite;
    /**
     * Owns the database file and schema; each method asks it for a readable or writable
     * connection, and closeDatabase closes whatever it currently holds open.
     */
    private MyDbHelper dbHelper;
    /**
     * Columns read by getImagesByCatId; the image type column is fetched here but is not copied
     * into the returned items.
     */
    private String[] IMAGES_TABLE_COLUMNS = {
            MyDbHelper.IMAGES_CAT_ID,
            MyDbHelper.IMAGES_IMAGE_URL,
            MyDbHelper.IMAGES_IMAGE_TYPE,
            MyDbHelper.IMAGES_IMAGE_DATA
    };

    /**
     * Only builds the helper; SQLiteOpenHelper does not open or create the database file until a
     * method first asks for a connection.
     */
    public DbDataSource(Context context){
        dbHelper = new MyDbHelper(context);
    }

    public void openDatabase() throws SQLException {
    }

    /*
     * Closes connection.
     */
    public void closeDatabase() {
        try {
            // Closes the connection the helper has cached, if any; any exception is printed and
            // swallowed, so callers never see a failure from this method.
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Insert Info table data
    public int insertIntoInfoTable(int catCount, String catType, String version) {
        sqlite = dbHelper.getWritableDatabase();
        // Stays 0 if the connection is null or building the values throws; otherwise it takes the
        // row id from insert, cast to int, which is -1 when the insert fails.
        int successCode = 0;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MyDbHelper.INFO_CAT_COUNT, catCount);
            contentValues.put(MyDbHelper.INFO_TYPE, catType);
            contentValues.put(MyDbHelper.INFO_VERSION, version);

            if (sqlite != null) {
                // inserting row
                try {
                    successCode = (int) sqlite.insert(MyDbHelper.TABLE_INFO, null, contentValues);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // closing connection
                sqlite.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return successCode;
    }

    /**
     * Stores one image row keyed by its URL. Because image_url is the primary key and image_type
     * and image_data are NOT NULL, a second insert with the same URL or a null byte array fails
     * and yields -1, while success yields the new row id.
     */
    public long insertImage(ImageModel model) {
        long insertCode = 0;
        try {

            sqlite = dbHelper.getWritableDatabase();

            ContentValues contentValues = new ContentValues();
            contentValues.put(MyDbHelper.IMAGES_CAT_ID, model.getCat_id());
            contentValues.put(MyDbHelper.IMAGES_IMAGE_URL, model.getUrl());
            contentValues.put(MyDbHelper.IMAGES_IMAGE_TYPE, model.getType());
            contentValues.put(MyDbHelper.IMAGES_IMAGE_DATA, model.getImageBytes());

            if (sqlite != null) {
                // inserting row
                try {
                    insertCode = sqlite.insert(MyDbHelper.TABLE_IMAGES, null, contentValues);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // closing connection
                sqlite.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return insertCode;
    }

    /**
     * Adds one category row, always writing an empty version and json and a lock status of 0,
     * whatever the model holds. Since cat_id is an INTEGER PRIMARY KEY it is also the row id, so
     * inserting category 7 returns 7, and inserting 7 again returns -1 because the key clashes.
     */
    public int insertIntoCategory(MasterCategory masterCategory) {
        sqlite = dbHelper.getWritableDatabase();
        int insertCode = 0;
        if (sqlite != null) {
            try {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MyDbHelper.CATEGORY_NAME, masterCategory.getCat_Name());
                contentValues.put(MyDbHelper.CATEGORY_ID, masterCategory.getCat_Id());
                contentValues.put(MyDbHelper.CATEGORY_LOCK_TYPE, masterCategory.getLock());
                contentValues.put(MyDbHelper.CATEGORY_ICON_URL, masterCategory.getIcon_Image());
                contentValues.put(MyDbHelper.CATEGORY_BANNER_URL, masterCategory.getBanner_Image());
                contentValues.put(MyDbHelper.CATEGORY_PRODUCT_ID, masterCategory.getInapp_product_id());
                contentValues.put(MyDbHelper.CATEGORY_VERSION, "");
                contentValues.put(MyDbHelper.CATEGORY_LOCK_STATUS, 0);
                contentValues.put(MyDbHelper.CATEGORY_ITEM_COUNT, masterCategory.getCount());
                contentValues.put(MyDbHelper.CATEGORY_JSON, "");
                // inserting row
                try {
                    insertCode = (int) sqlite.insert(MyDbHelper.TABLE_CATEGORY, null, contentValues);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // closing connection
                sqlite.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return insertCode;
    }

    /**
     * Adds one ad row and returns nothing; a failed insert is only printed, so callers cannot tell
     * whether the ad was stored.
     */
    public void insertIntoAdsTable(Ads_Model mAd) {
        try {
            sqlite = dbHelper.getWritableDatabase();
            if (sqlite != null) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MyDbHelper.ADS_NAME, mAd.getName());
                contentValues.put(MyDbHelper.ADS_DESC, mAd.getDescription());
                contentValues.put(MyDbHelper.ADS_DEST_URL, mAd.getDestination_url());
                contentValues.put(MyDbHelper.ADS_PACKAGE_ID, mAd.getPackage_id());
                contentValues.put(MyDbHelper.ADS_PRIORITY, mAd.getPriority());
                contentValues.put(MyDbHelper.ADS_ICON_URL, mAd.getIcon_url());
                contentValues.put(MyDbHelper.ADS_BANNER_URL, mAd.getBanner_url());

                // inserting row in Ads
                try {
                    sqlite.insert(MyDbHelper.TABLE_ADS, null, contentValues);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // closing connection
                sqlite.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Empties the category and images tables on one connection. The result is true only when both
     * delete calls return a count above zero, and false when no connection is obtained.
     */
    public boolean deleteImagesAndCategoryTable() {
        sqlite = dbHelper.getWritableDatabase();
        if (sqlite != null) {
            // deleting table rows
            int categoryReturnCode = sqlite.delete(MyDbHelper.TABLE_CATEGORY,
                    null, null);

            int imageReturnCode = sqlite.delete(MyDbHelper.TABLE_IMAGES,
                    null, null);
            // closing connection
            sqlite.close();

            return categoryReturnCode>0 && imageReturnCode>0;

        } else
            return false;

    }

    /**
     * Counts image rows with DatabaseUtils.queryNumEntries and answers whether there is at least
     * one; false is also returned when no connection is obtained.
     */
    public boolean checkImagesTable(){
        sqlite = dbHelper.getWritableDatabase();
        long rowCount = 0;
        if (sqlite != null) {
            // counting table rows
            rowCount = DatabaseUtils.queryNumEntries(sqlite, MyDbHelper.TABLE_IMAGES);

            // closing connection
            sqlite.close();
        }
        return rowCount>0;
    }

    /**
     * Looks up the stored bytes for one image URL; the URL is the table's primary key, so at most
     * one row matches, and null means no image is stored for it.
     */
    public byte[] getImageByUrl(String url){
        byte[] image = null;
        sqlite = dbHelper.getReadableDatabase();
        if (sqlite != null) {
            Cursor cursor = null;

            try {
                cursor = sqlite.query(MyDbHelper.TABLE_IMAGES, new String[]{
                                MyDbHelper.IMAGES_IMAGE_DATA
                        }, MyDbHelper.IMAGES_IMAGE_URL + "=?",
                        new String[]{String.valueOf(url)}, null, null,
                        null);
                if (cursor.moveToFirst()) {

                    image = cursor.getBlob(cursor.getColumnIndex(MyDbHelper.IMAGES_IMAGE_DATA));

                }

            } finally {

                // The finally block closes the cursor even when the query or getBlob throws; in
                // that case the connection close below is skipped and the exception reaches the
                // caller.
                if (cursor != null) {
                    cursor.close();
                }
            }
            sqlite.close();
        }
        return image;
    }

    /**
     * Returns every image of one category and one image type as StickerItem objects in cursor
     * order, or null when none match. Both ints are bound as text parameters, so catId 4 and type
     * 1 become the arguments "4" and "1".
     */
    public StickerItem[] getImagesByCatId(int catId, int type){
        StickerItem[] items = null;
        sqlite = dbHelper.getReadableDatabase();
        if (sqlite != null) {
            Cursor cursor = null;

            try {
                cursor = sqlite.query(MyDbHelper.TABLE_IMAGES, IMAGES_TABLE_COLUMNS, MyDbHelper.IMAGES_CAT_ID + "=? and " + MyDbHelper.IMAGES_IMAGE_TYPE +" =?",
                        new String[]{String.valueOf(catId), String.valueOf(type)}, null, null,
                        null);
                if (cursor.moveToFirst()) {

                    // The array is sized from the cursor count before the loop, so each row fills
                    // exactly one slot, with i running from 0 to count - 1.
                    items = new StickerItem[cursor.getCount()];
                    int i = 0;
                    do {

                        StickerItem item = new StickerItem();
                        // The item id is taken from the category id column, so every item returned
                        // by one call carries the same id.
                        item.setItem_id(cursor.getInt(cursor.getColumnIndex(MyDbHelper.IMAGES_CAT_ID)));
                        item.setActualitem_url(cursor.getString(cursor.getColumnIndex(MyDbHelper.IMAGES_IMAGE_URL)));
                        item.setImageBytes(cursor.getBlob(cursor.getColumnIndex(MyDbHelper.IMAGES_IMAGE_DATA)));
                        items[i++] = item;

                    } while (cursor.moveToNext());
                }
            } finally {

                if (cursor != null) {
                    cursor.close();

                }
            }
            sqlite.close();
        }
        return items;
    }

    // check if a category row exists for the given id
    public boolean isCategoryAvailable(int catId) {
        sqlite = dbHelper.getReadableDatabase();
        if (sqlite != null) {
            // Selects all columns only to count matching rows; since cat_id is the primary key the
            // count is 0 or 1.
            Cursor lockCursor = sqlite.query(MyDbHelper.TABLE_CATEGORY, null, MyDbHelper.CATEGORY_ID
                            + "=?", new String[]{String.valueOf(catId)}, null,
                    null, null);

            // count must be read before the cursor is closed
            boolean available = lockCursor.getCount() > 0;
            lockCursor.close();
            // closing connection
            sqlite.close();
            return available;
        } else
            return false;
    }

    // category unlocked
    public void unLockCategory(int catId, String packageName) {
        // Records an unlock by inserting an addlock row with status 1. The addlock table has no
        // key, so calling this twice for one category adds a second row, and lockCategory later
        // removes all of them.
        sqlite = dbHelper.getWritableDatabase();
        if (sqlite != null) {
            ContentValues values = new ContentValues();
            values.put(MyDbHelper.ADDLOCK_STATUS, 1);
            values.put(MyDbHelper.ADDLOCK_CAT_ID, catId);
            values.put(MyDbHelper.ADDLOCK_PACKAGE, packageName);

            // inserting row
            try {
                sqlite.insert(MyDbHelper.TABLE_ADSLOCK, null, values);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // closing connection
            sqlite.close();
        }
    }

    // category locked
    public void lockCategory(int catId){

        // Locking means having no addlock rows: every row for this category is deleted, so
        // isCategoryLockStatusUnlocked returns false for it afterwards.
        sqlite = dbHelper.getWritableDatabase();

        if(sqlite != null){

            // delete specific category locked
            sqlite.delete(MyDbHelper.TABLE_ADSLOCK,
                    MyDbHelper.ADDLOCK_CAT_ID + " =?",
                    new String[] { String.valueOf(catId)});

            // closing connection
            sqlite.close();
        }
    }


    // all category locked
    public void lockAllCategory(){

        // Deletes every addlock row, which makes every category read as locked again; the category
        // table itself is not touched.
        sqlite = dbHelper.getWritableDatabase();

        if(sqlite != null){

            // delete all category locked
            sqlite.delete(MyDbHelper.TABLE_ADSLOCK,null,null);

            // closing connection
            sqlite.close();
        }
    }



    // check whether the category has been unlocked
    public boolean isCategoryLockStatusUnlocked(int catId) {
        // Only the first matching addlock row is read, and only a status of exactly 1 counts as
        // unlocked; no row, or no connection, gives false.
        sqlite = dbHelper.getReadableDatabase();
        boolean islocked = false;
        if (sqlite != null) {
            Cursor cursor = sqlite.query(MyDbHelper.TABLE_ADSLOCK,
                    new String[]{MyDbHelper.ADDLOCK_STATUS}, MyDbHelper.ADDLOCK_CAT_ID + "=?",
                    new String[]{String.valueOf(catId)}, null, null, null);
            if (cursor.moveToFirst()) {
                islocked = (cursor.getInt(cursor.getColumnIndex(MyDbHelper.ADDLOCK_STATUS)) == 1);
            }
            cursor.close();

            // closing connection
            sqlite.close();

            return islocked;
        } else {
            return false;
        }
    }

    /**
     * Reads every category into an array sized by the row count, or returns null when the table is
     * empty or no connection is obtained. Only six columns are queried, so product id, version,
     * item count and json are not set on the returned objects.
     */
    public MasterCategory[] getAllCategories() {

        sqlite = dbHelper.getWritableDatabase();
        if (sqlite != null) {
            Cursor cursor = null;
            MasterCategory[] masterCategories = null;

            try {

                cursor = sqlite.query(MyDbHelper.TABLE_CATEGORY, new String[]{
                                MyDbHelper.CATEGORY_NAME, MyDbHelper.CATEGORY_ID,
                                MyDbHelper.CATEGORY_LOCK_TYPE, MyDbHelper.CATEGORY_ICON_URL,
                                MyDbHelper.CATEGORY_BANNER_URL, MyDbHelper.CATEGORY_LOCK_STATUS}, null,
                        null, null, null, null);

                if (cursor.getCount() > 0) {

                    masterCategories = new MasterCategory[cursor.getCount()];
                    int i = 0;
                    if (cursor.moveToFirst()) {

                        do {
                            MasterCategory category = new MasterCategory();

                            category.setCat_Name(cursor.getString(cursor.getColumnIndex(MyDbHelper.CATEGORY_NAME)));
                            category.setCat_Id(cursor.getInt(cursor.getColumnIndex(MyDbHelper.CATEGORY_ID)));
                            category.setLock(cursor.getInt(cursor.getColumnIndex(MyDbHelper.CATEGORY_LOCK_TYPE)));
                            category.setIcon_Image(cursor.getString(cursor.getColumnIndex(MyDbHelper.CATEGORY_ICON_URL)));
                            category.setBanner_Image(cursor.getString(cursor.getColumnIndex(MyDbHelper.CATEGORY_BANNER_URL)));
                            category.setLock_Status(cursor.getInt(cursor.getColumnIndex(MyDbHelper.CATEGORY_LOCK_STATUS)));

                            masterCategories[i++] = category;
                        } while (cursor.moveToNext());
                    }
                }
            } catch (Exception e) {
                // A failure while reading is printed and swallowed; the array built so far, or
                // null, is still returned after the cursor and connection are closed.
                e.printStackTrace();
            } finally {

                if (cursor != null) {
                    cursor.close();
                }
            }

            // closing connection
            sqlite.close();

            return masterCategories;
        } else {
            return null;
        }
    }

    public int getCategoryLockType(int catId) {

        sqlite = dbHelper.getReadableDatabase();

        // lock type returned when the category is not found
        int masterCatLockType = 11;

        // The fallback of 11 is also returned when no connection is obtained, since both branches
        // return the same variable.
        if (sqlite != null) {
            Cursor cursor = sqlite.query(MyDbHelper.TABLE_CATEGORY, new String[]{
                            MyDbHelper.CATEGORY_LOCK_TYPE}, MyDbHelper.CATEGORY_ID
                            + "=?", new String[]{String.valueOf(catId)}, null, null,
                    null);
            if (cursor.moveToFirst()) {
                masterCatLockType = cursor.getInt(cursor.getColumnIndex(MyDbHelper.CATEGORY_LOCK_TYPE));
            }
            cursor.close();
            // closing connection
            sqlite.close();

            return masterCatLockType;
        } else {
            return masterCatLockType;
        }
    }



    /**
     * Replaces the whole ads table: all rows are deleted and that connection is closed before the
     * new ads are inserted one by one. A null array leaves the table empty, and a failed insert
     * loses only that ad.
     */
    public void updateAdsTable(Ads_Model[] arrAds) {

        sqlite = dbHelper.getWritableDatabase();
        if (sqlite != null) {
            // deleting table rows
            sqlite.delete(MyDbHelper.TABLE_ADS, null, null);
            // closing connection
            sqlite.close();
            if (arrAds != null) {
                // inserting rows
                for (Ads_Model ad : arrAds) {
                    // Each ad is inserted through insertIntoAdsTable, which opens and closes its
                    // own connection per ad.
                    insertIntoAdsTable(ad);
                }
            }
        }
    }

    /**
     * Returns all ads sorted by priority; ORDER BY with no direction sorts ascending, so
     * priorities 3, 1, 2 come back as 1, 2, 3. Rows with equal priority have no set order, and an
     * empty table gives null, not an empty list.
     */
    public ArrayList<Ads_Model> getAdsInAscendingOrder() {

        sqlite = dbHelper.getReadableDatabase();
        ArrayList<Ads_Model> arrAdsList = null;

        if (sqlite != null) {
            Cursor cursor = null;
            String orderBy = MyDbHelper.ADS_PRIORITY;

            cursor = sqlite.query(MyDbHelper.TABLE_ADS, new String[]{
                            MyDbHelper.ADS_NAME, MyDbHelper.ADS_DEST_URL,
                            MyDbHelper.ADS_DESC, MyDbHelper.ADS_PACKAGE_ID,
                            MyDbHelper.ADS_PRIORITY, MyDbHelper.ADS_ICON_URL,
                            MyDbHelper.ADS_BANNER_URL}, null,
                    null, null, null, orderBy);

            if (cursor.moveToFirst()) {
                arrAdsList = new ArrayList<>();
                do {
                    Ads_Model ad = new Ads_Model();
                    ad.setName(cursor.getString(cursor.getColumnIndex(MyDbHelper.ADS_NAME)));
                    ad.setDestination_url(cursor.getString(cursor.getColumnIndex(MyDbHelper.ADS_DEST_URL)));
                    ad.setDescription(cursor.getString(cursor.getColumnIndex(MyDbHelper.ADS_DESC)));
                    ad.setPackage_id(cursor.getString(cursor.getColumnIndex(MyDbHelper.ADS_PACKAGE_ID)));
                    ad.setPriority(cursor.getInt(cursor.getColumnIndex(MyDbHelper.ADS_PRIORITY)));
                    ad.setIcon_url(cursor.getString(cursor.getColumnIndex(MyDbHelper.ADS_ICON_URL)));
                    ad.setBanner_url(cursor.getString(cursor.getColumnIndex(MyDbHelper.ADS_BANNER_URL)));

                    arrAdsList.add(ad);
                } while (cursor.moveToNext());
            }
            // closing cursor
            cursor.close();
            // closing connection
            sqlite.close();
        }
        return arrAdsList;
    }

    /**
     * Reads the version column of the first row the query returns, or null when the info table has
     * no rows; with several rows, SQLite does not guarantee which one comes first.
     */
    public String getVersionNameFromInfo() {
        sqlite = dbHelper.getReadableDatabase();

        String versionName = null;
        if (sqlite != null) {
            Cursor cursor = null;
            cursor = sqlite.query(MyDbHelper.TABLE_INFO, new String[]{
                            MyDbHelper.INFO_VERSION}, null,
                    null, null, null, null);

            if (cursor.moveToFirst()) {
                versionName = cursor.getString(cursor.getColumnIndex(MyDbHelper.INFO_VERSION));
            }
            // closing cursor
            cursor.close();
            // closing connection
            sqlite.close();
        }
        return versionName;
    }

    /**
     * Replaces the info row, but the insert runs only when the delete returned a count above zero.
     * On an empty info table nothing is inserted and 0 is returned, so insertIntoInfoTable is
     * needed to create the first row.
     */
    public int updateInfoTable(int catCount, String catType, String catVersion) {
        int successCode = 0;
        try {
            sqlite = dbHelper.getWritableDatabase();
            if (sqlite != null) {
                // deleting table rows
                int returnCode = sqlite.delete(MyDbHelper.TABLE_INFO, null, null);
                if (returnCode > 0) {
                    // insert rows
                    ContentValues contentValues = new ContentValues();
                    contentValues.put(MyDbHelper.INFO_CAT_COUNT, catCount);
                    contentValues.put(MyDbHelper.INFO_TYPE, catType);
                    contentValues.put(MyDbHelper.INFO_VERSION, catVersion);

                    if (sqlite != null) {
                        // inserting row
                        try {
                            successCode = (int) sqlite.insert(MyDbHelper.TABLE_INFO, null, contentValues);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }
                // closing connection
                sqlite.close();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return successCode;
    }
}
