package com.ixretix.vallator.room;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import androidx.room.Room;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserWifiDaoTest {

    @Test
    public void savedCameraIsRenamedAndDeleted() {
        BaseRoom room = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), BaseRoom.class)
                .allowMainThreadQueries().build();
        UserWifiDao dao = room.getUserWifiDao();
        dao.insert(new UserWifi("CAM-1", "CAM-1", null));
        dao.updateLocalName("CAM-1", "Front car");
        assertEquals("Front car", dao.findByWifiName("CAM-1").get(0).getLocalName());
        dao.deleteByWifiName("CAM-1");
        assertEquals(0, dao.getAll().size());
        room.close();
    }
}
