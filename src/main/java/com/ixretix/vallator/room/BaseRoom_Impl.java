/*
 * Implements the BaseRoom database. It builds the SQLite open helper whose delegate creates,
 * drops, opens and validates the UserWifi table, sets up change tracking for that table, clears
 * the table on demand and hands out the DAO. Room calls createOpenHelper and
 * createInvalidationTracker while it builds the database. The delegate then creates the tables for
 * a fresh file and checks the on-disk table against the expected column list. The DAO field is
 * shared across threads and is created at most once.
 */
package com.ixretix.vallator.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class BaseRoom_Impl extends BaseRoom {
  private volatile UserWifiDao _userWifiDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // The 1 given to the delegate is the schema version and matches the @Database annotation in
    // BaseRoom.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is the auto-incrementing primary key, and the three text columns accept NULL.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `UserWifi` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `wifi_name` TEXT, `local_name` TEXT, `pic_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A single row with id 42 stores the schema identity hash; the same string is passed to
        // RoomOpenHelper below, and opening fails if the stored and expected hashes differ.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'dea008ba2804bcec7b8486a8f4478054')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `UserWifi`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsUserWifi = new HashMap<String, TableInfo.Column>(4);
        // Only id has notNull true and primary-key position 1; the text columns have position 0,
        // so they are not part of the key.
        _columnsUserWifi.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsUserWifi.put("wifi_name", new TableInfo.Column("wifi_name", "TEXT", false, 0, null, 1));
        _columnsUserWifi.put("local_name", new TableInfo.Column("local_name", "TEXT", false, 0, null, 1));
        _columnsUserWifi.put("pic_url", new TableInfo.Column("pic_url", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysUserWifi = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesUserWifi = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoUserWifi = new TableInfo("UserWifi", _columnsUserWifi, _foreignKeysUserWifi, _indicesUserWifi);
        final TableInfo _existingUserWifi = TableInfo.read(_db, "UserWifi");
        // Any difference in columns, types, nullability, key position, foreign keys or indices
        // fails validation, and the message prints both the expected and the found layout.
        if (! _infoUserWifi.equals(_existingUserWifi)) {
          return new RoomOpenHelper.ValidationResult(false, "UserWifi(com.ixretix.vallator.room.UserWifi).\n"
                  + " Expected:\n" + _infoUserWifi + "\n"
                  + " Found:\n" + _existingUserWifi);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "dea008ba2804bcec7b8486a8f4478054", "69960e91dd07e3e951d899af7b95b4bc");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "UserWifi");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `UserWifi`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM sit in finally, after the transaction ends, so they run even if
      // the delete throws; VACUUM is skipped while an outer transaction is open because SQLite
      // cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public UserWifiDao getUserWifiDao() {
    // The volatile read skips the lock once the DAO exists, and the second null check under the
    // lock stops two threads from each creating one.
    if (_userWifiDao != null) {
      return _userWifiDao;
    } else {
      synchronized(this) {
        if(_userWifiDao == null) {
          _userWifiDao = new UserWifiDao_Impl(this);
        }
        return _userWifiDao;
      }
    }
  }
}
