/*
 * Turns a camera file name into a readable timestamp by taking the first run of yyMMdd, a dash or
 * underscore, then HHmmss found anywhere in the name.
 */
package dvr.oneed.com.ait_wifi_lib.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Camera file names carry their time as yyMMdd-HHmmss, e.g. FILE240315-083000F.MP4. */
public class FileNameUtils {
    private static final Pattern TIME = Pattern.compile("(\\d{2})(\\d{2})(\\d{2})[-_](\\d{2})(\\d{2})(\\d{2})");

    /** "FILE240315-083000F.MP4" gives "2024-03-15 08:30:00"; a name without a time is returned as it is. */
    public static String getDisplayName(String fileName) {
        Matcher m = fileName == null ? null : TIME.matcher(fileName);
        if (m == null || !m.find()) {
            return fileName;
        }
        // Prefixing 20 puts every year in 2000 to 2099, and each two-digit group is copied as
        // found.
        return "20" + m.group(1) + "-" + m.group(2) + "-" + m.group(3) + " " + m.group(4) + ":" + m.group(5) + ":" + m.group(6);
    }
}
