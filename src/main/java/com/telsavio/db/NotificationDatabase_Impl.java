/*
 * Defines a Room database over three tables: it creates and drops them, checks on open that an
 * existing file still matches the expected columns and indexes, and hands out one lazily built DAO
 * per table. The delegate from createOpenDelegate drives the database lifecycle. Room calls
 * createAllTables for a new file, brackets migrations with onPreMigrate and onPostMigrate, uses
 * onValidateSchema to decide whether an existing file may be used, and starts invalidation
 * tracking in onOpen. The invalidation tracker and clearAllTables name the same three tables, and
 * each DAO accessor caches its instance in a volatile field guarded by this object's monitor.
 */
package com.telsavio.db;

import androidx.annotation.NonNull;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenDelegate;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;

import com.telsavio.db.dao.CountryStoreDao;
import com.telsavio.db.dao.CountryStoreDao_Impl;
import com.telsavio.db.dao.NotificationDao;
import com.telsavio.db.dao.NotificationDao_Impl;
import com.telsavio.db.dao.RecentViewedProductDao;
import com.telsavio.db.dao.RecentViewedProductDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class; its three DAO fields start null and are filled on first request by the
 * matching accessor.
 */
public final class NotificationDatabase_Impl extends NotificationDatabase {
  /**
   * Volatile so a thread that skips the lock in countryStoreDao sees a fully constructed instance
   * rather than a partly built one.
   */
  public volatile CountryStoreDao _countryStoreDao;

  /**
   * Cached notifications DAO, set once inside notificationDao; the volatile rule is the same as
   * for the field above.
   */
  public volatile NotificationDao _notificationDao;

  /**
   * Cached recently viewed product DAO, set once inside recentViewedProductDao; the volatile rule
   * is the same as for the fields above.
   */
  public volatile RecentViewedProductDao _recentViewedProductDao;

