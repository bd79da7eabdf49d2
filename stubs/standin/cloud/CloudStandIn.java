// Stand-in for the app's cloud server: app and firmware update checks, firmware files, the app's uploads, on 127.0.0.1.
package standin.cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import standin.Http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * GET /app/checkUpdate?appVersion=.. answers {"behind":true|false} against the app version given
 * at start; GET /firmware/checkUpdate?product=.. answers the newest FOLDER/PRODUCT/image&lt;VERSION&gt;.tar
 * as {"errcode":0,"errmsg":"","data":{productName,version,fileSize,downloadUrl}}, served under /fw/.
 * POST /checkVersions, /loadLocalInfo, /upload_dvr, /upload_opinion, /check_dvr_firmware (form field
 * "Json") answer SystemImpl; /loadLocalInfo, /upload_dvr and /upload_opinion keep each posted record,
 * one JSON line per post, in FOLDER/&lt;method&gt;.jsonl. /account/... answers the account SDK plainly.
 * Start alone: java -cp target/classes standin.cloud.CloudStandIn PORT APP_VERSION [FOLDER]
 */
public class CloudStandIn {
    private final HttpServer server;
    private final String appVersion;
    private final File folder;

    public CloudStandIn(int port, String appVersion, File folder) throws IOException {
        this.appVersion = appVersion;
        this.folder = folder;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        handle("/app/checkUpdate", ex -> {
            String sent = Http.query(ex).get("appVersion");
            Http.send(ex, 200, "application/json", "{\"behind\":" + (compareVersions(sent, appVersion) < 0) + ",\"latestVersion\":\"" + appVersion + "\"}");
        });
        handle("/firmware/checkUpdate", ex -> {
            String product = Http.query(ex).get("product");
            File tar = product == null ? null : newestFirmware(product);
            if (tar == null) {
                Http.send(ex, 200, "application/json", "{\"errcode\":1,\"errmsg\":\"unknown product\"}");
            } else {
                String version = tar.getName().substring(5, tar.getName().length() - 4);
                Http.send(ex, 200, "application/json", "{\"errcode\":0,\"errmsg\":\"\",\"data\":{\"productName\":\"" + product
                        + "\",\"version\":\"" + version + "\",\"fileSize\":" + tar.length() + ",\"downloadUrl\":\"" + baseUrl()
                        + "/fw/" + product + "/" + tar.getName() + "\"}}");
            }
        });
        // SystemImpl's form posts (one field, "Json"): {"errcode","errmsg"[,"jsonData"]}.
        handle("/checkVersions", ex -> {
            if (systemRequest(ex) != null) {
                sendSystem(ex, "{\"versionsNo\":" + appVersion.replaceAll("[^0-9]", "")
                        + ",\"versionsDesc\":\"" + appVersion + "\"}");
            }
        });
        for (String method : new String[]{"loadLocalInfo", "upload_dvr", "upload_opinion"}) {
            handle("/" + method, ex -> {
                String json = systemRequest(ex);
                if (json != null) {
                    keep(method, json);
                    sendSystem(ex, null);
                }
            });
        }
        handle("/check_dvr_firmware", ex -> {
            String json = systemRequest(ex);
            if (json == null) {
                return;
            }
            // SystemImpl puts the camera model in the request's first field, brandId.
            Matcher m = Pattern.compile("\"brandId\":\"([^\"]*)\"").matcher(json);
            String product = m.find() ? m.group(1) : null;
            File tar = product == null ? null : newestFirmware(product);
            if (tar == null) {
                Http.send(ex, 200, "application/json", "{\"errcode\":\"1\",\"errmsg\":\"unknown product\"}");
            } else {
                sendSystem(ex, "{\"brandId\":\"" + product + "\",\"productId\":\"" + product + "\",\"versionsNo\":\""
                        + tar.getName().substring(5, tar.getName().length() - 4) + "\",\"url\":\"" + baseUrl() + "/fw/" + product + "/" + tar.getName() + "\"}");
            }
        });
        // The account SDK's URLs (sign-in service): a plain success that lets the code run.
        handle("/account/", ex -> Http.send(ex, 200, "application/json", "{\"errcode\":\"0\",\"errmsg\":\"\",\"jsonData\":{}}"));
        handle("/fw/", ex -> {
            String path = ex.getRequestURI().getPath().substring(4);
            File f = new File(folder, path);
            if (path.contains("..") || !f.isFile()) {
                Http.notFound(ex);
            } else {
                Http.sendFile(ex, f, "application/octet-stream");
            }
        });
    }

    public static void main(String[] args) throws IOException {
        File folder = new File(args.length > 2 ? args[2] : "target/standin-cloud");
        CloudStandIn cloud = new CloudStandIn(Integer.parseInt(args[0]), args[1], folder);
        cloud.start();
        System.out.println("stand-in cloud on " + cloud.baseUrl() + ", app version " + args[1] + ", firmware and records in " + folder);
    }

    private void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The posted "Json" form field; without one, answers errcode 1 and gives null. */
    private static String systemRequest(HttpExchange ex) throws IOException {
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            if (pair.startsWith("Json=")) {
                return URLDecoder.decode(pair.substring(5), "UTF-8");
            }
        }
        Http.send(ex, 200, "application/json", "{\"errcode\":\"1\",\"errmsg\":\"no Json field\"}");
        return null;
    }

    private synchronized void keep(String method, String json) throws IOException {
        folder.mkdirs();
        Files.write(new File(folder, method + ".jsonl").toPath(), (json + "\n").getBytes(StandardCharsets.UTF_8),
                StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void sendSystem(HttpExchange ex, String jsonData) throws IOException {
        Http.send(ex, 200, "application/json", "{\"errcode\":\"0\",\"errmsg\":\"\"" + (jsonData == null ? "" : ",\"jsonData\":" + jsonData) + "}");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private File newestFirmware(String product) {
        File[] tars = new File(folder, new File(product).getName()).listFiles((dir, name) -> name.startsWith("image") && name.endsWith(".tar"));
        File newest = null;
        if (tars != null) {
            for (File t : tars) {
                if (newest == null || compareVersions(t.getName(), newest.getName()) > 0) {
                    newest = t;
                }
            }
        }
        return newest;
    }

    /** Compares the numbers in two version texts in order: "V1.0.9" < "V1.0.14". */
    static int compareVersions(String a, String b) {
        String[] x = (a == null ? "" : a).replaceAll("[^0-9]+", " ").trim().split(" ");
        String[] y = (b == null ? "" : b).replaceAll("[^0-9]+", " ").trim().split(" ");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) {
                return Long.compare(p, q);
            }
        }
        return 0;
    }
}
