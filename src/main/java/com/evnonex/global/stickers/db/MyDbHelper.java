/*
 * Defines the SQLite schema for the sticker store: the database name and version, the table and
 * column names that DbDataSource uses in its queries, and the create statements for the five
 * tables. SQLiteOpenHelper calls onCreate the first time the database file is opened, and calls
 * onUpgrade when the stored version is lower than DATABASE_VERSION; here an upgrade drops every
 * table and rebuilds the schema.
 */
package com.evnonex.global.stickers.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database Helper class for database initialization
 */
class MyDbHelper extends SQLiteOpenHelper{

    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "globalStickerDb";
	
	// Info Table - column names
	public static final String INFO_CAT_COUNT = "cat_count";
    public static final String INFO_TYPE = "cat_type";
    public static final String INFO_VERSION = "version";


    // Table Names
    public static final String TABLE_INFO = "infoSticker";
    public static final String TABLE_CATEGORY = "category";
    public static final String TABLE_IMAGES = "images";
    public static final String TABLE_ADS = "ads";
    public static final String TABLE_ADSLOCK = "addlock";



    // Category Table - column names
    public static final String CATEGORY_NAME = "cat_name";
    /**
     * Declared INTEGER PRIMARY KEY, so it is also the SQLite row id and each category id can
     * appear only once.
     */
    public static final String CATEGORY_ID = "cat_id";
    public static final String CATEGORY_LOCK_TYPE = "lock_type";
    public static final String CATEGORY_ICON_URL = "icon_url";
    public static final String CATEGORY_BANNER_URL = "banner_url";
    public static final String CATEGORY_PRODUCT_ID = "product_id";
    public static final String CATEGORY_VERSION = "cat_version";
    public static final String CATEGORY_LOCK_STATUS = "lock_status";
    public static final String CATEGORY_ITEM_COUNT = "item_count";
    public static final String CATEGORY_JSON = "json";


    //Images Table - column names
    public static final String IMAGES_CAT_ID = "cat_id";
    /**
     * Primary key of the images table, so each URL holds at most one stored image.
     */
    public static final String IMAGES_IMAGE_URL = "image_url";
    public static final String IMAGES_IMAGE_TYPE = "image_type";
    public static final String IMAGES_IMAGE_DATA = "image_data";


    //Ads Table - column names

    public static final String ADS_NAME = "name";
    public static final String ADS_DEST_URL = "dest_url";
    public static final String ADS_DESC = "desc";
    public static final String ADS_PACKAGE_ID = "package_id";
    /**
     * Used as the ORDER BY column when ads are read back in ascending priority.
     */
    public static final String ADS_PRIORITY = "priority";
    public static final String ADS_ICON_URL = "ad_icon";
    public static final String ADS_BANNER_URL = "ad_banner";


    //Addlock Table - column names

    public static final String ADDLOCK_STATUS = "addlockstatus";
    public static final String ADDLOCK_CAT_ID = "catid";
    public static final String ADDLOCK_PACKAGE = "addlockPackage";




    // Table Create Statements
    // Info table create statement

    private static final String CREATE_TABLE_INFO = "create table " + TABLE_INFO
            + "( "+ INFO_CAT_COUNT + " integer,"
            + INFO_TYPE + " integer,"
            + INFO_VERSION + " text)";

    // Ads table create statement
    private static final String CREATE_TABLE_ADS = "create table " + TABLE_ADS
            + "(" + ADS_NAME + " text,"
            + ADS_DEST_URL + " text,"
            + ADS_DESC + " text,"
            + ADS_PACKAGE_ID + " text,"
            + ADS_PRIORITY + " integer,"
            + ADS_ICON_URL + " text,"
            + ADS_BANNER_URL + " text)";

    // Category table create statement
    private static final String CREATE_TABLE_CATEGORY = "create table "
            + TABLE_CATEGORY + "(" + CATEGORY_NAME
            + " text," + CATEGORY_ID + " integer primary key," + CATEGORY_LOCK_TYPE
            + " integer," + CATEGORY_ICON_URL + " text," + CATEGORY_BANNER_URL
            + " text," + CATEGORY_PRODUCT_ID + " text," + CATEGORY_VERSION
            + " text," + CATEGORY_ITEM_COUNT + " integer,"
            + CATEGORY_LOCK_STATUS + " integer,"
            + CATEGORY_JSON + " text)";

    //Images table create statement
    private static final String CREATE_TABLE_IMAGES = "create table "
            + TABLE_IMAGES + "(" +  IMAGES_CAT_ID + " integer,"
            + IMAGES_IMAGE_URL + " text primary key,"
            + IMAGES_IMAGE_TYPE + " integer NOT NULL,"
            + IMAGES_IMAGE_DATA + " blob NOT NULL)";



    /**
     * Unlock records per category; with no primary key or unique constraint, several rows for one
     * category can exist together.
     */
    private static final String CREATE_TABLE_ADDLOCK = "create table "
            + TABLE_ADSLOCK + "(" + ADDLOCK_STATUS
            + " integer," + ADDLOCK_CAT_ID + " integer," + ADDLOCK_PACKAGE
            + " text)";

    /**
     * Passing a null CursorFactory makes queries return the default cursor type.
     */
    public MyDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	} 

	@Override
	public void onCreate(SQLiteDatabase db) {
        // Runs once when the file is first created; the five tables do not refer to each other, so
        // the order of these statements does not matter.
        db.execSQL(CREATE_TABLE_INFO);
        db.execSQL(CREATE_TABLE_ADS);
        db.execSQL(CREATE_TABLE_CATEGORY);
        db.execSQL(CREATE_TABLE_IMAGES);
        db.execSQL(CREATE_TABLE_ADDLOCK);
	}
 
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Every table is dropped before onCreate rebuilds them, so raising DATABASE_VERSION erases
        // all stored images, categories, ads, info and unlock records.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFO);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_IMAGES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CATEGORY);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_ADSLOCK);

		onCreate(db);
	} 

}
