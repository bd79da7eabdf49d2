/*
 * Gathers the app's shared constants in one place. These are integer codes for media types and
 * results, groups of key strings in nested classes, method-name strings, intent and preference
 * keys, and storage paths. The only computed values are the path fields, which are built once when
 * the class loads, from the external storage root joined by string concatenation. Many nested
 * classes hold the same CODE and DEFAULT strings, so the values are shared and only the class name
 * tells them apart. Several fields are static but not final, so they are read at run time rather
 * than inlined.
 */
package com.ixretix.vallator.constant;

import android.os.Environment;

public class AppConstants {
    /**
     * These are plain ints, not final, so they are not compile-time constants and cannot be used
     * as case labels in a switch.
     */
    public static int TYPE_PHOTO = 1;
    public static int TYPE_VIDEO = 2;
    /**
     * Four codes counting down from 99. They differ from each other and from the two type values
     * above.
     */
    public static int CODE_INVALID = 99;
    public static int CODE_ERROR = 98;
    public static int CODE_TIMEOUT = 97;
    public static int CODE_CANCEL = 96;

    /**
     * Each key group holds a CODE and a DEFAULT string. Every group that has a CODE uses the same
     * literal for it, so comparing a value against one group's CODE also matches every other
     * group's CODE.
     */
    public static class ParamKeys {
        public static final String CODE = "010101";
        public static final String ALT = "0";
        public static final String DEFAULT = "0";
    }

    public static class MediaKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class LoginKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class OrderKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class ShareKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class PageKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class CacheKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class NoticeKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class TagKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class MenuKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class FeedKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class UploadKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    /**
     * This group, like LocalKeys, FirmwareKeys and SlideKeys, has only DEFAULT and no CODE.
     */
    public static class AgreementKeys {
        public static final String DEFAULT = "0";
    }

    public static class SearchKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class VersionKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class LocalKeys {
        public static final String DEFAULT = "0";
    }

    public static class FirmwareKeys {
        public static final String DEFAULT = "0";
    }

    public static class SlideKeys {
        public static final String DEFAULT = "0";
    }

    public static class RewardKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class FavoriteKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class CommentKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class ClickKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class TrafficKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class PraiseKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class ReportKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class WeixinKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class UserKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class DvrKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class CarKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class ChannelKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class ArticleKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class CategoryKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    public static class DetailKeys {
        public static final String CODE = "010101";
        public static final String DEFAULT = "0";
    }

    /**
     * These are method-name strings, and the string literal, not the constant's name, is what
     * leaves this class. Keep each literal's spelling exactly when renaming a constant: for
     * example, SAVE_PRAISE carries savePrise and SAVE_REWARD carries saveReword. The later entries
     * use underscore style while the earlier ones use camel case.
     */
    public static class ApiMethods {
        public static final String LOAD_UPLOAD_TOKEN_OAUTH = "loadUploadTokenOauth";
        public static final String LOAD_WELL_CHOSEN = "loadWellChosen";
        public static final String LOAD_CATEGORY = "loadCategory";
        public static final String LIST_BY_CATEGORY = "listByCategory";
        public static final String LOAD_DETAIL = "loadDetail";
        public static final String LIST_FAVORITE = "listFavorite";
        public static final String SAVE_FAVORITE = "saveFavorite";
        public static final String CANCEL_FAVORITE = "cancelFavorite";
        public static final String LIST_PRAISE = "listPraise";
        public static final String SAVE_PRAISE = "savePrise";
        public static final String CANCEL_PRAISE = "cancelPrise";
        public static final String SAVE_REWARD = "saveReword";
        public static final String SAVE_COMMENT = "saveComment";
        public static final String LIST_COMMENT = "listComment";
        public static final String LIST_BY_USER = "listByUser";
        public static final String LIST_SLIDE = "listSlide";
        public static final String CHECK_VERSIONS = "checkVersions";
        public static final String LOAD_LOCAL_INFO = "loadLocalInfo";
        public static final String LIST_BY_FOCUS = "listByFocus";
        public static final String CLICK_UPLOAD = "clickUpload";
        public static final String LOGIN_BY_WEIXIN = "loginByWeiXin";
        public static final String QUERY_TRAFFIC = "queryTraffic";
        public static final String QUERY_TRAFFIC_HISTORY = "queryTrafficHistory";
        public static final String QUERY_TRAFFIC_ORG = "queryTrafficOrg";
        public static final String ADD_CAR = "addCar";
        public static final String DELETE_CAR_ACTION = "deleteCar";
        public static final String MODIFY_CAR_ACTION = "modifyCar";
        public static final String LIST_CAR_ACTION = "listCar";
        public static final String LIST_CAR_CATEGORY = "listCarCategory";
        public static final String UPLOAD_DVR_ACTION = "upload_dvr";
        public static final String UPLOAD_OPINION_ACTION = "upload_opinion";
        public static final String DELETE_ARTICLE_ACTION = "delete_article";
        public static final String CHECK_DVR_FIRMWARE_ACTION = "check_dvr_firmware";
        public static final String SHARE_ARTICLE_OUT_ACTION = "share_article_out";

    }

    /**
     * Key strings for an error code, an error message and a data field. Anything written or read
     * under these names must use these same literals.
     */
    public static class ErrorKeys {
        public static final String ERROR_CODE = "errcode";
        public static final String ERROR_MSG = "errmsg";
        public static final String JSON_DATA = "jsonData";
    }

