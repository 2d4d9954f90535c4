package com.syvilor.common.util.json;

import java.lang.reflect.Type;

/**
 * Pluggable back end, set through JsonUtil.setEngine. JsonUtil returns early for null input and
 * String targets, so those cases never reach an implementation.
 */
public interface JsonEngine {
    /**
     * 将对象转换为 Json 字符串
     *
     * @param object 需要转换的对象
     * @return Json 字符串
     * @throws Exception 转换失败时抛出
     */
    String toJson(Object object) throws Exception;

    /**
     * 将 Json 字符串转换为指定类型的对象
     *
     * @param json 需要转换的源字符串
     * @param type 目标类型
     * @return 返回转换后的对象
     * @throws Exception 解析失败时抛出
     */
    <T> T fromJsonType(String json, Type type) throws Exception;

    /**
     * 将 Json 字符串转换为指定类型的对象
     *
     * @param json 需要转换的源字符串
     * @param type 目标类型
     * @return 返回转换后的对象
     * @throws Exception 解析失败时抛出
     */
    <T> T fromJsonClass(String json, Class<T> type) throws Exception;
}
