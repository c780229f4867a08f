/*
 * Maps CountryStoreEntity objects to and from rows of the countryStore table through the Room
 * runtime. It prepares and binds SQLite statements by hand. The constructor builds three adapters
 * over the same 33 columns: an INSERT OR REPLACE insert, an UPDATE OR ABORT keyed on Id, and an
 * upsert that pairs a plain INSERT with a plain UPDATE. Each query method prepares one SQL string,
 * binds its arguments by position, and runs inside DBUtil.performSuspending, which suspends the
 * calling coroutine and completes the given Continuation with the lambda's result. The write
 * methods run inside a transaction, while the two SELECT methods run read-only without one and
 * rebuild a single entity column by column, or return null when no row matches.
 */
package com.telsavio.db.dao;

import androidx.annotation.NonNull;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.EntityUpsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteStatement;

import com.telsavio.db.entity.CountryStoreEntity;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation", "removal"})
public final class CountryStoreDao_Impl implements CountryStoreDao {
  // The database that every method passes to DBUtil.performSuspending, which supplies the
  // connection each statement is prepared on. It is set once in the constructor and never
  // reassigned.
  public final RoomDatabase __db;

  // Adapter whose statement inserts a whole entity and replaces any row that collides with it. It
  // is built once, so its SQL text and binding order are fixed for the life of this object.
  public final EntityInsertAdapter<CountryStoreEntity> __insertAdapterOfCountryStoreEntity;

  // Holds an UPDATE OR ABORT statement keyed on Id. Its bind fills 34 parameters, the 33 column
  // values followed by the Id again for the WHERE clause.
  public final EntityDeleteOrUpdateAdapter<CountryStoreEntity> __deleteAdapterOfCountryStoreEntity;

  // Adapter used by insertAll. It combines an insert statement and an update statement, so one
  // call either adds a row or rewrites the existing one with the same key.
  public final EntityUpsertAdapter<CountryStoreEntity> __upsertAdapterOfCountryStoreEntity;

