/*
 * Compares dotted numeric version strings segment by segment, and reads the running package's
 * version name from the PackageManager; the two static methods are independent of each other.
 */
package com.gg.xdsteel.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class APPVUtils {

    /**
     * 比较两个版本号
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return -1: 版本1 < 版本2
     * 0: 版本1 = 版本2
     * 1: 版本1 > 版本2
     */
    public static int compareVersion(String version1, String version2) {
        // Identical strings return 0 before any parsing; a null version1 throws
        // NullPointerException.
        if (version1.equals(version2)) {
            return 0;
        }

        String[] versionArray1 = version1.split("\\.");
        String[] versionArray2 = version2.split("\\.");

        int length = Math.min(versionArray1.length, versionArray2.length);
        int index = 0;
        int diff = 0;

        // The assignment inside the condition keeps the last segment difference, so the loop stops
        // at the first unequal pair; a segment that isn't an integer throws NumberFormatException.
        while (index < length && (diff = Integer.parseInt(versionArray1[index]) - Integer.parseInt(versionArray2[index])) == 0) {
            index++;
        }

        if (diff == 0) {
            for (int i = index; i < versionArray1.length; i++) {
                if (Integer.parseInt(versionArray1[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < versionArray2.length; i++) {
                if (Integer.parseInt(versionArray2[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }

    /**
     * 获取当前程序的版本名
     */
    public static String getVersionName(Context context) throws PackageManager.NameNotFoundException {
        return context.getPackageManager().
                getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
