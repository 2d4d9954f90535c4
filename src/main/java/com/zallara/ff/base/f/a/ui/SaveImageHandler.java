/*
 * Saves an image from a URL into the device's photo gallery for the web page. handle first asks
 * for storage permission, showing a message to the user. If permission is granted, downloadImage
 * fetches the file into the disk cache's download directory, with the page's loading indicator
 * shown meanwhile, and passes the file to saveImageToGallery. That method adds a MediaStore image
 * under DCIM/example and copies the bytes into it, using one path below Android 10 and another
 * from Android 10 on. The callback is returned at once and answered later with success or failure.
 */
package com.zallara.ff.base.f.a.ui;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.syvilor.common.http.HttpResponse;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.BaseRequest;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;
import com.zallara.ff.base.bean.ImageInfo;
import com.zallara.ff.base.cache.CacheManager;
import com.zallara.ff.base.net.FileCallback;
import com.zallara.ff.base.net.HttpClientHolder;
import com.zallara.ff.base.page.BizActivity;
import com.zallara.ff.base.permission.PermissionGroups;
import com.zallara.ff.base.permission.PermissionRequester;
import com.zallara.ff.base.webview.TitleBarHost;
import com.zallara.ff.base.web.handler.BaseWebHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.jsbridge.callback.JsCallback;

public class SaveImageHandler extends BaseWebHandler<ImageInfo> {

    @Override
    @NonNull
    protected JsCallback handle(TitleBarHost host, JsCallback callback, ImageInfo data) {
        // An absent body or empty image URL is rejected before permission is requested.
        if (data == null || StringUtils.isEmpty(data.image)) {
            return returnInvalidArgs(callback);
        }

        FragmentActivity page = host.getActivity();

        // No activity means no permission request can be made, so the call fails straight away.
        if (page != null) {
            // Any denial ends in failure; only a grant starts the download.
            PermissionRequester.getInstance().requestWithMessage(page, PermissionGroups.STORAGE, "示例应用需要在您【保存图片】时使用您的存储权限", new PermissionRequester.PermissionCallback() {
                @Override
                public void onGranted(List<String> permissionsGranted) {
                    downloadImage(page, data.image, callback);
                }

                @Override
                public void onDenied(List<String> permissionsDeniedForever) {
                    returnFailure(callback);
                }
            });
        } else {
            returnFailure(callback);
        }

        // Returned before the permission result or the download; the callbacks complete it.
        return callback;
    }

    /**
     * Downloads url into a cache file named from the current millisecond count plus .png, so
     * separate saves get distinct names unless they fall in the same millisecond.
     */
    private void downloadImage(FragmentActivity page, String url, JsCallback callback) {
        // cache name
        String cacheName = System.currentTimeMillis() + ".png";

        HttpClientHolder.getClient().newFileRequest(url)
                .file(CacheManager.diskCache.getDownloadDir(cacheName))
                .execute(new FileCallback() {
                    @Override
                    public void onStart() {
                        // Only a BizActivity has a loading indicator to show; other pages get
                        // none.
                        if (page instanceof BizActivity) {
                            ((BizActivity) page).getLoading().show();
                        }
                    }

                    @Override
                    public void onFinish(boolean done) {
                        // The super calls in this callback keep FileCallback's own handling before
                        // this handler adds its reply.
                        super.onFinish(done);

                        if (done && page instanceof BizActivity) {
                            ((BizActivity) page).getLoading().hide();
                        }
                    }

                    @Override
                    public void onFailure(@NonNull BaseRequest request, @NonNull HttpException e) {
                        super.onFailure(request, e);
                        returnFailure(callback);
                    }

                    @Override
                    public void onResponse(@NonNull BaseRequest request, @NonNull HttpResponse<File> response) {
                        super.onResponse(request, response);

                        // A response that carries no file counts as a failure, so gallery
                        // insertion is never reached with null.
                        if (response.data != null) {
                            saveImageToGallery(page, response.data, callback);
                        } else {
                            returnFailure(callback);
                        }
                    }
                });
    }

    /**
     * 保存图片到本地相册
     */
    private void saveImageToGallery(Context context, File file, JsCallback callback) {

        // A null context or file answers with failure and returns early, so the cache-deletion
        // step at the end is skipped.
        if (context == null || file == null) {
            returnFailure(callback);
            return;
        }

        // Below API 29 the new entry is located by an absolute file path, so the DCIM/example
        // directory has to exist on disk.
        if (Build.VERSION.SDK_INT < 29) { // android 10 以下
            String fileName = file.getName();

            // Creates DCIM and then DCIM/example if missing; the results of mkdirs are not
            // checked.
            File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (!dcimDir.exists()) {
                dcimDir.mkdirs();
            }
            String path = dcimDir.getAbsolutePath() + File.separator + "example";
            File appDir = new File(path);
            if (!appDir.exists()) {
                appDir.mkdirs();
            }
            String fileAbsolutePath = appDir.getAbsolutePath() + File.separator + fileName;

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);  //显示名称
            // DATA gives the media provider the absolute target path, such as
            // DCIM/example/<download name>.png, for the inserted row.
            values.put(MediaStore.Images.ImageColumns.DATA, fileAbsolutePath);

            try {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                if (uri != null) {
                    try (OutputStream outputStream = contentResolver.openOutputStream(uri);
                         FileInputStream fileInputStream = new FileInputStream(file)) {
                        copyStream(fileInputStream, outputStream);
                    }

                    // The file at the target path is read back so its length can be recorded in
                    // the SIZE column.
                    File realFile = new File(fileAbsolutePath);

                    // 更新大小
                    values.clear();
                    values.put(MediaStore.Images.ImageColumns.SIZE, realFile.length());
                    contentResolver.update(uri, values, null, null);

                    // 通知媒体库更新文件夹
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    // Success is sent only after the copy, the size update and the scan broadcast
                    // all finish without throwing.
                    returnSuccess(callback);
                } else {
                    returnFailure(callback);
                }
            } catch (Exception e) {
                returnFailure(callback);
            }
        } else {  // android 10 及以上
            // From API 29 the entry is placed by RELATIVE_PATH DCIM/example, so no directories are
            // created and no file path is given.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName()); //显示名称
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + "example");
            ContentResolver resolver = context.getContentResolver();
            try {
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (insertUri != null) {
                    try (OutputStream outputStream = resolver.openOutputStream(insertUri);
                         FileInputStream fileInputStream = new FileInputStream(file)) {
                        copyStream(fileInputStream, outputStream);
                    } catch (IOException e) {
                        resolver.delete(insertUri, null, null);
                        throw e;
                    }

                    returnSuccess(callback);
                } else {
                    returnFailure(callback);
                }
            } catch (Exception e) {
                returnFailure(callback);
            }
        }

        // delete cache image
        FileUtils.deleteFile(file);
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, so a 2500-byte file takes reads of 1024,
     * 1024 and 452 bytes. Both streams are closed here and again by the callers'
     * try-with-resources.
     */
    private void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int len;
        while ((len = input.read(buffer)) > 0) {
            output.write(buffer, 0, len);
        }
        input.close();
        output.close();
    }

}
