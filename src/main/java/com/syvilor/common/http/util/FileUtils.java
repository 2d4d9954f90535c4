package com.syvilor.common.http.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers for uploads and downloads.
 */
public class FileUtils {

    /**
     * The text after the last dot of the file name, or "" when it has none.
     */
    public static String getExtension(String path) {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /**
     * Writes the whole stream to file (creating its folder) and closes the stream.
     */
    public static void writeToFile(InputStream input, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }
}
