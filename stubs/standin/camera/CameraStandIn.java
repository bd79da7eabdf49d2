// Stand-in for the WiFi dash camera (a device): its CGI commands, files and UDP pushes, on 127.0.0.1.
package standin.camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.bytedeco.javacpp.Loader;

import standin.Http;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Answers GET /cgi-bin/Config.cgi?action=get|set|dir|del&property=..[&value=..] with "0\nOK\n" and
 * Key=Value lines, or "709\n?\n" on failure (always HTTP 200); keeps the menu, record status, SD
 * card, mode and route; serves its folder (SD/Normal|Event|Picture/F|M|R) as /SD/..., with Range,
 * thumbnails under /thumb/..., and takes a firmware upload at POST /cgi-bin/FWupload.cgi?name=..
 * Record, SD format and set_stream changes go as UDP datagrams to 127.0.0.1:udpPort.
 * Start alone: java -cp target/classes standin.camera.CameraStandIn PORT [FOLDER] [UDP_PORT]
 */
public class CameraStandIn {
    private static final String OK = "0\nOK\n";
    private static final String FAIL = "709\n?\n";
    private static final String[][] DEFAULT_MENU = {
            {"UIMode", "VIDEO"}, {"DeviceType", "SIM-DVR"}, {"DeviceLanguage", "2"}, {"PlayBackMode", "FR"},
            {"PreViewMode", "FRONT"}, {"SDInfo", "ON"}, {"FWversion", "SIM_V1.0.0$100010051111110000000"},
            {"PWD", "12345678"}, {"SoundRecord", "ON"}, {"GSensor", "LEVEL2"}, {"ParkingGuard", "OFF"},
            {"GesturePhoto", "OFF"}, {"WarnSound", "ON"}, {"ImageRes", "2MP"}, {"MirrorFlip", "11"},
            {"VideoClipTime", "1MIN"}, {"SnapSound", "ON"}, {"RecStamp", "DATE"}, {"Timelapse", "OFF"},
            {"TimelapsePowerOff", "OFF"}, {"MonitorMode", "OFF"}, {"TimeZone", "GMTA08"}, {"SyncTime", "ON"},
            {"Flicker", "50HZ"}, {"VideoSOS", "ON"}, {"Volume", "5"}, {"EV", "6"}, {"FormatCardOnTime", "OFF"},
            {"HeadlightAlert", "OFF"}, {"DriverAlert", "OFF"}, {"LCDPower", "OFF"}, {"VideoRes", "1080P30"}};

    private final int port;
    private final File sd;
    private final int udpPort;
    private HttpServer server;
    private final Map<String, String> menu = new LinkedHashMap<>();
    private boolean recording = true;
    private String rear = "FR";
    private long lastHeartbeat;
    private String cameraTime;
    private String fwAnnounced;
    private File fwUploaded;
    /** Bytes per second the card's files go out at, as over the camera's Wi-Fi (0: no limit). */
    public volatile int linkSpeed;

    public CameraStandIn(int port, File folder, int udpPort) {
        this.port = port;
        this.sd = new File(folder, "SD");
        this.udpPort = udpPort;
        resetMenu();
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        File folder = new File(args.length > 1 ? args[1] : "target/standin-camera");
        int udp = args.length > 2 ? Integer.parseInt(args[2]) : 49152;
        new CameraStandIn(port, folder, udp).start();
        System.out.println("stand-in camera on 127.0.0.1:" + port + ", files in " + folder + ", UDP to " + udp);
    }

