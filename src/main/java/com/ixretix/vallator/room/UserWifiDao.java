/*
 * Declares the queries on UserWifi rows. Every query except insert, getAll and deleteAll selects
 * rows by wifi_name. That column has no unique index, so findByWifiName can return several rows,
 * and the delete and update methods change every row with that name.
 */
package com.ixretix.vallator.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface UserWifiDao {

    @Insert
    void insert(UserWifi user);

    @Query("SELECT * FROM UserWifi where wifi_name =:wifi_name")
    List<UserWifi> findByWifiName(String wifi_name);

    @Query("SELECT * FROM UserWifi")
    List<UserWifi> getAll();

    @Query("DELETE FROM userwifi")
    void deleteAll();

    @Query("DELETE FROM userwifi where wifi_name=:wifi_name")
    void deleteByWifiName(String wifi_name);

    @Query("UPDATE userwifi SET  local_name=:local_name WHERE wifi_name =:wifi_name")
    void updateLocalName(String wifi_name, String local_name);

    @Query("UPDATE userwifi SET  pic_url=:pic_url WHERE wifi_name =:wifi_name")
    void updatePicUrl(String wifi_name, String pic_url);

}
