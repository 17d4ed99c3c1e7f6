/*
 * Defines the fifteen-table SQLite schema for the app's local database and lets Android's
 * SQLiteOpenHelper build it. Nothing opens the database in the constructor; on the first request
 * for a database the framework calls onCreate when the file is new, or onUpgrade when
 * DATABASE_VERSION is higher than the stored version. onUpgrade drops every table and then calls
 * onCreate, so an upgrade always rebuilds the current schema empty. close() releases an extra
 * handle field before the helper's own connection.
 */
package com.ixvitro.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySqliteHelper extends SQLiteOpenHelper {

	/**
	 * The helper creates and opens a file with this name in the app's private databases directory.
	 */
	private static final String DATABASE_NAME = "easypos.db";

	/**
	 * Raising this number makes the framework call onUpgrade on the next open, which discards
	 * every stored row.
	 */
	private static final int DATABASE_VERSION = 1;
	
	/**
	 * Static and public, so one value is shared by all helper instances; nothing in this class
	 * assigns it.
	 */
	public static Context currentContext;

	/**
	 * close() closes this handle, when it is non-null, before the helper's own connection; nothing
	 * in this class assigns it.
	 */
	private SQLiteDatabase myDatabase;

	/**
	 * Every column is NOT NULL with no default, so each insert must supply all nine values. id has
	 * no PRIMARY KEY or UNIQUE constraint, so duplicate ids are accepted.
	 */
	private static final String TABLE_USERS = "CREATE TABLE users " + "(" + "id INTEGER NOT NULL, "
            + "email TEXT NOT NULL, "
			+ "password TEXT NOT NULL, " 
			+ "firstname TEXT NOT NULL, "
			+ "lastname TEXT NOT NULL, "
			+ "groupid INTEGER NOT NULL, " 
			+ " uid INTEGER NOT NULL, "
			+ "pincode TEXT NOT NULL, " 
			+ " till_id INTEGER NOT NULL " +
			"); ";

    /**
     * SQLite has no boolean or date type, so the opened flag and the opened_at and closed_at times
     * are all stored as INTEGER.
     */
    private static final String TABLE_TABLES = "CREATE TABLE tables " + "(" + "id INTEGER NOT NULL, " + "name TEXT NOT NULL, "
            + "area_id INTEGER NOT NULL, " + "uid INTEGER NOT NULL, " + "opened INTEGER NOT NULL, " + "opened_at INTEGER NOT NULL, "
            + "closed_at INTEGER NOT NULL, " + "userid INTEGER NOT NULL, " + "sync INTEGER NOT NULL " +
            "); ";

    private static final String TABLE_AREAS = "CREATE TABLE areas " + "(" + "id INTEGER NOT NULL, "
                                                      + "name TEXT NOT NULL, " + "uid INTEGER NOT NULL" + "); ";

    private static final String TABLE_CATEGORY = "CREATE TABLE category " + "(" + "id INTEGER NOT NULL, "
                                                     + "name TEXT NOT NULL" + "); ";

    /**
     * Unlike the category table above, each row here also carries parent_id and uid.
     */
    private static final String TABLE_CATEGORIES = "CREATE TABLE categories " + "(" + "id INTEGER NOT NULL, "
            + "name TEXT NOT NULL, parent_id INTEGER NOT NULL, uid INTEGER NOT NULL" + "); ";

    /**
     * image is a NOT NULL BLOB, so a product without a picture still needs some blob value. The
     * missing space in "NOT NULL,tax" is still valid SQL.
     */
    private static final String TABLE_PRODUCTS = "CREATE TABLE products " + "(" + "id INTEGER NOT NULL, "
            + "code TEXT NOT NULL, " + "name TEXT NOT NULL, " + "category_id INTEGER NOT NULL, " +
            "price REAL NOT NULL, image BLOB NOT NULL," +
            "tax TEXT NOT NULL, " + "cost REAL NOT NULL, " + "variant_withprice_id INTEGER NOT NULL, variant_withoutprice_id INTEGER NOT NULL, uid INTEGER NOT NULL" + "); ";

    private static final String TABLE_PRODUCTS_VARIANTS_PRICE = "CREATE TABLE products_variants_price " + "(" + "id INTEGER NOT NULL, "
                                                                        + "name TEXT NOT NULL, " + "price REAL NOT NULL, product_id INTEGER NOT NULL" + "); ";

    private static final String TABLE_PRODUCTS_VARIANTS_WITHOUTPRICE = "CREATE TABLE products_variants_withoutprice " + "(" + "id INTEGER NOT NULL, "
            + "name TEXT NOT NULL, product_id INTEGER NOT NULL" + "); ";

    /**
     * Every status, flag and count column is a NOT NULL INTEGER, so a new reservation row must
     * fill in all fifteen values.
     */
    private static final String TABLE_RESERVATION = "CREATE TABLE reservation " + "(" + "id INTEGER NOT NULL, "
            + " table_id INTEGER NOT NULL, " + " guest_num INTEGER NOT NULL, " + " opened_at INTEGER NOT NULL, "
            + " closed_at INTEGER NOT NULL, " + " uid INTEGER NOT NULL, " + " userid INTEGER NOT NULL, " + " status INTEGER NOT NULL, "
            + " assigned_id INTEGER NOT NULL, " + " submitted INTEGER NOT NULL, " + " discount INTEGER NOT NULL,  type INTEGER NOT NULL,  is_bill_printed INTEGER NOT NULL,  updated_count INTEGER NOT NULL,  order_till_id INTEGER NOT NULL  " + "); ";

    /**
     * Built as one row of store-wide settings, including the logo BLOB; like the other tables, it
     * has no key that would stop a second row.
     */
    private static final String TABLE_SETTINGS = "CREATE TABLE settings " + "(" + "setting_id INTEGER NOT NULL, "
        + "logo BLOB NOT NULL, " + "site_name TEXT NOT NULL, " + "tel TEXT NOT NULL, " + "language TEXT NOT NULL, currency_prefix TEXT NOT NULL, "
        + "default_customer INTEGER NOT NULL, " + "default_tax_rate TEXT NOT NULL, " + "rows_per_page INTEGER NOT NULL, total_rows INTEGER NOT NULL, "
        + "header TEXT NOT NULL, " + "footer TEXT NOT NULL, " + "bsty INTEGER NOT NULL, " + "display_kb INTEGER NOT NULL, default_category INTEGER NOT NULL, "
        + "default_discount TEXT NOT NULL, " + "display_time INTEGER NOT NULL, " + "barcode_symbology TEXT NOT NULL, "
        + "dateformat INTEGER NOT NULL, address TEXT NOT NULL, default_area INTEGER NOT NULL, uid INTEGER NOT NULL" + "); ";

    /**
     * "printers(" has no space before the parenthesis, which SQLite accepts.
     */
    private static final String TABLE_PRINTERS = "CREATE TABLE printers" + "(" + "id INTEGER NOT NULL, " + "name TEXT NOT NULL, " + "ip TEXT NOT NULL, "
            + "category_id INTEGER NOT NULL, uid INTEGER NOT NULL"
            + "); ";

    private static final String TABLE_ORDERS = "CREATE TABLE orders " + "(" + "id INTEGER NOT NULL, " + " reserve_assigned_id INTEGER NOT NULL, "
                                                       + " reserve_id INTEGER NOT NULL, "
                                                       + " table_id INTEGER NOT NULL, "
                                                       + " person_id INTEGER NOT NULL, "
                                                       + " product_id INTEGER NOT NULL, "
                                                       + " withprice_id INTEGER NOT NULL, "
                                                       + " withoutprice_ids TEXT NOT NULL, "
                                                       + " dupcount INTEGER NOT NULL, "
                                                       + " message TEXT NOT NULL, "
                                                       + " status INTEGER NOT NULL, "
                                                       + " sent_at INTEGER NOT NULL, "
                                                       + " uid INTEGER NOT NULL, " + " userid INTEGER NOT NULL, submitted INTEGER NOT NULL" + "); ";

    /**
     * The column list matches orders name for name and in the same order, so a row can move
     * between the two tables column for column.
     */
    private static final String TABLE_CANCELS = "CREATE TABLE cancels " + "(" + "id INTEGER NOT NULL, " + " reserve_assigned_id INTEGER NOT NULL, "
            + " reserve_id INTEGER NOT NULL, "
            + " table_id INTEGER NOT NULL, "
            + " person_id INTEGER NOT NULL, "
            + " product_id INTEGER NOT NULL, "
            + " withprice_id INTEGER NOT NULL, "
            + " withoutprice_ids TEXT NOT NULL, "
            + " dupcount INTEGER NOT NULL, "
            + " message TEXT NOT NULL, "
            + " status INTEGER NOT NULL, "
            + " sent_at INTEGER NOT NULL, "
            + " uid INTEGER NOT NULL, " + " userid INTEGER NOT NULL, submitted INTEGER NOT NULL" + "); ";

    /**
     * This is the only table with a primary key: with AUTOINCREMENT, SQLite assigns id when an
     * insert leaves it out and never reuses the id of a deleted row.
     */
    private static final String TABLE_BILLS = "CREATE TABLE bills " + "( " + "id INTEGER PRIMARY KEY AUTOINCREMENT, " + " bill_mode INTEGER NOT NULL, " + " reserve_id INTEGER NOT NULL, " + " table_id INTEGER NOT NULL, " + " billed_at INTEGER NOT NULL, "
            + " paid_at INTEGER NOT NULL, " + " status INTEGER NOT NULL, " + " detail TEXT NOT NULL, " + " userid INTEGER NOT NULL, " + " uid INTEGER NOT NULL, " + " submitted INTEGER NOT NULL, " + " type INTEGER NOT NULL, " + " created_at INTEGER NOT NULL, "
            + " guest_num INTEGER NOT NULL, " + " order_sid TEXT NOT NULL" + "); ";

    private static final String TABLE_TAKEAWAY = "CREATE TABLE takeaway " + "( " + "id INTEGER NOT NULL, " + " userid INTEGER NOT NULL, " + " uid INTEGER NOT NULL, " + " ref_info TEXT NOT NULL, " + " status INTEGER NOT NULL, " + " opened_at INTEGER NOT NULL, "
            + " closed_at INTEGER NOT NULL, " + " submitted INTEGER NOT NULL, " + " order_sid TEXT NOT NULL" + "); ";

    /**
     * Public and not assigned in this class; close() does not touch it.
     */
    public SQLiteDatabase DB;

	/**
	 * The null CursorFactory makes queries return the framework's default cursors. The file is not
	 * opened or created until a database is first requested.
	 */
	public MySqliteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	/**
	 * Synchronized like the framework method it overrides; it closes myDatabase first so that
	 * handle is not left open after super.close() closes the helper's connection.
	 */
	@Override
	public synchronized void close() {
	    if(myDatabase != null)
	        myDatabase.close();
	    super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	    // No table declares a foreign key, so the order of these statements imposes no constraint
	    // on their contents.
	    try {
            db.execSQL(TABLE_USERS);
            db.execSQL(TABLE_TABLES);
            db.execSQL(TABLE_AREAS);
            db.execSQL(TABLE_CATEGORY);
            db.execSQL(TABLE_CATEGORIES);
            db.execSQL(TABLE_PRODUCTS);
            db.execSQL(TABLE_PRODUCTS_VARIANTS_PRICE);
            db.execSQL(TABLE_PRODUCTS_VARIANTS_WITHOUTPRICE);
            db.execSQL(TABLE_RESERVATION);
            db.execSQL(TABLE_SETTINGS);
            db.execSQL(TABLE_PRINTERS);
            db.execSQL(TABLE_ORDERS);
            db.execSQL(TABLE_CANCELS);db.execSQL(TABLE_BILLS);db.execSQL(TABLE_TAKEAWAY);
        }catch (Exception e){
            e.printStackTrace();
        }
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// The warning records both versions before the drops begin.
		Log.w(MySqliteHelper.class.getName(), "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data");
        // IF EXISTS keeps a drop from failing when that table was never created, so every later
        // statement still runs.
        db.execSQL("DROP TABLE IF EXISTS users");
        db.execSQL("DROP TABLE IF EXISTS tables");
        db.execSQL("DROP TABLE IF EXISTS areas");
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS categories");
        db.execSQL("DROP TABLE IF EXISTS products");
        db.execSQL("DROP TABLE IF EXISTS products_variants_price");
        db.execSQL("DROP TABLE IF EXISTS products_variants_withoutprice");
        db.execSQL("DROP TABLE IF EXISTS settings");
        db.execSQL("DROP TABLE IF EXISTS printers");
        db.execSQL("DROP TABLE IF EXISTS reservation");
        db.execSQL("DROP TABLE IF EXISTS orders");
        // All fifteen tables that onCreate creates are dropped, so the rebuild below starts from
        // an empty schema.
        db.execSQL("DROP TABLE IF EXISTS cancels");db.execSQL("DROP TABLE IF EXISTS bills");db.execSQL("DROP TABLE IF EXISTS takeaway");
		// Recreates every table at the current schema. For example, changing DATABASE_VERSION from
		// 1 to 2 leads to one call here on the next open, leaving all tables empty.
		onCreate(db);
	}
}
