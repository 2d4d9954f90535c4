/*
 * Stand-in for com.eastwood.common.autoinject (no registry serves it): the build-time weaver's
 * annotation. The weaver would insert `new Arrow().shoot()` into each @AutoTarget method of the same
 * target; in this app those calls are written by hand, so the annotation only marks the arrow.
 */
package com.eastwood.common.autoinject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface AutoBowArrow {
    String target();

    int priority() default 0;
}
