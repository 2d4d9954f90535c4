/*
 * Marks methods; with SOURCE retention the mark is dropped when compiling and is not visible at
 * runtime.
 */
package com.zallara.ff.base.router;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface Expose {
}
