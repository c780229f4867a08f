/*
 * Records recently viewed products in the SQLite table recent_viewed_product through Room, and
 * reads them back per store as LiveData. Inserts hand an entity to a prebuilt adapter inside a
 * suspending write transaction, and deleteAll empties the table the same way. Both queries
 * register with the database's invalidation tracker on that table, so they run again after an
 * insert or delete and the LiveData delivers the new list. Every column except the numeric
 * recent_id is bound and read as text, time_stamp included.
 */
package com.telsavio.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.telsavio.db.entity.RecentViewedProductEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RecentViewedProductDao_Impl implements RecentViewedProductDao {
    /**
     * Database that supplies the connections for the writes and the invalidation tracker behind
     * both LiveData queries.
     */
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by insertEntity. Its bind positions must follow the
     * column order in its SQL.
     */
    public final EntityInsertAdapter<RecentViewedProductEntity> __insertAdapter;

    public RecentViewedProductDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapter = new EntityInsertAdapter<RecentViewedProductEntity>() {
            // nullif(?, 0) lets SQLite assign the recent_id when the entity's id is 0
            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that conflicts on recent_id or another unique
                // constraint, then inserts the new row in its place. For example, inserting an
                // entity with recent_id 12 a second time overwrites row 12 instead of failing.
                return "INSERT OR REPLACE INTO `recent_viewed_product` (`recent_id`,`product_name`,`product_sku`,`product_image`,`country_name`,`store_name`,`sub_store`,`time_stamp`) VALUES (nullif(?, 0),?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, RecentViewedProductEntity value) {
                // Positions 1 to 8 follow the column list in the SQL. product_name through
                // time_stamp each bind NULL when the property is null, so absent values are stored
                // as NULL and never as empty text.
                statement.bindLong(1, value.getRecentId());
                if (value.getProductName() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.getProductName());
                }
                if (value.getProductSku() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, value.getProductSku());
                }
                if (value.getProductImage() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, value.getProductImage());
                }
                if (value.getCountryName() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, value.getCountryName());
                }
                if (value.getStoreName() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, value.getStoreName());
                }
                if (value.getSubStore() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, value.getSubStore());
                }
                if (value.getTimeStamp() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, value.getTimeStamp());
                }
            }
        };
    }

    /**
     * Returns a shared immutable empty list, so adding to it throws UnsupportedOperationException.
     */
    public static List<Class<?>> getEmptyList() {
        return Collections.emptyList();
    }

    @Override
    public Object insert(final RecentViewedProductEntity recentViewedProductEntity, Continuation<? super Unit> $completion) {
        // The flags ask for a writable connection inside a transaction. The call suspends until
        // the insert and any replacement it triggers have run.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> insertEntity(recentViewedProductEntity, _connection), $completion);
    }

    // Inserts the entity through the insert adapter on the given connection.
    public final Unit insertEntity(RecentViewedProductEntity recentViewedProductEntity, SQLiteConnection _connection) {
        // The connection must allow writes, as the one from insert does. A conflicting row is
        // removed before the new one is stored.
        this.__insertAdapter.insert(_connection, recentViewedProductEntity);
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        // There is no WHERE clause, so this clears the recently viewed entries of every store at
        // once.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("DELETE FROM recent_viewed_product");
            try {
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public LiveData<List<RecentViewedProductEntity>> getProductsByStore(final String store) {
        // Runs the query outside a transaction, and runs it again whenever the tracker reports a
        // change to recent_viewed_product.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"recent_viewed_product"}, false, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("SELECT * FROM recent_viewed_product WHERE store_name = ?");
            try {
                // A null store binds NULL, and store_name = NULL is never true, so the LiveData
                // then delivers an empty list.
                if (store == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, store);
                }
                // Column positions are resolved by name once, before the loop. A missing column
                // throws here instead of mapping values to the wrong properties.
                int _columnIndexOfRecentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recent_id");
                int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
                int _columnIndexOfProductSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_sku");
                int _columnIndexOfProductImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_image");
                int _columnIndexOfCountryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country_name");
                int _columnIndexOfStoreName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "store_name");
                int _columnIndexOfSubStore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_store");
                int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_stamp");
                List<RecentViewedProductEntity> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // recent_id is read without a null check, and getLong yields 0 for a NULL
                    // value.
                    long _tmpRecentId = _stmt.getLong(_columnIndexOfRecentId);
                    String _tmpProductName = _stmt.isNull(_columnIndexOfProductName) ? null : _stmt.getText(_columnIndexOfProductName);
                    String _tmpProductSku = _stmt.isNull(_columnIndexOfProductSku) ? null : _stmt.getText(_columnIndexOfProductSku);
                    String _tmpProductImage = _stmt.isNull(_columnIndexOfProductImage) ? null : _stmt.getText(_columnIndexOfProductImage);
                    String _tmpCountryName = _stmt.isNull(_columnIndexOfCountryName) ? null : _stmt.getText(_columnIndexOfCountryName);
                    String _tmpStoreName = _stmt.isNull(_columnIndexOfStoreName) ? null : _stmt.getText(_columnIndexOfStoreName);
                    String _tmpSubStore = _stmt.isNull(_columnIndexOfSubStore) ? null : _stmt.getText(_columnIndexOfSubStore);
                    String _tmpTimeStamp = _stmt.isNull(_columnIndexOfTimeStamp) ? null : _stmt.getText(_columnIndexOfTimeStamp);
                    // Arguments follow the constructor's parameter order. Swapping two String
                    // arguments would compile but misplace data.
                    _result.add(new RecentViewedProductEntity(_tmpRecentId, _tmpProductName, _tmpProductSku, _tmpProductImage, _tmpCountryName, _tmpStoreName, _tmpSubStore, _tmpTimeStamp));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public LiveData<List<RecentViewedProductEntity>> getProductsByStoreExcludingSku(final String store, final String excludeSku) {
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"recent_viewed_product"}, false, _connection -> {
            // Returns the store's rows except those with the given SKU. A row whose product_sku is
            // NULL never passes the != test. A null excludeSku makes the test unknown for every
            // row, so the list comes back empty. For example, a store holding SKUs X, Y and NULL,
            // with excludeSku X, yields only Y.
            SQLiteStatement _stmt = _connection.prepare("SELECT * FROM recent_viewed_product WHERE store_name = ? AND product_sku != ? ");
            try {
                if (store == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, store);
                }
                if (excludeSku == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, excludeSku);
                }
                int _columnIndexOfRecentId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "recent_id");
                int _columnIndexOfProductName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_name");
                int _columnIndexOfProductSku = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_sku");
                int _columnIndexOfProductImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "product_image");
                int _columnIndexOfCountryName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "country_name");
                int _columnIndexOfStoreName = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "store_name");
                int _columnIndexOfSubStore = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "sub_store");
                int _columnIndexOfTimeStamp = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "time_stamp");
                List<RecentViewedProductEntity> _result = new ArrayList<>();
                // Builds one entity per matching row, in the order SQLite yields them, since the
                // query has no ORDER BY.
                while (_stmt.step()) {
                    long _tmpRecentId = _stmt.getLong(_columnIndexOfRecentId);
                    String _tmpProductName = _stmt.isNull(_columnIndexOfProductName) ? null : _stmt.getText(_columnIndexOfProductName);
                    String _tmpProductSku = _stmt.isNull(_columnIndexOfProductSku) ? null : _stmt.getText(_columnIndexOfProductSku);
                    String _tmpProductImage = _stmt.isNull(_columnIndexOfProductImage) ? null : _stmt.getText(_columnIndexOfProductImage);
                    String _tmpCountryName = _stmt.isNull(_columnIndexOfCountryName) ? null : _stmt.getText(_columnIndexOfCountryName);
                    String _tmpStoreName = _stmt.isNull(_columnIndexOfStoreName) ? null : _stmt.getText(_columnIndexOfStoreName);
                    String _tmpSubStore = _stmt.isNull(_columnIndexOfSubStore) ? null : _stmt.getText(_columnIndexOfSubStore);
                    String _tmpTimeStamp = _stmt.isNull(_columnIndexOfTimeStamp) ? null : _stmt.getText(_columnIndexOfTimeStamp);
                    _result.add(new RecentViewedProductEntity(_tmpRecentId, _tmpProductName, _tmpProductSku, _tmpProductImage, _tmpCountryName, _tmpStoreName, _tmpSubStore, _tmpTimeStamp));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }
}
