/*
 * Converts string bodies to objects of a given Type and objects back to strings.
 */
package com.syvilor.common.http;

import java.lang.reflect.Type;

public interface Converter {

    <T> T deserialize(String body, Type type) throws Exception;

    String serialize(Object data) throws Exception;
}
