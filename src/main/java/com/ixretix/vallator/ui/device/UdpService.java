/*
 * Binds a UDP socket to AppConstants.UDP_NOTIFY_PORT in onStartCommand and starts one thread that
 * decodes each datagram as UTF-8 and posts it to the main thread, where the static listener gets
 * it. The socket, the running flag and the listener are static, so setRunning(false) from any
 * caller closes the shared socket; the blocked receive then throws and the thread ends. A later
 * start binds a fresh socket and starts a fresh thread.
 */
package com.ixretix.vallator.ui.device;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import dvr.oneed.com.ait_wifi_lib.settings.AppConstants;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Listens on UDP port AppConstants.UDP_NOTIFY_PORT for the camera's status pushes (record
 * changes, stream on/off, set_stream, sd_format) and hands each payload to the current listener
 * on the main thread.
 */
public class UdpService extends Service {
    private static final String TAG = "UdpService";

    public interface UdpStatusListener {
        void onStreamStatus(String payload);
    }

    private static volatile UdpStatusListener listener;
    private static volatile boolean running;
    /**
     * Guarded by the UdpService.class lock, which both the block in onStartCommand and the static
     * synchronized closeSocket take.
     */
    private static DatagramSocket socket;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void setStatusListener(UdpStatusListener statusListener) {
        listener = statusListener;
    }

    /** false stops the receiving loop; it starts again with the service. */
    public static void setRunning(boolean run) {
        running = run;
        if (!run) {
            closeSocket();
        }
    }

    private static synchronized void closeSocket() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        running = true;
        synchronized (UdpService.class) {
            if (socket == null) {
                try {
                    // Created unbound so that address reuse is set before bind, because the option
                    // only affects a bind made after it.
                    socket = new DatagramSocket(null);
                    socket.setReuseAddress(true);
                    socket.bind(new InetSocketAddress(AppConstants.UDP_NOTIFY_PORT));
                } catch (SocketException e) {
                    Log.e(TAG, "bind failed: " + e);
                    socket = null;
                    return START_NOT_STICKY;
                }
                // The thread keeps this socket even after the static field is cleared or replaced.
                final DatagramSocket s = socket;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        receive(s);
                    }
                }, TAG).start();
            }
        }
        return START_NOT_STICKY;
    }

    private void receive(DatagramSocket s) {
        // Longer datagrams are cut to 1024 bytes. Reusing one buffer works because each payload is
        // copied into a String before the next receive.
        byte[] buf = new byte[1024];
        while (running && !s.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buf, buf.length);
            try {
                s.receive(packet);
            } catch (Exception e) {
                break;
            }
            // Only getLength bytes are decoded: a 12-byte packet gives a 12-byte string, not the
            // whole buffer.
            final String payload = new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8);
            Log.i(TAG, "received: " + payload);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Read once, so a concurrent setStatusListener(null) cannot null it between
                    // the check and the call. The running check drops payloads whose post runs
                    // after a stop.
                    UdpStatusListener l = listener;
                    if (running && l != null) {
                        l.onStreamStatus(payload);
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setRunning(false);
    }
}
