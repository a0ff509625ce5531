/*
 * Opens a version-1 SQLite database through SQLiteOpenHelper and shares one instance through a
 * synchronized, lazily filled getter. On creation it makes two tables with the same columns, each
 * row pairing a MemberId with an EventId under an autoincrement key. An upgrade drops both tables
 * and recreates them, so their stored rows are lost.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static DatabaseHelper instance = null;

    public DatabaseHelper(Context context) {
        super(context, "rRMB", null, 1);
    }

    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's context builds the helper; contexts passed in later calls
            // are ignored.
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE TABLE_CALENDAR_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, MemberId TEXT, EventId TEXT);");
        db.execSQL("CREATE TABLE TABLE_ANNIVERSARY_DATA (_id INTEGER PRIMARY KEY AUTOINCREMENT, MemberId TEXT, EventId TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS TABLE_CALENDAR_DATA");
        db.execSQL("DROP TABLE IF EXISTS TABLE_ANNIVERSARY_DATA");
        onCreate(db);
    }
}
