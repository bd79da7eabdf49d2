/*
 * Turns the camera's XML file listing into FileBrowser rows whose file and thumbnail URLs use the
 * camera address read once in the constructor, so a later address change needs a new parser. Each
 * value is read through text, and the size and duration display strings are derived here;
 * formatSize also serves phone files.
 */
package dvr.oneed.com.ait_wifi_lib.api;

import android.content.Context;

import dvr.oneed.com.ait_wifi_lib.bean.FileBrowser;
import dvr.oneed.com.ait_wifi_lib.settings.AppState;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Reads the camera's file listing: &lt;DCIM&gt; with one &lt;file&gt; per entry (name, format, size,
 * attr, time, and optional duration in seconds and resolution). Paths become http URLs on the
 * camera's address.
 */
public class DvrFileParser {
    private final String camera;

    public DvrFileParser(Context context) {
        camera = new AppState(context).getCameraIp();
    }

    public ArrayList<FileBrowser> parse(InputStream in) throws Exception {
        ArrayList<FileBrowser> files = new ArrayList<>();
        NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("file");
        for (int i = 0; i < nodes.getLength(); i++) {
            Element e = (Element) nodes.item(i);
            String name = text(e, "name");
            // An entry with no name element is dropped, since its URLs can't be built without it.
            if (name == null) {
                continue;
            }
            FileBrowser file = new FileBrowser();
            // The name is appended as it is, so it has to begin with a slash. The thumbnail URL
            // puts /thumb between the address and the name.
            file.filePath = "http://" + camera + name;
            file.thumbPath = "http://" + camera + "/thumb" + name;
            // Keeps the text after the last slash. With no slash, lastIndexOf gives -1 and the
            // whole name is kept.
            file.fileName = name.substring(name.lastIndexOf('/') + 1);
            file.fileType = text(e, "format");
            file.fileAttr = text(e, "attr");
            file.createTime = text(e, "time");
            String size = text(e, "size");
            // A missing size becomes 0, and non-numeric text throws NumberFormatException, which
            // ends the whole parse.
            file.fileSize = size == null ? 0 : Long.parseLong(size.trim());
            file.sSize = formatSize(file.fileSize);
            String duration = text(e, "duration");
            if (duration != null) {
                file.fileTime = Integer.parseInt(duration.trim());
                // Minutes are not capped at 59: 125 seconds gives 02:05 and 3725 gives 62:05. With
                // no duration, fileTime stays 0 and sTime null.
                file.sTime = String.format(Locale.US, "%02d:%02d", file.fileTime / 60, file.fileTime % 60);
            }
            file.fileRatio = text(e, "resolution");
            files.add(file);
        }
        return files;
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        // Text of the first matching descendant, nested text included; null when the tag is
        // absent.
        return list.getLength() == 0 ? null : list.item(0).getTextContent();
    }

    static String formatSize(long bytes) {
        // Rounds to whole units: 1023 gives 1023B, 1536 gives 2KB and 2.5 MiB gives 3MB.
        if (bytes >= 1024 * 1024) {
            return Math.round(bytes / (1024.0 * 1024)) + "MB";
        }
        if (bytes >= 1024) {
            return Math.round(bytes / 1024.0) + "KB";
        }
        return bytes + "B";
    }
}
