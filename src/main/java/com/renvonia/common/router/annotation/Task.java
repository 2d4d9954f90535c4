package com.renvonia.common.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Tasks run in order before the route opens; each may let it pass, stop it or fail it.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Task {
    Class<? extends com.renvonia.common.router.IRouterTask>[] value();
}
