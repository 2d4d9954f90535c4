/*
 * Turns objects into bytes and back with Java object streams. serialize returns null for a null
 * object, or when writing throws an IOException, and logs the class name in that case. deserialize
 * returns null when reading fails with an IO or class-not-found error. Neither method reads the
 * Type argument, so the class of the result is whatever the bytes hold.
 */
package com.renvonia.common.cache.serial;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renvonia.common.cache.IoUtils;
import com.renvonia.common.cache.log.CacheLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Type;

/**
 * @description :使用ObjectOutPutStream实现数据的序列化
 */
public class ObjectSerializer implements Serializer {

    @Override
    public byte[] serialize(@Nullable Object object) throws Exception {
        byte[] result = null;
        if (object != null) {
            ByteArrayOutputStream byteArrayOutputStream = null;
            ObjectOutputStream objectOutputStream = null;

            try {
                byteArrayOutputStream = new ByteArrayOutputStream();
                objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
                objectOutputStream.writeObject(object);
                // Flushing pushes the stream's buffered block data into the byte array before
                // toByteArray reads it; without it the array can come out short.
                objectOutputStream.flush();//刷新流的缓冲
                result = byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                // NotSerializableException is an IOException, so an object that is not
                // Serializable ends up here and yields null.
                CacheLog.getLogger().error("object serialize error, object class name is %s", object.getClass().getSimpleName());
            } finally {
                IoUtils.closeQuietly(objectOutputStream);
                IoUtils.closeQuietly(byteArrayOutputStream);
            }
        }
        return result;
    }

    @Override
    public <T> T deserialize(@NonNull byte[] objectBytes, @Nullable Type type) throws Exception {
        T result = null;

        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            //将byte[]数组生成InputStream流对象，就相当于是读取硬盘上的文件一样一样的
            byteArrayInputStream = new ByteArrayInputStream(objectBytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            // Unchecked cast: a wrong T only shows up as a ClassCastException at the caller's
            // assignment, not here.
            result = (T)objectInputStream.readObject();
        } catch (IOException e) {
            CacheLog.getLogger().error("data deserialize error, io exception message is %s", e.getMessage());
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            CacheLog.getLogger().error("data deserialize error, class not found exception message is %s", e.getMessage());
        } finally {
            IoUtils.closeQuietly(byteArrayInputStream);
            IoUtils.closeQuietly(objectInputStream);
        }
        return result;
    }

}
