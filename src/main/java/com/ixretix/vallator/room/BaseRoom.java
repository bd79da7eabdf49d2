/*
 * Declares a version-1 Room database that holds only the UserWifi table, reached through its DAO
 * accessor.
 */
package com.ixretix.vallator.room;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {UserWifi.class}, version = 1, exportSchema = false)
public abstract class BaseRoom extends RoomDatabase {

    public abstract UserWifiDao getUserWifiDao();

}
