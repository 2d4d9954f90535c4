/*
 * Compares dot-separated version strings numerically, segment by segment, treating null as empty
 * and non-numeric segments as 0.
 */
package com.ixlavel.trust.base.text;

/**
 * 版本比较工具类
 */
public class VersionCompare {
	
	 /**
     * 比较两个版本大小
     *
     * @param version1 版本1
     * @param version2 版本2
     * @return 1：version1大，0:相同, -1:version2大
     */
    public static int compareVersions(String version1, String version2) {
        if (version1 == null) {
            version1 = "";
        }
        if (version2 == null) {
            version2 = "";
        }
        if (version1.equals(version2)) {
            return 0;
        }
        int v1Length;
        int v2Length;
        int len;
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        v1Length = version1Array.length;
        v2Length = version2Array.length;
        len = Math.min(v1Length, v2Length);
        int diff = 0;
        //之前都相等
        int i;
        // Stops at the first differing segment among those both versions share, so 1.10 beats 1.9
        // because 10 - 9 > 0.
        for (i = 0; i < len; i++) {
            diff = toInt(version1Array[i]) - toInt(version2Array[i]);
            if (diff != 0) {
                break;
            }
        }
        if (diff == 0) {
            for (int j = i; j < v1Length; j++) {
                if (toInt(version1Array[j]) > 0) {
                    return 1;
                }
            }
            for (; i < v2Length; i++) {
                if (toInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        }
        return diff > 0 ? 1 : -1;
    }

    /**
     * 仅处理 "1.23.1.04.001" 的形式
     */
    private static int toInt(String versionString) {
        // Anything unparsable, including an empty segment, counts as 0.
        try {
            return Integer.parseInt(versionString);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
