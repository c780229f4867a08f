/*
 * Stores notification rows in the SQLite table notifications through Room, and exposes them as
 * suspending writes, two blocking calls and observable LiveData lists. Each write passes a lambda
 * to DBUtil.performSuspending or DBUtil.performBlocking, which supplies a connection from the
 * shared RoomDatabase. The lambda then prepares one statement, binds its arguments, steps it and
 * closes it in a finally block. The two LiveData queries register with the database's invalidation
 * tracker on the notifications table, so they run again after writes to that table. Inserts go
 * through a prebuilt adapter that maps fifteen entity properties to fifteen columns in a fixed
 * order.
 */
package com.telsavio.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeleteOrUpdateAdapter;
import androidx.room.EntityInsertAdapter;
import androidx.room.RoomDatabase;
import androidx.room.util.DBUtil;
import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import com.app.mazade.ubuy.data.notificationdata.NotificationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NotificationDao_Impl implements NotificationDao {
    /**
     * Database that every statement runs against. It supplies the connection passed to each lambda
     * and the invalidation tracker behind both LiveData queries.
     */
    public final RoomDatabase __db;
    /**
     * Built once in the constructor and reused by insertEntity. Its SQL and its bind order must
     * stay in step, because parameter n receives the nth column listed in the INSERT.
     */
    public final EntityInsertAdapter<NotificationEntity> __insertAdapter;
    /**
     * Rewrites every column of an existing row matched by Id. It binds sixteen parameters, and the
     * last one repeats the id for the WHERE clause.
     */
    public final EntityDeleteOrUpdateAdapter<NotificationEntity> __updateAdapter;

    public NotificationDao_Impl(final RoomDatabase __db) {
        this.__db = __db;
        this.__insertAdapter = new EntityInsertAdapter<NotificationEntity>() {
            // nullif(?, 0) lets SQLite assign the Id when the entity's id is 0
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict, such as a nonzero Id that already exists,
                // fail the statement with an exception rather than replace or skip the row. Inside
                // insert's transaction the failure propagates to the caller.
                return "INSERT OR ABORT INTO `notifications` (`Id`,`Title`,`SubTitle`,`Url`,`Image`,`Status`,`CreateDate`,`ButtonTitle`,`Type`,`message_id`,`coupan_code`,`push_id`,`layout_type`,`deal_duration`,`option`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SQLiteStatement statement, NotificationEntity value) {
                // A nonzero id such as 42 is written as 42 exactly. If row 42 already exists, the
                // abort rule above applies.
                statement.bindLong(1, value.getId());
                // Each nullable text property binds SQL NULL when absent, so the column never
                // receives an empty string in its place. The same pattern repeats for every String
                // column below.
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.getTitle());
                }
                if (value.getSubTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, value.getSubTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, value.getUrl());
                }
                if (value.getImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, value.getImage());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, value.getStatus());
                }
                // CreateDate is bound with bindLong and has no null branch, unlike the text
                // columns around it.
                statement.bindLong(7, value.getCreateDate());
                if (value.getButtonTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, value.getButtonTitle());
                }
                if (value.getType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, value.getType());
                }
                if (value.getMessageId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, value.getMessageId());
                }
                if (value.getCoupanCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, value.getCoupanCode());
                }
                // push_id is bound as a long here, but the queries below read it back through an
                // (int) cast.
                statement.bindLong(12, value.getPushId());
                if (value.getLayoutType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, value.getLayoutType());
                }
                if (value.getDealDuration() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, value.getDealDuration());
                }
                if (value.getOption() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, value.getOption());
                }
            }
        };
        this.__updateAdapter = new EntityDeleteOrUpdateAdapter<NotificationEntity>() {
            @Override
            public String createQuery() {
                // Every column, Id included, is assigned. Because the WHERE clause uses the id
                // bound at position 16, Id keeps its value and only the other fourteen columns
                // change. When no row has that Id, nothing is updated and no error is raised.
                return "UPDATE OR ABORT `notifications` SET `Id` = ?,`Title` = ?,`SubTitle` = ?,`Url` = ?,`Image` = ?,`Status` = ?,`CreateDate` = ?,`ButtonTitle` = ?,`Type` = ?,`message_id` = ?,`coupan_code` = ?,`push_id` = ?,`layout_type` = ?,`deal_duration` = ?,`option` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SQLiteStatement statement, NotificationEntity value) {
                statement.bindLong(1, value.getId());
                if (value.getTitle() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, value.getTitle());
                }
                if (value.getSubTitle() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, value.getSubTitle());
                }
                if (value.getUrl() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, value.getUrl());
                }
                if (value.getImage() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, value.getImage());
                }
                if (value.getStatus() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, value.getStatus());
                }
                statement.bindLong(7, value.getCreateDate());
                if (value.getButtonTitle() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindText(8, value.getButtonTitle());
                }
                if (value.getType() == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindText(9, value.getType());
                }
                if (value.getMessageId() == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindText(10, value.getMessageId());
                }
                if (value.getCoupanCode() == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindText(11, value.getCoupanCode());
                }
                statement.bindLong(12, value.getPushId());
                if (value.getLayoutType() == null) {
                    statement.bindNull(13);
                } else {
                    statement.bindText(13, value.getLayoutType());
                }
                if (value.getDealDuration() == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindText(14, value.getDealDuration());
                }
                if (value.getOption() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindText(15, value.getOption());
                }
                // Position 16 feeds the WHERE clause. It must carry the same id as position 1, or
                // the row that is matched and the Id that is written would differ.
                statement.bindLong(16, value.getId());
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
    public Object insert(final NotificationEntity notification, Continuation<? super Unit> $completion) {
        // The flags ask for a writable connection (not read-only) inside a transaction. The call
        // suspends until the insert has run, then resumes with Unit.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> insertEntity(notification, _connection), $completion);
    }

    // Inserts the entity through the insert adapter on the given connection.
    public final Unit insertEntity(NotificationEntity notification, SQLiteConnection _connection) {
        // The connection must allow writes, as the one from insert does. A constraint failure
        // thrown here propagates, and inside insert it rolls the transaction back.
        this.__insertAdapter.insert(_connection, notification);
        return Unit.INSTANCE;
    }

    @Override
    public Object deleteById(final int id, Continuation<? super Unit> $completion) {
        // Removes every row whose Id equals id. An id with no matching row changes nothing and
        // still completes normally.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("DELETE FROM notifications WHERE Id= ?");
            try {
                _stmt.bindLong(1, id);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                // Closing in finally releases the prepared statement even when bind or step
                // throws.
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public void deleteByCreateDate(final long createDate) {
        // Unlike the suspending writes, this runs on the calling thread and blocks it until the
        // write transaction finishes. Every row that shares the given CreateDate is removed, so
        // two notifications stamped with the same value both disappear.
        DBUtil.performBlocking(this.__db, false, true, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("DELETE FROM notifications WHERE CreateDate = ?");
            try {
                _stmt.bindLong(1, createDate);
                _stmt.step();
            } finally {
                _stmt.close();
            }
            // The lambda has to return a value, and null stands in because the method itself
            // returns nothing.
            return null;
        });
    }

    @Override
    public List<Long> getCreateDates() {
        // Uses a read-only connection outside a transaction. The list holds one element per row,
        // in whatever order SQLite yields, because there is no ORDER BY.
        return DBUtil.performBlocking(this.__db, true, false, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("SELECT CreateDate FROM notifications");
            try {
                List<Long> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // A NULL CreateDate becomes a null element rather than 0, so callers that
                    // unbox these values must check for null.
                    Long _tmp = _stmt.isNull(0) ? null : Long.valueOf(_stmt.getLong(0));
                    _result.add(_tmp);
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Object deleteAll(Continuation<? super Unit> $completion) {
        // With no WHERE clause, every notification row is removed. On an empty table the call just
        // completes.
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("DELETE FROM notifications");
            try {
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public LiveData<List<NotificationEntity>> getUnreadNotifications() {
        // The false flag runs the query outside a transaction. The tracker runs the lambda again
        // when the notifications table is invalidated, and the LiveData then delivers the freshly
        // built list.
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, _connection -> {
            // Only rows whose status is exactly the text unread match. Rows holding NULL or any
            // other value are left out.
            SQLiteStatement _stmt = _connection.prepare("SELECT * FROM notifications WHERE status = 'unread'");
            try {
                // Column positions are looked up by name once, before the loop.
                // getColumnIndexOrThrow throws if any of these columns is missing from the result,
                // so a renamed column fails here instead of yielding misplaced data.
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Title");
                int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SubTitle");
                int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Url");
                int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Image");
                int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Status");
                int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreateDate");
                int _columnIndexOfButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ButtonTitle");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Type");
                int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message_id");
                int _columnIndexOfCoupanCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coupan_code");
                int _columnIndexOfPushId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "push_id");
                int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layout_type");
                int _columnIndexOfDealDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deal_duration");
                int _columnIndexOfOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option");
                List<NotificationEntity> _result = new ArrayList<>();
                while (_stmt.step()) {
                    // Id and CreateDate are read with no null check, and SQLite's getLong returns
                    // 0 for a NULL value.
                    long _tmpId = _stmt.getLong(_columnIndexOfId);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubTitle = _stmt.isNull(_columnIndexOfSubTitle) ? null : _stmt.getText(_columnIndexOfSubTitle);
                    String _tmpUrl = _stmt.isNull(_columnIndexOfUrl) ? null : _stmt.getText(_columnIndexOfUrl);
                    String _tmpImage = _stmt.isNull(_columnIndexOfImage) ? null : _stmt.getText(_columnIndexOfImage);
                    String _tmpStatus = _stmt.isNull(_columnIndexOfStatus) ? null : _stmt.getText(_columnIndexOfStatus);
                    long _tmpCreateDate = _stmt.getLong(_columnIndexOfCreateDate);
                    String _tmpButtonTitle = _stmt.isNull(_columnIndexOfButtonTitle) ? null : _stmt.getText(_columnIndexOfButtonTitle);
                    String _tmpType = _stmt.isNull(_columnIndexOfType) ? null : _stmt.getText(_columnIndexOfType);
                    String _tmpMessageId = _stmt.isNull(_columnIndexOfMessageId) ? null : _stmt.getText(_columnIndexOfMessageId);
                    String _tmpCoupanCode = _stmt.isNull(_columnIndexOfCoupanCode) ? null : _stmt.getText(_columnIndexOfCoupanCode);
                    // The (int) cast keeps only the low 32 bits. For example, a stored push_id of
                    // 4294967301 (2^32 + 5) comes back as 5.
                    int _tmpPushId = (int) _stmt.getLong(_columnIndexOfPushId);
                    String _tmpLayoutType = _stmt.isNull(_columnIndexOfLayoutType) ? null : _stmt.getText(_columnIndexOfLayoutType);
                    String _tmpDealDuration = _stmt.isNull(_columnIndexOfDealDuration) ? null : _stmt.getText(_columnIndexOfDealDuration);
                    String _tmpOption = _stmt.isNull(_columnIndexOfOption) ? null : _stmt.getText(_columnIndexOfOption);
                    // Arguments follow the entity constructor's parameter order. Swapping two
                    // String arguments would still compile but would put data in the wrong
                    // property.
                    _result.add(new NotificationEntity(_tmpId, _tmpTitle, _tmpSubTitle, _tmpUrl, _tmpImage, _tmpStatus, _tmpCreateDate, _tmpButtonTitle, _tmpType, _tmpMessageId, _tmpCoupanCode, _tmpPushId, _tmpLayoutType, _tmpDealDuration, _tmpOption));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Object updateAllStatus(final String status, Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // There is no WHERE clause, so every row receives the new status. Passing null writes
            // NULL, after which no row satisfies getUnreadNotifications.
            SQLiteStatement _stmt = _connection.prepare("UPDATE notifications SET status = ?");
            try {
                if (status == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, status);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public LiveData<List<NotificationEntity>> getAllNotifications() {
        return this.__db.getInvalidationTracker().createLiveData(new String[]{"notifications"}, false, _connection -> {
            // Lowercase id still names the Id column, because SQLite matches column names
            // case-insensitively. For example, ids 3, 7 and 5 come back as 7, 5, 3.
            SQLiteStatement _stmt = _connection.prepare("SELECT * FROM notifications ORDER BY id DESC");
            try {
                int _columnIndexOfId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Id");
                int _columnIndexOfTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Title");
                int _columnIndexOfSubTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "SubTitle");
                int _columnIndexOfUrl = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Url");
                int _columnIndexOfImage = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Image");
                int _columnIndexOfStatus = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Status");
                int _columnIndexOfCreateDate = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "CreateDate");
                int _columnIndexOfButtonTitle = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "ButtonTitle");
                int _columnIndexOfType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "Type");
                int _columnIndexOfMessageId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "message_id");
                int _columnIndexOfCoupanCode = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "coupan_code");
                int _columnIndexOfPushId = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "push_id");
                int _columnIndexOfLayoutType = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "layout_type");
                int _columnIndexOfDealDuration = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "deal_duration");
                int _columnIndexOfOption = SQLiteStatementUtil.getColumnIndexOrThrow(_stmt, "option");
                List<NotificationEntity> _result = new ArrayList<>();
                while (_stmt.step()) {
                    long _tmpId = _stmt.getLong(_columnIndexOfId);
                    String _tmpTitle = _stmt.isNull(_columnIndexOfTitle) ? null : _stmt.getText(_columnIndexOfTitle);
                    String _tmpSubTitle = _stmt.isNull(_columnIndexOfSubTitle) ? null : _stmt.getText(_columnIndexOfSubTitle);
                    String _tmpUrl = _stmt.isNull(_columnIndexOfUrl) ? null : _stmt.getText(_columnIndexOfUrl);
                    String _tmpImage = _stmt.isNull(_columnIndexOfImage) ? null : _stmt.getText(_columnIndexOfImage);
                    String _tmpStatus = _stmt.isNull(_columnIndexOfStatus) ? null : _stmt.getText(_columnIndexOfStatus);
                    long _tmpCreateDate = _stmt.getLong(_columnIndexOfCreateDate);
                    String _tmpButtonTitle = _stmt.isNull(_columnIndexOfButtonTitle) ? null : _stmt.getText(_columnIndexOfButtonTitle);
                    String _tmpType = _stmt.isNull(_columnIndexOfType) ? null : _stmt.getText(_columnIndexOfType);
                    String _tmpMessageId = _stmt.isNull(_columnIndexOfMessageId) ? null : _stmt.getText(_columnIndexOfMessageId);
                    String _tmpCoupanCode = _stmt.isNull(_columnIndexOfCoupanCode) ? null : _stmt.getText(_columnIndexOfCoupanCode);
                    int _tmpPushId = (int) _stmt.getLong(_columnIndexOfPushId);
                    String _tmpLayoutType = _stmt.isNull(_columnIndexOfLayoutType) ? null : _stmt.getText(_columnIndexOfLayoutType);
                    String _tmpDealDuration = _stmt.isNull(_columnIndexOfDealDuration) ? null : _stmt.getText(_columnIndexOfDealDuration);
                    String _tmpOption = _stmt.isNull(_columnIndexOfOption) ? null : _stmt.getText(_columnIndexOfOption);
                    _result.add(new NotificationEntity(_tmpId, _tmpTitle, _tmpSubTitle, _tmpUrl, _tmpImage, _tmpStatus, _tmpCreateDate, _tmpButtonTitle, _tmpType, _tmpMessageId, _tmpCoupanCode, _tmpPushId, _tmpLayoutType, _tmpDealDuration, _tmpOption));
                }
                return _result;
            } finally {
                _stmt.close();
            }
        });
    }

    @Override
    public Object updateStatusById(final int id, final String status, Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            // Changes only rows whose id matches. An unknown id updates nothing and raises no
            // error.
            SQLiteStatement _stmt = _connection.prepare("UPDATE notifications SET status = ? WHERE id = ?");
            try {
                if (status == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, status);
                }
                _stmt.bindLong(2, id);
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }

    @Override
    public Object updateStatusByMessageId(final String messageId, final String status, Continuation<? super Unit> $completion) {
        return DBUtil.performSuspending(this.__db, false, true, _connection -> {
            SQLiteStatement _stmt = _connection.prepare("UPDATE notifications SET status = ? WHERE message_id = ?");
            try {
                if (status == null) {
                    _stmt.bindNull(1);
                } else {
                    _stmt.bindText(1, status);
                }
                // A null messageId binds NULL, and message_id = NULL is never true in SQL. That
                // call therefore updates no rows, not even rows whose message_id is NULL.
                if (messageId == null) {
                    _stmt.bindNull(2);
                } else {
                    _stmt.bindText(2, messageId);
                }
                _stmt.step();
                return Unit.INSTANCE;
            } finally {
                _stmt.close();
            }
        }, $completion);
    }
}
