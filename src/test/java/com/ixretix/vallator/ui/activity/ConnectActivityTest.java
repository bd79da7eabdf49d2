/*
 * Checks the home screen, ConnectActivity: its permission request and the folders it makes once
 * granted, the toast on denial, the camera cards built from saved UserWifi rows, and the static
 * database shared by two home screens. The card test seeds papago_db before the screen opens and
 * then works through ConnectActivity.room, so every change made on a card is read back through the
 * screen's own DAO.
 */
package com.ixretix.vallator.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.room.Room;
import androidx.viewpager.widget.ViewPager;

import com.ixretix.vallator.R;
import com.ixretix.vallator.ui.Screens;
import com.ixretix.vallator.constant.AppConstants;
import com.ixretix.vallator.event.WifiConnectEvent;
import com.ixretix.vallator.room.BaseRoom;
import com.ixretix.vallator.room.UserWifi;
import com.ixretix.vallator.room.UserWifiDao;
import com.ixretix.vallator.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ConnectActivityTest {
    @Rule
    public Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    /** J2: the home screen asks for storage and location, and makes the app folders once granted. */
    @Test
    public void grantedPermissionsMakeTheAppFolders() {
        ConnectActivity activity = screens.open(ConnectActivity.class, null).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // containsAll lets the request carry other permissions besides these two.
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // The folder is absent before the grant, so finding it afterwards shows the grant path
        // made it.
        assertFalse(new File(AppConstants.WIFI_THUMB_DIR).exists());

        // A new int array is all zeros and PERMISSION_GRANTED is 0, so this marks every permission
        // granted.
        int[] granted = new int[request.requestedPermissions.length];
        // The permissions are granted on the shadow application as well, so a later permission
        // check agrees with the result handed to the activity.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        for (String dir : new String[]{AppConstants.mainDirectory, AppConstants.PIC_DIR, AppConstants.THUMBNAIL_DIR,
                AppConstants.WIFI_THUMB_DIR, AppEnvironment.papagoDaDirectory, AppEnvironment.nmeaDirectory}) {
            assertTrue(dir, new File(dir).isDirectory());
        }
    }

    @Test
    public void deniedPermissionsAskTheUserToAllowThem() {
        ConnectActivity activity = screens.open(ConnectActivity.class, null).get();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] denied = new int[request.requestedPermissions.length];
        // The fill is needed because the array's zeros would otherwise read as granted.
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertEquals(app.getString(R.string.xhf_check_location_storage), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppConstants.WIFI_THUMB_DIR).exists());
    }

    /** J3: the saved cameras are cards; renaming, the cover, the badge and deleting reach the database. */
    @Test
    public void savedCamerasAreCardsThatRenameAndDelete() {
        // Opens the same papago_db the screen uses and inserts two cameras before the screen
        // opens; closing it afterwards lets the screen open its own instance, and
        // allowMainThreadQueries lets the inserts run on the test thread.
        BaseRoom db = Room.databaseBuilder(app, BaseRoom.class, "papago_db").allowMainThreadQueries().build();
        db.getUserWifiDao().insert(new UserWifi("CAM-FRONT", "", ""));
        db.getUserWifiDao().insert(new UserWifi("CAM-REAR", "Rear car", ""));
        db.close();

        ConnectActivity activity = screens.open(ConnectActivity.class, null).get();
        // Idling runs the posted work that loads the rows and fills the pager.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
        View card = pager.getChildAt(0);
        EditText name = card.findViewById(R.id.edt_wifi_edit_name);
        // CAM-FRONT was saved with an empty local name, so its card shows the Wi-Fi name.
        assertEquals("CAM-FRONT", name.getText().toString());
        // Counted before the cover is saved and compared after it, so redrawing the card must not
        // add another TextWatcher to the name field.
        int watchers = shadowOf(name).getWatchers().size();
        UserWifiDao dao = ConnectActivity.room.getUserWifiDao();

        // Each edit to the name is written straight to the database, with no save step.
        name.setText("Front car");
        assertEquals("Front car", dao.findByWifiName("CAM-FRONT").get(0).getLocalName());

        EventBus.getDefault().post(new WifiConnectEvent("CAM-FRONT"));
        // Checked right after post, so the event must reach the card before post returns.
        assertEquals(app.getString(R.string.xhf_connectioned), ((TextView) card.findViewById(R.id.tv_connect_state)).getText().toString());

        // initDirectories makes the thumbnail folder here, since this test never grants the
        // permissions that would otherwise make it.
        FileUtils.initDirectories();
        FileUtils.saveDeviceCover(activity, card, dao.findByWifiName("CAM-FRONT").get(0));
        // The cover is stored as WIFI_THUMB_DIR/<Wi-Fi name>.png, here CAM-FRONT.png.
        assertEquals(AppConstants.WIFI_THUMB_DIR + "/CAM-FRONT.png", dao.findByWifiName("CAM-FRONT").get(0).getPicUrl());
        assertEquals(View.VISIBLE, card.findViewById(R.id.mPhotoView).getVisibility());
        assertEquals(watchers, shadowOf(name).getWatchers().size());

        card.findViewById(R.id.iv_delete_wifi).performClick();
        // Deleting asks first; only OK in the latest dialog removes the row, the cover file and
        // the card, leaving one card of two.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_xhf_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dao.findByWifiName("CAM-FRONT").isEmpty());
        assertFalse(new File(AppConstants.WIFI_THUMB_DIR + "/CAM-FRONT.png").exists());
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void anOlderHomeScreenClosingLeavesTheNewerOnesDatabase() {
        // Both home screens share the static room, so destroying the older one must leave the
        // database open for the newer one.
        ActivityController<ConnectActivity> older = screens.open(ConnectActivity.class, null);
        screens.open(ConnectActivity.class, null);
        older.pause().stop().destroy();
        // An empty result is enough here: the query succeeding is what shows the database is still
        // open.
        assertTrue(ConnectActivity.room.getUserWifiDao().findByWifiName("CAM-FRONT").isEmpty());
    }
}
