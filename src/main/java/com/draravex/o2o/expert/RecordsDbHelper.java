/*
 * Opens a SQLite database file named temp.db at version 1. When the file is first created, it
 * makes a records table with an autoincrement id and a varchar(200) name column.
 */
package com.draravex.o2o.expert;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class RecordsDbHelper extends SQLiteOpenHelper{

	private static String DB_NAME = "temp.db";

	private static Integer DB_VERSION = 1;
	
	public RecordsDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// A non-null db is always an SQLiteDatabase, so the create statement goes through
		// NBSSQLiteInstrumentation.execSQL.
		if(!(db instanceof SQLiteDatabase)) {
			db.execSQL("create table records(id integer primary key autoincrement,name varchar(200))");
		} else {
			NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)db, "create table records(id integer primary key autoincrement,name varchar(200))");
		}
			
	}

	/**
	 * Empty, so raising the version leaves the existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
