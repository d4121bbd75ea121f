/*
 * Opens TuttiData.db at version 1 and creates both cache tables on first open. Any version change,
 * upward or downward, drops and recreates both tables, discarding cached rows.
 */
package com.welretia.tuttidata.management.sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class TuttiDbHelper extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "TuttiData.db";

    public TuttiDbHelper(Context context) {
        // A null cursor factory selects the default cursor.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(TuttiContract.SQL_CREATE_SESSION_ENTRIES);
        db.execSQL(TuttiContract.SQL_CREATE_DATALOG_ENTRIES);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(TuttiContract.SQL_DELETE_SESSION_ENTRIES);
        db.execSQL(TuttiContract.SQL_DELETE_DATALOG_ENTRIES);
        // Tables are recreated right after the drop so the database is never left without them.
        onCreate(db);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Routed to onUpgrade so a downgrade also wipes and recreates the tables instead of
        // raising the default exception.
        onUpgrade(db, oldVersion, newVersion);
    }

}
