/*
 * Creates the local SQLite file temp.db3 holding one records3 table of autoincrement ids and names
 * up to 200 characters, built once in onCreate when the file is first opened.
 */
package com.draravex.o2o.mallty;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

@NBSInstrumented
public class Records3DbHelper extends SQLiteOpenHelper {

    private static String DB_NAME="temp.db3";
    private static Integer DB_VERSION=1;

    public Records3DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String records="create table records3(id integer primary key autoincrement,name varchar(200))";

        // A non-null db always passes this instanceof test, so the create statement goes through
        // NBSSQLiteInstrumentation.execSQL instead of the direct call.
        if (!(db instanceof SQLiteDatabase)) {
            db.execSQL(records);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase) db,records);
        }

    }

    /**
     * DB_VERSION stays 1, so this empty method does not run; raising the version would leave
     * existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
