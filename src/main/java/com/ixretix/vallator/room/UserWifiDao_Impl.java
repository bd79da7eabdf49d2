/*
 * Runs the UserWifi queries against the database it is given. A write acquires a prepared
 * statement held in a SharedSQLiteStatement field, binds its arguments and runs it inside a
 * transaction, then releases it in finally so it can be reused. A read acquires a pooled
 * RoomSQLiteQuery and maps each cursor row to a new UserWifi, then closes the cursor and releases
 * the query. Each method first asserts that it is not inside a suspending transaction.
 */
package com.ixretix.vallator.room;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

public final class UserWifiDao_Impl implements UserWifiDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<UserWifi> __insertionAdapterOfUserWifi;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWifiName;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocalName;

  private final SharedSQLiteStatement __preparedStmtOfUpdatePicUrl;

  public UserWifiDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserWifi = new EntityInsertionAdapter<UserWifi>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next key, while a nonzero
        // id is inserted as given; for example, a new entry with id 0 gets a fresh key, but
        // re-inserting one read back with id 5 aborts with a constraint error while row 5 still
        // exists.
        return "INSERT OR ABORT INTO `UserWifi` (`id`,`wifi_name`,`local_name`,`pic_url`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, UserWifi value) {
        // Parameter indexes start at 1 and follow the INSERT's column list: id, wifi_name,
        // local_name, pic_url.
        stmt.bindLong(1, value.id);
        // Null strings are bound with bindNull, since the columns accept NULL.
        if (value.wifiName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.wifiName);
        }
        if (value.localName == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.localName);
        }
        if (value.picUrl == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.picUrl);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userwifi";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWifiName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM userwifi where wifi_name=?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocalName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userwifi SET  local_name=? WHERE wifi_name =?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdatePicUrl = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE userwifi SET  pic_url=? WHERE wifi_name =?";
        return _query;
      }
    };
  }

  @Override
  public void insert(UserWifi user) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
      // write back.
      __insertionAdapterOfUserWifi.insert(user);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction ends, so it is not handed to the next
      // call while still executing.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void deleteByWifiName(String wifi_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWifiName.acquire();
    // A null name is bound as NULL, but wifi_name=NULL is never true in SQL, so passing null
    // deletes nothing rather than the rows whose name is null.
    if (wifi_name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, wifi_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWifiName.release(_stmt);
    }
  }

  @Override
  public void updateLocalName(String wifi_name, String local_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocalName.acquire();
    // The binding order follows the SQL text: the new local_name is parameter 1 and the wifi_name
    // filter is parameter 2, the reverse of the method's argument order.
    if (local_name == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, local_name);
    }
    if (wifi_name == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, wifi_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocalName.release(_stmt);
    }
  }

  @Override
  public void updatePicUrl(String wifi_name, String pic_url) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdatePicUrl.acquire();
    // As in updateLocalName, the new value is bound first and the name second; a null pic_url sets
    // the column to NULL in the matching rows.
    if (pic_url == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, pic_url);
    }
    if (wifi_name == null) {
      _stmt.bindNull(2);
    } else {
      _stmt.bindString(2, wifi_name);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdatePicUrl.release(_stmt);
    }
  }

  @Override
  public List<UserWifi> findByWifiName(String wifi_name) {
    final String _sql = "SELECT * FROM UserWifi where wifi_name =?";
    // The 1 is the number of parameters the pooled query must hold; because these objects are
    // reused, the release in finally returns this one to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (wifi_name == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, wifi_name);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, and the lookup throws if a
      // column is missing, so a renamed column fails here instead of yielding misplaced data.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWifiName = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_name");
      final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "local_name");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
      // An unmatched name leaves the loop without adding anything, so the method returns an empty
      // list, never null.
      final List<UserWifi> _result = new ArrayList<UserWifi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserWifi _item;
        final String _tmpWifiName;
        _tmpWifiName = _cursor.getString(_cursorIndexOfWifiName);
        final String _tmpLocalName;
        _tmpLocalName = _cursor.getString(_cursorIndexOfLocalName);
        final String _tmpPicUrl;
        _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
        // The constructor takes only the three strings, so id is assigned from the row afterwards.
        _item = new UserWifi(_tmpWifiName,_tmpLocalName,_tmpPicUrl);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<UserWifi> getAll() {
    // Same mapping as findByWifiName with no parameter; without ORDER BY, rows come back in
    // whatever order SQLite returns, and an empty table gives an empty list.
    final String _sql = "SELECT * FROM UserWifi";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfWifiName = CursorUtil.getColumnIndexOrThrow(_cursor, "wifi_name");
      final int _cursorIndexOfLocalName = CursorUtil.getColumnIndexOrThrow(_cursor, "local_name");
      final int _cursorIndexOfPicUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "pic_url");
      final List<UserWifi> _result = new ArrayList<UserWifi>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final UserWifi _item;
        final String _tmpWifiName;
        _tmpWifiName = _cursor.getString(_cursorIndexOfWifiName);
        final String _tmpLocalName;
        _tmpLocalName = _cursor.getString(_cursorIndexOfLocalName);
        final String _tmpPicUrl;
        _tmpPicUrl = _cursor.getString(_cursorIndexOfPicUrl);
        _item = new UserWifi(_tmpWifiName,_tmpLocalName,_tmpPicUrl);
        _item.id = _cursor.getInt(_cursorIndexOfId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
