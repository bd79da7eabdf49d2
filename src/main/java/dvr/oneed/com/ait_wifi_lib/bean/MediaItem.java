/*
 * Common base of every list row; only its itemType number tells them apart.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

import java.io.Serializable;

/** A row of the media lists: 1 = date header (DateItem), 2 = file (FileBrowser), 3 = footer. */
public class MediaItem implements Serializable {
    public int itemType;
}
