/*
 * Stores session and data log payloads as text rows in the local SQLite database. The constructor
 * opens the database through TuttiDbHelper. Each send method turns its payload into text with
 * toString and inserts it into the data column of its own table.
 */
package com.welretia.tuttidata.management;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welretia.tuttidata.data.DataLogInfo;
import com.welretia.tuttidata.data.SessionInfo;
import com.welretia.tuttidata.management.sqlite.TuttiContract;
import com.welretia.tuttidata.management.sqlite.TuttiDbHelper;

public class TuttiLocalCache {

    private SQLiteDatabase writableDatabase;
    private SQLiteDatabase readableDatabase;
    private TuttiHttpSender httpSender;

    public TuttiLocalCache(Context context) {
        TuttiDbHelper tuttiDbHelper = new TuttiDbHelper(context);

        // The first call creates the tables, or recreates them after a version change, through
        // TuttiDbHelper.
        writableDatabase = tuttiDbHelper.getWritableDatabase();
        readableDatabase = tuttiDbHelper.getReadableDatabase();

        httpSender = new TuttiHttpSender();
    }

    public void sendSession(SessionInfo sessionInfo) {
        ContentValues values = new ContentValues();
        values.put(TuttiContract.SessionEntry.COLUMN_NAME_DATA, sessionInfo.toString());

        // With a null nullColumnHack the values must hold at least one column, and the data column
        // is always set.
        writableDatabase.insert(TuttiContract.SessionEntry.TABLE_NAME, null, values);
    }

    public void sendDataLog(DataLogInfo dataLogInfo) {

        ContentValues values = new ContentValues();
        values.put(TuttiContract.DatalogEntry.COLUMN_NAME_DATA, dataLogInfo.toString());

        writableDatabase.insert(TuttiContract.DatalogEntry.TABLE_NAME, null, values);
    }
}
