/*
 * Stores chat messages and a per-partner list of last upload times in a local SQLite database. The
 * database is opened once in the constructor and shared by every method. saveMessage first upserts
 * the partner's row in the group table, then appends the message to the chat table as Gson JSON;
 * the read methods query those two tables back. Both tables are created on the first save, and
 * each method catches and logs its own exceptions instead of throwing them.
 */
package com.ixvitro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvitro.info.UserProfileEntity;
import com.ixvitro.model.MessageItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBInterface {
	private final static String TAGS = "DBInterface";
	
	static final String TABLE_GROUP = "tblGroup";
	static final String TABLE_CHAT = "tblChat";
	/**
	 * The helper owns the connection, so close() goes through it rather than through mDatabase.
	 */
	private MySqliteHelper mHelper;
	private SQLiteDatabase mDatabase;
	private static ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
	
	/**
	 * Opens the writable database right away, so callers must call close() when they are done with
	 * the instance.
	 */
	public DBInterface(Context context)
	{
		mHelper = new MySqliteHelper(context);
		mDatabase = mHelper.getWritableDatabase();
	}
	
	public void close() {
		mHelper.close();
    }
	

	public List<String> getMessages(String userid, String partnerid) {
		String szQuery = new String();
		// Both ids are bound as arguments; column 3 is messageString in the schema that
		// saveMessage creates.
		szQuery = String.format("SELECT * FROM %s WHERE userid=? AND partnerid=?", TABLE_CHAT);
		List<String> messages = new ArrayList<String>();
		try
		{
		    // If no message has been saved yet the table does not exist, rawQuery throws, and the
		    // catch below returns the empty list.
		    Cursor cursor = mDatabase.rawQuery(szQuery, new String[] { userid, partnerid });
		    if (cursor.moveToFirst()) {
		        do {
		        	// The raw JSON string is returned without being parsed.
		        	String message = cursor.getString(3);
		        	messages.add(message);
		        } while (cursor.moveToNext());
		    }
		    cursor.close();

		}
		catch (Exception e)
		{
			LogUtil.d(e.getMessage());
		}
	       
		return messages;
	}
	
	public MessageItem getLastMessageFromTable (String userid, String partnerid) {
		
		try
		{
			String sql = String.format("SELECT * FROM %s WHERE userid=? AND partnerid=?", TABLE_CHAT);
			Cursor cursor = mDatabase.rawQuery(sql, new String[] { userid, partnerid });
			try {
				// Takes the last row the query returns and parses its JSON back into a
				// MessageItem; null comes back when no row matches or anything fails.
				if (cursor.moveToLast()) {
					return new Gson().fromJson(cursor.getString(3), MessageItem.class);
				}
			} finally {
				cursor.close();
			}
		
		}
		catch (Exception e)
		{
			LogUtil.d(e.getMessage());
		}
		return null;
	}

	public void saveMessage(String userID, UserProfileEntity partner, int direction, MessageItem messageItem)
	{
		// The partner's group row is written in its own transaction before the message insert, so
		// it is kept even if the insert fails.
		saveIdToGroupTable(partner, messageItem.getEntity().getUpload_time());
		try
		{
			String szQuery = new String();
			// The table is created here on the first save, which is why the readers can run into a
			// missing table.
			szQuery = String.format("CREATE TABLE IF NOT EXISTS %s (userid text, partnerid text, direction int, messageString text)", TABLE_CHAT);
			mDatabase.execSQL(szQuery);

			mDatabase.beginTransaction();
			String messageString = new Gson().toJson(messageItem);
			ContentValues values = new ContentValues();
			values.put("userid", userID);
			values.put("partnerid", partner.get_id());
			values.put("direction", direction);
			values.put("messageString", messageString);
            mDatabase.insert(TABLE_CHAT, null, values);
		
			mDatabase.setTransactionSuccessful(); 
			mDatabase.endTransaction();
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
	}
	
	public JSONArray getGroupIds() {
		// lastuploadTime is stored as text, so DESC sorts by string comparison, not by numeric
		// time.
		String szQuery = "SELECT * FROM " + TABLE_GROUP + " ORDER BY lastuploadTime DESC";
		JSONArray arrayUsers = new JSONArray ();
		try {
            Cursor cursor = mDatabase.rawQuery(szQuery, null);
            JSONObject jsonUser;
            if (cursor.moveToFirst()) 
            {
                do {
                	jsonUser = new JSONObject();
                	// Columns 0 and 1 follow the order the group table was created with.
                	jsonUser.put("partnerid", cursor.getString(0));
                	jsonUser.put("lastuploadTime", cursor.getString(1));
                	arrayUsers.put(jsonUser);
                } while (cursor.moveToNext());
            }
		} catch (Exception e) {
			LogUtil.d(e.getMessage());
		}
        
        return arrayUsers;
	}
	
	public void saveIdToGroupTable (UserProfileEntity partner, String uploadTime) {
		try
		{
			String szQuery = "CREATE TABLE IF NOT EXISTS " + TABLE_GROUP + " (partnerid text, lastuploadTime text)";
			mDatabase.execSQL(szQuery);
			mDatabase.beginTransaction();

			try {
				ContentValues cv = new ContentValues();
				cv.put("partnerid", partner.get_id());
				cv.put("lastuploadTime", uploadTime);
				// Update-then-insert keeps one row per partnerid: when the update matches no rows
				// the partner is new and gets inserted.
				int updatecount = mDatabase.update(TABLE_GROUP, cv, "partnerid=?", new String[] { partner.get_id() });
				if (updatecount == 0) {
					mDatabase.insert(TABLE_GROUP,  null, cv);
				}
			} catch (Exception e) {
				// An error inside the upsert is only logged; the transaction is still marked
				// successful and ended below.
				Log.d(TAGS, e.getMessage());
			}
			
			mDatabase.setTransactionSuccessful(); 
			mDatabase.endTransaction();
		}
		catch (Exception e)
		{
            LogUtil.d(e.getMessage());
		}
	}
}
