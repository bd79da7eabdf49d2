/*
 * Holds at most one reply listener in a public field. disconnect only drops that reference, so
 * anyone reading the field afterwards finds null.
 */
package dvr.oneed.com.ait_wifi_lib.net;

/** A listener holder for camera socket replies; nothing in the app opens a socket through it. */
public class SocketClient {

    public interface SocketListener {
        void onResponse(String response, String deviceId, String deviceName, String extra);

        void onError(int code, String message);
    }

    public SocketListener listener;

    public void setListener(SocketListener listener) {
        this.listener = listener;
    }

    public void disconnect() {
        listener = null;
    }
}
