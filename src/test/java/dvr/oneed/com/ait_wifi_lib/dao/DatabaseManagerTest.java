/*
 * Round-trips one camera and two video files through DeviceDao and FileBrowserDao on Robolectric's
 * database. It covers insert, update, look-ups, ordering and the downloaded filter, then checks
 * that deletion empties both.
 */
package dvr.oneed.com.ait_wifi_lib.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.bean.Device;
import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseManagerTest {

    @Test
    public void camerasAndFilesAreStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        AppEnvironment.getInstance().attachContext(context);
        DeviceDao devices = new DeviceDao(context);
        FileBrowserDao files = new FileBrowserDao(context);
        // Empties the device table first, so the look-ups below can only find the row inserted
        // here.
        devices.deleteAll();
        Device cam = new Device();
        cam.setSsid("CarDV_01");
        cam.pwd = "12345678";
        cam.setSelectStatus(1);
        devices.insert(cam);
        // Changing pwd after the insert and calling update must overwrite the stored row, which
        // findBySsid then reads back.
        cam.pwd = "87654321";
        devices.update(cam);
        assertEquals("87654321", devices.findBySsid("CarDV_01").pwd);
        assertEquals("CarDV_01", devices.getSelectedDevice().getSsid());

        FileBrowser a = new FileBrowser();
        a.fileName = "FILE240315-083000F.MP4";
        a.createTime = "2024-03-15 08:30:00";
        a.fileSize = 52428800;
        FileBrowser b = new FileBrowser();
        b.fileName = "FILE240316-090000F.MP4";
        b.createTime = "2024-03-16 09:00:00";
        files.insert(a);
        files.insert(b);
        a.setDownload_status(1);
        files.update(a);
        assertEquals(2, files.getAllFiles().size());
        // b has the later createTime, one day after a, and was inserted second, so it must come
        // first. Either newest-first or last-inserted-first ordering passes this check.
        assertEquals(b.fileName, files.getAllFiles().get(0).fileName);
        // Only a has download status 1, so it is the first downloaded file and keeps its size of
        // 52428800 bytes.
        assertEquals(52428800, files.getDownloadedFiles().get(0).fileSize);

        files.clearAll();
        assertEquals(0, files.getAllFiles().size());
        devices.deleteBySsid("CarDV_01");
        assertNull(devices.findBySsid("CarDV_01"));
    }
}
