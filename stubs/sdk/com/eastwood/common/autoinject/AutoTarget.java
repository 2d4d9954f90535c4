/*
 * Stand-in for com.eastwood.common.autoinject (no registry serves it): marks the method that runs
 * the arrows of one target.
 */
package com.eastwood.common.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface AutoTarget {
    String name();
}
