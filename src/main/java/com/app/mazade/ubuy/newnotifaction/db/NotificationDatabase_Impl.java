/*
 * Room database implementation with one table, notifications, at schema version 9.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, validates and opens the
 * table, and it forwards each lifecycle event to every registered callback. The identity hash
 * written into room_master_table is the same one handed to RoomOpenHelper, so Room can tell
 * whether the schema on disk matches. getNotificationDao lazily builds one DAO that all callers
 * share. clearAllTables empties the table, and the invalidation tracker watches notifications so
 * observers learn of changes.
 */
package com.app.mazade.ubuy.newnotifaction.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class NotificationDatabase_Impl extends NotificationDatabase {
    /**
     * Volatile so the unsynchronized fast-path read in getNotificationDao sees a fully published
     * DAO built on another thread.
     */
    public volatile NotificationDao _notificationDao;

    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 9 given to the delegate is the schema version; together with the two hash strings
        // passed at the end, Room uses it to decide whether to create, migrate or validate the
        // file.
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(9) {
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL and Id autoincrements; onValidateSchema below must
                // describe exactly these columns or validation fails.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Title` TEXT NOT NULL, `SubTitle` TEXT NOT NULL, `Url` TEXT NOT NULL, `Image` TEXT NOT NULL, `Status` TEXT NOT NULL, `CreateDate` INTEGER NOT NULL, `ButtonTitle` TEXT NOT NULL, `Type` TEXT NOT NULL, `message_id` TEXT NOT NULL, `coupan_code` TEXT NOT NULL, `push_id` INTEGER NOT NULL, `layout_type` TEXT NOT NULL, `deal_duration` TEXT NOT NULL, `option` TEXT NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the identity hash under the fixed row id 42; INSERT OR REPLACE keeps a
                // single row even if creation runs again.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '432341c69352cabcd3e9620b7bc684ae')");
            }

            // Used for destructive migration: drops the table, then lets each callback react
            // before the tables are recreated.
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `notifications`");
                if (NotificationDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;
                    for (int size = NotificationDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        ((Callback) NotificationDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(_db);
                    }
                }
            }

            public void onCreate(SupportSQLiteDatabase _db) {
                if (NotificationDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;
                    for (int size = NotificationDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        ((Callback) NotificationDatabase_Impl.this.mCallbacks.get(i)).onCreate(_db);
                    }
                }
            }

            public void onOpen(SupportSQLiteDatabase _db) {
                // The open database is stored before the invalidation tracker starts, because the
                // tracker and later queries work through it.
                NotificationDatabase_Impl.this.mDatabase = _db;
                NotificationDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (NotificationDatabase_Impl.this.mCallbacks != null) {
                    int i = 0;
                    for (int size = NotificationDatabase_Impl.this.mCallbacks.size(); i < size; i++) {
                        ((Callback) NotificationDatabase_Impl.this.mCallbacks.get(i)).onOpen(_db);
                    }
                }
            }

            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes full-text-search sync triggers before a migration runs; no FTS tables
                // are declared here, so this only clears leftovers.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each Column gives the name, SQL type, not-null flag, primary-key position (1 for
                // Id, 0 otherwise), default value and creation source; the map must match the
                // CREATE statement column for column.
                HashMap<String, TableInfo.Column> _columnsNotifications = new HashMap<>(15);
                _columnsNotifications.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, (String) null, 1));
                _columnsNotifications.put("Title", new TableInfo.Column("Title", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("SubTitle", new TableInfo.Column("SubTitle", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("Url", new TableInfo.Column("Url", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("Image", new TableInfo.Column("Image", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("Status", new TableInfo.Column("Status", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("CreateDate", new TableInfo.Column("CreateDate", "INTEGER", true, 0, (String) null, 1));
                _columnsNotifications.put("ButtonTitle", new TableInfo.Column("ButtonTitle", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("Type", new TableInfo.Column("Type", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("coupan_code", new TableInfo.Column("coupan_code", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("push_id", new TableInfo.Column("push_id", "INTEGER", true, 0, (String) null, 1));
                _columnsNotifications.put("layout_type", new TableInfo.Column("layout_type", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("deal_duration", new TableInfo.Column("deal_duration", "TEXT", true, 0, (String) null, 1));
                _columnsNotifications.put("option", new TableInfo.Column("option", "TEXT", true, 0, (String) null, 1));
                TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo _existingNotifications = TableInfo.Companion.read(_db, "notifications");
                // Compares the expected layout with the one read from the live file; any
                // difference in columns, keys or indices fails the open, and the message shows
                // both the expected and the found layouts.
                if (_infoNotifications.equals(_existingNotifications)) {
                    return new RoomOpenHelper.ValidationResult(true, (String) null);
                }
                return new RoomOpenHelper.ValidationResult(false, "notifications(com.app.mazade.ubuy.data.notificationdata.NotificationEntity).\n Expected:\n" + _infoNotifications + "\n Found:\n" + _existingNotifications);
            }
        }, "432341c69352cabcd3e9620b7bc684ae", "e43f0a8097b284003613474cac00b2a9")).build());
        return _helper;
    }

    public InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty and only notifications is
        // observed.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "notifications");
    }

    public void clearAllTables() {
        // Throws when called on the main thread, since the delete, checkpoint and VACUUM below
        // block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `notifications`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs in finally, so it executes after the transaction ends even on failure. The
            // checkpoint copies WAL pages back into the main file. VACUUM, which SQLite refuses
            // inside a transaction, runs only when no outer transaction is still open.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Tells Room which type converters the DAO needs so it can check that they were supplied.
        _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * No auto migrations are declared, so both the spec set and the migration list are empty.
     */
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        return new ArrayList<>();
    }

    @Override
    public NotificationDao getNotificationDao() {
        NotificationDao notificationDao;
        // Double-checked locking: the first check skips the lock once the DAO exists, and the
        // second check inside the lock stops two threads from each building a DAO.
        if (this._notificationDao != null) {
            return this._notificationDao;
        }
        synchronized (this) {
            if (this._notificationDao == null) {
                this._notificationDao = new NotificationDao_Impl(this);
            }
            notificationDao = this._notificationDao;
        }
        return notificationDao;
    }
}
