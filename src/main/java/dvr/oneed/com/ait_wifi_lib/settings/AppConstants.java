/*
 * Two process-wide settings kept as plain mutable statics that other classes read and assign
 * directly, with no locking.
 */
package dvr.oneed.com.ait_wifi_lib.settings;

public class AppConstants {
    /** Device family of the connected camera (set by DvrUtils.detectDeviceType): 0 v3 stream, 1 av4, 2 av4/av5/av6. */
    public static int deviceFamily = 0;

    /** UDP port UdpService listens on for the camera's status pushes (a test may pick a free one). */
    public static int UDP_NOTIFY_PORT = 49152;
}
