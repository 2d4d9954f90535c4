/*
 * Name and parameter map that the delegate's onEventData and onEventObjectData read.
 */
package com.zallara.ff.base.analytics;

import java.util.Map;

/**
 * 用于统计埋点的实体类
 */
public interface EventData {

    String getEventName();    //获得事件名

    Map<String, Object> getParams();  //获得事件参数

}
