/*
 * A list row of type 1 that holds the day text its files share.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/** The date header ("yyyy-MM-dd") placed before each day's files. */
public class DateItem extends MediaItem {
    public String date;

    public DateItem(String date) {
        this.itemType = 1;
        this.date = date;
    }
}