  @NonNull
  @Override
  public RoomOpenDelegate createOpenDelegate() {
    // The first argument is the schema version (11). The second string is the identity hash, which
    // must equal the value written into room_master_table in createAllTables. A changed entity
    // needs new SQL, new validation data and a new hash, all kept consistent.
    final RoomOpenDelegate _openDelegate = new RoomOpenDelegate(11, "e79a683e6d22750afb5355604dc53199", "9b76e19807594e18ea28bf77fe85c6c6") {
      @Override
      public void createAllTables(@NonNull final SQLiteConnection connection) {
        // Every column is NOT NULL and Id autoincrements. The column list must match the
        // notifications map in onValidateSchema exactly, or an existing file fails validation.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `notifications` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Title` TEXT NOT NULL, `SubTitle` TEXT NOT NULL, `Url` TEXT NOT NULL, `Image` TEXT NOT NULL, `Status` TEXT NOT NULL, `CreateDate` INTEGER NOT NULL, `ButtonTitle` TEXT NOT NULL, `Type` TEXT NOT NULL, `message_id` TEXT NOT NULL, `coupan_code` TEXT NOT NULL, `push_id` INTEGER NOT NULL, `layout_type` TEXT NOT NULL, `deal_duration` TEXT NOT NULL, `option` TEXT NOT NULL)");
        // The 33 columns here must agree one for one with the countryStore map in
        // onValidateSchema. That includes spelling, so the names must not be corrected in one
        // place only.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `countryStore` (`Id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Website_Id` TEXT NOT NULL, `Website_Name` TEXT NOT NULL, `Country_Name_Arabic` TEXT NOT NULL, `Country_Name_Turkish` TEXT NOT NULL, `Currency_Format` TEXT NOT NULL, `Country_Url` TEXT NOT NULL, `Country_Code` TEXT NOT NULL, `Country_Name` TEXT NOT NULL, `Country_Name_Inner` TEXT NOT NULL, `Default_Store` TEXT NOT NULL, `Logo_Local` TEXT NOT NULL, `Logo_Local_Unslected` TEXT NOT NULL, `Store_Url` TEXT NOT NULL, `Secure_Url` TEXT NOT NULL, `Store_Id` TEXT NOT NULL, `Store_Name` TEXT NOT NULL, `Phone_Code` TEXT NOT NULL, `Flag` TEXT NOT NULL, `Quate_Id` TEXT NOT NULL, `Quate_Id_It` TEXT NOT NULL, `Quate_Id_Tech` TEXT NOT NULL, `Inventry` INTEGER NOT NULL, `Logo_Android` TEXT NOT NULL, `Update_Status` INTEGER NOT NULL, `It_Us_Url` TEXT NOT NULL, `Tech_Uk_Url` TEXT NOT NULL, `It_Us_Store_Id` TEXT NOT NULL, `Tech_Uk_Website_Id` TEXT NOT NULL, `It_Us_Website_Id` TEXT NOT NULL, `Tech_Uk_Store_Id` TEXT NOT NULL, `Default_Website_Store` TEXT NOT NULL, `Logo_Unselected_Android` TEXT NOT NULL)");
        // recent_id is the autoincrement key; the pair uniqueness rule lives in the separate index
        // below rather than in this statement.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `recent_viewed_product` (`recent_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `product_name` TEXT NOT NULL, `product_sku` TEXT NOT NULL, `product_image` TEXT NOT NULL, `country_name` TEXT NOT NULL, `store_name` TEXT NOT NULL, `sub_store` TEXT NOT NULL, `time_stamp` TEXT NOT NULL)");
        // A second row with the same store_name and product_sku pair violates this index, even
        // when every other column differs. Validation expects exactly this name, uniqueness flag
        // and column order.
        SQLite.execSQL(connection, "CREATE UNIQUE INDEX IF NOT EXISTS `index_recent_viewed_product_store_name_product_sku` ON `recent_viewed_product` (`store_name`, `product_sku`)");
        // Bookkeeping table where the library stores the identity hash it later compares on open.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row id 42 holds the hash. INSERT OR REPLACE keeps a single row even if creation runs
        // again on the same file.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e79a683e6d22750afb5355604dc53199')");
      }

      // Drops only the three entity tables; room_master_table is left in place.
      @Override
      public void dropAllTables(@NonNull final SQLiteConnection connection) {
        // IF EXISTS lets this run on a partly created file without throwing.
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `notifications`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `countryStore`");
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `recent_viewed_product`");
      }

      // Nothing extra is seeded after creation, so a new database starts with all three tables
      // empty.
      @Override
      public void onCreate(@NonNull final SQLiteConnection connection) {
      }

      // Runs on every open, after creation or validation has passed.
      @Override
      public void onOpen(@NonNull final SQLiteConnection connection) {
        // Prepares the tracker from createInvalidationTracker on this connection, so later writes
        // to the three tables can notify observers.
        NotificationDatabase_Impl.this.internalInitInvalidationTracker(connection);
      }

      // Runs before any migration step is applied.
      @Override
      public void onPreMigrate(@NonNull final SQLiteConnection connection) {
        // Removes full-text sync triggers so migration SQL is not blocked by them; none of these
        // tables is full-text, so this has no effect here.
        DBUtil.dropFtsSyncTriggers(connection);
      }

      // No cleanup or reseeding is done after migrations.
      @Override
      public void onPostMigrate(@NonNull final SQLiteConnection connection) {
      }

      // Builds the expected layout of each table, reads the live layout from the connection and
      // compares them. The first mismatch returns a failure, so later tables are not checked in
      // that case.
      @Override
      @NonNull
      public RoomOpenDelegate.ValidationResult onValidateSchema(
          @NonNull final SQLiteConnection connection) {
        // Initial capacity 15 equals the number of columns put below.
        final Map<String, TableInfo.Column> _columnsNotifications = new HashMap<String, TableInfo.Column>(15);
        // The fourth argument is the position within the primary key. It is 1 for Id and 0 for
        // every column that is not part of the key.
        _columnsNotifications.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("Title", new TableInfo.Column("Title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("SubTitle", new TableInfo.Column("SubTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("Url", new TableInfo.Column("Url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("Image", new TableInfo.Column("Image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("Status", new TableInfo.Column("Status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("CreateDate", new TableInfo.Column("CreateDate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("ButtonTitle", new TableInfo.Column("ButtonTitle", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("Type", new TableInfo.Column("Type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("message_id", new TableInfo.Column("message_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("coupan_code", new TableInfo.Column("coupan_code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("push_id", new TableInfo.Column("push_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("layout_type", new TableInfo.Column("layout_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("deal_duration", new TableInfo.Column("deal_duration", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsNotifications.put("option", new TableInfo.Column("option", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets mean the live table must also have no foreign keys and no indexes, or equals
        // fails.
        final Set<TableInfo.ForeignKey> _foreignKeysNotifications = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesNotifications = new HashSet<TableInfo.Index>(0);
        // The table name given here must match the name used in the read call just below.
        final TableInfo _infoNotifications = new TableInfo("notifications", _columnsNotifications, _foreignKeysNotifications, _indicesNotifications);
        // Reads column, foreign key and index details for the named table from the open database.
        final TableInfo _existingNotifications = TableInfo.Companion.read(connection, "notifications");
        // Equality compares the column maps, the foreign key sets and the index sets. For example,
        // a live column typed TEXT where INTEGER is expected makes this branch return failure.
        if (!_infoNotifications.equals(_existingNotifications)) {
          // The message names the table and class, then prints the expected and found layouts so
          // the differing column can be spotted.
          return new RoomOpenDelegate.ValidationResult(false, "notifications(com.app.mazade.ubuy.data.notificationdata.NotificationEntity).\n"
                  + " Expected:\n" + _infoNotifications + "\n"
                  + " Found:\n" + _existingNotifications);
        }
        // Capacity 33 equals the number of countryStore columns put below.
        final Map<String, TableInfo.Column> _columnsCountryStore = new HashMap<String, TableInfo.Column>(33);
        // As with notifications, only Id carries primary key position 1.
        _columnsCountryStore.put("Id", new TableInfo.Column("Id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Website_Id", new TableInfo.Column("Website_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Website_Name", new TableInfo.Column("Website_Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Country_Name_Arabic", new TableInfo.Column("Country_Name_Arabic", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Country_Name_Turkish", new TableInfo.Column("Country_Name_Turkish", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Currency_Format", new TableInfo.Column("Currency_Format", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Country_Url", new TableInfo.Column("Country_Url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Country_Code", new TableInfo.Column("Country_Code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Country_Name", new TableInfo.Column("Country_Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Country_Name_Inner", new TableInfo.Column("Country_Name_Inner", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Default_Store", new TableInfo.Column("Default_Store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Logo_Local", new TableInfo.Column("Logo_Local", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Logo_Local_Unslected", new TableInfo.Column("Logo_Local_Unslected", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Store_Url", new TableInfo.Column("Store_Url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Secure_Url", new TableInfo.Column("Secure_Url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Store_Id", new TableInfo.Column("Store_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Store_Name", new TableInfo.Column("Store_Name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Phone_Code", new TableInfo.Column("Phone_Code", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Flag", new TableInfo.Column("Flag", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Quate_Id", new TableInfo.Column("Quate_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Quate_Id_It", new TableInfo.Column("Quate_Id_It", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Quate_Id_Tech", new TableInfo.Column("Quate_Id_Tech", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Inventry and Update_Status are this table's only INTEGER columns apart from Id; every
        // other column is TEXT.
        _columnsCountryStore.put("Inventry", new TableInfo.Column("Inventry", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Logo_Android", new TableInfo.Column("Logo_Android", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Update_Status", new TableInfo.Column("Update_Status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("It_Us_Url", new TableInfo.Column("It_Us_Url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Tech_Uk_Url", new TableInfo.Column("Tech_Uk_Url", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("It_Us_Store_Id", new TableInfo.Column("It_Us_Store_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Tech_Uk_Website_Id", new TableInfo.Column("Tech_Uk_Website_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("It_Us_Website_Id", new TableInfo.Column("It_Us_Website_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Tech_Uk_Store_Id", new TableInfo.Column("Tech_Uk_Store_Id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Default_Website_Store", new TableInfo.Column("Default_Website_Store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCountryStore.put("Logo_Unselected_Android", new TableInfo.Column("Logo_Unselected_Android", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysCountryStore = new HashSet<TableInfo.ForeignKey>(0);
        final Set<TableInfo.Index> _indicesCountryStore = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCountryStore = new TableInfo("countryStore", _columnsCountryStore, _foreignKeysCountryStore, _indicesCountryStore);
        final TableInfo _existingCountryStore = TableInfo.Companion.read(connection, "countryStore");
        // A mismatch here stops validation before recent_viewed_product is examined.
        if (!_infoCountryStore.equals(_existingCountryStore)) {
          return new RoomOpenDelegate.ValidationResult(false, "countryStore(com.telsavio.db.entity.CountryStoreEntity).\n"
                  + " Expected:\n" + _infoCountryStore + "\n"
                  + " Found:\n" + _existingCountryStore);
        }
        // Capacity 8 equals the eight recent_viewed_product columns.
        final Map<String, TableInfo.Column> _columnsRecentViewedProduct = new HashMap<String, TableInfo.Column>(8);
        // recent_id has primary key position 1 and is the only key column.
        _columnsRecentViewedProduct.put("recent_id", new TableInfo.Column("recent_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("product_name", new TableInfo.Column("product_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("product_sku", new TableInfo.Column("product_sku", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("product_image", new TableInfo.Column("product_image", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("country_name", new TableInfo.Column("country_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("store_name", new TableInfo.Column("store_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("sub_store", new TableInfo.Column("sub_store", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsRecentViewedProduct.put("time_stamp", new TableInfo.Column("time_stamp", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final Set<TableInfo.ForeignKey> _foreignKeysRecentViewedProduct = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 1 matches the single index added next.
        final Set<TableInfo.Index> _indicesRecentViewedProduct = new HashSet<TableInfo.Index>(1);
        // The flag true marks the index unique. The column order store_name then product_sku, both
        // ASC, must match the CREATE UNIQUE INDEX statement.
        _indicesRecentViewedProduct.add(new TableInfo.Index("index_recent_viewed_product_store_name_product_sku", true, Arrays.asList("store_name", "product_sku"), Arrays.asList("ASC", "ASC")));
        final TableInfo _infoRecentViewedProduct = new TableInfo("recent_viewed_product", _columnsRecentViewedProduct, _foreignKeysRecentViewedProduct, _indicesRecentViewedProduct);
        // This read includes the table's indexes, so a missing or renamed unique index makes the
        // comparison fail.
        final TableInfo _existingRecentViewedProduct = TableInfo.Companion.read(connection, "recent_viewed_product");
        // Fails when the live columns or index set differ from the expected ones.
        if (!_infoRecentViewedProduct.equals(_existingRecentViewedProduct)) {
          return new RoomOpenDelegate.ValidationResult(false, "recent_viewed_product(com.telsavio.db.entity.RecentViewedProductEntity).\n"
                  + " Expected:\n" + _infoRecentViewedProduct + "\n"
                  + " Found:\n" + _existingRecentViewedProduct);
        }
        // Reached only when all three tables matched, which lets onOpen run.
        return new RoomOpenDelegate.ValidationResult(true, null);
      }
    };
    return _openDelegate;
  }

  @NonNull
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Empty because no table has a full-text shadow table.
    final Map<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    // Empty because the database declares no views, so no view depends on these tables.
    final Map<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The observed table names must match the created tables. A table left out here would not
    // trigger observer notifications when written.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notifications", "countryStore", "recent_viewed_product");
  }

  @Override
  public void clearAllTables() {
    // The false argument means no foreign key handling is needed, consistent with the empty
    // foreign key sets in validation. All rows of the three listed tables are deleted and the
    // tables themselves are kept.
    super.performClear(false, "notifications", "countryStore", "recent_viewed_product");
  }

  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No automatic migrations are declared, so version changes rely on migrations supplied
    // elsewhere or on fallback behaviour.
    return new ArrayList<Migration>();
  }

  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No automatic migration needs a spec instance, consistent with the empty list above.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @NonNull
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter classes its implementation needs, so the library
    // can check that they were provided.
    final Map<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // The notifications DAO is registered with an empty list.
    _typeConvertersMap.put(NotificationDao.class, NotificationDao_Impl.getEmptyList());
    // Only the country store DAO obtains its list from its own implementation, so any converter it
    // names must be registered when the database is built.
    _typeConvertersMap.put(CountryStoreDao.class, CountryStoreDao_Impl.getRequiredConverters());
    // The recently viewed product DAO is registered with an empty list.
    _typeConvertersMap.put(RecentViewedProductDao.class, RecentViewedProductDao_Impl.getEmptyList());
    return _typeConvertersMap;
  }

  @NonNull
  @Override
  public CountryStoreDao countryStoreDao() {
    // Fast path without locking once the volatile field is set.
    if (_countryStoreDao != null) {
      return _countryStoreDao;
    } else {
      // The lock on this object makes concurrent first callers build at most one instance.
      synchronized(this) {
        // Checked again inside the lock because another thread may have created the DAO after the
        // first check.
        if(_countryStoreDao == null) {
          _countryStoreDao = new CountryStoreDao_Impl(this);
        }
        // Returns the single shared instance whether it was just built or found already set.
        return _countryStoreDao;
      }
    }
  }

  @NonNull
  @Override
  public NotificationDao notificationDao() {
    // Fast path without locking; the slow path locks and checks again, the same pattern as
    // countryStoreDao.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }

  /**
   * Follows the same double-checked pattern, so all callers share one RecentViewedProductDao_Impl
   * bound to this database.
   */
  @NonNull
  @Override
  public RecentViewedProductDao recentViewedProductDao() {
    if (_recentViewedProductDao != null) {
      return _recentViewedProductDao;
    } else {
      synchronized(this) {
        if(_recentViewedProductDao == null) {
          _recentViewedProductDao = new RecentViewedProductDao_Impl(this);
        }
        return _recentViewedProductDao;
      }
    }
  }
}
