package com.ixlavel.trust.base.image;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import com.zallara.ff.base.app.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks images from the gallery through the system picker and gives them back as file paths.
 * Picked content is copied into the cache, because the callers read the images as files.
 */
public class MatisseHelper {

    private static int maxSelectable = 1;

    /**
     * The system picker has no limit of its own: getSelectedPaths keeps the first maxSelectable.
     */
    public static void openImagePicker(Activity activity, int maxSelectable, int requestCode) {
        MatisseHelper.maxSelectable = maxSelectable;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The picked images as file paths, in the picker's order. An image that cannot be read is
     * left out.
     */
    public static List<String> getSelectedPaths(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<String> paths = new ArrayList<>();
        for (Uri uri : uris) {
            if (paths.size() >= maxSelectable) {
                break;
            }
            String path = toFilePath(uri);
            if (path != null) {
                paths.add(path);
            }
        }
        return paths;
    }

    private static String toFilePath(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        File folder = new File(AppContext.getAppContext().getCacheDir(), "picked");
        folder.mkdirs();
        File file = new File(folder, "IMG_" + System.nanoTime() + ".jpg");
        byte[] buffer = new byte[8192];
        try (InputStream in = AppContext.getAppContext().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
