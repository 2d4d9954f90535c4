/*
 * Kept at runtime and allowed only on fields, so saved fields and their keys can be found through
 * reflection.
 */
package com.syvilor.common.pattern.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段随状态保存到 Bundle 并从中恢复，value 为键名，为空时取字段名
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SaveInstance {
    String value() default "";
}
