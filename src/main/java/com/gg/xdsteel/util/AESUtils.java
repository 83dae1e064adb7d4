/*
 * Encrypts text with AES in CBC mode and returns it as a single Base64 line. Any failure, such as
 * a key or IV of the wrong byte length, is printed and returns null.
 */
package com.gg.xdsteel.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtils {

    //AES/CBC/PKCS5Padding加密，key和iv取UTF-8字节，结果为Base64文本
    public static String encrypt(String key, String data, String iv) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
            // NO_WRAP leaves out the line breaks that Base64.DEFAULT would insert every 76
            // characters.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
