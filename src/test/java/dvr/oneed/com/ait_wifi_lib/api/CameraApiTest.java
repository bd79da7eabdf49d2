/*
 * Checks how camera requests fail when nothing answers. With the camera address pointed at a
 * closed port, the recorder-menu request must end with an error and no body, and fetching the
 * switch-to-front URL must give an empty string.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.ServerSocket;

import standin.StandIns;
import standin.StandIns.Reply;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
/** The error path of every camera request: a camera that does not answer. */
public class CameraApiTest {
    @Rule
    public StandIns standIns = new StandIns();
    private final Context context = RuntimeEnvironment.getApplication();
    private final CameraApi api = CameraApi.getInstance();

    @Test
    public void cameraThatDoesNotAnswerGivesAnError() throws Exception {
        int closed;
        // Port 0 makes the socket take a free port. Closing it at once leaves no listener there,
        // so connections to that port are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            closed = s.getLocalPort();
        }
        // Runs after the rule's before(), so it replaces the address of the running camera.
        AppState.setCameraAddress(context, "127.0.0.1:" + closed);
        Reply menu = new Reply();
        api.getRecorderMenu(context, menu);
        assertNull(menu.get());
        assertNotNull(menu.error);
        assertEquals("", AppState.fetchContent(new AppState(context).getSwitchToFrontUrl()));
    }
}
