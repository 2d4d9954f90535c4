package com.renvonia.common.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The handler a route method hands its RouterInfo to, instead of opening an activity.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface RouterHandler {
    Class<? extends com.renvonia.common.router.IRouterHandler> value();
}
