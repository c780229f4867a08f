/*
 * Keeps one Room database for NotificationEntity rows, in the file notification_database at schema
 * version 9. getDatabase builds it lazily under a lock and returns the same instance after that.
 * Its DAO is the route every repository read and write takes. Each Migration object moves the
 * notifications table up one version, and buildDatabase registers them all so Room can chain them
 * from any older version up to 9.
 */
package com.app.mazade.ubuy.newnotifaction.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.app.mazade.ubuy.utils.LOG

/**
 * Room checks the migrated table against NotificationEntity when it opens the database, so the
 * column names, types and NOT NULL flags the migrations write must match the entity exactly.
 */
@Database(entities = [NotificationEntity::class], version = 9)
abstract class NotificationDatabase : RoomDatabase() {

    abstract fun getNotificationDao(): NotificationDao

    companion object {
        /**
         * Volatile makes a write made under the lock visible to the lock-free read in getDatabase
         * on other threads.
         */
        @Volatile
        private var INSTANCE: NotificationDatabase? = null

        /**
         * Double-checked locking: once the instance is built, the fast path returns it without
         * locking. Inside the lock INSTANCE is checked again, so two threads racing on first use
         * don't build two databases.
         */
        fun getDatabase(context: Context): NotificationDatabase {
            return INSTANCE ?: synchronized(this) {
                val instance =
                    INSTANCE ?: buildDatabase(context.applicationContext)
                INSTANCE = instance
                instance
            }
        }

        /**
         * Adds a nullable type column; the queries around it only log the table's CREATE statement
         * before and after.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Debug: Check table schema before migration
                val beforeCursor = db.query("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'")
                beforeCursor.use { if (it.moveToFirst()) LOG.logMessageWithTag("Migration", "Before: ${it.getString(0)}") }

                // Perform the migration
                db.execSQL("ALTER TABLE notifications ADD COLUMN type TEXT")

                // Debug: Check table schema after migration
                val afterCursor = db.query("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'")
                afterCursor.use { if (it.moveToFirst()) LOG.logMessageWithTag("Migration", "After: ${it.getString(0)}") }
            }
        }
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Perform the migration
                db.execSQL("ALTER TABLE notifications ADD COLUMN ButtonTitle TEXT")

            }
        }

        /**
         * SQLite can't add NOT NULL to existing columns, so the table is rebuilt and renamed.
         * Column names are case-insensitive, so id and title select into Id and Title. COALESCE
         * turns a null ButtonTitle or type, which versions 2 and 3 allowed, into '' so those rows
         * pass the new NOT NULL checks instead of failing the insert.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Debug: Check table schema before migration
                val cursor = db.query("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'")
                cursor.use {
                    if (it.moveToFirst()) {
                        Log.d("MIGRATION", "Before Migration: ${it.getString(0)}")
                    }
                }

                // Step 1: Create a new table with proper schema
                db.execSQL("""
            CREATE TABLE notifications_new (
                Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                Title TEXT NOT NULL,
                SubTitle TEXT NOT NULL,
                Url TEXT NOT NULL,
                Image TEXT NOT NULL,
                Status TEXT NOT NULL,
                CreateDate TEXT NOT NULL,
                ButtonTitle TEXT NOT NULL,
                Type TEXT NOT NULL
            )
        """.trimIndent())

                // Step 2: Copy data from old table
                db.execSQL("""
            INSERT INTO notifications_new (Id, Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type)
            SELECT id, title, subTitle, url, image, status, "create", COALESCE(buttonTitle, ''), COALESCE(type, '')
            FROM notifications
        """.trimIndent())

                // Step 3: Drop old table
                db.execSQL("DROP TABLE notifications")

                // Step 4: Rename new table to original name
                db.execSQL("ALTER TABLE notifications_new RENAME TO notifications")

                // Debug: Check table schema after migration
                val afterCursor = db.query("SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'")
                afterCursor.use {
                    if (it.moveToFirst()) {
                        Log.d("MIGRATION", "After Migration: ${it.getString(0)}")
                    }
                }
            }
        }

        /**
         * CreateDate becomes INTEGER, as NotificationEntity's Long is read. SQLite cannot change a
         * column's type, so the table is rebuilt as in MIGRATION_3_4; a numeric text becomes its number.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("CREATE TABLE notifications_new (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Title TEXT NOT NULL, SubTitle TEXT NOT NULL, Url TEXT NOT NULL, Image TEXT NOT NULL, Status TEXT NOT NULL, CreateDate INTEGER NOT NULL, ButtonTitle TEXT NOT NULL, Type TEXT NOT NULL)")
                // Id values are copied over, so every notification keeps its id across the
                // rebuild.
                db.execSQL("INSERT INTO notifications_new (Id, Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type) SELECT Id, Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type FROM notifications")
                db.execSQL("DROP TABLE notifications")
                // The rename must come after the drop, because the name notifications is taken
                // until the old table is gone.
                db.execSQL("ALTER TABLE notifications_new RENAME TO notifications")
            }
        }

        /**
         * SQLite accepts ADD COLUMN with NOT NULL only when a non-null default is given, and that
         * default fills every existing row; here each row from version 5 gets message_id ''.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Perform the migration
                db.execSQL("ALTER TABLE notifications ADD COLUMN message_id TEXT NOT NULL DEFAULT ''")

            }
        }

        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Perform the migration
                db.execSQL("ALTER TABLE notifications ADD COLUMN coupan_code TEXT NOT NULL DEFAULT ''")

            }
        }

        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Perform the migration
                db.execSQL("ALTER TABLE notifications ADD COLUMN push_id INTEGER NOT NULL DEFAULT 0")

            }
        }
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(db: SupportSQLiteDatabase) {
                // Perform the migration
                db.execSQL("ALTER TABLE notifications ADD COLUMN layout_type  TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE notifications ADD COLUMN deal_duration  TEXT NOT NULL DEFAULT ''")
                db.execSQL("ALTER TABLE notifications ADD COLUMN option TEXT NOT NULL DEFAULT ''")

            }
        }
        /**
         * Room runs the registered migrations in sequence from the stored version; a database at
         * version 6, for example, passes through MIGRATION_6_7, MIGRATION_7_8 and MIGRATION_8_9.
         * No destructive fallback is set, so a version with no path to 9 makes opening fail.
         */
        private fun buildDatabase(context: Context): NotificationDatabase {
            return Room.databaseBuilder(
                context,
                NotificationDatabase::class.java,
                "notification_database"
            )
                .addMigrations(MIGRATION_1_2,MIGRATION_2_3,MIGRATION_3_4,MIGRATION_4_5,MIGRATION_5_6,MIGRATION_6_7,MIGRATION_7_8,MIGRATION_8_9)
                .build()
        }
    }
    /**
     * Exposes the SQLite connection behind Room; a first call on a fresh instance opens the file
     * and runs any pending migrations.
     */
    fun getWritableDatabase(): SupportSQLiteDatabase {
        return openHelper.writableDatabase
    }
}