    public void start() throws IOException {
        makeSamplesIfEmpty();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int getPort() {
        return server == null ? port : server.getAddress().getPort();
    }

    public File getSdFolder() {
        return sd;
    }

    public synchronized long getLastHeartbeat() {
        return lastHeartbeat;
    }

    /** The clock the app last set, as yyyy$MM$dd$HH$mm$ss. */
    public synchronized String getCameraTime() {
        return cameraTime;
    }

    /** The rear camera is plugged in (FR) or pulled out (OFF; the view falls back to the front). */
    public synchronized void plugRear(boolean plugged) {
        rear = plugged ? "FR" : "OFF";
        if (!plugged) {
            menu.put("PreViewMode", "FRONT");
            push("set_stream=f");
        }
    }

    /** Reverse gear engaged shows the rear camera; released, the front one. */
    public synchronized void reverseGear(boolean engaged) {
        if (engaged && "OFF".equals(rear)) {
            return;
        }
        menu.put("PreViewMode", engaged ? "REAR" : "FRONT");
        push(engaged ? "set_stream=b" : "set_stream=f");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/cgi-bin/Config.cgi")) {
                Map<String, String> q = Http.query(ex);
                Http.send(ex, 200, "text/plain", command(q.get("action"), q.get("property"), q.get("value"), q));
            } else if (path.equals("/cgi-bin/FWupload.cgi")) {
                Http.send(ex, 200, "text/plain", upload(Http.query(ex).get("name"), ex.getRequestBody()));
            } else if (path.startsWith("/thumb/")) {
                File f = find(path.substring("/thumb".length()));
                if (f == null) {
                    Http.notFound(ex);
                } else {
                    Http.send(ex, 200, "image/jpeg", jpeg(f.getName()));
                }
            } else if (path.startsWith("/SD/")) {
                File f = find(path);
                if (f == null) {
                    Http.notFound(ex);
                } else {
                    if (linkSpeed > 0) {
                        ex.setStreams(null, new FilterOutputStream(ex.getResponseBody()) {
                            @Override
                            public void write(byte[] b, int off, int len) throws IOException {
                                try {
                                    Thread.sleep(len * 1000L / linkSpeed);
                                } catch (InterruptedException e) {
                                    throw new InterruptedIOException();
                                }
                                out.write(b, off, len);
                            }
                        });
                    }
                    Http.sendFile(ex, f, f.getName().toUpperCase(Locale.US).endsWith(".JPG") ? "image/jpeg" : "video/mp4");
                }
            } else {
                Http.notFound(ex);
            }
        } catch (RuntimeException e) {
            Http.send(ex, 200, "text/plain", FAIL);
        }
    }

    private synchronized String command(String action, String property, String value, Map<String, String> q) throws IOException {
        if (action == null || property == null) {
            return FAIL;
        }
        switch (action) {
            case "get":
                return get(property);
            case "set":
                return set(property, value);
            case "dir":
                return list(property, q.get("cam"), Integer.parseInt(q.get("from")), Integer.parseInt(q.get("count")));
            case "del":
                File f = find(property);
                return f != null && f.delete() ? OK : FAIL;
            default:
                return FAIL;
        }
    }

    private String get(String property) {
        StringBuilder sb = new StringBuilder(OK);
        if (property.equals("Camera.Menu.*")) {
            for (Map.Entry<String, String> e : menu.entrySet()) {
                sb.append("Camera.Menu.").append(e.getKey()).append('=').append(e.getValue()).append('\n');
            }
        } else if (property.equals("Camera.Preview.MJPEG.status.*")) {
            sb.append("Camera.Preview.MJPEG.status.record=").append(recording ? "Recording" : "Standby").append('\n');
            sb.append("Camera.Preview.MJPEG.status.mode=").append(menu.get("UIMode").equals("VIDEO") ? "Videomode" : menu.get("UIMode")).append('\n');
        } else if (property.equals("Camera.Menu.RearStarus")) {
            sb.append("Camera.Menu.RearStarus=").append(rear).append('\n');
        } else if (property.startsWith("Camera.Menu.") && menu.containsKey(property.substring(12))) {
            sb.append(property).append('=').append(menu.get(property.substring(12))).append('\n');
        } else {
            return FAIL;
        }
        return sb.toString();
    }

    private String set(String property, String value) throws IOException {
        if (value == null) {
            return FAIL;
        }
        switch (property) {
            case "Video":
                return video(value);
            case "Playback":
            case "Setting":
                if (value.equals("enter")) {
                    menu.put("UIMode", property.equals("Playback") ? "PLAYBACK" : "SETTING");
                    record(false);
                } else if (value.equals("exit")) {
                    menu.put("UIMode", "VIDEO");
                }
                return OK;
            case "Heartbeat":
                lastHeartbeat = System.currentTimeMillis();
                return OK;
            case "TimeSettings":
                cameraTime = value;
                return OK;
            case "Streaming":
            case "Net":
                return OK;
            case "SD0":
                deleteTree(sd);
                push("sd_format,status=0");
                return OK;
            case "FactoryReset":
                resetMenu();
                return OK;
            case "Camera.Menu.PreViewMode":
                boolean available = value.equals("FRONT") || (value.equals("REAR") && !rear.equals("OFF"));
                if (!available) {
                    return FAIL;
                }
                menu.put("PreViewMode", value);
                return OK;
            case "Camera.Menu.FWUpgrade":
                return firmware(value);
            default:
                if (!property.startsWith("Camera.Menu.") || !menu.containsKey(property.substring(12))) {
                    return FAIL;
                }
                menu.put(property.substring(12), value);
                return OK;
        }
    }

    private String video(String value) throws IOException {
        if (!"ON".equals(menu.get("SDInfo"))) {
            return FAIL;
        }
        switch (value) {
            case "recordon":
                record(true);
                return OK;
            case "recordoff":
                record(false);
                return OK;
            case "record":
                record(!recording);
                return OK;
            case "capture":
                long now = System.currentTimeMillis();
                writeJpeg(new File(folder("Picture", "F"), name("IMG", now, "F", ".JPG")), now);
                if (!rear.equals("OFF")) {
                    writeJpeg(new File(folder("Picture", "R"), name("IMG", now, "R", ".JPG")), now);
                }
                return OK;
            case "lock":
                for (String cam : new String[]{"F", "R"}) {
                    List<File> clips = files("Normal", cam);
                    if (clips.isEmpty()) {
                        continue;
                    }
                    File clip = clips.get(0);
                    File copy = new File(folder("Event", cam), clip.getName());
                    Files.copy(clip.toPath(), copy.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    copy.setLastModified(clip.lastModified());
                }
                return OK;
            case "videoshot":
                return OK;
            default:
                return FAIL;
        }
    }

    private void record(boolean on) {
        if (recording == on) {
            return;
        }
        recording = on;
        push("action=record\nstatus=" + (on ? 1 : 0) + "\n");
    }

    /** "VERSION:size" announces a package; "1" installs the uploaded one if its size matches. */
    private String firmware(String value) {
        if (!value.equals("1")) {
            fwAnnounced = value;
            return OK;
        }
        if (fwAnnounced == null || fwUploaded == null) {
            return FAIL;
        }
        String[] vs = fwAnnounced.split(":");
        if (fwUploaded.length() != Long.parseLong(vs[1])) {
            return FAIL;
        }
        String flags = menu.get("FWversion").replaceAll("^[^$@]*", "");
        menu.put("FWversion", vs[0] + flags);
        return OK;
    }

    private synchronized String upload(String name, InputStream body) throws IOException {
        if (name == null || fwAnnounced == null) {
            return FAIL;
        }
        File dir = new File(sd.getParentFile(), "firmware");
        dir.mkdirs();
        File file = new File(dir, new File(name).getName());
        Files.copy(body, file.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        fwUploaded = file;
        return file.length() == Long.parseLong(fwAnnounced.split(":")[1]) ? OK : FAIL;
    }

    private String list(String type, String cam, int from, int count) {
        String kind = type.equals("Photo") ? "Picture" : type;
        List<File> all = files(kind, cam == null ? "F" : cam);
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        int amount = 0;
        for (int i = from; i < all.size() && amount < count; i++, amount++) {
            File f = all.get(i);
            String name = f.getName();
            sb.append("<file>\n<name>/SD/").append(kind).append('/').append(f.getParentFile().getName()).append('/').append(name).append("</name>\n")
                    .append("<format>").append(name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US)).append("</format>\n")
                    .append("<size>").append(f.length()).append("</size>\n<attr>RW</attr>\n")
                    .append("<time>").append(time.format(new Date(f.lastModified()))).append("</time>\n</file>\n");
        }
        return sb.append("<amount>").append(amount).append("</amount>\n</DCIM>").toString();
    }

    /** The files of one folder, newest first (NMEA tracks aside). */
    private List<File> files(String kind, String cam) {
        File[] list = new File(new File(sd, kind), cam).listFiles();
        List<File> files = new ArrayList<>();
        if (list != null) {
            for (File f : list) {
                if (f.isFile() && !f.getName().endsWith(".NMEA")) {
                    files.add(f);
                }
            }
        }
        files.sort((a, b) -> a.lastModified() != b.lastModified() ? Long.compare(b.lastModified(), a.lastModified()) : b.getName().compareTo(a.getName()));
        return files;
    }

    /** A path under /SD, or else the first file with its base name (e.g. /SD/Snapshot/IMG..JPG). */
    private File find(String path) {
        if (path.startsWith("/SD/") && !path.contains("..")) {
            File f = new File(sd, path.substring(4));
            if (f.isFile()) {
                return f;
            }
        }
        String base = path.substring(path.lastIndexOf('/') + 1);
        for (String kind : new String[]{"Normal", "Event", "Picture"}) {
            for (String cam : new String[]{"F", "M", "R"}) {
                File f = new File(new File(new File(sd, kind), cam), base);
                if (f.isFile()) {
                    return f;
                }
            }
        }
        return null;
    }

    private File folder(String kind, String cam) {
        File dir = new File(new File(sd, kind), cam);
        dir.mkdirs();
        return dir;
    }

    private static String name(String prefix, long time, String cam, String ext) {
        return prefix + new SimpleDateFormat("yyMMdd-HHmmss", Locale.US).format(new Date(time)) + cam + ext;
    }

    private void resetMenu() {
        menu.clear();
        for (String[] kv : DEFAULT_MENU) {
            menu.put(kv[0], kv[1]);
        }
    }

    /** A few loop, event and photo files over two days, when the card holds nothing yet. */
    private void makeSamplesIfEmpty() throws IOException {
        String[] entries = sd.list();
        if (entries != null && entries.length > 0) {
            return;
        }
        long day = 24L * 3600 * 1000, base = (System.currentTimeMillis() / 1000 - 3600) * 1000;
        long[] times = {base, base - 60_000, base - day};
        for (int i = 0; i < times.length; i++) {
            writeVideo(new File(folder("Normal", "F"), name("FILE", times[i], "F", ".MP4")), times[i], 4 + i);
            writeNmea(new File(folder("Normal", "F"), name("FILE", times[i], "F", ".NMEA")), times[i]);
            if (i < 2) {
                writeVideo(new File(folder("Normal", "R"), name("FILE", times[i], "R", ".MP4")), times[i], 3);
            }
        }
        writeVideo(new File(folder("Event", "F"), name("FILE", base - 2 * 60_000, "F", ".MP4")), base - 2 * 60_000, 3);
        writeJpeg(new File(folder("Picture", "F"), name("IMG", base - 30_000, "F", ".JPG")), base - 30_000);
        writeJpeg(new File(folder("Picture", "F"), name("IMG", base - day + 30_000, "F", ".JPG")), base - day + 30_000);
    }

    /** A real clip of the given seconds (the ffmpeg program's test picture, 160x90 at 10 frames a second). */
    public static void writeVideo(File f, long time, int seconds) throws IOException {
        Process ffmpeg = new ProcessBuilder(Loader.load(org.bytedeco.ffmpeg.ffmpeg.class), "-y", "-v", "error", "-f", "lavfi",
                "-i", "testsrc=duration=" + seconds + ":size=160x90:rate=10", f.getPath()).inheritIO().start();
        try {
            if (ffmpeg.waitFor() != 0) {
                throw new IOException("ffmpeg could not make " + f);
            }
        } catch (InterruptedException e) {
            throw new InterruptedIOException("making " + f);
        }
        f.setLastModified(time);
    }

    private static void writeNmea(File f, long time) throws IOException {
        String hms = new SimpleDateFormat("HHmmss", Locale.US).format(new Date(time));
        String dmy = new SimpleDateFormat("ddMMyy", Locale.US).format(new Date(time));
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 5; i++) {
            sb.append("$GPRMC,").append(hms).append(".00,A,2232.").append(1000 + i * 50).append(",N,11403.").append(2000 + i * 80)
                    .append(",E,30.0,90.0,").append(dmy).append(",,,A*00\n");
        }
        write(f, sb.toString().getBytes(StandardCharsets.US_ASCII), time);
    }

    private static void writeJpeg(File f, long time) throws IOException {
        write(f, jpeg(f.getName()), time);
    }

    /** A small solid picture: orange for the front camera, blue for the rear. */
    private static byte[] jpeg(String name) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        int rgb = name.contains("R.") ? new Color(40, 90, 160).getRGB() : new Color(200, 120, 40).getRGB();
        for (int y = 0; y < 90; y++) {
            for (int x = 0; x < 160; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void write(File f, byte[] bytes, long time) throws IOException {
        try (OutputStream out = new FileOutputStream(f)) {
            out.write(bytes);
        }
        f.setLastModified(time);
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }

    private void push(String message) {
        byte[] data = message.getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), udpPort));
        } catch (IOException e) {
            System.err.println("stand-in camera: UDP push failed: " + e);
        }
    }
}
