/*
 * Runs once, when the class is first initialised, to make sure AppEnvironment.appDirPrimary exists
 * on external storage. If storage is not yet mounted, the initialising thread is blocked and the
 * state is polled every 500 ms until it reports mounted. An interrupt ends the wait early, and the
 * directory is still created afterwards.
 */
package dvr.oneed.com.ait_wifi_lib.storage;

import android.os.Environment;

import dvr.oneed.com.ait_wifi_lib.settings.AppEnvironment;

import java.io.File;

/** Waits for external storage to be mounted and creates the app directory. */
public class StorageDirectory {
    static {
        // Fast path: storage is already mounted, so the directory is created without waiting.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File appDir = new File(AppEnvironment.appDirPrimary);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }else{
            //等待SdCard挂载完毕
            while (true) {
                String sdCardState = Environment.getExternalStorageState();
                if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
                    break;
                }
                try {
                    // There is no timeout, so the loop ends only when storage mounts or the thread
                    // is interrupted.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // After an interrupt, mkdirs still runs even though storage may not be mounted
                    // yet.
                    break;
                }
            }

            File appDir = new File(AppEnvironment.appDirPrimary);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
        }
    }
}
