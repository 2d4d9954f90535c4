/*
 * Helpers for closing streams without raising IOException, deleting a file tree depth first, and
 * hashing a string to lowercase hex MD5.
 */
package com.renvonia.common.cache;

import androidx.annotation.NonNull;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * IoUtils
 */

public class IoUtils {

  public static void closeQuietly(Closeable closeable) {
    if (closeable != null) {
      try {
        closeable.close();
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * The stream overloads cast to Closeable so they reuse the single null check and
   * ignored-exception path.
   */
  public static void closeQuietly(InputStream closeable) {
    closeQuietly((Closeable) closeable);
  }

  public static void closeQuietly(OutputStream closeable) {
    closeQuietly((Closeable) closeable);
  }

  /**
   * Children are deleted before their directory. Deletion stops at the first failure and leaves
   * whatever was not yet removed; a failed directory listing also returns false.
   */
  public static boolean deleteRecursively(File f) {
    if (f.isDirectory()) {
      String[] listFiles = f.list();
      if (listFiles == null) {
        return false;
      }
      for (int i = 0; i < listFiles.length; i++) {
        if (!deleteRecursively(new File(f, listFiles[i]))) {
          return false;
        }
      }
    }
    return f.delete();
  }

  public static String md5(@NonNull String text) {
    // Null, empty or whitespace-only text returns null, as does a platform without the MD5
    // algorithm.
    if (text != null && text.trim().length() != 0) {
      try {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        byte[] mdbytes = md5.digest(text.getBytes());
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < mdbytes.length; i++) {
          int val = mdbytes[i] & 0xff;
          String str = Integer.toHexString(val);
          // A single hex digit is padded with a leading zero so each byte gives two characters.
          // For example, byte 0x0a gives "0a", and the 16-byte digest gives 32 characters.
          if (str.length() == 1) {
            stringBuilder.append("0");
          }
          stringBuilder.append(str);
        }
        return stringBuilder.toString();
      } catch (NoSuchAlgorithmException e) {
        return null;
      }
    } else {
      return null;
    }
  }
}
