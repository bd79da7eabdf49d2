/*
 * Signs and checks maps of request parameters by reducing them to one canonical query string and
 * passing it to the SHA1withRSA methods of RsaUtils. addSign stores the hex signature under
 * "sign". verifySign removes that entry before it rebuilds the string, so both sides hash the same
 * text.
 */
package dvr.oneed.com.ait_wifi_lib.crypto;

import android.text.TextUtils;

import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SignUtils {

    /**
     * Keys are sorted in TreeMap natural order and joined as key=value pairs with "&", with no URL
     * encoding. A String[] value contributes only its first element, and a null value is written
     * as "null". Example: {b=2, a=1} gives "a=1&b=2".
     */
    public static String buildQueryString(Map<String, Object> params) {
        Map<String, Object> sortedParams = new TreeMap<>(params);
        Set<Map.Entry<String, Object>> entrys = sortedParams.entrySet();
        StringBuilder basestring = new StringBuilder();
        for (Map.Entry<String, Object> param : entrys) {
            String key = param.getKey();
            Object value = param.getValue();
            if (value instanceof String[]) {
                value = ((String[]) value)[0];
            }
            if (TextUtils.isEmpty(basestring.toString())) {
                basestring.append(key + "=" + value);
            } else {
                basestring.append("&" + key + "=" + value);
            }
        }
        return basestring.toString();
    }

    public static boolean verifySign(Map<String, Object> params, String pubKey) {
        String sign = (String) params.get("sign");
        // Removes the entry from the caller's map itself. The removal must happen before
        // buildQueryString runs, or the signature would become part of the text being checked.
        params.remove("sign");
        String query = buildQueryString(params);
        return RsaUtils.verifySignature(query, sign, pubKey);
    }

    public static void addSign(Map<String, Object> params, String privKey) {
        String query = buildQueryString(params);
        String sign = RsaUtils.signWithPrivateKey(query, privKey);
        params.put("sign", sign);
    }
}