    /**
     * Key strings shared by the code that puts a value and the code that reads it back, so both
     * sides must use the same constant. These fields are not final, so each one is read at run
     * time rather than inlined at compile time.
     */
    public static class IntentKeys {
        public static String ARTICLE_ID_KEY = "articleId";
        public static String POSITION_KEY = "position";
        public static String TYPE_KEY = "type";
        public static String COMMENT_NUM_KEY = "comment_num";
        public static String PRAISE_KEY = "praise";
        public static String USER_ID_KEY = "userId";
        public static String COMMENT_KEY = "comment";
        public static String CHANNEL_ID_KEY = "channelId";
        public static String CATEGORY_ID_KEY = "categoryId";
        public static String TAG_TITLE_KEY = "tagTitle";

        public static String IMAGE_URLS_KEY = "imageUrls";
        public static String IMAGE_POSITION_KEY = "imagePosition";

        public static String ARTICLE_KEY = "article";

        public static String TITLE_KEY = "title";

        public static String WEB_URL_KEY = "webUrl";
        public static String TAG_KEY = "tag";
        public static String CAR_ORG_KEY = "carOrg";
        public static String CAR_ORG_LSPREFIX_KEY = "carorg_lsprefix";
        public static String CAR_ORG_PROVINCE_KEY = "carorg_province";
        public static String CITY_NAME_KEY = "city_name";
        public static String CHOSEN_CAR_KEY = "chosen_car";
        public static String MODIFY_CAR_KEY = "modify_car";
        public static String NEW_DVR_KEY = "new_dvr";
        public static String NEW_DVR_PATH_KEY = "new_dvr_path";
        public static String MENU_INFO_KEY = "menu_info";
    }

    /**
     * Final key strings. A value stored under one of these keys can only be found through the same
     * literal, so changing a literal leaves anything saved under the old one out of reach of that
     * constant.
     */
    public static class PreferenceKeys {
        public static final String PHONE_KEY = "phone";
        public static final String UM_TOKEN_KEY = "umToken";
        public static final String FIRST_USED_KEY = "key_first_used";
        public static final String FIRST_PUBLISH_KEY = "key_first_publish";
        public static final String SHARE_URL_KEY = "share_url";
        public static final String RECEIVE_ALL_KEY = "set_receive_all";
        public static final String RECEIVE_COMMENT_KEY = "set_receive_comment";
        public static final String RECEIVE_PRAISE_KEY = "set_receive_praise";
        public static final String RECEIVE_AT_DAY_KEY = "set_receive_at_day";
        public static final String RESET_WIFI_KEY = "reset_wifi";
        public static final String SHOW_AGREEMENT_KEY = "show_agreement_key";
        public static final String CURRENT_FW_VERSION_KEY = "key_current_fw_version";
    }

    /**
     * Evaluated once during class initialization, and every path below is concatenated from it at
     * that same moment. The strings therefore stay fixed for the life of the process unless they
     * are reassigned.
     */
    public static String EXTERNAL_STORAGE_DIR = Environment.getExternalStorageDirectory().toString();
    /**
     * With a storage root of /sdcard, APP_DIR is /sdcard plus the app folder, and PIC_DIR is that
     * folder plus /.pic. MMC_DIR nests mnt/mmc under the same root, not under APP_DIR.
     */
    public static String APP_DIR = EXTERNAL_STORAGE_DIR + "/PAPAGO";
    public static String MMC_DIR = EXTERNAL_STORAGE_DIR + "/mnt/mmc";
    /**
     * These three folder names begin with a dot, which hides them from common file listings.
     */
    public static String PIC_DIR = APP_DIR + "/.pic";
    public static String THUMBNAIL_DIR = APP_DIR + "/.thumbnails";
    public static String WIFI_THUMB_DIR = APP_DIR + "/.userwifithumb";
    /**
     * The app folder, and the folder mirroring the camera's card, made once storage access is
     * granted. DvrApp sets both beside APP_DIR.
     */
    public static String mainDirectory = APP_DIR;
    public static String dataDirectory = MMC_DIR;
    /**
     * Bare folder names with no leading slash, unlike the full paths above, so a separator must be
     * supplied when joining them to a base directory.
     */
    public final static String IMAGE_DIR = "image";
    public final static String VIDEO_DIR = "video";
    public final static String VIDEO_SNAPSHOT_DIR = "video_snapshot";
    public final static String HEADPIC_DIR = "headpic";
    public final static String JSON_DIR = "Json";
    /**
     * This field is final, yet it is built from the non-final PIC_DIR at class load. Reassigning
     * PIC_DIR later does not move this file path.
     */
    public final static String HEAD_PIC_FILE = PIC_DIR + "/head_pic.jpg";
    public final static String GPS_DVR_FOLDER = "gps_dvr";

    /**
     * The values 1 and 2 are reused across the type, state and kind groups, so a bare number
     * cannot tell which group it came from. The levels run from 1 to 4.
     */
    public final static int TYPE_FIRST = 1;
    public final static int TYPE_SECOND = 2;
    public final static int STATE_FIRST = 1;
    public final static int STATE_SECOND = 2;
    public final static int KIND_FIRST = 1;
    public final static int KIND_SECOND = 2;
    public final static int LEVEL_FIRST = 1;
    public final static int LEVEL_SECOND = 2;
    public final static int LEVEL_THIRD = 3;
    public final static int LEVEL_FOURTH = 4;

    /**
     * CLICK_CODE repeats the shared CODE literal used by the nested groups, including
     * ClickKeys.CODE. REWARD_CODE is a different literal and is not the value held by
     * RewardKeys.CODE.
     */
    public static final String CLICK_CODE = "010101";
    public static final String REWARD_CODE = "020109";

}
