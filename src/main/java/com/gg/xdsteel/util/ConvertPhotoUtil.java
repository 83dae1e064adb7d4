/*
 * Decodes a Base64 image string into a Bitmap after dropping its first 36 characters; an empty
 * string returns null.
 */
package com.gg.xdsteel.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ConvertPhotoUtil {

    /**
     * Base64转换成图片，跳过前36个字符的前缀
     */
    public static Bitmap base64ToBitmap(String base64String) {
        if (base64String.length() > 0) {
            // A non-empty string shorter than 36 characters makes substring throw
            // StringIndexOutOfBoundsException.
            byte[] bytes = Base64.decode(base64String.substring(36), Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } else {
            return null;
        }
    }
}
