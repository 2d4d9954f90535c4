package com.ixlavel.trust.base.image;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.util.thread.ThreadUtil;
import com.zallara.ff.base.permission.PermissionRequester;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Camera capture into a file of the app's own, and zipping of picked images for upload.
 */
public class ImageUtils {

    /**
     * The file the last capture was asked to write. The caller reads it when the camera returns.
     */
    public static String cameraImagePath;

    public interface ZipResultCallback {
        /**
         * Called on a background thread.
         */
        void onResult(boolean success, String zipPath);
    }

    /**
     * Asks for the camera permission, then opens the camera with requestCode. The photo goes to a
     * new file under the cache, shared with the camera app through the FileProvider whose
     * authority is the package name plus ".provider".
     */
    public static void takePhotoWithPermission(final FragmentActivity activity, final int requestCode) {
        PermissionRequester.getInstance().request(activity, new String[]{Manifest.permission.CAMERA},
                new PermissionRequester.PermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedPermissions) {
                        File file = new File(new File(activity.getCacheDir(), "camera"),
                                "IMG_" + System.currentTimeMillis() + ".jpg");
                        file.getParentFile().mkdirs();
                        cameraImagePath = file.getAbsolutePath();
                        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        activity.startActivityForResult(intent, requestCode);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions) {
                    }
                });
    }

    /**
     * Zips the images into one new file in dir (the cache when dir is null) off the main thread.
     * A null zipName names the file by the current time. Entries are numbered, so two images with
     * the same file name both go in.
     */
    public static void zipImages(final Context context, final String dir, final List<String> imagePaths,
                                 final String zipName, final ZipResultCallback callback) {
        ThreadUtil.runInBackground(new Runnable() {
            @Override
            public void run() {
                File folder = dir != null ? new File(dir) : context.getCacheDir();
                folder.mkdirs();
                File zipFile = new File(folder, zipName != null ? zipName : "images_" + System.currentTimeMillis() + ".zip");
                boolean success = true;
                byte[] buffer = new byte[8192];
                try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
                    for (int i = 0; i < imagePaths.size(); i++) {
                        File image = new File(imagePaths.get(i));
                        out.putNextEntry(new ZipEntry((i + 1) + "_" + image.getName()));
                        try (InputStream in = new FileInputStream(image)) {
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        out.closeEntry();
                    }
                } catch (IOException e) {
                    success = false;
                    zipFile.delete();
                }
                callback.onResult(success, success ? zipFile.getAbsolutePath() : null);
            }
        });
    }
}
