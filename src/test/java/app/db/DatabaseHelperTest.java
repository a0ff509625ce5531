/*
 * Checks that a freshly built database helper creates its two tables. It also checks that an
 * upgrade from version 1 to 2 leaves both tables empty.
 */
package app.db;

import static org.junit.Assert.assertEquals;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    @Test
    public void opensBothTablesAndUpgradeRecreatesThem() {
        String[] tables = {"TABLE_CALENDAR_DATA", "TABLE_ANNIVERSARY_DATA"};
        // Clearing the static instance makes getInstance build a new helper for this test's
        // application.
        DatabaseHelper.instance = null;
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("rRMB", helper.getDatabaseName());
        SQLiteDatabase db = helper.getWritableDatabase();
        // The count is taken over sqlite_master rows named after either table, so both tables must
        // exist.
        assertEquals(2, DatabaseUtils.queryNumEntries(db, "sqlite_master", "name IN (?, ?)", tables));
        for (String table : tables) {
            // A row in each table is what makes the zero counts after the upgrade meaningful.
            db.execSQL("INSERT INTO " + table + " (MemberId, EventId) VALUES (?, ?)", new Object[]{"101", "7"});
        }
        helper.onUpgrade(db, 1, 2);
        for (String table : tables) {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
        }
    }
}
