/*
 * Gson fills the private fields by reflection, so no setters are needed. A key missing from the
 * reply leaves its field at the default: 0 for errcode and fileSize, null for the rest, including
 * data.
 */
package dvr.oneed.com.ait_wifi_lib.bean;

/** The cloud's firmware-check reply, filled by Gson: errcode, errmsg and data. */
public class UpdateFWBean {
    private int errcode;
    private String errmsg;
    private DataBean data;

    public int getErrcode() {
        return errcode;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version;
        /**
         * Held as an int, so it covers sizes up to Integer.MAX_VALUE bytes.
         */
        private int fileSize;
        private String downloadUrl;
        private String productName;

        public String getVersion() {
            return version;
        }

        public int getFileSize() {
            return fileSize;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public String getProductName() {
            return productName;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }
    }
}
