/*
 * Opens the app's SQLite database and makes sure its USERS table exists, creating it on first
 * install, on a version change, and on open when it is missing.
 */
package com.solritra.db;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class AppSqlHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "MyTax.db";
    private static int DATABASE_VERSION = 9;

	public AppSqlHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
      // Every value column is TEXT, and AppUser reads rows by column index, so this column order
      // has to match getUser, getUsers and getRecentUser.
      String CREATE_TABLE =	" CREATE TABLE USERS ( "+ 
                        "user_id INTEGER PRIMARY KEY AUTOINCREMENT, "+ 
	  				    "username TEXT, "+
	  				    "income TEXT, "+ 
	  				    "assessee TEXT, "+ 
	  				    "date TEXT, "+
	  				    "education_loan TEXT, "+
	  				    "house_loan TEXT, "+ 
	  				    "infra_bond TEXT, "+ 
	  				    "investment_eightyc TEXT, "+
	  				    "medical_loan TEXT, "+
	  				    "house_rent TEXT,"+
	  				    "asessment_year TEXT )";
	  				    
      db.execSQL(CREATE_TABLE);
	}

	// AppContext creates MyTax.db at version 9 on every start, before these screens, so the
	// USERS table is added on open when missing.
	@Override
	public void onOpen(SQLiteDatabase db) {
		// sqlite_master lists each table once, so a count of 0 means USERS is missing.
		if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name='USERS'") == 0)
			onCreate(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldversion, int newVersion) {
		// Any version change runs the same CREATE TABLE as a fresh install, whatever oldversion
		// was.
		onCreate(db);
	}
}
