/*
 * Keeps byte data as strings in SharedPreferences, using the cache directory as the preferences
 * file name and the key as the entry name. Bytes become a String on write and return through
 * getBytes on read, both with the platform default charset, so the bytes are expected to already
 * be encoded text, as the write javadoc describes.
 */
package com.renvonia.common.cache.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * @description :SharedPreferences的缓存逻辑
 */
public class SharedPrefsStorage implements ByteStorage {

    private Context context;

    public SharedPrefsStorage(Context context) {
        this.context = context;
    }

    private SharedPreferences getPrefs(String cacheDir){
        return context.getSharedPreferences(cacheDir,Context.MODE_PRIVATE);
    }

    @Override
    public synchronized boolean clear(@NonNull String cacheDir) {
        // commit writes synchronously and returns whether the change was stored, and that becomes
        // this method's result.
        return getPrefs(cacheDir).edit().clear().commit();
    }

    @Override
    public synchronized byte[] read(@NonNull String cacheDir, @NonNull String key) {

        byte[] result = null;

        String objectFromPrefs = getPrefs(cacheDir).getString(key, null);

        if(objectFromPrefs == null){
            return result;
        }

        return objectFromPrefs.getBytes();
    }

    @Override
    public synchronized boolean remove(@NonNull String cacheDir, @NonNull String key) {
        return getPrefs(cacheDir).edit().remove(key).commit();
    }

    /**
     * @param objectData 将序列化后又字符编码的数据放进SharedPreference
     */
    @Override
    public synchronized boolean write(@NonNull String cacheDir, @NonNull String key, @Nullable byte[] objectData) {
        SharedPreferences.Editor editor = getPrefs(cacheDir).edit();
        editor.putString(key,objectData == null ? null : new String(objectData));
        return editor.commit();
    }
}
