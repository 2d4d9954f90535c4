/*
 * Recursive file helpers: deleteFile and clearDirectory call each other to remove a tree depth
 * first, and getSize sums a tree the same way.
 */
package com.syvilor.common.util;

import java.io.File;

/**
 * 文件与目录工具类
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * 目录不存在时创建（含上级目录）
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        // False when the path exists as a plain file or mkdirs fails.
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * 确保文件所在目录存在，以便随后写入；已存在的文件或目录不做处理
     */
    public static void ensureFile(File file) {
        if (file.exists()) {
            return;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
    }

    /**
     * 清空目录下的全部内容（含子目录），目录本身保留
     */
    public static void clearDirectory(File dir) {
        File[] children = dir.listFiles();
        // listFiles is null for a non-directory or on an I/O error, so nothing is removed.
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteFile(child);
        }
    }

    /**
     * 删除文件；目录连同其内容一起删除
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        if (file.isDirectory()) {
            // A directory must be emptied before delete can remove it.
            clearDirectory(file);
        }
        return file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    /**
     * 文件大小；目录为其下所有文件大小之和
     */
    public static long getSize(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long size = 0L;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Recursion sums every file under nested directories; directories themselves add
                // 0.
                size += getSize(child);
            }
        }
        return size;
    }

    /**
     * 路径或地址中最后一个 "/" 之后的部分
     */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        // With no slash lastIndexOf is -1, so the whole string returns; a/b/c.png gives c.png, and
        // a trailing slash gives an empty string.
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
