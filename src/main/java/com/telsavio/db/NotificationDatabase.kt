/*
 * Defines the app's Room database, which holds notifications, country store rows and recently
 * viewed products and is opened as one shared instance per process. Callers obtain that instance
 * from getDatabase and take DAOs from it. On first open, Room either creates the schema or runs
 * the registered migrations one step at a time, from the stored version up to VERSION. Most steps
 * add columns to notifications. Two steps rebuild that table, because SQLite cannot change a
 * column's type or constraints in place. The last two steps add the countryStore and
 * recent_viewed_product tables.
 */
package com.telsavio.db

import android.content.Context
import android.util.Log
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.app.mazade.ubuy.utils.LOG
import com.telsavio.db.dao.CountryStoreDao
import com.telsavio.db.dao.NotificationDao
import com.telsavio.db.dao.RecentViewedProductDao
import com.telsavio.db.entity.CountryStoreEntity
import com.app.mazade.ubuy.data.notificationdata.NotificationEntity
import com.telsavio.db.entity.RecentViewedProductEntity

/**
 * When the file is opened, Room checks each listed entity against a table of matching columns; on
 * installs upgraded from older versions, only the migrations below create those tables.
 */
@Database(entities = [NotificationEntity::class, CountryStoreEntity::class, RecentViewedProductEntity::class], version = NotificationDatabase.VERSION)
abstract class NotificationDatabase : RoomDatabase() {
    abstract fun notificationDao(): NotificationDao
    abstract fun recentViewedProductDao(): RecentViewedProductDao
    abstract fun countryStoreDao(): CountryStoreDao

    /**
     * Returns the raw SQLite handle under Room, opening the file first if needed, which runs
     * creation or any pending migrations; statements run on it bypass the DAOs.
     */
    fun getWritableDatabase(): SupportSQLiteDatabase {
        return openHelper.writableDatabase
    }

