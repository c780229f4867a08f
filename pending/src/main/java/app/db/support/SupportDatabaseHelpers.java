/*
 * Static helper whose one method calls h on the given SupportSQLiteDatabase; a null argument
 * throws NullPointerException.
 */
package app.db.support;

import androidx.sqlite.db.SupportSQLiteDatabase;

public abstract class SupportDatabaseHelpers {
    public static void closeDatabase(SupportSQLiteDatabase database) {
        database.h();
    }
}
