// Shared HTTP plumbing of the stand-in servers (camera and cloud) on com.sun.net.httpserver.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Http {
    /** The URL-decoded query parameters, in order. */
    public static Map<String, String> query(HttpExchange ex) throws UnsupportedEncodingException {
        Map<String, String> params = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return params;
    }

    public static void send(HttpExchange ex, int code, String contentType, String body) throws IOException {
        send(ex, code, contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Sends a file, or the part a "Range: bytes=a-[b]" header asks for (206). */
    public static void sendFile(HttpExchange ex, File file, String contentType) throws IOException {
        long length = file.length(), from = 0, to = length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        int code = 200;
        if (range != null && range.startsWith("bytes=")) {
            String[] ab = range.substring(6).split("-", -1);
            from = Long.parseLong(ab[0].trim());
            if (ab.length > 1 && !ab[1].trim().isEmpty()) {
                to = Math.min(to, Long.parseLong(ab[1].trim()));
            }
            if (from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + length);
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            code = 206;
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + length);
        }
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        long count = to - from + 1;
        ex.sendResponseHeaders(code, count == 0 ? -1 : count);
        try (InputStream in = new FileInputStream(file); OutputStream out = ex.getResponseBody()) {
            in.skip(from);
            byte[] buf = new byte[8192];
            while (count > 0) {
                int n = in.read(buf, 0, (int) Math.min(buf.length, count));
                if (n < 0) {
                    break;
                }
                out.write(buf, 0, n);
                count -= n;
            }
        }
    }

    public static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/html", "<html><body><h1>404 Not Found</h1></body></html>");
    }
}
