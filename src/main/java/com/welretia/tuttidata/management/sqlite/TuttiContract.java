/*
 * Names the two local cache tables and their columns, and holds the SQL that creates and drops
 * them. Both tables share one shape: an integer primary key and a text data column.
 */
package com.welretia.tuttidata.management.sqlite;

import android.provider.BaseColumns;

public class TuttiContract {

    /**
     * Private, so the class is never instantiated.
     */
    private TuttiContract() {
    }

    public static class SessionEntry implements BaseColumns {
        public static final String TABLE_NAME = "session";
        public static final String COLUMN_NAME_DATA = "data";
    }

    public static class DatalogEntry implements BaseColumns {
        public static final String TABLE_NAME = "datalog";
        public static final String COLUMN_NAME_DATA = "data";
    }

    /**
     * _ID comes from BaseColumns; as INTEGER PRIMARY KEY it aliases the rowid, so SQLite assigns
     * ids on insert.
     */
    public static final String SQL_CREATE_SESSION_ENTRIES =
            "CREATE TABLE " + SessionEntry.TABLE_NAME + " (" +
                    SessionEntry._ID + " INTEGER PRIMARY KEY," +
                    SessionEntry.COLUMN_NAME_DATA + " TEXT)";

    public static final String SQL_CREATE_DATALOG_ENTRIES =
            "CREATE TABLE " + DatalogEntry.TABLE_NAME + " (" +
                    DatalogEntry._ID + " INTEGER PRIMARY KEY," +
                    DatalogEntry.COLUMN_NAME_DATA + " TEXT)";

    /**
     * IF EXISTS lets the drop run even when the table was never created.
     */
    public static final String SQL_DELETE_SESSION_ENTRIES =
            "DROP TABLE IF EXISTS " + SessionEntry.TABLE_NAME;

    public static final String SQL_DELETE_DATALOG_ENTRIES =
            "DROP TABLE IF EXISTS " + DatalogEntry.TABLE_NAME;

}
