/*
 * Generates RSA key pairs, encrypts and decrypts with them, and signs and checks signatures, with
 * keys, ciphertext and signatures all passed as lowercase hex strings. generateKeyPair produces
 * the hex encodings that the other methods turn back into X.509 public or PKCS#8 private key specs
 * through hexToBytes. Encryption uses RSA/ECB/PKCS1Padding and signing uses SHA1withRSA, both over
 * the UTF-8 bytes of the input. Each crypto method catches every exception, prints it and returns
 * null, or false for verification, so callers must check the result.
 */
package dvr.oneed.com.ait_wifi_lib.crypto;

import dvr.oneed.com.ait_wifi_lib.utils.DebugLog;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaUtils {
    /**
     * Returns "publicKey" (X.509 encoding) and "privateKey" (PKCS#8 encoding) as hex, or null on
     * failure. A 2048-bit key encodes to well over 512 hex characters.
     */
    public static Map<String, String> generateKeyPair() {
        Map<String, String> keys = null;
        try {
            keys = new HashMap<>();
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            int keysize = 2048;
            keyPairGenerator.initialize(keysize);
            KeyPair keyPair = keyPairGenerator.generateKeyPair();
            // 获取公钥
            PublicKey publicKey = keyPair.getPublic();
            // bytesToHex writes two characters per byte, so each hex key string is twice the
            // length of the key's encoded form.
            String publicKeyString = bytesToHex(publicKey.getEncoded());

            // 获取私钥
            PrivateKey privateKey = keyPair.getPrivate();
            String privateKeyString = bytesToHex(privateKey.getEncoded());
            keys.put("publicKey", publicKeyString);
            keys.put("privateKey", privateKeyString);
        } catch (Exception e) {
            e.printStackTrace();
            // Failure is reported as null rather than as an empty map, so callers test for null
            // before reading either key.
            keys = null;
        }
        return keys;
    }

    /**
     * PKCS#1 padding with a 2048-bit key allows at most 256 - 11 = 245 bytes of UTF-8 input.
     * Longer data throws inside and the method returns null.
     */
    public static String encryptByPublicKey(String data, String pubKey) {
        String encryptData = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // pubKey must be the hex of an X.509 encoding, such as the "publicKey" entry of
            // generateKeyPair. A null or odd-length string becomes an empty array, generatePublic
            // then throws, and the method returns null.
            X509EncodedKeySpec x509 = new X509EncodedKeySpec(hexToBytes(pubKey));
            PublicKey publicKey = keyFactory.generatePublic(x509);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            // PKCS#1 padding is randomized, so encrypting the same text twice gives different hex.
            // With a 2048-bit key the result is always 256 bytes, which is 512 hex characters.
            encryptData = bytesToHex(cipher.doFinal(data.getBytes("UTF-8")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encryptData;
    }

    /**
     * Signs with SHA1withRSA. A 2048-bit key gives a 256-byte signature, which is 512 hex
     * characters.
     */
    public static String signWithPrivateKey(String data, String privKey) {
        String signData = null;
        try {
            // privKey must be the hex of a PKCS#8 encoding, such as the "privateKey" entry of
            // generateKeyPair.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(hexToBytes(privKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            //签名
            Signature signature = Signature.getInstance("SHA1WithRSA");
            signature.initSign(privateKey);
            // The verifier must hash exactly these UTF-8 bytes. SignUtils makes sure of this by
            // rebuilding the same query string on both sides.
            signature.update(data.getBytes("UTF-8"));
            signData = bytesToHex(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return signData;
    }

    /**
     * Returns true only when the hex signature matches data under the public key. A bad key, bad
     * hex or a wrong-length signature ends in the catch block and also gives false.
     */
    public static boolean verifySignature(String data, String sign, String pubKey) {
        boolean isValid = false;
        try {
            //验证签名
            Signature verifySignature = Signature.getInstance("SHA1WithRSA");
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec verifyx509 = new X509EncodedKeySpec(hexToBytes(pubKey));
            PublicKey verifyPublicKey = keyFactory.generatePublic(verifyx509);
            verifySignature.initVerify(verifyPublicKey);
            verifySignature.update(data.getBytes("UTF-8"));
            // A null or odd-length sign decodes to an empty array. verify then either returns
            // false or throws, and both cases end as false.
            isValid = verifySignature.verify(hexToBytes(sign));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValid;
    }

    /**
     * Reverses encryptByPublicKey: it decodes the hex ciphertext, decrypts it with the PKCS#8
     * private key and reads the bytes as UTF-8. A wrong key or damaged input returns null.
     */
    public static String decryptByPrivateKey(String encryptedHex, String privKey) {
        String plainText = null;
        try {
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(hexToBytes(privKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            // 解密
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] bytes = cipher.doFinal(hexToBytes(encryptedHex));
            plainText = new String(bytes, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return plainText;
    }

    /**
     * A null array gives the four-character text "null", not a null reference. Example: the bytes
     * {10, -1} give "0aff".
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            // Masking with 0xFF maps the signed byte to 0..255, so -1 becomes 255, which is "ff",
            // and not "-1".
            temp = Integer.toString(bytes[i] & 0xFF, 16);
            if (temp.length() < 2) {
                // append(int) adds the digit 0, which pads single-digit values such as "a" to
                // "0a".
                stringBuffer.append(0);
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    /**
     * Parses with radix 16, so upper and lower case are both accepted. A null or odd-length input
     * returns an empty array. A non-hex pair throws NumberFormatException, which the crypto
     * methods above catch. Example: "0aff" gives {10, -1}, because casting 255 to byte yields -1.
     */
    public static byte[] hexToBytes(String string) {
        if (string == null || string.length() % 2 != 0) {
            return new byte[]{};
        }
        byte[] bytes = new byte[string.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(string.substring(i * 2, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Generates one pair and logs both hex strings through DebugLog.d.
     */
    public static void main(String[] args) {
        Map<String, String> keys = generateKeyPair();
        DebugLog.d(keys.get("publicKey"));
        DebugLog.d(keys.get("privateKey"));
    }
}
