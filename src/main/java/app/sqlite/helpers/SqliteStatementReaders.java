/*
 * Reads a statement column as a long and treats any nonzero value as true.
 */
package app.sqlite.helpers;

import androidx.sqlite.SQLiteStatement;

public abstract class SqliteStatementReaders {
    public static boolean readBoolean(SQLiteStatement statement, int index) {
        return statement.getLong(index) != 0L;
    }
}