  // Builds the three adapters from anonymous classes. Each one pairs a bind method with a
  // createQuery string, and the two must agree on parameter positions.
  public CountryStoreDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Binds all 33 columns in the order the column list in createQuery names them. Parameter N
    // must match the Nth column, so adding or reordering a column means changing the bind calls
    // and the SQL text together.
    this.__insertAdapterOfCountryStoreEntity = new EntityInsertAdapter<CountryStoreEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CountryStoreEntity entity) {
        // Id is a primitive long, so it is always bound as a number and never as NULL. The
        // matching placeholder is wrapped in nullif(?, 0), so an entity whose Id is 0 is written
        // with a NULL Id instead of 0.
        statement.bindLong(1, entity.getId());
        // Each nullable text column uses this check: a null getter result becomes SQL NULL, and
        // anything else is bound as text. For example, a null websiteId leaves parameter 2,
        // Website_Id, NULL in the stored row.
        if (entity.getWebsiteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getWebsiteId());
        }
        if (entity.getWebsiteName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWebsiteName());
        }
        // Parameters 4 and 5 hold the two alternate country-name columns. Each is stored exactly
        // as given, with no trimming, case change or other conversion.
        if (entity.getCountryNameArabic() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCountryNameArabic());
        }
        if (entity.getCountryNameTurkish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCountryNameTurkish());
        }
        if (entity.getCurrencyFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCurrencyFormat());
        }
        if (entity.getCountryUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCountryUrl());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCountryCode());
        }
        if (entity.getCountryName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCountryName());
        }
        if (entity.getCountryNameInner() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCountryNameInner());
        }
        // Default_Store at position 11 and Store_Id at position 16 are both bound as plain text.
        // deleteByCountry later selects rows where these two columns are equal.
        if (entity.getDefaultStore() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDefaultStore());
        }
        if (entity.getLogoLocal() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLogoLocal());
        }
        // Parameter 13 targets the column spelled Logo_Local_Unslected in the SQL. The SQL string,
        // not the getter name, decides which column receives the value.
        if (entity.getLogoLocalUnselected() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getLogoLocalUnselected());
        }
        if (entity.getStoreUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getStoreUrl());
        }
        if (entity.getSecureUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSecureUrl());
        }
        if (entity.getStoreId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getStoreId());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStoreName());
        }
        if (entity.getPhoneCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPhoneCode());
        }
        if (entity.getFlag() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getFlag());
        }
        // Parameters 20 to 22 are the three Quate_Id columns. updateStore, findStore and
        // findStoreByName each rewrite one of them in place.
        if (entity.getQuateId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getQuateId());
        }
        if (entity.getQuateIdIt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getQuateIdIt());
        }
        if (entity.getQuateIdTech() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getQuateIdTech());
        }
        // Inventry is a primitive int bound through bindLong, so it is never NULL. Every query
        // method in this class filters on it.
        statement.bindLong(23, entity.getInventry());
        if (entity.getLogoAndroid() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getLogoAndroid());
        }
        // The boolean is stored as an integer, true as 1 and false as 0. The two readers turn it
        // back into a boolean with a != 0 test.
        final int _tmp = entity.getUpdateStatus() ? 1 : 0;
        statement.bindLong(25, _tmp);
        // Parameters 26 to 31 are the It_Us and Tech_Uk columns. Tech_Uk_Website_Id at 29 and
        // It_Us_Website_Id at 30 are the match keys that findStoreByName and findStore use.
        if (entity.getItUsUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getItUsUrl());
        }
        if (entity.getTechUkUrl() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getTechUkUrl());
        }
        if (entity.getItUsStoreId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getItUsStoreId());
        }
        if (entity.getTechUkWebsiteId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getTechUkWebsiteId());
        }
        if (entity.getItUsWebsiteId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getItUsWebsiteId());
        }
        if (entity.getTechUkStoreId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, entity.getTechUkStoreId());
        }
        // Positions 32 and 33 end the list. The VALUES clause has exactly 33 placeholders to
        // match.
        if (entity.getDefaultWebsiteStore() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getDefaultWebsiteStore());
        }
        if (entity.getLogoUnselectedAndroid() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getLogoUnselectedAndroid());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // With OR REPLACE, a row that collides on a unique key, such as an existing Id, is removed
        // and the new row is written in its place. A duplicate therefore does not raise an error
        // here.
        return "INSERT OR REPLACE INTO `countryStore` (`Id`,`Website_Id`,`Website_Name`,`Country_Name_Arabic`,`Country_Name_Turkish`,`Currency_Format`,`Country_Url`,`Country_Code`,`Country_Name`,`Country_Name_Inner`,`Default_Store`,`Logo_Local`,`Logo_Local_Unslected`,`Store_Url`,`Secure_Url`,`Store_Id`,`Store_Name`,`Phone_Code`,`Flag`,`Quate_Id`,`Quate_Id_It`,`Quate_Id_Tech`,`Inventry`,`Logo_Android`,`Update_Status`,`It_Us_Url`,`Tech_Uk_Url`,`It_Us_Store_Id`,`Tech_Uk_Website_Id`,`It_Us_Website_Id`,`Tech_Uk_Store_Id`,`Default_Website_Store`,`Logo_Unselected_Android`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    };
    // Binds the same 33 values in the same positions as the insert adapter, then one extra. The
    // SET list and the WHERE clause together use 34 placeholders.
    this.__deleteAdapterOfCountryStoreEntity = new EntityDeleteOrUpdateAdapter<CountryStoreEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CountryStoreEntity entity) {
        // Parameter 1 sets Id to the entity's own Id, which is also the value the WHERE clause at
        // 34 looks up. The row therefore keeps its key.
        statement.bindLong(1, entity.getId());
        // Nullable text follows the insert adapter's rule. A null getter result sets the column to
        // NULL, which overwrites any stored value instead of keeping it, because every column is
        // rewritten.
        if (entity.getWebsiteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getWebsiteId());
        }
        if (entity.getWebsiteName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWebsiteName());
        }
        if (entity.getCountryNameArabic() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCountryNameArabic());
        }
        if (entity.getCountryNameTurkish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCountryNameTurkish());
        }
        if (entity.getCurrencyFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCurrencyFormat());
        }
        if (entity.getCountryUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCountryUrl());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCountryCode());
        }
        if (entity.getCountryName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCountryName());
        }
        if (entity.getCountryNameInner() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCountryNameInner());
        }
        if (entity.getDefaultStore() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDefaultStore());
        }
        if (entity.getLogoLocal() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLogoLocal());
        }
        if (entity.getLogoLocalUnselected() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getLogoLocalUnselected());
        }
        if (entity.getStoreUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getStoreUrl());
        }
        if (entity.getSecureUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSecureUrl());
        }
        if (entity.getStoreId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getStoreId());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStoreName());
        }
        if (entity.getPhoneCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPhoneCode());
        }
        if (entity.getFlag() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getFlag());
        }
        if (entity.getQuateId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getQuateId());
        }
        if (entity.getQuateIdIt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getQuateIdIt());
        }
        if (entity.getQuateIdTech() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getQuateIdTech());
        }
        // Inventry and Update_Status, at 23 and 25, are always bound, so every update rewrites
        // them as well.
        statement.bindLong(23, entity.getInventry());
        if (entity.getLogoAndroid() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getLogoAndroid());
        }
        // Uses the same 1/0 encoding as the insert side, so rows written by either adapter read
        // back alike.
        final int _tmp = entity.getUpdateStatus() ? 1 : 0;
        statement.bindLong(25, _tmp);
        if (entity.getItUsUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getItUsUrl());
        }
        if (entity.getTechUkUrl() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getTechUkUrl());
        }
        if (entity.getItUsStoreId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getItUsStoreId());
        }
        if (entity.getTechUkWebsiteId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getTechUkWebsiteId());
        }
        if (entity.getItUsWebsiteId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getItUsWebsiteId());
        }
        if (entity.getTechUkStoreId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, entity.getTechUkStoreId());
        }
        if (entity.getDefaultWebsiteStore() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getDefaultWebsiteStore());
        }
        if (entity.getLogoUnselectedAndroid() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getLogoUnselectedAndroid());
        }
        // Parameter 34 feeds WHERE `Id` = ?. An entity whose Id matches no row changes nothing,
        // and the statement reports no error for that.
        statement.bindLong(34, entity.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT means that if the new values break a constraint, this statement fails and its
        // own changes are undone. This differs from the REPLACE resolution the insert adapter
        // uses.
        return "UPDATE OR ABORT `countryStore` SET `Id` = ?,`Website_Id` = ?,`Website_Name` = ?,`Country_Name_Arabic` = ?,`Country_Name_Turkish` = ?,`Currency_Format` = ?,`Country_Url` = ?,`Country_Code` = ?,`Country_Name` = ?,`Country_Name_Inner` = ?,`Default_Store` = ?,`Logo_Local` = ?,`Logo_Local_Unslected` = ?,`Store_Url` = ?,`Secure_Url` = ?,`Store_Id` = ?,`Store_Name` = ?,`Phone_Code` = ?,`Flag` = ?,`Quate_Id` = ?,`Quate_Id_It` = ?,`Quate_Id_Tech` = ?,`Inventry` = ?,`Logo_Android` = ?,`Update_Status` = ?,`It_Us_Url` = ?,`Tech_Uk_Url` = ?,`It_Us_Store_Id` = ?,`Tech_Uk_Website_Id` = ?,`It_Us_Website_Id` = ?,`Tech_Uk_Store_Id` = ?,`Default_Website_Store` = ?,`Logo_Unselected_Android` = ? WHERE `Id` = ?";
      }
    };
    // Room's EntityUpsertAdapter first runs the insert below. When that insert fails on a unique
    // or primary key conflict, it runs the update for that entity instead.
    this.__upsertAdapterOfCountryStoreEntity = new EntityUpsertAdapter<CountryStoreEntity>(new EntityInsertAdapter<CountryStoreEntity>() {
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CountryStoreEntity entity) {
        // Bound exactly like the first parameter of the other adapters. This statement's VALUES
        // clause also wraps it in nullif(?, 0).
        statement.bindLong(1, entity.getId());
        // Every optional string again maps null to SQL NULL. An entity with all its text fields
        // null inserts a row where only Id, Inventry and Update_Status hold values.
        if (entity.getWebsiteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getWebsiteId());
        }
        if (entity.getWebsiteName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWebsiteName());
        }
        if (entity.getCountryNameArabic() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCountryNameArabic());
        }
        if (entity.getCountryNameTurkish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCountryNameTurkish());
        }
        if (entity.getCurrencyFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCurrencyFormat());
        }
        if (entity.getCountryUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCountryUrl());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCountryCode());
        }
        if (entity.getCountryName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCountryName());
        }
        if (entity.getCountryNameInner() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCountryNameInner());
        }
        if (entity.getDefaultStore() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDefaultStore());
        }
        if (entity.getLogoLocal() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLogoLocal());
        }
        if (entity.getLogoLocalUnselected() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getLogoLocalUnselected());
        }
        if (entity.getStoreUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getStoreUrl());
        }
        if (entity.getSecureUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSecureUrl());
        }
        if (entity.getStoreId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getStoreId());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStoreName());
        }
        if (entity.getPhoneCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPhoneCode());
        }
        if (entity.getFlag() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getFlag());
        }
        if (entity.getQuateId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getQuateId());
        }
        if (entity.getQuateIdIt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getQuateIdIt());
        }
        if (entity.getQuateIdTech() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getQuateIdTech());
        }
        // Inventry is written on both the insert and the update branch. An upsert can therefore
        // move an existing row to a different Inventry value.
        statement.bindLong(23, entity.getInventry());
        if (entity.getLogoAndroid() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getLogoAndroid());
        }
        // The boolean is encoded as 1 or 0, matching what the readers in this class expect.
        final int _tmp = entity.getUpdateStatus() ? 1 : 0;
        statement.bindLong(25, _tmp);
        if (entity.getItUsUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getItUsUrl());
        }
        if (entity.getTechUkUrl() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getTechUkUrl());
        }
        if (entity.getItUsStoreId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getItUsStoreId());
        }
        if (entity.getTechUkWebsiteId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getTechUkWebsiteId());
        }
        if (entity.getItUsWebsiteId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getItUsWebsiteId());
        }
        if (entity.getTechUkStoreId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, entity.getTechUkStoreId());
        }
        if (entity.getDefaultWebsiteStore() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getDefaultWebsiteStore());
        }
        if (entity.getLogoUnselectedAndroid() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getLogoUnselectedAndroid());
        }
      }

      @Override
      @NonNull
      public String createQuery() {
        // A plain INSERT with no conflict clause, so a duplicate key raises an error. That error
        // is what makes the upsert adapter switch to its update branch for that entity.
        return "INSERT INTO `countryStore` (`Id`,`Website_Id`,`Website_Name`,`Country_Name_Arabic`,`Country_Name_Turkish`,`Currency_Format`,`Country_Url`,`Country_Code`,`Country_Name`,`Country_Name_Inner`,`Default_Store`,`Logo_Local`,`Logo_Local_Unslected`,`Store_Url`,`Secure_Url`,`Store_Id`,`Store_Name`,`Phone_Code`,`Flag`,`Quate_Id`,`Quate_Id_It`,`Quate_Id_Tech`,`Inventry`,`Logo_Android`,`Update_Status`,`It_Us_Url`,`Tech_Uk_Url`,`It_Us_Store_Id`,`Tech_Uk_Website_Id`,`It_Us_Website_Id`,`Tech_Uk_Store_Id`,`Default_Website_Store`,`Logo_Unselected_Android`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }
    }, new EntityDeleteOrUpdateAdapter<CountryStoreEntity>() {
      // The update half of the upsert. It binds the same 34 parameters as the UPDATE OR ABORT
      // adapter, with parameter 34 locating the row by Id.
      @Override
      public void bind(@NonNull final SQLiteStatement statement,
          @NonNull final CountryStoreEntity entity) {
        // Parameter 1 writes back the same Id that parameter 34 matches, so the conflicting row is
        // rewritten under its existing key.
        statement.bindLong(1, entity.getId());
        if (entity.getWebsiteId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindText(2, entity.getWebsiteId());
        }
        if (entity.getWebsiteName() == null) {
          statement.bindNull(3);
        } else {
          statement.bindText(3, entity.getWebsiteName());
        }
        if (entity.getCountryNameArabic() == null) {
          statement.bindNull(4);
        } else {
          statement.bindText(4, entity.getCountryNameArabic());
        }
        if (entity.getCountryNameTurkish() == null) {
          statement.bindNull(5);
        } else {
          statement.bindText(5, entity.getCountryNameTurkish());
        }
        if (entity.getCurrencyFormat() == null) {
          statement.bindNull(6);
        } else {
          statement.bindText(6, entity.getCurrencyFormat());
        }
        if (entity.getCountryUrl() == null) {
          statement.bindNull(7);
        } else {
          statement.bindText(7, entity.getCountryUrl());
        }
        if (entity.getCountryCode() == null) {
          statement.bindNull(8);
        } else {
          statement.bindText(8, entity.getCountryCode());
        }
        if (entity.getCountryName() == null) {
          statement.bindNull(9);
        } else {
          statement.bindText(9, entity.getCountryName());
        }
        if (entity.getCountryNameInner() == null) {
          statement.bindNull(10);
        } else {
          statement.bindText(10, entity.getCountryNameInner());
        }
        if (entity.getDefaultStore() == null) {
          statement.bindNull(11);
        } else {
          statement.bindText(11, entity.getDefaultStore());
        }
        if (entity.getLogoLocal() == null) {
          statement.bindNull(12);
        } else {
          statement.bindText(12, entity.getLogoLocal());
        }
        if (entity.getLogoLocalUnselected() == null) {
          statement.bindNull(13);
        } else {
          statement.bindText(13, entity.getLogoLocalUnselected());
        }
        if (entity.getStoreUrl() == null) {
          statement.bindNull(14);
        } else {
          statement.bindText(14, entity.getStoreUrl());
        }
        if (entity.getSecureUrl() == null) {
          statement.bindNull(15);
        } else {
          statement.bindText(15, entity.getSecureUrl());
        }
        if (entity.getStoreId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindText(16, entity.getStoreId());
        }
        if (entity.getStoreName() == null) {
          statement.bindNull(17);
        } else {
          statement.bindText(17, entity.getStoreName());
        }
        if (entity.getPhoneCode() == null) {
          statement.bindNull(18);
        } else {
          statement.bindText(18, entity.getPhoneCode());
        }
        if (entity.getFlag() == null) {
          statement.bindNull(19);
        } else {
          statement.bindText(19, entity.getFlag());
        }
        if (entity.getQuateId() == null) {
          statement.bindNull(20);
        } else {
          statement.bindText(20, entity.getQuateId());
        }
        if (entity.getQuateIdIt() == null) {
          statement.bindNull(21);
        } else {
          statement.bindText(21, entity.getQuateIdIt());
        }
        if (entity.getQuateIdTech() == null) {
          statement.bindNull(22);
        } else {
          statement.bindText(22, entity.getQuateIdTech());
        }
        // Inventry is always bound, so the update branch overwrites the stored Inventry with the
        // entity's value.
        statement.bindLong(23, entity.getInventry());
        if (entity.getLogoAndroid() == null) {
          statement.bindNull(24);
        } else {
          statement.bindText(24, entity.getLogoAndroid());
        }
        // The boolean is stored as 1 or 0, exactly as in the insert half.
        final int _tmp = entity.getUpdateStatus() ? 1 : 0;
        statement.bindLong(25, _tmp);
        if (entity.getItUsUrl() == null) {
          statement.bindNull(26);
        } else {
          statement.bindText(26, entity.getItUsUrl());
        }
        if (entity.getTechUkUrl() == null) {
          statement.bindNull(27);
        } else {
          statement.bindText(27, entity.getTechUkUrl());
        }
        if (entity.getItUsStoreId() == null) {
          statement.bindNull(28);
        } else {
          statement.bindText(28, entity.getItUsStoreId());
        }
        if (entity.getTechUkWebsiteId() == null) {
          statement.bindNull(29);
        } else {
          statement.bindText(29, entity.getTechUkWebsiteId());
        }
        if (entity.getItUsWebsiteId() == null) {
          statement.bindNull(30);
        } else {
          statement.bindText(30, entity.getItUsWebsiteId());
        }
        if (entity.getTechUkStoreId() == null) {
          statement.bindNull(31);
        } else {
          statement.bindText(31, entity.getTechUkStoreId());
        }
        if (entity.getDefaultWebsiteStore() == null) {
          statement.bindNull(32);
        } else {
          statement.bindText(32, entity.getDefaultWebsiteStore());
        }
        if (entity.getLogoUnselectedAndroid() == null) {
          statement.bindNull(33);
        } else {
          statement.bindText(33, entity.getLogoUnselectedAndroid());
        }
        // The Id is bound a second time for the WHERE clause. The insert half needs no such
        // parameter.
        statement.bindLong(34, entity.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        // A plain UPDATE with the default ABORT resolution. It runs only for entities whose insert
        // hit a conflict.
        return "UPDATE `countryStore` SET `Id` = ?,`Website_Id` = ?,`Website_Name` = ?,`Country_Name_Arabic` = ?,`Country_Name_Turkish` = ?,`Currency_Format` = ?,`Country_Url` = ?,`Country_Code` = ?,`Country_Name` = ?,`Country_Name_Inner` = ?,`Default_Store` = ?,`Logo_Local` = ?,`Logo_Local_Unslected` = ?,`Store_Url` = ?,`Secure_Url` = ?,`Store_Id` = ?,`Store_Name` = ?,`Phone_Code` = ?,`Flag` = ?,`Quate_Id` = ?,`Quate_Id_It` = ?,`Quate_Id_Tech` = ?,`Inventry` = ?,`Logo_Android` = ?,`Update_Status` = ?,`It_Us_Url` = ?,`Tech_Uk_Url` = ?,`It_Us_Store_Id` = ?,`Tech_Uk_Website_Id` = ?,`It_Us_Website_Id` = ?,`Tech_Uk_Store_Id` = ?,`Default_Website_Store` = ?,`Logo_Unselected_Android` = ? WHERE `Id` = ?";
      }
    });
  }

  // Sets Quate_Id_It on every row whose It_Us_Website_Id and Inventry match the arguments. The
  // method changes rows, returns no row, and completes arg2 with Unit.
  @Override
  public Object findStore(final String itUsWebsiteId, final String quateIdIt, final int inventry,
      final Continuation<? super Unit> arg2) {
    // The arguments false and true mean the work is not read-only and runs inside a transaction.
    // The lambda runs on the connection Room provides.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Placeholder order differs from the method's parameter order: the new value is 1, the
      // website id 2 and inventry 3.
      final String _sql = "UPDATE countryStore SET Quate_Id_It = ? WHERE It_Us_Website_Id = ? AND Inventry = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null quateIdIt writes NULL into Quate_Id_It on the matched rows.
        if (quateIdIt == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, quateIdIt);
        }
        _argIndex = 2;
        // A null itUsWebsiteId is bound as NULL. In SQL, `= NULL` is never true, so no row is
        // updated.
        if (itUsWebsiteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, itUsWebsiteId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, inventry);
        // A single step runs the UPDATE to completion. The number of changed rows is not read, so
        // the caller sees no difference between zero matches and many.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Closing in finally releases the prepared statement even when binding or stepping throws.
        _stmt.close();
      }
    }, arg2);
  }

  // Looks up one row by Country_Name_Inner, Store_Name and Inventry and rebuilds it as an entity.
  // It yields null when nothing matches.
  @Override
  public Object findStoreByCode(final String countryNameInner, final String storeName,
      final int inventry,
      final Continuation<? super CountryStoreEntity> arg3) {
    // The SQL is built outside the lambda because it does not depend on the connection. LIMIT 1
    // has no ORDER BY, so if several rows match, SQL does not specify which one comes back.
    final String _sql = "SELECT * FROM countryStore WHERE Country_Name_Inner = ? AND Store_Name = ? AND Inventry = ? LIMIT 1";
    // The arguments true and false mean read-only work with no transaction. The entity or null
    // returned by the lambda completes arg3.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null argument is bound as NULL. Since `= NULL` never matches, a null countryNameInner
        // or storeName makes the method return null.
        if (countryNameInner == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, countryNameInner);
        }
        _argIndex = 2;
        if (storeName == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, storeName);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, inventry);
        // Column positions are looked up by name in the SELECT * result rather than assumed. Each
        // lookup throws if the table lacks that column, before any row is read.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfWebsiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Website_Id");
        final int _columnIndexOfWebsiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Website_Name");
        final int _columnIndexOfCountryNameArabic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name_Arabic");
        final int _columnIndexOfCountryNameTurkish = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name_Turkish");
        final int _columnIndexOfCurrencyFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Currency_Format");
        final int _columnIndexOfCountryUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Url");
        final int _columnIndexOfCountryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Code");
        final int _columnIndexOfCountryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name");
        final int _columnIndexOfCountryNameInner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name_Inner");
        final int _columnIndexOfDefaultStore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Default_Store");
        final int _columnIndexOfLogoLocal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Local");
        // The name must match the table's column exactly as spelled, Logo_Local_Unslected, or the
        // lookup throws.
        final int _columnIndexOfLogoLocalUnselected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Local_Unslected");
        final int _columnIndexOfStoreUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Store_Url");
        final int _columnIndexOfSecureUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Secure_Url");
        final int _columnIndexOfStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Store_Id");
        final int _columnIndexOfStoreName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Store_Name");
        final int _columnIndexOfPhoneCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Phone_Code");
        final int _columnIndexOfFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Flag");
        final int _columnIndexOfQuateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Quate_Id");
        final int _columnIndexOfQuateIdIt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Quate_Id_It");
        final int _columnIndexOfQuateIdTech = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Quate_Id_Tech");
        final int _columnIndexOfInventry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Inventry");
        final int _columnIndexOfLogoAndroid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Android");
        final int _columnIndexOfUpdateStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Update_Status");
        final int _columnIndexOfItUsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "It_Us_Url");
        final int _columnIndexOfTechUkUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tech_Uk_Url");
        final int _columnIndexOfItUsStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "It_Us_Store_Id");
        final int _columnIndexOfTechUkWebsiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tech_Uk_Website_Id");
        final int _columnIndexOfItUsWebsiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "It_Us_Website_Id");
        final int _columnIndexOfTechUkStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tech_Uk_Store_Id");
        final int _columnIndexOfDefaultWebsiteStore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Default_Website_Store");
        final int _columnIndexOfLogoUnselectedAndroid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Unselected_Android");
        final CountryStoreEntity _result;
        // step() returns true only when a row is available. With no match it returns false and the
        // method yields null.
        if (_stmt.step()) {
          final long _tmpId;
          // Id is read without a NULL check, as is Inventry further down. In SQLite a NULL in such
          // a column reads as 0.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpWebsiteId;
          // Each text column is checked with isNull before getText, so a stored NULL becomes a
          // Java null rather than text.
          if (_stmt.isNull(_columnIndexOfWebsiteId)) {
            _tmpWebsiteId = null;
          } else {
            _tmpWebsiteId = _stmt.getText(_columnIndexOfWebsiteId);
          }
          final String _tmpWebsiteName;
          if (_stmt.isNull(_columnIndexOfWebsiteName)) {
            _tmpWebsiteName = null;
          } else {
            _tmpWebsiteName = _stmt.getText(_columnIndexOfWebsiteName);
          }
          final String _tmpCountryNameArabic;
          if (_stmt.isNull(_columnIndexOfCountryNameArabic)) {
            _tmpCountryNameArabic = null;
          } else {
            _tmpCountryNameArabic = _stmt.getText(_columnIndexOfCountryNameArabic);
          }
          final String _tmpCountryNameTurkish;
          if (_stmt.isNull(_columnIndexOfCountryNameTurkish)) {
            _tmpCountryNameTurkish = null;
          } else {
            _tmpCountryNameTurkish = _stmt.getText(_columnIndexOfCountryNameTurkish);
          }
          final String _tmpCurrencyFormat;
          if (_stmt.isNull(_columnIndexOfCurrencyFormat)) {
            _tmpCurrencyFormat = null;
          } else {
            _tmpCurrencyFormat = _stmt.getText(_columnIndexOfCurrencyFormat);
          }
          final String _tmpCountryUrl;
          if (_stmt.isNull(_columnIndexOfCountryUrl)) {
            _tmpCountryUrl = null;
          } else {
            _tmpCountryUrl = _stmt.getText(_columnIndexOfCountryUrl);
          }
          final String _tmpCountryCode;
          if (_stmt.isNull(_columnIndexOfCountryCode)) {
            _tmpCountryCode = null;
          } else {
            _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode);
          }
          final String _tmpCountryName;
          if (_stmt.isNull(_columnIndexOfCountryName)) {
            _tmpCountryName = null;
          } else {
            _tmpCountryName = _stmt.getText(_columnIndexOfCountryName);
          }
          final String _tmpCountryNameInner;
          if (_stmt.isNull(_columnIndexOfCountryNameInner)) {
            _tmpCountryNameInner = null;
          } else {
            _tmpCountryNameInner = _stmt.getText(_columnIndexOfCountryNameInner);
          }
          final String _tmpDefaultStore;
          if (_stmt.isNull(_columnIndexOfDefaultStore)) {
            _tmpDefaultStore = null;
          } else {
            _tmpDefaultStore = _stmt.getText(_columnIndexOfDefaultStore);
          }
          final String _tmpLogoLocal;
          if (_stmt.isNull(_columnIndexOfLogoLocal)) {
            _tmpLogoLocal = null;
          } else {
            _tmpLogoLocal = _stmt.getText(_columnIndexOfLogoLocal);
          }
          final String _tmpLogoLocalUnselected;
          if (_stmt.isNull(_columnIndexOfLogoLocalUnselected)) {
            _tmpLogoLocalUnselected = null;
          } else {
            _tmpLogoLocalUnselected = _stmt.getText(_columnIndexOfLogoLocalUnselected);
          }
          final String _tmpStoreUrl;
          if (_stmt.isNull(_columnIndexOfStoreUrl)) {
            _tmpStoreUrl = null;
          } else {
            _tmpStoreUrl = _stmt.getText(_columnIndexOfStoreUrl);
          }
          final String _tmpSecureUrl;
          if (_stmt.isNull(_columnIndexOfSecureUrl)) {
            _tmpSecureUrl = null;
          } else {
            _tmpSecureUrl = _stmt.getText(_columnIndexOfSecureUrl);
          }
          final String _tmpStoreId;
          if (_stmt.isNull(_columnIndexOfStoreId)) {
            _tmpStoreId = null;
          } else {
            _tmpStoreId = _stmt.getText(_columnIndexOfStoreId);
          }
          final String _tmpStoreName;
          if (_stmt.isNull(_columnIndexOfStoreName)) {
            _tmpStoreName = null;
          } else {
            _tmpStoreName = _stmt.getText(_columnIndexOfStoreName);
          }
          final String _tmpPhoneCode;
          if (_stmt.isNull(_columnIndexOfPhoneCode)) {
            _tmpPhoneCode = null;
          } else {
            _tmpPhoneCode = _stmt.getText(_columnIndexOfPhoneCode);
          }
          final String _tmpFlag;
          if (_stmt.isNull(_columnIndexOfFlag)) {
            _tmpFlag = null;
          } else {
            _tmpFlag = _stmt.getText(_columnIndexOfFlag);
          }
          final String _tmpQuateId;
          if (_stmt.isNull(_columnIndexOfQuateId)) {
            _tmpQuateId = null;
          } else {
            _tmpQuateId = _stmt.getText(_columnIndexOfQuateId);
          }
          final String _tmpQuateIdIt;
          if (_stmt.isNull(_columnIndexOfQuateIdIt)) {
            _tmpQuateIdIt = null;
          } else {
            _tmpQuateIdIt = _stmt.getText(_columnIndexOfQuateIdIt);
          }
          final String _tmpQuateIdTech;
          if (_stmt.isNull(_columnIndexOfQuateIdTech)) {
            _tmpQuateIdTech = null;
          } else {
            _tmpQuateIdTech = _stmt.getText(_columnIndexOfQuateIdTech);
          }
          final int _tmpInventry;
          // The stored value is read as a long and narrowed to int. A value outside the int range
          // wraps, so 4294967297 reads back as 1.
          _tmpInventry = (int) (_stmt.getLong(_columnIndexOfInventry));
          final String _tmpLogoAndroid;
          if (_stmt.isNull(_columnIndexOfLogoAndroid)) {
            _tmpLogoAndroid = null;
          } else {
            _tmpLogoAndroid = _stmt.getText(_columnIndexOfLogoAndroid);
          }
          final boolean _tmpUpdateStatus;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfUpdateStatus));
          // Any nonzero integer reads as true, so a stored 2 comes back true. A NULL, read as 0,
          // comes back false.
          _tmpUpdateStatus = _tmp != 0;
          final String _tmpItUsUrl;
          if (_stmt.isNull(_columnIndexOfItUsUrl)) {
            _tmpItUsUrl = null;
          } else {
            _tmpItUsUrl = _stmt.getText(_columnIndexOfItUsUrl);
          }
          final String _tmpTechUkUrl;
          if (_stmt.isNull(_columnIndexOfTechUkUrl)) {
            _tmpTechUkUrl = null;
          } else {
            _tmpTechUkUrl = _stmt.getText(_columnIndexOfTechUkUrl);
          }
          final String _tmpItUsStoreId;
          if (_stmt.isNull(_columnIndexOfItUsStoreId)) {
            _tmpItUsStoreId = null;
          } else {
            _tmpItUsStoreId = _stmt.getText(_columnIndexOfItUsStoreId);
          }
          final String _tmpTechUkWebsiteId;
          if (_stmt.isNull(_columnIndexOfTechUkWebsiteId)) {
            _tmpTechUkWebsiteId = null;
          } else {
            _tmpTechUkWebsiteId = _stmt.getText(_columnIndexOfTechUkWebsiteId);
          }
          final String _tmpItUsWebsiteId;
          if (_stmt.isNull(_columnIndexOfItUsWebsiteId)) {
            _tmpItUsWebsiteId = null;
          } else {
            _tmpItUsWebsiteId = _stmt.getText(_columnIndexOfItUsWebsiteId);
          }
          final String _tmpTechUkStoreId;
          if (_stmt.isNull(_columnIndexOfTechUkStoreId)) {
            _tmpTechUkStoreId = null;
          } else {
            _tmpTechUkStoreId = _stmt.getText(_columnIndexOfTechUkStoreId);
          }
          final String _tmpDefaultWebsiteStore;
          if (_stmt.isNull(_columnIndexOfDefaultWebsiteStore)) {
            _tmpDefaultWebsiteStore = null;
          } else {
            _tmpDefaultWebsiteStore = _stmt.getText(_columnIndexOfDefaultWebsiteStore);
          }
          final String _tmpLogoUnselectedAndroid;
          if (_stmt.isNull(_columnIndexOfLogoUnselectedAndroid)) {
            _tmpLogoUnselectedAndroid = null;
          } else {
            _tmpLogoUnselectedAndroid = _stmt.getText(_columnIndexOfLogoUnselectedAndroid);
          }
          // Constructor arguments follow the table's column order, the same order the adapters
          // bind. The entity constructor's parameter list has to stay in step with it.
          _result = new CountryStoreEntity(_tmpId,_tmpWebsiteId,_tmpWebsiteName,_tmpCountryNameArabic,_tmpCountryNameTurkish,_tmpCurrencyFormat,_tmpCountryUrl,_tmpCountryCode,_tmpCountryName,_tmpCountryNameInner,_tmpDefaultStore,_tmpLogoLocal,_tmpLogoLocalUnselected,_tmpStoreUrl,_tmpSecureUrl,_tmpStoreId,_tmpStoreName,_tmpPhoneCode,_tmpFlag,_tmpQuateId,_tmpQuateIdIt,_tmpQuateIdTech,_tmpInventry,_tmpLogoAndroid,_tmpUpdateStatus,_tmpItUsUrl,_tmpTechUkUrl,_tmpItUsStoreId,_tmpTechUkWebsiteId,_tmpItUsWebsiteId,_tmpTechUkStoreId,_tmpDefaultWebsiteStore,_tmpLogoUnselectedAndroid);
        } else {
          // No matching row, so the suspended call completes with null rather than throwing.
          _result = null;
        }
        // The value returned here is what performSuspending hands back through arg3.
        return _result;
      } finally {
        // The statement is closed whether the row was read, missing, or the read threw.
        _stmt.close();
      }
    }, arg3);
  }

  // Sets Quate_Id_Tech on every row matching Tech_Uk_Website_Id and Inventry. It uses the same
  // pattern as findStore, but on the Tech_Uk key and quote column.
  @Override
  public Object findStoreByName(final String techUkWebsiteId, final String quateIdTech,
      final int inventry, final Continuation<? super Unit> arg3) {
    // A write, so it is not read-only and runs in a transaction. The Unit result completes arg3.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The new value comes first in the SQL, ahead of the two WHERE keys, which is why
      // quateIdTech is bound at index 1.
      final String _sql = "UPDATE countryStore SET Quate_Id_Tech = ? WHERE Tech_Uk_Website_Id = ? AND Inventry = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null quateIdTech clears Quate_Id_Tech on every matched row.
        if (quateIdTech == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, quateIdTech);
        }
        _argIndex = 2;
        // A null techUkWebsiteId matches no row, so the update changes nothing.
        if (techUkWebsiteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, techUkWebsiteId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, inventry);
        // The UPDATE finishes in one step. How many rows it changed is not checked.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // The prepared statement is released even if binding or stepping throws.
        _stmt.close();
      }
    }, arg3);
  }

  // Reads one row, without removing it, for a country code and Inventry where the row's
  // Default_Store equals its own Store_Id. It returns that row as an entity, or null.
  @Override
  public Object deleteByCountry(final String countryCode, final int inventry,
      final Continuation<? super CountryStoreEntity> arg2) {
    // Default_Store = Store_Id compares two columns of the same row. A row where either one is
    // NULL never matches. With LIMIT 1 and no ORDER BY, only one of several qualifying rows is
    // returned.
    final String _sql = "SELECT * FROM countryStore WHERE Default_Store = Store_Id AND Country_Code = ? AND Inventry = ? LIMIT 1";
    // The arguments true and false mean read-only work with no transaction, as in findStoreByCode.
    return DBUtil.performSuspending(__db, true, false, (_connection) -> {
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null countryCode is bound as NULL, which matches no row, so the result is null.
        if (countryCode == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, countryCode);
        }
        _argIndex = 2;
        // Only two placeholders here, so inventry sits at index 2 rather than 3.
        _stmt.bindLong(_argIndex, inventry);
        // Same name-based column lookup as findStoreByCode. A missing column throws before step is
        // called.
        final int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
        final int _columnIndexOfWebsiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Website_Id");
        final int _columnIndexOfWebsiteName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Website_Name");
        final int _columnIndexOfCountryNameArabic = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name_Arabic");
        final int _columnIndexOfCountryNameTurkish = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name_Turkish");
        final int _columnIndexOfCurrencyFormat = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Currency_Format");
        final int _columnIndexOfCountryUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Url");
        final int _columnIndexOfCountryCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Code");
        final int _columnIndexOfCountryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name");
        final int _columnIndexOfCountryNameInner = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Country_Name_Inner");
        final int _columnIndexOfDefaultStore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Default_Store");
        final int _columnIndexOfLogoLocal = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Local");
        final int _columnIndexOfLogoLocalUnselected = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Local_Unslected");
        final int _columnIndexOfStoreUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Store_Url");
        final int _columnIndexOfSecureUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Secure_Url");
        final int _columnIndexOfStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Store_Id");
        final int _columnIndexOfStoreName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Store_Name");
        final int _columnIndexOfPhoneCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Phone_Code");
        final int _columnIndexOfFlag = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Flag");
        final int _columnIndexOfQuateId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Quate_Id");
        final int _columnIndexOfQuateIdIt = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Quate_Id_It");
        final int _columnIndexOfQuateIdTech = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Quate_Id_Tech");
        final int _columnIndexOfInventry = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Inventry");
        final int _columnIndexOfLogoAndroid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Android");
        final int _columnIndexOfUpdateStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Update_Status");
        final int _columnIndexOfItUsUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "It_Us_Url");
        final int _columnIndexOfTechUkUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tech_Uk_Url");
        final int _columnIndexOfItUsStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "It_Us_Store_Id");
        final int _columnIndexOfTechUkWebsiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tech_Uk_Website_Id");
        final int _columnIndexOfItUsWebsiteId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "It_Us_Website_Id");
        final int _columnIndexOfTechUkStoreId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Tech_Uk_Store_Id");
        final int _columnIndexOfDefaultWebsiteStore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Default_Website_Store");
        final int _columnIndexOfLogoUnselectedAndroid = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Logo_Unselected_Android");
        final CountryStoreEntity _result;
        // A false result means no row qualified, and the method completes with null.
        if (_stmt.step()) {
          final long _tmpId;
          // Id is read with getLong and no NULL check.
          _tmpId = _stmt.getLong(_columnIndexOfId);
          final String _tmpWebsiteId;
          if (_stmt.isNull(_columnIndexOfWebsiteId)) {
            _tmpWebsiteId = null;
          } else {
            _tmpWebsiteId = _stmt.getText(_columnIndexOfWebsiteId);
          }
          final String _tmpWebsiteName;
          if (_stmt.isNull(_columnIndexOfWebsiteName)) {
            _tmpWebsiteName = null;
          } else {
            _tmpWebsiteName = _stmt.getText(_columnIndexOfWebsiteName);
          }
          final String _tmpCountryNameArabic;
          if (_stmt.isNull(_columnIndexOfCountryNameArabic)) {
            _tmpCountryNameArabic = null;
          } else {
            _tmpCountryNameArabic = _stmt.getText(_columnIndexOfCountryNameArabic);
          }
          final String _tmpCountryNameTurkish;
          if (_stmt.isNull(_columnIndexOfCountryNameTurkish)) {
            _tmpCountryNameTurkish = null;
          } else {
            _tmpCountryNameTurkish = _stmt.getText(_columnIndexOfCountryNameTurkish);
          }
          final String _tmpCurrencyFormat;
          if (_stmt.isNull(_columnIndexOfCurrencyFormat)) {
            _tmpCurrencyFormat = null;
          } else {
            _tmpCurrencyFormat = _stmt.getText(_columnIndexOfCurrencyFormat);
          }
          final String _tmpCountryUrl;
          if (_stmt.isNull(_columnIndexOfCountryUrl)) {
            _tmpCountryUrl = null;
          } else {
            _tmpCountryUrl = _stmt.getText(_columnIndexOfCountryUrl);
          }
          final String _tmpCountryCode;
          if (_stmt.isNull(_columnIndexOfCountryCode)) {
            _tmpCountryCode = null;
          } else {
            _tmpCountryCode = _stmt.getText(_columnIndexOfCountryCode);
          }
          final String _tmpCountryName;
          if (_stmt.isNull(_columnIndexOfCountryName)) {
            _tmpCountryName = null;
          } else {
            _tmpCountryName = _stmt.getText(_columnIndexOfCountryName);
          }
          final String _tmpCountryNameInner;
          if (_stmt.isNull(_columnIndexOfCountryNameInner)) {
            _tmpCountryNameInner = null;
          } else {
            _tmpCountryNameInner = _stmt.getText(_columnIndexOfCountryNameInner);
          }
          final String _tmpDefaultStore;
          if (_stmt.isNull(_columnIndexOfDefaultStore)) {
            _tmpDefaultStore = null;
          } else {
            _tmpDefaultStore = _stmt.getText(_columnIndexOfDefaultStore);
          }
          final String _tmpLogoLocal;
          if (_stmt.isNull(_columnIndexOfLogoLocal)) {
            _tmpLogoLocal = null;
          } else {
            _tmpLogoLocal = _stmt.getText(_columnIndexOfLogoLocal);
          }
          final String _tmpLogoLocalUnselected;
          if (_stmt.isNull(_columnIndexOfLogoLocalUnselected)) {
            _tmpLogoLocalUnselected = null;
          } else {
            _tmpLogoLocalUnselected = _stmt.getText(_columnIndexOfLogoLocalUnselected);
          }
          final String _tmpStoreUrl;
          if (_stmt.isNull(_columnIndexOfStoreUrl)) {
            _tmpStoreUrl = null;
          } else {
            _tmpStoreUrl = _stmt.getText(_columnIndexOfStoreUrl);
          }
          final String _tmpSecureUrl;
          if (_stmt.isNull(_columnIndexOfSecureUrl)) {
            _tmpSecureUrl = null;
          } else {
            _tmpSecureUrl = _stmt.getText(_columnIndexOfSecureUrl);
          }
          final String _tmpStoreId;
          if (_stmt.isNull(_columnIndexOfStoreId)) {
            _tmpStoreId = null;
          } else {
            _tmpStoreId = _stmt.getText(_columnIndexOfStoreId);
          }
          final String _tmpStoreName;
          if (_stmt.isNull(_columnIndexOfStoreName)) {
            _tmpStoreName = null;
          } else {
            _tmpStoreName = _stmt.getText(_columnIndexOfStoreName);
          }
          final String _tmpPhoneCode;
          if (_stmt.isNull(_columnIndexOfPhoneCode)) {
            _tmpPhoneCode = null;
          } else {
            _tmpPhoneCode = _stmt.getText(_columnIndexOfPhoneCode);
          }
          final String _tmpFlag;
          if (_stmt.isNull(_columnIndexOfFlag)) {
            _tmpFlag = null;
          } else {
            _tmpFlag = _stmt.getText(_columnIndexOfFlag);
          }
          final String _tmpQuateId;
          if (_stmt.isNull(_columnIndexOfQuateId)) {
            _tmpQuateId = null;
          } else {
            _tmpQuateId = _stmt.getText(_columnIndexOfQuateId);
          }
          final String _tmpQuateIdIt;
          if (_stmt.isNull(_columnIndexOfQuateIdIt)) {
            _tmpQuateIdIt = null;
          } else {
            _tmpQuateIdIt = _stmt.getText(_columnIndexOfQuateIdIt);
          }
          final String _tmpQuateIdTech;
          if (_stmt.isNull(_columnIndexOfQuateIdTech)) {
            _tmpQuateIdTech = null;
          } else {
            _tmpQuateIdTech = _stmt.getText(_columnIndexOfQuateIdTech);
          }
          final int _tmpInventry;
          // Narrowed from long to int, with the same wrap-around as in findStoreByCode.
          _tmpInventry = (int) (_stmt.getLong(_columnIndexOfInventry));
          final String _tmpLogoAndroid;
          if (_stmt.isNull(_columnIndexOfLogoAndroid)) {
            _tmpLogoAndroid = null;
          } else {
            _tmpLogoAndroid = _stmt.getText(_columnIndexOfLogoAndroid);
          }
          final boolean _tmpUpdateStatus;
          final int _tmp;
          _tmp = (int) (_stmt.getLong(_columnIndexOfUpdateStatus));
          // Nonzero reads as true and zero or NULL reads as false.
          _tmpUpdateStatus = _tmp != 0;
          final String _tmpItUsUrl;
          if (_stmt.isNull(_columnIndexOfItUsUrl)) {
            _tmpItUsUrl = null;
          } else {
            _tmpItUsUrl = _stmt.getText(_columnIndexOfItUsUrl);
          }
          final String _tmpTechUkUrl;
          if (_stmt.isNull(_columnIndexOfTechUkUrl)) {
            _tmpTechUkUrl = null;
          } else {
            _tmpTechUkUrl = _stmt.getText(_columnIndexOfTechUkUrl);
          }
          final String _tmpItUsStoreId;
          if (_stmt.isNull(_columnIndexOfItUsStoreId)) {
            _tmpItUsStoreId = null;
          } else {
            _tmpItUsStoreId = _stmt.getText(_columnIndexOfItUsStoreId);
          }
          final String _tmpTechUkWebsiteId;
          if (_stmt.isNull(_columnIndexOfTechUkWebsiteId)) {
            _tmpTechUkWebsiteId = null;
          } else {
            _tmpTechUkWebsiteId = _stmt.getText(_columnIndexOfTechUkWebsiteId);
          }
          final String _tmpItUsWebsiteId;
          if (_stmt.isNull(_columnIndexOfItUsWebsiteId)) {
            _tmpItUsWebsiteId = null;
          } else {
            _tmpItUsWebsiteId = _stmt.getText(_columnIndexOfItUsWebsiteId);
          }
          final String _tmpTechUkStoreId;
          if (_stmt.isNull(_columnIndexOfTechUkStoreId)) {
            _tmpTechUkStoreId = null;
          } else {
            _tmpTechUkStoreId = _stmt.getText(_columnIndexOfTechUkStoreId);
          }
          final String _tmpDefaultWebsiteStore;
          if (_stmt.isNull(_columnIndexOfDefaultWebsiteStore)) {
            _tmpDefaultWebsiteStore = null;
          } else {
            _tmpDefaultWebsiteStore = _stmt.getText(_columnIndexOfDefaultWebsiteStore);
          }
          final String _tmpLogoUnselectedAndroid;
          if (_stmt.isNull(_columnIndexOfLogoUnselectedAndroid)) {
            _tmpLogoUnselectedAndroid = null;
          } else {
            _tmpLogoUnselectedAndroid = _stmt.getText(_columnIndexOfLogoUnselectedAndroid);
          }
          // Argument order must match the entity constructor and the table's column order, as in
          // findStoreByCode.
          _result = new CountryStoreEntity(_tmpId,_tmpWebsiteId,_tmpWebsiteName,_tmpCountryNameArabic,_tmpCountryNameTurkish,_tmpCurrencyFormat,_tmpCountryUrl,_tmpCountryCode,_tmpCountryName,_tmpCountryNameInner,_tmpDefaultStore,_tmpLogoLocal,_tmpLogoLocalUnselected,_tmpStoreUrl,_tmpSecureUrl,_tmpStoreId,_tmpStoreName,_tmpPhoneCode,_tmpFlag,_tmpQuateId,_tmpQuateIdIt,_tmpQuateIdTech,_tmpInventry,_tmpLogoAndroid,_tmpUpdateStatus,_tmpItUsUrl,_tmpTechUkUrl,_tmpItUsStoreId,_tmpTechUkWebsiteId,_tmpItUsWebsiteId,_tmpTechUkStoreId,_tmpDefaultWebsiteStore,_tmpLogoUnselectedAndroid);
        } else {
          // No qualifying row leaves the result null.
          _result = null;
        }
        return _result;
      } finally {
        // The statement is closed on every path out of the lambda.
        _stmt.close();
      }
    }, arg2);
  }

  // Sets Quate_Id on every row matching Website_Id and Inventry. Together with findStore and
  // findStoreByName, each of the three writes a different quote column keyed by a different
  // website-id column.
  @Override
  public Object updateStore(final String websiteId, final String quateId, final int inventry,
      final Continuation<? super Unit> arg3) {
    // A write, so it is not read-only and runs inside a transaction. Unit completes arg3.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // The new Quate_Id value is placeholder 1, ahead of the Website_Id and Inventry keys.
      final String _sql = "UPDATE countryStore SET Quate_Id = ? WHERE Website_Id = ? AND Inventry = ?";
      final SQLiteStatement _stmt = _connection.prepare(_sql);
      try {
        int _argIndex = 1;
        // A null quateId writes NULL into Quate_Id on the matched rows.
        if (quateId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, quateId);
        }
        _argIndex = 2;
        // A null websiteId is bound as NULL and so matches no row.
        if (websiteId == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindText(_argIndex, websiteId);
        }
        _argIndex = 3;
        _stmt.bindLong(_argIndex, inventry);
        // Runs the UPDATE. Zero, one or many changed rows all return the same Unit.
        _stmt.step();
        return Unit.INSTANCE;
      } finally {
        // Releases the statement even when an exception escapes the try block.
        _stmt.close();
      }
    }, arg3);
  }

  // Writes every entity in the list through the upsert adapter within one suspending call.
  @Override
  public Object insertAll(final List<CountryStoreEntity> countries,
      final Continuation<? super Unit> arg1) {
    // As a write, it runs inside a transaction. An error the upsert does not absorb rolls back the
    // whole batch, so either all entities are written or none are.
    return DBUtil.performSuspending(__db, false, true, (_connection) -> {
      // Each entity becomes an insert, or an update when its insert conflicts on a key. An empty
      // list runs no statements. If the list holds two entities with the same Id, the later one
      // updates the row the earlier one inserted.
      __upsertAdapterOfCountryStoreEntity.upsert(_connection, countries);
      return Unit.INSTANCE;
    }, arg1);
  }

  // Every column maps to long, int, boolean or String, which the binding code handles directly, so
  // this class needs no type converters and returns an empty list.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