    companion object {
        /**
         * Must equal the end version of the last migration registered in buildDatabase; raising it
         * without adding a Migration leaves upgrading installs with no path to follow.
         */
        const val VERSION: Int = 11

        /**
         * Adds type as a nullable column, so no default is needed and existing rows get NULL,
         * which migration3To4 later turns into ''. The schema queries around it only log.
         */
        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Query the schema of the notifications table
                val querySchemaSql = "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'"
                database.query(querySchemaSql).use { beforeSchema ->
                    LOG.logMessageWithTag("Migration", "Before: $beforeSchema")
                }

                // Add the type column
                database.execSQL("ALTER TABLE notifications ADD COLUMN type TEXT")

                // Query the schema again after adding the column
                database.query(querySchemaSql).use { afterSchema ->
                    LOG.logMessageWithTag("Migration", "After: $afterSchema")
                }
            }
        }

        // Defining the migration from version 2 to version 3
        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add the "ButtonTitle" column to the "notifications" table
                database.execSQL("ALTER TABLE notifications ADD COLUMN ButtonTitle TEXT")
            }
        }

        /**
         * Rebuilds notifications with NOT NULL columns and capitalised names, since SQLite cannot
         * add NOT NULL to existing columns. The copy maps the old lower-case columns onto the new
         * ones. "create" is quoted because CREATE is an SQL keyword, and COALESCE turns the NULLs
         * left by the two earlier ADD COLUMNs into '' so the NOT NULL insert succeeds. The order
         * is required: copy before DROP, and RENAME only once the old name is free.
         */
        private val migration3To4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Log the schema before migration
                val beforeSchemaQuery = "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'"
                // Reads the table's CREATE statement from sqlite_master; moveToFirst is false when
                // no such table exists, and then nothing is logged.
                database.query(beforeSchemaQuery).use { beforeSchema ->
                    if (beforeSchema.moveToFirst()) {
                        Log.d("MIGRATION", "Before Migration: ${beforeSchema.getString(0)}")
                    }
                }

                // Rename old columns, convert data types if needed, and add new columns
                database.execSQL("CREATE TABLE notifications_new (\n" +
                        "    Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                        "    Title TEXT NOT NULL,\n" +
                        "    SubTitle TEXT NOT NULL,\n" +
                        "    Url TEXT NOT NULL,\n" +
                        "    Image TEXT NOT NULL,\n" +
                        "    Status TEXT NOT NULL,\n" +
                        "    CreateDate TEXT NOT NULL,\n" +
                        "    ButtonTitle TEXT NOT NULL,\n" +
                        "    Type TEXT NOT NULL\n" +
                        ")")
                // Copy data from the old table to the new table
                database.execSQL("INSERT INTO notifications_new (Id, Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type)\n" +
                        "SELECT id, title, subTitle, url, image, status, \"create\", COALESCE(buttonTitle, ''), COALESCE(type, '')\n" +
                        "FROM notifications")

                // Drop the old table
                database.execSQL("DROP TABLE notifications")

                // Rename the new table to the original name
                database.execSQL("ALTER TABLE notifications_new RENAME TO notifications")
                // Log the schema after migration
                val afterSchemaQuery = "SELECT sql FROM sqlite_master WHERE type = 'table' AND name = 'notifications'"
                database.query(afterSchemaQuery).use { afterSchema ->
                    if (afterSchema.moveToFirst()) {
                        Log.d("MIGRATION", "After Migration: ${afterSchema.getString(0)}")
                    }
                }
            }
        }

        /**
         * CreateDate becomes INTEGER, as NotificationEntity's Long is read. SQLite cannot change a
         * column's type, so the table is rebuilt as in migration3To4; a numeric text becomes its number.
         */
        private val migration4To5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("CREATE TABLE notifications_new (Id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, Title TEXT NOT NULL, SubTitle TEXT NOT NULL, Url TEXT NOT NULL, Image TEXT NOT NULL, Status TEXT NOT NULL, CreateDate INTEGER NOT NULL, ButtonTitle TEXT NOT NULL, Type TEXT NOT NULL)")
                // Columns are copied by name in the same order; CreateDate text that does not look
                // numeric is kept as text, since INTEGER affinity converts only numeric-looking
                // values.
                database.execSQL("INSERT INTO notifications_new (Id, Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type) SELECT Id, Title, SubTitle, Url, Image, Status, CreateDate, ButtonTitle, Type FROM notifications")
                database.execSQL("DROP TABLE notifications")
                database.execSQL("ALTER TABLE notifications_new RENAME TO notifications")
            }
        }

        /**
         * In SQLite, ADD COLUMN with NOT NULL needs a non-null DEFAULT; existing rows get '' here
         * and in the next step.
         */
        private val migration5To6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val sql = "ALTER TABLE notifications ADD COLUMN message_id TEXT NOT NULL DEFAULT ''"
                database.execSQL(sql)
            }
        }

        private val migration6To7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val sql = "ALTER TABLE notifications ADD COLUMN coupan_code TEXT NOT NULL DEFAULT ''"
                database.execSQL(sql)
            }
        }

        /**
         * Existing notifications get push_id 0 through the required default.
         */
        private val migration7To8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val sql = "ALTER TABLE notifications ADD COLUMN push_id INTEGER NOT NULL DEFAULT 0"
                database.execSQL(sql)
            }
        }

        /**
         * The three columns are added in separate statements because one SQLite ALTER TABLE adds
         * only one column; every old row gets '' for all three.
         */
        private val migration8To9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Add layout_type column with default value ''
                val sql1 = "ALTER TABLE notifications ADD COLUMN layout_type  TEXT NOT NULL DEFAULT ''"
                database.execSQL(sql1)

                // Add deal_duration column with default value ''
                val sql2 = "ALTER TABLE notifications ADD COLUMN deal_duration  TEXT NOT NULL DEFAULT ''"
                database.execSQL(sql2)

                // Add option column with default value ''
                val sql3 = "ALTER TABLE notifications ADD COLUMN option TEXT NOT NULL DEFAULT ''"
                database.execSQL(sql3)
            }
        }

        /**
         * Creates countryStore for installs coming from version 9. Its columns must match
         * CountryStoreEntity by name, type and nullability, because Room validates the table after
         * migrating; Update_Status is INTEGER because it holds a Boolean. IF NOT EXISTS lets this
         * step run when the table already exists.
         */
        private val migration9To10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                val createTableQuery = """
            CREATE TABLE IF NOT EXISTS `countryStore` (
            `Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            `Website_Id` TEXT NOT NULL,
            `Website_Name` TEXT NOT NULL,
            `Country_Name_Arabic` TEXT NOT NULL,
            `Country_Name_Turkish` TEXT NOT NULL,
            `Country_Url` TEXT NOT NULL,
            `Country_Code` TEXT NOT NULL,
            `Update_Status` INTEGER NOT NULL,
            `Country_Name` TEXT NOT NULL,
            `Default_Store` TEXT NOT NULL,
            `Logo_Local` TEXT NOT NULL,
            `Logo_Local_Unslected` TEXT NOT NULL,
            `Store_Url` TEXT NOT NULL,
            `Store_Id` TEXT NOT NULL,
            `It_Us_Url` TEXT NOT NULL,
            `Tech_Uk_Url` TEXT NOT NULL,
            `It_Us_Website_Id` TEXT NOT NULL,
            `Tech_Uk_Website_Id` TEXT NOT NULL,
            `It_Us_Store_Id` TEXT NOT NULL,
            `Tech_Uk_Store_Id` TEXT NOT NULL,
            `Store_Name` TEXT NOT NULL,
            `Country_Name_Inner` TEXT NOT NULL,
            `Phone_Code` TEXT NOT NULL,
            `Flag` TEXT NOT NULL,
            `Secure_Url` TEXT NOT NULL,
            `Quate_Id` TEXT NOT NULL,
            `Logo_Android` TEXT NOT NULL,
            `Inventry` INTEGER NOT NULL,
            `Logo_Unselected_Android` TEXT NOT NULL,
            `Default_Website_Store` TEXT NOT NULL,
            `Currency_Format` TEXT NOT NULL,
            `Quate_Id_It` TEXT NOT NULL,
            `Quate_Id_Tech` TEXT NOT NULL)
        """.trimIndent()
                database.execSQL(createTableQuery)
            }
        }

        /**
         * After each insert, the trigger deletes rows with the same store_name that fall outside
         * the 6 with the largest time_stamp, compared as text. For example, a 7th row for one
         * store removes that store's row with the smallest time_stamp, and other stores' rows
         * stay. The unique index makes any row repeating an existing (store_name, product_sku)
         * pair violate the constraint.
         */
        private val migration10To11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Create the recent_viewed_product table with recent_id as Primary Key
                val createTableQuery = """
            CREATE TABLE IF NOT EXISTS `recent_viewed_product` (
            `recent_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
            `product_name` TEXT NOT NULL,
            `product_sku` TEXT NOT NULL,
            `product_image` TEXT NOT NULL,
            `country_name` TEXT NOT NULL,
            `store_name` TEXT NOT NULL,
            `sub_store` TEXT NOT NULL,
            `time_stamp` TEXT NOT NULL
            )
        """.trimIndent()
                database.execSQL(createTableQuery)

                // Create trigger to enforce store limit
                val createTriggerQuery = """
            CREATE TRIGGER IF NOT EXISTS limit_store_entries
            AFTER INSERT ON recent_viewed_product
            BEGIN
                DELETE FROM recent_viewed_product
                WHERE store_name = NEW.store_name
                AND recent_id NOT IN (
                    SELECT recent_id FROM recent_viewed_product
                    WHERE store_name = NEW.store_name
                    ORDER BY time_stamp DESC
                    LIMIT 6
                );
            END;
        """.trimIndent()
                database.execSQL(createTriggerQuery)

                // Create unique index to ensure (store_name, product_sku) is unique
                val createIndexQuery = """
            CREATE UNIQUE INDEX IF NOT EXISTS 
            index_recent_viewed_product_store_name_product_sku 
            ON recent_viewed_product(store_name, product_sku)
        """.trimIndent()
                database.execSQL(createIndexQuery)
            }
        }

        /**
         * Registers every step from 1 to 11 so Room can chain them; for example, an install at
         * version 4 runs 4→5 through 10→11 in order. No destructive fallback is set, so a stored
         * version with no path makes opening fail rather than drop data. build() does not open the
         * file; migrations run on first access.
         */
        private fun buildDatabase(context: Context): NotificationDatabase {
            return Room.databaseBuilder<NotificationDatabase>(
                context,
                NotificationDatabase::class.java, "notification_database"
            )
                .addMigrations(
                    migration1To2, migration2To3, migration3To4, migration4To5,
                    migration5To6, migration6To7, migration7To8, migration8To9,migration9To10,migration10To11
                )
                .build()
        }

        @Volatile
        private var instance: NotificationDatabase? = null

        fun getDatabase(context: Context): NotificationDatabase {
            // The second null check inside synchronized stops two threads that both saw null from
            // building two databases. applicationContext keeps the singleton from holding on to an
            // Activity or other short-lived caller.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
